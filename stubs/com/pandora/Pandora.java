/*
 * Stand-in for the Pandora ad SDK, which no package registry serves. No ad network is reachable
 * here, so no code is ever ready, the app-list code is 0 and nothing is shown.
 */
package com.pandora;

import android.app.Activity;
import android.view.View;

public class Pandora {
    private static final Pandora instance = new Pandora();

    public static Pandora get() {
        return instance;
    }

    public void init(Activity activity) {
    }

    public int get_Applist_Code() {
        return 0;
    }

    public boolean is_ApplistStatus_Ready() {
        return false;
    }

    public boolean get_ApplistStatus() {
        return false;
    }

    public boolean is_SpacialApplist_Ready() {
        return false;
    }

    public boolean get_spacialApplist() {
        return false;
    }

    public boolean is_Banner_Code_Ready() {
        return false;
    }

    public boolean is_Splash_Code_Ready() {
        return false;
    }

    public void show_Banner(Activity activity, View container) {
    }

    public void show_MiddleSplash(Activity activity) {
    }

    public void show_Applist() {
    }

    public void show_EndSplash() {
    }
}
