/*
 * Serializable set of four ServiceTime slots, one per named day.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class ServiceDate implements Serializable
{
	public ServiceTime Today;
	public ServiceTime Tomorrow;
	public ServiceTime AfterDay;
	public ServiceTime LargeAfterDay;
}
