/*
 * Holds the default button-gesture-to-action mappings for each SKU group and builds
 * device-specific Mapping lists from them. getDefaultMappingList(serial) looks up the device's SKU
 * model from its serial and turns every constant whose group name matches into a Mapping stamped
 * with the serial and device family. The pusher methods then keep or drop mappings according to
 * the pusher that PusherConfiguration assigns to each gesture. The two list-merging overloads
 * start from a given list and add defaults only for pushers that list has no mapping for.
 */
package com.portfolio.platform.enums;

import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.solrerio.AppComponent;
import com.solrerio.MappingUtils;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.evlaria.frameworks.common.enums.Gesture;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.model.SKUModel;
import com.portfolio.platform.model.link.PusherConfiguration;

import java.util.ArrayList;
import java.util.List;

public enum DefaultMappingSet {

    /**
     * Constants are declared in groups that share a group name; getDefaultMappingList walks
     * values() in declaration order, so this order is also the order of the built list.
     */
    SE1_CHAPS_DUHAM_1("SE1_Chaps Dunham", "", Gesture.SAM_BT1_PRESSED, 2003),
    SE1_CHAPS_DUHAM_2("SE1_Chaps Dunham", "", Gesture.SAM_BT2_PRESSED, 2001),
    SE1_CHAPS_DUHAM_3("SE1_Chaps Dunham", "", Gesture.SAM_BT3_SINGLE_PRESS, 101),
    SE1_CHAPS_DUHAM_4("SE1_Chaps Dunham", "", Gesture.SAM_BT3_DOUBLE_PRESS, 102),
    SE1_CHAPS_DUHAM_5("SE1_Chaps Dunham", "", Gesture.SAM_BT3_SINGLE_PRESS_AND_HOLD, 103),

    SE1_CHAPS_WHITNEY_1("SE1_Chaps Whitney", "", Gesture.SAM_BT1_PRESSED, 2003),
    SE1_CHAPS_WHITNEY_2("SE1_Chaps Whitney", "", Gesture.SAM_BT2_PRESSED, 2006),
    SE1_CHAPS_WHITNEY_3("SE1_Chaps Whitney", "", Gesture.SAM_BT3_SINGLE_PRESS, 201),
    SE1_CHAPS_WHITNEY_4("SE1_Chaps Whitney", "", Gesture.SAM_BT3_SINGLE_PRESS_AND_HOLD, 202);
    /**
     * These fields are public and not final, so changing one changes every mapping built from that
     * constant afterwards.
     */
    public String groupName;
    public int action;
    public Gesture gesture;
    public String extraInfo;


    /**
     * Argument order is group name, extra info, gesture, then action, which differs from the order
     * the fields are declared in.
     */
    DefaultMappingSet(String groupName, String extraInfo, Gesture gesture, int action) {
        this.groupName = groupName;
        this.extraInfo = extraInfo;
        this.gesture = gesture;
        this.action = action;
    }

    /**
     * Default mappings of the device whose gestures belong to the given pusher.
     */
    public static List<Mapping> getPusherMappingList(String serial, PusherConfiguration.Pusher pusher) {
        // Builds the whole default list first and then filters it, so a device whose SKU is
        // unknown gives an empty result for every pusher.
        List<Mapping> defaultMappings = getDefaultMappingList(serial);
        List<Mapping> pusherMappings = new ArrayList<>();
        for (Mapping mapping : defaultMappings) {
            if (checkGesture(mapping.getGesture(), pusher)) {
                pusherMappings.add(mapping);
            }
        }
        return pusherMappings;
    }

    /**
     * Whether the gesture belongs to the given pusher.
     */
    public static boolean checkGesture(Gesture gesture, PusherConfiguration.Pusher pusher) {
        // Compared with ==, so the pusher matches only when getPusherByGesture returns that same
        // object.
        return pusher == PusherConfiguration.getPusherByGesture(gesture);
    }

    /**
     * Builds the default mappings of the SKU group the device belongs to.
     */
    public static List<Mapping> getDefaultMappingList(String serial) {
        List<Mapping> mappingList = new ArrayList<>();
        // An unknown SKU gives a null model, and the method then returns an empty list rather than
        // null.
        SKUModel model = AppComponent.getInstance().getSkuRepository().getSkuModel(DeviceHelper.getSku(serial));
        if (model != null) {
            String groupName = model.getGroupName();
            for (DefaultMappingSet mappingSet : DefaultMappingSet.values()) {
                // Exact, case-sensitive match against the model's group name; a null group name
                // matches no constant.
                if (mappingSet.groupName.equals(groupName)) {
                    Mapping mapping = new Mapping();
                    mapping.setAction(mappingSet.action);
                    mapping.setExtraInfo(mappingSet.extraInfo);
                    mapping.setDeviceId(serial);
                    mapping.setGesture(mappingSet.gesture);
                    // The family is stored as its name() string, not as the family value itself.
                    mapping.setDeviceFamily(DeviceIdentityUtils.getDeviceFamily(serial).name());
                    mappingList.add(mapping);
                }
            }
        }
        return mappingList;
    }

    /**
     * Returns the mappings whose gestures do not belong to the bottom pusher.
     */
    public static List<Mapping> removeByBottomPusherFromMappingList(List<Mapping> defaultMappings) {
        // Builds a new list and leaves the input untouched; for example, a list with one top and
        // one bottom mapping comes back holding only the top one.
        List<Mapping> mappings = new ArrayList<>();
        for (Mapping mapping : defaultMappings) {
            if (!checkGesture(mapping.getGesture(), PusherConfiguration.Pusher.BOTTOM_PUSHER)) {
                mappings.add(mapping);
            }
        }
        return mappings;
    }


    /**
     * Adds the device's default mappings for each pusher that has no mapping in the given list.
     */
    public static List<Mapping> getDefaultMappingList(String serial, List<Mapping> mappings) {
        // The caller's list is copied, not modified. Each presence check looks at the original
        // list, so defaults added for one pusher never affect the check for the next. For example,
        // a list holding only top-pusher mappings returns those plus the device's default middle
        // and bottom mappings. Each missing pusher triggers its own SKU lookup through
        // getPusherMappingList, so a call can make up to three lookups.
        List<Mapping> defaultMappings = new ArrayList<>(mappings);
        //if mappings doesn't contain TOP_PUSHER
        if (!PusherConfiguration.isHasMappingWithPusher(mappings, PusherConfiguration.Pusher.TOP_PUSHER)) {
            List<Mapping> topPusherMappings = getPusherMappingList(serial, PusherConfiguration.Pusher.TOP_PUSHER);
            defaultMappings.addAll(topPusherMappings);
        }
        //if mappings doesn't contain MID_PUSHER
        if (!PusherConfiguration.isHasMappingWithPusher(mappings, PusherConfiguration.Pusher.MID_PUSHER)) {
            List<Mapping> midPusherMappings = getPusherMappingList(serial, PusherConfiguration.Pusher.MID_PUSHER);
            defaultMappings.addAll(midPusherMappings);
        }
        //if mappings doesn't contain BOTTOM_PUSHER
        if (!PusherConfiguration.isHasMappingWithPusher(mappings, PusherConfiguration.Pusher.BOTTOM_PUSHER)) {
            List<Mapping> bottomPusherMappings = getPusherMappingList(serial, PusherConfiguration.Pusher.BOTTOM_PUSHER);
            defaultMappings.addAll(bottomPusherMappings);
        }
        return defaultMappings;
    }


    /**
     * Adds the given default mappings for each pusher that has no mapping in the given list.
     */
    public static List<Mapping> getDefaultMappingList(List<Mapping> mappings, List<Mapping> defaultMappings) {
        // Works like the serial overload but takes the defaults from the supplied list, filtered
        // by MappingUtils, so no SKU lookup happens and the result depends only on the two lists.
        List<Mapping> result = new ArrayList<>(mappings);

        //if mappings doesn't contain TOP_PUSHER
        if (!PusherConfiguration.isHasMappingWithPusher(mappings, PusherConfiguration.Pusher.TOP_PUSHER)) {
            List<Mapping> topPusherMappings = MappingUtils.filterMappingsByPusher(defaultMappings, PusherConfiguration.Pusher.TOP_PUSHER);
            result.addAll(topPusherMappings);
        }
        //if mappings doesn't contain MID_PUSHER
        if (!PusherConfiguration.isHasMappingWithPusher(mappings, PusherConfiguration.Pusher.MID_PUSHER)) {
            List<Mapping> midPusherMappings = MappingUtils.filterMappingsByPusher(defaultMappings, PusherConfiguration.Pusher.MID_PUSHER);
            result.addAll(midPusherMappings);
        }
        //if mappings doesn't contain BOTTOM_PUSHER
        if (!PusherConfiguration.isHasMappingWithPusher(mappings, PusherConfiguration.Pusher.BOTTOM_PUSHER)) {
            List<Mapping> bottomPusherMappings = MappingUtils.filterMappingsByPusher(defaultMappings, PusherConfiguration.Pusher.BOTTOM_PUSHER);
            result.addAll(bottomPusherMappings);
        }
        return result;
    }
}
