/* Stand-in for the Alibaba OpenIM (mobileim) SDK (not served by any registry): only the members HappyPet calls. */
package com.alibaba.mobileim.login;

import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;

/** Logs the app's user in to the IM service. */
public interface IYWLoginService {
	void login(YWLoginParam param, IWxCallback callback);
}
