/*
 * Holds one Apache HttpClient aimed at a tunnel gateway and builds GET, form, multipart and
 * raw-byte POST requests on it. open closes any old client, saves the target and options, builds a
 * new client and, when verification is on, posts credentials to /TunnelGateway/auth, keeping the
 * client only if a non-empty verify_string header comes back. Each request method first reopens
 * through reconnect when no client is held. It then adds the caller's headers followed by the
 * session and verification headers, and rethrows IOException unchecked through sneakyThrow.
 */
package com.seldarex.sdk;

import android.util.Log;

import com.seldarex.common.thirdpart.ApplicationUtils;
import com.seldarex.crypto.CryptUtils;

import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

final class TunnelConnection {
	/**
	 * These three are filled only by a verifying open; otherwise they stay null but are still sent
	 * as headers.
	 */
	private String verifyDevId; // uidmobiledevid
	private String verifyUser; // strusername
	private String verifyAppId; // appid
    /**
     * Package-visible so HttpRequestUtil can read it; set from the auth response and cleared by
     * close.
     */
    String verifyString = null;
    /**
     * When true, targets are used as complete URLs; open overwrites it.
     */
    private boolean fullUrl = true;
    private boolean verifyConn = false;
    private int timeout;
    /**
     * Set by open only when fullUrl is off, so in full-URL mode it keeps its earlier value.
     */
    private String proxyUrl = "";
    /**
     * Null means no usable client; request methods then call reconnect.
     */
    private HttpClient httpClient = null;

    private String host;	//目标域名
    private int port;	//目标端口
    /**
     * host, port, appId, timeout and the two flags are saved by open so reconnect can repeat it
     * with the same arguments.
     */
    private String appId;

    private String buildUrl(String target) {
        if (fullUrl) {
        	Log.i("http", "request url is : " + target);
            return target;
        }
        String url = proxyUrl + target;
        Log.i("http", "request url is : " + url);
        return url;
    }

    static String buildPath(String host, int port, String target) {
    	return "/h" + host.replaceAll("\\.", "_") + "_" + port + target;
    }
    
    /**
     * Given null it creates a map; otherwise it writes into and returns the caller's map,
     * overwriting any existing nachost or nacport entries.
     */
    static Map addNacParams(String host, int port, Map headers) {
		if (headers == null) {
			headers = new HashMap();
		}
		headers.put("nachost", host);
		headers.put("nacport", String.valueOf(port));
		return headers;
    }
    
    private static HttpClient createHttpClient(int timeout)
    {
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

            HttpParams params = new BasicHttpParams();
            // timeout is in seconds: 30 gives 30000 ms for both connect and read timeouts, while 0
            // or a negative value gives 60000 ms.
            HttpConnectionParams.setConnectionTimeout(params, timeout > 0 ? timeout * 1000 : 60000);
            HttpConnectionParams.setSoTimeout(params, timeout > 0 ? timeout * 1000 : 60000);

            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            // https uses the library's default SSL socket factory, not TrustAllSocketFactory.
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(
                    params, registry);

            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
        	// Any setup failure is logged and yields null, which open treats as a failed open.
        	Log.e("init", "create https connection error.", e);
            return null;
        }
    }
    
    private void addHeaders(HttpRequestBase request, Map headers) {
        // Caller header keys and values must be Strings, or the casts below throw
        // ClassCastException.
        if (headers != null && headers.size() > 0) {
            for (Iterator i = headers.entrySet().iterator(); i.hasNext();) {
                Entry entry = (Entry)i.next();
                request.addHeader((String)entry.getKey(),(String)entry.getValue());
            }
        }
		String emm_token = ApplicationUtils.getSessionID();
		Log.d("http", "get emm token, present=" + (emm_token != null));
		// addHeader appends, so these five go after the caller's headers, and a caller header with
		// the same name is sent alongside them rather than replaced.
		request.addHeader("emm_token", emm_token);
        request.addHeader("verify_string", verifyString);
        request.addHeader("verify_devid", verifyDevId);
        request.addHeader("verify_user", verifyUser);
        request.addHeader("verify_appid", verifyAppId);
    }

    /**
     * If this open fails, httpClient stays null and the execute call that follows throws
     * NullPointerException, which HttpRequestUtil turns into a null result.
     */
    private void reconnect() {
        open(host, port, timeout, appId, fullUrl, verifyConn);
    }
    
    final HttpResponse get(String target, Map headers) {
        try {
            if (httpClient == null) {
                reconnect();
            }
            HttpGet get = new HttpGet(buildUrl(target));
            addHeaders(get, headers);
            return httpClient.execute(get);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    final HttpResponse upload(String target, Map headers, String xmas_json, String[] upFile, String randSmsFlag) {
        try {
            if (httpClient == null) {
                reconnect();
            }
            HttpPost post = new HttpPost(buildUrl(target));
            addHeaders(post, headers);
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            // The xmas-json part is added only for a non-empty string.
            if (xmas_json != null&&!xmas_json.equals("")) {
            	builder.addPart("xmas-json", new StringBody(String.valueOf(xmas_json), ContentType.TEXT_PLAIN));
            }
            
            if(upFile!=null&&upFile.length>0)
            {
            	for(String filePath:upFile)
            	{
            		File file = null;
            		if(randSmsFlag != null && !randSmsFlag.equals(""))
            		{
            			// Here filePath is treated as a directory and randSmsFlag as the file name
            			// inside it.
            			file = new File(filePath,randSmsFlag);
            		}
            		else
            		{
            			file = new File(filePath);
            		}
            		// Missing, unreadable or non-regular files are logged and skipped; the request
            		// is still sent with the remaining parts.
            		if(file.exists() && file.canRead() && file.isFile())
            		{
            			builder.addPart("upFile",new FileBody(file));
            		}
            		else
            		{
            			Log.e("upload", "File not exists or can't read.");
            		}
            	}
            }
            post.setEntity(builder.build());
            return httpClient.execute(post);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    final HttpResponse post(String target, Map headers, Map parameters) {
        try {
            if (httpClient == null) {
                reconnect();
            }
            HttpPost post = new HttpPost(buildUrl(target));
            addHeaders(post, headers);
            // Without parameters the POST carries no entity at all.
            if (parameters != null && !parameters.isEmpty()) {
                List nvps = new ArrayList();
                for (Iterator itr = parameters.entrySet().iterator(); itr.hasNext();) {
                    Entry entry = (Entry)itr.next();
                    Object value = entry.getValue();
                    if (value != null) {
                    	// Array values expand into repeated pairs: {id: [1, 2]} becomes id=1&id=2;
                    	// null values are dropped.
                    	if (value instanceof Object[]) {
                    		Object[] values = (Object[])value;
                            for (Object obj : values) {
                                nvps.add(new BasicNameValuePair((String)entry.getKey(),
                                    String.valueOf(obj)));
                            }
                    	} else {
                            nvps.add(new BasicNameValuePair((String)entry.getKey(),
                                String.valueOf(value)));
                    	}
                    }
                }
                post.setEntity(new UrlEncodedFormEntity(nvps,"UTF-8"));
            }
            return httpClient.execute(post);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }
    
    final HttpResponse postWithFiles(String target, Map headers, Map parameters, Map files) {
    	// Null files means a URL-encoded form post; an empty map still gives a multipart body
    	// holding only the parameters.
    	if (files == null) {
    		return post(target, headers, parameters);
    	}
    	
        try {
            if (httpClient == null) {
                reconnect();
            }
            HttpPost post = new HttpPost(buildUrl(target));
            addHeaders(post, headers);
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            if (parameters != null && !parameters.isEmpty()) {
                for (Iterator itr = parameters.entrySet().iterator(); itr.hasNext();) {
                    Entry entry = (Entry)itr.next();
                    Object value = entry.getValue();
                    if (value != null) {
                    	if (value instanceof Object[]) {
                    		Object[] values = (Object[])value;
                            for (Object obj : values) {
                                // Parameters become text/plain parts, with arrays expanded into
                                // one part per element, as in post.
                                builder.addPart((String)entry.getKey(),
                                    new StringBody(String.valueOf(obj), ContentType.TEXT_PLAIN));
                            }
                    	} else {
                    		builder.addPart((String)entry.getKey(),
                                new StringBody(String.valueOf(value), ContentType.TEXT_PLAIN));
                    	}
                    }
                }
            }
            if (files != null && !files.isEmpty()) {
                for (Iterator itr = files.entrySet().iterator(); itr.hasNext();) {
                    Entry file_entry = (Entry)itr.next();
                    // Each value must be a File; an unusable file is skipped without logging.
                    File file = (File)file_entry.getValue();
            		if(file.exists() && file.canRead() && file.isFile())
            		{
                        builder.addPart((String)file_entry.getKey(), new FileBody(file));
            		}
                }
            }
            post.setEntity(builder.build());
            return httpClient.execute(post);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }
    
    final HttpResponse postBytes(String target, Map headers, byte[] content) {
        try {
            if (httpClient == null) {
                reconnect();
            }
            HttpPost post = new HttpPost(buildUrl(target));
            addHeaders(post, headers);
            post.setEntity(new ByteArrayEntity(content, ContentType.TEXT_PLAIN));
            return httpClient.execute(post);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    final boolean close() {
    	// Clearing verifyString first means a later HttpRequestUtil.verify_string returns null.
    	// The method always returns true.
    	verifyString = null;
    	if (httpClient != null) {
        	try {
        	httpClient.getConnectionManager().shutdown();
        	} catch (Exception e) {
        		//NOOP
        	}
        	httpClient = null;
    	}
        return true;
    }
    
    final boolean open(String host, int port, int timeout, String verifyAppId, boolean fullUrl, boolean verifyConn) {
    	// Closing first makes httpClient null, so the final check reports only this attempt's
    	// outcome.
    	close();
    	
        this.host = host;
        this.port = port;
        this.appId = verifyAppId;
        this.verifyConn = verifyConn;
        this.fullUrl = fullUrl;
        this.timeout = timeout;
        if (!fullUrl) {
            proxyUrl = "https://" + host + ":" + String.valueOf(port);
        }
    	Log.i("http", "url_prx:" + proxyUrl );
    	Log.i("http", "url full ? :" + fullUrl );
        
        HttpClient client = null;
		try {
			client = createHttpClient(timeout);
			// Credentials and device identity come from CryptUtils; the user, device and app ids
			// are kept for later request headers.
			if (verifyConn) {
				Map<?, ?> certMsg = CryptUtils.queryCertMsg();
				String ca = (String)certMsg.get("stridentity");
				String strusername = (String)certMsg.get("strusername");
				String uidmobiledevid = (String)certMsg.get("uidmobiledevid");
				String strpassword = (String)certMsg.get("strpassword");
				Log.d("init", "CryptUtils.queryCertMsg.stridentity="+ca);
				Log.d("init", "CryptUtils.queryCertMsg.strusername="+strusername);
				Log.d("init", "CryptUtils.queryCertMsg.uidmobiledevid="+uidmobiledevid);
				List nvps = new ArrayList();
				nvps.add(new BasicNameValuePair("uname", strusername));
				nvps.add(new BasicNameValuePair("ca", ca));
				nvps.add(new BasicNameValuePair("appid", verifyAppId));
				nvps.add(new BasicNameValuePair("devid", uidmobiledevid));
				nvps.add(new BasicNameValuePair("pwd", strpassword));
				
				this.verifyDevId = uidmobiledevid;
				this.verifyUser = strusername;
				this.verifyAppId = verifyAppId;
				
				HttpPost post = new HttpPost(fullUrl ? "https://" + host + ":" + String.valueOf(port) + "/TunnelGateway/auth" : buildUrl("/TunnelGateway/auth"));
				post.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
				HttpResponse response = client.execute(post);
				int sc = response.getStatusLine().getStatusCode();
				Log.d("init", "init return sc=" + sc);
				if(sc==200){
				    Header[] hs = response.getHeaders("tunnel-status");
				    if (hs != null) {
				    	for (Header h : hs) {
				    		// A disable header throws TunnelDisableException, but the catch below
				    		// logs it, so open just returns false.
				    		if ("disable".equals(h.getValue())) {
				    			throw new TunnelDisableException();
				    		}
				    	}
				    }
				    hs = response.getHeaders("verify_string");
				    // A verify_string header is taken only when it appears exactly once.
				    if (hs != null && hs.length == 1) {
				    	verifyString = hs[0].getValue();
				    }
					Log.d("init", "init verify_string present=" + (verifyString != null));
					
	                // A status other than 200, or a missing or empty verify_string, leaves
	                // httpClient null and the open fails.
	                if(verifyString!=null && !"".equals(verifyString))
					{
		                this.httpClient = client;
	                }
				}

			} else {
                this.httpClient = client;
			}
		}  catch (Exception e) {
        	Log.e("init", "init ssl connection error ", e);
        }
        
        // A client built but not kept has its connection manager shut down so its resources are
        // released.
        if (httpClient == null && client != null) {
            try {
            	client.getConnectionManager().shutdown();
            } catch (Exception e) {
            	//NOOP
            }
        }
        
        return httpClient != null;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked at runtime, so the original exception propagates
        // unchanged; returning RuntimeException lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
