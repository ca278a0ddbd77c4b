package com.eltenia.happypet.protocol;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.api.Address;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.GoodListEntity;
import com.eltenia.happypet.bean.GoodsOne;
import com.eltenia.happypet.bean.MallMainImgs;
import com.eltenia.happypet.bean.MingPaiBean;
import com.eltenia.happypet.bean.OrderDetailEntityMall;
import com.eltenia.happypet.bean.ServerPriceBean;
import com.eltenia.happypet.bean.ShopBrand;
import com.eltenia.happypet.bean.TopicGoodListEntity;
import com.eltenia.happypet.bean.UserInfo;
import com.eltenia.happypet.bean.UserListEntity;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LogUtil;
import com.eltenia.happypet.utils.LogUtils;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class MoccaApiImpl implements MoccaApi {
	private static final String TAG = MoccaApiImpl.class.getSimpleName();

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
}
