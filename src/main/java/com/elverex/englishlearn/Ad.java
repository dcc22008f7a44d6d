package com.elverex.englishlearn;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.pandora.Pandora;

/**
 * The app's one door to the ad SDKs: Pandora shows its ads where it reports their code ready, and
 * an AdMob banner takes the place of Pandora's banner otherwise.
 */
public class Ad {
    public static void InitializeAds(Application application) {
        MobileAds.initialize(application);
    }

    public static void InitializePandora(Activity activity) {
        Pandora.get().init(activity);
    }

    /**
     * Puts a banner into the container, a ViewGroup of the screen's layout.
     */
    public static void ShowBanner(Activity activity, View container) {
        if (Pandora.get().is_Banner_Code_Ready()) {
            Pandora.get().show_Banner(activity, container);
        } else {
            AdView adView = new AdView(activity);
            ((ViewGroup) container).addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    public static void ShowMiddleSplash(Activity activity) {
        if (Pandora.get().is_Splash_Code_Ready()) {
            Pandora.get().show_MiddleSplash(activity);
        }
    }

    public static void ShowAppList() {
        Pandora.get().show_Applist();
    }

    public static void ShowEndSplash() {
        Pandora.get().show_EndSplash();
    }
}
