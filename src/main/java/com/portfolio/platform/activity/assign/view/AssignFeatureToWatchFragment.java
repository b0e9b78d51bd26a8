/*
 * Shows which feature each watch button runs and lets the user move one link feature onto a
 * button, choosing between second time zone, goal tracking and alarm by the linkFeature code. The
 * presenter is started and given the link feature in onResume, and it pushes device images and
 * mapping sets back through the view contract. handleSetMapping is called from outside this class;
 * it checks Bluetooth and then opens a confirm dialog or an error dialog. Dialog results return
 * through onDialogFragmentResult, which calls the presenter's matching set method with the last
 * shown mapping list. The onSet callbacks then set the activity result and finish.
 */
package com.portfolio.platform.activity.assign.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chaps.connected.R;
import com.solrerio.AppPrefs;
import com.solrerio.AppUtils;
import com.solrerio.AssignFeatureToWatchPresenterContract;
import com.solrerio.AssignFeatureToWatchViewContract;
import com.solrerio.BaseActivity;
import com.solrerio.BaseFragment;
import com.solrerio.BluetoothUtils2;
import com.solrerio.FossilDialogFragment;
import com.solrerio.ErrorDialogHelper;
import com.solrerio.GoalTrackingMappingEvent;
import com.solrerio.Localization;
import com.solrerio.MappingUtils;
import com.solrerio.UrlConstants;
import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.evlaria.frameworks.common.enums.Gesture;
import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.debug.DebugActivity;
import com.portfolio.platform.model.link.FavoriteMappingSet;
import com.portfolio.platform.model.link.FeatureLink;
import com.portfolio.platform.view.ButtonFeatureView;

import java.util.List;
import java.util.Locale;

public class AssignFeatureToWatchFragment extends BaseFragment implements AssignFeatureToWatchViewContract,
        ButtonFeatureView.ButtonFeatureListener, View.OnClickListener, FossilDialogFragment.DialogResultListener {
    public static final String TAG = AssignFeatureToWatchFragment.class.getSimpleName();
    public TextView tvDefaultSetup;
    public View btnClose;
    public ImageView ivDevice;
    public View btnHelp;
    public ButtonFeatureView btnTopButton;
    public ButtonFeatureView btnMiddleButton;
    public ButtonFeatureView btnBottomButton;
    public RelativeLayout rlMappingWatch;
    public AssignFeatureToWatchPresenterContract presenter;
    /**
     * Filled by showMappingSet. It stays null until the presenter has shown a set.
     */
    public List<Mapping> mappingList;
    /**
     * The code 2004 selects second time zone, 1000 goal tracking and 2005 alarm, in both the
     * dialog text and the presenter call.
     */
    public int linkFeature;

    /**
     * The code goes into the arguments bundle so it survives fragment recreation, where a
     * constructor parameter would be lost.
     */
    public static AssignFeatureToWatchFragment newInstance(int linkFeature) {
        Bundle bundle = new Bundle();
        bundle.putInt("LINK_FEATURE", linkFeature);
        AssignFeatureToWatchFragment fragment = new AssignFeatureToWatchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second_time_zone_assign, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read here rather than in onCreateView so it is set before onResume hands it to the
        // presenter.
        linkFeature = getArguments().getInt("LINK_FEATURE");
        setListeners();
    }

    @Override
    public void onPause() {
        // Undoes onResume in reverse order: detach the link feature first, then stop the
        // presenter.
        presenter.detachLinkFeature(linkFeature);
        presenter.stop();
        // Any exception from unregistering is swallowed, so the pause path always reaches
        // super.onPause().
        try {
            PortfolioApp.unregister(this);
        } catch (Exception e) {
            // ignored
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
        presenter.attachLinkFeature(linkFeature);
        try {
            PortfolioApp.register(this);
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * The three feature buttons report through the ButtonFeatureListener interface. Only close and
     * help go through onClick.
     */
    private void setListeners() {
        btnTopButton.setListener(this);
        btnMiddleButton.setListener(this);
        btnBottomButton.setListener(this);
        btnClose.setOnClickListener(this);
        btnHelp.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close: {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            }
            case R.id.btn_help: {
                if (getActivity() != null) {
                    DebugActivity.start(getActivity());
                }
                break;
            }
        }
    }

    @Override
    public void showLoading() {
        Activity activity = getActivity();
        // When the host is not a BaseActivity, this does nothing at all.
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }
    }

    @Override
    public void hideLoading() {
        Activity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideLoading();
        }
    }

    @Override
    public void showDeviceImage(MFDeviceFamily model) {
        // The view tag works as a once-only flag. Later calls keep the first image even if a
        // different family is passed.
        if (ivDevice.getTag() == null) {
            ivDevice.setTag(true);
            if (model == MFDeviceFamily.DEVICE_FAMILY_RMM) {
                ivDevice.setImageResource(R.drawable.icon_slim_tracker_device_image);
            } else {
                ivDevice.setImageResource(R.drawable.icon_slim_watch_device_image);
            }
        }
    }

    @Override
    public void showMappingSet(FavoriteMappingSet mappingSet, MFDeviceFamily model) {
        List<Mapping> mappingSets = mappingSet.getMappingList();
        // The set calls of the confirm dialog take the shown list.
        mappingList = mappingSets;
        // Only the SAM and SAM_SLIM families fill the three buttons. For any other family,
        // rlMappingWatch keeps its current visibility.
        switch (model) {
            case DEVICE_FAMILY_SAM:
            case DEVICE_FAMILY_SAM_SLIM:
                rlMappingWatch.setVisibility(View.VISIBLE);
                for (Mapping mapping : mappingSets) {
                    // Only basic press gestures are bound. The bt1, bt2 and bt3 checks route them
                    // to the top, middle and bottom views, and if two mappings hit the same
                    // button, the later one wins.
                    if (MappingUtils.isBasicPressGesture(mapping.getGesture())) {
                        if (MappingUtils.isSamBt1Gesture(mapping.getGesture())) {
                            bindButton(btnTopButton, model, mapping);
                            btnTopButton.setPosition(Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.top));
                        } else if (MappingUtils.isSamBt2Gesture(mapping.getGesture())) {
                            bindButton(btnMiddleButton, model, mapping);
                            btnMiddleButton.setPosition(Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.middle));
                        } else if (MappingUtils.isSamBt3Gesture(mapping.getGesture())) {
                            bindButton(btnBottomButton, model, mapping);
                            btnBottomButton.setPosition(Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.bottom));
                        }
                    }
                }
                break;
            default:
                break;
        }

        // The label shows "customized" for unsaved user sets. DEFAULT sets show their name, or the
        // default text when the name is empty or null. Every other type shows the name as it is.
        if (mappingSet.getType() == FavoriteMappingSet.MappingSetType.USER_NOT_SAVED) {
            Localization.setTextFromResource(tvDefaultSetup, R.string.customized);
        } else if (mappingSet.getType() == FavoriteMappingSet.MappingSetType.DEFAULT) {
            if (!TextUtils.isEmpty(mappingSet.getName())) {
                tvDefaultSetup.setText(mappingSet.getName());
            } else {
                Localization.setTextFromResource(tvDefaultSetup, R.string.default_setup);
            }
        } else {
            tvDefaultSetup.setText(mappingSet.getName());
        }
    }

    /**
     * When the action has no FeatureLink, the name, icon and description keep whatever they held
     * before. The action label, mapping, visibility and gesture are still set.
     */
    private void bindButton(ButtonFeatureView buttonFeatureView, MFDeviceFamily
            model, Mapping mapping) {
        // bind Mapping with Feature Link
        FeatureLink featureLink = FeatureLink.getFeatureLinkByAction(model, mapping.getAction());
        if (featureLink != null) {
            buttonFeatureView.setName(featureLink.getName());
            buttonFeatureView.setIcon(featureLink.getImageActive());
            buttonFeatureView.setDescription(featureLink.getDescription());
            buttonFeatureView.setLocked(false);
            // LOCKED and TOGGLE hide the main icon and show a sub icon instead: the active image
            // for LOCKED, the thumb for TOGGLE.
            if (featureLink == FeatureLink.LOCKED) {
                buttonFeatureView.setVisibilityIcon(View.GONE);
                buttonFeatureView.setSubIcon(featureLink.getImageActive());
                buttonFeatureView.setVisibilitySubIconTemp(View.GONE);
            } else if (featureLink == FeatureLink.TOGGLE) {
                buttonFeatureView.setVisibilityIcon(View.GONE);
                buttonFeatureView.setVisibilitySubIconTemp(View.GONE);
                buttonFeatureView.setSubIcon(featureLink.getThumb());
            } else {
                // For ordinary features, passing 0 clears the sub icon. INVISIBLE, unlike GONE,
                // keeps the temp sub icon's space in the layout.
                buttonFeatureView.setIcon(featureLink.getImageActive());
                buttonFeatureView.setSubIcon(0);
                buttonFeatureView.setVisibilityIcon(View.VISIBLE);
                buttonFeatureView.setVisibilitySubIconTemp(View.INVISIBLE);
            }
        }
        buttonFeatureView.setActionButtonName(Localization.getStringFromResource(getContext(), R.string.set));
        buttonFeatureView.setMapping(mapping);
        buttonFeatureView.setVisibility(View.VISIBLE);
        buttonFeatureView.setGesture(mapping.getGesture());
    }

    @Override
    public void setPresenter(AssignFeatureToWatchPresenterContract presenter) {
        this.presenter = presenter;
    }

    /**
     * Shown under TAG, which onDialogFragmentResult does not match, so pressing OK maps to index
     * -1 and does nothing more.
     */
    @Override
    public void showGeneralErrorDialog() {
        FossilDialogFragment.DialogBuilder builder = new FossilDialogFragment.DialogBuilder(R.layout.error_general_dialog_fragment);
        builder.addButton(R.id.ok);
        builder.show(getChildFragmentManager(), TAG);
    }

    /**
     * Uses the ERROR_SET_MAPPINGS tag, so its buttons are handled in case 1 of
     * onDialogFragmentResult.
     */
    @Override
    public void showMappingError() {
        FossilDialogFragment.DialogBuilder builder = new FossilDialogFragment.DialogBuilder(R.layout.fragment_error_set_mapping);
        builder.addButton(R.id.bt_continue);
        builder.addButton(R.id.iv_close);
        builder.show(getChildFragmentManager(), "ERROR_SET_MAPPINGS");
    }

    /**
     * Builds the same dialog under the same tag as showMappingError. This one is used by
     * handleSetMapping.
     */
    public void showErrorSetMappingDialog() {
        FossilDialogFragment.DialogBuilder builder = new FossilDialogFragment.DialogBuilder(R.layout.fragment_error_set_mapping);
        builder.addButton(R.id.bt_continue);
        builder.addButton(R.id.iv_close);
        builder.show(getChildFragmentManager(), "ERROR_SET_MAPPINGS");
    }

    public void showConfirmDialog(String tagButton, Mapping mapping, Gesture gesture, String featureName) {
        Log.d(
                TAG,
                "showConfirmDialog() called with: position = ["
                        + tagButton
                        + "], mapping = ["
                        + mapping
                        + "], gesture = ["
                        + gesture
                        + "], featureName = ["
                        + featureName + "]");
        String description = "";
        // The description depends on the link feature. If the code matches none of the three, it
        // stays empty and the dialog text is blank.
        if (linkFeature == 2004) {
            description = Localization.getStringFromResource(getContext(), R.string
                    .confirm_change_to_second_time_zone_feature_dialog_description);
        } else if (linkFeature == 1000) {
            description = Localization
                    .getStringFromResource(getContext(), R.string.confirm_change_to_goal_tracking_feature_dialog_description);
        } else if (linkFeature == 2005) {
            description = Localization
                    .getStringFromResource(getContext(),
                            R.string.confirm_change_to_alarm_feature_dialog_description);
        }
        // The chosen mapping and the gesture's int value travel with the dialog.
        // onDialogFragmentResult reads the same two keys back from data to rebuild them.
        Bundle bundle = new Bundle();
        bundle.putParcelable("MAPPING_SELECTED", mapping);
        bundle.putInt("GESTURE_SELECTED", gesture.getValue());
        FossilDialogFragment.DialogBuilder builder = new FossilDialogFragment.DialogBuilder(R.layout.confirm_change_to_other_link_feature_dialog);
        // The description is a format string that receives the button tag and the feature name, in
        // that order.
        builder.setText(R.id.tv_description, String.format(description, tagButton, featureName));
        builder.addButton(R.id.tv_not_now);
        builder.addButton(R.id.tv_yes);
        builder.show(getChildFragmentManager(), "CONFIRM_CHANGE_TO_OTHER_FEATURE", bundle);
    }

    @Override
    public void onDialogFragmentResult(String tag, int resultCode, Intent data) {
        // Turns the tag into an index. Each hash case still checks equals, so only an exact tag
        // match chooses a branch, and any other tag leaves -1, which no case handles.
        int dialogIndex = -1;
        switch (tag.hashCode()) {
            case -1283131949:
                if (tag.equals("CONFIRM_CHANGE_TO_OTHER_FEATURE")) {
                    dialogIndex = 0;
                }
                break;
            case -1328810567:
                if (tag.equals("ERROR_SET_MAPPINGS")) {
                    dialogIndex = 1;
                }
                break;
            case -933938764:
                if (tag.equals("ERROR_BLUETOOTH_CLOSED")) {
                    dialogIndex = 2;
                }
                break;
        }
        switch (dialogIndex) {
            case 0:
                // Only the yes button acts. The gesture falls back to NONE if the extra is
                // missing, and every call gets mappingList from the last showMappingSet.
                if (resultCode == R.id.tv_yes) {
                    if (linkFeature == 2004) {
                        presenter.setSecondTimeZone(Gesture.fromInt(data.getIntExtra("GESTURE_SELECTED", Gesture
                                .NONE.getValue())), data.<Mapping>getParcelableExtra("MAPPING_SELECTED"), mappingList);
                    } else if (linkFeature == 1000) {
                        presenter.setGoalTracking(Gesture.fromInt(data.getIntExtra("GESTURE_SELECTED", Gesture
                                .NONE.getValue())), data.<Mapping>getParcelableExtra("MAPPING_SELECTED"), mappingList);
                    } else if (linkFeature == 2005) {
                        presenter.setAlarm(Gesture.fromInt(data.getIntExtra("GESTURE_SELECTED", Gesture
                                .NONE.getValue())), data.<Mapping>getParcelableExtra("MAPPING_SELECTED"), mappingList);
                    }
                    return;
                }
                return;
            case 1:
                switch (resultCode) {
                    // Continue opens the help page built in openUrl.
                    case R.id.bt_continue:
                        MFLogger.d(TAG, "onDialogFragmentResult ERROR_SET_MAPPINGS - R.id.bt_continue");
                        openUrl();
                        return;
                    case R.id.tv_close:
                        MFLogger.d(TAG, "onDialogFragmentResult ERROR_SET_MAPPINGS - R.id.tv_close");
                        return;
                    default:
                        return;
                }
            case 2:
                switch (resultCode) {
                    // OK asks the system to turn Bluetooth on. Settings opens the Bluetooth
                    // settings screen instead.
                    case R.id.bt_ok:
                        MFLogger.d(TAG, "onDialogFragmentResult ERROR_BLUETOOTH_CLOSED - R.id.bt_ok");
                        BluetoothUtils2.enableBluetooth(getActivity());
                        return;
                    case R.id.bt_settings:
                        MFLogger.d(TAG, "onDialogFragmentResult ERROR_BLUETOOTH_CLOSED - R.id.bt_settings");
                        BluetoothUtils2.openBluetoothSettings(getActivity());
                        return;
                    default:
                        return;
                }
        }
    }

    @Override
    public void onSetAlarm(boolean result, Gesture gesture) {
        MFLogger.d(TAG, "onSetAlarm() called with: success = [" + result + "]");
        // On success the gesture's int value is returned under key_gesture. Either way the
        // activity finishes, so the caller's onActivityResult always runs.
        if (result) {
            Intent intent = new Intent();
            intent.putExtra("key_gesture", gesture.getValue());
            getActivity().setResult(Activity.RESULT_OK, intent);
        } else {
            getActivity().setResult(Activity.RESULT_CANCELED);
        }
        getActivity().finish();
    }

    @Override
    public void onSetGoalTracking(boolean result) {
        MFLogger.d(TAG, "onSetGoalTracking() called with: success = [" + result + "]");
        // On success, other listeners get a GoalTrackingMappingEvent and the caller gets RESULT_OK
        // with no gesture extra. On failure the screen stays open and shows the mapping error.
        if (result) {
            PortfolioApp.post(new GoalTrackingMappingEvent(true));
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else {
            showMappingError();
        }
    }

    @Override
    public void onSetSecondTimeZone(boolean result, Gesture gesture) {
        MFLogger.d(TAG, "onSetSecondTimeZone() called with: success = [" + result + "]");
        if (result) {
            // The preference is written before the result is set, so a caller reading it in
            // onActivityResult already sees true.
            AppPrefs.setSecondTimeZoneMapped(PortfolioApp.getInstance(), true);
            Intent intent = new Intent();
            intent.putExtra("key_gesture", gesture.getValue());
            getActivity().setResult(Activity.RESULT_OK, intent);
        } else {
            getActivity().setResult(Activity.RESULT_CANCELED);
        }
        getActivity().finish();
    }

    @Override
    public void handleSetMapping(boolean isMapped, String tagButton, Mapping mapping, Gesture gesture, String linkFeatureName) {
        if (getActivity() != null) {
            if (!BluetoothUtils2.isBluetoothEnabled()) {
                ErrorDialogHelper.showBluetoothErrorDialog(this);
            } else {
                if (!isMapped) {
                    showConfirmDialog(tagButton, mapping, gesture, linkFeatureName);
                } else {
                    showErrorSetMappingDialog();
                }
            }
        }
    }

    private void openUrl() {
        MFLogger.d(TAG, "callNow");
        // Locale.US keeps formatting independent of the device locale. The URL gets the app's
        // language code and the active device serial, in that order.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                String.format(Locale.US, UrlConstants.ERROR_SET_MAPPINGS_URL_FORMAT,
                        AppUtils.getLanguageCode(getActivity()), PortfolioApp.getInstance().getActiveDeviceSerial()))));
    }
}
