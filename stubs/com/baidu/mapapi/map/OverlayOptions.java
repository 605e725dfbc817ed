// Stand-in for the Baidu map SDK (vendor SDK, not served): what an overlay shows.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
