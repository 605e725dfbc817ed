/*
 * Shows one contact's avatar at full size, taking the large and small image URLs from the
 * launching intent. The small image is fetched first through the shared ImageLoader. Whatever
 * happens to that fetch, displayLargeAvatar then loads the large image into the ImageView, using
 * the small bitmap (or nothing) as the placeholder, with a progress bar shown during the large
 * load. Tapping the screen or pressing back closes it.
 */
package com.welbefen.kit.internal.contact;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.welbefen.kit.R;
import com.welbefen.kit.internal.BaseActivity;
import com.mx.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mx.nostra13.universalimageloader.core.ImageLoader;
import com.mx.nostra13.universalimageloader.core.assist.FailReason;
import com.mx.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class LargeAvatarActivity extends BaseActivity {
	public static final String LARGE_AVATAR_EXTRA="large_avatar";
	public static final String SMALL_AVATAR_EXTRA="small_avatar";
	private String url;
	private ImageView avatar;
	private ProgressBar firstloading;
	private String smallAvatar;
	private void initView() {
		avatar = (ImageView) findViewById(R.id.image_preview);
		firstloading = (ProgressBar) findViewById(R.id.firstloading);
		
		final ImageLoader loader= ImageLoader.getInstance();
		// The small avatar is loaded asynchronously and then used as the placeholder while the
		// large one loads, so the UI thread never waits for it.
		loader.loadImage(smallAvatar, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// A failed or cancelled small load still goes on to the large image, only with a
				// null bitmap, so the large avatar is requested in every case.
				displayLargeAvatar(loader, null);
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				displayLargeAvatar(loader, loadedImage);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				displayLargeAvatar(loader, null);
			}
		});
	}
	private void displayLargeAvatar(ImageLoader loader, Bitmap bitmap) {
		// With a null bitmap this drawable has nothing to draw, so the placeholder stays blank
		// until the large image arrives.
		BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap); 
		
		DisplayImageOptions options= new DisplayImageOptions.Builder()
				.showImageOnLoading(bd)//占位图片
				.cacheInMemory(false)//不缓存到内存
				.cacheOnDisk(true)//缓存到本地
				.build();
		loader.displayImage(url, avatar, options,new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// The spinner shows only while the large image loads, and each of the three ending
				// callbacks hides it again.
				firstloading.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				firstloading.setVisibility(View.GONE);
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				firstloading.setVisibility(View.GONE);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				firstloading.setVisibility(View.GONE);
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View oview = LayoutInflater.from(this).inflate(R.layout.mx_common_large_avatar, null);
		// The listener sits on the inflated root view, so a tap anywhere on the screen finishes
		// the activity.
		oview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Both extras are read before initView runs, because initView and its callbacks use
		// smallAvatar and url.
		url=getIntent().getStringExtra(LARGE_AVATAR_EXTRA);
		smallAvatar=getIntent().getStringExtra(SMALL_AVATAR_EXTRA);
		setContentView(oview);
		initView();
	}
	
	@Override
	public  boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=false;
		switch (keyCode) {
		// Back finishes the screen and reports the key as handled; every other key goes to the
		// base class.
		case KeyEvent.KEYCODE_BACK:
			flag = true;
			finish();
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}
}
