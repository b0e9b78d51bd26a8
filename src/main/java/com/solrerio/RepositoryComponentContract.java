package com.solrerio;

import com.portfolio.platform.data.source.MappingSetRepository;
import com.portfolio.platform.receiver.UpgradeReceiver;

/**
 * The repositories that the upgrade migration is given (AppComponent holds them).
 */
public interface RepositoryComponentContract {
    void inject(UpgradeReceiver receiver);

    MappingSetRepository getMappingSetRepository();
}
