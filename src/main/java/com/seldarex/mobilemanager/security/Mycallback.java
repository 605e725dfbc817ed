/*
 * Receives messages pushed through SmartICE and logs each one as JSON. It lets
 * DeviceConfigService.innerConfig handle a message first. It forwards the message to the
 * IClientService only when that step reports that further handling is needed.
 */
package com.seldarex.mobilemanager.security;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.seldarex.common.log.LogUtils;
import com.seldarex.mobilemanager.secpolicy.DeviceConfigService;
import com.seldarex.smartice.IntegerHolder;
import com.seldarex.smartice.SIMsg1;
import com.seldarex.smartice.SITCCallback;

class Mycallback extends SITCCallback {
    private Context context;
    private IClientService service;
    public Mycallback(Context context, IClientService service) {
        super();
        this.context = context;
        this.service = service;
    }

    /**
     * 
     * @param msg
     * @param holder
     * @return
     * 当SmartICE各方收到信息时，回调函数
     */
    @Override
    public SIMsg1 call(SIMsg1 msg, IntegerHolder holder) {
    	Gson gson = new Gson();
        Log.i("Mycallback","接受到信息："+gson.toJson(msg));
        LogUtils.writeLogStr("Mycallback","接受到信息："+gson.toJson(msg));
        // Malformed messages are returned unchanged, without setting i5.
        if(msg==null || msg.m==null || msg.m.m1==null || msg.m.m1.str_name==null){
        	LogUtils.writeLogStr("MyCallBakc","recive error strType");
            return msg;
        }
        String strMsgType = msg.m.m1.str_name;
      LogUtils.writeLogStr("Mycallback","接受到信息类型："+strMsgType);
        boolean needrehand = DeviceConfigService.innerConfig(msg, context);
         
         LogUtils.writeLogStr("AccessControl","needrehand :"+needrehand);
         
       // Messages handled internally get i5 = 1 and are echoed back. Since null names were already
       // returned above, the name checks here only exclude an empty name.
       if (strMsgType != null && !"".equals(strMsgType) && needrehand) {           return service.receiveMsmInfo(msg, context);
       } else {
           msg.m.m1.i5 = 1;
           return msg;
       }
    }
}
