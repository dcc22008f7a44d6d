/*
 * Drives the card screen opened from the word list: flipping a card between its faces, speaking
 * the word, practising it through a speech recogniser whose answer updates the stored tries,
 * correct answers and stars, marking it as a favourite, and releasing receivers and the speech
 * engine on teardown. The static helpers page, image, flip and hear are reused by FavouritesTest
 * on the favourite card screen.
 */
package com.elverex.englishlearn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.viewpager.widget.ViewPager;

import com.elverex.englishlearn.AppTest;
import com.elverex.englishlearn.Model;
import com.elverex.englishlearn.R;
import com.elverex.englishlearn.database.DatabaseManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class CardTest extends AppTest {
    /**
     * Reads back what the screens store.
     */
    private final DatabaseManager database = new DatabaseManager();

    /** Opens the card of the word in the given row of the word list. */
    private static CardActivity open(int row) throws Exception {
        Activity list = launch();
        tapRow(list, row);
        return (CardActivity) next(list);
    }

    /** The live page of the pager that shows the word. */
    static View page(ViewPager pager, String word) {
        // A ViewPager keeps only the pages near the current one as children, in no set order, so
        // the page is found by its word text; null means that page is not built.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (text(pager.getChildAt(i), R.id.word).equals(word)) return pager.getChildAt(i);
        }
        return null;
    }

    static int image(View page, int id) {
        // The shadow reports the drawable resource the image was made from, which tells a button's
        // two icons apart.
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Flips the card and lets its animation end. */
    static void flip(View page) {
        page.findViewById(R.id.rotate).performClick();
        // One second lets the flip animation and what runs at its end finish before the faces are
        // checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Presses the mic of the word's card and lets a recogniser answer with the text heard. */
    static void hear(Activity card, ViewPager pager, String word, String heard) {
        // Registering a handler for the recognise-speech intent lets the app find a recogniser;
        // without one the mic only toasts notSupported.
        ResolveInfo recogniser = new ResolveInfo();
        recogniser.activityInfo = new ActivityInfo();
        recogniser.activityInfo.packageName = "speech.recogniser";
        recogniser.activityInfo.name = "speech.recogniser.Recognise";
        shadowOf(card.getPackageManager()).addResolveInfoForIntent(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recogniser);
        page(pager, word).findViewById(R.id.mic).performClick();
        // The mic's request must ask for US English; receiveResult then hands the heard text back
        // through the card's activity-result path.
        Intent asked = shadowOf(card).getNextStartedActivity();
        assertEquals("en-US", asked.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        shadowOf(card).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(heard))));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void cardOpensOnTheTappedWordFlipsAndTurnsBackWhenThePageChanges() throws Exception {
        // Row 2 of the fresh list is house, and the pager opens on that same position.
        CardActivity card = open(2);
        assertEquals(2, card.viewPager.getCurrentItem());
        View house = page(card.viewPager, "house");
        assertEquals("/haʊs/", text(house, R.id.name));

        // Flipped, the card shows its back text in place of the phonetics, hides the mic and swaps
        // the rotate icon; a second flip restores all three.
        flip(house);
        assertEquals("خانه", text(house, R.id.name));
        assertEquals(View.INVISIBLE, house.findViewById(R.id.mic).getVisibility());
        assertEquals(R.drawable.rotate1, image(house, R.id.rotate));
        flip(house);
        assertEquals("/haʊs/", text(house, R.id.name));
        assertEquals(View.VISIBLE, house.findViewById(R.id.mic).getVisibility());
        assertEquals(R.drawable.rotate, image(house, R.id.rotate));

        // A card left flipped turns back to its front once the page changes; that one change also
        // sets the stored counter to 1.
        flip(house);
        card.viewPager.setCurrentItem(3);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("/haʊs/", text(house, R.id.name));
        assertEquals(View.VISIBLE, house.findViewById(R.id.mic).getVisibility());
        assertEquals("/ˈæpəl/", text(page(card.viewPager, "apple"), R.id.name));
        assertEquals(1, card.sp.getInt("counter", 0));
    }

    @Test
    public void speakerSpeaksTheWord() throws Exception {
        CardActivity card = open(2);
        page(card.viewPager, "house").findViewById(R.id.tts).performClick();
        // tts is static, so the shadow of the engine the card made records the last text spoken.
        assertEquals("house", shadowOf(CardActivity.tts).getLastSpokenText());
    }

    @Test
    public void micPracticeCountsTriesAndCorrectAnswersIntoTheStars() throws Exception {
        CardActivity card = open(2);
        // With no recogniser registered, the press shows notSupported and starts nothing.
        page(card.viewPager, "house").findViewById(R.id.mic).performClick();
        assertEquals(card.getString(R.string.notSupported), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(card).getNextStartedActivity());

        // The upper-case answer counts as correct and the other only as a try: 1 correct of 2
        // tries is stored and shown as 2.5 stars.
        hear(card, card.viewPager, "house", "HOUSE");
        hear(card, card.viewPager, "house", "mouse");
        Model house = database.getAllData().get(2);
        assertEquals(1, house.getcorrect());
        assertEquals(2, house.gettry());
        assertEquals(2.5f, house.getstar(), 0);
        RatingBar rating = page(card.viewPager, "house").findViewById(R.id.rating);
        assertEquals(2.5f, rating.getRating(), 0);
    }

    @Test
    public void leavingTheCardsReleasesTheirReceiversAndTheSpeechEngine() throws Exception {
        Activity list = launch();
        tapRow(list, 2);
        // A controller of its own, rather than next, lets the test drive pause, stop and destroy
        // by hand.
        ActivityController<CardActivity> card =
                Robolectric.buildActivity(CardActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        // Jumping to page 9 without animation means pages far from the opening one have been built
        // before teardown.
        card.get().viewPager.setCurrentItem(9, false);
        card.pause().stop().destroy();
        // No receiver for the noti action may stay on the application, and the static engine must
        // be shut down.
        assertEquals(0, shadowOf(card.get().getApplication()).getReceiversForIntent(new Intent("noti")).size());
        assertTrue(shadowOf(CardActivity.tts).isShutdown());
    }

    @Test
    public void starButtonMarksAndUnmarksTheWord() throws Exception {
        CardActivity card = open(2);
        View house = page(card.viewPager, "house");
        // The first press stores house, id 3, as the only favourite, toasts and turns the icon on;
        // the second clears it, toasts the other message and turns it off.
        house.findViewById(R.id.fave).performClick();
        assertEquals(3, database.getFaveData().get(0).getID());
        assertEquals(card.getString(R.string.toast_fave), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.fave_on, image(house, R.id.fave));

        house.findViewById(R.id.fave).performClick();
        assertEquals(0, database.FaveCount("flashcard"));
        assertEquals(card.getString(R.string.toast_fave1), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.fave_off, image(house, R.id.fave));
    }
}
