/*
 * Tests three networking and startup helpers in isolation. A component registers with its
 * ComponentHost when constructed, must be initialized exactly once and refuses use before that.
 * HttpUrlFetcher is exercised against the local ApiServer: a firmware image is published by POST,
 * and the returned id is used to fetch it back over a connection that the fetcher configures.
 * TlsSocketFactory hands out wrapper sockets that pass settings and close through to the
 * platform's SSL socket.
 */
package com.solrerio;

import android.app.Application;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.Arrays;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    // L9
    @Test
    public void aComponentInitializesOnceAndGivesTheLocaleTag() {
        // The locale tag depends on the default locale, so it is fixed to en-US, giving "en-us".
        Locale.setDefault(Locale.US);
        ComponentHost host = new ComponentHost(RuntimeEnvironment.getApplication());
        DeviceInfoHelper info = new DeviceInfoHelper(host);
        // Constructing the helper registers it on the host as its first component.
        assertSame(info, host.components.get(0));
        try {
            info.getLocaleTag();
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("Not initialized", expected.getMessage());
        }
        info.initialize();
        assertEquals("en-us", info.getLocaleTag());
        try {
            info.initialize();
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("Can't initialize twice", expected.getMessage());
        }
        // The refused second initialize leaves the host's count at one.
        assertEquals(1, host.initializedCount);
    }

    // L9
    @Test
    public void httpUrlFetcherReadsABodyFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // start returns the base URL the requests below are built on.
        String base = ApiServer.start(app);
        byte[] image = "firmware image".getBytes("UTF-8");
        HttpURLConnection publish = (HttpURLConnection) new URL(base + "/sdk/firmware/HW-L9?version=1.0").openConnection();
        publish.setRequestMethod("POST");
        publish.setDoOutput(true);
        try (OutputStream out = publish.getOutputStream()) {
            out.write(image);
        }
        // The publish response is JSON whose "id" names the stored image in the download URL.
        String id = new JSONObject(new String(HttpUrlFetcher.readFully(publish), "UTF-8")).getString("id");

        HttpUrlFetcher fetcher = new HttpUrlFetcher(new ComponentHost(app));
        HttpURLConnection connection = fetcher.openConnection(new URL(base + "/sdk/firmware/files/" + id));
        // The fetcher's connection uses a 60000 ms connect and a 61000 ms read timeout and does
        // not follow redirects.
        assertEquals(60000, connection.getConnectTimeout());
        assertEquals(61000, connection.getReadTimeout());
        assertFalse(connection.getInstanceFollowRedirects());
        assertArrayEquals(image, HttpUrlFetcher.readFully(connection));
    }

    // L9
    @Test
    public void tlsSocketFactoryWrapsEachSocket() throws Exception {
        SSLSocketFactory platform = SSLContext.getDefault().getSocketFactory();
        TlsSocketFactory factory = new TlsSocketFactory(platform);
        Socket socket = factory.createSocket();
        assertTrue(socket instanceof WrappedSslSocket);
        SSLSocket delegate = ((WrappedSslSocket) socket).delegate;
        ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.2"});
        // Protocols set on the wrapper reach the wrapped socket; close and the cipher-suite list
        // likewise come from the platform.
        assertEquals(Arrays.asList("TLSv1.2"), Arrays.asList(delegate.getEnabledProtocols()));
        socket.close();
        assertTrue(delegate.isClosed());
        assertArrayEquals(platform.getSupportedCipherSuites(), factory.getSupportedCipherSuites());
    }
}
