/*
 * Shows countdowns as a vertical pager of child fragments: the active countdown and its month
 * history on the first two pages when one exists, then pages of past countdowns two to a page.
 * reloadCountDowns rebuilds the shared fragments list from the countdown provider. onPageChanged
 * slides a window over past countdowns by dropping pages at one end and loading up to ten more at
 * the other, and CountDownPagerAdapter serves whatever list the field holds at the time. A Handler
 * reruns updateCountDownState about once a minute while an active countdown is running, and a
 * local broadcast receiver, registered from attach to detach, ends pull-to-sync on sync results.
 * Views are bound and initViews builds the pager in onCreateView, which must happen before any
 * reload, since reloading notifies the adapter created there.
 */
package com.portfolio.platform.fragment.countdown;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chaps.connected.R;
import com.solrerio.ActiveCountDownFragment;
import com.solrerio.AppComponent;
import com.solrerio.AppPreferences;
import com.solrerio.BaseActivity;
import com.solrerio.BaseFragment;
import com.solrerio.BluetoothUtils2;
import com.solrerio.CountDownDetailFragment;
import com.solrerio.CountDownNavigation;
import com.solrerio.CountDownUtils;
import com.solrerio.DateUtils2;
import com.solrerio.PullToSyncHandler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.FragmentManager;
import com.solrerio.wearables.fsl.countdown.CountDown;
import com.solrerio.wearables.fsl.countdown.CountDownProvider;
import com.solrerio.wearables.fsl.countdown.CountDownStatus;
import com.lsjwzh.widget.recyclerviewpager.FragmentStatePagerAdapter;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.evlaria.frameworks.buttonservice.enums.SyncState;
import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.ErrorOnboardingActivity;
import com.portfolio.platform.activity.countdown.BaseAddCountDownDetailActivity;
import com.portfolio.platform.activity.countdown.ConfirmDeleteCountDownActivity;
import com.portfolio.platform.view.CustomGridLayoutManager;
import com.portfolio.platform.view.CustomPtrFrameLayout;
import com.portfolio.platform.view.ReleaseToSyncHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class DashboardCountDownFragment extends BaseFragment implements RecyclerViewPager.OnPageChangedListener {
    public static final String TAG = DashboardCountDownFragment.class.getSimpleName();

    public CountDownPagerAdapter pagerAdapter;
    public CustomGridLayoutManager layoutManager;

    /**
     * Set by reloadCountDowns and onResume; whether it is null decides if the first two pages are
     * the active and month-history pages, and how page counts are turned into countdown offsets.
     */
    public CountDown activeCountDown;
    /**
     * Pages in display order. onPageChanged may replace it with a subList view of itself, so the
     * adapter always reads the field rather than a saved reference.
     */
    public List<Fragment> fragments = new ArrayList<>();

    /**
     * Provider offset just past the last past countdown loaded into the window. 0 marks the window
     * built by reloadCountDowns, and backward loading stops there.
     */
    public int pastOffset = 0;
    /**
     * Count of past countdowns the window is taken to hold. With full batches, pastOffset minus
     * this is the offset of the window's first past countdown.
     */
    public int pastThreshold = 0;
    /**
     * Set false when the first forward load after a reload starts. The next batch that actually
     * arrives also drops the active and month pages, then sets it back to true.
     */
    public boolean pastLoadEnabled = true;

    public Handler handler;
    /**
     * Each run passes noDelay true, so once started a running countdown is redrawn every 60 s.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            updateCountDownState(true);
        }
    };

    public ActiveCountDownFragment countDownFragment;
    public MonthHistoryCountDownFragment monthHistoryFragment;

    public RecyclerViewPager viewPager;

    public ImageView ivBtnAddCountDown;

    public CustomPtrFrameLayout pullToSyncLayout;

    public RelativeLayout llNoCountDownRegion;

    public TextView tvAddCountdownTitle;

    public TextView tvAddCountdownDescription;

    public void onSyncing() {
    }

    public void onSyncSuccess() {
        pullToSyncLayout.refreshComplete();
        onSyncFinished();
    }

    public void onSyncFailed() {
        pullToSyncLayout.refreshComplete();
    }

    /**
     * Always false, so the pull-to-sync handler set up in initViews refuses every pull.
     */
    public final boolean isPullToSyncAllowed() {
        return false;
    }

    public final void onSyncFinished() {
    }

    /**
     * Refreshes the active page first, or else the month history page, ignoring any failure. It
     * then reschedules refreshRunnable, removing the pending run first so at most one is queued
     * and none once there is no active countdown or it is COMPLETED.
     */
    public final void updateCountDownState(boolean noDelay) {
        try {
            if (countDownFragment != null) {
                countDownFragment.reloadCountDowns();
            } else if (monthHistoryFragment != null) {
                monthHistoryFragment.initViews();
            }
        } catch (Exception e) {
        }
        CountDown activeCountDown = AppComponent.getInstance().getCountDownProvider().getActiveCountDown();
        if (activeCountDown == null || activeCountDown.getStatus() == CountDownStatus.COMPLETED) {
            handler.removeCallbacks(refreshRunnable);
        } else {
            // noDelay true waits a full minute. false waits the time left modulo one minute so
            // ticks fall on whole minutes before the end, e.g. 125500 ms left gives 5500 ms.
            long timerDelay = noDelay ? 60000L : (activeCountDown.getEndedAt() - System.currentTimeMillis()) % 60000L; // 60s timer
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, timerDelay);
        }
    }

    /**
     * Page kind codes: 0 for the active page, 3 for position 0 without an active countdown, 1 for
     * month history, and 2 for position 1 without it, any later page or any exception such as an
     * unbound viewPager.
     */
    @Override
    public int getCurrentPageType() {
        try {
            if (viewPager.getCurrentPosition() == 0) {
                return activeCountDown == null ? 3 : 0;
            } else if (viewPager.getCurrentPosition() == 1) {
                return monthHistoryFragment != null ? 1 : 2;
            } else {
                viewPager.getCurrentPosition();
            }
        } catch (Exception e) {
        }
        return 2;
    }

    /**
     * Inserts rather than replaces, so it is only called when the list holds no head pages: after
     * a clear in reloadCountDowns, or after the window slid back to offset 0. Each call creates
     * new child instances for both fields from activeCountDown.
     */
    public final synchronized void addActiveCountDownFragments() {
        countDownFragment = ActiveCountDownFragment.newInstance(activeCountDown);
        fragments.add(0, countDownFragment);
        monthHistoryFragment = MonthHistoryCountDownFragment.newInstance(activeCountDown);
        fragments.add(1, monthHistoryFragment);
        pullToSyncLayout.setVisibility(View.VISIBLE);
        llNoCountDownRegion.setVisibility(View.INVISIBLE);
    }

    /**
     * Routes actions by code. 8 and 10 step the month history back and forward. 2 launches
     * BaseAddCountDownDetailActivity for the active countdown's URI. 3 opens delete confirmation,
     * passing whether detail data exists. 5 scrolls to the top page. Other codes are ignored.
     */
    @Override
    public void eventDashBoardFragmentListener(int type) {
        switch (type) {
            case 8:
                monthHistoryFragment.showPreviousMonth();
                break;
            case 10:
                monthHistoryFragment.showNextMonth();
                break;
            case 2:
                if (activeCountDown != null) {
                    BaseAddCountDownDetailActivity.launch(PortfolioApp.getInstance(), activeCountDown.getUri());
                }
                break;
            case 3:
                if (activeCountDown != null) {
                    try {
                        ConfirmDeleteCountDownActivity.launch(PortfolioApp.getInstance(), activeCountDown.getUri(),
                                countDownFragment.hasDetailData());
                    } catch (Exception e) {
                        // A failed launch is logged, not rethrown.
                        MFLogger.e(TAG, "Error Inside " + TAG
                                + ".eventDashBoardFragmentListener - context has problem - ex=" + e.toString());
                    }
                }
                break;
            case 5:
                viewPager.scrollToPosition(0);
                break;
        }
    }

    public CountDownDetailFragment getActiveDetail() {
        return countDownFragment == null ? null : countDownFragment.getDetail();
    }

    /**
     * Needs countDownFragment, which is only set while an active countdown has its pages.
     */
    public boolean hasActiveDetailData() {
        return countDownFragment.hasDetailData();
    }

    /** A menu item of the active countdown was chosen after that countdown went: shows the pages as they are now. */
    public void handleNoActiveCountDown() {
        reloadCountDowns();
    }

    public Date getSelectedMonthDate() {
        // Only the month history page at position 1 has a selected month; elsewhere the result is
        // null.
        if (viewPager.getCurrentPosition() == 1 && monthHistoryFragment != null) {
            return monthHistoryFragment.getSelectedDate();
        }
        return null;
    }

    // Insert new past countdown fragments to adjust with incoming elements
    public final synchronized int insertPastFragments(List<CountDown> pastCountDowns) {
        String lastUri = "";
        String upUri = "";
        String bottomUri = "";

        // Back at offset 0 with no active countdown, the last item after the reversal is held back
        // for the single-item first page that reloadCountDowns builds.
        if (activeCountDown == null && pastOffset == 0) {
            lastUri = pastCountDowns.get(pastCountDowns.size() - 1).getUri();
            pastCountDowns.remove(pastCountDowns.size() - 1);
        }
        int size = pastCountDowns.size();
        int page = size / 2 + size % 2;
        for (int k = 0; k < page; k++) {
            upUri = pastCountDowns.get(2 * k).getUri();
            if (2 * k + 1 < size) {
                bottomUri = pastCountDowns.get(2 * k + 1).getUri();
            } else {
                bottomUri = "";
            }
            fragments.add(0, PastCountDownFragment.newInstance(bottomUri, upUri));
        }
        // At offset 0 the head pages are rebuilt: the lone first page without an active countdown
        // (one page) or the active and month pages (two).
        if (pastOffset == 0) {
            if (activeCountDown == null) {
                fragments.add(0, PastCountDownFragment.newInstance("", lastUri));
                page += 1;
            } else {
                addActiveCountDownFragments();
                page += 2;
            }
        }
        return page;
    }

    // Add new past countdown fragments to adjust with incoming elements
    public final synchronized void addPastFragments(List<CountDown> pastCountDowns) {
        String upUri = "";
        String bottomUri = "";

        if (!fragments.isEmpty()
                && fragments.get(fragments.size() - 1) instanceof PastCountDownFragment) {
            if (TextUtils.isEmpty(((PastCountDownFragment) fragments.get(fragments.size() - 1)).getBottomUri())) {
                PastCountDownFragment fragment = (PastCountDownFragment) fragments.get(fragments.size() - 1);
                fragments.remove(fragment);
                PastCountDownFragment newFragment = PastCountDownFragment
                        .newInstance(fragment.getTopUri(), pastCountDowns.get(0).getUri());
                pastCountDowns.remove(0);
                fragments.add(newFragment);
            }
        }
        int size = pastCountDowns.size();
        int page = size / 2 + size % 2;
        for (int k = 0; k < page; k++) {
            upUri = pastCountDowns.get(2 * k).getUri();
            if (2 * k + 1 < size) {
                bottomUri = pastCountDowns.get(2 * k + 1).getUri();
            } else {
                bottomUri = "";
            }
            fragments.add(PastCountDownFragment.newInstance(upUri, bottomUri));
        }
    }

    /**
     * Starts the window over. It loads 20 past countdowns with an active one (2 head pages + 10
     * pages = 12 at most) or 19 without (1 single page + 9 pages = 10 at most). With no countdowns
     * at all, the pager is hidden behind the no-countdown region. Both child fields are nulled
     * without an active countdown, so callers see there are no head pages.
     */
    public void reloadCountDowns() {
        fragments.clear();
        pastOffset = 0;
        CountDownProvider countDownProvider = AppComponent.getInstance().getCountDownProvider();
        activeCountDown = countDownProvider.getActiveCountDown();
        List<CountDown> pastCountDowns = new ArrayList<>();
        pastCountDowns.addAll(countDownProvider.getPastCountDownsPaging(0, activeCountDown == null ? 19 : 20));
        if (activeCountDown != null) {
            addActiveCountDownFragments();
            addInitialPastFragments(pastCountDowns, true);
        } else {
            countDownFragment = null;
            monthHistoryFragment = null;
            if (pastCountDowns.isEmpty()) {
                pullToSyncLayout.setVisibility(View.INVISIBLE);
                llNoCountDownRegion.setVisibility(View.VISIBLE);
            } else {
                addInitialPastFragments(pastCountDowns, false);
            }
        }
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Without an active countdown, the first countdown returned gets a page of its own with an
     * empty top, so that case needs a non-empty list. The rest go through addPastFragments.
     */
    public final synchronized void addInitialPastFragments(List<CountDown> pastCountDowns, boolean withActiveCountDown) {
        if (!withActiveCountDown) {
            fragments.add(PastCountDownFragment.newInstance("", pastCountDowns
                    .get(0).getUri()));
            pastCountDowns.remove(0);
        }
        addPastFragments(pastCountDowns);
    }

    /**
     * Forward onto the last page loads up to 10 countdowns after pastOffset, drops as many pages
     * from the top and appends the new ones. Backward into index 5 or less loads the batch before
     * the window, drops pages from the bottom and prepends. Either way the pager is scrolled by
     * the pages removed or added so the same page stays on screen.
     */
    @Override
    public void onPageChanged(int oldPage, int newPage) {
        if (newPage > oldPage) {
            // Loads on reaching the last page: the window holds at most 12 pages.
            if (newPage >= fragments.size() - 1) {
                // First forward load after a reload derives the offset from the initial window. 12
                // pages with an active countdown give (12 - 2) * 2 = 20. 10 pages without give 10
                // * 2 - 1 = 19, since the first page holds one countdown.
                if (pastOffset == 0) {
                    pastLoadEnabled = false;
                    int size = fragments.size();
                    if (activeCountDown != null) {
                        size -= 2;
                        pastThreshold = (size) * 2;
                    } else {
                        pastThreshold = size * 2 - 1;
                    }
                    pastOffset = pastThreshold;
                }
                List<CountDown> pastCountDowns = AppComponent.getInstance().getCountDownProvider()
                        .getPastCountDownsPaging(pastOffset, 10);
                int size = pastCountDowns.size();
                if (size > 0) {
                    int page = size / 2 + size % 2;
                    // The first batch that arrives also drops the two head pages: 10 countdowns
                    // make 5 pages plus 2, so 12 pages become 5 and return to 10 after appending.
                    if (!pastLoadEnabled) {
                        pastLoadEnabled = true;
                        page += activeCountDown != null ? 2 : 0;
                    }
                    pastOffset += size;
                    // Keeps the tail as a subList view; addPastFragments writes the new pages
                    // through it.
                    fragments = fragments.subList(page, fragments.size());
                    addPastFragments(pastCountDowns);
                    // The visible page's index fell by the number of pages dropped.
                    viewPager.scrollToPosition(newPage - page);
                    viewPager.getAdapter().notifyDataSetChanged();
                    size = fragments.size();
                    if (!pastLoadEnabled) {
                        if (activeCountDown != null) {
                            pastThreshold = (size - 2) * 2 - 10 + pastCountDowns.size();
                        } else {
                            pastThreshold = (size * 2 - 1) - 10 + pastCountDowns.size();
                        }
                    } else {
                        // With a full batch, pastOffset minus this stays the offset of the
                        // window's first countdown. After the first forward load with an active
                        // countdown, 10 pages give 20 - 10 + 10 = 20 against pastOffset 30, and
                        // the window starts at countdown 10.
                        pastThreshold = size * 2 - 10 + pastCountDowns.size();
                    }

                    for (Fragment f : fragments) {
                        if (f instanceof PastCountDownFragment) {
                            PastCountDownFragment cdf = (PastCountDownFragment) f;
                        }
                    }
                }
            }
        } else if (newPage < oldPage) {
            // Nothing earlier to load while the window starts at offset 0.
            if (pastOffset <= 0) {
                return;
            }
            if (newPage <= 5) {
                // Start of the batch just before the window: pastOffset 40 and threshold 20 give
                // 10. Below zero, the gap is loaded from 0 instead: pastOffset 29 and threshold 20
                // without an active countdown load 9 countdowns, which fill the one-item page and
                // four full pages.
                int prevIndex = pastOffset >= pastThreshold ? pastOffset - pastThreshold - 10 : -10;
                int limit = 10;
                if (prevIndex < 0) {
                    limit = pastOffset - pastThreshold;
                    prevIndex = 0;
                }
                List<CountDown> pastCountDowns = AppComponent.getInstance().getCountDownProvider()
                        .getPastCountDownsPaging(prevIndex, limit);
                // Reversed because insertPastFragments prepends.
                Collections.reverse(pastCountDowns);
                int size = pastCountDowns.size();
                if (size > 0) {
                    // Reaching offset 0 returns to the reloadCountDowns layout, where
                    // insertPastFragments rebuilds the head pages.
                    if (prevIndex == 0) {
                        pastOffset = 0;
                    } else {
                        pastOffset -= size;
                    }
                    int page = size / 2 + size % 2;
                    // Drops from the bottom as many pages as the batch will fill, keeping the
                    // window size.
                    fragments = fragments.subList(0, fragments.size() - page);
                    page = insertPastFragments(pastCountDowns);
                    // The visible page moves down by every page inserted, head pages included.
                    viewPager.scrollToPosition(newPage + page);
                    viewPager.getAdapter().notifyDataSetChanged();
                    size = fragments.size();
                    if (!pastLoadEnabled) {
                        if (activeCountDown != null) {
                            pastThreshold = (size - 2) * 2 - limit + pastCountDowns.size();
                        } else {
                            pastThreshold = (size * 2 - 1) - limit + pastCountDowns.size();
                        }
                    } else {
                        pastThreshold = size * 2 - limit + pastCountDowns.size();
                    }
                    for (Fragment f : fragments) {
                        if (f instanceof PastCountDownFragment) {
                            PastCountDownFragment cdf = (PastCountDownFragment) f;
                        }
                    }
                }
            }
        }
    }

    public final void initViews() {
        ReleaseToSyncHeader header = new ReleaseToSyncHeader(PortfolioApp.getInstance());
        header.setup(pullToSyncLayout);
        header.setResColor(R.color.headerSyncCountDown);
        pullToSyncLayout.setKeepHeaderWhenRefresh(false);
        pullToSyncLayout.setHeaderView(header);
        pullToSyncLayout.addPtrUIHandler(header);
        // checkCanDoRefresh consults isPullToSyncAllowed, so onRefreshBegin only runs if that ever
        // returns true.
        pullToSyncLayout.setPtrHandler(new PullToSyncHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return DashboardCountDownFragment.this.isPullToSyncAllowed();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Without Bluetooth no sync starts: the error screen opens and the spinner is
                // ended at once.
                if (!BluetoothUtils2.isBluetoothEnabled()) {
                    ErrorOnboardingActivity.start(DashboardCountDownFragment.this.getContext(),
                            ErrorOnboardingActivity.Error.ERROR_BLUETOOTH_CLOSED);
                    DashboardCountDownFragment.this.pullToSyncLayout.refreshComplete();
                } else {
                    if (getActivity() != null && getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).onSyncStarted(PortfolioApp.getInstance().getActiveDeviceSerial(),
                                PortfolioApp.getInstance().getActiveDeviceName());
                    }
                    PortfolioApp.getInstance().startSync(false, 1);
                    // The child page calls fail when there is no active countdown, since both
                    // fields are null then; such failures are only logged.
                    try {
                        DashboardCountDownFragment.this
                                .getCountDownFragment(DashboardCountDownFragment.this).refreshCountDownView();
                        CountDown activeCountDown = AppComponent.getInstance().getCountDownProvider().getActiveCountDown();
                        if (activeCountDown != null) {
                            // Unregistering stops sync-state broadcasts reaching this fragment
                            // until onAttach registers it again.
                            if (activeCountDown.getStatus() == CountDownStatus.COMPLETED) {
                                LocalBroadcastManager.getInstance(PortfolioApp.getInstance())
                                        .unregisterReceiver(DashboardCountDownFragment.this.syncStateReceiver);
                            } else {
                                DashboardCountDownFragment.this
                                        .getMonthHistoryFragment(DashboardCountDownFragment.this)
                                        .showMonth(new Date(), false);
                                DashboardCountDownFragment.this
                                        .getCountDownFragment(DashboardCountDownFragment.this).refreshCountDownView();
                            }
                        }
                    } catch (Exception e) {
                        MFLogger.d(DashboardCountDownFragment.getLogTag(),
                                "onRefreshBegin " + e.toString());
                    }
                }
            }
        });
        layoutManager = new CustomGridLayoutManager(getActivity(), 1,false);
        layoutManager.setCanScrollVertically(true);
        viewPager.setLayoutManager(layoutManager);
        // Half a page of drag changes page, and a fling moves at most one page.
        viewPager.setTriggerOffset(0.5f);
        viewPager.setFlingFactor(0.5f);
        viewPager.setSinglePageFling(true);
        viewPager.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        pagerAdapter = new CountDownPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangedListener(this);

        ivBtnAddCountDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CountDownNavigation.openAddCountDown(view.getContext());
            }
        });

        handler = new Handler();
        // The first refresh runs at once; refreshRunnable then reschedules itself every minute.
        handler.postDelayed(refreshRunnable, 0);

        applyCustomFont(tvAddCountdownTitle, getResources().getString(R.string.font_countdown_title));
        applyCustomFont(tvAddCountdownDescription, getResources().getString(R.string.font_countdown_description));
    }

    public final void applyCustomFont(TextView text, String fontPath) {
        Typeface typeface = Typeface.createFromAsset(text.getContext().getAssets(), fontPath);
        text.setTypeface(typeface);
    }

    /**
     * Maps the SYNC_STATUS extra of action.sync.state broadcasts to the three sync callbacks;
     * other states are ignored.
     */
    public BroadcastReceiver syncStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SyncState syncState = (SyncState) intent.getSerializableExtra("SYNC_STATUS");
            switch (syncState) {
                case SYNCING:
                    onSyncing();
                    break;
                case SYNCING_SUCCESS:
                    onSyncSuccess();
                    break;
                case SYNCING_FAILED:
                    onSyncFailed();
                    break;
            }
        }
    };

    public final void refreshCountDownNow() {
        // Uses noDelay false, so the next tick lands on a whole minute before the countdown's end.
        updateCountDownState(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered with the given context and unregistered in onDetach through the application;
        // LocalBroadcastManager keeps one instance per application, so both reach the same
        // manager.
        LocalBroadcastManager.getInstance(context).registerReceiver(syncStateReceiver, new IntentFilter("action.sync.state"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard_count_down, container, false);
        ButterKnife.bind(this, view);
        // Retained across configuration changes, so fragments, pastOffset and the other fields
        // outlive the view, while initViews still rebuilds the pager and handler for each new
        // view.
        setRetainInstance(true);
        initViews();
        return view;
    }

    @Override
    public void onDestroy() {
        // Removes the pending minute refresh.
        handler.removeCallbacks(refreshRunnable);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        LocalBroadcastManager.getInstance(PortfolioApp.getInstance()).unregisterReceiver(syncStateReceiver);
        super.onDetach();
        try {
            // Clears the support Fragment's private child manager after detach, so the next attach
            // of this retained fragment creates a fresh one instead of reusing one tied to the old
            // host. A missing field turns into a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (viewPager != null) {
            viewPager.clearOnPageChangedListeners();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A creation time in the future is pulled back to now and saved before the pages are
        // rebuilt.
        activeCountDown = AppComponent.getInstance().getCountDownProvider().getActiveCountDown();
        if (activeCountDown != null && activeCountDown.getCreatedAt() > System.currentTimeMillis()) {
            activeCountDown.setCreatedAt(System.currentTimeMillis());
            AppComponent.getInstance().getCountDownProvider().saveCountDown(activeCountDown);
        }
        // Each resume rebuilds the pages and reschedules the refresh on the minute-aligned delay.
        reloadCountDowns();
        refreshCountDownNow();
        Boolean countDownNotification = AppPreferences.getInstance().getCountDownNotification();
        MFLogger.d(TAG, "countdown notification: " + countDownNotification);
        if (activeCountDown == null) {
            MFLogger.d(TAG, "active countdown: null");
        } else {
            MFLogger.d(TAG, "active countdown: " + activeCountDown.getName()
                    + " - " + DateUtils2.formatDate(new Date(activeCountDown.getCreatedAt()))
                    + " - " + DateUtils2.formatDate(new Date(activeCountDown.getEndedAt())));
            MFLogger.d(TAG, "active countdown: " + activeCountDown.getType().getValue());
            MFLogger.d(TAG, "countdown duration: " + CountDownUtils.getDuration(activeCountDown));
        }
    }

    /**
     * Serves pages straight from the fragments field. onDestroyItem does nothing, so the list
     * keeps every page fragment and the same instance is handed back when a position is revisited.
     */
    public class CountDownPagerAdapter extends FragmentStatePagerAdapter {
        public CountDownPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position, Fragment.SavedState savedState) {
            return fragments.get(position);
        }

        @Override
        public void onDestroyItem(int position, Fragment fragment) {
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }

    /**
     * The pull-to-sync handler in initViews reaches the log tag and both child fields through
     * these static accessors; getFragments returns the live list, not a copy.
     */
    public static String getLogTag() {
        return TAG;
    }

    public static boolean canPullToSync(DashboardCountDownFragment fragment) {
        return fragment.isPullToSyncAllowed();
    }

    public static void refreshCountDown(DashboardCountDownFragment fragment, boolean refreshNow) {
        fragment.updateCountDownState(refreshNow);
    }

    public static ActiveCountDownFragment getCountDownFragment(DashboardCountDownFragment dashboardCountDownFragment) {
        return dashboardCountDownFragment.countDownFragment;
    }

    public static MonthHistoryCountDownFragment getMonthHistoryFragment(DashboardCountDownFragment dashboardCountDownFragment) {
        return dashboardCountDownFragment.monthHistoryFragment;
    }

    public static List getFragments(DashboardCountDownFragment dashboardCountDownFragment) {
        return dashboardCountDownFragment.fragments;
    }
}
