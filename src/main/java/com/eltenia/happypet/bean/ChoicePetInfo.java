/*
 * Selected package, price and extra service ids.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class ChoicePetInfo implements Serializable {
		public String package_id;    //套餐id
		public String price_id;  //服务id
		/**
		 * service_ids is one String, which may hold several ids together.
		 */
		public String service_ids; //额外服务
}
