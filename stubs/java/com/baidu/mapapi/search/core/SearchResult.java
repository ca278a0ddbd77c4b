/* Stand-in for the Baidu map SDK (not served by any registry): only the members HappyPet calls. */
package com.baidu.mapapi.search.core;

public class SearchResult {
	public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD, AMBIGUOUS_ROURE_ADDR }

	public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
