/*
 * Routes a server answer to onSuccess or onFail by comparing its result or status code with an
 * expected code, which is "0" unless a constructor or setStatus changes it. Anything that is not a
 * BaseEntity becomes a made-up failing entity, so subclasses always receive a BaseEntity.
 */
package com.eltenia.happypet.model;

import android.content.Context;

public abstract class ANetworkResult implements IRequest {

	protected String status = "0";
	protected Context mContext;

	/**
	 * constructor
	 */
	public ANetworkResult(Context context) {
		mContext = context;
	}

	/**
	 * constructor
	 * 
	 * @param context
	 * @param status
	 */
	public ANetworkResult(Context context, String status) {
		mContext = context;
		this.status = status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public void request(Object o) {
		if (o instanceof BaseEntity) {
			BaseEntity t = (BaseEntity) o;
			// Either field matching is enough, and a null field is skipped rather than compared,
			// so an entity with both fields null always goes to onFail.
			if ((null != t.result && t.result.equals(status))
					|| (null != t.status && t.status.equals(status))) {
				onSuccess(t);
			} else {
				onFail(t);
			}
		} else {
			System.out.println("unknow error");
			failUnreadAnswer();
		}
	}

	/**
	 * An answer that could not be read fails as ResponseHandler.onFailure does: the callers'
	 * onFail read its fields.
	 */
	protected void failUnreadAnswer() {
		BaseEntity t = new BaseEntity();
		t.status = t.result = "error";
		t.msg = t.message = "呃，加载失败了 网络好像有问题";
		onFail(t);
	}

	/**
	 * 网络断开处理
	 */
	public abstract void notNetwork();

	/**
	 * 请求成功
	 * 
	 * @param t
	 */
	public abstract void onSuccess(BaseEntity t);

	/**
	 * 请求失败
	 * 
	 * @param t
	 */
	public abstract void onFail(BaseEntity t);

	/**
	 * 网络不可达
	 * 
	 * @param t
	 */
	public void notNetwork(BaseEntity t) {
	}
}
