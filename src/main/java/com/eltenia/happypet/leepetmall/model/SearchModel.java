/*
 * Builds search requests for the mall service: hot words, keyword suggestions, and paged, filtered
 * results. Each is posted through the inherited setModel to one endpoint together with the
 * caller's handler.
 */
package com.eltenia.happypet.leepetmall.model;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.model.NetUrls;
import com.eltenia.happypet.model.NetworkBaseModel;
import com.eltenia.happypet.model.ResponseHandler;

public class SearchModel extends NetworkBaseModel {

	public SearchModel(Context context) {
		this.context = context;
	}

	public void getHotWord(ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "Search.searchWordRecommend");
		setModel(pm, "http://private.api.mallservice.example/?", res).post();
	}

	public void getLikeKeyword(String keyword, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "Search.searchWordEngine");
		// The keyword is sent exactly as given, with no trimming or encoding done here.
		pm.add("keyword", keyword);
		setModel(pm, "http://private.api.mallservice.example/?", res).post();
	}

	public void getSearchResult(String keyword, String page, ResponseHandler res) {
		// This short form sends the brand, category and spec filters and the three sort fields as
		// empty strings, and sends uid as "0".
		getSearchResult(keyword, page, "", "", "", "", "", "", "0", res);
	}

	public void getSearchResult(String keyword, String page, String brand_id, String cate_id, String attr_id,
	                            String views, String sales, String price, String uid, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "Search.search");
		pm.add("keyword", keyword);
		pm.add("page", page);
		// The page size uses the NetUrls key with a fixed value of "10"; page itself arrives and
		// is sent as text.
		pm.add(NetUrls.PARAM_PAGESIZE, String.valueOf(10));
		pm.add("brand_id", brand_id); //品牌id
		pm.add("cate_id", cate_id); //分类id
		pm.add("attr_id", attr_id); //规格id
		pm.add("views", views); //浏览量排序
		pm.add("sales", sales); //销量排序
		pm.add("price", price); //价格排序
		pm.add("uid", uid); //用户id
		setModel(pm, "http://private.api.mallservice.example/?", res).post();
	}
}
