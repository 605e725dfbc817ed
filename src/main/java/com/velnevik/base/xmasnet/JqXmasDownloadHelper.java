/*
 * Copies an already opened InputStream into a local file on a background task, showing a
 * cancelable progress bar. On success the file is opened or handed to the callback; on failure the
 * partial file is deleted. An existing target file counts as already downloaded, and the stream is
 * not read.
 */
package com.velnevik.base.xmasnet;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.velnevik.base.tools.JQFileOpenHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JqXmasDownloadHelper {

	/**
	 * 
	 * @param context
	 * @param inputStream This will be closed when completed
	 * @param length
	 * @param desc
	 */
	public static void download(Context context, InputStream inputStream, long length, File desc){
		// Opens the file when done, with no callback.
		download(context, inputStream, length, desc, true, null);
	}
	
	/**
	 * 
	 * @param context
	 * @param inputStream This will be closed when completed
	 * @param length
	 * @param desc
	 * @param callback
	 */
	public static void download(Context context, InputStream inputStream, long length, File desc, JqXmasDownloadCallback callback){
		// Hands the file to the callback instead of opening it.
		download(context, inputStream, length, desc, false, callback);
	}
	
	/**
	 *
	 * @param context
	 * @param inputStream This will be closed when completed
	 * @param length
	 * @param desc
	 * @param open
	 * @param callback
	 */
	public static void download(Context context, InputStream inputStream, long length, File desc, boolean open, JqXmasDownloadCallback callback){
		new DownloadTask(context, inputStream, length, desc, open, callback).execute();
	}
	
	/**
	 * Progress values are byte counts per chunk; the Boolean result says whether the copy
	 * completed.
	 */
	private static class DownloadTask extends ParallelAsyncTask<Void, Long, Boolean> implements DialogInterface.OnCancelListener{
		
		private Context context;
		private InputStream inputStream;
		private ProgressDialog dialog;
		private long contentLength;
		private File desc;
		private boolean open;
		private JqXmasDownloadCallback callback;
		
		public DownloadTask(Context context, InputStream is, long contentLength, File desc, boolean open, JqXmasDownloadCallback callback) {
			super();
			this.context = context;
			this.inputStream = is;
			this.contentLength=contentLength;
			this.desc=desc;
			this.open=open;
			this.callback=callback;
		}
		
		@Override
		protected void onPreExecute() {
			// An existing file gets no dialog, so dialog stays null; doInBackground then returns
			// at once and publishes no progress.
			if(desc.exists()){return;}
			dialog=JqProgressDialog.show
					(context,new JqProgressDialog.JqDefaultProgressCongfig(false, true,this));
			dialog.setMax((int)contentLength);
		}
		
		@Override
		protected void onCancelled(Boolean result) {
			// After cancel(true), a false result means the copy failed midway, so the incomplete
			// file is removed.
			if(!result&&desc.exists()){
				desc.delete();
			}
		}
		
		@Override
		protected void onProgressUpdate(Long...values) {
			// Adds each chunk's size to the running total, e.g. 1024 then 300 gives 1324.
			dialog.setProgress(dialog.getProgress()+values[0].intValue());
		}

		@Override
		protected Boolean doInBackground(Void... v) {
			FileOutputStream fos=null;
			BufferedOutputStream bos=null;
			try{
				if(desc.exists()){return true;}
				
				desc.getParentFile().mkdirs();
				desc.createNewFile();
				fos=new FileOutputStream(desc);
				bos=new BufferedOutputStream(fos);
				int len = -1;
				int bufferSize = 1024;
				byte[] buffer = new byte[bufferSize];
				// Reads at most 1024 bytes per pass and stops when read returns 0 or -1; each
				// chunk is flushed before its size is published.
				while ((len = inputStream.read(buffer,0,bufferSize)) > 0) {
					bos.write(buffer, 0, len);
					bos.flush();
					publishProgress((long)len);
				}
				return true;
			}catch(IOException e){
				return false;
			}finally{
				// Both streams are closed whatever the outcome, including the caller's input
				// stream.
				try{if(bos!=null){bos.close();}}catch(IOException e){}
				try{if(inputStream!=null){inputStream.close();}}catch(IOException e){}
			}
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			if(dialog!=null&&dialog.isShowing()){
				dialog.dismiss();
			}
			if(!result&&desc.exists()){
				desc.delete();
			}else if(result){
				// Opening wins: with open set, the callback is never called.
				if(open){
					JQFileOpenHelper.open(context, desc);
				}else if(callback != null){
					callback.onDownloadCompleted(desc);
				}
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Cancelling the dialog cancels the task and interrupts the background copy.
			cancel(true);
		}	
	}
}
