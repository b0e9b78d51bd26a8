/*
 * Stream helpers: copy bytes between streams in 8 KB chunks, read a stream fully into bytes or
 * text, and write text as UTF-8. copy and toByteArray leave their streams open, while
 * writeToStream and readToString close the stream they are given.
 */
package com.solrerio;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public final class StreamUtils {
    static {
        new OutputStream() {
            public final void write(byte[] bytes) {
                Preconditions.checkNotNull(bytes);
            }

            public final void write(byte[] bytes, int offset, int length) {
                Preconditions.checkNotNull(bytes);
            }

            public final String toString() {
                return "ByteStreams.nullOutputStream()";
            }

            public final void write(int b) {
            }
        };
    }

    /**
     * Returns the number of bytes copied. Reading stops only at end of stream (-1), and a read of
     * 0 bytes just loops.
     */
    public static long copy(InputStream inputStream, OutputStream outputStream) throws IOException {
        Preconditions.checkNotNull(inputStream);
        Preconditions.checkNotNull(outputStream);
        byte[] buffer = new byte[8192];
        long total = 0;
        while (true) {
            int read = inputStream.read(buffer);
            if (read == -1) {
                return total;
            }
            outputStream.write(buffer, 0, read);
            total += read;
        }
    }

    public static byte[] toByteArray(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        copy(inputStream, outputStream);
        return outputStream.toByteArray();
    }

    /**
     * The output stream is closed in the finally block even when encoding or writing fails.
     */
    public static void writeToStream(CharSequence charSequence, OutputStream outputStream) throws IOException {
        try {
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            bufferedWriter.write(charSequence.toString());
            bufferedWriter.flush();
            bufferedWriter.close();
        } finally {
            outputStream.close();
        }
    }

    /**
     * A null stream yields an empty string. Bytes are decoded with the platform default charset,
     * unlike the UTF-8 used by writeToStream, and a failure while closing the stream is ignored.
     */
    public static String readToString(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        try {
            char[] buffer = new char[1024];
            for (int read = bufferedReader.read(buffer); read > 0; read = bufferedReader.read(buffer)) {
                stringBuffer.append(buffer, 0, read);
            }
            return stringBuffer.toString();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
    }
}
