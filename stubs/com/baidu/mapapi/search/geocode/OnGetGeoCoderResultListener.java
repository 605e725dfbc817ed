/* Stand-in for the Baidu map SDK's OnGetGeoCoderResultListener (vendor SDK, not served). */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
