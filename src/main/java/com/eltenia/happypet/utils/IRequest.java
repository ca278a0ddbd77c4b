package com.eltenia.happypet.utils;

/**
 * 各请求的回调; the same callback as model.IRequest, so one object serves both the API and the
 * model layer.
 */
public interface IRequest<T> extends com.eltenia.happypet.model.IRequest<T> {
}
