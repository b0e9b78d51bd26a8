/*
 * Presenter for the onboarding height screen. It shows the current user's height in centimetres
 * together with an imperial flag, and converts entered heights back to centimetres before saving
 * them and pushing the user info. The units come from the constructor strings when both are
 * non-empty, and otherwise from the user's stored units. isConnected sets the imperial flag, so it
 * must run before refreshData or setHeight read that flag; attach registers the presenter with its
 * view.
 */
package com.solrerio;

import android.text.TextUtils;

import com.evlaria.frameworks.profile.MFProfile;
import com.evlaria.frameworks.profile.MFUser;
import com.portfolio.platform.service.UserInfoService;

public class UnitHeightPresenter implements DeviceSettingsView {

    public MFUser.Unit heightUnit = MFUser.Unit.IMPERIAL, weightUnit = MFUser.Unit.IMPERIAL;
    public boolean imperial;
    public MFUser user;
    public FitnessOnboardingSetHeightView view;

    public UnitHeightPresenter(FitnessOnboardingSetHeightView view, String heightUnitName, String weightUnitName) {
        Preconditions.checkNotNull(view, "view cannot be null!");
        this.view = view;

        this.user = MFProfile.getInstance().getCurrentUser();
        // If either name is empty, both units come from the user; the two are never mixed from
        // both sources.
        if (TextUtils.isEmpty(heightUnitName) || TextUtils.isEmpty(weightUnitName)) {
            this.heightUnit = this.user.getUserUnitsHeight();
            this.weightUnit = this.user.getUserUnitsWeight();
        } else {
            this.heightUnit = MFUser.Unit.fromString(heightUnitName);
            this.weightUnit = MFUser.Unit.fromString(weightUnitName);
        }
    }

    @Override
    public void start() {
    }

    @Override
    public boolean isConnected() {
        // imperial stays false until this runs.
        this.imperial = this.heightUnit == MFUser.Unit.IMPERIAL;
        return this.imperial;
    }

    @Override
    public MFUser.Unit getUnit() {
        return this.weightUnit;
    }

    @Override
    public void refreshData() {
        int heightFromUser = this.user.getHeightInCentimeters();
        if (heightFromUser <= 0) {
            // A missing or non-positive stored height is shown as 170 cm.
            heightFromUser = 170;
        }
        this.view.showHeight(heightFromUser, this.imperial);
    }

    public void attach() {
        this.view.setPresenter(this);
    }

    @Override
    public void setHeight(int height, int inches) {
        // Worked example: 6 ft 0 in gives 72 × 2.54 = 182.88, so i = 1828 and the last digit 8
        // rounds up to 183. Likewise 5 ft 7 in gives 170.18, so i = 1701 and the value rounds down
        // to 170. Metric input is already in centimetres, and inches is ignored.
        if (this.imperial) {
            // feet and inches to tenths of a centimetre, rounded to whole centimetres
            float cm = ((float) ((height * 12) + inches)) * 2.54f;
            int i = (int) (cm * 10.0f);
            if (i % 10 >= 5) {
                height = (i / 10) + 1;
            } else {
                height = i / 10;
            }
        }
        this.user.setHeightInCentimeters(height);
        UserInfoService.updateUserInfo(this.view.getActivity());
    }
}
