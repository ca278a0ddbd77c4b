package com.eltenia.happypet.protocol;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.LeftMenuBean;
import com.eltenia.happypet.bean.MyMessageInfo;
import com.eltenia.happypet.bean.PetInfo;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.KeyValuePair;
import com.eltenia.happypet.utils.LogUtil;
import com.eltenia.happypet.utils.MD5Util;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MoccaApiImpl implements MoccaApi {

	private static final String TAG = MoccaApiImpl.class.getSimpleName();

	@Override
	public void registerBySMS(String name, String psw, String codeSMS,
			String invitCode, int type, final IRequest<Map<String, Object>> iRequest) {

		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");

		if (type == 0) {
			params.add("action", "phoneregister");
			if (Constants.isShowSF) {
				params.add("sourcebaidu",
						MD5Util.getMD5String("sourcebaidu"));
				params.add(
						"deviceid",
						TextUtils.isEmpty(Constants.IMEI) ? Constants.IMSI
								: Constants.IMEI);
			}
		} else if (type == 1 || type == 3) {
			params.add("action", "findpasswordbyphone");
			if (type == 1) {
				params.add("flag", "0");
			} else if (type == 3) {
				params.add("flag", "1");
			}
		} else if (type == 2) {
			params.add("action", "phonebinder");
		} else {
			return;
		}
		params.put("phoneNumber", name);
		params.put("codeSMS", codeSMS);
		params.put("password", psw);
		params.put("invitCode", invitCode);

		XDHttpClient.post("http://api.forum.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					iRequest.request(parseLoginResult(response.toString()));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				iRequest.request(null);
			}
		});

	}

	@Override
	public void getLeftMenuBean(final IRequest<LeftMenuBean> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "indexmygroup");

		XDHttpClient.post("http://api.forum.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				try {
					iRequest.request(JSON.parseObject(response.toString(),
							LeftMenuBean.class));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				iRequest.request(null);
			}
		});

	}

	@Override
	public void goToSign(final IRequest<Pair<Boolean, String>> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "sign");

		XDHttpClient.post("http://api.forum.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getInt("result") == 0) {
						iRequest.request(new Pair<Boolean, String>(true, response
								.getString("niuniu")));
					} else {
						iRequest.request(new Pair<Boolean, String>(false, response
								.getString("reslut")));
					}
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				iRequest.request(null);
			}
		});
	}

	/**
	 * 
	 * @param uid
	 * @param iRequest
	 *            <br>
	 *            result=0 <br>
	 *            msg<br>
	 *            userinfo<br>
	 * <br>
	 *            result=1<br>
	 *            msg<br>
	 */
	@Override
	public void getUserInfoByUid(String uid,
			final IRequest<Map<String, Object>> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "getUserInfoByUid");
		params.put("uid", uid);

		XDHttpClient.post("http://api.forum.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					iRequest.request(parseLoginResult(response.toString()));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				iRequest.request(null);
			}
		});
	}

	@Override
	public void getMyMessageInfo(int page, int pageSize,
			final IRequest<MyMessageInfo> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "messagecate");
		params.add("action", "messagecate");
		params.add("page", String.valueOf(page));
		params.add("pagesize", String.valueOf(pageSize));

		XDHttpClient.post("http://api.forum.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					MyMessageInfo info = JSON.parseObject(response
							.toString(), MyMessageInfo.class);
					iRequest.request(info);
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				iRequest.request(null);
			}
		});
	}

	/**
	 * @see MoccaApi#login(String, String, IRequest)
	 */
	@Override
	public void login(String username, String password,
			final IRequest<Map<String, Object>> iRequest) {

		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "login");

		params.add("username", username);
		params.add("password", MD5Util.getMD5String(password));

		XDHttpClient.post("http://api.forum.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				LogUtil.info("登录接口：" + response);
				iRequest.request(parseLoginResult(response.toString()));
			}

			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				iRequest.request(null);
			}
		});

	}

	// 第三方登录接口
	@Override
	public void loginByQQ(String conuin, String conuinsecret,
			String conopenid, final IRequest<Map<String, Object>> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "qqlogincheck");
		params.add("gobind", "1");
		params.add("conuin", conuin);
		if (Constants.isShowSF) {
			params.add("sourcebaidu", MD5Util.getMD5String("sourcebaidu"));
			params.add("deviceid", TextUtils.isEmpty(Constants.IMEI) ? Constants.IMSI
							: Constants.IMEI);
		}
		params.add("conuinsecret", conuinsecret);
		params.add("conopenid", conopenid);
		XDHttpClient.post("http://api.forum.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					iRequest.request(parseLoginResult(response.toString()));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				iRequest.request(null);
			}

			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString,
						throwable);

			}
		});
	}

	/**
	 * 
	 * @param content
	 * @return result=0 <br>
	 *         msg<br>
	 *         userinfo<br>
	 * <br>
	 *         result=1<br>
	 *         msg<br>
	 */
	private Map<String, Object> parseLoginResult(String content) {
		Map<String, Object> result = null;
		try {
			result = new HashMap<String, Object>();

			// result java.lang.Integer <br>
			// msg java.lang.String<br>
			// userinfo User 的json表现形式
			com.alibaba.fastjson.JSONObject jo = JSON.parseObject(content);

			result.put("result", jo.getInteger("result"));
			result.put("msg", jo.getString("msg"));
			if (jo.containsKey("userinfo")) {
				JSONObject json = new JSONObject(content);
				json = json.getJSONObject("userinfo");
				User user = JSON.parseObject(json.toString(), User.class);
				result.put("userinfo", user);
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}

	@Override
	public void loginBySina(String sina_uid, String token,
			String oauth2_expiretime, final IRequest<Map<String, Object>> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "wblogincheck");
		params.add("gobind", "1");
		params.put("sina_uid", sina_uid);
		if (Constants.isShowSF) {
			params.add("sourcebaidu", MD5Util.getMD5String("sourcebaidu"));
			params.add("deviceid", TextUtils.isEmpty(Constants.IMEI) ? Constants.IMSI
							: Constants.IMEI);
		}
		params.put("token", token);
		params.put("oauth2_expiretime", oauth2_expiretime);

		XDHttpClient.post("http://api.forum.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				try {
					iRequest.request(parseLoginResult(response.toString()));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString,
						throwable);
				iRequest.request(null);
			}
		});
	}

	/**
	 * 微信授权登录
	 */
	@Override
	public void loginByWeiXin(String expires_in, String openid,
			String access_token, String userparm,
			final IRequest<Map<String, Object>> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "wxlogincheck");
		params.add("expires_in", "1");
		params.put("openid", openid);
		if (Constants.isShowSF) {
			params.add("sourcebaidu", MD5Util.getMD5String("sourcebaidu"));
			params.add("deviceid", TextUtils.isEmpty(Constants.IMEI) ? Constants.IMSI
							: Constants.IMEI);
		}
		params.put("access_token", access_token);
		params.put("sina_uid", expires_in);
		params.put("userparm", userparm);

		XDHttpClient.post("http://api.forum.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				try {
					iRequest.request(parseLoginResult(response.toString()));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				iRequest.request(null);
			}
		});
	}

	/**
	 * @see MoccaApi#register(String, String, String, IRequest)
	 */
	@Override
	public void register(String username, String password, String email,
			final IRequest<Map<String, Object>> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "reg");
		params.put("username", username);
		params.put("password", password);
		params.put("email", email);
		XDHttpClient.post("http://api.forum.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					iRequest.request(parseLoginResult(response.toString()));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				iRequest.request(null);
			}
		});
	}

	/**
	 * 通过邮箱找回密码
	 */
	@Override
	public void getPassword(String email,
			final IRequest<KeyValuePair<Integer, String>> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "getPasswd");
		params.put("email", email);

		XDHttpClient.post("http://api.forum.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					iRequest.request(new KeyValuePair<Integer, String>(response
							.getInt("result"), response.getString("msg")));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				iRequest.request(null);
			}
		});
	}

	/**
	 * 我家宠物
	 */
	@Override
	public void getMyPetList(String uid, int currentPage, int pageSize,
			final IRequest<PetInfo> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "mypetlist");
		params.add("page", String.valueOf(currentPage));
		params.add("pagesize", String.valueOf(pageSize));
		params.add("uid", uid);

		XDHttpClient.post("http://api.forum.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.i("info", "MoccaApilmp-----onSuccess----->");
				try {
					Log.i("info", "MoccaApilmp-----宠物列表----->"
							+ response);
					iRequest.request(JSON.parseObject(response.toString(),
							PetInfo.class));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				iRequest.request(null);
			}
		});
	}

	// 未注册QQ绑定
	@Override
	public void quickLoginByQQ(String username, String conuin,
			String conuinsecret, String conopenid, String userparm,
			final IRequest<Map<String, Object>> iRequest) {

		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "sflogin_quick");
		params.put("newusername", username);
		params.put("conuin", conuin);
		params.put("conuinsecret", conuinsecret);
		params.put("conopenid", conopenid);
		params.put("userparm", userparm);
		params.put("come", "qq");

		XDHttpClient.post("http://api.forum.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					iRequest.request(parseLoginResult(response.toString()));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				iRequest.request(null);
			}
		});

	}

	// 已注册微博绑定
	@Override
	public void bindSina(String sina_uid, String token,
			String oauth2_expiretime, String username, String password,
			final IRequest<Map<String, Object>> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "wbloginadd");
		params.put("sina_uid", sina_uid);
		params.put("token", token);
		params.put("oauth2_expiretime", oauth2_expiretime);
		params.put("username", username);
		params.put("password", password);

		XDHttpClient.post("http://api.forum.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					iRequest.request(parseLoginResult(response.toString()));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				iRequest.request(null);
			}
		});
	}

	// 已注册QQ绑定
	@Override
	public void bindQQ(String conuin, String conuinsecret,
			String conopenid, String username, String password,
			final IRequest<Map<String, Object>> iRequest) {

		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "qqloginadd");
		params.put("username", username);
		params.put("password", password);
		params.put("conuin", conuin);
		params.put("conuinsecret", conuinsecret);
		params.put("conopenid", conopenid);

		XDHttpClient.post("http://api.forum.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					iRequest.request(parseLoginResult(response.toString()));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				iRequest.request(null);
			}
		});

	}

	/**
	 * 获取邀请码的详细信息
	 */
	@Override
	public void getRequestCodeInfo(String requestCode,
			final IRequest<BaseEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "sflogin_invitereg");
		params.add("code", requestCode);

		XDHttpClient.post("http://api.forum.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					iRequest.request(JSON.parseObject(response.toString(),
							BaseEntity.class));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				iRequest.request(null);
			}
		});

	}

	@Override
	public void quickLoginBySina(String username, String  sina_uid,
			String token, String oauth2_expiretime,
			final IRequest<Map<String, Object>> iRequest) {

		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "sflogin_quick");
		params.put("newusername", username);
		params.put("sina_uid", sina_uid);
		params.put("token", token);
		params.put("oauth2_expiretime", oauth2_expiretime);
		params.put("come", "wb");

		XDHttpClient.post("http://api.forum.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {

			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					iRequest.request(parseLoginResult(response.toString()));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				iRequest.request(null);
			}
		});

	}
}
