/*
 * Holds one breed entry: a type, a breed ID and a breed name.
 */
package com.eltenia.happypet.bean;

/*
 * type代表猫狗呢，然后breid代表的是这个里面的品种有哪些，breed代表空中名称。
 */
public class PetKindBean {

	public String type;
	public String breedid;
	public String breed;

	/**
	 * The getter and setter are named Pettype but use the field type, so a JavaBeans property
	 * lookup sees pettype, not type.
	 */
	public String getPettype() {
		return type;
	}

	public void setPettype(String pettype) {
		this.type = pettype;
	}

	public String getBreedid() {
		return breedid;
	}

	public void setBreedid(String breedid) {
		this.breedid = breedid;
	}

	public String getBreed() {
		return breed;
	}

	public void setBreed(String breed) {
		this.breed = breed;
	}
}
