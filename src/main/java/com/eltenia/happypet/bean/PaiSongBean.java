/*
 * Holds two long time values, times and alltime, and a service number String.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class PaiSongBean extends BaseEntity{
	public PaiSong data;
	public class PaiSong implements Serializable{
		public long times;
		public long alltime;
		/** 服务单号 */
		public String number;
	}
}
