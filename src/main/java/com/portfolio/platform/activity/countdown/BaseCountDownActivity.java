/*
 * Hosts the countdown dashboard fragment and builds the options menu opened from the countdown
 * button. onCreate binds the views, wires the button, then places a DashboardCountDownFragment in
 * the container. Each button click asks that fragment for its page type and selected month,
 * rebuilds the menu through populateMenu and addMenuItems, and shows it only when at least one
 * item was kept. Menu clicks go back to the fragment by item id, and enable results that arrive on
 * the Otto bus are passed to the fragment's active detail. refreshData and setupViews do nothing
 * here and run during create, resume and button setup.
 */
package com.portfolio.platform.activity.countdown;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.chaps.connected.R;
import com.solrerio.ActionMenu;
import com.solrerio.AppComponent;
import com.solrerio.BaseActionMenu;
import com.solrerio.BaseActivity;
import com.solrerio.CountDownDetailFragment;
import com.solrerio.CountDownEnableEvent;
import com.solrerio.DateUtils2;
import com.squareup.otto.Subscribe;
import android.support.v4.app.FragmentTransaction;
import com.solrerio.Localization;
import com.solrerio.MenuItemModel;
import com.solrerio.wearables.fsl.countdown.CountDown;
import com.portfolio.platform.fragment.countdown.DashboardCountDownFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BaseCountDownActivity extends BaseActivity {
    public ImageView btnCountdown;
    public SwitchCompat swCountdown;
    public DashboardCountDownFragment dashboardCountDownFragment;
    public ActionMenu optionsMenu;
    /**
     * Number of items kept by the last addMenuItems call; a button click shows the menu only when
     * this is non-zero.
     */
    public int itemCount = 0;

    public void finish(View view) {
        this.finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_countdown);
        // Binding must come before setupButtons, which sets a listener on btnCountdown.
        ButterKnife.bind(this);
        refreshData();
        setupButtons();
        // Created after setupButtons; the click listener reads this field only when a click
        // arrives, after onCreate has returned, so the field is set by then.
        this.dashboardCountDownFragment = new DashboardCountDownFragment();
        replaceFragment(R.id.fragment_countdown, this.dashboardCountDownFragment, "");
    }

    @Override
    public void onResume() {
        super.onResume();
        setStatusBarColor(getResources().getColor(R.color.color_status_countdown));
        refreshData();
        setupViews();
        // Page 0 and page 1 menus hold more than one item and are built from the active countdown,
        // so such a menu is closed once no countdown is active.
        if (AppComponent.getInstance().getCountDownProvider().getActiveCountDown() == null && this.optionsMenu != null && this.optionsMenu.getItemCount() > 1) {
            this.optionsMenu.dismiss();
        }
    }

    @Subscribe
    public void onSetCountDownEnable(CountDownEnableEvent countDownEnableEvent) {
        CountDownDetailFragment activeDetail;
        // The event is dropped when either the dashboard fragment or its active detail is missing.
        if (!(this.dashboardCountDownFragment == null || (activeDetail = this.dashboardCountDownFragment.getActiveDetail()) == null)) {
            activeDetail.onCountDownEnableResult(countDownEnableEvent.isEnabled());
        }
    }

    /**
     * Empty here; called from setupButtons and onResume.
     */
    public void setupViews() {
    }

    public void refreshData() {
    }

    public void setupButtons() {
        this.optionsMenu = new ActionMenu(this, 1);
        this.btnCountdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu is rebuilt on every click so that it matches the fragment's current
                // page and month.
                BaseCountDownActivity.this.populateMenu(BaseCountDownActivity.this.dashboardCountDownFragment.getCurrentPageType(), BaseCountDownActivity.this.dashboardCountDownFragment.getSelectedMonthDate());
                if (BaseCountDownActivity.this.itemCount != 0) {
                    BaseCountDownActivity.this.optionsMenu.show(view);
                }
            }
        });
        setupViews();
    }

    public void replaceFragment(int containerId, Fragment fragment, String tag) {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(containerId, fragment, tag);
        // With no back-stack entry, Back leaves the activity instead of undoing this replacement.
        beginTransaction.disallowAddToBackStack();
        beginTransaction.commit();
    }

    /**
     * Page 0 lists edit, the note and delete for the active countdown; page 1 lists the two jump
     * targets; pages 2 and 3 hold one jump-to-top item, and page 3 gets no click listener. Any
     * other value leaves the menu and itemCount unchanged.
     */
    public void populateMenu(int pageType, Date date) {
        if (pageType == 0) {
            CountDown activeCountDown = AppComponent.getInstance().getCountDownProvider().getActiveCountDown();
            if (activeCountDown != null) {
                this.optionsMenu = new ActionMenu(this, 1);
                List<MenuItemModel> menuItems = new ArrayList<>();
                // A single newline is not matched by the two-or-more pattern, so it is replaced
                // first. For example, " Trip\n\n to  Rome " trims to "Trip\n\n to  Rome", becomes
                // "Trip   to  Rome", then "Trip to Rome".
                String replace = activeCountDown.getNote().trim().replace("\n", " ").replaceAll("\\s{2,}", " ");
                MenuItemModel menuItemModel = new MenuItemModel(11, replace, getResources().getDrawable(R.drawable.ic_note_countdown), "0");
                // The note row keeps its text but drops the icon passed to its constructor.
                menuItemModel.setDisplayName(menuItemModel.getDisplayName());
                menuItemModel.setIcon((Drawable) null);
                menuItems.add(new MenuItemModel(2, Localization.getStringFromResource(this, R.string.edit_countdown), getResources().getDrawable(R.drawable.ic_chevronrightgoal_countdown), "0"));
                menuItems.add(menuItemModel);
                // Delete takes the five-argument form with false while the dashboard reports
                // active detail data.
                if (this.dashboardCountDownFragment.hasActiveDetailData()) {
                    menuItems.add(new MenuItemModel(3, Localization.getStringFromResource(this, R.string.delete_countdown), getResources().getDrawable(R.drawable.ic_delete_countdown), "1", false));
                } else {
                    menuItems.add(new MenuItemModel(3, Localization.getStringFromResource(this, R.string.delete_countdown), getResources().getDrawable(R.drawable.ic_delete_countdown), "1"));
                }
                addMenuItems(menuItems);
            }
            // With no active countdown, the earlier menu and itemCount stay as they were, and only
            // this listener changes, so a click goes to handleNoActiveCountDown.
            this.optionsMenu.setOnItemClickListener(new BaseActionMenu.OnItemClickListener() {
                @Override
                public void onItemClick(BaseActionMenu baseActionMenu, int position, int itemId) {
                    if (activeCountDown == null) {
                        BaseCountDownActivity.this.dashboardCountDownFragment.handleNoActiveCountDown();
                        return;
                    }
                    BaseCountDownActivity.this.dashboardCountDownFragment.eventDashBoardFragmentListener(itemId);
                }
            });
        } else if (pageType == 1) {
            List<MenuItemModel> menuItems = new ArrayList<>();
            this.optionsMenu = new ActionMenu(this, 1);
            try {
                Calendar endCalendar = Calendar.getInstance();
                // With no active countdown this throws before any item is added; the empty catch
                // leaves the list empty, so itemCount becomes 0 and no menu is shown.
                endCalendar.setTimeInMillis(AppComponent.getInstance().getCountDownProvider().getActiveCountDown().getEndedAt());
                Date endDate = endCalendar.getTime();
                // Jump to this month takes the false form when the selected date already falls in
                // the current month.
                if (!DateUtils2.isCurrentMonth(date)) {
                    menuItems.add(new MenuItemModel(8, Localization.getStringFromResource(this, R.string.jump_to_this_month), getResources().getDrawable(R.drawable.ic_jumptocurrent_countdown), "0"));
                } else {
                    menuItems.add(new MenuItemModel(8, Localization.getStringFromResource(this, R.string.jump_to_this_month), getResources().getDrawable(R.drawable.ic_jumptocurrent_countdown), "0", false));
                }
                // Month starts are compared, so an end date of 20 March and a selected date of 3
                // March match, and jump to event takes the false form.
                if (!DateUtils2.getStartOfMonth(endDate).equals(DateUtils2.getStartOfMonth(this.dashboardCountDownFragment.getSelectedMonthDate()))) {
                    menuItems.add(new MenuItemModel(10, Localization.getStringFromResource(this, R.string.jump_to_event), getResources().getDrawable(R.drawable.ic_jumptocurrent_countdown), "1"));
                } else {
                    menuItems.add(new MenuItemModel(10, Localization.getStringFromResource(this, R.string.jump_to_event), getResources().getDrawable(R.drawable.ic_jumptocurrent_countdown), "1", false));
                }
            } catch (Exception e) {
            }
            addMenuItems(menuItems);
            this.optionsMenu.setOnItemClickListener(new BaseActionMenu.OnItemClickListener() {
                @Override
                public void onItemClick(BaseActionMenu baseActionMenu, int position, int itemId) {
                    BaseCountDownActivity.this.dashboardCountDownFragment.eventDashBoardFragmentListener(itemId);
                }
            });
        } else if (pageType == 2) {
            this.optionsMenu = new ActionMenu(this, 1);
            List<MenuItemModel> menuItems = new ArrayList<>();
            menuItems.add(new MenuItemModel(5, Localization.getStringFromResource(this, R.string.jump_to_top), getResources().getDrawable(R.drawable.ic_jumptotop_countdown), "1"));
            addMenuItems(menuItems);
            this.optionsMenu.setOnItemClickListener(new BaseActionMenu.OnItemClickListener() {
                @Override
                public void onItemClick(BaseActionMenu baseActionMenu, int position, int itemId) {
                    BaseCountDownActivity.this.dashboardCountDownFragment.eventDashBoardFragmentListener(itemId);
                }
            });
        } else if (pageType == 3) {
            this.optionsMenu = new ActionMenu(this, 1);
            List<MenuItemModel> menuItems = new ArrayList<>();
            menuItems.add(new MenuItemModel(5, Localization.getStringFromResource(this, R.string.jump_to_top), getResources().getDrawable(R.drawable.ic_jumptotop_countdown), "1", false));
            addMenuItems(menuItems);
        }
    }

    /**
     * Copies the items into a new menu, skipping any whose value is null or empty, and removes
     * those entries from the caller's list. For example, values "0", "" and "0" keep items 0 and
     * 2, set item 2's value to "1", and give itemCount 2.
     */
    public final BaseActionMenu addMenuItems(List<MenuItemModel> list) {
        // Replaces the menu the caller just created, so callers must attach their click listener
        // after this call, as populateMenu does.
        this.optionsMenu = new ActionMenu(this, 1);
        List<Integer> skippedIndexes = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getValue() == null || list.get(i).getValue().length() == 0) {
                skippedIndexes.add(Integer.valueOf(i));
            } else {
                // The index is checked against the list before any removal, so if the last entry
                // is skipped, no kept item is set to "1".
                if (i == list.size() - 1) {
                    MenuItemModel menuItemModel = list.get(i);
                    menuItemModel.setValue("1");
                    list.set(i, menuItemModel);
                }
                this.optionsMenu.add(list.get(i));
            }
        }
        // Removing from the highest index down keeps the lower saved indexes valid; the int cast
        // selects remove(int) over remove(Object).
        for (int j = skippedIndexes.size() - 1; j >= 0; j--) {
            list.remove((int) skippedIndexes.get(j));
        }
        this.itemCount = list.size();
        return this.optionsMenu;
    }
}
