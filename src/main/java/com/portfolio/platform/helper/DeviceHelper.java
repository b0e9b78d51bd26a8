package com.portfolio.platform.helper;

import com.chaps.connected.R;
import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.model.link.PusherConfiguration;

import java.util.ArrayList;
import java.util.List;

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

    /** The picture of the device's kind. */
    public static int getDeviceImage(String serial, ImageStyle style) {
        switch (DeviceIdentityUtils.getDeviceFamily(serial)) {
            case DEVICE_FAMILY_SAM:
                return R.drawable.device_hybrid;
            case DEVICE_FAMILY_SAM_SLIM:
                return R.drawable.device_slim;
            default:
                return R.drawable.device_tracker;
        }
    }

    /** The buttons that the user sets on the hybrid watch: all three; other families have none. */
    public static List<PusherConfiguration> getPusherConfigurations(MFDeviceFamily deviceFamily) {
        List<PusherConfiguration> configurations = new ArrayList<>();
        if (deviceFamily == MFDeviceFamily.DEVICE_FAMILY_SAM) {
            for (PusherConfiguration.Pusher pusher : PusherConfiguration.Pusher.values()) {
                configurations.add(new PusherConfiguration(pusher));
            }
        }
        return configurations;
    }

    /** The watches and the bracelet control music; the Q Motion does not. */
    public static boolean isControlMusicSupported(String serial) {
        return DeviceIdentityUtils.getDeviceFamily(serial) != MFDeviceFamily.DEVICE_FAMILY_Q_MOTION;
    }

    /** The device's model (SKU): the first six characters of its serial number. */
    public static String getSku(String serial) {
        return serial.length() > 6 ? serial.substring(0, 6) : serial;
    }
}
