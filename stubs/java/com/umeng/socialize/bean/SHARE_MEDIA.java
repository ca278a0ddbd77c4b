/* Stand-in for the Umeng social SDK (share and social sign-in; not served by any registry): only the members HappyPet calls. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, RENREN, DOUBAN, TENCENT, QZONE, FACEBOOK, QQ, WEIXIN, WEIXIN_CIRCLE
}
