/* Stand-in for the Baidu map SDK (not served by any registry): only the members HappyPet calls. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/** The stand-in finds no address: error stays RESULT_NOT_FOUND and there is no location. */
public class GeoCodeResult extends SearchResult {
	public LatLng getLocation() {
		return null;
	}
}
