package com.eltenia.happypet.model;

import android.content.Context;

public abstract class RsNetworkResult extends ANetworkResult {
    protected String result = "1";

    public RsNetworkResult(Context context) {
        super(context);
    }

    @Override
    public void request(Object o) {
        if(o instanceof BaseEntity){
            BaseEntity t = (BaseEntity)o;
            if((t.status!=null && t.status.equals(result)) || (t.result!=null&&t.result.equals(result)))
                onSuccess(t);
            else
                onFail(t);
        }else{
            System.out.println("unknow error");
            // An answer that could not be read fails as ResponseHandler.onFailure does: the
            // callers' onFail read its fields.
            BaseEntity t = new BaseEntity();
            t.status = t.result = "error";
            t.msg = t.message = "呃，加载失败了 网络好像有问题";
            onFail(t);
        }
    }
}
