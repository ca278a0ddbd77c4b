package com.eltenia.happypet.bean;

import java.io.Serializable;

/**
 * @ClassName: WalletBean
 * @Description: TODO(钱包)
 */
public class WalletBean extends BaseEntity {

	/**
	 * The wallet comes under response rather than data, unlike most beans here.
	 */
	public Wallet response;

	public class Wallet implements Serializable {

		/**
		 * Amounts are strings; parse them before comparing or summing.
		 */
		public String money;// 余额
		public String niuniu;// 牛币个数
		public String envelope;// 可提现红包
		


	}

}
