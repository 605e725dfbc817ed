/* Stand-in for the Baidu location SDK's BDLocationListener (vendor SDK, not served). */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    default void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
    }
}
