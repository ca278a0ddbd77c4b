/* Stand-in for the Baidu map SDK (not served by any registry): only the members HappyPet calls. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
	private LatLng location;
	private String address;
	private AddressComponent addressDetail;
	private List<PoiInfo> poiList;

	public static class AddressComponent {
		public String province;
		public String city;
		public String district;
		public String street;
	}

	ReverseGeoCodeResult(LatLng location, String address, AddressComponent detail, List<PoiInfo> poiList) {
		// Here the error follows only from whether a location was given, while in Baidu's SDK the
		// search service's answer sets it.
		this.error = location == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
		this.location = location;
		this.address = address;
		this.addressDetail = detail;
		this.poiList = poiList;
	}

	public LatLng getLocation() {
		return location;
	}

	public String getAddress() {
		return address;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}

	public List<PoiInfo> getPoiList() {
		return poiList;
	}
}
