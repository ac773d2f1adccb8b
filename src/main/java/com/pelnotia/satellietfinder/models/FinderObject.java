package com.pelnotia.satellietfinder.models;

import java.io.Serializable;

/**
 * Wird für die Arbeit mit dem Model begutzt, wo sich die Views aktualiseren müssen
 * Erlaubt es dem View, typabhängig (Satelliten oder Position , etc.), seine anzeige zu aktualiseren.
 */
public abstract class FinderObject<T> implements Serializable {
}
