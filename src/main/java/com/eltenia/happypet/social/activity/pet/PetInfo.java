package com.eltenia.happypet.social.activity.pet;

import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.usercenter.bean.Pet;

import java.util.List;

/**
 * A list of pets from the server: the user's pets (mypetlist) or the breeds of a kind.
 */
public class PetInfo extends BaseEntity {

	/**
	 * Null when the answer has no array. getArray returns this same list, so changes to it show
	 * here.
	 */
	public List<Pet> array;

	public List<Pet> getArray() {
		return array;
	}
}
