/*
 * Sends a SOAP 1.1 request with ksoap2, adding one property for each name/value pair, posts it to
 * url and returns the response as a string. IO and XML parse errors are logged and give an empty
 * string.
 */
package com.renrirex.commerceonline.com;

import com.velnevik.icolleague2.utils.log.LogUtil;

import java.io.IOException;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WebServiceRequest {

	@SuppressWarnings("rawtypes")
	public static Object CallWebService(String methodName, String namespace, List<String[]> param, String url){
		Object result = null;
		// A plain concatenation with no separator added between namespace and method name.
		String soapAction=namespace+methodName;

		SoapObject rpc = new SoapObject(namespace, methodName);
	    SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    env.setAddAdornments(false);
        env.bodyOut = rpc;//只能传递一个 SoapObject
        env.dotNet = true;//非常关键
        env.setAddAdornments(false);
	    if(param!=null)
	    {
		    for(int i=0;i<param.size();i++)
		    {
		    	// Each entry needs at least two elements, the name at index 0 and the value at
		    	// index 1; any further elements are ignored.
		    	String[] s=param.get(i);
	              String pname=s[0];
	              //获取指定名称上传参数值
	              String pValue=s[1];

	              rpc.addProperty(pname, pValue);
	        }
	    }

	    LogUtil.showLargeLog("web请求地址=" + url);
	    LogUtil.showLargeLog("请求参数=" + rpc);
	    LogUtil.showLargeLog("请求XML=" + soapAction);

	    HttpTransportSE httpTransport = new HttpTransportSE(url);
	    // With debug on, the transport keeps the request and response dumps.
	    httpTransport.debug = true;

	    // Starts as an empty string, so a caught exception returns "".
	    String resultStr = "";
		try {
			httpTransport.call(soapAction, env);
			resultStr = env.getResponse().toString();
			// Only responses shorter than 3000 characters are logged.
			if(resultStr.length()<3000){
				LogUtil.showLargeLog("返回结果= "+" NetConnection--->result: "+resultStr);
			}
		} catch (IOException e) {
			LogUtil.showLargeLog("NetConnection---> " + e.getMessage());
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			LogUtil.showLargeLog("NetConnection--->XmlPullParserException: " + e.getMessage());
			e.printStackTrace();
		}
		if(resultStr!=null){
			result = resultStr;
		}else{
			result = "";
			LogUtil.showLargeLog("NetConnection--->返回结果为null");
		}
		
		return result;
	}
}
