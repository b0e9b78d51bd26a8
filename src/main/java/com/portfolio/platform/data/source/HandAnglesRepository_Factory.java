/*
 * Dagger factory that builds a HandAnglesRepository from two providers of the same
 * HandAnglesDataSource type, one remote and one local; create wraps the providers, and each get
 * call pulls one instance from both.
 */
package com.portfolio.platform.data.source;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class HandAnglesRepository_Factory implements Factory<HandAnglesRepository> {
  public final Provider<HandAnglesDataSource> handAnglesRemoteDataSourceProvider;

  public final Provider<HandAnglesDataSource> handAnglesLocalDataSourceProvider;

  public HandAnglesRepository_Factory(
      Provider<HandAnglesDataSource> handAnglesRemoteDataSourceProvider,
      Provider<HandAnglesDataSource> handAnglesLocalDataSourceProvider) {
    this.handAnglesRemoteDataSourceProvider = handAnglesRemoteDataSourceProvider;
    this.handAnglesLocalDataSourceProvider = handAnglesLocalDataSourceProvider;
  }

  @Override
  public HandAnglesRepository get() {
    // Each call constructs a new repository; remote goes first and local second, and since both
    // share a type, swapping them would still compile but reverse their roles.
    return new HandAnglesRepository(handAnglesRemoteDataSourceProvider.get(), handAnglesLocalDataSourceProvider.get());
  }

  public static Factory<HandAnglesRepository> create(
      Provider<HandAnglesDataSource> handAnglesRemoteDataSourceProvider,
      Provider<HandAnglesDataSource> handAnglesLocalDataSourceProvider) {
    return new HandAnglesRepository_Factory(handAnglesRemoteDataSourceProvider, handAnglesLocalDataSourceProvider);
  }
}
