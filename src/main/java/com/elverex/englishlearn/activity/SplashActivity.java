/*
 * Startup screen: it initialises the ad helper, calls ApplicationClass.copy_db when database.db is
 * missing from the app directory, and three seconds later opens CategoryActivity and finishes
 * itself.
 */
package com.elverex.englishlearn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.elverex.englishlearn.Ad;
import com.elverex.englishlearn.ApplicationClass;
import com.elverex.englishlearn.R;

import java.io.File;

public class SplashActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ads are initialised before the layout is set.
        Ad.InitializePandora(this);
        setContentView(R.layout.activity_splash);
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        // The translucent-status flag is cleared, while the fullscreen layout flags below still
        // let the content draw behind the status bar.
        winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.setAttributes(winParams);
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // این متغیر مسیر فایل دیتابیس را در حافظه گوشی مشخص می کند

        File dbFile = new File(ApplicationClass.DIR_APP + "/database.db");
        // اگر فایل دیتابیس در گوشی وجود نداشت آن را کپی می کند
        if (!dbFile.exists()) {
            // The copy runs on the main thread before the delay is posted, so the three seconds
            // are counted from when it returns.
            ApplicationClass.copy_db();
        }


        Handler handler = new Handler();
        // finish() after starting CategoryActivity takes the splash off the back stack, so Back
        // from the next screen does not return here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent myIntent = new Intent(getBaseContext(), CategoryActivity.class);
                startActivity(myIntent);
                finish();
            }
        }, 3000);
    }

    @Override
    public void onBackPressed() {
    }
}
