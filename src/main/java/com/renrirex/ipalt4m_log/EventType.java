/*
 * Lists the event kinds LogAPI sends. Each has an ID sent as x_li, a name sent as x_ln, and a flag
 * for whether device info is merged in. Only TRACK_APP_CRASH sets that flag.
 */
package com.renrirex.ipalt4m_log;

public enum EventType {

     TRACK_PAGE_LOAD("5001","打开页面",false),
     RACK_CLICK("5101","页面操作",false),
     RACK_HTTP_REQUEST("5201","HTTP请求",false),
     RACK_APP_START("5301","移动应用启动",false),
     TRACK_APP_CRASH("5302","崩溃日志",true),
     RACK_APP_LOCATION("5303","设备定位",false),
     TRACK_SIGN_UP("5005","登录事件",false),;
    public String eventId;
    public boolean isNedDeviceInfo;
    public String eventName;
    EventType(String id, String name,boolean isNedDeviceInfo) {
        eventId = id;
        this.isNedDeviceInfo=isNedDeviceInfo;
        eventName=name;
    }
    public String getEventId() {
        return eventId;
    }
    public  boolean isNeedDeviceInfo(){
        return isNedDeviceInfo;
    }
    public  String getEventName(){
        return eventName;
    }
}
