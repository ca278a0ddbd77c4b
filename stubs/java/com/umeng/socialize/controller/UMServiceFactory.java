/* Stand-in for the Umeng social SDK (share and social sign-in; not served by any registry): only the members HappyPet calls. */
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

/** One service per descriptor, as the SDK keeps it. */
public class UMServiceFactory {
	private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = services.get(descriptor);
		if (service == null) {
			service = new UMSocialService(descriptor);
			services.put(descriptor, service);
		}
		return service;
	}
}
