/*
 * Static front end over one shared TunnelConnection: init or init_mail replaces that connection,
 * and the get, post, upload and post_mail overloads forward to it. A process-wide disabled flag,
 * set by disable and cleared by enable, is checked before connecting and before each request, so
 * those calls throw TunnelDisableException while it is set. The host and port overloads route a
 * request through the gateway by rewriting the target with buildPath and adding nachost and
 * nacport headers. A NullPointerException during a request, as when no init has run, is turned
 * into a null result.
 */
package com.seldarex.sdk;

import java.util.Map;

import org.apache.http.HttpResponse;

public final class HttpRequestUtil {
	/**
	 * Once set, every later connect and request throws until enable is called.
	 */
	private static boolean disabled = false;
    /**
     * Null until the first init or init_mail; each later init closes the old connection and
     * replaces it.
     */
    private static TunnelConnection connection;

	private static void checkNotDisabled() {
		if (disabled) {
			throw new TunnelDisableException();
		}
	}

    public static void disable() {
    	disabled = true;
    }
    
    public static void enable() {
    	disabled = false;
    }
    
    private static boolean connect(String host, int port, int timeout, String verifyAppId, boolean fullUrl, boolean verifyConn) {
    	checkNotDisabled();
        if (connection != null) {
        	connection.close();
        }
        connection = new TunnelConnection();
        return connection.open(host, port, timeout, verifyAppId, false, verifyConn);
    }
    
    /**
     * Authenticates against the gateway, so this returns true only when the gateway answers 200
     * with a non-empty verify_string.
     */
    public static boolean init(String host, int port, int timeout, String verifyAppId) {
		return connect(host, port, timeout, verifyAppId, false, true);
    }
    
    /**
     * Skips gateway authentication; the client is kept as soon as it is built.
     */
    public static boolean init_mail(String host, int port, int timeout, String verifyAppId) {
		return connect(host, port, timeout, verifyAppId, false, false);
    }
    
	/**
	 * Only drops the client and verify string; the connection object stays, so a later request
	 * reopens it through reconnect with the saved arguments.
	 */
	public static boolean destroy() {
        return connection.close();
    }
    
    /**
     * Sends a POST with no body and only the fixed verification headers.
     */
    public static HttpResponse post(String target) {
		checkNotDisabled();
        try {
            return connection.post(target, null, null);
        } catch (NullPointerException e) {
            return null;
        }
    }
    
    /**
     * The headers map gets nachost and nacport written into it in place, and the target is
     * rewritten into the gateway path form.
     */
    public static HttpResponse post(String host, int port, String target, Map headers, Map parameters, Map files) {
		checkNotDisabled();
    	Map headers_ex = TunnelConnection.addNacParams(host, port, headers);
        try {
            return connection.postWithFiles(TunnelConnection.buildPath(host, port, target), headers_ex, parameters, files);
        } catch (NullPointerException e) {
            return null;
        }
    }
    
    public static HttpResponse post(String target, Map headers) {
		checkNotDisabled();
        try {
            return connection.post(target, headers, null);
        } catch (NullPointerException e) {
            return null;
        }
    }
    
    /**
     * Passing null files makes postWithFiles fall back to a URL-encoded form post.
     */
    public static HttpResponse post(String target, Map headers, Map parameters) {
		checkNotDisabled();
        try {
            return connection.postWithFiles(target, headers, parameters, null);
        } catch (NullPointerException e) {
            return null;
        }
    }
    
    public static HttpResponse post(String target, Map headers, Map parameters, Map files) {
		checkNotDisabled();
        try {
            return connection.postWithFiles(target, headers, parameters, files);
        } catch (NullPointerException e) {
            return null;
        }
    }
    
    public static HttpResponse get(String target) {
		checkNotDisabled();
        try {
            return connection.get(target, null);
        } catch (NullPointerException e) {
            return null;
        }
    }
    
    public static HttpResponse get(String target, Map headers) {
		checkNotDisabled();
        try {
            return connection.get(target, headers);
        } catch (NullPointerException e) {
            return null;
        }
    }
    
    public static HttpResponse get(String host, int port, String target, Map headers) {
		checkNotDisabled();
    	Map headers_ex = TunnelConnection.addNacParams(host, port, headers);
        try {
            return connection.get(TunnelConnection.buildPath(host, port, target), headers_ex);
        } catch (NullPointerException e) {
            return null;
        }
    }
    
    /**
     * A non-empty randImsFlag is taken as a child name inside each upFile path.
     */
    public static HttpResponse upload(String target, String xmas_json, String[] upFile, String randImsFlag) {
		checkNotDisabled();
        try {
            return connection.upload(target,null,xmas_json,upFile, randImsFlag);
        } catch (NullPointerException e) {
            return null;
        }
    }
    
    public static HttpResponse upload(String host, int port, String target, String xmas_json, String[] upFile, String randImsFlag) {
		checkNotDisabled();
    	// Starts from a fresh map, so only nachost and nacport join the fixed verification
    	// headers.
    	Map headers = TunnelConnection.addNacParams(host, port, null);
        try {
            return connection.upload(TunnelConnection.buildPath(host, port, target), headers, xmas_json,upFile, randImsFlag);
        } catch (NullPointerException e) {
            return null;
        }
    }
    
    /**
     * Sends the bytes as the raw body, marked text/plain.
     */
    public static HttpResponse post_mail(String target, Map headers, byte[] content) {
		checkNotDisabled();
        try {
            return connection.postBytes(target, headers, content);
        } catch (NullPointerException e) {
            return null;
        }
    }
    
    public static String verify_string() {
    	// Null before a successful authenticated open and again after destroy, since close clears
    	// it.
    	return connection.verifyString;
    }
}
