/*
 * Sets up process-wide static state when the app starts: the application context, a private
 * preferences file, the app's databases directory path and a typeface loaded from assets, then
 * initialises ads. copy_db writes the bundled database asset into that directory, so it relies on
 * onCreate having already filled context and DIR_APP.
 */
package com.elverex.englishlearn;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.io.File;
import java.io.InputStream;

public class ApplicationClass extends Application {
    public static Typeface typeface;
    public static Context context;
    public static SharedPreferences pref;
    public static String DIR_APP;
    @Override
    public void onCreate() {
        super.onCreate();

        //initialize 4 ApplicationClass
        context=getApplicationContext();

        //init shared preference
        pref = getApplicationContext().getSharedPreferences("setting_btn", Context.MODE_PRIVATE);
        DIR_APP = "/data/data/" + context.getPackageName() + "/databases/";
        typeface= Typeface.createFromAsset(getAssets(),"IRANSansMobile(FaNum)_Medium.ttf");

        //init Ads
        Ad.InitializeAds(this);
    }

    public static void copy_db(){
        File f = new File(DIR_APP);
        f.mkdirs();

        AssetManager am = context.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = am.open("database.db");
            Helper.copyFile(inputStream, DIR_APP + "/database.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
