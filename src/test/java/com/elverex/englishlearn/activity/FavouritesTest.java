/*
 * Checks the favourites list and its card screen, reached as a user would: through the word list's
 * drawer after three words are marked. The list sorts through the same dialog as the word list and
 * opens a card on the tapped word; that card flips, speaks and practises like the main card and,
 * once unmarked, closes and drops out of the list.
 */
package com.elverex.englishlearn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.elverex.englishlearn.AppTest;
import com.elverex.englishlearn.ApplicationClass;
import com.elverex.englishlearn.Model;
import com.elverex.englishlearn.R;
import com.elverex.englishlearn.database.DatabaseManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class FavouritesTest extends AppTest {
    private final DatabaseManager database = new DatabaseManager();

    /** Opens the favourites list from the word list's drawer, with book, friend and road marked. */
    private ActivityController<FaveActivity> favourites() throws Exception {
        // The database is copied first so marks and stars can be written before launch; the launch
        // keeps it, as StartTest checks.
        ApplicationClass.copy_db();
        // Ids 2, 5 and 9 are book, friend and road; book gets 1 star and road 3, and friend is
        // left unset.
        database.updateFave("flashcard", 2, 1);
        database.updateFave("flashcard", 5, 1);
        database.updateFave("flashcard", 9, 1);
        database.updateStar("flashcard", 2, 1f);
        database.updateStar("flashcard", 9, 3f);
        CategoryActivity words = (CategoryActivity) launch();
        DrawerTest.tap(words, R.id.fave);
        // FaveActivity gets its own controller so the tests can pause and restart it.
        return Robolectric.buildActivity(FaveActivity.class, shadowOf(words).getNextStartedActivity()).setup();
    }

    @Test
    public void listShowsTheFavouritesSortsThemAndOpensTheTappedOne() throws Exception {
        FaveActivity screen = favourites().get();
        assertEquals(Arrays.asList("book", "friend", "road"), rows(screen));

        // High-star order puts road (3) before book (1) before friend, and the choice is saved as
        // sortList.
        click(screen, "مرتب‌سازی");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(R.drawable.checked, shadowOf(dialog.findViewById(R.id.standard).getBackground()).getCreatedFromResId());
        dialog.findViewById(R.id.high_star_type).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("road", "book", "friend"), rows(screen));
        assertEquals("high_star", ApplicationClass.pref.getString("sortList", ""));

        // The pager opens at the tapped position, and the static names list holds just the three
        // favourites in the sorted order.
        tapRow(screen, 0);
        FaveWordsActivity card = (FaveWordsActivity) next(screen);
        assertEquals(0, card.viewPager.getCurrentItem());
        assertEquals("road", FaveWordsActivity.names.get(0).getName());
        assertEquals(3, card.viewPager.getAdapter().getCount());
    }

    @Test
    public void favouriteCardFlipsSpeaksPractisesAndItsStarUnmarksAndCloses() throws Exception {
        ActivityController<FaveActivity> list = favourites();
        tapRow(list.get(), 1);
        // The list is stopped while the card covers it, so its restart can later be checked to
        // refresh the rows.
        list.pause().stop();
        ActivityController<FaveWordsActivity> controller =
                Robolectric.buildActivity(FaveWordsActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup();
        FaveWordsActivity card = controller.get();
        View friend = CardTest.page(card.viewPager, "friend");

        CardTest.flip(friend);
        assertEquals("دوست", text(friend, R.id.name));
        CardTest.flip(friend);
        friend.findViewById(R.id.tts).performClick();
        assertEquals("friend", shadowOf(FaveWordsActivity.tts).getLastSpokenText());
        friend.findViewById(R.id.mic).performClick();
        assertEquals(card.getString(R.string.notSupported), ShadowToast.getTextOfLatestToast());
        // One matching and one mismatched answer leave friend, index 4 of getAllData, with 1
        // correct and 2.5 stars, as on the main card.
        CardTest.hear(card, card.viewPager, "friend", "Friend");
        CardTest.hear(card, card.viewPager, "friend", "fiend");
        Model word = database.getAllData().get(4);
        assertEquals(2.5f, word.getstar(), 0);
        assertEquals(1, word.getcorrect());

        // Unmarking here toasts toast_fave1 and finishes the card; after its teardown no noti
        // receiver is left.
        CardTest.page(card.viewPager, "friend").findViewById(R.id.fave).performClick();
        assertEquals(card.getString(R.string.toast_fave1), ShadowToast.getTextOfLatestToast());
        assertTrue(card.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(0, shadowOf(card.getApplication()).getReceiversForIntent(new Intent("noti")).size());
        // Restarting the list shows it without friend, and the list itself stays open.
        list.restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("book", "road"), rows(list.get()));
        assertFalse(list.get().isFinishing());
    }
}
