/*
 * Checks that a satellite is found by its display name, checks the azimuth and elevation that
 * SatellitePosition computes for a place on Earth, and checks that SatelliteSelectionAdapter lists
 * only satellites above that place's horizon. West slots show as a "West" angle.
 */
package com.pelnotia.satellietfinder.helpers;

import android.view.View;
import android.widget.TextView;

import com.pelnotia.satellietfinder.R;
import com.pelnotia.satellietfinder.models.SatelliteSelectionAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SatelliteTest {

    @Test
    public void findGivesTheSatelliteByNameElseNull() {
        // find must return the very instance stored in finderObjects, matched by its toString
        // name.
        assertSame(Satellite.finderObjects[0], Satellite.find(Satellite.finderObjects[0].toString()));
        assertNull(Satellite.find("Astra 99°E"));
        assertNull(Satellite.find(""));
    }

    @Test
    public void azimuthAndElevationOfGeostationarySatellites() {
        // Position takes longitude first, then latitude: Madrid is at -3.70 longitude and 40.42
        // latitude.
        SatellitePosition madrid = new SatellitePosition(Satellite.find("Hispasat 30°W"), new Position(-3.70, 40.42));
        // A tolerance of 0 means the getters must return exactly these one-decimal values.
        assertEquals(217.3, madrid.getAzimut(), 0);
        assertEquals(36.0, madrid.getElevation(), 0);
        SatellitePosition sydney = new SatellitePosition(Satellite.find("Astra 19.2°E"), new Position(151.21, -33.87));
        // A negative elevation means Astra 19.2°E is below Sydney's horizon.
        assertEquals(-40.4, sydney.getElevation(), 0);
    }

    @Test
    public void theSelectionListsOnlySatellitesAboveTheHorizonAndNamesWest() {
        // The test expects none of the satellites to be above Sydney's horizon, so the adapter has
        // no rows.
        assertEquals(0, new SatelliteSelectionAdapter(RuntimeEnvironment.getApplication(), 151.21, -33.87).getCount());

        SatelliteSelectionAdapter madrid = new SatelliteSelectionAdapter(RuntimeEnvironment.getApplication(), -3.70, 40.42);
        // A null convertView makes the adapter inflate a new row. The last row is expected to be
        // Türksat 42°E.
        View row = madrid.getView(madrid.getCount() - 1, null, null);
        assertEquals("Türksat 42°E", ((TextView) row.findViewById(R.id.txtSatName)).getText().toString());
        for (int i = 0; i < madrid.getCount(); i++) {
            row = madrid.getView(i, null, null);
            if (((TextView) row.findViewById(R.id.txtSatName)).getText().toString().equals("Hispasat 30°W"))
                assertEquals("(West 30.0°)", ((TextView) row.findViewById(R.id.txtangle)).getText().toString());
        }
    }
}
