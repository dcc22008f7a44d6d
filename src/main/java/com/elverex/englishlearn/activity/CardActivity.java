/*
 * Shows the saved words as swipeable flashcards. Each card can flip between pronunciation and
 * meaning, speak the word, score a spoken attempt, and toggle the word as a favourite. All pages
 * and handlers share the static names list, which CreateList reloads from DatabaseManager and
 * reorders by the "sortList" preference. The activity sends a "noti" broadcast after a page change
 * or a scored attempt, and every live page answers it by redrawing its front face and stars from
 * the current list. Pages register their receivers in instantiateItem and unregister them in
 * destroyItem or onDestroy.
 */
package com.elverex.englishlearn.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elverex.englishlearn.Ad;
import com.elverex.englishlearn.ApplicationClass;
import com.elverex.englishlearn.Model;
import com.elverex.englishlearn.R;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.elverex.englishlearn.database.DatabaseManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class CardActivity extends MyActivity {
    public ViewPager viewPager;
    WordAdp adapter;
    public SharedPreferences sp;
    DatabaseManager dbManager = new DatabaseManager();
    /**
     * Static and shared with WordAdp and every page listener, which look words up by position in
     * it, so any reload or re-sort changes which word a position means.
     */
    public static ArrayList<Model> names = new ArrayList<>();
    /**
     * Index of the card being scored. It is set from the launch intent and again by the mic
     * button, then read in onActivityResult.
     */
    int number = 0;
    /**
     * Static so the static convertTextToSpeech can reach it.
     */
    public static TextToSpeech tts;
    /**
     * Holds only the receiver of the most recently built page; each page also keeps its own
     * receiver as its view tag.
     */
    private BroadcastReceiver mMessageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_card, null, false);
        // The inflated content goes into the inherited drawer layout at index 0, so it is drawn
        // beneath the drawer's other children.
        mDrawer_layout.addView(contentView, 0);
        Ad.ShowBanner(this, findViewById(R.id.Banner));
        // The card to open on comes from the caller's "position" extra, defaulting to the first
        // card.
        number = getIntent().getIntExtra("position", 0);
        viewPager = findViewById(R.id.viewPager);
        sp = getApplicationContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        // Must run before the adapter is attached, because getCount and every page read names.
        CreateList();
        adapter = new WordAdp(names);
        viewPager.setAdapter(adapter);

        // Padding with clipping off lets the neighbouring cards show at the sides of the current
        // one.
        viewPager.setClipChildren(false);
        viewPager.setClipToPadding(false);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Keeps up to three pages on each side alive, each with its own registered receiver.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPadding(getResources().getInteger(R.integer.pager), getResources().getInteger(R.integer.pager_top), getResources().getInteger(R.integer.pager), 0);
        viewPager.setCurrentItem(number);


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A newly selected page always starts on its front face: the "noti" broadcast makes
                // every live page redraw its front side and reload its star rating.
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("noti");
                sendBroadcast(broadcastIntent);
                // Counts page selections across launches; at counts 7, 14, 21 and so on the
                // remainder is 0 and an interstitial is shown.
                sp.edit().putInt("counter", sp.getInt("counter", 0) + 1).apply();
                if (sp.getInt("counter", 0) % 7 == 0)
                    Ad.ShowMiddleSplash(CardActivity.this);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    Locale lTest = Locale.getDefault();
                    int result = tts.isLanguageAvailable(lTest);
                    if (result != TextToSpeech.LANG_MISSING_DATA) {

                    }
                }
            }
        });

    }

    /**
     * QUEUE_FLUSH drops any speech still playing, so a fresh tap replaces the old word rather than
     * queueing after it.
     */
    static void convertTextToSpeech(String text) {
        if (text != null || "".equalsIgnoreCase(text)) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads the list before the result is scored, so the scoring below reads current
        // database values.
        CreateList();

        // 10 is the request code the mic button uses, so only speech-recognition results reach the
        // scoring below.
        if (requestCode == 10) {
            if ((resultCode == RESULT_OK) && (data != null)) {
                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // Only the recognizer's first result is compared with the card word, ignoring
                // case.
                if (result.get(0).toUpperCase().equals(names.get(number).getName().toUpperCase())) {
                    dbManager.updateReview("flashcard", names.get(number).getID(),
                            names.get(number).getcorrect() + 1);

                    CreateList();
                    viewPager.setAdapter(adapter);
                    viewPager.setCurrentItem(number);

                }
                // Every recognized attempt counts as a try, whether or not it matched, so a match
                // raises correct and try together.
                dbManager.updateTry("flashcard", names.get(number).getID(),
                        names.get(number).gettry() + 1);
                // Reload so gettry and getcorrect below return the values just written.
                CreateList();
                // The word's id is kept because the star update and re-sort may move it to another
                // position.
                int id = names.get(number).getID();
                // Star is the share of correct tries on a 0–5 scale: with 3 correct out of 4 tries
                // it becomes 3 × 5 / 4 = 3.75.
                dbManager.updateStar("flashcard", names.get(number).getID(), names.get(number).getcorrect() * 5f / names.get(number).gettry());
                CreateList();
                // A star sort may have moved the word, so the pager follows it to its new place.
                for (int i = 0; i < names.size(); i++)
                    if (names.get(i).getID() == id) number = i;
                // Jumps without animation to the word's possibly new position.
                viewPager.setCurrentItem(number, false);
                Intent broadcastIntent = new Intent();
                // Makes every live page redraw from the re-sorted list, so pages whose position
                // now holds a different word show it.
                broadcastIntent.setAction("noti");
                sendBroadcast(broadcastIntent);
            }
        }
    }

    /**
     * names is pointed at a fresh list from the database, so WordAdp.words keeps the old reference
     * while getCount and the pages follow the new one.
     */
    public void CreateList() {
        names.clear();
        names = dbManager.getAllData();
        SortList();
    }

    /**
     * "standard" keeps database order, and so does any unrecognised value, since the switch has no
     * default.
     */
    public void SortList() {
        String order = ApplicationClass.pref.getString("sortList", "standard");
        switch (order) {
            case "standard":
                break;
            case "name":
                Collections.sort(names, new Comparator<Model>() {
                    @Override
                    public int compare(Model a, Model b) {
                        // Lower-casing both names makes "apple" and "Apple" compare equal, so such
                        // pairs keep their database order under the stable sort.
                        String l1 = a.getName().toLowerCase();
                        String l2 = b.getName().toLowerCase();
                        return l1.compareTo(l2);
                    }
                });
                break;
            case "low_star":
                Comparator<Model> byStar = new Comparator<Model>() {//استفاده از کامپراتور
                    public int compare(Model a, Model b) {
                        // Ascending by star, so the weakest words come first.
                        return Float.compare(a.getstar(), b.getstar());
                    }
                };
                Collections.sort(names,byStar);
                break;
            case "high_star":
                Comparator<Model> byStar1 = new Comparator<Model>() {//استفاده از کامپراتور
                    public int compare(Model a, Model b) {
                        return Float.compare(a.getstar(), b.getstar());
                    }
                };
                Collections.sort(names,byStar1);
                // Sorted ascending then reversed, so ties also end up in reverse database order:
                // two words of 2.5 stars at positions 0 and 1 in the database end up as 1 then 0.
                Collections.reverse(names);
                break;
        }
    }

    /**
     * Builds each card page and wires its buttons; every handler reads names by the page's fixed
     * position at the time it runs.
     */
    public class WordAdp extends PagerAdapter {
        public ArrayList<Model> words;

        public WordAdp(ArrayList<Model> words) {
            this.words = words;
        }

        @Override
        public int getCount() {
            // Reads the static names rather than `words`, so after CreateList swaps in a new list
            // the pager counts the new list, not the one passed to the constructor.
            return names.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page's root layout is itself the key object returned from instantiateItem.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return " ";
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup collection, int position) {
            ViewGroup layout = (ViewGroup) LayoutInflater.from(ApplicationClass.context)
                    .inflate(R.layout.show_word, collection, false);
            // The adapter adds the page to the container itself, as PagerAdapter requires before
            // returning it.
            collection.addView(layout);
            final ImageView fave = layout.findViewById(R.id.fave);
            final ImageView tts_bt = layout.findViewById(R.id.tts);
            final RatingBar ratingBar = layout.findViewById(R.id.rating);
            final TextView name = layout.findViewById(R.id.name);
            final TextView word = layout.findViewById(R.id.word);
            final ImageView mic = layout.findViewById(R.id.mic);
            final ImageView rotate = layout.findViewById(R.id.rotate);
            final CardView cardView = layout.findViewById(R.id.cardView);

            name.setTypeface(ApplicationClass.typeface);
            word.setTypeface(ApplicationClass.typeface);


            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("noti");
            // Each instantiated page registers its own receiver that redraws its front face and
            // star rating when "noti" is broadcast. The page keeps it as its tag, so destroyItem
            // and onDestroy can unregister it.
            mMessageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Reads names at receive time, so after a reload the page shows whatever word
                    // now sits at its position.
                    word.setText(names.get(position).getName());
                    name.setText(names.get(position).getpron());

                    mic.setVisibility(View.VISIBLE);
                    tts_bt.setVisibility(View.VISIBLE);
                    ratingBar.setVisibility(View.VISIBLE);

                    word.setTextColor(getResources().getColor(R.color.text1));
                    name.setTextColor(getResources().getColor(R.color.text2));
                    cardView.setCardBackgroundColor(getResources().getColor(R.color.white));
                    rotate.setImageResource(R.drawable.rotate);
                    // Reset together with the front colours so the next rotate click flips to the
                    // back.
                    rotate.setTag("front");


                    float star = names.get(position).getstar();
                    ratingBar.setRating(star);
                }
            };
            // Stored as the layout's tag right after, which is how destroyItem and onDestroy find
            // it.
            registerReceiver(mMessageReceiver, intentFilter);
            layout.setTag(mMessageReceiver);
            rotate.setTag("front");

            word.setText(names.get(position).getName());
            String pron = names.get(position).getpron();
            name.setText(pron);

            float star = names.get(position).getstar();
            ratingBar.setRating(star);


            // A stored fave of 1 means favourite; any other value shows the empty icon.
            if (names.get(position).getfave() == 1) {
                fave.setImageResource(R.drawable.fave_on);
                fave.setTag("yellow");

            } else {
                fave.setImageResource(R.drawable.fave_off);
                fave.setTag("gray");
            }

            rotate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The flip squeezes the card to zero width, swaps its content while it is
                    // invisible, then grows it back. The rotate button's tag keeps this card's side
                    // and changes at the click, before the animation ends.
                    if (rotate.getTag().equals("front")) {
                        // The flip squeezes the card to zero width, swaps its content while it is
                        // invisible, then grows it back.
                        final ObjectAnimator shrink = ObjectAnimator.ofFloat(cardView, "scaleX", 1f, 0f);
                        final ObjectAnimator grow = ObjectAnimator.ofFloat(cardView, "scaleX", 0f, 1f);

                        shrink.setInterpolator(new DecelerateInterpolator());
                        grow.setInterpolator(new AccelerateDecelerateInterpolator());
                        shrink.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // change the view here!

                                name.setText(names.get(position).getmean());

                                mic.setVisibility(View.INVISIBLE);
                                tts_bt.setVisibility(View.INVISIBLE);
                                ratingBar.setVisibility(View.INVISIBLE);

                                cardView.setCardBackgroundColor(getResources().getColor(R.color.text1));
                                name.setTextColor(getResources().getColor(R.color.white));
                                word.setTextColor(getResources().getColor(R.color.white));
                                rotate.setImageResource(R.drawable.rotate1);


                                // Grow starts only when shrink ends, so the content never changes
                                // while the card is visible.
                                grow.start();
                            }

                        });

                        shrink.start();
                        // The side tag changes at the click, before the animation ends, so a
                        // second quick click already sees the new side.
                        rotate.setTag("back");
                    } else {
                        final ObjectAnimator shrink = ObjectAnimator.ofFloat(cardView, "scaleX", 1f, 0f);
                        final ObjectAnimator grow = ObjectAnimator.ofFloat(cardView, "scaleX", 0f, 1f);

                        shrink.setInterpolator(new DecelerateInterpolator());
                        grow.setInterpolator(new AccelerateDecelerateInterpolator());
                        shrink.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // change the view here!

                                name.setText(names.get(position).getpron());

                                mic.setVisibility(View.VISIBLE);
                                tts_bt.setVisibility(View.VISIBLE);
                                ratingBar.setVisibility(View.VISIBLE);

                                word.setTextColor(getResources().getColor(R.color.text1));
                                name.setTextColor(getResources().getColor(R.color.text2));
                                cardView.setCardBackgroundColor(getResources().getColor(R.color.white));
                                rotate.setImageResource(R.drawable.rotate);


                                grow.start();
                            }

                        });

                        shrink.start();
                        rotate.setTag("front");
                    }
                    // Counts flips across launches; every 28th flip shows an interstitial.
                    sp.edit().putInt("counter1", sp.getInt("counter1", 0) + 1).apply();
                    if (sp.getInt("counter1", 0) % 28 == 0)
                        Ad.ShowMiddleSplash(CardActivity.this);
                }
            });
            mic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Records this page as the card to score, since onActivityResult knows only
                    // number.
                    number = position;
                    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                            "en-US");
                    // Launches recognition only when some app can handle the intent; otherwise a
                    // toast reports it unsupported.
                    if (intent.resolveActivity(ApplicationClass.context.getPackageManager()) != null)
                        startActivityForResult(intent, 10);
                    else
                        Toast.makeText(ApplicationClass.context, R.string.notSupported,
                                Toast.LENGTH_SHORT).show();
                }
            });

            tts_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YoYo.with(Techniques.Pulse).duration(1000).playOn(tts_bt);
                    // Reload first, so the spoken word matches the current order of names.
                    CreateList();
                    convertTextToSpeech(names.get(position).getName());
                }
            });
            fave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the "gray" tag means not favourite; "yellow", set at build time, and
                    // "red", set here, both take the else branch.
                    if (fave.getTag().equals("gray")) {
                        dbManager.updateFave("flashcard", names.get(position).getID(), 1);

                        fave.setImageResource(R.drawable.fave_on);
                        Toast.makeText(ApplicationClass.context, getResources().getString(R.string.toast_fave), Toast.LENGTH_SHORT).show();
                        fave.setTag("red");
                        CreateList();
                        // Refreshes the count; because getItemPosition is not overridden,
                        // PagerAdapter keeps the existing pages rather than rebuilding them.
                        adapter.notifyDataSetChanged();

                    } else {
                        dbManager.updateFave("flashcard", names.get(position).getID(), 0);

                        fave.setImageResource(R.drawable.fave_off);
                        Toast.makeText(ApplicationClass.context, getResources().getString(R.string.toast_fave1), Toast.LENGTH_SHORT).show();
                        fave.setTag("gray");
                        CreateList();
                        adapter.notifyDataSetChanged();

                    }
                }
            });
            return layout;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object view) {
            // Unregisters the receiver stored on the page so a discarded page no longer reacts to
            // "noti".
            unregisterReceiver((BroadcastReceiver) ((View) view).getTag());
            container.removeView((View) view);
        }
    }
    public void ads(View v){
        Ad.ShowMiddleSplash(this);
    }
    @Override
    protected void onResume() {
        // Records this screen as the last one shown in the shared preferences.
        ApplicationClass.pref.edit().putString("activity","card").apply();
        super.onResume();
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // An open end-side drawer is closed first; only a second back press leaves the activity.
        if (mDrawer_layout.isDrawerOpen(GravityCompat.END))
            mDrawer_layout.closeDrawer(GravityCompat.END);
        else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receivers of pages still attached to the pager; pages already removed
        // were unregistered in destroyItem.
        for (int i = 0; i < viewPager.getChildCount(); i++)
            unregisterReceiver((BroadcastReceiver) viewPager.getChildAt(i).getTag());
        // Frees the speech engine; the static tts is replaced with a new instance at the next
        // onCreate.
        tts.shutdown();
        super.onDestroy();
    }
}
