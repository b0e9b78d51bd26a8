package com.solrerio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {
    static {
        new OutputStream() {
            public final void write(byte[] bArr) {
                Preconditions2.checkNotNull(bArr);
            }

            public final void write(byte[] bArr, int i, int i2) {
                Preconditions2.checkNotNull(bArr);
            }

            public final String toString() {
                return "ByteStreams.nullOutputStream()";
            }

            public final void write(int i) {
            }
        };
    }

    /**
     * Copies in 8 KiB chunks until read returns -1 and returns the byte count; neither stream is
     * closed here.
     */
    public static long copy(InputStream inputStream, OutputStream outputStream) throws IOException {
        Preconditions2.checkNotNull(inputStream);
        Preconditions2.checkNotNull(outputStream);
        byte[] bArr = new byte[8192];
        long j = 0;
        while (true) {
            int read = inputStream.read(bArr);
            if (read == -1) {
                return j;
            }
            outputStream.write(bArr, 0, read);
            // A long count stays correct for streams over 2 GiB.
            j += (long) read;
        }
    }

    /**
     * Reads the whole stream into memory.
     */
    public static byte[] toByteArray(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        copy(inputStream, outputStream);
        return outputStream.toByteArray();
    }
}
