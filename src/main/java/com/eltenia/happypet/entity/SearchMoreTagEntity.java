package com.eltenia.happypet.entity;

import com.eltenia.happypet.model.BaseEntity;

import java.util.List;

/**
 * One page of "show more" search results (showMoreSearch, type "tagType"): data.dataLst holds the tags.
 */
public class SearchMoreTagEntity extends BaseEntity {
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
        private List<TagArrEntity> dataLst;

        public List<TagArrEntity> getDataLst() {
            return dataLst;
        }

        public void setDataLst(List<TagArrEntity> dataLst) {
            this.dataLst = dataLst;
        }
    }
}
