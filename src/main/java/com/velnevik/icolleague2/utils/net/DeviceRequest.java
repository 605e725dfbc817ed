/*
 * Builds the device-registration POST from screen size, device name, ids, push token, app version,
 * geohash and OS details, all read once at construction. Values changed later in CacheUtil are not
 * picked up by an instance that is already built.
 */
package com.velnevik.icolleague2.utils.net;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.text.TextUtils;

import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DeviceUtils;
import com.velnevik.icolleague2.utils.DisplayUtil;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.log.LogUtil;

import okhttp3.FormBody;
import okhttp3.Request;

public class DeviceRequest  implements NetWorkRequest {
    private Request.Builder rqtBuilder;

    public DeviceRequest(String versionName, String versionCode, String geohash) {
        // The resolution is width, a capital X, then height, e.g. 1080 and 1920 give 1080X1920.
        String devResolution = DisplayUtil.getWidthPixel(ICContext.getInstance().getAndroidContext()) +
                "X" + DisplayUtil.getHeightPixel(ICContext.getInstance().getAndroidContext());
        String devName;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(bluetoothAdapter == null) {  //没有蓝牙功能，引用厂商标准名称
            devName = Build.MANUFACTURER;
        } else {   //否则获取蓝牙名称
            // A Bluetooth name that is null or empty falls back to the literal Android.
            devName = bluetoothAdapter.getName();
            if (TextUtils.isEmpty(devName)) {
                devName = "Android";
            }
        }

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("devId", DeviceUtils.getIMEI());
        builder.add("pushToken", CacheUtil.getInstance().getPushToken());
        builder.add("devResolution", devResolution);
        builder.add("appVersion", versionName);
        builder.add("appcode", versionCode);
        builder.add("geohash", geohash);
        builder.add("devName",devName);
        builder.add("osVersion", android.os.Build.VERSION.RELEASE);
        builder.add("brandName", Build.MANUFACTURER);
        builder.add("devModel", Build.MODEL);
        // Both logs go through showLargeLog, so they appear only while LogUtil.isDebug is true;
        // the os field is added after them.
        LogUtil.showLargeLog("DeviceRequest  PushToken  = " +CacheUtil.getInstance().getPushToken());
        LogUtil.showLargeLog("DeviceRequest  builder  = " +builder);

        // TextUtils.equals treats null against "1" as unequal, so only a cached type of exactly
        // "1" selects the pad value; anything else, null included, sends android_phone.
        if(TextUtils.equals( CacheUtil.getInstance().getDeviceType() , "1")){
             builder.add("os","andriod_pad");
        }else {
             builder.add("os","android_phone");
        }
        rqtBuilder = new Request.Builder()
                .url(ConfigUtil.getInst().doDevice())
                .post(builder.build())
                .tag(getClass().getSimpleName());

    }
    @Override
    public Request getRequest() {
        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String key, String value) {
        rqtBuilder.addHeader(key, value);
    }
}
