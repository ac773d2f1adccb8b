package com.pelnotia.satellietfinder.models;

/**
 * Schnittstellendefinition, über Modelveränderungen
 */
public interface IModelChangeListener {
    /**
     * Wird immer gerufen, wenn sich die Daten im Model geändert haben
     * @param model
     * @param whatHasChanged
     */
    public void onModelChanged(ModelChangeObservable model, ModelChangeObservable.WhatHasChanged whatHasChanged);
}
