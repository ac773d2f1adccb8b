/*
 * Builds the list of satellites offered for selection. The constructor computes each satellite's
 * position relative to the given coordinates, keeps only those above the horizon and sorts them by
 * name. getView then turns one entry into a row with name, elevation, azimuth and an east/west
 * longitude label. The list is built once in the constructor and not refreshed afterwards.
 */
package com.pelnotia.satellietfinder.models;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnotia.satellietfinder.R;
import com.pelnotia.satellietfinder.helpers.Position;
import com.pelnotia.satellietfinder.helpers.Satellite;
import com.pelnotia.satellietfinder.helpers.SatellitePosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SatelliteSelectionAdapter extends BaseAdapter {

    private ArrayList<SatellitePosition> _dataSource;
    private Context _context;
    private LayoutInflater _Inflater;

    public SatelliteSelectionAdapter(Context ctx, Double longitude, Double latitude)
    {
        _context = ctx;
        _dataSource = new ArrayList<SatellitePosition>();
        // Only Satellite entries of the shared list are used; other FinderObject kinds are
        // skipped.
        for (FinderObject s : Satellite.finderObjects) {
            if(s instanceof Satellite){
                Satellite sat = (Satellite) s;
                SatellitePosition p = new SatellitePosition(sat, new Position(longitude, latitude));
                // intValue truncates, so an elevation of 0.7 becomes 0 and that satellite is
                // dropped; only elevations of at least 1 degree stay in the list.
                int el = p.getElevation().intValue();
                if(el > 0)
                    _dataSource.add(p);
            }
        }
        // comp is declared below, but instance field initializers run before the constructor body,
        // so it is already set here.
        Collections.sort(_dataSource, comp);
        _Inflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    final Comparator<SatellitePosition> comp =new Comparator<SatellitePosition>()
    {
        public int compare(SatellitePosition e1, SatellitePosition e2)
        {
            // Sorts alphabetically by the satellite's toString, the same text shown as the row's
            // name.
            return e1.getSatellite().toString().compareTo(e2.getSatellite().toString());
        }
    };

    @Override
    public int getCount()
    {
        return _dataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return _dataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = _Inflater.inflate(R.layout.layout_sat_select, parent, false);
        if(rowView != null) {
            TextView txtAzimut = (TextView) rowView.findViewById(R.id.txtAzimut);
            TextView txtElevation = (TextView) rowView.findViewById(R.id.txtElevation);
            TextView txtSatName = (TextView) rowView.findViewById(R.id.txtSatName);
            TextView txtAngle = (TextView) rowView.findViewById(R.id.txtangle);
            SatellitePosition satPos = (SatellitePosition) getItem(position);
            txtSatName.setText(satPos.getSatellite().toString());
            txtElevation.setText(satPos.getElevation().toString() + "°");
            txtAzimut.setText(satPos.getAzimut().toString() + "°");
            Double lenge = satPos.getSatellite().getLaengengrad();
            // The longitude is shown without its sign and the sign picks the label instead. For
            // example, -19.2 gives the west string with 19.2°, and exactly 0 also falls into the
            // west branch.
            String strLänge = new Double(Math.abs(lenge)).toString();
            if (lenge > 0)
                txtAngle.setText("(" + _context.getResources().getString(R.string.ost) + " " + strLänge + "°)");
            else
                txtAngle.setText("(" + _context.getResources().getString(R.string.west) + " " + strLänge + "°)");
        } else {
            rowView = null;
        }

        return rowView;
    }

}
