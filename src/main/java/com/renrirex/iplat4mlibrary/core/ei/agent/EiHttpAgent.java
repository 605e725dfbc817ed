/*
 * Sends request objects as form-encoded POSTs over a shared OkHttp client and returns the raw
 * reply body bytes, or null on any failure. doPost looks up a per-class service agent in AgentMap
 * to serialize the object and to decide whether the payload is encrypted, gzip-compressed and
 * Base64-encoded. It reports those choices in the Encryption-Encoding and Accept-Encoding headers,
 * then undoes gzip and decryption on the reply according to the response headers. doLoginPost
 * takes a simpler path for EiInfo logins: optional gzip, Base64 every time, attr entries copied as
 * form fields, and no encryption. The static client is shared by every instance, and the endpoint,
 * user ID and token come from setters.
 */
package com.renrirex.iplat4mlibrary.core.ei.agent;

import android.text.TextUtils;
import android.util.Log;

import com.renrirex.iplat4mandroid.login.UserSession;
import com.renrirex.iplat4mlibrary.common.constant.Constants;
import com.renrirex.iplat4mlibrary.core.ei.eiinfo.EiInfo;
import com.renrirex.iplat4mlibrary.core.uitls.Base64;
import com.renrirex.iplat4mlibrary.core.uitls.CompressUtility;
import com.renrirex.iplat4mlibrary.core.uitls.EncryptUtility;
import com.renrirex.iplat4mlibrary.core.uitls.Iplat4mHelper;
import com.renrirex.iplat4mlibrary.core.uitls.json.EiInfo2Json;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * http请求代理
 */
public class EiHttpAgent {

	private static final String TAG = EiHttpAgent.class.getSimpleName();

	/**
	 * These header names are used twice: on the request to state how the payload was prepared, and
	 * on the response to detect how the reply must be unpacked.
	 */
	private static final String ACCEPT_ENCODING = "Accept-Encoding";
	private static final String ENCRYPTION_ENCODING = "Encryption-Encoding";

	/**
	 * Static, so one client and its connection pool serve every EiHttpAgent instance.
	 */
	private static OkHttpClient mOkHttpClient;

	private String loginService = "";// 登录地址
	private String agentService = "";// 服务代理地址
	private String userTokenID = "";
	private String userID = "";
	/**
	 * Default key and vector; doPost replaces both from UserSession whenever it encrypts, and the
	 * same pair is then reused to decrypt the reply.
	 */
	private String encryptKey = "0123456789abcdef";
	private String encryptVector = "0123456789abcdef";

	public void setLoginService(String loginService) {
		this.loginService = loginService;
	}

	public void setAgentService(String agentService) {
		this.agentService = agentService;
	}

	public String getUserTokenID() {
		return userTokenID;
	}

	public void setUsertokenid(String userTokenID) {
		this.userTokenID = userTokenID;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getEncryptKey() {
		return encryptKey;
	}

	public void setEncryptKey(String encryptKey) {
		this.encryptKey = encryptKey;
	}

	public String getEncryptVector() {
		return encryptVector;
	}

	public void setEncryptVector(String encryptVector) {
		this.encryptVector = encryptVector;
	}

	public static OkHttpClient getOkHttpClient() {
		return mOkHttpClient;
	}

	public static void setOkHttpClient(OkHttpClient mOkHttpClient) {
		EiHttpAgent.mOkHttpClient = mOkHttpClient;
	}

	public EiHttpAgent() {
		// 初始化okkhttp

		initOkHttp();
	}

	/**
	 * The client is only built when none exists, so a client installed through setOkHttpClient is
	 * kept, with its own timeouts.
	 */
	public void initOkHttp() {
		if (mOkHttpClient == null) {
			mOkHttpClient = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS)  
					.readTimeout(60, TimeUnit.SECONDS) 
					.build();
		}
	}

	/**
	 * Clears the client for all instances; the next request or constructor builds a fresh default
	 * one through initOkHttp.
	 */
	public void releaseOkHttp() {
		mOkHttpClient = null;
	}

	/**
	 * Post 请求
	 * 
	 * @param info
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public byte[] doPost(Object info) {
		Response response = null ;
		// The agent is chosen by the runtime class name of info; this lookup sits before the try
		// block, so an exception raised here reaches the caller instead of turning into a null
		// result.
		AbstractEiServiceAgent<Object> agent = (AbstractEiServiceAgent<Object>) AgentMap.getClazz().get(info.getClass().getName());
		try {

			String eiInfoStr = agent.info2String(info);
			Log.v(TAG, "服务调用日志::input /n" + eiInfoStr);
			Log.v(TAG, "服务调用日志:: " + agent.info2LogString(info));
			Log.v(TAG, "Agent 地址" + agentService);

			// UTF-8 bytes of the serialized text; every later transform works on this array.
			byte[] data = eiInfoStr.getBytes("utf-8");
			String encryptParameter = agent.isEncryptdata(info);
			String compressParameter = agent.isCompressdata(info);
			// When the agent returns null for both options, the whole block is skipped and the
			// plain serialized text is posted with both headers set to "false".
			if (encryptParameter != null || compressParameter != null) {
				// Only the literal "true" enables encryption, and only when the session has a
				// non-empty user token; without one the parameter becomes "false", so the header
				// tells the server the payload is plain.
				if(encryptParameter != null && "true".equals(encryptParameter)){
					String  usertokenId  = UserSession.getUserSession().getUserTokenId() ;
					if(usertokenId == null || usertokenId.isEmpty()){
						encryptParameter = "false";
					}else{
						// Storing the session pair in the fields means the reply decrypt later in
						// this method uses the same key and vector.
						this.encryptKey = UserSession.getUserSession().getEncryptKey();
						this.encryptVector = UserSession.getUserSession().getEncryptVector();
						data = EncryptUtility.encrypt(data, encryptKey, encryptVector);
						// An encryption failure aborts before any request is sent.
						if (data == null) {
							Log.e(getClass().getName(), "加密错误！");
							return null;
						}
					}

				}else if(encryptParameter != null){
					encryptParameter = "false";
				}
				// Compression runs after encryption, so a receiver has to gunzip first and decrypt
				// second.
				if (compressParameter != null && "true".equals(compressParameter)) {
					data = CompressUtility.deflateDataGZip(data);
					if (data == null) {
						Log.e(getClass().getName(), "压缩错误！");
						return null;
					}
				}else if(compressParameter != null){
					compressParameter = "false";
				}

				// Encrypted or compressed bytes are binary and are Base64-encoded for the form
				// field; otherwise eiInfoStr keeps the original serialized text.
				if(encryptParameter != null && "true".equals(encryptParameter)){
					eiInfoStr = new String(Base64.encode(data));
				}else if (data != null) {
					if("true".equals(compressParameter)){
						eiInfoStr = new String(Base64.encode(data));
					}
				}
			}

			FormBody.Builder  builder = new FormBody.Builder();

			// Null IDs are left out of the form, but the empty-string defaults are still sent.
			if(userTokenID !=null){
				builder.add("parameter_usertokenid",userTokenID);
			}
			builder.add("parameter_postdata",eiInfoStr );
			builder.add("parameter_deviceid",Constants.DEVICE_ID);
			if(userID !=null){
				builder.add("parameter_userid",userID);
			}
			builder.add("appcode",Constants.AGENT_APP_CODE);
			// The datatype field is only added when the agent supplies one.
			String datatype = agent.isSetDataType(info);
			if(datatype != null){
				builder.add("datatype",datatype);
			}


			Log.i(TAG, "doPost connection timeout setting: " + 60);
			final FormBody build = builder.build();

			Request.Builder headerBuilder = new Request.Builder()
					.url(agentService)
					.post(build);
			// The encryption header is always present, falling back to "false".
			if(encryptParameter != null){
				headerBuilder.addHeader(ENCRYPTION_ENCODING,encryptParameter) ;
			}else{
				headerBuilder.addHeader(ENCRYPTION_ENCODING,"false");
			}

			if(compressParameter != null){
				headerBuilder.addHeader(ACCEPT_ENCODING,compressParameter);
			}else{
				headerBuilder.addHeader(ACCEPT_ENCODING,"false");
			}
			Request request = headerBuilder.build();
			// Called again here so the request still works after releaseOkHttp cleared the shared
			// client.
			initOkHttp();
			// Synchronous call: it blocks the calling thread until the reply arrives or the
			// 60-second timeouts set in initOkHttp expire.
			response = mOkHttpClient.newCall(request).execute();
			if (response.isSuccessful()) {
				byte[] entityData = response.body().bytes();
				Log.v(TAG, "返回数据的长度："+entityData.length);
				// The reply is unpacked in the reverse order of request packing: gunzip when
				// Accept-Encoding is "gzip", then decrypt when Encryption-Encoding is
				// "encryption".
				String acceptEncodeing = response.header(ACCEPT_ENCODING);
				if(!TextUtils.isEmpty(acceptEncodeing) && acceptEncodeing.equalsIgnoreCase("gzip")){
					entityData =	CompressUtility.inflateDataGZip(entityData);
				}
				String encryptionEncoding = response.header(ENCRYPTION_ENCODING);
				if(!TextUtils.isEmpty(encryptionEncoding) && encryptionEncoding.equalsIgnoreCase("encryption")){
					entityData = EncryptUtility.decrypt(entityData, encryptKey, encryptVector);
				}
				Log.d(TAG, Thread.currentThread().getName() + ":doPost success!");
				Log.i(TAG, new String(entityData, "utf-8"));
				return entityData;
			}else {
				Log.d(TAG, Thread.currentThread().getName() + ":doPost error! "+ "ErrorCode = "
						+ String.valueOf(response.code()));
				return null;
			}
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// The response is closed here on every path, including the early returns, to release
			// the connection.
			if (response != null) {
				response.close();
				response = null;
			}
		}
		return null;
	}

	/**
	 * 登录 Post 请求
	 * 
	 * @param info
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public byte[] doLoginPost(final EiInfo info) {
		Response response = null;
		try {
			// Unlike doPost, a failed lookup here falls into the catch blocks and yields null.
			AbstractEiServiceAgent<EiInfo> agent = (AbstractEiServiceAgent<EiInfo>) AgentMap
					.getClazz().get(info.getClass().getName());
			// 获取基础信息
			String compressParameter = agent.isCompressdata(info);
			String eiInfoStr = EiInfo2Json.toJsonString(info);
			byte[] data = eiInfoStr.getBytes("utf-8");
			// Compression is enabled by an exact, case-sensitive "gzip" value, not by "true" as in
			// doPost.
			if (compressParameter != null && compressParameter.equals("gzip")) {
				data = CompressUtility.deflateDataGZip(data);
				if (data == null) {
					Log.e(TAG, "压缩错误！");
					return null;
				}
			} else {
				data = eiInfoStr.getBytes("utf-8");
			}
			// The login payload is always Base64-encoded, compressed or not, and is never
			// encrypted.
			eiInfoStr = new String(Base64.encode(data));
			final Map<String, Object> attr = info.getAttr();
			String key = null;
			FormBody.Builder  builder = new FormBody.Builder();
			// Each attr entry becomes its own form field through toString; a null value throws,
			// which the catch blocks turn into a null result.
			Iterator<String> itr = attr.keySet().iterator();
			while (itr.hasNext()) {
				key = itr.next().toString();
				builder.add(key,attr.get(key).toString());

			}
			builder.add("parameter_postdata", eiInfoStr);

			final FormBody build = builder.build();

          // When no login address was set, the default from Iplat4mHelper is taken and kept in the
          // field, so later logins reuse it.
          if(loginService == null || TextUtils.isEmpty(loginService)){
			  if(Iplat4mHelper.getLoginServiceDef() != null && !TextUtils.isEmpty(Iplat4mHelper.getLoginServiceDef())) {
				  loginService = Iplat4mHelper.getLoginServiceDef();
			  }
		  }
			Request.Builder headerBuilder = new Request.Builder()
					.url(loginService)
					.post(build);
			// Only Accept-Encoding is sent here, and the reply is never decrypted.
			if(compressParameter != null){
				headerBuilder.addHeader(ACCEPT_ENCODING,compressParameter);
			}

			Request request = headerBuilder.build();
			initOkHttp();
			response = mOkHttpClient.newCall(request).execute();
			// A non-success status falls through to the final return null.
			if (response.isSuccessful()) {
				byte[] entityData = response.body().bytes();
				String acceptEncodeing = response.header(ACCEPT_ENCODING);
				if(!TextUtils.isEmpty(acceptEncodeing) && acceptEncodeing.equalsIgnoreCase("gzip")){
					entityData =	CompressUtility.inflateDataGZip(entityData);
				}
				Log.d(TAG, Thread.currentThread().getName() + "doLoginPost success!");
				Log.i(TAG, new String(entityData, "utf-8"));
				return entityData;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(response != null){
				response.close();
				response = null;
			}
		}
		return null;
	}

}
