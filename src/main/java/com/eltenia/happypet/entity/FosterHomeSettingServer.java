/*
 * Holds one service setting of a foster home as four strings with getters and setters. The id,
 * price and open state are all text, so checks on them compare strings.
 */
package com.eltenia.happypet.entity;

/**
 * 寄养家庭的一项服务：service_id 1..8 是服务种类，is_open "0" 表示已开通，service_price 是价格
 */
public class FosterHomeSettingServer {
    private String service_id;
    private String service_name;
    /**
     * service_price is text; sums or comparisons of amounts need it parsed into a number first.
     */
    private String service_price;
    /**
     * is_open is a string, so the "0" check has to compare text rather than a number.
     */
    private String is_open;

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_price() {
        return service_price;
    }

    public void setService_price(String service_price) {
        this.service_price = service_price;
    }

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }
}
