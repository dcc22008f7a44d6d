/*
 * Checks the word list screen: each row with its stars, a name search that ignores case, the sort
 * dialog and its saved choice, opening a card from a filtered and sorted list, the two-step exit
 * on back, and the rating dialog a back press can bring up. Several tests copy the database and
 * write stars before launching, so the list opens with those values.
 */
package com.elverex.englishlearn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.elverex.englishlearn.AppTest;
import com.elverex.englishlearn.ApplicationClass;
import com.elverex.englishlearn.R;
import com.elverex.englishlearn.database.DatabaseManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class WordListTest extends AppTest {
    private final DatabaseManager database = new DatabaseManager();

    private static int count(CategoryActivity screen) {
        // Counts through the adapter, because rows sees only the rows laid out on screen.
        return ((RecyclerView) screen.findViewById(R.id.viewPager)).getAdapter().getItemCount();
    }

    private static boolean checked(Dialog dialog, int indicator) {
        // The sort dialog marks the current choice by giving its indicator the checked background.
        return shadowOf(dialog.findViewById(indicator).getBackground()).getCreatedFromResId() == R.drawable.checked;
    }

    @Test
    public void listShowsEveryWordWithItsStars() throws Exception {
        ApplicationClass.copy_db();
        // Id 2 is book, shown in row 1, so that row's bar shows 2.5.
        database.updateStar("flashcard", 2, 2.5f);
        CategoryActivity screen = (CategoryActivity) launch();
        assertEquals(14, count(screen));
        RecyclerView list = screen.findViewById(R.id.viewPager);
        assertEquals("book", rows(screen).get(1));
        assertEquals(2.5f, ((RatingBar) list.getChildAt(1).findViewById(R.id.rating)).getRating(), 0);
    }

    @Test
    public void searchFiltersByNameInAnyCase() throws Exception {
        CategoryActivity screen = (CategoryActivity) launch();
        SearchView search = screen.findViewById(R.id.search);
        // AP matches apple and happy in either case and anywhere in the name; an empty query
        // brings back all 14, and xyz leaves none.
        search.setQuery("AP", false);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("apple", "happy"), rows(screen));
        search.setQuery("", false);
        assertEquals(14, count(screen));
        search.setQuery("xyz", false);
        ShadowLooper.idleMainLooper();
        assertEquals(0, count(screen));
    }

    @Test
    public void sortDialogMarksTheSavedChoiceAndSortsByTheNewOne() throws Exception {
        ApplicationClass.copy_db();
        // Ids 1, 2 and 3 are water, book and house; with 1, 4 and 2.5 stars, high-star order puts
        // book, house, water first.
        database.updateStar("flashcard", 1, 1f);
        database.updateStar("flashcard", 2, 4f);
        database.updateStar("flashcard", 3, 2.5f);
        CategoryActivity screen = (CategoryActivity) launch();

        click(screen, "مرتب‌سازی");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A fresh install checks the standard sort; after high stars is chosen, the dialog closes,
        // high_star is saved and the next opening checks the two indicator.
        assertTrue(checked(dialog, R.id.standard));
        assertFalse(checked(dialog, R.id.two));
        dialog.findViewById(R.id.high_star_type).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals("high_star", ApplicationClass.pref.getString("sortList", ""));
        assertEquals(Arrays.asList("book", "house", "water"), rows(screen).subList(0, 3));

        click(screen, "مرتب‌سازی");
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(checked(dialog, R.id.two));
        // Low-star order puts apple first and book, with the most stars, last after house; names
        // holds the new order right after the click.
        dialog.findViewById(R.id.low_star_type).performClick();
        assertEquals("apple", CategoryActivity.names.get(0).getName());
        assertEquals("house", CategoryActivity.names.get(12).getName());
        assertEquals("book", CategoryActivity.names.get(13).getName());

        click(screen, "مرتب‌سازی");
        ShadowDialog.getLatestDialog().findViewById(R.id.name_type).performClick();
        ShadowLooper.idleMainLooper();
        // Name order is alphabetical: apple, book, bread, child.
        assertEquals(Arrays.asList("apple", "book", "bread", "child"), rows(screen).subList(0, 4));
    }

    @Test
    public void tappingARowOfASearchedSortedListOpensThatWordsCard() throws Exception {
        ApplicationClass.copy_db();
        // Ids 4 and 8 get 3 and 4 stars and high_star is stored before launch, so the ap search
        // shows happy above apple.
        database.updateStar("flashcard", 4, 3f);
        database.updateStar("flashcard", 8, 4f);
        ApplicationClass.pref.edit().putString("sortList", "high_star").commit();
        CategoryActivity screen = (CategoryActivity) launch();
        ((SearchView) screen.findViewById(R.id.search)).setQuery("ap", false);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("happy", "apple"), rows(screen));
        // Row 1 is apple; the card opens at 1 because its names list holds the same filtered,
        // sorted words.
        tapRow(screen, 1);
        CardActivity card = (CardActivity) next(screen);
        assertEquals(1, card.viewPager.getCurrentItem());
        assertEquals("/ˈæpəl/", text(CardTest.page(card.viewPager, "apple"), R.id.name));
        assertEquals("apple", CardActivity.names.get(1).getName());
    }

    @Test
    public void backShowsTheExitNoticeAndASecondBackWithinThreeSecondsLeaves() throws Exception {
        CategoryActivity screen = (CategoryActivity) launch();
        // The first back shows the exit notice in the screen's txtCustomToast view and keeps the
        // screen open.
        screen.onBackPressed();
        ShadowLooper.idleMainLooper();
        TextView notice = screen.findViewById(R.id.txtCustomToast);
        assertEquals(screen.getString(R.string.txtTwoStepForExitApp), notice.getText().toString());
        assertTrue(notice.isShown());
        assertFalse(screen.isFinishing());
        // Two seconds later the second back still falls within the 3 s window, so the screen
        // finishes.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void ratingDialogOnEveryThirdCountOpensTheStoreForFiveStarsAndThanksForFewer() throws Exception {
        CategoryActivity screen = (CategoryActivity) launch();
        SharedPreferences setting = screen.getSharedPreferences("setting", 0);
        // After 3 s the exit window has passed, so the next back brings up the rating dialog and
        // the screen stays open.
        screen.onBackPressed();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        screen.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rateBanner).getVisibility());
        ((RatingBar) dialog.findViewById(R.id.ratee)).setRating(5);
        // Five stars close the dialog, open the store page and set show to -10000.
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.elverex.englishlearn", store.getDataString());
        assertEquals(-10000, setting.getInt("show", 0));

        // With show put back to 5, another back and a 3-star rating give the toast shown, keep the
        // screen open and store -10000 again.
        setting.edit().putInt("show", 5).apply();
        screen.onBackPressed();
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.ratee)).setRating(3);
        assertEquals("نظر شما با موفقیت ثبت شد", ShadowToast.getTextOfLatestToast());
        assertEquals(-10000, setting.getInt("show", 0));
        assertFalse(screen.isFinishing());
    }
}
