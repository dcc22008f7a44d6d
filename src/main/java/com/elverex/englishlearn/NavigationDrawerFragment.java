/*
 * Builds the side drawer menu: it inflates the layout, applies the shared typeface and wires five
 * rows for the app list, favourites, share, rate and privacy. Every click handler closes the
 * drawer through the static mDrawerLayout, which setUp and onResume point at the current host's
 * drawer. The favourites row reads the "activity" preference to decide whether to just close,
 * finish a screen or open the favourites list. On each resume, checkBtnAds decides whether the
 * app-list row is shown, checking the Pandora status right away and again after 4 and 20 seconds.
 */
package com.elverex.englishlearn;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.elverex.englishlearn.activity.FaveActivity;
import com.elverex.englishlearn.activity.FaveWordsActivity;
import com.elverex.englishlearn.database.DatabaseManager;
import com.pandora.Pandora;

public class NavigationDrawerFragment extends Fragment {
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Static, so it is shared by every instance of this fragment, and the last assignment wins.
     */
    public static DrawerLayout mDrawerLayout;
    RelativeLayout fave, apps, share, rate,pri;
    TextView favee, appss, sharee, ratee,prii;
    /**
     * Favourite count for "flashcard"; it is read again on each favourites click before being
     * used.
     */
    int count;
    DatabaseManager dbManager = new DatabaseManager();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        //btns
        fave = view.findViewById(R.id.fave);
        apps = view.findViewById(R.id.apps);
        share = view.findViewById(R.id.share);
        rate = view.findViewById(R.id.rate);
        pri = view.findViewById(R.id.pri);

        //textviews
        favee = view.findViewById(R.id.favee);
        appss = view.findViewById(R.id.appss);
        sharee = view.findViewById(R.id.sharee);
        ratee = view.findViewById(R.id.ratee);
        prii = view.findViewById(R.id.prii);

        //set fonts
        favee.setTypeface(ApplicationClass.typeface);
        appss.setTypeface(ApplicationClass.typeface);
        sharee.setTypeface(ApplicationClass.typeface);
        ratee.setTypeface(ApplicationClass.typeface);
        prii.setTypeface(ApplicationClass.typeface);

        //counting
        count = dbManager.FaveCount("flashcard");


        //clicks
        apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ad.ShowAppList();
                mDrawerLayout.closeDrawers();
            }
        });
        //fave
        fave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the stored "activity" value is "favee", the click only closes the drawer.
                if(ApplicationClass.pref.getString("activity","").equals("favee")){
                    mDrawerLayout.closeDrawers();
                }else{
                    // When the value is "fave_word", it is changed to "favee" and the activity
                    // held in FaveWordsActivity.fave_word is finished.
                    if(ApplicationClass.pref.getString("activity","").equals("fave_word")){
                        ApplicationClass.pref.edit().putString("activity","favee").apply();

                        mDrawerLayout.closeDrawers();
                        FaveWordsActivity.fave_word.finish();

                    }else{
                        // For any other value, the count is re-read at click time, so favourites
                        // added since the view was built are counted; a count of zero shows a
                        // toast instead of opening FaveActivity.
                        count = dbManager.FaveCount("flashcard");
                        if (count == 0) {
                            Toast.makeText(getContext(), getResources().getString(R.string.no_fave), Toast.LENGTH_SHORT).show();
                        } else {
                            Intent myIntent = new Intent(getContext(), FaveActivity.class);
                            startActivity(myIntent);
                        }
                        mDrawerLayout.closeDrawers();
                    }
                }
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent fileShareIntent = new Intent(Intent.ACTION_SEND);
                // The wildcard type with only EXTRA_TEXT lets the chooser offer any target that
                // accepts a send intent.
                fileShareIntent.setType("*/*");
                fileShareIntent.putExtra(Intent.EXTRA_TEXT,
                        "اپلیکیشن " +getString( R.string.app_name) + " \nدریافت از:\nhttps://play.google.com/store/apps/details?id=" + ApplicationClass.context.getPackageName());

                fileShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(fileShareIntent, "اشتراک گذاری با"));
                mDrawerLayout.closeDrawers();
                // After the chooser starts, a middle splash ad is requested with the host
                // activity.
                Ad.ShowMiddleSplash(getActivity());
            }
        });
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store link is built from the runtime package name and opened with
                // ACTION_VIEW.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + ApplicationClass.context.getPackageName());
                Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goMarket);
                mDrawerLayout.closeDrawers();
            }
        });
        pri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url =getString(R.string.privacy_link) ;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);

                mDrawerLayout.closeDrawers();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        // checkBtnAds touches only the apps row, so it does not depend on the drawer reference
        // refreshed below.
        checkBtnAds();
        // The drawer field is shared by every screen, so the screen coming back to the front
        // points it at its own drawer again.
        mDrawerLayout = getActivity().findViewById(R.id.mDrawer_layout);
        super.onResume();
    }

    /**
     * The app-list row stays hidden when Pandora's app-list code is zero or below. Above zero, the
     * row is only ever made visible here, never hidden. Example: if the status is not ready now
     * but becomes ready and true within 4000 ms, the delayed check shows it. Each call posts fresh
     * delayed callbacks.
     */
    public void checkBtnAds() {
        if (Pandora.get().get_Applist_Code() > 0) {

            //checking
            if (Pandora.get().is_ApplistStatus_Ready()) {
                if (Pandora.get().get_ApplistStatus()) {
                    apps.setVisibility(View.VISIBLE);
                }
            } else {
                // A no-argument Handler binds to the current thread's looper, which is the main
                // thread when this is called from onResume.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Pandora.get().is_ApplistStatus_Ready()) {
                            if (Pandora.get().get_ApplistStatus()) {
                                apps.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, 4 * 1000);
            }
            // Scheduled in both branches, so the row can still appear 20000 ms later through the
            // special app list even when the first status was false.
            Handler spacial = new Handler();
            spacial.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Pandora.get().is_SpacialApplist_Ready()) {
                        if (Pandora.get().get_spacialApplist()) {
                            apps.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }, 20 * 1000);
        } else {
            apps.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the host with its drawer and toolbar. It stores the drawer in the static field
     * that the click handlers use, then builds the toggle that links the toolbar button to the
     * drawer.
     */
    public void setUp(final DrawerLayout drawerLayout, Toolbar toolbar) {
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Makes the activity rebuild its options menu each time the drawer opens or
                // closes.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }
        };

        // setDrawerListener replaces any earlier listener instead of adding another one.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }
}
