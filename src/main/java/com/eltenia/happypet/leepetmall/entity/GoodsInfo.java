/*
 * Holds two text fields, goods_desc and introduce, and a list of attr_name/attr_value pairs in
 * other_info; everything is kept exactly as set, with no parsing or checks.
 */
package com.eltenia.happypet.leepetmall.entity;

import com.eltenia.happypet.model.BaseEntity;
import java.io.Serializable;
import java.util.List;

/** 商品图文详情和规格参数(Goods.getGoodsInfo 的回复) */
public class GoodsInfo extends BaseEntity implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * goods_desc and introduce are raw Strings; any markup they carry is neither parsed nor
         * checked here, so the view decides how to render them.
         */
        private String goods_desc;
        private String introduce;
        private List<OtherInfoBean> other_info;

        public String getGoods_desc() {
            return goods_desc;
        }

        public void setGoods_desc(String goods_desc) {
            this.goods_desc = goods_desc;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public List<OtherInfoBean> getOther_info() {
            return other_info;
        }

        public void setOther_info(List<OtherInfoBean> other_info) {
            this.other_info = other_info;
        }

        /**
         * Entries keep the list order as set; no sorting or duplicate-name check happens, so two
         * entries with the same attr_name both stay.
         */
        public static class OtherInfoBean implements Serializable {
            private String attr_name;
            private String attr_value;

            public String getAttr_name() {
                return attr_name;
            }

            public void setAttr_name(String attr_name) {
                this.attr_name = attr_name;
            }

            public String getAttr_value() {
                return attr_value;
            }

            public void setAttr_value(String attr_value) {
                this.attr_value = attr_value;
            }
        }
    }
}
