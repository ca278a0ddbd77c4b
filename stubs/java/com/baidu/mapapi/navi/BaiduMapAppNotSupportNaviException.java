/* Stand-in for the Baidu map SDK (not served by any registry): only the members HappyPet calls. */
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {
	public BaiduMapAppNotSupportNaviException(String message) {
		super(message);
	}
}
