/*
 * Reply holding the cart's goods count as data.total. The count is a string, so callers parse it
 * before any arithmetic and must handle a null data or total.
 */
package com.eltenia.happypet.leepetmall.entity;

import com.eltenia.happypet.model.BaseEntity;
import java.io.Serializable;

/** 购物车商品数量(Cart.getCartNumer / Cart.addCart 的回复) */
public class CartNumer extends BaseEntity implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Null until set or parsed; kept as text such as "3".
         */
        private String total;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }
}
