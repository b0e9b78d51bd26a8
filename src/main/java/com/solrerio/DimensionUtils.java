package com.solrerio;

import android.content.Context;

import android.util.Pair;
import android.util.TypedValue;

import com.portfolio.platform.model.FailedDownloadRequest;

import java.util.ArrayList;
import java.util.List;

public final class DimensionUtils {
    /** Centimetres as whole feet and the inches left over, rounded to the nearest inch. */
    public static Pair<Integer, Integer> toFeetAndInches(int centimeters) {
        int inches = Math.round(centimeters / 2.54f);
        return new Pair<>(inches / 12, inches % 12);
    }

    /**
     * The failed download ranges to fetch again: each once, and none that another range holds.
     */
    public static List<FailedDownloadRequest> filter(List<FailedDownloadRequest> requests) {
        List<FailedDownloadRequest> filtered = new ArrayList<>();
        for (int i = 0; i < requests.size(); i++) {
            FailedDownloadRequest request = requests.get(i);
            boolean held = false;
            for (int j = 0; j < requests.size() && !held; j++) {
                FailedDownloadRequest other = requests.get(j);
                boolean within = other.getFrom().compareTo(request.getFrom()) <= 0 && other.getTo().compareTo(request.getTo()) >= 0;
                boolean same = other.getFrom().equals(request.getFrom()) && other.getTo().equals(request.getTo());
                held = j != i && within && (!same || j < i);
            }
            if (!held) {
                filtered.add(request);
            }
        }
        return filtered;
    }

    /** A dimension resource that holds a plain float. */
    public static float getFloat(Context context, int dimenRes) {
        TypedValue value = new TypedValue();
        context.getResources().getValue(dimenRes, value, true);
        return value.getFloat();
    }

    public static FitnessClient createFitnessClient(Context context, FitnessClient.FitnessConnectionListener listener) {
        return new FitnessClient(context, listener);
    }

    /** The order of two version names such as "1.17.2", as ParsedVersion gives it; an empty name comes first. */
    public static int compareVersion(String version, String other) {
        return new ParsedVersion(version == null ? "" : version).compareTo(new ParsedVersion(other == null ? "" : other));
    }

    private static android.content.SharedPreferences celebrations() {
        return com.portfolio.platform.PortfolioApp.getInstance().getSharedPreferences("celebrations", Context.MODE_PRIVATE);
    }

    /** Whether a celebration of the type waits for its tab. */
    public static boolean hasPendingCelebration(int type) {
        return celebrations().getBoolean("pending_" + type, false);
    }

    public static void setCelebrationPending(int type, boolean pending) {
        celebrations().edit().putBoolean("pending_" + type, pending).apply();
    }

    /** Whether the goal of the type was celebrated on the day (yyyy-MM-dd). */
    public static boolean wasCelebratedOn(int type, String dateKey) {
        return celebrations().getBoolean("celebrated_" + type + "_" + dateKey, false);
    }

    public static void setCelebratedOn(int type, String dateKey) {
        celebrations().edit().putBoolean("celebrated_" + type + "_" + dateKey, true).apply();
    }

    /** Whether the celebration animation of the type ran for the date and selected date. */
    public static boolean hasShownCelebration(int type, String date, String selectedDate) {
        return celebrations().getBoolean("shown_" + type + "_" + date + "_" + selectedDate, false);
    }

    public static void setCelebrationShown(int type, String date, String selectedDate) {
        celebrations().edit().putBoolean("shown_" + type + "_" + date + "_" + selectedDate, true).apply();
    }
}
