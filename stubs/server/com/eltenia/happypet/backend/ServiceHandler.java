/* Backend replacement (stand-in for the app's servers): the service tab's home (its banners). */
package com.eltenia.happypet.backend;

public class ServiceHandler extends Handler {
	@Override
	protected void routes() {
		// MoccaApi.otoHomeBanner: OTOBannerBean, data.banner.
		on("/ m=O2O a=serverIndexInfo", r -> obj("status", "1", "msg", "", "data", obj("banner", banners("service"))));
	}
}
