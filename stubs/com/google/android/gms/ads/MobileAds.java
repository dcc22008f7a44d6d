/*
 * Stand-in for AdMob's SDK entry (play-services-ads is not served here); there is no ad network
 * to start.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
