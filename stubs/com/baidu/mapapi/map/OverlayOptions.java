// Stand-in for Baidu map's OverlayOptions: what addOverlay takes (here only markers).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
