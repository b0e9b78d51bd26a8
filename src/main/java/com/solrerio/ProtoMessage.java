/*
 * Nano protobuf message with five string fields, one of them repeated; mergeFromStream reads
 * tagged fields until the input ends. Construction calls clear, so the strings start empty and the
 * repeated field starts as a shared empty array. Field 6, a bool, is read and discarded, and
 * unknown fields are skipped.
 */
package com.solrerio;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ProtoMessage extends MessageNano {
    /**
     * Lazily created shared zero-length array; volatile so a thread that skips the lock still sees
     * the array written inside it.
     */
    public static volatile ProtoMessage[] emptyCache;
    public String name;
    public String summary;
    public String label;
    public String[] values;
    public String details;

    public static ProtoMessage[] getEmptyCache() {
        if (emptyCache == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (emptyCache == null) {
                    emptyCache = new ProtoMessage[0];
                }
            }
        }
        return emptyCache;
    }

    public ProtoMessage() {
        clear();
    }

    public ProtoMessage clear() {
        this.name = "";
        this.label = "";
        this.values = WireFormatNano.EMPTY_STRING_ARRAY;
        this.summary = "";
        this.details = "";
        return this;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        return mergeFromStream(input);
    }

    public ProtoMessage mergeFromStream(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tag 0 means end of input. A tag is field number times 8 plus wire type, so 10, 18,
            // 26, 34 and 42 are length-delimited fields 1 to 5 and 48 is varint field 6.
            if (tag == 0) {
                return this;
            }
            if (tag == 10) {
                this.name = input.readString();
            } else if (tag == 18) {
                this.label = input.readString();
            } else if (tag == 26) {
                // Append the repeated string entries to the existing values.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                String[] existing = this.values;
                int length = existing == null ? 0 : existing.length;
                String[] newValues = new String[(arrayLength + length)];
                if (length != 0) {
                    System.arraycopy(this.values, 0, newValues, 0, length);
                }
                // Reads all new elements but the last, consuming the tag before each next one; the
                // last is read after the loop so the outer readTag sees the following field. With
                // 1 existing and 2 new values the array has 3 slots.
                while (length < newValues.length - 1) {
                    newValues[length] = input.readString();
                    input.readTag();
                    length++;
                }
                newValues[length] = input.readString();
                this.values = newValues;
            } else if (tag == 34) {
                this.summary = input.readString();
            } else if (tag == 42) {
                this.details = input.readString();
            } else if (tag != 48) {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                input.readBool();
            }
        }
    }
}
