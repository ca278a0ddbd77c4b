/*
 * Extends BaseEntity with a list of RedEnvelopes entries.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

public class RedEnvelopesBean extends BaseEntity{
	
	public List<RedEnvelopes> data;
	
	/**
	 * Each entry keeps its money, minimum amount and use window as strings; as an inner class, it
	 * holds a reference to the outer bean.
	 */
	public class RedEnvelopes implements Serializable{
		public String type_id;
		public String bonus_id;
		public String type;
		public String type_name;
		public String type_money;
		public String min_goods_amount;
		public String use_start_date;
		public String use_end_date;
		public String timeout;
		public String title;
		public String description;
		public String used_time;
		public String receiveState;
	}
}
