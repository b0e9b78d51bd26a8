/*
 * Drives the goal-detail screen: it runs use cases through useCaseHandler and reports each outcome
 * to the GoalDetailView, mostly by hiding the loading indicator and then opening the dashboard or
 * showing a mapping error. enableGoalTracking is the main chain. It checks Bluetooth, resumes the
 * goal, then reads the device's button mappings, and ends in one of three ways chosen by device
 * family and link modes: a feature write on a slim device, a mapping list written to other
 * devices, or a prompt to switch link. start() and stop() must be paired, because start registers
 * the receivers of the mapping and feature use cases and stop unregisters them.
 */
package com.solrerio;

import android.text.TextUtils;

import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import com.evlaria.frameworks.buttonservice.communite.CommunicateMode;
import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.evlaria.frameworks.buttonservice.model.LinkMode;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.evlaria.frameworks.common.enums.Gesture;
import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.FossilBrand;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.model.link.LinkUtils;

import java.util.Collections;
import java.util.List;

public class GoalTrackingPresenter2 implements GoalDetailPresenter {
    /**
     * Tag for MFLogger calls; the slim-device messages also embed it in their text.
     */
    public final String logTag = GoalTrackingPresenter2.class.getSimpleName();
    public RemoveGoalUseCase removeGoalUseCase;
    public GetGoalUseCase goalSettingsUseCase;
    public GetMappingsUseCase mappingsUseCase;
    public SetMappingsUseCase setMappingsUseCase;
    /**
     * Reads the device's active mapping set (GetMappingSetUseCase), which
     * setGoalTrackingToSlimDevice searches.
     */
    public GetMappingSetUseCase favoriteMappingUseCase;
    /**
     * SetFeatureUseCase that writes the goal feature to a slim device; its receiver is registered
     * in start and removed in stop.
     */
    public SetFeatureUseCase mappingUseCase;
    /**
     * ResumeGoalUseCase, the first step of enableGoalTracking.
     */
    public ResumeGoalUseCase deviceSettingsUseCase;

    public GoalDetailView view;
    public long profileId;
    /**
     * Device serial, passed through checkNotNull at construction; an empty value makes
     * enableGoalTracking skip the mapping step and open the dashboard.
     */
    public String serial;
    public UseCaseHandler useCaseHandler;
    /**
     * GetActiveGoalUseCase, run by fetchDeviceSettings with a null request.
     */
    public GetActiveGoalUseCase deviceLoadUseCase;
    public SyncGoalUseCase syncGoalUseCase;

    public GoalTrackingPresenter2(GoalDetailView view,
                                  long profileId, String serial,
                                  UseCaseHandler useCaseHandler,
                                  ResumeGoalUseCase deviceSettingsUseCase,
                                  RemoveGoalUseCase removeGoalUseCase,
                                  GetGoalUseCase getGoalUseCase,
                                  GetMappingsUseCase getMappingsUseCase,
                                  SetMappingsUseCase setMappingsUseCase,
                                  GetMappingSetUseCase favoriteMappingUseCase,
                                  SetFeatureUseCase setFeatureUseCase,
                                  GetActiveGoalUseCase deviceLoadUseCase,
                                  SyncGoalUseCase syncGoalUseCase) {
        // Every reference argument passes through Preconditions.checkNotNull; only the primitive
        // profileId is stored as is.
        this.mappingUseCase = Preconditions.checkNotNull(setFeatureUseCase);
        this.favoriteMappingUseCase = Preconditions.checkNotNull(favoriteMappingUseCase);
        this.view = Preconditions.checkNotNull(view);
        this.profileId = profileId;
        this.serial = Preconditions.checkNotNull(serial);
        this.useCaseHandler = Preconditions.checkNotNull(useCaseHandler);
        this.deviceSettingsUseCase = Preconditions.checkNotNull(deviceSettingsUseCase);
        this.removeGoalUseCase = Preconditions.checkNotNull(removeGoalUseCase);
        this.goalSettingsUseCase = Preconditions.checkNotNull(getGoalUseCase);
        this.mappingsUseCase = Preconditions.checkNotNull(getMappingsUseCase);
        this.setMappingsUseCase = Preconditions.checkNotNull(setMappingsUseCase);
        this.deviceLoadUseCase = Preconditions.checkNotNull(deviceLoadUseCase);
        this.syncGoalUseCase = Preconditions.checkNotNull(syncGoalUseCase);
    }

    @Override
    public void removeGoalTracking() {
        // Loading is hidden on both outcomes, but only success goes on to the dashboard, so after
        // a failed removal the user stays on this screen.
        view.showLoading();
        useCaseHandler
                .execute(removeGoalUseCase,
                        new RemoveGoalUseCase.RemoveGoalRequest(profileId),
                        new UseCase.UseCaseCallback<RemoveGoalUseCase.RemoveGoalResponse, RemoveGoalUseCase.RemoveGoalError>() {
                            @Override
                            public void onSuccess(RemoveGoalUseCase.RemoveGoalResponse responseValue) {
                                view.hideLoading();
                                view.startDashboard();
                            }

                            @Override
                            public void onError(RemoveGoalUseCase.RemoveGoalError errorValue) {
                                view.hideLoading();
                            }
                        });
    }

    @Override
    public void start() {
        // Loads the goal for profileId and hands it to the view's holder fragment; a failure is
        // ignored, so the view gets nothing to load.
        useCaseHandler
                .execute(goalSettingsUseCase,
                        new GetGoalUseCase.GetGoalRequest(
                                profileId),
                        new UseCase.UseCaseCallback<GetGoalUseCase.GetGoalResponse, UseCase.UseCaseError>() {
                            @Override
                            public void onSuccess(GetGoalUseCase.GetGoalResponse responseValue) {
                                view.loadHolderFragment(responseValue.getGoal());
                            }

                            @Override
                            public void onError(UseCase.UseCaseError errorValue) {

                            }
                        });

        // These receiver registrations are undone in stop(), so start and stop must be called in
        // pairs. The SET_LINK_MAPPING communicate mode is registered on the app instance alongside
        // them.
        setMappingsUseCase.registerReceiver();
        mappingUseCase.registerReceiver();
        PortfolioApp.getInstance().registerCommunicateModes(Collections.singletonList(CommunicateMode.SET_LINK_MAPPING));
    }

    @Override
    public void stop() {
        // Unregisters the two receivers that start() registered.
        setMappingsUseCase.unregisterReceiver();
        mappingUseCase.unregisterReceiver();
    }

    public void fetchDeviceSettings() {
        // Runs GetActiveGoalUseCase with a null request and forwards the active goal tracking it
        // reports to sendGoalTracking; errors are dropped without telling the view.
        useCaseHandler
                .execute(deviceLoadUseCase, null,
                        new UseCase.UseCaseCallback<GetActiveGoalUseCase.ActiveGoalResponse, UseCase.UseCaseError>() {
                            @Override
                            public void onSuccess(GetActiveGoalUseCase.ActiveGoalResponse responseValue) {
                                sendGoalTracking(responseValue.getActiveGoalTracking());
                            }

                            @Override
                            public void onError(UseCase.UseCaseError errorValue) {

                            }
                        });
    }

    @Override
    public void enableGoalTracking() {
        // The check comes before showLoading, so the Bluetooth error never leaves a loading
        // indicator behind.
        if (!BluetoothUtils2.isBluetoothEnabled()) {
            this.view.showBluetoothDisabledError();
            return;
        }
        view.showLoading();
        // fetchDeviceSettings is only dispatched here, not awaited, and the resume request follows
        // at once; nothing in this method orders their callbacks against each other.
        fetchDeviceSettings();
        useCaseHandler
                .execute(deviceSettingsUseCase, new ResumeGoalUseCase.ResumeGoalRequest(profileId, serial),
                        new UseCase.UseCaseCallback<ResumeGoalUseCase.ResumeGoalResponse, ResumeGoalUseCase.ResumeGoalError>() {
                            @Override
                            public void onSuccess(ResumeGoalUseCase.ResumeGoalResponse responseValue) {
                                // An empty serial leaves nothing to map, so the flow ends at the
                                // dashboard. Otherwise loading stays shown while
                                // enableGoalTrackingAndSetMapping takes over and hides it on each
                                // of its own endings.
                                if (TextUtils.isEmpty(serial)) {
                                    view.hideLoading();
                                    view.startDashboard();
                                } else {
                                    enableGoalTrackingAndSetMapping();
                                }
                            }

                            @Override
                            public void onError(ResumeGoalUseCase.ResumeGoalError errorValue) {
                                // A failed resume still opens the dashboard rather than showing an
                                // error.
                                view.hideLoading();
                                view.startDashboard();
                            }
                        });
    }

    public void registerView() {
        // Links the view back to this presenter.
        view.setPresenter(this);
    }

    /**
     * Writes the shared Bluetooth flag (as the add-goal screen does); enableGoalTracking asks the
     * adapter itself.
     */
    @Override
    public void setNetworkConnected(boolean isConnect) {
        BluetoothUtils2.bluetoothEnabled = isConnect;
    }


    public final void sendGoalTracking(GoalTracking goalTracking) {
        // Pushes the given goal tracking to the device identified by serial. Both callbacks are
        // empty, so success and failure look the same to the user.
        useCaseHandler.execute(syncGoalUseCase, new SyncGoalUseCase.SyncGoalRequest(serial, goalTracking),
                new UseCase.UseCaseCallback<SyncGoalUseCase.SyncGoalResponse, UseCase.UseCaseError>() {
                    @Override
                    public void onSuccess(SyncGoalUseCase.SyncGoalResponse responseValue) {
                    }

                    @Override
                    public void onError(UseCase.UseCaseError errorValue) {
                    }

                });
    }

    /** The id that the watch knows the goal by (its createdAt % 255), for its database id. */
    private static String watchGoalId(long goalId) {
        // For example, a goal whose createdAt is 1000 gives 1000 % 255 = 235.
        return String.valueOf(AppComponent.getInstance().getGoalTrackingProvider().getGoalTracking(goalId).getCreatedAt() % 255);
    }

    @Override
    public void setGoalMapping(long goalId) {
        // Shows loading itself and builds the goal-tracking mapping list with 1000 as the last
        // argument. Success opens the dashboard and failure shows the mapping error.
        view.showLoading();
        List<Mapping> mappingList =
                LinkUtils.getMappingModes(LinkMode.GOAL_TRACKING, serial, watchGoalId(goalId),
                        1000);
        useCaseHandler
                .execute(setMappingsUseCase, new SetMappingsUseCase.SetMappingsRequest(serial, mappingList),
                        new UseCase.UseCaseCallback<SetMappingsUseCase.SetMappingsResponse, UseCase.UseCaseError>() {
                            @Override
                            public void onSuccess(SetMappingsUseCase.SetMappingsResponse responseValue) {
                                view.hideLoading();
                                view.startDashboard();
                            }

                            @Override
                            public void onError(UseCase.UseCaseError errorValue) {
                                view.hideLoading();
                                view.showErrorSetMapping();
                            }
                        });
    }

    /**
     * Reads the mappings currently set on the device and picks how to install goal tracking.
     * Loading was already shown by enableGoalTracking, and every ending here either hides it or
     * passes to a method that does.
     */
    public void enableGoalTrackingAndSetMapping() {
        useCaseHandler
                .execute(mappingsUseCase, new GetMappingsUseCase.GetMappingsRequest(serial),
                        new UseCase.UseCaseCallback<GetMappingsUseCase.GetMappingsResponse, UseCase.UseCaseError>() {
                            @Override
                            public void onSuccess(GetMappingsUseCase.GetMappingsResponse responseValue) {
                                // linkModes lists the link modes found in those mappings; below,
                                // only its first entry is ever offered to the user.
                                List<LinkMode> linkModes =
                                        LinkMode.getLinkModesFromMappings(responseValue.getMappings());
                                MFDeviceFamily mfDeviceFamily =
                                        DeviceIdentityUtils.getDeviceFamily(serial);
                                // A slim device always takes the feature path. The SAM family and
                                // all other families apply the same two tests in opposite order.
                                switch (mfDeviceFamily) {
                                    case DEVICE_FAMILY_SAM_SLIM:
                                        setGoalTrackingToSlimDevice(
                                                profileId);
                                        break;
                                    case DEVICE_FAMILY_SAM:
                                        // For the SAM family the custom-link test wins: when
                                        // isSupportedCustomLinkFeature() is true, the slim path is
                                        // used even if other link modes are set.
                                        if (FossilBrand.isSupportedCustomLinkFeature()) {
                                            setGoalTrackingToSlimDevice(
                                                    profileId);
                                        } else if (linkModes != null
                                                && !linkModes.isEmpty()
                                                && !LinkMode.hasLinkModeInMappings(
                                                responseValue.getMappings(),
                                                LinkMode.GOAL_TRACKING)) {
                                            // Reached when the device has at least one link mode
                                            // but none of them is GOAL_TRACKING. For example,
                                            // linkModes [X] shows the view the switch-link choice
                                            // for X, so loading is hidden and nothing is written.
                                            final LinkMode linkMode = linkModes.get(0);
                                            MFLogger.d(logTag,
                                                    "enableGoalTrackingAndSetMapping switchGoal - linkMode: "
                                                            + linkModes.get(0));
                                            view.hideLoading();
                                            view.showGoalSwitchLink(serial, linkMode,
                                                    profileId);
                                        } else {
                                            // When no other link mode is in the way, or there are
                                            // none at all, the goal-tracking mapping list is
                                            // written directly, with profileId passed as the goal
                                            // id.
                                            setGoalMappingToSamOrTrackerDevice(profileId);
                                        }
                                        break;
                                    default:
                                        // For other families the link-mode test comes first, so an
                                        // existing non-goal link mode prompts the switch even when
                                        // the custom-link feature is supported.
                                        if (linkModes != null
                                                && !linkModes.isEmpty()
                                                && !LinkMode.hasLinkModeInMappings(
                                                responseValue.getMappings(),
                                                LinkMode.GOAL_TRACKING)) {
                                            final LinkMode linkMode = linkModes.get(0);
                                            MFLogger.d(logTag,
                                                    "enableGoalTrackingAndSetMapping switchGoal - linkMode: "
                                                            + linkModes.get(0));
                                            view.hideLoading();
                                            view.showGoalSwitchLink(serial, linkMode,
                                                    profileId);
                                        } else if (FossilBrand.isSupportedCustomLinkFeature()) {
                                            setGoalTrackingToSlimDevice(
                                                    profileId);
                                        } else {
                                            setGoalMappingToSamOrTrackerDevice(profileId);
                                        }
                                        break;
                                }
                            }

                            @Override
                            public void onError(UseCase.UseCaseError errorValue) {
                                // If the mappings cannot be read, the flow gives up without an
                                // error and opens the dashboard.
                                view.hideLoading();
                                view.startDashboard();
                            }
                        });
    }

    public void setGoalMappingToSamOrTrackerDevice(long goalId) {
        // Does not call showLoading; it relies on the indicator shown by the caller and hides it
        // in both callbacks. The mapping list differs from setGoalMapping's only in the last
        // argument, 0 instead of 1000.
        MFLogger.d(logTag, "setGoalMappingToSamOrTrackerDevice goalId: " + goalId);
        List<Mapping> mappingList =
                LinkUtils.getMappingModes(LinkMode.GOAL_TRACKING, serial, watchGoalId(goalId),
                        0);
        MFLogger.d(logTag, "setGoalMappingToSamOrTrackerDevice SetMappings");
        useCaseHandler.execute(setMappingsUseCase, new SetMappingsUseCase.SetMappingsRequest(serial, mappingList),
                new UseCase.UseCaseCallback<SetMappingsUseCase.SetMappingsResponse, UseCase.UseCaseError>() {
                    @Override
                    public void onSuccess(SetMappingsUseCase.SetMappingsResponse responseValue) {
                        MFLogger.d(logTag,
                                "setGoalMappingToSamOrTrackerDevice SetMappings onSuccess");
                        view.hideLoading();
                        view.startDashboard();
                    }

                    @Override
                    public void onError(UseCase.UseCaseError errorValue) {
                        MFLogger.d(logTag,
                                "setGoalMappingToSamOrTrackerDevice SetMappings onError");
                        view.hideLoading();
                        view.showErrorSetMapping();
                    }
                });
    }


    public void setGoalTrackingToSlimDevice(long goalId) {
        // showLoading runs even when the caller has already shown it, as
        // enableGoalTrackingAndSetMapping does.
        view.showLoading();
        useCaseHandler.execute(favoriteMappingUseCase, new GetMappingSetUseCase.MappingSetRequest(serial),
                new UseCase.UseCaseCallback<GetMappingSetUseCase.MappingSetResponse, UseCase.UseCaseError>() {
                    @Override
                    public void onSuccess(GetMappingSetUseCase.MappingSetResponse responseValue) {
                        MFLogger.d(logTag, "GetActiveFavoriteMappingSet -- success");
                        Mapping mappingResult = null;
                        // first mapping of the active set that uses action 1000
                        for (Mapping mapping : responseValue.getMappingSet().getMappingList()) {
                            if (mapping.getAction()
                                    == 1000) {
                                mappingResult = mapping;
                                break;
                            }
                        }
                        // When no button carries action 1000 in the active set, only the RMM
                        // family gets a default gesture. Every other family skips the mapping and
                        // goes to the dashboard without an error.
                        if (mappingResult == null) {
                            if (DeviceIdentityUtils.getDeviceFamily(serial)
                                    == MFDeviceFamily.DEVICE_FAMILY_RMM) {
                                // RMM devices fall back to a triple press
                                mappingResult = new Mapping();
                                mappingResult.setGesture(Gesture.TRIPLE_PRESS);
                            } else {
                                MFLogger.d(logTag,
                                        "Inside " + logTag
                                                + ".setGoalTrackingToSlimDevice -> don't know which button to set goal mapping to -> ignore it. user will have a chance to set mapping later in dashboard");
                                view.hideLoading();
                                view.startDashboard();
                                return;
                            }
                        }
                        // Writes the feature with action 1000 on the chosen gesture. That is
                        // TRIPLE_PRESS on the mapping built above for the RMM fallback, or
                        // otherwise the gesture of the mapping already using 1000.
                        useCaseHandler.execute(mappingUseCase,
                                new SetFeatureUseCase.FeatureRequest(serial, 1000,
                                        mappingResult.getGesture(), null),
                                new UseCase.UseCaseCallback<SetFeatureUseCase.FeatureResponse, UseCase.UseCaseError>() {
                                    @Override
                                    public void onSuccess(SetFeatureUseCase.FeatureResponse responseValue) {
                                        MFLogger.d(logTag,
                                                "Inside " + logTag
                                                        + ".setGoalTrackingToSlimDevice -> success");
                                        view.hideLoading();
                                        view.startDashboard();
                                    }

                                    @Override
                                    public void onError(UseCase.UseCaseError errorValue) {
                                        // A failed feature write ends on the mapping error, the
                                        // same as a failed mapping-set lookup.
                                        MFLogger.d(logTag,
                                                "Inside " + logTag
                                                        + ".setGoalTrackingToSlimDevice -> failed");
                                        view.hideLoading();
                                        view.showErrorSetMapping();
                                    }
                                });
                    }

                    // A failed lookup hides loading and shows the mapping error.
                    @Override
                    public void onError(UseCase.UseCaseError errorValue) {
                        MFLogger.d(logTag, "GetActiveFavoriteMappingSet -- fail");
                        view.hideLoading();
                        view.showErrorSetMapping();
                    }
                });
    }
}
