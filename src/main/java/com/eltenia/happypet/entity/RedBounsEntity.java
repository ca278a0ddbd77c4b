package com.eltenia.happypet.entity;

import com.eltenia.happypet.model.BaseEntity;
import java.io.Serializable;

/**
 * 可用红包 (o2o getUserBouns): how many red packets the user can use on the chosen products.
 */
public class RedBounsEntity extends BaseEntity {
    public static class DataEntity implements Serializable {
        /**
         * An int, so a missing number reads as 0, which looks the same as having no usable red
         * packet.
         */
        private int number;

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }
    }

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }
}
