/*
 * Abstract source of AR markers; subclasses supply the marker list.
 */
package com.lanvodor.beingbird.ar;

import java.util.List;

public abstract class DataSource {
	public abstract List<Marker> getMarkers();
}
