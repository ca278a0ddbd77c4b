/*
 * Wraps a search reply as BaseEntity plus one DataBean holding the filter conditions and the
 * matching goods, both lists that stay null, not empty, until set.
 */
package com.eltenia.happypet.leepetmall.entity;

import com.eltenia.happypet.model.BaseEntity;
import java.io.Serializable;
import java.util.List;

/** 商品搜索结果 */
public class GoodSearchResult extends BaseEntity implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Same shape as GoodsList.DataBean but a separate, unrelated type, so one cannot be assigned
     * to the other without copying its two lists.
     */
    public static class DataBean implements Serializable {
        private List<FilterConditionBean> filter_condition;
        private List<GoodsListBean> goods_list;

        public List<FilterConditionBean> getFilter_condition() {
            return filter_condition;
        }

        public void setFilter_condition(List<FilterConditionBean> filter_condition) {
            this.filter_condition = filter_condition;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<GoodsListBean> goods_list) {
            this.goods_list = goods_list;
        }
    }
}
