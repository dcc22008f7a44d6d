package com.elverex.englishlearn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Does the host's part under Robolectric: starts the manifest's launcher activity and each
 * activity that the app asks for, as the system would. Tests start and end on a fresh install.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    @After
    public void removeDatabase() {
        new File(ApplicationClass.DIR_APP, "database.db").delete();
    }

    /** Starts the launcher activity and returns the screen shown once the splash's 3 s pass. */
    public static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return next(splash);
    }

    /** Starts the activity that `from` asked for last. */
    public static Activity next(Activity from) throws Exception {
        return start(shadowOf(from).getNextStartedActivity());
    }

    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Lets the screen's drawer slide to its end, as the frames drawn on a device do. */
    public static void slide(Activity activity) {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            activity.findViewById(R.id.mDrawer_layout).computeScroll();
        }
    }

    /** The words of the list's rows on screen, top first. */
    public static List<String> rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.viewPager);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            words.add(text(list.getChildAt(i), R.id.textName));
        }
        return words;
    }

    public static void tapRow(Activity screen, int row) {
        ((RecyclerView) screen.findViewById(R.id.viewPager)).getChildAt(row).findViewById(R.id.cardView).performClick();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Clicks the first view of the screen that shows `text`. */
    public static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        ShadowLooper.idleMainLooper();
    }
}
