/*
 * Decorates another SSLSocketFactory so that sockets come out with TLS 1.1 and 1.2 turned on.
 * Every createSocket overload forwards its arguments to the wrapped factory and passes the result
 * through enableTLS, which widens and reorders the socket's enabled protocol list. Cipher-suite
 * queries go straight to the wrapped factory unchanged.
 */
package com.velnevik.icolleague2.push.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps an SSLSocketFactory so that every socket it makes has TLS 1.1 and 1.2 switched on (old
 * devices make sockets with only TLS 1.0 enabled).
 */
public class TLSSocketFactory extends SSLSocketFactory {

    private final SSLSocketFactory delegate;

    public TLSSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return enableTLS(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTLS(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTLS(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTLS(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTLS(delegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Sockets that are not SSLSockets are returned untouched. For an SSLSocket, the new list
     * starts with whichever of TLSv1.1 and TLSv1.2 the socket supports, in the order
     * getSupportedProtocols gives them. Then comes each protocol that was already enabled, so
     * nothing that was on before is dropped.
     */
    private Socket enableTLS(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            List<String> protocols = new ArrayList<String>();
            for (String supported : sslSocket.getSupportedProtocols()) {
                if ("TLSv1.1".equals(supported) || "TLSv1.2".equals(supported)) {
                    protocols.add(supported);
                }
            }
            // Example: supported [SSLv3, TLSv1, TLSv1.1, TLSv1.2] and enabled [SSLv3, TLSv1,
            // TLSv1.2] give [TLSv1.1, TLSv1.2, SSLv3, TLSv1]. The contains check keeps TLSv1.2
            // from appearing twice.
            for (String enabled : sslSocket.getEnabledProtocols()) {
                if (!protocols.contains(enabled)) {
                    protocols.add(enabled);
                }
            }
            // Only names the socket reports as supported are added, and setEnabledProtocols
            // rejects unsupported ones with IllegalArgumentException.
            sslSocket.setEnabledProtocols(protocols.toArray(new String[0]));
        }
        return socket;
    }
}
