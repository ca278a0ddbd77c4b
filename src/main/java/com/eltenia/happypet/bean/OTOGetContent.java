/*
 * A status and msg reply whose data splits ContentDetails entries into two separate lists, ONE and
 * TWO, that callers read one by one.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Project:apphappypet
 * @Description:获取位置，时间信息的模型
 *
 */
public class OTOGetContent implements Serializable{
	/**1消息成功 0消息失败*/
	public String status;
	public String msg;
	public Content data;
	public class Content implements Serializable{
		public ArrayList<ContentDetails> ONE;//一楼
		public ArrayList<ContentDetails> TWO;//二楼
	}

}
