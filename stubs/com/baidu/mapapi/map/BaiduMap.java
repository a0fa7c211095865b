// Stand-in for Baidu map's BaiduMap, without a renderer: it keeps the markers, shows each one's
// icon on the MapView (content description: the marker's title) and calls the marker click
// listener when one is tapped.
package com.baidu.mapapi.map;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    final List<Marker> markers = new ArrayList<Marker>();
    MapStatus status = new MapStatus(new LatLng(0, 0), 12);
    private OnMarkerClickListener markerClickListener;
    private boolean myLocationEnabled;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Marker addOverlay(OverlayOptions options) {
        final Marker marker = new Marker((MarkerOptions) options);
        markers.add(marker);
        BitmapDescriptor icon = marker.options.icon;
        View markerView;
        if (icon == null) {
            markerView = new View(view.getContext());
            markerView.setLayoutParams(new FrameLayout.LayoutParams(24, 24));
        } else {
            ImageView image = new ImageView(view.getContext());
            if (icon.bitmap != null) {
                image.setImageBitmap(icon.bitmap);
            } else {
                image.setImageResource(icon.resId);
            }
            markerView = image;
            markerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        markerView.setTag(marker);
        markerView.setContentDescription(marker.getTitle());
        markerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
            }
        });
        view.addView(markerView);
        return marker;
    }

    public void clear() {
        markers.clear();
        view.removeAllViews();
    }

    public void animateMapStatus(MapStatusUpdate update) {
        // The status is replaced at once with no animation, unlike Baidu's map; requestLayout lets
        // MapView reposition the markers for the new centre and zoom.
        status = update.status;
        view.requestLayout();
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only stored; Baidu's map would draw its my-location layer.
        myLocationEnabled = enabled;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }
}
