/*
 * Shows the settings screen as a RecyclerView of SettingsWrapper rows: a profile header, goal
 * rows, a profile link, tracking and alerts rows, about and support rows, and logout. onCreate
 * connects the fitness client first. Without a current user it signs out and closes; otherwise it
 * sets up the list. The rows are built on a background thread by reloadSettingsAsync after a 200
 * ms sleep and handed to the adapter on the main thread; each reload cancels the previous one, so
 * only the latest list is applied. The goal screens return with codes 10001 and 10002, which
 * trigger a reload, and code 2345 brings back a picked photo that is shown in the header.
 */
package com.solrerio;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.chaps.connected.R;
import com.evlaria.frameworks.buttonservice.utils.FossilDeviceSerialPatternUtil;
import com.evlaria.frameworks.common.log.MFLogger;
import com.evlaria.frameworks.network.responses.MFResponse;
import com.evlaria.frameworks.network.utils.NetworkUtils;
import com.evlaria.frameworks.profile.MFProfile;
import com.evlaria.frameworks.profile.MFUser;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.BaseFitnessOnboarding3Activity;
import com.portfolio.platform.activity.BaseFitnessOnboarding4Activity;
import com.portfolio.platform.activity.ErrorOnboardingActivity;
import com.portfolio.platform.activity.setting.BaseSettingTrackingAppsActivity;
import com.portfolio.platform.activity.setting.SettingAboutActivity;
import com.portfolio.platform.activity.setting.SettingAlertsAndEmailActivity;
import com.portfolio.platform.activity.setting.SettingSupportActivity;
import com.portfolio.platform.activity.setting.SettingUnitsActivity;
import com.portfolio.platform.activity.setting.SettingVibrationStrengthActivity;
import com.portfolio.platform.activity.setting.profile.SettingProfileActivity;
import com.portfolio.platform.adapter.SpaceItemDecoration;
import com.portfolio.platform.enums.FossilBrand;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.helper.FitnessHelper;
import com.portfolio.platform.model.SettingsWrapper;
import com.portfolio.platform.model.VibrationStrength;
import com.portfolio.platform.view.DividerItemSettingDecoration;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SettingsActivity2 extends BaseActivity {

    /**
     * Created in setupRecyclerView, so it stays null when onCreate takes the sign-out path.
     */
    public SettingsListAdapter settingsAdapter;
    /**
     * The most recent reload task. Each reloadSettingsAsync call cancels it and replaces it.
     */
    public AsyncTask reloadTask;
    public Resources resources;
    public RecyclerView recyclerView;
    /**
     * Read once in onCreate. When it is null, the screen takes the sign-out path and onResume
     * skips reloading.
     */
    public MFUser currentUser;

    /**
     * Set when a photo result arrives, so the onResume that runs right after onActivityResult
     * skips its reload. onPause clears it.
     */
    public boolean isWaitingForPhoto;

    /**
     * Read by the profile row's click listener at click time.
     */
    public boolean isSsoUser;

    /** The Google Fit link of the screen. */
    public FitnessClient fitnessClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle(Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.action_settings));

        resources = getResources();
        initActionBar();
        // This runs before the user check, so fitnessClient is assigned on both paths before
        // onDestroy disconnects it.
        connectGoogleFit();

        currentUser = MFProfile.getInstance().getCurrentUser();
        // With no signed-in user, the device helper is reset and the screen finishes whether the
        // sign-out succeeds or fails. The list is never built in that case.
        if (currentUser == null) {
            logout(new MFProfile.Callback() {
                @Override
                public void onSuccess() {
                    DeviceHelper.getInstance().reset();
                    finish();
                }

                @Override
                public void onFail(final MFResponse response, int serverError) {
                    DeviceHelper.getInstance().reset();
                    finish();
                }
            });
        } else {
            setupRecyclerView();
        }
    }

    public SettingsWrapper buildProfileItem() {

        String userPicture = getProfilePictureUrl();
        // Both values are derived from the user id and later cast to int for the header, with the
        // secondary value passed first.
        long primaryValue = UserIdUtils.primaryValue(currentUser.getUserId());
        long secondaryValue = UserIdUtils.secondaryValue(currentUser.getUserId());

        // Empty first and last names produce a single space, which the check below replaces with
        // the email.
        String userName = currentUser.getFirstName() + " " + currentUser.getLastName();
        String savedRegisteredDate = currentUser.getRegisterDate();
        String memberDate;
        // With a register date, only its year is formatted into the member_since string. Without
        // one, the label is an empty string.
        if (savedRegisteredDate == null) {
            memberDate = "";
        } else {
            Calendar rightNow = Calendar.getInstance();
            long registeredDateMilli = DateStringParser.parseToMillis(savedRegisteredDate);
            rightNow.setTimeInMillis(registeredDateMilli);
            // The year is taken in the device's time zone, so a register date close to a year
            // boundary can show either year.
            SimpleDateFormat df2 = new SimpleDateFormat("yyyy");
            memberDate = String.format(Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.member_since), df2.format(rightNow.getTime()));
        }

        if (userName.equals(" ")) {
            userName = currentUser.getEmail();
        }

        // For an SSO auth type, the user's stored picture is used only when the URL read above is
        // empty. For any other auth type, it is always used.
        if (currentUser.getAuthType() != null && currentUser.getAuthType().isSSO()) {
            isSsoUser = false;
            if (TextUtils.isEmpty(userPicture)) {
                userPicture = currentUser.getProfilePicture();
            }
        } else {
            isSsoUser = true;
            userPicture = currentUser.getProfilePicture();
        }
        // Clicking the profile item does not change the picture
        isSsoUser = false;

        return SettingsWrapper.buildProfileImage(
                memberDate,
                userPicture,
                (int) secondaryValue,
                (int) primaryValue,
                userName,
                new SettingsWrapper.ClickListener() {
                    @Override
                    public void onClick(SettingsWrapper item) {
                        // isUserAuthenticated is true when the photo permission is still missing,
                        // so that branch requests the permission and the answer arrives in
                        // onRequestPermissionsResult. Otherwise the picker opens directly with
                        // request code 2345.
                        if (isSsoUser) {
                            if (isUserAuthenticated(SettingsActivity2.this)) {
                                runSsoAction(SettingsActivity2.this);
                            } else {
                                startActivityForResult(ProfilePhotoHelper.getPickPhotoIntent(SettingsActivity2.this), 2345);
                            }
                        }
                    }
                }
        );
    }

    public SettingsWrapper buildLogoutItem() {
        return SettingsWrapper.buildLogoutButton(Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.setting_log_out), new SettingsWrapper.ClickListener() {
            @Override
            public void onClick(SettingsWrapper item) {
                // When offline, an error screen opens and no sign-out is attempted.
                if (NetworkUtils.isNetworkAvailable(SettingsActivity2.this)) {
                    showLoading();

                    // reconnectGoogleFit builds a new fitness client and assigns it to
                    // fitnessClient before connecting.
                    if (!SettingsActivity2.getFitnessClient(SettingsActivity2.this).isConnected()) {
                        reconnectGoogleFit(SettingsActivity2.this);
                    }
                    // Loading is hidden on both outcomes, but only success resets the device
                    // helper. On success, logout also opens the welcome screen.
                    logout(new MFProfile.Callback() {
                        @Override
                        public void onSuccess() {
                            DeviceHelper.getInstance().reset();
                            hideLoading();
                        }

                        @Override
                        public void onFail(MFResponse response, int serviceError) {
                            hideLoading();
                        }
                    });
                } else {
                    ErrorOnboardingActivity.start(SettingsActivity2.this, ErrorOnboardingActivity.Error.ERROR_GENERAL_NETWORK);
                }
            }
        });
    }

    public List<SettingsWrapper> buildSettingsList() {
        // This order is the on-screen order. The capacity of 20 only sizes the list up front, and
        // each group builder adds an empty header row ahead of its rows.
        List<SettingsWrapper> bigList = new ArrayList<>(20);
        bigList.add(buildProfileItem());
        bigList.addAll(buildGoalItems(true));
        bigList.addAll(buildProfileItems(true));
        bigList.addAll(buildTrackingItems(true));
        bigList.addAll(buildAboutItems(true));
        bigList.add(buildLogoutItem());
        return bigList;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance(this).logEvent("Settings");

        // Refreshes the rows on every return to the screen, for example after the units screen.
        // The reload is skipped right after a photo result, and when there is no user, because
        // then the list was never set up.
        if (!isWaitingForPhoto && currentUser != null) {
            reloadSettings(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing here means only the single onResume that follows a photo result is skipped.
        isWaitingForPhoto = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than OK, such as a cancelled picker or goal screen, changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // These codes come from the step and sleep goal rows. onResume reloads again right
            // after this callback, and that second call cancels this task, so only one list is
            // applied.
            case 10001:
                reloadSettings(false);
                break;
            case 10002:
                reloadSettings(false);
                break;
            case 2345: {
                // This is set before the onResume that follows, so that reload does not run.
                isWaitingForPhoto = true;
                final Uri photoUri = ProfilePhotoHelper.getPhotoUri(data, this);
                // The pixel size from the dimension resource is used for both the width and the
                // height.
                final int size = (int) resources.getDimension(R.dimen.setting_header_profile_picture_size);

                // After the helper loads the photo into the header view, the callback decodes the
                // same URI at the same size and replaces the image with the prepared bitmap.
                ProfilePhotoHelper.loadImage(this, settingsAdapter.getProfileImageView(), photoUri, size, size, new ProfilePhotoHelper.PhotoLoadCallback() {
                    @Override
                    public void onPhotoLoaded() {
                        settingsAdapter.getProfileImageView().setImageBitmap(ProfilePhotoHelper.prepareBitmap(ProfilePhotoHelper.decodeBitmap(SettingsActivity2.this,
                                photoUri,
                                size,
                                size)));
                    }
                });

                break;
            }
        }
    }

    public void initActionBar() {
        setupActionBar(true, resources.getColor(R.color.actionbar_color_background), resources.getColor(R.color.actionbar_color_title), R.drawable.ic_back_actionbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);

            FossilBrand brand = PortfolioApp.getInstance().getCurrentBrand();
            // One brand uses the header close icon as the up indicator, and every other brand uses
            // the action-bar close icon.
            if (brand == FossilBrand.PORTFOLIO) {
                actionBar.setHomeAsUpIndicator(R.drawable.ic_header_close);
            } else {
                actionBar.setHomeAsUpIndicator(R.drawable.ic_close_actionbar);
            }
        }

    }

    public void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_settings);

        // The adapter starts empty, and the first reload supplies its rows.
        settingsAdapter = new SettingsListAdapter(new ArrayList<SettingsWrapper>());

        // Attaching the adapter after this call causes no problem, because the task's
        // onPostExecute is posted to the main thread and cannot run until onCreate has returned.
        reloadSettings(true);

        recyclerView.setAdapter(settingsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, false, false, this));
        recyclerView.addItemDecoration(
                new DividerItemSettingDecoration(
                        DrawableHelper.getDrawable(this, R.drawable.spliter),
                        false,
                        false)
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the code sent by requestPhotoPermission is handled.
        if (requestCode != 23) {
            return;
        }

        // isLoggedIn returns false once the permission is held, so the picker opens only after a
        // grant. A denial does nothing.
        if (!isLoggedIn()) {
            startActivityForResult(ProfilePhotoHelper.getPickPhotoIntent(SettingsActivity2.this), 2345);
        }
    }

    public List<SettingsWrapper> buildAboutItems(boolean showTopDivider) {
        List<SettingsWrapper> settingsWrappers = new ArrayList<>();

        // The empty header works as a divider before this group. The other group builders do the
        // same.
        if (showTopDivider) {
            settingsWrappers.add(SettingsWrapper.buildHeader(""));
        }

        settingsWrappers.add(SettingsWrapper.buildTextSetting(Localization.getStringFromResource(
                PortfolioApp.getInstance(),
                R.string.setting_about),
                "",
                new SettingsWrapper.ClickListener() {
                    @Override
                    public void onClick(SettingsWrapper item) {
                        SettingAboutActivity.launch(SettingsActivity2.this);
                    }
                })
        );

        settingsWrappers.add(SettingsWrapper.buildTextSetting(Localization.getStringFromResource(
                PortfolioApp.getInstance(),
                R.string.setting_support),
                "",
                new SettingsWrapper.ClickListener() {
                    @Override
                    public void onClick(SettingsWrapper item) {
                        SettingSupportActivity.launch(SettingsActivity2.this);
                    }
                })
        );

        return settingsWrappers;
    }

    /**
     * Profile items.
     */
    public List<SettingsWrapper> buildProfileItems(boolean showTopDivider) {

        List<SettingsWrapper> settingsWrappers = new ArrayList<>();

        if (showTopDivider) {
            settingsWrappers.add(SettingsWrapper.buildHeader(""));
        }

        settingsWrappers.add(SettingsWrapper.buildTextSetting(
                Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.setting_my_profile),
                "",
                new SettingsWrapper.ClickListener() {
                    @Override
                    public void onClick(SettingsWrapper item) {
                        SettingProfileActivity.start(SettingsActivity2.this, true);
                    }
                }));
        return settingsWrappers;
    }

    /**
     * Header, tracking to units
     */
    public List<SettingsWrapper> buildTrackingItems(boolean showHeader) {
        List<SettingsWrapper> settingsWrappers = new ArrayList<>();

        if (showHeader) {
            settingsWrappers.add(SettingsWrapper.buildHeader(""));
        }

        settingsWrappers.add(SettingsWrapper.buildTextSetting(Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.setting_tracking_apps),
                "",
                new SettingsWrapper.ClickListener() {
                    @Override
                    public void onClick(SettingsWrapper item) {
                        BaseSettingTrackingAppsActivity.launch(SettingsActivity2.this);
                    }
                }));

        settingsWrappers.add(SettingsWrapper.buildTextSetting(Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.setting_alerts_emails),
                "",
                new SettingsWrapper.ClickListener() {
                    @Override
                    public void onClick(SettingsWrapper item) {
                        SettingAlertsAndEmailActivity.launch(SettingsActivity2.this);
                    }
                }));

        // The vibration row is added only when the active device's serial passes the pattern
        // check. Its subtitle and the value passed to the vibration screen both come from the
        // stored strength as read when this list was built, so they stay as they were until the
        // next reload.
        String serial = PortfolioApp.getInstance().getActiveDeviceSerial();


        if (FossilDeviceSerialPatternUtil.isSamDevice(serial)) {
            int vibration = AppPreferences.getInstance().getVibrationStrength(serial);
            String vibrationString = new VibrationStrength(vibration, false).getTitle();

            settingsWrappers.add(SettingsWrapper.buildTextSetting(Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.setting_vibration_strength),
                    vibrationString,
                    new SettingsWrapper.ClickListener() {
                        @Override
                        public void onClick(SettingsWrapper item) {
                            SettingVibrationStrengthActivity.start(SettingsActivity2.this, vibration);
                        }
                    }));
        }
        settingsWrappers.add(SettingsWrapper.buildTextSetting(Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.setting_units), "", new SettingsWrapper.ClickListener() {
            @Override
            public void onClick(SettingsWrapper item) {
                SettingUnitsActivity.start(SettingsActivity2.this);
            }
        }));
        return settingsWrappers;
    }

    public List<SettingsWrapper> buildGoalItems(boolean showHeader) {

        List<SettingsWrapper> settingsWrappers = new ArrayList<>();

        if (showHeader) {
            settingsWrappers.add(SettingsWrapper.buildHeader(""));
        }

        // steps
        int stepGoal = currentUser.getCurrentStepGoal();
        // A stored goal of 0 means none is set, so the default goal is used. The number format
        // groups digits by locale; for example, 10000 shows as 10,000 in English.
        if (stepGoal == 0) {
            stepGoal = FitnessHelper.getInstance().getDefaultGoal();
        }
        String formatStep = NumberFormat.getNumberInstance().format(stepGoal);

        settingsWrappers.add(SettingsWrapper.buildTextSetting(Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.setting_step_goal),
                formatStep + " " + Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.setting_steps),
                new SettingsWrapper.ClickListener() {
                    @Override
                    public void onClick(SettingsWrapper item) {
                        BaseFitnessOnboarding3Activity.startForResult(SettingsActivity2.this, 10001);
                    }
                }));

        // sleep
        int sleepGoal = currentUser.getCurrentSleepGoal();
        // A sleep goal of 0 falls back to the sleep helper's default in the same way.
        if (sleepGoal == 0) {
            sleepGoal = SleepHelper.getInstance().getDefaultGoal();
        }
        // The goal is in minutes. For example, 450 gives hour 7 and min 30 and uses the
        // hours-and-minutes string, while 480 gives 8 and 0 and uses the hours-only string.
        int hour = sleepGoal / 60;
        int min = sleepGoal - (hour * 60);
        String formatSleep;
        if (min == 0) {
            formatSleep = resources.getString(R.string.setting_sleep_only_hours, Integer.toString(hour));
        } else {
            formatSleep = String.format(Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.setting_sleep), Integer.toString(hour), Integer.toString(min));
        }

        settingsWrappers.add(SettingsWrapper.buildTextSetting(Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.setting_sleep_goal),
                formatSleep,
                new SettingsWrapper.ClickListener() {
                    @Override
                    public void onClick(SettingsWrapper item) {
                        BaseFitnessOnboarding4Activity.startForResult(SettingsActivity2.this, 10002);
                    }
                }));

        return settingsWrappers;
    }


    /**
     * Reloads the settings list on a background thread after a short delay.
     */
    public void reloadSettings(boolean immediately) {
        // The delay is fixed at 200 ms, and the flag is passed on as autoShowLoading.
        reloadSettingsAsync(immediately, 200);
    }

    public final void updateAdapter(List<SettingsWrapper> settingsWrappers) {
        settingsAdapter.setItems(settingsWrappers);
    }

    public void reloadSettingsAsync(boolean autoShowLoading, final int delay) {

        // The old task is detached before it is cancelled. cancel(true) interrupts its sleep, and
        // a cancelled AsyncTask does not reach onPostExecute, so its list is never applied.
        if (this.reloadTask != null) {
            AsyncTask<?, ?, ?> cancelingTask = this.reloadTask;
            this.reloadTask = null;
            cancelingTask.cancel(true);
        }

        this.reloadTask = new AsyncTask<Void, Void, List<SettingsWrapper>>() {

            @Override
            public List<SettingsWrapper> doInBackground(Void... params) {
                // A task cancelled before it starts returns at once. One cancelled during the
                // sleep is interrupted, logs the interruption and still builds a list, which is
                // then dropped.
                if (isCancelled()) {
                    return null;
                }
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    // Catching the exception cleared the thread's interrupt flag, so it is set
                    // again here.
                    Thread.currentThread().interrupt();
                    MFLogger.e(getLogTagForTask(SettingsActivity2.this), "Inside " + getLogTagForReload(SettingsActivity2.this) + ".reloadSettingsAsync - e=" + e);
                }

                // The whole list, including reads of currentUser and stored preferences, is built
                // off the main thread.
                return buildSettingsList();
            }

            @Override
            public void onPostExecute(List<SettingsWrapper> settingsWrappers) {
                // A second cancellation check on the main thread, so a cancelled task's list is
                // never shown.
                if (isCancelled()) {
                    return;
                }
                super.onPostExecute(settingsWrappers);
                SettingsActivity2.setSettingsItems(SettingsActivity2.this, settingsWrappers);
            }
        }.execute();
    }

    /**
     * Static forwarders like this one let the anonymous listener and task classes reach instance
     * members.
     */
    public static void setSettingsItems(SettingsActivity2 activity, List<SettingsWrapper> wrappers) {
        activity.updateAdapter(wrappers);
    }


    public static boolean isUserAuthenticated(SettingsActivity2 activity) {
        return activity.isLoggedIn();
    }

    public static void runSsoAction(SettingsActivity2 activity) {
        activity.requestPhotoPermission();
    }

    /**
     * Each log-tag accessor returns the same TAG field.
     */
    public static String getLogTagForTask(SettingsActivity2 fragment) {
        return fragment.TAG;
    }

    public static String getLogTagForReload(SettingsActivity2 fragment) {
        return fragment.TAG;
    }

    public static FitnessClient getFitnessClient(SettingsActivity2 activity) {
        return activity.fitnessClient;
    }

    public static void reconnectGoogleFit(SettingsActivity2 activity) {
        activity.connectGoogleFit();
    }

    public static String getLogTagForConnect(SettingsActivity2 activity) {
        return activity.TAG;
    }

    /**
     * Each call replaces fitnessClient with a new client and connects it. The listener only logs.
     * The client is disconnected when the screen is destroyed.
     */
    public final void connectGoogleFit() {
        fitnessClient = DimensionUtils.createFitnessClient(this, new FitnessClient.FitnessConnectionListener() {
            @Override
            public void onConnected(Bundle connectionHint) {
                MFLogger.d(SettingsActivity2.getLogTagForSuccess(SettingsActivity2.this),
                        " Inside " + SettingsActivity2.getLogTagForSuccessName(SettingsActivity2.this) + ", connect to GoogleFit success.");
            }

            @Override
            public void onConnectionSuspended(int suspendCode) {
                MFLogger.d(SettingsActivity2.getLogTagForSuspend(SettingsActivity2.this),
                        " Inside " + SettingsActivity2.getLogTagForConnect(SettingsActivity2.this) + ", connect to GoogleFit suspended with code = " + suspendCode);
            }
        });
        fitnessClient.connect();
    }

    @Override
    protected void onDestroy() {
        fitnessClient.disconnect();
        super.onDestroy();
    }

    public static String getLogTagForSuccess(SettingsActivity2 activity) {
        return activity.TAG;
    }

    public static String getLogTagForSuccessName(SettingsActivity2 activity) {
        return activity.TAG;
    }

    public static String getLogTagForSuspend(SettingsActivity2 activity) {
        return activity.TAG;
    }

    /** The user's picture, as the server keeps it. */
    public String getProfilePictureUrl() {
        return currentUser.getProfilePicture();
    }

    /** Signs out on the server and here, then opens the welcome screen. */
    public void logout(final MFProfile.Callback callback) {
        // The caller's callback runs first, and the welcome screen opens only after a success. On
        // failure, only the callback runs.
        MFProfile.getInstance().logout(this, new MFProfile.Callback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
                BaseWelcomeActivity.start(SettingsActivity2.this);
            }

            @Override
            public void onFail(MFResponse response, int serverError) {
                callback.onFail(response, serverError);
            }
        });
    }

    /** Whether the app must still ask for the phone's photos before it opens the picker. */
    public boolean isLoggedIn() {
        return !PermissionUtils.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Asks for the photos, answered in onRequestPermissionsResult with code 23. */
    public void requestPhotoPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 23);
    }
}
