/*
 * Scans the webservice_config XML resource for an element named after the given class's simple
 * name, then turns that element's text into an instance through JsonParser. It returns the first
 * match that parses, or null when no tag matches or every matching JSON fails. The parser is
 * closed on every exit path.
 */
package com.renrirex.commerceonline.com;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.core.json.JsonParser;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * xml格式解析类
 *
 */
public class XMLParser{

	/*
	 * 参数说明：
	 * context 上下文
	 * clazz   类对象
	 * 在webservice_config中查找与类名同名的标签，将其内容按JSON解析为该类对象
	 */
	@SuppressWarnings("rawtypes")
	public static Object getWebServiceCallInfo(Context context,Class clazz) {
		@SuppressWarnings("deprecation")
		XmlResourceParser parser = context.getResources().getXml(R.xml.webservice_config);
		int eventType;
		String tag=null;
		String msg=null;
		boolean cdEnd = false;
		Object obj = null;
		try {
			// Steps past the document start before the event loop begins.
			parser.next();
			//获取当前事件
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				 switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG://遇到标签开始
					//将当前标签赋给tag 这里以调用的类名解析
					tag=parser.getName();
					// Marks that a start tag was just read, so only text that directly follows a
					// start tag is examined.
					cdEnd=true;
					break;
				case XmlPullParser.END_TAG://遇到标签结束
					break;
				case XmlPullParser.TEXT:
					//获取标签当前内容
					if (cdEnd) {
						msg=parser.getText();
						Log.i(tag, msg);
						String clsNm = clazz.getName();
						// Keeps the part after the last dot; for example "com.x.Foo" becomes
						// "Foo".
						clsNm = clsNm.substring(clsNm.lastIndexOf(".")+1);
						if(tag.equals(clsNm)){
							try {
								JSONObject jsObj = new JSONObject(msg);
								obj = JsonParser.parseJsonToObject(clazz, jsObj, "");
								// Returning from inside the try still runs the finally block that
								// closes the parser.
								return obj;
							} catch (JSONException e) {
								// Invalid JSON is printed and the scan goes on, so a later tag
								// with the same name can still match.
								e.printStackTrace();
							}
						}
					}
					cdEnd=false;
					break;
				}
				eventType = parser.next();//获取下一个事件
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			parser.close();
		}
		return null;
	}
}
