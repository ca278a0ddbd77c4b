/* Stand-in for the Baidu map SDK (not served by any registry): only the members HappyPet calls. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.search.route.DrivingRouteLine;

/** Draws a driving route on a map; the stand-in's routes have no steps, so nothing is added. */
public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {
	protected final BaiduMap mBaiduMap;
	private DrivingRouteLine mRouteLine;

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	public void setData(DrivingRouteLine line) {
		mRouteLine = line;
	}

	public void addToMap() {
	}

	public void zoomToSpan() {
	}

	public BitmapDescriptor getStartMarker() {
		return null;
	}

	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	public boolean onRouteNodeClick(int i) {
		return false;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
