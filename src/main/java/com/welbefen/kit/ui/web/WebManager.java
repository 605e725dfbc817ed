/*
 * Bridges a WebView to native features. handleUrl routes each URL: http-prefixed ones load in
 * place, mailto goes to the kit's mail composer when kit mail is enabled, geo, tel and other
 * mailto links go to system viewers, and anything else is parsed as a NativeOperation and run by
 * NativeOperationInvoker. The invoker's result goes back to page JavaScript through
 * window.MXBridge.callback. onActivityResult turns picker results into JSON with a success flag
 * and data and hands them as strings to the user-select listener. The remaining listeners are only
 * stored and exposed for the web screen to read.
 */
package com.welbefen.kit.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.api.internal.NativeOperation;
import com.welbefen.kit.api.internal.NativeOperationInvoker;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.contact.ContactDepartment;
import com.welbefen.kit.internal.mail.MailDraftActivity;

import java.util.List;

public class WebManager {
    private static String LOGTAG = "WebManager";
    private OnUserSelectListener onUserSelectListener;
    /**
     * Context of the last WebView given to handleUrl; it starts the routed activities and must be
     * an Activity for native operations.
     */
    private Context context;
    private OnShareClickListener onShareClickListener;
    private OnWebkitStateChangeListener onWebkitStateChangeListener;
    private OnWebViewUIChangeListener onWebViewUIChangeListener;
    public interface OnWebViewUIChangeListener {
        void hideToolbar();
        void showToolbar();
        void hideOptionMenu();
        void showOptionMenu();
        void disableBackKey();
        void hideWebViewTitle();
        void showWebViewTitle(String title);
        void closeWindow();
        void setWebViewTitle(String title);
    }

    public interface OnWebkitStateChangeListener {
        void onPageStarted();

        void onPageFinished();

        void onProgressChanged(int newProgress);
    }

    public interface OnShareClickListener {
        void onShareToChatClick();

        void onShareToCircleClick();
    }

    /**
     * onActivityResult only calls the String overloads, passing the serialized result object.
     */
    public interface OnUserSelectListener {
        void onSingleSelect(String string);

        void onSingleSelect(org.json.JSONObject jsonObject);

        void onMutiSelect(String string);

        void onMutiSelect(org.json.JSONObject jsonObject);
    }

    public OnShareClickListener getOnShareClickListener() {
        return onShareClickListener;
    }

    public OnWebViewUIChangeListener getOnWebViewUIChangeListener() {
        return onWebViewUIChangeListener;
    }

    public OnWebkitStateChangeListener getOnWebkitStateChangeListener() {
        return onWebkitStateChangeListener;
    }

    /**
     * Checks run in order, so the http test wins first and the kit-mail route takes mailto before
     * the generic system handler. Returns true for every routed case; for native operations it
     * returns whatever the invoker reports.
     */
    public boolean handleUrl(final WebView webView, String url) {
        Log.e(LOGTAG, "url>>>" + url);
        context = webView.getContext();
        Uri uri = Uri.parse(url);
        // A plain prefix test, so https and any scheme beginning with http load inside the
        // WebView.
        if (url.startsWith("http")) {
            webView.loadUrl(url);
            return true;
        } else if (uri != null && "mailto".equals(uri.getScheme()) && MXKit.getInstance().getKitConfiguration().isMxMail()) {
            // The composer reads the mailto Uri from AccountManager, so it is stored before the
            // start; the extras mark an app-to-app start with data type 3.
            Intent mailIntent = new Intent(context, MailDraftActivity.class);
            AccountManager.getInstance().setMailtoUri(uri);
            mailIntent.putExtra("is_start_type_app2app", true);
            mailIntent.putExtra("app2app_data_type", 3);
            context.startActivity(mailIntent);
            return true;
        } else if (url.startsWith("geo:") || url.startsWith("tel:") || url.startsWith("mailto:")) {
            // A missing handler is only printed and the URL is still reported as handled.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else {
            // The operation is built from the URL; its callback index ties the reply to the
            // JavaScript call that made it.
            final NativeOperation operation = new NativeOperation();
            operation.construct(url);
            return NativeOperationInvoker.getInstance().handleNativeInvoke((Activity) context, operation, new NativeOperationInvoker.NativeOperationInvokerListener() {

                @Override
                public void onNativeOperationInvoked() {

                }

                @Override
                public void onNativeViewPlugin(View view) {

                }

                @Override
                public void onNativeOperationCallBack(Object result) {
                    JSONObject jsonObject = null;
                    // A fastjson JSON value counts as success and is placed under data; a String
                    // becomes the error message. Example: result "denied" gives
                    // {"success":false,"errorMessage":"denied"}.
                    if (result instanceof JSON) {
                        jsonObject = generateCallBackResult(true, null);
                        jsonObject.put("data", result);
                    } else if (result instanceof String) {
                        jsonObject = generateCallBackResult(false, (String) result);
                    }
                    callBackJSBridge(webView, operation.getCallbackIndex(), jsonObject.toJSONString());
                }
            });
        }
    }


    /**
     * Only request codes 18881 and 18882 with non-null data are handled; other codes and null data
     * are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        if (data != null) {
            switch (requestCode) {
                // single choice of a person or department
                case 18881:
                    WBPersonPO personPO = (WBPersonPO) data.getSerializableExtra("singleChoicePersonResult");
                    ContactDepartment contactDepartment = (ContactDepartment) data.getSerializableExtra("singleChoiceDepartmentResult");
                    JSONObject jsonObject = new JSONObject();
                    JSONObject result = generateCallBackResult(true, null);
                    // A person wins when both extras are present; the person object carries no
                    // type field, while the department one is tagged department.
                    if (personPO != null) {
                        jsonObject.put("id", personPO.getId());
                        jsonObject.put("email", personPO.getEmail());
                        jsonObject.put("name", personPO.getName());
                        jsonObject.put("login_name", personPO.getLogin_name());
                        jsonObject.put("avatar_url", personPO.getAvatar_url());
                        jsonObject.put("dept_id", personPO.getDept_id());
                        jsonObject.put("dept_code", personPO.getDept_code());
                        jsonObject.put("dept_name", personPO.getDept_name());
                        result.put("data", jsonObject);
                        if (onUserSelectListener != null) {
                            onUserSelectListener.onSingleSelect(result.toJSONString());
                        }
                    } else if (contactDepartment != null) {
                        JSONObject departmentJson = new JSONObject();
                        departmentJson.put("id", contactDepartment.getId());
                        departmentJson.put("full_name", contactDepartment.getFull_name());
                        departmentJson.put("short_name", contactDepartment.getShort_name());
                        departmentJson.put("dept_id", contactDepartment.getDept_id());
                        departmentJson.put("dept_code", contactDepartment.getDept_code());
                        departmentJson.put("parent_dept_code", contactDepartment.getParent_dept_code());
                        departmentJson.put("parent_dept_id", contactDepartment.getParentDeptID());
                        departmentJson.put("type", "department");
                        result.put("data", departmentJson);
                        if (onUserSelectListener != null) {
                            onUserSelectListener.onSingleSelect(result.toJSONString());
                        }
                    }

                    break;
                // multiple choice of persons and departments
                case 18882:
                    // Persons are added first, then departments, into one array whose items are
                    // tagged user or department.
                    List<WBPersonPO> multipersonList = (List<WBPersonPO>) data.getSerializableExtra("multiChoicePersonResult");
                    List<ContactDepartment> multiDepList = (List<ContactDepartment>) data.getSerializableExtra("multiChoiceDepartmentResult");
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < multipersonList.size(); i++) {
                        WBPersonPO po = multipersonList.get(i);
                        JSONObject json = new JSONObject();
                        json.put("id", po.getId());
                        json.put("email", po.getEmail());
                        json.put("name", po.getName());
                        json.put("login_name", po.getLogin_name());
                        json.put("avatar_url", po.getAvatar_url());
                        json.put("dept_id", po.getDept_id());
                        json.put("dept_code", po.getDept_code());
                        json.put("dept_name", po.getDept_name());
                        json.put("type", "user");
                        jsonArray.add(json);
                    }
                    for (ContactDepartment po : multiDepList) {
                        JSONObject json = new JSONObject();
                        json.put("id", po.getId());
                        json.put("full_name", po.getFull_name());
                        json.put("short_name", po.getShort_name());
                        json.put("dept_id", po.getDept_id());
                        json.put("dept_code", po.getDept_code());
                        json.put("parent_dept_code", po.getParent_dept_code());
                        json.put("parent_dept_id", po.getParentDeptID());
                        json.put("type", "department");
                        jsonArray.add(json);
                    }

                    // Reuses the result variable declared in the single-choice case, since all
                    // case labels share one switch scope.
                    result = generateCallBackResult(true, null);
                    result.put("data", jsonArray);
                    if (onUserSelectListener != null) {
                        onUserSelectListener.onMutiSelect(result.toJSONString());
                    }
                    break;
            }
        }
    }


    public void setOnShareClickListener(
            OnShareClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }

    public void setOnWebViewUIChangeListener(
            OnWebViewUIChangeListener onWebViewUIChangeListener) {
        this.onWebViewUIChangeListener = onWebViewUIChangeListener;
    }

    public void setOnWebkitStateChangeListener(
            OnWebkitStateChangeListener onWebkitStateChangeListener) {
        this.onWebkitStateChangeListener = onWebkitStateChangeListener;
    }

    /**
     * Success carries only the flag; failure also carries errorMessage, whose value is the message
     * given.
     */
    private JSONObject generateCallBackResult(boolean isSuccess, String message) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("success", isSuccess);
        if (!isSuccess) {
            jsonObject.put("errorMessage", message);
        }
        return jsonObject;
    }

    /**
     * A null or empty index drops the reply. The index is JSON-encoded into a quoted literal and
     * data is inserted as a raw expression: index 3 and data {"success":true} give
     * javascript:window.MXBridge.callback("3",{"success":true}).
     */
    private void callBackJSBridge(WebView mWebView, String callIndex, String data) {
        if (null != callIndex && !"".equals(callIndex)) {
            mWebView.loadUrl("javascript:window.MXBridge.callback(" + JSON.toJSONString(callIndex) + "," + data + ")");
        }
    }
}
