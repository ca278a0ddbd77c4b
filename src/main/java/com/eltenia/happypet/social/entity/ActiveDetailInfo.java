/*
 * Groups the parts of one detail payload: a HomeBanner list, a DataInfo block, a total, a list of
 * Post items and share data, each behind a plain getter and setter.
 */
package com.eltenia.happypet.social.entity;

import com.eltenia.happypet.model.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class ActiveDetailInfo extends BaseEntity implements Serializable {
	private ArrayList<HomeBanner> bannerInfo;
	private DataInfo dataInfo;
	/**
	 * total is a String that nothing here keeps in step with array.size(), so callers must parse
	 * it before comparing.
	 */
	private String total;
	private ArrayList<Post> array;
	private ShareInfo shareInfo;

	public ShareInfo getShareInfo() {
		return shareInfo;
	}

	public ArrayList<HomeBanner> getBannerInfo() {
		return bannerInfo;
	}

	public void setBannerInfo(ArrayList<HomeBanner> bannerInfo) {
		this.bannerInfo = bannerInfo;
	}

	public void setShareInfo(ShareInfo shareInfo) {
		this.shareInfo = shareInfo;
	}

	public DataInfo getDataInfo() {
		return dataInfo;
	}

	public void setDataInfo(DataInfo dataInfo) {
		this.dataInfo = dataInfo;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public ArrayList<Post> getArray() {
		return array;
	}

	public void setArray(ArrayList<Post> array) {
		this.array = array;
	}
}
