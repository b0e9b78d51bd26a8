/*
 * Adds AddFavoriteSlimFragment at once, but its MappingSetEditPresenter is made only when the
 * repository hands back the active watch's active mapping set. openDetail is then called on that
 * presenter. The serial, repository and fragment are captured by that callback, which is why they
 * are final locals.
 */
package com.portfolio.platform.ui.linkslim.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.chaps.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.data.source.MappingSetDataSource;
import com.portfolio.platform.data.source.MappingSetRepository;
import com.portfolio.platform.model.link.FavoriteMappingSet;
import com.solrerio.AddOrUpdateMappingSetUseCase;
import com.solrerio.AppComponent;
import com.solrerio.BaseActivity;
import com.solrerio.DeleteMappingSetUseCase;
import com.solrerio.EditMappingSetUseCase;
import com.solrerio.MappingSetEditPresenter;
import com.solrerio.UseCaseHandler;

/**
 * Saves the active watch's active mapping set as a named favourite: AddFavoriteSlimFragment, run by
 * a MappingSetEditPresenter. The custom-link tab starts it for a result.
 */
public class AddFavoriteSlimActivity extends BaseActivity {
    /**
     * Started for a result, so the caller's onActivityResult gets the answer under requestCode.
     */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AddFavoriteSlimActivity.class), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        final String serial = PortfolioApp.getInstance().getActiveDeviceSerial();
        // The same repository instance that loads the active set is shared by the delete and
        // add-or-update use cases.
        final MappingSetRepository repository = AppComponent.getInstance().getMappingSetRepository();
        final AddFavoriteSlimFragment fragment = AddFavoriteSlimFragment.newInstance();
        // Depending on when the repository answers, the callback can run before or after the
        // fragment is added below, and nothing here depends on which.
        repository.getActiveMappingSet(serial, new MappingSetDataSource.GetActiveMappingSetCallback() {
            @Override
            public void onDone(FavoriteMappingSet activeMappingSet) {
                // Each callback run builds a new presenter around the fragment, seeded with the
                // set it was handed.
                new MappingSetEditPresenter(fragment, serial, activeMappingSet, new DeleteMappingSetUseCase(repository),
                        new AddOrUpdateMappingSetUseCase(repository), new EditMappingSetUseCase(), new UseCaseHandler()).openDetail();
            }
        });
        addFragment(fragment, R.id.content);
    }
}
