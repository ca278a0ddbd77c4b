/*
 * Requests the shop home-page banner by posting service Default.leGouBanner to
 * NetUrls.PRIVATE_API, with the result delivered to the given handler.
 */
package com.eltenia.happypet.model;

import android.content.Context;

import com.loopj.android.http.RequestParams;

/**
 * 乐购首页
 */
public class ShopModel extends NetworkBaseModel {
    public ShopModel(Context context) {
        this.context = context;
    }

    public void getShopBanaer(ResponseHandler res){
        RequestParams pm = setPm();
        pm.add("service", "Default.leGouBanner");
        setModel(pm, NetUrls.PRIVATE_API, res).post();
    }
}
