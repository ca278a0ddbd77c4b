package com.eltenia.happypet.protocol;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.bean.AddressDetailInfo;
import com.eltenia.happypet.bean.AddressInfo;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.ExchangeResult;
import com.eltenia.happypet.bean.Fans;
import com.eltenia.happypet.bean.GoodsRecord;
import com.eltenia.happypet.bean.GroupListEntity;
import com.eltenia.happypet.bean.NiuniuRecord;
import com.eltenia.happypet.bean.PicListEntity;
import com.eltenia.happypet.bean.TagInfos;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class MoccaApiImpl implements MoccaApi {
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
}
