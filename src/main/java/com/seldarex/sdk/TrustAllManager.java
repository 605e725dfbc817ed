/*
 * Trust manager whose client and server checks return without throwing and whose accepted issuer
 * list is null; TrustAllSocketFactory installs it in its TLS context.
 */
package com.seldarex.sdk;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager
{

	TrustAllManager(TrustAllSocketFactory factory) {
	}
	
    @Override
    public final void checkClientTrusted(X509Certificate chain[], String authType)
    {
    }

    @Override
    public final void checkServerTrusted(X509Certificate chain[], String authType)
    {
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers()
    {
        return null;
    }

}
