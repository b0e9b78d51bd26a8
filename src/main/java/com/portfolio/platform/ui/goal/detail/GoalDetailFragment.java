/*
 * Hosts a past-goal detail screen for a presenter. The presenter calls back through the view
 * interface to load a history fragment, show error or confirmation dialogs, or open the dashboard,
 * and the fragment forwards button taps and dialog answers back to it. Dialogs are shown under
 * string tags, and onDialogFragmentResult dispatches on those tags to request Bluetooth, open a
 * help URL, finish the activity, set a goal mapping or remove the goal. The presenter must be set
 * before onResume, where it is started; it is stopped in onPause. Views are bound in onViewCreated
 * and unbound in onDestroyView.
 */
package com.portfolio.platform.ui.goal.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chaps.connected.R;
import com.solrerio.Localization;
import com.solrerio.ErrorDialogHelper;
import com.solrerio.BaseFragment;
import android.support.v4.app.FragmentTransaction;
import com.solrerio.AppUtils;
import com.solrerio.GoalDetailPresenter;
import com.solrerio.GoalDetailView;
import com.solrerio.UrlConstants;
import com.solrerio.FossilDialogFragment;
import com.solrerio.WeeklyGoalHistoryFragmentFactory;
import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import com.solrerio.Preconditions;
import com.evlaria.frameworks.buttonservice.model.LinkMode;
import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.DashboardActivity;
import com.portfolio.platform.enums.DashboardTab;
import com.portfolio.platform.enums.FossilBrand;
import com.portfolio.platform.fragment.goal.MonthViewHistoryGoalFragment;
import com.portfolio.platform.helper.DeviceHelper;

import java.util.Locale;

public class GoalDetailFragment extends BaseFragment implements GoalDetailView, FossilDialogFragment.DialogResultListener {
    public static final String TAG;
    public GoalDetailPresenter presenter;
    public Unbinder unbinder;

    public static GoalDetailFragment newInstance() {
        return new GoalDetailFragment();
    }

    static {
        // This uses the fully qualified class name, unlike the simple name used by the celebration
        // fragment.
        TAG = GoalDetailFragment.class.getName();
    }

    @Override
    public void showErrorSetMapping() {
        MFLogger.d(TAG, "showErrorSetMapping");
        ErrorDialogHelper.showSetMappingsErrorDialog(this);
    }

    @Override
    public void startDashboard() {
        MFLogger.d(TAG, "startDashboard");
        // This opens the dashboard on its goal tab; the fragment's own activity is not finished
        // here.
        DashboardActivity.start(getActivity(), DashboardTab.TAB_GOAL);
    }

    public final void callNow() {
        MFLogger.d(TAG, "callNow");
        // The URL template is filled with the app language code and the active device serial.
        // Locale.US keeps the formatting independent of the device locale.
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(String.format(Locale.US, UrlConstants.ERROR_SET_MAPPINGS_URL_FORMAT, AppUtils.getLanguageCode(getActivity()), PortfolioApp.getInstance().getActiveDeviceSerial()))));
    }

    public final void requestBluetoothEnable() {
        // Request code 888 is matched in startActivityForResult below, which also reports to the
        // presenter.
        startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 888);
    }

    /**
     * Every startActivityForResult from this fragment passes through here. Only request 888 also
     * calls the presenter, and it does so after the intent is launched.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // 888 is the Bluetooth enable request
        if (requestCode == 888) {
            this.presenter.setNetworkConnected(false);
        }
    }

    /**
     * This sends the same intent and request code as requestBluetoothEnable; the two differ only
     * in which dialog button leads here.
     */
    public final void requestBluetoothEnableAgain() {
        startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 888);
    }

    @Override
    public void showBluetoothDisabledError() {
        ErrorDialogHelper.showBluetoothErrorDialog(this);
    }

    @Override
    public void setPresenter(GoalDetailPresenter goalDetailPresenter) {
        MFLogger.d(TAG, "setPresenter");
        Preconditions.checkNotNull(goalDetailPresenter);
        this.presenter = goalDetailPresenter;
    }

    @Override
    public void loadHolderFragment(GoalTracking goalTracking) {
        MFLogger.d(TAG, "loadHolderFragment");
        // A null goal leaves the current holder content untouched.
        if (goalTracking != null) {
            FragmentTransaction beginTransaction;
            Fragment monthViewHistoryGoalFragment = null;
            FossilBrand fossilBrand = PortfolioApp.getInstance().getCurrentBrand();
            // The history fragment is chosen by frequency and brand. DAILY gives the month view,
            // using the summary layout for two brand values and the default layout otherwise.
            // WEEKLY gives the weekly history, using a summary layout for one brand value. Any
            // other frequency leaves the fragment null, so nothing is replaced.
            if (goalTracking.getFrequency() == Frequency.DAILY) {
                if (fossilBrand == FossilBrand.MICHAELKORS || fossilBrand == FossilBrand.DIESEL) {
                    monthViewHistoryGoalFragment = MonthViewHistoryGoalFragment.newInstanceWithLayout(goalTracking, R.layout.fragment_goal_month_view_history_summary);
                } else {
                    monthViewHistoryGoalFragment = MonthViewHistoryGoalFragment.newInstance(goalTracking);
                }
            } else if (goalTracking.getFrequency() == Frequency.WEEKLY) {
                if (fossilBrand == FossilBrand.DIESEL) {
                    monthViewHistoryGoalFragment = WeeklyGoalHistoryFragmentFactory.createWithLayout(goalTracking, R.layout.fragment_month_view_weekly_goal_history_summary);
                } else {
                    monthViewHistoryGoalFragment = WeeklyGoalHistoryFragmentFactory.create(goalTracking);
                }
            }
            // The commit is skipped when the activity is finishing or destroyed. The activity's
            // fragment manager, not the child manager, performs the replace into fl_holder.
            if (monthViewHistoryGoalFragment != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                beginTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                beginTransaction.replace(R.id.fl_holder, monthViewHistoryGoalFragment);
                beginTransaction.commit();
            }
        }
    }

    @Override
    public void showGoalSwitchLink(String serialNumber, LinkMode linkMode, long goalId) {
        MFLogger.d(TAG, "showGoalSwitchLink - deviceId: " + serialNumber + " - linkMode: " + linkMode + " - goalId: " + goalId);
        // The watch check picks which string pair is used. The watch text is formatted with
        // linkMode only, while the other text uses the device name followed by linkMode.
        boolean isWatch = DeviceHelper.isWatch(serialNumber);
        Bundle bundle = new Bundle();
        // The goal id is passed to the dialog together with its tag. The GOAL_CREATE_SWITCH branch
        // below reads the same key from the result intent.
        bundle.putLong("ARGUMENT_GOAL_ID", goalId);
        FossilDialogFragment.DialogBuilder builder = new FossilDialogFragment.DialogBuilder(R.layout.goal_create_switch_dialog_fragment);
        // The image comes from the active device serial, while the text uses the serialNumber
        // argument, so the two can refer to different devices.
        builder.setImage(R.id.device, DeviceHelper.getDeviceImage(PortfolioApp.getInstance().getActiveDeviceSerial(), DeviceHelper.ImageStyle.LARGE));
        String description = isWatch ? String.format(Localization.getStringFromResource(getContext(), R.string.switch_to_goal_tracking_notice_content_watch), linkMode) : String.format(Localization.getStringFromResource(getContext(), R.string.switch_to_goal_tracking_notice_content), DeviceHelper.getDeviceName(serialNumber), linkMode);
        builder.setText(R.id.description, description);
        builder.setText(R.id.question, Localization.getStringFromResource(getContext(), isWatch ? R.string.switch_to_goal_tracking_notice_question_watch : R.string.switch_to_goal_tracking_notice_question));
        builder.addButton(R.id.not_now);
        builder.addButton(R.id.yes);
        // The tag given here selects the GOAL_CREATE_SWITCH case in onDialogFragmentResult.
        builder.show(getChildFragmentManager(), "GOAL_CREATE_SWITCH", bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MFLogger.d(TAG, "onCreateView - R.layout.fragment_past_goal_detail");
        return inflater.inflate(R.layout.fragment_past_goal_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MFLogger.d(TAG, "onViewCreated");
        // Binding happens here, once the view exists, and is undone in onDestroyView, so the
        // bindings live only as long as the view.
        this.unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MFLogger.d(TAG, "onDestroyView");
        this.unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        MFLogger.d(TAG, "onPause");
        // This is paired with onResume, so the presenter runs only while the fragment is resumed.
        this.presenter.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        MFLogger.d(TAG, "onResume");
        this.presenter.start();
    }

    public void onGoalDeleteButtonClick() {
        MFLogger.d(TAG, "onGoalDeleteButtonClick");
        FossilDialogFragment.DialogBuilder builder = new FossilDialogFragment.DialogBuilder(R.layout.delete_goal_dialog_fragment);
        builder.addButton(R.id.btn_cancel);
        builder.addButton(R.id.btn_delete_goal);
        // No bundle is passed, because the GOAL_DELETE result only needs the id of the pressed
        // button.
        builder.show(getChildFragmentManager(), "GOAL_DELETE");
    }

    public void onGoalResumeClick() {
        MFLogger.d(TAG, "onGoalResumeClick");
        this.presenter.enableGoalTracking();
    }

    public void onBackImageClick() {
        MFLogger.d(TAG, "onBackImageClick");
        getActivity().onBackPressed();
    }

    @Override
    public void onDialogFragmentResult(String tag, int resultCode, Intent data) {
        // Results are routed first by dialog tag and then by the id of the pressed button; unknown
        // tags and buttons are ignored.
        switch (tag) {
            case "ERROR_BLUETOOTH_CLOSED":
                // bt_ok asks for Bluetooth directly, and bt_settings goes through
                // requestBluetoothEnableAgain; both launch request 888.
                if (resultCode != R.id.bt_ok) {
                    if (resultCode == R.id.bt_settings) {
                        MFLogger.d(TAG, "onDialogFragmentResult ERROR_BLUETOOTH_CLOSED - R.id.bt_settings");
                        requestBluetoothEnableAgain();
                        return;
                    }
                    return;
                }
                requestBluetoothEnable();
                return;
            case "ERROR_SET_MAPPINGS":
                // bt_continue opens the help URL via callNow, iv_close finishes the whole
                // activity, and any other button does nothing.
                if (resultCode != R.id.bt_continue) {
                    if (resultCode == R.id.iv_close) {
                        MFLogger.d(TAG, "onDialogFragmentResult ERROR_SET_MAPPINGS - R.id.iv_close");
                        getActivity().finish();
                        return;
                    }
                    return;
                }
                MFLogger.d(TAG, "onDialogFragmentResult ERROR_SET_MAPPINGS - R.id.bt_continue");
                callNow();
                return;
            case "GOAL_CREATE_SWITCH":
                if (resultCode == R.id.yes) {
                    // The goal id falls back to 0 when the extra is missing, and that 0 is passed
                    // to setGoalMapping unchanged.
                    long goalId = data.getLongExtra("ARGUMENT_GOAL_ID", 0);
                    MFLogger.d(TAG, "onDialogFragmentResult GOAL_CREATE_SWITCH - R.id.yes - goalId: " + goalId);
                    this.presenter.setGoalMapping(goalId);
                    return;
                }
                return;
            case "GOAL_DELETE":
                // Only the delete button removes the goal; cancel closes the dialog without
                // calling the presenter.
                if (resultCode == R.id.btn_delete_goal) {
                    MFLogger.d(TAG, "onDialogFragmentResult GOAL_DELETE - R.id.btn_delete_goal");
                    this.presenter.removeGoalTracking();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
