/*
 * Drives the screen for a new goal's details. It holds the form state (title, target and
 * frequency, and an optional custom period made of a duration and a period type), shows it in the
 * view, and enables the start button only when that state is valid. startGoal checks Bluetooth and
 * network, then looks for an equal goal: it shows that goal if one is found, and otherwise saves a
 * new active goal. After a goal is saved or resumed, checkMappings chooses by device family either
 * a feature write for action 1000, a goal-tracking mapping write, or a prompt to switch link mode.
 * Each branch ends in showGoalOnboardingAndFinish or showSetMappingsError. start registers the
 * result receivers that stop unregisters.
 */
package com.solrerio;

import android.text.TextUtils;

import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalStatus;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import com.solrerio.wearables.fsl.goaltracking.PeriodType;
import com.evlaria.frameworks.buttonservice.communite.CommunicateMode;
import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.evlaria.frameworks.buttonservice.model.LinkMode;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.evlaria.frameworks.common.enums.Gesture;
import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.FossilBrand;
import com.evlaria.ble.obfuscated.IoUtils;
import com.portfolio.platform.model.link.LinkUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class GoalAddDetailPresenter implements GoalAddDetailPresenterContract {

    private static final String TAG = "GoalAddDetailPresenter";
    /**
     * Form defaults. goalTarget and duration start at 0, which keeps the start button disabled
     * until a target above zero is set.
     */
    public Frequency frequency = Frequency.DAILY;
    public PeriodType periodType = PeriodType.DAY;
    /**
     * When true, the goal also needs a duration above 0 before it can start.
     */
    public boolean customPeriodEnabled;
    public int goalTarget;
    public int duration;

    public GoalAddDetailView view;
    public UseCaseHandler useCaseHandler;

    /**
     * Used only by startGoal to find an existing goal with the same title, frequency and target.
     */
    public FindGoalUseCase getGoalUseCase;
    public PutGoalUseCase putGoalUseCase;
    public SetMappingsUseCase setMappingsUseCase;
    public GetMappingsUseCase getMappingsUseCase;
    /**
     * Read by setGoalMappingToSlimDevice to find which gesture already carries action 1000.
     */
    public GetMappingSetUseCase getActiveFavoriteMappingSetUseCase;
    /**
     * Writes the action-1000 feature. Its receiver is registered in start and unregistered in
     * stop.
     */
    public SetFeatureUseCase setFeatureSlimUseCase;
    public ResumeGoalUseCase resumeGoalUseCase;

    public SharedPreferencesManager sharedPreferencesManager;
    public AnalyticsTracker analyticsHelper;

    /**
     * Key for every device use case and for the device-family lookups that choose the mapping
     * path.
     */
    public String deviceId;
    /**
     * Null until setTitle or onTitleChanged runs. A null or empty title disables the start button.
     */
    public String title;

    /**
     * Every collaborator is checked with Preconditions.checkNotNull before it is stored. The form
     * fields keep their defaults until the setters run.
     */
    public GoalAddDetailPresenter(GoalAddDetailView view, String userId, String deviceId, AnalyticsTracker analyticsTracker, SharedPreferencesManager sharedPreferencesManager, UseCaseHandler useCaseHandler, GetMappingsUseCase getMappings, FindGoalUseCase getGoal, PutGoalUseCase putGoal, ResumeGoalUseCase resumeGoal, SetMappingsUseCase setMappings, GetMappingSetUseCase getActiveFavoriteMappingSet, SetFeatureUseCase setFeatureSlim) {
        Preconditions.checkNotNull(view, "view cannot be null!");
        this.view = view;
        Preconditions.checkNotNull(userId, "userId cannot be null!");
        Preconditions.checkNotNull(deviceId, "deviceId cannot be null!");
        this.deviceId = deviceId;
        Preconditions.checkNotNull(analyticsTracker, "analyticsHelper cannot be null!");
        this.analyticsHelper = analyticsTracker;
        Preconditions.checkNotNull(sharedPreferencesManager, "sharedPreferencesManager cannot be null!");
        this.sharedPreferencesManager = sharedPreferencesManager;
        Preconditions.checkNotNull(useCaseHandler, "useCaseHandler cannot be null!");
        this.useCaseHandler = useCaseHandler;
        Preconditions.checkNotNull(getMappings, "getMappings cannot be null!");
        this.getMappingsUseCase = getMappings;
        Preconditions.checkNotNull(getGoal, "getGoal cannot be null!");
        this.getGoalUseCase = getGoal;
        Preconditions.checkNotNull(putGoal, "putGoal cannot be null!");
        this.putGoalUseCase = putGoal;
        Preconditions.checkNotNull(setMappings, "setMappings cannot be null!");
        this.setMappingsUseCase = setMappings;
        Preconditions.checkNotNull(resumeGoal, "resumeGoal cannot be null!");
        this.resumeGoalUseCase = resumeGoal;
        Preconditions.checkNotNull(getActiveFavoriteMappingSet, "getActiveFavoriteMappingSet cannot be null!");
        this.getActiveFavoriteMappingSetUseCase = getActiveFavoriteMappingSet;
        Preconditions.checkNotNull(setFeatureSlim, "setFeatureSlimUseCase cannot be null!");
        this.setFeatureSlimUseCase = setFeatureSlim;
    }

    @Override
    public void onOptInChanged(boolean optedIn) {
        // Only an opt-in clears the pending flag. Opting out leaves the stored preference
        // unchanged.
        if (optedIn) {
            this.sharedPreferencesManager.setOptInPending(false);
        }
    }

    @Override
    public void start() {
        // Both receivers must be registered before any set-mapping or set-feature request, so
        // start has to run before the mapping flow.
        this.setMappingsUseCase.registerReceiver();
        this.setFeatureSlimUseCase.registerReceiver();
        this.analyticsHelper.logEvent("Goal_Create_Detail");
        this.view.showGoalName(this.title);
        this.view.showHowOften(this.goalTarget, this.frequency);
        this.view.showForTheNext(this.customPeriodEnabled);
        this.view.showHowLong(this.duration, this.periodType);
        // Runs after the form is rendered so the button matches the restored state rather than the
        // empty defaults.
        updateSaveButton();
        // Registers the SET_LINK_MAPPING mode with the app. stop does not undo this.
        PortfolioApp.getInstance().registerCommunicateModes(Collections.singletonList(CommunicateMode.SET_LINK_MAPPING));
    }

    @Override
    public void stop() {
        // Pairs with start. Leaving the receivers registered would keep delivering results to this
        // presenter after the screen stops.
        this.setMappingsUseCase.unregisterReceiver();
        this.setFeatureSlimUseCase.unregisterReceiver();
    }

    @Override
    public void startGoal() {
        MFLogger.d(TAG, "startGoal");
        // Bluetooth is checked first, then the network. The goal lookup runs only when both pass.
        if (!BluetoothUtils2.isBluetoothEnabled()) {
            MFLogger.d(TAG, "startGoal !isBluetoothEnable");
            this.view.showErrorBluetooth();
        } else if (IoUtils.isNetworkAvailable(PortfolioApp.getInstance())) {
            MFLogger.d(TAG, "startGoal GetGoal");
            this.useCaseHandler.execute(this.getGoalUseCase, new FindGoalUseCase.FindGoalRequest(this.title, this.frequency, this.goalTarget), new UseCase.UseCaseCallback<FindGoalUseCase.FindGoalResponse, UseCase.UseCaseError>() {
                @Override
                public void onSuccess(FindGoalUseCase.FindGoalResponse response) {
                    MFLogger.d(TAG, "startGoal GetGoal onSuccess");
                    // A match is handed back to the view, and nothing is saved here.
                    view.showCreateSameGoal(response.getGoal());
                }

                @Override
                public void onError(UseCase.UseCaseError error) {
                    // Any lookup error, not only a missing goal, leads to creating a new goal from
                    // the current form fields.
                    MFLogger.d(TAG, "startGoal GetGoal onError");
                    // no matching goal yet, so create a new active one
                    createGoal(new GoalTracking(title, frequency, goalTarget, periodType, duration, GoalStatus.ACTIVE));
                }
            });
        } else {
            MFLogger.d(TAG, "startGoal not internet connection");
            this.view.showErrorNetworkConnection();
        }
    }

    @Override
    public void refreshGoalDisplay() {
        // Opens the frequency chooser with the current target and frequency.
        this.view.showChooseHowOften(this.goalTarget, this.frequency);
    }

    /**
     * Sets the title without refreshing the start button. onTitleChanged does both.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void attachView() {
        this.view.setPresenter(this);
    }

    public int getGoalTarget() {
        return this.goalTarget;
    }

    public int getFrequencyValue() {
        return this.frequency.getValue();
    }

    public int getPeriodTypeValue() {
        return this.periodType.getValue();
    }

    public boolean isCustomPeriodEnabled() {
        return this.customPeriodEnabled;
    }

    /**
     * Raw setter: unlike setDuration, it does not raise the period type to the frequency and does
     * not refresh the view.
     */
    public void setDurationAndPeriod(int duration, int periodTypeValue) {
        this.duration = duration;
        this.periodType = PeriodType.fromInt(periodTypeValue);
    }

    /**
     * Raw setter: unlike setGoalFrequency, it leaves periodType and the view untouched.
     */
    public void setGoalTargetAndFrequency(int goalTarget, int frequencyValue) {
        this.goalTarget = goalTarget;
        this.frequency = Frequency.fromInt(frequencyValue);
    }

    public void setCustomPeriodEnabled(boolean enabled) {
        this.customPeriodEnabled = enabled;
    }

    @Override
    public void showEndDate() {
        // The end date counts from the current time using the numeric frequency, duration and
        // period-type values.
        Calendar calendar = GoalDateHelper.calculateEndDate(System.currentTimeMillis(), getFrequencyValue(), getDuration(), getPeriodTypeValue());
        this.view.showEndDate(calendar);
    }

    @Override
    public void showGoalSummary() {
        this.view.showChooseHowLong(this.duration, this.periodType, this.frequency);
    }

    public int getDuration() {
        return this.duration;
    }

    @Override
    public void createGoal(GoalTracking goalTracking) {
        MFLogger.d(TAG, "newGoal PutGoal");
        // Loading stays visible until one of the callbacks below hides it.
        this.view.showLoading();
        this.useCaseHandler.execute(this.putGoalUseCase, new PutGoalUseCase.PutGoalRequest(goalTracking), new UseCase.UseCaseCallback<PutGoalUseCase.PutGoalResponse, UseCase.UseCaseError>() {
            @Override
            public void onSuccess(PutGoalUseCase.PutGoalResponse response) {
                MFLogger.d(TAG, "newGoal PutGoal onSuccess");
                view.hideLoading();
                // The view gets createdAt % 255 as the goal's short id. For example, createdAt
                // 1000 gives 1000 − 3×255 = 235, and any non-negative createdAt gives 0 to 254.
                view.showCreateGoalSuccess((int) (response.getGoal().getCreatedAt() % 255L));
            }

            @Override
            public void onError(UseCase.UseCaseError error) {
                MFLogger.d(TAG, "newGoal PutGoal onError");
                view.hideLoading();
                // The error is shown only while the fragment is still attached, so a late failure
                // does not touch a detached view.
                if (view.isFragmentAdded()) {
                    view.showErrorNetworkConnection();
                }
            }
        });
    }

    @Override
    public void onTitleChanged(String title) {
        this.title = title;
        updateSaveButton();
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public void setBluetoothEnabled(boolean enabled) {
        // Writes a static field on BluetoothUtils2, so the value is shared by every user of that
        // class and not held per presenter.
        BluetoothUtils2.bluetoothEnabled = enabled;
    }

    @Override
    public void setDuration(int duration, int periodTypeValue) {
        try {
            this.duration = duration;
            Frequency frequency = this.frequency;
            // The period type is raised to at least the frequency's value. For example, frequency
            // value 2 with requested period value 1 stores period value 2.
            if (frequency.getValue() > periodTypeValue) {
                periodTypeValue = this.frequency.getValue();
            }
            this.periodType = PeriodType.fromInt(periodTypeValue);
            this.view.showHowLong(this.duration, this.periodType);
            updateSaveButton();
        } catch (Exception e) {
            MFLogger.d(TAG, "update how long " + e.toString());
        }
    }

    @Override
    public void setGoalFrequency(int goalTarget, int frequencyValue) {
        this.goalTarget = goalTarget;
        this.frequency = Frequency.fromInt(frequencyValue);
        this.view.showHowOften(this.goalTarget, this.frequency);
        // The period is raised only when a duration is set. For example, with duration 0 and
        // frequency value 3 above period value 1, periodType stays at 1 until setDuration clamps
        // it.
        if (this.duration > 0 && this.frequency.getValue() > this.periodType.getValue()) {
            this.periodType = PeriodType.fromInt(this.frequency.getValue());
            this.view.showHowLong(this.duration, this.periodType);
        }
        updateSaveButton();
    }

    @Override
    public void resumeGoal(final GoalTracking goalTracking) {
        // Only Bluetooth is checked here, not the network. On failure, no loading is shown and
        // nothing is sent.
        if (!BluetoothUtils2.isBluetoothEnabled()) {
            this.view.showErrorBluetooth();
            return;
        }
        this.view.showLoading();
        this.useCaseHandler.execute(this.resumeGoalUseCase, new ResumeGoalUseCase.ResumeGoalRequest(goalTracking.getId(), this.deviceId), new UseCase.UseCaseCallback<ResumeGoalUseCase.ResumeGoalResponse, ResumeGoalUseCase.ResumeGoalError>() {
            @Override
            public void onSuccess(ResumeGoalUseCase.ResumeGoalResponse response) {
                // An empty deviceId has no device to map to, so the flow stops with the network
                // error.
                if (TextUtils.isEmpty(deviceId)) {
                    view.hideLoading();
                    view.showErrorNetworkConnection();
                } else {
                    // The watch knows the goal by createdAt % 255, as at its creation. Loading
                    // stays visible until the mapping check returns.
                    checkMappings((int) (goalTracking.getCreatedAt() % 255L), true);
                }
            }

            @Override
            public void onError(ResumeGoalUseCase.ResumeGoalError error) {
                // Any resume failure hides loading and shows the network error, whatever the error
                // holds.
                view.hideLoading();
                view.showErrorNetworkConnection();
            }
        });
    }

    @Override
    public void onCustomPeriodToggled(boolean enabled) {
        // Toggling changes only whether duration counts for the start button. duration and
        // periodType keep their values.
        this.customPeriodEnabled = enabled;
        updateSaveButton();
    }

    /**
     * The mapping check needs a connected device. If the device is disconnected or the fetch
     * fails, the goal counts as saved without a mapping, and the screen finishes as after a
     * mapping. hideLoadingOnResult is true from resumeGoal and false from checkMappingsForGoal.
     */
    public void checkMappings(final int goalId, final boolean hideLoadingOnResult) {
        MFLogger.d(TAG, "checkMappings GetMappings");
        this.useCaseHandler.execute(this.getMappingsUseCase, new GetMappingsUseCase.GetMappingsRequest(this.deviceId), new UseCase.UseCaseCallback<GetMappingsUseCase.GetMappingsResponse, UseCase.UseCaseError>() {
            @Override
            public void onSuccess(GetMappingsUseCase.GetMappingsResponse response) {
                // With the flag false, a loading indicator started elsewhere stays visible. Each
                // later branch shows and hides its own.
                if (hideLoadingOnResult) {
                    view.hideLoading();
                }
                MFLogger.d(TAG, "checkMappings GetMappings onSuccess");
                // Without a ready device, the goal is finished unmapped, as the Javadoc describes.
                // Note that loading is not hidden here when the flag is false.
                if (PortfolioApp.getInstance().isDeviceReady()) {
                    // Link modes currently mapped on the device. The first one is used if the user
                    // must be asked to switch.
                    List<LinkMode> linkModes = LinkMode.getLinkModesFromMappings(response.getMappings());
                    MFDeviceFamily deviceFamily = DeviceIdentityUtils.getDeviceFamily(deviceId);
                    // The order of checks differs by family. For SAM, custom-link support wins
                    // over the switch prompt. For other families, the switch prompt wins. For
                    // example, a non-goal link mode plus custom-link support gives the slim path
                    // on SAM and the prompt elsewhere.
                    switch (deviceFamily) {
                        case DEVICE_FAMILY_SAM_SLIM:
                            setGoalMappingToSlimDevice(goalId);
                            break;
                        case DEVICE_FAMILY_SAM:
                            if (FossilBrand.isSupportedCustomLinkFeature()) {
                                setGoalMappingToSlimDevice(goalId);
                                break;
                            }
                            // A prompt is needed only when some link mode is mapped and none of
                            // the mappings is GOAL_TRACKING.
                            if (linkModes != null && !linkModes.isEmpty()
                                    && !LinkMode.hasLinkModeInMappings(response.getMappings(), LinkMode.GOAL_TRACKING)) {
                                LinkMode linkMode = linkModes.get(0);
                                MFLogger.d(TAG, "enableGoalTrackingAndSetMapping switchGoal - linkMode: " + linkModes.get(0));
                                // Hidden regardless of the flag, because the flow now waits on the
                                // user's answer in the view.
                                view.hideLoading();
                                view.showGoalSwitchLink(deviceId, linkMode, goalId);
                                break;
                            }
                            setGoalMappingToSamOrTrackerDevice(goalId);
                            break;
                        default:
                            if (linkModes != null && !linkModes.isEmpty()
                                    && !LinkMode.hasLinkModeInMappings(response.getMappings(), LinkMode.GOAL_TRACKING)) {
                                LinkMode linkMode = linkModes.get(0);
                                MFLogger.d(TAG, "enableGoalTrackingAndSetMapping switchGoal - linkMode: " + linkModes.get(0));
                                view.hideLoading();
                                view.showGoalSwitchLink(deviceId, linkMode, goalId);
                                break;
                            }
                            if (FossilBrand.isSupportedCustomLinkFeature()) {
                                setGoalMappingToSlimDevice(goalId);
                                break;
                            }
                            setGoalMappingToSamOrTrackerDevice(goalId);
                            break;
                    }
                } else {
                    // Device not ready: finishes without writing a mapping. The flag passed tells
                    // the view whether this is the first goal-tracking setup.
                    view.showGoalOnboardingAndFinish(sharedPreferencesManager.isFirstGoalTrackingSetup());
                }
            }

            @Override
            public void onError(UseCase.UseCaseError error) {
                if (hideLoadingOnResult) {
                    view.hideLoading();
                }
                MFLogger.d(TAG, "newGoal GetMappings onError");
                // A failed fetch is not shown as an error: the goal still finishes as if it were
                // mapped.
                view.showGoalOnboardingAndFinish(sharedPreferencesManager.isFirstGoalTrackingSetup());
            }
        });
    }

    @Override
    public void checkMappingsForGoal(int goalId) {
        // Uses false because the caller already controls the loading indicator.
        checkMappings(goalId, false);
    }

    @Override
    public void setGoalMappingToSamOrTrackerDevice(int goalId) {
        MFLogger.d(TAG, "setGoalMappingToSamOrTrackerDevice goalId: " + goalId);
        // Builds goal-tracking mappings for this device, with the goal id as text. For example,
        // 235 becomes "235".
        List<Mapping> mappingModes = LinkUtils.getMappingModes(LinkMode.GOAL_TRACKING, this.deviceId, String.valueOf(goalId), 0);
        MFLogger.d(TAG, "setGoalMappingToSamOrTrackerDevice SetMappings");
        // Loading covers the write until a callback hides it.
        this.view.showLoading();
        this.useCaseHandler.execute(this.setMappingsUseCase, new SetMappingsUseCase.SetMappingsRequest(this.deviceId, mappingModes), new UseCase.UseCaseCallback<SetMappingsUseCase.SetMappingsResponse, UseCase.UseCaseError>() {
            @Override
            public void onSuccess(SetMappingsUseCase.SetMappingsResponse response) {
                MFLogger.d(TAG, "setGoalMappingToSamOrTrackerDevice SetMappings onSuccess");
                view.hideLoading();
                // Only a successful write finishes the screen. On error, the screen stays so the
                // user can retry.
                view.showGoalOnboardingAndFinish(sharedPreferencesManager.isFirstGoalTrackingSetup());
            }

            @Override
            public void onError(UseCase.UseCaseError error) {
                MFLogger.d(TAG, "setGoalMappingToSamOrTrackerDevice SetMappings onError");
                view.hideLoading();
                view.showSetMappingsError();
            }
        });
    }

    @Override
    public void setGoalMappingToSlimDevice(int goalId) {
        this.view.showLoading();
        this.useCaseHandler.execute(this.getActiveFavoriteMappingSetUseCase, new GetMappingSetUseCase.MappingSetRequest(this.deviceId), new UseCase.UseCaseCallback<GetMappingSetUseCase.MappingSetResponse, UseCase.UseCaseError>() {
            @Override
            public void onSuccess(GetMappingSetUseCase.MappingSetResponse response) {
                MFLogger.d(TAG, "GetActiveFavoriteMappingSet -- success");
                // look for the button that is already mapped to action 1000
                Mapping goalMapping = null;
                // The first mapping with action 1000 wins. Later matches are ignored.
                Iterator<Mapping> iterator = response.getMappingSet().getMappingList().iterator();
                while (iterator.hasNext()) {
                    Mapping mapping = iterator.next();
                    if (mapping.getAction() == 1000) {
                        goalMapping = mapping;
                        break;
                    }
                }
                // With no existing action-1000 button, only an RMM device gets a default. Other
                // families finish without a mapping.
                if (goalMapping == null) {
                    if (DeviceIdentityUtils.getDeviceFamily(deviceId) != MFDeviceFamily.DEVICE_FAMILY_RMM) {
                        MFLogger.d(TAG, "Inside GoalAddDetailPresenter.setGoalTrackingToSlimDevice -> don't know which button to set goal mapping to -> ignore it. user will have a chance to set mapping later in dashboard");
                        view.hideLoading();
                        view.showGoalOnboardingAndFinish(sharedPreferencesManager.isFirstGoalTrackingSetup());
                        return;
                    }
                    // A new mapping on TRIPLE_PRESS is the default button for RMM devices.
                    goalMapping = new Mapping();
                    goalMapping.setGesture(Gesture.TRIPLE_PRESS);
                }
                // Writes action 1000 to the chosen gesture. goalId is not part of this request.
                useCaseHandler.execute(setFeatureSlimUseCase, new SetFeatureUseCase.FeatureRequest(deviceId, 1000, goalMapping.getGesture(), null), new UseCase.UseCaseCallback<SetFeatureUseCase.FeatureResponse, UseCase.UseCaseError>() {
                    @Override
                    public void onSuccess(SetFeatureUseCase.FeatureResponse featureResponse) {
                        MFLogger.d(TAG, "Inside GoalAddDetailPresenter.setGoalTrackingToSlimDevice -> success");
                        view.hideLoading();
                        view.showGoalOnboardingAndFinish(sharedPreferencesManager.isFirstGoalTrackingSetup());
                    }

                    @Override
                    public void onError(UseCase.UseCaseError error) {
                        MFLogger.d(TAG, "Inside GoalAddDetailPresenter.setGoalTrackingToSlimDevice -> failed");
                        view.hideLoading();
                        view.showSetMappingsError();
                    }
                });
            }

            // On this failure, loading is hidden and the view gets the mapping error callback.
            @Override
            public void onError(UseCase.UseCaseError error) {
                MFLogger.d(TAG, "GetActiveFavoriteMappingSet -- fail");
                view.hideLoading();
                view.showSetMappingsError();
            }
        });
    }

    @Override
    public void setGoalMapping(int goalId) {
        // Only SAM_SLIM takes the feature path here. Unlike checkMappings, no brand or link-mode
        // checks run.
        if (DeviceIdentityUtils.getDeviceFamily(this.deviceId) == MFDeviceFamily.DEVICE_FAMILY_SAM_SLIM) {
            setGoalMappingToSlimDevice(goalId);
        } else {
            setGoalMappingToSamOrTrackerDevice(goalId);
        }
    }

    public final void updateSaveButton() {
        // Enabled only when the title is non-empty, the target is above 0, and either the custom
        // period is off or duration is above 0. For example, title "Run", target 3, custom on and
        // duration 0 gives a disabled button.
        this.view.setStartGoalEnable(!TextUtils.isEmpty(this.title) && this.goalTarget > 0 && (!this.customPeriodEnabled || this.duration > 0));
    }
}
