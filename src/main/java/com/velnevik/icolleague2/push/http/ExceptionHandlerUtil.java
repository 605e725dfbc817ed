/*
 * Turns a failed request into one callback error code and a log line. The code is the exception's
 * ErrorCode mapping when an exception exists, otherwise the raw HTTP status. The two overloads
 * differ only in whether the URL is logged.
 */
package com.velnevik.icolleague2.push.http;

import android.content.Context;

import com.velnevik.icolleague2.imservice.util.JQIMLogUtil;

public class ExceptionHandlerUtil {

    public static void handle(Context context, int httpcode, Exception e, ResponseCallback callBack) {

        int errorCode = httpcode;
        if(null!=e) {
            errorCode = ErrorCode.getErrorCode(e);
        }
        // The callback fires only when both callback and context are non-null. GetRequestTask
        // clears its context only after calling this, so its callback is reached.
        if(null!= callBack&&null!=context) {
            callBack.onError(errorCode);
        }
        JQIMLogUtil.getInstance().errorLog("JQPUSHNetWork-nethttpcode:"+httpcode);
    }

    public static void handle(Context context, int httpcode, String url, Exception e, ResponseCallback callBack) {

        int errorCode = httpcode;
        if(null!=e) {
            errorCode = ErrorCode.getErrorCode(e);
        }
        if(null!= callBack&&null!=context) {
            callBack.onError(errorCode);
        }
        JQIMLogUtil.getInstance().errorLog("JQPUSHNetWork-nethttpcode:"+httpcode+"url:"+url);
    }
}
