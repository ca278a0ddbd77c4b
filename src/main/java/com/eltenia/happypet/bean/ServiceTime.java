/*
 * Serializable pair of a week string and a time string.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class ServiceTime implements Serializable
{
	public String Week;
    public String time;
}
