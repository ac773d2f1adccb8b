/*
 * Drives the app through its jobs under Robolectric, one test each: launch, position, heading,
 * choosing and aiming at a satellite, keeping the choice, and calibration. Phone prepares the
 * device and feeds it sensor and location input. Robolectric only records the intents an activity
 * starts, so the selection screen is built from the recorded intent and its result handed back by
 * hand. Seven of the eight tests stand at 52.52 N, 13.40 E.
 */
package com.pelnotia.satellietfinder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.felipecsl.gifimageview.library.GifImageView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.model.CameraPosition;
import com.pelnotia.satellietfinder.activities.CalibrateActivity;
import com.pelnotia.satellietfinder.views.CompassView;
import com.pelnotia.satellietfinder.views.FinderMapView;
import com.pelnotia.satellietfinder.views.SatAzimuthView;
import com.pelnotia.satellietfinder.views.SatElevationView;
import com.pelnotia.satellietfinder.views.ScaleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.pelnotia.satellietfinder.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** One test for each job of shared/JOBS.md, through the app as it joins itself. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * Must match a name in Satellite.finderObjects exactly, since rows are picked by their text
     * and the kept choice is compared as text.
     */
    static final String ASTRA = "Astra 19.2°E";

    /** Picks a satellite the way the user does: the button, then a row of the selection screen. */
    static Activity choose(SatFinderMainActivity main, String name) {
        // Building the selection screen from the recorded intent gives it the same extras it would
        // get on a phone.
        main.findViewById(R.id.btnSatSelect).performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity select = Robolectric.buildActivity(SatSelectActivity.class, request).setup().get();
        ListView list = (ListView) select.findViewById(R.id.satList);
        // Every row is checked; the names are distinct, so at most one click happens, and with no
        // match the screen keeps whatever result it already holds.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (rowName(list, i).equals(name))
                shadowOf(list).performItemClick(i);
        // Passes the selection screen's result code and data to the main screen's result handler,
        // then idles so posted work runs before the caller looks.
        shadowOf(main).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        idle();
        return select;
    }

    static String rowName(ListView list, int i) {
        // A fresh row with no view to reuse, so the name is read whether or not the row is on
        // screen.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtSatName)).getText().toString();
    }

    @Test
    public void job1_startOpensTheMainScreenAndReadiesTheMap() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(SatFinderMainActivity.class.getName(), launch.getComponent().getClassName());

        SatFinderMainActivity main = start();

        ViewGroup compass = (ViewGroup) main.findViewById(R.id.comapssView);
        assertTrue(compass instanceof CompassView);
        assertTrue(compass.getChildAt(0) instanceof FinderMapView);
        assertTrue(compass.getChildAt(1) instanceof ScaleView);
        assertTrue(compass.getChildAt(2) instanceof SatAzimuthView);
        assertTrue(main.findViewById(R.id.elevationView) instanceof SatElevationView);
        assertTrue(main.findViewById(R.id.adView) instanceof AdView);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutPosition).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.turnDisplay).getVisibility());
        assertEquals(main.getString(R.string.Select_Satellite), text(main, R.id.btnSatSelect));
        // The flag must already be set by the time launch's idle returns, that is, after the map's
        // asynchronous ready callback.
        assertTrue("onMapReady ran through CompassView.init", main._mapReady);
    }

    @Test
    public void job2_positionShowsTheLastAndEveryNewFix() {
        // setUp stored this as the last known fix, so the fields fill at start before any update;
        // values show with three decimals.
        setUp(52.52, 13.40);
        SatFinderMainActivity main = start();
        assertEquals("52.520", text(main, R.id.txtBreitengradVal));
        assertEquals("13.400", text(main, R.id.txtLaengengradVal));

        moveTo(48.1374, 11.5762);
        assertEquals("48.137", text(main, R.id.txtBreitengradVal));
        assertEquals("11.576", text(main, R.id.txtLaengengradVal));
    }

    @Test
    public void job3_headingShowsTurnsTheCompassAndTheMap() {
        setUp(52.52, 13.40);
        SatFinderMainActivity main = start();

        // A flat phone pointing to 30.5° shows 30; the compass turns by about −30 so north stays
        // put, and the map turns to bearing 30 at zoom 18 on the fix.
        turnTo(30.5);

        assertEquals("30°", text(main, R.id.txtGrad));
        assertEquals(-30f, compassRotation(main), 0.5f);
        CameraPosition camera = map(main).getCameraPosition();
        assertEquals(30f, camera.bearing, 0f);
        assertEquals(18f, camera.zoom, 0f);
        assertEquals(52.52, camera.target.latitude, 1e-9);
        assertEquals(13.40, camera.target.longitude, 1e-9);
    }

    @Test
    public void job4_chooseASatelliteFromTheListOfThoseAboveTheHorizon() {
        setUp(52.52, 13.40);
        SatFinderMainActivity main = start();

        main.findViewById(R.id.btnSatSelect).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SatSelectActivity.class.getName(), request.intent.getComponent().getClassName());
        Activity select = Robolectric.buildActivity(SatSelectActivity.class, request.intent).setup().get();
        ListView list = (ListView) select.findViewById(R.id.satList);

        // The empty string sorts before any name, so each row must be strictly greater than the
        // one before: ascending, with no repeats.
        String previous = "";
        int astra = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertTrue(previous.compareTo(rowName(list, i)) < 0);
            previous = rowName(list, i);
            if (previous.equals(ASTRA))
                astra = i;
        }
        // As many rows as Satellite.finderObjects holds, so from here none is left out.
        assertEquals(16, list.getAdapter().getCount());
        View row = list.getAdapter().getView(astra, null, list);
        // By SatellitePosition's formula the longitude gap is 19.2 − 13.40 = 5.8°, giving east
        // 0.101 and north −0.790, so azimuth 180 − 7.3 = 172.7°; up 0.605 − 0.151 = 0.454 against
        // a horizontal 0.796 gives elevation 29.7°.
        assertEquals("172.7°", ((TextView) row.findViewById(R.id.txtAzimut)).getText().toString());
        assertEquals("29.7°", ((TextView) row.findViewById(R.id.txtElevation)).getText().toString());
        assertEquals("(Ost 19.2°)", ((TextView) row.findViewById(R.id.txtangle)).getText().toString());

        shadowOf(list).performItemClick(astra);
        assertTrue(select.isFinishing());
        shadowOf(main).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals(ASTRA, text(main, R.id.btnSatSelect));
        // The main screen drops the fraction: 172.7 shows as 172, not 173.
        assertEquals("Azimut 172°", text(main, R.id.txtSatPosition));

        // Cancel also finishes the screen, and the choice already made stays.
        main.findViewById(R.id.btnSatSelect).performClick();
        request = shadowOf(main).getNextStartedActivityForResult();
        select = Robolectric.buildActivity(SatSelectActivity.class, request.intent).setup().get();
        select.findViewById(R.id.btnCancel).performClick();
        assertTrue(select.isFinishing());
        shadowOf(main).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals(ASTRA, text(main, R.id.btnSatSelect));
    }

    /**
     * Legacy graphics keeps the shadow canvas that records drawn text.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void job5_aimTheDishTellsTheTurnAndDrawsAzimuthAndElevation() {
        setUp(52.52, 13.40);
        SatFinderMainActivity main = start();
        choose(main, ASTRA);

        // 172 − 150 leaves 22° to turn right, beyond the 10° band, so the text is red.
        turnTo(150.5);
        assertEquals(main.getString(R.string.Drehen_Sie_die_Antenne), text(main, R.id.txtAnweisung));
        assertEquals("22°", text(main, R.id.txtdrehen));
        assertEquals(main.getString(R.string.nach_rechts), text(main, R.id.txtWohin));
        assertEquals(Color.RED, ((TextView) main.findViewById(R.id.txtdrehen)).getCurrentTextColor());

        // Within a degree of 172 the screen says perfect and vibrates 100 ms.
        turnTo(172.5);
        assertEquals(main.getString(R.string.perfekt), text(main, R.id.txtWohin));
        assertEquals(100, shadowOf(main.getSystemService(android.os.Vibrator.class)).getMilliseconds());

        assertEquals(172f, main.findViewById(R.id.azimuthView).getRotation(), 0f);
        View elevation = main.findViewById(R.id.elevationView);
        // The last text drawn is the elevation label: 29.7° appears as 30°.
        Canvas canvas = new Canvas(Bitmap.createBitmap(elevation.getWidth(), elevation.getHeight(), Bitmap.Config.ARGB_8888));
        elevation.draw(canvas);
        assertEquals("30°", shadowOf(canvas).getDrawnTextEvent(shadowOf(canvas).getTextHistoryCount() - 1).text);
        // A second draw must not invalidate the view again, or drawing would keep requesting
        // frames.
        shadowOf(elevation).clearWasInvalidated();
        elevation.draw(canvas);
        assertFalse("drawing asks for no new frame", shadowOf(elevation).wasInvalidated());
    }

    @Test
    public void job6_theChosenSatelliteIsStoredOnPauseAndRestoredAtTheNextStart() {
        setUp(52.52, 13.40);
        ActivityController<SatFinderMainActivity> controller = launch();
        SatFinderMainActivity main = controller.get();
        choose(main, ASTRA);
        // Pausing writes the chosen name to the activity's private preferences under the key in
        // R.string.last_satellite.
        controller.pause();
        assertEquals(ASTRA, main.getPreferences(Context.MODE_PRIVATE).getString(main.getString(R.string.last_satellite), ""));

        // A new main screen reads those preferences and restores both the button text and the
        // azimuth.
        SatFinderMainActivity next = start();
        assertEquals(ASTRA, text(next, R.id.btnSatSelect));
        assertEquals("Azimut 172°", text(next, R.id.txtSatPosition));
    }

    @Test
    public void job7_lowAccuracyShowsTheHintAndOpensCalibrationOnce() {
        setUp(52.52, 13.40);
        SatFinderMainActivity main = start();

        // Low compass accuracy swaps the turn display for the hint; the accelerometer at high
        // accuracy does not clear it.
        accuracy(SensorManager.SENSOR_STATUS_ACCURACY_LOW);
        accuracy(Sensor.TYPE_ACCELEROMETER, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        assertEquals(View.VISIBLE, main.findViewById(R.id.calibrateView).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.turnDisplay).getVisibility());
        // Calibration opens only after a one-second wait on the main looper, and then only once.
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(CalibrateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        accuracy(SensorManager.SENSOR_STATUS_UNRELIABLE);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull("opened once only", shadowOf(main).getNextStartedActivity());

        // A touch down on the hint text, or a click on the button, opens calibration at any time.
        main.findViewById(R.id.txtCalibrate).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle();
        assertEquals(CalibrateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btnCalibrate).performClick();
        assertEquals(CalibrateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void job8_calibrationScreenShowsAccuracyAndClosesAfterHigh() {
        setUp(52.52, 13.40);
        CalibrateActivity calibrate = Robolectric.buildActivity(CalibrateActivity.class).setup().get();
        GifImageView gif = (GifImageView) calibrate.findViewById(R.id.gifImageView);
        assertTrue(gif.getDrawable() instanceof android.graphics.drawable.Animatable);
        assertTrue(((android.graphics.drawable.Animatable) gif.getDrawable()).isRunning());

        // Medium compass accuracy shows the ok text and the button, and two seconds close nothing.
        accuracy(SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM);
        accuracy(Sensor.TYPE_ACCELEROMETER, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse("the accelerometer's accuracy closes nothing", calibrate.isFinishing());
        assertEquals(calibrate.getString(R.string.accuracy_ok), text(calibrate, R.id.txtQuality));
        View button = calibrate.findViewById(R.id.button3);
        assertEquals(View.VISIBLE, button.getVisibility());

        // High compass accuracy shows perfect at once but closes the screen only after a delay.
        accuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        assertEquals(calibrate.getString(R.string.accuracy_perfect), text(calibrate, R.id.txtQuality));
        assertFalse(calibrate.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(calibrate.isFinishing());
    }
}
