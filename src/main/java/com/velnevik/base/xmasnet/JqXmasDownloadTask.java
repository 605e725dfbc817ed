/*
 * Prepares a download URL by percent-encoding its last path segment, with chainable setters for
 * the target directory and auto-open.
 */
package com.velnevik.base.xmasnet;

import android.content.Context;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class JqXmasDownloadTask {
	
	private Context context;
	private String url;
	private File descDir;
	private boolean open;
	private String filename;

	public JqXmasDownloadTask(Context context, String url) {
		super();
		this.context=context;
		this.url=url;
		int end=url.indexOf("?")==-1?url.length():url.indexOf("?");
		int start=url.lastIndexOf("/", end)+1;
		String tempName=url.substring(start, end);

		this.filename=tempName;
		try {
			this.url=url.replace(tempName,URLEncoder.encode(tempName, "utf-8"));
			filename=URLEncoder.encode(filename, "utf-8");
		} catch (UnsupportedEncodingException e) {
			
		}
	}
	
	
	public JqXmasDownloadTask setDescDir(String descDir){
		return setDescDir(new File(descDir));
	}
	
	public JqXmasDownloadTask setDescDir(File descDir){
		this.descDir=descDir;
		return this;
	}
	
	public JqXmasDownloadTask setIfOpen(boolean open){
		this.open=open;
		return this;
	}
	
	public void go(){
	}
}
