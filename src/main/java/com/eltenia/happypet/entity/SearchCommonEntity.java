package com.eltenia.happypet.entity;

import com.eltenia.happypet.model.BaseEntity;
import java.io.Serializable;
import java.util.List;

/** 综合搜索结果: 标签、商品、用户 */
public class SearchCommonEntity extends BaseEntity implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public static class InfoBean implements Serializable {
            private List<TagArrEntity> tagArr;
            private List<GoodsNewEntity> goodsArr;
            private List<UserArrEntity> userArr;

            public List<TagArrEntity> getTagArr() {
                return tagArr;
            }

            public void setTagArr(List<TagArrEntity> tagArr) {
                this.tagArr = tagArr;
            }

            public List<GoodsNewEntity> getGoodsArr() {
                return goodsArr;
            }

            public void setGoodsArr(List<GoodsNewEntity> goodsArr) {
                this.goodsArr = goodsArr;
            }

            public List<UserArrEntity> getUserArr() {
                return userArr;
            }

            public void setUserArr(List<UserArrEntity> userArr) {
                this.userArr = userArr;
            }
        }
    }
}
