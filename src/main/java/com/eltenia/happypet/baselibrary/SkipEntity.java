package com.eltenia.happypet.baselibrary;

import android.os.Bundle;

import java.io.Serializable;

/**
 * 该类为跳转类
 * */
public class SkipEntity implements Serializable {
	/** 类型 */
	public String type;
	/** id */
	public String id;
	/** 标题 */
	public String title;
	/** 要跳转的类 */
	public String jumpClasss;
	/** 图片路径 */
	public String coverpath;
	/** link */
	public String link;
	/** fid */
	public String fid;
	/** tid */
	public String tid;
	/** act */
	public String act;
	/** new_mark */
	public String new_mark;
	/** 红点标记 */
	public String red;
	/** order_id */
	public String order_id;
	/**
	 * All fields are optional. Which ones are read depends on type and on the registered
	 * OnSkipListence.
	 */
	public Bundle bundle;
	public String enable;
	
	public String aid;
	
}
