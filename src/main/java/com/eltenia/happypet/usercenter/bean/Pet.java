package com.eltenia.happypet.usercenter.bean;

import java.io.Serializable;

/**
 * 宠物: a user's pet as the server sends it; the breed lists reuse it for breed entries
 * (typename, parent).
 */
public class Pet implements Serializable {

	/**
	 * Every field is text as parsed, except the int is_bind and the boolean flag.
	 */
	public String id;
	public String petid;
	public String tid;
	/** 宠物名 */
	public String petname;
	public String title;
	public String icon;
	public String cover;
	/** 品种 */
	public String breed;
	public String breedid;
	/** 品种所属大类 (汪星人, 喵星人 ...) */
	public String typename;
	public String parent;
	public String pettype;
	public String size;
	/** 性别 ("1" 公, "2" 母) */
	public String sex;
	public String petgender;
	public String birth;
	public String birth_time;
	public String age;
	public String is_mian;
	public String is_jue;
	/** 是否绑定狗牌 (0 否) */
	public int is_bind;
	public String card_id;
	public String qr_code_path;
	public String server_time;
	public String can_use;
	/** 列表中是否选中 */
	public boolean flag;

	/**
	 * Only some fields have getters; the rest are read directly.
	 */
	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getCover() {
		return cover;
	}

	public String getBreed() {
		return breed;
	}

	public String getSex() {
		return sex;
	}

	public String getPettype() {
		return pettype;
	}
}
