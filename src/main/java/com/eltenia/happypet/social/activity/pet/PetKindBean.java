/*
 * Holds one breed row for the grouped kinds: a group type whose first character is its section,
 * plus the breed id and name. getPettype and setPettype access the type field.
 */
package com.eltenia.happypet.social.activity.pet;

public class PetKindBean {
	
	public String type;//类似A  B  C
	public String breedid;//品种
	public String breed;

	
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
