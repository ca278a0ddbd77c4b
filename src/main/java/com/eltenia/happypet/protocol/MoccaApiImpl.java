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
import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.HasNew;
import com.eltenia.happypet.bean.HomeBannerEntity;
import com.eltenia.happypet.bean.HomeTabIconEntity;
import com.eltenia.happypet.bean.MainTabData;
import com.eltenia.happypet.bean.PostEntity;
import com.eltenia.happypet.bean.SignInRecord;
import com.eltenia.happypet.bean.UpdateInfo;
import com.eltenia.happypet.bean.UserEntity;
import com.eltenia.happypet.utils.MoccaPreferences;
import com.eltenia.happypet.bean.Fans;
import com.eltenia.happypet.bean.GroupListEntity;
import com.eltenia.happypet.bean.InviteInfo;
import com.eltenia.happypet.bean.Master;
import com.eltenia.happypet.bean.NearFriends;
import com.eltenia.happypet.bean.PostLandlordInfos;
import com.eltenia.happypet.bean.PostLayerInfos;
import com.eltenia.happypet.bean.ShareInfo;
import com.eltenia.happypet.bean.ShareRecordInfo;
import com.eltenia.happypet.bean.AddressDetailInfo;
import com.eltenia.happypet.bean.AddressInfo;
import com.eltenia.happypet.bean.ExchangeResult;
import com.eltenia.happypet.bean.GoodsRecord;
import com.eltenia.happypet.bean.NiuniuRecord;
import com.eltenia.happypet.bean.PicListEntity;
import com.eltenia.happypet.bean.TagInfos;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.bean.CommentInfoListEntity;
import com.eltenia.happypet.bean.CommentLayerInfo;
import com.eltenia.happypet.bean.IntegralExchange;
import com.eltenia.happypet.bean.InteralGoodsdesc;
import com.eltenia.happypet.bean.PetTypeInfoBean;
import com.eltenia.happypet.bean.Post;
import com.eltenia.happypet.bean.Tag;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.eltenia.happypet.bean.ActivityEntity;
import com.eltenia.happypet.bean.FoundTag;
import com.eltenia.happypet.bean.HotTags;
import com.eltenia.happypet.bean.MasterBean;
import com.eltenia.happypet.bean.MessageCenterInfo;
import com.eltenia.happypet.bean.MyInformMessage;
import com.eltenia.happypet.bean.MyRequestFriend;
import com.eltenia.happypet.bean.Newshowandhotthread;
import com.eltenia.happypet.bean.PersonEntity;
import com.eltenia.happypet.bean.UploadInfo;
import com.eltenia.happypet.bean.UserInfo;
import com.eltenia.happypet.bean.FacilBean;
import com.eltenia.happypet.bean.FosterFamilyDetailInfo;
import com.eltenia.happypet.bean.FosterSpaceBean;
import com.eltenia.happypet.bean.IntroduceUserListEntity;
import com.eltenia.happypet.bean.NearbyFosterFamilyListEntity;
import com.eltenia.happypet.bean.CheckOrder;
import com.eltenia.happypet.bean.CommonBean;
import com.eltenia.happypet.bean.FosterOrderDetailEntity;
import com.eltenia.happypet.bean.FosterOrderListEntity;
import com.eltenia.happypet.bean.OrderSuccessbean;
import com.eltenia.happypet.bean.RedEnvelopesBean;
import com.eltenia.happypet.bean.RefuseReasonEntity;
import com.eltenia.happypet.bean.UserCenterInfo;
import com.eltenia.happypet.bean.GoodListEntity;
import com.eltenia.happypet.bean.IsSignBean;
import com.eltenia.happypet.bean.MessageNoticeEntity;
import com.eltenia.happypet.bean.MySpaceBean;
import com.eltenia.happypet.bean.PrivateLetterEntity;
import com.eltenia.happypet.bean.PrivateMessageListEntity;
import com.eltenia.happypet.bean.SendPrivateLetterReturnResult;
import com.eltenia.happypet.bean.UsedTimeBean;
import com.eltenia.happypet.bean.WalletBean;
import com.eltenia.happypet.bean.CartResponse;
import com.eltenia.happypet.bean.CommentInfos;
import com.eltenia.happypet.bean.FanLiOrderListEntity;
import com.eltenia.happypet.bean.Good;
import com.eltenia.happypet.bean.GoodCategoryListEntity;
import com.eltenia.happypet.bean.GoodsInfos;
import com.eltenia.happypet.bean.HomeBanner;
import com.eltenia.happypet.bean.OrderBean;
import com.eltenia.happypet.bean.Product;
import com.eltenia.happypet.bean.SearchAutoHotData;
import com.eltenia.happypet.bean.ShoppingCartInfo;
import com.eltenia.happypet.bean.YDEntity;
import com.lidroid.xutils.http.ResponseStream;
import com.eltenia.happypet.api.Address;
import com.eltenia.happypet.bean.GoodsOne;
import com.eltenia.happypet.bean.MallMainImgs;
import com.eltenia.happypet.bean.MingPaiBean;
import com.eltenia.happypet.bean.OrderDetailEntityMall;
import com.eltenia.happypet.bean.ServerPriceBean;
import com.eltenia.happypet.bean.ShopBrand;
import com.eltenia.happypet.bean.TopicGoodListEntity;
import com.eltenia.happypet.bean.UserListEntity;
import com.eltenia.happypet.utils.LogUtils;
import com.loopj.android.http.TextHttpResponseHandler;
import com.eltenia.happypet.bean.AddFosterBean;
import com.eltenia.happypet.bean.ApplyToFosterFamilyBean;
import com.eltenia.happypet.bean.AttachList;
import com.eltenia.happypet.bean.FosterFamilyDetails;
import com.eltenia.happypet.bean.FosterOrderDetailBean;
import com.eltenia.happypet.bean.FosterRequirementBean;
import com.eltenia.happypet.bean.GetNeayFosterListBean;
import com.eltenia.happypet.bean.O2oComment;
import com.eltenia.happypet.bean.OTOBannerBean;
import com.eltenia.happypet.bean.OTOGetContent;
import com.eltenia.happypet.bean.OTOHomeInfo;
import com.eltenia.happypet.bean.ServerGetOrder;
import com.eltenia.happypet.bean.StriveOrderListBean;
import com.eltenia.happypet.bean.UnGetOrderDetails;
import com.eltenia.happypet.bean.UserOrderListBean;
import com.eltenia.happypet.bean.WithDrawalsBean;
import com.eltenia.happypet.bean.BeauticianBean;
import com.eltenia.happypet.bean.BeauticianEvaluateBean;
import com.eltenia.happypet.bean.CheckAddressIsServiceBean;
import com.eltenia.happypet.bean.FosterFamilyMemberBean;
import com.eltenia.happypet.bean.LastOrderInfo;
import com.eltenia.happypet.bean.OrderPayDetails;
import com.eltenia.happypet.bean.PaiSongBean;
import com.eltenia.happypet.bean.ServiceCityList;
import com.eltenia.happypet.bean.ShowerDetailBean;
import com.eltenia.happypet.bean.ShowerListBean;
import com.eltenia.happypet.bean.ShowerOrderBean;
import com.eltenia.happypet.bean.WashOrderPostResultBean;
import com.eltenia.happypet.bean.WashPetHistoryAddressBean;
import com.eltenia.happypet.bean.WashPetTimeBean;
import com.eltenia.happypet.bean.WashPetTypeInfoBean;
import com.eltenia.happypet.bean.BindPlateBean;
import com.eltenia.happypet.bean.CancleReservation;
import com.eltenia.happypet.bean.ImageFilterEntity;
import com.eltenia.happypet.bean.PetScanNoteInfo;
import com.eltenia.happypet.bean.ScanPetCardInfo;
import com.eltenia.happypet.bean.ConsumeDetailBean;
import com.eltenia.happypet.bean.LastRechargeDetailBean;
import com.eltenia.happypet.bean.MTimeAdmin;
import com.eltenia.happypet.bean.MTimeAdminSingle;
import com.eltenia.happypet.bean.RechargeDetailBean;
import com.eltenia.happypet.bean.RechargeOrderBean;
import com.eltenia.happypet.bean.RefundBean;
import com.eltenia.happypet.bean.ShowerOrderDetailBean;
import com.eltenia.happypet.bean.ShowerPayOrderBean;
import com.eltenia.happypet.bean.VipPackageBean;
import com.eltenia.happypet.bean.WalkDogListBean;
import java.util.HashMap;
import java.util.Map;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.ArrayList;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.json.JSONObject;
import org.apache.http.Header;
import org.json.JSONArray;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.ByteArrayBuffer;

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

    @Override
    public void quickLoginByWeiXin(String username, String weixin_expires_in, String weixin_openid, String weixin_access_token, final IRequest<Map<String, Object>> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "sflogin_quick");
        params.put("newusername", username);//用户名
        params.put("expires_in", weixin_expires_in);
        params.put("openid", weixin_openid);
        params.put("access_token", weixin_access_token);
        params.put("userparm", MoccaPreferences.WEIXIN_USERPAREMS.get());
        params.put("come", "wx");
        XDHttpClient.post("http://bbs.community.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iRequest.request(parseLoginResult(response.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iRequest.request(null);
            }
        });
    }


    @Override
    public void userLocalCheck(final String friendTid, final String meituTid, final double lat, final double lng, final String address, final String jpush, final String phoenType, final String phonesystem, final String phonesystemver, final String clientver, final String deviceid, final String platform, final IRequest<HasNew> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "user_local_check");
        params.add("lat", String.valueOf(lat));
        params.add("lng", String.valueOf(lng));
        params.add("address", address);
        params.add("jpush", jpush);
        params.add("phonetype", phoenType);
        params.add("phonesystem", phonesystem);
        params.add("phonesystemver", phonesystemver);
        params.add("clientver", clientver);
        params.add("follow_tid", friendTid);
        params.add("pic_tid", meituTid);
        params.add("deviceid", deviceid);
        params.add("platform", platform);
        LogUtil.info("platform:" + platform);
        XDHttpClient.post("http://bbs.community.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iRequest.request(JSON.parseObject(response.toString(), HasNew.class));

                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iRequest.request(null);
            }
        });
    }


    @Override
    public void getVerifyCodeInfo(String phoneNumber, int smsType, final IRequest<BaseEntity> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "sendsmsmessage");
        params.add("phoneNumber", phoneNumber);
        params.add("smsType", String.valueOf(smsType));
        XDHttpClient.post("http://bbs.community.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    LogUtil.info(response.toString());
                    iRequest.request(JSON.parseObject(response.toString(), BaseEntity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iRequest.request(null);
            }
        });
    }


    @Override
    public void registerBySMS(String name, String psw, String codeSMS, String invitCode, final IRequest<Map<String, Object>> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "phoneregister");
        params.put("phoneNumber", name);
        params.put("codeSMS", codeSMS);
        params.put("password", MD5Util.getMD5String(psw));
        params.put("invitCode", invitCode);
        XDHttpClient.post("http://bbs.community.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iRequest.request(parseLoginResult(response.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iRequest.request(null);
            }
        });
    }

    @Override
    public void loginBySFPlatform(RequestParams params, IRequest<Map<String, Object>> iRequest) {
    }


    @Override
    public void getMainTabDataByFilter(int page, int pageSize, int filter, final IRequest<MainTabData> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "threadlist");
        params.add("page", String.valueOf(page)); //当前页数
        params.add("pagesize", String.valueOf(pageSize)); //每页显示条数
        if (filter == 0) {
            params.add("filter", "digest");
        } else if (filter == 1) {
            params.add("filter", "follow");
        } else if (filter == 2) {
            params.add("filter", "lastpost");
        }

        XDHttpClient.post("http://bbs.community.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iRequest.request(JSON.parseObject(response.toString(), MainTabData.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iRequest.request(null);
            }
        });

    }


    @Override
    public void getMainBannerEntityByType(String type, final IRequest<HomeBannerEntity> iRequest) {

        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "indexbanner");
        params.add("type", type);
        params.add("flag", "flag");
        params.add("ing_type", "2");
        XDHttpClient.post("http://bbs.community.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    HomeBannerEntity parseObject = JSON.parseObject(response.toString(), HomeBannerEntity.class);
                    iRequest.request(parseObject);

                } catch (Exception e) {
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iRequest.request(null);
            }
        });

    }


    @Override
    public void getMainTabIcon(final IRequest<HomeTabIconEntity> iRequest) {
        RequestParams params = new RequestParams();
        params.add("m", "DZ");
        params.add("a", "getIndexImg");
        params.add("img_type", "2/3");
        params.add("uid", "0");
        XDHttpClient.post("http://api.service.example/", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    HomeTabIconEntity parseObject = JSON.parseObject(response.toString(), HomeTabIconEntity.class);
                    iRequest.request(parseObject);
                } catch (Exception e) {
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iRequest.request(null);
            }
        });
    }


    @Override
    public void getLoginBinStatus(final IRequest<String> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "loginbindstatus");
        XDHttpClient.post("http://bbs.community.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iRequest.request(response.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iRequest.request(null);
            }
        });
    }


    @Override
    public void deleteSinaBind(final IRequest<BaseEntity> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.put("action", "action=wblogindel");
        XDHttpClient.post("http://bbs.community.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iRequest.request(JSON.parseObject(response.toString(), BaseEntity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iRequest.request(null);
            }
        });
    }

    @Override
    public void deleteQQBind(final IRequest<BaseEntity> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.put("action", "action=qqlogindel");
        XDHttpClient.post("http://bbs.community.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iRequest.request(JSON.parseObject(response.toString(), BaseEntity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iRequest.request(null);
            }
        });

    }

    @Override
    public void deleteWeiXinBind(final IRequest<BaseEntity> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.put("action", "action=wxlogindel");
        XDHttpClient.post("http://bbs.community.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iRequest.request(JSON.parseObject(response.toString(), BaseEntity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iRequest.request(null);
            }
        });

    }

    @Override
    public void getAssetsData(final IRequest<String> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.put("action", "user_pushsetting_get");
        XDHttpClient.post("http://bbs.community.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iRequest.request(response.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iRequest.request(null);
            }
        });

    }


    @Override
    public void checkUpdate(String VersionCode, final IRequest<UpdateInfo> iRequest) {
        RequestParams params = new RequestParams();
        params.add("version", String.valueOf(VersionCode));
        params.add("type", "android");
        if (HappyPetApplication.getUserInfo() == null) {
            params.add("uid", "0");
        } else {
            params.add("uid", HappyPetApplication.getUserInfo().uid);
        }

        XDHttpClient.post("http://api.service.example/?m=O2O&a=getVersion", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    String content = new String(responseBody, "utf-8").toString();
                    System.out.println(content);
                    JSONObject object = new JSONObject(content).getJSONObject("android");
                    UpdateInfo info = JSON.parseObject(object.toString(), UpdateInfo.class);
                    iRequest.request(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                    iRequest.request(null);
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                    iRequest.request(null);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void noticeCleanAllNew(final IRequest<Boolean> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "notice_cleannew");
        XDHttpClient.post("http://bbs.community.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iRequest.request(response.getInt("isnew") == 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iRequest.request(false);
            }
        });
    }


    @Override
    public void changeMyPushSetting(RequestParams params, final IRequest<BaseEntity> iRequest) {
        params.add("id", "leepet_thread:api");
        params.add("action", "user_pushsetting_save");
        XDHttpClient.post("http://bbs.community.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iRequest.request(JSON.parseObject(response.toString(), BaseEntity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iRequest.request(null);
            }
        });
    }

    @Override
    public void getChangeAreaAndSex(RequestParams params, final IRequest<BaseEntity> iRequest) {
        params.add("id", "leepet_thread:api");
        params.add("action", "updateuserareaandsex");
        XDHttpClient.post("http://bbs.community.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iRequest.request(JSON.parseObject(response.toString(), BaseEntity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iRequest.request(null);
            }
        });


    }


    @Override
    public void getUserEntityBykeyWord(String keyWord, final IRequest<UserEntity> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "searchUser");
        params.add("username", keyWord);
        XDHttpClient.post("http://bbs.community.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iRequest.request(JSON.parseObject(response.toString(), UserEntity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iRequest.request(null);
            }
        });


    }


    @Override
    public void getPostEntityBykeyWord(String keyWord, int page, final IRequest<PostEntity> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "indexsearch");
        params.add("word", keyWord);
        params.add("page", String.valueOf(page));
        XDHttpClient.post("http://bbs.community.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iRequest.request(JSON.parseObject(response.toString(), PostEntity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iRequest.request(null);
            }
        });


    }


    @Override
    public void getSignInRecord(int pageFirst, int pageSize, final IRequest<SignInRecord> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("page", String.valueOf(pageFirst));
        params.add("pagesize", String.valueOf(pageSize));
        params.add("action", "signlog");
        XDHttpClient.post("http://bbs.community.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    SignInRecord qiandao = JSON.parseObject(response.toString(), SignInRecord.class);
                    iRequest.request(qiandao);
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iRequest.request(null);
            }
        });


    }

    @Override
    public void replaceBindSFAccount(RequestParams params, String come, final IRequest<Map<String, Object>> iRequest) {
        params.add("id", "leepet_thread:api");
        params.add("action", "replacebindsfaccount");
        params.add("come", come);
        XDHttpClient.post("http://bbs.community.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iRequest.request(parseLoginResult(response.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iRequest.request(null);
            }
        });
    }

	@Override
	public void deleteSFBind(String come,final IRequest<BaseEntity> iRequest) {
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.add("id", "leepet_thread:api");
		mRequestParams.add("action", "sflogindel");
		mRequestParams.add("come", come);
		
		 XDHttpClient.post("http://bbs.forum.example/plugin.php?",
				mRequestParams, new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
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
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						iRequest.request(null);
					}
				});
	}
	
	@Override
	public void getNearFriend(RequestParams mRequestParams,final IRequest<NearFriends> iRequest) {
		mRequestParams.add("id", "leepet_thread:api");
		mRequestParams.add("action", "user_local_near");
		 XDHttpClient.post("http://bbs.forum.example/plugin.php?",
				 mRequestParams, new JsonHttpResponseHandler("gbk") {
			 @Override
			 public void onSuccess(int statusCode, Header[] headers,
					 JSONObject response) {
				 super.onSuccess(statusCode, headers, response);
				 try {
					 iRequest.request(JSON.parseObject(response.toString(),
							 NearFriends.class));
				 } catch (Exception e) {
					 e.printStackTrace();
					 iRequest.request(null);
				 }
				 
			 }
			 @Override
			 public void onFailure(int statusCode, Header[] headers,
					 Throwable throwable, JSONObject errorResponse) {
				 super.onFailure(statusCode, headers, throwable,
						 errorResponse);
				 iRequest.request(null);
			 }
		 });
	}
	
	@Override
	public void getGuanZhuOhter(String followUid,String followUserName,final IRequest<BaseEntity> iRequest) {
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.add("id", "leepet_thread:api");
		mRequestParams.add("action", "followadd");
		mRequestParams.put("follow_uid", followUid);
		mRequestParams.put("follow_username", followUserName);
		
		 XDHttpClient.post("http://bbs.forum.example/plugin.php?",
				mRequestParams, new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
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
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						iRequest.request(null);
					}
				});
	}
	
	@Override
	public void getGuanZhuDelete(String followUid,final IRequest<BaseEntity> iRequest) {
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.add("id", "leepet_thread:api");
		mRequestParams.add("action", "followdel");
		mRequestParams.put("follow_uid", followUid);
		
		 XDHttpClient.post("http://bbs.forum.example/plugin.php?",
				mRequestParams, new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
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
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						iRequest.request(null);
					}
				});
	}
	
	@Override
	public void shareSend(String come, String type, String tid,
			String fid, String tagid,final IRequest<KeyValuePair<Integer, String>> iRequest) {
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.add("id", "leepet_thread:api");
		mRequestParams.add("action", "sharesend");
		mRequestParams.add("come", come);
		mRequestParams.add("type", type);
		 if(!TextUtils.isEmpty(tid)){
     		mRequestParams.add("tid", tid);
     	 }else if(!TextUtils.isEmpty(fid)){
     		mRequestParams.add("fid", fid);
     	 }else if(!TextUtils.isEmpty(tagid)){
     		mRequestParams.add("tagid", tagid);
         }
		 XDHttpClient.post("http://bbs.forum.example/plugin.php?",
				 mRequestParams, new JsonHttpResponseHandler("gbk") {
			 @Override
			 public void onSuccess(int statusCode, Header[] headers,
					 JSONObject response) {
				 super.onSuccess(statusCode, headers, response);
				 try {
					 iRequest.request(new KeyValuePair<Integer, String>(Integer.parseInt(response.getString("result")), response.getString("jifentishi")));
				 } catch (Exception e) {
					 iRequest.request(null);
					 e.printStackTrace();
				 }

			 }

			 @Override
			 public void onFailure(int statusCode, Header[] headers,
					 Throwable throwable, JSONObject errorResponse) {
				 super.onFailure(statusCode, headers, throwable,
						 errorResponse);
				 iRequest.request(null);
			 }
		 });
	}
	
	@Override
	public void searchMyFans(String keyword,final IRequest<Fans> iRequest) {
		 RequestParams mRequestParams = new RequestParams();
		 mRequestParams.add("keyword", keyword);
		 mRequestParams.add("flag", "1");
		 XDHttpClient.post("http://bbs.forum.example/plugin.php?id=leepet_thread:api&action=searchmyfriend",
			 mRequestParams, new AsyncHttpResponseHandler() {
			 @Override
			 public void onSuccess(int statusCode, Header[] headers,
					 byte[] responseBody) {
				 try {
					 String content = new String(responseBody,"gbk");
					 iRequest.request(JSON.parseObject(content, Fans.class));
				 } catch (Exception e) {
					 e.printStackTrace();
					 iRequest.request(null);
				 }
				 
			 }
			 @Override
			 public void onFailure(int statusCode, Header[] headers,
					 byte[] responseBody, Throwable error) {
				 iRequest.request(null);
			 }
		 });
	}
	
	@Override
	public void getInviteInfo(final IRequest<InviteInfo> iRequest) {
		 RequestParams mRequestParams = new RequestParams();
		 mRequestParams.add("id", "leepet_thread:api");
 		 mRequestParams.add("action", "sflogin_invitereginfo");
		 XDHttpClient.post("http://bbs.forum.example/plugin.php?",
				 mRequestParams, new JsonHttpResponseHandler("gbk") {
			 @Override
			 public void onSuccess(int statusCode, Header[] headers,
					 JSONObject response) {
				 super.onSuccess(statusCode, headers, response);
				 try {
					 iRequest.request(JSON.parseObject(response.toString(),
							 InviteInfo.class));
				 } catch (Exception e) {
					 e.printStackTrace();
					 iRequest.request(null);
				 }
			 }
			 @Override
			 public void onFailure(int statusCode, Header[] headers,
					 Throwable throwable, JSONObject errorResponse) {
				 super.onFailure(statusCode, headers, throwable,
						 errorResponse);
				 iRequest.request(null);
			 }
		 });
	}
	
	//获取我的关注、粉丝
	@Override
	public void getFollowFans(String uid,int page,int pageSize,final IRequest<Fans> iRequest) {
		RequestParams mRequestParams =new  RequestParams();
 		mRequestParams.add("id", "leepet_thread:api");
 		mRequestParams.add("action", "followfans");
 		mRequestParams.put("uid", uid);
 		mRequestParams.put("page", String.valueOf(page));
 		mRequestParams.put("pagesize", String.valueOf(pageSize));
 		 XDHttpClient.post("http://bbs.forum.example/plugin.php?",
 				 mRequestParams, new JsonHttpResponseHandler("gbk") {
 			 @Override
 			 public void onSuccess(int statusCode, Header[] headers,
 					 JSONObject response) {
 				 super.onSuccess(statusCode, headers, response);
 				 try {
 					 iRequest.request(JSON.parseObject(response.toString(),
 							 Fans.class));
 				 } catch (Exception e) {
 					 e.printStackTrace();
 					 iRequest.request(null);
 				 }

 			 }

 			 @Override
 			 public void onFailure(int statusCode, Header[] headers,
 					 Throwable throwable, JSONObject errorResponse) {
 				 super.onFailure(statusCode, headers, throwable,
 						 errorResponse);
 				 iRequest.request(null);
 			 }
 		 });
	}
	
	//获取圈子首页
	@Override
	public void getGroupListEntity1(final IRequest<GroupListEntity> iRequest) {
		 RequestParams mRequestParams =new  RequestParams();
  		mRequestParams.add("id", "leepet_thread:api");
  		mRequestParams.add("action", "indexgroup");
  	     XDHttpClient.post("http://bbs.forum.example/plugin.php?",
  				mRequestParams, new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							iRequest.request(JSON.parseObject(response.toString(),
									GroupListEntity.class));
						} catch (Exception e) {
							e.printStackTrace();
							iRequest.request(null);
						}
						
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						iRequest.request(null);
					}
  				});
	}

	//获取单个圈子
	@Override
	public void getGroupListEntity2(String groupId,final IRequest<GroupListEntity> iRequest) {
		RequestParams mRequestParams =new  RequestParams();
		mRequestParams.add("id", "leepet_thread:api");
		mRequestParams.add("action", "indexforum");
		mRequestParams.add("fid", groupId);
		XDHttpClient.post("http://bbs.forum.example/plugin.php?",
				mRequestParams, new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							iRequest.request(JSON.parseObject(response.toString(),
									GroupListEntity.class));
						} catch (Exception e) {
							e.printStackTrace();
							iRequest.request(null);
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						iRequest.request(null);
					}
				});
	}
	
	//加入圈子
	@Override
	public void getJoinGroup(String groupId,final IRequest<BaseEntity> iRequest) {
		RequestParams mRequestParams =new  RequestParams();
		mRequestParams.add("id", "leepet_thread:api");
		mRequestParams.add("action", "groupjoin");
		mRequestParams.add("fid", groupId);
		XDHttpClient.post("http://bbs.forum.example/plugin.php?",
				mRequestParams, new JsonHttpResponseHandler("gbk") {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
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
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						iRequest.request(null);
					}
				});
	}

	//退出圈子
	@Override
	public void getOutGroup(String groupId,final IRequest<BaseEntity> iRequest) {
		RequestParams mRequestParams =new  RequestParams();
		mRequestParams.add("id", "leepet_thread:api");
		mRequestParams.add("action", "groupout");
		mRequestParams.add("fid", groupId);
		XDHttpClient.post("http://bbs.forum.example/plugin.php?",
				mRequestParams, new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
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
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						iRequest.request(null);
					}
				});
	}
	
	//详情第一页
	@Override
	public void getPostFirstDetail(String uid,String tid,final IRequest<PostLandlordInfos> iRequest) {
		RequestParams mRequestParams =new  RequestParams();
		  mRequestParams.add("id", "leepet_thread:api");
		  mRequestParams.add("action", "threadshowfirst");
		  mRequestParams.add("isapple", String.valueOf(1));
		  mRequestParams.add("uid",uid);
		  mRequestParams.add("tid", tid);
		 XDHttpClient.post("http://bbs.forum.example/plugin.php?",
				 mRequestParams, new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							iRequest.request(JSON.parseObject(response.toString(),
									PostLandlordInfos.class));
						} catch (Exception e) {
							e.printStackTrace();
							iRequest.request(null);
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						iRequest.request(null);
					}
				});
	}
	
	//详情楼层分页
	@Override
	public void getPostLayerDetail(String uid, String tid,
					String onlyauthor, String pidlist, int page, int pagesize, int isdesc,
					final IRequest<PostLayerInfos> iRequest) {
		RequestParams mRequestParams =new  RequestParams();
		  mRequestParams.add("id", "leepet_thread:api");
		  mRequestParams.add("action", "threadshowlayer");
		  mRequestParams.add("isapple", String.valueOf(1));
		  mRequestParams.add("uid",uid);
		  mRequestParams.add("tid", tid);
		  if(!TextUtils.isEmpty(pidlist)){
			  mRequestParams.add("pidlist", pidlist);
		  }
		  if(!TextUtils.isEmpty(onlyauthor)){
			  mRequestParams.add("onlyauthor", onlyauthor);
		  }
		  mRequestParams.add("isdesc", String.valueOf(isdesc));
		  mRequestParams.add("page",String.valueOf(page));
		  mRequestParams.add("pagesize",String.valueOf(pagesize));
		 XDHttpClient.post("http://bbs.forum.example/plugin.php?",
				 mRequestParams, new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							response.toString();
							 iRequest.request(JSON.parseObject(response.toString(),
									PostLayerInfos.class));
						} catch (Exception e) {
							e.printStackTrace();
							iRequest.request(null);
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						iRequest.request(null);
					}
				});
	}
	
	//分享记录
	@Override
	public void getShareRecordInfo(String tid,int page,int pagesize,final IRequest<ShareRecordInfo> iRequest) {
		 RequestParams mRequestParams =new  RequestParams();
  		 mRequestParams.add("id", "leepet_thread:api");
  		 mRequestParams.add("action", "sharelog");
  		 mRequestParams.add("come", "threadshow");
  		 mRequestParams.add("tid", tid);
   		 mRequestParams.add("page",String.valueOf(page));
   		 mRequestParams.add("pagesize",String.valueOf(pagesize));
   		 XDHttpClient.post("http://bbs.forum.example/plugin.php?",
   				 mRequestParams, new JsonHttpResponseHandler("gbk") {
   					@Override
   					public void onSuccess(int statusCode, Header[] headers,
   							JSONObject response) {
   						super.onSuccess(statusCode, headers, response);
   						try {
   							 iRequest.request(JSON.parseObject(response.toString(),
   									ShareRecordInfo.class));
   						} catch (Exception e) {
   							e.printStackTrace();
   							iRequest.request(null);
   						}
   					}
   					@Override
   					public void onFailure(int statusCode, Header[] headers,
   							Throwable throwable, JSONObject errorResponse) {
   						super.onFailure(statusCode, headers, throwable,
   								errorResponse);
   						iRequest.request(null);
   					}
   				});
	}
	//获取分享内容
	@Override
	public void getShareInfo(String uid,final IRequest<ShareInfo> iRequest) {
		RequestParams mRequestParams =new  RequestParams();
		mRequestParams.add("uid", uid);
		mRequestParams.add("platform", "IOS/Android");
		 XDHttpClient.post("http://api.service.example/?m=USER&a=checkIsOnLine",
			 mRequestParams, new JsonHttpResponseHandler("gbk") {
			 @Override
			 public void onSuccess(int statusCode, Header[] headers,
					 JSONObject response) {
				 super.onSuccess(statusCode, headers, response);
				 try {
					 iRequest.request(JSON.parseObject(
							 response.toString(), ShareInfo.class));
				 } catch (Exception e) {
					 e.printStackTrace();
					 iRequest.request(null);
				 }
			 }
			 
			 @Override
			 public void onFailure(int statusCode, Header[] headers,
					 Throwable throwable, JSONObject errorResponse) {
				 super.onFailure(statusCode, headers, throwable,
						 errorResponse);
				 iRequest.request(null);
			 }
		 });
	}
	
	@Override
	public void getHotLine(final IRequest<ShareInfo> iRequest) {
		RequestParams mRequestParams =new  RequestParams();
		mRequestParams.add("m", "USER");
		mRequestParams.add("a", "getHotLine");
		 XDHttpClient.post("http://api.service.example/?",
			 mRequestParams, new JsonHttpResponseHandler("gbk") {
			 @Override
			 public void onSuccess(int statusCode, Header[] headers,
					 JSONObject response) {
				 super.onSuccess(statusCode, headers, response);
				 try {
					 iRequest.request(JSON.parseObject(
							 response.toString(), ShareInfo.class));
				 } catch (Exception e) {
					 e.printStackTrace();
					 iRequest.request(null);
				 }
			 }
			 
			 @Override
			 public void onFailure(int statusCode, Header[] headers,
					 Throwable throwable, JSONObject errorResponse) {
				 super.onFailure(statusCode, headers, throwable,
						 errorResponse);
				 iRequest.request(null);
			 }
		 });
	}
	
	
	
	@Override
	public void getZanListData(String tid, int page, int pagesize,final IRequest<List<Master>> iRequest) {
		RequestParams mRequestParams =new  RequestParams();
		mRequestParams.add("id", "leepet_thread:api");
		mRequestParams.add("action", "recommenduserlist");
		mRequestParams.add("page",String.valueOf(page));
		mRequestParams.add("pagesize",String.valueOf(pagesize));
		mRequestParams.add("tid",tid);
		 XDHttpClient.post("http://bbs.forum.example/plugin.php?",
				 mRequestParams, new JsonHttpResponseHandler("gbk") {
			 @Override
			 public void onSuccess(int statusCode, Header[] headers,
					 JSONObject response) {
				 super.onSuccess(statusCode, headers, response);
				 try {
					JSONArray array=response.getJSONArray("array");
					 iRequest.request(JSON.parseArray(
							 array.toString(), Master.class));
				 } catch (Exception e) {
					 e.printStackTrace();
					 iRequest.request(null);
				 }

			 }

			 @Override
			 public void onFailure(int statusCode, Header[] headers,
					 Throwable throwable, JSONObject errorResponse) {
				 super.onFailure(statusCode, headers, throwable,
						 errorResponse);
				 iRequest.request(null);
			 }
		 });
	}
	
	

	@Override
	public void addJing(String tid,final IRequest<BaseEntity> iRequest) {
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.add("id", "leepet_thread:api");
		mRequestParams.add("action", "topicadmin");
		mRequestParams.add("op", "digest");
		mRequestParams.add("tid", tid);

		XDHttpClient.post("http://bbs.forum.example/plugin.php?",
				mRequestParams, new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							iRequest.request(JSON.parseObject(
									response.toString(), BaseEntity.class));
						} catch (Exception e) {
							e.printStackTrace();
							iRequest.request(null);
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						iRequest.request(null);
					}
				});
	}
	@Override
	public void deletePost(String tid,final IRequest<BaseEntity> iRequest) {
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.add("id", "leepet_thread:api");
		mRequestParams.add("action", "topicadmin");
		mRequestParams.add("op", "delthread");
		mRequestParams.add("tid", tid);
		XDHttpClient.post( "http://bbs.forum.example/plugin.php?",
				mRequestParams, new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							iRequest.request(JSON.parseObject(
									response.toString(), BaseEntity.class));
						} catch (Exception e) {
							e.printStackTrace();
							iRequest.request(null);
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						iRequest.request(null);
					}
				});
	}

    @Override
    public void daShang(String tid, String pid, String reason, String score,
                        final IRequest<BaseEntity> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "topicadmin");
        params.add("tid", tid);
        params.add("pid", pid);
        params.add("reason", reason);
        params.add("score2", score);
        params.add("op", "ratesubmit");
        params.add("tid", tid);
        XDHttpClient.post("http://bbs.forum.example/plugin.php?",
                params, new JsonHttpResponseHandler("gbk") {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            iRequest.request(JSON.parseObject(response.toString(), BaseEntity.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                            iRequest.request(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        iRequest.request(null);
                    }

                });
    }

    @Override
    public void collect(String tid, String uid,
                        final IRequest<BaseEntity> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "favoriteOnePost");
        params.add("uid", uid);
        params.add("tid", tid);
        XDHttpClient.post("http://bbs.forum.example/plugin.php?",
                params, new JsonHttpResponseHandler("gbk") {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            iRequest.request(JSON.parseObject(response.toString(), BaseEntity.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                            iRequest.request(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        iRequest.request(null);
                    }

                });
    }

    @Override
    public void cancelCollect(String tid, String uid,
                              final IRequest<BaseEntity> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "myfavoritecancel");
        params.add("uid", uid);
        params.add("tid", tid);
        XDHttpClient.post(
                "http://bbs.forum.example/plugin.php?", params,
                new JsonHttpResponseHandler("gbk") {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            iRequest.request(JSON.parseObject(response.toString(), BaseEntity.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                            iRequest.request(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        iRequest.request(null);
                    }
                });
    }

    @Override
    public void report(String tid, String uid, String pid,
                       final IRequest<BaseEntity> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "reportOnePost");
        params.add("tid", tid);
        XDHttpClient.post("http://bbs.forum.example/plugin.php?",
                params, new JsonHttpResponseHandler("gbk") {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            iRequest.request(JSON.parseObject(response.toString(), BaseEntity.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                            iRequest.request(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        iRequest.request(null);
                    }

                });
    }

    @Override
    public void getMyTags(final IRequest<TagInfos> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "gettagsforpost");
        XDHttpClient.get("http://bbs.forum.example/plugin.php?",
                params, new JsonHttpResponseHandler("gbk") {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            iRequest.request(JSON.parseObject(response.toString(), TagInfos.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                            iRequest.request(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        iRequest.request(null);
                    }

                });
    }

    @Override
    public void searchMyAttention(String keyword,
                                  final IRequest<Fans> iRequest) {
        RequestParams params = new RequestParams();
        params.add("keyword", keyword);
        params.add("flag", "0");
        String url = "http://bbs.forum.example/plugin.php?id=leepet_thread:api&action=searchmyfriend";
        XDHttpClient.post(url, params,
                new JsonHttpResponseHandler("gbk") {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            iRequest.request(JSON.parseObject(response.toString(), Fans.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                            iRequest.request(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        iRequest.request(null);
                    }

                });
    }

    @Override
    public void getFollowList(String uid, int page, int pageSize,
                              String fid, final IRequest<Fans> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "followlist");
        params.put("uid", uid);
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));
        if (!TextUtils.isEmpty(fid))
            params.put("fid", fid);
        XDHttpClient.post("http://bbs.forum.example/plugin.php?",
                params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            iRequest.request(JSON.parseObject(response.toString(), Fans.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                            iRequest.request(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        iRequest.request(null);
                    }
                });
    }

    @Override
    public void praise(String tid, String uid,
                       final IRequest<BaseEntity> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "praisePost");
        params.add("uid", uid);
        params.add("tid", tid);
        XDHttpClient.post("http://bbs.forum.example/plugin.php?",
                params, new JsonHttpResponseHandler("gbk") {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            iRequest.request(JSON.parseObject(response.toString(), BaseEntity.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                            iRequest.request(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        iRequest.request(null);
                    }

                });
    }

    @Override
    public void cancelPraise(String tid, final IRequest<BaseEntity> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "praisePost");
        params.add("tid", tid);
        params.add("iscancel", "1");
        XDHttpClient.post("http://bbs.forum.example/plugin.php?",
                params, new JsonHttpResponseHandler("gbk") {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            iRequest.request(JSON.parseObject(response.toString(), BaseEntity.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                            iRequest.request(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        iRequest.request(null);
                    }

                });
    }

    @Override
    public void deleteReply(String tid, String pid,
                            final IRequest<BaseEntity> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "topicadmin");
        params.add("tid", tid);
        params.add("pid", pid);
        params.add("op", "delpost");
        XDHttpClient.post("http://bbs.forum.example/plugin.php?",
                params, new JsonHttpResponseHandler("gbk") {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            iRequest.request(JSON.parseObject(response.toString(), BaseEntity.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                            iRequest.request(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        iRequest.request(null);
                    }

                });
    }

    @Override
    public void getMyAddress(String userID,
                             final IRequest<List<AddressInfo>> iRequest) {
        RequestParams params = new RequestParams();
        params.add("userID", String.valueOf(userID));
        String url = "http://ts.shop.example/plugins/API.v1.0/?&a=goods&m=myAddress";
        XDHttpClient.post(url, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        AddressInfo addressInfo = JSON.parseObject(response.toString(), AddressInfo.class);
                        if ("1".equals(addressInfo.status)) {
                            try {
                                iRequest.request(JSON.parseArray(response.getJSONArray("data").toString(),
                                        AddressInfo.class));
                            } catch (Exception e) {
                                e.printStackTrace();
                                iRequest.request(new ArrayList<AddressInfo>());
                            }
                        } else
                            iRequest.request(new ArrayList<AddressInfo>());
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        iRequest.request(null);
                    }

                });
    }

    @Override
    public void getDeleteAddressInfo(String userID, String addressID,
                                     final IRequest<BaseEntity> iRequest) {
        RequestParams params = new RequestParams();
        params.add("userID", userID);
        params.add("addressID", addressID);
        String url = "http://ts.shop.example/plugins/API.v1.0/?&a=goods&m=delAddress";
        XDHttpClient.post(url, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            iRequest.request(JSON.parseObject(response.toString(), BaseEntity.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                            iRequest.request(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        iRequest.request(null);
                    }

                });
    }

    @Override
    public void setDefaultAddressDetail(String userID, String addressID,
                                        final IRequest<Boolean> iRequest) {
        RequestParams params = new RequestParams();
        params.add("userID", userID);
        params.add("addressID", addressID);
        String url = "http://ts.shop.example/plugins/API.v1.0/?&a=goods&m=setAddressDefault";
        XDHttpClient.post(url, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            iRequest.request(response.getInt("status") == 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            iRequest.request(false);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        iRequest.request(false);
                    }

                });
    }

    @Override
    public void getMyAddressDetail(String userID, String addressID,
                                   final IRequest<AddressDetailInfo> iRequest) {
        RequestParams params = new RequestParams();
        params.add("userID", userID);
        params.add("addressID", addressID);
        String url = "http://ts.shop.example/plugins/API.v1.0/?&a=goods&m=addressDetail";
        XDHttpClient.post(url, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            iRequest.request(JSON.parseObject(response.getJSONObject("data").toString(),
                                    AddressDetailInfo.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                            iRequest.request(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        iRequest.request(null);
                    }

                });
    }

    @Override
    public void addAddress(String userId, int provincesID, int cityID,
                           int areaID, String address, String userName, String code,
                           String phone, String email, String addressID,
                           final IRequest<Boolean> iRequest) {
        RequestParams params = new RequestParams();
        params.add("userID", String.valueOf(userId));
        params.add("provincesID", String.valueOf(provincesID));
        params.add("cityID", String.valueOf(cityID));
        params.add("areaID", String.valueOf(areaID));
        params.add("address", address);
        params.add("userName", userName);
        params.add("code", code);
        params.add("phone", phone);
        if (!TextUtils.isEmpty(addressID)) {
            params.add("addressID", addressID);
        }
        String url = TextUtils.isEmpty(addressID) ? "http://ts.shop.example/plugins/API.v1.0/?&a=goods&m=addAddress"
                : "http://ts.shop.example/plugins/API.v1.0/?&a=goods&m=editAddress";
        XDHttpClient.post(url, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            iRequest.request(response.getInt("status") == 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            iRequest.request(false);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        iRequest.request(false);
                    }

                });
    }

    @Override
    public void getNiuniuRecord(final int pageFirst, int pageSize,
                                final IRequest<NiuniuRecord> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "logcredit");
        params.add("page", String.valueOf(pageFirst));
        params.add("pagesize", String.valueOf(pageSize));
        XDHttpClient.post("http://bbs.forum.example/plugin.php?",
                params, new JsonHttpResponseHandler("gbk") {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            iRequest.request(JSON.parseObject(response.toString(), NiuniuRecord.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                            iRequest.request(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        iRequest.request(null);
                    }

                });
    }

    @Override
    public void getGoodsRecord(final int pageFirst, int pageSize,
                               final IRequest<List<GoodsRecord>> iRequest) {
        RequestParams params = new RequestParams();
        params.add("page", String.valueOf(pageFirst));
        params.add("pagesize", String.valueOf(10));
        params.add("userID", CommonUtil.decode(CommonParameter.UserState.getUser().uid));
        XDHttpClient.post("http://ts.shop.example/plugins/API.v1.0/?&a=goods&m=userIntegral",
                params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            iRequest.request(JSON.parseArray(response.getJSONArray("data").toString(), GoodsRecord.class));
                        } catch (Exception e) {
                            iRequest.request(new ArrayList<GoodsRecord>());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        iRequest.request(null);
                    }

                });
    }

    @Override
    public void getCancelExchangeResult(String integral_id,
                                        final IRequest<ExchangeResult> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "shopquxiao");
        params.add("integral_id", integral_id);
        XDHttpClient.post("http://bbs.forum.example/plugin.php?",
                params, new JsonHttpResponseHandler("gbk") {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            ExchangeResult exchangeResult = JSON.parseObject(response.toString(), ExchangeResult.class);
                            iRequest.request(exchangeResult);
                        } catch (Exception e) {
                            e.printStackTrace();
                            iRequest.request(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        iRequest.request(null);
                    }

                });
    }

    @Override
    public void getGroupListEntityBykeyWord(String keyWord, final IRequest<GroupListEntity> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "searchmodule");
        params.add("keyword", keyWord);
        XDHttpClient.post("http://bbs.forum.example/plugin.php?", params,
                new JsonHttpResponseHandler("gbk") {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            iRequest.request(JSON.parseObject(response.toString(), GroupListEntity.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                            iRequest.request(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        iRequest.request(null);
                    }

                });
    }

    @Override
    public void getPicListEntity(String tid, final IRequest<PicListEntity> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "threadshowimg");
        params.add("tid", tid);
        params.add("isdesc", "0");
        params.add("onlyauthor", "0");
        XDHttpClient.post("http://bbs.forum.example/plugin.php?", params,
                new JsonHttpResponseHandler("gbk") {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            iRequest.request(JSON.parseObject(response.toString(), PicListEntity.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                            iRequest.request(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        iRequest.request(null);
                    }

                });
    }

	@Override
	public void getCommentInfoListEntity(String pid, int page, int pagesize,
			final IRequest<CommentInfoListEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "commentmore");
		params.put("pid", pid);
		params.put("page", page + "");
		params.put("pagesize", pagesize + "");
		XDHttpClient.post("http://forum.example/plugin.php?", params,
				new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							iRequest.request(JSON.parseObject(
									response.toString(),
									CommentInfoListEntity.class));
						} catch (Exception e) {
							e.printStackTrace();
							iRequest.request(null);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						iRequest.request(null);
					}
				});
	}

	@Override
	public void commentLayer(String tid, String pid, String content,
			String touid, final IRequest<CommentLayerInfo> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "postcomment");
		params.put("tid", tid);
		params.put("pid", pid);
		params.put("content", content);
		params.put("touid", touid);
		XDHttpClient.post("http://forum.example/plugin.php?", params,
				new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {

							iRequest.request(JSON.parseObject(
									response.toString(),
									CommentLayerInfo.class));
						} catch (Exception e) {
							e.printStackTrace();
							System.out.println(e.getMessage() + "---"
									+ e.toString());
							iRequest.request(null);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						iRequest.request(null);
					}
				});
	}

	@Override
	public void getMyPublish(String uid, int page, int pageSize,
			final IRequest<PostEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "mythread");
		params.add("uid", uid);
		params.add("page", page + "");
		params.add("pagesize", pageSize + "");
		XDHttpClient.post("http://forum.example/plugin.php?", params,
				new JsonHttpResponseHandler("gbk") {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							iRequest.request(JSON.parseObject(
									response.toString(), PostEntity.class));
						} catch (Exception e) {
							e.printStackTrace();
							iRequest.request(null);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						iRequest.request(null);
					}
				});

	}

	@Override
	public void getMyReply(int page, int pageSize,
			final IRequest<PostEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "mypost");
		params.add("page", page + "");
		params.add("pagesize", pageSize + "");
		XDHttpClient.post("http://forum.example/plugin.php?", params,
				new JsonHttpResponseHandler("gbk") {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							iRequest.request(JSON.parseObject(
									response.toString(), PostEntity.class));
						} catch (Exception e) {
							e.printStackTrace();
							iRequest.request(null);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						iRequest.request(null);
					}
				});

	}

	@Override
	public void getMyCollect(int page, int pageSize,
			final IRequest<PostEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.put("uid", CommonParameter.UserState.getUserUid());
		params.add("action", "myfavorite");
		params.add("page", page + "");
		params.add("pagesize", pageSize + "");
		XDHttpClient.post("http://forum.example/plugin.php?", params,
				new JsonHttpResponseHandler("gbk") {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							iRequest.request(JSON.parseObject(
									response.toString(), PostEntity.class));
						} catch (Exception e) {
							e.printStackTrace();
							iRequest.request(null);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						iRequest.request(null);
					}
				});
	}

	@Override
	public void getSearchCollection(String keyword,
			final IRequest<PostEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("keyword", keyword);
		params.add("action", "searchmycollection");
		XDHttpClient.post("http://forum.example/plugin.php?", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String response = new String(responseBody, "gbk");
							iRequest.request(JSON.parseObject(response,
									PostEntity.class));
						} catch (Exception e) {
							e.printStackTrace();
							iRequest.request(null);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						iRequest.request(null);
					}
				});
	}

	@Override
	public void getPetInfo(final IRequest<PetInfo> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("uid", CommonParameter.UserState.getUserUid());
		params.add("action", "mypetlist");
		XDHttpClient.post("http://forum.example/plugin.php?", params,
				new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							iRequest.request(JSON.parseObject(
									response.toString(), PetInfo.class));
						} catch (Exception e) {
							e.printStackTrace();
							iRequest.request(null);
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						iRequest.request(null);
					}
				});
	}

	@Override
	public void getPetInfoByType(String type, final IRequest<PetInfo> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("type", type);
		params.add("action", "mypetbreed");
		XDHttpClient.post("http://forum.example/plugin.php?", params,
				new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							iRequest.request(JSON.parseObject(
									response.toString(), PetInfo.class));
						} catch (Exception e) {
							e.printStackTrace();
							iRequest.request(null);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						iRequest.request(null);
					}
				});
	}

	@Override
	public void getKindPetInfoByType(String type,
			final IRequest<PetTypeInfoBean> iRequest) {
		RequestParams params = new RequestParams();
		params.add("type", type);
		XDHttpClient.post("http://breeds.example/?m=DZ&a=getPetBreedList", params,
				new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							LogUtil.info("Breed------------>" + response.toString());
							iRequest.request(JSON.parseObject(
									response.toString(), PetTypeInfoBean.class));
						} catch (Exception e) {
							e.printStackTrace();
							iRequest.request(null);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						iRequest.request(null);
					}
				});

	}

	@Override
	public void deletePetByPetId(String petId,
			final IRequest<BaseEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("petid", petId);
		params.add("action", "mypetdel");
		XDHttpClient.post("http://forum.example/plugin.php?", params,
				new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							iRequest.request(JSON.parseObject(
									response.toString(), BaseEntity.class));
						} catch (Exception e) {
							e.printStackTrace();
							iRequest.request(null);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						iRequest.request(null);
					}
				});
	}

	@Override
	public void getGroupTopPost(String fid, final IRequest<List<Post>> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "gettopthread");
		params.add("page", String.valueOf(1));
		params.add("pagesize", "3");
		params.add("fid", fid);
		XDHttpClient.post("http://forum.example/plugin.php?", params,
				new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							iRequest.request(JSON.parseArray(response
									.getJSONArray("response").toString(),
									Post.class));
						} catch (Exception e) {
							e.printStackTrace();
							iRequest.request(null);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						iRequest.request(null);
					}
				});
	}

	@Override
	public void getGroupPostEntity(String filter, String fid, int page,
			int pageSize, final IRequest<PostEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "threadlist");
		params.add("page", String.valueOf(page));
		params.add("pagesize", String.valueOf(pageSize));
		params.add("fid", fid);
		params.add("filter", filter);
		XDHttpClient.post("http://forum.example/plugin.php?", params,
				new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							iRequest.request(JSON.parseObject(
									response.toString(), PostEntity.class));
						} catch (Exception e) {
							e.printStackTrace();
							iRequest.request(null);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						iRequest.request(null);
					}
				});
	}

	@Override
	public void getTagTop(String tagId, final IRequest<Tag> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "tagpagedetail");
		params.add("tagid", tagId);
		XDHttpClient.post("http://forum.example/plugin.php?", params,
				new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							iRequest.request(JSON.parseObject(response
									.getJSONObject("response").toString(),
									Tag.class));
						} catch (Exception e) {
							e.printStackTrace();
							iRequest.request(null);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						iRequest.request(null);
					}
				});
	}

	@Override
	public void getTagPostEntity(String filter, String tagId, int page,
			int pageSize, final IRequest<PostEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api"); 
		params.add("action", "tagpagethreadlist");
		params.add("page", String.valueOf(page));
		params.add("pagesize", String.valueOf(pageSize));
		params.add("tagid", tagId);
		params.add("fliter", filter);
		XDHttpClient.post("http://forum.example/plugin.php?", params,
				new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							response.toString();
							PostEntity entity = new PostEntity();
							entity.result = response.getString("result");
							entity.array = JSON.parseArray(
									response.getJSONObject("response")
											.getJSONArray("threadlist")
											.toString(), Post.class);
							iRequest.request(entity);
						} catch (Exception e) {
							e.printStackTrace();
							iRequest.request(null);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						iRequest.request(null);
					}
				});
	}

	@Override
	public void addTag(String tagId, final IRequest<BaseEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "focusontag");
		params.add("tagid", tagId);
		XDHttpClient.post("http://forum.example/plugin.php?", params,
				new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							iRequest.request(JSON.parseObject(
									response.toString(), BaseEntity.class));
						} catch (Exception e) {
							e.printStackTrace();
							iRequest.request(null);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						iRequest.request(null);
					}
				});
	}

	@Override
	public void delTag(String tagId, final IRequest<BaseEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "canclefocusontag");
		params.add("tagid", tagId);
		XDHttpClient.post("http://forum.example/plugin.php?", params,
				new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							iRequest.request(JSON.parseObject(
									response.toString(), BaseEntity.class));
						} catch (Exception e) {
							e.printStackTrace();
							iRequest.request(null);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						iRequest.request(null);
					}
				});
	}

	@Override
	public void getTailShopList(final IRequest<IntegralExchange> iRequest) {
		android.util.Log.d("MoccaApiImpl", "getTailShopList()");
		RequestParams params = new RequestParams();
		XDHttpClient.post("http://shop.example/plugins/API.v1.0/?&a=goods&m=getIntegralGoodsList&new=1", params,
				new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							android.util.Log.d("MoccaApiImpl", "getTailShopList(), response : " + response.toString());
							IntegralExchange integralExchange = JSON
									.parseObject(
											response.getString("data"),
											IntegralExchange.class);
							iRequest.request(integralExchange);
						} catch (Exception e) {
							e.printStackTrace();
							iRequest.request(null);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						android.util.Log.d("MoccaApiImpl", "getTailShopList(), onFailure()");
						iRequest.request(null);
					}
				});
	}

	@Override
	public void getTailShopDesc(String exid,
			final IRequest<InteralGoodsdesc> iRequest) {
		RequestParams params = new RequestParams();
		params.add("ex_id", exid);
		XDHttpClient.post("http://shop.example/plugins/API.v1.0/?&a=goods&m=getIntegralGoods", params,
				new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							InteralGoodsdesc interaldesc = JSON
									.parseObject(response.getJSONObject("data")
											.toString(), InteralGoodsdesc.class);
							iRequest.request(interaldesc);
						} catch (Exception e) {
							iRequest.request(null);
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						iRequest.request(null);
					}
				});
	}

	@Override
	public void getExchangeResult(String ex_id, String address_id,
			final IRequest<ExchangeResult> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "creditduihuan");
		params.add("goodsid", ex_id);
		params.add("address_id", address_id);

		XDHttpClient.post("http://forum.example/plugin.php?", params,
				new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							ExchangeResult result = JSON.parseObject(response.toString(),ExchangeResult.class);
							iRequest.request(result);
						} catch (Exception e) {
							e.printStackTrace();
							iRequest.request(null);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						iRequest.request(null);
					}
				});
	}

	@Override
	public void getDefaultAddress(String userID,
			final IRequest<AddressDetailInfo> iRequest) {
		RequestParams params = new RequestParams();
		params.add("userID", userID);
		XDHttpClient.post("http://shop.example/plugins/API.v1.0/?&a=goods&m=getDefaultAddress", params,
				new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							AddressDetailInfo address = JSON.parseObject(
									response.getJSONObject("data").toString(),
									AddressDetailInfo.class);
							iRequest.request(address);
						} catch (Exception e) {
							e.printStackTrace();
							iRequest.request(null);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						iRequest.request(null);
					}
				});
	}

    @Override
    public void getMyInviteList(final IRequest<MyRequestFriend> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "sflogin_invitereglist");
        XDHttpClient.post("http://bbs.forum.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iRequest.request(JSON.parseObject(response.toString(), MyRequestFriend.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iRequest.request(null);
            }
        });
    }

    @Override
    public void getUserInfoByUID(String userUid, final IRequest<UserInfo> iRequest) {
        RequestParams params = new RequestParams();
        params.add("uid", userUid);
        params.add("id", "leepet_thread:api");
        params.add("action", "getUserInfoByUid");
        XDHttpClient.post("http://bbs.forum.example/plugin.php?", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String content = new String(responseBody, "gbk");
                    UserInfo info = JSON.parseObject(content, UserInfo.class);
                    iRequest.request(info);
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void getQuxiaoExchangeResult(String id, final IRequest<ExchangeResult> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "shopquxiao");
        params.add("integral_id", id);

        XDHttpClient.post("http://bbs.forum.example/plugin.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ExchangeResult exchangeResult = JSON.parseObject(response.toString(), ExchangeResult.class);
                    iRequest.request(exchangeResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iRequest.request(null);
            }
        });
    }

    @Override
    public void getPersonEntity(String tagId, String fid, String flag, int page,
                                int pagesize, final IRequest<PersonEntity> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "getatpeople");
        params.add("page",  String.valueOf(page));
        params.add("pagesize", String.valueOf(pagesize));
        if (!TextUtils.isEmpty(fid)) {
            params.add("fid", fid);
        }

        if (!TextUtils.isEmpty(tagId)) {
            params.add("tagid", tagId);
        }

        if (!TextUtils.isEmpty(flag)) {
            params.add("flag", flag);
        }
        XDHttpClient.post("http://bbs.forum.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iReqeust.request(JSON.parseObject(response.toString(), PersonEntity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iReqeust.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iReqeust.request(null);
            }
        });
    }

    @Override
    public void getPushVoiceOpen(final IRequest<String> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "user_pushsetting_get");
        XDHttpClient.post("http://bbs.forum.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    JSONObject info = response.getJSONObject("info");
                    iReqeust.request(info.getInt("isaudio") == 1 ? "0" : "-1");
                } catch (Exception e) {
                    e.printStackTrace();
                    iReqeust.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iReqeust.request(null);
            }
        });
    }

    @Override
    public void getMyInformMessageList(int page,int pageSize, final IRequest<List<MyInformMessage>> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("userID", CommonParameter.UserState.getUserUid());
        params.add("page", String.valueOf(page));
        params.add("pagesize", String.valueOf(pageSize));
        params.add("action", "notice_sys_list_2");
        XDHttpClient.post("http://bbs.forum.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iRequest.request(JSON.parseArray(response.getJSONArray("array").toString(), MyInformMessage.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iRequest.request(null);
            }
        });
    }

    @Override
    public void deleteInformMessage(String noticeId, final IRequest<Pair<Boolean, String>> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("notice_id", noticeId);
        params.add("action", "notice_delete");
        XDHttpClient.post("http://bbs.forum.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iRequest.request(new Pair<Boolean, String>(response.getInt("result") == 0, response.getString("msg")));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iRequest.request(null);
            }
        });

    }

    @Override
    public void getReplyMessageCenterInfos(int page, int pageSize, final IRequest<List<MessageCenterInfo>> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "messagecate_post");
        params.add("page", String.valueOf(page));
        params.add("pagesize", String.valueOf(pageSize));
        XDHttpClient.post("http://bbs.forum.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    JSONObject replyJson = new JSONObject(response.toString());
                    JSONArray replyArray = replyJson.getJSONArray("array");
                    iRequest.request(JSON.parseArray(replyArray.toString(), MessageCenterInfo.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iRequest.request(null);
            }
        });
    }

    @Override
    public void getAtMessageCenterInfos(int page, int pageSize, final IRequest<List<MessageCenterInfo>> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "messagecate_at");
        params.add("page", String.valueOf(page));
        params.add("pagesize", String.valueOf(pageSize));
        XDHttpClient.post("http://bbs.forum.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    JSONObject replyJson = new JSONObject(response.toString());
                    JSONArray replyArray = replyJson.getJSONArray("array");
                    iRequest.request(JSON.parseArray(replyArray.toString(), MessageCenterInfo.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iRequest.request(null);
            }
        });
    }

    @Override
    public void uploadUserIcon(String localFilePath, final IRequest<UploadInfo> iRequest) {
        com.lidroid.xutils.http.RequestParams rparams = new com.lidroid.xutils.http.RequestParams();
        rparams.addBodyParameter("uid", CommonParameter.UserState.getUserUid());
        rparams.addBodyParameter("file", new File(localFilePath));
        rparams.addBodyParameter("version", "d1bd83a33f1a841ab7fda32449746cc4");
        HttpUtils http = new HttpUtils();
        if (HappyPetApplication.getPersistentCookieStore() != null) {
            http.configCookieStore(HappyPetApplication.getPersistentCookieStore());
        }
        http.send(HttpRequest.HttpMethod.POST, "http://bbs.forum.example/plugin.php?id=leepet_thread:api&action=changePic",
                rparams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            UploadInfo uploadInfo = JSON.parseObject(responseInfo.result, UploadInfo.class);
                            iRequest.request(uploadInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                            iRequest.request(null);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        iRequest.request(null);
                    }
                });
    }

    @Override
    public void checkUserNameIsUsed(String username, final IRequest<BaseEntity> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "checkunameisok");
        params.add("newusername", username);
        XDHttpClient.post("http://bbs.forum.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iReqeust.request(JSON.parseObject(response.toString(), BaseEntity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iReqeust.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iReqeust.request(null);
            }
        });
    }

    @Override
    public void updateUserInfoDetail(String newUserName, int gender, String province, String city, String area,
                                     final IRequest<Map<String, Object>> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "updateuserinfodetail");
        params.add("newusername", newUserName);
        params.add("sex", String.valueOf(gender));
        params.add("province", province);
        params.add("city", city);
        params.add("area", area);
        XDHttpClient.post("http://bbs.forum.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    Map<String, Object> result = parseLoginResult(response.toString());
                    iRequest.request(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iRequest.request(null);
            }
        });
    }

    @Override
    public void deleteLayerComment(String tid, String pid, String cid, final IRequest<BaseEntity> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "dellaycomment");
        params.add("tid", tid);
        params.add("pid", pid);
        params.add("cid", cid);
        XDHttpClient.post("http://bbs.forum.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iReqeust.request(JSON.parseObject(response.toString(), BaseEntity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iReqeust.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iReqeust.request(null);
            }
        });
    }

    @Override
    public void findHotTags(final IRequest<FoundTag> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "findhottags");
        XDHttpClient.post("http://bbs.forum.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iReqeust.request(JSON.parseObject(response.toString(), FoundTag.class));
                } catch (Exception e) {
                    iReqeust.request(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iReqeust.request(null);
            }
        });
    }

    @Override
    public void getDarenrank(int page, int pageSize, final IRequest<MasterBean> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "darenrank");
        params.add("page", String.valueOf(page));
        params.add("pagesize", String.valueOf(pageSize));
        XDHttpClient.post("http://bbs.forum.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iReqeust.request(JSON.parseObject(response.toString(), MasterBean.class));
                } catch (Exception e) {
                    iReqeust.request(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iReqeust.request(null);
            }
        });
    }

    @Override
    public void getNewshowandhotthread(int page, int pageSize, String flag, final IRequest<Newshowandhotthread> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "newshowandhotthread");
        params.add("page", String.valueOf(page));
        params.add("pagesize", String.valueOf(pageSize));
        params.add("flag", flag);
        XDHttpClient.post("http://bbs.forum.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iReqeust.request(JSON.parseObject(response.toString(), Newshowandhotthread.class));
                } catch (Exception e) {
                    iReqeust.request(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iReqeust.request(null);
            }
        });
    }

    @Override
    public void getUserLocalNear(double lat, double lng, String address, final IRequest<NearFriends> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "user_local_near");
        params.put("lat", String.valueOf(lat));
        params.put("lng", String.valueOf(lng));
        params.put("address", String.valueOf(address));
        XDHttpClient.post("http://bbs.forum.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iReqeust.request(JSON.parseObject(response.toString(), NearFriends.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iReqeust.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iReqeust.request(null);
            }
        });
    }

    @Override
    public void getHottaglist(int page, int pageSize, final IRequest<HotTags> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "hottaglist");
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));
        XDHttpClient.post("http://bbs.forum.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iReqeust.request(JSON.parseObject(response.toString(), HotTags.class));
                } catch (Exception e) {
                    iReqeust.request(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iReqeust.request(null);
            }
        });
    }

    @Override
    public void getActivitylist(int page, int pageSize, final IRequest<ActivityEntity> iReqeust) {
        RequestParams params = new RequestParams();
        params.put("id", "leepet_thread:api");
        params.add("uid", CommonParameter.UserState.getUserUid());
        params.add("action", "getActivityList");
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));
        XDHttpClient.post("http://bbs.forum.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iReqeust.request(JSON.parseObject(response.toString(), ActivityEntity.class));
                } catch (Exception e) {
                    iReqeust.request(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iReqeust.request(null);
            }
        });
    }

    @Override
    public void getMainUserIntroduce(final IRequest<IntroduceUserListEntity> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "indexuserintroduce");
        XDHttpClient.post("http://forum.app-one.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iReqeust.request(JSON.parseObject(response.getJSONObject("response").toString(), IntroduceUserListEntity.class));
                } catch (Exception e) {
                    iReqeust.request(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iReqeust.request(null);

            }
        });
    }

    @Override
    public void getMoreActiveUserIntroduce(final IRequest<List<Master>> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "moredarenlist");
        XDHttpClient.post("http://forum.app-one.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iReqeust.request(JSON.parseArray(response.getJSONObject("response").getJSONArray("alive").toString(),
                            Master.class));
                } catch (Exception e) {
                    iReqeust.request(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iReqeust.request(null);
            }
        });
    }

    @Override
    public void getFroumHotUserList(String fid, final IRequest<List<Master>> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "getFroumHotUserList");
        XDHttpClient.post("http://forum.app-one.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iReqeust.request(JSON.parseArray(response.getJSONObject("response").getJSONArray("alive").toString(),
                            Master.class));
                } catch (Exception e) {
                    iReqeust.request(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iReqeust.request(null);
            }
        });
    }

    @Override
    public void reportLayer(String tid, String pid, final IRequest<BaseEntity> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "reportOnePost");
        params.add("tid", tid);
        params.add("pid", pid);
        XDHttpClient.post("http://forum.app-one.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iReqeust.request(JSON.parseObject(response.toString(), BaseEntity.class));
                } catch (Exception e) {
                    iReqeust.request(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iReqeust.request(null);
            }
        });
    }

    @Override
    public void changeUsername(String username, final IRequest<BaseEntity> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "changeusername");
        params.add("newusername", username);
        XDHttpClient.post("http://forum.app-one.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iReqeust.request(JSON.parseObject(response.toString(), BaseEntity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iReqeust.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iReqeust.request(null);
            }
        });
    }

    @Override
    public void getTwitter(String twitter, final IRequest<BaseEntity> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "twitter");
        params.add("signcontent", twitter);
        XDHttpClient.post("http://forum.app-one.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iReqeust.request(JSON.parseObject(response.toString(), BaseEntity.class));
                } catch (Exception e) {
                    iReqeust.request(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iReqeust.request(null);
            }
        });
    }

    @Override
    public void getServerZone(String mid, final IRequest<FosterSpaceBean> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("a", "getServerZone");
        params.add("mid", mid);
        XDHttpClient.post("http://o2o.app-two.example/index.php?m=Api&c=Member", params, new JsonHttpResponseHandler("utf-8") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iReqeust.request(JSON.parseObject(response.toString(), FosterSpaceBean.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iReqeust.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iReqeust.request(null);
            }
        });
    }

    @Override
    public void getAttachSS(String pettype, final IRequest<FacilBean> iRequest) {
        RequestParams params = new RequestParams();
        params.add("a", "attachSS");
        params.add("pettype", pettype);

        XDHttpClient.post("http://o2o.app-two.example/index.php?m=Api&c=Member", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iRequest.request(JSON.parseObject(response.toString(), FacilBean.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iRequest.request(null);
            }
        });
    }

    @Override
    public void changePetInfo(String petid, String petname, String petsex, String petkinds, String breed,
                              String breedid, String petbirth, String petIconPath, String petFigure, final IRequest<UploadInfo> iReqeust) {

        try {
            MultipartEntity params = new MultipartEntity();
            params.addPart("petid", new StringBody(petid, Charset.forName("GBK")));
            params.addPart("uid", new StringBody(CommonParameter.UserState.getUserUid(), Charset.forName("GBK")));
            params.addPart("username", new StringBody(CommonParameter.UserState.getUser().username, Charset.forName("GBK")));
            params.addPart("title", new StringBody(petname, Charset.forName("GBK")));
            params.addPart("sex", new StringBody(petsex, Charset.forName("GBK")));
            params.addPart("pettype", new StringBody(petkinds, Charset.forName("GBK")));
            params.addPart("breed", new StringBody(breed, Charset.forName("GBK")));
            params.addPart("birth", new StringBody(petbirth, Charset.forName("GBK")));
            params.addPart("breedid", new StringBody(breedid, Charset.forName("GBK")));
            if (!TextUtils.isEmpty(petFigure)) {
                params.addPart("petsize", new StringBody(petFigure, Charset.forName("GBK")));
            }
            params.addPart("version", new StringBody("d1bd83a33f1a841ab7fda32449746cc4", Charset.forName("GBK")));

            File file = new File(petIconPath);
            if (file.exists()) {
                FileBody fileBody = new FileBody(file);
                params.addPart("file", fileBody);
            }

            String response = post("http://forum.app-one.example/plugin.php?id=leepet_thread:api&action=mypetedit", params);
            if (!TextUtils.isEmpty(response)) {
                try {
                    iReqeust.request(JSON.parseObject(response, UploadInfo.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iReqeust.request(null);
                }
            } else {
                iReqeust.request(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            iReqeust.request(null);
        }
    }

    @Override
    public void addPetInfo(String petname, String petsex, String petkinds, String breed, String breedid,
                           String petbirth, String petIconPath, String petFigure, final IRequest<UploadInfo> iReqeust) {

        try {
            MultipartEntity params = new MultipartEntity();
            params.addPart("uid", new StringBody(CommonParameter.UserState.getUserUid(), Charset.forName("GBK")));
            params.addPart("username", new StringBody(CommonParameter.UserState.getUser().username, Charset.forName("GBK")));
            params.addPart("title", new StringBody(petname, Charset.forName("GBK")));
            params.addPart("sex", new StringBody(petsex, Charset.forName("GBK")));
            params.addPart("pettype", new StringBody(petkinds, Charset.forName("GBK")));
            params.addPart("breed", new StringBody(breed, Charset.forName("GBK")));
            params.addPart("birth", new StringBody(petbirth, Charset.forName("GBK")));
            params.addPart("breedid", new StringBody(breedid, Charset.forName("GBK")));
            if (!TextUtils.isEmpty(petFigure)) {
                params.addPart("petsize", new StringBody(petFigure, Charset.forName("GBK")));
            }
            params.addPart("version", new StringBody("d1bd83a33f1a841ab7fda32449746cc4", Charset.forName("GBK")));
            File file = new File(petIconPath);
            if (file.exists()) {
                FileBody fileBody = new FileBody(file);
                params.addPart("file", fileBody);
            }
            String response = post("http://forum.app-one.example/plugin.php?id=leepet_thread:api&action=mypetadd", params);
            if (!TextUtils.isEmpty(response)) {
                try {
                    iReqeust.request(JSON.parseObject(response, UploadInfo.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iReqeust.request(null);
                }
            } else {
                iReqeust.request(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            iReqeust.request(null);
        }
    }

    private String post(String actionUrl, MultipartEntity mpEntity) {
        //The returned result
        String result = "网络连接超时，请稍后再试";
        DefaultHttpClient httpclient = (DefaultHttpClient) XDHttpClient.client.getHttpClient();
        if (HappyPetApplication.getPersistentCookieStore() != null) {
            httpclient.setCookieStore(HappyPetApplication.getPersistentCookieStore());
        }
        httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        HttpPost httppost = new HttpPost(actionUrl);
        httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);//设置连接超时和 Socket 超时  
        httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
        httppost.setEntity(mpEntity);
        try {
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity resEntity = response.getEntity();
            byte[] responseBody = getResponseData(resEntity);
            result = new String(responseBody, "gbk").toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httppost != null) {
                httppost.abort();
            }
        }
        return result;
    }

    private byte[] getResponseData(final HttpEntity entity) throws IOException {
        byte[] responseBody = null;
        if (entity != null) {
            InputStream instream = entity.getContent();
            if (instream != null) {
                long contentLength = entity.getContentLength();
                if (contentLength > Integer.MAX_VALUE) {    // 如果超出文件上限  
                    throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
                }
                try {
                    int i = (int) contentLength;
                    if (i < 0) {
                        // This usually indicates the server did not send a content length header.  
                        // Allocate something reasonable to avoid resizing below.  
                        i = 4096;
                    }
                    ByteArrayBuffer buffer = new ByteArrayBuffer(i);
                    try {
                        byte[] tmp = new byte[4096];      // 4K buffer
                        int l;
                        int count = 0;
                        while ((l = instream.read(tmp)) != -1 && !Thread.currentThread().isInterrupted()) {
                            count += l;
                            buffer.append(tmp, 0, l);
                        }
                    } finally {
                        instream.close();
                    }
                    responseBody = buffer.toByteArray();
                } catch (OutOfMemoryError e) {
                    System.gc();
                    throw new IOException("File too large to fit into available memory");
                }
            }
        }
        return responseBody;
    }

    @Override
    public void getNearbyFosterFamiliesList(int page, int pageSize, String startTime, String endTime,
                String type, final IRequest<NearbyFosterFamilyListEntity> iRequest) {
        RequestParams params = new RequestParams();
        params.add("lng", String.valueOf(Constants.location_lon));
        params.add("lat", String.valueOf(Constants.location_lat));
        params.add("page", String.valueOf(page));
        params.add("pagesize", String.valueOf(pageSize));
        if (!TextUtils.isEmpty(startTime)) params.add("starttime", startTime);
        if (!TextUtils.isEmpty(endTime)) params.add("endtime", endTime);
        if (!TextUtils.isEmpty(type)) params.add("type", type);

        XDHttpClient.post2("http://o2o.app-two.example/index.php?m=Api&c=Member&a=memberList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "utf-8");
                    iRequest.request(JSON.parseObject(response, NearbyFosterFamilyListEntity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void getFosterFamiliyDetailInfo(String zoneid, final IRequest<FosterFamilyDetailInfo> iRequest) {
        RequestParams params = new RequestParams();
        params.add("a", "memberDetail");
        params.add("zoneid", zoneid);

        XDHttpClient.post("http://o2o.app-two.example/index.php?m=Api&c=Member", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iRequest.request(JSON.parseObject(response.toString(), FosterFamilyDetailInfo.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iRequest.request(null);
            }
        });
    }

    @Override
    public void addMember(String serverData, String is_photo, String facilities, String spaceName,
            String spaceCountent, String homeArea, String homeType, String enpic, String idpic,
            String name, String experience, String address, String community, final IRequest<KeyValuePair<Boolean, String>> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("mid", CommonParameter.UserState.getUserUid());
        params.add("mobile", CommonParameter.UserState.getUser().mobilehidden);
        params.add("realname", name);
        params.add("province", Constants.location_province);
        params.add("city", Constants.location_city);
        params.add("district", Constants.location_area);
        params.add("address", address);
        params.add("community", community);
        params.add("lat", String.valueOf(Constants.location_lat));
        params.add("lng", String.valueOf(Constants.location_lon));
        params.add("server", serverData);
        params.add("title", spaceName);
        params.add("sheshi", facilities);
        params.add("housearea", homeArea);
        params.add("housetype", homeType);
        params.add("enpic", enpic);
        params.add("is_photo", is_photo);
        params.add("idpic", idpic);
        params.add("description", spaceCountent);
        params.add("petage", experience);

        XDHttpClient.post("http://api.app-three.example/?m=O2O&a=addMember", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "utf-8");
                    LogUtil.info("addMember " + response);
                    iReqeust.request(new KeyValuePair<Boolean, String>(
                            JSON.parseObject(response).getInteger("status") == 1,
                            JSON.parseObject(response).getString("msg")));
                    if (JSON.parseObject(response).getInteger("status") == 1) {
                        CommonUtil.deleteThumbPic();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    iReqeust.request(new KeyValuePair<Boolean, String>(false, "数据处理错误"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iReqeust.request(new KeyValuePair<Boolean, String>(false, "服务器连接异常"));
            }
        });
    }

    @Override
    public void updateMember(String title, String description, String enpic, String is_photo, 
                String facilities, String server, final IRequest<KeyValuePair<Boolean, String>> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("mid", CommonParameter.UserState.getUserUid());
        params.add("title", title);
        params.add("description", description);
        params.add("enpic", enpic);
        params.add("is_photo", is_photo);
        params.add("sheshi", facilities);
        params.add("server", server);

        XDHttpClient.post("http://api.app-three.example/?m=O2O&a=updateMember", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "utf-8");
                    LogUtil.info("updateMember " + response);
                    iReqeust.request(new KeyValuePair<Boolean, String>(
                            JSON.parseObject(response).getInteger("status") == 1,
                            JSON.parseObject(response).getString("msg")));
                    if (JSON.parseObject(response).getInteger("status") == 1) {
                        CommonUtil.deleteThumbPic();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    iReqeust.request(new KeyValuePair<Boolean, String>(false, "数据处理错误"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iReqeust.request(new KeyValuePair<Boolean, String>(false, "网络异常"));
            }
        });
    }

    @Override
    public void getOrderListEntity(int page, int pageSize, String type, String status, String uid, final IRequest<FosterOrderListEntity> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("page", String.valueOf(page));
        params.add("pagesize", String.valueOf(pageSize));
        params.add("type", type);
        if (!TextUtils.isEmpty(status)) {
            params.add("status", status);
        }
        params.add("uid", uid);
        XDHttpClient.post("http://oto.petcare.example/index.php?m=Api&c=Order&a=orderList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String json = new String(responseBody, "utf-8");
                    FosterOrderListEntity orderInfo = JSON.parseObject(json, FosterOrderListEntity.class);
                    iReqeust.request(orderInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    iReqeust.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iReqeust.request(null);
            }
        });
    }

    @Override
    public void getOrderDertailEntity(String order_id, String type, final IRequest<FosterOrderDetailEntity> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("order_id", order_id);
        params.add("type", type);
        XDHttpClient.post("http://oto.petcare.example/index.php?m=Api&c=Order&a=orderDetail", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String json = new String(responseBody, "utf-8");
                    FosterOrderDetailEntity orderInfo = JSON.parseObject(json, FosterOrderDetailEntity.class);
                    iReqeust.request(orderInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    iReqeust.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iReqeust.request(null);
            }
        });
    }

    @Override
    public void getPetInfo(String uid, final IRequest<PetInfo> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("uid", uid);
        params.add("action", "mypetlist");
        XDHttpClient.post("http://bbs.petforum.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    LogUtil.info(response.toString());
                    Log.i("info", "getPetInfo--->onSuccess------->" + response.toString());
                    PetInfo info = JSON.parseObject(response.toString(), PetInfo.class);
                    iRequest.request(info);
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iRequest.request(null);
            }
        });
    }

    @Override
    public void getFosterFamiliyDetailInfo(String zoneid, String uid, final IRequest<FosterFamilyDetailInfo> iRequest) {
        RequestParams params = new RequestParams();
        params.add("a", "memberDetail");
        params.add("zoneid", zoneid);
        if (!TextUtils.isEmpty(uid)) {
            params.add("uid", uid);
        }
        XDHttpClient.post("http://oto.petcare.example/index.php?m=Api&c=Member", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    FosterFamilyDetailInfo fosterFamilyDetailInfo = JSON.parseObject(response.toString(), FosterFamilyDetailInfo.class);
                    iRequest.request(fosterFamilyDetailInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iRequest.request(null);
            }
        });
    }

    @Override
    public void appointmentAddOrder(String mid, String uid, String zoneid, String price, String payprice, String petid,
                                    String starttime, String endtime, String content, String petname, String pettype,
                                    String uname, String petsize, String bonus_type, String bonus,
                                    final IRequest<BaseEntity> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("mid", mid);
        params.add("uid", uid);
        params.add("zoneid", zoneid);
        params.add("price", price);
        params.add("payprice", payprice);
        params.add("petid", petid);
        params.add("starttime", starttime);
        params.add("endtime", endtime);
        if (!TextUtils.isEmpty(content)) {
            params.add("content", content);
        }
        if (!TextUtils.isEmpty(petname)) {
            params.add("petname", petname);
        }
        if (!TextUtils.isEmpty(pettype)) {
            params.add("pettype", pettype);
        }
        if (!TextUtils.isEmpty(uname)) {
            params.add("uname", uname);
        }
        if (!TextUtils.isEmpty(petsize)) {
            params.add("petsize", petsize);
        }
        if (!TextUtils.isEmpty(bonus_type)) {
            params.add("bonus_type", bonus_type);
        }
        if (!TextUtils.isEmpty(bonus)) {
            params.add("bonus", bonus);
        }

        XDHttpClient.post2("http://oto.petcare.example/index.php?m=Api&c=Order&a=addOrder", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String json = new String(responseBody, "utf-8");
                    BaseEntity entity = JSON.parseObject(json, BaseEntity.class);
                    iReqeust.request(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                    iReqeust.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iReqeust.request(null);
            }
        });
    }

    @Override
    public void getBonus(String uid, final IRequest<RedEnvelopesBean> iRequest) {
        RequestParams params = new RequestParams();
        params.add("user_id", uid);
        XDHttpClient.post("http://api.petcare.example/?m=EC&a=bonusList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "utf-8");
                    LogUtil.info("获取红包列表：" + response);
                    iRequest.request(JSON.parseObject(response, RedEnvelopesBean.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void getBonus(String uid, String type, final IRequest<RedEnvelopesBean> iRequest) {
        RequestParams params = new RequestParams();
        params.add("uid", uid);
        if (!TextUtils.isEmpty(type)) {
            params.add("type", type);
        }
        XDHttpClient.post("http://api.petcare.example/?m=PUB&a=getBonus", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "utf-8");
                    LogUtil.info("O2O获取红包：" + response);
                    iRequest.request(JSON.parseObject(response, RedEnvelopesBean.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void receiveBonus(String user_id, String type_id, final IRequest<RedEnvelopesBean> iRequest) {
        RequestParams params = new RequestParams();
        params.add("user_id", user_id);
        params.add("type_id", type_id);
        XDHttpClient.post("http://api.petcare.example/?m=EC&a=receiveBonus", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "utf-8");
                    LogUtil.info("已领取红包：" + response);
                    iRequest.request(JSON.parseObject(response, RedEnvelopesBean.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void userCenterInfo(String uid, final IRequest<UserCenterInfo> iRequest) {
        RequestParams params = new RequestParams();
        params.add("uid", uid);
        XDHttpClient.post("http://api.petcare.example/?m=O2O&a=userCenterInfo", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "utf-8");
                    LogUtil.info("O2O获取红包数量和余额：" + response);
                    iRequest.request(JSON.parseObject(response, UserCenterInfo.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void getRefuseReasonEntity(final IRequest<RefuseReasonEntity> iRequest) {
        RequestParams params = new RequestParams();
        XDHttpClient.post("http://oto.petcare.example/index.php?m=Api&c=Member&a=noAcceptOrderReason", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String json = new String(responseBody, "utf-8");
                    RefuseReasonEntity entity = JSON.parseObject(json, RefuseReasonEntity.class);
                    iRequest.request(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });

    }

    @Override
    public void refuseAcceptOrder(String order_id, String code, String content,
                                  final IRequest<BaseEntity> iRequest) {
        RequestParams params = new RequestParams();
        params.add("order_id", order_id);
        params.add("code", code);
        params.add("content", content);
        XDHttpClient.post("http://oto.petcare.example/index.php?m=Api&c=Member&a=noAcceptOrder", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String json = new String(responseBody, "utf-8");
                    BaseEntity entity = JSON.parseObject(json, BaseEntity.class);
                    iRequest.request(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void acceptOrder(String order_id, final IRequest<BaseEntity> iRequest) {
        RequestParams params = new RequestParams();
        params.add("order_id", order_id);
        params.add("status", "1");
        XDHttpClient.post("http://oto.petcare.example/index.php?m=Api&c=Order&a=contrOrder", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String json = new String(responseBody, "utf-8");
                    BaseEntity entity = JSON.parseObject(json, BaseEntity.class);
                    iRequest.request(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void appointmentAddOrder(String mid, String uid, String zoneid, String price, String totalPrice,
                                    String payprice, String petid, String starttime, String endtime,
                                    String content, String petname, String pettype, String uname,
                                    String petsize, String bonus_type, String bonus, String yue,
                                    final IRequest<OrderSuccessbean> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("mid", mid);
        params.add("uid", uid);
        params.add("zoneid", zoneid);
        params.add("price", price);
        params.add("totalprice", totalPrice);
        params.add("payprice", payprice);
        params.add("petid", petid);
        params.add("starttime", starttime);
        params.add("endtime", endtime);
        if (!TextUtils.isEmpty(content)) {
            params.add("content", content);
        }
        if (!TextUtils.isEmpty(petname)) {
            params.add("petname", petname);
        }
        if (!TextUtils.isEmpty(pettype)) {
            params.add("pettype", pettype);
        }
        if (!TextUtils.isEmpty(uname)) {
            params.add("uname", uname);
        }
        if (!TextUtils.isEmpty(petsize)) {
            params.add("petsize", petsize);
        }
        if (!TextUtils.isEmpty(bonus_type)) {
            params.add("bonus_type", bonus_type);
        }
        if (!TextUtils.isEmpty(bonus)) {
            params.add("bonus", bonus);
        }
        params.add("yu", yue);//余额的使用
        params.add("sex", CommonParameter.UserState.getUser().gender);
        params.add("city", Constants.location_city);
        params.add("district", Constants.location_area);
        params.add("lat", String.valueOf(Constants.location_lat));
        params.add("lng", String.valueOf(Constants.location_lon));

        XDHttpClient.post2("http://oto.petcare.example/index.php?m=Api&c=Order&a=addOrder", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String json = new String(responseBody, "utf-8");
                    OrderSuccessbean entity = JSON.parseObject(json, OrderSuccessbean.class);
                    iReqeust.request(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                    iReqeust.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iReqeust.request(null);
            }
        });
    }

    @Override
    public void checkOrder(String order_sn, final IRequest<CheckOrder> iRequest) {
        RequestParams params = new RequestParams();
        params.add("order_sn", order_sn);
        params.add("mid", "");
        params.add("bonus_id", "");
        XDHttpClient.post("http://ts.petcare.example/plugins/API.v1.0/?&a=order&m=checkOrder", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String json = new String(responseBody, "utf-8");
                    CheckOrder entity = JSON.parseObject(json, CheckOrder.class);
                    iRequest.request(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void checkO2OOrder(String order_sn, String mid, String boundsID, final IRequest<CheckOrder> iRequest) {
        RequestParams params = new RequestParams();
        params.add("order_sn", order_sn);
        params.add("mid", mid);
        params.add("bonus_id", boundsID);
        XDHttpClient.post("http://ts.petcare.example/plugins/API.v1.0/?&a=order&m=checkOrder", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String json = new String(responseBody, "utf-8");
                    CheckOrder entity = JSON.parseObject(json, CheckOrder.class);
                    iRequest.request(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void getComment(String zoneid, int page, int pageSize, final IRequest<CommonBean> iRequest) {
        RequestParams params = new RequestParams();
        params.add("zoneid", zoneid);
        params.add("page", String.valueOf(page));
        params.add("pagesize", String.valueOf(pageSize));
        XDHttpClient.post2("http://oto.petcare.example/index.php?m=Api&c=Member&a=getComment", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String json = new String(responseBody, "utf-8");
                    CommonBean entity = JSON.parseObject(json, CommonBean.class);
                    iRequest.request(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void getO2OComment(String mid, int page, final IRequest<CommonBean> iRequest) {
        RequestParams params = new RequestParams();
        params.add("mid", mid);
        params.add("page", String.valueOf(page));
        XDHttpClient.post2("http://api.petcare.example/?m=O2O&a=commentList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String json = new String(responseBody, "utf-8");
                    LogUtil.info(json);
                    CommonBean entity = JSON.parseObject(json, CommonBean.class);
                    iRequest.request(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonBean commonBean = JSON.parseObject("{\"status\": 0,\"data\": {},\"msg\": \"数据加载异常\"}", CommonBean.class);
                    iRequest.request(commonBean);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }


    @Override
    public void cancelFosterOrder(String order_id, final IRequest<BaseEntity> iRequest) {
        RequestParams params = new RequestParams();
        params.add("order_id", order_id);
        XDHttpClient.post2("http://oto.petcare.example/index.php?m=Api&c=Order&a=cancelOrder", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String json = new String(responseBody, "utf-8");
                    BaseEntity baseEntity = JSON.parseObject(json, BaseEntity.class);
                    iRequest.request(baseEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void editCart(String userID, int goodsNumber, String recID, final IRequest<Pair<Boolean, String>> iRequest) {
        RequestParams params = new RequestParams();
        params.add("userID", CommonUtil.decode(String.valueOf(userID)));
        params.add("goodsNumber", CommonUtil.decode(String.valueOf(goodsNumber)));
        params.add("recID", CommonUtil.decode(recID));
        params.add("version", "1.0");
        XDHttpClient.post2("http://ts.petcare.example/plugins/API.v1.0/?&a=order&m=editCart", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String json = new String(responseBody, "utf-8");
                    Pair<Boolean, String> pair = new Pair<Boolean, String>((JSON.parseObject(json).getInteger("status") == 1), JSON.parseObject(json).getString("msg"));
                    iRequest.request(pair);

                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

	@Override
	public void getGoodList(int byWhat, final String sort_sold, final String sort_price, final String id, final int page, final int pageSize, final IRequest<GoodListEntity> iRequest) {
		RequestParams params = new RequestParams();
		Log.d(TAG, "getGoodList(), byWhat = " + byWhat);
		if (byWhat == 0) {
			params.add("catID", id);
		} else if (byWhat == 1) {
			params.add("topic_id", id);
		} else {
			params.add("brandID", id);
		}

		if (!TextUtils.isEmpty(sort_sold)) {
			params.add("sort_sold", sort_sold);
		} else if (!TextUtils.isEmpty(sort_price)) {
			params.add("sort_price", sort_price);
		}
		params.add("page", String.valueOf(page));
		params.add("pagesize", String.valueOf(pageSize));
		XDHttpClient.post("http://ts.petshop.example/plugins/API.v1.0/?&a=goods&m=goodsList", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String str = new String(responseBody, "utf-8");
					Log.d(TAG, "getGoodList(), response = " + str);
					iRequest.request(JSON.parseObject(str, GoodListEntity.class));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				iRequest.request(null);
			}
		});
	}

	@Override
	public void getPrivateLetterInfos(int page, int pageSize, final IRequest<PrivateLetterEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "message_private_list");
		params.add("page", String.valueOf(page));
		params.add("pagesize", String.valueOf(pageSize));
		XDHttpClient.post("http://bbs.petforum.example/plugin.php?", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String results = new String(responseBody, "gbk");
					iRequest.request(JSON.parseObject(results, PrivateLetterEntity.class));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				iRequest.request(null);
			}
		});
	}

	@Override
	public void getMessageNoticeNum(final IRequest<MessageNoticeEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "getmycenternoticenum");
		XDHttpClient.post("http://bbs.petforum.example/plugin.php?", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String results = new String(responseBody, "gbk");
					iRequest.request(JSON.parseObject(results, MessageNoticeEntity.class));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				iRequest.request(null);
			}
		});
	}

	@Override
	public void getPrivateMessageListWithUid(String uid, final IRequest<PrivateMessageListEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("touid", uid);
		params.add("action", "message_private_show");
		params.add("flag", "all");
		XDHttpClient.post("http://bbs.petforum.example/plugin.php?", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String results = new String(responseBody, "gbk");
					iRequest.request(JSON.parseObject(results, PrivateMessageListEntity.class));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				iRequest.request(null);
			}
		});
	}

	@Override
	public void sendPrivateMessage(String toUid, String username, String message, final IRequest<SendPrivateLetterReturnResult> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "message_send");
		params.add("username", username);
		params.add("touid", toUid);
		params.add("message", message);
		XDHttpClient.post("http://bbs.petforum.example/plugin.php?", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String results = new String(responseBody, "gbk");
					iRequest.request(JSON.parseObject(results, SendPrivateLetterReturnResult.class));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				iRequest.request(null);
			}
		});
	}

	@Override
	public void getMycenterMoneyInfo(final IRequest<WalletBean> iRequest) {
		RequestParams params = new RequestParams();
		params.add("action", "getmycentermoneyinfo");
		params.add("id", "leepet_thread:api");
		XDHttpClient.post("http://bbs.petforum.example/plugin.php?", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String results = new String(responseBody, "gbk");
					iRequest.request(JSON.parseObject(results, WalletBean.class));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				iRequest.request(null);
			}
		});
	}

	@Override
	public void getuserissign(final IRequest<IsSignBean> iRequest) {
		RequestParams params = new RequestParams();
		params.add("action", "getuserissign");
		params.add("id", "leepet_thread:api");
		XDHttpClient.post("http://bbs.petforum.example/plugin.php?", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String results = new String(responseBody, "gbk");
					iRequest.request(JSON.parseObject(results, IsSignBean.class));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				iRequest.request(null);
			}
		});
	}

	@Override
	public void getuserissignnew(String uid, final IRequest<IsSignBean> iRequest) {
		RequestParams params = new RequestParams();
		params.add("service", "User.getuserissign");
		params.add("id", "leepet_thread:api");
		XDHttpClient.post("http://private.api.petshop.example/?", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String results = new String(responseBody, "gbk");
					iRequest.request(JSON.parseObject(results, IsSignBean.class));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				iRequest.request(null);
			}
		});
	}

	@Override
	public void getMemberInfo(String mid, String zoneid, final IRequest<MySpaceBean> iRequest) {
		RequestParams params = new RequestParams();
		params.add("mid", mid);
		params.add("zoneid", zoneid);
		XDHttpClient.post("http://oto.petshop.example/index.php?m=Api&c=Member&a=getMemberInfo", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String results = new String(responseBody, "utf-8");
					iRequest.request(JSON.parseObject(results, MySpaceBean.class));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				iRequest.request(null);
			}
		});
	}

	@Override
	public void getUsedTime(String zoneid, final IRequest<UsedTimeBean> iRequest) {
		RequestParams params = new RequestParams();
		params.add("zoneid", zoneid);
		XDHttpClient.post("http://oto.petshop.example/index.php?m=Api&c=Member&a=getUsedTime", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String results = new String(responseBody, "utf-8");
					iRequest.request(JSON.parseObject(results, UsedTimeBean.class));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				iRequest.request(null);
			}
		});
	}

	@Override
	public void addUsedDate(String zoneid, String mid, String stopDate, String useDate, final IRequest<BaseEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("zoneid", zoneid);
		params.add("mid", mid);
		if (!TextUtils.isEmpty(stopDate))
			params.add("TY", stopDate);
		if (!TextUtils.isEmpty(useDate))
			params.add("SY", useDate);
		XDHttpClient.post("http://oto.petshop.example/index.php?m=Api&c=Member&a=addUsedDate", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String results = new String(responseBody, "utf-8");
					iRequest.request(JSON.parseObject(results, BaseEntity.class));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				iRequest.request(null);
			}
		});
	}

	@Override
	public void deletePrivateLetter(String touid, final IRequest<BaseEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "message_delete");
		params.put("touid", touid);
		XDHttpClient.post("http://bbs.petforum.example/plugin.php?", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String str = new String(responseBody, "gbk");
					iRequest.request(JSON.parseObject(str, BaseEntity.class));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				iRequest.request(null);
			}
		});
	}

	@Override
	public void setUserZoneStatus(String zoneid, String status, final IRequest<BaseEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.put("zoneid", zoneid);
		params.put("status", status);
		XDHttpClient.post("http://oto.petshop.example/index.php?m=Api&c=Member&a=setUserZoneStatus", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String results = new String(responseBody, "utf-8");
					iRequest.request(JSON.parseObject(results, BaseEntity.class));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				iRequest.request(null);
			}
		});
	}

	/**
	 * 保存个人zone信息
	 */
	@Override
	public void saveMemberInfo(String step, String zoneid, String mid, String sex, String mibile, String type, String serverData, String serverNumber, String facilities, String spaceName, String spaceCountent, String homeArea, String homeType, String enpic, String idpic, String name, String experience,
			String address, final IRequest<KeyValuePair<Boolean, String>> iRequest) {
		RequestParams params = new RequestParams();

		params.add("step", step);
		params.add("zoneid", zoneid);

		params.add("mid", mid);
		params.add("sex", sex);
		params.add("mobile", mibile);
		params.add("realname", name);
		params.add("province", Constants.location_province);
		params.add("city", Constants.location_city);
		params.add("district", Constants.location_area);
		params.add("address", address);
		params.add("type", type);
		params.add("server", serverData);
		params.add("number", serverNumber);
		params.add("sheshi", facilities);
		params.add("housearea", homeArea);
		params.add("housetype", homeType);
		params.add("enpic", enpic);
		params.add("idpic", idpic);
		params.add("description", spaceCountent);
		params.add("petage", experience);
		params.add("lat", String.valueOf(Constants.location_lat));
		params.add("lng", String.valueOf(Constants.location_lon));
		XDHttpClient.post("http://oto.petshop.example/index.php?m=Api&c=Member&a=saveMemberInfo", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				try {

					String results = new String(responseBody, "utf-8");
					iRequest.request(new KeyValuePair<Boolean, String>(JSON.parseObject(results).getInteger("status") == 1, JSON.parseObject(results).getString("msg")));
					if (JSON.parseObject(results).getInteger("status") == 1)
					{
						CommonUtil.deleteThumbPic();
					}

				} catch (Exception e) {
					iRequest.request(new KeyValuePair<Boolean, String>(false, "数据处理错误"));
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				iRequest.request(new KeyValuePair<Boolean, String>(false, "服务器连接异常"));

			}
		});
	}

	@Override
	public void updateUserInfo(String step, String zoneid, String mid, String sex, String mibile, String type, String serverData, String serverNumber, String facilities, String spaceName, String spaceCountent, String homeArea, String homeType, String enpic, String idpic, String name, String experience,
			String address, final IRequest<KeyValuePair<Boolean, String>> iRequest) {
		RequestParams params = new RequestParams();

		params.add("step", step);
		params.add("zoneid", zoneid);

		params.add("mid", mid);
		params.add("sex", sex);
		params.add("mobile", mibile);
		params.add("realname", name);
		params.add("province", Constants.location_province);
		params.add("city", Constants.location_city);
		params.add("district", Constants.location_area);
		params.add("address", address);
		params.add("type", type);
		params.add("server", serverData);
		params.add("number", serverNumber);
		params.add("sheshi", facilities);
		params.add("housearea", homeArea);
		params.add("housetype", homeType);
		params.add("enpic", enpic);
		params.add("idpic", idpic);
		params.add("description", spaceCountent);
		params.add("petage", experience);
		params.add("lat", String.valueOf(Constants.location_lat));
		params.add("lng", String.valueOf(Constants.location_lon));
		XDHttpClient.post("http://oto.petshop.example/index.php?m=Api&c=Member&a=updateUserInfo", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				try {

					String results = new String(responseBody, "utf-8");
					iRequest.request(new KeyValuePair<Boolean, String>(JSON.parseObject(results).getInteger("status") == 1, JSON.parseObject(results).getString("msg")));
					if (JSON.parseObject(results).getInteger("status") == 1)
					{
						CommonUtil.deleteThumbPic();
					}

				} catch (Exception e) {
					iRequest.request(new KeyValuePair<Boolean, String>(false, "数据处理错误"));
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				iRequest.request(new KeyValuePair<Boolean, String>(false, "服务器连接异常"));

			}
		});
	}

	@Override
	public void getShareToWeiba(String uidlist, String tid, String content, final IRequest<BaseEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "sharezhannei");
		params.add("uidlist", uidlist);
		params.add("tid", tid);
		params.add("content", content);
		XDHttpClient.post("http://bbs.petforum.example/plugin.php?", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String str = new String(responseBody, "gbk");
					iRequest.request(JSON.parseObject(str, BaseEntity.class));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				iRequest.request(null);
			}
		});
	}

	@Override
	public void shareSend(String uid, String type, String platform, final IRequest<BaseEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("uid", uid);
		params.add("type", type);
		params.add("platform", platform);
		XDHttpClient.post("http://api.petshop.example/?m=O2O&a=shareSend", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String str = new String(responseBody, "gbk");
					iRequest.request(JSON.parseObject(str, BaseEntity.class));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					iRequest.request(null);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				iRequest.request(null);
			}
		});
	}

	/**
	 * 添加遛宠圈个人信息
	 */
	@Override
	public void addZone(String type, String serverData, String serverNumber, String facilities, String spaceName, String spaceCountent, String homeArea, String homeType, String enpic, String idpic, String name, String experience, String address,
			final IRequest<KeyValuePair<Boolean, String>> iReqeust) {
		RequestParams params = new RequestParams();

		// 步骤1
		params.add("mid", CommonParameter.UserState.getUserUid());
		params.add("sex", CommonParameter.UserState.getUser().gender);
		params.add("mobile", CommonParameter.UserState.getUser().mobilehidden);
		params.add("realname", name);
		params.add("province", Constants.location_province);
		params.add("city", Constants.location_city);
		params.add("district", Constants.location_area);
		params.add("address", address);
		// 步骤2
		params.add("type", type);
		params.add("server", serverData);
		params.add("number", serverNumber);
		params.add("sheshi", facilities);
		params.add("housearea", homeArea);
		params.add("housetype", homeType);
		// 步骤3
		params.add("enpic", enpic);
		params.add("idpic", idpic);
		// 步骤4
		params.add("description", spaceCountent);
		params.add("petage", experience);
		params.add("lat", String.valueOf(Constants.location_lat));
		params.add("lng", String.valueOf(Constants.location_lon));
		XDHttpClient.post("http://oto.petshop.example/index.php?m=Api&c=Member&a=addZone", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String results = new String(responseBody, "utf-8");
					iReqeust.request(new KeyValuePair<Boolean, String>(JSON.parseObject(results).getInteger("status") == 1, JSON.parseObject(results).getString("msg")));
					if (JSON.parseObject(results).getInteger("status") == 1)
					{
						CommonUtil.deleteThumbPic();
					}
				} catch (Exception e) {
					e.printStackTrace();
					iReqeust.request(new KeyValuePair<Boolean, String>(false, "数据处理错误"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				iReqeust.request(new KeyValuePair<Boolean, String>(false, "服务器连接异常"));
			}
		});
	}

    @Override
    public void getMytaglist(String uid, int page, int pageSize, final IRequest<HotTags> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "mytaglist");
        params.add("uid", uid);
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));
        XDHttpClient.post("http://bbs.forum-site.example/plugin.php?", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseByte) {
                try {
                    String responseString = new String(responseByte, "gbk");
                    iReqeust.request(JSON.parseObject(responseString, HotTags.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iReqeust.request(null);
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                iReqeust.request(null);
            }
        });
    }

    @Override
    public void getYDImg(final IRequest<YDEntity> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "startImg");
        params.add("flag", "8");
        XDHttpClient.post("http://bbs.forum-site.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iReqeust.request(JSON.parseObject(response.toString(), YDEntity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iReqeust.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iReqeust.request(null);
            }
        });
    }

    /**
     * 给商城订单评论
     */
    @Override
    public void goCommentOrder(String zoneid, String mid, String uid, String uname, String comment, String score,
                               final IRequest<BaseEntity> iRequest) {
        RequestParams params = new RequestParams();
        params.add("zoneid", zoneid);
        params.add("mid", mid);
        params.add("uid", uid);
        params.add("uname", uname);
        params.add("comment", comment);
        params.add("score", score);
        XDHttpClient.post("http://oto.mall-site.example/index.php?m=Api&c=Member&a=addComment", params,
                new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody, "utf-8");
                    iRequest.request(JSON.parseObject(res, BaseEntity.class));
                } catch (Exception e) {
                    iRequest.request(null);
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    /**
     * 商城首页元素获取
     */
    @Override
    public void getShopBanner(final IRequest<List<HomeBanner>> iRequest) {
        RequestParams params = new RequestParams();
        params.add("a", "banner");
        params.add("m", "EC");
        params.add("uid", CommonParameter.UserState.getUserUid());
        XDHttpClient.post("http://api.mall-site.example/", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseByte) {
                try {
                    String responseString = new String(responseByte, "utf-8");
                    iRequest.request(JSON.parseArray(JSON.parseObject(responseString).getJSONArray("data").toString(),
                            HomeBanner.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                iRequest.request(null);
            }
        });
    }

    /**
     * 商城搜索界面热词上帖子推荐
     */
    @Override
    public void getSearchHot(final IRequest<SearchAutoHotData> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("action", "getSearchKeywordList");
        params.add("version", "d1bd83a33f1a841ab7fda32449746cc4");
        XDHttpClient.post("http://bbs.forum-site.example/plugin.php?id=leepet_thread:api", params,
                new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseByte) {
                try {
                    String responseString = new String(responseByte, "utf-8");
                    LogUtil.info("responseString----->" + responseString);
                    iReqeust.request(JSON.parseObject(responseString.trim(), SearchAutoHotData.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iReqeust.request(null);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                iReqeust.request(null);
            }
        });

    }

    /**
     * 商城搜索界面热词上商品推荐
     */
    @Override
    public void getSearchHotMall(final IRequest<SearchAutoHotData> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("a", "goods");
        params.add("m", "getEcSearchKeyword");
        params.add("version", "d1bd83a33f1a841ab7fda32449746cc4");
        XDHttpClient.post("http://ts.mall-site.example/plugins/API.v1.0/?", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseByte) {
                try {
                    String responseString = new String(responseByte, "utf-8");
                    LogUtil.info("responseString----->" + responseString);
                    iReqeust.request(JSON.parseObject(responseString.trim(), SearchAutoHotData.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iReqeust.request(null);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                iReqeust.request(null);
            }
        });

    }

    @Override
    public void getNewGoods(int page, int pageSize, final IRequest<ArrayList<Good>> iRequest) {
        RequestParams params = new RequestParams();
        params.add("a", "goods");
        params.add("m", "newGoods");
        params.add("page", String.valueOf(page));
        params.add("pagesize", String.valueOf(pageSize));

        XDHttpClient.post("http://ts.mall-site.example/plugins/API.v1.0/index.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody, "utf-8");
                    iRequest.request((ArrayList<Good>) JSON.parseArray(
                            JSON.parseObject(res).getJSONObject("data").getJSONArray("info").toString(), Good.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void getShopDetail(String goodsID, String userID, int width, final IRequest<Product> iRequest) {
        RequestParams params = new RequestParams();
        params.add("a", "goods");
        params.add("m", "goodsDetail");
        params.add("goodsID", goodsID);
        params.add("userID", userID);
        params.add("width", CommonParameter.sScreenWidth / 3 + "");
        LogUtil.info("sScreenWidth------>" + CommonParameter.sScreenWidth + "sScreenHeight----->"
                + CommonParameter.sScreenHeight + "phoneWidth--->" + CommonParameter.phoneWidth);
        XDHttpClient.post("http://ts.mall-site.example/plugins/API.v1.0/index.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody, "utf-8");

                    iRequest.request(JSON.parseObject(
                            JSON.parseObject(res).getJSONObject("data").toString(), Product.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void getShopDetailInfo(String goodsID, int width, final IRequest<GoodsInfos> iRequest) {
        RequestParams params = new RequestParams();
        params.add("a", "goods");
        params.add("m", "goodsInfo");
        params.add("goodsID", goodsID);
        params.add("width", CommonParameter.sScreenWidth / 3 + "");
        XDHttpClient.post("http://ts.mall-site.example/plugins/API.v1.0/index.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody, "utf-8");

                    iRequest.request(JSON.parseObject(res, GoodsInfos.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void getShopDetailComment(String goodsID, int type, int page, int pageSize, final IRequest<CommentInfos> iRequest) {
        RequestParams params = new RequestParams();
        params.add("a", "goods");
        params.add("m", "commentList");
        params.add("goodsID", goodsID);
        params.add("type", String.valueOf(type));
        params.add("page", String.valueOf(page));
        params.add("pageSize", String.valueOf(pageSize));
        XDHttpClient.post("http://ts.mall-site.example/plugins/API.v1.0/index.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody, "utf-8");

                    iRequest.request(JSON.parseObject(res, CommentInfos.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void getShopCollect(String userID, int page, int pageSize, final IRequest<GoodListEntity> iRequest) {
        RequestParams params = new RequestParams();
        params.add("a", "goods");
        params.add("m", "collection");
        params.add("userID", userID);
        params.add("page", String.valueOf(page));
        params.add("pageSize", String.valueOf(pageSize));
        XDHttpClient.post("http://ts.mall-site.example/plugins/API.v1.0/index.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody, "utf-8");
                    Log.d("response====", res);
                    iRequest.request(JSON.parseObject(res, GoodListEntity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void bcMyOrderList(String userID, String fanli_status, int page, int pageSize, final IRequest<FanLiOrderListEntity> iRequest) {
        RequestParams params = new RequestParams();
        params.add("uid", userID);
        params.add("fanli_status", fanli_status);
        params.add("page", String.valueOf(page));
        params.add("pageSize", String.valueOf(pageSize));
        XDHttpClient.post("http://api.mall-site.example/?m=EC&a=bcGoodsList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody, "utf-8");

                    iRequest.request(JSON.parseObject(res, FanLiOrderListEntity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void getShopCat(boolean isCat, final IRequest<GoodCategoryListEntity> iRequest) {
        RequestParams params = new RequestParams();
        params.add("a", "goods");
        params.add("m", "category");
        if (isCat) {
            params.add("parentID", "99");
            params.add("positionId", "20");
        } else {
            params.add("parentID", "100");
            params.add("positionId", "19");
        }

        XDHttpClient.post("http://ts.mall-site.example/plugins/API.v1.0/index.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody, "utf-8");

                    iRequest.request(JSON.parseObject(res, GoodCategoryListEntity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });

    }

    @Override
    public void getShopGoodsList(String catID, int page, int pageSize, final IRequest<GoodListEntity> iRequest) {
        RequestParams params = new RequestParams();
        params.add("a", "goods");
        params.add("m", "goodsList");
        params.add("catID", catID);
        params.add("page", String.valueOf(page));
        params.add("pageSize", String.valueOf(pageSize));
        XDHttpClient.post("http://ts.mall-site.example/plugins/API.v1.0/index.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody, "utf-8");

                    iRequest.request(JSON.parseObject(JSON.parseObject(res).getJSONObject("data").toString(), GoodListEntity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });

    }

    @Override
    public void deleteShoppingCart(String userId, String recID, final IRequest<Boolean> iRequest) {
        RequestParams params = new RequestParams();
        params.add("userID", CommonUtil.decode(userId));
        params.add("recID", CommonUtil.decode(recID));
        params.add("version", "1.0");
        XDHttpClient.post2("http://ts.mall-site.example/plugins/API.v1.0/?&a=order&m=delCart", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody, "utf-8");
                    iRequest.request(JSON.parseObject(res).getInteger("status") == 1 ? true : false);
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(false);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(false);
            }
        });
    }

    @Override
    public void getShoppingCart(String userId, final IRequest<ArrayList<ShoppingCartInfo>> iRequest) {
        RequestParams params = new RequestParams();
        params.add("userID", CommonUtil.decode(userId));
        params.add("version", "1.0");
        XDHttpClient.post2("http://ts.mall-site.example/plugins/API.v1.0/?&a=order&m=cartList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody, "utf-8");

                    ArrayList<ShoppingCartInfo> shoppingCartInfos = new ArrayList<ShoppingCartInfo>();
                    shoppingCartInfos.addAll(JSON.parseArray(JSON.parseObject(res).getJSONArray("data").toJSONString(), ShoppingCartInfo.class));
                    iRequest.request(shoppingCartInfos);
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(new ArrayList<ShoppingCartInfo>());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void addOrder(String userID, String addressID, String recID, String order_amount,
                         String shipping_fee, String postscript, String bestTime, String bonusID, final IRequest<OrderBean> iRequest) {
        RequestParams params = new RequestParams();
        params.add("userID", CommonUtil.decode(userID));
        params.add("addressID", CommonUtil.decode(addressID));
        params.add("recID", CommonUtil.decode(recID));
        params.add("order_amount", CommonUtil.decode(order_amount));
        params.add("shipping_fee", CommonUtil.decode(shipping_fee));
        params.add("postscript", CommonUtil.decode(postscript));
        params.add("best_time", CommonUtil.decode(bestTime));
        params.add("bonusID", CommonUtil.decode(bonusID));
        params.add("version_flag", CommonUtil.decode("1.0"));
        params.add("version", "1.0");
        XDHttpClient.post2("http://ts.mall-site.example/plugins/API.v1.0/?&a=order&m=addOrderNew", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody, "utf-8");
                    Log.i("info", "提交订单后--------》" + res);
                    iRequest.request(JSON.parseObject(res, OrderBean.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });

    }

    @Override
    public void getFreight(String recID, int provinceID, final IRequest<Float> iRequest) {
        RequestParams params = new RequestParams();
        params.add("recID", recID);
        params.add("provinceID", String.valueOf(provinceID));
        XDHttpClient.post2("http://ts.mall-site.example/plugins/API.v1.0/?&a=order&m=getShippingFee", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody, "utf-8");

                    iRequest.request(JSON.parseObject(res).getJSONObject("data").getFloat("shipping_fee"));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(0.0f);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(0.0f);
            }
        });
    }

    @Override
    public void addToCart(String productId, int goodsNumber, String type, String goods_attr_id, final IRequest<CartResponse> iReqeust) {

        RequestParams params = new RequestParams();
        params.put("goodsID", CommonUtil.decode(productId));
        params.put("userID", CommonUtil.decode(CommonParameter.UserState.getUserUid()));
        params.put("goodsNumber", CommonUtil.decode(goodsNumber + ""));
        params.put("productID", CommonUtil.decode(goods_attr_id));
        params.put("version", "1.0");

        XDHttpClient.post("http://ts.mall-site.example/plugins/API.v1.0/?&a=order&m=addToCart", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody, "utf-8");

                    iReqeust.request(JSON.parseObject(res, CartResponse.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iReqeust.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iReqeust.request(null);
            }
        });
    }

	@Override
	public void getCartNumber(final IRequest<String> iRequest) {
		RequestParams params = new RequestParams();
		params.put("userID",
                CommonUtil.decode(CommonParameter.UserState.getUserUid()));
		params.put("version", "1.0");

		XDHttpClient.post("http://ts.mallservice.example/plugins/API.v1.0/?&a=order&m=getCartNumber", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] response) {
						try {
							String string = new String(response, "utf-8");
							com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(string);
							String data = jsonObject.getJSONObject("data").getString("count");
							iRequest.request(data);
						} catch (Exception e) {
							e.printStackTrace();
							iRequest.request("0");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
						iRequest.request(null);
					}
				});
	}

	/**
	 * 添加收藏商品
	 * 
	 */
	@Override
	public void addCollection(String productId, final IRequest<BaseEntity> iReqeust) {
		RequestParams params = new RequestParams();
		params.put("userID", CommonParameter.UserState.getUserUid());
		params.put("goodsID", productId);
		XDHttpClient.post("http://ts.mallservice.example/plugins/API.v1.0/?&a=goods&m=addCollection", params,
				new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					String json = new String(response, "utf-8");
					iReqeust.request(JSON.parseObject(json, BaseEntity.class));
				} catch (Exception e) {
					e.printStackTrace();
					iReqeust.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				iReqeust.request(null);
			}
		});

	}

	/**
	 * 取消收藏商品
	 * 
	 */
	@Override
	public void delCollection(String productId, final IRequest<BaseEntity> iReqeust) {
		RequestParams params = new RequestParams();
		params.put("userID", CommonParameter.UserState.getUserUid());
		params.put("goodsID", productId);
		XDHttpClient.post("http://ts.mallservice.example/plugins/API.v1.0/?&a=goods&m=delCollection", params,
				new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					String json = new String(response, "utf-8");
					iReqeust.request(JSON.parseObject(json, BaseEntity.class));
				} catch (Exception e) {
					e.printStackTrace();
					iReqeust.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				iReqeust.request(null);
			}
		});
	}

	@Override
	public void searchGoodsList(String keyword, int page, int pageSize, final IRequest<GoodListEntity> iReqeust) {
		RequestParams params = new RequestParams();
		params.add("a", "goods");
		params.add("m", "search");
		params.add("keyword", keyword);
		params.add("page", String.valueOf(page));
		params.add("pageSize", String.valueOf(pageSize));
		XDHttpClient.post("http://ts.mallservice.example/plugins/API.v1.0/index.php", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					String json = new String(response, "utf-8");
					iReqeust.request(JSON.parseObject(json, GoodListEntity.class));
				} catch (Exception e) {
					e.printStackTrace();
					iReqeust.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				iReqeust.request(null);
			}
		});
	}

	@Override
	public void getBrandList(int page, int pageSize, final IRequest<ShopBrand> iRequest) {
		RequestParams params = new RequestParams();
		params.add("a", "goods");
		params.add("m", "brand");
		params.add("page", String.valueOf(page));
		params.add("pageSize", String.valueOf(pageSize));
		XDHttpClient.get333("http://ts.mallservice.example/plugins/API.v1.0/index.php", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					String json = new String(response, "utf-8");
					iRequest.request(JSON.parseObject(json, ShopBrand.class));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				iRequest.request(null);
			}
		});
	}

	@Override
	public void getMallMainData(int page, int pageSize, final IRequest<TopicGoodListEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("a", "goods");
		params.add("m", "indexTopicGoods");
		params.add("page", String.valueOf(page));
		params.add("pageSize", String.valueOf(pageSize));
		XDHttpClient.get333("http://ts.mallservice.example/plugins/API.v1.0/index.php", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					String json = new String(response, "utf-8");
					LogUtils.d(TAG, "getMallMainData(), response = " + json);
					iRequest.request(JSON.parseObject(json, TopicGoodListEntity.class));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				iRequest.request(null);
			}
		});
	}

	@Override
	public void getMallMainTabImgs(final IRequest<MallMainImgs> iRequest) {
		RequestParams params = new RequestParams();
		params.add("a", "goods");
		params.add("m", "indexThreeImg");
		XDHttpClient.get333("http://ts.mallservice.example/plugins/API.v1.0/index.php", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					String json = new String(response, "utf-8");
					iRequest.request(JSON.parseObject(json, MallMainImgs.class));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				iRequest.request(null);
			}
		});
	}

	@Override
	public void getMallGoodCatogory(String parentID, final IRequest<GoodsOne> iRequest) {
		RequestParams params = new RequestParams();
		params.add("a", "goods");
		params.add("m", "category");
		if (!TextUtils.isEmpty(parentID)) {
			params.add("parentID", parentID);
		}
		XDHttpClient.get333("http://ts.mallservice.example/plugins/API.v1.0/index.php", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					String json = new String(response, "utf-8");
					iRequest.request(JSON.parseObject(json, GoodsOne.class));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				iRequest.request(null);
			}
		});
	}

	@Override
	public void registerIMAcount(final IRequest<BaseEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "regIMAcount");
		XDHttpClient.post("http://bbs.animalboard.example/plugin.php?", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					String json = new String(response, "gbk");
					iRequest.request(JSON.parseObject(json, BaseEntity.class));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				iRequest.request(null);
			}
		});
	}

	@Override
	public void logoutIM(final IRequest<BaseEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "logoutIM");
		XDHttpClient.post("http://bbs.animalboard.example/plugin.php?", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					String json = new String(response, "gbk");
					iRequest.request(JSON.parseObject(json, BaseEntity.class));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				iRequest.request(null);
			}
		});
	}

	@Override
	public void getUserNameAndIcon(String uid, final IRequest<User> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "getUserNameAndIcon");
		params.add("uid", uid);
		XDHttpClient.post("http://bbs.animalboard.example/plugin.php?", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					String json = new String(response, "gbk");
					com.alibaba.fastjson.JSONObject userJson = JSON.parseObject(json);
					User user = JSON.parseObject(userJson.getJSONObject("userinfo").toString(), User.class);
					iRequest.request(user);
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				iRequest.request(null);
			}
		});
	}

	@Override
	public User getUserNameAndIconSync(String uid) {
		User userInfo = null;
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("id", "leepet_thread:api");
		params.addBodyParameter("action", "getUserNameAndIcon");
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("version", "d1bd83a33f1a841ab7fda32449746cc4");
		HttpUtils http = new HttpUtils();
		try {
			ResponseStream responseStream = http.sendSync(HttpRequest.HttpMethod.POST,
					"http://bbs.animalboard.example/plugin.php?", params);
			if (responseStream.getStatusCode() == 200) {
				String reponseStr = responseStream.readString();
				UserInfo result = JSON.parseObject(reponseStr, UserInfo.class);
				if (result != null) {
					userInfo = result.userinfo;
				}
			}
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return userInfo;
	}

	@Override
	public void getRelationWithMe(final IRequest<ArrayList<User>> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "getRelationWithMe");
		XDHttpClient.post("http://bbs.animalboard.example/plugin.php?", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					String json = new String(response, "gbk");
					System.out.println(json);
					com.alibaba.fastjson.JSONObject userJson = JSON.parseObject(json);
					ArrayList<User> users = (ArrayList<User>) JSON.parseArray(userJson.getJSONArray("userinfo")
							.toString(), User.class);
					iRequest.request(users);
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(new ArrayList<User>());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				iRequest.request(null);
			}
		});
	}

	@Override
	public void petQrViewsLog(String cardID, int page, int pageSize, final IRequest<MingPaiBean> iReqeust) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "petQrViewsLog");
		params.add("card_id", cardID);
		params.add("page", String.valueOf(page));
		params.add("pagesize", String.valueOf(pageSize));
		XDHttpClient.post("http://bbs.animalboard.example/plugin.php?", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					String json = new String(response, "gbk");
					iReqeust.request(JSON.parseObject(json, MingPaiBean.class));
				} catch (Exception e) {
					e.printStackTrace();
					iReqeust.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				iReqeust.request(null);
			}
		});
	}

	@Override
	public void getCardImg(final IRequest<String> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "cardImg");
		XDHttpClient.post("http://bbs.animalboard.example/plugin.php?", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					String json = new String(response, "gbk");
					com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(json);
					String url = jsonObject.getJSONObject("image_info").getString("Android").toString();
					iRequest.request(url);
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				iRequest.request(null);
			}
		});
	}

	@Override
	public void getUserListBykeyWord(String keyWord, final IRequest<UserListEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "searchUser");
		params.add("username", keyWord);
		XDHttpClient.post("http://bbs.animalboard.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					UserListEntity resultEntity = JSON.parseObject(response.toString(), UserListEntity.class);
					iRequest.request(resultEntity);
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				iRequest.request(null);
			}
		});

	}

	@Override
	public void removeCardBind(String petID, String cardID, final IRequest<BaseEntity> iRequest) {
		RequestParams requestParams = new RequestParams();
		requestParams.add("id", "leepet_thread:api");
		requestParams.add("card_id", cardID);
		requestParams.add("pet_id", petID);
		requestParams.add("action", "removeCardBind");
		XDHttpClient.post("http://bbs.animalboard.example/plugin.php?", requestParams, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					String json = new String(response, "gbk");
					iRequest.request(JSON.parseObject(json, BaseEntity.class));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				iRequest.request(null);
			}
		});
	}

	@Override
	public void banUser(String touid, String username, final IRequest<BaseEntity> iRequest) {
		RequestParams requestParams = new RequestParams();
		requestParams.add("id", "leepet_thread:api");
		requestParams.add("action", "banuser");
		requestParams.add("touid", touid); // 禁言用户的id
		requestParams.add("username", username); // 禁言用户的名字
		requestParams.add("type", "post");
		XDHttpClient.post("http://bbs.animalboard.example/plugin.php?", requestParams, new JsonHttpResponseHandler("gbk") {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					BaseEntity baseEntity = JSON.parseObject(response.toString(), BaseEntity.class);
					iRequest.request(baseEntity);
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				iRequest.request(null);
			}
		});
	}

	@Override
	public void topPost(String tid, final IRequest<BaseEntity> iRequest) {
		RequestParams requestParams = new RequestParams();
		requestParams.add("id", "leepet_thread:api");
		requestParams.add("action", "topthread");
		requestParams.add("tid", tid);
		XDHttpClient.post("http://bbs.animalboard.example/plugin.php?", requestParams, new JsonHttpResponseHandler("gbk") {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					BaseEntity baseEntity = JSON.parseObject(response.toString(), BaseEntity.class);
					iRequest.request(baseEntity);
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				iRequest.request(null);
			}
		});
	}

	@Override
	public void movePost(String tid, String old_fid, String new_fid, final IRequest<BaseEntity> iRequest) {
		RequestParams requestParams = new RequestParams();
		requestParams.add("id", "leepet_thread:api");
		requestParams.add("action", "movegroup");
		requestParams.add("tid", tid);
		requestParams.add("old_fid", old_fid);
		requestParams.add("new_fid", new_fid);

		XDHttpClient.post("http://bbs.animalboard.example/plugin.php?", requestParams, new JsonHttpResponseHandler("gbk") {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					BaseEntity baseEntity = JSON.parseObject(response.toString(), BaseEntity.class);
					iRequest.request(baseEntity);
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				iRequest.request(null);
			}
		});
	}

	@Override
	public void getSingleOrderInfo(String orderID, final IRequest<OrderDetailEntityMall> iRequest) {
		RequestParams params = new RequestParams();
		params.add("order_id", CommonUtil.decode(orderID));
		params.add("userID", CommonUtil.decode(CommonParameter.UserState.getUserUid()));
		params.add("version", "1.0");
		params.add("version_flag", CommonUtil.decode("1.0"));
		XDHttpClient.post(Address.ORDER_GETSINGLEORDERINFO, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					String json = new String(response, "utf-8");
					iRequest.request(JSON.parseObject(json, OrderDetailEntityMall.class));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				iRequest.request(null);
			}
		});
	}

	@Override
	public void getServerPrice(final IRequest<ServerPriceBean> iRequest) {
		RequestParams params = new RequestParams();
		XDHttpClient.post("http://api.mallservice.example/?m=O2O&a=getServerPrice", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					String json = new String(response, "utf-8");
					LogUtil.info("宠物价格：" + json);
					iRequest.request(JSON.parseObject(json, ServerPriceBean.class));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				iRequest.request(null);
			}
		});
	}

    //领单列表

    @Override
    public void getReceiveList(String order_sn, final IRequest<StriveOrderListBean> iRequest) {
        RequestParams params = new RequestParams();
        params.add("order_id", order_sn);
        XDHttpClient.post("http://api.petservice.example/?m=O2O&a=getReceiveList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "utf-8");
                    LogUtil.info(response);
                    StriveOrderListBean bean = JSON.parseObject(response, StriveOrderListBean.class);
                    iRequest.request(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void requestOrder(String startTime, String endTime, String province, String city, String district, String address, String community, int isMian, int isJue, String petID, String petType, String orderAmount, String coutent, final IRequest<AddFosterBean> iRequest) {
        RequestParams params = new RequestParams();
        params.add("user_id", CommonParameter.UserState.getUserUid());
        params.add("province", city);
        params.add("district", district);
        params.add("province", province);
        params.add("lng", String.valueOf(Constants.location_lon));
        params.add("lat", String.valueOf(Constants.location_lat));
        params.add("endtime", endTime);
        params.add("starttime", startTime);
        params.add("pet_id", petID);
        params.add("pettype", petType);
        params.add("order_amount", orderAmount);
        params.add("content", coutent);
        params.add("is_mian", String.valueOf(isMian));
        params.add("is_jue", String.valueOf(isJue));
        params.add("address", address);
        params.add("community", community);
        params.add("city", city);
        XDHttpClient.post("http://api.petservice.example/?m=O2O&a=requestOrder", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "utf-8");
                    AddFosterBean bean = JSON.parseObject(response, AddFosterBean.class);
                    iRequest.request(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void getOrderDetail(String orderID, String type, String recID, final IRequest<FosterOrderDetailBean> iRequest) {
        RequestParams params = new RequestParams();
        params.add("order_id", orderID);
        params.add("type", type);
        params.add("rec_id", recID);
        if ("m".equals(type))
            params.add("mid", CommonParameter.UserState.getUserUid());
        XDHttpClient.post("http://api.petservice.example/?m=O2O&a=orderDetail", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "utf-8");
                    LogUtil.info("getOrderDetail============ : " + response);
                    FosterOrderDetailBean bean = JSON.parseObject(response, FosterOrderDetailBean.class);
                    iRequest.request(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void cancelOrder(String orderID, String userID, final IRequest<BaseEntity> iRequest) {
        RequestParams params = new RequestParams();
        params.add("order_id", orderID);
        if (!TextUtils.isEmpty(userID))
            params.add("user_id", userID);
        XDHttpClient.post("http://api.petservice.example/?m=O2O&a=cancelOrder", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "utf-8");
                    BaseEntity bean = JSON.parseObject(response, BaseEntity.class);
                    iRequest.request(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void postO2OComment(String env_score, String att_score, String fac_score, String comment, String order_id, String type, final IRequest<O2oComment> iRequest) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("env_score", env_score);
        requestParams.add("att_score", att_score);
        requestParams.add("fac_score", fac_score);
        requestParams.add("comment", comment);
        requestParams.add("type", type);
        requestParams.add("order_id", order_id);
        XDHttpClient.post("http://api.petservice.example/?m=O2O&a=comment&", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (iRequest != null) {
                    LogUtil.info("postO2OComment : " + responseString);
                    try {
                        iRequest.request(JSON.parseObject(responseString, O2oComment.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                        iRequest.request(null);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (iRequest != null) iRequest.request(null);
            }
        });
    }

    @Override
    public void getUnGetOrderDetail(String order_id, String mid, final IRequest<UnGetOrderDetails> iRequest) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("order_id", order_id);
        requestParams.add(" mid", mid);
        requestParams.add("order_id", order_id);
        XDHttpClient.post(Address.O2O_SERVER_GET_ORDER, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (iRequest != null) iRequest.request(new UnGetOrderDetails().parse(responseString));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (iRequest != null) iRequest.request(null);
            }
        });
    }

    @Override
    public void severGetO2OOrder(String order_id, String mid, final IRequest<ServerGetOrder> iRequest) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("order_id", order_id);
        requestParams.add(" mid", mid);
        requestParams.add("order_id", order_id);
        XDHttpClient.post(Address.O2O_SERVER_GET_ORDER, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "utf-8");
                    LogUtil.info("fuck" + response);
                    ServerGetOrder bean = JSON.parseObject(response, ServerGetOrder.class);
                    iRequest.request(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void getFosterFamilyDetail(String mid, String lat, String lng, final IRequest<FosterFamilyDetails> iRequest) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("mid", mid);
        requestParams.add("lat", lat);
        requestParams.add("lng", lng);
        XDHttpClient.post(Address.O2O_GET_FOSTERFAMILY_DETAILS, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (iRequest != null) {
                    LogUtil.info(responseString);
                    iRequest.request(new FosterFamilyDetails().parse(responseString));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (iRequest != null) iRequest.request(null);
            }
        });
    }

    @Override
    public void getNearyFosterList(String mid, String pageIndex, String pageSize, final IRequest<GetNeayFosterListBean> getIRequest) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("mid", mid);
        requestParams.add(" pageIndex", pageIndex);
        requestParams.add("pageSize", pageSize);
        XDHttpClient.post(Address.O2O_GET_FOSTERFAMILY_DETAILS, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (getIRequest != null)
                    getIRequest.request(new GetNeayFosterListBean().parse(responseString));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (getIRequest != null) getIRequest.request(null);
            }
        });
    }

    @Override
    public void getAttachList(final IRequest<AttachList> iRequest) {
        RequestParams requestParams = new RequestParams();
        XDHttpClient.post(Address.O2O_GET_SHESHI_LIST, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (iRequest != null)
                    iRequest.request(JSON.parseObject(responseString.toString(), AttachList.class));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (iRequest != null) iRequest.request(null);
            }
        });
    }

    @Override
    public void applyToFosterFamily(ApplyToFosterFamilyBean applyToFosterFamilyBean, final IRequest<ApplyToFosterFamilyBean.ApplyToFosterFamilyResult> iRequest) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("mid", applyToFosterFamilyBean.getMid());
        requestParams.put("sex", applyToFosterFamilyBean.getSex());
        requestParams.put("mobile", applyToFosterFamilyBean.getMobile());
        requestParams.put("realname", applyToFosterFamilyBean.getRealname());
        requestParams.put("province", applyToFosterFamilyBean.getProvince());
        requestParams.put("city", applyToFosterFamilyBean.getCity());
        requestParams.put("district", applyToFosterFamilyBean.getDistrict());
        requestParams.put("community", applyToFosterFamilyBean.getCommunity());
        requestParams.put("address", applyToFosterFamilyBean.getAddress());
        requestParams.put("lat", applyToFosterFamilyBean.getLat());
        requestParams.put("lng", applyToFosterFamilyBean.getLng());
        requestParams.put("server", applyToFosterFamilyBean.getServer());
        requestParams.put("sheshi", applyToFosterFamilyBean.getSheshi());
        requestParams.put("housearea", applyToFosterFamilyBean.getHousearea());
        requestParams.put("housetype", applyToFosterFamilyBean.getHousetype());
        requestParams.put("enpic", applyToFosterFamilyBean.getEnpic());
        requestParams.put("idpic", applyToFosterFamilyBean.getIdpic());
        requestParams.put("description", applyToFosterFamilyBean.getDescription());
        requestParams.put("petage", applyToFosterFamilyBean.getPetage());
        XDHttpClient.post(Address.O2O_APPLYTOFOSTERFAMILY, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (iRequest != null)
                    iRequest.request(new ApplyToFosterFamilyBean().new ApplyToFosterFamilyResult().parse(responseString));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (iRequest != null) iRequest.request(null);
            }
        });

    }

    @Override
    public void userOrderList(String userID, String type, int page, int pageSize, final IRequest<UserOrderListBean> iRequest) {
        RequestParams params = new RequestParams();
        params.put("user_id", userID);
        params.put("type", type);
        XDHttpClient.post("http://api.petservice.example/?m=O2O&a=userOrderList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "utf-8");
                    UserOrderListBean bean = JSON.parseObject(response, UserOrderListBean.class);
                    iRequest.request(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void orderList(String mid, String lat, String lng, String type, String page, final IRequest<FosterRequirementBean> iRequest) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(mid))
            params.put("uid", mid);
        params.put("page", String.valueOf(page));
        params.put("lat", lat);
        params.put("lng", lng);
        if (!TextUtils.isEmpty((type)))
            params.put("type", type);
        XDHttpClient.post("http://api.petservice.example/?m=O2O&a=orderList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "utf-8");
                    LogUtil.info(response);
                    FosterRequirementBean bean = JSON.parseObject(response, FosterRequirementBean.class);
                    iRequest.request(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void orderList(String mid, int page, int pageSize, final IRequest<FosterRequirementBean> iRequest) {
        RequestParams params = new RequestParams();
        params.put("mid", mid);
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));
        XDHttpClient.post("http://api.petservice.example/?m=O2O&a=orderList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "utf-8");
                    FosterRequirementBean bean = JSON.parseObject(response, FosterRequirementBean.class);
                    iRequest.request(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void tixianInfo(String useId, String pwd, String money, String ali_realname, String ali_loginid, String type, String version, String code, String phone, final IRequest<WithDrawalsBean> iRequest) {
        RequestParams params = new RequestParams();
        params.put("userID", CommonUtil.decode(useId));
        params.put("pwd", CommonUtil.decode(pwd));
        params.put("money", CommonUtil.decode(money));
        params.put("ali_realname", CommonUtil.decode(ali_realname));
        params.put("ali_loginid", CommonUtil.decode(ali_loginid));
        params.put("type", CommonUtil.decode(type));
        params.put("version", version);
        params.put("code", CommonUtil.decode(code));
        params.put("phone", CommonUtil.decode(phone));
        XDHttpClient.post("http://ts.petservice.example/plugins/API.v1.0/?&a=order&m=backMoney", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "utf-8");

                    WithDrawalsBean withDrawalsBean = JSON.parseObject(response, WithDrawalsBean.class);
                    iRequest.request(withDrawalsBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void confirmOrder(String orderID, String type, final IRequest<BaseEntity> iRequest) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("order_id", orderID);
        requestParams.add("type", type);
        XDHttpClient.post("http://api.petservice.example/?m=O2O&a=confirmOrder", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "utf-8");
                    BaseEntity bean = JSON.parseObject(response, BaseEntity.class);
                    iRequest.request(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void commentList(String mid, int page, int pageSize, final IRequest<CommonBean> iRequest) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("mid", mid);
        requestParams.add("page", String.valueOf(page));
        requestParams.add("pagesize", String.valueOf(pageSize));
        XDHttpClient.post("http://api.petservice.example/?m=O2O&a=confirmOrder", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "utf-8");
                    CommonBean bean = JSON.parseObject(response, CommonBean.class);
                    iRequest.request(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void otoHomeBanner(final IRequest<OTOBannerBean> iRequest) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("uid", CommonParameter.UserState.getUserUid());
        XDHttpClient.post("http://api.petservice.example/?m=O2O&a=serverIndexInfo", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "utf-8");
                    OTOBannerBean bean = JSON.parseObject(response, OTOBannerBean.class);
                    iRequest.request(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void otoHomeInfo(String mid, final IRequest<OTOHomeInfo> iRequest) {
        RequestParams params = new RequestParams("mid", mid);
        XDHttpClient.post("http://api.petservice.example/?m=O2O&a=firstPage", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "utf-8");
                    OTOHomeInfo bean = JSON.parseObject(response, OTOHomeInfo.class);
                    iRequest.request(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void otoGetContent(String type, final IRequest<OTOGetContent> iRequest) {
        RequestParams params = new RequestParams("type", type);
        XDHttpClient.post("http://api.petservice.example/?m=O2O&a=getContent", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "utf-8");
                    OTOGetContent bean = JSON.parseObject(response, OTOGetContent.class);
                    iRequest.request(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

	@Override
	public void otoPushStatus(String mid, String status, final IRequest<BaseEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("mid", mid);
		params.add("status", status);
		XDHttpClient.post("http://api.service-host.example/?m=O2O&a=pushStatus", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					BaseEntity basic = JSON.parseObject(result, BaseEntity.class);
					iRequest.request(basic);
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				iRequest.request(null);
			}
		});
	}
	@Override
	public void sendOrder(String orderID, final IRequest<PaiSongBean> iReqeust) {
		RequestParams params = new RequestParams();
		params.add("order_id", orderID);
		XDHttpClient.post("http://api.service-host.example/?m=O2O&a=sendOrder", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					PaiSongBean result = JSON.parseObject(new String(responseBody, "utf-8"), PaiSongBean.class);
					iReqeust.request(result);
				} catch (Exception e) {
					e.printStackTrace();
					iReqeust.request(null);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				iReqeust.request(null);
			}
		});
	}
	@Override
	public void orderPayDetails(String orderID,String pettype, final IRequest<OrderPayDetails> iRequest) {
		RequestParams params = new RequestParams();
		params.add("order_id", orderID);
		params.add("pettype", pettype);
		XDHttpClient.post("http://api.service-host.example/?m=O2O&a=orderPayDetails", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					OrderPayDetails result = JSON.parseObject(new String(responseBody, "utf-8"), OrderPayDetails.class);
					iRequest.request(result);
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				iRequest.request(null);
			}
		});
	}
	@Override
	public void reRequestOrder(String orderID, String type,final IRequest<BaseEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("order_id", orderID);
		params.add("type", type);
		XDHttpClient.post("http://api.service-host.example/?m=O2O&a=reRequestOrder", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					BaseEntity result = JSON.parseObject(new String(responseBody, "utf-8"), BaseEntity.class);
					iRequest.request(result);
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				iRequest.request(null);
			}
		});
	}
	@Override
	public void getMember(String mid, final IRequest<FosterFamilyMemberBean> iRequest) {
		RequestParams params = new RequestParams();
		params.add("mid", mid);
		XDHttpClient.post("http://api.service-host.example/?m=O2O&a=getMember", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					FosterFamilyMemberBean result = JSON.parseObject(new String(responseBody, "utf-8"), FosterFamilyMemberBean.class);
					iRequest.request(result);
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				iRequest.request(null);
			}
		});
	}
	@Override
	public void getWashPetHistoryAddress(String uid,final IRequest<WashPetHistoryAddressBean> iRequest) {
		RequestParams params = new RequestParams();
		params.add("uid", uid);
		XDHttpClient.post("http://api.service-host.example/?m=O2O&a=addressList", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					LogUtil.info("historyLocation : "+result);
					WashPetHistoryAddressBean address = JSON.parseObject(result, WashPetHistoryAddressBean.class);
					iRequest.request(address);
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				iRequest.request(null);
			}
		});
	}
	@Override
	public void getWashPetTypeInfo(String city,String type, final IRequest<WashPetTypeInfoBean> iRequest) {
		RequestParams params = new RequestParams();
		params.add("uid", CommonParameter.UserState.getUserUid());
		params.add("city", city);
		params.add("type", type);
		params.add("version", "d1bd83a33f1a841ab7fda32449746cc4");
		XDHttpClient.post("http://api.service-host.example/?m=O2O&a=getPetList", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					LogUtil.info("宠物品种："+result);
					WashPetTypeInfoBean petInfo = JSON.parseObject(result, WashPetTypeInfoBean.class);
					iRequest.request(petInfo);
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				iRequest.request(null);
			}
		});
	}
	@Override
	public void checkAddressIsService(String lat, String lng,final IRequest<CheckAddressIsServiceBean> iRequest) {
		RequestParams params = new RequestParams();
		params.add("lat", lat);
		params.add("lng", lng);
		params.add("uid", CommonParameter.UserState.getUserUid());
		XDHttpClient.post("http://api.service-host.example/?m=O2O&a=scopeServices", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					CheckAddressIsServiceBean serviceBean = JSON.parseObject(result, CheckAddressIsServiceBean.class);
					iRequest.request(serviceBean);
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				iRequest.request(null);
			}
		});
	}
	@Override
	public void getWashPetAllTime(String lat,String lng,final IRequest<WashPetTimeBean> iRequest) {
		RequestParams params = new RequestParams();
		params.add("lat", lat);
		params.add("lng", lng);
		params.add("uid", CommonParameter.UserState.getUserUid());
		XDHttpClient.post("http://api.service-host.example/?m=O2O&a=timeList", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					LogUtil.info("摄影师预约时间："+result);
					WashPetTimeBean timeInfo = JSON.parseObject(result, WashPetTimeBean.class);
					iRequest.request(timeInfo);
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				iRequest.request(null);
			}
			
		});
	}
	@Override
	public void getCityList(final IRequest<ServiceCityList> iRequest) {
		XDHttpClient.post("http://api.service-host.example/?m=O2O&a=getCityList", new RequestParams(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					ServiceCityList cityList = JSON.parseObject(new String(responseBody, "utf-8"), ServiceCityList.class);
					iRequest.request(cityList);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				iRequest.request(null);
			}
		});
	}
	@Override
	public void getBeauticianList(String lng, String lat,int page,
			int pageSize, String timesID,String timeType, final IRequest<BeauticianBean> iRequest) {
		RequestParams params = new RequestParams();
		params.add("lng", lng);
		params.add("lat", lat);
		params.add("page", String.valueOf(page));
		params.add("pagesize", String.valueOf(pageSize));
		params.add("timesID", timesID);
		params.add("timeType", timeType);
		XDHttpClient.post("http://api.service-host.example/?m=O2O&a=getBMemberList", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					LogUtil.info(result);
					BeauticianBean baseBean = JSON.parseObject(result, BeauticianBean.class);
					iRequest.request(baseBean);
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				iRequest.request(null);
			}
		});
	}
	@Override
	public void getBeauticianList(String lng, String lat, String timesID,String timeType,String pet_info, final IRequest<BeauticianBean> iRequest) {
	    RequestParams params = new RequestParams();
	    params.add("lng", lng);
	    params.add("lat", lat);
	    params.add("timesID", timesID);
	    params.add("timeType", timeType);
	    params.add("pet_info", pet_info);
	    XDHttpClient.post("http://api.service-host.example/?m=O2O&a=getBmemberList", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result;
				try {
					result = new String(responseBody, "utf-8");
					BeauticianBean baseBean = JSON.parseObject(result, BeauticianBean.class);
					iRequest.request(baseBean);
				} catch (Exception e) {
					iRequest.request(null);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				iRequest.request(null);
			}
		});
	}
	@Override
	public void getBeanticianDetailsList(final String bid,final int page,final int pageSize,
			final IRequest<BeauticianEvaluateBean> iRequest) {
		RequestParams params = new RequestParams();
		params.add("bid", bid);
		params.add("page", String.valueOf(page));
		params.add("pageSize", String.valueOf(pageSize));
		XDHttpClient.post("http://api.service-host.example/?m=O2O&a=getBMemberDetail", params,
				new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					try {
						String result = new String(responseBody, "utf-8");
						BeauticianEvaluateBean baseBean = JSON.parseObject(result, BeauticianEvaluateBean.class);
						iRequest.request(baseBean);
					} catch (Exception e) {
						e.printStackTrace();
						iRequest.request(null);
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						Throwable error) {
					iRequest.request(null);
				}
		});
	}
	@Override
	public void orderShowerDetail(String order_id,final IRequest<ShowerDetailBean> iRequest) {
		RequestParams params = new RequestParams();
		params.add("uid", CommonParameter.UserState.getUserUid());
		params.add("order_id", order_id);
		XDHttpClient.post("http://api.service-host.example/?m=O2O&a=orderShowerDetail", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					iRequest.request(JSON.parseObject(result, ShowerDetailBean.class));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(JSON.parseObject("{\"status\": 0,\"data\": {},\"msg\": \"数据加载异常\"}", ShowerDetailBean.class));
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				iRequest.request(null);
			}
		});
	}
	@Override
	public void orderShowerList(int page,int pageSize,final IRequest<ShowerListBean> iReqeust) {
		RequestParams params = new RequestParams();
		params.add("uid", CommonParameter.UserState.getUserUid());
		params.add("page", String.valueOf(page));
		XDHttpClient.post("http://api.service-host.example/?m=O2O&a=orderShowerList", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					ShowerListBean showerListBean = JSON.parseObject(result, ShowerListBean.class);
					iReqeust.request(showerListBean);
				} catch (Exception e) {
					e.printStackTrace();
					iReqeust.request(JSON.parseObject("{\"status\": 0,\"data\": {},\"msg\": \"数据加载异常\"}", ShowerListBean.class));
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				iReqeust.request(null);
			}
		});
	}
	@Override
	public void orderShowerList_new(int page,int pageSize,final IRequest<ShowerOrderBean> iReqeust) {
		RequestParams params = new RequestParams();
		params.add("uid", CommonParameter.UserState.getUserUid());
		params.add("type", Constants.APP);
		params.add("page", String.valueOf(page));
		params.add("pageSize", String.valueOf(pageSize));
		
		XDHttpClient.post("http://api.service-host.example/?m=O2O&a=xzOrderList", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					iReqeust.request(JSON.parseObject(result, ShowerOrderBean.class));
				} catch (Exception e) {
					e.printStackTrace();
					iReqeust.request(JSON.parseObject("{\"status\": 0,\"data\": {},\"msg\": \"数据加载异常\"}", ShowerOrderBean.class));
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				iReqeust.request(null);
			}
		});
	}
	@Override
	public void alterOrder(String order_id, String type,final IRequest<BaseEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("order_id", order_id);
		params.add("type", type);
		XDHttpClient.post("http://api.service-host.example/?m=O2O&a=alterOrder", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					iRequest.request(JSON.parseObject(result, BaseEntity.class));
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(JSON.parseObject("{\"status\": 0,\"data\": {},\"msg\": \"数据加载异常\"}", BaseEntity.class));
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				iRequest.request(null);
			}
		});
		
	}
	@Override
	public void washPetOrderPost(String uid, String order_amount,String address,String province,String city,String area,
			String street_addr, String pet_breed, String choose_start_time,
			String choose_end_time, String allday, String bid, String lat,String lng,
			String note, String mobile,final IRequest<WashOrderPostResultBean> iRequest) {
		RequestParams params = new RequestParams();
		params.add("uid", uid);
		params.add("order_amount", order_amount);
		params.add("address", address);
		params.add("city", city);
		params.add("area", area);
		params.add("street_addr", street_addr);
		params.add("pet_breed", pet_breed);
		params.add("choose_start_time", choose_start_time);
		params.add("choose_end_time", choose_end_time);
		params.add("allday", allday);
		params.add("bid", bid);
		params.add("lat", lat);
		params.add("lng", lng);
		params.add("note", note);
		params.add("mobile", mobile);
		params.add("province", province != null ? province : city);
	    XDHttpClient.post("http://api.service-host.example/?m=O2O&a=addShowerOrder", params,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					LogUtil.info(result);
					WashOrderPostResultBean washOrderPostResultBean = JSON.parseObject(result, WashOrderPostResultBean.class);
					iRequest.request(washOrderPostResultBean);
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				iRequest.request(null);
			}
		});
	}
	@Override
	public void addOrder(String uid, String username, String mobile,String bid,
			String province,String city, String area, String street_addr,
			String address, String lat, String lng,String choose_start_time,
			String sid, String order_amount, String pet_info,
			String note,String bonus_id,final IRequest<WashOrderPostResultBean> iRequest) {
		RequestParams params = new RequestParams();
		params.add("UUID",Constants.IMEI);
		params.add("uid", uid);
		params.add("username", username);
		params.add("mobile", mobile);
		params.add("bid", bid);
		params.add("province", province == null ? city : province);
		params.add("city", city);
		params.add("area", area);
		params.add("street_addr", street_addr);
		params.add("address",address);
		params.add("lat", lat);
		params.add("lng", lng);
		params.add("choose_start_time", choose_start_time);
		params.add("sid", sid);
		params.add("order_amount", order_amount);
		params.add("pet_info", pet_info);
		params.add("bonus_id", bonus_id);
		params.add("note", note);
		params.add("comes_from", "1");
		XDHttpClient.post("http://api.service-host.example/?m=O2O&a=appTwoAddOrder", params,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					LogUtil.info(result);
					WashOrderPostResultBean washOrderPostResultBean = JSON.parseObject(result, WashOrderPostResultBean.class);
					iRequest.request(washOrderPostResultBean);
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				iRequest.request(null);
			}
		});
		
	}
	@Override
	public void getAppLastOrderInfo(String uid, final IRequest<LastOrderInfo> iRequest) {
		RequestParams params = new RequestParams();
		params.add("UUID", Constants.IMEI);
		params.add("uid", uid);
		XDHttpClient.post("http://api.service-host.example/?m=O2O&a=getAppLastOrderInfo", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					LastOrderInfo lastOrderInfo = JSON.parseObject(result, LastOrderInfo.class);
					iRequest.request(lastOrderInfo);
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				iRequest.request(null);
			}
		});
		
	}

	/**
	 * 重新下单
	 * 
	 * @param uid
	 * @param order_id
	 * @param iRequest
	 */
	@Override
	public void reOrder(String uid, String order_id, final IRequest<LastOrderInfo> iRequest) {
		RequestParams params = new RequestParams();
		params.add("UUID", Constants.IMEI);
		params.add("uid", uid);
		params.add("order_id", order_id);
		XDHttpClient.post("http://api.petapp.example/?m=O2O&a=reOrder", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					LastOrderInfo lastOrderInfo = JSON.parseObject(result, LastOrderInfo.class);
					iRequest.request(lastOrderInfo);
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				iRequest.request(null);
			}

		});
	}

	/**
	 * 服务清单
	 * 
	 * @param orderID
	 * @param iRequest
	 */
	@Override
	public void getShowerOrderInfoForPay(String orderID, final IRequest<OrderPayDetails> iRequest) {
		RequestParams params = new RequestParams();
		params.add("order_id", orderID);
		XDHttpClient.post("http://api.petapp.example/?m=O2O&a=getShowerOrderInfoForPay", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					LogUtil.info("getShowerOrderInfoForPay :" + result);
					OrderPayDetails orderPayDetails = JSON.parseObject(result, OrderPayDetails.class);
					iRequest.request(orderPayDetails);
				} catch (Exception e) {
					e.printStackTrace();
					OrderPayDetails orderPayDetails = JSON.parseObject("{\"status\": 0,\"data\": {},\"msg\": \"数据加载异常\"}",
							OrderPayDetails.class);
					iRequest.request(orderPayDetails);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				iRequest.request(null);
			}
		});
	}

	@Override
	public void createWillPayOrder(String order_sn, String platform, String mid, String bonusid, final IRequest<String> iRequest) {
		RequestParams params = new RequestParams();
		params.add("uid", CommonParameter.UserState.getUserUid());
		params.add("order_sn", order_sn);
		params.add("platform", platform);
		if (!TextUtils.isEmpty(mid)) {
			params.add("mid", mid);
		}
		Log.i("info", "createWillPayOrder--->红包ID----" + bonusid + "TextUtils.isEmpty(bonusid)" + TextUtils.isEmpty(bonusid));
		if (!TextUtils.isEmpty(bonusid)) {
			params.add("bonusid", bonusid);
		}
XDHttpClient.post("http://api.petapp.example/?m=PAY&a=createWillPayOrder2_0", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					Log.i("info", "微信支付获取支付信息地--onSuccess------>" + result);
					iRequest.request(result);
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request("数据解析错误");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.i("info", "微信支付获取支付信息地--onfailure------>" + String.valueOf(responseBody));
				iRequest.request(null);
			}
		});
	}

	@Override
	public void createWillPayOrderOld(String order_sn, String platform, String mid, String bonusid, final IRequest<String> iRequest) {
		RequestParams params = new RequestParams();
		params.add("uid", CommonParameter.UserState.getUserUid());
		params.add("order_sn", order_sn);
		params.add("platform", platform);
		if (!TextUtils.isEmpty(mid)) {
			params.add("mid", mid);
		}
		Log.i("info", "createWillPayOrder--->红包ID----" + bonusid + "TextUtils.isEmpty(bonusid)" + TextUtils.isEmpty(bonusid));
		if (!TextUtils.isEmpty(bonusid)) {
			params.add("bonusid", bonusid);
		}
		XDHttpClient.post("http://api.petapp.example/?m=PAY&a=createWillPayOrder", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					Log.i("info", "微信支付获取支付信息地--onSuccess------>" + result);
					iRequest.request(result);
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request("数据解析错误");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.i("info", "微信支付获取支付信息地--onfailure------>" + String.valueOf(responseBody));
				iRequest.request(null);
			}
		});
	}

	@Override
	public void createWillPayOrder(String pay_sn, String order_sn, String platform, String mid, String bonusid, final IRequest<String> iRequest) {
		RequestParams params = new RequestParams();
		params.add("uid", CommonParameter.UserState.getUserUid());
		params.add("order_sn", order_sn);
		params.add("pay_sn", pay_sn);
		params.add("platform", platform);
		if (!TextUtils.isEmpty(mid)) {
			params.add("mid", mid);
		}
		Log.i("info", "createWillPayOrder--->红包ID----" + bonusid + "TextUtils.isEmpty(bonusid)" + TextUtils.isEmpty(bonusid));
		if (!TextUtils.isEmpty(bonusid)) {
			params.add("bonusid", bonusid);
		}
		XDHttpClient.post("http://api.petapp.example/?m=PAY&a=createWillPayOrder2_0", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					Log.i("info", "微信支付获取支付信息地--onSuccess------>" + result);
					iRequest.request(result);
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request("数据解析错误");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.i("info", "微信支付获取支付信息地--onfailure------>" + String.valueOf(responseBody));
				iRequest.request(null);
			}
		});
	}

	//取消服务订单
	@Override
	public void cancelServicesOrder(String order_id, final IRequest<BaseEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("order_id", order_id);
		XDHttpClient.post("http://api.petapp.example/?m=O2O&a=cancelServicesOrder", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					BaseEntity baseEntity = JSON.parseObject(result, BaseEntity.class);
					iRequest.request(baseEntity);
				} catch (Exception e) {
					e.printStackTrace();
					BaseEntity baseEntity = JSON.parseObject("{\"status\": 0,\"data\": {},\"msg\": \"数据加载异常\"}", BaseEntity.class);
					iRequest.request(baseEntity);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				iRequest.request(null);
			}
		});
	}

	@Override
	public void useMoneyPayShower(String order_id, String bonus_id, final IRequest<OrderPayDetails> iRequest) {
		RequestParams params = new RequestParams();
		params.add("order_id", order_id);
		params.add("bonusid", bonus_id);
XDHttpClient.post("http://api.petapp.example/?m=O2O&a=useMoneyPayShower", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					OrderPayDetails orderPayDetails = JSON.parseObject(result, OrderPayDetails.class);
					iRequest.request(orderPayDetails);
				} catch (Exception e) {
					e.printStackTrace();
					OrderPayDetails orderPayDetails = JSON.parseObject("{\"status\": 0,\"data\": {},\"msg\": \"数据加载异常\"}",
							OrderPayDetails.class);
					iRequest.request(orderPayDetails);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				iRequest.request(null);
			}
		});
	}

	@Override
	public void userMoneyPayOrder(String order_id, String mid, String bonus_id, final IRequest<OrderPayDetails> iRequest) {
		RequestParams params = new RequestParams();
		params.add("order_id", order_id);
		params.add("mid", mid);
		params.add("bonusid", bonus_id);
		XDHttpClient.post("http://api.petapp.example/?m=O2O&a=userMoneyPayOrder", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					OrderPayDetails orderPayDetails = JSON.parseObject(result, OrderPayDetails.class);
					iRequest.request(orderPayDetails);
				} catch (Exception e) {
					e.printStackTrace();
					OrderPayDetails orderPayDetails = JSON.parseObject("{\"status\": 0,\"data\": {},\"msg\": \"数据加载异常\"}",
							OrderPayDetails.class);
					iRequest.request(orderPayDetails);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				iRequest.request(null);
			}
		});
	}

//绑定卡片
	@Override
	public void bindDogCard(String pet_id, String card_id, String mobile, final IRequest<BindPlateBean> iRequest) {
		RequestParams params = new RequestParams();
		params.add("pet_id", pet_id);
		params.add("card_id", card_id);
		params.add("mobile", mobile);
		params.add("uid", CommonParameter.UserState.getUserUid());
		XDHttpClient.post("http://api.petapp.example/?m=DZ&a=bindDogCard", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					BindPlateBean bindPlateBean = JSON.parseObject(result, BindPlateBean.class);
					iRequest.request(bindPlateBean);
				} catch (Exception e) {
					e.printStackTrace();
					BindPlateBean bindPlateBean = JSON.parseObject("{\"status\": 0,\"data\": {},\"msg\": \"数据加载异常\"}", BindPlateBean.class);
					iRequest.request(bindPlateBean);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				iRequest.request(null);
			}
		});
	}

	// 解除卡片绑定
	@Override
	public void removeCardBind2(String pet_id, String card_id, String uid, final IRequest<BaseEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("pet_id", pet_id);
		params.add("card_id", card_id);
		params.add("uid", uid);
		XDHttpClient.post("http://api.petapp.example/?m=DZ&a=removeCardBind", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					BaseEntity baseEntity = JSON.parseObject(result, BaseEntity.class);
					iRequest.request(baseEntity);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					BaseEntity baseEntity = JSON.parseObject("{\"status\": 0,\"data\": {},\"msg\": \"数据加载异常\"}", BaseEntity.class);
					iRequest.request(baseEntity);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				iRequest.request(null);
			}
		});
	}

	@Override
	public void checkDogIdCard(String card_id, String lng, String lat, final IRequest<ScanPetCardInfo> iRequest) {
		RequestParams params = new RequestParams();
		params.add("card_id", card_id);
		params.add("lng", lng);
		params.add("lat", lat);
		XDHttpClient.post(Address.O2O_PITCARD_SCAN_NEW, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					LogUtil.info("绑定过的宠物信息：" + result);
					ScanPetCardInfo scanPetCardInfo = JSON.parseObject(result, ScanPetCardInfo.class);
					iRequest.request(scanPetCardInfo);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					ScanPetCardInfo scanPetCardInfo = JSON.parseObject("{\"status\": 0,\"data\": {},\"msg\": \"数据加载异常\"}", ScanPetCardInfo.class);
					iRequest.request(scanPetCardInfo);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				iRequest.request(null);
			}
		});
	}

	@Override
	public void petQrViewsLog(String pet_id, String card_id, String uid, int page, int pageSize, final IRequest<PetScanNoteInfo> iRequest) {
		RequestParams params = new RequestParams();
		params.add("pet_id", pet_id);
		params.add("card_id", card_id);
		params.add("uid", uid);
		params.add("page", String.valueOf(page));
		params.add("pagesize", String.valueOf(pageSize));
		XDHttpClient.post(Address.O2O_PET_SCAN_NONTE, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					PetScanNoteInfo petScanNoteInfo = JSON.parseObject(result, PetScanNoteInfo.class);
					iRequest.request(petScanNoteInfo);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				iRequest.request(null);
			}
		});
	}

//申请退款
	@Override
	public void getApplyContent(String uid, String order_id, String stype, final IRequest<CancleReservation> iRequest) {
		RequestParams params = new RequestParams();
		params.add("uid", uid);
		params.add("order_id", order_id);
		params.add("stype", stype);
		XDHttpClient.post(Address.O2O_CANCLEORDER, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					CancleReservation petScanNoteInfo = JSON.parseObject(result, CancleReservation.class);
					iRequest.request(petScanNoteInfo);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				iRequest.request(null);
			}
		});
	}

	@Override
	public void applyBackMoney(String uid, String order_id, String reason, String stype, final IRequest<BaseEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("uid", uid);
		params.add("order_id", order_id);
		params.add("reason", reason);
		params.add("stype", stype);
		XDHttpClient.post(Address.O20_APPLYBACKMONEY, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					BaseEntity petScanNoteInfo = JSON.parseObject(result, BaseEntity.class);
					iRequest.request(petScanNoteInfo);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				iRequest.request(null);
			}
		});
	}

	/**
	 * 红包兑换
	 * @param code: 兑换码
	 * @param iRequest
	 */
	@Override
	public void exchangeBonusByCode(String code, final IRequest<RedEnvelopesBean> iRequest) {
		RequestParams params = new RequestParams();
		params.add("code", code);
		params.add("uid", CommonParameter.UserState.getUserUid());
		XDHttpClient.post("http://api.petapp.example/?m=O2O&a=exchangeBonusByCode", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					LogUtil.info("红包兑换：" + result);
					RedEnvelopesBean baseEntity = JSON.parseObject(result, RedEnvelopesBean.class);
					iRequest.request(baseEntity);
				} catch (Exception e) {
					e.printStackTrace();
					RedEnvelopesBean baseEntity = JSON.parseObject("{\"status\": 1,\"data\": {},\"msg\": \"数据加载异常\"}", RedEnvelopesBean.class);
					iRequest.request(baseEntity);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				iRequest.request(null);
			}
		});
	}

	/**
	 * 删除我的收藏
	 * @param userID
	 * @param goodsID
	 * @param iRequest
	 */
	@Override
	public void deleteMyShopCollect(String userID, String goodsID, final IRequest<BaseEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("a", "goods");
		params.add("m", "delCollection");
		params.add("goodsID", goodsID);
		params.add("userID", userID);
		XDHttpClient.post("http://ts.petapp.example/plugins/API.v1.0/index.php", params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.d("xxxxxxxx请求服务器失败xxxxxxx", "失败啦");
				iRequest.request(null);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					Log.d("xxxxxx请求服务器成功返回xxxxxxxxxx", result);
					BaseEntity baseEntity = JSON.parseObject(result, BaseEntity.class);
					iRequest.request(baseEntity);
				} catch (Exception e) {
					e.printStackTrace();
					Log.d("xxxxxxxxxxxxxxxx", "异常");
					RedEnvelopesBean baseEntity = JSON.parseObject("{\"status\": 1,\"data\": {},\"msg\": \"数据加载异常\"}", RedEnvelopesBean.class);
					iRequest.request(baseEntity);
				}
			}
		});
	}

	@Override
	public void getImageFilterList(final IRequest<ImageFilterEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "getqpandtz");
		Log.d(TAG, ">>>>>>> 获取气泡和贴纸params=" + params.toString());
		XDHttpClient.get("http://bbs.petforum.example/plugin.php?", params, new JsonHttpResponseHandler("gbk"){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					Log.d(TAG, ">>>>>>> 获取气泡和贴纸response=" + response.toString());
					ImageFilterEntity imageFilterEntity = JSON.parseObject(response.toString(), ImageFilterEntity.class);
					iRequest.request(imageFilterEntity);
				} catch (Exception e) {
					e.printStackTrace();
					iRequest.request(null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				iRequest.request(null);
			}

		});
	}

    @Override
    public void getYuYinVerifyCodeInfo(String phoneNumber, int smsType, final IRequest<BaseEntity> iRequest) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("id", "leepet_thread:api");
        requestParams.add("action", "sendsmsmessage");
        requestParams.add("phoneNumber", phoneNumber);
        requestParams.add("smsType", String.valueOf(smsType));
        requestParams.add("voiceSMS", "1");
        XDHttpClient.post("http://forum.example/plugin.php?", requestParams, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    LogUtil.info(response.toString());
                    iRequest.request(JSON.parseObject(response.toString(), BaseEntity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iRequest.request(null);
            }
        });
    }


    @Override
    public void loginBySMSCode(String phone, String verifyCode, final IRequest<Map<String, Object>> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "loginBySMSCode");
        params.add("mobile", phone);
        params.add("codeSMS", verifyCode);
        params.add("APP", "1");
        XDHttpClient.post("http://forum.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                LogUtil.info("sms登录接口：" + response);
                iRequest.request(parseLoginResult(response.toString()));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iRequest.request(null);
            }
        });
    }

    @Override
    public void singleTime(String pet_info, String time, double location_lat, double location_lon, final IRequest<MTimeAdminSingle> iRequest) {
        RequestParams params = new RequestParams();
        params.add("time", time);
        params.add("lat", String.valueOf(location_lat));
        params.add("lng", String.valueOf(location_lon));
        params.add("pet_info", pet_info);

        XDHttpClient.post(Address.SINGLETIME, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String content = new String(responseBody, "utf-8");
                    iRequest.request(JSON.parseObject(content, MTimeAdminSingle.class));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void getTimeList(String pet_info, String uid, double lat, double lng, final IRequest<MTimeAdmin> iRequest) {
        RequestParams params = new RequestParams();
        params.add("test", "test");
        XDHttpClient.post("http://api.example/?m=O2O&a=getTimeList2_0", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String content = new String(responseBody, "utf-8");
                    Log.i(TAG, "getTimeList=" + content);
                    iRequest.request(JSON.parseObject(content, MTimeAdmin.class));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    /**
     * 美容师的时间
     */
    @Override
    public void beauticianTime(String pet_info, String bid, String time, final IRequest<MTimeAdmin> iRequest) {
        RequestParams params = new RequestParams();
        params.add("bid", bid);
        params.add("time", time);
        params.add("pet_info", pet_info);
        XDHttpClient.post("http://api.example/?m=O2O&a=Time&a=beauticianTime", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String content = new String(responseBody, "utf-8");
                    iRequest.request(JSON.parseObject(content, MTimeAdmin.class));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void userOrderInfo(String order_id, final IRequest<ShowerOrderDetailBean> iRequest) {
        RequestParams params = new RequestParams();
        params.add("uid", CommonParameter.UserState.getUserUid());
        params.add("order_id", order_id);
        params.add("type", Constants.APP);
        XDHttpClient.post("http://api.example/?m=O2O&a=userOrderInfo", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String content = new String(responseBody, "utf-8");
                    iRequest.request(JSON.parseObject(content, ShowerOrderDetailBean.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    String noContent = "{\"status\": 0,\"data\": {},\"msg\": \"数据加载异常\"}";
                    iRequest.request(JSON.parseObject(noContent, ShowerOrderDetailBean.class));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void getPayOrderInfo(String orderID, final IRequest<ShowerPayOrderBean> iRequest) {
        RequestParams params = new RequestParams();
        params.add("order_id", orderID);
        params.add("uid", CommonParameter.UserState.getUserUid());
        params.add("type", Constants.APP);
        XDHttpClient.post("http://api.example/?m=O2O&a=getPayOrderInfo", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String content = new String(responseBody, "utf-8");
                    LogUtil.info("getShowerOrderInfoForPay :" + content);
                    iRequest.request(JSON.parseObject(content, ShowerPayOrderBean.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    String noContent = "{\"status\": 0,\"data\": {},\"msg\": \"数据加载异常\"}";
                    iRequest.request(JSON.parseObject(noContent, ShowerPayOrderBean.class));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    /**
     * order_id 订单ID bonus_id 红包ID
     */
    @Override
    public void userMoneyPayOrder(String order_id, String bonus_id, final IRequest<ShowerPayOrderBean> iRequest) {
        RequestParams params = new RequestParams();
        params.add("order_id", order_id);
        params.add("bonusid", bonus_id);
        params.add("uid", CommonParameter.UserState.getUserUid());
        XDHttpClient.post("http://api.example/?m=O2O&a=useMoneyPayShower", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String content = new String(responseBody, "utf-8");
                    iRequest.request(JSON.parseObject(content, ShowerPayOrderBean.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    String noContent = "{\"status\": 0,\"data\": {},\"msg\": \"数据加载异常\"}";
                    iRequest.request(JSON.parseObject(noContent, ShowerPayOrderBean.class));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void checkShowerOrder(String order_sn, String mid, String boundsID, final IRequest<CheckOrder> iRequest) {
        RequestParams params = new RequestParams();
        params.add("order_sn", order_sn);
        params.add("mid", mid);
        params.add("bonus_id", boundsID);

        XDHttpClient.post("http://ts.example/plugins/API.v1.0/?&a=order&m=checkOrder", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String content = new String(responseBody, "utf-8");
                    iRequest.request(JSON.parseObject(content, CheckOrder.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void delShowerOrder(String order_id, final IRequest<BaseEntity> iRequest) {
        RequestParams params = new RequestParams();
        params.add("uid", CommonParameter.UserState.getUserUid());
        params.add("order_id", order_id);
        XDHttpClient.post("http://api.example/?m=O2O&a=delMyOrder", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String content = new String(responseBody, "utf-8");
                    iRequest.request(JSON.parseObject(content, BaseEntity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void ConfirmShowerOrder(String order_id, final IRequest<BaseEntity> iRequest) {
        RequestParams params = new RequestParams();
        params.add("uid", CommonParameter.UserState.getUserUid());
        params.add("order_id", order_id);
        XDHttpClient.post("http://api.example/?m=O2O&a=userConfirmComplete", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String content = new String(responseBody, "utf-8");
                    LogUtil.info("确认完成后返回的-----》" + content);
                    iRequest.request(JSON.parseObject(content, BaseEntity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void cancelShowerOrder(String order_id, final IRequest<BaseEntity> iRequest) {
        RequestParams params = new RequestParams();
        params.add("uid", CommonParameter.UserState.getUserUid());
        params.add("order_id", order_id);
        XDHttpClient.post("http://api.example/?m=O2O&a=cancelOrderServices", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String content = new String(responseBody, "utf-8");
                    iRequest.request(JSON.parseObject(content, BaseEntity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void getVipCardPackageList(int page, int pagesize, final IRequest<VipPackageBean> iRequest) {
        RequestParams params = new RequestParams();
        params.add("uid", CommonParameter.UserState.getUserUid());
        params.add("page", page + "");
        params.add("pagesize", pagesize + "");
        XDHttpClient.post("http://api.example/?m=O2O&a=getVipCardPackageList", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String content = new String(responseBody, "utf-8");
                    iRequest.request(JSON.parseObject(content, VipPackageBean.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void getVipCardLastRechargeInfo(final IRequest<LastRechargeDetailBean> iRequest) {
        RequestParams params = new RequestParams();
        params.add("uid", CommonParameter.UserState.getUserUid());
        XDHttpClient.post("http://api.example/?m=O2O&a=getVipCardLastRechargeInfo", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String content = new String(responseBody, "utf-8");
                    iRequest.request(JSON.parseObject(content, LastRechargeDetailBean.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void getCostDetail(int page, int pagesize, final IRequest<ConsumeDetailBean> iRequest) {
        RequestParams params = new RequestParams();
        params.add("uid", CommonParameter.UserState.getUserUid());
        params.add("page", page + "");
        params.add("pagesize", pagesize + "");
        XDHttpClient.post("http://api.example/?m=O2O&a=getCostDetail", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String content = new String(responseBody, "utf-8");
                    iRequest.request(JSON.parseObject(content, ConsumeDetailBean.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }


    @Override
    public void getRechargeDetail(int page, int pagesize, final IRequest<RechargeDetailBean> iRequest) {
        RequestParams params = new RequestParams();
        params.add("uid", CommonParameter.UserState.getUserUid());
        params.add("page", page + "");
        params.add("pagesize", pagesize + "");
        XDHttpClient.post("http://api.example/?m=O2O&a=getRechargeDetail", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String content = new String(responseBody, "utf-8");
                    iRequest.request(JSON.parseObject(content, RechargeDetailBean.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void createWillRechargeOrder(String package_id, final IRequest<RechargeOrderBean> iRequest) {
        RequestParams params = new RequestParams();
        params.add("uid", CommonParameter.UserState.getUserUid());
        params.add("package_id", package_id);
        XDHttpClient.post("http://api.example/?m=O2O&a=createWillRechargeOrder", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String content = new String(responseBody, "utf-8");
                    iRequest.request(JSON.parseObject(content, RechargeOrderBean.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void walkDogList(int page, int pagesize, String lng, String lat, final IRequest<WalkDogListBean> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "walkDogList");
        params.add("version","d1bd83a33f1a841ab7fda32449746cc4");
        params.add("uid", CommonParameter.UserState.getUserUid());
        params.add("lat", lat);
        params.add("lng", lng);
        params.add("page", page+"");
        params.add("pagesize", pagesize+"");
        params.add("type", Constants.APP);
        XDHttpClient.post("http://forum.example/plugin.php?", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String content = new String(responseBody, "gbk");
                    iRequest.request(JSON.parseObject(content, WalkDogListBean.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void addWalkDog(String lng, String lat, final IRequest<BaseEntity> iRequest) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "addWalkDog");
        params.add("lat", lat);
        params.add("lng", lng);
        params.add("uid", CommonParameter.UserState.getUserUid());
        XDHttpClient.post("http://forum.example/plugin.php?", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try{
                    String content = new String(responseBody, "gbk");
                    iRequest.request(JSON.parseObject(content, BaseEntity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void getApplyMoneyPlan(String order_id, final IRequest<RefundBean> iRequest) {
        RequestParams params = new RequestParams();
        params.add("order_id", order_id);
        params.add("uid", CommonParameter.UserState.getUserUid());
        XDHttpClient.post("http://api.example/?m=O2O&a=getBackMoneyDetail", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String content = new String(responseBody, "gbk");
                    iRequest.request(JSON.parseObject(content, RefundBean.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }
}
