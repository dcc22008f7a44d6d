/*
 * Checks the navigation drawer of the app's screens: it opens at the end edge from the menu
 * button, back closes it before anything else, and its favourites, share, rate and privacy entries
 * start the expected screens or intents. tap and open are reused by FavouritesTest.
 */
package com.elverex.englishlearn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;

import com.elverex.englishlearn.AppTest;
import com.elverex.englishlearn.ApplicationClass;
import com.elverex.englishlearn.R;
import com.elverex.englishlearn.database.DatabaseManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class DrawerTest extends AppTest {
    /** Opens the screen's drawer with its menu button and taps the entry with the id. */
    static void tap(Activity screen, int entry) {
        // The slide must run to its end before an entry can be tapped, and again after, so open
        // reflects where the drawer settled.
        screen.findViewById(R.id.mNavigation).performClick();
        slide(screen);
        assertTrue(open(screen));
        ((MyActivity) screen).mNavigationDrawerFragment.getView().findViewById(entry).performClick();
        slide(screen);
    }

    static boolean open(Activity screen) {
        // The drawer sits at the end edge, so it is checked with Gravity.END.
        return ((MyActivity) screen).mDrawer_layout.isDrawerOpen(Gravity.END);
    }

    @Test
    public void menuButtonOpensAndClosesTheEndDrawerAndBackClosesItFirst() throws Exception {
        CategoryActivity screen = (CategoryActivity) launch();
        screen.findViewById(R.id.mNavigation).performClick();
        slide(screen);
        assertTrue(open(screen));
        screen.findViewById(R.id.mNavigation).performClick();
        slide(screen);
        assertFalse(open(screen));

        screen.findViewById(R.id.mNavigation).performClick();
        slide(screen);
        // With the drawer open, back only closes it: the screen does not finish and show still
        // reads 1.
        screen.onBackPressed();
        slide(screen);
        assertFalse(open(screen));
        assertFalse(screen.isFinishing());
        assertEquals(1, screen.sp.getInt("show", 1));
    }

    @Test
    public void favouritesEntryToastsWithoutFavouritesOpensTheListAndClosesAFavouriteCard() throws Exception {
        Activity words = launch();
        // With no favourite stored, the entry toasts no_fave and closes the drawer.
        tap(words, R.id.fave);
        assertEquals(words.getString(R.string.no_fave), ShadowToast.getTextOfLatestToast());
        assertFalse(open(words));

        // Once id 2 is marked, the same entry starts FaveActivity, built with its own controller
        // so it can be stopped and restarted later.
        new DatabaseManager().updateFave("flashcard", 2, 1);
        tap(words, R.id.fave);
        assertFalse(open(words));
        ActivityController<FaveActivity> list = Robolectric.buildActivity(FaveActivity.class,
                shadowOf(words).getNextStartedActivity()).setup();
        FaveActivity fave = list.get();
        // Inside FaveActivity the entry only closes the drawer: nothing starts and the list stays
        // open.
        tap(fave, R.id.fave);
        assertFalse(open(fave));
        assertFalse(fave.isFinishing());
        assertNull(shadowOf(fave).getNextStartedActivity());

        tapRow(fave, 0);
        // The list is paused and stopped, as the system would do while the card covers it.
        list.pause().stop();
        Activity card = next(fave);
        // On a card opened from the favourites, the entry finishes the card and stores favee under
        // activity.
        tap(card, R.id.fave);
        assertTrue(card.isFinishing());
        assertEquals("favee", ApplicationClass.pref.getString("activity", ""));

        // Back in front, the list's entry still only closes its drawer.
        list.restart().start().resume();
        tap(fave, R.id.fave);
        assertFalse(open(fave));
    }

    @Test
    public void shareRateAndPrivacyEntriesOpenTheirPages() throws Exception {
        Activity words = launch();
        tap(words, R.id.share);
        // Share goes through a chooser around an ACTION_SEND whose text names the app and ends
        // with the store page; rate opens that page and privacy views privacy_link.
        Intent chooser = shadowOf(words).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String store = "https://play.google.com/store/apps/details?id=com.elverex.englishlearn";
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(words.getString(R.string.app_name)));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(store));
        assertFalse(open(words));

        tap(words, R.id.rate);
        assertEquals(store, shadowOf(words).getNextStartedActivity().getDataString());
        tap(words, R.id.pri);
        Intent privacy = shadowOf(words).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(words.getString(R.string.privacy_link), privacy.getDataString());
    }
}
