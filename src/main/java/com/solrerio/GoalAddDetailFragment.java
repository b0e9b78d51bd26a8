/*
 * Drives the detail screen for adding a goal (name, how often, an optional "for the next" duration
 * and the resulting end date) as the view half of GoalAddDetailPresenter: clicks, text edits and
 * picker choices go to the presenter, and the presenter calls back into the show/set methods to
 * update widgets. One ChooseTimePicker serves both the frequency and the duration choice, and
 * onDone branches on its type to tell them apart. Dialogs are shown through the child fragment
 * manager under string tags, and onDialogFragmentResult routes each result by that tag, using
 * mExistingGoal or mSwitchGoalId stored when the dialog was shown. setPresenter must run before
 * onResume, and the widgets bound in onViewCreated must exist before any presenter callback.
 */
package com.solrerio;

import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chaps.connected.R;
import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalStatus;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import com.solrerio.wearables.fsl.goaltracking.PeriodType;
import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.evlaria.frameworks.buttonservice.model.LinkMode;
import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.DashboardActivity;
import com.portfolio.platform.enums.DashboardTab;
import com.portfolio.platform.enums.FossilBrand;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.view.ChooseTimePicker;
import com.portfolio.platform.view.FlexibleEditText;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class GoalAddDetailFragment extends BaseFragment implements GoalAddDetailView, View.OnClickListener, ChooseTimePicker.OnDoneListener, FossilDialogFragment.DialogResultListener {
    public final static String TAG = GoalAddDetailFragment.class.getSimpleName();
    /**
     * Request code for the system Bluetooth prompt; onActivityResult matches it to know which
     * result came back.
     */
    private final static int REQUEST_BLUETOOTH_ENABLE = 888;
    /**
     * Unit label arrays indexed by Frequency.getValue() or PeriodType.getValue(); singular labels
     * are used for a count of 1, plural ones for more.
     */
    public final String[] mSingleFrequencyUnits;
    public final String[] mPluralFrequencyUnits;
    public final String[] mSingleHowLongUnits;
    public final String[] mPluralHowLongUnits;
    /**
     * Goal passed to showCreateSameGoal, kept until the GOAL_CREATE_SAME dialog reports which
     * button was pressed.
     */
    public GoalTracking mExistingGoal;
    /**
     * Goal id passed to showGoalSwitchLink, kept until the GOAL_CREATE_SWITCH dialog returns.
     */
    public int mSwitchGoalId;

    public EditText mNameInput;
    public TextView mHowOftenText;
    public ImageView mHowOftenIcon;
    public SwitchCompat mForTheNextSwitch;
    public View mHowLongHolder;
    public TextView mHowLongText;
    public ImageView mHowLongIcon;
    public ChooseTimePicker mTimePicker;
    public TextView mStartGoal;
    public TextView mEndDate;

    public GoalAddDetailPresenter mPresenter;

    /**
     * Read from the fragment arguments; any nonzero value locks the name field and skips the text
     * watcher in onViewCreated.
     */
    public int mGoalName;
    /**
     * Chooses the branch in showCreateGoalSuccess: true maps the new goal directly, false first
     * checks its mappings.
     */
    public boolean mIsFromLink;

    public GoalAddDetailFragment() {
        // The labels come from the application instance rather than getContext(), since the
        // constructor runs before the fragment is attached and has no context yet.
        mSingleFrequencyUnits = Localization.getStringArrayFromResource(PortfolioApp.getInstance(), R.array.activity_add_goal_detail_frequency_single_unit);
        mPluralFrequencyUnits = Localization.getStringArrayFromResource(PortfolioApp.getInstance(), R.array.activity_add_goal_detail_frequency_plural_unit);
        mSingleHowLongUnits = Localization.getStringArrayFromResource(PortfolioApp.getInstance(), R.array.activity_add_goal_detail_how_long_single_unit);
        mPluralHowLongUnits = Localization.getStringArrayFromResource(PortfolioApp.getInstance(), R.array.activity_add_goal_detail_how_long_plural_unit);
    }

    public static GoalAddDetailFragment newInstance() {
        return new GoalAddDetailFragment();
    }

    @Override
    public void onFragmentStartBase() {
        super.onFragmentStartBase();
    }

    @Override
    public void openDashboard() {
        MFLogger.d(TAG, "startDashboard");
        DashboardActivity.start(getActivity(), DashboardTab.TAB_GOAL);
    }

    public final void openHelpPage() {
        MFLogger.d(TAG, "callNow");
        // Locale.US keeps String.format from localizing the format itself; the URL is filled with
        // the activity's language code and the active device serial, then opened with ACTION_VIEW.
        Intent dialPhoneIntent = new Intent(Intent.ACTION_VIEW, Uri
                .parse(String.format(Locale.US, UrlConstants.ERROR_SET_MAPPINGS_URL_FORMAT, AppUtils.getLanguageCode
                                (getActivity()),
                        PortfolioApp.getInstance().getActiveDeviceSerial())));
        startActivity(dialPhoneIntent);
    }

    public final void requestBluetoothEnable() {
        // Fires the system Bluetooth-enable prompt; the answer returns through onActivityResult
        // under REQUEST_BLUETOOTH_ENABLE.
        Intent requestBlueToothEnableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(requestBlueToothEnableIntent, REQUEST_BLUETOOTH_ENABLE);
    }

    public final void requestBluetoothEnableFromSettings() {
        // Sends the same ACTION_REQUEST_ENABLE intent and request code as requestBluetoothEnable,
        // so both dialog buttons lead to the same prompt and result handling.
        Intent requestBlueToothEnableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(requestBlueToothEnableIntent, REQUEST_BLUETOOTH_ENABLE);
    }

    @Override
    public void showCreateGoalSuccess(int goalId) {
        MFLogger.d(TAG, "showCreateGoalSuccess - goalId: " + goalId);
        if (mIsFromLink) {
            mPresenter.setGoalMapping(goalId);
        } else {
            mPresenter.checkMappingsForGoal(goalId);
        }
    }

    @Override
    public void showSetMappingsError() {
        MFLogger.d(TAG, "showSetMappingsError");
        ErrorDialogHelper.showSetMappingsErrorDialog(this);
    }

    @Override
    public void onClick(View v) {
        // Every branch only forwards to the presenter or the activity; the keyboard is hidden
        // first where the action changes what is on screen, so it does not cover the picker or
        // summary.
        switch (v.getId()) {
            case R.id.left_button:
                hideKeyboard();
                getActivity().onBackPressed();
                break;
            case R.id.clear:
                mNameInput.setText("");
                break;
            case R.id.how_often_holder:
                hideKeyboard();
                mPresenter.refreshGoalDisplay();
                break;
            case R.id.how_long_holder:
                hideKeyboard();
                mPresenter.showGoalSummary();
                break;
            case R.id.start_goal:
                mPresenter.startGoal();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Both values default to 0 and false when the arguments exist but lack these keys;
            // with no arguments at all they keep their field defaults.
            mGoalName = getArguments().getInt("LinkFragment_ARGUMENT_GOAL_NAME");
            mIsFromLink = getArguments().getBoolean("LinkFragment_ARGUMENT_FROM_LINK");
            MFLogger.d(TAG, "onCreate - mGoalName: " + mGoalName + " - mIsFromLink: " + mIsFromLink);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        MFLogger.d(TAG, "onCreateView - R.layout.goal_add_detail_fragment");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View rootView = inflater.inflate(R.layout.goal_add_detail_fragment,
                container,
                false);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        MFLogger.d(TAG, "onPause");
        // Pairs with presenter.start() in onResume, so the presenter is only active while the
        // fragment is in the foreground.
        mPresenter.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        MFLogger.d(TAG, "onResume");
        mPresenter.start();
        // Re-sends the current name, since the text watcher reports only edits and is never
        // attached when mGoalName is nonzero; this lets the presenter judge a name that was
        // already present.
        mPresenter.onTitleChanged(mNameInput.getText()
                .toString());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MFLogger.d(TAG, "onViewCreated");
        final ImageView leftButton = (ImageView) view.findViewById(R.id.left_button);
        // The field is declared as EditText but cast to FlexibleEditText, so the layout view with
        // this id must be of that type or the cast throws.
        mNameInput = (FlexibleEditText) view.findViewById(R.id.goal_name);
        mHowOftenText = (TextView) view.findViewById(R.id.how_often);
        mHowOftenIcon = (ImageView) view.findViewById(R.id.how_often_icon);
        mForTheNextSwitch = (SwitchCompat) view.findViewById(R.id.for_the_next);
        mHowLongHolder = view.findViewById(R.id.how_long_holder);
        mHowLongText = (TextView) view.findViewById(R.id.how_long);
        mHowLongIcon = (ImageView) view.findViewById(R.id.how_long_icon);
        mTimePicker = (ChooseTimePicker) view.findViewById(R.id.choose_time_picker);
        mStartGoal = (TextView) view.findViewById(R.id.start_goal);
        mEndDate = (TextView) view.findViewById(R.id.end_date);
        TextView tvTitle = (TextView) view.findViewById(R.id.title);

        tvTitle.setText(R.string.activity_add_goal);
        leftButton.setImageResource(R.drawable.ic_back);

        // A preset name (nonzero mGoalName) is shown read-only, so there is no point watching it
        // for edits.
        if (mGoalName != 0) {
            mNameInput.setEnabled(false);
        } else {
            mNameInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Only afterTextChanged reports, with the full text, so the presenter always
                    // sees the whole current name rather than a partial change.
                    mPresenter.onTitleChanged(editable.toString());
                }
            });
        }
        // setChecked from showForTheNext also fires this listener when the state changes, so a
        // presenter-driven toggle is reported back to it through onCustomPeriodToggled.
        mForTheNextSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPresenter.onCustomPeriodToggled(isChecked);
                // The duration row can only be tapped while the switch is on; it starts disabled
                // below to match the unchecked switch.
                mHowLongHolder.setEnabled(isChecked);
            }
        });
        mHowLongHolder.setEnabled(false);
        // Start stays disabled until the presenter calls setStartGoalEnable(true).
        mStartGoal.setEnabled(false);
        leftButton.setOnClickListener(this);
        view.findViewById(R.id.how_often_holder)
                .setOnClickListener(this);
        mHowLongHolder.setOnClickListener(this);
        mTimePicker.setListener(this);
        mStartGoal.setOnClickListener(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter is told Bluetooth is on only when the user accepts the system prompt.
        if (requestCode == REQUEST_BLUETOOTH_ENABLE && resultCode == Activity.RESULT_OK) {
            mPresenter.setBluetoothEnabled(true);
        }
    }

    @Override
    public void showForTheNext(boolean forTheNext) {
        MFLogger.d(TAG, "showForTheNext - forTheNext: " + forTheNext);
        mForTheNextSwitch.setChecked(forTheNext);
    }

    @Override
    public void showErrorNetworkConnection() {
        MFLogger.d(TAG, "showErrorNetworkConnection");
        ErrorDialogHelper.showNetworkErrorDialog(this);
    }

    @Override
    public void setStartGoalEnable(boolean startGoalEnable) {
        MFLogger.d(TAG, "setStartGoalEnable - enable: " + startGoalEnable);
        mStartGoal.setEnabled(startGoalEnable);
        // Text colour follows the enabled state: white when the button can be pressed, grey
        // otherwise.
        mStartGoal.setTextColor(DrawableHelper.getColor(getContext(), startGoalEnable ? R.color.white : R.color
                .color_888888));
    }

    @Override
    public void onDetachBase() {
        super.onDetachBase();
    }

    @Override
    public void setPresenter(GoalAddDetailPresenter presenter) {
        MFLogger.d(TAG, "setPresenter");
        mPresenter = presenter;
    }

    @Override
    public void showChooseHowOften(int howOften, Frequency howOftenUnit) {
        MFLogger.d(TAG, "showChooseHowOften - howOften: " + howOften + " - howOftenUnit: " + howOftenUnit);
        // A zero count is raised to 1 so the picker never opens on zero; e.g.
        // showChooseHowOften(0, unit) opens it at 1.
        if (howOften == 0) {
            howOften = 1;
        }
        // This call puts the frequency label arrays in the second pair of unit slots and leaves
        // the first pair null, the reverse of showChooseHowLong; onDone later tells the two uses
        // apart by its type argument.
        mTimePicker.setup(100, 1, null, null, mSingleFrequencyUnits, mPluralFrequencyUnits, 0, howOften, 0, howOftenUnit.getValue());
        mTimePicker.setVisibility(View.VISIBLE);
    }

    @Override
    public void showGoalName(String goalName) {
        MFLogger.d(TAG, "showGoalName - goalName: " + goalName);
        mNameInput.setText(goalName);
    }

    @Override
    public boolean isFragmentAdded() {
        return isAdded();
    }

    @Override
    public void showErrorBluetooth() {
        MFLogger.d(TAG, "showErrorBluetooth");
        ErrorDialogHelper.showBluetoothErrorDialog(this);
    }

    @Override
    public void showHowOften(int howOften, Frequency howOftenUnit) {
        MFLogger.d(TAG, "showHowOften - howOften: " + howOften + " - howOftenUnit: " + howOftenUnit);
        // A count of 1 picks the singular label and anything above picks the plural, e.g. 3 with
        // unit value 1 gives "3 " + mPluralFrequencyUnits[1]. A count of 0 or less sets only a
        // hint, which shows only while the text is empty.
        if (howOften > 0) {
            String unit;
            if (howOften > 1) {
                unit = mPluralFrequencyUnits[howOftenUnit.getValue()];
            } else {
                unit = mSingleFrequencyUnits[howOftenUnit.getValue()];
            }
            String time = howOften + " " + unit;
            mHowOftenText.setText(time);
        } else {
            mHowOftenText.setHint(Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.activity_add_goal_detail_how_often));
        }
        // The icon switches to the active image whichever branch ran, including the hint case.
        mHowOftenIcon.setImageResource(R.drawable.add_goal_detail_image_active);
    }

    @Override
    public void showGoalOnboardingAndFinish(boolean isShowOnboarding) {
        MFLogger.d(TAG, "showGoalOnboardingAndFinish - isShow: " + isShowOnboarding);
        // Onboarding runs only with an active device; the RMM, SAM_SLIM and SAM families each get
        // the same dialog layout with their own header and description, and in those cases the
        // activity is finished later, by the ONBOARDING_GOAL branch of onDialogFragmentResult.
        if (isShowOnboarding && PortfolioApp.getInstance().hasActiveDevice()) {
            MFDeviceFamily deviceFamily = DeviceIdentityUtils.getDeviceFamily(PortfolioApp.getInstance().getActiveDeviceSerial());
            switch (deviceFamily) {
                case DEVICE_FAMILY_RMM: {
                    final FossilDialogFragment.DialogBuilder builder =
                            new FossilDialogFragment.DialogBuilder(R.layout.onboarding_goal_dialog_fragment);
                    builder.setDevice(R.id.device, PortfolioApp.getInstance().getActiveDeviceSerial());
                    // The RMM header is a format string filled with the device name; the other two
                    // families use fixed strings.
                    builder.setText(R.id.tv_header, String.format(Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.activity_device_specific_onboarding_using_your_tracker), DeviceHelper.getDeviceName(PortfolioApp.getInstance().getActiveDeviceSerial())));
                    builder.setText(R.id.tv_description, Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.activity_device_specific_onboarding_track_description));
                    builder.addSwitch(R.id.switch_compat);
                    builder.addButton(R.id.ok);
                    builder.show(getChildFragmentManager(), "ONBOARDING_GOAL");
                }
                break;
                case DEVICE_FAMILY_SAM_SLIM: {
                    final FossilDialogFragment.DialogBuilder builder =
                            new FossilDialogFragment.DialogBuilder(R.layout.onboarding_goal_dialog_fragment);
                    builder.setDevice(R.id.device, PortfolioApp.getInstance().getActiveDeviceSerial());
                    builder.setText(R.id.tv_header, Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.activity_device_specific_onboarding_goal_slim_title));
                    builder.setText(R.id.tv_description, Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.activity_device_specific_onboarding_goal_slim_description));
                    builder.addSwitch(R.id.switch_compat);
                    builder.addButton(R.id.ok);
                    builder.show(getChildFragmentManager(), "ONBOARDING_GOAL");
                }
                break;
                case DEVICE_FAMILY_SAM: {
                    final FossilDialogFragment.DialogBuilder builder =
                            new FossilDialogFragment.DialogBuilder(R.layout.onboarding_goal_dialog_fragment);
                    builder.setDevice(R.id.device, PortfolioApp.getInstance().getActiveDeviceSerial());
                    builder.setText(R.id.tv_header, Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.activity_device_specific_onboarding_nice_goal));
                    builder.setText(R.id.tv_description, Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.activity_device_specific_onboarding_track_sam_description));
                    builder.addSwitch(R.id.switch_compat);
                    builder.addButton(R.id.ok);
                    builder.show(getChildFragmentManager(), "ONBOARDING_GOAL");
                }
                break;
            }
        } else {
            // Without onboarding the screen finishes at once with RESULT_OK and an empty result
            // intent.
            Intent data = new Intent();
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    @Override
    public void showCreateSameGoal(GoalTracking goalTracking) {
        MFLogger.d(TAG, "showCreateSameGoal - goal: " + goalTracking.getName());
        // Stored so the dialog result can either resume this goal or copy it into a new active
        // one.
        mExistingGoal = goalTracking;
        FossilDialogFragment.DialogBuilder builder = new FossilDialogFragment.DialogBuilder(R.layout.goal_create_same_dialog_fragment);
        builder.addButton(R.id.cancel);
        builder.addButton(R.id.resume_goal);
        builder.addButton(R.id.not_now);
        builder.show(getChildFragmentManager(), "GOAL_CREATE_SAME");
    }

    @Override
    public void showChooseHowLong(int howLong, PeriodType howLongUnit, Frequency howOftenUnit) {
        MFLogger.d(TAG, "showChooseHowLong - howLong: " + howLong + " - howLongUnit: " + howLongUnit + " - " +
                "howOftenUnit: " + howOftenUnit);
        // Same zero-to-1 guard as in showChooseHowOften.
        if (howLong == 0) {
            howLong = 1;
        }
        // Only units at least as long as the chosen frequency unit are offered
        final String[] singleHowLongUnits = new String[mSingleHowLongUnits.length - howOftenUnit.getValue()];
        final String[] pluralHowLongUnits = new String[mPluralHowLongUnits.length - howOftenUnit.getValue()];
        System.arraycopy(mSingleHowLongUnits, howOftenUnit.getValue(), singleHowLongUnits, 0, singleHowLongUnits.length);
        System.arraycopy(mPluralHowLongUnits, howOftenUnit.getValue(), pluralHowLongUnits, 0, pluralHowLongUnits.length);
        // The selected unit is shifted into the trimmed arrays: with a period value of 3 and
        // frequency value 2 the picker selects index 1. A period value below the frequency value
        // would give a negative index.
        mTimePicker.setup(100, 1, singleHowLongUnits, pluralHowLongUnits,
                null, null,
                1, howLong,
                howLongUnit.getValue() - howOftenUnit.getValue(), 0);
        mTimePicker.setVisibility(View.VISIBLE);
    }

    @Override
    public void showHowLong(int howLong, PeriodType howLongUnit) {
        MFLogger.d(TAG, "showHowLong - howLong: " + howLong + " - howLongUnit: " + howLongUnit);
        if (howLong > 0) {
            String unit;
            if (howLong > 1) {
                // Unlike showChooseHowLong, this indexes the full arrays by the period value with
                // no offset, because it labels the stored value rather than a picker position.
                unit = mPluralHowLongUnits[howLongUnit.getValue()];
            } else {
                unit = mSingleHowLongUnits[howLongUnit.getValue()];
            }
            String time = howLong + " " + unit;
            mHowLongText.setText(time);
        } else {
            // A zero or negative duration clears the text outright, while showHowOften falls back
            // to a hint.
            mHowLongText.setText("");
        }
        mHowLongIcon.setImageResource(R.drawable.add_goal_detail_image_active);
    }

    @Override
    public void showGoalSwitchLink(String deviceId, LinkMode linkMode, int goalId) {
        MFLogger.d(TAG, "showGoalSwitchLink - deviceId: " + deviceId + " - linkMode: " + linkMode + " - goalId: " + goalId);
        // Stored for the GOAL_CREATE_SWITCH dialog result, which maps this goal if the user
        // accepts.
        mSwitchGoalId = goalId;
        FossilDialogFragment.DialogBuilder builder = new FossilDialogFragment.DialogBuilder(R.layout.goal_create_switch_dialog_fragment);
        builder.setDevice(R.id.device, PortfolioApp.getInstance().getActiveDeviceSerial());
        builder.setText(R.id.description, Localization.getStringFromResource(getContext(), R.string.switch_to_goal_tracking_notice_content_watch));
        builder.setText(R.id.question, Localization.getStringFromResource(getContext(), R.string.switch_to_goal_tracking_notice_question_watch));
        builder.addButton(R.id.not_now);
        builder.addButton(R.id.yes);
        builder.show(getChildFragmentManager(), "GOAL_CREATE_SWITCH");
    }

    @Override
    public void showEndDate(Calendar endDate) {
        MFLogger.d(TAG, "showEndDate - calendar: " + endDate.toString());
        // The date pattern comes from a string resource, so its wording follows the app's
        // localization.
        mEndDate.setText(DateUtils2.formatDate(endDate.getTime(), getString(R.string.goal_end_date_format)));
        // For the one brand value checked here the already formatted date is lowercased, so this
        // must run after the first setText.
        if (PortfolioApp.getInstance().getCurrentBrand() == FossilBrand.KATESPADE) {
            mEndDate.setText(mEndDate.getText()
                    .toString()
                    .toLowerCase());
        }
    }

    @Override
    public void onDone(int value, int howLongUnit, int howOftenUnit, int type) {
        // The picker is hidden before the choice is passed on, whichever value was being chosen.
        mTimePicker.setVisibility(View.GONE);
        // Type 0 is handled as a frequency choice; any other type is handled as a duration, whose
        // unit index is relative to the trimmed arrays built in showChooseHowLong.
        if (type == 0) {
            MFLogger.d(TAG, "onDone howOften: " + value + " - howOftenUnit: " + howOftenUnit);
            mPresenter.setGoalFrequency(value, howOftenUnit);
        } else {
            MFLogger.d(TAG, "onDone howLong: " + value + " - howLongUnit: " + howLongUnit);
            // The picker's units start at the frequency's (showChooseHowLong): add that offset back.
            mPresenter.setDuration(value, howLongUnit + mPresenter.getFrequencyValue());
        }
        // Called after either choice, so the end date is refreshed from the new frequency or
        // duration.
        mPresenter.showEndDate();
    }

    @Override
    public void onDialogFragmentResult(String tag, int which, Intent data) {
        switch (tag) {
            case "ONBOARDING_GOAL":
                if (which == R.id.ok) {
                    // The dialog returns its switch states as a map keyed by view id; the cast and
                    // unboxing assume the map exists and holds a Boolean for switch_compat.
                    HashMap<Integer, Object> hashMap = (HashMap<Integer, Object>) data.getSerializableExtra("EXTRA_SWITCH_RESULTS");
                    boolean isTrack = (boolean) hashMap.get(R.id.switch_compat);
                    MFLogger.d(TAG, "onDialogFragmentResult ONBOARDING_GOAL - switchResult: " + isTrack);
                    mPresenter.onOptInChanged(isTrack);
                }
                // The activity finishes with RESULT_OK whether or not OK was pressed; only the
                // opt-in update depends on the button.
                Intent resultData = new Intent();
                getActivity().setResult(Activity.RESULT_OK, resultData);
                getActivity().finish();
                break;
            case "GOAL_CREATE_SAME": {
                if (which == R.id.resume_goal) {
                    MFLogger.d(TAG, "onDialogFragmentResult GOAL_CREATE_SAME - R.id.resume_goal");
                    // Resumes the goal saved in showCreateSameGoal, which must have run before
                    // this dialog result arrives.
                    mPresenter.resumeGoal(mExistingGoal);
                } else if (which == R.id.not_now) {
                    MFLogger.d(TAG, "onDialogFragmentResult GOAL_CREATE_SAME - R.id.not_now");
                    // "Not now" builds a new goal from the existing one, marks it ACTIVE and
                    // creates it; the cancel button matches neither branch and does nothing.
                    GoalTracking newGoal = new GoalTracking(mExistingGoal);
                    newGoal.setStatus(GoalStatus.ACTIVE);
                    mPresenter.createGoal(newGoal);
                }
            }
            break;
            case "GOAL_CREATE_SWITCH": {
                if (which == R.id.yes) {
                    MFLogger.d(TAG, "onDialogFragmentResult GOAL_CREATE_SWITCH - R.id.yes");
                    // When the brand supports the custom link feature the goal is mapped through
                    // the slim-device call, otherwise through the plain mapping call.
                    if (FossilBrand.isSupportedCustomLinkFeature()) {
                        mPresenter.setGoalMappingToSlimDevice(mSwitchGoalId);
                    } else {
                        mPresenter.setGoalMapping(mSwitchGoalId);
                    }
                } else if (which == R.id.not_now) {
                    MFLogger.d(TAG, "onDialogFragmentResult GOAL_CREATE_SWITCH - R.id.not_now");
                    // Declining the switch leaves the goal unmapped and goes to the dashboard's
                    // goal tab.
                    openDashboard();
                }
            }
            break;
            case "ERROR_BLUETOOTH_CLOSED": {
                // Both buttons of this Bluetooth error dialog start a system enable prompt;
                // acceptance is reported through onActivityResult.
                if (which == R.id.bt_ok) {
                    MFLogger.d(TAG, "onDialogFragmentResult ERROR_BLUETOOTH_CLOSED - R.id.bt_ok");
                    requestBluetoothEnable();
                } else if (which == R.id.bt_settings) {
                    MFLogger.d(TAG, "onDialogFragmentResult ERROR_BLUETOOTH_CLOSED - R.id.bt_settings");
                    requestBluetoothEnableFromSettings();
                }
            }
            break;
            case "ERROR_SET_MAPPINGS": {
                if (which == R.id.bt_continue) {
                    MFLogger.d(TAG, "onDialogFragmentResult ERROR_SET_MAPPINGS - R.id.bt_continue");
                    // Continue opens the help page in a browser; close finishes the whole
                    // activity.
                    openHelpPage();
                } else if (which == R.id.iv_close) {
                    MFLogger.d(TAG, "onDialogFragmentResult ERROR_SET_MAPPINGS - R.id.iv_close");
                    getActivity().finish();
                }
            }
            break;
        }
    }
}
