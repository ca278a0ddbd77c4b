/* Stand-in for the Baidu map SDK (not served by any registry): only the members HappyPet calls. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/** The stand-in finds no route: error stays RESULT_NOT_FOUND and there are no lines. */
public class DrivingRouteResult extends SearchResult {
	public List<DrivingRouteLine> getRouteLines() {
		return null;
	}
}
