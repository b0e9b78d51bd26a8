/*
 * The calls SettingProfilePresenter makes on the profile screen. They fill its fields with text
 * already formatted, open the height dialogs whose values return through setHeight, and leave for
 * the photo picker or the welcome screen.
 */
package com.solrerio;

import com.evlaria.frameworks.profile.MFUser;

/**
 * The profile screen, as its presenter drives it.
 */
public interface SettingProfileView {
    void setPresenter(SettingProfilePresenter presenter);

    void showFirstName(String firstName);

    void showLastName(String lastName);

    void buildProfilePicture(String urlProfilePicture);

    void showWeight(String weight);

    void showHeight(String height);

    void showImperialHeightDialog(int feet, int inches);

    /**
     * The height is given in centimetres.
     */
    void showMetricHeightDialog(int height);

    void showEmail(String email);

    void showChangePasswordSection(boolean isShowChangePasswordSection);

    void showBirthday(String birthday);

    void showGender(MFUser.Gender gender);

    void openPhotoPicker();

    void openWelcomeScreen();

    void showErrorDialog(int errorCode);
}
