package com.portfolio.platform.model;

/**
 * One row of a settings list: a section header, a text row (title and value), a centred text, a
 * checkbox row with an icon, the profile header or the log-out button.
 */
public class SettingsWrapper {
    public enum Type {
        HEADER, TEXT, TEXT_CENTER, CHECKBOX, PROFILE, LOGOUT
    }

    public interface ClickListener {
        void onClick(SettingsWrapper item);
    }

    public Type type;
    public String title;
    public String value;
    public int iconRes = -1;
    public int titleColor = -1;
    public int valueColor = -1;
    public boolean isChecked;
    public boolean enabled = true;
    public ClickListener clickListener;
    public String pictureUrl;
    public int primaryValue;
    public int secondaryValue;

    private static SettingsWrapper build(Type type, String title, String value, ClickListener listener) {
        SettingsWrapper item = new SettingsWrapper();
        item.type = type;
        item.title = title;
        item.value = value;
        item.clickListener = listener;
        return item;
    }

    public static SettingsWrapper buildHeader(String title) {
        return build(Type.HEADER, title, "", null);
    }

    public static SettingsWrapper buildTextSetting(String title, String value, ClickListener listener) {
        return build(Type.TEXT, title, value, listener);
    }

    /** A text row whose title starts with a capital letter; -1 keeps a colour as it is. */
    public static SettingsWrapper buildTextSettingUpperCaseFirstLetter(String title, String value, ClickListener listener, int titleColor, int valueColor) {
        SettingsWrapper item = build(Type.TEXT, title.isEmpty() ? title : Character.toUpperCase(title.charAt(0)) + title.substring(1), value, listener);
        item.titleColor = titleColor;
        item.valueColor = valueColor;
        return item;
    }

    public static SettingsWrapper buildTextCenter(String title, ClickListener listener) {
        return build(Type.TEXT_CENTER, title, "", listener);
    }

    public static SettingsWrapper buildCheckBoxSetting(int iconRes, String title, ClickListener listener) {
        SettingsWrapper item = build(Type.CHECKBOX, title, "", listener);
        item.iconRes = iconRes;
        return item;
    }

    /** The profile header: the user's name over the "member since" text, and the picture. */
    public static SettingsWrapper buildProfileImage(String memberDate, String pictureUrl, int secondaryValue, int primaryValue, String name, ClickListener listener) {
        SettingsWrapper item = build(Type.PROFILE, name, memberDate, listener);
        item.pictureUrl = pictureUrl;
        item.secondaryValue = secondaryValue;
        item.primaryValue = primaryValue;
        return item;
    }

    public static SettingsWrapper buildLogoutButton(String title, ClickListener listener) {
        return build(Type.LOGOUT, title, "", listener);
    }
}
