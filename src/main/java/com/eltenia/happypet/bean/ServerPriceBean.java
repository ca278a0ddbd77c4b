/*
 * Extends BaseEntity with one ServerPrice holding a time string and a list of priced entries.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ServerPriceBean extends BaseEntity
{
	public ServerPrice data;
	
	public class ServerPrice implements Serializable
	{
		public String time;
		public ArrayList<ServerPriceInfo> list;
		
		/**
		 * Nested two levels deep, so creating one needs a ServerPrice instance; price is a double.
		 */
		public class ServerPriceInfo implements Serializable
		{
			public String petname;
			public String id;
			public String status;
			public String pettype;
			public String server_id;
			public double price;
		}
	}
}
