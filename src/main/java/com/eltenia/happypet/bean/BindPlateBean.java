/*
 * Binding response whose payload arrives in info rather than data.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class BindPlateBean extends BaseEntity {
    private static final long serialVersionUID = 1L;
    public BindPlate info;

    /**
     * Non-static inner class with its own serialVersionUID; serializing it also writes the
     * enclosing BindPlateBean.
     */
    public class BindPlate implements Serializable {
        private static final long serialVersionUID = 1L;
        public String qr_code_path;
        public String did;
        public String pet_type;

        public String pet_name;
        public String pet_id;
        public String cover;
        public String vid;

        public String gender;
        public String views;
        public String mobile;
        public String pet_breed;
        /**
         * The only upper-case field name in this class.
         */
        public String CARD_ID;
        public String addtime;
        public String pet_birth;
    }

}
