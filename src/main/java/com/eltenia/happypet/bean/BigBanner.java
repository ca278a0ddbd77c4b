/*
 * Banner image holder.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class BigBanner implements Serializable {
    private static final long serialVersionUID = 1L;
    public String url;

    /**
     * Leaves url null; the other constructor sets it.
     */
    public BigBanner() {

    }

    public BigBanner(String url) {
        this.url = url;
    }
}
