/* Stand-in for the Alibaba OpenIM (mobileim) SDK (not served by any registry): only the members HappyPet calls. */
package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContactService;

public class YWIMCore {
	private final IYWContactService contactService = new IYWContactService();

	public IYWContactService getContactService() {
		return contactService;
	}
}
