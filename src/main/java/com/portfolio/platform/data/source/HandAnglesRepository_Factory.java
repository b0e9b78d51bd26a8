package com.portfolio.platform.data.source;

import com.solrerio.bt2;
import com.solrerio.lx2;

public final class HandAnglesRepository_Factory implements bt2<HandAnglesRepository> {
  public final lx2<HandAnglesDataSource> handAnglesRemoteDataSourceProvider;

  public final lx2<HandAnglesDataSource> handAnglesLocalDataSourceProvider;

  public HandAnglesRepository_Factory(
      lx2<HandAnglesDataSource> handAnglesRemoteDataSourceProvider,
      lx2<HandAnglesDataSource> handAnglesLocalDataSourceProvider) {
    this.handAnglesRemoteDataSourceProvider = handAnglesRemoteDataSourceProvider;
    this.handAnglesLocalDataSourceProvider = handAnglesLocalDataSourceProvider;
  }

  @Override
  public HandAnglesRepository get() {
    // Both providers have the same HandAnglesDataSource type, so swapping remote and local would
    // still compile. The order must match the repository constructor.
    return new HandAnglesRepository(handAnglesRemoteDataSourceProvider.get(), handAnglesLocalDataSourceProvider.get());
  }

  public static bt2<HandAnglesRepository> create(
      lx2<HandAnglesDataSource> handAnglesRemoteDataSourceProvider,
      lx2<HandAnglesDataSource> handAnglesLocalDataSourceProvider) {
    return new HandAnglesRepository_Factory(handAnglesRemoteDataSourceProvider, handAnglesLocalDataSourceProvider);
  }
}
