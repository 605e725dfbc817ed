/*
 * Builds a GET request for the menu-permission URL of one app code. The code comes either from a
 * JSON config or directly from the caller.
 */
package com.velnevik.icolleague2.cmp.appstore.service.request;

import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAppMenuRequest implements NetWorkRequest {

    private Object webCallBack;
    private Request.Builder rqtBuilder;


    /**
     * A null config, or one without appCode, leaves menuCode empty. A missing key throws
     * JSONException, which is printed, and the URL is still built with the empty code.
     */
    public GetAppMenuRequest(JSONObject config) {
        String menuCode = "";
        if (config != null) {
            try {
                menuCode = config.getString("appCode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        rqtBuilder = new Request.Builder()
                .url(ConfigUtil.getInst().getMenuPermissionUrl(menuCode));
    }

    /**
     * Uses the given code as it is, with no null check here.
     */
    public GetAppMenuRequest(String menuCode) {
        rqtBuilder = new Request.Builder()
                .url(ConfigUtil.getInst().getMenuPermissionUrl(menuCode));
    }

    @Override
    public Request getRequest() {
        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String key, String value) {
        rqtBuilder.addHeader(key, value);
    }

    public void setWebCallBack(Object webCallBack) {
        this.webCallBack = webCallBack;
    }

    public Object getWebCallBack() {
        return webCallBack;
    }
}
