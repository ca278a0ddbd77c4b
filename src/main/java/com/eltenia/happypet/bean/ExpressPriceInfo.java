/*
 * Express pricing entry held as three ints.
 */
package com.eltenia.happypet.bean;

public class ExpressPriceInfo {
    public int key;
    public int firstWeight;
    public int increaseWeight;
}
