/* Stand-in for the Baidu map SDK (not served by any registry): only the members HappyPet calls. */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

/** Answers every route search on the main looper with a not-found result. */
public class RoutePlanSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public void drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = new DrivingRouteResult();
		handler.post(new Runnable() {
			public void run() {
				if (listener != null) listener.onGetDrivingRouteResult(result);
			}
		});
	}

	public void destroy() {
		listener = null;
	}
}
