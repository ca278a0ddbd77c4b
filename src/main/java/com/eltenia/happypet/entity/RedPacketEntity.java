package com.eltenia.happypet.entity;

import com.eltenia.happypet.model.BaseEntity;

/**
 * Answer to an order comment: status and msg, and under data the red packet's share texts.
 */
public class RedPacketEntity extends BaseEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * status and msg are BaseEntity's text fields. Compare status as a string.
     */
    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataEntity {
        /**
         * This uses the ShareEntity nested in C2cOrderDetailEntity, not the top-level ShareEntity
         * in this package.
         */
        private C2cOrderDetailEntity.DataEntity.ShareEntity share;

        public C2cOrderDetailEntity.DataEntity.ShareEntity getShare() {
            return share;
        }

        public void setShare(C2cOrderDetailEntity.DataEntity.ShareEntity share) {
            this.share = share;
        }
    }
}
