/*
 * Runs the main dashboard screen: a tab pager of custom-link, sleep, activity and goal pages, a
 * side drawer, a per-tab overflow menu, and banners for failed sync, battery replacement, rating
 * and app updates. onCreate builds tabs, pager, drawer and listeners in a fixed order. onResume
 * registers local broadcast receivers and starts backend sync, version checks and device sync, and
 * onPause unregisters those receivers. Device sync events and local broadcasts update shared
 * fields such as syncState, syncFailCount and batteryReplaceNeeded, which the banners and the menu
 * read. Goal-reached broadcasts run a chain of view animations over a celebration container, and
 * tab taps stay disabled until the chain ends. Several methods have empty bodies here
 * (onNavDrawerClosed, firstSync, addExtraMenuItems and others), so calls to them do nothing unless
 * overridden.
 */
package com.portfolio.platform.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chaps.connected.R;
import com.solrerio.MenuItemModel;
import com.solrerio.ActionMenu;
import com.solrerio.BaseActionMenu;
import com.solrerio.ActivityFragment;
import com.solrerio.AppComponent;
import com.solrerio.AppPreferences;
import com.solrerio.AppPrefs;
import com.solrerio.AppUtils;
import com.solrerio.BaseActivity;
import com.solrerio.BaseWhatsNewActivity;
import com.solrerio.BluetoothUtils2;
import com.solrerio.CountFlagEvent;
import com.solrerio.CustomLinkFragment;
import com.solrerio.StolenDeviceObserver;
import com.google.common.base.Optional;
import com.solrerio.DateHelper;
import com.solrerio.DateUtils2;
import com.solrerio.DeviceConnectionStateChangedEvent;
import com.solrerio.DeviceFeatureNavigator;
import com.solrerio.DeviceSyncFailedEvent;
import com.solrerio.DeviceSyncSucceededEvent;
import com.solrerio.DeviceSyncingEvent;
import com.solrerio.FossilDialogFragment;
import com.solrerio.DimensionUtils;
import com.squareup.otto.Subscribe;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import com.solrerio.GoalCelebrationHelper;
import com.solrerio.Localization;
import com.solrerio.NavigationListAdapter;
import com.solrerio.ProfilePhotoHelper;
import com.solrerio.ProgressAnimator;
import android.support.v4.content.LocalBroadcastManager;
import com.solrerio.SleepFragment;
import com.solrerio.SleepHelper;
import com.solrerio.TokenManager;
import com.solrerio.TransitionHelper;
import com.solrerio.TypefaceHelper;
import com.solrerio.VersionHelper;
import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.sleep.MFSleepDay;
import com.evlaria.chart.lib.ProcessCircle;
import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.evlaria.frameworks.buttonservice.enums.SyncState;
import com.evlaria.frameworks.buttonservice.model.EvlariaDeviceProfile;
import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.evlaria.frameworks.common.log.MFLogger;
import com.evlaria.frameworks.network.manager.MFNetwork;
import com.evlaria.frameworks.network.responses.MFResponse;
import com.evlaria.frameworks.profile.MFProfile;
import com.evlaria.frameworks.profile.MFUser;
import com.evlaria.frameworks.profile.request.MFGetLastestAppVersionRequest;
import com.evlaria.frameworks.profile.response.MFGetLastestAppVersionResponse;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.setting.profile.SettingProfileActivity;
import com.portfolio.platform.data.PolicyAndTermsBox;
import com.portfolio.platform.enums.DashboardTab;
import com.portfolio.platform.enums.FossilBrand;
import com.portfolio.platform.fragment.goal.DashboardGoalFragment;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.helper.FitnessHelper;
import com.portfolio.platform.manager.LoadDeviceManager;
import com.portfolio.platform.model.CustomListItemModel;
import com.portfolio.platform.service.BackendFitnessService;
import com.portfolio.platform.service.BackendGoalTrackingService;
import com.portfolio.platform.service.UploadSleepDayIntentService;
import com.portfolio.platform.service.UploadSleepSessionIntentService;
import com.portfolio.platform.shared.shimmer.ShimmerTextView;
import com.portfolio.platform.view.CustomDrawerLayout;
import com.portfolio.platform.view.DeviceManagementView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements four listener interfaces: drawer item selection, device download completion, profile
 * changes and dialog results. Only the profile callback does real work here, by refreshing the
 * drawer header; the others return true, log or do nothing.
 */
public class BaseDashboardActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,
        LoadDeviceManager.OnDownloadCompleteListener, MFProfile.OnProfileChange, FossilDialogFragment.DialogResultListener {
    /**
     * Prefix for every log line in the class, including those written from the static
     * LatestVersionCallback.
     */
    public static final String TAG = BaseDashboardActivity.class.getSimpleName();

    /**
     * Bundle key for the drawer's open state. onSaveInstanceState writes the same text as a
     * literal, so the two must stay equal or the state is lost across recreation.
     */
    private static final String NAVIGATION_BAR_STATUS = "NAVIGATION_BAR_STATUS";
    /**
     * Whether the drawer was last opened through setDrawerOpen. Only setDrawerOpen writes it; it
     * is saved in onSaveInstanceState and restored in onCreate, which then reopens the drawer.
     */
    public boolean navigationBarShown;
    /**
     * True from onSaveInstanceState until the next onResume; exposed through isInstanceStateSaved.
     */
    public boolean instanceStateSaved;
    /**
     * Replaced by recreateRightMenu on every rebuild, so the click and dismiss listeners set on an
     * older instance are discarded with it.
     */
    public ActionMenu actionMenu;
    /**
     * The four page fragments are first created in initFragments and then replaced in
     * TabPagerAdapter.instantiateItem with the instances the pager actually attaches, so later
     * calls reach the live pages.
     */
    public SleepFragment sleepFragment;
    public ActivityFragment activityFragment;
    public DashboardGoalFragment goalFragment;
    public CustomLinkFragment customLinkFragment;
    /**
     * The selected tab. The tab listener, selectInitialTab and onCreate write it and publish it
     * through PortfolioApp.setCurrentTab; banner setters, the menu button and back handling read
     * it.
     */
    public DashboardTab currentTab;
    public ImageView imgIcon;
    public TextView tvTitle;
    public RelativeLayout rlHeader;
    public ImageView btnRightMenu;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public RelativeLayout rlNotGoalContainer;
    public RelativeLayout rlGoalReachedContainer;
    public TextView tvGoalReachedTitle;
    /**
     * Shared by the activity and sleep celebrations (getProgressCircle with 192 or 191);
     * circleGoalTracking serves every other type.
     */
    public ProcessCircle circleGoal;
    public ProcessCircle circleGoalTracking;
    public ShimmerTextView tvActivityCounts;
    public View layoutBatteryContainer;
    public View statusBarView;
    public RelativeLayout rlRootLayout;
    public Button btFixIt;
    /**
     * Shown by onSyncFailed and hidden four seconds later by syncFailedHideRunnable, or at once by
     * a fix-it tap.
     */
    public RelativeLayout rlSyncFailedBanner;
    public DeviceManagementView vDevicesManagement;
    public LinearLayout llCloseBannerRateUs;
    public TextView tvRateUs;
    public LinearLayout llCloseBannerUpdateApp;
    public TextView tvUpdateApp;
    public RelativeLayout rlBannerRateUs;
    public RelativeLayout rlBannerUpdateApp;
    public CustomDrawerLayout drawerLayout;
    public TextView tvUserName;
    /**
     * Overlay shown while the device screen transition runs; while it is visible,
     * onMenuToggleClicked ignores drawer toggles.
     */
    public RelativeLayout rlBurBackground;


    /**
     * NORMAL until a DeviceSyncingEvent sets SYNCING; startSync2 starts nothing while it is
     * SYNCING. Success, the fix-it button and syncFailedHideRunnable put it back to NORMAL.
     */
    public SyncState syncState = SyncState.NORMAL;
    public ListView navItemList;
    public NavigationListAdapter navAdapter;

    /**
     * Created in onCreate and used only to post and cancel syncFailedHideRunnable, so onSyncFailed
     * depends on onCreate having run first.
     */
    public Handler handler;
    /**
     * Read from the launch intent; in onResume they decide, with the background flag, whether a
     * closed Bluetooth adapter opens the error screen.
     */
    public boolean startFromLogin = false;
    public boolean startFromSplash = false;
    // Number of items in the right menu, updated whenever addMenuItems() runs
    public int menuItemCount = 0;
    /**
     * Counts fix-it taps since the last success or the last escalation; onSyncFailed picks the
     * button label from it and the button escalates to support at 2.
     */
    public int syncFailCount = 0;
    /**
     * Recomputed on every successful sync; it gates both the battery banner and the battery entry
     * in the right menu.
     */
    public boolean batteryReplaceNeeded = false;
    /**
     * Mirrors whether setBatteryBannerVisible last made the banner visible.
     */
    public boolean batteryBannerShown = false;
    /**
     * Tab order; a tab's index here is its pager page and tab-strip position, which getTabAt and
     * indexOfTab translate.
     */
    public List<DashboardTab> tabs = new ArrayList<>();

    /**
     * Posted four seconds after a failure. It hides the banner, puts syncState back to NORMAL and
     * broadcasts NORMAL on "action.sync.state" so receivers leave the failed state.
     */
    public Runnable syncFailedHideRunnable = new Runnable() {
        @Override
        public void run() {
            rlSyncFailedBanner.setVisibility(View.GONE);
            Intent intent = new Intent();
            syncState = SyncState.NORMAL;
            intent.setAction("action.sync.state");
            intent.putExtra("SYNC_STATUS", syncState);
            LocalBroadcastManager.getInstance(BaseDashboardActivity.this).sendBroadcast(intent);
        }
    };

    /** Hears of a newer policy or terms while this dashboard lives (until onDestroy). */
    private StolenDeviceObserver policyObserver;

    /**
     * Subscribes in the constructor, before onCreate, so a policy change published at any point in
     * the activity's life opens NewPolicyActivity. The observer is kept in a field because
     * onDestroy needs the same instance to unsubscribe.
     */
    public BaseDashboardActivity() {
        PolicyAndTermsBox.getInstance().subscribe(policyObserver = new StolenDeviceObserver() {
            @Override
            public void update() {
                // When no change is present the update does nothing.
                Optional<PolicyAndTermsBox.PolicyChanged> policyChangedResult = PolicyAndTermsBox.getInstance().get();
                if (policyChangedResult.isPresent()) {
                    PolicyAndTermsBox.PolicyChanged policyChanged = policyChangedResult.get();
                    // Maps the change to an int: Privacy gives 0, TermsOfService gives 1, Both
                    // keeps the starting 2, and any other value gives -1; the number is passed
                    // unchanged to NewPolicyActivity.start.
                    int policyType = 2;
                    switch (policyChanged) {
                        case Privacy:
                            policyType = 0;
                            break;
                        case TermsOfService:
                            policyType = 1;
                            break;
                        case Both:
                            break;
                        default:
                            policyType = -1;
                            break;
                    }
                    NewPolicyActivity.start(BaseDashboardActivity.this, policyType);
                }
            }
        });
    }


    /**
     * Returns true without adding items; the overflow shown by the header button is the separate
     * ActionMenu, not this options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Marks any selection as handled and does nothing else; the drawer's visible entries come from
     * navItemList and its adapter instead.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return true;
    }

    /**
     * Static and holding the activity only through a WeakReference, so a pending network request
     * keeps no strong reference to the dashboard. If the activity has been collected, get()
     * returns null and only the preference writes happen.
     */
    public static class LatestVersionCallback implements MFNetwork.MFServerResultCallback {
        public WeakReference<BaseDashboardActivity> activityRef;
        public String ignoredAppVersionName;
        public String currentVersionName;
        public String lastestAppVersionNameGotFromGooglePlay;

        public LatestVersionCallback(WeakReference<BaseDashboardActivity> activity, String ignoredAppVersionName, String currentVersionName, String lastestAppVersionNameGotFromGooglePlay) {
            this.activityRef = activity;
            this.ignoredAppVersionName = ignoredAppVersionName;
            this.currentVersionName = currentVersionName;
            this.lastestAppVersionNameGotFromGooglePlay = lastestAppVersionNameGotFromGooglePlay;
        }

        @Override
        public void onSuccess(MFResponse response) {
            // On success the check time is stored first, which feeds the once-a-day throttle in
            // checkLatestAppVersion, and the store version is saved so later resumes can show the
            // banner with no request.
            if (response != null && response instanceof MFGetLastestAppVersionResponse) {
                AppPrefs.setCheckedNewAppAvailableDate(PortfolioApp.getInstance(), new Date());
                String gotFromPlayStoreVersionName = ((MFGetLastestAppVersionResponse) response).getAppVersion();
                AppPrefs.setLatestAppVersionNameInPlayStore(PortfolioApp.getInstance(), gotFromPlayStoreVersionName);
                MFLogger.d(TAG, "Inside " + TAG + ".checkLastestAppVersionInGooglePlay - SUCCESS - gotFromPlayStoreVersionName: " + gotFromPlayStoreVersionName);
                // Ignored only when both names are non-empty and compare equal. Example: ignored
                // "1.18.0" and store "1.18.0" gives true and no banner; store "1.19.0" gives
                // false.
                boolean isLastestVersionGotFromGooglePlayIgnored = !TextUtils.isEmpty(gotFromPlayStoreVersionName) && !TextUtils.isEmpty(ignoredAppVersionName) && DimensionUtils.compareVersion(ignoredAppVersionName, gotFromPlayStoreVersionName) == 0;
                // The banner shows for any store version that compares different from
                // currentVersionName and is not the ignored one.
                if (DimensionUtils.compareVersion(gotFromPlayStoreVersionName, currentVersionName) != 0 && !isLastestVersionGotFromGooglePlayIgnored) {
                    if (activityRef.get() != null) {
                        // The tag carries the version name so the banner's close and update
                        // buttons can record it as ignored.
                        activityRef.get().llCloseBannerUpdateApp.setTag(gotFromPlayStoreVersionName);
                        // needSetFragment true makes customLinkFragment remember the state, which
                        // handleTabSelected reads back on later tab switches.
                        activityRef.get().setUpdateAppBannerVisible(View.VISIBLE, true);
                    }
                }
            }
        }

        /**
         * Only logs; the check date is not updated, so the next onResume after a failure requests
         * again instead of waiting a day.
         */
        @Override
        public void onFail(int httpErrorCode, MFResponse response) {
            MFLogger.e(TAG, "Inside " + TAG + ".checkLastestAppVersionInGooglePlay - FAILED - httpErrorCode: " + httpErrorCode);
        }
    }

    /**
     * Keeps the drawer locked closed except while it is open, so an edge swipe cannot open it;
     * opening goes through setDrawerOpen, which opens it in code despite the lock.
     */
    public CustomDrawerLayout.DrawerListener drawerListener = new CustomDrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }

        // Unlocking while open lets the user swipe the drawer closed.
        @Override
        public void onDrawerOpened(View drawerView) {
            // unlocked
            drawerLayout.setDrawerLockMode(0);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            // The closed hook runs before the lock is set again.
            onNavDrawerClosed();
            // locked closed
            drawerLayout.setDrawerLockMode(1);
        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    };

    /**
     * Empty here; reached when the drawer finishes closing, from setDrawerOpen(false) and from
     * onHeaderContainerClick.
     */
    public void onNavDrawerClosed() {

    }

    /**
     * Receives dialog results; empty here.
     */
    @Override
    public void onDialogFragmentResult(String tag, int buttonId, Intent data) {

    }

    /**
     * Empty here; setDrawerOpen(true) calls it before refreshing the drawer's items and devices.
     */
    public void onNavDrawerOpened() {

    }

    /** The device's first sync with the app ended well. */
    public void firstSync(String serial) {

    }

    /**
     * Registered in onResume for "action.goal.reached". A missing fragment_type defaults to 192,
     * which the code below treats as the activity tab.
     */
    public BroadcastReceiver goalReachedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String date = intent.getStringExtra("date");
            int fragmentType = intent.getIntExtra("fragment_type", 192);
            int valueSteps = intent.getIntExtra("VALUE", 0);
            int duration = intent.getIntExtra("UPDATE_DURATION", 0);
            int maxGoal = intent.getIntExtra("MAX_VALUE", 0);
            MFLogger.i(TAG, "Received Goal Reached event: date=" + date);
            DashboardTab selectedTab = DashboardTab.TAB_GOAL;
            // Type 192 selects the activity tab, 191 the sleep tab, and any other value, such as
            // 193, keeps the goal tab.
            if (fragmentType == 192)
                selectedTab = DashboardTab.TAB_ACTIVITY;
            else if (fragmentType == 191)
                selectedTab = DashboardTab.TAB_SLEEP;
            // Celebrates only when the selected tab is the matching one; a broadcast for another
            // tab is dropped, not queued. A position of -1 maps to TAB_UNKNOWN, which matches
            // none.
            DashboardTab curTab = getTabAt(tabLayout.getSelectedTabPosition());
            if (curTab == selectedTab) {
                onGoalReachedEvent(fragmentType, date, valueSteps, maxGoal, duration);
                MFLogger.d(TAG, "show celebration, curTab = " + curTab.name() + ", fragmentType = " + fragmentType);
            }
        }
    };

    /**
     * Registered in onResume for "action.sync"; the first active serial decides whether a sync is
     * attempted.
     */
    public BroadcastReceiver syncRequestReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String activeSerial = "";
            List<String> serials = PortfolioApp.getInstance().getActiveSerials();
            // A null or empty list leaves activeSerial empty, which leads to the failure path.
            if (serials != null && serials.size() > 0) {
                activeSerial = serials.get(0);
            }

            MFLogger.i(TAG, "Received sync request - activeSerial=" + activeSerial);
            if (!TextUtils.isEmpty(activeSerial)) {
                // Asks for a sync with force false and 1 retry; startSync2 still checks Bluetooth
                // and the current syncState.
                requestSync(BaseDashboardActivity.this, false, 1);
            } else {
                // Shows the failure banner although no sync was started.
                onSyncFailed();
            }
        }
    };

    /**
     * Registered in onResume for the raw-sample upload finished action; feeds the broadcast step
     * value into the step-goal check.
     */
    public BroadcastReceiver stepsSyncedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives 0, and checkStepGoal ignores non-positive values.
            double value = intent.getDoubleExtra("steps", 0);

            EvlariaDeviceProfile activeDeviceProfile = PortfolioApp.getInstance().getActiveDeviceProfile();
            if (activeDeviceProfile != null) {
                String serial = activeDeviceProfile.getDeviceSerial();
                // Skipped while the active device is syncing, so the check waits for a later
                // broadcast; without an active profile nothing happens.
                if (!PortfolioApp.getInstance().isDeviceSyncing(serial))
                    notifyStepsUpdated(BaseDashboardActivity.this, value);
            }
        }
    };

    /**
     * Called once from onCreate after setupTabLayout; the click listener rebuilds the menu for the
     * current tab on every tap, and the setupExtraViews hook runs at the end.
     */
    public void setupRightMenu() {
        // This first instance is replaced anyway before each build by recreateRightMenu.
        actionMenu = new ActionMenu(this, 1);
        btnRightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom link tab builds no items, so menuItemCount keeps the value from the
                // last build; the show call below is skipped for that tab in any case.
                if (currentTab == DashboardTab.TAB_ACTIVITY) {
                    showRightMenuItems(currentTab, activityFragment.getMenuType(), activityFragment.getSelectedDate());
                } else if (currentTab == DashboardTab.TAB_SLEEP) {
                    showRightMenuItems(currentTab, sleepFragment.getMenuType(), sleepFragment.getSelectedDate());
                } else if (currentTab == DashboardTab.TAB_GOAL) {
                    showRightMenuItems(currentTab, goalFragment.getMenuType(), goalFragment.getSelectedDate());
                }
                // Only show the menu when it has items
                if (menuItemCount != 0) {
                    //check the state of replace battery banner, if it's visible, get it away
                    if (layoutBatteryContainer.isShown()) setBatteryBannerVisible(false);
                    //and then show the menu
                    if (currentTab != DashboardTab.TAB_CUSTOM_LINK) actionMenu.show(v);
                }
            }
        });

        setupExtraViews();
    }

    /**
     * Builds the item list for one tab and menu type, hands it to addMenuItems and sets click and
     * dismiss listeners on the new menu. With a null date on any tab except goal it does nothing,
     * leaving the previous count in place.
     */
    public void showRightMenuItems(final DashboardTab tab, int menuType, Date date) {
        if (date != null || tab == DashboardTab.TAB_GOAL) {
            PortfolioApp.getInstance().getCurrentBrand();
            recreateRightMenu();
            String changeGoalTitle = null;
            String jumpToDaySummaryTitle = null;
            // jumpToTopTitle and editGoalTitle start as "" while the other titles start as null;
            // addMenuItems drops both kinds, so an entry whose title a tab never sets disappears,
            // such as the top entry on the sleep tab.
            String jumpToTopTitle = "";
            String jumpToWeekSummaryTitle = null;
            String editGoalTitle = "";
            String replaceBatteryTitle = null;
            String leaveFeedbackTitle = null;
            String appVersionTitle = null;
            String jumpToMonthSummaryTitle = null;
            // Icons default to the activity style; the sleep and goal cases swap in their own.
            int iconJumpTo = R.drawable.ic_jumptocurrent_activity;
            int iconChevronRight = R.drawable.ic_chevronrightgoal_activity;

            // No case handles TAB_CUSTOM_LINK or TAB_UNKNOWN, so for them every title stays null
            // or empty.
            switch (tab) {
                case TAB_ACTIVITY: {
                    jumpToMonthSummaryTitle = Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.jump_to_this_month);
                    jumpToDaySummaryTitle = Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.jump_to_today);
                    jumpToWeekSummaryTitle = Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.jump_to_this_week);
                    changeGoalTitle = Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.change_step_goal);
                    editGoalTitle = Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.change_step_goal);
                    leaveFeedbackTitle = Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.leave_feedback);
                    appVersionTitle = Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.update_app);
                    // The battery title stays null unless batteryReplaceNeeded, and the isEmpty
                    // checks below then leave out the battery entry.
                    replaceBatteryTitle = batteryReplaceNeeded ? Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.replace_battery) : null;
                }
                break;
                case TAB_SLEEP: {
                    jumpToMonthSummaryTitle = Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.jump_to_this_month);
                    jumpToDaySummaryTitle = Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.jump_to_last_night);
                    jumpToWeekSummaryTitle = Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.jump_to_this_week);
                    changeGoalTitle = Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.change_sleep_goal);
                    editGoalTitle = Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.edit_sleep_data);
                    leaveFeedbackTitle = null;
                    appVersionTitle = Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.update_app);
                    replaceBatteryTitle = batteryReplaceNeeded ? Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.replace_battery) : null;
                    iconJumpTo = R.drawable.ic_jumptocurrent_sleep;
                    iconChevronRight = R.drawable.ic_chevronrightgoal_sleep;
                }
                break;
                case TAB_GOAL: {
                    jumpToMonthSummaryTitle = Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.jump_to_this_month);
                    jumpToDaySummaryTitle = Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.jump_to_today);
                    jumpToTopTitle = Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.jump_to_top);
                    jumpToWeekSummaryTitle = Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.jump_to_this_week);
                    changeGoalTitle = Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.edit_goal);
                    leaveFeedbackTitle = null;
                    appVersionTitle = Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.update_app);
                    replaceBatteryTitle = batteryReplaceNeeded ? Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.replace_battery) : null;
                    iconJumpTo = R.drawable.ic_jumptocurrent_goal;
                    iconChevronRight = R.drawable.ic_chevronrightgoal_goal;
                }
                break;
            }

            // Types 0 and 1 build a jump entry, a goal-change entry and, on the activity tab,
            // feedback and update entries; types 2 to 5 build one jump entry plus the optional
            // battery entry; any other type builds nothing.
            switch (menuType) {
                case 0:
                case 1: {
                    Date currentDate = date;
                    // A weekly goal viewed on a date in the current week is moved to the week's
                    // start, which still counts as this week in the check below.
                    if (tab == DashboardTab.TAB_GOAL && goalFragment.getFrequency() == Frequency.WEEKLY && DateUtils2.isThisWeek(date)) {
                        currentDate = DateUtils2.getStartOfWeek(new Date());
                    }

                    // The id given to each MenuItemModel comes back as actionId in the click listener
                    // and is passed unchanged to the tab's fragment. Ids must match what
                    // eventDashBoardFragmentListener handles: 6 day, 9 week, 8 month, 5 top, 0 and
                    // 1 goal change, 2 sleep data edit, 12 feedback, 13 update, 14 battery.
                    List<MenuItemModel> items = new ArrayList<>();
                    // Null only reaches this point on the goal tab; the day entry is then added in
                    // its four-argument form.
                    if (currentDate == null) {
                        items.add(new MenuItemModel(6, jumpToDaySummaryTitle, getResources().getDrawable(iconJumpTo), "0"));
                    } else if (tab == DashboardTab.TAB_GOAL) {
                        // The frequency here comes from the app-wide goal tracking provider, while
                        // the check above asked goalFragment.
                        Frequency frequency = AppComponent.getInstance().getGoalTrackingProvider().getActiveGoalTracking().getFrequency();
                        // Non-weekly goals get the day entry (id 6), in its five-argument form
                        // with false when currentDate is today; weekly goals get the week entry
                        // (id 9), with false when the date is in this week.
                        if (frequency != Frequency.WEEKLY) {
                            if (!DateUtils2.isToday(currentDate))
                                items.add(new MenuItemModel(6, jumpToDaySummaryTitle, getResources().getDrawable(iconJumpTo), "0"));
                            else
                                items.add(new MenuItemModel(6, jumpToDaySummaryTitle, getResources().getDrawable(iconJumpTo), "0", false));
                        } else {
                            if (!DateUtils2.isThisWeek(currentDate))
                                items.add(new MenuItemModel(9, jumpToWeekSummaryTitle, getResources().getDrawable(iconJumpTo), "0"));
                            else
                                items.add(new MenuItemModel(9, jumpToWeekSummaryTitle, getResources().getDrawable(iconJumpTo), "0", false));
                        }
                    } else if (!DateUtils2.isToday(currentDate))
                        items.add(new MenuItemModel(6, jumpToDaySummaryTitle, getResources().getDrawable(iconJumpTo), "0"));
                    else
                        items.add(new MenuItemModel(6, jumpToDaySummaryTitle, getResources().getDrawable(iconJumpTo), "0", false));

                    // The goal tab sends action id 1 for its change entry; activity and sleep send
                    // 0 with their own changeGoalTitle.
                    if (tab == DashboardTab.TAB_GOAL) {
                        items.add(new MenuItemModel(1, changeGoalTitle, getResources().getDrawable(iconChevronRight), "0"));
                    } else {
                        if (tab == DashboardTab.TAB_SLEEP) {
                            // The sleep tab's extra entries go before the change-goal entry; the
                            // hook is empty here, so nothing is added unless overridden.
                            addExtraMenuItems(items, editGoalTitle, iconChevronRight);
                        }
                        items.add(new MenuItemModel(0, changeGoalTitle, getResources().getDrawable(iconChevronRight), "0"));
                    }

                    // Battery entry (id 14) only when its title is non-empty, that is when
                    // batteryReplaceNeeded was true at build time.
                    if (tab != DashboardTab.TAB_CUSTOM_LINK && !TextUtils.isEmpty(replaceBatteryTitle)) {
                        items.add(createMenuItem(replaceBatteryTitle, iconChevronRight));
                    }

                    // Feedback (id 12) and update (id 13) entries are built only for the activity
                    // tab.
                    if (tab == DashboardTab.TAB_ACTIVITY) {
                        // For one brand value the feedback entry carries no icon.
                        if (PortfolioApp.getInstance().getCurrentBrand() == FossilBrand.SKAGEN) {
                            items.add(new MenuItemModel(12, leaveFeedbackTitle, null, "0"));
                        } else {
                            items.add(new MenuItemModel(12, leaveFeedbackTitle, getResources().getDrawable(iconChevronRight), "0"));
                        }

                        String gotFromPlayStoreVersionName = AppPrefs.getLatestAppVersionNameInPlayStore(PortfolioApp.getInstance());
                        // The update entry appears when the stored store version differs from
                        // 1.17.2; it passes its own background and text colour resources.
                        if (DimensionUtils.compareVersion(gotFromPlayStoreVersionName, "1.17.2") != 0) {
                            items.add(new MenuItemModel(13, appVersionTitle, getResources().getDrawable(R.drawable.icon_update_app), "0",
                                    true, R.drawable.bg_action_item_update_app, R.color.update_app_text_color));
                        }
                    }
                    // addMenuItems drops empty titles and sets menuItemCount, which the header
                    // button checks before showing the menu.
                    addMenuItems(items);
                    // The listener captures tab, so actions go to the fragment of the tab the menu
                    // was built for, even if the selection changes meanwhile.
                    actionMenu.setOnItemClickListener(new BaseActionMenu.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseActionMenu quickAction, int pos, int actionId) {
                            if (tab == DashboardTab.TAB_ACTIVITY) {
                                activityFragment.eventDashBoardFragmentListener(actionId);
                            } else if (tab == DashboardTab.TAB_SLEEP) {
                                sleepFragment.eventDashBoardFragmentListener(actionId);
                            } else {
                                goalFragment.eventDashBoardFragmentListener(actionId);
                            }
                        }
                    });
                    // Restores the battery banner that the header button hid before showing the
                    // menu; setBatteryBannerVisible still keeps it hidden when replacement is not
                    // needed.
                    actionMenu.setOnDismissListener(new BaseActionMenu.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            //set replace battery visible when replace battery is required whether user taps the menubutton or button on device
                            setBatteryBannerVisible(true);
                        }
                    });
                }
                break;
                // Jump-to-top entry (id 5) in its four-argument form. Its title is non-empty only
                // on the goal tab, so elsewhere only the battery entry can remain; clicks go to
                // goalFragment whatever the tab.
                case 5: {
                    List<MenuItemModel> topItems = new ArrayList<>();
                    topItems.add(new MenuItemModel(5, jumpToTopTitle, getResources().getDrawable(R.drawable.ic_jumptotop_goal), "0"));
                    if (tab != DashboardTab.TAB_CUSTOM_LINK && !TextUtils.isEmpty(replaceBatteryTitle)) {
                        topItems.add(createMenuItem(replaceBatteryTitle, iconChevronRight));
                    }
                    addMenuItems(topItems);
                    actionMenu.setOnItemClickListener(new BaseActionMenu.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseActionMenu quickAction, int pos, int actionId) {
                            goalFragment.eventDashBoardFragmentListener(actionId);
                        }
                    });
                    actionMenu.setOnDismissListener(new BaseActionMenu.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            setBatteryBannerVisible(true);
                        }
                    });
                }
                break;
                // Same entries as type 5 but the top entry uses the five-argument form with false.
                case 4: {
                    List<MenuItemModel> topItems = new ArrayList<>();
                    topItems.add(new MenuItemModel(5, jumpToTopTitle, getResources().getDrawable(R.drawable.ic_jumptotop_goal), "0", false));
                    if (tab != DashboardTab.TAB_CUSTOM_LINK && !TextUtils.isEmpty(replaceBatteryTitle)) {
                        topItems.add(createMenuItem(replaceBatteryTitle, iconChevronRight));
                    }
                    addMenuItems(topItems);
                    actionMenu.setOnItemClickListener(new BaseActionMenu.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseActionMenu quickAction, int pos, int actionId) {
                            goalFragment.eventDashBoardFragmentListener(actionId);
                        }
                    });
                    actionMenu.setOnDismissListener(new BaseActionMenu.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            //set replace battery visible when replace battery is required whether user taps the menubutton or button on device
                            setBatteryBannerVisible(true);
                        }
                    });
                }
                break;
                // Month entry (id 8) with value "1"; the false form is used when the date is in
                // the current month.
                case 3:
                    List<MenuItemModel> items = new ArrayList<>();
                    if (!DateUtils2.isCurrentMonth(date))
                        items.add(new MenuItemModel(8, jumpToMonthSummaryTitle, getResources().getDrawable(iconJumpTo), "1"));
                    else
                        items.add(new MenuItemModel(8, jumpToMonthSummaryTitle, getResources().getDrawable(iconJumpTo), "1", false));

                    if (tab != DashboardTab.TAB_CUSTOM_LINK && !TextUtils.isEmpty(replaceBatteryTitle)) {
                        items.add(createMenuItem(replaceBatteryTitle, iconChevronRight));
                    }

                    addMenuItems(items);
                    actionMenu.setOnItemClickListener(new BaseActionMenu.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseActionMenu quickAction, int pos, int actionId) {
                            if (tab == DashboardTab.TAB_ACTIVITY) {
                                activityFragment.eventDashBoardFragmentListener(actionId);
                            } else if (tab == DashboardTab.TAB_SLEEP) {
                                sleepFragment.eventDashBoardFragmentListener(actionId);
                            } else {
                                goalFragment.eventDashBoardFragmentListener(actionId);
                            }
                        }
                    });
                    actionMenu.setOnDismissListener(new BaseActionMenu.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            setBatteryBannerVisible(true);
                        }
                    });
                    break;
                // Week entry (id 9) with value "1"; the false form is used when the date is in
                // this week.
                case 2:
                    List<MenuItemModel> actionWeekItems = new ArrayList<>();
                    if (!DateUtils2.isThisWeek(date))
                        actionWeekItems.add(new MenuItemModel(9, jumpToWeekSummaryTitle, getResources().getDrawable(iconJumpTo), "1"));
                    else
                        actionWeekItems.add(new MenuItemModel(9, jumpToWeekSummaryTitle, getResources().getDrawable(iconJumpTo), "1", false));

                    if (tab != DashboardTab.TAB_CUSTOM_LINK && !TextUtils.isEmpty(replaceBatteryTitle)) {
                        actionWeekItems.add(createMenuItem(replaceBatteryTitle, iconChevronRight));
                    }

                    addMenuItems(actionWeekItems);
                    actionMenu.setOnItemClickListener(new BaseActionMenu.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseActionMenu quickAction, int pos, int actionId) {
                            if (tab == DashboardTab.TAB_ACTIVITY) {
                                activityFragment.eventDashBoardFragmentListener(actionId);
                            } else if (tab == DashboardTab.TAB_SLEEP) {
                                sleepFragment.eventDashBoardFragmentListener(actionId);
                            } else {
                                goalFragment.eventDashBoardFragmentListener(actionId);
                            }
                        }
                    });
                    actionMenu.setOnDismissListener(new BaseActionMenu.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            setBatteryBannerVisible(true);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Battery entry with action id 14, chevron icon and value "0"; addMenuItems changes the value
     * to "1" when it is the list's last item.
     */
    public MenuItemModel createMenuItem(final String replaceBatteryTitle, final int iconChevronRight) {
        return new MenuItemModel(14, replaceBatteryTitle, getResources().getDrawable(iconChevronRight), "0");
    }

    /**
     * Rebuilds the menu from scratch, adds each item whose display name is non-null and non-empty,
     * sets value "1" on the list's last item when it is added, then strips rejected items from the
     * caller's list and counts the rest. Example: [top with "", battery] gives top rejected,
     * battery added with "1", menuItemCount 1.
     */
    public final ActionMenu addMenuItems(List<MenuItemModel> items) {
        recreateRightMenu();
        List<Integer> invalidIndexes = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getDisplayName() == null || items.get(i).getDisplayName().length() == 0) {
                invalidIndexes.add(i);
            } else {
                if (i == items.size() - 1) {
                    MenuItemModel lastItem = items.get(i);
                    lastItem.setValue("1");
                    items.set(i, lastItem);
                }
                actionMenu.add(items.get(i));
            }
        }
        // Removes from the highest index down so the indexes still to be removed stay valid. The
        // (int) cast selects remove(int index); remove(Object) would look for an Integer element
        // and remove nothing.
        for (int j = invalidIndexes.size() - 1; j >= 0; j--) {
            items.remove((int) invalidIndexes.get(j));
        }
        //After addMenuItems() has run, menu's item count synchronously changed
        menuItemCount = items.size();
        return actionMenu;
    }

    /**
     * Empty here; showRightMenuItems calls it only for the sleep tab, with the edit-data title and
     * chevron icon.
     */
    public void addExtraMenuItems(List<MenuItemModel> items, String title, int iconChevronRight) {
    }

    /**
     * A fresh ActionMenu drops the old items and listeners.
     */
    public void recreateRightMenu() {
        actionMenu = new ActionMenu(this, 1);
    }

    /**
     * Sets up the screen in an order the later steps depend on: layout and binding, launch extras,
     * saved drawer state, tab list, drawer, listeners, pager, tab strip and right menu, then the
     * starting page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Binding runs after setContentView so the layout it searches already exists.
        ButterKnife.bind(this);
        if (getIntent() != null) {
            startFromLogin = getIntent().getBooleanExtra("key_start_from_login", false);
            startFromSplash = getIntent().getBooleanExtra("key_start_from_splash_screen", false);
            // The tab comes from an int extra, default 0, converted by DashboardTab.valueFrom and
            // published to PortfolioApp; TAB_UNKNOWN makes selectInitialTab choose below.
            currentTab = DashboardTab.valueFrom(getIntent().getIntExtra("currentTab", 0));
            PortfolioApp.getInstance().setCurrentTab(currentTab);
            // The result reaches policyObserver, which the constructor subscribed.
            PolicyAndTermsBox.getInstance().loadNewPolicyAndTerms();
        }
        if (savedInstanceState != null) {
            // Only the drawer state is restored; every other field starts at its default.
            navigationBarShown = savedInstanceState.getBoolean(NAVIGATION_BAR_STATUS, false);
        }

        // Paired with the unregister call in onDestroy.
        MFProfile.getInstance().registerProfileChangeCallback(this);
        // initTabs must run before setupViewPager, whose adapter is built from tabs, and
        // setupViewPager before setupTabLayout, because setupWithViewPager reads the adapter to
        // create the tabs.
        initTabs();
        initNavDrawer();
        setupListeners();
        BluetoothAdapter.getDefaultAdapter();
        // Needed before any sync failure, since onSyncFailed posts the hide runnable on it.
        handler = new Handler();
        setupViewPager(viewPager);
        setupTabLayout();
        setupRightMenu();
        // With no known tab the activity page shows first; selectInitialTab may then move to sleep
        // after its background lookup.
        if (currentTab == DashboardTab.TAB_UNKNOWN) {
            viewPager.setCurrentItem(indexOfTab(DashboardTab.TAB_ACTIVITY));
            selectInitialTab();
        } else
            viewPager.setCurrentItem(indexOfTab(currentTab));

        // Reopens the drawer if it was open before recreation; with false it runs the closed hook
        // and closes it.
        setDrawerOpen(navigationBarShown);
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes priority over every other back action.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else if (currentTab == DashboardTab.TAB_CUSTOM_LINK && customLinkFragment.getSelectedId() != 1993) {
            PortfolioApp.getInstance().post(new CountFlagEvent(customLinkFragment.getSelectedId(), true));
            customLinkFragment.returnToDefaultLink();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The adapter starts empty; initNavAdapter runs before it is attached, and
     * updateNavigationItems refills it each time setDrawerOpen opens the drawer.
     */
    public void initNavDrawer() {
        navItemList = (ListView) findViewById(R.id.nav_item_container);
        navAdapter = new NavigationListAdapter(this, new ArrayList<CustomListItemModel>());
        initNavAdapter();
        navItemList.setAdapter(navAdapter);
        updateUserInfo();
        drawerLayout.addDrawerListener(drawerListener);
        // locked closed
        drawerLayout.setDrawerLockMode(1);
        // Shows the overlay in the scrim colour, then opens MyDevicesActivity through a
        // transition; drawerTransitionListener hides the overlay and restores the drawer view when
        // it ends.
        vDevicesManagement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlBurBackground.setVisibility(View.VISIBLE);

                BaseDashboardActivity.this.rlBurBackground.setBackgroundColor(getResources().getColor(R.color.drawerLayoutScrimColor));
                TransitionHelper.startActivity(BaseDashboardActivity.this, MyDevicesActivity.class, drawerLayout, drawerTransitionListener);
            }
        });
        // Uses the same colour as the overlay above, so the overlay matches the drawer's dimming.
        drawerLayout.setScrimColor(getResources().getColor(R.color.drawerLayoutScrimColor));
    }

    /**
     * Empty here; called once by initNavDrawer before the adapter is attached to the list.
     */
    public void initNavAdapter() {

    }

    /**
     * Empty here; called at the end of setupRightMenu.
     */
    public void setupExtraViews() {

    }

    /**
     * True between onSaveInstanceState and the next onResume.
     */
    public boolean isInstanceStateSaved() {
        return instanceStateSaved;
    }

    /**
     * Records the requested state and runs the matching hook. Opening rebuilds the item list and
     * refreshes devices before the open animation starts, so the drawer shows current content.
     */
    public void setDrawerOpen(boolean open) {
        navigationBarShown = open;
        if (open) {
            onNavDrawerOpened();
            updateNavigationItems();
            refreshDevices();
            drawerLayout.openDrawer(Gravity.START);
        } else {
            onNavDrawerClosed();
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    /**
     * Skipped while finishing or destroyed, since connection-state events can still arrive during
     * teardown and touch views.
     */
    public final void refreshDevices() {
        if (!isFinishing() && !isDestroyed()) {
            vDevicesManagement.refresh();
            if (navAdapter != null) {
                navAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Creates fresh fragments and adds them in tabs order, so adapter position equals the index in
     * tabs, which getTabAt decodes.
     */
    public void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        initFragments();
        for (DashboardTab tab : tabs) {
            switch (tab) {
                case TAB_SLEEP:
                    adapter.addFragment(sleepFragment);
                    break;
                case TAB_ACTIVITY:
                    adapter.addFragment(activityFragment);
                    break;
                case TAB_GOAL:
                    adapter.addFragment(goalFragment);
                    break;
                case TAB_CUSTOM_LINK:
                    adapter.addFragment(customLinkFragment);
                    break;
            }
        }
        viewPager.setAdapter(adapter);
        // A limit equal to the tab count keeps every page alive once built, so no page is
        // destroyed when scrolled away.
        viewPager.setOffscreenPageLimit(tabs.size());
    }

    /**
     * Each call creates new instances; after recreation the pager may attach restored fragments
     * instead, and instantiateItem then updates these fields.
     */
    public void initFragments() {
        sleepFragment = SleepFragment.newInstance();
        activityFragment = ActivityFragment.newInstance();
        customLinkFragment = CustomLinkFragment.newInstance();
        goalFragment = DashboardGoalFragment.newInstance();
    }

    /**
     * Appends, so positions are custom link 0, sleep 1, activity 2, goal 3; a second call would
     * add duplicates, and indexOfTab would still return the first match.
     */
    public void initTabs() {
        tabs.add(DashboardTab.TAB_CUSTOM_LINK);
        tabs.add(DashboardTab.TAB_SLEEP);
        tabs.add(DashboardTab.TAB_ACTIVITY);
        tabs.add(DashboardTab.TAB_GOAL);
    }

    public void setupListeners() {
        // The status bar spacer is sized to the status bar height for every brand except one,
        // which keeps the size from the layout.
        if (PortfolioApp.getInstance().getCurrentBrand() != FossilBrand.CHAPS) {
            statusBarView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight()));
        }
        findViewById(R.id.img_device_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceFeatureNavigator.start(v.getContext());
                setDrawerOpen(false);
            }
        });
        // First tap retries; a second tap escalates. Trace: count 0, tap gives 1 and a sync (or
        // the Bluetooth error screen); if it fails again the label becomes fix-it, and the next
        // tap gives 2, opens the support screen and resets the count to 0.
        btFixIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncFailCount++;
                rlSyncFailedBanner.setVisibility(View.GONE);
                if (syncFailCount >= 2) {
                    syncFailCount = 0;
                    ErrorOnboardingActivity.start(BaseDashboardActivity.this, ErrorOnboardingActivity.Error.ERROR_SYNC_SUPPORT);
                } else {
                    if (!BluetoothUtils2.isBluetoothEnabled()) {
                        ErrorOnboardingActivity.start(v.getContext(), ErrorOnboardingActivity.Error.ERROR_BLUETOOTH_CLOSED);
                    } else {
                        // syncState is reset before starting so startSync2 does not skip the
                        // retry.
                        syncState = SyncState.NORMAL;
                        startSync2(PortfolioApp.getInstance().shouldForceSync(), PortfolioApp.getInstance().getSyncRetryCount());
                    }
                }
            }
        });
        // Closing marks the user as rated, which stops onDeviceSyncedSucceeded from showing the
        // banner again.
        llCloseBannerRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPrefs.putUserBoolean(BaseDashboardActivity.this, "IS_USER_RATED", true);
                setRateUsBannerVisible(View.GONE, true);
            }
        });
        // Same as closing, and also opens the app's store page.
        tvRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPrefs.putUserBoolean(BaseDashboardActivity.this, "IS_USER_RATED", true);
                setRateUsBannerVisible(View.GONE, true);
                AppUtils.openAppInStore(BaseDashboardActivity.this);
            }
        });
        // Saves the version in the tag as ignored; checkLatestAppVersion then keeps the banner
        // hidden until the store reports a different version.
        llCloseBannerUpdateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object lastestAppVersionNameGotFromGooglePlay = llCloseBannerUpdateApp.getTag();
                if (lastestAppVersionNameGotFromGooglePlay != null && lastestAppVersionNameGotFromGooglePlay instanceof String) {
                    String versionNameGotFromPlayStore = (String) lastestAppVersionNameGotFromGooglePlay;
                    if (!TextUtils.isEmpty(versionNameGotFromPlayStore)) {
                        AppPrefs.setIgnoredAppVersionInPlayStore(PortfolioApp.getInstance(), versionNameGotFromPlayStore);
                    }
                }
                setUpdateAppBannerVisible(View.GONE, true);
            }
        });
        // Same as closing the banner, followed by opening the store page.
        tvUpdateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object lastestAppVersionNameGotFromGooglePlay = llCloseBannerUpdateApp.getTag();
                if (lastestAppVersionNameGotFromGooglePlay != null && lastestAppVersionNameGotFromGooglePlay instanceof String) {
                    String versionNameGotFromPlayStore = (String) lastestAppVersionNameGotFromGooglePlay;
                    if (!TextUtils.isEmpty(versionNameGotFromPlayStore)) {
                        AppPrefs.setIgnoredAppVersionInPlayStore(PortfolioApp.getInstance(), versionNameGotFromPlayStore);
                    }
                }
                setUpdateAppBannerVisible(View.GONE, true);
                AppUtils.openAppInStore(BaseDashboardActivity.this);
            }
        });
    }

    /**
     * Runs in onCreate and again in each onResume; setOnTabSelectedListener replaces the listener
     * set earlier.
     */
    public void setupTabLayout() {
        tabLayout.setupWithViewPager(viewPager);
        // All three callbacks are overridden, so the base class does not move the pager;
        // handleTabSelected does that itself.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                onTabUnselectedHook(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                onTabReselectedHook(tab);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The field is updated first so handleTabSelected, the banner setters and the menu
                // see the new tab.
                currentTab = getTabAt(tab.getPosition());
                PortfolioApp.getInstance().setCurrentTab(currentTab);
                handleTabSelected(tab);
            }
        });
    }

    public void onTabUnselectedHook(TabLayout.Tab tab) {

    }

    public void onTabReselectedHook(TabLayout.Tab tab) {

    }

    public void onTabInitialized() {

    }

    /**
     * Banner states for the three data tabs are read back from customLinkFragment, which stores
     * them whenever a banner setter is called with needSetFragment true. The custom link tab only
     * posts a CountFlagEvent and does not touch header or banners here.
     */
    public void handleTabSelected(TabLayout.Tab tab) {
        // This local shadows the field but holds the same tab.
        DashboardTab currentTab = getTabAt(tab.getPosition());
        if (currentTab == DashboardTab.TAB_ACTIVITY) {
            setHeaderVisible(true);
            setTabLayoutVisible(true);
            // Only the activity branch forces the tab strip visible; sleep and goal leave it as it
            // is.
            setUpdateAppBannerVisible(customLinkFragment.isUpdateAppBannerVisible() ? View.VISIBLE : View.GONE, true);
            setRateUsBannerVisible(customLinkFragment.isRateUsBannerVisible() ? View.VISIBLE : View.GONE, true);
            onActivityTabSelected();
        } else if (currentTab == DashboardTab.TAB_SLEEP) {
            setHeaderVisible(true);
            setUpdateAppBannerVisible(customLinkFragment.isUpdateAppBannerVisible() ? View.VISIBLE : View.GONE, true);
            setRateUsBannerVisible(customLinkFragment.isRateUsBannerVisible() ? View.VISIBLE : View.GONE, true);
            onSleepTabSelected();
        } else if (currentTab == DashboardTab.TAB_GOAL) {
            setHeaderVisible(true);
            setUpdateAppBannerVisible(customLinkFragment.isUpdateAppBannerVisible() ? View.VISIBLE : View.GONE, true);
            setRateUsBannerVisible(customLinkFragment.isRateUsBannerVisible() ? View.VISIBLE : View.GONE, true);
            onGoalTabSelected();
        } else if (currentTab == DashboardTab.TAB_CUSTOM_LINK) {
            // The custom link tab posts a CountFlagEvent for its selected link and runs its hook;
            // the header and banners are not changed here.
            PortfolioApp.getInstance().post(new CountFlagEvent(customLinkFragment.getSelectedId(), true));
            onCustomLinkTabSelected();
        }

        // Reapplies the battery banner on data tabs when it was on before the switch.
        if (currentTab != DashboardTab.TAB_CUSTOM_LINK && batteryBannerShown) {
            setBatteryBannerVisible(true);
        }

        // Needed because onTabSelected does not call the base listener, which would otherwise move
        // the pager.
        viewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Replays a celebration that checkStepGoal marked pending under key 200; today's stored step
     * total is passed as the steps argument, so the positive-value check uses stored data.
     */
    public void onActivityTabSelected() {
        if (DimensionUtils.hasPendingCelebration(200)) {
            Date date = DateUtils2.getStartOfDay(Calendar.getInstance().getTime());
            double stepGoal = FitnessHelper.getInstance().getStepsForDate(date, true);
            checkStepGoal(stepGoal);
        }
        setBatteryBannerVisible(true);
    }

    /**
     * Relies on the tab layout's first child being the LinearLayout strip of tab views. Disabled
     * when a celebration starts and enabled again by setDrawerLockModeOpen when it ends.
     */
    public final void setTabsClickable(boolean isClickable) {
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        tabStrip.setEnabled(isClickable);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setClickable(isClickable);
        }
    }

    public void onSleepTabSelected() {
        setBatteryBannerVisible(true);
    }

    public void onGoalTabSelected() {
        setBatteryBannerVisible(true);
    }

    /**
     * With every page kept alive, selecting the page does not call the fragment's onResume again,
     * so it is called here once the fragment has a view and reports ready; the battery banner is
     * hidden for this tab.
     */
    public void onCustomLinkTabSelected() {
        if (customLinkFragment != null && customLinkFragment.getView() != null) {
            if (customLinkFragment.isFragmentReady()) {
                customLinkFragment.onResume();
            }
        }
        setBatteryBannerVisible(false);
    }

    public void setHeaderVisible(boolean headerVisible) {
        if (headerVisible) rlHeader.setVisibility(View.VISIBLE);
        else rlHeader.setVisibility(View.GONE);
    }

    public void setTabLayoutVisible(boolean visible) {
        if (visible) tabLayout.setVisibility(View.VISIBLE);
        else tabLayout.setVisibility(View.GONE);
    }

    public void setStatusBarVisible(boolean b) {
        if (b) statusBarView.setVisibility(View.VISIBLE);
        else statusBarView.setVisibility(View.GONE);
    }

    /**
     * Celebrations call this with true when they start and false when they end, so the spacer
     * follows the status bar.
     */
    @Override
    public void onStatusBarVisibilityChanged(boolean visible) {
        super.onStatusBarVisibilityChanged(visible);
        setStatusBarVisible(visible);
    }

    public DashboardTab getCurrentTab() {
        return currentTab;
    }

    /**
     * 192 and 191 return the same view, so in the celebration methods making one invisible and the
     * other visible acts on one circle and the last call wins; every other type gets the goal
     * tracking circle.
     */
    public ProcessCircle getProgressCircle(int fragmentType) {
        if (fragmentType == 192 || fragmentType == 191)
            return circleGoal;
        return circleGoalTracking;
    }

    public CustomLinkFragment getCustomLinkFragment() {
        return customLinkFragment;
    }

    /**
     * Any out-of-range index, including -1 when no tab is selected, yields TAB_UNKNOWN, so callers
     * never get null.
     */
    public DashboardTab getTabAt(int index) {
        if (index >= 0 && index < tabs.size()) {
            return tabs.get(index);
        } else {
            return DashboardTab.TAB_UNKNOWN;
        }
    }

    /**
     * Returns -1 for a tab not in the list; ViewPager treats a negative page as page 0.
     */
    public int indexOfTab(DashboardTab tab) {
        return tabs.indexOf(tab);
    }

    /**
     * Inflates one tab item without a parent and sets its localized title.
     */
    public View createTabView(int titleResId) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_dashboard_tab_item, null);
        Localization.setTextFromResource((TextView) view.findViewById(R.id.tab_title), titleResId);
        return view;
    }

    /**
     * On each return to the foreground: reattach tab handling, restore the page, register
     * receivers, schedule checks, sync backend data, handle the token, refresh the header, and
     * start a device sync when the last success is old.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reinstalls the tab listener before the page is restored below.
        setupTabLayout();
        if (currentTab == DashboardTab.TAB_UNKNOWN) {
            selectInitialTab();
        } else
            viewPager.setCurrentItem(indexOfTab(currentTab));

        // Registered here and removed in onPause, so these broadcasts reach the dashboard only
        // while it is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(syncRequestReceiver, new IntentFilter("action.sync"));
        LocalBroadcastManager.getInstance(this).registerReceiver(goalReachedReceiver, new IntentFilter("action.goal.reached"));
        LocalBroadcastManager.getInstance(this).registerReceiver(stepsSyncedReceiver, new IntentFilter("action.upload.synced.sampeRaw.finished"));
        // Upgrade bookkeeping runs 60 seconds later on a new Handler; nothing cancels it in
        // onPause.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkUpgradeOnLaunch(BaseDashboardActivity.this);
            }
        }, 60 * 1000L);

        checkLatestAppVersion();

        showWhatsNewIfNeeded();

        MFLogger.d(TAG, "Inside " + TAG + ".onResume - wasApplicationInBackground=" + PortfolioApp.wasApplicationInBackground);
        // Coming back from background runs the full backend sync; otherwise only the throttled
        // device reload runs.
        syncBackendData(PortfolioApp.wasApplicationInBackground);

        MFUser user = MFProfile.getInstance().getCurrentUser();
        // A user whose token exchange is not yet marked complete gets it marked and no refresh
        // this time; with no user, or with the exchange already complete, the token is refreshed.
        if (user != null && !AppPrefs.isExchangeTokenComplete(this, user)) {
            AppPrefs.setExchangeTokenComplete(PortfolioApp.getInstance(), user, true);
        } else {
            TokenManager.getInstance().refreshToken();
        }

        updateUserInfo();

        // Default -1 means no recorded success, which the check below treats as due.
        long lastSyncTime = AppPreferences.getInstance().getLong("lastSyncTimeSuccess", -1L);
        long timeDifference = System.currentTimeMillis() - lastSyncTime;
        // The time difference is shown in whole minutes, for example 330,000 ms gives 5.
        MFLogger.i(TAG, "Last sync " + timeDifference / 60L / 1000L + " minute(s) ago, lastSyncTime=" + lastSyncTime);
        // sync when the last sync is at least 5 minutes old or never happened
        if (timeDifference >= 5 * 60 * 1000L || lastSyncTime == -1) {
            // With Bluetooth off the error screen opens only after a return from background, login
            // or splash; a sync that is due is then skipped.
            if (!BluetoothUtils2.isBluetoothEnabled()) {
                if (PortfolioApp.wasApplicationInBackground || startFromLogin || startFromSplash) {
                    ErrorOnboardingActivity.start(this, ErrorOnboardingActivity.Error.ERROR_BLUETOOTH_CLOSED);
                }
            } else {
                // Two attempts: startSync2 runs now with the app's force flag and retry count, and
                // requestSync runs 5 seconds later with force false and 0 retries, doing nothing
                // if a syncing event has set SYNCING by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestSync(BaseDashboardActivity.this, false, 0);
                    }
                }, 5 * 1000L);
                startSync2(PortfolioApp.getInstance().shouldForceSync(), PortfolioApp.getInstance().getSyncRetryCount());
            }
        }
        // Cleared here so isInstanceStateSaved reports false while resumed.
        instanceStateSaved = false;
        updateHeaderForCurrentTab();
    }

    /**
     * The custom link tab re-posts its CountFlagEvent; other tabs show the header and the tab
     * strip.
     */
    public final void updateHeaderForCurrentTab() {
        if (currentTab == DashboardTab.TAB_CUSTOM_LINK) {
            PortfolioApp.getInstance().post(new CountFlagEvent(customLinkFragment.getSelectedId(), true));
        } else {
            setHeaderVisible(true);
            setTabLayoutVisible(true);
        }
    }

    /**
     * Static entry point used by stepsSyncedReceiver.
     */
    public static void notifyStepsUpdated(BaseDashboardActivity activity, double steps) {
        activity.checkStepGoal(steps);
    }

    public final void checkStepGoal(double steps) {
        Date today = DateUtils2.getStartOfDay(Calendar.getInstance().getTime());
        // Example: goal 10,000, stored total 10,250, broadcast steps 300, no record for today's
        // key and today after the last celebration: with activity as the last tab it celebrates
        // and records today, otherwise it sets pending. A stored total of 9,800 does nothing.
        double stepsForDate = FitnessHelper.getInstance().getStepsForDate(today, true);
        // Celebrations are recorded per day key under type 200.
        boolean hasCelebrated = DimensionUtils.wasCelebratedOn(200, DateUtils2.toDateKey(today));
        // Celebrates at most once a day. It needs a positive value, today's steps at or above the day's goal,
        // no celebration recorded under today's key, and today after the last celebration date. If
        // activity was not the last tab, the celebration is marked pending and
        // onActivityTabSelected replays it.
        if (steps > 0 && stepsForDate > 0 && stepsForDate >= FitnessHelper.getInstance().getStepGoal(today) && !hasCelebrated && today.after(PortfolioApp.getInstance().getLastCelebrationDate())) {
            if (PortfolioApp.getInstance().getLastDashboardTab() == DashboardTab.TAB_ACTIVITY) {
                GoalCelebrationHelper.show((Context) this);
                DimensionUtils.setCelebratedOn(200, DateUtils2.toDateKey(new Date()));
                DimensionUtils.setCelebrationPending(200, false);
            } else {
                DimensionUtils.setCelebrationPending(200, true);
            }
        }
    }

    /**
     * Between 05:00 and 11:59 (HOUR_OF_DAY 5 to 11) it reads today's sleep in the background: 90
     * minutes gives 1.5 hours and the sleep tab; 45 gives 0.75 and the activity tab. At other
     * hours it picks activity at once; both paths end with onTabInitialized.
     */
    public final void selectInitialTab() {
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (5 <= currentHour && currentHour <= 11) {
            new AsyncTask<Void, Void, MFSleepDay>() {
                @Override
                public MFSleepDay doInBackground(Void... params) {
                    return SleepHelper.getInstance().getSleepDay(Calendar.getInstance().getTime());
                }

                @Override
                public void onPostExecute(MFSleepDay mfSleepDay) {
                    super.onPostExecute(mfSleepDay);
                    if (mfSleepDay != null) {
                        if (mfSleepDay.getSleepMinutes() / 60f >= 1) {
                            viewPager.setCurrentItem(indexOfTab(DashboardTab.TAB_SLEEP));
                            currentTab = DashboardTab.TAB_SLEEP;
                        } else {
                            viewPager.setCurrentItem(indexOfTab(DashboardTab.TAB_ACTIVITY));
                            currentTab = DashboardTab.TAB_ACTIVITY;
                        }
                    } else {
                        viewPager.setCurrentItem(indexOfTab(DashboardTab.TAB_ACTIVITY));
                        currentTab = DashboardTab.TAB_ACTIVITY;
                    }
                    // The choice is published only after the background read, so PortfolioApp
                    // keeps the earlier tab until then.
                    PortfolioApp.getInstance().setCurrentTab(currentTab);
                    onTabInitialized();
                }
            }.execute();
        } else {
            viewPager.setCurrentItem(indexOfTab(DashboardTab.TAB_ACTIVITY));
            currentTab = DashboardTab.TAB_ACTIVITY;
            PortfolioApp.getInstance().setCurrentTab(currentTab);
            onTabInitialized();
        }
    }

    public void showWhatsNewIfNeeded() {
        String previousVersionName = AppPrefs.getLastAppVersionName(BaseDashboardActivity.this);
        MFLogger.d(TAG, "Inside " + TAG + ".showWhatsNewIfNeeded - previousVersionName=" + previousVersionName + ", currentVersionName=1.17.2");
        // Shown only when the saved version compares lower than 1.17.2 and the flag is not yet
        // set.
        if (DimensionUtils.compareVersion(previousVersionName, "1.17.2") < 0 && !AppPrefs.isWhatsNewShowed(this)) {
            MFLogger.d(TAG, "showWhatsNewIfNeeded - previousVer less than currentVer and has not shown what's new");
            // Version and flag are stored before the screen starts, so it shows once per upgrade.
            AppPrefs.setLastAppVersionName(this, "1.17.2");
            AppPrefs.setWhatsNewShowed(this, true);
            BaseWhatsNewActivity.start(this, previousVersionName);
            // The rate banner may be shown alongside, depending on the previous version.
            if (VersionHelper.shouldShowRateBanner(previousVersionName)) {
                setRateUsBannerVisible(View.VISIBLE, true);
            }
        } else if (!AppPrefs.isLastAppVersionNameSaved(this)) {
            MFLogger.d(TAG, "showWhatsNewIfNeeded - isLastAppVersionNameSaved false");
            AppPrefs.setLastAppVersionName(this, "1.17.2");
            AppPrefs.setWhatsNewShowed(this, true);
        }
    }

    public final void checkLatestAppVersion() {
        MFLogger.d(TAG, "Inside " + TAG + ".checkLastestAppVersionInGooglePlay()");
        String ignoredAppVersionName = AppPrefs.getIgnoredAppVersionInPlayStore(PortfolioApp.getInstance());
        String lastestAppVersionNameGotFromGooglePlay = AppPrefs.getLatestAppVersionNameInPlayStore(PortfolioApp.getInstance());
        // The tag is set from the stored store version on every resume, so the banner buttons
        // ignore the version the banner refers to.
        llCloseBannerUpdateApp.setTag(lastestAppVersionNameGotFromGooglePlay);
        boolean isLastestVersionGotFromGooglePlayIgnored = !TextUtils.isEmpty(lastestAppVersionNameGotFromGooglePlay) && !TextUtils.isEmpty(ignoredAppVersionName) && DimensionUtils.compareVersion(ignoredAppVersionName, lastestAppVersionNameGotFromGooglePlay) == 0;
        MFLogger.d(TAG, "Inside " + TAG + ".checkLastestAppVersionInGooglePlay() - currentVersionName: 1.17.2, ignoredAppVersionName: " + ignoredAppVersionName + ", lastestAppVersionNameGotFromGooglePlay: " + lastestAppVersionNameGotFromGooglePlay + ", isLastestVersionGotFromGooglePlayIgnored: " + isLastestVersionGotFromGooglePlayIgnored);
        // Uses the stored value; when it differs from the current version and is not ignored the
        // banner shows with no network call.
        if (DimensionUtils.compareVersion(lastestAppVersionNameGotFromGooglePlay, "1.17.2") != 0 && !isLastestVersionGotFromGooglePlayIgnored) {
            setUpdateAppBannerVisible(View.VISIBLE, true);
        } else {
            // Otherwise a request is made at most once a day after the last successful check.
            // Example: checked yesterday at 09:00 gives a limit of 09:00 today; at 08:59 it
            // returns, and from 09:00 it sends.
            Date checkedNewAppAvailableInPlayStoreDate = AppPrefs.getCheckedNewAppAvailableDate(PortfolioApp.getInstance());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(checkedNewAppAvailableInPlayStoreDate);
            calendar.add(Calendar.DATE, 1);
            MFLogger.d(TAG, "Inside " + TAG + ".checkLastestAppVersionInGooglePlay() - checkedNewAppAvailableInPlayStoreDate + 1 day: " + calendar.getTime());
            if (new Date().before(calendar.getTime())) {
                return;
            }
            MFGetLastestAppVersionRequest getLastestAppVersionInGooglePlayRequest = new MFGetLastestAppVersionRequest(this);
            // LatestVersionCallback handles the answer, with 1.17.2 passed as the current version.
            MFNetwork.getInstance(this).execute(getLastestAppVersionInGooglePlayRequest, new LatestVersionCallback(new WeakReference<>(this), ignoredAppVersionName, "1.17.2", lastestAppVersionNameGotFromGooglePlay));
        }
    }


    /**
     * Both branches store data version 7; the first run also clears the fresh-install flag. The
     * previous value is read only for the log.
     */
    public final void checkUserUpgradedApp() {
        int lastestDataVersionSaved = AppComponent.getInstance().getPreferenceComponent().getSharedPreferenceInt(PortfolioApp.getInstance(), "KEY_USER_LAST_DATA_VERSION", -1);
        boolean isFreshInstall = AppComponent.getInstance().getPreferenceComponent().getSharedPreferenceBoolean(PortfolioApp.getInstance(), "key_is_fresh_install", true);
        int dataVersion = 7;
        MFLogger.d(TAG, "Inside " + TAG + ".checkUserUpgradedApp - previousVersionCode=" + lastestDataVersionSaved + ", currentVersion=" + dataVersion + ", freshInstall=" + isFreshInstall);
        if (!isFreshInstall) {
            AppComponent.getInstance().getPreferenceComponent().setSharedPreferenceInt(PortfolioApp.getInstance(), "KEY_USER_LAST_DATA_VERSION", dataVersion);
        } else {
            AppComponent.getInstance().getPreferenceComponent().setSharedPreferenceBoolean(PortfolioApp.getInstance(), "key_is_fresh_install", false);

            AppComponent.getInstance().getPreferenceComponent().setSharedPreferenceInt(PortfolioApp.getInstance(), "KEY_USER_LAST_DATA_VERSION", dataVersion);
        }
    }


    /**
     * Static wrapper called by the delayed runnable in onResume.
     */
    public static void checkUpgradeOnLaunch(BaseDashboardActivity activity) {
        activity.checkUserUpgradedApp();
    }

    public void setSyncFailedBannerVisible(boolean isVisible) {
        rlSyncFailedBanner.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * With needSetFragment true the state is also stored in customLinkFragment for later tab
     * switches.
     */
    public void setRateUsBannerVisible(int visible, boolean needSetFragment) {
        if (customLinkFragment != null && needSetFragment) {
            customLinkFragment.setRateUsBannerVisible(visible == View.VISIBLE);
        }
        // A visible update banner blocks showing this one, while hiding always applies; isShown is
        // true only when the view and all its ancestors are visible.
        if (!(rlBannerUpdateApp.isShown() && visible == View.VISIBLE)) {
            rlBannerRateUs.setVisibility(visible);
        }
        // On the custom link tab with a link other than 1993 the banner is forced hidden, even if
        // the fragment was just told it is visible.
        if (customLinkFragment.getSelectedId() != 1993 && currentTab == DashboardTab.TAB_CUSTOM_LINK) {
            rlBannerRateUs.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the rate banner, this one shows regardless of the other banner; the same custom link
     * rule hides it afterwards.
     */
    public void setUpdateAppBannerVisible(int visible, boolean needSetFragment) {
        if (customLinkFragment != null && needSetFragment) {
            customLinkFragment.setUpdateAppBannerVisible(visible == View.VISIBLE);
        }
        rlBannerUpdateApp.setVisibility(visible);
        if (customLinkFragment.getSelectedId() != 1993 && currentTab == DashboardTab.TAB_CUSTOM_LINK) {
            rlBannerUpdateApp.setVisibility(View.GONE);
        }
    }

    public void setBatteryBannerVisible(boolean isVisible) {
        // Visible only when requested, replacement is needed and the tab is not custom link; every
        // other case hides it.
        if (currentTab == DashboardTab.TAB_CUSTOM_LINK || !batteryReplaceNeeded || (!isVisible)) {
            layoutBatteryContainer.setVisibility(View.GONE);
            batteryBannerShown = false;
        } else {
            layoutBatteryContainer.setVisibility(View.VISIBLE);
            batteryBannerShown = true;
        }
    }

    /**
     * With shouldSync true it starts fitness, sleep and goal tracking downloads and uploads for
     * today plus full-history jobs, then reloads devices if stale; with false it only reloads
     * devices, and at most every 10 minutes.
     */
    public final void syncBackendData(boolean shouldSync) {
        if (shouldSync) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // Goal tracking downloads from the stored update time; with none stored the default is
            // now.
            long timeUpdate = AppPreferences.getInstance().getLong("key_goal_tracking_updated_time", currentTime);
            Date currentDate = Calendar.getInstance().getTime();

            BackendFitnessService.downloadFrom(this, DateUtils2.getStartOfDay(currentDate));
            BackendFitnessService.uploadFrom(this, DateUtils2.getEndOfDay(currentDate));
            BackendFitnessService.uploadAll(this);
            // Sync flow for sleep
            UploadSleepSessionIntentService.startUploadFrom(this, DateUtils2.getStartOfDay(currentDate));
            Bundle sleepDays = new Bundle();
            // The sleep-day download covers today's key through the key of today's end.
            sleepDays.putString("startDate", DateUtils2.toDateKey(currentDate));
            sleepDays.putString("endDate", DateUtils2.toDateKey(DateUtils2.getEndOfDay(currentDate)));
            UploadSleepDayIntentService.startDownload(this, sleepDays);
            UploadSleepSessionIntentService.startUpload(this);
            BackendGoalTrackingService.downloadGoalTracking(this, DateUtils2.getDateFromMillis(timeUpdate));
            BackendFitnessService.downloadAll(this);
            BackendFitnessService.scheduleDownload(this);
            UploadSleepDayIntentService.startMissingDownload(this);

            UploadSleepSessionIntentService.startUploadAll(this);
            BackendGoalTrackingService.uploadGoalTracking(this);

            // The device reload still passes through the 5-minute check in
            // requestLoadDevicesIfStale.
            requestLoadDevicesIfStale();
        } else {
            long lastLoadTime = LoadDeviceManager.getInstance(PortfolioApp.getInstance()).getLastLoadTime();
            long now = Calendar.getInstance().getTimeInMillis();
            // Example: last load 8 minutes ago does nothing; 12 minutes ago calls the reload and
            // records now, even if the inner 5-minute check skips loading.
            if (now - lastLoadTime > 10 * 60 * 1000L) {
                requestLoadDevicesIfStale();
                LoadDeviceManager.getInstance(PortfolioApp.getInstance()).setLastLoadTime(now);
            }
        }
    }

    public void onClickDebug(final View v) {
    }

    /**
     * Setting SYNCING makes startSync2 ignore further requests until success, a fix-it tap or the
     * hide runnable resets it.
     */
    public void onSyncing() {
        syncState = SyncState.SYNCING;
        Intent intent = new Intent();
        intent.setAction("action.sync.state");
        intent.putExtra("SYNC_STATUS", SyncState.SYNCING);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Stores NORMAL but broadcasts SYNCING_SUCCESS; resetting the tap count makes the next failure
     * label read retry.
     */
    public void onSyncSucceeded() {
        syncState = SyncState.NORMAL;
        syncFailCount = 0;
        Intent intent = new Intent();
        intent.setAction("action.sync.state");
        intent.putExtra("SYNC_STATUS", SyncState.SYNCING_SUCCESS);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public void onSyncFailed() {
        // The label reads fix-it once the user has tapped at least once since the last reset,
        // otherwise retry.
        if (syncFailCount >= 1) {
            btFixIt.setText(Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.sync_failed_fix_it));
        } else {
            btFixIt.setText(Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.sync_failed_retry));
        }

        // While the rate banner is on screen, both banners are reapplied from the states stored in
        // customLinkFragment.
        if (this.rlBannerRateUs.isShown()) {
            setUpdateAppBannerVisible(customLinkFragment.isUpdateAppBannerVisible() ? View.VISIBLE : View.GONE, true);
            setRateUsBannerVisible(customLinkFragment.isRateUsBannerVisible() ? View.VISIBLE : View.GONE, true);
        }

        // Resets the success count, so the rate banner needs three new successes after any
        // failure.
        AppPrefs.resetSyncSuccessCount(PortfolioApp.getInstance());
        Intent intent = new Intent();
        intent.setAction("action.sync.state");
        intent.putExtra("SYNC_STATUS", SyncState.SYNCING_FAILED);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // Shown on data tabs, and on the custom link tab only while link 1993 is selected.
        if (currentTab == DashboardTab.TAB_CUSTOM_LINK && customLinkFragment.getSelectedId() == 1993 ||
                currentTab != DashboardTab.TAB_CUSTOM_LINK) {
            rlSyncFailedBanner.setVisibility(View.VISIBLE);
        }
        // Removing before posting restarts the four-second timer on repeated failures instead of
        // stacking hide calls.
        handler.removeCallbacks(syncFailedHideRunnable);
        handler.postDelayed(syncFailedHideRunnable, 4000L);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the three registrations made in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncRequestReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(goalReachedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stepsSyncedReceiver);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes with the same observer instance the constructor stored, and drops the
        // profile callback before the base teardown.
        PolicyAndTermsBox.getInstance().unSubscribe(policyObserver);
        MFProfile.getInstance().unregisterProfileChangeCallback(this);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        // The literal matches NAVIGATION_BAR_STATUS, which onCreate reads; the flag is set after
        // the base call has saved.
        outstate.putBoolean("NAVIGATION_BAR_STATUS", navigationBarShown);
        super.onSaveInstanceState(outstate);
        instanceStateSaved = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens profile settings through the drawer transition and runs the closed hook; unlike the
     * devices entry, no overlay is shown.
     */
    public void onHeaderContainerClick(View view) {
        TransitionHelper.startActivity(this, SettingProfileActivity.class, drawerLayout, drawerTransitionListener);
        onNavDrawerClosed();
    }


    /**
     * Profile and devices are always listed, and the device family can add up to four more
     * entries. With the custom link feature off, a link entry appears only when a device serial is
     * present; with it on, a settings entry takes its place.
     */
    public void updateNavigationItems() {
        // The serial may be empty; the family is taken from it, and families other than the two
        // handled below add no entries.
        String serial = PortfolioApp.getInstance().getActiveDeviceSerial();
        List<CustomListItemModel> navItems = new ArrayList<>();

        MFDeviceFamily deviceFamily = DeviceIdentityUtils.getDeviceFamily(serial);

        String userProfileLabel = Localization.getStringFromResource(this, R.string.user_login);
        String SettingsLabel = Localization.getStringFromResource(this, R.string.my_devices);
        navItems.add(new CustomListItemModel(
                userProfileLabel, "", "", CustomListItemModel.FeatureNavigation.USER_PROFILE
        ));
        navItems.add(new CustomListItemModel(
                SettingsLabel, "", "", CustomListItemModel.FeatureNavigation.MY_DEVICES
        ));
        switch (deviceFamily) {
            case DEVICE_FAMILY_SAM:
                String notificationLabel = Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.notifications);
                String alarmLabel = Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.alarms);
                String secondTimezoneLabel = Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.timezones);
                String countdownLabel = Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.countdown);

                navItems.add(new CustomListItemModel(
                        notificationLabel, "", "", CustomListItemModel.FeatureNavigation.NOTIFICATIONS
                ));
                navItems.add(new CustomListItemModel(
                        alarmLabel, "", "", CustomListItemModel.FeatureNavigation.ALARM
                ));
                navItems.add(new CustomListItemModel(
                        secondTimezoneLabel, "", "", CustomListItemModel.FeatureNavigation.SECOND_TIMEZONE
                ));
                navItems.add(new CustomListItemModel(
                        countdownLabel, "", "", CustomListItemModel.FeatureNavigation.COUNTDOWN
                ));
                break;
            case DEVICE_FAMILY_SAM_SLIM:
                notificationLabel = Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.notifications);
                secondTimezoneLabel = Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.timezones);
                navItems.add(new CustomListItemModel(
                        notificationLabel, "", "", CustomListItemModel.FeatureNavigation.NOTIFICATIONS
                ));
                navItems.add(new CustomListItemModel(
                        secondTimezoneLabel, "", "", CustomListItemModel.FeatureNavigation.SECOND_TIMEZONE
                ));
                break;
        }
        if (!FossilBrand.isSupportedCustomLinkFeature()) {
            if (!TextUtils.isEmpty(serial)) {
                // The link label formats the localized pattern with the brand_name string.
                String name = String.format(Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.link), getString(R.string.brand_name));
                navItems.add(new CustomListItemModel(
                        name, "", "", CustomListItemModel.FeatureNavigation.LINK
                ));
            }
        } else {
            String settingLabel = Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.settings);
            navItems.add(new CustomListItemModel(
                    settingLabel, "", "", CustomListItemModel.FeatureNavigation.SETTINGS
            ));
        }

        // The loading flag is set before the new list is handed over.
        navAdapter.setLoading(true);
        navAdapter.setItems(navItems);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to each attached fragment; null slots in the fragment list are
        // skipped.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Subscribe
    public void onDeviceSyncedFailed(DeviceSyncFailedEvent event) {
        // Any device's failure shows the failure UI, whichever serial failed.
        MFLogger.i(TAG, "Failed to sync with " + event.getSerial());
        onSyncFailed();
    }

    @Subscribe
    public void onDeviceSyncedSucceeded(DeviceSyncSucceededEvent event) {
        MFLogger.i(TAG, "Finished syncing with " + event.getSerial());
        MFDeviceFamily deviceFamily = DeviceIdentityUtils.getDeviceFamily(event.getSerial());
        // First computed from isBatteryInSuitableRange, which is also told whether this was the
        // first sync.
        batteryReplaceNeeded = !isBatteryInSuitableRange(event.getSerial(), event.isFirstSync());
        // The firstSync hook runs on a first sync, except for DEVICE_FAMILY_RMM with a low
        // battery.
        if (!(deviceFamily == MFDeviceFamily.DEVICE_FAMILY_RMM && batteryReplaceNeeded && event.isFirstSync()) && event.isFirstSync())
            firstSync(event.getSerial());

        // DEVICE_FAMILY_RMM never keeps the flag, so that family shows no battery banner or
        // battery menu entry.
        batteryReplaceNeeded = batteryReplaceNeeded && deviceFamily != MFDeviceFamily.DEVICE_FAMILY_RMM;
        if (!batteryReplaceNeeded) setBatteryBannerVisible(false);
        else setBatteryBannerVisible(true);
        onSyncSucceeded();
        handleSyncCompleted(event.getSerial());
        // The rate banner needs at least 3 recorded successes, at least 3 days from
        // getDaysBetween, and no rated flag; for example 4 successes on day 5 shows it.
        if (AppPrefs.getNumberOfTimeSyncSuccess(this) >= 3) {
            int numberOfDateInstalled = DateUtils2.getDaysBetween(new Date(), PortfolioApp.getInstance().getInstallDate());
            if (numberOfDateInstalled >= 3 && !AppPrefs.getUserBoolean(this, "IS_USER_RATED", false)) {
                setRateUsBannerVisible(View.VISIBLE, true);
            }
        }
    }

    @Subscribe
    public void onDeviceSyncing(DeviceSyncingEvent event) {
        MFLogger.i(TAG, "Syncing with " + event.getSerial());
        // Puts syncState into SYNCING and broadcasts it.
        onSyncing();
    }

    @Override
    @Subscribe
    public void onDeviceConnectionStateChanged(DeviceConnectionStateChangedEvent event) {
        // Refreshes the drawer's device view and list when any connection state changes.
        refreshDevices();
    }

    @Override
    public void onDownloadComplete() {
        // Only logs; no state changes on download completion.
        MFLogger.d(TAG, "Inside " + TAG + ".onDownloadComplete");
    }

    /**
     * Without Bluetooth it goes straight to the failure UI; while SYNCING it does nothing;
     * otherwise it asks PortfolioApp to start a sync.
     */
    public final void startSync2(boolean force, int retries) {
        Log.d(TAG, "startSync() called with: BluetoothUtils.isBluetoothEnable() = [" + BluetoothUtils2.isBluetoothEnabled() + "]");
        if (!BluetoothUtils2.isBluetoothEnabled()) {
            onSyncFailed();
        } else {
            MFLogger.d(TAG, "Inside " + TAG + ".startSync - currentState=" + syncState);
            if (syncState == SyncState.SYNCING) {
                return;
            }
            PortfolioApp.getInstance().startSync(force, retries);
        }
    }

    /**
     * Static wrapper used by the receivers and the delayed call in onResume.
     */
    public static void requestSync(final BaseDashboardActivity activity, boolean force, int retries) {
        activity.startSync2(force, retries);
    }

    /**
     * Chained celebration: fade the normal view out for 1 s, animate the circle and counter, fade
     * the title in, hold 1 s, fade the title out over 600 ms, wait 400 ms, fade the container out
     * over 400 ms, then restore the screen and re-enable tabs.
     */
    public void showActivityGoalReached(final int activeMinutes, int updateDuration) {
        // 191 and 192 are the same circle, so the visible call for 192 must come after the
        // invisible one.
        getProgressCircle(191).setVisibility(View.INVISIBLE);
        getProgressCircle(193).setVisibility(View.INVISIBLE);
        getProgressCircle(192).setVisibility(View.VISIBLE);
        tvGoalReachedTitle.setVisibility(View.INVISIBLE);
        tvGoalReachedTitle.setTextColor(getResources().getColor(R.color.fitness_day_progress_done_color));
        Localization.setTextFromResource(tvGoalReachedTitle, R.string.goal_reached);

        if (PortfolioApp.getInstance().getCurrentBrand() == FossilBrand.PORTFOLIO) {
            tvActivityCounts.setTextColor(getResources().getColor(R.color.heroNumber));
        } else {
            tvActivityCounts.setTextColor(getResources().getColor(R.color.fitness_day_progress_done_color));
        }
        // The counter starts at 0; "%,d" adds grouping separators for the default locale.
        tvActivityCounts.setText(String.format("%,d", 0));

        setProgressColors(192);
        getProgressCircle(192).setPercent(0);
        getProgressCircle(192).invalidate();

        final AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(1000L);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onStatusBarVisibilityChanged(true);
                rlNotGoalContainer.setVisibility(View.GONE);
                rlGoalReachedContainer.setVisibility(View.VISIBLE);
                tvGoalReachedTitle.setVisibility(View.INVISIBLE);

                // Example: goal 10,000 and 25,000 steps gives a ratio of 2.5, so the animation
                // runs round(10,000 × 4000 / 25,000) = 1600 ms instead of 4000.
                final int goal = FitnessHelper.getInstance().getStepGoal();
                final ProgressAnimator progressAnimator = new ProgressAnimator(getProgressCircle(192), 100);
                float duration = calculateScaledDuration(activeMinutes, goal, 4000);
                progressAnimator.setDuration((int) duration);

                // The counter runs for the animator's target value scaled by steps over goal; the
                // title delay below reuses the same figure.
                TransitionHelper.animateCounter(0, activeMinutes, tvActivityCounts, progressAnimator.getTargetValue() * activeMinutes / goal);
                // Marked so the title delay can subtract the time already spent.
                final long startTime = System.currentTimeMillis();
                progressAnimator.setListener(new ProgressAnimator.OnFinish() {
                    @Override
                    public void onFinish() {
                        // Created on the main thread, so every runnable below runs there.
                        final Handler handler = new Handler();
                        final Runnable titleRunnable = new Runnable() {
                            @Override
                            public void run() {
                                tvGoalReachedTitle.setVisibility(View.VISIBLE);
                                final AlphaAnimation visibleAnimation = new AlphaAnimation(0f, 1f);
                                visibleAnimation.setDuration(800);
                                visibleAnimation.setFillAfter(true);

                                // The title slides up from half its height while it fades in.
                                final TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, tvGoalReachedTitle.getHeight() / 2, 0);
                                translateAnimation.setDuration(300);
                                translateAnimation.setFillAfter(true);

                                AnimationSet animationSet = new AnimationSet(true);
                                animationSet.addAnimation(visibleAnimation);
                                animationSet.addAnimation(translateAnimation);
                                tvGoalReachedTitle.startAnimation(animationSet);
                                // One brand uses the done colour for the celebration; the rest use
                                // the celebrate colour.
                                if (PortfolioApp.getInstance().getCurrentBrand() == FossilBrand.SKAGEN) {
                                    getProgressCircle(192).startCelebration(getResources().getColor(R.color.fitness_day_progress_done_color));
                                } else {
                                    getProgressCircle(192).startCelebration(getResources().getColor(R.color.fitness_day_progress_celebrate_color));
                                }
                                final Runnable fadeTitleRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        AlphaAnimation fadeOutTitle = new AlphaAnimation(1f, 0f);
                                        fadeOutTitle.setDuration(600);
                                        fadeOutTitle.setFillAfter(true);
                                        tvGoalReachedTitle.startAnimation(fadeOutTitle);

                                        final Runnable notGoalRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                rlNotGoalContainer.setVisibility(View.VISIBLE);
                                                AlphaAnimation animation = new AlphaAnimation(1, 0);
                                                animation.setDuration(400);
                                                animation.setAnimationListener(new Animation.AnimationListener() {
                                                    @Override
                                                    public void onAnimationStart(Animation animation) {

                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animation animation) {
                                                        onStatusBarVisibilityChanged(false);
                                                        rlGoalReachedContainer.setVisibility(View.GONE);
                                                        // After the container fades, a week streak screen
                                                        // may open, then tabs are re-enabled.
                                                        showWeekStreakIfNeeded();
                                                        setDrawerLockModeOpen(192);
                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animation animation) {

                                                    }
                                                });
                                                rlGoalReachedContainer.startAnimation(animation);
                                            }
                                        };
                                        handler.postDelayed(notGoalRunnable, 400);
                                    }
                                };
                                handler.postDelayed(fadeTitleRunnable, 1000);
                            }
                        };

                        long current = System.currentTimeMillis();
                        // Delay is the scaled figure minus elapsed time; a negative result makes
                        // the Handler run it at once.
                        handler.postDelayed(titleRunnable, progressAnimator.getTargetValue() * activeMinutes / goal - (current - startTime));
                    }
                });
                progressAnimator.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rlGoalReachedContainer.setBackgroundColor(getResources().getColor(R.color.goalReachedBackground));
        // Both backgrounds are set before the fade so the celebration shows on the matching
        // colour.
        findViewById(R.id.rl_background).setBackgroundColor(getResources().getColor(R.color.goalReachedBackground));
        rlNotGoalContainer.startAnimation(alphaAnimation);
    }

    /**
     * Shortens runs for large overshoots: at or above twice the target it scales down. Example:
     * 20,000 of 10,000 at 4000 gives 2000; 15,000 of 10,000 keeps 4000. A zero target with a
     * positive value gives 0.
     */
    public int calculateScaledDuration(float current, float target, int duration) {
        if (current / target >= 2) {
            return Math.round(target * duration / current);
        }
        return duration;
    }

    /**
     * Ends a celebration: tab taps come back and the matching fragment's celebrating flag is set
     * true; for types other than 192 and 191 both goal flags are set.
     */
    public void setDrawerLockModeOpen(int fragmentType) {
        setTabsClickable(true);
        if (fragmentType == 192) {
            activityFragment.setCelebrating(true);
        } else if (fragmentType == 191) {
            sleepFragment.setCelebrating(true);
        } else {
            goalFragment.setGoalTrackingCelebrating(true);
            goalFragment.setGoalCelebrating(true);
        }
    }

    public void onGoalReachedEvent(int fragmentType, String date, final int activeMinutes, int maxGoal, int duration) {
        String curDate = "";
        // Goal tracking adds goalFragment's selected date to the shown-check; other types pass "".
        if (fragmentType == 193 && goalFragment != null) {
            curDate = goalFragment.getSelectedDateString();
        }
        // A celebration already recorded for this type and date is not run again.
        if (!DimensionUtils.hasShownCelebration(fragmentType, date, curDate)) {
            setTabsClickable(false);
            MFLogger.i(TAG, "Starting Goal Reached Celebration - fragmentType: " + fragmentType);
            if (fragmentType == 192) {
                activityFragment.setCelebrating(false);
                showActivityGoalReached(activeMinutes, duration);
            } else if (fragmentType == 191) {
                sleepFragment.setCelebrating(false);
                showSleepGoalReached(activeMinutes, duration);
            } else {
                goalFragment.setGoalTrackingCelebrating(false);
                showGoalTrackingReached(activeMinutes, maxGoal, duration);
            }
            // Recorded right after starting, so a repeated broadcast during the animation does not
            // restart it.
            DimensionUtils.setCelebrationShown(fragmentType, date, curDate);
        }
    }

    public void updateUserInfo() {
        MFUser currentUser = MFProfile.getInstance().getCurrentUser();

        if (currentUser != null) {

            // Example: empty first and last names join to " ", which falls back to the email.
            String userName = currentUser.getFirstName() + " " + currentUser.getLastName();
            if (userName.equals(" "))
                userName = currentUser.getEmail();
            tvUserName.setText(userName);

            final String profilePicURL = currentUser.getProfilePicture();
            // user profile
            MFLogger.d(TAG, "Activity isFinishing=" + isFinishing() + ", isDestroyed=" + isDestroyed());
            // Skipped when finishing or destroyed, since the loader uses this activity.
            if (!isFinishing() && !isDestroyed()) {
                if (!TextUtils.isEmpty(profilePicURL)) {
                    ProfilePhotoHelper.loadPicture(this, profilePicURL, imgIcon);
                } else {
                    showDefaultProfilePicture();
                }
            }
        }
    }

    /**
     * Draws the default avatar into imgIcon from colour, size, font and border resources.
     */
    public void showDefaultProfilePicture() {
        ProfilePhotoHelper.showProfilePicture(this, TypefaceHelper.getTypeface(),
                R.color.setting_picture_name_color,
                R.dimen.text_size_picture_name_default,
                R.string.settings_picture_font_name,
                R.dimen.setting_profile_picture_size_default,
                R.color.setting_picture_name_color_background, imgIcon,
                R.color.setting_picture_name_color_background_border,
                getResources().getDimension(R.dimen.setting_profile_picture_border), 0.15f);
    }

    public void onMenuToggleClicked(final View view) {
        // Ignored while the transition overlay is showing.
        if (rlBurBackground.getVisibility() == View.VISIBLE) {
            return;
        }
        toggleDrawer();
    }

    public void toggleDrawer() {
        // Flips from the drawer's real state, not from navigationBarShown.
        boolean drawerOpen = drawerLayout.isDrawerOpen(Gravity.START);
        MFLogger.d(TAG, "Inside " + TAG + ".toggleDrawer - isDrawerOpen=" + drawerOpen);
        setDrawerOpen(!drawerOpen);
    }

    public final void requestLoadDevicesIfStale() {
        long lastFetchTime = AppPrefs.getLastTimeLoadDeviceData(this);
        long now = System.currentTimeMillis();
        // Loads at most every 5 minutes, using a stored timestamp.
        if (now - lastFetchTime >= 5 * 60 * 1000L) {
            // The time is saved before loading starts, so another call within 5 minutes does not
            // load again.
            AppPrefs.setLastTimeLoadDeviceData(this, System.currentTimeMillis());
            LoadDeviceManager.getInstance(PortfolioApp.getInstance()).loadDevices();
        }
    }

    @Override
    public void onProfileChange(MFUser user) {
        // The callback may arrive off the main thread; runOnUiThread moves the view update onto
        // it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateUserInfo();
            }
        });
    }

    public void showWeekStreakIfNeeded() {
        // The 7-day streak is checked first and wins over the 3-day one; only one screen opens.
        if (FitnessHelper.getInstance().isWeekStreak(FitnessHelper.WeekStreakType.TYPE_7_DAYS_IN_ROW)) {
            BaseWeekStreakActivity.start(this, 0);
        } else if (FitnessHelper.getInstance().isWeekStreak(FitnessHelper.WeekStreakType.TYPE_3_DAYS_IN_ROW)) {
            BaseWeekStreakActivity.start(this, 1);
        }
    }

    /**
     * Same chain as the activity celebration, with sleep minutes and the sleep goal, an empty
     * counter text, no separate title fade and no week streak check at the end.
     */
    public void showSleepGoalReached(final int sleepMins, int updateDuration) {
        getProgressCircle(192).setVisibility(View.INVISIBLE);
        getProgressCircle(193).setVisibility(View.INVISIBLE);
        getProgressCircle(191).setVisibility(View.VISIBLE);
        tvGoalReachedTitle.setVisibility(View.INVISIBLE);
        Localization.setTextFromResource(tvGoalReachedTitle, R.string.sleep_goal_reached);
        FossilBrand fossilBrand = PortfolioApp.getInstance().getCurrentBrand();
        // Two brand values use white text; the others use the sleep done colour.
        if (fossilBrand == FossilBrand.PORTFOLIO || fossilBrand == FossilBrand.RELIC) {
            tvGoalReachedTitle.setTextColor(getResources().getColor(R.color.white));
            tvActivityCounts.setTextColor(getResources().getColor(R.color.white));
        } else {
            tvGoalReachedTitle.setTextColor(getResources().getColor(R.color.sleep_day_progress_done_color));
            tvActivityCounts.setTextColor(getResources().getColor(R.color.sleep_day_progress_done_color));
        }

        tvActivityCounts.setText("");
        setProgressColors(191);
        getProgressCircle(191).setPercent(0);
        getProgressCircle(191).invalidate();

        final AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onStatusBarVisibilityChanged(true);
                rlNotGoalContainer.setVisibility(View.GONE);
                rlGoalReachedContainer.setVisibility(View.VISIBLE);
                tvGoalReachedTitle.setVisibility(View.INVISIBLE);
                // The transition overlay is also hidden for this celebration.
                rlBurBackground.setVisibility(View.GONE);

                final int goal = SleepHelper.getInstance().getSleepGoal();
                final ProgressAnimator progressAnimator = new ProgressAnimator(getProgressCircle(191), 100);
                // Example: goal 480 and 960 minutes gives ratio 2, so round(480 × 4000 / 960) =
                // 2000 ms.
                float duration = calculateScaledDuration(sleepMins, goal, 4000);
                progressAnimator.setDuration((int) duration);

                TransitionHelper.animateCounter(0, sleepMins, tvActivityCounts, progressAnimator.getTargetValue() * sleepMins / goal, 0.25f, true);
                final long startTime = System.currentTimeMillis();
                progressAnimator.setListener(new ProgressAnimator.OnFinish() {
                    @Override
                    public void onFinish() {
                        final Handler handler = new Handler();
                        final Runnable titleRunnable = new Runnable() {
                            @Override
                            public void run() {
                                tvGoalReachedTitle.setVisibility(View.VISIBLE);
                                final AlphaAnimation visibleAnimation = new AlphaAnimation(0f, 1f);
                                visibleAnimation.setDuration(800);
                                visibleAnimation.setFillAfter(true);

                                final TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, tvGoalReachedTitle.getHeight() / 2, 0);
                                translateAnimation.setDuration(300);
                                translateAnimation.setFillAfter(true);

                                AnimationSet animationSet = new AnimationSet(true);
                                animationSet.addAnimation(visibleAnimation);
                                animationSet.addAnimation(translateAnimation);
                                tvGoalReachedTitle.startAnimation(animationSet);

                                if (PortfolioApp.getInstance().getCurrentBrand() == FossilBrand.SKAGEN) {
                                    getProgressCircle(191).startCelebration(getResources().getColor(R.color.sleep_day_progress_done_color));
                                } else {
                                    getProgressCircle(191).startCelebration(getResources().getColor(R.color.sleep_day_progress_celebrate_color));
                                }
                                // After the title appears, the container fades over 800 ms, 1 s
                                // later.
                                final Runnable notGoalRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        rlNotGoalContainer.setVisibility(View.VISIBLE);
                                        AlphaAnimation animation = new AlphaAnimation(1, 0);
                                        animation.setDuration(800);
                                        animation.setAnimationListener(new Animation.AnimationListener() {
                                            @Override
                                            public void onAnimationStart(Animation animation) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animation animation) {
                                                onStatusBarVisibilityChanged(false);
                                                rlGoalReachedContainer.setVisibility(View.GONE);
                                                setDrawerLockModeOpen(191);
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animation animation) {

                                            }
                                        });
                                        rlGoalReachedContainer.startAnimation(animation);
                                    }
                                };
                                handler.postDelayed(notGoalRunnable, 1000);
                            }
                        };

                        long current = System.currentTimeMillis();
                        handler.postDelayed(titleRunnable, progressAnimator.getTargetValue() * sleepMins / goal - (current - startTime));
                    }
                });
                progressAnimator.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rlGoalReachedContainer.setBackgroundColor(getResources().getColor(R.color.background_sleep));
        findViewById(R.id.rl_background).setBackgroundColor(getResources().getColor(R.color.background_sleep));
        rlNotGoalContainer.startAnimation(alphaAnimation);
    }

    /**
     * Same chain as the activity celebration, using the goal tracking circle, maxGoalTracking as
     * the goal and the overridable setGoalReachedTitle; the status bar is not shown at the start
     * but is hidden at the end.
     */
    public void showGoalTrackingReached(final int numberGoalTrackingTotal, final int maxGoalTracking, int updateDuration) {
        getProgressCircle(192).setVisibility(View.INVISIBLE);
        getProgressCircle(191).setVisibility(View.INVISIBLE);
        getProgressCircle(193).setVisibility(View.VISIBLE);

        tvGoalReachedTitle.setVisibility(View.INVISIBLE);
        tvGoalReachedTitle.setTextColor(getResources().getColor(R.color.goaltracking_day_progress_done_color));
        setGoalReachedTitle();

        if (PortfolioApp.getInstance().getCurrentBrand() == FossilBrand.PORTFOLIO) {
            tvActivityCounts.setTextColor(getResources().getColor(R.color.heroNumber));
        } else {
            tvActivityCounts.setTextColor(getResources().getColor(R.color.goaltracking_day_progress_done_color));
        }
        tvActivityCounts.setText(String.format("%,d", 0));

        setProgressColors(193);
        getProgressCircle(193).setPercent(0);
        // The circle is given the maximum before the animation, alongside the zero percent.
        getProgressCircle(193).setMaxGoal(maxGoalTracking);
        getProgressCircle(193).invalidate();

        final AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(1000L);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            // Copy of the total, read when the fade ends.
            int numberNeedToContribute = numberGoalTrackingTotal;

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rlNotGoalContainer.setVisibility(View.GONE);
                rlGoalReachedContainer.setVisibility(View.VISIBLE);
                tvGoalReachedTitle.setVisibility(View.INVISIBLE);

                final int goal = maxGoalTracking;
                // currently, use same animator
                final ProgressAnimator progressAnimator = new ProgressAnimator(getProgressCircle(193), 100);
                // Example: total 6 and maximum 3 gives ratio 2, so round(3 × 4000 / 6) = 2000 ms.
                float duration = calculateScaledDuration(numberNeedToContribute, goal, 4000);
                progressAnimator.setDuration((int) duration);

                TransitionHelper.animateCounter(0, numberGoalTrackingTotal, tvActivityCounts, progressAnimator.getTargetValue() * numberNeedToContribute / goal);
                final long startTime = System.currentTimeMillis();
                progressAnimator.setListener(new ProgressAnimator.OnFinish() {
                    @Override
                    public void onFinish() {
                        final Handler handler = new Handler();
                        final Runnable titleRunnable = new Runnable() {
                            @Override
                            public void run() {
                                tvGoalReachedTitle.setVisibility(View.VISIBLE);
                                AlphaAnimation visibleAnimation = new AlphaAnimation(0f, 1f);
                                visibleAnimation.setDuration(800);
                                visibleAnimation.setFillAfter(true);

                                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, tvGoalReachedTitle.getHeight() / 2, 0);
                                translateAnimation.setDuration(300);
                                translateAnimation.setFillAfter(true);

                                AnimationSet animationSet = new AnimationSet(true);
                                animationSet.addAnimation(visibleAnimation);
                                animationSet.addAnimation(translateAnimation);
                                tvGoalReachedTitle.startAnimation(animationSet);

                                final Runnable goalRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        AlphaAnimation fadeOutTitle = new AlphaAnimation(1f, 0f);
                                        fadeOutTitle.setDuration(600);
                                        fadeOutTitle.setFillAfter(true);
                                        tvGoalReachedTitle.startAnimation(fadeOutTitle);

                                        final Runnable notGoalRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                rlNotGoalContainer.setVisibility(View.VISIBLE);
                                                AlphaAnimation animation = new AlphaAnimation(1, 0);
                                                animation.setDuration(400);
                                                animation.setAnimationListener(new Animation.AnimationListener() {
                                                    @Override
                                                    public void onAnimationStart(Animation animation) {

                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animation animation) {
                                                        onStatusBarVisibilityChanged(false);
                                                        rlGoalReachedContainer.setVisibility(View.GONE);
                                                        setDrawerLockModeOpen(193);
                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animation animation) {

                                                    }
                                                });
                                                rlGoalReachedContainer.startAnimation(animation);
                                            }
                                        };
                                        handler.postDelayed(notGoalRunnable, 400);
                                    }
                                };
                                handler.postDelayed(goalRunnable, 1000);
                            }
                        };

                        long current = System.currentTimeMillis();
                        handler.postDelayed(titleRunnable, progressAnimator.getTargetValue() * numberNeedToContribute / goal - (current - startTime));
                    }
                });
                progressAnimator.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rlGoalReachedContainer.setBackgroundColor(getResources().getColor(R.color.goalReachedBackground));
        findViewById(R.id.rl_background).setBackgroundColor(getResources().getColor(R.color.goalReachedBackground));
        rlNotGoalContainer.startAnimation(alphaAnimation);
    }

    /**
     * Overridable title setter; only the goal tracking celebration calls it.
     */
    public void setGoalReachedTitle() {
        tvGoalReachedTitle.setText(Localization.getStringFromResource(this, R.string.goal_reached));
    }

    /**
     * Hides the drawer view while a screen transition runs, then restores it and removes the
     * overlay when it ends.
     */
    public TransitionHelper.TransitionCallback drawerTransitionListener = new TransitionHelper.TransitionCallback() {
        @Override
        public void onTransitionStart() {
            findViewById(R.id.nav_view).setVisibility(View.INVISIBLE);
        }

        @Override
        public void onTransitionEnd() {
            rlBurBackground.setVisibility(View.GONE);
            findViewById(R.id.nav_view).setVisibility(View.VISIBLE);
        }
    };

    /**
     * Sets normal, done and celebrate colours per type; any type other than 192, 191 and 193
     * leaves the colours unchanged.
     */
    public void setProgressColors(int fragmentType) {
        ProcessCircle processCircle = getProgressCircle(fragmentType);
        if (fragmentType == 192) {
            processCircle.setNormalColor(getResources().getColor(R.color.fitness_day_progress_normal_color));
            processCircle.setDoneColor(getResources().getColor(R.color.fitness_day_progress_done_color));
            processCircle.setCelebrateColor(getResources().getColor(R.color.fitness_day_progress_celebrate_color));
        } else if (fragmentType == 191) {
            processCircle.setNormalColor(getResources().getColor(R.color.sleep_day_progress_normal_color));
            processCircle.setDoneColor(getResources().getColor(R.color.sleep_day_progress_done_color));
            processCircle.setCelebrateColor(getResources().getColor(R.color.sleep_day_progress_celebrate_color));
        } else if (fragmentType == 193) {
            processCircle.setNormalColor(getResources().getColor(R.color.goaltracking_day_progress_normal_color));
            processCircle.setDoneColor(getResources().getColor(R.color.goaltracking_day_progress_done_color));
            processCircle.setCelebrateColor(getResources().getColor(R.color.goaltracking_day_progress_celebrate_color));
        }
    }

    /**
     * Inner class, so instantiateItem can write the activity's fragment fields; list order follows
     * the order addFragment was called in.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }

        // Keep the activity's fragment references pointing at the instances the pager actually uses
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base method returns the fragment the manager already holds for this position
            // when one exists, as after recreation, and calls getItem only otherwise; the switch
            // then points the activity's field at that instance.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            DashboardTab tab = getTabAt(position);
            switch (tab) {
                case TAB_SLEEP:
                    sleepFragment = (SleepFragment) fragment;
                    break;
                case TAB_ACTIVITY:
                    activityFragment = (ActivityFragment) fragment;
                    break;
                case TAB_GOAL:
                    goalFragment = (DashboardGoalFragment) fragment;
                    break;
                case TAB_CUSTOM_LINK:
                    customLinkFragment = (CustomLinkFragment) fragment;
                    break;
                default:
                    break;
            }
            return fragment;
        }
    }
}
