/*
 * Holds the pet-service home page's banner list under data; a reader calls getData().getBanner(),
 * and data stays null until it is set.
 */
package com.eltenia.happypet.bean;

import java.util.List;

/**
 * Banners of the pet-service home page.
 */
public class OTOBannerBean extends BaseEntity {

	public Data data;

	public static class Data {
		private List<HomeBanner> banner;

		public List<HomeBanner> getBanner() {
			return banner;
		}

		public void setBanner(List<HomeBanner> banner) {
			this.banner = banner;
		}
	}
}
