/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps), which needs the Google Play
 * services app on the phone to draw anything. Only the members that the app calls; it keeps the
 * camera that the updates set and draws no map.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/** Either a whole camera position or a new target and zoom that keep tilt and bearing. */
public final class CameraUpdate {

    private final CameraPosition _position;
    private final LatLng _target;
    private final float _zoom;

    CameraUpdate(CameraPosition position, LatLng target, float zoom) {
        _position = position;
        _target = target;
        _zoom = zoom;
    }

    CameraPosition applyTo(CameraPosition current) {
        if (_position != null)
            return _position;
        return new CameraPosition(_target, _zoom, current.tilt, current.bearing);
    }
}
