/*
 * Shows an onboarding panel for a device's link mode and passes the user's choice to a presenter.
 * newInstance packs the serial and mode into the arguments. onCreateView inflates the layout and
 * binds its views, and onDestroyView releases that binding once. After setPresenter supplies the
 * presenter, onResume starts it 100 ms later, the do-not-show switch forwards its state to it, and
 * the OK or close view finishes the host activity.
 */
package com.portfolio.platform.ui.link;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chaps.connected.R;
import com.solrerio.BaseFragment;
import com.solrerio.LinkPresenter;
import com.solrerio.OnboardingModeView;
import com.solrerio.Preconditions;
import com.evlaria.frameworks.buttonservice.model.LinkMode;
import com.evlaria.frameworks.common.log.MFLogger;

public class LinkOnboardingModeFragment extends BaseFragment
        implements OnboardingModeView {
    private static final String LINK_DEVICE_MODE = "Link_Onboarding_Mode_Fragment_Link_Mode";
    private static final String SERIAL_PARAM = "Link_Onboarding_Mode_Fragment_Serial";
    public static final String TAG = LinkOnboardingModeFragment.class.getName();
    public ImageView ivDeviceImage;
    public LinkPresenter presenter;
    public LinkPresenter onboardingPresenter;
    public TextView tvDescription;
    public TextView tvTitle;
    public View vUnderline;
    private Unbinder unbinder;

    /**
     * The mode is stored as its ordinal, so reordering the LinkMode constants changes which mode a
     * stored argument bundle decodes to.
     */
    public static LinkOnboardingModeFragment newInstance(String serial, LinkMode mode) {
        Bundle bundle = new Bundle();
        bundle.putString(SERIAL_PARAM, serial);
        bundle.putInt(LINK_DEVICE_MODE, mode.ordinal());
        LinkOnboardingModeFragment fragment = new LinkOnboardingModeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(SERIAL_PARAM);
            // Bundle.getInt returns 0 when the key is absent, which maps to the first LinkMode; an
            // ordinal outside the constant range throws ArrayIndexOutOfBoundsException.
            LinkMode mode = LinkMode.values()[getArguments().getInt(LINK_DEVICE_MODE)];
        }
    }

    public final void close() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.link_onboarding_watch_mode_control_music, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the unbinder after use keeps a second onDestroyView from reaching the binding's
        // already-cleared exception.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void setPresenter(LinkPresenter presenter) {
        MFLogger.d(TAG, "setPresenter");
        Preconditions.checkNotNull(presenter);
        this.onboardingPresenter = presenter;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.onboardingPresenter.setOnboardingHidden(isChecked);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting on the image view delays start by 100 ms on the main thread and needs that view
        // to be bound, so onResume must follow onCreateView.
        this.ivDeviceImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinkOnboardingModeFragment.this.onboardingPresenter.start();
            }
        }, 100);
    }

    /**
     * Both the OK and the close views route here, and either one closes the screen.
     */
    public void onClick(View view) {
        close();
    }
}
