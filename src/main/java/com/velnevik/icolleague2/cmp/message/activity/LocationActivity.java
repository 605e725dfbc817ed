/*
 * Shows the device's current position on a Baidu map and returns its latitude and longitude to the
 * calling activity. onCreate initialises the map SDK before inflating the layout, zooms to level
 * 17, and starts a LocationClient whose listener moves the marker and stores each new fix. The map
 * is centred on the first fix only. The send button returns "lat" and "lng" extras with RESULT_OK,
 * but only once isFirstLoc shows that a fix has arrived. onResume, onPause and onDestroy forward
 * to the map view.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.message.R;

public class LocationActivity extends BaseActivity {
	private TextView headerBarLeftTv, headerBarTvTitle, headerBarTvMore;
	MapView mMapView;
	BaiduMap mBaiduMap;
	LocationClient mLocationClient = null;
	MyBDLocationListner mListner = null;
	/**
	 * Stays true until the first location callback. It blocks sending and limits map centring to
	 * the first fix.
	 */
	boolean isFirstLoc = true;
	Point mCenterPoint = null;
	double mLantitude, mLongtitude;
	LatLng mLoactionLatLng;
	GeoCoder mGeoCoder = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is initialised before setContentView, because the layout contains a MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_map_location);

		headerBarLeftTv = (TextView) findViewById(R.id.header_bar_tv_back);
		headerBarTvTitle = (TextView) findViewById(R.id.header_bar_tv_title);
		headerBarTvMore = (TextView) findViewById(R.id.header_bar_tv_more);
		headerBarLeftTv.setVisibility(View.VISIBLE);
		headerBarTvMore.setVisibility(View.VISIBLE);
		headerBarLeftTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		headerBarTvTitle.setText("位置");
		headerBarTvMore.setText("发送");
		headerBarTvMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Before any fix the fields still hold their default values, so sending is refused
				// with a toast.
				if (isFirstLoc) {
					Toast.makeText(LocationActivity.this, "正在获取位置", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("lat", mLantitude);
				intent.putExtra("lng", mLongtitude);
				LocationActivity.this.setResult(Activity.RESULT_OK, intent);
				LocationActivity.this.finish();

			}
		});
		findViewById(R.id.location_iv).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The locate button applies the options again and starts the client again.
				initLocation();
			}
		});
		mMapView = (MapView) findViewById(R.id.mapView);
		mMapView.showZoomControls(true);
		mBaiduMap = mMapView.getMap();
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(17);
		mBaiduMap.setMapStatus(mapStatusUpdate);
		mCenterPoint = mBaiduMap.getMapStatus().targetScreen;
		// The map's initial centre acts as the stored position until a fix arrives, so turnBack
		// always has a target.
		mLoactionLatLng = mBaiduMap.getMapStatus().target;
		mBaiduMap.setMyLocationEnabled(true);
		mLocationClient = new LocationClient(this);
		mListner = new MyBDLocationListner();
		mLocationClient.registerLocationListener(mListner);
		mGeoCoder = GeoCoder.newInstance();
		initLocation();
	}

	private void initLocation() {
		LocationClientOption option = new LocationClientOption();

		// 设置坐标类型
		option.setCoorType("bd09ll");

		// 设置是否需要地址信息，默认为无地址
		option.setIsNeedAddress(true);

		// 设置是否打开gps进行定位
		option.setOpenGps(true);
		option.setLocationNotify(true);
		// 可选，设置定位结果是否包含位置语义描述
		option.setIsNeedLocationDescribe(true);
		// 可选，设置是否需要周边POI信息
		option.setIsNeedLocationPoiList(true);
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		// 可选，设置是否需要过滤GPS仿真结果
		option.setEnableSimulateGps(false);

		int span = 1000;
		// With a span of 1000 ms the client reports again every second, and each report redraws
		// the marker.
		option.setScanSpan(span);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	private void setMapOverlay(LatLng point) {
		// Clearing first removes the previous pin, so only one marker is on the map at a time.
		mBaiduMap.clear();
		BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.img_mappin);
		MarkerOptions option = new MarkerOptions().position(point).icon(bd);
		mBaiduMap.addOverlay(option);
	}

	@Override
	protected void onDestroy() {
		// The location layer is turned off before the map view is destroyed.
		mBaiduMap.setMyLocationEnabled(false);
		super.onDestroy();
		mMapView.onDestroy();
		mMapView = null;
		mLocationClient.stop();
		mLocationClient = null;
		mGeoCoder.destroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	/**
	 * Public and takes a View, the form used by a layout onClick attribute. It recentres on the
	 * last fix, clears the overlays and requests a reverse geocode of that point.
	 */
	public void turnBack(View v) {
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(mLoactionLatLng);
		mBaiduMap.animateMapStatus(mapStatusUpdate);
		mBaiduMap.clear();
		mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mLoactionLatLng));
	}

	private class MyBDLocationListner implements BDLocationListener {

		@Override
		public void onConnectHotSpotMessage(String arg0, int arg1) {
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// mMapView is null after onDestroy, so callbacks that arrive late are ignored.
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					.latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// NORMAL mode with direction shown and a null icon, so the default location marker is
			// used.
			MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
			mBaiduMap.setMyLocationConfigeration(config);

			mLantitude = location.getLatitude();
			mLongtitude = location.getLongitude();
			mLoactionLatLng = new LatLng(mLantitude, mLongtitude);
			LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
			setMapOverlay(point);

			if (isFirstLoc) {
				isFirstLoc = false;
				MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(mLoactionLatLng);
				mBaiduMap.animateMapStatus(mapStatusUpdate);
			}
		}
	}
}
