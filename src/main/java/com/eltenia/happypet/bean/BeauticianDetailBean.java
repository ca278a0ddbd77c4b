/*
 * Beautician detail response, nested as data → info, introduce, server_product and share. It does
 * not extend BaseEntity and declares its own status as an int rather than a String. The nested
 * types are static, so each can be created without an outer instance.
 */
package com.eltenia.happypet.bean;

import com.eltenia.happypet.BeauticianProductInfo;

import java.io.Serializable;
import java.util.List;

public class BeauticianDetailBean {

    public int status;
    public String msg;

    public DataEntity data;

    /**
     * Among these nested types, only ServerProductEntity implements Serializable, so serializing a
     * DataEntity or BeauticianDetailBean fails.
     */
    public static class DataEntity {

        public InfoEntity info;

        public IntroduceEntity introduce;
        public String server_layout;

        /**
         * Each entry groups BeauticianProductInfo items under one category, with max_view kept
         * alongside as a string.
         */
        public List<ServerProductEntity> server_product;

        public ShareData share;

        public static class InfoEntity {
            public String bid;
            public String icon;
            public String realname;
            public String mobile;
            public String order_count;
            public String comment_count;
            public String comment_ratio;
            public String isCollection;
        }

        public static class IntroduceEntity {
            public String content;

            public List<PhotoEntity> photo;

            /**
             * Each photo has a full path and a thumb path.
             */
            public static class PhotoEntity {
                public String path;
                public String thumb;
            }
        }

        public static class ServerProductEntity implements Serializable {
            public String cat_id;
            public String cat_name;
            public String max_view;
            public List<BeauticianProductInfo> data;
        }

        /**
         * Values for sharing this beautician: image, link, title and description.
         */
        public static class ShareData {
            public String share_img_url;
            public String share_url;
            public String share_title;
            public String share_description;
        }
    }
}
