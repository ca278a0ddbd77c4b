/* Stand-in for the Umeng social SDK (share and social sign-in; not served by any registry): only the members HappyPet calls. */
package com.umeng.socialize.bean;

/** The outcome of a share to several platforms. */
public class MultiStatus {
	public final int code;

	public MultiStatus(int code) {
		this.code = code;
	}
}
