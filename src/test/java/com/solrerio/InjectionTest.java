/*
 * Checks that ComponentFactory builds a Factory from a members injector and a Context provider,
 * that ModuleProvider hands out what AppModule holds, and that both reject null with fixed
 * messages. The anonymous injector and provider record or return known objects, so the test can
 * compare the factory's output with what they saw.
 */
package com.solrerio;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dagger.internal.Factory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class InjectionTest {
    // L8
    @Test
    public void aFactoryBuildsANewObjectThroughItsModuleAndInjectsIt() {
        final Application app = RuntimeEnvironment.getApplication();
        // Collects each worker passed to the injector, in order, so the test can see that every
        // get() call injects its new worker exactly once.
        final List<AppWorker> injected = new ArrayList<>();
        Factory<AppWorker> workers = ComponentFactory.create(new MembersInjector<AppWorker>() {
            @Override
            public void injectMembers(AppWorker worker) {
                injected.add(worker);
            }
        }, new javax.inject.Provider<Context>() {
            @Override
            public Context get() {
                return app;
            }
        });
        // Two get() calls must give two distinct workers, each holding the provided application as
        // its context and each handed to the injector in creation order.
        AppWorker first = workers.get();
        AppWorker second = workers.get();
        assertNotSame(first, second);
        assertSame(app, first.context);
        assertEquals(Arrays.asList(first, second), injected);

        ModuleEntity entity = new ModuleEntity();
        // An AppModule wrapping a real entity yields that same instance; wrapping null makes get()
        // throw NullPointerException with the message checked below, rather than returning null.
        assertSame(entity, ModuleProvider.create(new AppModule(entity)).get());
        try {
            ModuleProvider.create(new AppModule(null)).get();
            fail();
        } catch (NullPointerException expected) {
            assertEquals("Cannot return null from a non-@Nullable @Provides method", expected.getMessage());
        }
        try {
            // Injecting into a null target must fail with its own message instead of doing
            // nothing.
            MembersInjectorFactory.create().injectMembers(null);
            fail();
        } catch (NullPointerException expected) {
            assertEquals("Cannot inject members into a null reference", expected.getMessage());
        }
    }
}
