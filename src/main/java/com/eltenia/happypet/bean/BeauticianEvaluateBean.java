/*
 * Evaluation response combining a beautician's profile, services and comments inside one data
 * object.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BeauticianEvaluateBean extends BaseEntity {

	public BeauticianEvaluate data;

	/**
	 * Non-static inner class; serializing it also writes its enclosing BeauticianEvaluateBean.
	 */
	public class BeauticianEvaluate implements Serializable {

		/**
		 * 美容师相关信息
		 */
		public BMemberInfo bMemberInfo;

		/**
		 * 服务信息
		 */
		public ArrayList<ServerInfo> serverInfo;

		/**
		 * 评论相关信息
		 */
		public BeauticianCommentInfo commentInfo;
	}

}
