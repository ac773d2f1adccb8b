/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps), which needs the Google Play
 * services app on the phone to draw anything. Only the members that the app calls; it keeps the
 * camera that the updates set and draws no map.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Shows one plain colour where the imagery would be and hands out its one GoogleMap. */
public class MapView extends FrameLayout {

    private final GoogleMap _map = new GoogleMap();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.rgb(46, 74, 52));
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** Like the real one, answers later on the main looper, not from inside the call. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(_map);
            }
        });
    }
}
