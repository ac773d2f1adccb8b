package com.pelnotia.satellietfinder.helpers;

/**
 * Richtung (Azimut) und Höhe (Elevation) eines geostationären Satelliten von einer Position aus,
 * in Grad auf eine Nachkommastelle gerundet.
 */
public class SatellitePosition implements IFinderPosition {

    private static final double EARTH_RADIUS = 6378.0;   // km
    private static final double ORBIT_RADIUS = 42164.0;  // km, vom Erdmittelpunkt

    private final Satellite _satellite;
    private final Double _azimut;
    private final Double _elevation;

    public SatellitePosition(Satellite satellite, Position position)
    {
        _satellite = satellite;

        double breite = Math.toRadians(position.getLatitude());
        double dLaenge = Math.toRadians(satellite.getLaengengrad() - position.getLongitude());

        // Vektor zum Satelliten in Ost, Nord und Oben, in Bahnradien
        double ost = Math.sin(dLaenge);
        double nord = -Math.sin(breite) * Math.cos(dLaenge);
        double oben = Math.cos(breite) * Math.cos(dLaenge) - EARTH_RADIUS / ORBIT_RADIUS;

        double azimut = (Math.toDegrees(Math.atan2(ost, nord)) + 360) % 360;
        double elevation = Math.toDegrees(Math.atan2(oben, Math.hypot(ost, nord)));

        _azimut = Math.round(azimut * 10) / 10.0;
        _elevation = Math.round(elevation * 10) / 10.0;
    }

    public Satellite getSatellite()
    {
        return _satellite;
    }

    @Override
    public Double getAzimut() {
        return _azimut;
    }

    @Override
    public Double getElevation() {
        return _elevation;
    }
}
