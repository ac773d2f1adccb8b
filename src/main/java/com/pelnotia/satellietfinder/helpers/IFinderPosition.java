/*
 * Contract for any object that reports an azimuth and an elevation as Double values.
 */
package com.pelnotia.satellietfinder.helpers;

public interface IFinderPosition {
    Double getAzimut();
    Double getElevation();
}
