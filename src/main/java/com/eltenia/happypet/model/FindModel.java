/*
 * Builds discovery requests against two backends: a keyword search on the API server, and a forum
 * plugin called with id leepet_thread:api plus an action name. The indexmygroup, groupjoin,
 * groupout and indexforumNew calls pass the application's persistent cookie store to post(). The
 * searchHostContent, hotTaglistNew and hotUserListNew calls post without it.
 */
package com.eltenia.happypet.model;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.application.HappyPetApplication;

public class FindModel extends NetworkBaseModel {
	public FindModel(Context context) {
		this.context = context;
	}

	public void getFoundSearchByKeyword(String keyword, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("keyword", keyword);
		// The action name travels in the a body field, while the URL already fixes m=DZ.
		pm.add("a", "foundSearchByKeyword");
		setModel(pm , "http://api.fosterhub.example/?m=DZ", res).post();
	}

	public void getSearchHostContent(ResponseHandler res) {
		// Starts from a bare RequestParams instead of setPm(), so only the fields added here are
		// included.
		RequestParams pm = new RequestParams();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "searchHostContent");
		setModel(pm , "http://bbs.animalboard.example/plugin.php?", res).post();
	}

	public void getFindContent(ResponseHandler res) {
		RequestParams pm = new RequestParams();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "indexmygroup");
		setModel(pm , "http://bbs.animalboard.example/plugin.php?", res).post(HappyPetApplication.getPersistentCookieStore());
	}

	public void getHotTaglistNew(String page, String pagesize, ResponseHandler res) {
		RequestParams pm = new RequestParams();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "hotTaglistNew");
		pm.add("page", page);
		// The forum side uses the lowercase key pagesize, whereas the foster service uses
		// pageSize.
		pm.add("pagesize", pagesize);
		setModel(pm , "http://bbs.animalboard.example/plugin.php?", res).post();
	}

	public void getHotUserListNew(String page, String pagesize, ResponseHandler res) {
		RequestParams pm = new RequestParams();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "hotUserListNew");
		pm.add("page", page);
		pm.add("pagesize", pagesize);
		setModel(pm , "http://bbs.animalboard.example/plugin.php?", res).post();
	}

	public void getJoinGroup(String fid, ResponseHandler res) {
		// Unlike the forum list reads, this starts from setPm(), so the base parameters go along
		// with the plugin fields.
		RequestParams pm = setPm();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "groupjoin");
		pm.add("fid", fid);
		setModel(pm , "http://bbs.animalboard.example/plugin.php?", res).post(HappyPetApplication.getPersistentCookieStore());
	}

	public void getOutGroup(String fid, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "groupout");
		pm.add("fid", fid);
		setModel(pm , "http://bbs.animalboard.example/plugin.php?", res).post(HappyPetApplication.getPersistentCookieStore());
	}

	public void getIndexforumGroup(String fid, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "indexforumNew");
		pm.add("fid", fid);
		setModel(pm , "http://bbs.animalboard.example/plugin.php?", res).post(HappyPetApplication.getPersistentCookieStore());
	}
}
