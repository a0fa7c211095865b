// Stand-in for Baidu location's BDLocationListener: hears each position (null when there is none).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
