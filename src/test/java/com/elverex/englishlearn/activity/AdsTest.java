/*
 * Checks that the word list and a card each put an AdView first in their Banner container, that
 * the apps view stays gone, and that opening a card and paging through it raise their counters.
 */
package com.elverex.englishlearn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.elverex.englishlearn.AppTest;
import com.elverex.englishlearn.R;
import com.google.android.gms.ads.AdView;

import org.junit.Test;

public class AdsTest extends AppTest {
    private static boolean banner(Activity screen) {
        return ((ViewGroup) screen.findViewById(R.id.Banner)).getChildAt(0) instanceof AdView;
    }

    @Test
    public void screensGetBannersTheAppListStaysHiddenAndCardOpensAreCounted() throws Exception {
        CategoryActivity words = (CategoryActivity) launch();
        assertTrue(banner(words));
        assertEquals(View.GONE, words.findViewById(R.id.apps).getVisibility());
        click(words, "تبلیغ");

        // show_ad is static and can outlive one test, so the check compares with the value read
        // just before the tap.
        int opens = CategoryActivity.show_ad;
        tapRow(words, 0);
        assertEquals(opens + 1, CategoryActivity.show_ad);
        CardActivity card = (CardActivity) next(words);
        assertTrue(banner(card));
        // Seven page changes, from 0 up to 7, leave a stored counter of 7, one per change.
        for (int page = 1; page <= 7; page++) {
            card.viewPager.setCurrentItem(page);
        }
        assertEquals(7, card.sp.getInt("counter", 0));
    }
}
