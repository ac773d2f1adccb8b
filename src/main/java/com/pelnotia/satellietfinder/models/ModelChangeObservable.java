package com.pelnotia.satellietfinder.models;

import java.util.ArrayList;

/**
 * Class erlaubt das registrieren von ModelChangeListener
 */
public abstract class ModelChangeObservable {

    private final ArrayList<IModelChangeListener> _observers = new ArrayList<IModelChangeListener>();

    /**
     * Registriert neuen ModelChangeListener
     * @param listner
     */
    public void registerModelCHangeListener(IModelChangeListener listner)
    {
        // Adding the same listener twice has no effect. There is no way to remove a listener.
        if(!_observers.contains(listner))
            _observers.add(listner);
    }

    /**
     * Informiert alle registrieren Listener über geändertes Model
     * @param whatHasChanged
     */
    public void modelChanged(WhatHasChanged whatHasChanged) {
        IModelChangeListener[] arrLocal;

        synchronized (this) {
            // Dispatch works on a copy of the list, so a listener may register another one while
            // being notified.
            arrLocal = _observers.toArray(new IModelChangeListener[_observers.size()]);
        }

        // Notification runs in reverse order, so the most recently registered listener is told
        // first.
        for (int i = arrLocal.length-1; i>=0; i--)
            arrLocal[i].onModelChanged(this, whatHasChanged);
    }

    /**
     * Enum für geänderte Odjekte, compiler bitet hier elegate Güberprüfung der richtigen abgerufenen Methoden.
     */
    public enum WhatHasChanged
    {
        DontKnow,
        Position,
        Satellite,
        PositionRelativToSatellite,
        MageticPosition,
        Accuracy
    }

}
