/*
 * Single-method contract for sending a request described by a value of type T.
 */
package com.eltenia.happypet.model;

public interface IRequest<T> {
	/**
	 * 各请求实现类
	 */
	public void request(T t);
}
