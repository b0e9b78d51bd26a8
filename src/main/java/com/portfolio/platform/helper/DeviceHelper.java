package com.portfolio.platform.helper;

import android.content.Context;

import com.chaps.connected.R;
import com.evlaria.frameworks.buttonservice.ButtonService;
import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.evlaria.frameworks.buttonservice.model.EvlariaDeviceProfile;
import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.model.DeviceModel;
import com.portfolio.platform.model.MyDeviceData;
import com.solrerio.AppComponent;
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

    /** The coin cell that the device takes. */
    public static String getBatteryType(String serial) {
        switch (DeviceIdentityUtils.getDeviceFamily(serial)) {
            case DEVICE_FAMILY_SAM_SLIM:
                return "CR2016";
            case DEVICE_FAMILY_RMM:
            case DEVICE_FAMILY_Q_MOTION:
                return "CR2032";
            default:
                return "CR2430";
        }
    }

    /** The bracelet and the Q Motion. */
    public static boolean isTrackerSerial(String serial) {
        MFDeviceFamily family = DeviceIdentityUtils.getDeviceFamily(serial);
        return family == MFDeviceFamily.DEVICE_FAMILY_RMM || family == MFDeviceFamily.DEVICE_FAMILY_Q_MOTION;
    }

    /** Whether this app works with the device. */
    public boolean isSupportedDevice(String serial) {
        return DeviceIdentityUtils.isEvlariaDevice(serial);
    }

    /** Whether this brand's app may pair the device: any of the maker's. */
    public boolean isAllowedDevice(String serial) {
        return DeviceIdentityUtils.isEvlariaDevice(serial);
    }

    /** The serial numbers of the user's devices, as the app keeps them. */
    public List<String> getDeviceSerials() {
        List<String> serials = new ArrayList<>();
        for (DeviceModel device : AppComponent.getInstance().getDeviceRepository().getAllDevices()) {
            serials.add(device.getDeviceId());
        }
        return serials;
    }

    /** What the button service knows of the device; null when no scan found it. */
    public EvlariaDeviceProfile getDeviceProfile(String serial) {
        return PortfolioApp.getDeviceService().getDeviceProfile(serial);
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

    /** The picture's address, for ImageLoaderHelper: the packaged picture. */
    public static String getDeviceImageUrl(String serial, ImageStyle style) {
        return "android.resource://" + PortfolioApp.getInstance().getPackageName() + "/" + getDeviceImage(serial, style);
    }

    /** The picture shown while another one loads, or when it cannot. */
    public static int getDefaultDeviceImage(String serial) {
        return getDeviceImage(serial, ImageStyle.NORMAL);
    }

    /** The text of a device's link: connected or not. */
    public static int getConnectionStateTextRes(boolean isConnected) {
        return isConnected ? R.string.device_connected : R.string.device_disconnected;
    }

    public static int getConnectionStateColor(Context context, boolean isConnected) {
        return context.getResources().getColor(isConnected ? R.color.device_connected : R.color.device_disconnected);
    }

    /** The firmware version of the user's device, as the server has it. */
    public static String getFirmwareVersion(String serial) {
        DeviceModel device = AppComponent.getInstance().getDeviceRepository().getDeviceBySerial(serial);
        return device == null || device.getFirmwareRevision() == null ? "" : device.getFirmwareRevision();
    }

    /** The user's devices, with their link and battery level as the button service knows them. */
    public List<MyDeviceData> getMyDevices() {
        List<MyDeviceData> devices = new ArrayList<>();
        ButtonService service = PortfolioApp.getDeviceService();
        for (String serial : getDeviceSerials()) {
            devices.add(new MyDeviceData(serial, service != null && service.isConnected(serial), service == null ? 0 : service.getBatteryLevel(serial)));
        }
        return devices;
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

    /** The device families that the app knows. */
    public static final java.util.Set<MFDeviceFamily> deviceFamilies = java.util.EnumSet.complementOf(java.util.EnumSet.of(MFDeviceFamily.UNKNOWN));

    /** The serial number as the screens show it. */
    public static String formatDeviceId(String serial) {
        return serial;
    }

    /** Whether the device is one that the app knows, and so takes app notifications. */
    public static boolean getDeviceSetting(String serial) {
        return DeviceIdentityUtils.getDeviceFamily(serial) != MFDeviceFamily.UNKNOWN;
    }

    /** Whether the button service holds the device's link now. */
    public boolean isDeviceConnected(String serial) {
        return PortfolioApp.getDeviceService() != null && PortfolioApp.getDeviceService().isConnected(serial);
    }
}
