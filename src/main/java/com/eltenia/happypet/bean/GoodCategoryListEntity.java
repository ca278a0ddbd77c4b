/*
 * Category list response: status, msg and entries with id, name, image and parent id.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 修改（添加）商品分类
 */
public class GoodCategoryListEntity implements Serializable {

	public String status;
	public String msg;
	public List<CategoryEntity> data;
	
	public class CategoryEntity implements Serializable{
		public String cat_id;
		public String cat_name;
		public String img_url;
		public String parent_id;
	}
	
}
