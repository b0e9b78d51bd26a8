/*
 * Loads the watch's active mapping set when started, or a default set generated for the serial
 * when none comes back, and hands it to the view. Each set call rebuilds the whole mapping list
 * with the chosen gesture's mapping replaced and sends it to the watch through SetMappingsUseCase.
 * On success the list is stored as an unsaved user set before the view hears the result. start
 * registers the use case's receiver and stop unregisters it, and setFeature reads
 * activeMappingSet, which only start's callback fills, so set calls come after start has
 * delivered.
 */
package com.solrerio;

import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.evlaria.frameworks.common.enums.Gesture;
import com.portfolio.platform.data.source.MappingSetDataSource;
import com.portfolio.platform.data.source.MappingSetRepository;
import com.portfolio.platform.enums.DefaultMappingSet;
import com.portfolio.platform.model.link.FavoriteMappingSet;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Sets one feature (second time zone 2004, goal tracking 1000 with the goal's id, alarm 2005) on
 * the button of the watch that the user picks in the active mapping set. Once the watch took the
 * new mappings, they become the active set ("customized").
 */
public class AssignFeatureToWatchPresenter implements AssignFeatureToWatchPresenterContract {
    /**
     * Lets each public set method turn the shared outcome of setFeature into its own view
     * callback, with or without the gesture.
     */
    private interface Done {
        void onDone(boolean success);
    }

    private final AssignFeatureToWatchViewContract view;
    private final String serial;
    private final String goalId;
    private final MappingSetRepository repository;
    private final SetMappingsUseCase setMappings = new SetMappingsUseCase();
    private final UseCaseHandler useCaseHandler = new UseCaseHandler();
    /**
     * Assigned only in start's repository callback; setFeature's success path reads its type and
     * id.
     */
    private FavoriteMappingSet activeMappingSet;
    /**
     * Set by attachLinkFeature and reset to 0 by detachLinkFeature.
     */
    public int linkFeature;

    public AssignFeatureToWatchPresenter(AssignFeatureToWatchViewContract view, String serial, String goalId, MappingSetRepository repository) {
        this.view = view;
        this.serial = serial;
        this.goalId = goalId;
        this.repository = repository;
        // The presenter hands itself to the view in the constructor, so the view can call start
        // and the set methods as soon as this object exists.
        view.setPresenter(this);
    }

    /** Shows the watch and its active set, or the default one when none is active yet. */
    @Override
    public void start() {
        // Paired with unregisterReceiver in stop; both sit on the same use-case instance that
        // setFeature runs.
        setMappings.registerReceiver();
        final MFDeviceFamily family = DeviceIdentityUtils.getDeviceFamily(serial);
        view.showDeviceImage(family);
        repository.getActiveMappingSet(serial, new MappingSetDataSource.GetActiveMappingSetCallback() {
            @Override
            public void onDone(FavoriteMappingSet mappingSet) {
                // A null active set falls back to a set built by MappingUtils from the watch's
                // default mapping list for this serial.
                activeMappingSet = mappingSet != null ? mappingSet
                        : MappingUtils.generateDefaultMappingSet(serial, DefaultMappingSet.getDefaultMappingList(serial));
                // Checked after the fallback, because the result can still be null or carry an
                // empty mapping list; either case shows the general error dialog instead of the
                // mappings.
                if (activeMappingSet == null || activeMappingSet.getMappingList().isEmpty()) {
                    view.showGeneralErrorDialog();
                } else {
                    view.showMappingSet(activeMappingSet, family);
                }
            }
        });
    }

    @Override
    public void stop() {
        setMappings.unregisterReceiver();
    }

    @Override
    public void attachLinkFeature(int linkFeature) {
        this.linkFeature = linkFeature;
    }

    @Override
    public void detachLinkFeature(int linkFeature) {
        this.linkFeature = 0;
    }

    @Override
    public void setSecondTimeZone(final Gesture gesture, Mapping mapping, List<Mapping> mappings) {
        // Time zone and alarm pass an empty extra info; only goal tracking carries a value, the
        // goal's id.
        setFeature(2004, "", gesture, mappings, new Done() {
            @Override
            public void onDone(boolean success) {
                view.onSetSecondTimeZone(success, gesture);
            }
        });
    }

    @Override
    public void setGoalTracking(Gesture gesture, Mapping mapping, List<Mapping> mappings) {
        setFeature(1000, goalId, gesture, mappings, new Done() {
            @Override
            public void onDone(boolean success) {
                view.onSetGoalTracking(success);
            }
        });
    }

    @Override
    public void setAlarm(final Gesture gesture, Mapping mapping, List<Mapping> mappings) {
        setFeature(2005, "", gesture, mappings, new Done() {
            @Override
            public void onDone(boolean success) {
                view.onSetAlarm(success, gesture);
            }
        });
    }

    private void setFeature(int action, String extraInfo, Gesture gesture, List<Mapping> mappings, final Done done) {
        // The new list keeps the order of the given one. For example, with mappings for three
        // gestures where the second matches, the first and third objects are kept and a new
        // Mapping takes the middle place. Every mapping whose gesture matches is replaced, not
        // just the first.
        final List<Mapping> changed = new ArrayList<>();
        for (Mapping mapping : mappings) {
            if (mapping.getGesture() == gesture) {
                Mapping feature = new Mapping(action);
                feature.setGesture(gesture);
                feature.setExtraInfo(extraInfo);
                feature.setDeviceId(serial);
                feature.setDeviceFamily(DeviceIdentityUtils.getDeviceFamily(serial).name());
                // The list receives the result of swapSingleAndPressedGesture, not the feature
                // object built above.
                changed.add(MappingUtils.swapSingleAndPressedGesture(feature));
            } else {
                changed.add(mapping);
            }
        }
        // Loading shows before the use case runs, and both callbacks hide it before calling done,
        // so the view gets hideLoading ahead of its onSet result.
        view.showLoading();
        useCaseHandler.execute(setMappings, new SetMappingsUseCase.SetMappingsRequest(serial, changed),
                new UseCase.UseCaseCallback<SetMappingsUseCase.SetMappingsResponse, UseCase.UseCaseError>() {
                    @Override
                    public void onSuccess(SetMappingsUseCase.SetMappingsResponse response) {
                        FavoriteMappingSet customized = new FavoriteMappingSet();
                        // An unsaved user set keeps its id, so repeated edits replace the same
                        // set; any other type gets a new random UUID instead of reusing that set's
                        // id.
                        customized.setId(activeMappingSet.getType() == FavoriteMappingSet.MappingSetType.USER_NOT_SAVED
                                ? activeMappingSet.getId() : UUID.randomUUID().toString());
                        customized.setType(FavoriteMappingSet.MappingSetType.USER_NOT_SAVED);
                        customized.setDeviceFamily(DeviceIdentityUtils.getDeviceFamily(serial));
                        // This is the same list sent to the watch, so the stored set matches what
                        // the watch took.
                        customized.setMappingList(changed);
                        // Made active app-wide before the view is told of success.
                        AppComponent.getInstance().getFavoriteMappingSetProvider().setActiveMappingSet(customized, null);
                        view.hideLoading();
                        done.onDone(true);
                    }

                    @Override
                    public void onError(UseCase.UseCaseError error) {
                        view.hideLoading();
                        // On error the active set is left as it was; only the view hears false.
                        done.onDone(false);
                    }
                });
    }
}
