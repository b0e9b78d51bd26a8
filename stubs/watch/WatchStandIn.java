package watch;

import com.evlaria.frameworks.buttonservice.model.Alarm;
import com.evlaria.frameworks.buttonservice.model.Mapping;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;

/**
 * Stand-in for the watch, a device that can't be had here. It takes each frame that the app's
 * request classes write to its characteristics, keeps the state that the frames set, and answers
 * the requests that wait for an answer the way those classes read it (the request's first three
 * bytes, result, status, values). The device calls that have no request frame in the app reach it
 * as plain calls (NativeGattClient). One watch is in range; the tests reach it with get().
 */
public final class WatchStandIn {
    public static final String CONTROL = "3dda0002-957f-7d4a-34a6-74696673696d";
    public static final String FILE_CONTROL = "3dda0003-957f-7d4a-34a6-74696673696d";
    public static final String FILE_DATA = "3dda0004-957f-7d4a-34a6-74696673696d";
    public static final String ADDRESS = "D4:F2:8C:3A:51:07";
    public static final String SERIAL = "W0A0012345";
    public static final String HARDWARE_ID = "HW.0.0";
    private static final int ACTIVITY = 256;
    private static final int HARDWARE_LOG = 16;
    private static final int FIRMWARE = 23131;
    private static final int PACKET = 20;

    private static WatchStandIn instance;

    /** The serial that it advertises; its first letter tells the family (see DeviceIdentityUtils). */
    public String serial = SERIAL;
    public boolean inRange = true;
    public int rssi = -60;
    public int deviceFamily;
    public boolean unmapOneButton;
    public final List<byte[]> frames = new ArrayList<>();
    /** Told when the watch drops its links, as when it goes out of range. */
    public final List<Runnable> linkDropListeners = new ArrayList<>();

    public boolean activated;
    public int pairAnimations;
    public int syncAnimations;
    public int textNotifications;
    public int handNotificationResets;
    public boolean extraAdvDataState;
    public int vibeStrength = -1;
    public short timezoneOffset;
    public int releaseHandsDelay = -1;
    public long goalSteps;
    public long currentSteps;
    public final List<Alarm> alarms = new ArrayList<>();
    /** The end (ms) of the countdown that the hands track; 0 when none. */
    public long countDownEnd;
    public List<Mapping> mappings = new ArrayList<>();
    public boolean streaming;
    public boolean hidConnected;
    public int mappedEventPackets = 4;
    public int heartbeatInterval = 30;
    public int batteryLevel = 80;
    public String firmwareVersion = "1.0.0";
    public boolean calibrating;
    /** The hands' positions in steps from twelve o'clock: hour, minute, sub-eye. */
    public final int[] hands = {3, 7, 2};

    /** Activity files, oldest first; how many of them the app has taken. */
    public final List<byte[]> activityFiles = new ArrayList<>();
    public int filesTaken;
    public byte[] hardwareLog = new byte[0];

    public byte[] firmware = new byte[0];
    public int chunkSpeed = 20;
    private boolean updating;
    private byte[] image;
    private int imageReceived;
    private int chunkEnd;

    public static synchronized WatchStandIn get() {
        if (instance == null) {
            instance = new WatchStandIn();
        }
        return instance;
    }

    /** A watch fresh from the box, for a test that starts over. */
    public static synchronized WatchStandIn reset() {
        instance = new WatchStandIn();
        return instance;
    }

    /** The advertisement: flags, the serial as local name, the family after a test company id. */
    public byte[] advertisement() {
        byte[] name = serial.getBytes(StandardCharsets.US_ASCII);
        return ByteBuffer.allocate(3 + 2 + name.length + 5).put(new byte[]{2, 1, 6, (byte) (name.length + 1), 9}).put(name)
                .put(new byte[]{4, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) deviceFamily}).array();
    }

    /** Takes a frame written to a characteristic; returns the frames that it notifies, as {uuid, bytes}. */
    public synchronized List<Object[]> write(String uuid, byte[] frame) {
        frames.add(frame);
        List<Object[]> answers = new ArrayList<>();
        ByteBuffer in = ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN);
        if (uuid.equals(CONTROL)) {
            control(in, answers);
        } else if (uuid.equals(FILE_CONTROL)) {
            fileControl(in, answers);
        } else if (uuid.equals(FILE_DATA) && image != null) {
            int length = Math.min(frame.length, chunkEnd - imageReceived);
            System.arraycopy(frame, 0, image, imageReceived, length);
            imageReceived += length;
            if (imageReceived == chunkEnd) {
                answers.add(fileAnswer(2, FIRMWARE, 0, 1, 0));
            }
        }
        return answers;
    }

    private void control(ByteBuffer in, List<Object[]> answers) {
        int kind = in.get(0);
        int command = in.get(1) & 0xFF;
        int value = in.limit() > 2 ? in.get(2) & 0xFF : -1;
        if (kind == 1 && command == 10) {
            ByteBuffer answer = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).put(new byte[]{1, 10, (byte) value, 0, 0});
            if (value == 1) {
                answer.put((byte) (streaming ? 1 : 0));
            } else if (value == 2) {
                answer.put((byte) mappedEventPackets);
            } else if (value == 3) {
                answer.putShort((short) heartbeatInterval);
            } else {
                answer.put(3, (byte) 1);
            }
            answers.add(new Object[]{CONTROL, Arrays.copyOf(answer.array(), answer.position())});
        } else if (kind != 2) {
            return;
        } else if (command == 0xF1) {
            activated |= value == 11;
            pairAnimations += value == 5 ? 1 : 0;
            syncAnimations += value == 6 ? 1 : 0;
        } else if (command == 7 && value == 14) {
            alarms.clear();
        } else if (command == 7 && value == 15) {
            int type = in.get(3);
            handNotificationResets += type == 8 ? 1 : 0;
            textNotifications += type == 5 ? 1 : 0;
        } else if (command == 7 && value == 8) {
            extraAdvDataState = in.get(3) != 0;
        } else if (command == 15 && value == 8) {
            vibeStrength = in.get(3) & 0xFF;
        } else if (command == 18) {
            timezoneOffset = in.getShort(3);
        } else if (command == 21) {
            releaseHandsDelay = in.getShort(3) & 0xFFFF;
        } else if (command == 16) {
            goalSteps = in.getInt(2) & 0xFFFFFFFFL;
        } else if (command == 17) {
            currentSteps = in.getInt(2) & 0xFFFFFFFFL;
        }
    }

    private void fileControl(ByteBuffer in, List<Object[]> answers) {
        int opcode = in.get();
        int handle = in.getShort() & 0xFFFF;
        int file = handle - ACTIVITY;
        switch (opcode) {
            case 1:
                answers.add(updating ? fileAnswer(opcode, handle, 1, 4, 0)
                        : fileAnswer(opcode, handle, 0, 0, 6, activityFiles.size(), 0));
                break;
            case 2:
                long offset = in.getInt() & 0xFFFFFFFFL;
                long length = in.getInt() & 0xFFFFFFFFL;
                long total = in.getInt() & 0xFFFFFFFFL;
                if (handle == FIRMWARE && updating) {
                    if (image == null || image.length != total) {
                        image = new byte[(int) total];
                    }
                    imageReceived = (int) offset;
                    chunkEnd = (int) (offset + length);
                    answers.add(fileAnswer(opcode, handle, 0, 0, 0));
                } else if (file >= 0 && file < activityFiles.size()) {
                    byte[] data = activityFiles.get(file);
                    for (int i = (int) offset; i < data.length; i += PACKET) {
                        answers.add(new Object[]{FILE_DATA, Arrays.copyOfRange(data, i, Math.min(data.length, i + PACKET))});
                    }
                    answers.add(fileAnswer(opcode, handle, 0, 1, 0));
                } else {
                    answers.add(fileAnswer(opcode, handle, 1, 3, 0));
                }
                break;
            case 3:
                answers.add(fileAnswer(opcode, handle, 0, 0, 2, ACTIVITY + filesTaken));
                break;
            case 4:
                filesTaken = Math.max(filesTaken, file + 1);
                answers.add(fileAnswer(opcode, handle, 0, 0, 0));
                break;
            case 5:
                if (handle == HARDWARE_LOG) {
                    hardwareLog = new byte[0];
                    answers.add(fileAnswer(opcode, handle, 0, 0, 0));
                } else if (activityFiles.isEmpty()) {
                    answers.add(fileAnswer(opcode, handle, 1, 1, 0));
                } else {
                    activityFiles.remove(0);
                    filesTaken = Math.max(0, filesTaken - 1);
                    answers.add(fileAnswer(opcode, handle, 0, 0, 0));
                }
                break;
            case 6:
                updating = false;
                break;
            case 7:
                answers.add(fileAnswer(opcode, handle, 0, 0, 2, chunkSpeed));
                break;
            case 8:
                updating = true;
                answers.add(fileAnswer(opcode, handle, 0, 0, 0));
                break;
            case 9:
            case 11:
                answers.add(fileAnswer(opcode, handle, 0, 0, 4, image == null ? 0 : imageReceived));
                break;
            case 10:
                long resumeAt = in.getInt() & 0xFFFFFFFFL;
                in.getInt();
                CRC32 held = new CRC32();
                held.update(image == null ? new byte[0] : image, 0, image == null ? 0 : (int) Math.min(resumeAt, imageReceived));
                boolean same = image != null && resumeAt <= imageReceived && held.getValue() == (in.getInt() & 0xFFFFFFFFL);
                imageReceived = same ? (int) resumeAt : imageReceived;
                answers.add(fileAnswer(opcode, handle, same ? 0 : 3, 0, 0));
                break;
            case 12:
                boolean complete = image != null && imageReceived == image.length;
                answers.add(complete && checksumHolds(image) ? fileAnswer(opcode, handle, 0, 0, 0)
                        : fileAnswer(opcode, handle, 1, complete ? 2 : 5, 0));
                break;
            case 13:
                firmware = image;
                firmwareVersion = versionOf(image);
                image = null;
                updating = false;
                break;
            default:
                break;
        }
    }

    /** A firmware image begins with its version, ASCII text ended by a zero byte. */
    private static String versionOf(byte[] image) {
        int end = 0;
        while (end < image.length && image[end] != 0) {
            end++;
        }
        return new String(image, 0, end, StandardCharsets.US_ASCII);
    }

    /** A firmware image ends with the CRC-32 of what comes before it, little-endian. */
    private static boolean checksumHolds(byte[] image) {
        if (image.length < 4) {
            return false;
        }
        CRC32 crc = new CRC32();
        crc.update(image, 0, image.length - 4);
        return ByteBuffer.wrap(image, image.length - 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() == (int) crc.getValue();
    }

    /** An answer on the file control characteristic: opcode, handle, result, status, then values of the given size. */
    private static Object[] fileAnswer(int opcode, int handle, int result, int status, int size, long... values) {
        ByteBuffer answer = ByteBuffer.allocate(5 + size).order(ByteOrder.LITTLE_ENDIAN);
        answer.put((byte) opcode).putShort((short) handle).put((byte) result).put((byte) status);
        if (size == 2) {
            answer.putShort((short) values[0]);
        } else if (size == 4) {
            answer.putInt((int) values[0]);
        } else if (size == 6) {
            answer.putShort((short) values[0]).putInt((int) values[1]);
        }
        return new Object[]{FILE_CONTROL, answer.array()};
    }

    // The device calls without a request frame.

    public synchronized boolean setLinkMappings(List<Mapping> mappings) {
        this.mappings = new ArrayList<>(mappings);
        return true;
    }

    public synchronized boolean setAlarms(List<Alarm> alarms) {
        this.alarms.clear();
        this.alarms.addAll(alarms);
        return true;
    }

    public synchronized boolean setCountDown(long endedAt) {
        countDownEnd = endedAt;
        return true;
    }
    /** Calibration mode: the hands move only on the app's calls. */
    public synchronized boolean startCalibration() {
        calibrating = true;
        return true;
    }

    public synchronized void stopCalibration() {
        calibrating = false;
    }

    /** Puts the hands at twelve o'clock, in calibration mode only. */
    public synchronized boolean resetHands() {
        if (calibrating) {
            Arrays.fill(hands, 0);
        }
        return calibrating;
    }

    /** Moves one hand (0 hour, 1 minute, 2 sub-eye) by steps, clockwise when positive. */
    public synchronized boolean moveHand(int hand, int steps) {
        if (calibrating) {
            hands[hand] += steps;
        }
        return calibrating;
    }

    /** The watch goes out of range: its links drop. */
    public void dropLinks() {
        inRange = false;
        for (Runnable listener : new ArrayList<>(linkDropListeners)) {
            listener.run();
        }
    }

    /** The notifications played on the hands (angle, or 361 for a vibration), colours and haptics, in turn. */
    public final List<String> notifications = new ArrayList<>();

    public synchronized boolean playHands(int[] handIds, int degrees) {
        notifications.add((degrees == 361 ? "vibrate" : "hands " + degrees) + " " + java.util.Arrays.toString(handIds));
        return true;
    }

    public synchronized boolean setColor(int colorId) {
        notifications.add("color " + colorId);
        return true;
    }

    public synchronized boolean playHaptic(int type, int duration) {
        notifications.add("haptic " + type + " " + duration);
        return true;
    }
}
