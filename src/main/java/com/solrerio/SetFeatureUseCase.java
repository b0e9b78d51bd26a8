package com.solrerio;

import android.os.Bundle;
import android.text.TextUtils;

import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.evlaria.frameworks.common.enums.Gesture;
import com.portfolio.platform.data.source.FavoriteMappingSetProvider;
import com.portfolio.platform.model.link.FavoriteMappingSet;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Sets one gesture's action (with its goal id, ringtone name or settings) in the device's active mapping set
 * on the watch; once the watch took it, that set is kept as the active customized one and its mappings as the
 * device's. The gesture's old mapping goes under either of its gestures (single press or pressed), and each goal
 * mapping carries the current goal's id. An error when the
 * device has no active set or the watch refused.
 */
public class SetFeatureUseCase extends SetLinkMappingUseCase<SetFeatureUseCase.FeatureRequest, SetFeatureUseCase.FeatureResponse> {
    public static class FeatureRequest implements UseCase.RequestValues {
        public final String serial;
        public final int action;
        public final Gesture gesture;
        public final Bundle extras;

        public FeatureRequest(String serial, int action, Gesture gesture, Bundle extras) {
            this.serial = serial;
            this.action = action;
            this.gesture = gesture;
            this.extras = extras;
        }
    }

    public static class FeatureResponse implements UseCase.ResponseValues {
    }

    private FavoriteMappingSet changed;
    private String serial;

    @Override
    public void executeUseCase(FeatureRequest request) {
        FavoriteMappingSetProvider provider = AppComponent.getInstance().getFavoriteMappingSetProvider();
        String activeId = provider.getActiveMappingSetId(request.serial);
        if (activeId == null) {
            getUseCaseCallback().onError(null);
            return;
        }
        FavoriteMappingSet active = provider.getLocalMappingSetById(activeId);
        Bundle extras = request.extras == null ? new Bundle() : request.extras;
        String extraInfo = extras.getString("goalTrackingId", extras.getString("keyringtonenamelinkfeature_", extras.getString("microAppExtraInfo", "")));
        Mapping feature = new Mapping(request.action);
        feature.setGesture(request.gesture);
        feature.setExtraInfo(TextUtils.isEmpty(extraInfo) ? "" : extraInfo);
        feature.setDeviceId(request.serial);
        feature.setDeviceFamily(DeviceIdentityUtils.getDeviceFamily(request.serial).name());
        MappingUtils.swapSingleAndPressedGesture(feature);
        List<Mapping> mappings = new ArrayList<>();
        for (Mapping mapping : active.getMappingList()) {
            if (mapping.getGesture() != request.gesture && mapping.getGesture() != feature.getGesture()) {
                mappings.add(mapping);
            }
        }
        mappings.add(feature);
        mappings = MappingUtils.filterMappingsForFamily(mappings, DeviceIdentityUtils.getDeviceFamily(request.serial));
        changed = new FavoriteMappingSet();
        changed.setId(active.getType() == FavoriteMappingSet.MappingSetType.USER_NOT_SAVED ? active.getId() : UUID.randomUUID().toString());
        changed.setType(FavoriteMappingSet.MappingSetType.USER_NOT_SAVED);
        changed.setDeviceFamily(active.getDeviceFamily());
        changed.setMappingList(mappings);
        serial = request.serial;
        send(request.serial, mappings);
    }

    @Override
    protected void onAnswer(boolean success) {
        if (!success) {
            getUseCaseCallback().onError(null);
            return;
        }
        AppComponent.getInstance().getFavoriteMappingSetProvider().setActiveMappingSet(changed, null);
        AppComponent.getInstance().getMappingManager().saveMappings(serial, changed.getMappingList());
        getUseCaseCallback().onSuccess(new FeatureResponse());
    }
}
