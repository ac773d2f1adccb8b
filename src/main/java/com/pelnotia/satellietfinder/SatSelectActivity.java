/*
 * Lists satellites in an adapter built from the latitude and longitude passed in the starting
 * intent, both defaulting to 0 when absent. Tapping an entry returns its satellite to the caller
 * with RESULT_OK under MESSAGE_SELECTED_SATELLITE and closes the screen. The cancel handler
 * returns RESULT_CANCELED instead.
 */
package com.pelnotia.satellietfinder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelnotia.satellietfinder.activities.BaseActivity;
import com.pelnotia.satellietfinder.helpers.SatellitePosition;
import com.pelnotia.satellietfinder.models.SatelliteSelectionAdapter;

import java.util.Comparator;

public class SatSelectActivity extends AppCompatActivity  {

    SatelliteSelectionAdapter adapter =  null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sat_select);

        setTitle(R.string.Select_Satellite);

        getParent();
        Intent intent = getIntent();
        Double longitude =  intent.getDoubleExtra(BaseActivity._MESSAGE_LONGITUDE, 0);
        Double latitude = intent.getDoubleExtra(BaseActivity._MESSAGE_LATITUDE, 0);

        // The adapter constructor takes longitude first, then latitude.
        adapter = new SatelliteSelectionAdapter(this, longitude, latitude);

        ListView satListView = (ListView) findViewById(R.id.satList);
        satListView.setAdapter(adapter);

        satListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                // The adapter's items are SatellitePosition entries, so the Satellite itself is
                // taken from the entry at the tapped position and returned.
                SatellitePosition sat = (SatellitePosition)adapter.getItem(position);

                Intent intent = new Intent();
                intent.putExtra(BaseActivity.MESSAGE_SELECTED_SATELLITE, sat.getSatellite());

                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    public void onSatSelect(View list) {


    }


    public void onCancleClick(View button) {

        setResult(RESULT_CANCELED);
        finish();
    }


    /**
     * Orders entries by their satellite's toString text.
     */
    final Comparator<SatellitePosition> comp = new Comparator<SatellitePosition>() {
        @Override
        public int compare(SatellitePosition e1, SatellitePosition e2) {

            return (e1.getSatellite().toString().compareTo(e2.getSatellite().toString()));
        }
    };



}
