/* Stand-in for the Alibaba OpenIM (mobileim) SDK (not served by any registry): only the members HappyPet calls. */
package com.alibaba.mobileim.channel.event;

/** The answer of an IM request. */
public interface IWxCallback {
	void onSuccess(Object... result);

	void onError(int code, String info);

	void onProgress(int progress);
}
