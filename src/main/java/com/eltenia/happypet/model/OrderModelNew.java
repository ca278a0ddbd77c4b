/*
 * Posts three payment-related order calls to NetUrls.PRIVATE_API, picking the backend operation
 * with a service field rather than by URL. Results come back through the supplied ResponseHandler.
 */
package com.eltenia.happypet.model;

import android.content.Context;

import com.loopj.android.http.RequestParams;

public class OrderModelNew extends NetworkBaseModel {
    public OrderModelNew(Context c){
        context = c;
    }

    public void orderPayInfo(String uid, String order_id, ResponseHandler res){
        RequestParams pm = setPm();
        pm.add("uid", uid);
        // orderPayInfo is keyed by order_id, while createLeGouWillPaySn and checkOrder are both
        // keyed by pay_sn.
        pm.add("service", "LegouOrder.orderPayInfo");
        pm.add("order_id", order_id);
        setModel(pm, NetUrls.PRIVATE_API, res).post();
    }

    public void createLeGouWillPaySn(String uid, String pay_sn, ResponseHandler res){
        RequestParams pm = setPm();
        pm.add("service", "WXPay.createLeGouWillPaySn");
        pm.add("uid", uid);
        pm.add("pay_sn", pay_sn);
        setModel(pm, NetUrls.PRIVATE_API, res).post();
    }


    public void checkOrder(String uid, String pay_sn, ResponseHandler res){
        RequestParams pm = setPm();
        pm.add("service", "LegouOrder.checkOrder");
        pm.add("uid", uid);
        pm.add("pay_sn", pay_sn);
        setModel(pm, NetUrls.PRIVATE_API, res).post();
    }
}
