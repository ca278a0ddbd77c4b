/*
 * Holds one pet card record: view and pet ids, owner, name, type, breed, gender, birth date, cover
 * image, card ID, QR code path and contact number, all as Strings.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

/**
 * 展示的所有宠物信息集合
 */
public class PetInfoCard implements Serializable {
	public String vid;
	public String did;
	public String views;
	public String uid;
	public String pet_name;
	public String pet_type;
	public String pet_breed;
	public String gender;
	public String pet_birth;
	public String cover;
	public String CARD_ID;
	public String pet_id;
	public String qr_code_path;
	public String mobile;
	public String addtime;
}
