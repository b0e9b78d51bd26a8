package com.portfolio.platform.data.source;

/**
 * The user's repository, which UserRepositoryInjectorFactory hands to the UserPresenter it builds.
 */
public class UserRepository {
}
