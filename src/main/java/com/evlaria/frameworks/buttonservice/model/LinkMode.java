package com.evlaria.frameworks.buttonservice.model;

import java.util.List;

/**
 * What the link button does, by the action of its mappings: ring the phone (505), control the
 * music (101 play/pause, 102 next, 103 previous), track a goal (1000) or take a photo (506).
 */
public enum LinkMode {
    RING_PHONE,
    CONTROL_MUSIC,
    GOAL_TRACKING,
    TAKE_PHOTO;

    /** Any action that is none of the others rings the phone. */
    public static LinkMode fromAction(int action) {
        switch (action) {
            case 101:
            case 102:
            case 103:
                return CONTROL_MUSIC;
            case 1000:
                return GOAL_TRACKING;
            case 506:
                return TAKE_PHOTO;
            default:
                return RING_PHONE;
        }
    }

    /** The mode of the first mapping; none gives RING_PHONE. */
    public static LinkMode fromMappings(List<Mapping> mappings) {
        if (mappings == null || mappings.isEmpty()) {
            return RING_PHONE;
        }
        return fromAction(mappings.get(0).getAction());
    }

    /** The mode of each mapping. */
    public static List<LinkMode> getLinkModesFromMappings(List<Mapping> mappings) {
        List<LinkMode> modes = new java.util.ArrayList<>();
        for (Mapping mapping : mappings) {
            modes.add(fromAction(mapping.getAction()));
        }
        return modes;
    }

    public static boolean hasLinkModeInMappings(List<Mapping> mappings, LinkMode linkMode) {
        return getLinkModesFromMappings(mappings).contains(linkMode);
    }
}
