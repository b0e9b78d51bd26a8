/*
 * Static helpers that read the system locale and resolve string resources. They prefer a
 * StringCache entry keyed by the resource's entry name and fall back to the app's own resources.
 */
package com.solrerio;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.widget.TextView;

import java.util.Locale;

public class Localization {
    private static final String TAG = ("Localization_" + Localization.class.getSimpleName());

    public static Locale getSystemLocale() {
        return Resources.getSystem().getConfiguration().locale;
    }

    public static String getSystemLocaleString() {
        return Resources.getSystem().getConfiguration().locale.toString();
    }

    public static void setTextFromResource(TextView view, int resourceId) {
        // A null view or id 0 leaves the view untouched; otherwise an unresolvable string sets
        // empty text.
        if (view != null && resourceId != 0) {
            String text = getStringFromResource(view.getContext(), resourceId);
            if (text != null) {
                text.equals("");
            }
            view.setText(text);
        }
    }

    /**
     * Returns null for a null context, id 0, an unknown id or a non-array resource. Each element
     * goes through getStringFromResource, so cache entries apply to it.
     */
    public static String[] getStringArrayFromResource(Context context, int resourceId) {
        if (context == null || resourceId == 0) {
            return null;
        }
        try {
            context.getResources().getResourceEntryName(resourceId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
        if (!context.getResources().getResourceTypeName(resourceId).equals("array")) {
            return null;
        }
        TypedArray ar = context.getResources().obtainTypedArray(resourceId);
        int len = ar.length();
        String[] resIds = new String[len];
        for (int i = 0; i < len; i++) {
            // getResourceId returns 0 for elements that are not references, so an array of literal
            // strings yields empty strings.
            resIds[i] = getStringFromResource(context, ar.getResourceId(i, 0));
        }
        // recycle hands the TypedArray back and must come after the last read from it.
        ar.recycle();
        if (resIds.length <= 0) {
            return context.getResources().getStringArray(resourceId);
        }
        return resIds;
    }

    /**
     * Never returns null. A null context, id 0, an unknown id or an empty entry name give an empty
     * string, and an empty or missing cache entry falls back to the resource.
     */
    public static String getStringFromResource(Context context, int resourceId) {
        if (context == null || resourceId == 0) {
            return "";
        }
        String key;
        try {
            key = context.getResources().getResourceEntryName(resourceId);
        } catch (Resources.NotFoundException e) {
            return "";
        }
        if (key == null || key.equals("")) {
            return "";
        }
        String value = StringCache.getInstance().get(key);
        if (value == null || value.equals("")) {
            value = context.getResources().getString(resourceId);
        }
        return value == null ? "" : value;
    }
}
