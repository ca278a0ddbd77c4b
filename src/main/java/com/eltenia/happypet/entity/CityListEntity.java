/*
 * Describes a city picker payload through a DataEntity with hotArea, areaWord and a two-level
 * areaList whose entries are themselves lists of AreaListEntity. Every getter returns the stored
 * reference directly, and every field starts as null.
 */
package com.eltenia.happypet.entity;

import com.eltenia.happypet.model.BaseEntity;

import java.util.List;

public class CityListEntity extends BaseEntity {

    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        /**
         * Hot entries have the same three fields as areaList entries but belong to a different
         * class, so a HotAreaEntity cannot be added to an areaList group, or the reverse.
         */
        private List<HotAreaEntity> hotArea;
        /**
         * Plain strings. The code does not tie each areaWord entry to an areaList group by index,
         * so any such pairing is up to the caller.
         */
        private List<String> areaWord;

        /**
         * Two levels deep: areaList.get(0) is itself a List, and areaList.get(0).get(0) is an
         * AreaListEntity. Either level may be empty, and get on an empty list throws
         * IndexOutOfBoundsException.
         */
        private List<List<AreaListEntity>> areaList;

        public void setHotArea(List<HotAreaEntity> hotArea) {
            this.hotArea = hotArea;
        }

        public void setAreaWord(List<String> areaWord) {
            this.areaWord = areaWord;
        }

        public void setAreaList(List<List<AreaListEntity>> areaList) {
            this.areaList = areaList;
        }

        public List<HotAreaEntity> getHotArea() {
            return hotArea;
        }

        public List<String> getAreaWord() {
            return areaWord;
        }

        public List<List<AreaListEntity>> getAreaList() {
            return areaList;
        }

        public static class HotAreaEntity {
            private String class_id;
            private String class_name;
            /**
             * category_words is one String, not a list, and nothing here splits it.
             */
            private String category_words;

            public void setClass_id(String class_id) {
                this.class_id = class_id;
            }

            public void setClass_name(String class_name) {
                this.class_name = class_name;
            }

            public void setCategory_words(String category_words) {
                this.category_words = category_words;
            }

            public String getClass_id() {
                return class_id;
            }

            public String getClass_name() {
                return class_name;
            }

            public String getCategory_words() {
                return category_words;
            }
        }

        public static class AreaListEntity {
            private String class_id;
            private String class_name;
            /**
             * Same as in HotAreaEntity: a single String with no splitting or parsing applied.
             */
            private String category_words;

            public void setClass_id(String class_id) {
                this.class_id = class_id;
            }

            public void setClass_name(String class_name) {
                this.class_name = class_name;
            }

            public void setCategory_words(String category_words) {
                this.category_words = category_words;
            }

            public String getClass_id() {
                return class_id;
            }

            public String getClass_name() {
                return class_name;
            }

            public String getCategory_words() {
                return category_words;
            }
        }
    }
}
