/*
 * Receives location fixes from the client built by BaiduLocatior. Each fix is stored in
 * BaiduLocatior.lastLocation, the client is stopped, and a broadcast to SchedualBroadCast is
 * scheduled 120000 ms (2*60*1000) later.
 */
package com.seldarex.mobilemanager.gps;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.seldarex.mobilemanager.broadcast.SchedualBroadCast;

/**
 * 
 * 百度地图gps模块
 * 
 */
class MyLocationListener
  implements BDLocationListener
{
private BaiduLocatior baiduLocatior;

  MyLocationListener(BaiduLocatior baiduLocatior)
  {
    this.baiduLocatior=baiduLocatior;
  }
/**
 * 当前坐标
 */
  @Override
  public void onReceiveLocation(BDLocation location) {
    Log.i("BaiduLocatior", "get location!!!");
    location.getLocType();
    //设置gps设备获取到定位
    BaiduLocatior.lastLocation=location;
    //停用百度地图gps
    baiduLocatior.pauseGPSListenner();
    // 两分钟后发送停止广播
    Intent intent = new Intent(baiduLocatior.context,SchedualBroadCast.class);
    intent.setAction("ACTION_CHANGE_STATUS_TYPE_STOP");
    // Request code 0 with FLAG_UPDATE_CURRENT matches the same PendingIntent on every fix, so
    // setting the alarm replaces any pending one instead of adding another.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(baiduLocatior.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    ((AlarmManager)baiduLocatior.context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+2*60*1000L, pendingIntent);
  }

}
