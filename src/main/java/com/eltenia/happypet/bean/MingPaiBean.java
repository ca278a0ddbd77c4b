/*
 * Lists view records for a name card, each tying a pet ID and card ID to when and where it was
 * viewed, with coordinates as Strings.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的名牌-》查看名牌返回
 */
public class MingPaiBean extends BaseEntity{
	public List<ViewInfos> view_info;
	public class ViewInfos implements Serializable{
		public String vid;
		public String did;// 狗狗ID
		public String card_id;// 名牌ID
		public String viewtime;// 查看时间 Y-m-d
		public String address;// 查看的地址
		public String lng;// 查看的经度
		public String lat;// 查看的纬度
	}
}
