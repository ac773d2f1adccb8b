/*
 * Sets the reported Android release string and checks that hardware acceleration is allowed for
 * 6.0.1, refused for 7.0 and 15, and still allowed for a release string that is not a number.
 */
package com.pelnotia.satellietfinder.globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static boolean on(String release) {
        // Robolectric resets this shadowed value between tests, so it does not leak into other
        // tests.
        ShadowBuild.setVersionRelease(release);
        return Settings.canEnableHardwareAcceleration();
    }

    @Test
    public void hardwareAccelerationOnlyBeforeAndroid7() {
        assertTrue(on("6.0.1"));
        assertFalse(on("7.0"));
        assertFalse(on("15"));
        assertTrue("an unknown release leaves it on", on("Q"));
    }
}
