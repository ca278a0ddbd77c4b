package com.eltenia.happypet.protocol;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.eltenia.happypet.api.Address;
import com.eltenia.happypet.bean.AddFosterBean;
import com.eltenia.happypet.bean.ApplyToFosterFamilyBean;
import com.eltenia.happypet.bean.AttachList;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.CommonBean;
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
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LogUtil;

import org.apache.http.Header;

public class MoccaApiImpl implements MoccaApi {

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

}
