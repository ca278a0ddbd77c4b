/*
 * Base callback that sorts a network outcome. A parsed BaseEntity whose status equals the expected
 * status (default "1") goes to onSuccess, and any other status shows its msg as a failure toast.
 * An Integer 300 shows a no-network toast. Subclasses supply onSuccess and may override onFail or
 * notNetwork.
 */
package com.eltenia.happypet.api;

import android.content.Context;

import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.XDUtils;

public abstract class ANetworkResult implements IRequest {

	private Context mContext;
	
	/**
	 * Compared by equals against each entity's status, so an endpoint with a different success
	 * code needs setStatus before the response arrives.
	 */
	private String status = "1";
	
	public ANetworkResult(Context context) {
		this.mContext = context;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	@Override
	public void request(Object obj) {
		if(obj instanceof BaseEntity){
			BaseEntity t = (BaseEntity) obj;
			if (t.status.equals(status)) {
				onSuccess(t);
			} else {
				onFail(t);
			}
		}else if(obj instanceof Integer){
			int flag = (Integer) obj;
			// 300: no network connection
			if (flag == 300) {
				notNetwork();
			}
		}else{
			// Reached for null too, which ResponseHandler passes when parsing a body throws.
			System.out.println("unknow error");
		}

	}

	public void onFail(BaseEntity t) {
		XDUtils.showFailToast(mContext, t.msg);
	}

	public abstract void onSuccess(BaseEntity t);
	
	public void notNetwork(){
		XDUtils.showFailToast(mContext, "无网络连接");
	}

}
