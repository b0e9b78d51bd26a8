package com.solrerio;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.evlaria.frameworks.buttonservice.ButtonService;

/**
 * Base of the app's screens.
 */
public class BaseActivity extends AppCompatActivity {
    /** The app's button service, set once PortfolioApp has bound it. */
    public static ButtonService buttonService;

    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(color);
        }
    }

    public void addFragment(Fragment fragment, int containerId) {
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
    }
}
