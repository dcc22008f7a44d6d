/*
 * Stand-in for AdMob's banner view (play-services-ads is not served here): an empty frame, usable
 * from a layout, that takes an ad request and, with no ad network to ask, stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
