package com.fendaria.config;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The framework settings, read from an XML resource (the app passes R.xml.config1). Each leaf tag's
 * text is one setting, named by the tag, e.g.
 * <pre>
 * &lt;config&gt;
 *     &lt;domain&gt;http://127.0.0.1:8080/&lt;/domain&gt;
 * &lt;/config&gt;
 * </pre>
 * domain is the URL prefix that each Busi puts before its request path.
 */
public class FrameworkConfig {

	private static FrameworkConfig inst;

	private final Map<String, String> values = new HashMap<String, String>();

	private FrameworkConfig() {
	}

	/**
	 * Reads the settings from the XML resource xmlResId and keeps them as the current ones.
	 */
	public static synchronized FrameworkConfig getInst(Context context, int xmlResId) {
		FrameworkConfig config = new FrameworkConfig();
		config.load(context, xmlResId);
		inst = config;
		return inst;
	}

	/**
	 * The settings last read; before any were read, an empty set (every setting null).
	 */
	public static synchronized FrameworkConfig getInst() {
		if (inst == null) {
			inst = new FrameworkConfig();
		}
		return inst;
	}

	public String getDomain() {
		return values.get("domain");
	}

	private void load(Context context, int xmlResId) {
		XmlResourceParser parser = context.getResources().getXml(xmlResId);
		try {
			String name = null;
			StringBuilder text = new StringBuilder();
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					name = parser.getName();
					text.setLength(0);
				} else if (event == XmlPullParser.TEXT && name != null) {
					text.append(parser.getText());
				} else if (event == XmlPullParser.END_TAG) {
					// only a leaf tag (no child opened since its start) gives a value
					if (parser.getName().equals(name)) {
						values.put(name, text.toString().trim());
						Log.i("FrameworkConfig", name + "=" + values.get(name));
					}
					name = null;
				}
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			parser.close();
		}
	}
}
