/*
 * Pairs a user card with a pet card.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class InfoCard implements  Serializable{
	public UserInfoCard user_info;
	public PetInfoCard pet_info;
}
