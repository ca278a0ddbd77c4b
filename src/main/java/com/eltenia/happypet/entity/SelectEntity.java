/*
 * Describes one selectable option: a name, an order, a type and a selection flag. The flag is held
 * as a String and starts as "0" unless a constructor or setter replaces it. Fields a constructor
 * does not take stay null.
 */
package com.eltenia.happypet.entity;

public class SelectEntity {

    private String selectName;
    private String isSelected = "0";
    private String order;
    private String type;

    public SelectEntity(){}
    public SelectEntity(String selectName) {
        this.selectName = selectName;
    }

    public SelectEntity(String selectName,String order) {
        this.selectName = selectName;
        this.order = order;
    }
    /**
     * Argument order differs between constructors: here isSelected comes last, while in the
     * four-argument constructor it comes second. Switching from one to the other without
     * reordering the arguments swaps the values silently.
     */
    public SelectEntity(String selectName,String order,String isSelected) {
        this.selectName = selectName;
        this.order = order;
        this.isSelected = isSelected;
    }


    public SelectEntity(String selectName,String isSelected,String order,String type) {
        this.selectName = selectName;
        this.isSelected = isSelected;
        this.order = order;
        this.type = type;
    }
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Same effect as setType, but returns this, so it can be chained straight after construction,
     * as in new SelectEntity(name).setSelectType(type).
     */
    public SelectEntity setSelectType(String type){
        this.type = type;
        return this;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public String getSelectName() {
        return selectName;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setSelectName(String selectName) {
        this.selectName = selectName;
    }
}
