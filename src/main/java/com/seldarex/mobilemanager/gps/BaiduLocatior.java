/*
 * Holds one LocationClient set up for battery-saving mode, bd09ll coordinates and a 10000 ms scan
 * span, with a MyLocationListener that receives fixes. getInstance keeps the context from its
 * first call and ignores contexts passed later. startGPSListenner and pauseGPSListenner map
 * directly to the client's start and stop, and setOption replaces the configured options.
 */
package com.seldarex.mobilemanager.gps;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BaiduLocatior {

	Context context;
	private static BaiduLocatior instance;
	private LocationClient locationClient;
	private MyLocationListener locationListener;
	private String coorType = "bd09ll"; //坐标类型为百度经纬度坐标
	/**
	 * Written by MyLocationListener on each fix and read statically; it is null until the first
	 * fix arrives.
	 */
	public static BDLocation lastLocation;
	private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Battery_Saving;

	private BaiduLocatior(Context context) {

		Log.i("BaiduLocatior", "Location create");
		this.context = context;

		Log.i("BaiduLocatior", "百度地图gps init");
		locationClient = new LocationClient(this.context);
		locationListener = new MyLocationListener(this);
		// 下面的一行是注册
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		// 下面几行是option设置
		option.setLocationMode(locationMode);// 低功耗
		option.setCoorType(coorType);// 坐标类
		option.setScanSpan(10000);// 10秒打开一次GPS
			
		locationClient.setLocOption(option);

	}

	public static BaiduLocatior getInstance(Context context) {

		if (instance == null) {
			instance = new BaiduLocatior(context);
		}
		return instance;

	}

	public void pauseGPSListenner() {
		Log.i("BaiduLocatior", "Location stop");
		locationClient.stop();
	}

	public void setOption(LocationClientOption option) {

		locationClient.setLocOption(option);
	}

	public void startGPSListenner() {
		Log.i("BaiduLocatior", "Location start");

		locationClient.start();
	}

}
