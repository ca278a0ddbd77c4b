package com.eltenia.happypet;

import java.io.Serializable;

/**
 * One service product of a beautician (an item of server_product[].data), and a cart line once a pet is chosen:
 * pet_id / pet_nickname are filled when the user picks the pet the service is for.
 */
public class BeauticianProductInfo implements Serializable {
	/**
	 * Every field is a String as the server sends it, which keeps the class Serializable. Prices
	 * must be parsed before any arithmetic.
	 */
	public String service_product_id;
	public String product_name;
	/** "0": principal service, "1": additional service. */
	public String product_type;
	public String product_thumb;
	public String product_price;
	public String price;
	public String cat_id;
	public String cat_name;
	public String pet_id;
	public String pet_nickname;
}
