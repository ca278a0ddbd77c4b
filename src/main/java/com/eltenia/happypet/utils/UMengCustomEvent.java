/*
 * String keys for counted user actions, one public static final String per action, with no logic
 * of their own. The field prefix groups actions by app area (register, login, oto, shop, post,
 * seepost, personal, find_my_pet, and a few standalone keys). Callers refer to the field, but the
 * string value is the key that actually gets recorded, and it usually drops the prefix. Renaming a
 * field is therefore safe, while changing a value splits that action's counts into a new key.
 */
package com.eltenia.happypet.utils;

public class UMengCustomEvent {

	/**
	 * Field name and value differ here: register_enter records the key registerbtn, so a search
	 * for the field name will not find the recorded key.
	 */
	public static final String register_enter = "registerbtn";//注册发送注册
	public static final String login_loginbtn = "loginbtn";//登陆发送登陆
	/**
	 * This and the next three keys are the four entry points; their counts have to be added
	 * together to get the total the comment describes.
	 */
	public static final String oto_applycarefamly1 = "applycarefamly1";//申请成为看护家庭点击次数----申请成为看护家庭点击总次数4个入口-
	public static final String oto_applycarefamly2 = "applycarefamly2";
	public static final String oto_applycarefamly3 = "applycarefamly3";
	public static final String oto_applycarefamly4 = "applycarefamly4";
	/**
	 * Only the field carries the oto_ prefix; the recorded value is otoorder itself, like the
	 * other oto keys.
	 */
	public static final String oto_otoorder = "otoorder";//otoorder 发布订单点击量
	public static final String oto_otopreorder = "otopreorder";//点击次数----立即预约按钮
	public static final String oto_otolist = "otolist";//点击次数
	public static final String oto_otopay = "otopay";//支付按钮点击量
	public static final String shop_favmypackage = "favmypackage";//我的宠物包点击量
	public static final String shop_addcart = "addcart";//首页单品的加入购物车,首页组合的加入购物车
	public static final String shop_jiesuanaction = "jiesuanaction";//结算按钮点击
	public static final String shop_productdetailaddcart = "productdetailaddcart";//单品详情加入购物车
	public static final String shop_productstandardaddcart = "productstandardaddcart";//组合详情加入购物车
	public static final String shop_commitorder = "commitorder";//下单按钮点击
	public static final String shop_gotopay = "gotopay";//跳转支付
	public static final String shop_gotopayzhifubao = "gotopayzhifubao";//进入支付宝app支付
	public static final String shop_gotopayzhifubaoweb = "gotopayzhifubaoweb"; //进入支付宝网页支付
	public static final String shop_payok = "payok";//支付成功
	/**
	 * The post_ keys from here down all drop the post_ part of the field name in their recorded
	 * value.
	 */
	public static final String post_postusepop = "postusepop";//使用弹框--男女数
	public static final String post_posttakephoto = "posttakephoto";//拍照按钮--男女
	public static final String post_postcardfromindex = "postcardfromindex";//首页发卡
	public static final String post_postcardfromtag = "postcardfromtag";//标签发卡
	public static final String post_postcardfromcircle = "postcardfromcircle";//圈子发卡
	public static final String post_postcard = "postcard";//发卡动作---男女
	public static final String post_postchangetag = "postchangetag";//更换标签---男女
	public static final String post_postchangepet = "postchangepet";//更换宠物---男女
	public static final String post_postatfriend = "postatfriend";//@好友---男女
	public static final String post_posteditphoto = "posteditphoto";//编辑图片---男女
	public static final String post_postusefilter = "postusefilter";//使用滤镜---男女
	public static final String post_postusetiezhi = "postusetiezhi";//使用贴纸---男女
	public static final String post_postusealbum = "postusealbum";//使用相册---男女
	public static final String post_postusevideo = "postusevideo";//发视频---男女
	/**
	 * Unlike most keys, scan_flash and hot_search keep their full field name as the recorded
	 * value.
	 */
	public static final String scan_flash = "scan_flash";// 闪光灯点击量
	public static final String hot_search = "hot_search";//热门搜索点击
	
	/**
	 * The seepost_ keys record only the part after the prefix, for example seepost_replylouzhu
	 * records replylouzhu.
	 */
	public static final String seepost_replylouzhu = "replylouzhu";//点击次数--回复楼主按钮（图片）
	public static final String seepost_replylouceng = "replylouceng";//点击次数--楼层回复按钮（图片）
	public static final String seepost_replyclick = "replyclick";//点击次数---回复按钮
	public static final String seepost_shareclick = "shareclick";// 点击次数---分享按钮
	public static final String seepost_zanclick = "zanclick";//点击次数---赞按钮
	public static final String seepost_favclick = "favclick";//收藏按钮
	/**
	 * The value keeps the spelling listzanclik, so any report must use that exact key.
	 */
	public static final String seepost_listzanclik = "listzanclik";//列表点赞
	
	public static final String personal_messageatme = "messageatme";//@我点击次数
	public static final String personal_messagesystem = "messagesystem";//系统消息点击次数
	public static final String personal_messagereplay = "messagereplay";//回复我的点击次数
	public static final String personal_messageprivate = "messageprivate";//私信点击次数
	
	/**
	 * The find_my_pet_ keys, unlike the other groups, keep their full prefix in the recorded
	 * value.
	 */
	public static final String find_my_pet_banner = "find_my_pet_banner";//点击次数----banner
	public static final String find_my_pet_help = "find_my_pet_help";//点击次数----求助按钮
	public static final String find_my_pet_find = "find_my_pet_find";//点击次数----寻宠按钮
	public static final String find_my_pet_pet_info = "find_my_pet_pet_info";//点击次数----宠物资料

	/**
	 * These three keys are the social login buttons; login_smscodelogin and login_loginok below
	 * belong to the same login group.
	 */
	public static final String login_weixinlogin = "weixinlogin";
	public static final String login_qqlogin = "qqlogin";
	public static final String login_weibologin = "weibologin";
	public static final String login_smscodelogin = "smscodelogin";//短信验证码登录
	public static final String login_loginok = "loginok";//登陆成功

	/**
	 * The per-platform registration success keys sit beside the generic registerok, so a total of
	 * successful registrations has to decide which of them to combine.
	 */
	public static final String register_weixinregisterok = "weixinregisterok";//微信注册成功
	public static final String register_qqregisterok = "qqregisterok";//qq注册成功
	public static final String register_weiboregisterok = "weiboregisterok";//微博注册成功
	public static final String register_registerok = "registerok";//注册成功
	public static final String register_thirdpartregister = "thirdpartregister";

}
