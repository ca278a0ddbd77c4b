/*
 * Carries the fostered pets in data as the same Pet records the user centre uses; data is null
 * until it is set.
 */
package com.eltenia.happypet.entity;

import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.usercenter.bean.Pet;

import java.util.List;

/**
 * 在寄养家庭寄养的宠物列表 (getFamilyFosterPet)
 */
public class FosterPetListEntity extends BaseEntity {
    private List<Pet> data;

    public List<Pet> getData() {
        return data;
    }

    public void setData(List<Pet> data) {
        this.data = data;
    }
}
