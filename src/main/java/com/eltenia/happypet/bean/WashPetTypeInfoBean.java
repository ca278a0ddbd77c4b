/*
 * Holds kind names, a note and a nested list of WashPetKindBean lists.
 */
package com.eltenia.happypet.bean;

import java.util.ArrayList;

/**
 * @ClassName: WashPetTypeInfoBean
 * @Description: TODO(宠物分类集合)
 */
public class WashPetTypeInfoBean {
    public String status;
    public WashPetDataInfo data;

    public class WashPetDataInfo {
        public ArrayList<String> kind;
        public String ps;
        /**
         * Nothing here keeps the length of this outer list equal to the length of kind.
         */
        public ArrayList<ArrayList<WashPetKindBean>> data;
    }

}
