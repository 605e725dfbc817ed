// Stand-in for the Baidu map SDK (vendor SDK, not served): an overlay put on the map.
package com.baidu.mapapi.map;

public class Overlay {
    public void remove() {
    }
}
