/*
 * Pins the main screen's finer rules: the way the compass animates across north, the turn bands
 * around the target azimuth and the vibration on entering perfect, the error shown without a
 * provider or permission, when the calibration hint goes, and how the map follows fixes and
 * headings on an older release. Each test builds its phone with Phone and reads the views by id.
 */
package com.pelnotia.satellietfinder;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowVibrator;


import static com.pelnotia.satellietfinder.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The rules of the main screen that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenRulesTest {

    @Test
    public void theCompassTurnsTheShortWayAcrossNorth() {
        setUp(52.52, 13.40);
        SatFinderMainActivity main = start();

        // From heading 5 the compass sits at about −5°; 355 means +5°, so the short way passes 0
        // and the sample lands between 0 and 6, far from where a turn to −355° would be.
        turnTo(5.5);
        turnTo(355.5);
        assertEquals("355°", text(main, R.id.txtGrad));
        float rotation = compassRotation(main);
        assertTrue("turned back by a few degrees, not round: " + rotation, rotation >= 0 && rotation <= 6);

        // Back to 5 the same holds the other way, between −6 and 0.
        turnTo(5.5);
        assertEquals("5°", text(main, R.id.txtGrad));
        rotation = compassRotation(main);
        assertTrue("turned on by a few degrees, not round: " + rotation, rotation >= -6 && rotation <= 0);
    }

    void assertTurn(SatFinderMainActivity main, int heading, int text, String degrees, int colour) {
        // Half a degree over keeps the shown heading at the given whole degree.
        turnTo(heading + 0.5);
        assertEquals(main.getString(text), text(main, R.id.txtWohin));
        assertEquals(degrees, text(main, R.id.txtdrehen));
        assertEquals(colour, ((TextView) main.findViewById(R.id.txtdrehen)).getCurrentTextColor());
    }

    @Test
    public void theTurnBandsAndTheVibrationOnEnteringPerfect() {
        setUp(52.52, 13.40);
        SatFinderMainActivity main = start();
        // The turn is 172 minus the whole heading, to the right when positive and to the left when
        // negative.
        JobsTest.choose(main, JobsTest.ASTRA);   // azimuth 172

        // More than 10° off is red and plain, 2° to 10° is blue and slow: 161 and 183 are 11° off,
        // 162 and 182 are 10°.
        assertTurn(main, 161, R.string.nach_rechts, "11°", Color.RED);
        assertTurn(main, 162, R.string.lagnsam_nach_rechts, "10°", Color.BLUE);
        assertTurn(main, 170, R.string.lagnsam_nach_rechts, "2°", Color.BLUE);
        assertTurn(main, 183, R.string.nach_links, "11°", Color.RED);
        assertTurn(main, 182, R.string.langsam_nach_links, "10°", Color.BLUE);
        assertTurn(main, 174, R.string.langsam_nach_links, "2°", Color.BLUE);

        // Clears what the shadow vibrator recorded, so only this turn's vibration counts.
        ShadowVibrator.reset();
        // 1° off is perfect, with empty turn and instruction texts in black.
        assertTurn(main, 173, R.string.perfekt, "", Color.BLACK);
        assertEquals("", text(main, R.id.txtAnweisung));
        assertEquals(100, shadowOf(main.getSystemService(android.os.Vibrator.class)).getMilliseconds());

        ShadowVibrator.reset();
        // 171 is also 1° off; staying perfect must not vibrate again.
        assertTurn(main, 171, R.string.perfekt, "", Color.BLACK);
        assertEquals("no vibration while staying perfect",
                0, shadowOf(main.getSystemService(android.os.Vibrator.class)).getMilliseconds());
    }

    @Test
    public void withNoProviderEnabledTheErrorTakesThePositionArea() {
        setUp(52.52, 13.40);
        // With both providers off, the stored last fix does not help; the error takes the place of
        // the position.
        shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        SatFinderMainActivity main = start();

        assertEquals(View.GONE, main.findViewById(R.id.layoutPosition).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.txtYourPosition).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.idErrorText).getVisibility());
        assertEquals(main.getString(R.string.error_msg_no_pos), text(main, R.id.idErrorText));
    }

    @Test
    public void withoutPermissionItAsksAndStartsUpdatesOnlyOnceFineLocationIsGranted() {
        // Without setUp no permission is granted, so the activity asks for fine location alone,
        // with request code 1966.
        ActivityController<SatFinderMainActivity> controller = launch();
        SatFinderMainActivity main = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(1966, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);

        // After a denial, pause and resume do not ask again, the error shows, and a new fix leaves
        // the latitude empty.
        main.onRequestPermissionsResult(1966, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_DENIED});
        controller.pause().resume();
        assertSame("asked once only", request, shadowOf(main).getLastRequestedPermission());
        assertEquals(View.VISIBLE, main.findViewById(R.id.idErrorText).getVisibility());
        moveTo(52.52, 13.40);
        assertEquals("", text(main, R.id.txtBreitengradVal));

        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Fine is granted in second place with coarse denied first, so updates must start by
        // matching the permission, not its place.
        main.onRequestPermissionsResult(1966,
                new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        moveTo(52.52, 13.40);
        assertEquals("52.520", text(main, R.id.txtBreitengradVal));
    }

    @Test
    public void theCalibrationHintGoesWithBetterAccuracy() {
        setUp(52.52, 13.40);
        SatFinderMainActivity main = start();
        // No contact shows the hint; medium hides it and brings back the turn display.
        accuracy(SensorManager.SENSOR_STATUS_NO_CONTACT);
        assertEquals(View.VISIBLE, main.findViewById(R.id.calibrateView).getVisibility());
        accuracy(SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.calibrateView).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.turnDisplay).getVisibility());
    }

    @Test
    public void theMapWaitsForAHeadingAndBeforeAndroid7OnlyRecentres() {
        // Only the release string changes, to 6.0.1.
        ShadowBuild.setVersionRelease("6.0.1");
        setUp(52.52, 13.40);
        SatFinderMainActivity main = start();
        // A fix before any heading leaves the camera at its starting latitude 0.
        moveTo(48.0, 11.0);
        assertEquals(0f, map(main).getCameraPosition().target.latitude, 0f);

        // The first heading moves the camera to the fix at zoom 18 but keeps bearing 0.
        turnTo(30.5);
        CameraPosition camera = map(main).getCameraPosition();
        assertEquals(48.0, camera.target.latitude, 1e-9);
        assertEquals(18f, camera.zoom, 0f);
        assertEquals(0f, camera.bearing, 0f);
    }
}
