/*
 * Builds the form for a getCus call to service M1TE01 through the AgentService path. The request
 * body is JSON text with an attr block naming the method, service, project and operateNo, and one
 * data block holding the user name. Device, client and token fields come from public static fields
 * that callers set beforehand and that every instance shares. The user id and password are read
 * from ObjectStores.
 */
package com.renrirex.commerceonline.login.dataMgr;

import com.fendaria.business.BaseBusi;
import com.fendaria.common.ObjectStores;
import com.fendaria.myinterface.UiCallBack;
import com.renrirex.commerceonline.com.SysConfig;
import com.renrirex.commerceonline.model.sysConfigModel;
import com.renrirex.commerceonline.utils.NoticeParse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginBusi_getCus extends BaseBusi {
	
	private String tail = "iPlatMBS/AgentService";
	
	/**
	 * These static fields default to empty strings; whatever a caller last assigned applies to
	 * every later request from any instance.
	 */
	public static String appcode = "com.renrirex.ets";
	public static String parameter_deviceid = "";
	public static String parameter_clienttypeid = "";
	public static String parameter_clienidtversion = "";
	public static String network ="";
	public static String os = "";
	public static String osVersion="";
	public static String resolution1="";
	public static String resolution2="";
	public static String operateNo="";
	public static String parameter_usertokenid="";
	public static String username="";
	public String projectName ="";
	
    public LoginBusi_getCus(UiCallBack bCallBack) {
        super(bCallBack, NoticeParse.class);
    }

    @Override
    protected void prepare() {
        reqParam = tail;
        String parameter_postdata = infoData();

        String parameter_compressdata = "false";
        String parameter_encryptdata = "false";

        Map<String, String> mapnormal = new HashMap<String, String>();
        mapnormal.put("appcode", appcode);
        mapnormal.put("parameter_encryptdata", parameter_encryptdata);
        mapnormal.put("parameter_compressdata", parameter_compressdata);
        mapnormal.put("parameter_postdata", parameter_postdata);
        // The objects stored under "inputUserName" and "inputPassword" are cast to String, so a
        // value of another type throws ClassCastException here.
        mapnormal.put("parameter_userid", (String)ObjectStores.getInst().getObject("inputUserName"));
        mapnormal.put("parameter_password", (String)ObjectStores.getInst().getObject("inputPassword"));
        mapnormal.put("network", network);
        mapnormal.put("os", os);
        mapnormal.put("osVersion", osVersion);
        mapnormal.put("resolution1", resolution1);
        mapnormal.put("resolution2", resolution2);
        mapnormal.put("parameter_deviceid", parameter_deviceid);
        mapnormal.put("parameter_clienttypeid", parameter_clienttypeid);
        mapnormal.put("parameter_usertokenid", parameter_usertokenid);
        mapnormal.put("operateNo", operateNo);
        mapnormal.put("parameter_clienidtversion", parameter_clienidtversion);
      
        setFormData(mapnormal);

    }
    private String infoData(){
    	SysConfig sys=new SysConfig();
		sysConfigModel	syss=sys.setSysconfig();
		// Overwritten from SysConfig each time the body is built.
		projectName=syss.getProjectName();
	
		String methodName = "getCus";
		String serviceName = "M1TE01";
		// With username u1 the block reads 'rows':[["u1"]], one row whose single cell fills the
		// one column loginName at position 0. methodName and serviceName are inserted without
		// JSONObject.quote because they are fixed literals.
		return "{"
		+"'msgKey':'','attr':{'projectName':"+JSONObject.quote(projectName)+",'operateNo':"+JSONObject.quote(operateNo)+",'methodName':'"+methodName+"','serviceName':'"+serviceName+"'}"
			+",'blocks':{'i0':{'meta':{'columns':[{'descName':'','name':'loginName','pos':0}]},'rows':[["+JSONObject.quote(username)+"]]}}"
		+"}";
    	
    }

}
