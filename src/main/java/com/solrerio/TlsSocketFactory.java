package com.solrerio;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Every socket the delegate creates is handed back wrapped in WrappedSslSocket. The delegate must
 * return SSLSocket instances, or the casts below throw ClassCastException.
 */
public final class TlsSocketFactory extends SSLSocketFactory {
    public final SSLSocketFactory delegate;

    public TlsSocketFactory() {
        // With no argument, the platform's default HTTPS socket factory becomes the delegate.
        this(HttpsURLConnection.getDefaultSSLSocketFactory());
    }

    /**
     * All createSocket overloads go through here, so wrapping stays the same whichever overload a
     * caller uses.
     */
    public final SSLSocket wrapSocket(SSLSocket sSLSocket) {
        return new WrappedSslSocket(this, sSLSocket);
    }

    @Override // javax.net.ssl.SSLSocketFactory
    public final Socket createSocket(Socket socket, String str, int i, boolean z) throws IOException {
        return wrapSocket((SSLSocket) this.delegate.createSocket(socket, str, i, z));
    }

    /**
     * Cipher suite queries are not wrapped; they return exactly what the delegate reports.
     */
    @Override // javax.net.ssl.SSLSocketFactory
    public final String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    @Override // javax.net.ssl.SSLSocketFactory
    public final String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }

    public TlsSocketFactory(SSLSocketFactory sSLSocketFactory) {
        this.delegate = sSLSocketFactory;
    }

    @Override // javax.net.ssl.SSLSocketFactory, javax.net.SocketFactory
    public final Socket createSocket() throws IOException {
        return wrapSocket((SSLSocket) this.delegate.createSocket());
    }

    @Override // javax.net.ssl.SSLSocketFactory, javax.net.SocketFactory
    public final Socket createSocket(String str, int i) throws IOException {
        return wrapSocket((SSLSocket) this.delegate.createSocket(str, i));
    }

    @Override // javax.net.ssl.SSLSocketFactory, javax.net.SocketFactory
    public final Socket createSocket(InetAddress inetAddress, int i) throws IOException {
        return wrapSocket((SSLSocket) this.delegate.createSocket(inetAddress, i));
    }

    @Override // javax.net.ssl.SSLSocketFactory, javax.net.SocketFactory
    public final Socket createSocket(String str, int i, InetAddress inetAddress, int i2) throws IOException {
        return wrapSocket((SSLSocket) this.delegate.createSocket(str, i, inetAddress, i2));
    }

    @Override // javax.net.ssl.SSLSocketFactory, javax.net.SocketFactory
    public final Socket createSocket(InetAddress inetAddress, int i, InetAddress inetAddress2, int i2) throws IOException {
        return wrapSocket((SSLSocket) this.delegate.createSocket(inetAddress, i, inetAddress2, i2));
    }
}
