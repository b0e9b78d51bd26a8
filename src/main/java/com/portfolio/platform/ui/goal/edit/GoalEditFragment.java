/*
 * Drives the screen for editing one goal: its name, a frequency value, an optional period that is
 * turned on by a switch and can show an end date, and a shared number picker for both values. Each
 * onResume wires the switch and picker listeners and then starts the presenter. The presenter then
 * pushes values into the views through the GoalEditView callbacks, while taps, picker results and
 * dialog buttons are sent back to it. The period switch's checked state decides which period
 * controls are enabled, whether the end date shows and whether the picker is closed. Dialog
 * results come back as string tags that onDialogFragmentResult turns into actions.
 */
package com.portfolio.platform.ui.goal.edit;

import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chaps.connected.R;
import com.solrerio.BaseFragment;
import com.solrerio.DateUtils2;
import com.solrerio.DimensionUtils;
import com.solrerio.DrawableHelper;
import com.solrerio.ErrorDialogHelper;
import com.solrerio.FossilDialogFragment;
import com.solrerio.GoalTrackingContract;
import com.solrerio.GoalEditView;
import com.solrerio.GoalTrackingPresenter;
import com.solrerio.AppUtils;
import com.solrerio.UrlConstants;
import com.solrerio.Localization;
import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.evlaria.frameworks.buttonservice.model.LinkMode;
import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.DashboardActivity;
import com.portfolio.platform.enums.DashboardTab;
import com.portfolio.platform.enums.FossilBrand;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.view.ChooseTimePicker;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Edit screen for one goal. It shows frequency, an optional period with an end date, and a time
 * picker. User actions go to a GoalTrackingContract, and the presenter's results come back through
 * GoalEditView and dialog results.
 */
public class GoalEditFragment extends BaseFragment implements
        GoalEditView,
        ChooseTimePicker.OnDoneListener,
        View.OnKeyListener, FossilDialogFragment.DialogResultListener
{
    /**
     * Filled in onCreate from string-array resources and used only by the weekly branch of
     * showChooseTimePicker. Being static, every instance shares them and the last onCreate
     * overwrites them.
     */
    public static String[] singleUnitNames;
    public static String[] pluralUnitNames;
    public static String TAG = GoalEditFragment.class.getSimpleName();
    public GoalTrackingContract presenter;
    /**
     * Set by showGoalSwitchLink and read back when the GOAL_CREATE_SWITCH dialog returns, so that
     * call must come before the dialog's result.
     */
    public long goalId;

    public View mBackView;

    public View mBtnCancel;

    public View mBtnSave;

    public ChooseTimePicker mCtpTimePicker;

    public ScrollView mSvDetailRegion;

    public LinearLayout mLnGoalEnd;

    public TextView mTvGoalName;

    public TextView mTvHowOften;

    public TextView mTvDaysActive;

    public TextView mTvForTheNext;

    public TextView mTvDateEndGoal;

    public TextView mTvDateEndTitle;

    public ImageView mIvHowLong;

    public TextView mTvHowLong;

    public View mLine;

    public ViewGroup mLlWrapper1;

    public ViewGroup mLlWrapper2;

    public SwitchCompat mSwEditablePeriod;

    public LinearLayout mLlFrequency;

    public LinearLayout mLlPeriod;

    public Unbinder unbinder;

    /**
     * Kept so setupView can remove the previous listener before adding a new one, because
     * setupView runs on every resume.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mScrollLayoutListener;

    public GoalEditFragment() {
    }

    public static GoalEditFragment newInstance() {
        GoalEditFragment goalEditFragment = new GoalEditFragment();
        return goalEditFragment;
    }


    /**
     * Asks the user before a frequency change; only the btn_yes result makes
     * onDialogFragmentResult call createNewGoalTracking2.
     */
    @Override
    public void showChangeFrequencyDialog() {
        MFLogger.d(TAG, "showPopupConfirmCreateNewGoal");
        FossilDialogFragment.DialogBuilder builder = new FossilDialogFragment.DialogBuilder(R.layout.goal_change_frequency_dialog_fragment);
        builder.addButton(R.id.btn_no);
        builder.addButton(R.id.btn_yes);
        builder.show(getChildFragmentManager(), "GOAL_CHANGE_FREQUENCY");
    }

    /**
     * An empty or null value dims both the how-often and how-long texts. Any other value makes
     * both use the active color.
     */
    @Override
    public void setHowOftenValue(String value) {
        MFLogger.d(TAG, "setHowOftenValue - value: " + value);
        mTvHowOften.setText(value);
        if (TextUtils.isEmpty(value)) {
            mTvHowOften.setTextColor(DrawableHelper.getColor(getActivity(), R.color.add_goal_detail_text_deactive));
            mTvHowLong.setTextColor(DrawableHelper.getColor(getActivity(), R.color.add_goal_detail_text_deactive));
        } else {
            mTvHowOften.setTextColor(DrawableHelper.getColor(getActivity(), R.color.add_goal_detail_text_active));
            mTvHowLong.setTextColor(DrawableHelper.getColor(getActivity(), R.color.add_goal_detail_text_active));
        }
    }

    @Override
    public void showUnfilledFieldsWarning() {
        Toast.makeText(getActivity(), getString(R.string.warning_some_fields_unfilled), Toast.LENGTH_SHORT).show();
    }

    /**
     * The resource string is used as a format pattern and the counter is passed as a string, so a
     * counter of 3 fills the placeholder with "3".
     */
    @Override
    public void setDayActive(int stringRes, int activeCounter) {
        MFLogger.d(TAG, "setDayActive - stringRes: " + stringRes + " - activeCounter: " + activeCounter);
        mTvDaysActive.setText(String.format(Localization.getStringFromResource(PortfolioApp.getInstance(), stringRes), String.valueOf(activeCounter)));
    }

    @Override
    public void finish() {
        MFLogger.d(TAG, "finish");
        getActivity().finish();
    }

    /**
     * Builds the help URL with a US-locale format from the app language code and the active device
     * serial, then opens it with ACTION_VIEW. The ERROR_SET_MAPPINGS continue button is the only
     * caller.
     */
    public final void openHelpUrl() {
        MFLogger.d(TAG, "callNow");
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.US, UrlConstants.ERROR_SET_MAPPINGS_URL_FORMAT, AppUtils.getLanguageCode(getActivity()
        ), PortfolioApp.getInstance().getActiveDeviceSerial()))));
    }

    /**
     * The arrow icon and text color follow the switch's current state, not the value. With the
     * switch off, a new value still shows dimmed.
     */
    @Override
    public void setPeriodValue(String value) {
        MFLogger.d(TAG, "setPeriodValue - value: " + value);
        mTvHowLong.setText(value);
        if (!mSwEditablePeriod.isChecked()) {
            mIvHowLong.setImageResource(R.drawable.ic_arrow_down_deactive_goal_edit);
            mTvHowLong.setTextColor(DrawableHelper.getColor(getActivity(), R.color.add_goal_detail_text_deactive));
        } else {
            mTvHowLong.setTextColor(DrawableHelper.getColor(getActivity(), R.color.add_goal_detail_text_active));
            mIvHowLong.setImageResource(R.drawable.ic_arrow_down_goal_edit);
        }
    }

    /**
     * Hiding the picker changes the layout, so the global layout listener from setupView also
     * fires and scrolls the region back to its top.
     */
    public void hideTimePicker() {
        mCtpTimePicker.setVisibility(View.GONE);
        mSvDetailRegion.requestFocus();
        mSvDetailRegion.fullScroll(ScrollView.FOCUS_UP);
    }

    /**
     * Reads the switch's current state. The CHAPS brand skips the alpha and color changes, but
     * every brand still gets the enabled flag and the end-date visibility.
     */
    public void setupPeriodInput() {
        MFLogger.d(TAG, "setupPeriodInput");
        if (!mSwEditablePeriod.isChecked()) {
            float alpha = DimensionUtils.getFloat(getActivity(), R.dimen.add_goal_tracking_disabled_alpha);
            if (PortfolioApp.getInstance().getCurrentBrand() != FossilBrand.CHAPS) {
                mLlWrapper1.setAlpha(alpha);
                mLlWrapper2.setAlpha(alpha);
                mTvHowLong.setTextColor(DrawableHelper.getColor(getActivity(), R.color.add_goal_detail_text_deactive));

            }
            // Disabling the second wrapper blocks taps on the period row while the period is off.
            mLlWrapper2.setEnabled(false);
            mTvDateEndGoal.setVisibility(View.GONE);
            mTvDateEndTitle.setVisibility(View.GONE);
        } else {
            if (PortfolioApp.getInstance().getCurrentBrand() != FossilBrand.CHAPS) {
                mLlWrapper1.setAlpha(1);
                mLlWrapper2.setAlpha(1);
                mTvHowLong.setTextColor(DrawableHelper.getColor(getActivity(), R.color.add_goal_detail_text_active));
            }
            mLlWrapper2.setEnabled(true);
            // The end date only reappears if updateDateEnd has already put text there; an empty
            // field stays hidden.
            if (!mTvDateEndGoal.getText().toString().isEmpty()) {
                mTvDateEndGoal.setVisibility(View.VISIBLE);
                mTvDateEndTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * When onboarding applies, the dialog is shown and the activity finishes later, in the
     * ONBOARDING_GOAL branch of onDialogFragmentResult.
     */
    @Override
    public void showGoalOnboardingAndFinish(boolean isShow) {
        MFLogger.d(TAG, "showGoalOnboardingAndFinish - isShow: " + isShow);
        // Needs both the flag and an active device. If either is missing, the else branch returns
        // RESULT_OK and finishes at once.
        if (isShow && PortfolioApp.getInstance().hasActiveDevice()) {
            MFDeviceFamily deviceFamily = DeviceIdentityUtils.getDeviceFamily(PortfolioApp.getInstance().getActiveDeviceSerial());
            // Only three device families have a case here. For any other family no dialog is shown
            // and the activity is not finished by this method.
            switch (deviceFamily) {
                case DEVICE_FAMILY_RMM:
                    FossilDialogFragment.DialogBuilder builder = new FossilDialogFragment.DialogBuilder(R.layout.onboarding_goal_dialog_fragment);
                    builder.setDevice(R.id.device, PortfolioApp.getInstance().getActiveDeviceSerial());
                    // The RMM header is a format string filled with the device name from the
                    // active serial. The other two families use fixed header strings.
                    builder.setText(R.id.tv_header, String.format(Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.activity_device_specific_onboarding_using_your_tracker), DeviceHelper.getDeviceName(PortfolioApp.getInstance().getActiveDeviceSerial())));
                    builder.setText(R.id.tv_description, Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.activity_device_specific_onboarding_track_description));
                    builder.addSwitch(R.id.switch_compat);
                    builder.addButton(R.id.ok);
                    builder.show(getChildFragmentManager(), "ONBOARDING_GOAL");
                    break;
                case DEVICE_FAMILY_SAM:
                    builder = new FossilDialogFragment.DialogBuilder(R.layout.onboarding_goal_dialog_fragment);
                    builder.setDevice(R.id.device, PortfolioApp.getInstance().getActiveDeviceSerial());
                    builder.setText(R.id.tv_header, Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.activity_device_specific_onboarding_nice_goal));
                    builder.setText(R.id.tv_description, Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.activity_device_specific_onboarding_track_sam_description));
                    builder.addSwitch(R.id.switch_compat);
                    builder.addButton(R.id.ok);
                    builder.show(getChildFragmentManager(), "ONBOARDING_GOAL");
                    break;
                case DEVICE_FAMILY_SAM_SLIM:
                    builder = new FossilDialogFragment.DialogBuilder(R.layout.onboarding_goal_dialog_fragment);
                    builder.setDevice(R.id.device, PortfolioApp.getInstance().getActiveDeviceSerial());
                    builder.setText(R.id.tv_header, Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.activity_device_specific_onboarding_goal_slim_title));
                    builder.setText(R.id.tv_description, Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.activity_device_specific_onboarding_goal_slim_description));
                    builder.addSwitch(R.id.switch_compat);
                    builder.addButton(R.id.ok);
                    builder.show(getChildFragmentManager(), "ONBOARDING_GOAL");
                    break;
            }
        } else {
            Intent returnIntent = new Intent();
            getActivity().setResult(Activity.RESULT_OK, returnIntent);
            getActivity().finish();
        }
    }

    /**
     * Runs on every resume, so listener setup has to be repeatable without stacking duplicates.
     */
    public final void setupView() {
        MFLogger.d(TAG, "setupView");
        // Each user toggle, and each setChecked call that changes the state, updates the period UI
        // through handlePeriodSwitcher and then marks the form changed.
        mSwEditablePeriod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                handlePeriodSwitcher(isChecked);
                onChange();
            }
        });

        mCtpTimePicker.setListener(this);

        // keep the picker in view while it is shown, scroll back up once it is hidden
        if (mScrollLayoutListener != null) {
            mCtpTimePicker.getViewTreeObserver().removeGlobalOnLayoutListener(mScrollLayoutListener);
        }
        mScrollLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mCtpTimePicker.getVisibility() == View.VISIBLE) {
                    mSvDetailRegion.smoothScrollTo(0, mSvDetailRegion.getBottom());
                } else {
                    mSvDetailRegion.smoothScrollTo(0, mSvDetailRegion.getTop());
                }
            }
        };
        mCtpTimePicker.getViewTreeObserver().addOnGlobalLayoutListener(mScrollLayoutListener);
    }

    @Override
    public void showSetMappingsError() {
        MFLogger.d(TAG, "showSetMappingsError");
        ErrorDialogHelper.showSetMappingsErrorDialog(this);
    }

    /**
     * Only the CHAPS brand reacts: the back view, if present, is hidden and the save and cancel
     * buttons appear. For other brands this does nothing.
     */
    @Override
    public void onChange() {
        if (PortfolioApp.getInstance().getCurrentBrand() == FossilBrand.CHAPS) {
            if (mBackView != null) {
                mBackView.setVisibility(View.GONE);
            }
            mBtnSave.setVisibility(View.VISIBLE);
            mBtnCancel.setVisibility(View.VISIBLE);
        }
    }

    public void onClickEndGoal() {
        MFLogger.d(TAG, "onClickEndGoal");
        presenter.endGoal2();
    }

    public void onClickFrequencyLayout() {
        MFLogger.d(TAG, "onClickFrequencyLayout");
        presenter.showTargetPicker();
    }

    /**
     * Taps on the period row are ignored while the switch is off, so the period picker only opens
     * for an enabled period.
     */
    public void onClickPeriodLayout() {
        MFLogger.d(TAG, "onClickPeriodLayout");
        if (mSwEditablePeriod.isChecked()) {
            presenter.openPeriodPicker();
        }
    }

    /**
     * The presenter gets the switch state on save, so whether a period applies is decided at save
     * time, not only when the switch changes.
     */
    public void onClickSaveButton() {
        MFLogger.d(TAG, "onClickSaveButton");
        presenter.onGoalToggled(mSwEditablePeriod.isChecked());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MFLogger.d(TAG, "onCreate");
        // Loaded here because showChooseTimePicker relies on these arrays in its weekly branch, so
        // onCreate must run before any picker is shown.
        singleUnitNames = Localization.getStringArrayFromResource(PortfolioApp.getInstance(), R.array.activity_add_goal_detail_how_long_single_unit_without_day);
        pluralUnitNames = Localization.getStringArrayFromResource(PortfolioApp.getInstance(), R.array.activity_add_goal_detail_how_long_plural_unit_without_day);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MFLogger.d(TAG, "onCreateView - R.layout.goal_edit_fragment");
        View view = inflater.inflate(R.layout.goal_edit_fragment, container, false);
        // The root view must be focusable and hold focus so that onKey receives the back key.
        view.setOnKeyListener(this);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MFLogger.d(TAG, "onDestroy");
        unbinder.unbind();
    }

    /**
     * Only ACTION_UP is handled. Back is consumed only while the picker is visible; otherwise it
     * falls through to default and returns false, so the activity handles it as usual.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK: {
                    MFLogger.d(TAG, "onKey KEYCODE_BACK");
                    if (mCtpTimePicker.getVisibility() == View.VISIBLE) {
                        // Clearing the current focus first lets hideTimePicker hand focus to the
                        // scroll region.
                        if (getActivity().getCurrentFocus() != null) {
                            getActivity().getCurrentFocus().clearFocus();
                        }
                        hideTimePicker();
                        return true;
                    }
                }
                default: {
                    break;
                }
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        MFLogger.d(TAG, "onResume");
        presenter.stop();
    }

    /**
     * setupView runs before presenter.start so the switch and picker listeners exist before the
     * presenter starts pushing values. setPresenter must have been called first.
     */
    @Override
    public void onResume() {
        super.onResume();
        MFLogger.d(TAG, "onResume");
        setupView();
        presenter.start();
    }

    @Override
    public void setPresenter(GoalTrackingContract presenter) {
        MFLogger.d(TAG, "setPresenter");
        this.presenter = presenter;
    }

    @Override
    public void showGoalTrackingDetails(String goalTrackingName, boolean isForTheNext) {
        MFLogger.d(TAG, "showGoalTrackingDetails - goalTrackingName: " + goalTrackingName + " - isForTheNext: " + isForTheNext);
        // setupPeriodInput runs before setChecked and reads the old state. CompoundButton only
        // notifies on an actual change, so if the new value differs, the listener runs
        // handlePeriodSwitcher and setupPeriodInput again with the new state. If it does not
        // differ, the first call was already correct.
        mTvGoalName.setSelected(true);
        setupPeriodInput();
        mTvGoalName.setText(goalTrackingName);
        mSwEditablePeriod.setChecked(isForTheNext);
    }

    @Override
    public void showChooseTimePicker(int type, int picker1Value, int picker2Value, int picker3Value) {
        MFLogger.d(TAG, "showChooseTimePicker - type: " + type + " - picker1Value: " + picker1Value + " - picker2Value: " + picker2Value + " - picker3Value: " + picker3Value);
        // A first value below 1 is raised to 1 before it reaches the picker: 0 becomes 1 and 5
        // stays 5.
        int numberPickerValue = Math.max(picker1Value, 1);
        mCtpTimePicker.setVisibility(View.VISIBLE);
        // Type 0 is the frequency picker and fills the second pair of unit arrays. Other types
        // fill the first pair. Every branch passes the same first two arguments.
        if (type == 0) {
            mCtpTimePicker.setup(100, 1, null, null, GoalTrackingPresenter.frequencySingleUnits,
                    GoalTrackingPresenter.frequencyPluralUnits, type, numberPickerValue, picker2Value, picker3Value);
        } else {
            // For a weekly frequency the picker uses the arrays loaded in onCreate, and the second
            // value is passed one lower, so 3 arrives as 2.
            if (presenter.isWeeklyFrequency()) {
                mCtpTimePicker.setup(100, 1, singleUnitNames, pluralUnitNames, null, null, type, numberPickerValue, picker2Value - 1,
                        picker3Value);
            } else {
                mCtpTimePicker.setup(100, 1, GoalTrackingPresenter.periodSingleUnits, GoalTrackingPresenter.periodPluralUnits, null, null,
                        type, numberPickerValue, picker2Value, picker3Value);
            }
        }
        // Scrolling to the bottom brings the newly shown picker into view. The global layout
        // listener keeps it there while it stays visible.
        mSvDetailRegion.requestFocus();
        mSvDetailRegion.fullScroll(ScrollView.FOCUS_DOWN);
    }

    @Override
    public void updateDateEnd(Date endDate) {
        MFLogger.d(TAG, "updateDateEnd - endDate: " + endDate);
        // Nothing changes when the date is null or the switch is off, so any earlier end-date text
        // and visibility stay as they were.
        if (endDate != null && mSwEditablePeriod.isChecked()) {
            this.mTvDateEndGoal.setVisibility(View.VISIBLE);
            mTvDateEndTitle.setVisibility(View.VISIBLE);
            this.mTvDateEndGoal.setText(DateUtils2.formatDate(endDate, getString(R.string.goal_end_date_format)));
            this.mTvDateEndGoal.setVisibility(View.VISIBLE);
            // KATESPADE and CHAPS show the formatted date in lower case; other brands keep the
            // format's own case.
            switch (PortfolioApp.getInstance().getCurrentBrand()) {
                case KATESPADE:
                case CHAPS: {
                    mTvDateEndGoal.setText(mTvDateEndGoal.getText().toString().toLowerCase());
                    mTvDateEndTitle.setVisibility(View.VISIBLE);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    @Override
    public void handlePeriodSwitcher(boolean isForTheNext) {
        MFLogger.d(TAG, "handlePeriodSwitcher - isChecked: " + isForTheNext);
        // The presenter is told before the views change, so it knows the new period state before
        // setupPeriodInput redraws.
        presenter.onPeriodEnabledChanged(isForTheNext);
        FossilBrand brand = PortfolioApp.getInstance().getCurrentBrand();
        if (!isForTheNext) {
            // Only a picker of type 1, which onDone's note calls the period picker, is closed when
            // the period is turned off. An open frequency picker stays.
            if (mCtpTimePicker.getType() == 1) {
                hideTimePicker();
            }
            // The four listed brands keep their own text color; any other brand gets dark gray
            // when off and white when on.
            switch (brand) {
                case KATESPADE:
                case CHAPS:
                case PORTFOLIO:
                case AX:
                    break;
                default:
                    mTvForTheNext.setTextColor(Color.DKGRAY);
                    break;
            }
            mTvDaysActive.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
        } else {
            switch (brand) {
                case KATESPADE:
                case CHAPS:
                case PORTFOLIO:
                case AX:
                    break;
                default:
                    mTvForTheNext.setTextColor(Color.WHITE);
                    break;
            }
            mTvDaysActive.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
        }
        setupPeriodInput();
    }

    /**
     * type
     * 0: frequency 1: period
     */
    @Override
    public void onDone(int picker1Value, int picker2Value, int picker3Value, int type) {
        MFLogger.d(TAG, "onDone - picker1Value: " + picker1Value + " - picker2Value: " + picker2Value + " - picker3Value: " + picker3Value + " - type: " + type);
        // The picker is hidden before the presenter gets the values, so any picker the presenter
        // opens in response is not hidden straight after.
        hideTimePicker();

        presenter.onValuesChanged(picker1Value, picker2Value, picker3Value, type);
    }

    @Override
    public void showGoalSwitchLink(String serialNumber, LinkMode linkMode, long goalId) {
        this.goalId = goalId;
        boolean isWatch = DeviceHelper.isWatch(serialNumber);
        FossilDialogFragment.DialogBuilder builder = new FossilDialogFragment.DialogBuilder(R.layout.goal_create_switch_dialog_fragment);
        builder.setDevice(R.id.device, PortfolioApp.getInstance().getActiveDeviceSerial());
        // A watch serial selects the watch wording, which is formatted with the link mode only.
        // Other devices also put the device name before the link mode.
        builder.setText(R.id.description, isWatch ? String.format(Localization.getStringFromResource(getContext(), R.string.switch_to_goal_tracking_notice_content_watch), linkMode) : String.format(Localization.getStringFromResource(getContext(), R.string.switch_to_goal_tracking_notice_content), DeviceHelper.getDeviceName(serialNumber), linkMode));
        builder.setText(R.id.question, Localization.getStringFromResource(getContext(), isWatch ? R.string.switch_to_goal_tracking_notice_question_watch : R.string.switch_to_goal_tracking_notice_question));
        builder.addButton(R.id.not_now);
        builder.addButton(R.id.yes);
        builder.show(getChildFragmentManager(), "GOAL_CREATE_SWITCH");
    }

    @Override
    public void onDialogFragmentResult(String tag, int resultCode, Intent data) {
        // Tags are mapped to small numbers first. Any tag not listed stays -1 and matches no case,
        // so the result is ignored.
        int intTag = -1;
        switch (tag) {
            case "ONBOARDING_GOAL":
                intTag = 0;
                break;
            case "GOAL_CHANGE_FREQUENCY":
                intTag = 1;
                break;
            case "ERROR_SET_MAPPINGS":
                intTag = 2;
                break;
            case "GOAL_CREATE_SWITCH":
                intTag = 3;
                break;
        }
        switch (intTag) {
            case 0: {
                // Only the ok button reads the dialog's switch map. Every result from this dialog
                // sets RESULT_OK and finishes the activity.
                if (resultCode == R.id.ok) {
                    HashMap<Integer, Boolean> switchResults = (HashMap<Integer, Boolean>) data.getSerializableExtra("EXTRA_SWITCH_RESULTS");
                    boolean switchResult = switchResults.get(R.id.switch_compat);
                    MFLogger.d(TAG, "onDialogFragmentResult ONBOARDING_GOAL - switchResult: " + switchResult);
                    presenter.onCelebrationToggled(switchResult);
                }
                Intent returnIntent = new Intent();
                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                getActivity().finish();
                break;
            }
            case 1: {
                if (resultCode == R.id.btn_yes) {
                    MFLogger.d(TAG, "onDialogFragmentResult GOAL_CHANGE_FREQUENCY - R.id.btn_yes");
                    presenter.createNewGoalTracking2();
                }
                break;
            }
            case 2: {
                // Continue opens the help URL and close finishes the activity. Other result codes
                // leave the screen open.
                if (resultCode == R.id.bt_continue) {
                    MFLogger.d(TAG, "onDialogFragmentResult ERROR_SET_MAPPINGS - R.id.bt_continue");
                    openHelpUrl();
                } else if (resultCode == R.id.iv_close) {
                    MFLogger.d(TAG, "onDialogFragmentResult ERROR_SET_MAPPINGS - R.id.iv_close");
                    getActivity().finish();
                }
                break;
            }
            case 3: {
                // Not now opens the dashboard on the goal tab. Yes maps the goal saved in goalId,
                // choosing the slim mapping when the brand supports the custom link feature and
                // the SAM or tracker mapping otherwise.
                if (resultCode == R.id.not_now) {
                    MFLogger.d(TAG, "onDialogFragmentResult GOAL_CREATE_SWITCH - R.id.not_now");
                    DashboardActivity.start(getActivity(), DashboardTab.TAB_GOAL);
                } else if (resultCode == R.id.yes) {
                    MFLogger.d(TAG, "onDialogFragmentResult GOAL_CREATE_SWITCH - R.id.yes");
                    if (FossilBrand.isSupportedCustomLinkFeature()) {
                        presenter.setGoalMappingToSlimDevice(goalId);
                    } else {
                        presenter.setGoalMappingToSamOrTrackerDevice(goalId);
                    }
                }
            }
        }
    }
}
