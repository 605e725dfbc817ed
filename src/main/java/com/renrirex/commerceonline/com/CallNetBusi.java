/*
 * Prepares a request to the agent service on top of MyBaseBusi, much like the other agent request
 * builder. It also logs the post data, adds a datatype field of "json/xml", and takes the device
 * id from BaseTools. The three-argument constructor stores the post data and the application
 * context and sets the domain. prepare builds the form map with the app code, flags, OS details
 * and device id and passes it to setFormData. With the one-argument constructor, postData stays
 * null.
 */
package com.renrirex.commerceonline.com;

import android.content.Context;
import android.util.Log;

import com.renrirex.commerceonline.login.dataMgr.MyBaseBusi;
import com.renrirex.commerceonline.login.dataMgr.MyUiCallBack;
import com.renrirex.commerceonline.model.sysOsInfoModel;
import com.renrirex.commerceonline.utils.NoticeParse;

import java.util.HashMap;
import java.util.Map;

public class CallNetBusi extends MyBaseBusi {
    //postData是上传的数据
    private String tail = "iPlatMBS/AgentService";
    private String postData;
    /**
     * Static, so every instance shares the context set by the latest three-argument constructor.
     */
    private static Context context;

    public CallNetBusi(MyUiCallBack UiCallback) {
        super(UiCallback, NoticeParse.class);
    }

    public CallNetBusi(MyUiCallBack UiCallback, Context context, String postData) {
        super(UiCallback, NoticeParse.class);
        // Unlike the null-tolerant variant, this calls getApplicationContext directly, so a null
        // context throws here.
        this.context = context.getApplicationContext();
        this.postData = postData;
        domain = ConstantData.DOMAIN;//域名
    }

    @Override
    protected void prepare() {
        reqParam = tail;

        String temp = postData;
        Log.v("访问字符串", temp);
        Map<String, String> mapEma = new HashMap<String, String>();

        // 获取系统相关信息的入口实例
        SysOsInfo op = new SysOsInfo();
        // 获取系统相关信息实体bean
        sysOsInfoModel model = op.sysOsInfo();
        mapEma.put("appcode", "com.renrirex.commerceonline");
        mapEma.put("parameter_encryptdata", "false");

        mapEma.put("parameter_compressdata", "false");

        // This datatype field is the only form field this builder adds beyond the other agent
        // request builder.
        mapEma.put("datatype", "json/xml");

        mapEma.put("parameter_postdata", temp);

        // A fixed value, not the actual connection type.
        mapEma.put("network", "WiFi");
        mapEma.put("os", model.getOs());
        mapEma.put("osVersion", model.getOsVersion());
        mapEma.put("resolution1", model.getResolution1());
        mapEma.put("resolution2", model.getResolution2());
        // The device id comes from BaseTools using the shared static context.
        String id = BaseTools.getDeviceId(context);
        mapEma.put("deviceid", id);
        String accesstoken = mapEma.get("parameter_postdata");
        setFormData(mapEma);

    }

}
