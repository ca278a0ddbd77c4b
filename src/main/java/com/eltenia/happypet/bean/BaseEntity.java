/*
 * Common response fields; many beans in this package extend it and add a typed data, info or list
 * field.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

/**
 * 请求返回后的基础字段
 */
public class BaseEntity implements Serializable {

    public String result;

    public String msg;

    public String status;

    public String message;

    /**
     * 登录后的Token
     */
    public String token;

    /**
     * total is a String like the others, so callers must parse it before doing arithmetic.
     */
    public String total;
}
