/*
 * Holds the booking calendar answer in two parts. timeRange lists the bookable days, and
 * BeauticianTimeList carries the slots of the first day only. Slots for any other day come from a
 * separate answer parsed by SingleTimeEntity, which holds the same TimeStatus elements.
 */
package com.eltenia.happypet.entity;

import com.eltenia.happypet.bean.TimeStatus;
import com.eltenia.happypet.model.BaseEntity;

import java.util.List;

/**
 * Answer to o2o getTimeList2_0: the bookable days (timeRange: week title, date, the day's value for
 * singleTime2_0) and the first day's slots (BeauticianTimeList.Identification).
 */
public class TimeListEntity extends BaseEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * Ordered as the server sends it; no sorting or deduplication of days happens here.
         */
        private List<TimeRangeEntity> timeRange;
        /**
         * Unlike the flat list in SingleTimeEntity, the first day's slots sit one level deeper
         * here, inside Identification, so code reading both answers must unwrap this one more
         * step.
         */
        private BeauticianTimeListEntity BeauticianTimeList;

        public List<TimeRangeEntity> getTimeRange() {
            return timeRange;
        }

        public void setTimeRange(List<TimeRangeEntity> timeRange) {
            this.timeRange = timeRange;
        }

        public BeauticianTimeListEntity getBeauticianTimeList() {
            return BeauticianTimeList;
        }

        public void setBeauticianTimeList(BeauticianTimeListEntity BeauticianTimeList) {
            this.BeauticianTimeList = BeauticianTimeList;
        }

        /**
         * One bookable day, with all three fields as text; value is passed back unchanged when
         * asking for that day's slots, so it should not be reformatted.
         */
        public static class TimeRangeEntity {
            private String title;
            private String date;
            private String value;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * Wrapper object whose only content is the Identification list; if either is null, the
         * first day shows no slots from this answer.
         */
        public static class BeauticianTimeListEntity {
            private List<TimeStatus> Identification;

            public List<TimeStatus> getIdentification() {
                return Identification;
            }

            public void setIdentification(List<TimeStatus> Identification) {
                this.Identification = Identification;
            }
        }
    }
}
