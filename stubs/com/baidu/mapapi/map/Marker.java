// Stand-in for Baidu map's Marker: one marker on the map.
package com.baidu.mapapi.map;

public class Marker {
    final MarkerOptions options;

    Marker(MarkerOptions options) {
        this.options = options;
    }

    public String getTitle() {
        return options.title;
    }
}
