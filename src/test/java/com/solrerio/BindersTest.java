/*
 * Checks binder proxies and stubs in one process, with no service behind them. Each proxy marshals
 * its call into a Parcel and transacts it on a Receiver, which records the transaction code
 * followed by the arguments that its per-interface reader takes out of the data. A proxy whose
 * descriptor doesn't match the Receiver's is rejected before dispatch. Two stubs are also driven
 * directly: the panorama-ready adapter wraps an incoming binder, and the location listener stub
 * returns itself from asInterface and delivers a Location sent through its proxy.
 */
package com.solrerio;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class BindersTest {
    /** Reads one call's arguments on the receiving side. */
    private interface ArgumentReader {
        /**
         * Reads the arguments in the order the proxy wrote them and returns them in that order.
         */
        List<Object> read(Parcel data);
    }

    /** The receiving side of a binder interface: keeps each call's code and arguments. */
    private static final class Receiver extends BinderStub {
        final ArgumentReader reader;
        /**
         * One flat list per Receiver: each call adds its code and then its arguments, which is why
         * the expected lists begin with a code.
         */
        final List<Object> calls = new ArrayList<>();

        Receiver(String descriptor, ArgumentReader reader) {
            super(descriptor);
            this.reader = reader;
        }

        @Override
        public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
            calls.add(code);
            calls.addAll(reader.read(data));
            // Without this the proxy, reading the reply, would not see a successful call.
            reply.writeNoException();
            return true;
        }
    }

    // L12
    @Test
    public void aCallThroughEachProxyReachesTheStub() throws Exception {
        Receiver uiSettings = new Receiver("com.google.android.gms.maps.internal.IUiSettingsDelegate", new ArgumentReader() {
            @Override
            public List<Object> read(Parcel data) {
                // Uses the same boolean encoding the proxy writes.
                return Arrays.<Object>asList(ParcelUtil.readBoolean(data));
            }
        });
        // setEnabled arrives as transaction 18 with true.
        new UiSettingsProxy(uiSettings).setEnabled(true);
        assertEquals(Arrays.<Object>asList(18, true), uiSettings.calls);

        Receiver signIn = new Receiver("com.google.android.gms.signin.internal.ISignInService", new ArgumentReader() {
            @Override
            public List<Object> read(Parcel data) {
                // Binder, int and boolean are read in the order sendData writes them; the null
                // binder comes back as null.
                return Arrays.<Object>asList(data.readStrongBinder(), data.readInt(), ParcelUtil.readBoolean(data));
            }
        });
        new SignInServiceProxy(signIn).sendData(null, 3, true);
        assertEquals(Arrays.<Object>asList(9, null, 3, true), signIn.calls);

        Receiver mapFragment = new Receiver("com.google.android.gms.maps.internal.IMapFragmentDelegate", new ArgumentReader() {
            @Override
            public List<Object> read(Parcel data) {
                // The Bundle goes through the Parcel, so zoom 12 is read back from a copy, under
                // transaction 3.
                Bundle state = ParcelUtil.createParcelable(data, Bundle.CREATOR);
                return Arrays.<Object>asList(state.getInt("zoom"));
            }
        });
        Bundle state = new Bundle();
        state.putInt("zoom", 12);
        new MapFragmentDelegateProxy(mapFragment).onCreate(state);
        assertEquals(Arrays.<Object>asList(3, 12), mapFragment.calls);

        try {
            // The UI-settings descriptor does not match the map-fragment Receiver, so it throws
            // SecurityException and calls keeps its two earlier entries.
            new UiSettingsProxy(mapFragment).setEnabled(true);
            fail();
        } catch (SecurityException expected) {
            assertEquals(2, mapFragment.calls.size());
        }
    }

    // L12
    @Test
    public void thePanoramaReadyStubHandsOnTheRemotePanorama() throws Exception {
        final List<PanoramaController> ready = new ArrayList<>();
        StreetViewReadyAdapter adapter = new StreetViewReadyAdapter(null, new PanoramaReadyListener() {
            @Override
            public void onStreetViewPanoramaReady(PanoramaController panorama) {
                ready.add(panorama);
            }
        });
        // The reader is null because nothing transacts on this Receiver.
        Receiver panorama = new Receiver("com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate", null);
        Parcel data = Parcel.obtain();
        // The call data is built by hand, token then binder, and rewound to position 0 before the
        // adapter reads it.
        data.writeInterfaceToken("com.google.android.gms.maps.internal.IOnStreetViewPanoramaReadyCallback");
        data.writeStrongBinder(panorama);
        data.setDataPosition(0);
        adapter.transact(1, data, Parcel.obtain(), 0);
        // The controller handed to the listener wraps the very binder object that was sent.
        assertSame(panorama, ready.get(0).delegate.asBinder());
    }

    // L12
    @Test
    public void locationListenerStubDeliversCodeOnesLocation() throws Exception {
        final List<Location> delivered = new ArrayList<>();
        LocationListenerStub stub = new LocationListenerStub() {
            @Override
            public void onLocationChanged(Location location) {
                delivered.add(location);
            }
        };
        // A local stub comes back as itself, and null comes back as null.
        assertSame(stub, LocationListenerStub.asInterface(stub));
        assertNull(LocationListenerStub.asInterface(null));

        Location location = new Location("gps");
        location.setLatitude(48.85);
        location.setLongitude(2.35);
        // The proxy sends through the stub, so the location arrives as a copy; delta 0 demands
        // exact coordinates.
        new RemoteLocationListenerProxy(stub).onLocationChanged(location);
        assertEquals(1, delivered.size());
        assertEquals(48.85, delivered.get(0).getLatitude(), 0);
        assertEquals(2.35, delivered.get(0).getLongitude(), 0);
    }
}
