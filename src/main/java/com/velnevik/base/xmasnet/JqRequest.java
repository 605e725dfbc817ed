package com.velnevik.base.xmasnet;

import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class JqRequest {
	/**
	 * headers
	 */
	private final Map<String, String> mapHeaders = new HashMap<String, String>();
	/**
	 * entities
	 */
	private final Map<String, Object> mapEntities = new HashMap<String,Object>();
	
	private String requestUrl;
	private boolean isTryAgain;
	private int requestCode;
	
	
	public JqRequest(String requestUrl,String path){
		if(TextUtils.isEmpty(path)){
			this.requestUrl=requestUrl;
		}else if(requestUrl.endsWith(File.separator)){
			this.requestUrl=requestUrl+path;
		}else{
			this.requestUrl=requestUrl+File.separator+path;
		}
	}
	
	public void setTryAgain(boolean isTryAgain) {
		this.isTryAgain = isTryAgain;
	}
	
	public boolean isTryAgain() {
		return isTryAgain;
	}
	
	public int getRequestCode() {
		return requestCode;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public  String getRequestUrl(){
		return this.requestUrl;
	}
	
	/**
	 * add header
	 * @param key
	 * @param value
	 * @return old value
	 */
	public String addCustomsHeader(String key,String value){
		return mapHeaders.put(key, value);
	}
	
	/**
	 * get headers
	 * @return a copy of the headers
	 */
	public Map<String, String> getCustomsHeaders(){
		final Map<String, String> map=new HashMap<String,String>();
		map.putAll(this.mapHeaders);
		return map;
	}
	
	/**
	 * add entity
	 * @param key
	 * @param object
	 * @return old entity
	 */
	public Object addCustomsEntity(String key,Object object){
		return mapEntities.put(key, object);
	}
	
	/**
	 * get entities
	 * @return a copy of the entities
	 */
	public Map<String,Object> getCustomsEntities(){
		final Map<String, Object> map=new HashMap<String,Object>();
		map.putAll(this.mapEntities);
		return map;
	}
}
