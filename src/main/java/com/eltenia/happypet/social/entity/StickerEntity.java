/*
 * Describes sticker packs in two lists of the same ResponseEntity type, recommList and response.
 * Each pack carries its id, name, count, cover path and its own list of stickers. Data nests three
 * levels: StickerEntity holds packs, and each pack holds StickerListEntity items with an id and a
 * path. Nothing links the two lists or checks that stickers_num matches the size of stickerList.
 */
package com.eltenia.happypet.social.entity;

import com.eltenia.happypet.model.BaseEntity;

import java.util.List;

public class StickerEntity extends BaseEntity {

    private List<ResponseEntity> recommList;

    public List<ResponseEntity> getRecommList() {
        return recommList;
    }

    public void setRecommList(List<ResponseEntity> recommList) {
        this.recommList = recommList;
    }

    private List<ResponseEntity> response;

    public void setResponse(List<ResponseEntity> response) {
        this.response = response;
    }

    public List<ResponseEntity> getResponse() {
        return response;
    }

    /**
     * Static nested class, so packs can be created without an outer StickerEntity instance.
     */
    public static class ResponseEntity {

        private int stickers_id;
        private String stickers_name;
        /**
         * Stored on its own: a zero here does not mean stickerList is empty or null, and a filled
         * list does not update it.
         */
        private int stickers_num;
        private String stickers_path;

        private List<StickerListEntity> stickerList;

        public void setStickers_id(int stickers_id) {
            this.stickers_id = stickers_id;
        }

        public void setStickers_name(String stickers_name) {
            this.stickers_name = stickers_name;
        }

        public void setStickers_num(int stickers_num) {
            this.stickers_num = stickers_num;
        }

        public void setStickers_path(String stickers_path) {
            this.stickers_path = stickers_path;
        }

        public void setStickerList(List<StickerListEntity> stickerList) {
            this.stickerList = stickerList;
        }

        public int getStickers_id() {
            return stickers_id;
        }

        public String getStickers_name() {
            return stickers_name;
        }

        public int getStickers_num() {
            return stickers_num;
        }

        public String getStickers_path() {
            return stickers_path;
        }

        public List<StickerListEntity> getStickerList() {
            return stickerList;
        }

        /**
         * Sticker ids here are Strings while the pack id is an int, so comparing the two needs a
         * conversion.
         */
        public static class StickerListEntity {
            private String sticker_id;
            private String sticker_path;

            public void setSticker_id(String sticker_id) {
                this.sticker_id = sticker_id;
            }

            public void setSticker_path(String sticker_path) {
                this.sticker_path = sticker_path;
            }

            public String getSticker_id() {
                return sticker_id;
            }

            public String getSticker_path() {
                return sticker_path;
            }
        }
    }
}
