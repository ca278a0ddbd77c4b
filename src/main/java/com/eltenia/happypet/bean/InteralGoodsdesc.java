/*
 * Points goods detail. img_url and thumb_url are raw Lists, so their element type goes unchecked.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

public class InteralGoodsdesc implements Serializable {
	public String goods_name;
	public String goods_thumb;
	public String exchange_integral;
	public int ex_id;
	public int goods_id;
	public String goods_desc;
	public String goods_number;
	public List img_url;
	public List thumb_url;
}
