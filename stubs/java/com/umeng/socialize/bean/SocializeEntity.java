/* Stand-in for the Umeng social SDK (share and social sign-in; not served by any registry): only the members HappyPet calls. */
package com.umeng.socialize.bean;

/** The share entity of one service descriptor. */
public class SocializeEntity {
	public final String descriptor;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}
}
