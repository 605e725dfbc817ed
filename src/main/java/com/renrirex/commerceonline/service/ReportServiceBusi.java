/*
 * Builds and sends a report request that posts a payload to the AgentService path on the report
 * domain, and passes the result to an optional listener. A constructor stores the payload and the
 * context. prepare sets the request path and fills the form fields: fixed app and format flags,
 * the payload, OS name and version, screen resolutions and the device id. It then hands them to
 * setFormData. uiCallBack relays the finished request to the listener, if one is set.
 */
package com.renrirex.commerceonline.service;

import android.content.Context;

import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.SysOsInfo;
import com.renrirex.commerceonline.model.sysOsInfoModel;
import com.renrirex.commerceonline.utils.NoticeParse;
import com.renrirex.commerceonline.com.TeleUtils;
import com.renrirex.commerceonline.login.dataMgr.MyBaseBusi;
import com.renrirex.commerceonline.login.dataMgr.MyUiCallBack;

import java.util.HashMap;
import java.util.Map;

public class ReportServiceBusi extends MyBaseBusi implements MyUiCallBack{

    
    public static ReportServiceBusi self;
    private static Context context;
    private String tail = "iPlatMBS/AgentService";
    
    private String postData ;
    
   

    public ReportServiceBusi(Context context, String postData){
        super(ReportServiceBusi.self,NoticeParse.class);
        this.domain=ConstantData.REPORT_DOMAIN;
        this.postData = postData;
        // context is static, so all instances share whichever context was set last by a
        // constructor or setContext; prepare reads it for the device id.
        ReportServiceBusi.context = context;
    }
    /**
     * Sets neither domain nor postData, so postData stays null and infoData returns null.
     */
    public ReportServiceBusi(MyUiCallBack bCallBack) {
        super(bCallBack, NoticeParse.class);
    }

    public ReportServiceBusi(MyUiCallBack bCallBack , Context context,String postData) {
        super(bCallBack, NoticeParse.class);
        this.domain=ConstantData.REPORT_DOMAIN;
        this.postData = postData;
        ReportServiceBusi.context = context;
    }

    public void setOnReportServiceBusiCallBackListener(OnReportServiceBusiCallBackListener listener){
        // A null argument is ignored and any earlier listener is kept.
        if(listener != null){
            this.listener = listener ;
        }
    }
    
    @Override
	protected void prepare() {
    	
    	reqParam = tail ;
    	
    	String parameter_postdata =  infoData();
    	
    	Map<String, String> mapnormal = new HashMap<String, String>();
    	
    	SysOsInfo sysOsInfos = new SysOsInfo();
        sysOsInfoModel soim = sysOsInfos.sysOsInfo();
    	
    	mapnormal.put("appcode", "com.baosteel.androidcommerceonline");
    	// Encryption and compression are both sent as the string "false", so the payload goes as
    	// plain text.
    	mapnormal.put("parameter_encryptdata", "false");
    	mapnormal.put("parameter_compressdata", "false");
    	mapnormal.put("datatype", "json/xml");
    	mapnormal.put("parameter_postdata", parameter_postdata);

    	// The network field is always the literal "WiFi", whatever connection the device is
    	// actually using.
    	mapnormal.put("network", "WiFi");
        mapnormal.put("os", soim.getOs());
        mapnormal.put("osVersion",soim.getOsVersion());
        mapnormal.put("resolution1", soim.getResolution1());
        mapnormal.put("resolution2", soim.getResolution2());
        mapnormal.put("deviceid", TeleUtils.getDeviceId(context));
        
        String s = mapnormal.get("parameter_postdata");
    	
        setFormData(mapnormal);
    }
    
    public void setContext(Context context){
        ReportServiceBusi.context = context;
    }
    
    private String infoData(){
    	return postData;
    }
    
    
    OnReportServiceBusiCallBackListener listener;
    
    public interface OnReportServiceBusiCallBackListener{
        
        void callBack(MyBaseBusi bus) ;
    }
    
    @Override
    public void uiCallBack (MyBaseBusi bus) {

      // With no listener set, the result is dropped.
      if (listener != null) {
          
          listener.callBack(bus) ;
          
      }
    }

}
