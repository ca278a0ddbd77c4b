/*
 * One points-exchange record. Two records count as equal when they have the same class and the
 * same integral_id.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class GoodsRecord implements Serializable {

	public String exchangetitle;
	public String integral_id;//兑换码
	public String goods_thumb;
	public String goods_name;
	public String exchange_integral;
	public String exchange;
	public String updatetime;
	
	@Override
	public boolean equals(Object obj) {
		if(this == obj)
			return true;
		else{
			// The exact-class check means a subclass instance never equals a GoodsRecord.
			if(obj != null && obj.getClass() == GoodsRecord.class){
				GoodsRecord oTiezi = (GoodsRecord)obj;
					// Only integral_id decides equality; the other fields are ignored.
					if(this.integral_id.equals(oTiezi.integral_id))
						return true;
			}
				
		}
		return false;
	}
}
