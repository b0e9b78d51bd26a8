package com.portfolio.platform;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.evlaria.ble.obfuscated.BaseEvent;
import com.evlaria.ble.shine.log.LogManager;
import com.evlaria.frameworks.buttonservice.ButtonService;
import com.evlaria.frameworks.buttonservice.communite.CommunicateMode;
import com.evlaria.frameworks.buttonservice.model.Alarm;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.evlaria.frameworks.profile.MFProfile;
import com.evlaria.frameworks.profile.MFUser;
import com.evlaria.frameworks.profile.utils.MFProfileConfigurationUtils;
import com.portfolio.platform.data.NotificationType;
import com.portfolio.platform.enums.FossilBrand;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.helper.FitnessHelper;
import com.portfolio.platform.receiver.ButtonServiceResponseReceiver;
import com.solrerio.AppPrefs;
import com.solrerio.BaseActivity;
import com.solrerio.UaManager;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the one instance that the screens reach through getInstance(), the event
 * bus behind register, unregister and post, and the object graph; loads the signed-in user, and
 * starts and binds the button service that talks to the watch.
 */
public class PortfolioApp extends Application {
    private static PortfolioApp instance;
    private static Bus bus;
    private ApplicationComponent applicationComponent;
    private UaManager uaManager;
    /** The app's settings (server address, active device). */
    public static final String SETTINGS = MFProfileConfigurationUtils.SETTINGS;

    public static PortfolioApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        bus = new Bus(ThreadEnforcer.ANY);
        applicationComponent = new ApplicationComponent();
        MFProfile.getInstance().init(this);
        Intent buttonService = new Intent(this, ButtonService.class);
        startService(buttonService);
        bindService(buttonService, buttonServiceConnection, Context.BIND_AUTO_CREATE);
        LocalBroadcastManager.getInstance(this).registerReceiver(buttonServiceResponses,
                new IntentFilter(getPackageName() + ButtonService.ACTION_SERVICE_BLE_RESPONSE));
        wasApplicationInBackground = false;
        registerActivityLifecycleCallbacks(backgroundWatcher);
    }

    /** Sets wasApplicationInBackground when the first screen starts, from the background (or a cold start); the dashboard's pause clears it. */
    private final ActivityLifecycleCallbacks backgroundWatcher = new ActivityLifecycleCallbacks() {
        private int startedScreens;

        @Override
        public void onActivityStarted(Activity activity) {
            if (startedScreens++ == 0) {
                wasApplicationInBackground = true;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedScreens--;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity instanceof com.portfolio.platform.activity.BaseDashboardActivity) {
                wasApplicationInBackground = false;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }

    /** The link to the fitness web API (settings, tracking apps). */
    public synchronized UaManager getUaManager() {
        if (uaManager == null) {
            uaManager = new UaManager(this);
        }
        return uaManager;
    }

    @Override
    public void onTerminate() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(buttonServiceResponses);
        unbindService(buttonServiceConnection);
        super.onTerminate();
    }

    private final ButtonServiceResponseReceiver buttonServiceResponses = new ButtonServiceResponseReceiver();

    private final ServiceConnection buttonServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (binder instanceof ButtonService.LocalBinder) {
                BaseActivity.buttonService = ((ButtonService.LocalBinder) binder).getService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            BaseActivity.buttonService = null;
        }
    };

    /** The button service, once bound; null before. */
    public static ButtonService getDeviceService() {
        return BaseActivity.buttonService;
    }

    /** The serial number of the watch that the user linked last. */
    public String getActiveDeviceSerial() {
        return getSharedPreferences(SETTINGS, MODE_PRIVATE).getString("active_device_serial", "");
    }

    public String getActiveDeviceName() {
        return DeviceHelper.getDeviceName(getActiveDeviceSerial());
    }

    public void setActiveDeviceSerial(String serial) {
        getSharedPreferences(SETTINGS, MODE_PRIVATE).edit().putString("active_device_serial", serial).apply();
    }

    /** Syncs the active watch, with the user's step goal, else that of the settings (FitnessHelper.getStepGoal). */
    public void startSync(boolean force, int retries) {
        getDeviceService().deviceStartSync(getActiveDeviceSerial(), FitnessHelper.getInstance().getStepGoal(), retries);
    }

    public void setLinkMappings(String serial, List<Mapping> mappings) {
        getDeviceService().deviceSetLinkMappings(serial, mappings);
    }

    /** Frees the watch's goal button (action 1000): the link mappings go back without it. */
    public void resetGoalTrackingMapping(String serial) {
        List<Mapping> mappings = new java.util.ArrayList<>();
        for (Mapping mapping : com.solrerio.AppComponent.getInstance().getMappingRepository().getMappings(serial)) {
            if (mapping.getAction() != 1000) {
                mappings.add(mapping);
            }
        }
        setLinkMappings(serial, mappings);
    }

    /** BluetoothProfile.STATE_CONNECTED (2) while the button service holds the device's link, else 0. */
    public int getDeviceState(String serial) {
        ButtonService service = getDeviceService();
        return service == null ? 0 : service.getDeviceState(serial);
    }

    /** Whether the active watch is linked now, so that it can take a call. */
    public boolean isDeviceReady() {
        return getDeviceState(getActiveDeviceSerial()) == android.bluetooth.BluetoothProfile.STATE_CONNECTED;
    }

    /** What support needs to know of this app and its watch. */
    public String getSupportInfo() {
        return "watch " + getActiveDeviceSerial();
    }

    public void readSecondTimezone(String serial) {
        getDeviceService().deviceReadSecondTimezone(serial);
    }

    public void resetNotifications(String serial) {
        getDeviceService().deviceResetNotifications(serial);
    }

    public void setActiveAlarms(List<Alarm> alarms) {
        getDeviceService().deviceSetActiveAlarms(getActiveDeviceSerial(), alarms);
    }

    /** The instance is known from the start: a host may make the manifest's receivers before onCreate (Robolectric does). */
    public PortfolioApp() {
        instance = this;
    }

    /** The repositories that the upgrade migration is given. */
    public com.solrerio.RepositoryComponentContract getRepositoryComponent() {
        return com.solrerio.AppComponent.getInstance();
    }

    /** The watch's link state changed: its kept link mappings go to it, none while its link is off. */
    public void onLinkStateUpdated(String serial) {
        if (getDeviceService() != null) {
            setLinkMappings(serial, com.solrerio.AppPreferences.getInstance().getLinkState(serial) == 2
                    ? com.solrerio.AppComponent.getInstance().getMappingRepository().getMappings(serial) : new java.util.ArrayList<Mapping>());
        }
    }

    /** The mappings moved into mapping sets: the screens that show the sets load them again. */
    public static void onMappingsMigrated() {
        android.support.v4.content.LocalBroadcastManager.getInstance(getInstance()).sendBroadcast(new android.content.Intent("action.load.favorite.completed"));
    }

    /** Whether the device list reloads from the server on each visit, not once in 10 minutes. */
    public static boolean alwaysReloadDevices;

    /** The serial of the device that a sync takes: the active one. */
    public String getSyncSerial() {
        return getActiveDeviceSerial();
    }

    /** Every sync takes all of the watch's data. */
    public boolean isFullSync() {
        return true;
    }

    public boolean isDeviceSyncing() {
        return getDeviceService() != null && getDeviceService().isSyncing();
    }

    /** Makes the device the active one; its screens then talk to it. */
    public void setActiveDevice(String serial, boolean isActive) {
        setActiveDeviceSerial(isActive ? serial : "");
    }

    /** Forgets the active watch, when it is this one. */
    public void clearActiveDeviceSerial(String serial) {
        if (serial != null && serial.equals(getActiveDeviceSerial())) {
            setActiveDeviceSerial("");
        }
    }

    /** Makes the watch the user's active one, on the user too (sent to the server). */
    public void updateDeviceSetting(String serial, boolean isTracker) {
        AppPrefs.setActiveDeviceAddress(this, serial);
    }

    /** Starts the log session of a device call. */
    public void startLogSession(CommunicateMode mode, String serial) {
        LogManager.getInstance().startSession(serial, mode.name());
    }

    /** Adds a line to the log session of a device call. */
    public void logSessionMessage(CommunicateMode mode, String serial, String message) {
        LogManager.getInstance().addEvent(new BaseEvent(mode + " " + serial + ": " + message));
    }

    /** The signed-in user's id, or null. */
    public String getCurrentUserId() {
        MFUser user = MFProfile.getInstance().getCurrentUser();
        return user == null ? null : user.getUserId();
    }

    /** A notification on the hands: they point at the angle (361: the watch vibrates instead). */
    public void playHands(NotificationType type, String serial, int timeout, int[] handIds, int degrees) {
        getDeviceService().devicePlayHands(serial, timeout, handIds, degrees);
    }

    public void setColor(String serial, int colorId) {
        getDeviceService().deviceSetColor(serial, colorId);
    }

    public void playHaptic(String serial, int type, int duration, boolean repeat) {
        getDeviceService().devicePlayHaptic(serial, type, duration);
    }

    /** This build's brand. */
    public FossilBrand getCurrentBrand() {
        return FossilBrand.CHAPS;
    }

    private final List<CommunicateMode> allowedCommunicateModes = new ArrayList<>();

    /** The device calls whose answers the screen in front waits for. */
    public void registerCommunicateModes(List<CommunicateMode> modes) {
        allowedCommunicateModes.clear();
        allowedCommunicateModes.addAll(modes);
    }

    public static void register(Object subscriber) {
        bus.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public static void post(Object event) {
        bus.post(event);
    }

    public boolean hasActiveDevice() {
        return !android.text.TextUtils.isEmpty(getActiveDeviceSerial());
    }

    /** The day from which the user's data counts: the day the account was made (the epoch without one). */
    public java.util.Date getStartDate() {
        MFUser user = MFProfile.getInstance().getCurrentUser();
        if (user == null || user.getRegisterDate() == null) {
            return new java.util.Date(0);
        }
        return com.solrerio.DateUtils2.getStartOfDay(new java.util.Date(com.solrerio.DateStringParser.parseToMillis(user.getRegisterDate())));
    }

    /** Whether the app came back from the background since the dashboard last resumed. */
    public static boolean wasApplicationInBackground;
    private com.portfolio.platform.enums.DashboardTab currentTab = com.portfolio.platform.enums.DashboardTab.TAB_UNKNOWN;

    /** The serials of the user's active devices: the active watch, when there is one. */
    public List<String> getActiveSerials() {
        List<String> serials = new ArrayList<>();
        if (hasActiveDevice()) {
            serials.add(getActiveDeviceSerial());
        }
        return serials;
    }

    public com.evlaria.frameworks.buttonservice.model.EvlariaDeviceProfile getActiveDeviceProfile() {
        return hasActiveDevice() ? DeviceHelper.getInstance().getDeviceProfile(getActiveDeviceSerial()) : null;
    }

    public boolean isDeviceSyncing(String serial) {
        return isDeviceSyncing() && serial.equals(getSyncSerial());
    }

    /** A sync that the app starts itself takes what the watch has, as any other. */
    public boolean shouldForceSync() {
        return false;
    }

    /** How many more times a failed sync that the app starts itself is tried. */
    public int getSyncRetryCount() {
        return 1;
    }

    /** The dashboard's tab in front. */
    public void setCurrentTab(com.portfolio.platform.enums.DashboardTab tab) {
        currentTab = tab;
    }

    public com.portfolio.platform.enums.DashboardTab getLastDashboardTab() {
        return currentTab;
    }

    /** The day of the last step-goal celebration; the epoch before the first. */
    public java.util.Date getLastCelebrationDate() {
        return new java.util.Date(getSharedPreferences(SETTINGS, MODE_PRIVATE).getLong("last_celebration_date", 0));
    }

    public void setLastCelebrationDate(java.util.Date date) {
        getSharedPreferences(SETTINGS, MODE_PRIVATE).edit().putLong("last_celebration_date", date.getTime()).apply();
    }

    /** When the app was first installed on this phone. */
    public java.util.Date getInstallDate() {
        try {
            return new java.util.Date(getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return new java.util.Date();
        }
    }
}
