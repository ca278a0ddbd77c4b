/*
 * The outer class has no fields of its own; only the nested DataBean carries data, and
 * CartListEntity.DataBean holds one of these as price_info.
 */
package com.eltenia.happypet.leepetmall.entity;

import java.io.Serializable;

/** 购物车价格信息: the price_info of the cart replies (CartListEntity.data.price_info). */
public class CartInfoPriceEntity implements Serializable {

    public static class DataBean implements Serializable {
        /**
         * Total and sale description are kept as the strings received; nothing here parses or
         * formats them.
         */
        private String total;
        private String sale_desc;

        public String getTotal() { return total; }
        public void setTotal(String total) { this.total = total; }
        public String getSale_desc() { return sale_desc; }
        public void setSale_desc(String sale_desc) { this.sale_desc = sale_desc; }
    }
}
