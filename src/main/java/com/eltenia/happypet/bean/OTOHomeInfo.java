/*
 * Holds a status code, an error message and an Info object with member, push and authorization
 * codes plus a comment count, all as Strings.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class OTOHomeInfo implements Serializable{
	/**情况参数：0->取消认证，1->等待审核，2->认证通过，3->审核失败*/
	public String status;
	public Info data;
	/**错误信息*/
	public String msg;
	public class Info implements Serializable{
		/**是否是会员：0否，1是*/
		public String ismember;
		/**是否接受推送：0->不接受，1->接受*/
		public String ispush;
		/**评论总数*/
		public String commentCount;
		/**0->取消认证，1->等待审核，2->认证通过，3->审核失败*/
		public String isauth;
		
	}

}
