/*
 * Builds the server addresses the model classes send requests to, joining a protocol, a subdomain,
 * a host path and query fragments when the class loads. Three roots on the api host pick a module
 * with the m parameter (DZ, PUB or O2O), and each action constant below appends an a parameter to
 * one of them. The forum host has its own root plus two complete action addresses.
 */
package com.eltenia.happypet.model;

public class Urls {

	/**
	 * The trailing ? ends the host path, so whatever is joined after it, such as "m=DZ", starts
	 * the query string.
	 */
	public static final String DOMAIN = "service.example/?";

	public static final String PROTOCOL = "http://";

	public static final String API = "api.";

	public static final String LEEPET = PROTOCOL + API + DOMAIN + "m=DZ&";

	public static final String BBS = "bbs.";

	public static final String BBS_DOMAIN = "forum.example/plugin.php?";

	/**
	 * The forum plugin id and action are already in the query, so callers only add their own
	 * fields.
	 */
	public static final String SEARCHHOT = PROTOCOL+BBS+BBS_DOMAIN+"&id=leepet_thread:api&action=searchHostContent";

	public static final String SHUTUP = PROTOCOL+BBS+BBS_DOMAIN+"&id=leepet_thread:api&action=banuser";

	/**
	 * Written out in full rather than built from PROTOCOL and DOMAIN; getuserissign and
	 * getUcenterInfo choose the operation with a "service" request parameter.
	 */
	public final static String PRIVATE_API = "http://private.api.service.example/?";

	public static final String DZ = "m=DZ";

	public static final String PUB = "m=PUB";

	/**
	 * Unlike DZ and PUB, this fragment ends in &, so every O2O_ROOT action below is joined as
	 * "a=..." with no separator of its own.
	 */
	public static final String O2O = "m="+"O2O&";

	/**
	 * Same text as LEEPET but without the final &, so anything appended here must supply its own
	 * &.
	 */
	public static final String DZ_ROOT = PROTOCOL + API + DOMAIN + DZ;

	/**
	 * Ends at m=PUB with no &, which is why BOUNS_PUB appends "&a=getBonus".
	 */
	public static final String PUB_ROOT = PROTOCOL + API + DOMAIN + PUB;

	public static final String O2O_ROOT = PROTOCOL + API + DOMAIN + O2O;

	/**
	 * Ends at the ? after plugin.php, so id and action come from request parameters, as in
	 * getFroumHotUserList.
	 */
	public static final String BBS_ROOT = PROTOCOL + BBS + BBS_DOMAIN;

	/** 关键词搜索 */
	public static final String SEARCHBYKEYWORD = LEEPET + "a=foundSearchByKeyword";

	/** 关键词搜索 */
	public static final String FOUNDSEARCHBYKEYWORD = PROTOCOL + API + DOMAIN + DZ;

	/** 更多搜索 */
	public static final String SHOWMORESEARCH = LEEPET + "a=showMoreSearch";

	/** 美容--服务区域 */
	public static final String SCOPESERVICES = O2O_ROOT + "a=scopeServices";

	/** 美容--选择美容服务时间列表 */
	public static final String BEAUTLISTSELECT = O2O_ROOT
			+ "a=getBeautListSelect2_0";

	/** 美容--机构列表 */
	public static final String BEAUTLIST = O2O_ROOT + "a=beautList2_0";

	/** 美容--机构详情 */
	public static final String BEAUTDETAIL = O2O_ROOT + "a=beautDetail2_0";

	/** 美容--机构详情-评论列表 */
	public static final String BEAUTCOMMENT = O2O_ROOT
			+ "a=getBeautCommentList2_0";

	/** 美容--获取时间列表 */
	public static final String TIMELIST = O2O_ROOT + "a=getTimeList2_0";

	/** 美容--检查单个时间 */
	public static final String SIGNLETIME = O2O_ROOT + "a=singleTime2_0";

	/** 美容--下单页面 */
	public static final String PAYORDERINFO = O2O_ROOT
			+ "a=payOrderInfo2_0";

	/** 美容--下单 */
	public static final String ADDORDER = O2O_ROOT + "a=addOrder2_0";

	/** 美容--订单列表 */
	public static final String ORDERLIST = O2O_ROOT + "a=orderList2_0";

	/** 美容--订单详情 */
	public static final String ORDERINFO = O2O_ROOT + "a=orderInfo2_0";

	/** 美容--取消订单 */
	public static final String CANCELORDER = O2O_ROOT
			+ "a=cancelOrder2_0";

	/** 美容--上传评论照片 */
	public static final String UPLOADCOMMENTPHOTO = O2O_ROOT
			+ "a=uploadCommentPhoto";

	/** 美容--提交评论 */
	public static final String ADDORDERCOMMNET = O2O_ROOT
			+ "a=addOrderComment";

	/** 美容--查询用户宠物列表 */
	public static final String USERPETLIST = O2O_ROOT
			+ "a=getUserPetList2_0";

	/** 美容--确认完成订单 */
	public static final String CONFIRMORDER = O2O_ROOT
			+ "a=confirmOrder2_0";

	/** 美容--获取用户最后一次预约信息 */
	public static final String USERLASTORDER = O2O_ROOT
			+ "a=getUserLastOrderInfo2_0";

	/** 美容--获取用户使用过的地址 */
	public static final String USERADDRESS = O2O_ROOT
			+ "a=getUserUsedAddress2_0";

	/** 美容 --用户的奖励 */
	public static final String BOUNS = O2O_ROOT
			+ "a=getBonus2_0";
	/**
	 * 公共
	 */
	/** 公共 --用户的奖励（用于支付） */
	public static final String BOUNS_PUB = PUB_ROOT
			+ "&a=getBonus";

	/** 美容--获取用户美容奖励个数 */
	public static final String USERBOUNDS = O2O_ROOT
			+ "a=getUserBonusNumber2_0";

	/**
	 * 美容--获取可以重新预约的数据
	 */
	public static final String READDORDER = O2O_ROOT + "a=getReAddOrder";

	/** 美容--美容机构收藏接口  */
	public static final String BEAUTCOLLECTION = O2O_ROOT + "a=beautCollection";
	/** 美容--美容机构收藏列表接口  */
	public static final String BEAUTCOLLECTIONLIST = O2O_ROOT + "a=beautCollectionList";

	/** 服务产品详情接口*/
	public static final String PRODUCTDETAIL = O2O_ROOT+"a=beautProductDetail2_0";

	/** 美容 a=addFeedBack  提交问题反馈*/
	public static final String ADDFEEDBACK = O2O_ROOT+"a=addFeedBack";

	/** 美容  获取用户信息*/
	public static final String GETUSERVIPINFO = O2O_ROOT+"a=getUserInfoToBuyVip";

	/** 美容  更改服务订单状态*/
	public static final String CHANGEORDERSTATUS = O2O_ROOT+"a=changeOrderStatus";

}
