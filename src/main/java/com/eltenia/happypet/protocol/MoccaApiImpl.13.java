package com.eltenia.happypet.protocol;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.bean.BaseEntity;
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
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LogUtil;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class MoccaApiImpl implements MoccaApi {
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
	
}
