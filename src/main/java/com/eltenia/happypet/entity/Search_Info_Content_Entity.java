/*
 * Uses the same two-level layout as SearchCommonEntity: getData().getInfo(), then one list each
 * for tags, threads and users. It differs only in holding threads where that class holds goods.
 */
package com.eltenia.happypet.entity;

import com.eltenia.happypet.model.BaseEntity;

import java.util.List;

/**
 * Answer to a keyword search (foundSearchByKeyword): under data.info the first matching tags,
 * threads and users, each group shown by one SearchContentFrg.
 */
public class Search_Info_Content_Entity extends BaseEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * DataEntity and InfoEntity are nested in this class, so they are distinct types from the
     * same-named classes in SearchCommonEntity and cannot be passed in their place.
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
     * Each list is set independently and stays null when it is not set, so a caller guards each
     * one before handing it to its view.
     */
    public static class InfoEntity {
        private List<TagArrEntity> tagArr;
        private List<ThreadArrEntity> threadArr;
        private List<UserArrEntity> userArr;

        public List<TagArrEntity> getTagArr() {
            return tagArr;
        }

        public void setTagArr(List<TagArrEntity> tagArr) {
            this.tagArr = tagArr;
        }

        public List<ThreadArrEntity> getThreadArr() {
            return threadArr;
        }

        public void setThreadArr(List<ThreadArrEntity> threadArr) {
            this.threadArr = threadArr;
        }

        public List<UserArrEntity> getUserArr() {
            return userArr;
        }

        public void setUserArr(List<UserArrEntity> userArr) {
            this.userArr = userArr;
        }
    }
}
