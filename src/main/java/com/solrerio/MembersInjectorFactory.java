/*
 * Injects members into a SettingProfilePresenter by calling its inject method. create returns a
 * new instance on each call, and a null target raises NullPointerException.
 */
package com.solrerio;

public final class MembersInjectorFactory implements MembersInjector<SettingProfilePresenter> {
    public static MembersInjector<SettingProfilePresenter> create() {
        return new MembersInjectorFactory();
    }

    @Override
    public void injectMembers(SettingProfilePresenter instance) {
        if (instance != null) {
            instance.inject();
            return;
        }
        throw new NullPointerException("Cannot inject members into a null reference");
    }
}
