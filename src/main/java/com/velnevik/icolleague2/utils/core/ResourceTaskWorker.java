/*
 * Carries out one file transfer over HTTP. run builds an HttpURLConnection from the task's URL and
 * method. It then either streams the server response into a local file or sends a local file out
 * as a multipart request. Progress goes back through the client's notifyProgress in steps of two
 * percent or more, and the outcome is written into the task's ResourceTaskResult. setResourceTask
 * must be called before run, because run reads every detail from that task, and taskFinishedListen
 * is called from a finally block, so the client hears about failures too.
 */
package com.velnevik.icolleague2.utils.core;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogLevel;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class ResourceTaskWorker implements Runnable {
	/**
	 * Created in run by buildConnection and shared with the execute methods, which read and write
	 * through it.
	 */
	private HttpURLConnection httpURLConnection;

	private ResourceTask resourceTask;

	private ICResourceClient iCResourceClient;

	private String sessionKey;

	/**
	 * Chunk size in bytes for both copy loops; 2048 unless the task supplies a positive size,
	 * which run copies in.
	 */
	private int bufferSize = 2*1024;

	public ResourceTaskWorker(ICResourceClient iCResourceClient) {
		this.iCResourceClient = iCResourceClient;
	}

	public void setResourceTask(ResourceTask resourceTask) {
		this.resourceTask = resourceTask;
	}

	@Override
	public void run() {
		ResourceTaskResult result = this.resourceTask.getResult();

		ResourceTaskMethod method = this.resourceTask.getMethod();
		String url = this.resourceTask.getUrl();
		if (resourceTask.getBufferSize() > 0) {
			bufferSize = resourceTask.getBufferSize();
		}
		try {
			httpURLConnection = this.buildConnection(url, method);
			if (ResourceTaskMethod.DOWNLOAD.equals(method)) {
				executeDownload(null, null, null, result);
			} else if (ResourceTaskMethod.UPLOAD.equals(method)) {
				executeUpload(null, result);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (ResourceTaskMethod.DOWNLOAD.equals(method)) {
				LogUtil.getInstance().info(LogLevel.DEBUG, this.resourceTask.getTempAttachId() + "下载失败");
			} else if (ResourceTaskMethod.UPLOAD.equals(method)) {
				LogUtil.getInstance().info(LogLevel.DEBUG,this.resourceTask.getTempAttachId() + "上传失败");
			}
			// Any failure, including connection errors, becomes a false result carrying the
			// exception message rather than propagating out of run.
			result.setResult(false);
			result.setExceptionInfo(e.getMessage());
		} finally {
			if (null != httpURLConnection) {
				httpURLConnection.disconnect();
			}
			this.resourceTask.setResult(result);
            // Called after the connection is released and the result stored, on success and
            // failure alike.
            this.iCResourceClient.taskFinishedListen(this, this.resourceTask);
		}
	}

	/**
	 * Sends a file part named after the URL-encoded source file name, then a type part holding the
	 * attachment type value, and for audio a time part with the recorded length; afterwards it
	 * parses the reply by URL suffix.
	 */
	private void executeUpload(InputStream clientInputStream, ResourceTaskResult result) throws IOException {
		// write user input file
		String sourceFileName = this.resourceTask.getSourceFileName();
		String absSourceFileName = this.resourceTask.getSourceFilePath();
		// Keeps the name usable inside the quoted header values; spaces become plus signs, e.g. "a
		// b.jpg" becomes "a+b.jpg".
		sourceFileName = URLEncoder.encode(sourceFileName, "utf-8");

		// write file
		String boundary = "ERoSOfY8d8fvKD10Xg_nUJw0y8xmQqGavyAS";

		// Replaces the Content-Type set in buildConnection so the server can split the body at the
		// boundary lines written below.
		httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(httpURLConnection.getOutputStream());
		out.writeBytes("--" + boundary +"\r\n");
		out.writeBytes("Content-Disposition: form-data; name=\"" + sourceFileName + "\";filename=\"" + sourceFileName +"\"\r\n");
		out.writeBytes("Content-Type:application/octet-stream" + "\r\n");
		out.writeBytes("Content-Transfer-Encoding: binary" + "\r\n");
		out.writeBytes("\r\n");

		FileInputStream inputStream = new FileInputStream(absSourceFileName);
		// available() on the local file is taken as the total size for the percentage; holding it
		// as a float keeps the division below from being integer division.
		float totalLen = inputStream.available();
		byte[] buffer = new byte[bufferSize];

		LogUtil.getInstance().info(LogLevel.DEBUG,"upTask上传任务进行中 ： attachID : "+this.resourceTask.getTempAttachId());
		boolean change = false;
		int temUp = 0;
		float sum = 0;
		int length = -1;
		try {
		while ((length = inputStream.read(buffer, 0, buffer.length)) != -1) {
			out.write(buffer, 0, length);
			sum += length;
			int upPercent = (int) (sum / totalLen * 100);
			// Progress is pushed only when it has grown by at least two points since the last
			// report: 0 to 1 is skipped, 0 to 2 reports and remembers 2.
			if (upPercent - temUp > 1) {
				change = true;
				temUp = upPercent;
			}else {
				change = false;
			}
			if(change){
				notifyProgress(sum, totalLen);
			}
		}
		} finally {
			inputStream.close();
		}
		out.writeBytes("\r\n");
		out.writeBytes("--" + boundary+ "\r\n");

		out.writeBytes("Content-Disposition: form-data; name=\"type\"" + "\r\n");
		out.writeBytes("Content-Type: text/plain; charset=ISO-8859-1" + "\r\n");
		out.writeBytes("Content-Transfer-Encoding: 8bit" + "\r\n");
		out.writeBytes("\r\n");
		int mimeType = this.resourceTask.getMimeType().getValue();
		out.writeBytes(""+mimeType);
		out.writeBytes("\r\n");
		// Non-audio uploads close the body after the type part; audio adds a time part first, and
		// either way the closing boundary carries two trailing dashes.
		if(null != this.resourceTask.getMimeType() && this.resourceTask.getMimeType() != AttachmmentType.AUDIO){
			out.writeBytes("--" + boundary + "--"+ "\r\n");
		}else{
			out.writeBytes("--" + boundary+ "\r\n");
			out.writeBytes("Content-Disposition: form-data; name=\"time\"" + "\r\n");
			out.writeBytes("Content-Type: text/plain; charset=ISO-8859-1" + "\r\n");
			out.writeBytes("Content-Transfer-Encoding: 8bit" + "\r\n");
			out.writeBytes("\r\n");
			out.writeBytes(this.resourceTask.getAudioLenght());
			out.writeBytes("\r\n");

			out.writeBytes("--" + boundary + "--"+ "\r\n");

		}
		out.flush();

		// Reading the response sends the request and waits for the reply; the whole body is
		// gathered into sb character by character.
		InputStream in = httpURLConnection.getInputStream();
		int ch;
		StringBuilder sb = new StringBuilder();
		// The body is decoded as UTF-8.
		InputStreamReader reader = new InputStreamReader(in, "UTF-8");
		while ((ch = reader.read()) != -1) {
			sb.append((char)ch);
		}
		String attachId ="";
		String info ="";
		boolean success = false;
		// The reply format is chosen by the URL ending; for any other ending, success stays false
		// and attachId stays empty. The first format succeeds on its flag or code "1000", the
		// second only on code "1000", and parse errors leave these defaults.
		if(resourceTask.getUrl().endsWith("upload")){
			/** 第一版的上传结果 */
			try {
				UploadResponseBean uploadResponse = new Gson().fromJson(sb.toString(),UploadResponseBean.class);
				success = uploadResponse.success || TextUtils.equals(uploadResponse.code,"1000");
				attachId = uploadResponse.data;
				info = uploadResponse.message;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(resourceTask.getUrl().endsWith("upload-v1")){
			/** V1的上传结果 */
			try {
				UploadV1ResponseBean uploadResponse = new Gson().fromJson(sb.toString(),UploadV1ResponseBean.class);
				success = TextUtils.equals(uploadResponse.code,"1000");
				attachId = uploadResponse.data.attachId;
				info = uploadResponse.message;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		result.setResult(success);
		result.setInfo(info);

		this.resourceTask.setSourceFilePath(absSourceFileName);
		this.resourceTask.setAttachId(attachId);
		// The raw reply body replaces the message set a few lines above as the result info.
		result.setInfo(sb.toString());
		out.close();
	}

	/**
	 * 执行下载的操作
	 *
	 * @param outputStream
	 * @param fileOutputStream
	 * @param result
	 * @throws IOException
	 */
	private void executeDownload(OutputStream outputStream, FileOutputStream fileOutputStream, InputStream clientInputStream, ResourceTaskResult result) throws IOException {
		// With output enabled, this opens the request body and sends it empty before the status is
		// read.
		httpURLConnection.getOutputStream().flush();

		// Only status 200 writes the target file; any other status gives a false result and leaves
		// the path untouched.
		if (httpURLConnection.getResponseCode() == 200) {
			LogUtil.getInstance().info(LogLevel.DEBUG,"downTask attachId:"+this.resourceTask.getTempAttachId() + "下载服务器连接成功，ResponseCode() == 200");
			httpURLConnection.getContentType();
			InputStream inputStream = httpURLConnection.getInputStream();
			FileOutputStream fos = new FileOutputStream(this.resourceTask.getSourceFilePath());
			LogUtil.getInstance().info(LogLevel.DEBUG,"downTask attachId:"+this.resourceTask.getTempAttachId() + "文件下载中");
			// getContentLength returns -1 when the length is unknown, which makes every percentage
			// negative, so no progress is reported.
			float total = httpURLConnection.getContentLength();
			float current = 0;
			byte[] buf = new byte[bufferSize];
			int len = 0;
			boolean change = false;
			int temUp = 0;
			try {
			while ((len = inputStream.read(buf)) != -1) {
				fos.write(buf, 0, len);
				current += len;
				int upPercent = (int) (current / total * 100);
				if (upPercent - temUp > 1) {
					change = true;
					temUp = upPercent;
				}else {
					change = false;
				}
				if(change){
					notifyProgress(current, total);
				}
			}
			} finally {
				fos.close();
				inputStream.close();
			}
			LogUtil.getInstance().info(LogLevel.DEBUG,"downTask attachId:"+this.resourceTask.getTempAttachId() + "文件下载成功");
			StringBuffer sb = new StringBuffer();
			sb.append("文件下载成功");
			result.setResult(true);
			result.setInfo(sb.toString());
			this.resourceTask.setSourceFilePath(this.resourceTask.getSourceFilePath());
		} else {
			StringBuffer sb = new StringBuffer();
			sb.append("文件下载失败");
			result.setResult(false);
			result.setInfo(sb.toString());
		}
	}

	/**
	 * Opens but does not connect; 60-second connect and read timeouts, no caching, input and
	 * output both on, the verb from the method's attribute and the Content-Type from the task's
	 * mime value.
	 */
	public HttpURLConnection buildConnection(String u, ResourceTaskMethod method) throws IOException {
		URL url = new URL(u);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod(method.getAttr());
		connection.setReadTimeout(60000);
		connection.setConnectTimeout(60000);
		connection.setUseCaches(false);

		connection.setRequestProperty("Charset", "UTF-8");
		connection.setRequestProperty("Connection", "Keep-Alive");
		connection.setRequestProperty("Content-Type", this.resourceTask.getMime());
		connection.setDoOutput(true);
		connection.setDoInput(true);
		return connection;
	}

	/**
	 * The percentage is truncated, e.g. 3072 of 10240 bytes gives 30.
	 */
	private void notifyProgress(float current, float total) {
		int percent = (int) (current / total * 100);
		this.iCResourceClient.notifyProgress(this.resourceTask, percent);
	}

	@Override
	public void finalize() throws Throwable {

	}

}
