/*
 * Holds a pet-listing result: FindPetEntity extends BaseEntity and carries one ResListEntity,
 * which bundles an int count, a list of DataListEntity rows and a list of HomeBanner items.
 * Callers read down the chain getResList(), then getDataList(), then the row getters. Each link is
 * null until its setter runs, so every level needs a null check. All row values are Strings,
 * including distance and pet_birth, so any arithmetic or sorting needs parsing first.
 */
package com.eltenia.happypet.entity;

import com.eltenia.happypet.bean.HomeBanner;
import com.eltenia.happypet.model.BaseEntity;

import java.util.List;

public class FindPetEntity extends BaseEntity {

    /**
     * Null until setResList is called; getResList returns the same reference, not a copy.
     */
    private ResListEntity resList;

    public void setResList(ResListEntity resList) {
        this.resList = resList;
    }

    public ResListEntity getResList() {
        return resList;
    }

    /**
     * Static nested, so it can be created without an enclosing FindPetEntity instance.
     */
    public static class ResListEntity {

        /**
         * An int, so it reads 0 when never set, unlike the String count in FosterListEntity; 0
         * therefore cannot tell an empty result from a missing one.
         */
        private int count;
        private List<DataListEntity> dataList;
        private List<HomeBanner> banner;

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * Stores the caller's list reference without copying, so later edits to that list show
         * through getDataList; the banner setter behaves the same way.
         */
        public void setDataList(List<DataListEntity> dataList) {
            this.dataList = dataList;
        }

        public void setBanner(List<HomeBanner> banner) {
            this.banner = banner;
        }

        public int getCount() {
            return count;
        }

        public List<DataListEntity> getDataList() {
            return dataList;
        }

        public List<HomeBanner> getBanner() {
            return banner;
        }

        /**
         * One listing row; every field is a String with no parsing or checks, so each getter hands
         * back exactly what was set, possibly null.
         */
        public static class DataListEntity {
            /**
             * fzs_uid : 寄养商uid
             * pet_id : 宠物id
             * pet_icon : 头像
             * pet_breed : 品类
             * pet_name : 名称
             * pet_birth : 年龄
             * pet_sex : 性别
             * distance : 距离
             */

            private String fzs_id;
            private String fzs_uid;
            private String pet_id;
            private String pet_icon;
            private String pet_breed;
            private String pet_name;
            private String pet_birth;
            private String pet_sex;
            /**
             * pet_card, mylost and lost_time fall outside the key list above and, like the rest,
             * are held as raw Strings.
             */
            private String pet_card;
            private String mylost;
            /**
             * Kept as text, so ordering rows by distance needs a numeric parse; comparing the
             * Strings directly would put "10" before "9".
             */
            private String distance;
            private String lost_time;

            public void setFzs_id(String fzs_id) {
                this.fzs_id = fzs_id;
            }

            public void setFzs_uid(String fzs_uid) {
                this.fzs_uid = fzs_uid;
            }

            public void setPet_id(String pet_id) {
                this.pet_id = pet_id;
            }

            public void setPet_icon(String pet_icon) {
                this.pet_icon = pet_icon;
            }

            public void setPet_breed(String pet_breed) {
                this.pet_breed = pet_breed;
            }

            public void setPet_name(String pet_name) {
                this.pet_name = pet_name;
            }

            public void setPet_birth(String pet_birth) {
                this.pet_birth = pet_birth;
            }

            public void setPet_sex(String pet_sex) {
                this.pet_sex = pet_sex;
            }

            public void setPet_card(String pet_card) {
                this.pet_card = pet_card;
            }

            public void setMylost(String mylost) {
                this.mylost = mylost;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public void setLost_time(String lost_time) {
                this.lost_time = lost_time;
            }

            public String getFzs_id() {
                return fzs_id;
            }

            public String getFzs_uid() {
                return fzs_uid;
            }

            public String getPet_id() {
                return pet_id;
            }

            public String getPet_icon() {
                return pet_icon;
            }

            public String getPet_breed() {
                return pet_breed;
            }

            public String getPet_name() {
                return pet_name;
            }

            public String getPet_birth() {
                return pet_birth;
            }

            public String getPet_sex() {
                return pet_sex;
            }

            public String getPet_card() {
                return pet_card;
            }

            public String getMylost() {
                return mylost;
            }

            public String getDistance() {
                return distance;
            }

            public String getLost_time() {
                return lost_time;
            }
        }
    }
}
