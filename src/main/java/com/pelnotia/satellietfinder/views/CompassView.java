/*
 * Composite compass view that ties a FinderModel to its child map view and azimuth view. init must
 * run before any model change arrives: it registers this view as listener, looks up the children
 * by id and hands the map to the map view. Afterwards onModelChanged forwards every notification
 * to both children.
 */
package com.pelnotia.satellietfinder.views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.pelnotia.satellietfinder.R;
import com.pelnotia.satellietfinder.RoundedLayout;
import com.pelnotia.satellietfinder.exeptions.NotInitializesException;
import com.pelnotia.satellietfinder.models.FinderModel;
import com.pelnotia.satellietfinder.models.IModelChangeListener;
import com.pelnotia.satellietfinder.models.ModelChangeObservable;

/**
 * View zur Darstellung der Kompasisen des Aktuellen Satelits
 */
public class CompassView extends RoundedLayout implements IModelChangeListener {

    FinderMapView _mapView;
    ScaleView _scaleView;
    SatAzimuthView _azimuthView = null;
    FinderModel _model;
    LatLng _currentPosition;

    public CompassView(Context context) {
        super(context);
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompassView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Initialisiert das View, Karte muß bereits extern erzeugt sein
     * @param map
     * @param model
     * @throws NotInitializesException
     */
    public void init(GoogleMap map, FinderModel model) throws NotInitializesException {
        _model = model;
        _model.registerModelCHangeListener(this);
        _mapView = (FinderMapView) findViewById(R.id.satFinderMapView);
        _scaleView = (ScaleView) findViewById(R.id.scaleView);
        _azimuthView = (SatAzimuthView) findViewById(R.id.azimuthView);
        _mapView.init(map);
    }

    /**
     * Setzt neu Positio für GoogleMaps
     * @param position, wo die karte hin gedreht werden soll
     * @throws NotInitializesException
     */
    public void setCurrentPosition(LatLng position) throws NotInitializesException {
        // Delegates to the map view, which stores the position and animates the camera there at
        // zoom 18.
        _mapView.setCurrentPosition(position);
    }

    public void testInvalidate()
    {}

    @Override
    public void onModelChanged(ModelChangeObservable model, ModelChangeObservable.WhatHasChanged whatHasChanged) {
        // Forwards the stored model rather than the argument, so the children always see the model
        // passed to init.
        _mapView.onModelChanged(_model, whatHasChanged);
        _azimuthView.onModelChanged(_model, whatHasChanged);
    }

    public Float getRadius() {
        // Without a scale view the radius falls back to 0; the azimuth view then ends its dashed
        // line at the vertical centre.
        if(_scaleView != null)
            return _scaleView.getRadius();
        else
            return 0f;
    }

    public Float getInnerRadius() {
        if(_scaleView != null)
            return _scaleView.getInnerRadius();
        else
            return 0f;
    }



}
