/* Stand-in for the Baidu location SDK (not served by any registry): only the members HappyPet calls. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivers the fix given by the happypet.location.* system properties (see BDLocation) to the
 * registered listeners on the main looper, once for each start() and requestLocation() while started.
 */
public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Ignored here: unlike the Baidu SDK, a scan span brings no repeated fixes.
	 */
	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		deliver();
	}

	public void stop() {
		started = false;
	}

	public void requestLocation() {
		if (started) deliver();
	}

	private void deliver() {
		handler.post(new Runnable() {
			public void run() {
				if (!started) return;
				BDLocation location = new BDLocation();
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) l.onReceiveLocation(location);
			}
		});
	}
}
