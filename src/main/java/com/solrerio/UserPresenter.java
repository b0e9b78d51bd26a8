package com.solrerio;

import com.portfolio.platform.data.source.UserRepository;

/**
 * The presenter that UserRepositoryInjectorFactory builds on the user's repository.
 */
public class UserPresenter {
    private final UserRepository userRepository;

    public UserPresenter(UserRepository userRepository) {
        this.userRepository = userRepository;
    }
}
