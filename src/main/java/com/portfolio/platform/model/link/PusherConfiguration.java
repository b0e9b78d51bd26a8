package com.portfolio.platform.model.link;

import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.evlaria.frameworks.common.enums.Gesture;
import com.solrerio.MappingUtils;

import java.util.List;

/**
 * One of the hybrid watch's three buttons (pushers) that the user can set.
 */
public class PusherConfiguration {
    public enum Pusher {
        TOP_PUSHER, MID_PUSHER, BOTTOM_PUSHER
    }

    private final Pusher pusher;

    public PusherConfiguration(Pusher pusher) {
        this.pusher = pusher;
    }

    public Pusher getPusher() {
        return pusher;
    }

    /** The button of a gesture; null for the trackers' gestures and NONE. */
    public static Pusher getPusherByGesture(Gesture gesture) {
        if (MappingUtils.isSamBt1Gesture(gesture)) {
            return Pusher.TOP_PUSHER;
        }
        if (MappingUtils.isSamBt2Gesture(gesture)) {
            return Pusher.MID_PUSHER;
        }
        if (MappingUtils.isSamBt3Gesture(gesture)) {
            return Pusher.BOTTOM_PUSHER;
        }
        return null;
    }

    public static boolean isHasMappingWithPusher(List<Mapping> mappings, Pusher pusher) {
        for (Mapping mapping : mappings) {
            if (getPusherByGesture(mapping.getGesture()) == pusher) {
                return true;
            }
        }
        return false;
    }
}
