/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps), which needs the Google Play
 * services app on the phone to draw anything. Only the members that the app calls; it keeps the
 * camera that the updates set and draws no map.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class GoogleMap {

    public static final int MAP_TYPE_SATELLITE = 2;

    private final UiSettings _uiSettings = new UiSettings();
    private CameraPosition _camera = new CameraPosition(new LatLng(0, 0), 0, 0, 0);

    /** Draws no imagery of any type. */
    public void setMapType(int type) {
    }

    public UiSettings getUiSettings() {
        return _uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        _camera = update.applyTo(_camera);
    }

    /** Moves at once: the stand-in has nothing to animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return _camera;
    }
}
