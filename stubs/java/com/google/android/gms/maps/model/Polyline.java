/* Stand-in for Google Maps' Polyline: a line that the map stand-in holds. */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;
    private int color;

    public Polyline(PolylineOptions options) {
        points = new ArrayList<LatLng>(options.points);
        color = options.color;
    }

    public void setColor(int color) { this.color = color; }

    public int getColor() { return color; }

    public List<LatLng> getPoints() { return points; }
}
