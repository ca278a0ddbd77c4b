package com.eltenia.happypet.protocol;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.api.Address;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.CheckOrder;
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
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LogUtil;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Network request methods for the API calls: each one builds its request parameters,
 * posts them through XDHttpClient, and passes the parsed result back through an
 * IRequest callback.
 */
public class MoccaApiImpl implements MoccaApi {
    private static final String TAG = MoccaApiImpl.class.getSimpleName();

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
