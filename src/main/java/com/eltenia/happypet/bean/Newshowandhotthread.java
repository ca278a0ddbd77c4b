/*
 * Wraps two post lists in response, one of new threads and one of hot threads.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

public class Newshowandhotthread extends BaseEntity{
	public Newshowandhot response;
	public class Newshowandhot implements Serializable{
		public List<Post> newthread;//首页新帖
		public List<Post> hotthread;//首页热帖
	}
}
