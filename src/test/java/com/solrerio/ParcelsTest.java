/*
 * Round-trips parcelables through a Parcel and decodes a nano protobuf message. Each value is
 * written with writeToParcel, written rewinds the parcel, and the matching creator or readValue
 * reads it back for comparison; the protobuf test encodes fields into a byte array and merges only
 * the used part into a ProtoMessage.
 */
package com.solrerio;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ParcelsTest {
    /** A named tag that travels in a parcel. */
    public static final class Tag implements NamedItem, Parcelable {
        public static final Creator<Tag> CREATOR = new Creator<Tag>() {
            @Override
            public Tag createFromParcel(Parcel parcel) {
                return new Tag(parcel.readString());
            }

            @Override
            public Tag[] newArray(int size) {
                return new Tag[size];
            }
        };

        final String name;

        Tag(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(name);
        }
    }

    /**
     * Rewinds after writing so the reader starts at the first byte; without it reading would begin
     * past the end of the data.
     */
    private static Parcel written(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }

    // L6
    @Test
    public void parcelablesReadBackWhatTheyWrote() {
        CameraPosition camera = new CameraPosition(new LatLng(48.85, 2.35), 12f, 30f, 90f);
        assertEquals(camera, new CameraPositionCreator().createFromParcel(written(camera)));

        // The creator must restore version, result code and intent; getStatus must give the shared
        // Status.RESULT_CANCELED instance for this result.
        ApiActivityResult result = ApiActivityResult.CREATOR.createFromParcel(written(new ApiActivityResult(2, 1, new Intent("signed.in"))));
        assertEquals(2, result.version);
        assertEquals(1, result.resultCode);
        assertEquals("signed.in", result.intent.getAction());
        assertSame(Status.RESULT_CANCELED, result.getStatus());

        NamedValue named = new NamedValue();
        named.setValue(42);
        // NamedValue writes its value so that Parcel.readValue returns it, here the boxed 42.
        assertEquals(42, written(named).readValue(getClass().getClassLoader()));

        ParcelableMapContainer container = new ParcelableMapContainer();
        // Two tags share the name "run"; the read-back container holds one entry per name, two in
        // all, keyed by that name.
        container.add(new Tag("run"));
        container.add(new Tag("run"));
        container.add(new Tag("walk"));
        ParcelableMapContainer back = ParcelableMapContainer.CREATOR.createFromParcel(written(container));
        assertEquals(new HashSet<>(Arrays.asList("run", "walk")), back.items.keySet());
        assertEquals("walk", back.items.get("walk").getName());
    }

    // L6
    @Test
    public void protoMessageReadsNanoProtobufBytes() throws Exception {
        byte[] bytes = new byte[64];
        CodedOutputByteBufferNano out = CodedOutputByteBufferNano.newInstance(bytes);
        out.writeString(1, "steps");
        out.writeString(3, "a");
        out.writeString(3, "b");
        out.writeBool(6, true);
        // Field 7 is never asserted; merging must pass over it and still read field 5, written
        // after it.
        out.writeString(7, "unknown");
        out.writeString(5, "details");
        // Used length is the buffer size minus spaceLeft, so only written bytes are merged and the
        // zero tail of the 64-byte array is ignored.
        int length = bytes.length - out.spaceLeft();
        ProtoMessage message = MessageNano.mergeFrom(new ProtoMessage(), bytes, 0, length);
        assertEquals("steps", message.name);
        assertEquals(Arrays.asList("a", "b"), Arrays.asList(message.values));
        assertEquals("details", message.details);
        // summary was never written and must come back as an empty string, not null.
        assertEquals("", message.summary);
    }
}
