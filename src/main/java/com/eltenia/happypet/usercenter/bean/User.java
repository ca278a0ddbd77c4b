package com.eltenia.happypet.usercenter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Plain Serializable bean whose public fields are filled from server data. Nested types must stay
 * Serializable too, or serializing a User fails.
 */
public class User implements Serializable{
	/**
	 * 0、非 寄养用户
1、寄养信息（已填）
2、寄养信息（未填）
	 */
	public Fosterinfo fosterinfo;
	/**
	 * 0、非 达人用户
1、达人信息（已填）
2、达人信息（未填）
	 */
	public Daren dareninfo;
	/**
	 * 用户表主键id
  	 */
	public String uid;
	
	/**
	 * 用户名称
	 */
	public String username;
	
	/**
	 * 对图片的所做的唯一标识码
	 */
	public String userface;
	
	/**
	 * 拥有的个数
	 */
    public List<Pet> petinfo;
	
	/**
	 * ronguid 融云id
  	 */
	public String userId;
	
	/**
	 * 电话
	 */
	public String mobile;
	
	/**
	 * 家有萌宠精灵 (1是，0否)
	 */
	public int issign;
	/**
	 * 微信公共号验证码
	 */
	public String twitter;
	
	/**
	 * 是否展示号码0 不展示，1 展示
	 */
	public String mobilehidden;

	/**
	 * 是否关注过(这个值为0 或 1)
	 */
	public int follow;
	
	/**
	 * 介绍
	 */
	public String niuniu;
	
	/**
	 * No documented meaning; it is kept as it stands.
	 */
	public String sfregister;
	
	/**
	 * 积分提示
	 */
	public String jifentishi;
	
	/**
	 * 邮箱
	 */
	public String email;
	
	/**
	 * 性别
	 */
	public String gender;
	
	/**
	 * 省
	 */
	public String province;
	
	/**
	 * 市区
	 */
	public String city;
	
	/**
	 * 区县
	 */
	public String area;
	
	/**
	 * 头像
  	 */
	public String pic;
	
	/**
	 * 头像大图
	 */
	public String picbig;
	
	/**
	 * 版块
	 */
	public String moderatefids;

	/**
	 * 获取信息时的等级
	 */
	public String level;
	
	/**
	 * 关注人数
	 */
	public int followcount;
	
	/**
	 * 被关注人数
	 */
	public int fanscount;

	/**
	 * 管理权限
	 */
	public int adminid;
	/**
	 * 二维码
	 */
	public String myqrcode;
	
	/**
	 * 我的空间 URL 形式
	 */
	public String myurl;
	
	/**
	 * No documented meaning; it is kept as it stands.
	 */
	public String changename;
	
	/**
	 * 注册成功的提示
	 */
	public String regsuctip;
	
	/**
	 * 邀请 注册信息
	 */
	public String invitetip;

	/**
	 * 融云的用户信息*/
	public String name;
	/**
	 * Pairs with name as the portrait field of the IM user info.
	 */
	public String portraitUri;

	/** 主题数 */
	public String threadcount;

	/** 百川 IM 账号 */
	public String baichuan_user_id;
	public String baichuan_password;

	/** 是否已分享到新浪微博、微信朋友圈、QQ空间 ("1" 是) */
	public String shared_sina;
	public String shared_wxtimeline;
	public String shared_qzone;
	
	/**
	 * Inner (non-static) class, so each instance holds its enclosing User. Serializing it alone
	 * drags that User along with it.
	 */
	public class Fosterinfo implements Serializable{
		/**
		 * 0、非 寄养用户
1、寄养信息（已填）
2、寄养信息（未填）
		 */
		public int foster;
	}
}
