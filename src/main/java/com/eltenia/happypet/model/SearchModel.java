/*
 * Posts forum search requests to fixed endpoints written into the code rather than taken from
 * NetUrls: hot words, keyword results and paged further results. Each post is given the persistent
 * cookie store from BaseUtils. Results come back through the given ResponseHandler.
 */
package com.eltenia.happypet.model;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.social.utils.BaseUtils;

public class SearchModel extends NetworkBaseModel {
    public SearchModel(Context context) {
        this.context = context;
    }

    //热词列表
    public void getHotWord(ResponseHandler res){
        // Adds no fields beyond what setPm supplies; the query string in the URL defines the
        // request.
        String url = "http://bbs.forum.example/plugin.php?"+ "&id=leepet_thread:api&action=searchHostContent";
        RequestParams pm = setPm();
        setModel(pm, url, res).post(BaseUtils.getPersistentCookieStore(context));
    }

    //根据热词搜索内容
    public void getSearchContent(String keyword, String uid, ResponseHandler res){
        String url = "http://api.service.example/?m=DZ&a=foundSearchByKeyword";
        RequestParams pm = setPm();
        pm.add("keyword", keyword);
        pm.add("uid", uid);
        setModel(pm, url, res).post(BaseUtils.getPersistentCookieStore(context));
    }

    //搜索更多
    public void getSearchMore(String keyword, String uid, String type, String page, ResponseHandler res){
        String url = "http://api.service.example/?m=DZ&a=showMoreSearch";
        RequestParams pm = setPm();
        pm.add("keyword", keyword);
        pm.add("type", type);
        // type and page travel as strings exactly as passed; no page size is sent, unlike
        // orderList.
        pm.add("page", page);
        pm.add("uid", uid);
        setModel(pm, url, res).post(BaseUtils.getPersistentCookieStore(context));
    }
}
