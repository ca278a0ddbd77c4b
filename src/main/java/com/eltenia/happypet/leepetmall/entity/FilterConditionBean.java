/*
 * Models one filter condition for a goods list: a title, a query_key, and the options under it,
 * each with a key, a display val and a checked flag. Instances are plain mutable holders with no
 * logic. getItems hands back the stored list itself, so changes made through it show in this
 * object.
 */
package com.eltenia.happypet.leepetmall.entity;

import java.io.Serializable;
import java.util.List;

/** 商品列表的一个筛选条件(分类、品牌、规格)及其可选项 */
public class FilterConditionBean implements Serializable {
    private String title;
    private String query_key;
    private List<ItemsBean> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQuery_key() {
        return query_key;
    }

    public void setQuery_key(String query_key) {
        this.query_key = query_key;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean implements Serializable {
        private String key;
        private String val;
        /**
         * Primitive boolean, so it reads false until setIsChecked is called; unlike key and val it
         * is never null.
         */
        private boolean isChecked;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }
    }
}
