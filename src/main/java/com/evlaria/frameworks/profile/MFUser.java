package com.evlaria.frameworks.profile;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's account and profile, as the server keeps it.
 */
public class MFUser {
    public enum Gender {
        FEMALE, MALE, OTHER, RATHER_NOT_SAY
    }

    /** How the user signs in: email and password, or a sign-in service (single sign-on). */
    public enum AuthType {
        @SerializedName("email") EMAIL,
        @SerializedName("facebook") FACEBOOK,
        @SerializedName("google") GOOGLE,
        @SerializedName("wechat") WECHAT,
        @SerializedName("weibo") WEIBO;

        public boolean isSSO() {
            return this != EMAIL;
        }
    }

    public enum Unit {
        IMPERIAL("imperial"), METRIC("metric");

        private final String value;

        Unit(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /** The unit with this value; imperial for any other. */
        public static Unit fromString(String value) {
            return METRIC.value.equalsIgnoreCase(value) ? METRIC : IMPERIAL;
        }
    }

    private String userId;
    private String accessToken;
    private String email;
    private String firstName;
    private String lastName;
    private String birthday;
    private Gender gender;
    private int heightInCentimeters;
    private int weightInGrams;
    private Unit unitsHeight;
    private Unit unitsWeight;
    private Unit unitsDistance;
    private String userObjectId;
    private String activeDeviceId;
    private String registerDate;
    private AuthType authType;
    private String profilePicture;
    private int currentStepGoal;
    private int currentSleepGoal;
    private boolean emailProgress;

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /** yyyy-MM-dd */
    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public int getHeightInCentimeters() {
        return heightInCentimeters;
    }

    public void setHeightInCentimeters(int heightInCentimeters) {
        this.heightInCentimeters = heightInCentimeters;
    }

    public int getWeightInGrams() {
        return weightInGrams;
    }

    public void setWeightInGrams(int weightInGrams) {
        this.weightInGrams = weightInGrams;
    }

    public Unit getUserUnitsHeight() {
        return unitsHeight;
    }

    public void setUserUnitsHeight(Unit unit) {
        this.unitsHeight = unit;
    }

    public Unit getUserUnitsWeight() {
        return unitsWeight;
    }

    public void setUserUnitsWeight(Unit unit) {
        this.unitsWeight = unit;
    }

    public Unit getUserUnitsDistance() {
        return unitsDistance;
    }

    public void setUserUnitsDistance(Unit unit) {
        this.unitsDistance = unit;
    }

    /** Whether the profile that onboarding asks for is whole: names, birthday, units, height, weight. */
    public boolean isAllOnboardingComplete() {
        return hasUserInfo() && unitsHeight != null && heightInCentimeters > 0 && weightInGrams > 0;
    }

    public boolean hasUserInfo() {
        return !TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName) && !TextUtils.isEmpty(birthday);
    }

    /** The user's id on the maker's older server, which keys some of the settings kept before. */
    public String getUserObjectId() {
        return userObjectId;
    }

    /** The serial number of the user's active device. */
    public String getActiveDeviceId() {
        return activeDeviceId;
    }

    public void setActiveDeviceId(String activeDeviceId) {
        this.activeDeviceId = activeDeviceId;
    }

    /** When the account was made, as the server writes it (ISO 8601). */
    public String getRegisterDate() {
        return registerDate;
    }

    public AuthType getAuthType() {
        return authType;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    /** Steps a day; 0 when not set. */
    public int getCurrentStepGoal() {
        return currentStepGoal;
    }

    public void setCurrentStepGoal(int currentStepGoal) {
        this.currentStepGoal = currentStepGoal;
    }

    /** Minutes of sleep a night; 0 when not set. */
    public int getCurrentSleepGoal() {
        return currentSleepGoal;
    }

    public void setCurrentSleepGoal(int currentSleepGoal) {
        this.currentSleepGoal = currentSleepGoal;
    }

    /** Whether the user gets emails about the progress. */
    public boolean isEmailProgress() {
        return emailProgress;
    }

    public void setIsEmailProgress(boolean emailProgress) {
        this.emailProgress = emailProgress;
    }
}
