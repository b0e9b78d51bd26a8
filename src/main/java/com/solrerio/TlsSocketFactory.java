/*
 * Wraps another SSLSocketFactory: each createSocket variant asks the delegate for a socket, casts
 * it to SSLSocket and hands it to WrappedSslSocket along with this factory. Cipher suite queries
 * go straight to the delegate. With no argument, the delegate is HttpsURLConnection's default
 * factory.
 */
package com.solrerio;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory {
    /**
     * Source of every socket and cipher list; set once in the constructor.
     */
    public final SSLSocketFactory delegate;

    public TlsSocketFactory() {
        this(HttpsURLConnection.getDefaultSSLSocketFactory());
    }

    /**
     * The one place where sockets are wrapped, so every createSocket overload returns a
     * WrappedSslSocket.
     */
    public final SSLSocket wrapSocket(SSLSocket socket) {
        return new WrappedSslSocket(this, socket);
    }

    /**
     * Layers TLS over an already open socket; autoClose tells the delegate whether closing the TLS
     * socket also closes the one given.
     */
    @Override // javax.net.ssl.SSLSocketFactory
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return wrapSocket((SSLSocket) this.delegate.createSocket(socket, host, port, autoClose));
    }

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

    /**
     * Each overload needs the delegate to return an SSLSocket, or the cast throws
     * ClassCastException.
     */
    @Override // javax.net.ssl.SSLSocketFactory, javax.net.SocketFactory
    public final Socket createSocket(String host, int port) throws IOException {
        return wrapSocket((SSLSocket) this.delegate.createSocket(host, port));
    }

    @Override // javax.net.ssl.SSLSocketFactory, javax.net.SocketFactory
    public final Socket createSocket(InetAddress host, int port) throws IOException {
        return wrapSocket((SSLSocket) this.delegate.createSocket(host, port));
    }

    @Override // javax.net.ssl.SSLSocketFactory, javax.net.SocketFactory
    public final Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return wrapSocket((SSLSocket) this.delegate.createSocket(host, port, localHost, localPort));
    }

    @Override // javax.net.ssl.SSLSocketFactory, javax.net.SocketFactory
    public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return wrapSocket((SSLSocket) this.delegate.createSocket(address, port, localAddress, localPort));
    }
}
