/*
 * Builds the page of one button from a LinkMappingFragment and a LinkMappingPresenter. The
 * presenter gets the Mapping from the "MAPPING" extra, use cases for mapping sets, sync,
 * ringtones, features and the active goal, a module provider, the active device serial and the
 * analytics tracker. bindView is called on the presenter before the fragment is added to the
 * content container.
 */
package com.portfolio.platform.ui.linkslim.mapping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.chaps.connected.R;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.portfolio.platform.PortfolioApp;
import com.solrerio.AnalyticsTracker;
import com.solrerio.BaseActivity;
import com.solrerio.GetActiveGoalUseCase;
import com.solrerio.GetMappingSetUseCase;
import com.solrerio.GetRingtonesUseCase;
import com.solrerio.LinkMappingPresenter;
import com.solrerio.ModuleProviderSupplier;
import com.solrerio.ProvidingModule;
import com.solrerio.SetFeatureUseCase;
import com.solrerio.SyncUseCase;
import com.solrerio.UseCaseHandler;

/**
 * The custom-link tab's page of the button whose mapping it is given ("MAPPING"), on the active watch.
 */
public class LinkMappingActivity extends BaseActivity {
    /**
     * The Mapping is sent as a Parcelable extra, so this page gets its own copy and does not
     * change the caller's object.
     */
    public static void start(Context context, Mapping mapping) {
        context.startActivity(new Intent(context, LinkMappingActivity.class).putExtra("MAPPING", mapping));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        LinkMappingFragment fragment = new LinkMappingFragment();
        // A missing "MAPPING" extra reaches the presenter as null.
        new LinkMappingPresenter(fragment, (Mapping) getIntent().getParcelableExtra("MAPPING"), new GetMappingSetUseCase(),
                new SyncUseCase(), new GetRingtonesUseCase(), ModuleProviderSupplier.create(new ProvidingModule(this)).get(), new SetFeatureUseCase(),
                new GetActiveGoalUseCase(), new UseCaseHandler(), PortfolioApp.getInstance().getActiveDeviceSerial(),
                AnalyticsTracker.getInstance(this)).bindView();
        addFragment(fragment, R.id.content);
    }
}
