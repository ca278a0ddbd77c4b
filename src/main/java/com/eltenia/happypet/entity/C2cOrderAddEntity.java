/*
 * Wraps the new order id one level down: getData().getOrder_id() yields it, and getData() is null
 * until data is set.
 */
package com.eltenia.happypet.entity;

import com.eltenia.happypet.model.BaseEntity;

/**
 * 寄养家庭下单结果 (addFosterOrder): the new order's id, which the order detail opens.
 */
public class C2cOrderAddEntity extends BaseEntity {
    /**
     * Static, so it can be built and filled without an outer instance.
     */
    public static class DataEntity {
        private String order_id;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }
    }

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }
}
