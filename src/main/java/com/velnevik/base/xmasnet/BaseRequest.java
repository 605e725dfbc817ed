/*
 * Concrete JSON request whose key code and business-encryption switch come from the shared
 * ServerConfig, plus an optional title and an untyped web callback holder.
 */
package com.velnevik.base.xmasnet;

import com.velnevik.icolleague2.utils.initdata.ServerConfig;

public class BaseRequest extends JqXmasJsonRequest {



   public BaseRequest(String requestUrl,String method) {
        super(requestUrl,method);
    }

    public BaseRequest(String requestUrl) {
        super(requestUrl, null);
    }
    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }
	@Override
	protected String getKeyCode() {
		return ServerConfig.getInstance().xmasKey;
	}

	@Override
	protected boolean isBizEncrypted() {
		// Read from config on each call; null means encrypt, otherwise only "true" in any letter
		// case turns it on.
		String encrypt=ServerConfig.getInstance().encryptdata;
		if(encrypt!=null){
			return Boolean.valueOf(encrypt);
		}
		return true;
	}
	
	private Object webCallBack;

	public void setWebCallBack(Object webCallBack) {
		this.webCallBack = webCallBack;
	}

	public Object getWebCallBack() {
		return webCallBack;
	}
}
