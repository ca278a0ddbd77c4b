/*
 * Holds a comment page: counts of all, good, middle and bad comments plus the comment entries.
 * Nothing here ties the counts to the list, so total need not equal comment_info.size().
 */
package com.eltenia.happypet.leepetmall.entity;

import com.eltenia.happypet.model.BaseEntity;
import java.io.Serializable;
import java.util.List;

/** 商品评价列表(Goods.getGoodsComment 的回复) */
public class GoodsComment extends BaseEntity implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * The counts are Strings, so showing them needs no conversion, but summing or comparing
         * them needs Integer.parseInt, which throws NumberFormatException on null or non-numeric
         * text such as "".
         */
        private String total;
        private String total_good;
        private String total_middle;
        private String total_bad;
        /**
         * Elements are CommentInfoBean, the same element type GoodsDetail's CommentListBean uses,
         * so one renderer can handle entries from both.
         */
        private List<CommentInfoBean> comment_info;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getTotal_good() {
            return total_good;
        }

        public void setTotal_good(String total_good) {
            this.total_good = total_good;
        }

        public String getTotal_middle() {
            return total_middle;
        }

        public void setTotal_middle(String total_middle) {
            this.total_middle = total_middle;
        }

        public String getTotal_bad() {
            return total_bad;
        }

        public void setTotal_bad(String total_bad) {
            this.total_bad = total_bad;
        }

        public List<CommentInfoBean> getComment_info() {
            return comment_info;
        }

        public void setComment_info(List<CommentInfoBean> comment_info) {
            this.comment_info = comment_info;
        }
    }
}
