/*
 * Holds a public list of TempData items. Each TempData starts with isSelected set to "0" and its
 * other fields null.
 */
package com.eltenia.happypet.entity;

import com.eltenia.happypet.model.BaseEntity;

import java.util.List;

public class TempOrderEntity extends BaseEntity{

    public List<TempData> data;
    public class TempData{
        public String  itemid;
        public String  itemname;
        public String  itemcode;
        public String  dicttype;
        public String  sort;
        public String isSelected = "0";
    }
}
