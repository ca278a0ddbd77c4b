package com.eltenia.happypet.protocol;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.api.Address;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.BindPlateBean;
import com.eltenia.happypet.bean.CancleReservation;
import com.eltenia.happypet.bean.ImageFilterEntity;
import com.eltenia.happypet.bean.LastOrderInfo;
import com.eltenia.happypet.bean.OrderPayDetails;
import com.eltenia.happypet.bean.PetScanNoteInfo;
import com.eltenia.happypet.bean.RedEnvelopesBean;
import com.eltenia.happypet.bean.ScanPetCardInfo;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LogUtil;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONObject;

public class MoccaApiImpl implements MoccaApi {

	private static final String TAG = MoccaApiImpl.class.getSimpleName();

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

}
