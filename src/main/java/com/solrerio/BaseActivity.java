package com.solrerio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.ActionBar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.evlaria.frameworks.buttonservice.ButtonService;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.ErrorOnboardingActivity;

/**
 * Base of the app's screens. While started, a screen is on the app's event bus (Otto finds only the
 * handlers that the screen's own class declares, so a subclass that handles an event of this class
 * declares the handler again), watches for stolen devices, and hears once the button service is
 * bound.
 */
public class BaseActivity extends AppCompatActivity {
    public final String TAG = getClass().getSimpleName();
    /** The app's button service, set once PortfolioApp has bound it. */
    public static ButtonService buttonService;
    private ProgressDialog loadingDialog;
    /** Whether the button service was bound when the screen started. */
    public boolean isServiceReady;

    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(color);
        }
    }

    /** Hides the status bar, or shows it again. */
    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Shows the loading dialog until hideLoading or hideLoadingDialog. */
    public void showLoading() {
        showProgressDialog();
    }

    public void hideLoading() {
        hideLoadingDialog();
    }

    /** Adds the fragment to the screen's content, under the tag. */
    public void addFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().add(com.chaps.connected.R.id.content, fragment, tag).commit();
    }

    public void addFragment(Fragment fragment, int containerId) {
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        PortfolioApp.register(this);
        subscribeStolenDeviceUpdates();
        isServiceReady = buttonService != null;
    }

    @Override
    public void onStop() {
        unsubscribeStolenDeviceUpdates();
        PortfolioApp.unregister(this);
        super.onStop();
    }

    /** Hands the button service on to onButtonServiceBound, once it is bound. */
    public void afterStart() {
        if (buttonService != null) {
            isServiceReady = true;
            onButtonServiceBound();
        }
    }

    /** The button service is bound; a screen that talks to it starts here. */
    public void onButtonServiceBound() {
    }

    /** Goes on to onBluetoothEnabled when Bluetooth is on, else shows the error screen. */
    public boolean checkBluetoothEnabled() {
        if (!BluetoothUtils2.isBluetoothEnabled()) {
            ErrorOnboardingActivity.start(this, ErrorOnboardingActivity.Error.ERROR_BLUETOOTH_CLOSED);
            return false;
        }
        onBluetoothEnabled();
        return true;
    }

    /** Opens this app's page of the system settings, where the user grants what was refused. */
    public void openAppSettings() {
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
    }

    public void onBluetoothEnabled() {
    }

    /** The link to a watch went up or down (the ButtonService's GATT changes). */
    public void onDeviceConnectionStateChanged(DeviceConnectionStateChangedEvent event) {
    }

    public void showBatteryLow() {
    }

    public void showBatteryOk() {
    }

    public void subscribeStolenDeviceUpdates() {
    }

    public void unsubscribeStolenDeviceUpdates() {
    }

    /** Whether the button service is already syncing the watch with this serial. */
    public boolean handleDeviceSync(String serial, boolean isFullSync) {
        return buttonService != null && buttonService.isSyncing();
    }

    /** A full sync of the watch ended well: counts it. */
    public void handleSyncCompleted(String serial) {
        AppPrefs.incrementTimeSyncSuccess(this);
    }

    /** The answer of a Google Fit sign-in. */
    public interface GoogleFitLoginCallback {
        void onResult(boolean result);
    }

    /** Shows the action bar with a home button (homeIcon), the colours given and, unless -1, a logo. */
    public void setupActionBar(boolean showHome, int backgroundColor, int titleColor, int logo, int homeIcon) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(backgroundColor));
            SpannableString title = new SpannableString(getTitle());
            title.setSpan(new ForegroundColorSpan(titleColor), 0, title.length(), 0);
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(showHome);
            actionBar.setHomeAsUpIndicator(homeIcon);
            if (logo != -1) {
                actionBar.setLogo(logo);
            }
        }
    }

    public void setupActionBar(boolean showHome, int backgroundColor, int titleColor, int homeIcon) {
        setupActionBar(showHome, backgroundColor, titleColor, -1, homeIcon);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showProgressDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void hideProgressDialog() {
        hideLoadingDialog();
    }

    /** A sync of this watch begins (the dashboards' pull). */
    public void onSyncStarted(String serial, String deviceName) {
    }

    /** A request to the watch went out: shows the loading dialog until onRequestFinished. */
    public void onRequestStarted() {
        showLoading();
    }

    public void onRequestFinished() {
        hideLoadingDialog();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** The screen's content now does (true) or does not cover the status bar. */
    public void onStatusBarVisibilityChanged(boolean visible) {
    }

    /** The system status bar's height in pixels. */
    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    /** Whether the watch's battery, as it gave it last, is above the level at which it needs replacing. */
    public boolean isBatteryInSuitableRange(String serial, boolean isFirstSync) {
        int level = buttonService == null ? 0 : buttonService.getBatteryLevel(serial);
        return level <= 0 || level > AppPrefs.getDebugReplaceBatteryLevel(this);
    }
}
