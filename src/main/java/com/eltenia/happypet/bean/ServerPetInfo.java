/*
 * Response of a status, a message and a list of Pet records.
 */
package com.eltenia.happypet.bean;

import com.eltenia.happypet.usercenter.bean.Pet;

import java.util.List;

public class ServerPetInfo {
	public String status;
	public String msg;
    public List<Pet> data;
}
