/*
 * Declares the view side of the notification settings screen, driven by
 * NotificationSettingPresenter. It provides setters for color options, the app filter, a contact,
 * per-channel toggles for apps, calls, email, SMS and social, vibration, and a modified flag.
 */
package com.solrerio;

import com.solrerio.wearables.fsl.appfilter.AppFilter;
import com.solrerio.wearables.fsl.contact.Contact;
import com.portfolio.platform.data.ColorOption;

import java.util.List;

public interface NotificationSettingView extends BaseView2<NotificationSettingPresenter> {
    void setColors(List<ColorOption> colorOptions);

    void setAppFilter(AppFilter appFilter);

    void setAppsEnabled(boolean enabled);

    void setCallEnabled(boolean enabled);

    void setColor(String type, ColorOption colorOption);

    void setContact(Contact contact);

    void setEmailEnabled(boolean enabled);

    void setSmsEnabled(boolean enabled);

    void setSocialEnabled(boolean enabled);

    void setVibrationEnabled(boolean enabled);

    void setModified(boolean modified);
}
