/* Stand-in for the Tencent app-store self-update SDK (not served by any registry): only the members HappyPet calls. */
package com.tencent.tmassistantsdk.selfUpdateSDK;

public class TMSelfUpdateSDKUpdateInfo {
}
