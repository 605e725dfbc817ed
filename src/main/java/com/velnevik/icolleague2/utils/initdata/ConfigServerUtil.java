/*
 * Reads a server configuration XML stream and copies the text of known tags into the shared
 * ServerConfig instance, after clearing lists in InitConfig. One instance is kept in a static
 * field: the first getInst call creates it and parses only if given a stream. Later calls return
 * that instance and ignore any stream passed. buildConfig can also be called directly to parse
 * again, and it closes the stream it is given.
 */
package com.velnevik.icolleague2.utils.initdata;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 该类是用于解析服务器的配置文件
 */
public class ConfigServerUtil {

	/**
	 * Shared instance, created lazily by the first call to either getInst overload.
	 */
	private static ConfigServerUtil configServerUtil;

	/**
	 * Parsing happens right away in the constructor, unless no stream is given. Building directly
	 * this way skips the shared instance.
	 */
	public ConfigServerUtil(InputStream ins) {
		if (ins != null) {
			buildConfig(ins);
		}
	}

	/**
	 * 单例
	 * 
	 * @return
	 */
	public static ConfigServerUtil getInst(InputStream ins) {
		// A stream passed once the instance exists is neither read nor closed here.
		if (configServerUtil == null) {
			configServerUtil = new ConfigServerUtil(ins);
		}
		return configServerUtil;
	}

	public static ConfigServerUtil getInst() {
		if (configServerUtil == null) {
			// Creates the instance without parsing, and a later getInst(ins) will then not parse
			// either, since the instance already exists.
			configServerUtil = new ConfigServerUtil(null);
		}
		return configServerUtil;
	}

	/**
	 * decode the configuration file xml
	 * 
	 * @param ins
	 */
	public void buildConfig(InputStream ins) {
		// 容错处理
		InitConfig.getInstance().clear();

		// xml文件解析
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		try {

			parser.setInput(ins, "UTF-8"); // 设置输入流 并指明编码方式

			int eventType = parser.getEventType();

			// Walks every parse event to the end of the document; only start tags do anything,
			// each checked against all the known names.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					Log.i("buildConfig", parser.getName());
					// Names are lowercased before matching, so "HTTP-PORT" and "http-port" fill
					// the same field; if a tag appears twice, the later text wins.
					if (parser.getName().toLowerCase().equals("net-type")) {
						// nextText reads the element's text and leaves the parser on its end tag,
						// so the next() below moves past the element; an element with child tags
						// makes it throw, which ends the parse in the catch below.
						ServerConfig.getInstance().netType = parser.nextText();
					}
					if (parser.getName().toLowerCase().equals("http-port")) {
						ServerConfig.getInstance().httpPort = parser.nextText();
					}
					if (parser.getName().toLowerCase().equals("im-server")) {
						ServerConfig.getInstance().imServer = parser.nextText();
					}
					if (parser.getName().toLowerCase().equals("im-port")) {
						ServerConfig.getInstance().imPort = parser.nextText();
					}
					if (parser.getName().toLowerCase().equals("emm-serverhost")) {
						ServerConfig.getInstance().emmServer = parser.nextText();
					}
					if (parser.getName().toLowerCase().equals("emm-apiport")) {
						ServerConfig.getInstance().emmApiPort = parser.nextText();
					}
					if (parser.getName().toLowerCase().equals("emm-mdmservice-port")) {
						ServerConfig.getInstance().emmMDMPort = parser.nextText();
					}
					if (parser.getName().toLowerCase().equals("emm-gateway-http-port")) {
						ServerConfig.getInstance().emmGatewayPort = parser.nextText();
					}
					if (parser.getName().toLowerCase().equals("emm-gateway-socket-port")) {
						ServerConfig.getInstance().emmPorxySocketPort = parser.nextText();
					}
					if (parser.getName().toLowerCase().equals("emm-tunnel-host")) {
						ServerConfig.getInstance().emmTunnelHost = parser.nextText();
					}
					if (parser.getName().toLowerCase().equals("emm-tunnel-port")) {
						ServerConfig.getInstance().emmTunnelPort = parser.nextText();
					}
					if (parser.getName().toLowerCase().equals("cloud-disk-net-type")) {
						ServerConfig.getInstance().cloudDiskNetType = parser.nextText();
					}
					if (parser.getName().toLowerCase().equals("cloud-disk-host")) {
						ServerConfig.getInstance().cloudDiskHost = parser.nextText();
					}
					if (parser.getName().toLowerCase().equals("cloud-disk-port")) {
						ServerConfig.getInstance().cloudDiskPort = parser.nextText();
					}
					if (parser.getName().toLowerCase().equals("xiaoyu-net-type")) {
						ServerConfig.getInstance().xiaoyuNetType = parser.nextText();
					}
					if (parser.getName().toLowerCase().equals("xiaoyu-host")) {
						ServerConfig.getInstance().xiaoyuHost = parser.nextText();
					}
					if (parser.getName().toLowerCase().equals("xiaoyu-port")) {
						ServerConfig.getInstance().xiaoyuPort = parser.nextText();
					}
					if (parser.getName().toLowerCase().equals("xmas-net-type")) {
						ServerConfig.getInstance().xmasNetType = parser.nextText();
					}
					if (parser.getName().toLowerCase().equals("xmas-host")) {
						ServerConfig.getInstance().xmasHost = parser.nextText();
					}
					if (parser.getName().toLowerCase().equals("xmas-port")) {
						ServerConfig.getInstance().xmasPort = parser.nextText();
					}
					if (parser.getName().toLowerCase().equals("xmas-encryptdata")) {
						ServerConfig.getInstance().encryptdata = parser.nextText();
					}
					if (parser.getName().toLowerCase().equals("xmas-keycode")) {
						ServerConfig.getInstance().xmasKey = parser.nextText();
					}
					if (parser.getName().toLowerCase().equals("https-ssl")) {
						ServerConfig.getInstance().httpsSSLName = parser.nextText();
					}
					if (parser.getName().toLowerCase().equals("logininmethod")) {
						ServerConfig.getInstance().loginMethod = parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:

					break;

				}
				eventType = parser.next();
			}

		} catch (XmlPullParserException e) {

			// Parse and read errors are only logged: fields assigned before the error keep their
			// new values, and nothing reaches the caller.
			Log.e(this.toString(), e.getDetail() + "");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e(this.toString(), e.getMessage() + "");
			e.printStackTrace();
		} finally {
			try {
				// The stream is closed whether parsing finished or not.
				ins.close();
			} catch (IOException e) {
				Log.e(this.toString(), e.getMessage() + "");
				e.printStackTrace();
			}
		}
	}

}
