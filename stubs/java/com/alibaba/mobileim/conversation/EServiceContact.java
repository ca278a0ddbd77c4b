/* Stand-in for the Alibaba OpenIM (mobileim) SDK (not served by any registry): only the members HappyPet calls. */
package com.alibaba.mobileim.conversation;

/** A customer-service account and the group of service staff that answers it. */
public class EServiceContact {
	public final String userId;
	public final int groupId;

	public EServiceContact(String userId, int groupId) {
		this.userId = userId;
		this.groupId = groupId;
	}
}
