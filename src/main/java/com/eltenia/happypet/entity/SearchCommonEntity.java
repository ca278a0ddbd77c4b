/*
 * Nests three result lists two levels down, so each is reached as getData().getInfo() followed by
 * getTagArr(), getUserArr() or getGoodsArr(). Any level is null when it was not set.
 */
package com.eltenia.happypet.entity;

import com.eltenia.happypet.model.BaseEntity;

import java.util.List;

/**
 * Answer to a found-page keyword search: under data.info the matching tags, users and goods.
 */
public class SearchCommonEntity extends BaseEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Only wraps info, which adds the middle level of the answer's layout.
     */
    public static class DataEntity {
        private InfoEntity info;

        public InfoEntity getInfo() {
            return info;
        }

        public void setInfo(InfoEntity info) {
            this.info = info;
        }
    }

    /**
     * The three lists are independent: a null or empty tag list says nothing about the users or
     * goods, so each must be checked on its own. InfoEntity is a static class beside DataEntity,
     * not nested inside it.
     */
    public static class InfoEntity {
        private List<TagArrEntity> tagArr;
        private List<UserArrEntity> userArr;
        private List<GoodsNewEntity> goodsArr;

        public List<TagArrEntity> getTagArr() {
            return tagArr;
        }

        public void setTagArr(List<TagArrEntity> tagArr) {
            this.tagArr = tagArr;
        }

        public List<UserArrEntity> getUserArr() {
            return userArr;
        }

        public void setUserArr(List<UserArrEntity> userArr) {
            this.userArr = userArr;
        }

        public List<GoodsNewEntity> getGoodsArr() {
            return goodsArr;
        }

        public void setGoodsArr(List<GoodsNewEntity> goodsArr) {
            this.goodsArr = goodsArr;
        }
    }
}
