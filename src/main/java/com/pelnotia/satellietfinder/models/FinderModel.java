package com.pelnotia.satellietfinder.models;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.pelnotia.satellietfinder.exeptions.PositionRequestNotPossible;
import com.pelnotia.satellietfinder.exeptions.UnInitializedProperty;
import com.pelnotia.satellietfinder.helpers.Position;
import com.pelnotia.satellietfinder.helpers.Satellite;
import com.pelnotia.satellietfinder.helpers.SatellitePosition;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Das Modell enhält alle natigeionsspezifischen werte, eine LocationServie kann dann für das
 * zur verfüngungsstellen von Positionsdaten sorgen
 */
public class FinderModel extends ModelChangeObservable implements SensorEventListener, LocationListener {
    private final static long MIN_DISTANCE_CHANGE_FOR_UPDATES = 1;  // in Meters
    private static final long MIN_TIME_BW_UPDATES = 50;             // in miliseconds
    private Satellite _satellite;
    float[] passed;
    private Position _position = new Position(0.0,0.0);
    private SatellitePosition _satPosition;
    private Integer _lastHeading = null;
    private float[] mLastAccelerometer = new float[3];
    private float[] mLastMagnetometer = new float[3];
    private boolean mLastAccelerometerSet = false;
    private boolean mLastMagnetometerSet = false;
    private float[] mR = new float[9];
    private float[] mOrientation = new float[3];
    private int mCurrentAcuracy = 0;
    static final float ALPHA = 0.2f;
    Queue<Integer> filter = new LinkedList<>();

    /**
     * The satellite is set before the location so that onLocationChanged can already build the
     * satellite-relative position. Events fired here reach no one, because no listener can be
     * registered yet.
     */
    public FinderModel(Location loc, Satellite sat)
    {
        if(sat != null)
            setSatellite(sat);
        if(loc == null)
        {
            // Without a location the model keeps Position(0.0, 0.0) and has no satellite-relative
            // position.
            _position     = new Position(0.0,0.0);
        }
        else
            onLocationChanged(loc);
    }

    public FinderModel(Location loc)
    {
        this(loc, null);
    }

    public FinderModel()
    {
        this(null, null);
    }

    /**
     * Startet die automatische Ortung beim LocationManager  und liest die letzte Position eib
     * @param locationManager
     * @throws PositionRequestNotPossible
     */
    public void startPositionChangeRequests(LocationManager locationManager) throws PositionRequestNotPossible {
        Location location = null;
        // getting GPS status
        boolean isGPSEnabled;
        boolean isNetworkEnabled;

        try {
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // Throws PositionRequestNotPossible when neither provider is enabled. No updates are
            // requested in that case.
            if (!isGPSEnabled && !isNetworkEnabled) {
                // no network provider is enabled
                throw new PositionRequestNotPossible();
            } else {
                // First get location from Network Provider
                if (isNetworkEnabled) {
                    // Updates arrive at most every 50 ms and only after a move of at least 1 m.
                    // Each arriving update goes through onLocationChanged.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                    if (locationManager != null) {
                        location = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                    }
                }
                // if GPS Enabled get lat/long using GPS Services
                if (isGPSEnabled) {

                    // The GPS lookup runs after the network one. When both providers are enabled,
                    // its result is the one kept in location.
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                    if (locationManager != null) {
                        location = locationManager
                                .getLastKnownLocation(LocationManager.GPS_PROVIDER);

                    }

                }
            }
            // A last known fix is applied at once through setPosition. This fires only a Position
            // event, not PositionRelativToSatellite.
            if (location != null) {
                setPosition(location);
            }
        } catch (SecurityException ex) {
            // A missing location permission surfaces as SecurityException. Callers get the same
            // exception as for disabled providers.
            throw new PositionRequestNotPossible();
        }
    }

    /**
     * Errechnet den Differenz Winkel zwischen der tatsächlichen Position und der des Satelllites
     * @return Differenz Winkel zwischen der tatsächlichen Position und der des Satelllites
     */
    public Integer getDifferenzWinkel()
    {
        // Returns 0 when there is no satellite, no relative position or no heading yet. A real
        // difference of 0 looks the same.
        int difference = 0;
        if(getSatellite() != null && _satPosition != null) {

            try {
                int heading = 0;
                Integer headingTemp = getHeading();
                if(headingTemp != null)
                {
                    heading = headingTemp.intValue();
                    // The difference is not normalised and ranges from -359 to 359. For example,
                    // heading 10 and azimut 350 give -340.
                    difference = heading - _satPosition.getAzimut().intValue();
                }
            } catch (UnInitializedProperty unInitializedProperty) {
                difference = 0;
            }
        }
        return difference;
    }

    /**
     * Liefert Azimutwert fpr ewelligen Satellit
     * @return Azimut vom Satellite lt. News aktueller Posiotion
     */
    public Integer getAzimut()
    {
        // Returns 0 until both a satellite and a relative position exist. The value is truncated,
        // not rounded.
        int azimut = 0;
        if(getSatellite() != null && _satPosition != null)
        {
            azimut = _satPosition.getAzimut().intValue();
        }
        return azimut;
    }

    /**
     * Liefet Eleletion des aktuellen Satellits lt. Positiondata
     * @return
     */
    public Integer getElevation()
    {
        int elevation = 0;
        if(getSatellite() != null && _satPosition != null)
            elevation = (int)Math.round(_satPosition.getElevation());
        return elevation;
    }

    /**
     * Execute LowPassFilter Algorythmus
     * @param input
     * @param output
     * @return
     */
    public float[] lowPass(float[] input, float[] output){
        // This is exponential smoothing: each call moves output 20% of the way toward input. A
        // null output returns input unchanged. The fields start as zero arrays, not null, so the
        // first sample is damped: 0 then 10 gives 2, then 3.6.
        if(output == null) return input;
        for(int i=0; i < input.length; i++){
            output[i] = output[i] + ALPHA * (input[i] - output[i]);
        }
        return output;
    }

    /**
     * Auf veränderte Sensordaten reagieren
     * @param event
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                mLastAccelerometer = lowPass(event.values.clone(), mLastAccelerometer);
                mLastAccelerometerSet = true;

            } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                mLastMagnetometer = lowPass(event.values.clone(), mLastMagnetometer);
                mLastMagnetometerSet = true;
            }
            // A rotation matrix needs at least one reading from both sensors. Until then the
            // heading stays null.
            if (mLastAccelerometerSet && mLastMagnetometerSet) {
                SensorManager.getRotationMatrix(mR, null, mLastAccelerometer, mLastMagnetometer);
                SensorManager.getOrientation(mR, mOrientation);
                float azimuthInRadians = mOrientation[0];
                // The orientation azimuth lies in -π..π. Adding 360 and taking the remainder maps
                // it to 0..360, and intValue truncates to 0..359. For example, -90° gives 270 and
                // 45° gives 45.
                Float azimuthInDegress = (float)(Math.toDegrees(azimuthInRadians)+360)%360;
                Integer currentHeading = azimuthInDegress.intValue();
                // The listeners are told only when the whole-degree heading changes, so jitter
                // below one degree raises no event.
                if(_lastHeading == null)
                {
                    _lastHeading = currentHeading;
                    modelChanged(WhatHasChanged.MageticPosition);
                }
                else if(currentHeading != _lastHeading.intValue())
                {
                    _lastHeading = currentHeading;
                    modelChanged(WhatHasChanged.MageticPosition);
                }

            }
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Speichert die neue Sensorgenauigkeit und informiert die Listener
     * @param sensor
     * @param accuracy
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
        // Only the compass counts: the accelerometer reports its own accuracy, often high at once.
        if (sensor.getType() != Sensor.TYPE_MAGNETIC_FIELD)
            return;
        mCurrentAcuracy = accuracy;
        // Listeners are notified on every call, even when the value is the same.
        modelChanged(WhatHasChanged.Accuracy);
    }

    /**
     * Wird vom Lokation Manager aufgerufe, nachdem Postioin erfolgreich abgefragt wurde
     * @param location, neue Position
     */
    @Override
    public void onLocationChanged(Location location)
    {
        // The location must not be null, because toString is called on it.
        Log.d("Pos ", location.toString());
        // setPosition already refreshes _satPosition and fires Position.
        // PositionRelativToSatellite then follows as a second event.
        setPosition(location);
        if(getSatellite() != null) {
            _satPosition = new SatellitePosition(getSatellite(), getPosition());
            modelChanged(ModelChangeObservable.WhatHasChanged.PositionRelativToSatellite);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Aktiellen Satellit liefern
     * @return Aktiellen Satellit
     */
    public Satellite getSatellite() {
        return _satellite;
    }

    /**
     * Neuen satellit setzen, auslösen der Events und anpassung lokale Daten
     * @param satellite
     */
    public void setSatellite(Satellite satellite) {
        // A null satellite leaves the old _satPosition in place. The getters still return 0
        // because they check getSatellite() first.
        this._satellite = satellite;
        updateSatellitePosition();
        modelChanged(WhatHasChanged.Satellite);
    }

    /**
     * Liefert Location Data der Position
     * @return asrent Aktiellen Position
     */
    public Position getPosition() {
        return _position.getPosition();
    }

    /**
     * Neue Position setzen, auslösen der Events und anpassung relativer Position zu Satellit
     * @param loc
     */
    public void setPosition(Location loc) {
        _position = new Position(loc);
        updateSatellitePosition();
        modelChanged(WhatHasChanged.Position);
    }

    /**
     * Neue Position setzen, auslösen der Events und anpassung relativer Position zu Satellit
     * @param pos
     */
    public void setPosition(Position pos) {
        // A null position keeps the old one but still fires a Position event.
        if(pos != null) {
            _position = pos;
            updateSatellitePosition();
        }
        modelChanged(WhatHasChanged.Position);
    }

    /**
     * Neue Position setzen, auslösen der Events und anpassung relativer Position zu Satellit
     * @param pos Position auf die der Model der Kompas zeigen soll
     */
    public void setPosition(LatLng pos) {
        _position = new Position(pos);
        updateSatellitePosition();
        modelChanged(WhatHasChanged.Position);
    }

    /**
     * Berrechnet die Relattive Position zum Satellit neu
     */
    private void updateSatellitePosition() {
        if(_satellite != null && _position != null) {
            _satPosition = new SatellitePosition(_satellite, _position);
        }
    }

    /**
     * Liefert aktuelle Richtung des mobilen Endgerätes
     * @return Aktuelle Ausrichtidch des Mobiles
     * @throws UnInitializedProperty
     */
    public Integer getHeading() throws UnInitializedProperty {
        // The heading is null until the first combined accelerometer and magnetometer reading.
        if (_lastHeading == null)
            throw new UnInitializedProperty("_lastHeading");
        return _lastHeading;
    }

    /**
     * Liefert aktuelle Kompassgenauigkeit
     * @return aktuelle Kompassgenauigkeit
     */
    public int getCurrentAcuracy() {
        return mCurrentAcuracy;
    }
}
