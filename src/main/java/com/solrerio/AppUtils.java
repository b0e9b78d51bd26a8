package com.solrerio;

import android.content.Context;

import com.evlaria.frameworks.profile.utils.MFProfileConfigurationUtils;

/**
 * Facts about the app's setting that its web pages take.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /** The language of the app's texts, e.g. "en". */
    public static String getLanguageCode(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    /** The app's web pages in the app's language, under the server setting, e.g. ".../web/en/". */
    public static String getWebUrl(Context context) {
        return MFProfileConfigurationUtils.getBaseUrl(context) + "/web/" + getLanguageCode(context) + "/";
    }

    /** The support line's number for the user's country. */
    public static String getPhoneNumber(Context context) {
        return context.getString(com.chaps.connected.R.string.support_phone_number);
    }

    /** Opens the app's page in the store. */
    public static void openAppInStore(Context context) {
        context.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("market://details?id=" + context.getPackageName())).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
