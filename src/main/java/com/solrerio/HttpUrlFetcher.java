/*
 * Opens and reads HTTP connections for a host component, and reports whether the device has a
 * connected active network. openConnection applies the same settings to each connection: no
 * default caching, a 60 s connect timeout, a 61 s read timeout and no automatic redirects. Below
 * API 19 it also installs a TlsSocketFactory on HTTPS connections. readFully drains a connection's
 * input stream into a byte array and closes the stream. isNetworkConnected requires the component
 * to be initialized first.
 */
package com.solrerio;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public final class HttpUrlFetcher extends InitializableComponent {
    public final SSLSocketFactory sslSocketFactory;

    public HttpUrlFetcher(ComponentHost componentHost) {
        super(componentHost);
        // This stays null on API 19 and later, which leaves HTTPS connections with the platform's
        // default socket factory.
        this.sslSocketFactory = Build.VERSION.SDK_INT < 19 ? new TlsSocketFactory() : null;
    }

    public final HttpURLConnection openConnection(URL url) throws IOException {
        URLConnection openConnection = url.openConnection();
        if (openConnection instanceof HttpURLConnection) {
            // Only HTTPS connections accept a socket factory, so plain HTTP connections skip this
            // step.
            if (!(this.sslSocketFactory == null || !(openConnection instanceof HttpsURLConnection))) {
                ((HttpsURLConnection) openConnection).setSSLSocketFactory(this.sslSocketFactory);
            }
            HttpURLConnection httpURLConnection = (HttpURLConnection) openConnection;
            httpURLConnection.setDefaultUseCaches(false);
            httpURLConnection.setConnectTimeout(60000);
            httpURLConnection.setReadTimeout(61000);
            httpURLConnection.setInstanceFollowRedirects(false);
            httpURLConnection.setDoInput(true);
            return httpURLConnection;
        }
        // A URL whose scheme yields a non-HTTP connection, such as a file URL, ends here.
        throw new IOException("Failed to obtain HTTP connection");
    }

    public static byte[] readFully(HttpURLConnection httpURLConnection) throws IOException {
        InputStream inputStream = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            inputStream = httpURLConnection.getInputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                // End of stream returns -1, which ends the loop and returns every byte collected
                // so far.
                if (read <= 0) {
                    return byteArrayOutputStream.toByteArray();
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    public final boolean isNetworkConnected() {
        checkInitialized();
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService("connectivity");
        NetworkInfo networkInfo = null;
        try {
            // Without permission to read network state this throws SecurityException, which is
            // swallowed so the method reports no connection.
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (SecurityException e) {
        }
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public final boolean onInitialize() {
        return false;
    }
}
