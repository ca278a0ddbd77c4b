package com.eltenia.happypet.entity;

import com.eltenia.happypet.model.BaseEntity;

/**
 * Answer to o2o scopeServices: data.status 1 when the beautician serves the address, with msg
 * saying why not otherwise.
 */
public class CheckBeauti extends BaseEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * An int that starts at 0, so an answer without status reads as not served.
         */
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
