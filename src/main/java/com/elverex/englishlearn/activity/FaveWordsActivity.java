/*
 * Shows the user's favourite words from the database as swipeable flashcards, one page per word.
 * Each card can flip to the word's meaning, speak the word, and check the user's pronunciation
 * through speech recognition, which updates the word's review, try and star counts. CreateListFave
 * reloads the static names list from DatabaseManager and SortList orders it by the "sortList"
 * preference. The adapter, the result handler and the click listeners all read that shared list by
 * index. Each built page registers its own broadcast receiver, and selecting a page sends the
 * "noti" broadcast that turns every live card back to its front. Page selections and card flips
 * advance preference counters that call Ad.ShowMiddleSplash at fixed intervals.
 */
package com.elverex.englishlearn.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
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
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elverex.englishlearn.Ad;
import com.elverex.englishlearn.ApplicationClass;
import com.elverex.englishlearn.Model;
import com.elverex.englishlearn.R;
import com.elverex.englishlearn.database.DatabaseManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class FaveWordsActivity extends MyActivity {
    public ViewPager viewPager;
    public static Activity fave_word;
    /**
     * Shared by every page, listener and the result handler. CreateListFave replaces it with a
     * fresh list from the database, so code should index it only after the latest reload.
     */
    public static ArrayList<Model> names = new ArrayList<Model>();
    public SharedPreferences sp;
    static WordAdp adapter;
    /**
     * Index of the word being worked on. It starts from the intent's "position" extra, the mic
     * button sets it to its page, and onActivityResult recomputes it after a star sort.
     */
    int number = 0;
    static DatabaseManager dbManager = new DatabaseManager();
    /**
     * Holds only the receiver of the page built most recently; each page's own receiver is kept as
     * that page's view tag.
     */
    private BroadcastReceiver mMessageReceiver;
    /**
     * Created in onCreate and shut down in onDestroy; convertTextToSpeech speaks through it.
     */
    public static TextToSpeech tts;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The flashcard layout goes in as the drawer layout's first child, where DrawerLayout
        // expects its main content, so it sits under the drawer that MyActivity set up.
        mDrawer_layout.addView(inflater.inflate(R.layout.activity_card, null, false), 0);
        sp = getApplicationContext().getSharedPreferences("setting", MODE_PRIVATE);
        fave_word = this;
        Ad.ShowBanner(this , findViewById(R.id.Banner));
        // Page to open first; without the extra the pager starts at 0.
        number = getIntent().getIntExtra("position" , 0);
        viewPager = findViewById(R.id.viewPager);
        // The list is loaded and sorted before the adapter is built, because getCount reads it.
        CreateListFave();
        adapter = new WordAdp(names);
        viewPager.setAdapter(adapter);
        // With clipping off and side padding from the integer resources, parts of the neighbouring
        // cards show at the pager's edges.
        viewPager.setClipChildren(false);
        viewPager.setClipToPadding(false);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Keeps up to three pages on each side of the current one alive, and each of those holds a
        // registered receiver.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPadding(getResources().getInteger(R.integer.pager), getResources().getInteger(R.integer.pager_top), getResources().getInteger(R.integer.pager), 0);
        // This is set before the listener is attached, so the opening page sends no "noti"
        // broadcast and does not count toward the ad counter.
        viewPager.setCurrentItem(number);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // A newly selected page always starts on its front side: the "noti" broadcast turns
                // every live card back to its front.
                Intent intent = new Intent();
                intent.setAction("noti");
                sendBroadcast(intent);
                // Counts page selections in the "setting" preferences, so the count carries over
                // between visits. At every seventh selection (counter 7, 14, 21, and so on)
                // Ad.ShowMiddleSplash is called.
                sp.edit().putInt("counter" , sp.getInt("counter" , 0)+1).apply();
                if (sp.getInt("counter" , 0 ) % 7 == 0) {
                    Ad.ShowMiddleSplash(FaveWordsActivity.this);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    Locale lTest = Locale.getDefault();
                    if (tts.isLanguageAvailable(lTest) != TextToSpeech.LANG_MISSING_DATA) {

                    }
                }
            }
        });
    }
    void convertTextToSpeech(String text) {
        // Check to make sure that the text variable has a value
        if (null != text || "".equalsIgnoreCase(text)) {
            // QUEUE_FLUSH drops any word still being spoken, so only the latest word is heard.
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super .onActivityResult(requestCode, resultCode, data);
        // The list is reloaded first so that number indexes the current database rows.
        CreateListFave();
        if(requestCode == 10){
            if(resultCode == RESULT_OK){
                if(data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    String text = result.get(0);
                    String word1 = text.toUpperCase();
                    String word2 = names.get(number).getName().toUpperCase();
                    // Both sides are upper-cased, so "apple" matches "Apple". Only the top
                    // recognition result is compared.
                    if (word1.equals(word2)) {
                        // On a match the correct count goes up by one, and the list is reloaded so
                        // the try and star steps below read the new count.
                        dbManager.updateReview("flashcard", names.get(number).getID(), names.get(number).getcorrect() + 1);
                        CreateListFave();
                        viewPager.setAdapter(adapter);
                        viewPager.setCurrentItem(number);
                    }
                    // Every recognised attempt, right or wrong, adds one try.
                    dbManager.updateTry("flashcard", names.get(number).getID(), names.get(number).gettry() + 1);
                    CreateListFave();
                    // The id is kept because the reload after the star update may re-sort the list
                    // under a star ordering.
                    int id = names.get(number).getID();
                    // Stars are correct answers scaled to five over tries, read after both updates
                    // and reloads. For example, a word at 2 correct of 3 tries that is said right
                    // becomes 3 of 4, so it gets 3 * 5 / 4 = 3.75 stars.
                    dbManager.updateStar("flashcard", names.get(number).getID(), names.get(number).getcorrect()*5f / names.get(number).gettry());
                    CreateListFave();
                    // A star sort may have moved the word, so its new index is looked up.
                    for (int i = 0; i < names.size(); i++)
                        if (names.get(i).getID() == id) number = i;
                    // Setting the adapter again rebuilds the pages so the new counts and stars
                    // show.
                    viewPager.setAdapter(adapter);
                    viewPager.setCurrentItem(number);
                }
            }
        }
    }
    /**
     * Replaces names with a new list from getFaveData and then applies the chosen sort. Every
     * reader indexes by position, so positions shift whenever the sort order or the set of
     * favourites changes.
     */
    public void CreateListFave(){
        names.clear();
        names = dbManager.getFaveData();
        SortList();
    }
    public void SortList(){
        // The order comes from the app-wide preference, not from the activity's "setting"
        // preferences. "standard" and any unknown value keep the database order.
        String order = ApplicationClass.pref.getString("sortList", "standard");
        if (!order.equals("standard")) {
            if (order.equals("name")) {
                Collections.sort(names, new Comparator<Model>() {
                    @Override
                    public int compare(Model lhs, Model rhs) {
                        // Lower-casing makes the sort ignore case, so "apple" comes before
                        // "Banana".
                        String left = lhs.getName().toLowerCase();
                        String right = rhs.getName().toLowerCase();
                        return left.compareTo(right);
                    }
                });
            } else if (order.equals("low_star")) {
                Collections.sort(names, new Comparator<Model>() {
                    @Override
                    public int compare(Model p1, Model p2) {
                        // Ascending by star, so the words with the fewest stars come first.
                        return Float.compare(p1.getstar(), p2.getstar());
                    }
                });
            } else if (order.equals("high_star")) {
                Collections.sort(names, new Comparator<Model>() {
                    @Override
                    public int compare(Model p1, Model p2) {
                        return Float.compare(p1.getstar(), p2.getstar());
                    }
                });
                // Same ascending sort as "low_star", then reversed.
                Collections.reverse(names);
            }
        }
    }
    public  void ads(View v) {
        Ad.ShowMiddleSplash(this);
    }
    /**
     * Builds one flashcard page per entry of names. getCount reads names directly, so a reload by
     * CreateListFave changes the count the next time the pager asks for it.
     */
    public class WordAdp extends PagerAdapter {
        public ArrayList<Model> words;

        public WordAdp(ArrayList<Model> words) {
            this.words = words;
        }
        @Override
        public int getCount() {
            return names.size();
        }
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page view is its own key, since instantiateItem returns the layout itself.
            return view == object;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return " ";
        }
        @NonNull
        @Override
        public Object instantiateItem(@NonNull final ViewGroup collection, final int position) {

            ViewGroup layout = (ViewGroup) LayoutInflater.from(ApplicationClass.context)
                    .inflate(R.layout.show_word, collection, false);
            // The layout is inflated without attaching and then added by hand, which the pager
            // adapter contract expects of instantiateItem.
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

            // Resets the card to its front side when another page is selected
            mMessageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // position is fixed when the page is built, so this receiver and the page's
                    // listeners read whatever entry sits at that index of the current names list.
                    name.setText(names.get(position).getpron());
                    mic.setVisibility(View.VISIBLE);
                    tts_bt.setVisibility(View.VISIBLE);
                    ratingBar.setVisibility(View.VISIBLE);
                    word.setTextColor(getResources().getColor(R.color.text1));
                    name.setTextColor(getResources().getColor(R.color.text2));
                    cardView.setCardBackgroundColor(getResources().getColor(R.color.white));
                    rotate.setImageResource(R.drawable.rotate);
                    rotate.setTag("front");
                    float star = names.get(position).getstar();
                    ratingBar.setRating(star);
                }
            };
            // A receiver is registered for every page built and kept as the page's tag, so
            // destroyItem and onDestroy can unregister it.
            registerReceiver(mMessageReceiver, intentFilter);
            // Storing the receiver as the tag is what lets destroyItem and onDestroy find it from
            // the view alone.
            layout.setTag(mMessageReceiver);
            rotate.setTag("front");
            word.setText(names.get(position).getName());
            name.setText(names.get(position).getpron());
            float star = names.get(position).getstar();
            ratingBar.setRating(star);
            // Every word shown here is a favourite, so the icon always starts in its "on" state.
            fave.setImageResource(R.drawable.fave_on);


            rotate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The rotate button's tag keeps this card's side and changes at once on click,
                    // not when the animation ends.
                    if (rotate.getTag().equals("front")) {
                        // The flip squeezes the card's width to zero, swaps in the back-side
                        // content when that half ends, then widens the card back from zero.
                        final ObjectAnimator oa1 = ObjectAnimator.ofFloat(cardView, "scaleX", 1f, 0f);
                        final ObjectAnimator oa2 = ObjectAnimator.ofFloat(cardView, "scaleX", 0f, 1f);
                        oa1.setInterpolator(new DecelerateInterpolator());
                        oa2.setInterpolator(new AccelerateDecelerateInterpolator());
                        oa1.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // The back side shows the meaning in place of the pronunciation
                                // and hides the mic, speaker and rating.
                                name.setText(names.get(position).getmean());
                                mic.setVisibility(View.INVISIBLE);
                                tts_bt.setVisibility(View.INVISIBLE);
                                ratingBar.setVisibility(View.INVISIBLE);
                                cardView.setCardBackgroundColor(getResources().getColor(R.color.text1));
                                name.setTextColor(getResources().getColor(R.color.white));
                                word.setTextColor(getResources().getColor(R.color.white));
                                rotate.setImageResource(R.drawable.rotate1);
                                oa2.start();
                            }
                        });
                        oa1.start();
                        // The tag changes at once, so a second tap during the animation starts the
                        // flip back.
                        rotate.setTag("back");
                    } else {
                        final ObjectAnimator oa1 = ObjectAnimator.ofFloat(cardView, "scaleX", 1f, 0f);
                        final ObjectAnimator oa2 = ObjectAnimator.ofFloat(cardView, "scaleX", 0f, 1f);
                        oa1.setInterpolator(new DecelerateInterpolator());
                        oa2.setInterpolator(new AccelerateDecelerateInterpolator());
                        oa1.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                name.setText(names.get(position).getpron());
                                mic.setVisibility(View.VISIBLE);
                                tts_bt.setVisibility(View.VISIBLE);
                                ratingBar.setVisibility(View.VISIBLE);
                                word.setTextColor(getResources().getColor(R.color.text1));
                                name.setTextColor(getResources().getColor(R.color.text2));
                                cardView.setCardBackgroundColor(getResources().getColor(R.color.white));
                                rotate.setImageResource(R.drawable.rotate);
                                oa2.start();
                            }
                        });
                        oa1.start();
                        rotate.setTag("front");
                    }
                    // Every flip, either way, counts toward "counter1", and each 28th flip calls
                    // Ad.ShowMiddleSplash.
                    sp.edit().putInt("counter1" , sp.getInt("counter1" , 0) + 1).apply();
                    if (sp.getInt("counter1", 0) % 28 == 0) {
                        Ad.ShowMiddleSplash(FaveWordsActivity.this);
                    }
                }
            });
            mic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Records which page asked, so onActivityResult checks and updates that word.
                    number = position;
                    Intent intent
                            = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    // Recognition is asked for in US English whatever the device locale is.
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
                    // Recognition starts only when some activity can handle the intent; otherwise
                    // a toast reports that it is not supported.
                    if(intent.resolveActivity(ApplicationClass.context.getPackageManager())!=null){
                        startActivityForResult(intent,10 );
                    } else {
                        Toast.makeText(ApplicationClass.context , R.string.notSupported , Toast.LENGTH_SHORT).show();
                    }
                }
            });
            tts_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list is reloaded before the name is read, so the spoken word matches the
                    // current database order.
                    CreateListFave();
                    convertTextToSpeech(names.get(position).getName());
                }
            });
            fave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears this word's favourite flag in the database, then finishes the
                    // activity instead of rebuilding the pager.
                    dbManager.updateFave("flashcard" , names.get(position).getID() , 0);
                    fave.setImageResource(R.drawable.fave_off);
                    Toast.makeText(ApplicationClass.context,getResources().getString(R.string.toast_fave1) , Toast.LENGTH_SHORT).show();
                    fave.setTag("gray");
                    CreateListFave();
                    finish();
                }
            });
            return layout;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object view) {
            // Unregisters the receiver that instantiateItem stored as the page's tag, then removes
            // the view.
            unregisterReceiver((BroadcastReceiver) ((View) view).getTag());
            container.removeView((View) view);
        }
    }
    public void back(View view) {
        onBackPressed();
    }
    @Override
    protected void onResume() {
        // Records this screen under "activity" in the app-wide preferences each time it comes to
        // the front.
        ApplicationClass.pref.edit().putString("activity", "fave_word").apply();
        super.onResume();
    }
    @Override
    public void onBackPressed(){
        // Back first closes the drawer on the end side if it is open, and leaves the screen only
        // when the drawer is already closed.
        if(mDrawer_layout.isDrawerOpen(Gravity.END)){
            mDrawer_layout.closeDrawer(Gravity.END);
        }else {
            super.onBackPressed();
        }
    }
    @Override
    protected void onDestroy() {
        // Pages still attached to the pager were never passed to destroyItem, so their receivers
        // are unregistered here before the speech engine is shut down.
        for (int i = 0; i < viewPager.getChildCount(); i++)
            unregisterReceiver((BroadcastReceiver) viewPager.getChildAt(i).getTag());
        tts.shutdown();
        super.onDestroy();
    }

}
