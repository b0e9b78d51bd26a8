package com.solrerio;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class StreamUtils {
    /**
     * Writes the text as UTF-8. The given stream is always closed, even if writing fails.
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
     * A null stream yields "". Otherwise the stream is read with the platform default charset and
     * closed afterwards, and close failures are ignored.
     */
    public static String readToString(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        try {
            char[] buffer = new char[1024];
            // Stops when read returns -1 at end of stream.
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
