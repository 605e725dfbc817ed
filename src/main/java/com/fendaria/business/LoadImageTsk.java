/*
 * Loads one image off the UI thread. It reads first from a local cache file named from the URL
 * and, if that is missing or empty, downloads over HTTP and writes the bytes back to that file. On
 * the UI thread the result goes to the download listener even when it is null, then to the image
 * view if decoding worked, and last the finished listener is told so a scheduler can free its
 * slot. Cancelling closes any open connection and notifies the listener through onCancle instead.
 */
package com.fendaria.business;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.fendaria.common.ImageDownLoadListener;
import com.fendaria.network.IHttpConnect;
import com.fendaria.ui.CustomImageView;
import com.fendaria.util.Util;
import com.fendaria.zmfile.ZMFile;
import com.fendaria.zmfile.ZMFilePath;

public class LoadImageTsk extends AsyncTask<String ,String,Bitmap>{
	
	private ImageView civ;
	
	private IHttpConnect iCon;
	
	public String picUrl;
	
	/**
	 * Set by PicDownTaskManager.postTask and compared across queued tasks to find the newest burst
	 * of posts.
	 */
	public long timestmp;//用于描述该task生成的事件
	
	private ImageDownLoadListener bitmaplistener;
	
	private FinishedListner flistner;
	
	public void setImageView(CustomImageView civ ){
		this.civ = civ;
	}
	
	public void setImageDownLoadListener(ImageDownLoadListener bitmaplistener){
		this.bitmaplistener = bitmaplistener;
	}
	
	/**
	 * Does nothing while picUrl is null; as an AsyncTask, execute may only be called once per
	 * instance.
	 */
	public void iExcute(){
		if(picUrl!=null)
			execute(picUrl);
	}
	
	public void setFinishedListner(FinishedListner flistner){
		this.flistner = flistner;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		String picUrl = params[0];
		Bitmap backBmp = null;
		
		Log.i("doInBackground >",picUrl+"'");
		String tmpName = Util.urlToFileName(picUrl);
		ZMFilePath zfp = new ZMFilePath((byte)0,true);
		zfp.pushPathNode("tmppic");
		zfp.addFileName(tmpName);
		// A non-empty cached file skips the network entirely, and its decode result is returned as
		// is, null included.
		byte[] picData = ZMFile.readAll(zfp.toString());
		
		if(picData!=null && picData.length>0){
			Log.i("file exit>",picData.length+"'");
			BitmapFactory.Options ops = new BitmapFactory.Options();
			// inScaled false keeps the bitmap at the image's own pixel size instead of scaling it
			// for screen density.
			ops.inScaled = false;
			backBmp = BitmapFactory.decodeByteArray(picData, 0, picData.length,ops);
			if(backBmp!=null){
				Log.i("LoadImageTsk>doInBackground>local w-h",backBmp.getWidth()+"-"+backBmp.getHeight());
			}
			return backBmp;
		}
		
		iCon = new IHttpConnect();
		iCon.sendData(null, picUrl);
		picData = iCon.receiveData();
		if(picData!=null && picData.length>0){
			Log.i("file>",zfp.toString());
			// The old file is deleted first so the cache holds only the newly downloaded bytes.
			ZMFile.delFile(zfp.toString());
			ZMFile.write(zfp.toString(),picData, 0, picData.length, 0);
			BitmapFactory.Options ops = new BitmapFactory.Options();
			ops.inScaled = false;
			backBmp = BitmapFactory.decodeByteArray(picData, 0, picData.length,ops);
		}
		
		return backBmp;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onProgressUpdate(String... values) {
	}

	@Override
	protected void onCancelled() {
		// iCon is only set once the network branch has started, so a cancel after a cache hit has
		// nothing to disconnect.
		if(iCon != null)
			iCon.disConnect();
		super.onCancelled();
		if(flistner != null)
			flistner.onCancle(this);
		Log.i("onCancelled>","");
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if(bitmaplistener!=null){
			bitmaplistener.OnImageDownFinish(result, picUrl);
		}
		
		if(result!=null){
			Log.i("onPostExecute >","pic loadOk");		
			if(civ!=null)
				civ.setImageBitmap(result);
		}
		
		if(flistner != null){
			flistner.onFinished(this);
		}
		
	}	
}
