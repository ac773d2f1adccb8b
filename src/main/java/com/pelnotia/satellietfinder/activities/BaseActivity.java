/*
 * Base activity that gets the location and sensor services, looks up the default magnetic field
 * and accelerometer sensors, reads the last GPS fix, hides the action bar and builds a FinderModel
 * from that fix. Subclasses use these protected fields, which are set only after this onCreate has
 * run.
 */
package com.pelnotia.satellietfinder.activities;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.pelnotia.satellietfinder.models.FinderModel;

public class BaseActivity extends AppCompatActivity {

    //region PROTECTED_MEMBERS
    protected FinderModel _model;
    //endregion

    //region Constants
    public static final String _MESSAGE_LATITUDE = "MESSAGE_LATITUDE";
    public static final String _MESSAGE_LONGITUDE = "MESSAGE_LONGITUDE";
    public static final String _MESSAGE_ACCURACY = "MESSAGE_ACCURACY";
    public static final String MESSAGE_SELECTED_SATELLITE = "MESSAGE_SELECTED_SATELLITE";
    //endregion

    protected Sensor _magnetField = null;
    protected Sensor _acceloremeter = null;
    protected SensorManager _sMan = null;
    protected LocationManager _locationManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init location manager
        _locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        // init sensor
        _sMan = (SensorManager) getSystemService(SENSOR_SERVICE);
        // getDefaultSensor returns null on devices without that sensor, so subclasses must allow
        // for null sensors.
        _magnetField = _sMan.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        _acceloremeter = _sMan.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // initialize model
        Location loc = null;
        try {
            // If location permission is missing, the SecurityException is caught and loc stays
            // null. getLastKnownLocation also returns null when no GPS fix is cached, so
            // FinderModel can receive null.
            loc = _locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        catch (SecurityException e)
        {

        }

        // hide action bar
        ActionBar ab = getSupportActionBar();
        if (ab != null)
            ab.hide();

        _model = new FinderModel(loc);
    }
}
