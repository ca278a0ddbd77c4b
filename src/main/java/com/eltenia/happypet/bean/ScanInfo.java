/*
 * Serializable record of one scan: address, ids, first view time and coordinates, all kept as
 * strings.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class ScanInfo implements Serializable
{
    public String address;
    public String vid;//二维码id
    public String viewtime;//首次扫码时间
    public String lat;//维度     
    public String lng;//经度      
    public String did;//店id  
    public String card_id;//卡ID   
}
