/* Stand-in for the Baidu location SDK (not served by any registry): only the members HappyPet calls. */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
