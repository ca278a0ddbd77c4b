/*
 * Models the scan answer in three levels: status and msg at the top, then info, then the pet card
 * record and the owner record inside info, all kept as text.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

/**
 * A scanned pet card: the pet it is bound to and its owner.
 */
public class ScanPetCardInfo implements Serializable {
	public String status;
	public String msg;
	public Info info;

	/**
	 * Only groups the two records; either one stays null when nothing fills it, so a reader checks
	 * both before use.
	 */
	public static class Info implements Serializable {
		public PetCard pet_info;
		public Owner user_info;
	}

	public static class PetCard implements Serializable {
		public String CARD_ID;
		public String pet_id;
		public String uid;
		public String pet_name;
		public String pet_breed;
		public String pet_birth;
		public String gender;
		public String cover;
		public String mobile;
	}

	public static class Owner implements Serializable {
		public String uid;
		public String username;
		public String icon;
		public String address;
		public String hotline;
	}
}
