/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps), which needs the Google Play
 * services app on the phone to draw anything. Only the members that the app calls; it keeps the
 * camera that the updates set and draws no map.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
