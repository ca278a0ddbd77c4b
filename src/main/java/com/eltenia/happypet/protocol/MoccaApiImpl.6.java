package com.eltenia.happypet.protocol;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.ActivityEntity;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.ExchangeResult;
import com.eltenia.happypet.bean.FoundTag;
import com.eltenia.happypet.bean.HotTags;
import com.eltenia.happypet.bean.MasterBean;
import com.eltenia.happypet.bean.MessageCenterInfo;
import com.eltenia.happypet.bean.MyInformMessage;
import com.eltenia.happypet.bean.MyRequestFriend;
import com.eltenia.happypet.bean.NearFriends;
import com.eltenia.happypet.bean.Newshowandhotthread;
import com.eltenia.happypet.bean.PersonEntity;
import com.eltenia.happypet.bean.UploadInfo;
import com.eltenia.happypet.bean.UserInfo;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.IRequest;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementation of {@link MoccaApi} against the forum plugin API.
 */
public class MoccaApiImpl implements MoccaApi {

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
}
