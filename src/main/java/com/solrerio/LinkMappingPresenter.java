/*
 * Drives a screen that assigns a device feature to the gesture held in selectedMapping. start()
 * loads the device's favorite mapping set and shows its features two per row, fetches ringtones
 * and the active goal, starts a sync, and registers the set-feature receiver, which stop()
 * unregisters. A user pick goes through requestSetAction, where isActionReady either lets it pass,
 * opens a settings or picker screen, or sends the change itself. setFeatureSlim sends the change
 * and reports the result to the view. The mapping list, ringtone cache, active goal and chosen
 * ringtone name are shared state, filled in by use-case callbacks and read by later calls.
 */
package com.solrerio;

import android.os.Bundle;
import android.text.TextUtils;

import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import com.evlaria.frameworks.buttonservice.communite.CommunicateMode;
import com.evlaria.frameworks.buttonservice.model.Alarm;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.evlaria.frameworks.common.enums.Gesture;
import com.evlaria.frameworks.common.log.MFLogger;
import com.evlaria.frameworks.profile.MFProfile;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.model.Ringtone;
import com.portfolio.platform.model.SecondTimezone;
import com.portfolio.platform.model.link.FavoriteMappingSet;
import com.portfolio.platform.model.link.FeatureLink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LinkMappingPresenter implements
        LinkMappingPresenterContract {
    public static final String TAG = "com.solrerio.no1";
    /**
     * The mapping being edited; its gesture goes into every set request, and its extra info picks
     * the preselected ringtone.
     */
    public Mapping selectedMapping;
    /**
     * Ringtone cache, filled by start() or by the ringtone branch of isActionReady, and indexed by
     * playRingtone.
     */
    public ArrayList<Ringtone> ringtones;
    public final LinkMappingView view;
    public String deviceSerial;
    /**
     * Mapping list of the most recently loaded favorite set, replaced on each successful load;
     * startSetMapping treats null as nothing mapped.
     */
    public List<Mapping> mappings;
    public List<FeatureLink> featureLinks;
    public ProvidedItem soundManager;
    public GetMappingSetUseCase favoriteMappingSetUseCase;
    public SyncUseCase syncUseCase;
    /**
     * Null until the active-goal request succeeds, and reset to null when it fails; the
     * goal-tracking checks and the goal id in the set bundle read it.
     */
    public GoalTracking activeGoalTracking;
    /**
     * Ringtone picked by the user; it is cleared to "" after every set attempt, so a later
     * ringtone set shows the picker again.
     */
    public String ringtoneName;

    public SetFeatureUseCase setFeatureSlimUseCase;
    public GetRingtonesUseCase getRingtonesUseCase;
    public GetActiveGoalUseCase getActiveGoalUseCase;
    public UseCaseHandler useCaseHandler;

    public LinkMappingPresenter(LinkMappingView buttonMappingView,
                                Mapping mapping,
                                GetMappingSetUseCase favoriteMappingSetUseCase,
                                SyncUseCase syncUseCase,
                                GetRingtonesUseCase getRingtonesUseCase,
                                ProvidedItem soundManager,
                                SetFeatureUseCase setFeatureSlimUseCase,
                                GetActiveGoalUseCase getActiveGoalUseCase,
                                UseCaseHandler useCaseHandler, String deviceSerial, AnalyticsTracker analyticsTracker) {
        // Each dependency is null-checked; analyticsTracker is checked but not stored.
        view = Preconditions.checkNotNull(buttonMappingView, "view cannot be null!");
        selectedMapping = Preconditions.checkNotNull(mapping, "mapping cannot be null!");
        this.soundManager = Preconditions.checkNotNull(soundManager, "soundManager cannot be null!");
        this.favoriteMappingSetUseCase = Preconditions.checkNotNull(favoriteMappingSetUseCase);
        this.syncUseCase = Preconditions.checkNotNull(syncUseCase);
        this.setFeatureSlimUseCase = Preconditions.checkNotNull(setFeatureSlimUseCase);
        this.getRingtonesUseCase = Preconditions.checkNotNull(getRingtonesUseCase);
        this.getActiveGoalUseCase = Preconditions.checkNotNull(getActiveGoalUseCase);
        this.useCaseHandler = Preconditions.checkNotNull(useCaseHandler);
        this.deviceSerial = Preconditions.checkNotNull(deviceSerial);
        Preconditions.checkNotNull(analyticsTracker);
    }

    @Override
    public void start() {
        loadFavoriteMappingSet();
        // Ringtones are requested only when the cache is empty; a failed request leaves the cache
        // as it was.
        if (ringtones == null || ringtones.isEmpty()) {
            useCaseHandler.execute(getRingtonesUseCase, null, new UseCase.UseCaseCallback<GetRingtonesUseCase.RingtonesResponse, UseCase.UseCaseError>() {
                @Override
                public void onSuccess(GetRingtonesUseCase.RingtonesResponse response) {
                    ringtones = response.getRingtones();
                }

                @Override
                public void onError(UseCase.UseCaseError errorValue) {
                }
            });
        }
        MFLogger.d(TAG, "GetActiveGoal");
        useCaseHandler.execute(getActiveGoalUseCase, null, new UseCase.UseCaseCallback<GetActiveGoalUseCase.ActiveGoalResponse, UseCase.UseCaseError>() {
            @Override
            public void onSuccess(GetActiveGoalUseCase.ActiveGoalResponse response) {
                activeGoalTracking = response.getActiveGoalTracking();
                MFLogger.d(TAG, "GetActiveGoal onSuccess - activeGoalTracking=" + activeGoalTracking);
            }

            @Override
            public void onError(UseCase.UseCaseError errorValue) {
                MFLogger.d(TAG, "GetActiveGoal onError");
                activeGoalTracking = null;
            }
        });
        // The sync outcome is ignored on both success and error.
        useCaseHandler.execute(syncUseCase, null, new UseCase.UseCaseCallback<SyncUseCase.SyncResponse, UseCase.UseCaseError>() {
            @Override
            public void onSuccess(SyncUseCase.SyncResponse response) {
            }

            @Override
            public void onError(UseCase.UseCaseError errorValue) {
            }
        });
        // Registers the receiver the set-feature use case needs; stop() is what unregisters it.
        setFeatureSlimUseCase.registerReceiver();
        PortfolioApp.getInstance().registerCommunicateModes(Collections.singletonList(CommunicateMode.SET_LINK_MAPPING));
    }

    @Override
    public void stop() {
        setFeatureSlimUseCase.unregisterReceiver();
    }

    @Override
    public void startSetMapping(final int action) {
        // Reloads the mapping set before deciding, so the check uses the device's current mappings
        // rather than the list loaded by start().
        useCaseHandler.execute(favoriteMappingSetUseCase, new GetMappingSetUseCase.MappingSetRequest(deviceSerial), new UseCase.UseCaseCallback<GetMappingSetUseCase.MappingSetResponse, UseCase.UseCaseError>() {
            @Override
            public void onSuccess(GetMappingSetUseCase.MappingSetResponse response) {
                MFLogger.d(TAG, "startSetMapping - SUCCESS");
                FavoriteMappingSet set = response.getMappingSet();
                setMappings(set.getMappingList());
                // With no mapping list nothing can already be assigned, so the change is sent.
                // Actions that match none of the branches below get no further call after a
                // successful load.
                if (mappings == null) {
                    setFeatureSlim(action);
                } else if (action == FeatureLink.SECOND_TIMEZONE.getLinkAction()
                        || action == FeatureLink.NOTIFICATION.getLinkAction()
                        || action == FeatureLink.ALARM.getLinkAction()
                        || action == FeatureLink.WEATHER.getLinkAction()
                        || action == FeatureLink.COMMUTE_TIME.getLinkAction()) {
                    // an action that is already mapped counts as set
                    for (Mapping mapping : mappings) {
                        if (mapping.getAction() == action) {
                            view.setSuccess(true);
                            return;
                        }
                    }
                    setFeatureSlim(action);
                } else if (action == FeatureLink.GOAL_TRACKING.getLinkAction()) {
                    if (activeGoalTracking == null) {
                        setFeatureSlim(action);
                    } else {
                        // The goal id is createdAt modulo 255 as a string; for example, createdAt
                        // 1000 gives "235". buildSetBundle derives the same id, so a stored extra
                        // info equal to it means this goal is already assigned.
                        String goalTrackingId = String.valueOf(activeGoalTracking.getCreatedAt() % 255L);
                        for (Mapping mapping : mappings) {
                            if (mapping.getAction() == action && goalTrackingId.equals(mapping.getExtraInfo())) {
                                view.setSuccess(true);
                                return;
                            }
                        }
                        setFeatureSlim(action);
                    }
                }
            }

            @Override
            public void onError(UseCase.UseCaseError errorValue) {
                MFLogger.d(TAG, "startSetMapping - FAILED");
                // On a failed load the change is sent without the already-mapped check.
                setFeatureSlim(action);
            }
        });
    }

    /**
     * Must be called for the view to receive this presenter.
     */
    public void bindView() {
        view.setPresenter(this);
    }

    @Override
    public void showDeviceFamily() {
        view.showDeviceFamily(DeviceIdentityUtils.getDeviceFamily(deviceSerial));
    }

    @Override
    public Mapping getMapping() {
        return selectedMapping;
    }

    public void setSelectedMapping(Mapping selectedMapping) {
        this.selectedMapping = selectedMapping;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public List<Mapping> getMappings() {
        return mappings;
    }

    public void setMappings(List<Mapping> mappings) {
        this.mappings = mappings;
    }

    public void loadFavoriteMappingSet() {
        useCaseHandler.execute(favoriteMappingSetUseCase, new GetMappingSetUseCase.MappingSetRequest(deviceSerial), new UseCase.UseCaseCallback<GetMappingSetUseCase.MappingSetResponse, UseCase.UseCaseError>() {
            @Override
            public void onSuccess(GetMappingSetUseCase.MappingSetResponse response) {
                MFLogger.d(TAG, "GetActiveFavoriteMappingSet -- success");
                FavoriteMappingSet set = response.getMappingSet();
                setMappings(set.getMappingList());
                List<MappingHolder> mappingHolders = new ArrayList<>();
                // The feature list depends on the device serial and is kept in featureLinks.
                featureLinks = FeatureLink.getFeatureSlimByDevice(getDeviceSerial());
                // Pairs features into rows of two: five features give rows (0,1), (2,3) and (4,
                // null), so three holders.
                for (int i = 0; i < featureLinks.size(); i += 2) {
                    MappingHolder.MappingEntry feature1 = buildFeatureItem(featureLinks.get(i), getMappings());
                    MappingHolder.MappingEntry feature2 = null;
                    if (i + 1 < featureLinks.size()) {
                        feature2 = buildFeatureItem(featureLinks.get(i + 1), getMappings());
                    }
                    mappingHolders.add(new MappingHolder(feature1, feature2, -1));
                }
                view.showFeatureItems(mappingHolders);
            }

            @Override
            public void onError(UseCase.UseCaseError errorValue) {
                // On failure no rows are sent, and the view keeps what it showed before.
                MFLogger.d(TAG, "GetActiveFavoriteMappingSet -- fail");
            }
        });
    }

    @Override
    public void requestSetAction(int newAction) {
        // isActionReady may already have opened a screen or sent the change itself, so false stops
        // here to avoid a second send.
        if (!isActionReady(newAction)) {
            return;
        }
        setFeatureSlim(newAction);
    }

    public final void setFeatureSlim(final int newAction) {
        MFLogger.d(TAG, "setFeatureSlimUseCase");
        view.showLoading();
        // The request carries the serial, the action, the selected mapping's gesture and an extras
        // bundle built from current state, so ringtoneName and activeGoalTracking must be set
        // before this call.
        useCaseHandler.execute(setFeatureSlimUseCase, new SetFeatureUseCase.FeatureRequest(deviceSerial,
                newAction, selectedMapping.getGesture(), buildSetBundle(newAction)), new UseCase.UseCaseCallback<SetFeatureUseCase.FeatureResponse, UseCase.UseCaseError>() {
            @Override
            public void onSuccess(SetFeatureUseCase.FeatureResponse featureResponse) {
                MFLogger.d(TAG, "setFeatureSlimUseCase onSuccess");
                view.setSuccess(true);
                // ringtoneName is cleared on both outcomes.
                ringtoneName = "";
                view.hideLoading();
            }

            @Override
            public void onError(UseCase.UseCaseError errorValue) {
                MFLogger.d(TAG, "setFeatureSlimUseCase onError");
                view.setSuccess(false);
                ringtoneName = "";
                view.hideLoading();
            }
        });
    }

    public final Bundle buildSetBundle(int newAction) {
        Bundle extrasBundle = new Bundle();
        // Goal tracking gets the createdAt-modulo-255 id, or "" when no goal is active. Ringtone
        // gets the chosen name, and any other action gets an empty bundle.
        if (newAction == 1000) {
            String goalTrackingId = activeGoalTracking != null ? String.valueOf(activeGoalTracking.getCreatedAt() % 255L) : "";
            extrasBundle.putString("goalTrackingId", goalTrackingId);
        } else if (newAction == 505) {
            extrasBundle.putString("keyringtonenamelinkfeature_", ringtoneName);
        }
        return extrasBundle;
    }

    public final MappingHolder.MappingEntry buildFeatureItem(FeatureLink featureLink, List<Mapping> mappings) {
        boolean isSelected = false;
        Gesture assignGesture = Gesture.NONE;
        // Marks the entry as selected when it matches the mapping being edited.
        if (selectedMapping.getAction() == featureLink.getLinkAction()) {
            isSelected = true;
        }
        // The loop has no break, so when several mappings share the action the last one's gesture
        // wins; Gesture.NONE stays when none match.
        for (Mapping mapping : mappings) {
            if (mapping.getAction() == featureLink.getLinkAction()) {
                assignGesture = mapping.getGesture();
            }
        }
        return new MappingHolder.MappingEntry(featureLink.getFeature(), featureLink.getTitle(), featureLink.getDescription(),
                featureLink.getImage(), isSelected, assignGesture);
    }

    /**
     * Returns true only for 1000 with an active goal and no mapping already holding 1000, for 2002
     * with the device ready, for 505 with a chosen ringtone name, and for any action not in the
     * switch. Every other path returns false after showing a message or opening a screen. For 2004
     * and 2005 it may also send the change itself through setFeatureSlim.
     */
    public final boolean isActionReady(int newAction) {
        MFLogger.d(TAG, "isNewActionReadyForSet - newAction=" + newAction);
        switch (newAction) {
            case 1000: // goal tracking
                if (activeGoalTracking == null) {
                    view.showNoGoalTracking();
                    return false;
                }
                for (Mapping mapping : mappings) {
                    if (mapping.getAction() == newAction) {
                        view.showAlreadyAssigned(activeGoalTracking.getId());
                        return false;
                    }
                }
                break;
            case 2002:
                if (!PortfolioApp.getInstance().isDeviceReady()) {
                    view.showDeviceNotReady();
                    return false;
                }
                break;
            case 3001:
                // These two always open their settings screen with the selected gesture and extra
                // info and never send the change here.
                view.openWeatherSettings(selectedMapping.getGesture(),selectedMapping.getExtraInfo());
                return false;
            case 3005:
                view.openCommuteSettings(selectedMapping.getGesture(),selectedMapping.getExtraInfo());
                return false;
            case 505: // ringtone
                // With no ringtone chosen yet, this shows the picker and returns false.
                // onRingtoneSelected stores the pick and calls requestSetAction(505) again, which
                // then passes.
                if (TextUtils.isEmpty(ringtoneName)) {
                    if (ringtones == null || ringtones.isEmpty()) {
                        useCaseHandler.execute(getRingtonesUseCase, null, new UseCase.UseCaseCallback<GetRingtonesUseCase.RingtonesResponse, UseCase.UseCaseError>() {
                            @Override
                            public void onSuccess(GetRingtonesUseCase.RingtonesResponse response) {
                                ringtones = response.getRingtones();
                                // Preselects the last ringtone whose name equals the selected
                                // mapping's extra info, but only when that mapping is already a
                                // ringtone one. For example, extra info "Chime" with ringtones
                                // [Bell, Chime] gives position 1; no match keeps 0.
                                int selectedPos = 0;
                                if (ringtones != null && selectedMapping.getAction() == 505) {
                                    String selectedRingName = selectedMapping.getExtraInfo();
                                    for (int i = 0; i < ringtones.size(); i++) {
                                        if (ringtones.get(i).getName().equals(selectedRingName)) {
                                            selectedPos = i;
                                        }
                                    }
                                }
                                if (ringtones != null) {
                                    view.showRingtones(ringtones, selectedPos);
                                } else {
                                    view.showNoRingtones();
                                }
                            }

                            @Override
                            public void onError(UseCase.UseCaseError errorValue) {
                                view.showNoRingtones();
                            }
                        });
                    } else {
                        // Same preselection, taken from the cached list without a new request.
                        int selectedPos = 0;
                        if (selectedMapping.getAction() == 505) {
                            String selectedRingName = selectedMapping.getExtraInfo();
                            for (int i = 0; i < ringtones.size(); i++) {
                                if (ringtones.get(i).getName().equals(selectedRingName)) {
                                    selectedPos = i;
                                }
                            }
                        }
                        if (ringtones != null) {
                            view.showRingtones(ringtones, selectedPos);
                        } else {
                            view.showNoRingtones();
                        }
                    }
                    return false;
                }
                break;
            case 2004: // second timezone
                view.showLoading();
                // Reads the stored timezones synchronously between showing and hiding the loader.
                SecondTimezoneDao secondTimezoneDao = AppComponent.getInstance().getSecondTimezoneDao();
                List<SecondTimezone> secondTimezones = secondTimezoneDao.getAllSecondTimezones();
                SecondTimezone activeTimezone = secondTimezoneDao.getActiveSecondTimezone();
                view.hideLoading();
                if (secondTimezones == null || secondTimezones.isEmpty()) {
                    MFLogger.d(TAG, "isNewActionReadyForSet - secondTimezone == null");
                    view.showNoSecondTimezone();
                } else {
                    // If a mapping already holds this action, opens the timezone screen with that
                    // mapping's gesture instead of the selected one.
                    for (Mapping mapping : mappings) {
                        if (mapping.getAction() == newAction) {
                            view.openSecondTimezone(mapping.getGesture());
                            return false;
                        }
                    }
                    // With an active timezone and no existing mapping, sends the change directly;
                    // otherwise the user picks a timezone first.
                    if (activeTimezone != null) {
                        setFeatureSlim(newAction);
                        return false;
                    }
                    view.openSecondTimezone(selectedMapping.getGesture());
                }
                return false;
            case 2005: // alarm
                view.showLoading();
                // Same flow as the timezone case, except that an enabled alarm lets the change be
                // sent directly.
                AlarmStore alarmStore = AppComponent.getInstance().getAlarmStore();
                List<Alarm> alarmList = alarmStore.getAllAlarms();
                List<Alarm> enabledAlarmList = alarmStore.getEnabledAlarms();
                view.hideLoading();
                if (alarmList == null || alarmList.isEmpty()) {
                    MFLogger.d(TAG, "isNewActionReadyForSet - alarmList == null");
                    view.showNoAlarms();
                } else {
                    for (Mapping mapping : mappings) {
                        if (mapping.getAction() == newAction) {
                            view.openAlarm(mapping.getGesture(), deviceSerial);
                            return false;
                        }
                    }
                    if (enabledAlarmList != null && !enabledAlarmList.isEmpty()) {
                        setFeatureSlim(newAction);
                        return false;
                    }
                    view.openAlarm(selectedMapping.getGesture(), deviceSerial);
                }
                return false;
        }
        return true;
    }

    /**
     * Opens the settings screen for goal tracking, second timezone, notification or alarm, and
     * does nothing for other actions; goal tracking passes the current user's id.
     */
    @Override
    public void onFeatureAction(int action) {
        if (action == FeatureLink.GOAL_TRACKING.getLinkAction()) {
            String id = MFProfile.getInstance().getCurrentUser().getUserId();
            view.openGoalTracking(id, deviceSerial);
        } else if (action == FeatureLink.SECOND_TIMEZONE.getLinkAction()) {
            view.openSecondTimezone(selectedMapping.getGesture());
        } else if (action == FeatureLink.NOTIFICATION.getLinkAction()) {
            view.openNotification(selectedMapping.getGesture());
        } else if (action == FeatureLink.ALARM.getLinkAction()) {
            view.openAlarm(selectedMapping.getGesture(), deviceSerial);
        }
    }

    @Override
    public void onRingtoneSelected(String ringtoneName) {
        // Stored before requestSetAction so that buildSetBundle includes it.
        this.ringtoneName = ringtoneName;
        requestSetAction(505);
    }

    @Override
    public void playRingtone(int position) {
        // position indexes the ringtone cache, so the list must already be loaded; a picker shown
        // by isActionReady uses this same list.
        soundManager.playRingtone(ringtones.get(position));
    }

    @Override
    public void stopRingtone() {
        soundManager.stopRingtone();
    }
}
