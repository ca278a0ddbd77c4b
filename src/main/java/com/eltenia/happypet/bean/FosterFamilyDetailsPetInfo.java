/*
 * Serializable holder for one pet: its title, cover, sex, breed, age and pet type. All are strings
 * with getters and setters, and none is checked.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

/**
 * A pet the foster family keeps.
 */
public class FosterFamilyDetailsPetInfo implements Serializable {

	private String title;
	private String cover;
	private String sex;
	private String breed;
	/**
	 * The age is text; nothing here turns it into a number.
	 */
	private String age;
	private String pettype;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBreed() {
		return breed;
	}

	public void setBreed(String breed) {
		this.breed = breed;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getPettype() {
		return pettype;
	}

	public void setPettype(String pettype) {
		this.pettype = pettype;
	}
}
