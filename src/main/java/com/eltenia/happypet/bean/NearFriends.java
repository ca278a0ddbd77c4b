/*
 * Lists nearby users; each Friend has distance, address and coordinates, a follow flag, name and
 * breed, and the same DarenInfo, FollowInfo, DetailInfo and Pet types that Master uses.
 */
package com.eltenia.happypet.bean;

import com.eltenia.happypet.usercenter.bean.Pet;

import java.io.Serializable;
import java.util.List;

public class NearFriends extends BaseEntity implements Serializable {
	/**
	 * Both classes pin serialVersionUID to 1, so Java serialization won't reject stored copies
	 * over a recomputed ID; field changes must stay compatible by hand.
	 */
	private static final long serialVersionUID = 1L;
	public List<Friend> array;
	public class Friend implements Serializable{
		private static final long serialVersionUID = 1L;
		/** 距离 */
		public String distance;
		/** 地址 */
		public String address;
		/** 纬度 */
		public String lat;
		/** 经度 */
		public String lng;
		public String isfollow;
		/** 用户头像*/
		public String userface;
		
		public String username;
		public String uid;
		public String petbreed;
		public DarenInfo dareninfo;
		public FollowInfo followinfo;
		public DetailInfo detailinfo;
		public List<Pet> petinfo;
	}
}
