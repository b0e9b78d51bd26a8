/*
 * Local members-injector type that extends Dagger's and redeclares its single method.
 */
package com.solrerio;

public interface MembersInjector<T> extends dagger.MembersInjector<T> {
    void injectMembers(T t);
}
