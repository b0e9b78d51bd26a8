package com.portfolio.platform.model.link;

import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.evlaria.frameworks.buttonservice.model.LinkMode;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.evlaria.frameworks.common.enums.Gesture;

import java.util.Collections;
import java.util.List;

/**
 * The mappings of a link mode: the link button (the hybrid watch's bottom button, a tracker's
 * triple press) set to the mode's action.
 */
public final class LinkUtils {
    private LinkUtils() {
    }

    /** action is the music action (101-103) of CONTROL_MUSIC; extraInfo the ringtone or goal id. */
    public static List<Mapping> getMappingModes(LinkMode linkMode, String serial, String extraInfo, int action) {
        MFDeviceFamily family = DeviceIdentityUtils.getDeviceFamily(serial);
        Mapping mapping = new Mapping();
        switch (linkMode) {
            case CONTROL_MUSIC:
                mapping.setAction(action);
                break;
            case GOAL_TRACKING:
                mapping.setAction(1000);
                break;
            case TAKE_PHOTO:
                mapping.setAction(506);
                break;
            default:
                mapping.setAction(505);
                break;
        }
        mapping.setExtraInfo(extraInfo);
        mapping.setDeviceId(serial);
        mapping.setDeviceFamily(family.name());
        mapping.setGesture(family == MFDeviceFamily.DEVICE_FAMILY_SAM ? Gesture.SAM_BT3_SINGLE_PRESS : Gesture.TRIPLE_PRESS);
        return Collections.singletonList(mapping);
    }
}
