/*
 * Holds message totals: MsgCountEntity wraps a ResponseBean whose seven String fields match the
 * keys in the class's response sample, one per category. Callers reach a total through
 * getResponse() and then that field's getter, checking response for null first.
 */
package com.eltenia.happypet.entity;

import com.eltenia.happypet.model.BaseEntity;

public class MsgCountEntity extends BaseEntity {


    /**
     * response : {"order_total":"0","system_total":"0","at_total":"1","post_total":"0","recommend_total":"0","follow_total":"0","group_total":"0"}
     */

    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public void setResponse(ResponseBean response) {
        this.response = response;
    }

    /**
     * Each total is text, so an overall figure needs parsing: with the sample values,
     * 0+0+1+0+0+0+0 gives 1 after Integer.parseInt on each field, while a null or non-numeric
     * value throws NumberFormatException instead.
     */
    public static class ResponseBean {
        /**
         * order_total : 0
         * system_total : 0
         * at_total : 1
         * post_total : 0
         * recommend_total : 0
         * follow_total : 0
         * group_total : 0
         */

        private String order_total;
        private String system_total;
        private String at_total;
        private String post_total;
        private String recommend_total;
        private String follow_total;
        private String group_total;

        public String getOrder_total() {
            return order_total;
        }

        public void setOrder_total(String order_total) {
            this.order_total = order_total;
        }

        public String getSystem_total() {
            return system_total;
        }

        public void setSystem_total(String system_total) {
            this.system_total = system_total;
        }

        public String getAt_total() {
            return at_total;
        }

        public void setAt_total(String at_total) {
            this.at_total = at_total;
        }

        public String getPost_total() {
            return post_total;
        }

        public void setPost_total(String post_total) {
            this.post_total = post_total;
        }

        public String getRecommend_total() {
            return recommend_total;
        }

        public void setRecommend_total(String recommend_total) {
            this.recommend_total = recommend_total;
        }

        public String getFollow_total() {
            return follow_total;
        }

        public void setFollow_total(String follow_total) {
            this.follow_total = follow_total;
        }

        public String getGroup_total() {
            return group_total;
        }

        public void setGroup_total(String group_total) {
            this.group_total = group_total;
        }
    }
}
