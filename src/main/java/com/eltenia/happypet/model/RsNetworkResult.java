/*
 * Sends a BaseEntity response to onSuccess or onFail by its status or result code; any other
 * object counts as unreadable.
 */
package com.eltenia.happypet.model;

import android.content.Context;

public abstract class RsNetworkResult extends ANetworkResult {
    /**
     * Code that marks success; it is protected, so subclasses can change it.
     */
    protected String result = "1";

    public RsNetworkResult(Context context) {
        super(context);
    }

    @Override
    public void request(Object o) {
        if(o instanceof BaseEntity){
            BaseEntity t = (BaseEntity)o;
            // Either field matching means success; a null field is skipped, so both null means
            // failure.
            if((t.status!=null && t.status.equals(result)) || (t.result!=null&&t.result.equals(result)))
                onSuccess(t);
            else
                onFail(t);
        }else{
            System.out.println("unknow error");
            failUnreadAnswer();
        }
    }
}
