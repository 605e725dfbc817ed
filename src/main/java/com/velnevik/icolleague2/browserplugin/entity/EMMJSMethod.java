/*
 * Holds one parsed page call as immutable fields: the API to run, the names of the page's success
 * and error callbacks, its parameter string and its invocation id.
 */
package com.velnevik.icolleague2.browserplugin.entity;

import java.io.Serializable;

/**
 * A call from a page of the EMM browser (emm-services://?apiname=..&param=..&oncallback=..&errorcallback=..&invokeID=..).
 */
public class EMMJSMethod implements Serializable {

    private final String apiName;
    private final String oncallback;
    private final String errorcallback;
    private final String param;
    private final String invokeID;

    /**
     * Being Serializable lets a call travel in an Intent extra, as ICBrowserFragment does to pair
     * the picture picker's answer with the getPicture call.
     */
    public EMMJSMethod(String apiName, String oncallback, String errorcallback, String param, String invokeID) {
        this.apiName = apiName;
        this.oncallback = oncallback;
        this.errorcallback = errorcallback;
        this.param = param;
        this.invokeID = invokeID;
    }

    public String getApiName() {
        return apiName;
    }

    public String getOncallback() {
        return oncallback;
    }

    public String getErrorcallback() {
        return errorcallback;
    }

    public String getParam() {
        return param;
    }

    public String getInvokeID() {
        return invokeID;
    }
}
