/*
 * Base for requests to the xmas service. The method name is appended to the URL as a path and also
 * sent as a system parameter, together with app code, device type and flags set up during
 * construction. The JSON body becomes an entity on the first request for entities.
 */
package com.velnevik.base.xmasnet;

import com.velnevik.icolleague2.utils.initdata.ServerConfig;

import java.io.File;
import java.util.Map;

public abstract class JqXmasRequest extends JqRequest {

	
	public final static String ENTITY_NAME_XMAS_JSON="xmas-json";
	public final static String ENTITY_NAME_UP_FILE="upFile";
	String method;
	public JqXmasRequest(String requestUrl,String method) {
		super(requestUrl,method);
		this.method=method;
		// Runs from the constructor, so any subclass overrides it calls run before subclass fields
		// are initialized and must not rely on them.
		initSysParams();
	}
	
	/** 
	 * 初始化系统参数
	 */
	protected void initSysParams() {
		addSysParam("method", this.method);
		addSysParam("appcode", getAppCode());
		addSysParam("devicetype", getDeviceType());
		addSysParam("compressdata", isCompressData());
		addSysParam("encryptdata", String.valueOf(isBizEncrypted()));
		if(getKeyCode()!=null){
			addSysParam(KEYCODE, getKeyCode());
		}
	}
	/**
	 * 是否加密业务参数
	 */
	protected boolean isBizEncrypted() {
		String encrypt=ServerConfig.getInstance().encryptdata;
		if(encrypt!=null){
			return Boolean.valueOf(encrypt);
		}
		return true;
	}
	/**
	 * 是否压缩业务参数
	 */
	protected boolean isCompressData(){
		return false;
	}
	protected String getAppCode() {
		return "moa";
	}
	protected String getDeviceType() {
		return "android";
	}
	
	private static final String KEYCODE="keycode";
	protected abstract String getKeyCode();
	
	public abstract void addBizParam(String key, Object value);
	public abstract Object getBizParam(String key);
	public abstract void addSysParam(String key, Object value);

	public abstract String getRequestParams();

	@Override
	public Map<String, Object> getCustomsEntities() {
		if(!super.getCustomsEntities().containsKey(ENTITY_NAME_XMAS_JSON)){
			// The serialized body is stored only once under xmas-json; business parameters added
			// after the first call do not reach it.
			addCustomsEntity(ENTITY_NAME_XMAS_JSON, getRequestParams());
		}
		return super.getCustomsEntities();
	}
	
	public void addUpLoad(File upLoadFile){
		addCustomsEntity(ENTITY_NAME_UP_FILE, upLoadFile);
	}
}
