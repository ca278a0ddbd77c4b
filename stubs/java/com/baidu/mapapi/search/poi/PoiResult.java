/* Stand-in for the Baidu map SDK (not served by any registry): only the members HappyPet calls. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/** The stand-in finds no place: error stays RESULT_NOT_FOUND and there is no list. */
public class PoiResult extends SearchResult {
	public List<PoiInfo> getAllPoi() {
		return null;
	}
}
