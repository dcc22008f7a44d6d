/*
 * Shows the user's favourite entries from DatabaseManager as a vertical list inside the drawer
 * layout inherited from MyActivity, with a dialog for choosing the sort order. The chosen order is
 * stored under "sortList" in ApplicationClass.pref. CreateList reloads the static names list from
 * getFaveData and then calls SortList, which reorders it in place by that key. onResume and each
 * dialog choice rebuild the list and set a fresh WordListAdapter. Tapping a row opens
 * FaveWordsActivity, and a static counter shows a middle splash ad on every second tap.
 */
package com.elverex.englishlearn.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elverex.englishlearn.Ad;
import com.elverex.englishlearn.ApplicationClass;
import com.elverex.englishlearn.Model;
import com.elverex.englishlearn.R;
import com.elverex.englishlearn.database.DatabaseManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FaveActivity extends MyActivity {

    DatabaseManager dbManager = new DatabaseManager();
    /**
     * width and height are the row size in pixels that onBindViewHolder forces on every card; both
     * are set once in onCreate.
     */
    int width;
    int height;
    Dialog dialog1;

    RelativeLayout mainLayout;

    RecyclerView recyclerView;
    public SharedPreferences sp;
    /**
     * Static, so one list is shared by every instance and outlives the activity. CreateList swaps
     * in a new list object, and the adapter reads this field, not its own words field, when
     * binding and counting.
     */
    public static ArrayList<Model> names = new ArrayList<>();

    /**
     * Static tap counter. It survives activity recreation within the process and only grows; an ad
     * is shown when it is even.
     */
    static int show_ad = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_fave, null, false);
        // Index 0 puts the inflated content before any existing children of mDrawer_layout, so
        // those children are drawn on top of it.
        mDrawer_layout.addView(contentView, 0);

        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        // Clears the translucent status flag, then asks for a stable fullscreen layout so the
        // content is laid out behind the status bar.
        winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.setAttributes(winParams);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        recyclerView = findViewById(R.id.viewPager);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        // Each row gets one 10.5th of the screen height; for example, a 2100 px tall display gives
        // 200 px rows.
        height = (int) (displayMetrics.heightPixels / 10.5);

        Ad.ShowBanner(this, findViewById(R.id.Banner));

        TextView title = findViewById(R.id.name);
        title.setTypeface(ApplicationClass.typeface);

        mainLayout = findViewById(R.id.main);

        sp = getApplicationContext().getSharedPreferences("setting", Activity.MODE_PRIVATE);

        // onCreate runs before onResume, so the database file is copied into place before onResume
        // first calls getFaveData.
        File objFile = new File(ApplicationClass.DIR_APP + "/database.db");

        if (!objFile.exists()) {
            ApplicationClass.copy_db();
        }

    }

    public void CreateList() {

        // Clearing first also empties the old list object, which an earlier adapter may still
        // hold. The field is then replaced by whatever the database returns.
        names.clear();
        names = dbManager.getFaveData();

        // Must follow the reassignment, because SortList sorts whatever list names points to at
        // that moment.
        SortList();

    }

    public void sort(View v) {
        sortDilog();
    }

    /**
     * Builds the sort dialog and marks the saved order with the checked drawable. Each option
     * saves its key, reloads and re-sorts the list through CreateList, binds a new adapter and
     * dismisses the dialog.
     */
    public void sortDilog() {

        dialog1 = new Dialog(this, R.style.DialogAnimation);
        dialog1.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.setContentView(R.layout.sort_dialog);

        final ImageView one = dialog1.findViewById(R.id.one);
        final ImageView two = dialog1.findViewById(R.id.two);
        final ImageView three = dialog1.findViewById(R.id.three);
        final ImageView standard = dialog1.findViewById(R.id.standard);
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

        // A saved value matching none of the four keys leaves all four indicators as the layout
        // defines them.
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
                // The key is written before CreateList, because SortList reads it back from pref
                // to choose the order. commit writes it synchronously.
                ApplicationClass.pref.edit().putString("sortList", "name").commit();
                CreateList();
                // A new adapter is created rather than notifying the old one, so the RecyclerView
                // rebinds every row from the re-sorted names.
                WordListAdapter adapter = new WordListAdapter(names);
                recyclerView.setAdapter(adapter);
                dialog1.dismiss();
            }
        });

        high_star_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                two.setBackgroundResource(R.drawable.checked);
                one.setBackgroundResource(R.drawable.circle);
                three.setBackgroundResource(R.drawable.circle);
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
                three.setBackgroundResource(R.drawable.checked);
                one.setBackgroundResource(R.drawable.circle);
                two.setBackgroundResource(R.drawable.circle);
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
     * Reads the saved key on every call; "standard", an unknown value, or a missing key leaves the
     * database order untouched.
     */
    public void SortList() {
        String order = ApplicationClass.pref.getString("sortList", "standard");
        if (order.equals("standard")) {
            // standard keeps the order returned by the database
        } else if (order.equals("name")) {
            Collections.sort(names, new Comparator<Model>() {
                public int compare(Model p1, Model p2) {
                    // Lower-casing both names makes the order case-insensitive, so "apple" sorts
                    // before "Banana".
                    String l1 = p1.getName().toLowerCase();
                    String l2 = p2.getName().toLowerCase();
                    return l1.compareTo(l2);
                }
            });

        } else if (order.equals("low_star")) {

            Comparator<Model> comparator = new Comparator<Model>() {
                public int compare(Model left, Model right) {
                    // Float.compare gives ascending star order, and Collections.sort is stable, so
                    // equal ratings keep their database order.
                    return Float.compare(left.getstar(), right.getstar());
                }
            };
            Collections.sort(names, comparator);

        } else if (order.equals("high_star")) {

            Comparator<Model> comparator = new Comparator<Model>() {
                public int compare(Model left, Model right) {
                    return Float.compare(left.getstar(), right.getstar());
                }
            };
            // Sorts ascending and then reverses instead of using a descending comparator, which
            // also reverses ties. For example, A(3), B(5), C(3) sorts to A, C, B and then becomes
            // B, C, A.
            Collections.sort(names, comparator);
            Collections.reverse(names);
        }

    }

    @Override
    protected void onResume() {
        // Records "favee" under the "activity" key each time this screen comes to the front.
        ApplicationClass.pref.edit().putString("activity", "favee").apply();
        names.clear();
        // Reloading on every resume means changes made elsewhere, such as in FaveWordsActivity,
        // appear when the user returns.
        CreateList();
        WordListAdapter adapter = new WordListAdapter(names);
        recyclerView.setAdapter(adapter);

        super.onResume();
    }

    public class WordListAdapter extends RecyclerView.Adapter<WordListAdapter.ViewHolder> {

        public ArrayList<Model> words;

        public WordListAdapter(ArrayList<Model> words) {
            super();
            this.words = words;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_viewpager, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // Binds from the outer static names rather than words; both refer to the same list as
            // long as no reload has happened since this adapter was built.
            holder.title.setText(names.get(position).getName());
            holder.title.setTypeface(ApplicationClass.typeface);
            float rating = names.get(position).getstar();
            holder.ratingBar.setRating(rating);
            // Overrides the item layout's own size, making each card the full screen width and the
            // row height computed in onCreate.
            holder.cardView.setLayoutParams(new FrameLayout.LayoutParams(width, height));

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myIntent = new Intent(ApplicationClass.context, FaveWordsActivity.class);
                    // position is the value captured when the row was bound. The name is read from
                    // names when the tap happens, so both refer to the current list order.
                    myIntent.putExtra("name", names.get(position).getName());
                    myIntent.putExtra("position", position);
                    startActivity(myIntent);

                    // The counter is checked before it is incremented. Taps with values 0, 2, 4
                    // show the ad, and taps with 1, 3 do not; the ad is requested after the new
                    // activity is started.
                    if (show_ad % 2 == 0) {
                        Ad.ShowMiddleSplash(FaveActivity.this);
                    }
                    show_ad++;
                }
            });

        }

        @Override
        public int getItemCount() {
            // The count comes from the shared static list, matching the source used in
            // onBindViewHolder.
            return names.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            RelativeLayout cardView;
            private RatingBar ratingBar;

            public ViewHolder(View itemView) {
                super(itemView);
                cardView = itemView.findViewById(R.id.cardView);
                title = itemView.findViewById(R.id.textName);
                ratingBar = itemView.findViewById(R.id.rating);
            }
        }

    }

    /**
     * Goes through onBackPressed, so an open end drawer is closed before the activity itself is
     * left.
     */
    public void back(View v) {
        onBackPressed();
    }

    public void ads(View v) {
        Ad.ShowMiddleSplash(this);
    }

    @Override
    public void onBackPressed() {

        // Only the drawer at GravityCompat.END is checked. If it is open, a back press just closes
        // it; otherwise the default back handling runs.
        if (mDrawer_layout.isDrawerOpen(GravityCompat.END)) {

            mDrawer_layout.closeDrawer(GravityCompat.END);

        } else {

            super.onBackPressed();

        }

    }

}
