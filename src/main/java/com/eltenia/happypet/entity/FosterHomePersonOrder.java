/*
 * Wraps a DataInfo that pairs one FosterPersonEntity with a list of ElementEntity items, reached
 * through getData() and then the DataInfo getters.
 */
package com.eltenia.happypet.entity;

import com.eltenia.happypet.model.BaseEntity;

import java.util.List;

public class FosterHomePersonOrder extends BaseEntity {

    private DataInfo data;

    public DataInfo getData() {
        return data;
    }

    public void setData(DataInfo data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so it can only be instantiated through an enclosing
     * FosterHomePersonOrder (order.new DataInfo()); both fields stay null until set.
     */
    public class DataInfo {
        private FosterPersonEntity personal_info;//个人信息
        private List<ElementEntity> element_info;//各种状态订单数量

        public FosterPersonEntity getPersonal_info() {
            return personal_info;
        }

        public void setPersonal_info(FosterPersonEntity personal_info) {
            this.personal_info = personal_info;
        }

        public List<ElementEntity> getElement_info() {
            return element_info;
        }

        public void setElement_info(List<ElementEntity> element_info) {
            this.element_info = element_info;
        }
    }
}
