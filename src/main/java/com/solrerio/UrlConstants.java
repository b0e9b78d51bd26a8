package com.solrerio;

/**
 * The brand's web pages, each formatted with the language code and then the device's serial. The
 * host is a placeholder: the brand's site is not named here.
 */
public final class UrlConstants {
    public static final String REPLACE_BATTERY_SHOP_URL = "https://www.example.com/%s/replace-battery/shop?serial=%s";
    public static final String REPLACE_BATTERY_INSTRUCTIONS_URL = "https://www.example.com/%s/replace-battery/instructions?serial=%s";
    /** The support page that calls the user back: the phone number, then what support needs to know. */
    public static final String SUPPORT_REQUEST_URL = "https://www.example.com/support/call?phone=%s&info=%s";
    /** The help page for a watch that did not take its mappings: language code, then serial. */
    public static final String ERROR_SET_MAPPINGS_URL_FORMAT = "https://www.example.com/%s/help/set-mappings?serial=%s";

    private UrlConstants() {
    }
}
