/*
 * Exposes a gateway's mail endpoints over HTTP through HttpRequestUtil. init configures that
 * helper with host, port, timeout and token. getMailServer parses the server list into simple
 * maps. connect opens a connection and returns the response body as a string. send posts raw
 * command bytes tagged with a session id and command type, and returns the response body as a
 * stream.
 */
package com.seldarex.sdk.mail;

import android.util.Log;

import com.seldarex.sdk.HttpRequestUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class HttpMail {

	/**
	 * Codes passed by send as the cmdtype form field.
	 */
	public interface CmdTypes {
		int CMD_POP3_SINGLE = 1;
		int CMD_POP3_MULITLINE = 2;
		int CMD_SMTP_NO_RESPONSE = 3;
		int CMD_SMTP_HAS_RESPONSE = 4;
	}

	public static boolean init(String host, int port, int timeout, String token) {
		return HttpRequestUtil.init_mail(host, port, timeout, token);
	}

	public static List<Map<String, String>> getMailServer() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		JSONArray jsonArray = null;
		try {
			HttpResponse response = HttpRequestUtil.get("/TunnelGateway/mail/slist");
			StatusLine sl = response.getStatusLine();
			// A missing or non-200 status returns an empty list rather than throwing.
			if (sl == null || sl.getStatusCode() != 200) {
				Log.e("mail", "server return error:" + (sl == null ? null : sl.getStatusCode()));
				return list;
			}
			HttpEntity entity = response.getEntity();
			String result = EntityUtils.toString(entity, "UTF8");
			Log.d("mail", "query mail server return:" + result);
			jsonArray = new JSONArray(result);
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject jo = (JSONObject) jsonArray.get(i);
				String id = (String) jo.get("id");
				String name = (String) jo.get("name");
				String rec_protocol = (String) jo.get("rec_protocol");
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", id);
				map.put("name", name);
				// Any value other than exactly "imap", including a null value, becomes "pop3".
				rec_protocol = "imap".equals(rec_protocol) ? "imap" : "pop3";
				map.put("rec_protocol", rec_protocol);
				list.add(map);
			}
		} catch (Exception e) {
			// A failure partway through the list, such as a missing key or a non-object element,
			// is logged and the entries parsed so far are returned.
			Log.e("mail", "query mail server error.", e);
		}
		return list;
	}

	public static String connect(String uuid, String protocol) throws MailConnectionException {
		Map<String, String> props = new HashMap<String, String>();
		props.put("uuid", uuid);
		props.put("protocol", protocol);
		// Stays -1 if the request throws before a status is read, so the thrown exception then
		// carries -1.
		int code = -1;
		try {
			HttpResponse response = HttpRequestUtil.post("/TunnelGateway/mail/conn", props, null);
			if ((code = response.getStatusLine().getStatusCode()) == 200) {
				return EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			Log.e("mail", "create mail connection error.", e);
		}
		// Reached on any non-200 status or caught exception.
		throw new MailConnectionException(code);
	}

	/**
	 * The status is not checked, so an error body is returned like any other. The caller must
	 * close the stream.
	 */
	public static InputStream send(String seesionid, int cmd_type, byte[] data) throws IOException {
		Map<String, String> props = new HashMap<String, String>();
		props.put("sessionid", seesionid);
		props.put("cmdtype", String.valueOf(cmd_type));
		HttpResponse response = HttpRequestUtil.post_mail("/TunnelGateway/mail/receive", props, data);
		return response.getEntity().getContent();
	}

	public static InputStream send(String seesionid, int cmd_type, String data)
			throws IllegalStateException, IOException {
		// getBytes uses the platform default charset.
		return send(seesionid, cmd_type, data.getBytes());
	}
}
