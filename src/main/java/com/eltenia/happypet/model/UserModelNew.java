/*
 * Fetches the user-centre info for a user id by posting the service name User.getUcenterInfo and
 * the uid to PRIVATE_API, with the reply delivered to the given handler.
 */
package com.eltenia.happypet.model;

import android.content.Context;

import com.loopj.android.http.RequestParams;

public class UserModelNew extends NetworkBaseModel {

    public UserModelNew(Context context) {
        this.context = context;
    }

    public void getUcenterInfo(String userid, ResponseHandler res) {
        RequestParams pm = setPm();
        pm.add("service", "User.getUcenterInfo");
        pm.add("uid", userid);
        setModel(pm,Urls.PRIVATE_API,res).post();
    }

}
