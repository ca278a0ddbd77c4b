package com.eltenia.happypet.bean;

import java.io.Serializable;

public class FosterInfo  implements Serializable {
	/**
	 * 1 means fostering, 2 means applying, and 0 means a plain spot; each value controls which
	 * entries and main functions are shown.
	 */
	public int foster;//1为寄养中，可显示饭票  申请中，显示餐厅，3个主功能，2，不显示饭票  餐厅，饭票，3个主功能。0，景点  不显示饭票，餐厅，4个主功能，

}
