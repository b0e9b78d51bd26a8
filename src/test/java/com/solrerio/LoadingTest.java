/*
 * Covers three separate loading helpers: RequestPairCoordinator, which pairs a full request with a
 * thumbnail request; RestrictedComponent, which refuses lookups that its ComponentDefinition does
 * not allow; and PlaceLikelihoodRef, which reads one row of a DataHolder. Each test builds small
 * in-memory inputs and checks results only through public methods.
 */
package com.solrerio;

import com.google.android.gms.common.data.DataHolder;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class LoadingTest {
    /** One image load: running until it completes. */
    private static final class Load implements LoadRequest {
        boolean running;
        boolean complete;

        @Override public void beginRequests() { running = true; }
        @Override public void pause() { running = false; }
        @Override public void clear() { running = false; }
        @Override public void resumeRequests() { running = true; }
        @Override public boolean isRunning() { return running; }
        @Override public boolean isComplete() { return complete; }
        @Override public boolean isCancelled() { return false; }
        @Override public boolean isAnyRequestRunning() { return running || complete; }
    }

    // L14
    @Test
    public void onlyTheFirstRequestSetsTheResource() {
        Load full = new Load();
        Load thumbnail = new Load();
        RequestPairCoordinator pair = new RequestPairCoordinator(null);
        pair.setRequests(full, thumbnail);
        // Before beginRequests the full request may set its resource and the thumbnail may not;
        // once the pair has begun, the full request may not either.
        assertTrue(pair.canSetResource(full));
        assertFalse(pair.canSetResource(thumbnail));
        pair.beginRequests();
        assertFalse(pair.canSetResource(full));
        full.complete = true;
        // Reporting success of the completed full load must stop the thumbnail and mark the whole
        // pair complete.
        pair.onRequestSuccess(full);
        assertFalse(thumbnail.isRunning());
        assertTrue(pair.isComplete());
    }

    // L14
    @Test
    public void restrictedComponentRefusesUndeclaredTypes() {
        // Casts the fixed string "value" to whatever type is requested, so get(String) succeeds,
        // and returns null for every provider request.
        ComponentContainer container = new ComponentContainer() {
            @Override
            public <T> T get(Class<T> type) {
                return type.cast("value");
            }

            @Override
            public <T> Provider<T> getProvider(Class<T> type) {
                return null;
            }
        };
        // String is declared with true and Integer with false; the component must serve
        // get(String) but reject get(Integer) and getProvider(String) with the exact messages
        // checked below.
        ComponentDefinition<Object> definition = new ComponentDefinition<>(
                new HashSet<>(Arrays.asList(new Dependency(String.class, true), new Dependency(Integer.class, false))),
                Collections.<Class<?>>emptySet());
        RestrictedComponent component = new RestrictedComponent(definition, container);
        assertEquals("value", component.get(String.class));
        try {
            component.get(Integer.class);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("Requesting class java.lang.Integer is not allowed.", expected.getMessage());
        }
        try {
            component.getProvider(String.class);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("Requesting Provider<class java.lang.String> is not allowed.", expected.getMessage());
        }
    }

    // L14
    @Test
    public void placeLikelihoodReadsItsColumn() {
        // Two rows share the three columns; the second has a null likelihood, which getLikelihood
        // reports as -1.
        DataHolder holder = new DataHolder(new String[]{"place_id", "place_name", "place_likelihood"},
                new Object[][]{{"p1", "Park", 0.8f}, {"p2", "Cafe", null}}, 0, null);
        PlaceLikelihoodRef park = new PlaceLikelihoodRef(holder, 0);
        assertEquals(0.8f, park.getLikelihood(), 0f);
        // freeze copies the row into a FrozenPlaceLikelihood whose place id and likelihood match
        // row 0.
        FrozenPlaceLikelihood frozen = (FrozenPlaceLikelihood) park.freeze();
        assertEquals("p1", frozen.place.id);
        assertEquals(0.8f, frozen.likelihood, 0f);
        assertEquals(-1f, new PlaceLikelihoodRef(holder, 1).getLikelihood(), 0f);
    }
}
