/*
 * Carries a jifentishi message string and an int jifen value, each with a plain setter and getter,
 * and jifen is 0 when never set.
 */
package com.eltenia.happypet.social.entity;

import com.eltenia.happypet.model.BaseEntity;

public class IntegralEntity extends BaseEntity{

    /**
     * jifentishi : 精华回复 +15 积分
     * jifen : 35
     */

    private String jifentishi;
    private int jifen;

    public void setJifentishi(String jifentishi) {
        this.jifentishi = jifentishi;
    }

    public void setJifen(int jifen) {
        this.jifen = jifen;
    }

    public String getJifentishi() {
        return jifentishi;
    }

    public int getJifen() {
        return jifen;
    }
}
