/*
 * Carries the slot list for one day. data holds a flat list of TimeStatus, which is the same
 * element type TimeListEntity nests for the first day, so a later day's slots have the same shape
 * as the first day's.
 */
package com.eltenia.happypet.entity;

import com.eltenia.happypet.bean.TimeStatus;
import com.eltenia.happypet.model.BaseEntity;

import java.util.List;

/**
 * Answer to o2o singleTime2_0: one day's slots, BeauticianTimeList being the list itself.
 */
public class SingleTimeEntity extends BaseEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * The capitalised field name is kept as declared; renaming it or its accessors can change
         * which key a parser binds it to.
         */
        private List<TimeStatus> BeauticianTimeList;

        public List<TimeStatus> getBeauticianTimeList() {
            return BeauticianTimeList;
        }

        public void setBeauticianTimeList(List<TimeStatus> BeauticianTimeList) {
            this.BeauticianTimeList = BeauticianTimeList;
        }
    }
}
