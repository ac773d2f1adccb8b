/*
 * Exercises FinderModel's low-pass filter and the compass heading it builds from accelerometer and
 * magnetometer events. It also checks the azimuth and elevation toward a chosen satellite, the
 * heading-minus-azimuth difference, and how position updates start from whichever location
 * provider is enabled. Sensor and location input are fed in through the same callbacks the system
 * would call.
 */
package com.pelnotia.satellietfinder.models;

import android.content.Context;
import android.hardware.Sensor;
import android.location.Location;
import android.location.LocationManager;

import com.pelnotia.satellietfinder.exeptions.PositionRequestNotPossible;
import com.pelnotia.satellietfinder.helpers.Satellite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

import static com.pelnotia.satellietfinder.Phone.location;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FinderModelTest {

    /**
     * Simulates a phone lying flat (gravity 9.81 on z) in a field rotated so that the heading
     * comes out at about the given angle. For example, 0° gives the horizontal field (0, 20) and
     * 90° gives (-20, 0).
     */
    static void reading(FinderModel model, double heading) {
        double rad = Math.toRadians(heading);
        model.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {0f, 0f, 9.81f}).build());
        model.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD))
                .setValues(new float[] {(float) (-20 * Math.sin(rad)), (float) (20 * Math.cos(rad)), -40f}).build());
    }

    @Test
    public void theLowPassMovesAFifthOfTheWay() {
        FinderModel model = new FinderModel();
        float[] output = model.lowPass(new float[] {10f}, new float[] {0f});
        // Each step moves a fifth of the way: 0 + 0.2·(10 − 0) = 2, then 2 + 0.2·(10 − 2) = 3.6.
        assertEquals(2f, output[0], 1e-6);
        assertEquals(3.6f, model.lowPass(new float[] {10f}, output)[0], 1e-6);
        float[] input = {7f};
        // With no previous output, the input array itself is returned, not a copy.
        assertSame(input, model.lowPass(input, null));
    }

    @Test
    public void headingEventsComeOnlyOnAWholeDegreeChange() throws Exception {
        FinderModel model = new FinderModel();
        final List<ModelChangeObservable.WhatHasChanged> events = new ArrayList<>();
        model.registerModelCHangeListener(new IModelChangeListener() {
            @Override
            public void onModelChanged(ModelChangeObservable m, ModelChangeObservable.WhatHasChanged what) {
                events.add(what);
            }
        });

        // The first reading alone already gives 30, so it is not smoothed toward 0; it raises one
        // event.
        reading(model, 30.2);
        assertEquals(30, model.getHeading().intValue());
        assertEquals(1, events.size());
        // Thirty readings at 30.8 pull the filtered heading toward 30.8, but intValue still
        // truncates it to 30, so no new event is raised.
        for (int i = 0; i < 30; i++)
            reading(model, 30.8);
        assertEquals(1, events.size());
        // The readings at 31.5 carry the filtered value past 31, which raises a second event of
        // kind MageticPosition.
        for (int i = 0; i < 30; i++)
            reading(model, 31.5);
        assertEquals(31, model.getHeading().intValue());
        assertEquals(ModelChangeObservable.WhatHasChanged.MageticPosition, events.get(1));
    }

    @Test
    public void azimuthIsTruncatedElevationRoundedAndTheDifferenceNeedsAHeading() {
        // location takes latitude first: Berlin is at 52.52, 13.40. The azimuth is truncated to
        // 172 and the elevation is rounded to 30. Until a heading arrives, the difference stays 0.
        FinderModel model = new FinderModel(location(52.52, 13.40), Satellite.find("Astra 19.2°E"));
        assertEquals(172, model.getAzimut().intValue());
        assertEquals(30, model.getElevation().intValue());
        assertEquals(0, model.getDifferenzWinkel().intValue());

        reading(model, 10.5);
        // The difference is heading minus azimuth: a reading of 10.5 truncates to 10, so 10 − 172
        // = −162.
        assertEquals(10 - 172, model.getDifferenzWinkel().intValue());

        // A new location recomputes the azimuth, 146 for Madrid, without any new sensor reading;
        // the heading stays 10.
        model.onLocationChanged(location(40.42, -3.70));
        assertEquals(10 - 146, model.getDifferenzWinkel().intValue());
        // With no satellite, both the azimuth and the difference fall back to 0.
        model.setSatellite(null);
        assertEquals(0, model.getAzimut().intValue());
        assertEquals(0, model.getDifferenzWinkel().intValue());
    }

    @Test
    public void positionRequestsTakeTheEnabledProviderAndFailWithNone() throws Exception {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        FinderModel model = new FinderModel();
        // Fine-location permission is granted first so that the model can query the manager. GPS
        // is off and only the network provider is on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location network = location(48.0, 11.0);
        network.setProvider(LocationManager.NETWORK_PROVIDER);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);
        model.startPositionChangeRequests(manager);
        // The network provider's last known fix becomes the model's position right away.
        assertEquals(48.0, model.getPosition().getLatitude(), 0);

        // With both providers off, starting requests must throw PositionRequestNotPossible.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        try {
            model.startPositionChangeRequests(manager);
            fail("no provider");
        } catch (PositionRequestNotPossible expected) {
        }
    }
}
