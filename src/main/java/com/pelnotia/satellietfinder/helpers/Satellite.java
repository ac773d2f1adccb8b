package com.pelnotia.satellietfinder.helpers;

import com.pelnotia.satellietfinder.models.FinderObject;

/**
 * Geostationary TV satellite: a name and its orbital position over the equator.
 */
public class Satellite extends FinderObject<Satellite> {

    //region VARIABLES

    private final String _name;
    private final Double _laengengrad;

    //endregion

    /**
     * Die Satelliten, die angeboten werden; die Namen sind eindeutig.
     */
    public static final FinderObject[] finderObjects = new FinderObject[] {
            new Satellite("Astra 19.2°E", 19.2),
            new Satellite("Hot Bird 13°E", 13.0),
            new Satellite("Astra 23.5°E", 23.5),
            new Satellite("Astra 28.2°E", 28.2),
            new Satellite("Eutelsat 16°E", 16.0),
            new Satellite("Eutelsat 7°E", 7.0),
            new Satellite("Eutelsat 9°E", 9.0),
            new Satellite("Astra 4.8°E", 4.8),
            new Satellite("Eutelsat 36°E", 36.0),
            new Satellite("Hellas Sat 39°E", 39.0),
            new Satellite("Türksat 42°E", 42.0),
            new Satellite("Badr 26°E", 26.0),
            new Satellite("Thor 0.8°W", -0.8),
            new Satellite("Amos 4°W", -4.0),
            new Satellite("Eutelsat 5°W", -5.0),
            new Satellite("Hispasat 30°W", -30.0)
    };

    /**
     * @param name Name, der angezeigt und gespeichert wird
     * @param laengengrad Längengrad der Orbitposition, Ost positiv, West negativ
     */
    public Satellite(String name, Double laengengrad)
    {
        _name = name;
        _laengengrad = laengengrad;
    }

    /**
     * Sucht den Satelliten, dessen toString() dem Namen gleicht
     * @param name gespeicherter Name
     * @return der Satellit oder null
     */
    public static Satellite find(String name)
    {
        for (FinderObject o : finderObjects)
            if (o.toString().equals(name))
                return (Satellite) o;
        return null;
    }

    public Double getLaengengrad()
    {
        return _laengengrad;
    }

    @Override
    public String toString() {
        return _name;
    }
}
