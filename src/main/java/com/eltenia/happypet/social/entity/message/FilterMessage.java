/*
 * Carries one int index, which reads 0 until setIndex is called.
 */
package com.eltenia.happypet.social.entity.message;

public class FilterMessage {
    int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
