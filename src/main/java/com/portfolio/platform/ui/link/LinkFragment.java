/*
 * Shows the link settings for one device: a master switch plus four selectable modes (ring phone,
 * control music, take photo, goal tracking), each with a description and option rows. User actions
 * go to a LinkPresenter2. The presenter calls back through the LinkView methods here to update the
 * switch, the selected mode and the ringtone label, and to open pickers and dialogs. Dialogs are
 * shown on the child fragment manager under string tags, and onDialogFragmentResult routes each
 * button result back by that tag. setPresenter must run before the fragment resumes, since
 * onResume starts the presenter and onPause stops it.
 */
package com.portfolio.platform.ui.link;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chaps.connected.R;
import com.solrerio.AppPrefs;
import com.solrerio.AppUtils;
import com.solrerio.BaseFragment;
import com.solrerio.ErrorDialogHelper;
import com.solrerio.FossilDialogFragment;
import com.solrerio.ListPickerDialog;
import com.solrerio.Localization;
import com.solrerio.LinkPresenter2;
import com.solrerio.LinkView;
import com.solrerio.UrlConstants;
import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.evlaria.frameworks.buttonservice.model.LinkMode;
import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.goal.add.GoalAddActivity;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.model.Ringtone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class LinkFragment extends BaseFragment implements LinkView, CompoundButton.OnCheckedChangeListener, FossilDialogFragment.DialogResultListener
{
    /**
     * Injected through setPresenter. onResume, onPause and the click handlers use it without a
     * null check.
     */
    public LinkPresenter2 presenter;
    /**
     * Read from the arguments in onCreate and stays null when there are none. It drives the
     * watch/tracker choice for tutorials and the device image in the onboarding dialog.
     */
    public String deviceId;
    /**
     * Set by showCreateGoal and read only when the create-goal dialog returns yes.
     */
    public String userId;
    public TextView mTitle;
    public SwitchCompat mSwitch;
    public View mWrapperContent;
    public View mRingPhone;
    public View mControlMusic;
    public View mTakePhoto;
    public View mGoalTracking;
    public TextView mRingPhoneDescription;
    public TextView mControlMusicDescription;
    public TextView mTakePhotoDescription;
    public TextView mGoalTrackingDescription;
    public View mRingtoneHolder;
    public View mControlMusicHolder;
    public View mTakePhotoHolder;
    public TextView mRingtone;
    
    public LinkFragment() {
        super();
    }
    
    /**
     * Stores the device id under the same argument key that onCreate reads back. Fragment
     * arguments are restored when the framework re-creates the fragment, so the id survives that.
     */
    public static LinkFragment newInstance(final String s) {
        final Bundle arguments = new Bundle();
        arguments.putString("LinkFragment_ARGUMENT_DEVICE_ID", s);
        final LinkFragment linkFragment = new LinkFragment();
        linkFragment.setArguments(arguments);
        return linkFragment;
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        if (this.getArguments() != null) {
            this.deviceId = this.getArguments().getString("LinkFragment_ARGUMENT_DEVICE_ID");
        }
    }
    
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        return layoutInflater.inflate(R.layout.link_fragment, viewGroup, false);
    }
    
    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Binding must come before the next two lines, which dereference mTitle and mSwitch.
        ButterKnife.bind(this, view);
        // The title template receives the brand name in upper case.
        this.mTitle.setText(String.format(this.getString(R.string.link_activity_title), this.getString(R.string.brand_name).toUpperCase()));
        // The fragment itself is the listener, so every change of the switch reaches
        // onCheckedChanged.
        this.mSwitch.setOnCheckedChangeListener(this);
    }
    
    @Override
    public void setPresenter(final LinkPresenter2 presenter) {
        MFLogger.d("LinkFragment", "setPresenter");
        this.presenter = presenter;
    }
    
    @Override
    public void setLinkMode(final LinkMode linkMode) {
        MFLogger.d("LinkFragment", "setLinkMode - linkMode: " + linkMode);
        // All four rows are deselected first, and every description and option holder is hidden.
        // One case then turns one mode back on, so at most one mode is ever shown, and a mode
        // outside the four cases leaves the list fully cleared.
        this.mRingPhone.setSelected(false);
        this.mControlMusic.setSelected(false);
        this.mTakePhoto.setSelected(false);
        this.mGoalTracking.setSelected(false);
        this.mRingPhoneDescription.setVisibility(View.GONE);
        this.mControlMusicDescription.setVisibility(View.GONE);
        this.mTakePhotoDescription.setVisibility(View.GONE);
        this.mGoalTrackingDescription.setVisibility(View.GONE);
        this.mRingtoneHolder.setVisibility(View.GONE);
        this.mControlMusicHolder.setVisibility(View.GONE);
        this.mTakePhotoHolder.setVisibility(View.GONE);
        switch (linkMode) {
            case RING_PHONE: {
                this.mRingPhone.setSelected(true);
                this.mRingPhoneDescription.setVisibility(View.VISIBLE);
                // Only the visibility changes here. The row's text is whatever setRingtone last
                // wrote, so after a switch from CONTROL_MUSIC it still reads the music-options
                // label until setRingtone runs again.
                this.mRingtoneHolder.setVisibility(View.VISIBLE);
                break;
            }
            case CONTROL_MUSIC: {
                this.mControlMusic.setSelected(true);
                this.mControlMusicDescription.setVisibility(View.VISIBLE);
                this.mControlMusicHolder.setVisibility(View.VISIBLE);
                // The ringtone row opens the mode's options (showModeOptions), here the track choices.
                this.mRingtoneHolder.setVisibility(View.VISIBLE);
                this.mRingtone.setText(R.string.link_mode_control_music_options);
                break;
            }
            case TAKE_PHOTO: {
                this.mTakePhoto.setSelected(true);
                this.mTakePhotoDescription.setVisibility(View.VISIBLE);
                this.mTakePhotoHolder.setVisibility(View.VISIBLE);
                break;
            }
            case GOAL_TRACKING: {
                this.mGoalTracking.setSelected(true);
                // Goal tracking has no option holder, so only its description appears.
                this.mGoalTrackingDescription.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                break;
            }
        }
    }
    
    @Override
    public void setRingtone(final String s) {
        MFLogger.d("LinkFragment", "setRingtone - ringtoneName: " + s);
        // The label is the localized ringtone caption, then ": ", then the given name.
        this.mRingtone.setText(Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.find_phone_rington) + ": " + s);
    }
    
    @Override
    public void setLinkSwitch(final boolean b) {
        MFLogger.d("LinkFragment", "setLinkSwitch - enable: " + b);
        // The listener is detached while the switch is set from code, so this update is not echoed
        // back to the presenter as enableLink or disableLink. It is reattached right after.
        this.mSwitch.setOnCheckedChangeListener(null);
        this.mSwitch.setChecked(b);
        this.mSwitch.setOnCheckedChangeListener(this);
        float alpha;
        if (b) {
            alpha = 1.0f;
        }
        else {
            alpha = 0.5f;
        }
        // While link is disabled, the mode list is dimmed to half opacity; it returns to full
        // opacity when enabled.
        this.mWrapperContent.setAlpha(alpha);
    }
    
    /**
     * Empty handler: link status changes have no effect on this screen.
     */
    @Override
    public void onLinkStatusChanged(final int n) {
    }
    
    /**
     * Empty handler: device family changes have no effect on this screen.
     */
    @Override
    public void onDeviceFamilyChanged(final MFDeviceFamily mfDeviceFamily) {
    }
    
    @Override
    public void showBluetoothErrorScreen() {
        MFLogger.d("LinkFragment", "showBluetoothErrorScreen");
        ErrorDialogHelper.showBluetoothErrorDialog(this);
    }
    
    @Override
    public void showSetMappingsErrorScreen() {
        MFLogger.d("LinkFragment", "showSetMappingsErrorScreen");
        ErrorDialogHelper.showSetMappingsErrorDialog(this);
    }
    
    @Override
    public void showHIDErrorScreen() {
        MFLogger.d("LinkFragment", "showHIDErrorScreen");
        // The dialog's tag, ERROR_DEVICE_PAIRING_CONNECT, routes its result to
        // onDialogFragmentResult, where only bt_continue has a branch.
        final FossilDialogFragment.DialogBuilder dialogBuilder = new FossilDialogFragment.DialogBuilder(R.layout.fragment_error_device_pairing_connect);
        dialogBuilder.addButton(R.id.bt_continue);
        dialogBuilder.addButton(R.id.iv_close);
        dialogBuilder.show(this.getChildFragmentManager(), "ERROR_DEVICE_PAIRING_CONNECT");
    }
    
    // Shows the tutorial for the mode unless the user chose not to see it again
    @Override
    public void showOnboardingTutorial(final String s, final LinkMode linkMode) {
        // The watch/tracker result selects both the preference key and the tutorial layout for
        // each mode.
        final boolean isWatch = DeviceHelper.isWatch(this.deviceId);
        switch (linkMode) {
            case CONTROL_MUSIC: {
                final String key = isWatch ? "DO_NOT_SHOW_LINK_ONBOARDING_WATCH_MODE_CONTROL_MUSIC" : "DO_NOT_SHOW_LINK_ONBOARDING_TRACKER_MODE_CONTROL_MUSIC";
                // The preference defaults to false. The tutorial therefore keeps appearing until
                // the do-not-show choice is saved through the tutorial's dialog result.
                if (!AppPrefs.getUserBoolean(PortfolioApp.getInstance(), key, false)) {
                    final FossilDialogFragment.DialogBuilder dialogBuilder = new FossilDialogFragment.DialogBuilder(isWatch ? R.layout.link_onboarding_watch_mode_control_music : R.layout.link_onboarding_tracker_mode_control_music);
                    // All four tutorials share the tag ONBOARDING_LINK_TUTORIAL, so their results
                    // arrive in one branch of onDialogFragmentResult. That branch passes only the
                    // switch value to setOnboardingHidden, without the mode.
                    dialogBuilder.addButton(R.id.bt_ok);
                    dialogBuilder.addSwitch(R.id.sc_do_not_show_message);
                    dialogBuilder.show(this.getChildFragmentManager(), "ONBOARDING_LINK_TUTORIAL");
                }
                break;
            }
            case GOAL_TRACKING: {
                final String key = isWatch ? "DO_NOT_SHOW_LINK_ONBOARDING_WATCH_MODE_TRACK_GOAL" : "DO_NOT_SHOW_LINK_ONBOARDING_TRACKER_MODE_TRACK_GOAL";
                if (!AppPrefs.getUserBoolean(PortfolioApp.getInstance(), key, false)) {
                    final FossilDialogFragment.DialogBuilder dialogBuilder2 = new FossilDialogFragment.DialogBuilder(isWatch ? R.layout.link_onboarding_watch_mode_track_goal : R.layout.link_onboarding_tracker_mode_track_goal);
                    dialogBuilder2.addButton(R.id.bt_ok);
                    dialogBuilder2.addSwitch(R.id.sc_do_not_show_message);
                    dialogBuilder2.show(this.getChildFragmentManager(), "ONBOARDING_LINK_TUTORIAL");
                }
                break;
            }
            case RING_PHONE: {
                final String key = isWatch ? "DO_NOT_SHOW_LINK_ONBOARDING_WATCH_MODE_RING_PHONE" : "DO_NOT_SHOW_LINK_ONBOARDING_TRACKER_MODE_RING_PHONE";
                if (!AppPrefs.getUserBoolean(PortfolioApp.getInstance(), key, false)) {
                    final FossilDialogFragment.DialogBuilder dialogBuilder3 = new FossilDialogFragment.DialogBuilder(isWatch ? R.layout.link_onboarding_watch_mode_ring_phone : R.layout.link_onboarding_tracker_mode_ring_phone);
                    dialogBuilder3.addButton(R.id.bt_ok);
                    dialogBuilder3.addSwitch(R.id.sc_do_not_show_message);
                    dialogBuilder3.show(this.getChildFragmentManager(), "ONBOARDING_LINK_TUTORIAL");
                }
                break;
            }
            case TAKE_PHOTO: {
                final String key = isWatch ? "DO_NOT_SHOW_LINK_ONBOARDING_WATCH_MODE_TAKE_PHOTO" : "DO_NOT_SHOW_LINK_ONBOARDING_TRACKER_MODE_TAKE_PHOTO";
                if (!AppPrefs.getUserBoolean(PortfolioApp.getInstance(), key, false)) {
                    final FossilDialogFragment.DialogBuilder dialogBuilder4 = new FossilDialogFragment.DialogBuilder(isWatch ? R.layout.link_onboarding_watch_mode_take_photo : R.layout.link_onboarding_tracker_mode_take_photo);
                    dialogBuilder4.addButton(R.id.bt_ok);
                    dialogBuilder4.addSwitch(R.id.sc_do_not_show_message);
                    dialogBuilder4.show(this.getChildFragmentManager(), "ONBOARDING_LINK_TUTORIAL");
                }
                break;
            }
            // Any other mode shows no tutorial.
            default: {
                break;
            }
        }
    }
    
    @Override
    public void showLinkOnboarding() {
        MFLogger.d("LinkFragment", "showLinkOnboarding");
        final FossilDialogFragment.DialogBuilder dialogBuilder = new FossilDialogFragment.DialogBuilder(R.layout.onboarding_link_watch_dialog_fragment);
        dialogBuilder.addButton(R.id.close);
        dialogBuilder.addButton(R.id.skip);
        dialogBuilder.addButton(R.id.get_started);
        // The title upper-cases the whole formatted string, while the description upper-cases only
        // the brand name inserted into it.
        dialogBuilder.setText(R.id.title, String.format(Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.activity_link_onboarding_one_title), this.getResources().getString(R.string.brand_name)).toUpperCase());
        dialogBuilder.setText(R.id.description, String.format(Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.activity_link_onboarding_one_content), this.getResources().getString(R.string.brand_name).toUpperCase()));
        // The device image comes from deviceId, so the id should already be set from the
        // arguments.
        dialogBuilder.setImage(R.id.device, DeviceHelper.getDeviceImage(this.deviceId, DeviceHelper.ImageStyle.LARGE));
        dialogBuilder.show(this.getChildFragmentManager(), "ONBOARDING_LINK");
    }
    
    @Override
    public void showCreateGoal(final String userId) {
        MFLogger.d("LinkFragment", "showCreateGoal - userId: " + userId);
        // Kept for the LINK_CREATE_GOAL result, which passes it to GoalAddActivity.
        this.userId = userId;
        final FossilDialogFragment.DialogBuilder dialogBuilder = new FossilDialogFragment.DialogBuilder(R.layout.link_create_goal_dialog_fragment);
        dialogBuilder.addButton(R.id.not_now);
        dialogBuilder.addButton(R.id.yes);
        dialogBuilder.setText(R.id.description, String.format(Localization.getStringFromResource(this.getContext(), R.string.link_create_goal_content), this.getString(R.string.brand_name)));
        dialogBuilder.show(this.getChildFragmentManager(), "LINK_CREATE_GOAL");
    }
    
    @Override
    public void onResume() {
        super.onResume();
        MFLogger.d("LinkFragment", "onResume");
        // Starting here and stopping in onPause ties the presenter's work to the time the screen
        // is in the foreground.
        this.presenter.start();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MFLogger.d("LinkFragment", "onPause");
        this.presenter.stop();
    }
    
    public void onLeftItemSelected() {
        MFLogger.d("LinkFragment", "onLeftItemSelected");
        // Finishes the whole host activity, not only this fragment.
        this.getActivity().finish();
    }
    
    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        // isPressed filters out changes made from code, such as the one in setLinkSwitch. Only a
        // switch the user is pressing reaches the presenter.
        if (compoundButton.isPressed()) {
            MFLogger.d("LinkFragment", "onCheckedChanged - isChecked: " + b);
            if (b) {
                this.presenter.enableLink();
            }
            else {
                this.presenter.disableLink();
            }
        }
    }
    
    public void onRingPhoneSelected() {
        MFLogger.d("LinkFragment", "onRingPhoneSelected");
        // setLinkMode sets the selected state, so that state stands for the current mode. Tapping
        // the row that is already active does not ask the presenter again.
        if (!this.mRingPhone.isSelected()) {
            this.presenter.setLinkMode(LinkMode.RING_PHONE);
        }
    }
    
    public void chooseRingtone() {
        this.presenter.showModeOptions();
    }
    
    @Override
    public void showRingtonePicker(final ArrayList<Ringtone> list, final int n) {
        MFLogger.d("LinkFragment", "chooseRingtone - ringtones.size: " + list.size() + " - ringtoneSelected: " + n);
        // n is the index preselected in the picker.
        final ListPickerDialog instance = ListPickerDialog.newInstance(list, n);
        // Selecting an item saves it through setRingtone, choosing an item only previews it with
        // playRingtone, and cancelling stops the preview.
        instance.setListener(new ListPickerDialog.PickerListener() {
            @Override
            public void onItemSelected(final int n) {
                // getPresenter reads the field when the callback runs, not when the dialog opened.
                getPresenter(LinkFragment.this).setRingtone(n);
            }
            
            @Override
            public void onItemChosen(final int n) {
                getPresenter(LinkFragment.this).playRingtone(n);
            }
            
            @Override
            public void onCancel() {
                getPresenter(LinkFragment.this).stopRingtonePreview();
            }
        });
        instance.show(this.getChildFragmentManager(), "chooseRingtone");
    }
    
    public void onControlMusicSelected() {
        if (!this.mControlMusic.isSelected()) {
            this.presenter.setLinkMode(LinkMode.CONTROL_MUSIC);
        }
    }
    
    @Override
    public void chooseMusicControls(final ArrayList<String> list, final int n) {
        MFLogger.d("LinkFragment", "chooseMusicControls - musicControls.size: " + list.size() + " - musicControlSelected: " + n);
        final ListPickerDialog instance = ListPickerDialog.newInstance(list, n);
        // Only a final choice changes the mapping; selecting or cancelling does nothing.
        instance.setListener(new ListPickerDialog.PickerListener() {
            @Override
            public void onItemSelected(final int n) {
            }
            
            @Override
            public void onItemChosen(final int n) {
                // Maps the list index to a mapping code. Index 1 gives 102 and index 2 gives 103;
                // index 0, or any other index, keeps the default 101.
                int musicControl = 101;
                switch (n) {
                    case 1: {
                        musicControl = 102;
                        break;
                    }
                    case 2: {
                        musicControl = 103;
                        break;
                    }
                }
                getPresenter(LinkFragment.this).setControlMusicMapping(musicControl);
            }
            
            @Override
            public void onCancel() {
            }
        });
        instance.show(this.getChildFragmentManager(), "chooseRingtone");
    }
    
    public void onTakePhotoSelected() {
        if (!this.mTakePhoto.isSelected()) {
            this.presenter.setLinkMode(LinkMode.TAKE_PHOTO);
        }
    }
    
    public void onGoalTrackingSelected() {
        if (!this.mGoalTracking.isSelected()) {
            this.presenter.setLinkMode(LinkMode.GOAL_TRACKING);
        }
    }
    
    public final void callNow() {
        MFLogger.d("LinkFragment", "callNow");
        // Locale.US keeps the formatting of the URL independent of the device locale. The phone
        // number and support info fill the template's placeholders in that order, and ACTION_VIEW
        // opens the result.
        this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(String.format(Locale.US, UrlConstants.SUPPORT_REQUEST_URL, AppUtils.getPhoneNumber(this.getActivity()), PortfolioApp.getInstance().getSupportInfo()))));
    }
    
    @Override
    public void onDialogFragmentResult(final String s, final int n, final Intent intent) {
        // The first switch turns each known tag into an index. An unknown tag keeps -1 and falls
        // to the default branch, so its result is ignored. Inside each case only the listed button
        // ids act; any other id does nothing.
        int dialog = -1;
        switch (s) {
            case "LINK_CREATE_GOAL": {
                dialog = 0;
                break;
            }
            case "ERROR_BLUETOOTH_CLOSED": {
                dialog = 1;
                break;
            }
            case "ERROR_SET_MAPPINGS": {
                dialog = 2;
                break;
            }
            case "ERROR_DEVICE_PAIRING_CONNECT": {
                dialog = 3;
                break;
            }
            case "ONBOARDING_LINK_TUTORIAL": {
                dialog = 4;
                break;
            }
            case "ONBOARDING_LINK": {
                dialog = 5;
                break;
            }
        }
        switch (dialog) {
            case 0: {
                if (n != R.id.yes) {
                    break;
                }
                MFLogger.d("LinkFragment", "onDialogFragmentResult LINK_CREATE_GOAL - R.id.yes");
                // Goal creation is started for the stored user and device, and the link screen is
                // then closed.
                GoalAddActivity.start(this.getContext(), this.userId, this.deviceId, true);
                this.getActivity().finish();
                break;
            }
            case 1: {
                if (n != R.id.bt_settings) {
                    break;
                }
                MFLogger.d("LinkFragment", "onDialogFragmentResult ERROR_BLUETOOTH_CLOSED - R.id.bt_settings");
                // Asks the system to turn Bluetooth on. 888 is the request code the result will
                // carry back to this fragment.
                this.startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 888);
                break;
            }
            case 2: {
                if (n == R.id.bt_continue) {
                    MFLogger.d("LinkFragment", "onDialogFragmentResult ERROR_SET_MAPPINGS - R.id.bt_continue");
                    this.callNow();
                    break;
                }
                if (n == R.id.iv_close) {
                    MFLogger.d("LinkFragment", "onDialogFragmentResult ERROR_SET_MAPPINGS - R.id.iv_close");
                    // Closing the mappings error leaves the whole screen, while continuing calls
                    // support instead.
                    this.getActivity().finish();
                    break;
                }
                break;
            }
            case 3: {
                if (n != R.id.bt_continue) {
                    break;
                }
                MFLogger.d("LinkFragment", "onDialogFragmentResult ERROR_DEVICE_PAIRING_CONNECT - R.id.bt_continue");
                this.callNow();
                break;
            }
            case 4: {
                if (n != R.id.bt_ok) {
                    break;
                }
                // The result intent must carry a HashMap keyed by switch id with an entry for
                // sc_do_not_show_message. The Boolean is unboxed directly, so a null intent or
                // missing entry throws NullPointerException.
                final boolean booleanValue = (Boolean) ((HashMap) intent.getSerializableExtra("EXTRA_SWITCH_RESULTS")).get(R.id.sc_do_not_show_message);
                this.presenter.setOnboardingHidden(booleanValue);
                break;
            }
            case 5: {
                if (n != R.id.get_started) {
                    break;
                }
                // Get started shows the link mode's onboarding page, run by this screen's presenter.
                final LinkOnboardingModeFragment onboarding = LinkOnboardingModeFragment.newInstance(this.deviceId, LinkMode.CONTROL_MUSIC);
                onboarding.setPresenter((com.solrerio.LinkPresenter) this.presenter);
                // Replaces this fragment in its own container and adds the transaction to the back
                // stack, so Back returns to the link screen.
                this.getFragmentManager().beginTransaction().replace(this.getId(), onboarding).addToBackStack(null).commit();
                break;
            }
            default: {
                break;
            }
        }
    }
    
    /**
     * Static accessor the picker listeners use to reach the presenter field.
     */
    public static LinkPresenter2 getPresenter(final LinkFragment linkFragment) {
        return linkFragment.presenter;
    }
}
