package com.solrerio;

/**
 * The dashboard's link tab.
 */
public class CustomLinkFragment extends BaseFragment {
    /** The link shown by default. */
    public static final int DEFAULT_LINK_ID = 1993;

    public int selectedId = DEFAULT_LINK_ID;
    public boolean rateUsBannerVisible;
    public boolean updateAppBannerVisible;

    public static CustomLinkFragment newInstance() {
        return new CustomLinkFragment();
    }

    public int getSelectedId() {
        return selectedId;
    }

    public void returnToDefaultLink() {
        selectedId = DEFAULT_LINK_ID;
    }

    public boolean isFragmentReady() {
        return getView() != null;
    }

    public boolean isRateUsBannerVisible() {
        return rateUsBannerVisible;
    }

    public void setRateUsBannerVisible(boolean rateUsBannerVisible) {
        this.rateUsBannerVisible = rateUsBannerVisible;
    }

    public boolean isUpdateAppBannerVisible() {
        return updateAppBannerVisible;
    }

    public void setUpdateAppBannerVisible(boolean updateAppBannerVisible) {
        this.updateAppBannerVisible = updateAppBannerVisible;
    }
}
