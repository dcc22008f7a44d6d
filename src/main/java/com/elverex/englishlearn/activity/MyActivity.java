/*
 * Base activity that builds the shared screen: a drawer layout with a toolbar, the navigation
 * drawer fragment wired to both, and a button that toggles the drawer on the end side. A subclass
 * calls super.onCreate first and then adds its own content into mDrawer_layout, as
 * FaveWordsActivity does.
 */
package com.elverex.englishlearn.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.elverex.englishlearn.NavigationDrawerFragment;
import com.elverex.englishlearn.R;

public class MyActivity extends AppCompatActivity{
    ImageView mNavigation;
    public NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * Public so subclasses can insert their content and check or close the drawer.
     */
    public DrawerLayout mDrawer_layout;
    TextView texttool;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_activity);
        // The translucent-status flag is added and then cleared again from the window attributes,
        // so it ends up off. The layout-fullscreen and layout-stable flags still let the content
        // lay out behind the status bar.
        setStatusBarTranslucent(true);
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.setAttributes(winParams);
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        mNavigation = findViewById(R.id.mNavigation);
        mDrawer_layout = findViewById(R.id.mDrawer_layout);
        final Toolbar mToolbar = findViewById(R.id.toolbar);

        // The fragment comes from the my_activity layout, so setContentView must run before this
        // lookup. setUp ties the fragment to the drawer and the toolbar.
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.mNavigation_drawer_fragment);
        mNavigationDrawerFragment.setUp(mDrawer_layout, mToolbar);

        mNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawer(mDrawer_layout);
            }
        });
    }

    protected void setStatusBarTranslucent(boolean makeTranslucent) {
        if (makeTranslucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    /**
     * Toggles the drawer that opens from the end edge, which is the right edge in left-to-right
     * layouts.
     */
    private void openDrawer(DrawerLayout mDrawerLayout) {
        if (mDrawerLayout.isDrawerOpen(Gravity.END)){
            mDrawerLayout.closeDrawer(Gravity.END);
        } else {
            mDrawerLayout.openDrawer(Gravity.END);
        }
    }
}
