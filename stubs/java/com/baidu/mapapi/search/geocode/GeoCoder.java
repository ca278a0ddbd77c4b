/* Stand-in for the Baidu map SDK (not served by any registry): only the members HappyPet calls. */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers on the main looper. A forward geocode finds nothing; a reverse geocode answers, for the
 * point asked, the address given by the happypet.location.* system properties (the same setting as
 * the location stand-in), with that address as its one nearby place.
 */
public class GeoCoder {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}

	public void geocode(GeoCodeOption option) {
		final GeoCodeResult result = new GeoCodeResult();
		handler.post(new Runnable() {
			public void run() {
				if (listener != null) listener.onGetGeoCodeResult(result);
			}
		});
	}

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result;
		if (option.location == null) {
			result = new ReverseGeoCodeResult(null, null, null, null);
		} else {
			BDLocation setting = new BDLocation();
			ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
			detail.province = setting.getProvince();
			detail.city = setting.getCity();
			detail.district = setting.getDistrict();
			detail.street = setting.getStreet();
			PoiInfo poi = new PoiInfo();
			poi.name = setting.getStreet();
			poi.address = setting.getAddrStr();
			poi.city = setting.getCity();
			// Only this location follows the point asked. The place's name, address and city are
			// the same for every point in this stub, while the Baidu SDK returns places found near
			// that point.
			poi.location = option.location;
			List<PoiInfo> pois = new ArrayList<PoiInfo>();
			pois.add(poi);
			result = new ReverseGeoCodeResult(option.location, setting.getAddrStr(), detail, pois);
		}
		handler.post(new Runnable() {
			public void run() {
				if (listener != null) listener.onGetReverseGeoCodeResult(result);
			}
		});
	}
}
