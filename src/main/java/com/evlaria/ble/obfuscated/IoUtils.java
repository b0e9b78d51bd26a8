/*
 * Gathers file, hashing, network and device-name helpers. Text and byte files are read and written
 * whole, and their streams are closed in finally blocks. An IOException is printed and becomes a
 * null or false result instead of being thrown. verifyMd5 builds on md5Hex, and getDeviceName
 * joins the manufacturer and model helpers, each of which falls back to "unknown".
 */
package com.evlaria.ble.obfuscated;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class IoUtils {
    /**
     * Hashes the whole array and formats the digest as lowercase hex; signum 1 keeps the
     * BigInteger non-negative. bytes must be non-null.
     */
    public static String md5Hex(byte[] bytes) {
        MessageDigest digest;
        try {
            // Null is returned only when the platform provides no MD5 implementation.
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        digest.update(bytes, 0, bytes.length);

        byte[] md5bytes = digest.digest();
        BigInteger bi = new BigInteger(1, md5bytes);
        // left-pad with zeros to the full 32 hex digits
        return String.format("%32s", bi.toString(16)).replace(' ', '0');
    }

    /**
     * Replaces any existing content, since FileOutputStream truncates, and encodes with the
     * platform default charset; true only if both the write and the close succeed.
     */
    public static boolean writeTextFile(String text, File to) {
        OutputStreamWriter outputStreamWriter = null;
        boolean written = false;
        try {
            // The result of createNewFile is ignored; a creation failure surfaces as an
            // IOException from it or from opening the stream.
            if (!to.exists()) {
                to.createNewFile();
            }
            outputStreamWriter = new OutputStreamWriter(new FileOutputStream(to));
            outputStreamWriter.write(text);

            written = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStreamWriter != null) {
                try {
                    outputStreamWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed close may leave buffered text unflushed, so the write is reported
                    // as failed.
                    written = false;
                }
            }
        }

        return written;
    }

    /**
     * The comparison ignores case, so an uppercase expected digest still matches md5Hex's
     * lowercase output; an empty digest or null bytes give false without hashing.
     */
    public static boolean verifyMd5(String md5, byte[] bytes) {
        if (TextUtils.isEmpty(md5) || bytes == null) {
            return false;
        }
        String hex = IoUtils.md5Hex(bytes);
        if (hex == null) {
            return false;
        }
        return hex.equalsIgnoreCase(md5);
    }

    /**
     * Tries Wi-Fi, then mobile, then the active network, and returns true on the first one that is
     * connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info != null && info.isConnected()) {
            return true;
        }
        info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info != null && info.isConnected()) {
            return true;
        }
        info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Sizes the buffer from File.length() and reads exactly that many bytes; if the file shrinks
     * in the meantime, readFully reaches end of stream and null is returned.
     */
    public static byte[] readFileBytes(File from) {
        DataInputStream inputStream;
        try {
            inputStream = new DataInputStream(new FileInputStream(from));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        byte[] bytes = new byte[(int) from.length()];
        try {
            inputStream.readFully(bytes);
            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The close runs after the return value is chosen; a close failure is only printed and
            // leaves the result unchanged.
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer != null) {
            return manufacturer;
        } else {
            return "unknown";
        }
    }

    /**
     * Reads 1024-char chunks with the default charset until end of stream; an empty file yields an
     * empty string, while a missing file yields null.
     */
    public static String readTextFile(File from) {
        if (from == null || !from.exists()) {
            return null;
        }

        InputStreamReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {
            reader = new InputStreamReader(new FileInputStream(from));
            char[] buff = new char[1024];
            int cnt;
            while ((cnt = reader.read(buff)) != -1) {
                builder.append(buff, 0, cnt);
            }

            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // on a read error, null is returned
        return null;
    }

    public static String getDeviceModel() {
        String model = Build.MODEL;
        if (model != null) {
            return model;
        } else {
            return "unknown";
        }
    }

    /**
     * Joins the two with an underscore, giving "unknown_unknown" when both build fields are null.
     */
    public static String getDeviceName() {
        return getManufacturer() + "_" + getDeviceModel();
    }

    /**
     * Overwrites the file with the raw bytes; like writeTextFile, it returns true only when both
     * the write and the close succeed.
     */
    public static boolean writeBytesFile(byte[] bytes, File to) {
        FileOutputStream outputStream = null;
        boolean written = false;
        try {
            if (!to.exists()) {
                to.createNewFile();
            }
            outputStream = new FileOutputStream(to);
            outputStream.write(bytes);

            written = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    written = false;
                }
            }
        }

        return written;
    }
}
