/*
 * Extends BaseEntity with a list of ServiceCityInfo entries, each holding one city name.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

public class ServiceCityList extends BaseEntity {
	public List<ServiceCityInfo> data;

	public class ServiceCityInfo implements Serializable {
		public String city_name;//城市名称
	}
}
