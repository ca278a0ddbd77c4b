package com.eltenia.happypet.bean;

/**
 * @ClassName: TimeBean
 * @Description: TODO(洗澡预约时间)
 */
public class TimeBean {
    /**
     * Times are kept as strings exactly as received.
     */
    public String starttime;// 开始时间
    public String endtime;// 结束时间
    public String sid;// 对应的预约状态
    /**
     * Clickability is a string with the values "enable" or "disable", not a boolean.
     */
    public String disable;// 是否可点击 "enable" "disable"
}
