/*
 * Volley string request that sends form parameters and an access-token header, and unpacks
 * gzip-encoded response bodies itself before delivering the text to the listener. The token comes
 * from CacheUtil's singleton, read when headers are built and, for one constructor, when the
 * request is created.
 */
package com.velnevik.icolleague2.utils;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class ICRequest extends StringRequest{
	private Map<String, String> mapParams;
	private Map<String, String> mapHeader;

	
	/**
	 * Keeps the caller's parameter map as is, with no deviceToken added; a null map leaves the
	 * field null so getParams falls back to the superclass.
	 */
	public ICRequest(int method, String url, Map<String, String> mapParams, Response.Listener<String> listener, Response.ErrorListener errorlistener) {
		super(method, url, listener, errorlistener);
		if(mapParams != null){
			this.mapParams = mapParams;
		}
	}
	
	/**
	 * Writes deviceToken into the caller's own map object, so the caller sees that entry too; the
	 * error listener is null here.
	 */
	public ICRequest(int method, String url, Map<String, String> mapParams, Response.Listener<String> listener) {
        super(method, url, listener, null);
        if(mapParams != null){
            this.mapParams = mapParams;
            this.mapParams.put("deviceToken", CacheUtil.getInstance().getToken());
        }
    }
	
	
    @Override
    protected Map<String, String> getParams() throws AuthFailureError
    {
    	if(mapParams != null){
    		return mapParams;
    	}
        return super.getParams();
    }
    
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
    	// A new map is built on every call, so the token sent is whatever the cache holds when
    	// Volley asks for headers.
    	mapHeader =new HashMap<String, String>();
    	mapHeader.put("access_token", CacheUtil.getInstance().getToken());
    	mapHeader.put("Charset", "UTF-8");
    	mapHeader.put("Accept-Encoding", "gzip,deflate");
    	return mapHeader;
    }
    
    
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response)
    {
    	String encodeing = response.headers.get("Content-Encoding");
    	if(!TextUtils.isEmpty(encodeing)){
    		// A substring test, so a value such as "x-gzip" or "gzip, br" also takes the manual
    		// decoding path.
    		if((encodeing).contains("gzip")){
    				try {
    				    GZIPInputStream  gzin = new GZIPInputStream (new ByteArrayInputStream(response.data));
    				    InputStreamReader isr = new InputStreamReader (gzin);
    				    BufferedReader bufferedReader = new BufferedReader(isr);
    				    String str = "";
    				    String tmpStr = "";
    	                 // The text is read in chunks so line terminators are kept, and it is decoded
    	                 // with the platform default charset rather than the response's charset.
    	                 char[] buf = new char[4096];
    	                 int n;
    	                 while((n = bufferedReader.read(buf)) != -1){  
    	                     tmpStr = new String(buf, 0, n);
    	                     str += tmpStr;
    	                 }  
    				    isr.close();
    				    bufferedReader.close();
    					gzin.close();
    					// Cache metadata still comes from the original response headers, not from
    					// the decompressed body.
    					return Response.success(str, HttpHeaderParser.parseCacheHeaders(response));
    				} catch (IOException e) {
    					// A body that is not valid gzip, or is truncated, ends here and reaches
    					// the error listener as a ParseError.
    					return Response.error(new ParseError(e));
    				}   				
    		}
    		else {
    			return super.parseNetworkResponse(response);
    		}	
    	}
    	else{
    		return super.parseNetworkResponse(response);
    	}

            
    }

	public Map<String, String> getMapParams() {
		return mapParams;
	}
	/**
	 * Setting null makes getParams fall back to the superclass again.
	 */
	public void setMapParams(Map<String, String> mapParams) {
		this.mapParams = mapParams;
	}
}
