/*
 * Checks the cold start through the manifest's launcher intent: the application's static setup,
 * the splash's database copy and its 3 s hand-off to the word list, and that a later start keeps
 * the database already there. AppTest deletes database.db before each test, so the first start
 * here always copies it fresh.
 */
package com.elverex.englishlearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.elverex.englishlearn.activity.CategoryActivity;
import com.elverex.englishlearn.database.DatabaseManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class StartTest extends AppTest {
    @Test
    public void launcherCopiesTheDatabaseAndOpensTheWordListAfterThreeSeconds() throws Exception {
        File database = new File(ApplicationClass.DIR_APP, "database.db");
        assertNotNull(ApplicationClass.typeface);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.elverex.englishlearn");
        Activity splash = start(launcher);
        // The copy is done while the splash is set up, before any time passes on the main looper.
        assertTrue(database.exists());
        // Splitting the wait into 2900 ms and 100 ms pins the hand-off to 3 s: nothing is started
        // just before it, and the splash is finishing right at it.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());

        Activity screen = next(splash);
        assertTrue(screen instanceof CategoryActivity);
        RecyclerView list = screen.findViewById(R.id.viewPager);
        assertEquals(14, list.getAdapter().getItemCount());
        assertEquals("water", rows(screen).get(0));
    }

    @Test
    public void aStartKeepsTheDatabaseThatIsThere() throws Exception {
        // The second launch reruns the splash over a database that now holds a favourite; a count
        // of 1 shows the file was not replaced.
        launch();
        new DatabaseManager().updateFave("flashcard", 1, 1);
        launch();
        assertEquals(1, new DatabaseManager().FaveCount("flashcard"));
    }
}
