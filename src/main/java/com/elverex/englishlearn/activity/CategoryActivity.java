/*
 * Shows a searchable, sortable list of word categories loaded from the app's SQLite database, with
 * star ratings, inside the drawer layout provided by MyActivity. The static names list is the
 * single source the adapter reads: onResume, the search box and the sort dialog each rebuild names
 * through DatabaseManager, reorder it with SortList using the "sortList" preference, then attach a
 * fresh WordListAdapter. Tapping a row reloads the full list and opens CardActivity with that
 * word's index in it, showing an interstitial on every other tap. The back button also drives a
 * rating prompt on every third press and a press-twice-to-exit rule.
 */
package com.elverex.englishlearn.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elverex.englishlearn.Ad;
import com.elverex.englishlearn.ApplicationClass;
import com.elverex.englishlearn.Model;
import com.elverex.englishlearn.R;
import com.elverex.englishlearn.database.DatabaseManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.pandora.Pandora;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CategoryActivity extends MyActivity {
    /**
     * Every rebuild of names goes through this manager: getAllData for the full list and
     * getSearchData for filtered results.
     */
    DatabaseManager dbManager = new DatabaseManager();
    /**
     * Row height in pixels, set once in onCreate as a fraction of the screen height and applied to
     * every card in onBindViewHolder.
     */
    int height;
    int width;
    RecyclerView recyclerView;
    RelativeLayout mainLayout;
    SearchView searchView;
    /**
     * Kept as a field so the option listeners created in sortDilog can dismiss the same dialog
     * they belong to.
     */
    Dialog dialog1;
    /**
     * Shared by the activity and its adapter; it is replaced, not refilled, on each reload, so any
     * adapter showing it must be swapped after a reload.
     */
    public static ArrayList<Model> names = new ArrayList<>();
    int count;
    public SharedPreferences sp;
    /**
     * Static, so the count of card taps survives when the activity is recreated; only its parity
     * is used to decide whether an ad is shown.
     */
    static int show_ad = 0;
    /**
     * True for three seconds after a first back press; a second press in that window leaves the
     * activity.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private AdView rateBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//Get the object of the layout inflater. this will return the layoutinflater instance
        final View contentView = inflater.inflate(R.layout.activity_category, null, false);                    //Now inflate the child layout

        // Index 0 puts the category content before the drawer's existing children, so it sits
        // beneath them.
        mDrawer_layout.addView(contentView, 0);

        //FullScreen------------------------------------------------------------------------------------------------
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        // Clearing the translucent status flag and asking for a stable fullscreen layout lets the
        // content draw behind the status bar without the system tint.
        winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.setAttributes(winParams);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        //Display Size------------------------------------------------------------------------------------------------
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        // Each row takes about a tenth of the screen: a 2100 px tall display gives 2100 / 10.5 =
        // 200 px per card.
        height = (int) (metrics.heightPixels / 10.5);

        //hide keyboard
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //BannerAddmob
        Ad.ShowBanner(this, findViewById(R.id.Banner));
        //Linearlayout

        recyclerView = findViewById(R.id.viewPager);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        searchView = findViewById(R.id.search);
        searchView.clearFocus();
        TextView title= findViewById(R.id.name);
        title.setTypeface(ApplicationClass.typeface);

        mainLayout = findViewById(R.id.main);

        sp = getApplicationContext().getSharedPreferences("setting", Context.MODE_PRIVATE);

        // The database file must be in place before onResume calls CreateList, which runs after
        // onCreate; it is copied only when missing, so an existing copy is never overwritten.
        File file = new File(ApplicationClass.DIR_APP + "/database.db");
        if (!file.exists())
            ApplicationClass.copy_db();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke, including clearing the box, re-queries the "name" search and
                // re-applies the saved sort order.
                refresh(newText, "name");

                RecyclerView recyclerView = findViewById(R.id.viewPager);
                recyclerView.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(CategoryActivity.this);
                recyclerView.setLayoutManager(layoutManager);
                // A new adapter is needed because refresh replaced names with a different list
                // object.
                WordListAdapter adapter = new WordListAdapter(names);
                recyclerView.setAdapter(adapter);

                // Returning false leaves any default handling of the query to SearchView.
                return false;
            }

        });
    }

    /**
     * Clears the current list before dropping it, then takes the search result list from the
     * database and sorts it in place.
     */
    private void refresh(String word, String choose) {
        names.clear();
        names = dbManager.getSearchData(word, choose);
        SortList();
    }

    /**
     * Loads every category regardless of any text still in the search box, so a search filter is
     * dropped whenever this runs.
     */
    public void CreateList() {
        names.clear();
        names = dbManager.getAllData();
        SortList();
    }

    @Override
    protected void onResume() {
        // Records this screen as the last one shown in the shared preferences.
        ApplicationClass.pref.edit().putString("activity", "category").apply();
        // Rebuilding here means returning from CardActivity or another screen always shows the
        // full, freshly sorted list.
        CreateList();

        WordListAdapter adapter = new WordListAdapter(names);
        recyclerView.setAdapter(adapter);
        super.onResume();
    }

    public void sort(View v) {
        sortDilog();
    }

    /**
     * Opens a four-option sort dialog; the saved "sortList" value decides which marker starts
     * checked, and choosing an option saves it, reloads the list and closes the dialog.
     */
    public void sortDilog() {
        dialog1 = new Dialog(this, R.style.DialogAnimation);
        dialog1.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.setContentView(R.layout.sort_dialog);
        ImageView one = dialog1.findViewById(R.id.one);
        ImageView two = dialog1.findViewById(R.id.two);
        ImageView three = dialog1.findViewById(R.id.three);
        ImageView standard = dialog1.findViewById(R.id.standard);
        RelativeLayout standard_type = dialog1.findViewById(R.id.standard_type);
        RelativeLayout name_type = dialog1.findViewById(R.id.name_type);
        RelativeLayout high_star_type = dialog1.findViewById(R.id.high_star_type);
        RelativeLayout low_star_type = dialog1.findViewById(R.id.low_star_type);
        TextView name1 = dialog1.findViewById(R.id.name1);
        TextView high_star = dialog1.findViewById(R.id.high_star);
        TextView low_star = dialog1.findViewById(R.id.low_star);
        TextView standard1 = dialog1.findViewById(R.id.standard1);
        TextView title = dialog1.findViewById(R.id.titleSort);
        name1.setTypeface(ApplicationClass.typeface);
        high_star.setTypeface(ApplicationClass.typeface);
        low_star.setTypeface(ApplicationClass.typeface);
        standard1.setTypeface(ApplicationClass.typeface);
        title.setTypeface(ApplicationClass.typeface);

        // With no saved value the default is "standard", so the standard marker is checked; an
        // unrecognised value leaves every marker in the layout's default state.
        String order = ApplicationClass.pref.getString("sortList", "standard");
        if (order.equals("name")) {
            one.setBackgroundResource(R.drawable.checked);
            two.setBackgroundResource(R.drawable.circle);
            three.setBackgroundResource(R.drawable.circle);
            standard.setBackgroundResource(R.drawable.circle);
        } else if (order.equals("high_star")) {
            one.setBackgroundResource(R.drawable.circle);
            two.setBackgroundResource(R.drawable.checked);
            three.setBackgroundResource(R.drawable.circle);
            standard.setBackgroundResource(R.drawable.circle);
        } else if (order.equals("low_star")) {
            one.setBackgroundResource(R.drawable.circle);
            two.setBackgroundResource(R.drawable.circle);
            three.setBackgroundResource(R.drawable.checked);
            standard.setBackgroundResource(R.drawable.circle);

        } else if (order.equals("standard")) {
            one.setBackgroundResource(R.drawable.circle);
            two.setBackgroundResource(R.drawable.circle);
            three.setBackgroundResource(R.drawable.circle);
            standard.setBackgroundResource(R.drawable.checked);
        }
        name_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                one.setBackgroundResource(R.drawable.checked);
                two.setBackgroundResource(R.drawable.circle);
                three.setBackgroundResource(R.drawable.circle);
                standard.setBackgroundResource(R.drawable.circle);

                // commit writes the preference synchronously, so the new value is stored before
                // CreateList reads it in SortList.
                ApplicationClass.pref.edit().putString("sortList", "name").commit();
                CreateList();
                WordListAdapter adapter = new WordListAdapter(names);
                recyclerView.setAdapter(adapter);
                dialog1.dismiss();

            }
        });
        high_star_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                one.setBackgroundResource(R.drawable.circle);
                two.setBackgroundResource(R.drawable.checked);
                three.setBackgroundResource(R.drawable.circle);
                standard.setBackgroundResource(R.drawable.circle);

                ApplicationClass.pref.edit().putString("sortList", "high_star").commit();
                CreateList();
                WordListAdapter adapter = new WordListAdapter(names);
                recyclerView.setAdapter(adapter);
                dialog1.dismiss();
            }
        });
        low_star_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                one.setBackgroundResource(R.drawable.circle);
                two.setBackgroundResource(R.drawable.circle);
                three.setBackgroundResource(R.drawable.checked);
                standard.setBackgroundResource(R.drawable.circle);
                ApplicationClass.pref.edit().putString("sortList", "low_star").commit();
                CreateList();
                WordListAdapter adapter = new WordListAdapter(names);
                recyclerView.setAdapter(adapter);
                dialog1.dismiss();
            }
        });
        standard_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                one.setBackgroundResource(R.drawable.circle);
                two.setBackgroundResource(R.drawable.circle);
                three.setBackgroundResource(R.drawable.circle);
                standard.setBackgroundResource(R.drawable.checked);
                ApplicationClass.pref.edit().putString("sortList", "standard").commit();
                CreateList();
                WordListAdapter adapter = new WordListAdapter(names);
                recyclerView.setAdapter(adapter);
                dialog1.dismiss();
            }
        });
        dialog1.show();
    }

    /**
     * `words` is stored but never read. Binding and the item count read the static
     * `names`, so a new adapter must be set whenever `names` is replaced.
     */
    public class WordListAdapter extends RecyclerView.Adapter<WordListAdapter.ViewHolder> {
        public ArrayList<Model> words;

        public WordListAdapter(ArrayList<Model> words) {
            this.words = words;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout cardView;
            TextView title;
            private RatingBar ratingBar;

            public ViewHolder(View itemView) {
                super(itemView);
                cardView = itemView.findViewById(R.id.cardView);
                title = itemView.findViewById(R.id.textName);
                ratingBar = itemView.findViewById(R.id.rating);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_viewpager, parent, false);
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Reads the static names list rather than the adapter's own field, so the row shown is
            // whatever names holds at bind time.
            holder.title.setText(names.get(position).getName());
            holder.title.setTypeface(ApplicationClass.typeface);
            float star = (names.get(position).getstar());
            holder.ratingBar.setRating(star);
            // FrameLayout params sized from the screen metrics make each card full screen width
            // and height pixels tall.
            holder.cardView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The name is read before CreateList replaces names, because position refers
                    // to the list as currently displayed, which may be a search result.
                    final String click = names.get(position).getName();
                    CreateList();
                    // ArrayList.indexOf calls equals on the passed object with each element, so
                    // this anonymous matcher returns the first row in the full, sorted list whose
                    // name equals the tapped one, or -1 if none matches.
                    int index = names.indexOf(new Object() {
                        @Override
                        public boolean equals(Object obj) {
                            return ((Model) obj).getName().equals(click);
                        }
                    });

                    Intent myIntent = new Intent(ApplicationClass.context, CardActivity.class);
                    // The index is a position in the full list now held in names, not in the
                    // filtered list the user tapped in.
                    myIntent.putExtra("position", index);
                    startActivity(myIntent);
                    // The ad appears on taps 1, 3, 5 and so on: show_ad is 0, 2, 4 at those taps,
                    // each giving remainder 0.
                    if (show_ad % 2 == 0)
                        Ad.ShowMiddleSplash(CategoryActivity.this);
                    show_ad++;

                }
            });
        }

        @Override
        public int getItemCount() {
            return names.size();
        }
    }

    /**
     * Reorders names in place from the saved "sortList" value; "standard" and any unknown value
     * keep the order the database returned.
     */
    public void SortList() {
        String order = ApplicationClass.pref.getString("sortList", "standard");
        if (order.equals("standard")) {
            //do nothing
        } else if (order.equals("name")) {
            Collections.sort(names, new Comparator<Model>() {
                @Override
                public int compare(Model ord1, Model ord2) {//Order By name asc
                    // Lower-casing both names makes the order case-insensitive, so "apple" and
                    // "Apple" compare equal and "apple" sorts before "Banana".
                    String l1 = ord1.getName().toLowerCase();
                    String l2 = ord2.getName().toLowerCase();
                    return l1.compareTo(l2);
                }
            });
        } else if (order.equals("low_star")) {
            Comparator<Model> byStar = new Comparator<Model>() {
                @Override
                public int compare(Model a, Model b) {
                    return Float.compare(a.getstar(), b.getstar());
                }
            };
            Collections.sort(names, byStar);
        } else if (order.equals("high_star")) {
            Comparator<Model> byStar = new Comparator<Model>() {
                @Override
                public int compare(Model a, Model b) {
                    return Float.compare(a.getstar(), b.getstar());
                }
            };
            // Collections.sort is stable, so reversing an ascending sort also reverses ties: two
            // equal-star rows A then B come out as B then A, while low_star keeps A then B.
            Collections.sort(names, byStar);
            Collections.reverse(names);
        }
    }

    /**
     * Shows the middle interstitial whenever called with a view, independent of the tap counter.
     */
    public void ads(View v) {
        Ad.ShowMiddleSplash(this);
    }

    @Override
    public void onBackPressed() {
        // An open end drawer takes priority: the press only closes it and touches neither the
        // counter nor the exit rule.
        if (mDrawer_layout.isDrawerOpen(GravityCompat.END)) {
            mDrawer_layout.closeDrawer(GravityCompat.END);
        } else {

            // The counter starts from a default of 1, so the first recorded press stores 2 and the
            // third press overall reaches 3 and can show the rating dialog; apply updates the
            // in-memory value at once, so the reads below already see it.
            sp.edit().putInt("show", sp.getInt("show", 1) + 1).apply();
            // The dialog is skipped during a pending double-back exit, so a second press within
            // three seconds still leaves even on a multiple of three.
            if (sp.getInt("show", 0) % 3 == 0 && sp.getInt("show", 0) > 0 && !doubleBackToExitPressedOnce) {
                final Dialog dialog = buildRatingDialog(this);

                final RatingBar rate = dialog.findViewById(R.id.ratee);
                TextView desc = dialog.findViewById(R.id.desc);
                final TextView t = dialog.findViewById(R.id.titr);
                t.setTypeface(ApplicationClass.typeface);

                rate.setNumStars(5);
                desc.setTypeface(ApplicationClass.typeface);

                // The dialog's own AdMob banner is loaded and made visible only when Pandora
                // reports its banner code is not ready.
                if (!Pandora.get().is_Banner_Code_Ready()) {
                    rateBanner = dialog.findViewById(R.id.rateBanner);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    rateBanner.setVisibility(View.VISIBLE);
                    rateBanner.loadAd(adRequest);
                }

                rate.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        // Any rating change closes the prompt and stores -10000, which keeps the
                        // counter non-positive until 10,003 more presses bring it back to 3; only
                        // a full five stars also opens the app's store page.
                        if (rating == 5.0) {
                            dialog.dismiss();
                            sp.edit().putInt("show", -10000).apply();
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                            Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(goMarket);
                        } else {
                            sp.edit().putInt("show", -10000).apply();
                            Toast.makeText(getApplicationContext(), "نظر شما با موفقیت ثبت شد", Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            } else {
                // A second press inside the window ends the activity, showing the end interstitial
                // first when Pandora reports its splash code is ready.
                if (doubleBackToExitPressedOnce) {
                    if (Pandora.get().is_Splash_Code_Ready()) {
                        Ad.ShowEndSplash();
                        super.onBackPressed();
                    } else {
                        super.onBackPressed();
                    }
                    return;
                }
                this.doubleBackToExitPressedOnce = true;
                // The Snackbar's own text is hidden and a custom layout is inserted at index 0, so
                // only the styled exit message shows, with the default padding removed.
                Snackbar snackbar = Snackbar.make(mainLayout, "", Snackbar.LENGTH_LONG);
                Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
                final TextView textView = layout.findViewById(R.id.snackbar_text);
                textView.setVisibility(View.INVISIBLE);
                View snackbarView = LayoutInflater.from(this).inflate(R.layout.custom_toast, null, false);
                TextView txtNoticToExit = snackbarView.findViewById(R.id.txtCustomToast);
                txtNoticToExit.setTypeface(ApplicationClass.typeface);
                txtNoticToExit.setText(getResources().getString(R.string.txtTwoStepForExitApp));

                //  remove padding in Snackbar
                layout.setPadding(0, 0, 0, 0);
                layout.addView(snackbarView, 0);
                snackbar.show();

                // Resets the flag after 3000 ms, so a second press after that counts as a new
                // first press and shows the message again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 3000);
            }
        }
    }

    /**
     * Builds the rating dialog with the animated style and a transparent window background so only
     * the dialog_final layout's own shape shows; it is cancelable, so back or an outside tap
     * closes it without any rating being stored.
     */
    private Dialog buildRatingDialog(CategoryActivity activity) {
        final Dialog dialog = new Dialog(activity, R.style.DialogAnimation);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_final);
        dialog.setCancelable(true);

        return dialog;
    }

}
