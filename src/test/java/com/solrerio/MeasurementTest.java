/*
 * Exercises three measurement parts: AppMeasurementConfig reading optional MeasurementParams,
 * SetMeasurementEnabledRunnable calling through a MeasurementServiceConnection, and
 * MeasurementServiceStub turning binder transactions into calls on LocalMeasurementService. The
 * binder test writes an interface token and parcelables into a Parcel, rewinds it, then checks the
 * recorded calls or the reply.
 */
package com.solrerio;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MeasurementTest {
    // L11
    @Test
    public void configReadsDataCollectionDefaultEnabled() {
        Application app = RuntimeEnvironment.getApplication();
        // With null params the config keeps only the context: dataCollectionDefaultEnabled stays
        // null while dataCollectionEnabled is true.
        AppMeasurementConfig bare = new AppMeasurementConfig(app, null);
        assertSame(app, bare.appContext);
        assertNull(bare.dataCollectionDefaultEnabled);
        assertTrue(bare.dataCollectionEnabled);

        MeasurementParams params = new MeasurementParams();
        params.appId = "1:42:android:7";
        params.extras = new Bundle();
        // With params present but no flag in the extras, the values flip: dataCollectionEnabled is
        // false and dataCollectionDefaultEnabled true, until the extras set the flag to false.
        AppMeasurementConfig config = new AppMeasurementConfig(app, params);
        assertEquals("1:42:android:7", config.appId);
        assertFalse(config.dataCollectionEnabled);
        assertTrue(config.dataCollectionDefaultEnabled);
        params.extras.putBoolean("dataCollectionDefaultEnabled", false);
        assertFalse(new AppMeasurementConfig(app, params).dataCollectionDefaultEnabled);
    }

    // L11
    @Test
    public void setMeasurementEnabledCallsABoundServiceElseLogs() {
        MeasurementServiceConnection connection = new MeasurementServiceConnection();
        Listener app = new Listener("com.chaps.connected");
        // No service is bound yet, so the run logs the failure under Monitor.TAG and counts no
        // success.
        new SetMeasurementEnabledRunnable(connection, app).run();
        assertEquals("Failed to send measurementEnabled to service", ShadowLog.getLogsForTag(Monitor.TAG).get(0).msg);
        assertEquals(0, connection.succeededCalls);

        LocalMeasurementService service = new LocalMeasurementService();
        // Once a service is set, the same kind of runnable reaches it and the success count
        // becomes 1.
        connection.service = service;
        new SetMeasurementEnabledRunnable(connection, app).run();
        assertTrue(service.measurementEnabled);
        assertEquals(1, connection.succeededCalls);
    }

    // L11
    @Test
    public void measurementServiceStubDispatchesByCode() throws Exception {
        LocalMeasurementService service = new LocalMeasurementService();
        Parcel data = Parcel.obtain();
        // The token is written before the arguments, and the parcel is rewound so transact starts
        // reading at its first byte.
        data.writeInterfaceToken("com.google.android.gms.measurement.internal.IMeasurementService");
        ParcelUtil.writeParcelable(data, new DeviceCommand("app_open"));
        ParcelUtil.writeParcelable(data, new Listener("com.chaps.connected"));
        data.setDataPosition(0);
        Parcel reply = Parcel.obtain();
        // Code 1 must read the command and then the listener, in the order written, and record one
        // event call.
        assertTrue(service.transact(1, data, reply, 0));
        assertEquals(Arrays.asList("event app_open com.chaps.connected"), service.calls);

        data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.measurement.internal.IMeasurementService");
        ParcelUtil.writeParcelable(data, new Listener("com.chaps.connected"));
        data.setDataPosition(0);
        reply = Parcel.obtain();
        // Code 11 puts getListenerId's string in the reply after the exception header, which
        // readException consumes first.
        assertTrue(service.transact(11, data, reply, 0));
        reply.setDataPosition(0);
        reply.readException();
        assertEquals("com.chaps.connected", reply.readString());

        data.setDataPosition(0);
        // The same rewound parcel sent with code 3 makes transact report false.
        assertFalse(service.transact(3, data, Parcel.obtain(), 0));
    }
}
