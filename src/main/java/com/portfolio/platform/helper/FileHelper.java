/*
 * Offers three static helpers: an MD5 check of a file on disk against an expected hex string, the
 * byte-to-hex encoding that check compares against, and a reader that turns a bundled raw JSON
 * resource into timezone city records through Gson. verifyDownloadFile depends on bytesToHex
 * giving lowercase output with two digits per byte.
 */
package com.portfolio.platform.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.common.reflect.TypeToken;
import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.model.TimezoneRawData;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.List;

public class FileHelper {
    public static final String TAG;

    static {
        TAG = "FileHelper";
    }

    /**
     * A null expected hash counts as a pass. Any exception, such as a missing file, is logged and
     * yields false instead of propagating.
     */
    public static boolean verifyDownloadFile(final String filePath, final String expectedMd5) {
        if (expectedMd5 == null) {
            return true;
        }
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            final InputStream is = new FileInputStream(filePath);
            final byte[] buffer = new byte[2014];
            int read;
            while ((read = is.read(buffer)) != -1) {
                if (read <= 0) {
                    continue;
                }
                digest.update(buffer, 0, read);
            }
            // Lowercasing the expected value lets an uppercase hash match the lowercase output of
            // bytesToHex.
            return expectedMd5.toLowerCase().equals(bytesToHex(digest.digest()));
        }
        catch (Exception e) {
            MFLogger.e(FileHelper.TAG, "Error inside " + FileHelper.TAG + ".verifyDownloadFile - e=" + e);
            return false;
        }
    }

    /**
     * For example, byte -1 becomes 255 and then 511, whose hex "1ff" loses its first digit to give
     * "ff"; byte 10 gives 266, then "10a", then "0a".
     */
    public static String bytesToHex(final byte[] bytes) {
        String hex = "";
        for (int i = 0; i < bytes.length; ++i) {
            final int b = bytes[i] & 0xFF;
            // Adding 256 and dropping the first digit zero-pads each byte to two hex digits
            final String padded = Integer.toString(b + 256, 16);
            hex += padded.substring(1);
        }
        return hex.toLowerCase();
    }

    /**
     * The resource must hold a JSON array. The anonymous TypeToken keeps the element type so Gson
     * builds TimezoneRawData objects, and parse errors reach the caller.
     */
    public static List<TimezoneRawData> readTimezoneCities(final Context context) {
        final InputStream in = context.getResources().openRawResource(com.chaps.connected.R.raw.timezone_cities);
        final BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        final JsonReader myReader = new JsonReader(reader);
        final Gson helper = new Gson();
        return (List<TimezoneRawData>)helper.fromJson(myReader, new TypeToken<List<TimezoneRawData>>() {}.getType());
    }
}
