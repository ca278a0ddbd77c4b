/*
 * Wraps a FosterData holding a String count and a list of FosterHomeEntity shops, read as
 * getData().getList().
 */
package com.eltenia.happypet.entity;

import com.eltenia.happypet.model.BaseEntity;

import java.util.List;

public class FosterListEntity extends BaseEntity {


    private FosterData data;


    public FosterData getData() {
        return data;
    }

    public void setData(FosterData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, constructed only through an enclosing instance; count is a String
     * here, so parse it before any numeric use.
     */
    public class FosterData {

        private String count;
        private List<FosterHomeEntity> list;

        public List<FosterHomeEntity> getList() {
            return list;
        }

        public void setList(List<FosterHomeEntity> list) {
            this.list = list;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

    }
}
