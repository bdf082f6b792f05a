/*
 * Adds shared constants, a marker cache and an abstract numbered parse; getMarkers returns
 * markersCache directly, which is null until a subclass assigns it.
 */
package com.lanvodor.beingbird.ar;

import java.util.List;

public abstract class NetworkDataSource extends DataSource {

    protected static final int CONNECT_TIMEOUT = 10000;
    protected static final int READ_TIMEOUT = 10000;
    protected static final int MAX = 1000;

    protected List<Marker> markersCache = null;

    public abstract List<Marker> parseNumRuta(int num);


    @Override
    public List<Marker> getMarkers() {
        return markersCache;
    }

}
