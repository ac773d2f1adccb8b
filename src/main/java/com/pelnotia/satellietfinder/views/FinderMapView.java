/*
 * Satellite-imagery map that follows the model's position and the compass heading. init sets the
 * map up and must come first, since the camera methods use the map. Afterwards the compass view
 * forwards model changes to onModelChanged, which moves the camera to the current position on
 * Position and MageticPosition notifications. Depending on Settings, the camera either jumps there
 * with the heading as bearing or is animated there via setCurrentPosition, which remembers the
 * target for repositionCamera.
 */
package com.pelnotia.satellietfinder.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.pelnotia.satellietfinder.exeptions.NotInitializesException;
import com.pelnotia.satellietfinder.exeptions.UnInitializedProperty;
import com.pelnotia.satellietfinder.globals.Settings;
import com.pelnotia.satellietfinder.helpers.Position;
import com.pelnotia.satellietfinder.models.FinderModel;
import com.pelnotia.satellietfinder.models.ModelChangeObservable;

/**
 *  View zur Darstellung der Satelitenkametra
 */
public class FinderMapView extends MapView {

    GoogleMap _map;
    /**
     * Set only by init; checkInit throws while it is still false.
     */
    boolean _bInit = false;
    /**
     * Zoom level used by every camera move in this class.
     */
    static final int ZOOM = 18;

    LatLng _currentPosition;

    public FinderMapView(Context context) {
        super(context);
    }

    public FinderMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FinderMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Initialisiert das GoogleMaps Objekt
     * @param map
     * @throws NotInitializesException
     */
    public void init(GoogleMap map) throws NotInitializesException {
        _map = map;
        _bInit = true;

        _map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        // With gestures and the map's own compass turned off, the camera moves only through the
        // code below.
        _map.getUiSettings().setAllGesturesEnabled(false);
        _map.getUiSettings().setCompassEnabled(false);
    }

    /**
     * Prüft Ordentliche initialisierung
     * @throws NotInitializesException
     */
    void checkInit() throws NotInitializesException
    {
        if(!_bInit)
            throw new NotInitializesException();
    }

    /**
     * Zentriert Karte auf letzte angegebene Position
     */
    void repositionCamera()
    {
        // Uses the last stored position; newLatLngZoom sets only target and zoom, unlike the
        // CameraPosition path, which also uses the heading as bearing.
        CameraUpdate up = CameraUpdateFactory.newLatLngZoom(getCurrentPosition(), ZOOM);
        _map.animateCamera(up);
    }

    /**
     * Liefer Location Data der Kartenmitte
     * @return
     */
    public LatLng getCurrentPosition() {
        return _currentPosition;
    }

    /**
     * Setzt neu Positio für GoogleMaps
     * @param position, wo die karte hin gedreht werden soll
     * @throws NotInitializesException
     */
    void setCurrentPosition(LatLng position) throws NotInitializesException {
        _currentPosition = position;
        repositionCamera();
    }

    /**
     * Wird gerufen, wenn sich das Model geändert hat
     * @param model Dasgeänderte Modell
     * @param whatHasChanged Was hat sich denn geändert (Enum-Defeinition)
     */
    void onModelChanged (ModelChangeObservable model, ModelChangeObservable.WhatHasChanged whatHasChanged) {
        FinderModel m;
        // Position and MageticPosition are handled the same way; only this branch checks the model
        // type before the cast.
        if (whatHasChanged == ModelChangeObservable.WhatHasChanged.Position && model instanceof FinderModel) {
            m = (FinderModel) model;
            Position pos = m.getPosition();
            LatLng latlang = new LatLng(pos.getLatitude(), pos.getLongitude());
            try {
                // getHeading throws UnInitializedProperty until the first sensor reading. Until
                // then the exception is logged and the camera stays where it is.
                Integer heading = m.getHeading();
                if (heading != null) {
                    // When hardware acceleration can't be enabled, the camera jumps at once with
                    // tilt 0 and the heading as bearing, so the map turns with the device.
                    // Otherwise it is animated to the position through setCurrentPosition.
                    if (!Settings.canEnableHardwareAcceleration()) {
                        CameraPosition p = new CameraPosition(latlang, ZOOM, 0, m.getHeading().floatValue());
                        _map.moveCamera(CameraUpdateFactory.newCameraPosition(p));
                    } else
                        setCurrentPosition(latlang);
                }
            } catch (NotInitializesException e) {
                Log.d("onModelChanged", "NotInitializesException");
            } catch (UnInitializedProperty unInitializedProperty) {
                Log.d("UnInitializedProperty", unInitializedProperty.getMessage());
            }
        } else if(whatHasChanged == ModelChangeObservable.WhatHasChanged.MageticPosition) {
            // The position is read here as well, because moving the camera for a new heading also
            // needs a target.
            m = (FinderModel) model;
            Position pos = m.getPosition();
            LatLng latlang = new LatLng(pos.getLatitude(), pos.getLongitude());
            try {
                Integer heading = m.getHeading();
                if (heading != null) {
                    if (!Settings.canEnableHardwareAcceleration()) {
                        CameraPosition p = new CameraPosition(latlang, ZOOM, 0, m.getHeading().floatValue());
                        _map.moveCamera(CameraUpdateFactory.newCameraPosition(p));
                    } else
                        setCurrentPosition(latlang);
                }
            } catch (NotInitializesException e) {
                Log.d("onModelChanged", "NotInitializesException");
            } catch (UnInitializedProperty unInitializedProperty) {
                Log.d("UnInitializedProperty", unInitializedProperty.getMessage());
            }
        }
    }
}
