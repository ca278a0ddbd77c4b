package com.eltenia.happypet.protocol;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.HasNew;
import com.eltenia.happypet.bean.HomeBannerEntity;
import com.eltenia.happypet.bean.HomeTabIconEntity;
import com.eltenia.happypet.bean.MainTabData;
import com.eltenia.happypet.bean.PostEntity;
import com.eltenia.happypet.bean.SignInRecord;
import com.eltenia.happypet.bean.UpdateInfo;
import com.eltenia.happypet.bean.UserEntity;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LogUtil;
import com.eltenia.happypet.utils.MD5Util;
import com.eltenia.happypet.utils.MoccaPreferences;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class MoccaApiImpl implements MoccaApi {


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

}
