/*
 * Grouped-breed response. info.data holds groups of PetKindBean, which PetBreedActivitySocial
 * flattens and stores.
 */
package com.eltenia.happypet.social.activity.pet;

import com.eltenia.happypet.model.BaseEntity;

import java.util.ArrayList;

public class PetTypeInfoBean extends BaseEntity {
	public PetDataInfo info;
	
	public class PetDataInfo {
		public String ps;
		public ArrayList<String> kind;
		public ArrayList<ArrayList<PetKindBean>> data;
	}
}
