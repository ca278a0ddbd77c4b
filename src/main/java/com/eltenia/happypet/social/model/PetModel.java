package com.eltenia.happypet.social.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.eltenia.happypet.model.IRequest;
import com.eltenia.happypet.model.NetUrls;
import com.eltenia.happypet.model.NetworkBaseModel;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.social.activity.pet.UploadInfo;
import com.eltenia.happypet.social.utils.BaseUtils;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The pet requests of the social part: the user's pets, the breeds of a kind, adding a pet.
 */
public class PetModel extends NetworkBaseModel {
	/**
	 * getPetList and getPetTypeList send the API id and action as parameters. addPetInfo puts them
	 * in this URL instead.
	 */
	private static final String PATH = "http://bbs.forum.example/plugin.php?";

	public PetModel(Context context) {
		this.context = context;
	}

	private RequestParams apiPm(String action) {
		RequestParams pm = setPm();
		pm.add(NetUrls.PARAM_ID, NetUrls.LEEPET_THREAD_API);
		pm.add(NetUrls.PARAM_ACTION, action);
		return pm;
	}

	/** The user's pets, answered as a PetInfo. */
	public void getPetList(String uid, ResponseHandler res) {
		RequestParams pm = apiPm("mypetlist");
		pm.add("uid", uid);
		// Only this request sends the stored cookies, so the server sees the logged-in user.
		setModel(pm, PATH, res).post(BaseUtils.getPersistentCookieStore(context));
	}

	/** Breeds of kind 3 or 4 (small pets, fish), answered as a PetInfo. */
	public void getPetTypeList(String petkinds, ResponseHandler res) {
		RequestParams pm = apiPm("mypetbreed");
		pm.add("type", petkinds);
		// No cookie store is passed, so the breeds load without the login.
		setModel(pm, PATH, res).post();
	}

	/** Breeds of kind 1 or 2 (dogs, cats) grouped by letter, answered as a PetTypeInfoBean. */
	public void getPetTypeListCD(String petkinds, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("type", petkinds);
		setModel(pm, "http://breeds.example/?m=DZ&a=getPetBreedList", res).post();
	}

	/**
	 * Sends the new pet with its picture and waits for the answer, so it must run off the main
	 * thread. iRequest gets the parsed answer, or null when the request failed.
	 */
	public void addPetInfo(String petname, String petsex, String petkinds, String breed, String breedid,
			String petbirth, String petIconPath, String petFigure, final IRequest<UploadInfo> iRequest) {
		User user = UserUtils.getUserInfo(context);
		RequestParams pm = setPm();
		// The owner comes from the stored login, not from a parameter.
		pm.add("uid", user.uid);
		pm.add("username", user.username);
		pm.add("title", petname);
		pm.add("sex", petsex);
		pm.add("pettype", petkinds);
		pm.add("breed", breed);
		pm.add("birth", petbirth);
		pm.add("breedid", breedid);
		// A null or empty figure leaves petsize out of the request.
		if (petFigure != null && petFigure.length() > 0) {
			pm.add("petsize", petFigure);
		}
		File file = new File(petIconPath);
		// With no file at the path the pet is sent without a picture. If the file vanishes before
		// put, the error is logged and the pet still goes.
		if (file.exists()) {
			try {
				pm.put("file", file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		// The synchronous client blocks until the answer arrives and runs the handler on this
		// thread. So iRequest is called before addPetInfo returns.
		SyncHttpClient client = new SyncHttpClient();
		client.setCookieStore(BaseUtils.getPersistentCookieStore(context));
		// The answer body is decoded as GBK text.
		client.post(PATH + "id=leepet_thread:api&action=mypetadd", pm, new TextHttpResponseHandler("gbk") {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				UploadInfo info = null;
				try {
					// A body that doesn't parse leaves info null. A bad answer and a failed
					// request both reach iRequest as null.
					info = JSON.parseObject(responseString, UploadInfo.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				iRequest.request(info);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				iRequest.request(null);
			}
		});
	}
}
