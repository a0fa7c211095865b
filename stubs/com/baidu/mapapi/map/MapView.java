// Stand-in for Baidu map's MapView, without map tiles: a FrameLayout that shows the markers'
// icons, each placed (bottom centre) by a linear projection around the map's centre, scaled by the
// zoom level (256 * 2^zoom pixels for 360 degrees). Markers off the map lie outside its bounds.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        double scale = 256 * Math.pow(2, map.status.zoom) / 360;
        LatLng centre = map.status.target;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child.getTag() instanceof Marker)) {
                continue;
            }
            LatLng p = ((Marker) child.getTag()).options.position;
            int x = (int) Math.round(getWidth() / 2.0 + (p.longitude - centre.longitude) * scale);
            int y = (int) Math.round(getHeight() / 2.0 - (p.latitude - centre.latitude) * scale);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            child.layout(x - w / 2, y - h, x - w / 2 + w, y);
        }
    }
}
