/*
 * Holds the push settings under response, not data: getResponse() gives the inner record, whose
 * six strings carry the four switches and the two window bounds.
 */
package com.eltenia.happypet.entity;

import com.eltenia.happypet.model.BaseEntity;
import java.io.Serializable;

/**
 * 推送设置 (getPushSetting): each switch "0" off / other on (system notices, orders, groups, private messages),
 * and the do-not-disturb window as "H:MM" texts.
 */
public class MsgSettingEntity extends BaseEntity {
    /**
     * All six values stay strings, the switches included, so "0" must be compared as text, and the
     * window bounds need parsing before any time arithmetic.
     */
    public static class ResponseEntity implements Serializable {
        private String system;
        private String order;
        private String group;
        private String pm;
        /**
         * A bound such as "9:30" splits at the colon into hour 9 and minute 30; nothing in this
         * class checks the form or the order of start and end.
         */
        private String start;
        private String end;

        public String getSystem() {
            return system;
        }

        public void setSystem(String system) {
            this.system = system;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public String getPm() {
            return pm;
        }

        public void setPm(String pm) {
            this.pm = pm;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }
    }

    /**
     * response stays null unless the parsed answer fills it, so callers check it before reading
     * any switch.
     */
    private ResponseEntity response;

    public ResponseEntity getResponse() {
        return response;
    }

    public void setResponse(ResponseEntity response) {
        this.response = response;
    }
}
