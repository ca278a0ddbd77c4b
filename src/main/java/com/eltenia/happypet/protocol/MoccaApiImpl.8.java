package com.eltenia.happypet.protocol;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.CheckOrder;
import com.eltenia.happypet.bean.CommonBean;
import com.eltenia.happypet.bean.FosterFamilyDetailInfo;
import com.eltenia.happypet.bean.FosterOrderDetailEntity;
import com.eltenia.happypet.bean.FosterOrderListEntity;
import com.eltenia.happypet.bean.OrderSuccessbean;
import com.eltenia.happypet.bean.PetInfo;
import com.eltenia.happypet.bean.RedEnvelopesBean;
import com.eltenia.happypet.bean.RefuseReasonEntity;
import com.eltenia.happypet.bean.UserCenterInfo;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LogUtil;

import org.apache.http.Header;
import org.json.JSONObject;

public class MoccaApiImpl implements MoccaApi {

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


}
