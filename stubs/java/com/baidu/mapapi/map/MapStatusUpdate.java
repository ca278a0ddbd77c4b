/* Stand-in for the Baidu map SDK (not served by any registry): only the members HappyPet calls. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A change of the map status: a new status, a new centre, or a zoom step. */
public final class MapStatusUpdate {
	private final MapStatus status;
	private final LatLng target;
	private final float zoomBy;

	MapStatusUpdate(MapStatus status, LatLng target, float zoomBy) {
		this.status = status;
		this.target = target;
		this.zoomBy = zoomBy;
	}

	MapStatus applyTo(MapStatus current) {
		if (status != null) return status;
		if (target != null) return new MapStatus(target, current.zoom);
		// Zoom is not clamped here, unlike Baidu's.
		return new MapStatus(current.target, current.zoom + zoomBy);
	}
}
