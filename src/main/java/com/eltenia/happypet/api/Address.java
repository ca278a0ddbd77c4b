/*
 * Holds the server endpoint URLs and a few paging and forum id values as public static Strings;
 * the class has no instance members, so every value is read statically. Most forum URLs are COMMON
 * plus an action parameter, most shop URLs SHOPADDRESS plus an m parameter, and the card URLs
 * VIPCARD_BASE plus an action name. Each concatenation runs once, when the class initializes, so
 * reassigning the non-final COMMON or SHOPADDRESS at runtime leaves the URLs already built from
 * them unchanged. Static final fields set from literals, including everything in the two nested
 * classes, are compile-time constants copied into the code that reads them.
 */
package com.eltenia.happypet.api;

/**
 * 存储所有的URl地址
 */
public class Address {
	/**
	 * 共用地址
	 */
	public static String COMMON = "http://bbs.petforum.example/plugin.php?id=leepet_thread:api";
	/** 首页精、我的精、精主题列表 */
	public static String MAINJING = COMMON + "&action=indexthread";
	/** indexbanner */
	public static String INDEXBANNER = COMMON + "&action=indexbanner";
	/** 绑定qq账号 */
	public static String BINDQQ = COMMON + "&action=qqloginadd";
	/** 解绑qq */
	public static String UNBINDQQ = COMMON + "&action=qqlogindel";
	/** 解绑微信 */
	public static String UNBINDWeiXin = COMMON + "&action=wxlogindel";
	/** 解绑新浪微薄 */
	public static String UNBINDSINA = COMMON + "&action=wblogindel";
	/** SINA 网页版 */
	public static String SINAWEB = COMMON + "&action=wblogincheck";
	/** QQ 网页版 */
	public static String QQLOGIN = COMMON + "&action=qqlogincheck";
	/** 提交新浪微博 */
	public static String BINDSINA = COMMON + "&action=wbloginadd";
	/**
	 * 登录接口
	 */
	public static String LOGIN = COMMON + "&action=login";
	/**
	 * 注册接口
	 */
	public static String REGISTER = COMMON + "&action=reg";
	
	/**
	 * 反馈信息
	 * */
	public static String HELP = COMMON + "&m=feedBack";

	/**
	 * 关注其它用户
	 */
	public static String GUANZHUOTHER = COMMON + "&action=followadd";
	/**
	 * 关注我的列表
	 */
	public static String FANSGUANZHU = COMMON + "&action=followlist";
	/**
	 * 我的粉丝
	 */
	public static String FANS = COMMON + "&action=followfans";
	/**
	 * 取消关注别人
	 */
	public static String GUZNZHUDELETE = COMMON + "&action=followdel";
	/**
	 * 获取活动列表
	 * 
	 */
	public static String ACTIVIVE = COMMON + "&action=activitylist";
	/**
	 * 我参与的活动
	 */
	public static String MYJOIN = COMMON + "&action=activitylist_my";
	
	/**
	 * 附近好友
	 */
	public static String NRERFRIEND = COMMON + "&action=user_local_near";
	
	/**
	 * 我发表的
	 */
	public static String FABIAO = COMMON + "&action=mythread";
	
	/**
	 * 我的回复
	 */
	public static String HUIFU = COMMON + "&action=mypost";
	
	/**
	 * 我的收藏
	 */
	public static String FAVORITE = COMMON + "&action=myfavorite";
	
	/**
	 * 用户宠物的列表
	 */
	public static String PETLIST = COMMON + "&action=mypetlist";
	
	/**
	 * 宠物品种获取
	 */
	public static String PETPINZHONG = COMMON + "&action=mypetbreed";
	
	/**
	 * 个人主页乐+头部信息
	 */
	public static String CLUB = COMMON + "&action=indexforum";
	
	/**
	 * 修改头像
	 */
	public static String CHANGEPIC = COMMON + "&action=changePic";
	
	/**
	 * 修改宠物
	 */
	public static String CHANGEPET = COMMON + "&action=mypetedit";
	
	/**
	 * 宠物删除
	 */
	public static String DELETEPET = COMMON + "&action=mypetdel";
	
	/**
	 * 新增宠物
	 */
	public static String PETADD = COMMON + "&action=mypetadd";
	
	/**
	 * 找回密码
	 */
	public static String GETPASSWD = COMMON + "&action=getPasswd";
	
	/**
	 * 首页精选接口
	 */
	public static String MAINNEW = COMMON + "&action=threadlist";
	/**
	 * 商品详情
	 */
	public static String PRODUCT_DETAIL = "http://ts.petservice.example/plugins/API.v1.0/?&a=goods&m=goodsDetail";
	/*
	 * 加入购物车
	 */
	public static String ADD_TO_CART = "http://ts.petservice.example/plugins/API.v1.0/?&a=order&m=addToCart";
	/**
	 * 商品评论列表
	 */
	public static String COMMENT_LIST = "http://ts.petservice.example/plugins/API.v1.0/?&a=goods&m=commentList";
	/*
	 * 添加收藏
	 */
	public static String ADD_COLLECTION = "http://ts.petservice.example/plugins/API.v1.0/?&a=goods&m=addCollection";
	/*
	 * 取消收藏
	 */
	public static String DEL_COLLECTION = "http://ts.petservice.example/plugins/API.v1.0/?&a=goods&m=delCollection";
	/**
	 * 收藏的商品信息
	 */
	public static String GOODS_INFO = "http://ts.petservice.example/plugins/API.v1.0/?&a=goods&m=goodsInfo";
	/*
	 * 我的收藏商店列表
	 */
	public static String SHOP_COLLECTION = "http://ts.petservice.example/plugins/API.v1.0/?&a=goods&m=collection";
	/*
	 * 获得新的订单号
	 */
	public static String GET_ORDERNUMBER = "http://ts.petservice.example/plugins/API.v1.0/?&a=order&m=getOrderNumber";
	/**
	 * 我的订单
	 */
	public static String MY_ORDER = "http://ts.petservice.example/plugins/API.v1.0/?&a=order&m=myOrder";

	/**
	 * Shares the a=order base with MY_ORDER and differs only in the m parameter. Being non-final
	 * and written out in full, it does not follow any runtime change to another field.
	 */
	public static String ORDER_DETAIL = "http://ts.petservice.example/plugins/API.v1.0/?&a=order&m=orderDetail";
	
	/**
	 * Uses the same host and a=order path as ORDER_DETAIL but selects getSingleOrderInfo. Code
	 * that needs one order's data has to choose between the two by name, because nothing here
	 * links them.
	 */
	public static String ORDER_GETSINGLEORDERINFO= "http://ts.petservice.example/plugins/API.v1.0/?&a=order&m=getSingleOrderInfo";
	/**
	 * 商品--评论
	 */
	public static String COMMENT = "http://ts.petservice.example/plugins/API.v1.0/?&a=order&m=comment";
	/**
	 * 商店--申请退货
	 */
	public static String BACKORDER = "http://ts.petservice.example/plugins/API.v1.0/?&a=order&m=back_order";

	/***
	 * 商品----确认收货
	 */
	public static String SUREHAVEGOT = "http://ts.petservice.example/plugins/API.v1.0/?&a=order&m=sureHaveGot";
	
	/***
	 * 商品----取消订单
	 */
	public static String CANCEL_ORDER = "http://ts.petservice.example/plugins/API.v1.0/?&a=order&m=cancelOrder";
	
	/**
	 * 每页的数量
	 */
	public static String PAGESIZE = "10";

	/**
	 * 我的行业千寻Fid
	 */
	public static String WXR = "2";
	/**
	 * 萌兽新鲜Fid
	 */
	public static String MXR = "3";
	/**
	 * 寄养，送养，猫窝等fid
	 */
	public static String SZ = "4";

	/**
	 * 行车
	 */
	public static String XC = "572";

	/**
	 * Like WXR, MXR, SZ, XC and ALL, this id is kept as a decimal string rather than an int. Code
	 * that needs the number must parse it, for example Integer.parseInt on this value gives 545.
	 * Because the field is non-final, any code can replace it for every later reader.
	 */
	public static String HR = "545";
	/**
	 * 用户位置
	 */
	public static String LOCATION = "1";
	/**
	 * 获取所有的
	 */
	public static String ALL = "544";
	/**
	 * 每页15
	 */
	public static String PAGECOMMONSIZE = "15";
	/**
	 * API接口地址
	 */
	public static String SHOPADDRESS = "http://ts.petservice.example/plugins/API.v1.0/?&a=goods";

	/**
	 * goodsInfo
	 */
	public static String GOODSINFO = SHOPADDRESS + "&m=goodsInfo";
	
	/**
	 * 商城  顶部的 广告图
	 */
	public static String SHOPBANNER = SHOPADDRESS + "&m=banner";
	/**
	 * 商城 --- 品牌排行榜
	 * 
	 */
	public static String SHOPBRAND = SHOPADDRESS + "&m=brand";
	/**
	 * 商城---秒杀
	 */
	public static String SECKILL = SHOPADDRESS + "&m=salesPromotion";
	/**
	 * 商城----三级联动
	 */
	public static String SHOPGOODSONE = SHOPADDRESS + "&m=category";
	/**
	 * 搜索商品
	 */
	public static String GOODSSREACH = SHOPADDRESS + "&m=search";
	/**
	 * 商城---新品
	 */
	public static String GOODSNEW = SHOPADDRESS + "&m=newGoods";

	/**
	 * Built as SHOPADDRESS followed by &m=goodsList, so the query carries a=goods and then
	 * m=goodsList. The join happens at class initialization, so a later assignment to SHOPADDRESS
	 * does not change this value.
	 */
	public static String GOODSLIST = SHOPADDRESS + "&m=goodsList";
	/**
	 * 商城---高评分
	 */
	public static String GRADE = SHOPADDRESS + "&m=niceComment";
	/**
	 * 商城---团购
	 */
	public static String TUAN = SHOPADDRESS + "&m=groupBuy";
	/**
	 * 支付宝接口
	 */
	public static String ALIPAY = "https://ts.petservice.example/alipay/alipayapi.php";

	/**
	 * A payment script on the O2O API host, separate from ALIPAY, which points at the shop host.
	 * Both use https, while most other endpoints in this class use http.
	 */
	public static String O2O_ALIPAY = "https://api.petservice.example/Plugins/ALIPAY/alipayapi.php";
	
	/**
	 * Picks its handler through a service query parameter instead of the m and a pair that the
	 * other O2O endpoints use, so parameters appended by callers follow that service value.
	 */
	public static String O2O_JY_ALIPAY = "https://private.api.petservice.example/?service=ALIPay.ALINotifyWeb";
	/**
	 * 获取购物车商品的数量
	 */
	public static String GET_CARTNUMBER = "http://ts.petservice.example/plugins/API.v1.0/?&a=order&m=getCartNumber";

	/**
	 * Holds no endpoint, unlike the fields around it. As a non-final static it is a single
	 * process-wide slot, so a value written by one caller is what every other reader then sees.
	 * Nothing guards concurrent writes to it.
	 */
	public static String tittle = "";
	/**
	 * Points at a page in the same directory on the shop host as the ALIPAY script, and uses https
	 * like that script.
	 */
	public static String SUCCESSCALLBACK = "https://ts.petservice.example/alipay/call_back_url.php";
	/***
	 * 下订单的时候获得订单的信息 checkOrder
	 */
	public static String CHECKORDER = "https://ts.petservice.example/plugins/API.v1.0/?&a=order&m=checkOrder";

	/**
	 * Resolves to the same a=order, m=back_order call as BACKORDER. The only difference is that
	 * this one uses https while BACKORDER uses http, so a change to the refund endpoint has to be
	 * made in both fields.
	 */
	public static String PAYBACK = "https://ts.petservice.example/plugins/API.v1.0/?&a=order&m=back_order";

	/**
	 * Belongs to the a=order group together with GET_CARTNUMBER and ADD_TO_CART, and uses http.
	 * CHECKORDER in the same group uses https.
	 */
	public static String CARTLIST = "http://ts.petservice.example/plugins/API.v1.0/?&a=order&m=cartList";

	/***
	 * O2O地址
	 */
	// 点评接口
	public static String O2O_COMMENT = "http://api.petservice.example/?m=O2O&a=comment";

	// 服务端接单
	public static String O2O_SERVER_GET_ORDER = "http://api.petservice.example/?m=O2O&a=receiveOrder";
	// 获取收养家庭详情
	public static String O2O_GET_FOSTERFAMILY_DETAILS = "http://api.petservice.example/?m=O2O&a=memberDetail";

	/**
	 * 获取其他点评列表 C
	 */
	public static String O2O_GET_COMMENTLIST = "http://api.petservice.example/?m=O2O&a=commentList";

	/**
	 * 获取设施 设备
	 */
	public static String O2O_GET_SHESHI_LIST = "http://api.petservice.example/?m=O2O&a=getAttachSS";
	
	
	/**
	 * 申请成为家庭
	 */
	public static String O2O_APPLYTOFOSTERFAMILY = "http://api.petservice.example/?m=O2O&a=addMember";
	
	/**
	 * 狗证扫描
	 */
	public static String O2O_PITCARD_SCAN = "http://api.petservice.example/?m=DZ&a=checkDogIdCard";
	
	/**
	 * Keeps the m=DZ module of O2O_PITCARD_SCAN and switches only the action, to
	 * checkDogIdCardNew. Both fields stay defined, so each caller decides which protocol it speaks
	 * by the name it reads.
	 */
	public static String O2O_PITCARD_SCAN_NEW = "http://api.petservice.example/?m=DZ&a=checkDogIdCardNew";
	
	/**
	 * 狗证解绑
	 */
	public static final String O2O_PITCARD_UNBIND = "http://api.petservice.example/?m=DZ&a=removeCardBind";
	
	/**
	 * 宠物扫码不认领
	 */
	public static String O2O_PET_SCAN_NONTE = "http://api.petservice.example/?m=DZ&a=petQrViewsLog";
	
	/**
	 * 服务器时间
	 */
	public static final String GETTIMELIST = "http://api.petservice.example/?m=O2O&a=Time&a=getTimeList";
	
	/**
	 * 服务器时间
	 */
	public static final String GETTIMELIST_NEW = "http://api.petservice.example/?m=O2O&a=getTimeList2_0";
	/**
	 * 服务器时间 美容师排期
	 */
	public static final String BEAUTICIANTIME = "http://api.petservice.example/?m=O2O&a=Time&a=beauticianTime";

	/**
	 * 服务器时间 美容师
	 */
	public static String SINGLETIME = "http://api.petservice.example/?m=O2O&a=Time&a=singleTime";
	/**
	 * 取消订单
	 */
	public static String O2O_CANCLEORDER = "http://api.petservice.example/?m=O2O&a=getApplyContent";
	
	/**
	 * 申请退款
	 */
	public static String O20_APPLYBACKMONEY = "http://api.petservice.example/?m=O2O&a=applyBackMoney";
	
	/**
	 * 会员卡  普通月卡
	 */
	public static final String VIPCARD_BASE = "http://api.petservice.example/?m=O2O&a=";
	// 分页获取会员卡列表
	public static final String VIPCARD_PACKAGELIST = VIPCARD_BASE+"getVipCardPackageList";
	// 分页获取会员卡消费列表
	public static final String VIPCARD_CONSUME = VIPCARD_BASE+"getCostDetail";
	// 分页获取充值的列表
	public static final String VIPCARD_RECHARGE = VIPCARD_BASE+"getRechargeDetail";
	// 获取最后一次充值信息
	public static final String VIPCARD_LASTPACKAGE = VIPCARD_BASE+"getVipCardLastRechargeInfo";
	// 根据商品套餐ID生成订单
	public static final String VIPCARE_CREATERECHARGEORDER = VIPCARD_BASE+"createWillRechargeOrder";
	/**
	 * Groups order-service endpoints under Address.O2ONEWINTERFACE. Every field here is a static
	 * final literal, so its value is compiled into the classes that read it, and those classes
	 * must be rebuilt after a change. COMMENTLIST repeats the string of the outer
	 * O2O_GET_COMMENTLIST. COMMENT ends with an ampersand, unlike its siblings, so a key=value
	 * pair can be appended to it directly. GET_BEAUTICIAN and GET_BEAUTICIAN_NEW differ only in
	 * the case of one letter in the action name.
	 */
	public static class O2ONEWINTERFACE{
		/**
		 * 点评
		 */
		public static final String COMMENT = "http://api.petservice.example/?m=O2O&a=comment&";
		/**
		 * 取消订单
		 */
		public static final String CANCELORDER="http://api.petservice.example/?m=O2O&a=cancelOrder";
		/**
		 * 订单列表
		 */
		public static final String ORDERLIST="http://api.petservice.example/?m=O2O&a=orderList";

        /**
         * 获取banner列表
         */
		public static final String BANNER_LIST = "http://api.petservice.example/?m=O2O&a=serverIndexInfo";
        /**
		 * 获取订单详情列表
		 */
		public static final String USERORDERLIST = "http://api.petservice.example/?m=O2O&a=userOrderList";
		/**
		 * 获取点评列表
		 */
		public static final String COMMENTLIST = "http://api.petservice.example/?m=O2O&a=commentList";
		/**
		 * 洗护狗狗预约的接口
		 */
		public static final String WASH_PET_ADD_ORDER = "http://api.petservice.example/?m=O2O&a=appTwoAddOrder";

		/**
		 * 添加洗护狗狗推送消息
		 */
		public static final String OTO_NOTIFY = "http://api.petservice.example/?m=O2O&a=pushStatus";

		/**
		 * 获取洗护狗狗时长
		 */
		public static final String GET_WASH_PET_TIME = "http://api.petservice.example/?m=O2O&a=timeList";
		/**
		 * 获取洗护狗狗类型列表
		 */
		public static final String GET_WASH_PET_TYPE_LIST = "http://api.petservice.example/?m=O2O&a=getPetList";
		/**
		 * 获取历史地址
		 */
		public static final String GET_WASH_PET_HISTORY_ADDRESS = "http://api.petservice.example/?m=O2O&a=addressList";

		/**
		 * 获取洗护价格
		 */
		public static final String GET_WASH_PET_TYPE_INFO = "http://api.petservice.example/?m=O2O&a=theDogPrice";

		/**
		 * 确认订单，以支付
		 */
		public static final String CONFIRMORDER = "http://api.petservice.example/?m=O2O&a=confirmOrder";

		/**
		 *  获取待接单列表
		 */
		public static final String GETRECEIVELIST = "http://api.petservice.example/?m=O2O&a=getReceiveList";
		
		/**
		 * 获取订单详情
		 */
		public static final String ORDERDETAIL = "http://api.petservice.example/?m=O2O&a=orderDetail";
		/**
		 *  server端抢单
		 */
		public static final String REQUESTORDER = "http://api.petservice.example/?m=O2O&a=requestOrder";
		
		/**
		 *  server端重新抢单
		 */
		public static final String REREQUESTORDER = "http://api.petservice.example/?m=O2O&a=reRequestOrder";
		
		/**
		 *  server端出发接送服务类型的订单
		 */
		public static final String SENDORDER = "http://api.petservice.example/?m=O2O&a=sendOrder";
		
		/**
		 * 查询服务端在线状态
		 */
		public static final String GET_MEMBER_INFO = "http://api.petservice.example/?m=O2O&a=getMember";

		/**
		 * 服务端获取订单支付详情
		 */
		public static final String ORDER_PAY_DETAILS="http://api.petservice.example/?m=O2O&a=orderPayDetails";

		/**
		 * 获取美容师的列表
		 */
		public static final String GET_BEAUTICIAN = "http://api.petservice.example/?m=O2O&a=getBMemberList";
        /**
         * 获取美容师的列表，与上面的区别就是B小写了。
         */
        public final static  String GET_BEAUTICIAN_NEW ="http://api.petservice.example/?m=O2O&a=getBmemberList";
		/**
		 * 获取最后一个订单
		 */
		public static final String WASH_PET_GETLASTORDERINFO = "http://api.petservice.example/?m=O2O&a=getAppLastOrderInfo";

		/**
		 * 再次预约
		 */
		public static final String WASH_PET_REORDER = "http://api.petservice.example/?m=O2O&a=reOrder";

		/**
		 * 确认支付，获取详细地址
		 */
		public static final String GETSERVERPRICE = "http://api.petservice.example/?m=O2O&a=getServerPrice";

		/**
		 * 获取美容师详情
		 */
		public static final String GET_BEAUTICIAN_DETAILS ="http://api.petservice.example/?m=O2O&a=getBMemberDetail";
		/**
		 * 查询地址是否是服务范围
		 */
		public static final String CHECK_ADDRESS_IS_SERVICE = "http://api.petservice.example/?m=O2O&a=scopeServices";
		/**
		 * 查询地址与服务范围信息
		 */
		public static final String HOME_INFO = "http://api.petservice.example/?m=O2O&a=firstPage";
		/**
		 * 创建洗护预约订单
		 */
		public static final String POST_WASH_ORDER="http://api.petservice.example/?m=O2O&a=addShowerOrder";

	}
	
	/**
	 * 美容师接口
	 * 
	 */
	
	public static class O2OSHOWERINTERFACE{
		/**
		 * 获取我的订单列表
		 */
		public static final String ORDERSHOWERLIST = "http://api.petservice.example/?m=O2O&a=orderShowerList";
		/**
		 * 获取我的订单列表
		 */
		public static final String ORDERSHOWERLIST_NEW = "http://api.petservice.example/?m=O2O&a=xzOrderList";
		/**
		 * 获取详情
		 */
		public static final String	ORDERSHOWERDETAIL = "http://api.petservice.example/?m=O2O&a=orderShowerDetail";

		/**
		 * 获取详情
		 */
		public static final String	ORDERSHOWERDETAIL_NEW = "http://api.petservice.example/?m=O2O&a=userOrderInfo";
		/**
		 * 判断是否绑定
		 */
		public static final String BINDDOGCARD = "http://api.petservice.example/?m=DZ&a=bindDogCard";
		
		/**
		 * 取消订单
		 */
		public static final String CANCELORDER = "http://api.petservice.example/?m=O2O&a=cancelOrderServices";

		/**
		 * 支付
		 */
		public static final String GETSHOWERORDERINFOFORPAY = "http://api.petservice.example/?m=O2O&a=getShowerOrderInfoForPay";
		
		/**
		 * The newer pay-info call next to GETSHOWERORDERINFOFORPAY; the two differ only in the
		 * action, getPayOrderInfo here. In the same nested class, USEMONEYPAYSHOWER_NEW and
		 * USERMONEYPAYORDER hold the identical userMoneyPayOrder URL, and CREATEWILLPAYORDER and
		 * CREATEWILLPAYORDER_RECHARGE are identical too. A change to any of these must therefore
		 * be applied to its twin as well.
		 */
		public static final String GETSHOWERORDERINFOFORPAY_NEW = "http://api.petservice.example/?m=O2O&a=getPayOrderInfo";

		/**
		 * 获取微信支付的信息与余额支付的信息
		 */
		public static final String CREATEWILLPAYORDER = "http://api.petservice.example/?m=PAY&a=createWillPayOrder";

		/**
		 * 创建充值的订单
		 */
		public static final String CREATEWILLPAYORDER_RECHARGE = "http://api.petservice.example/?m=PAY&a=createWillPayOrder";

        /**
         * 创建充值的订单 新的
         */
        public static final String CREATEWILLPAYORDER_RECHARGE2_0 = "http://api.petservice.example/?m=PAY&a=createWillPayOrder2_0";


		/**
		 * 用户余额支付
		 */
		public static final String USEMONEYPAYSHOWER = "http://api.petservice.example/?m=O2O&a=useMoneyPayShower";
		
		/**
		 * 用户余额支付,新协议
		 */
		public static final String USEMONEYPAYSHOWER_NEW = "http://api.petservice.example/?m=O2O&a=userMoneyPayOrder";
		
		/**
		 * 服务完成后，用户点击确认，1-不打分，0-打分后确认
		 */
		public static final String CONFIRMORDER = "http://api.petservice.example/?m=O2O&a=userConfirmComplete";

		/**
		 * 用户支付
		 */
		public static final String USERMONEYPAYORDER = "http://api.petservice.example/?m=O2O&a=userMoneyPayOrder";

		
		/**
		 * 删除订单（假删除）
		 */
		public static final String DELORDER = "http://api.petservice.example/?m=O2O&a=delMyOrder";
		
		/**
		 * 取消服务中订单
		 */
		public static final String CANCELSERVICESORDER = "http://api.petservice.example/?m=O2O&a=cancelServicesOrder";
		/**
		 * 修改订单
		 */
		public static final String ALTERORDER = "http://api.petservice.example/?m=O2O&a=alterOrder";

	}
}
