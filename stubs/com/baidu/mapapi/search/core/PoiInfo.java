/* Stand-in for the Baidu map SDK's PoiInfo (vendor SDK, not served): a named place. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public String name;
    public String uid;
    public String address;
    public String city;
    public String phoneNum;
    public LatLng location;
}
