/*
 * Binds a card to a pet over HTTP in two steps: request an SMS code for a mobile number, then post
 * that code with pet, card and user ids. Each request starts from setPm, adds its fields, and
 * posts through setModel with the persistent cookie store.
 */
package com.eltenia.happypet.model;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.social.utils.BaseUtils;

public class PetModel extends NetworkBaseModel {
    /**
     * The context is kept because each post reads the cookie store from it.
     */
    public PetModel(Context context) {
        this.context = context;
    }

    public void getVerifyCode(String mobile, String uid, ResponseHandler res){
        String path = "https://api.service.example/?m=DZ&a=sendMessageForBindCard";
        RequestParams pm = setPm();
        pm.add("mobile", mobile);
        pm.add("uid", uid);
        setModel(pm, path, res).post(BaseUtils.getPersistentCookieStore(context));
    }

    public void bindCard(String pet_id, String card_id, String uid, String mobile, String smsCode, ResponseHandler res){
        String path = "https://api.service.example/?m=DZ&a=bindDogCardNew";
        RequestParams pm = setPm();
        pm.add("pet_id", pet_id);
        pm.add("card_id", card_id);
        pm.add("uid", uid);
        pm.add("mobile", mobile);
        pm.add("smsCode",smsCode);
        setModel(pm, path, res).post(BaseUtils.getPersistentCookieStore(context));
    }
}
