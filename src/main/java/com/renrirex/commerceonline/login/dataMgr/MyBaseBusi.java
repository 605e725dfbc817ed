/*
 * Runs one HTTP request as an AsyncTask. iExecute lets the subclass's prepare fill in reqParam and
 * the request data, then executes against domain + reqParam. doInBackground sends buffer through a
 * MyIHttpConnect set up with form fields, files, timeouts and headers, and parses the reply with
 * the BaseParse built from the constructor's class. Any exception is kept in error. The task
 * returns itself, and onPostExecute passes it to the MyUiCallBack on the UI thread.
 */
package com.renrirex.commerceonline.login.dataMgr;

import android.os.AsyncTask;
import android.util.Log;

import com.fendaria.common.KeyValue;
import com.fendaria.config.FrameworkConfig;
import com.fendaria.network.UploadFileVO;
import com.fendaria.parse.BaseParse;

import java.util.ArrayList;
import java.util.Map;

public abstract class MyBaseBusi extends AsyncTask<String, String, MyBaseBusi>{

	protected BaseParse  baseParse;
	protected MyUiCallBack  bcb;
	protected String reqParam= "";

	private int connectTimeout=30000;
	private int readTimeout=30000;
	public String domain;
	private Map<String,UploadFileVO> map_file;
	private Map<String,String> map_normal;
	public byte[] buffer;
	public Exception error;
	private MyIHttpConnect iCon;
	private ArrayList<KeyValue> reqHeadPropertys = new ArrayList<KeyValue>();

	/**
	 * The given class must have an accessible no-argument constructor and extend BaseParse.
	 * Otherwise baseParse stays null, and the reply is fetched but never parsed.
	 */
	public MyBaseBusi(MyUiCallBack bcb, Class<?> newInstance) {
		domain = FrameworkConfig.getInst().getDomain();
		this.bcb = bcb;
		if (newInstance == null) { 
			Log.e("BaseBusi", "Class<?> is null");
		} else {
			try {
				Object object = newInstance.newInstance();
				if (object instanceof BaseParse) {
					this.baseParse = (BaseParse) object;
				} else {
					Log.e("BaseBusi", "newInstance not extends BaseParse ");
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public void setFormData(Map<String,String> formData) {
		this.map_normal = formData;
	}

	public void setUploadFileData(Map<String,UploadFileVO> fileVOs){
		this.map_file =fileVOs;
	}
	/**
	 * A null or empty list keeps the current headers. A non-empty list replaces them, and later
	 * pushHeadPropertys calls add to that list.
	 */
	public void setHeadPropertys(ArrayList<KeyValue> list){
		if(list != null && list.size() >0)
			this.reqHeadPropertys = list;
	}
	public void pushHeadPropertys(KeyValue kv) {
		// Headers with a null or empty key or value are dropped.
		if(kv.getKey() != null && !kv.getKey().equals("") && kv.getValue() != null && !kv.getValue().equals(""))
			this.reqHeadPropertys.add(kv);
	}
	protected abstract void prepare();

	public BaseParse getBaseStruct() {
		return this.baseParse;
	}

	@Override
	protected void onPreExecute() {
		 
	}

	public void iCancle() {
		// After cancel, AsyncTask calls onCancelled instead of onPostExecute, so bcb is not
		// called. disConnect also aborts a connection already in progress.
		cancel(true);
		if (iCon != null) {
			iCon.disConnect();  
		}
	}

	public void iExecute() {
		prepare();
		// An AsyncTask can be executed only once, so each request needs a new instance.
		execute(domain + reqParam);
	} 

	@Override
	protected MyBaseBusi doInBackground(String... params) {

		try {
			String url = params[0];
			Log.i("busi Req url=", url);
			iCon = new MyIHttpConnect();
			iCon.setFormData(map_normal);
			iCon.setUploadFileData(map_file);
			iCon.setConnectTimeout(connectTimeout);
			iCon.setReadTimeout(readTimeout);
			if(reqHeadPropertys.size() >= 0){
				for(int i = 0; i < reqHeadPropertys.size(); i++){
					iCon.pushHeadPropertys(reqHeadPropertys.get(i));
				}
			}

			// The reply is read and parsed only when sendData reports success. Otherwise the task
			// returns with nothing parsed and error still null unless an exception was thrown.
			if(iCon.sendData(buffer,url))
			{
				byte[] response_data = iCon.receiveData();
				if (baseParse != null) {
					try {
						baseParse.parse(response_data); 
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						return this;
					} 
					baseParse.httpResponseCode = iCon.httpResponseCode();
				}
			}

		} catch (Exception e) {
			// Any exception from connecting, sending or parsing is kept here, so callbacks must
			// check error themselves.
			error = e;
			Log.e("BaseBusi", "request failed", e);
		}

		return this;
	}
	
	@Override
	protected void onCancelled() { 
		super.onCancelled();
		Log.i("onCancelled>", "");
	}

	@Override
	protected void onProgressUpdate(String... values) { 
	}

	@Override
	protected void onPostExecute(MyBaseBusi result) {
		// Runs on the UI thread with this task, for failures as well as successes.
		this.bcb.uiCallBack(result);
	}

}
