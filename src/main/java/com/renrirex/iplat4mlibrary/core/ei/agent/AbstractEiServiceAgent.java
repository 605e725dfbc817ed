/*
 * Lets subclasses define how one request type is built, read and turned into text, and does the
 * sending itself through the EiHttpAgent. callSync posts the request, decodes the answer bytes as
 * UTF-8 and parses them, falling back to constructErrorInfo when there is no agent, no answer or
 * no parse result. callService and loginAsyn run the call on a new thread and pass the result to
 * deliver. deliver finds a public one-argument method of the given name on the callback object by
 * reflection and invokes it on the main thread.
 */
package com.renrirex.iplat4mlibrary.core.ei.agent;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.renrirex.iplat4mlibrary.core.ei.eiinfo.EiInfo;
import com.renrirex.iplat4mlibrary.core.uitls.json.Json2EiInfo;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;

/**
 * Agent for one kind of request object (EiInfo or JSONObject): posts it through the http agent
 * and hands the answer to the caller; asynchronous calls run on a worker thread and call the
 * callback object's method of the given name on the main thread.
 */
public abstract class AbstractEiServiceAgent<T> {

    private static final String TAG = "AbstractEiServiceAgent";

    protected EiHttpAgent httpAgent;

    public void setHttpAgent(EiHttpAgent httpAgent) {
        this.httpAgent = httpAgent;
    }

    public abstract T constructErrorInfo();

    public abstract void set(T info, String key, Object value);

    public abstract Object get(T info, String key);

    public abstract T parseString2Info(String str);

    public abstract String info2LogString(T info);

    public abstract String info2String(T info);

    public abstract String isReturnBytes(T info);

    public abstract String isCompressdata(T info);

    public abstract String isEncryptdata(T info);

    abstract T constructInfo();

    public abstract String isSetDataType(T info);

    /**
     * Falls back to the platform charset only if UTF-8 were unsupported.
     */
    private static String text(byte[] data) {
        try {
            return new String(data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return new String(data);
        }
    }

    /** Posts the request and returns the parsed answer (an error info when nothing came). */
    public T callSync(T info) {
        // A null httpAgent counts as no answer, so setHttpAgent must run first or every call
        // yields the error info.
        byte[] data = httpAgent == null ? null : httpAgent.doPost(info);
        if (data == null) {
            return constructErrorInfo();
        }
        T result = parseString2Info(text(data));
        // A null parse result also becomes the error info, so this method never returns null
        // unless constructErrorInfo does.
        return result == null ? constructErrorInfo() : result;
    }

    public void callService(final T info, final Object callback, final String methodName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(callback, methodName, callSync(info));
            }
        }).start();
    }

    public EiInfo login(EiInfo info) {
        // login always works with EiInfo whatever T is. It builds its own failed EiInfo with
        // status FAILED (-1) instead of calling constructErrorInfo.
        byte[] data = httpAgent == null ? null : httpAgent.doLoginPost(info);
        if (data == null) {
            EiInfo err = new EiInfo();
            err.setStatus(com.renrirex.iplat4mlibrary.common.IPlat4MServiceStatus.FAILED);
            return err;
        }
        // Unlike callSync, the parse result is returned as is, with no error fallback.
        return Json2EiInfo.parse(text(data));
    }

    public void loginAsyn(final EiInfo info, final Object callback, final String methodName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(callback, methodName, login(info));
            }
        }).start();
    }

    /** Calls callback.methodName(result) on the main thread. */
    static void deliver(final Object callback, final String methodName, final Object result) {
        if (callback == null || methodName == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // getMethods lists only public methods, inherited ones included. The first method
                // with this name and one parameter that accepts the result is used, and a null
                // result matches any one-argument method of that name.
                for (Method method : callback.getClass().getMethods()) {
                    if (method.getName().equals(methodName) && method.getParameterTypes().length == 1
                            && (result == null || method.getParameterTypes()[0].isInstance(result))) {
                        try {
                            method.invoke(callback, result);
                        } catch (Exception e) {
                            Log.e(TAG, "callback " + methodName, e);
                        }
                        // Only the first match runs, so other overloads are never called; an
                        // exception inside the callback is logged, not rethrown.
                        return;
                    }
                }
                // Reached when no method fits, so a misspelled name or a wrong parameter type
                // shows up only in the log.
                Log.e(TAG, "no callback method " + methodName);
            }
        });
    }
}
