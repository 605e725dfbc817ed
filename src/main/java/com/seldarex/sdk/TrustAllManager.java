package com.seldarex.sdk;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager
{

	TrustAllManager(TrustAllSocketFactory trustallsocketfactory) {
	}
	
    @Override
    public final void checkClientTrusted(X509Certificate ax509certificate[], String s)
    {
    }

    @Override
    public final void checkServerTrusted(X509Certificate ax509certificate[], String s)
    {
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers()
    {
        return null;
    }

}
