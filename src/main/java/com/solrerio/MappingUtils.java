/*
 * Static helpers that build, filter and adjust lists of button-to-action mappings for device
 * families. Gesture predicates group presses by button. Other methods keep or drop mappings by
 * device family, by the pushers configured for a family, or by a single pusher.
 * generateDefaultMappingSet turns a default list into an active default set, using
 * addMissingSe1Mappings to fill in top and middle pusher entries for one family. Several methods
 * change the Mapping objects or the list they are given rather than copies, so callers see those
 * changes.
 */
package com.solrerio;

import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import android.text.TextUtils;

import com.chaps.connected.R;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.evlaria.frameworks.buttonservice.model.LinkMode;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.evlaria.frameworks.common.enums.Action;
import com.evlaria.frameworks.common.enums.Gesture;
import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.data.source.MappingsRepository;
import com.portfolio.platform.enums.DefaultMappingSet;
import com.portfolio.platform.enums.FossilBrand;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.model.link.FavoriteMappingSet;
import com.portfolio.platform.model.link.FeatureLink;
import com.portfolio.platform.model.link.PusherConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MappingUtils {

    /**
     * Log tag used by the MFLogger calls in this class.
     */
    public static final String TAG = "h92";

    /**
     * True for any of the seven SAM button 3 gestures, from plain press to triple press and hold.
     */
    public static boolean isSamBt3Gesture(Gesture gesture) {
        if (gesture == Gesture.SAM_BT3_PRESSED ||
                gesture == Gesture.SAM_BT3_SINGLE_PRESS ||
                gesture == Gesture.SAM_BT3_SINGLE_PRESS_AND_HOLD ||
                gesture == Gesture.SAM_BT3_DOUBLE_PRESS ||
                gesture == Gesture.SAM_BT3_DOUBLE_PRESS_AND_HOLD ||
                gesture == Gesture.SAM_BT3_TRIPLE_PRESS ||
                gesture == Gesture.SAM_BT3_TRIPLE_PRESS_AND_HOLD) {
            return true;
        }
        return false;
    }

    public static boolean isSamBt2Gesture(Gesture gesture) {
        if (gesture == Gesture.SAM_BT2_PRESSED ||
                gesture == Gesture.SAM_BT2_SINGLE_PRESS ||
                gesture == Gesture.SAM_BT2_SINGLE_PRESS_AND_HOLD ||
                gesture == Gesture.SAM_BT2_DOUBLE_PRESS ||
                gesture == Gesture.SAM_BT2_DOUBLE_PRESS_AND_HOLD ||
                gesture == Gesture.SAM_BT2_TRIPLE_PRESS ||
                gesture == Gesture.SAM_BT2_TRIPLE_PRESS_AND_HOLD) {
            return true;
        }
        return false;
    }

    public static boolean isSamBt1Gesture(Gesture gesture) {
        if (gesture == Gesture.SAM_BT1_PRESSED ||
                gesture == Gesture.SAM_BT1_SINGLE_PRESS ||
                gesture == Gesture.SAM_BT1_SINGLE_PRESS_AND_HOLD ||
                gesture == Gesture.SAM_BT1_DOUBLE_PRESS ||
                gesture == Gesture.SAM_BT1_DOUBLE_PRESS_AND_HOLD ||
                gesture == Gesture.SAM_BT1_TRIPLE_PRESS ||
                gesture == Gesture.SAM_BT1_TRIPLE_PRESS_AND_HOLD) {
            return true;
        }
        return false;
    }

    /**
     * True only for a plain or single press on any of the three SAM buttons, or for the generic
     * double and triple presses; presses and holds never count.
     */
    public static boolean isBasicPressGesture(Gesture gesture) {
        if (gesture == Gesture.SAM_BT1_PRESSED ||
                gesture == Gesture.SAM_BT1_SINGLE_PRESS ||
                gesture == Gesture.SAM_BT2_PRESSED ||
                gesture == Gesture.SAM_BT2_SINGLE_PRESS ||
                gesture == Gesture.SAM_BT3_PRESSED ||
                gesture == Gesture.SAM_BT3_SINGLE_PRESS ||
                gesture == Gesture.DOUBLE_PRESS ||
                gesture == Gesture.TRIPLE_PRESS) {
            return true;
        }
        return false;
    }

    public static List<Mapping> getFilteredMappingList(FavoriteMappingSet favoriteMappingSet) {
        // A missing set yields a new empty list, so callers can iterate without a null check.
        if (favoriteMappingSet == null) {
            return new ArrayList<>();
        }

        return filterMappingsForFamily(
                favoriteMappingSet.getMappingList(),
                favoriteMappingSet.getDeviceFamily());
    }

    /**
     * Returns a new list holding every given mapping, plus default top and middle pusher mappings
     * when the supported brand lacks them. The checks run against the input list, so mappings
     * added here are not seen by the second check.
     */
    public static List<Mapping> addMissingSe1Mappings(String deviceId, List<Mapping> currentMappingList) {
        List<Mapping> generatedMappingList = new ArrayList<>();
        MFLogger.d(TAG, "generateMissingMappingForSE1 - currentMappingList=" + currentMappingList.toString());
        generatedMappingList.addAll(currentMappingList);
        // RMM devices get the unchanged copy and no generated mappings.
        if (DeviceIdentityUtils.getDeviceFamily(deviceId) == MFDeviceFamily.DEVICE_FAMILY_RMM) {
            return generatedMappingList;
        }

        if (FossilBrand.isSupportedCustomLinkFeature()) {
            if (!PusherConfiguration.isHasMappingWithPusher(currentMappingList, PusherConfiguration.Pusher.TOP_PUSHER)) {
                // search for the missing link
                MFLogger.d(TAG, "generateMissingMappingForSE1 - No mapping for top pusher, adding");
                Mapping topMapping = new Mapping();
                topMapping.setAction(2003);
                // Generated mappings are tagged with the SAM family whatever the deviceId's family
                // is.
                topMapping.setDeviceFamily(String.valueOf(MFDeviceFamily.DEVICE_FAMILY_SAM));
                topMapping.setDeviceId(deviceId);
                topMapping.setGesture(Gesture.SAM_BT1_PRESSED);
                generatedMappingList.add(topMapping);
            }

            if (!PusherConfiguration.isHasMappingWithPusher(currentMappingList, PusherConfiguration.Pusher.MID_PUSHER)) {
                // search for the missing link
                MFLogger.d(TAG, "generateMissingMappingForSE1 - No mapping for mid pusher, adding");
                Mapping topMapping = new Mapping();
                topMapping.setAction(2006);
                topMapping.setDeviceFamily(String.valueOf(MFDeviceFamily.DEVICE_FAMILY_SAM));
                topMapping.setDeviceId(deviceId);
                topMapping.setGesture(Gesture.SAM_BT2_PRESSED);
                generatedMappingList.add(topMapping);
            }
        }

        return generatedMappingList;
    }

    /**
     * The kept Mapping objects are the same instances as in the input, so the extra info set below
     * also shows in the caller's list.
     */
    public static List<Mapping> filterMappingsForFamily(List<Mapping> mappingList, MFDeviceFamily deviceFamily) {
        List<Mapping> filteredList = new ArrayList<>();

        for (Mapping mapping : mappingList) {
            if (!shouldExcludeMapping(mapping, deviceFamily)) {
                if (mapping.getAction() == 1000) {
                    GoalTracking goalTracking = GoalTrackingHelper.getCurrentGoalTracking();
                    if (goalTracking != null) {
                        // Extra info is the goal's creation time modulo 255, which for a
                        // non-negative time lies in 0 to 254; a creation time of 1000 gives 235.
                        int extraValue = (int) (goalTracking.getCreatedAt() % 255L);
                        mapping.setExtraInfo(String.valueOf(extraValue));
                    }
                }

                filteredList.add(mapping);
            }
        }

        return filteredList;
    }

    public static List<Mapping> getPusherFilteredMappingList(FavoriteMappingSet favoriteMappingSet) {
        if (favoriteMappingSet == null) {
            return new ArrayList<>();
        }

        return filterMappingsByPusherConfig(
                favoriteMappingSet.getMappingList(),
                favoriteMappingSet.getDeviceFamily());
    }

    /**
     * Output is grouped by the order of the family's pusher configurations, then by input order. A
     * mapping whose pusher has no configuration is dropped, and one whose pusher is configured
     * twice appears twice.
     */
    public static List<Mapping> filterMappingsByPusherConfig(List<Mapping> mappingList, MFDeviceFamily deviceFamily) {
        List<Mapping> filteredMappingList = new ArrayList<>();
        List<PusherConfiguration> pusherConfig = DeviceHelper.getPusherConfigurations(deviceFamily);
        if (pusherConfig == null || pusherConfig.isEmpty()) {
            // With no configuration the input list itself comes back, not a copy.
            return mappingList;
        }
        for (PusherConfiguration pusherConfiguration : pusherConfig) {
            for (Mapping mapping : mappingList) {
                if (PusherConfiguration.getPusherByGesture(mapping.getGesture()) == pusherConfiguration.getPusher()) {
                    filteredMappingList.add(mapping);
                }
            }
        }

        return filteredMappingList;
    }

    /**
     * A null mapping is always excluded. RMM and Q_MOTION drop only DOUBLE_PRESS mappings, and
     * every other family keeps all. A null deviceFamily makes the switch throw
     * NullPointerException.
     */
    public static boolean shouldExcludeMapping(Mapping mapping, MFDeviceFamily deviceFamily) {
        if (mapping == null) {
            return true;
        }

        switch (deviceFamily) {
            case DEVICE_FAMILY_RMM:
            case DEVICE_FAMILY_Q_MOTION:
                return mapping.getGesture() == Gesture.DOUBLE_PRESS;

            default:
                return false;
        }
    }

    /**
     * Returns null for an empty device id or a SAM_SLIM device. Otherwise it removes LOCKED
     * mappings from the caller's own list before building the set.
     */
    public static FavoriteMappingSet generateDefaultMappingSet(String deviceId, List<Mapping> defaultMapping) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }

        MFDeviceFamily deviceFamily = DeviceIdentityUtils.getDeviceFamily(deviceId);
        if (deviceFamily == MFDeviceFamily.DEVICE_FAMILY_SAM_SLIM) {
            return null;
        }

        MFLogger.d(TAG, "generateDefaultMappingSet - mappings=" + defaultMapping + ", deviceSerial=" + deviceId);
        int length = defaultMapping.size();
        List<Mapping> cloneList = new ArrayList<>();
        // Indexes are read from the unchanged copy while removals happen in defaultMapping.
        cloneList.addAll(defaultMapping);
        // Walk backwards so removals do not shift the indexes still to be checked
        for (int i = length - 1; i >= 0; i--) {
            if (cloneList.get(i).getAction() == FeatureLink.LOCKED.getLinkAction()) {
                defaultMapping.remove(i);
            }
        }
        FavoriteMappingSet defaultMappingSet = new FavoriteMappingSet();
        if (deviceFamily == MFDeviceFamily.DEVICE_FAMILY_SAM) {
            // The device id comes from the first remaining mapping, so for SAM at least one
            // mapping must survive the LOCKED removal.
            List<Mapping> mappingList = addMissingSe1Mappings(defaultMapping.get(0).getDeviceId(), defaultMapping);
            defaultMappingSet.setMappingList(mappingList);
        } else {
            defaultMappingSet.setMappingList(defaultMapping);
        }
        defaultMappingSet.setType(FavoriteMappingSet.MappingSetType.DEFAULT);
        // Each call gives the set a fresh random id, so repeated calls never produce equal ids.
        defaultMappingSet.setId(UUID.randomUUID().toString());
        defaultMappingSet.setName(Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.default_setup));
        defaultMappingSet.setActive(true);
        defaultMappingSet.setDeviceFamily(deviceFamily);
        defaultMappingSet.setUpdateAt(System.currentTimeMillis());
        defaultMappingSet.setCreateAt(System.currentTimeMillis());
        return defaultMappingSet;
    }


    /*
    Display mode actions use the PRESSED gestures, all other actions the SINGLE_PRESS gestures
     */
    public static Mapping swapSingleAndPressedGesture(Mapping mapping) {
        boolean isShowMode = Action.DisplayMode.isActionBelongToThisType(mapping.getAction());
        if (isShowMode) {
            // Only single presses on the three SAM buttons are rewritten; double, triple and hold
            // gestures pass through unchanged. The mapping is changed in place and returned.
            switch (mapping.getGesture()) {
                case SAM_BT1_SINGLE_PRESS:
                    mapping.setGesture(Gesture.SAM_BT1_PRESSED);
                    break;
                case SAM_BT2_SINGLE_PRESS:
                    mapping.setGesture(Gesture.SAM_BT2_PRESSED);
                    break;
                case SAM_BT3_SINGLE_PRESS:
                    mapping.setGesture(Gesture.SAM_BT3_PRESSED);
                    break;
                default:
                    break;
            }
        } else {
            switch (mapping.getGesture()) {
                case SAM_BT1_PRESSED:
                    mapping.setGesture(Gesture.SAM_BT1_SINGLE_PRESS);
                    break;
                case SAM_BT2_PRESSED:
                    mapping.setGesture(Gesture.SAM_BT2_SINGLE_PRESS);
                    break;
                case SAM_BT3_PRESSED:
                    mapping.setGesture(Gesture.SAM_BT3_SINGLE_PRESS);
                    break;
                default:
                    break;
            }
        }
        return mapping;
    }


    /**
     * Families not listed map to "UNKNOWN"; a null family throws at the switch.
     */
    public static String getDeviceFamilyName(MFDeviceFamily deviceFamily) {
        switch (deviceFamily) {
            case DEVICE_FAMILY_RMM:
                return "RMM";
            case DEVICE_FAMILY_Q_MOTION:
                return "Q_MOTION";
            case DEVICE_FAMILY_SAM:
                return "SAM";
            case DEVICE_FAMILY_SAM_SLIM:
                return "SAM_SLIM";
            case DEVICE_FAMILY_SAM_MINI:
                return "SAM_MINI";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Null or empty input gives false; otherwise it stops at the first mapping with the action.
     */
    public static boolean containsAction(List<Mapping> mappings, int action) {
        if (mappings==null || mappings.isEmpty()) {
            return false;
        }

        for (Mapping mapping : mappings) {
            if (mapping.getAction() == action) {
                return true;
            }
        }

        return false;
    }

    /**
     * The first mapping whose gesture belongs to the pusher decides the mode. An empty or null
     * list, or no match, falls back to RING_PHONE.
     */
    public static LinkMode getLinkModeForPusher(List<Mapping> mappingList, PusherConfiguration.Pusher pusher) {
        if (mappingList == null || mappingList.isEmpty()) {
            return LinkMode.RING_PHONE;
        }

        for (Mapping mapping : mappingList) {
            if (DefaultMappingSet.checkGesture(mapping.getGesture(), pusher)) {
                return LinkMode.fromAction(mapping.getAction());
            }
        }

        return LinkMode.RING_PHONE;
    }

    /**
     * Builds a new list in input order holding only the mappings whose gesture belongs to the
     * pusher.
     */
    public static List<Mapping> filterMappingsByPusher(List<Mapping> mappingList, PusherConfiguration.Pusher pusher) {
        List<Mapping> filteredMappingList = new ArrayList<>();
        for (Mapping mapping : mappingList) {
            if (DefaultMappingSet.checkGesture(mapping.getGesture(), pusher)) {
                filteredMappingList.add(mapping);
            }
        }
        return filteredMappingList;
    }

    /**
     * Reconciles the bottom pusher entries of the given list with the stored mappings for the
     * device's family. When the link function state is not 2, bottom pusher entries are removed.
     * When it is 2 and stored bottom pusher mappings exist, those replace the list's bottom pusher
     * entries. When it is 2 and none exist, the list comes back unchanged.
     */
    public static List<Mapping> checkBottomPusherAndCreateMappings(String deviceId, List<Mapping> defaultFilteredMapping) {
        MFLogger.d(TAG, "checkBottomPusherAndCreateMappings()");
        MappingsRepository mappingManager = AppComponent.getInstance().getMappingManager();
        List<Mapping> bottomPusherMappings = mappingManager.getMappingsByDeviceFamily(DeviceIdentityUtils.getDeviceFamily(deviceId));
        bottomPusherMappings = filterMappingsByPusher(bottomPusherMappings, PusherConfiguration.Pusher.BOTTOM_PUSHER);
        if(AppPreferences.getInstance().getLinkFunctionState(deviceId) != 2){
            defaultFilteredMapping = DefaultMappingSet.removeByBottomPusherFromMappingList(defaultFilteredMapping);
        }else if(bottomPusherMappings != null && !bottomPusherMappings.isEmpty()){
            MFLogger.d(TAG, "checkBottomPusherAndCreateMappings() - Link function is On and bottom pusher is exists");
            defaultFilteredMapping = DefaultMappingSet.removeByBottomPusherFromMappingList(defaultFilteredMapping);
            // The stored bottom pusher mappings are appended after the removal, so the list never
            // holds both old and stored entries.
            defaultFilteredMapping.addAll(bottomPusherMappings);
        }

        return defaultFilteredMapping;
    }
}
