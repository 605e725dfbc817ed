package com.renrirex.commerceonline.com;

/**
 * Result callback of the network calls (NetEngine, NetEngineAgent and the data managers).
 */
public interface NetCallBack {

    void onSucess(Object result);

    void onFail(AppErr appErr);
}
