/*
 * Drives the link screen for the active device: it loads the device's button mappings, derives the
 * link mode, ringtone and music action from them, and pushes them to linkView. start() must run
 * first: it registers the receivers that stop() unregisters, replaces deviceId with the active
 * device serial, and runs three async use cases through useCaseHandler whose callbacks fill
 * mappings, ringtones, ringtoneName, controlMusicMode and goalId. User actions build mapping lists
 * and send them through saveMappings or the disable and ringtone use cases, after a Bluetooth
 * check. A per-device link state in AppPreferences, where 2 turns the switch on and 0 is written
 * on disable, is kept in step with the view.
 */
package com.solrerio;

import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import android.content.Context;
import android.text.TextUtils;

import com.evlaria.frameworks.buttonservice.communite.CommunicateMode;
import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.evlaria.frameworks.buttonservice.model.LinkMode;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.DefaultMappingSet;
import com.portfolio.platform.enums.FossilBrand;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.model.Ringtone;
import com.portfolio.platform.model.link.LinkUtils;
import com.portfolio.platform.model.link.PusherConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LinkPresenter implements LinkPresenter2 {
    public final Context applicationContext;
    public ProvidedItem soundManager;
    /**
     * Stays null until a ringtone fetch started by start() completes; success stores the response
     * list and failure stores an empty list.
     */
    public ArrayList<Ringtone> ringtones;
    /**
     * The same list object is usually cleared and refilled by callbacks, but a null GetMappings
     * response swaps in a new list and enableLink replaces it with the merged default list.
     */
    public List<Mapping> mappings = new ArrayList<>();
    public final LinkView linkView;
    public SetMappingsUseCase setMappings;
    public GetMappingsUseCase getMappings;
    public DisableMappingsUseCase disableMappings;
    public PostRingtoneMapping postRingtoneMapping;
    public GetRingtonesUseCase getRingtones;
    public GetActiveGoalUseCase getActiveGoal;
    public final UseCaseHandler useCaseHandler;
    /**
     * Overwritten in start() with the active device serial, so the constructor value only applies
     * until start() runs.
     */
    public String deviceId;
    public String userId;
    /**
     * Empty or null means no active goal is known, and setLinkMode then shows goal creation
     * instead of saving a goal-tracking mapping.
     */
    public String goalId;
    /**
     * Taken from a mapping's extra info, with "Callisto" used when that is empty or mappings
     * cannot be loaded; it also becomes the extra info of new ring-phone mappings.
     */
    public String ringtoneName;
    /**
     * Music action code: showModeOptions selects the second option for 102, the third for 103, and
     * the first for 101 or any other value.
     */
    public int controlMusicMode = 101;
    /**
     * True until the first successful mapping load; it gates the loading indicator in start() and
     * the one-time tryEnableLink check, so later start() calls refresh without them.
     */
    public boolean linkEnabled = true;
    public AnalyticsTracker analyticsHelper;

    public LinkPresenter(Context applicationContext, AnalyticsTracker analyticsHelperParam,
                         SharedPreferencesManager sharedPreferencesManagerParam,
                         ProvidedItem soundManagerParam, UseCaseHandler useCaseHandlerParam,
                         String userIdParam, String deviceIdParam, LinkView linkView,
                         GetMappingsUseCase getMappings, GetRingtonesUseCase getRingtones,
                         SetMappingsUseCase setMappings, DisableMappingsUseCase disableMappings, PostRingtoneMapping postRingtoneMapping,
                         GetActiveGoalUseCase getActiveGoal) {
        // Every dependency is checked for null before use, so a missing one fails at construction
        // instead of inside a later callback.
        Preconditions.checkNotNull(applicationContext, "applicationContext cannot be null!");
        this.applicationContext = applicationContext;
        Preconditions.checkNotNull(analyticsHelperParam, "analyticsHelper cannot be null!");
        analyticsHelper = analyticsHelperParam;
        Preconditions.checkNotNull(sharedPreferencesManagerParam, "sharedPreferencesManager cannot be null!");
        final SharedPreferencesManager stParam = sharedPreferencesManagerParam;
        Preconditions.checkNotNull(soundManagerParam, "soundManager cannot be null!");
        soundManager = soundManagerParam;
        Preconditions.checkNotNull(userIdParam, "userId cannot be null!");
        userId = userIdParam;
        Preconditions.checkNotNull(deviceIdParam, "deviceId cannot be null!");
        deviceId = deviceIdParam;
        Preconditions.checkNotNull(useCaseHandlerParam, "useCaseHandler cannot be null!");
        this.useCaseHandler = useCaseHandlerParam;
        Preconditions.checkNotNull(linkView, "linkView cannot be null!");
        this.linkView = linkView;
        Preconditions.checkNotNull(getMappings, "getMappings cannot be null!");
        this.getMappings = getMappings;
        Preconditions.checkNotNull(getRingtones, "getRingtones cannot be null!");
        this.getRingtones = getRingtones;
        Preconditions.checkNotNull(setMappings, "setMappings cannot be null!");
        this.setMappings = setMappings;
        Preconditions.checkNotNull(disableMappings, "disableMappings cannot be null!");
        this.disableMappings = disableMappings;
        Preconditions.checkNotNull(postRingtoneMapping, "postRingtoneMapping cannot be null!");
        this.postRingtoneMapping = postRingtoneMapping;
        Preconditions.checkNotNull(getActiveGoal, "getActiveGoal cannot be null!");
        this.getActiveGoal = getActiveGoal;
    }

    @Override // com.solrerio.LinkPresenter2
    public void start() {
        analyticsHelper.logEvent("Link_Dashboard");
        setMappings.registerReceiver();
        disableMappings.registerReceiver();
        // deviceId is refreshed here, so the mapping request below and every later action target
        // the currently active device.
        deviceId = PortfolioApp.getInstance().getActiveDeviceSerial();
        PortfolioApp.getInstance().registerCommunicateModes(Collections.singletonList(CommunicateMode.SET_LINK_MAPPING));
        // The device family is pushed only while the view is active.
        if (linkView.isActive()) {
            MFDeviceFamily deviceFamily = DeviceIdentityUtils.getDeviceFamily(deviceId);
            linkView.onDeviceFamilyChanged(deviceFamily);
        }
        // The onboarding flag is set right after showing it, so it appears only once per app
        // install state.
        if (!AppPrefs.isLinkOnboardingShown(PortfolioApp.getInstance())) {
            linkView.showLinkOnboarding();
            AppPrefs.setLinkOnboardingShown(PortfolioApp.getInstance(), true);
        }
        if (linkEnabled) {
            linkView.showLoading();
        }
        MFLogger.d("LinkPresenter", "GetMappings - mDeviceId: " + deviceId);
        useCaseHandler.execute(getMappings, new GetMappingsUseCase.GetMappingsRequest(deviceId),
                new UseCase.UseCaseCallback<GetMappingsUseCase.GetMappingsResponse, UseCase.UseCaseError>() {
                    @Override
                    public void onSuccess(GetMappingsUseCase.GetMappingsResponse responseValue) {
                        linkView.hideLoading();
                        List<Mapping> mappingList = responseValue.getMappings();
                        // A null response still leaves mappings non-null, so the size checks below
                        // and later methods never dereference null.
                        if (mappingList != null) {
                            mappings.clear();
                            mappings.addAll(mappingList);
                        } else {
                            mappings = new ArrayList<>();
                        }
                        LinkMode linkMode;
                        // For this brand the mode is read from the bottom pusher and values come
                        // from the last mapping; otherwise the mode comes from the whole list and
                        // values from the first. With mappings [A, B], this branch reads B's extra
                        // info and the other reads A's.
                        if (PortfolioApp.getInstance().getCurrentBrand() == FossilBrand.CHAPS) {
                            linkMode = MappingUtils.getLinkModeForPusher(mappingList, PusherConfiguration.Pusher.BOTTOM_PUSHER);
                            MFLogger.d("LinkPresenter", ".insde GetMapping Chaps - linkMode = " + linkMode);
                            switch (linkMode) {
                                case RING_PHONE:
                                    if (mappings.size() > 0) {
                                        ringtoneName = mappings.get(mappings.size() - 1).getExtraInfo();
                                        // An empty extra info falls back to "Callisto", so the
                                        // view always gets a ringtone name.
                                        ringtoneName = !TextUtils.isEmpty(ringtoneName) ? ringtoneName : "Callisto";
                                    } else {
                                        ringtoneName = "Callisto";
                                    }
                                    linkView.setRingtone(ringtoneName);
                                    break;
                                case CONTROL_MUSIC:
                                    // The action is read only for watches; other devices keep the
                                    // previous value, which starts at 101.
                                    if (mappings.size() > 0 && DeviceHelper.isWatch(deviceId)) {
                                        controlMusicMode = mappings.get(mappings.size() - 1).getAction();
                                    }
                                    linkView.onLinkStatusChanged(controlMusicMode);
                                    break;
                            }
                        } else {
                            linkMode = LinkMode.fromMappings(mappings);
                            switch (linkMode) {
                                case RING_PHONE:
                                    if (mappings.size() > 0) {
                                        ringtoneName = mappings.get(0).getExtraInfo();
                                        ringtoneName = !TextUtils.isEmpty(ringtoneName) ? ringtoneName : "Callisto";
                                    } else {
                                        ringtoneName = "Callisto";
                                    }
                                    linkView.setRingtone(ringtoneName);
                                    break;
                                case CONTROL_MUSIC:
                                    if (mappings.size() > 0 && DeviceHelper.isWatch(deviceId)) {
                                        controlMusicMode = mappings.get(0).getAction();
                                    }
                                    linkView.onLinkStatusChanged(controlMusicMode);
                                    break;
                            }
                        }
                        // Runs only on the first successful load; link state 2 is passed as
                        // "already linked".
                        if (linkEnabled) {
                            tryEnableLink(deviceId, linkMode, AppPreferences.getInstance().getLinkState(deviceId) == 2);
                            linkEnabled = false;
                        }
                        MFLogger.d("LinkPresenter", "GetMappings onSuccess - linkMode: " + linkMode + " - linkEnable: true");
                        linkView.setLinkMode(linkMode);
                        // The switch mirrors the stored link state, not the mappings just loaded.
                        if (AppPreferences.getInstance().getLinkState(deviceId) == 2) {
                            linkView.setLinkSwitch(true);
                        } else {
                            linkView.setLinkSwitch(false);
                        }
                    }

                    @Override
                    public void onError(UseCase.UseCaseError useCaseError) {
                        // On failure mappings stay as they were, and only the ringtone and switch
                        // are reset in the view.
                        MFLogger.d("LinkPresenter", "GetMappings onError");
                        linkView.hideLoading();
                        ringtoneName = "Callisto";
                        linkView.setRingtone(ringtoneName);
                        if (AppPreferences.getInstance().getLinkState(deviceId) == 2) {
                            linkView.setLinkSwitch(true);
                        } else {
                            linkView.setLinkSwitch(false);
                        }

                    }
                });
        // Ringtones are fetched until one fetch returns a list. showModeOptions, playRingtone and
        // setRingtone index this list, which stays empty after a failed fetch.
        if (ringtones == null || ringtones.isEmpty()) {
            useCaseHandler.execute(getRingtones, null,
                    new UseCase.UseCaseCallback<GetRingtonesUseCase.RingtonesResponse, UseCase.UseCaseError>() {
                        @Override
                        public void onSuccess(GetRingtonesUseCase.RingtonesResponse responseValue) {
                            ringtones = responseValue.getRingtones();
                        }

                        @Override
                        public void onError(UseCase.UseCaseError useCaseError) {
                            ringtones = new ArrayList<>();
                        }
                    });
        }
        MFLogger.d("LinkPresenter", "GetActiveGoal");
        useCaseHandler.execute(getActiveGoal, null,
                new UseCase.UseCaseCallback<GetActiveGoalUseCase.ActiveGoalResponse, UseCase.UseCaseError>() {
                    @Override
                    public void onSuccess(GetActiveGoalUseCase.ActiveGoalResponse responseValue) {
                        // The goal id is derived from the goal's creation time, kept within 0..254
                        String activeGoalId = String.valueOf(responseValue.getActiveGoalTracking().getCreatedAt() % 255L);
                        MFLogger.d("LinkPresenter", "GetActiveGoal onSuccess - goalId: " + activeGoalId);
                        // For example, a creation time of 1000 gives 1000 % 255 = 235, stored as
                        // "235".
                        goalId = activeGoalId;
                    }

                    @Override
                    public void onError(UseCase.UseCaseError useCaseError) {
                        MFLogger.d("LinkPresenter", "GetActiveGoal");
                        // An empty id makes a later goal-tracking selection open goal creation.
                        goalId = "";
                    }
                });
    }

    @Override
    public void stop() {
        // Pairs with the registerReceiver calls in start(); calling stop() without start()
        // unregisters receivers that were never registered.
        setMappings.unregisterReceiver();
        disableMappings.unregisterReceiver();
    }

    @Override
    public void setOnboardingHidden(boolean isHidden) {
        // The preference key depends on both the current mode and whether the device is a watch;
        // modes other than these four write nothing.
        String key;
        LinkMode linkMode = LinkMode.fromMappings(mappings);
        boolean isWatch = DeviceHelper.isWatch(deviceId);
        switch (linkMode) {
            case RING_PHONE:
                key = isWatch ? "DO_NOT_SHOW_LINK_ONBOARDING_WATCH_MODE_RING_PHONE" :
                        "DO_NOT_SHOW_LINK_ONBOARDING_TRACKER_MODE_RING_PHONE";
                AppPrefs.putUserBoolean(PortfolioApp.getInstance(), key, isHidden);
                break;
            case CONTROL_MUSIC:
                key = isWatch ? "DO_NOT_SHOW_LINK_ONBOARDING_WATCH_MODE_CONTROL_MUSIC" :
                        "DO_NOT_SHOW_LINK_ONBOARDING_TRACKER_MODE_CONTROL_MUSIC";
                AppPrefs.putUserBoolean(PortfolioApp.getInstance(), key, isHidden);
                break;
            case GOAL_TRACKING:
                key = isWatch ? "DO_NOT_SHOW_LINK_ONBOARDING_WATCH_MODE_TRACK_GOAL" :
                        "DO_NOT_SHOW_LINK_ONBOARDING_TRACKER_MODE_TRACK_GOAL";
                AppPrefs.putUserBoolean(PortfolioApp.getInstance(), key, isHidden);
                break;
            case TAKE_PHOTO:
                key = isWatch ? "DO_NOT_SHOW_LINK_ONBOARDING_WATCH_MODE_TAKE_PHOTO" :
                        "DO_NOT_SHOW_LINK_ONBOARDING_TRACKER_MODE_TAKE_PHOTO";
                AppPrefs.putUserBoolean(PortfolioApp.getInstance(), key, isHidden);
                break;
        }
    }

    @Override
    public void showModeOptions() {
        // With no mappings the picker defaults to ring-phone mode.
        LinkMode linkMode = LinkMode.RING_PHONE;
        if (mappings.size() > 0) {
            linkMode = LinkMode.fromMappings(mappings);
        }
        int selectedOption = 0;
        switch (linkMode) {
            case RING_PHONE:
                final int numberOfRingtone = ringtones.size();
                // The saved name is matched ignoring case, so "callisto" selects an entry named
                // "Callisto"; with no match, selection stays at index 0.
                for (int i = 0; i < numberOfRingtone; i++) {
                    if (ringtoneName.equalsIgnoreCase(ringtones.get(i).getName())) {
                        selectedOption = i;
                        break;
                    }
                }
                linkView.showRingtonePicker(ringtones, selectedOption);
                break;
            case CONTROL_MUSIC:
                // The order of these labels must match the positions chosen from controlMusicMode
                // below.
                ArrayList<String> controlMusicMode = new ArrayList<>();
                controlMusicMode.add(Localization.getStringFromResource(applicationContext,
                        com.chaps.connected.R.string.play_pause));
                controlMusicMode.add(Localization.getStringFromResource(applicationContext,
                        com.chaps.connected.R.string.next_track));
                controlMusicMode.add(Localization.getStringFromResource(applicationContext,
                        com.chaps.connected.R.string.previous_track));
                switch (LinkPresenter.this.controlMusicMode) {
                    case 102:
                        selectedOption = 1;
                        break;
                    case 103:
                        selectedOption = 2;
                        break;
                }
                linkView.chooseMusicControls(controlMusicMode, selectedOption);
                break;
        }
    }

    @Override
    public void enableLink() {
        MFLogger.d("LinkPresenter", "Inside .enableLink - mMappings.size = " + mappings.size());
        // Existing mappings are merged with the device's default set and saved; with none, a
        // ring-phone mapping is built from ringtoneName.
        if (mappings.size() > 0) {
            mappings = DefaultMappingSet.getDefaultMappingList(deviceId, mappings);
            // A copy is sent so the request list is a separate object from mappings, which the
            // success callback clears and refills.
            saveMappings(new ArrayList<>(mappings));
            MFLogger.d("LinkPresenter", "mMapping.size > 0 - mMapping = " + mappings);
        } else {
            setLinkMode(LinkMode.RING_PHONE);
        }
    }

    @Override
    public void disableLink() {
        // With Bluetooth off, the error screen is shown and nothing is sent or changed.
        if (notifyIfDisconnected()) {
            return;
        }
        linkView.showLoading();
        useCaseHandler.execute(disableMappings,
                new DisableMappingsUseCase.DisableMappingsRequest(deviceId, mappings),
                new UseCase.UseCaseCallback<UseCase.ResponseValues, UseCase.UseCaseError>() {
                    @Override
                    public void onSuccess(UseCase.ResponseValues responseValues) {
                        MFLogger.d("LinkPresenter", "disableLink disable mappings success");
                        linkView.hideLoading();
                        // Link state 0 is stored only after the device confirms the disable.
                        AppPreferences.getInstance().setLinkState(0, deviceId);
                        linkView.setLinkSwitch(false);
                    }

                    @Override
                    public void onError(UseCase.UseCaseError useCaseError) {
                        MFLogger.d("LinkPresenter", "disableLink disable mappings failed");
                        linkView.hideLoading();
                        // On failure the link is treated as still on: switch on, state 2 and an
                        // error screen.
                        linkView.setLinkSwitch(true);
                        AppPreferences.getInstance().setLinkState(2, deviceId);
                        linkView.showSetMappingsErrorScreen();
                    }
                });
    }

    @Override
    public void playRingtone(int mode) {
        // mode is a position in ringtones, the list handed to showRingtonePicker.
        soundManager.playRingtone(ringtones.get(mode));
    }

    @Override
    public void stopRingtonePreview() {
        soundManager.stopRingtone();
    }

    @Override
    public void setControlMusicMapping(int mode) {
        // Music mappings carry no extra info; the selected action code is passed as the action.
        saveMappings(LinkUtils.getMappingModes(LinkMode.CONTROL_MUSIC, deviceId, "", mode));
    }

    @Override
    public void setRingtone(int position) {
        linkView.showLoading();
        // position indexes ringtones in the order shown by the picker.
        Ringtone ringtone = ringtones.get(position);
        final String selectedName = ringtone != null ? ringtones.get(position).getName() : "";
        Mapping mapping;
        // The first stored mapping is edited in place, so mappings holds the new name as soon as
        // the request is built; otherwise a new ring-phone mapping with action 0 is built and its
        // first entry used.
        if (mappings.size() > 0) {
            mapping = mappings.get(0);
            mapping.setExtraInfo(selectedName);
        } else {
            mapping = LinkUtils.getMappingModes(LinkMode.RING_PHONE, deviceId, selectedName, 0).get(0);
        }
        useCaseHandler.execute(postRingtoneMapping, new PostRingtoneMapping.RequestValues(mapping),
                new UseCase.UseCaseCallback<UseCase.ResponseValues, UseCase.UseCaseError>() {
                    @Override
                    public void onSuccess(UseCase.ResponseValues responseValues) {
                        linkView.hideLoading();
                        linkView.setRingtone(selectedName);
                        linkView.setLinkSwitch(true);
                        // ringtoneName and the stored link state change only after the post
                        // succeeds; on error only the loading indicator is hidden.
                        ringtoneName = selectedName;
                        AppPreferences.getInstance().setLinkState(2, deviceId);
                    }

                    @Override
                    public void onError(UseCase.UseCaseError useCaseError) {
                        linkView.hideLoading();
                    }
                });
    }

    @Override
    public void setLinkMode(LinkMode linkMode) {
        // Each mode fills just one of extraInfo or action from the presenter's state; modes not
        // listed here get an empty string and 0.
        String extraInfo = "";
        int action = 0;

        switch (linkMode) {
            case RING_PHONE:
                extraInfo = ringtoneName;
                break;
            case CONTROL_MUSIC:
                action = controlMusicMode;
                break;
            case GOAL_TRACKING:
                // Without a goal id nothing is saved and the user is sent to create a goal.
                if (TextUtils.isEmpty(goalId)) {
                    linkView.showCreateGoal(userId);
                    return;
                }
                extraInfo = goalId;
                break;
        }
        // The mapping list is built from the mode and values and goes through the Bluetooth check
        // and save flow.
        List<Mapping> mapping = LinkUtils.getMappingModes(linkMode, deviceId, extraInfo, action);
        saveMappings(mapping);
    }

    public void attachView() {
        // Gives the view its presenter, which it needs before it can route user actions here.
        linkView.setPresenter(this);
    }

    public boolean notifyIfDisconnected() {
        // Returns true after showing the Bluetooth error, and callers return early on true.
        if (!BluetoothUtils2.isBluetoothEnabled()) {
            linkView.showBluetoothErrorScreen();
            return true;
        }
        return false;
    }

    public boolean tryEnableLink(String currentDeviceId, LinkMode mode, boolean isLinked) {
        // Shows the HID error screen when isLinkAllowed holds and reports whether it did; start()
        // ignores the result.
        if (isLinkAllowed(currentDeviceId, mode, isLinked)) {
            linkView.showHIDErrorScreen();
            return true;
        }
        return false;
    }

    public final boolean isLinkAllowed(String deviceId, LinkMode linkMode, boolean isLinked) {
        // True only when the device state is 0, the device is linked, and the mode is music
        // control or photo.
        return PortfolioApp.getInstance().getDeviceState(deviceId) == 0 && isLinked
                && (linkMode == LinkMode.CONTROL_MUSIC || linkMode == LinkMode.TAKE_PHOTO);
    }

    public void saveMappings(List<Mapping> mappingList) {
        // Nothing is sent and no loading indicator is shown while Bluetooth is off.
        if (notifyIfDisconnected()) {
            return;
        }
        MFLogger.d("LinkPresenter", "setMappings mode: " + LinkMode.fromMappings(mappingList));
        linkView.showLoading();
        useCaseHandler.execute(setMappings, new SetMappingsUseCase.SetMappingsRequest(deviceId, mappingList),
                new UseCase.UseCaseCallback<SetMappingsUseCase.SetMappingsResponse, UseCase.UseCaseError>() {
                    @Override
                    public void onSuccess(SetMappingsUseCase.SetMappingsResponse responseValue) {
                        MFLogger.d("LinkPresenter", "setMappings onSuccess");
                        linkView.hideLoading();
                        List<Mapping> mappingList = responseValue.getMappings();
                        // A null response keeps the previous mappings, but the mode below is still
                        // derived from that null list.
                        if (mappingList != null) {
                            mappings.clear();
                            mappings.addAll(mappingList);
                        }
                        LinkMode linkMode;
                        // Same brand split as the initial load: bottom pusher and last mapping for
                        // this brand, whole list and first mapping otherwise.
                        if (PortfolioApp.getInstance().getCurrentBrand() == FossilBrand.CHAPS) {
                            linkMode = MappingUtils.getLinkModeForPusher(mappingList, PusherConfiguration.Pusher.BOTTOM_PUSHER);
                            MFLogger.d("LinkPresenter", ".insde GetMapping Chaps - linkMode = " + linkMode);
                            switch (linkMode) {
                                case RING_PHONE:
                                    if (mappings.size() > 0) {
                                        ringtoneName = mappings.get(mappings.size() - 1).getExtraInfo();
                                        ringtoneName = !TextUtils.isEmpty(ringtoneName) ? ringtoneName : "Callisto";
                                    } else {
                                        ringtoneName = "Callisto";
                                    }
                                    linkView.setRingtone(ringtoneName);
                                    break;
                                case CONTROL_MUSIC:
                                    if (mappings.size() > 0 && DeviceHelper.isWatch(deviceId)) {
                                        controlMusicMode = mappings.get(mappings.size() - 1).getAction();
                                    }
                                    linkView.onLinkStatusChanged(controlMusicMode);
                                    break;
                            }
                        } else {
                            linkMode = LinkMode.fromMappings(mappingList);
                            switch (linkMode) {
                                case RING_PHONE:
                                    // Unlike the initial load, the first mapping is read without a
                                    // size check.
                                    ringtoneName = mappings.get(0).getExtraInfo();
                                    ringtoneName = !TextUtils.isEmpty(ringtoneName) ? ringtoneName : "Callisto";
                                    linkView.setRingtone(ringtoneName);
                                    break;
                                case CONTROL_MUSIC:
                                    // The music action and view are updated only when the device
                                    // supports music control; otherwise both stay as they were.
                                    if (DeviceHelper.isControlMusicSupported(deviceId)) {
                                        controlMusicMode = mappings.get(0).getAction();
                                        linkView.onLinkStatusChanged(controlMusicMode);
                                    }
                                    break;
                            }
                        }
                        // Every successful save turns the switch on, stores link state 2 and shows
                        // the tutorial for the new mode.
                        linkView.setLinkMode(linkMode);
                        linkView.setLinkSwitch(true);
                        AppPreferences.getInstance().setLinkState(2, deviceId);
                        linkView.showOnboardingTutorial(deviceId, linkMode);
                    }

                    @Override
                    public void onError(UseCase.UseCaseError useCaseError) {
                        MFLogger.d("LinkPresenter", "setMappings onError");
                        // A failed save leaves mappings, the stored link state and the switch
                        // unchanged.
                        linkView.hideLoading();
                        linkView.showSetMappingsErrorScreen();
                    }
                });
    }
}
