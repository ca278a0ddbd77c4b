/*
 * Carries the user's pets as Pet records in array, read through getArray; array stays null until
 * it is filled.
 */
package com.eltenia.happypet.bean;

import com.eltenia.happypet.usercenter.bean.Pet;

import java.util.List;

/**
 * 用户的宠物列表
 */
public class PetInfo extends BaseEntity {

	public List<Pet> array;

	public List<Pet> getArray() {
		return array;
	}
}
