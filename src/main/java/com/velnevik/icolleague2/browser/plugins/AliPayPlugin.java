/*
 * Exposes one Cordova action, jqAlipay, which passes an order string from JavaScript to the Alipay
 * SDK and reports the payment outcome back. execute reads the order from the first argument
 * object, keeps the callback and starts aliPay. aliPay runs the SDK call on Cordova's thread pool
 * and answers success or error from that worker thread.
 */
package com.velnevik.icolleague2.browser.plugins;

import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.velnevik.icolleague2.browser.util.PayResult;

import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class AliPayPlugin extends CordovaPlugin {
    private CallbackContext mCallbackContext;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean isSuccess = false;

        try {
            this.mCallbackContext = callbackContext;
            // The order is read before the action is checked. A missing "order" field or a first
            // argument that is not an object therefore throws for any action, is caught below and
            // makes execute return false.
            String orderInfo = args.getJSONObject(0).getString("order");
            byte actionIndex = -1;
            // The hash switch only narrows the candidates and the equals check confirms the name.
            // Any other action keeps actionIndex at -1 and returns false.
            switch(action.hashCode()) {
                case -773123471:
                    if (action.equals("jqAlipay")) {
                        actionIndex = 0;
                    }
            }

            switch(actionIndex) {
                case 0:
                    this.aliPay(orderInfo);
                    break;
                default:
                    return false;
            }

            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    private void aliPay(final String orderInfo) {
        // Copied into a final local so that a later execute call replacing mCallbackContext cannot
        // redirect this payment's result.
        final CallbackContext callback = this.mCallbackContext;
        this.cordova.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PayTask alipay = new PayTask(AliPayPlugin.this.cordova.getActivity());
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    PayResult payResult = new PayResult(result);
                    String resultStatus = payResult.getResultStatus();
                    // Only status "9000" counts as success and sends getResult; every other status
                    // sends getMemo as the error.
                    if(TextUtils.equals(resultStatus, "9000")) {
                        callback.success(payResult.getResult());
                    } else {
                        callback.error(payResult.getMemo());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.error(e.getMessage());
                }

            }
        });
    }
}
