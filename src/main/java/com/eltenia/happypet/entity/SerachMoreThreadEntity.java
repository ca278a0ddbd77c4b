package com.eltenia.happypet.entity;

import com.eltenia.happypet.model.BaseEntity;

import java.util.List;

/**
 * One page of "show more" search results (showMoreSearch, type "threadType"): data.dataLst holds the threads.
 */
public class SerachMoreThreadEntity extends BaseEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * Each page sits at data.dataLst. Either data or the list may be null, so check both
         * before appending.
         */
        private List<ThreadArrEntity> dataLst;

        public List<ThreadArrEntity> getDataLst() {
            return dataLst;
        }

        public void setDataLst(List<ThreadArrEntity> dataLst) {
            this.dataLst = dataLst;
        }
    }
}
