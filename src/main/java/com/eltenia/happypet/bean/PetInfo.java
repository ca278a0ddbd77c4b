package com.eltenia.happypet.bean;

import com.eltenia.happypet.usercenter.bean.Pet;

import java.util.List;

/**
 * A list of pets from the server (the user's pets, or the breeds of a kind).
 */
public class PetInfo extends BaseEntity {

	public List<Pet> array;

	public List<Pet> getArray() {
		return array;
	}

	public void setArray(List<Pet> array) {
		this.array = array;
	}
}
