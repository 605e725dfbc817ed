/*
 * Shows a fixed point received through the Intent on an embedded map, turns it into a readable
 * address, and lets the user hand that point off to an installed navigation app or locate
 * themselves on the same map. onCreate parses the coordinates, centers and marks the map, and
 * starts an asynchronous reverse geocode whose listener fills the address label. The navigation
 * menu reads that label, so items tapped before the geocode answers carry whatever text the layout
 * started with. The location button creates a LocationClient whose listener draws the user's
 * position once and then stops the client. onDestroy tears down the map view, the client and the
 * geocoder.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import android.content.Intent;
import android.net.Uri;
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
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.PackageUtils;
import com.velnevik.icolleague2.view.ActionSheet;

public class MapOverlyActivity extends BaseActivity {
    MapView mMapView;
    BaiduMap mBaiduMap;
    /**
     * Reset to true by initLocation so that only the first fix after each tap of the location
     * button recenters the map.
     */
    boolean isFirstLoc = true; // 是否首次定位
    private TextView headerBarLeftTv;
    private TextView headerBarTvMore;
    private TextView headerBarTvTitle;
    /**
     * Target coordinates parsed from the "lat" and "lng" extras; they stay 0.0 if parsing fails
     * and are reused by the marker, the geocode and every navigation intent.
     */
    double mLantitude;
    double mLongtitude;
    LocationClient mLocationClient = null;
    MyBDLocationListner mListner = null;
    private GeoCoder mSearch = null; // 搜索模块
    private TextView mAddressTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the SDK is initialized before the layout inflates its
        // MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_map_location_info);
        headerBarLeftTv = (TextView) findViewById(R.id.header_bar_tv_back);
        headerBarTvTitle = (TextView) findViewById(R.id.header_bar_tv_title);
        headerBarTvMore = (TextView) findViewById(R.id.header_bar_tv_more);
        mAddressTv = (TextView) findViewById(R.id.address_tv);
        headerBarLeftTv.setVisibility(View.VISIBLE);
        headerBarLeftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapOverlyActivity.this.finish();
            }
        });
        headerBarTvTitle.setText("位置信息");
        //地图定位事件
        findViewById(R.id.location_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initLocation();
            }
        });
        //导航事件
        findViewById(R.id.navigation_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChoiceNaviDialog();

            }
        });

        // A missing or non-numeric extra throws and is only printed, so the map falls back to 0.0
        // for that value; if only "lng" fails, the parsed latitude is kept.
        try {
            mLantitude = Double.parseDouble(getIntent().getStringExtra("lat"));
            mLongtitude = Double.parseDouble(getIntent().getStringExtra("lng"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mMapView = (MapView) findViewById(R.id.mapView);
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);

        // Zoom level 14 centered on the target, with the pin placed by setMapOverlay at the same
        // point.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(mLantitude, mLongtitude), 14));
        setMapOverlay(new LatLng(mLantitude, mLongtitude));

        //反向地理编码查询
        mSearch = GeoCoder.newInstance();
        // The listener must be attached before reverseGeoCode is called, because the result comes
        // back only through that callback.
        mSearch.setOnGetGeoCodeResultListener(listener);
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(new LatLng(mLantitude, mLongtitude)));

    }


    /**
     * isInstalled turns true if at least one of the three package checks succeeds; then the sheet
     * lists only those apps, otherwise a toast asks the user to install one.
     */
    private void showChoiceNaviDialog() {
        boolean isInstalled = false;


        ActionSheet actionSheet = new ActionSheet(this);
        if(PackageUtils.isInstalled(this,"com.baidu.BaiduMap")){
            isInstalled = true;
            actionSheet.addMenuItem("百度地图", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Intent.getIntent parses the whole intent: URI string, including its
                        // scheme and target package, and throws on a malformed URI, which the
                        // catch below absorbs.
                        Intent intent = Intent.getIntent("intent://map/marker?location="
                                +mLantitude+","+mLongtitude+"&title=我的位置&content="+Uri.encode(mAddressTv.getText().toString())+
                                "&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        if(PackageUtils.isInstalled(this,"com.autonavi.minimap")) {
            isInstalled = true;
            actionSheet.addMenuItem("高德地图", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = Intent.getIntent("androidamap://viewMap?sourceApplication="
                                +"&poiname="+Uri.encode(mAddressTv.getText().toString())+
                                "&lat="+mLantitude+"&lon="+mLongtitude+"&dev=0");
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        if (PackageUtils.isInstalled(this, "com.google.android.apps.maps")) {
            isInstalled = true;
            actionSheet.addMenuItem("谷歌地图", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Uri gmmIntentUri = Uri.parse("google.navigation:q="+mLantitude+","+mLongtitude+", + Sydney +Australia");
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        mapIntent.setPackage("com.google.android.apps.maps");
                        startActivity(mapIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        if(isInstalled){
            actionSheet.show();
        }else{
            Toast.makeText(this,"请下载百度地图或者高德地图或者谷歌地图",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * clear removes every overlay first, so after this call the map holds just this one pin.
     */
    private void setMapOverlay(LatLng latLng) {
        mBaiduMap.clear();
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.img_mappin);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // Re-arming the flag here makes the next delivered fix animate the camera to the user.
        isFirstLoc = true;
        //定义定位参数
        LocationClientOption option = new LocationClientOption();
        // bd09ll asks for coordinates in the same system the map draws in, so the fix lines up
        // with the map without conversion.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        option.setOpenGps(true);
        // Requests a fix every 1000 ms, but the listener stops the client after the first one it
        // accepts.
        option.setScanSpan(1000);
        mBaiduMap.setMyLocationEnabled(true);
        // Stops any client from an earlier tap before replacing it, so repeated taps never leave
        // two clients running.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(this);
        mListner = new MyBDLocationListner();
        mLocationClient.registerLocationListener(mListner);
        mLocationClient.setLocOption(option);
        // 开启定位
        mLocationClient.start();
    }

    @Override
    protected void onDestroy() {
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        // The map view is destroyed after super.onDestroy, and mMapView is then set to null, which
        // makes any late location callback return early.
        super.onDestroy();

        // 退出时销毁地图、定位和搜索
        mMapView.onDestroy();
        mMapView = null;
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = null;
        if (mSearch != null) {
            mSearch.destroy();
        }
        mSearch = null;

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

    private class MyBDLocationListner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // mMapView is null once onDestroy has run, so a fix arriving after destruction is
            // ignored.
            if (bdLocation == null || mMapView == null)
                return;

            // Stopping on the first accepted fix turns the periodic client into a one-shot
            // request; the user taps the location button again for a new fix.
            mLocationClient.stop();
            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius()).
                            latitude(bdLocation.getLatitude()).
                            longitude(bdLocation.getLongitude()).build();
            // 设置定位数据
            mBaiduMap.setMyLocationData(locData);

            // 设置定位图层显示方式
            MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
            mBaiduMap.setMyLocationConfigeration(config);

            LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            if (isFirstLoc) {
                isFirstLoc = false;

                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
                mBaiduMap.animateMapStatus(mapStatusUpdate);
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }


    private OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // Forward geocoding is never requested here, so this callback only guards its argument
            // and does nothing else.
            if (result == null
                    || SearchResult.ERRORNO.NO_ERROR != result.error) {
                //详情见错误码表
            }

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // On a null result or any error code the label keeps its previous text.
            if (result == null
                    || SearchResult.ERRORNO.NO_ERROR != result.error) {
                //详情见错误码表
            } else {
                String city = result.getAddressDetail().city;
                String district = result.getAddressDetail().district;
                String countryName = result.getAddressDetail().countryName;
                String province = result.getAddressDetail().province;
                String street = result.getAddressDetail().street;
                String streetNumber = result.getAddressDetail().streetNumber;
                //国家代码
                int countryCode = result.getAddressDetail().countryCode;

                StringBuffer sb = new StringBuffer();
                sb.append(city).append(district).append(street);
                // Only the SDK's full formatted address is shown; the individual detail fields
                // above are not used for the label.
                mAddressTv.setText(result.getAddress());
            }
        }
    };

}
