/*
 * Plays the device around the app: it gives the Robolectric application a compass, a granted
 * location permission and a last fix, launches the main screen, and pushes locations, sensor
 * readings and accuracy changes through the same shadow services the app listens to. Each input
 * ends with idle() so work the app posts to the main looper runs before a test looks. map() and
 * compassRotation() read back state that has no text to check.
 */
package com.pelnotia.satellietfinder;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: plays the phone around the app and gives it input the way Android does. */
public final class Phone {

    private Phone() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SensorManager sensors() {
        return (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
    }

    static LocationManager locations() {
        return (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
    }

    /** A phone with a compass and the location permission granted, at the given place. */
    static void setUp(double latitude, double longitude) {
        // turnTo and accuracy look up these two sensors by type, which works only once they are
        // added.
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locations()).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(latitude, longitude));
    }

    /** Starts the launcher activity as the phone's launcher does and lets the map come. */
    static ActivityController<SatFinderMainActivity> launch() {
        // setup() runs create, start, resume and makes the window visible; idle then lets posted
        // work such as the map callback run.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        ActivityController<SatFinderMainActivity> controller =
                Robolectric.buildActivity(SatFinderMainActivity.class, launch).setup();
        idle();
        return controller;
    }

    static SatFinderMainActivity start() {
        return launch().get();
    }

    public static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    static void moveTo(double latitude, double longitude) {
        shadowOf(locations()).simulateLocation(location(latitude, longitude));
        idle();
    }

    /** Readings of a phone lying flat whose top points to the heading, until the filter settles. */
    static void turnTo(double heading) {
        Sensor accelerometer = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = sensors().getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        double rad = Math.toRadians(heading);
        // Sixty identical pairs so the app's readings settle near the target.
        for (int i = 0; i < 60; i++) {
            // Gravity straight out of the screen: the phone lies flat.
            shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[] {0f, 0f, 9.81f}).build(), accelerometer);
            // North lies at (−sin h, cos h) in the phone's x and y for heading h: facing east,
            // 90°, the field is (−20, 0), to the left. The negative z points the field downward.
            shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(magnetometer)
                    .setValues(new float[] {(float) (-20 * Math.sin(rad)), (float) (20 * Math.cos(rad)), -40f})
                    .build(), magnetometer);
        }
        idle();
    }

    static void accuracy(int accuracy) {
        accuracy(Sensor.TYPE_MAGNETIC_FIELD, accuracy);
    }

    static void accuracy(int sensorType, int accuracy) {
        Sensor sensor = sensors().getDefaultSensor(sensorType);
        // Each registered listener gets the change directly.
        for (SensorEventListener listener : shadowOf(sensors()).getListeners())
            listener.onAccuracyChanged(sensor, accuracy);
        idle();
    }

    static GoogleMap map(Activity activity) {
        // The anonymous callback can only write into an effectively final local, hence the
        // one-element array; null comes back if the callback has not run by idle's end.
        final GoogleMap[] map = new GoogleMap[1];
        ((MapView) activity.findViewById(R.id.satFinderMapView)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        idle();
        return map[0];
    }

    /** The angle that the compass's rotation turns it by, in degrees. */
    static float compassRotation(Activity activity) {
        Animation animation = activity.findViewById(R.id.comapssView).getAnimation();
        // initialize must run before getTransformation yields values.
        animation.initialize(100, 100, 100, 100);
        Transformation transformation = new Transformation();
        animation.getTransformation(animation.getStartTime() + 250, transformation);
        float[] values = new float[9];
        transformation.getMatrix().getValues(values);
        // A rotation by θ puts cos θ at scale x and sin θ at skew y, so atan2 gives θ between
        // −180° and 180°: −30° has sin −0.5 and cos 0.866.
        return (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void idle() {
        // Runs only the tasks due now; delayed ones need idleFor, as the calibration tests use.
        shadowOf(getMainLooper()).idle();
    }
}
