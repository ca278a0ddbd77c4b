/*
 * Nests the new order id two levels deep, so reaching it takes
 * getData().getOrder_info().getOrder_id(), and any step may be null when that level was never set.
 */
package com.eltenia.happypet.entity;

import com.eltenia.happypet.model.BaseEntity;
import java.io.Serializable;

/**
 * 下单结果 (o2o addOrder): the new order's id, which the checkstand pays.
 */
public class CreateOrderEntity extends BaseEntity {
    /**
     * DataEntity and its inner record both implement Serializable, so the data part can be
     * serialized as one object together with the order id inside it.
     */
    public static class DataEntity implements Serializable {
        public static class OrderInfoEntity implements Serializable {
            private String order_id;

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }
        }

        private OrderInfoEntity order_info;

        public OrderInfoEntity getOrder_info() {
            return order_info;
        }

        public void setOrder_info(OrderInfoEntity order_info) {
            this.order_info = order_info;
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
