/* Stand-in for the Tencent app-store self-update SDK (not served by any registry): only the members HappyPet calls. */
package com.tencent.tmassistantsdk.selfUpdateSDK;

public interface ITMSelfUpdateSDKListener {
	void OnCheckNeedUpdateInfo(TMSelfUpdateSDKUpdateInfo updateInfo);

	void OnDownloadAppProgressChanged(long receiveDataLen, long totalDataLen);

	void OnDownloadAppStateChanged(int stateCode, int errorCode, String message);

	void OnDownloadYYBProgressChanged(String url, long receiveDataLen, long totalDataLen);

	void OnDownloadYYBStateChanged(String url, int stateCode, int errorCode, String message);
}
