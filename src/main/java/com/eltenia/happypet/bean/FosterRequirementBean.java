/*
 * Requirement list response extending BaseEntity, holding a string count and the OrderInfo
 * entries.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 全部需求操作
 */
public class FosterRequirementBean extends BaseEntity {

    public FosterRequirement data;

    public class FosterRequirement implements Serializable {
        public String count;
        public ArrayList<OrderInfo> list;
    }
}
