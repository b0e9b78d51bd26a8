/*
 * Reads the current user from MFProfile on each call, not from a cached copy. It writes every
 * change onto that user and then starts UserInfoService to push it to the server. start fills the
 * view with the user's fields. changeHeight opens a dialog in the user's height unit, and the
 * dialog's values come back through setHeight. Height is kept in centimetres and weight in grams;
 * the format helpers turn them into text in the user's units. deleteAccount opens the welcome
 * screen on success or shows the server's error code.
 */
package com.solrerio;

import android.util.Pair;

import com.chaps.connected.R;
import com.evlaria.frameworks.network.responses.MFResponse;
import com.evlaria.frameworks.profile.MFProfile;
import com.evlaria.frameworks.profile.MFUser;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.service.UserInfoService;

import java.util.Locale;

/**
 * The profile screen's logic: shows the signed-in user and sends each change of a name, the gender
 * or the height to the server; deletes the account.
 */
public class SettingProfilePresenter {
    /**
     * Grams in one pound, used to show weight in whole pounds.
     */
    private static final float GRAMS_PER_POUND = 453.592f;
    private final SettingProfileView view;

    public SettingProfilePresenter(SettingProfileView view) {
        this.view = view;
    }

    /** Hands this presenter to its view. */
    public void inject() {
        view.setPresenter(this);
    }

    public MFUser getUser() {
        return MFProfile.getInstance().getCurrentUser();
    }

    public void start() {
        MFUser user = getUser();
        view.showFirstName(user.getFirstName());
        view.showLastName(user.getLastName());
        view.buildProfilePicture(user.getProfilePicture());
        view.showWeight(formatWeight(user));
        view.showHeight(formatHeight(user));
        view.showEmail(user.getEmail());
        // The change-password section shows only for users whose auth type is EMAIL.
        view.showChangePasswordSection(user.getAuthType() == MFUser.AuthType.EMAIL);
        view.showBirthday(user.getBirthday());
        // A user with no gender set is shown as RATHER_NOT_SAY, so the view never receives null.
        view.showGender(user.getGender() == null ? MFUser.Gender.RATHER_NOT_SAY : user.getGender());
    }

    public void setFirstName(String firstName) {
        getUser().setFirstName(firstName);
        UserInfoService.updateUserInfo(PortfolioApp.getInstance());
    }

    public void setLastName(String lastName) {
        getUser().setLastName(lastName);
        UserInfoService.updateUserInfo(PortfolioApp.getInstance());
    }

    public void setGender(MFUser.Gender gender) {
        getUser().setGender(gender);
        UserInfoService.updateUserInfo(PortfolioApp.getInstance());
        view.showGender(gender);
    }

    /** Asks for the height in the user's unit. */
    public void changeHeight() {
        MFUser user = getUser();
        if (user.getUserUnitsHeight() == MFUser.Unit.IMPERIAL) {
            // Centimetres are split into feet and inches by DimensionUtils so the imperial dialog
            // starts at the current height.
            Pair<Integer, Integer> feetAndInches = DimensionUtils.toFeetAndInches(user.getHeightInCentimeters());
            view.showImperialHeightDialog(feetAndInches.first, feetAndInches.second);
        } else {
            view.showMetricHeightDialog(user.getHeightInCentimeters());
        }
    }

    /** Feet and inches, or centimetres and 0, in the user's unit. */
    public void setHeight(int value1, int value2) {
        MFUser user = getUser();
        // Imperial values are turned into total inches and then centimetres, rounded. For example,
        // 5 ft 10 in is 70 in × 2.54 = 177.8, stored as 178. Metric takes value1 as centimetres
        // and ignores value2.
        user.setHeightInCentimeters(user.getUserUnitsHeight() == MFUser.Unit.IMPERIAL ? Math.round((value1 * 12 + value2) * 2.54f) : value1);
        UserInfoService.updateUserInfo(PortfolioApp.getInstance());
        view.showHeight(formatHeight(user));
    }

    public void changeProfilePicture() {
        view.openPhotoPicker();
    }

    public void deleteAccount() {
        MFProfile.getInstance().deleteAccount(PortfolioApp.getInstance(), new MFProfile.Callback() {
            @Override
            public void onSuccess() {
                view.openWelcomeScreen();
            }

            @Override
            public void onFail(MFResponse response, int serverError) {
                // Only the server error code reaches the view; the response object is not used.
                view.showErrorDialog(serverError);
            }
        });
    }

    private static String formatHeight(MFUser user) {
        PortfolioApp app = PortfolioApp.getInstance();
        if (user.getUserUnitsHeight() == MFUser.Unit.IMPERIAL) {
            Pair<Integer, Integer> feetAndInches = DimensionUtils.toFeetAndInches(user.getHeightInCentimeters());
            // Imperial height is the feet text and the inches text joined by a space, each built
            // from its string resource. Locale.US keeps the digits the same in every locale.
            return String.format(Locale.US, app.getString(R.string.feet_format), feetAndInches.first) + " "
                    + String.format(Locale.US, app.getString(R.string.inches_format), feetAndInches.second);
        }
        return String.format(Locale.US, app.getString(R.string.centimeters_format), user.getHeightInCentimeters());
    }

    private static String formatWeight(MFUser user) {
        PortfolioApp app = PortfolioApp.getInstance();
        if (user.getUserUnitsWeight() == MFUser.Unit.IMPERIAL) {
            // Rounded to whole pounds. For example, 70000 g / 453.592 ≈ 154.3, shown as 154.
            return String.format(Locale.US, app.getString(R.string.pounds_format), Math.round(user.getWeightInGrams() / GRAMS_PER_POUND));
        }
        // Kilograms as a float, for example 70000 g → 70.0, passed to the kilograms format.
        return String.format(Locale.US, app.getString(R.string.kilograms_format), user.getWeightInGrams() / 1000f);
    }
}
