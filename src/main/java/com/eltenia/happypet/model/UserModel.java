/*
 * Sends user-related requests. Each method takes a fresh parameter set from setPm, adds its
 * fields, binds them to a Urls address and the caller's handler through setModel, then sends. The
 * result reaches the ResponseHandler rather than being returned. shutUpUser and getuserissign post
 * with the persistent cookie store for context, and getFroumHotUserList sends a GET, so the
 * constructor's context must be set first.
 */
package com.eltenia.happypet.model;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.social.utils.BaseUtils;

public class UserModel extends NetworkBaseModel {

    public UserModel(Context context) {
        this.context = context;
    }

    public void getUserLastOrder(String uid, ResponseHandler res) {
        RequestParams pm = setPm();

        pm.add("uid", uid);

        setModel(pm, Urls.USERLASTORDER, res)
                .post();
    }

    public void getUserUsedAddress(String uid, ResponseHandler res) {
        RequestParams pm = setPm();
        pm.add("uid", uid);
        setModel(pm, Urls.USERADDRESS, res)
                .post();
    }

    // 用户收藏机构列表
    public void getBeautCollectionList(String uid,String page, ResponseHandler res) {
        RequestParams pm = setPm();
        pm.add("uid", uid);

        pm.add("page", page);
        // The page size is fixed at 10 rows, while the caller chooses the page number.
        pm.add("pageSize", Integer.toString(10));
        setModel(pm, Urls.BEAUTCOLLECTIONLIST, res)
                .post();
    }
    //获取用户针对该机构收藏状态
    public void beautCollection(String uid, String bid, ResponseHandler res) {
        RequestParams pm = setPm();
        pm.add("uid", uid);
        pm.add("bid", bid);
        setModel(pm, Urls.BEAUTCOLLECTION, res)
                .post();
    }

    public void addFedBack(String uid, String order_id,String content,ResponseHandler res) {
        RequestParams pm = setPm();
        pm.add("uid", uid);
        pm.add("order_id", order_id);
        pm.add("content", content);
        setModel(pm, Urls.ADDFEEDBACK, res)
                .post();
    }
    public void getUserVipInfo(String uid, String card_id,ResponseHandler res) {
        RequestParams pm = setPm();
        pm.add("uid", uid);
        pm.add("card_id", card_id);
        setModel(pm, Urls.GETUSERVIPINFO, res)
                .post();
    }

    public void shutUpUser(String touid, String username, String type, ResponseHandler res){
        RequestParams pm = setPm();
        pm.add("touid", touid);
        pm.add("username", username);
        pm.add("type", type);
        // Passes the persistent cookie store built from context, so this forum call carries the
        // stored session cookies.
        setModel(pm, Urls.SHUTUP, res)
                .post(BaseUtils.getPersistentCookieStore(context));
    }

    public void getuserissign(String uid, ResponseHandler res) {
        RequestParams pm = setPm();
        pm.add("service","User.getuserissign");
        // PRIVATE_API serves several operations, and this parameter selects User.getuserissign.
        pm.add("uid",uid);
        setModel(pm,Urls.PRIVATE_API,res).post(BaseUtils.getPersistentCookieStore(context));
    }

    public void getFroumHotUserList(int page,int pagesize,String fid, ResponseHandler res) {
        RequestParams pm = setPm();
        // BBS_ROOT stops at the ?, so the plugin id and action are sent as parameters here; page 2
        // with pagesize 20 becomes the strings "2" and "20".
        pm.add("id","leepet_thread:api");
        pm.add("action","getFroumHotUserList");
        pm.add("page",page+"");
        pm.add("pagesize",pagesize+"");
        pm.add("fid",fid);
        setModel(pm, Urls.BBS_ROOT,res).get();
    }

}
