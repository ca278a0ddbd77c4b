package com.eltenia.happypet.protocol;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.GoodListEntity;
import com.eltenia.happypet.bean.IsSignBean;
import com.eltenia.happypet.bean.MessageNoticeEntity;
import com.eltenia.happypet.bean.MySpaceBean;
import com.eltenia.happypet.bean.PrivateLetterEntity;
import com.eltenia.happypet.bean.PrivateMessageListEntity;
import com.eltenia.happypet.bean.SendPrivateLetterReturnResult;
import com.eltenia.happypet.bean.UsedTimeBean;
import com.eltenia.happypet.bean.WalletBean;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.KeyValuePair;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class MoccaApiImpl implements MoccaApi {
	private static final String TAG = MoccaApiImpl.class.getSimpleName();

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

}
