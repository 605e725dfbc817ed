package com.fendaria.network;

import com.renrirex.commerceonline.login.dataMgr.MyIHttpConnect;

/**
 * The framework's HTTP connection (sendData, then receiveData on the same instance). The app's
 * MyIHttpConnect is the same connection under the app's own name and carries all of it.
 */
public class IHttpConnect extends MyIHttpConnect {
}
