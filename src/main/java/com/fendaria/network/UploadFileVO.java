package com.fendaria.network;

import java.io.InputStream;

/**
 * One file part of a multipart upload: the file name and content type sent in the part headers,
 * and the stream its bytes are read from (the stream is closed after it is sent).
 */
public class UploadFileVO {

	private String fileName;
	private String contentType;
	private InputStream inputStream;

	public UploadFileVO(String fileName, String contentType, InputStream inputStream) {
		this.fileName = fileName;
		this.contentType = contentType;
		this.inputStream = inputStream;
	}

	public String getFileName() {
		return fileName;
	}

	public String getContentType() {
		return contentType;
	}

	public InputStream getInputStream() {
		return inputStream;
	}
}
