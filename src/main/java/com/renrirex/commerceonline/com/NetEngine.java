/*
 * Runs network requests on a shared pool of five threads and hands the result to a callback on the
 * main thread. Each of the four request methods first stores its callback in listener and checks
 * connectivity. With no network it calls onFail at once on the calling thread. Otherwise a worker
 * thread writes the response text into resultString and posts message 0 (failure) or 1 (data) to
 * handler. handler parses resultString as a JSONObject, then a JSONArray, then passes the raw
 * string. Because listener and resultString are instance fields read later on the main thread, one
 * instance serves one request at a time.
 */
package com.renrirex.commerceonline.com;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.core.entity.BaseWebserviceCallInfo;
import com.renrirex.commerceonline.utils.L;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetEngine {
	public static NetEngine self;
	/**
	 * The pool is static, so every NetEngine instance shares these five threads: up to five
	 * requests run at once and the rest wait in the queue.
	 */
	public static ExecutorService executorService = Executors
			.newFixedThreadPool(5);
	/**
	 * Written by a worker thread and read by handler on the main thread after a message is posted.
	 */
	public String resultString;

	NetCallBack listener;

	/**
	 * Builds a new engine on every call and keeps it in self, so each caller gets its own listener
	 * and resultString.
	 */
	public static NetEngine getInstance() {
		self = new NetEngine();
		return self;
	}

	/**
	 * Bound to the main looper, so callbacks run on the UI thread whichever worker posted the
	 * message.
	 */
	public Handler handler = new Handler(android.os.Looper.getMainLooper()) {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 0:
				listener.onFail(AppErr.getInstance().setErrMsg("获取数据异常，请稍后再试"));
				return;
			case 1:
				// The SOAP send paths post message 1 even when CallWebService returns null,
				// because "".equals(null) is false; this check turns that case into a failure.
				if (resultString == null) {
					listener.onFail(AppErr.getInstance().setErrMsg(
							"数据获取异常,请稍后再试"));
					return;
				}
				JSONObject jo = null;
				// Fallback order is object, then array, then plain string. For example, "[1,2]"
				// fails as an object and succeeds as a JSONArray, while "ok" reaches onSucess as a
				// String.
				try {
					jo = new JSONObject(resultString);
				} catch (JSONException e) {
					e.printStackTrace();
					JSONArray ja;
					try {
						ja = new JSONArray(resultString);
						listener.onSucess(ja);
					} catch (JSONException e1) {
						if (resultString != null) {
							listener.onSucess(resultString);
						} else {
							listener.onFail(AppErr.getInstance().setErrMsg(
									"数据获取异常,请稍后再试"));
						}
					}
					return;
				}

				listener.onSucess(jo);
				return;
			default:
				return;
			}
		}
	};

	/**
	 * SOAP-style call: sends queryString as the single parameter named data to methodName in
	 * nameSpace at url, through WebServiceRequest.
	 */
	public void send(final String nameSpace, final String methodName,
			final String url, final String queryString, NetCallBack callBack) {
		listener = callBack;

		if (!BaseTools.checkNetWork(ExitApplication.context)) {
			callBack.onFail(new AppErr().setErrMsg("网络无法连接，请检查您的网络设置"));
			return;
		}

		L.d(url + " --------- ");

		executorService.submit(new Runnable() {

			@Override
			public void run() {
				WebServiceRequest webServiceRequest = new WebServiceRequest();
				String[] carrayNames = { "data", queryString };
				List<String[]> nameStringList = new ArrayList<String[]>();
				nameStringList.add(carrayNames);
				Log.i("访问url", url);
				Log.i("访问namespace", nameSpace);
				Log.i("访问method", methodName);
				resultString = (String) webServiceRequest.CallWebService(
						methodName, nameSpace, nameStringList, url);	
				if (resultString != null) {
					Log.i("result", resultString);
				}
				// Only exactly empty text counts as a failure here. A null result goes on as
				// message 1, and handler reports it as a failure there.
				if ("".equals(resultString)) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	/**
	 * Works like the string-based send, but takes the URL and namespace from callInfo.
	 */
	public void send(final BaseWebserviceCallInfo callInfo,
			final String methodName, final String queryString,
			NetCallBack callBack) {
		listener = callBack;

		if (!BaseTools.checkNetWork(ExitApplication.context)) {
			callBack.onFail(new AppErr().setErrMsg("网络无法连接，请检查您的网络设置"));
			return;
		}
		executorService.submit(new Runnable() {

			@Override
			public void run() {
				WebServiceRequest webServiceRequest = new WebServiceRequest();
				String[] carrayNames = { "data", queryString };
				List<String[]> nameStringList = new ArrayList<String[]>();
				nameStringList.add(carrayNames);

				Log.i("访问url", callInfo.getUrl());
				Log.i("访问namespace", callInfo.getNamespace());
				Log.i("访问method", methodName);
				
				resultString = (String) webServiceRequest.CallWebService(
						methodName, callInfo.getNamespace(), nameStringList, callInfo
						.getUrl());
				
				if (resultString != null) {
					Log.i("result", resultString);
				}
				if ("".equals(resultString)) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}

			}
		});
	}

	/**
	 * Plain GET. The body is read as UTF-8 lines and joined without line breaks, so "a\nb" becomes
	 * "ab".
	 */
	public void doGetRequest(final String urlStr, NetCallBack callBack) {
		listener = callBack;
		if (urlStr != null) {
			// Masks the token value in the log: "?token=abc&x=1" is logged as "?token=***&x=1".
			Log.v("doGetRequet地址", urlStr.replaceAll("token=[^&]*", "token=***"));
		}
		if (!BaseTools.checkNetWork(ExitApplication.context)) {
			callBack.onFail(new AppErr().setErrMsg("网络无法连接，请检查您的网络设置"));
			return;
		}

		executorService.submit(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				BufferedReader bis = null;
				try {
					URL url = new URL(urlStr);
					// 将URL转为HttpURLConnection
					connection = (HttpURLConnection) url
							.openConnection();
					// 设置请求方式和连接网络的超时时间
					connection.setRequestMethod("GET");
					connection.setConnectTimeout(10000);
					connection.setRequestProperty("User-Agent", "Android");
					connection.connect();

					InputStream inputStream = connection.getInputStream();

					bis = new BufferedReader(
							new InputStreamReader(inputStream, "UTF8"));
					String line = "";
					// Reset to empty before appending, so text from an earlier request on this
					// instance is not carried over.
					resultString = "";
					while ((line = bis.readLine()) != null) {
						Log.v("dp2", "行=" + line);
						resultString += line;
					}
					bis.close();
					inputStream.close();
					if ("".equals(resultString)) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				} finally {
					// The reader is closed again here because an exception may have skipped the
					// close inside the try block.
					if (bis != null) {
						try {
							bis.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (connection != null) {
						connection.disconnect();
					}
				}

			}
		});
	}

	/**
	 * Sends paramsList as a form-encoded POST in UTF-8 using Apache HttpClient, with a 10-second
	 * connect timeout and a 120-second socket read timeout.
	 */
	public void doPostRequest(final String urlStr,
			final List<BasicNameValuePair> paramsList, NetCallBack callBack) {
		listener = callBack;

		if (urlStr != null) {
			Log.i("doPostRequest地址", urlStr);
		}

		if (paramsList != null) {
			String log = "";
			for (BasicNameValuePair pair : paramsList) {
				// Builds a log line of name=value pairs, each followed by "&", with the token
				// value masked, e.g. "a=1&token=***&".
				log = log + pair.getName() + "=" + ("token".equals(pair.getName()) ? "***" : pair.getValue()) + "&";
			}
			Log.i("doPostRequest参数", log);
		}

		if (!BaseTools.checkNetWork(ExitApplication.context)) {
			callBack.onFail(new AppErr().setErrMsg("当前网络不可用,请稍后再试"));
			return;
		}
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				HttpClient httpClient = null;
				try {
					httpClient = new DefaultHttpClient();
					httpClient.getParams().setParameter(
							CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
					httpClient.getParams().setParameter(
							CoreConnectionPNames.SO_TIMEOUT, 120000);
					httpClient.getParams().setParameter(
							"content_type",
							"text/json; charset=UTF-8");
					HttpPost httpPost = new HttpPost(urlStr);
					HttpEntity entity = new UrlEncodedFormEntity(paramsList,
							HTTP.UTF_8);
					httpPost.setEntity(entity);
					Log.i("Encoding", entity.getContentEncoding() + "");
					HttpResponse httpResponse = httpClient.execute(httpPost);
					// Only status 200 counts as success. Any other code, including other 2xx
					// codes, reports failure without reading the body.
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						// 从响应对象当中取出数据
						HttpEntity result = httpResponse.getEntity();
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						result.writeTo(baos);
						byte[] b = baos.toByteArray();
						// The body bytes are decoded as UTF-8 whatever charset the response
						// declares.
						resultString = new String(b, "UTF-8");
						if ("".equals(resultString)) {
							handler.sendEmptyMessage(0);
						} else {
							handler.sendEmptyMessage(1);
						}
					} else {
						handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				} finally {
					if (httpClient != null) {
						// Each request builds its own client, so shutting down its connection
						// manager releases that request's connections.
						httpClient.getConnectionManager().shutdown();
					}
				}
			}
		});
	}
}
