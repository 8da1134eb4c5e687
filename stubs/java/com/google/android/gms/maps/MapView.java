// Stand-in for Google Maps' com.google.android.gms.maps.MapView (play-services-maps is replaced by a
// stand-in here): a plain panel that hands out one GoogleMap and shows each marker as a clickable label.
// Called members only.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

public class MapView extends LinearLayout {

    private final GoogleMap map = new GoogleMap(this);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** Hands the map to the callback on the main thread, after the current work. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        post(() -> callback.onMapReady(map));
    }

    void showMarker(final Marker marker) {
        TextView label = new TextView(getContext());
        String title = marker.getTitle();
        label.setText(title != null ? "\u25CF " + title : "\u25CF");
        label.setPadding(24, 12, 24, 12);
        label.setTag(marker);
        label.setOnClickListener(v -> map.onMarkerLabelClick(marker));
        addView(label);
    }

    void clearMarkers() {
        removeAllViews();
    }
}
