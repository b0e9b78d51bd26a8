package com.portfolio.platform.helper;

import com.chaps.connected.R;
import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.portfolio.platform.PortfolioApp;

/**
 * What the app shows of a device, from its serial number (DeviceIdentityUtils gives its family).
 */
public class DeviceHelper {
    /** The size of a device picture. */
    public enum ImageStyle {
        NORMAL, LARGE
    }

    private static DeviceHelper instance;

    public static synchronized DeviceHelper getInstance() {
        if (instance == null) {
            instance = new DeviceHelper();
        }
        return instance;
    }

    /** Forgets the active device, as after signing out. */
    public void reset() {
        PortfolioApp.getInstance().setActiveDeviceSerial("");
    }

    /** Watches have hands; the bracelet and the Q Motion are trackers. */
    public static boolean isWatch(String serial) {
        MFDeviceFamily family = DeviceIdentityUtils.getDeviceFamily(serial);
        return family == MFDeviceFamily.DEVICE_FAMILY_SAM || family == MFDeviceFamily.DEVICE_FAMILY_SAM_SLIM;
    }

    /** The name of the device's kind, as the user sees it. */
    public static String getDeviceName(String serial) {
        switch (DeviceIdentityUtils.getDeviceFamily(serial)) {
            case DEVICE_FAMILY_SAM:
                return PortfolioApp.getInstance().getString(R.string.device_name_hybrid);
            case DEVICE_FAMILY_SAM_SLIM:
                return PortfolioApp.getInstance().getString(R.string.device_name_slim);
            case DEVICE_FAMILY_RMM:
            case DEVICE_FAMILY_Q_MOTION:
                return PortfolioApp.getInstance().getString(R.string.device_name_tracker);
            default:
                return PortfolioApp.getInstance().getString(R.string.device_name_unknown);
        }
    }
}
