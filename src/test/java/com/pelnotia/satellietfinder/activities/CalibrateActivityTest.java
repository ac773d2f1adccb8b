/*
 * Drives CalibrateActivity through a series of magnetometer accuracy values under Robolectric,
 * then clicks its button. After each value, assertBand checks the quality text, which one of three
 * smileys is fully opaque, and whether the close button shows. The order of values checks both
 * directions: moving up to a better band and falling back down.
 */
package com.pelnotia.satellietfinder.activities;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import com.pelnotia.satellietfinder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalibrateActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so its views exist before any
     * accuracy value arrives.
     */
    CalibrateActivity calibrate = Robolectric.buildActivity(CalibrateActivity.class).setup().get();

    void assertBand(int accuracy, int text, int smiley, int button) {
        calibrate.onAccuracyChanged(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD), accuracy);
        // Advances the main looper by 600 ms so that posted or delayed UI updates run before the
        // views are read; without it the asserts could see the previous band.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(calibrate.getString(text), ((TextView) calibrate.findViewById(R.id.txtQuality)).getText().toString());
        // Exactly one smiley must have alpha 1 and the other two alpha 0, with no tolerance.
        for (int id : new int[] {R.id.smiliySchlecht, R.id.smiliyMittel, R.id.smiliyGut})
            assertEquals(id == smiley ? 1f : 0f, calibrate.findViewById(id).getAlpha(), 0f);
        assertEquals(button, calibrate.findViewById(R.id.button3).getVisibility());
        // A band change by itself must never close the activity.
        assertFalse(calibrate.isFinishing());
    }

    @Test
    public void accuracyBandsAndTheButtonThatCloses() {
        assertBand(SensorManager.SENSOR_STATUS_NO_CONTACT, R.string.accuracy_bad, R.id.smiliySchlecht, View.INVISIBLE);
        assertBand(SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM, R.string.accuracy_ok, R.id.smiliyMittel, View.VISIBLE);
        // Going from medium back to unreliable must hide the button again.
        assertBand(SensorManager.SENSOR_STATUS_UNRELIABLE, R.string.accuracy_bad, R.id.smiliySchlecht, View.INVISIBLE);
        // Low accuracy gets its own "sufficient" text but keeps the bad smiley and the hidden
        // button.
        assertBand(SensorManager.SENSOR_STATUS_ACCURACY_LOW, R.string.accuracy_sufficient, R.id.smiliySchlecht, View.INVISIBLE);

        calibrate.findViewById(R.id.button3).performClick();
        assertTrue(calibrate.isFinishing());
    }
}
