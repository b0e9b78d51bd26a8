/*
 * Builds the link tab's view once. On every resume it asks the mapping-set repository for the
 * active device's set and rebuilds one button per filtered mapping in the buttons container. The
 * selected id and the two banner flags are plain state that the dashboard reads and writes through
 * the getters and setters. Within this class, selectedId changes only in returnToDefaultLink.
 */
package com.solrerio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.chaps.connected.R;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.data.source.MappingSetDataSource;
import com.portfolio.platform.model.link.FavoriteMappingSet;
import com.portfolio.platform.model.link.FeatureLink;
import com.portfolio.platform.ui.linkslim.add.AddFavoriteSlimActivity;
import com.portfolio.platform.ui.linkslim.mapping.LinkMappingActivity;

/**
 * The dashboard's link tab: the active watch's active set, a button for each mapping with its
 * feature (tagged with its gesture) that opens the mapping's page, and the save as favourite.
 */
public class CustomLinkFragment extends BaseFragment {
    /** The link shown by default. */
    public static final int DEFAULT_LINK_ID = 1993;

    /**
     * Starts at DEFAULT_LINK_ID and goes back to it through returnToDefaultLink.
     */
    public int selectedId = DEFAULT_LINK_ID;
    public boolean rateUsBannerVisible;
    public boolean updateAppBannerVisible;
    /**
     * Set in onCreateView and cleared and refilled by the repository callback in onResume, so
     * onCreateView must run before that callback.
     */
    public LinearLayout buttons;

    public static CustomLinkFragment newInstance() {
        return new CustomLinkFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_link, container, false);
        buttons = view.findViewById(R.id.ll_buttons);
        view.findViewById(R.id.bt_save_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddFavoriteSlimActivity.startForResult(getActivity(), 0);
            }
        });
        return view;
    }

    /** The dashboard calls it again when the tab is selected, so the buttons show the set as it is now. */
    @Override
    public void onResume() {
        super.onResume();
        AppComponent.getInstance().getMappingSetRepository().getActiveMappingSet(PortfolioApp.getInstance().getActiveDeviceSerial(),
                new MappingSetDataSource.GetActiveMappingSetCallback() {
            @Override
            public void onDone(FavoriteMappingSet activeMappingSet) {
                // Clearing first keeps repeated resumes from stacking a second copy of every
                // button.
                buttons.removeAllViews();
                for (final Mapping mapping : MappingUtils.getFilteredMappingList(activeMappingSet)) {
                    // The lookup uses the set's device family together with the mapping's action;
                    // it can return null.
                    FeatureLink feature = FeatureLink.getFeatureLinkByAction(activeMappingSet.getDeviceFamily(), mapping.getAction());
                    Button button = new Button(getContext());
                    // A mapping with no known feature still gets a button, with blank text.
                    button.setText(feature == null ? "" : feature.getName());
                    // The tag holds the mapping's gesture, so whatever holds the button can read
                    // it back with getTag.
                    button.setTag(mapping.getGesture());
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // mapping is declared final in the loop so each listener captures its
                            // own mapping rather than the last one.
                            LinkMappingActivity.start(getContext(), mapping);
                        }
                    });
                    buttons.addView(button);
                }
            }
        });
    }

    public int getSelectedId() {
        return selectedId;
    }

    public void returnToDefaultLink() {
        selectedId = DEFAULT_LINK_ID;
    }

    /**
     * getView is non-null only between onCreateView returning and the view being destroyed, so
     * callers can check this before touching buttons.
     */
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
