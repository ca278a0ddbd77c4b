/* Stand-in for the Alibaba OpenIM (mobileim) SDK (not served by any registry): only the members HappyPet calls. */
package com.alibaba.mobileim.contact;

public class IYWContactService {
	private IYWContactProfileCallback profileCallback;

	public void setContactProfileCallback(IYWContactProfileCallback callback) {
		profileCallback = callback;
	}
}
