/*
 * Order-submission reply: data holds the new order's id as a string and a status as an int.
 */
package com.eltenia.happypet.leepetmall.entity;

import com.eltenia.happypet.model.BaseEntity;
import java.io.Serializable;

/** 提交订单的回复 */
public class CreateOrderEntity extends BaseEntity implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Null when the reply has no order id.
         */
        private String order_id;
        /**
         * An int, unlike the string fields, so it reads 0 when the reply leaves it out.
         */
        private int status;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
