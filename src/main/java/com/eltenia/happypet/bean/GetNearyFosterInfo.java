package com.eltenia.happypet.bean;

/**
 * One foster family of the nearby list.
 */
public class GetNearyFosterInfo {
}
