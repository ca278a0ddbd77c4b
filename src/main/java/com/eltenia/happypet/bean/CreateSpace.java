/*
 * Form state gathered while creating a space or a post, including image lists waiting to upload.
 */
package com.eltenia.happypet.bean;

import com.eltenia.happypet.utils.KeyValuePair;

import java.io.Serializable;
import java.util.ArrayList;

public class CreateSpace implements Serializable {
	public String name;
	public String address;
	public String type;
	public String mobile;
	public String sex;
	public String is_photo;
	public String idpic;
	public String enpic;
	public String step;
	public String mid;
	/**
	 * The four lists start empty rather than null, so callers can add to them right away.
	 */
	public ArrayList<KeyValuePair<String, String>> successSpaceArray = new ArrayList<>();
	public ArrayList<String> idLists = new ArrayList<>();
	public String homeArea;
	public String spaceName;
	public String spaceCountent;
	/**
	 * Only 0 and 1 are described as valid values; any other value has no stated meaning.
	 */
	public int postType = 0;  //发帖类型：0=常规发帖(默认值)，1=上传空间认证多余图片
	public String zoneid;  //主题ID
	public ArrayList<String> sendingSpaceArray = new ArrayList<>();  //待上传的空间图片
	public ArrayList<String> picLists = new ArrayList<>();  //协议多余上传的图片
	/**
	 * Kept as one String rather than a structured object.
	 */
	public String serverData; //约请管家：服务保存
	public String community;
	public String experience;
	public String facilities;
	public String homeType;
}
