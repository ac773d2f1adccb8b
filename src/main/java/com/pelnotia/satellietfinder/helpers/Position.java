/*
 * Holds a longitude/latitude pair built from an Android Location, a Maps LatLng or two Doubles.
 * Positions are compared coordinate by coordinate, getPosition hands out a new instance with the
 * same values, and toString formats both values for display.
 */
package com.pelnotia.satellietfinder.helpers;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

public class Position {

    //region VARIABLES

    private Double _longitude = 0.0d;
    private Double _latitude = 0.0d;

    //endregion

    //region Constructor

    public Position(Location loc)
    {
        // loc must not be null, because both getters are called on it directly.
        _longitude = loc.getLongitude();
        _latitude = loc.getLatitude();
    }

    public Position(LatLng langLat)
    {
        _longitude = langLat.longitude;
        _latitude = langLat.latitude;
    }

    /**
     * The first argument is the longitude and the second the latitude, so passing them in
     * latitude-first order swaps the coordinates.
     */
    public Position(Double länge, Double breite)
    {

        _longitude = länge;
        _latitude = breite;
    }

    //endregion

    //region Methods
    // compares two positions
    public boolean equals(Position pos)
    {
        if ((pos == null) || (!(pos instanceof Position)))
            return false;
        else
            return (sameValue(this.getLongitude(), pos.getLongitude()) &&
                    sameValue(this.getLatitude(), pos.getLatitude()));
    }

    // null-safe value comparison of two coordinates
    private static boolean sameValue(Double first, Double second)
    {
        // Double.equals counts NaN as equal to NaN and 0.0 as different from -0.0, unlike ==; two
        // null coordinates count as equal.
        return first == null ? second == null : first.equals(second);
    }

    //endregion

    //region properties

    public Double getLongitude()
    {
        return _longitude;
    }

    public Double getLatitude()
    {
        return _latitude;
    }

    public Position getPosition()
    {
        return new Position(_longitude, _latitude);
    }

    @Override
    public String toString() {
        // Gives, for example, "Long:4.9,Lat:52.3" for longitude 4.9 and latitude 52.3.
        return "Long:" + _longitude.toString() + ",Lat:" + _latitude.toString();
    }
    //endregion
}
