/*
 * Shows the link screen for the active device. onCreate reads the active serial once and passes
 * that same value to both the fragment and the presenter, so both work on one device. The
 * presenter also gets the signed-in user's id, an analytics tracker, preferences, a module
 * provider, and the mapping, ringtone and goal use cases. It is attached, and then the fragment is
 * placed in the content view.
 */
package com.portfolio.platform.activity.link;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.chaps.connected.R;
import com.evlaria.frameworks.profile.MFProfile;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.ui.link.LinkFragment;
import com.solrerio.AnalyticsTracker;
import com.solrerio.BaseActivity;
import com.solrerio.DisableMappingsUseCase;
import com.solrerio.GetActiveGoalUseCase;
import com.solrerio.GetMappingsUseCase;
import com.solrerio.GetRingtonesUseCase;
import com.solrerio.LinkPresenter;
import com.solrerio.PostRingtoneMapping;
import com.solrerio.ModuleProviderSupplier;
import com.solrerio.ProvidingModule;
import com.solrerio.SetMappingsUseCase;
import com.solrerio.SharedPreferencesManager;
import com.solrerio.UseCaseHandler;

/**
 * The link screen of the active watch: LinkFragment, run by a LinkPresenter.
 */
public class LinkActivity extends BaseActivity {
    /**
     * Public so the presenter built in onCreate stays reachable from the activity; it is null
     * until onCreate runs.
     */
    public LinkPresenter presenter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LinkActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        String serial = PortfolioApp.getInstance().getActiveDeviceSerial();
        LinkFragment fragment = LinkFragment.newInstance(serial);
        presenter = new LinkPresenter(getApplicationContext(), AnalyticsTracker.getInstance(this),
                new SharedPreferencesManager(), ModuleProviderSupplier.create(new ProvidingModule(this)).get(), new UseCaseHandler(),
                MFProfile.getInstance().getCurrentUser().getUserId(), serial, fragment,
                new GetMappingsUseCase(), new GetRingtonesUseCase(), new SetMappingsUseCase(),
                new DisableMappingsUseCase(), new PostRingtoneMapping(), new GetActiveGoalUseCase());
        presenter.attachView();
        addFragment(fragment, R.id.content);
    }
}
