/*
 * SSL socket factory for Apache HttpClient whose two createSocket methods take sockets from a TLS
 * context of its own, built with a TrustAllManager. The truststore argument reaches only the
 * superclass constructor and is not used by that context.
 */
package com.seldarex.sdk;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

final class TrustAllSocketFactory extends SSLSocketFactory
{

	public TrustAllSocketFactory(KeyStore truststore)
        throws KeyManagementException, KeyStoreException, 
        NoSuchAlgorithmException, UnrecoverableKeyException
    {
        super(truststore);
    	sslContext =  SSLContext.getInstance("TLS");
        // Null key managers and a null random source make SSLContext use its defaults for those;
        // only the trust manager is supplied.
        sslContext.init(null, new TrustManager[] { new TrustAllManager(this) }, null);
    }

    @Override
    public final Socket createSocket()
        throws IOException
    {
        // Returns a new unconnected socket from the local context.
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose)
        throws IOException
    {
        // Layers TLS over an already open socket; autoClose decides whether closing the TLS socket
        // also closes the one beneath it.
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    private SSLContext sslContext;

}
