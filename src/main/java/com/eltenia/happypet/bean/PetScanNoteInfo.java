/*
 * A reply pairing a status and message with one InfoScan record.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class PetScanNoteInfo  implements Serializable{
	    public String status;
		public InfoScan info;
		public String msg;
	
}
