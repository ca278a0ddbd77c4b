package com.eltenia.happypet.protocol;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.FacilBean;
import com.eltenia.happypet.bean.FosterFamilyDetailInfo;
import com.eltenia.happypet.bean.FosterSpaceBean;
import com.eltenia.happypet.bean.IntroduceUserListEntity;
import com.eltenia.happypet.bean.Master;
import com.eltenia.happypet.bean.NearbyFosterFamilyListEntity;
import com.eltenia.happypet.bean.UploadInfo;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.KeyValuePair;
import com.eltenia.happypet.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONObject;

public class MoccaApiImpl implements MoccaApi {

    @Override
    public void getMainUserIntroduce(final IRequest<IntroduceUserListEntity> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "indexuserintroduce");
        XDHttpClient.post("http://forum.app-one.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iReqeust.request(JSON.parseObject(response.getJSONObject("response").toString(), IntroduceUserListEntity.class));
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
    public void getMoreActiveUserIntroduce(final IRequest<List<Master>> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "moredarenlist");
        XDHttpClient.post("http://forum.app-one.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iReqeust.request(JSON.parseArray(response.getJSONObject("response").getJSONArray("alive").toString(),
                            Master.class));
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
    public void getFroumHotUserList(String fid, final IRequest<List<Master>> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "getFroumHotUserList");
        XDHttpClient.post("http://forum.app-one.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iReqeust.request(JSON.parseArray(response.getJSONObject("response").getJSONArray("alive").toString(),
                            Master.class));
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
    public void reportLayer(String tid, String pid, final IRequest<BaseEntity> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "reportOnePost");
        params.add("tid", tid);
        params.add("pid", pid);
        XDHttpClient.post("http://forum.app-one.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iReqeust.request(JSON.parseObject(response.toString(), BaseEntity.class));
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
    public void changeUsername(String username, final IRequest<BaseEntity> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "changeusername");
        params.add("newusername", username);
        XDHttpClient.post("http://forum.app-one.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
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
    public void getTwitter(String twitter, final IRequest<BaseEntity> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "twitter");
        params.add("signcontent", twitter);
        XDHttpClient.post("http://forum.app-one.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iReqeust.request(JSON.parseObject(response.toString(), BaseEntity.class));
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
    public void getServerZone(String mid, final IRequest<FosterSpaceBean> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("a", "getServerZone");
        params.add("mid", mid);
        XDHttpClient.post("http://o2o.app-two.example/index.php?m=Api&c=Member", params, new JsonHttpResponseHandler("utf-8") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iReqeust.request(JSON.parseObject(response.toString(), FosterSpaceBean.class));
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
    public void getAttachSS(String pettype, final IRequest<FacilBean> iRequest) {
        RequestParams params = new RequestParams();
        params.add("a", "attachSS");
        params.add("pettype", pettype);

        XDHttpClient.post("http://o2o.app-two.example/index.php?m=Api&c=Member", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iRequest.request(JSON.parseObject(response.toString(), FacilBean.class));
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
    public void changePetInfo(String petid, String petname, String petsex, String petkinds, String breed,
                              String breedid, String petbirth, String petIconPath, String petFigure, final IRequest<UploadInfo> iReqeust) {

        try {
            MultipartEntity params = new MultipartEntity();
            params.addPart("petid", new StringBody(petid, Charset.forName("GBK")));
            params.addPart("uid", new StringBody(CommonParameter.UserState.getUserUid(), Charset.forName("GBK")));
            params.addPart("username", new StringBody(CommonParameter.UserState.getUser().username, Charset.forName("GBK")));
            params.addPart("title", new StringBody(petname, Charset.forName("GBK")));
            params.addPart("sex", new StringBody(petsex, Charset.forName("GBK")));
            params.addPart("pettype", new StringBody(petkinds, Charset.forName("GBK")));
            params.addPart("breed", new StringBody(breed, Charset.forName("GBK")));
            params.addPart("birth", new StringBody(petbirth, Charset.forName("GBK")));
            params.addPart("breedid", new StringBody(breedid, Charset.forName("GBK")));
            if (!TextUtils.isEmpty(petFigure)) {
                params.addPart("petsize", new StringBody(petFigure, Charset.forName("GBK")));
            }
            params.addPart("version", new StringBody("d1bd83a33f1a841ab7fda32449746cc4", Charset.forName("GBK")));

            File file = new File(petIconPath);
            if (file.exists()) {
                FileBody fileBody = new FileBody(file);
                params.addPart("file", fileBody);
            }

            String response = post("http://forum.app-one.example/plugin.php?id=leepet_thread:api&action=mypetedit", params);
            if (!TextUtils.isEmpty(response)) {
                try {
                    iReqeust.request(JSON.parseObject(response, UploadInfo.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iReqeust.request(null);
                }
            } else {
                iReqeust.request(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            iReqeust.request(null);
        }
    }

    @Override
    public void addPetInfo(String petname, String petsex, String petkinds, String breed, String breedid,
                           String petbirth, String petIconPath, String petFigure, final IRequest<UploadInfo> iReqeust) {

        try {
            MultipartEntity params = new MultipartEntity();
            params.addPart("uid", new StringBody(CommonParameter.UserState.getUserUid(), Charset.forName("GBK")));
            params.addPart("username", new StringBody(CommonParameter.UserState.getUser().username, Charset.forName("GBK")));
            params.addPart("title", new StringBody(petname, Charset.forName("GBK")));
            params.addPart("sex", new StringBody(petsex, Charset.forName("GBK")));
            params.addPart("pettype", new StringBody(petkinds, Charset.forName("GBK")));
            params.addPart("breed", new StringBody(breed, Charset.forName("GBK")));
            params.addPart("birth", new StringBody(petbirth, Charset.forName("GBK")));
            params.addPart("breedid", new StringBody(breedid, Charset.forName("GBK")));
            if (!TextUtils.isEmpty(petFigure)) {
                params.addPart("petsize", new StringBody(petFigure, Charset.forName("GBK")));
            }
            params.addPart("version", new StringBody("d1bd83a33f1a841ab7fda32449746cc4", Charset.forName("GBK")));
            File file = new File(petIconPath);
            if (file.exists()) {
                FileBody fileBody = new FileBody(file);
                params.addPart("file", fileBody);
            }
            String response = post("http://forum.app-one.example/plugin.php?id=leepet_thread:api&action=mypetadd", params);
            if (!TextUtils.isEmpty(response)) {
                try {
                    iReqeust.request(JSON.parseObject(response, UploadInfo.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iReqeust.request(null);
                }
            } else {
                iReqeust.request(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            iReqeust.request(null);
        }
    }

    private String post(String actionUrl, MultipartEntity mpEntity) {
        //The returned result
        String result = "网络连接超时，请稍后再试";
        DefaultHttpClient httpclient = (DefaultHttpClient) XDHttpClient.client.getHttpClient();
        if (HappyPetApplication.getPersistentCookieStore() != null) {
            httpclient.setCookieStore(HappyPetApplication.getPersistentCookieStore());
        }
        httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        HttpPost httppost = new HttpPost(actionUrl);
        httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);//设置连接超时和 Socket 超时  
        httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
        httppost.setEntity(mpEntity);
        try {
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity resEntity = response.getEntity();
            byte[] responseBody = getResponseData(resEntity);
            result = new String(responseBody, "gbk").toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httppost != null) {
                httppost.abort();
            }
        }
        return result;
    }

    private byte[] getResponseData(final HttpEntity entity) throws IOException {
        byte[] responseBody = null;
        if (entity != null) {
            InputStream instream = entity.getContent();
            if (instream != null) {
                long contentLength = entity.getContentLength();
                if (contentLength > Integer.MAX_VALUE) {    // 如果超出文件上限  
                    throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
                }
                try {
                    int i = (int) contentLength;
                    if (i < 0) {
                        // This usually indicates the server did not send a content length header.  
                        // Allocate something reasonable to avoid resizing below.  
                        i = 4096;
                    }
                    ByteArrayBuffer buffer = new ByteArrayBuffer(i);
                    try {
                        byte[] tmp = new byte[4096];      // 4K buffer
                        int l;
                        int count = 0;
                        while ((l = instream.read(tmp)) != -1 && !Thread.currentThread().isInterrupted()) {
                            count += l;
                            buffer.append(tmp, 0, l);
                        }
                    } finally {
                        instream.close();
                    }
                    responseBody = buffer.toByteArray();
                } catch (OutOfMemoryError e) {
                    System.gc();
                    throw new IOException("File too large to fit into available memory");
                }
            }
        }
        return responseBody;
    }

    @Override
    public void getNearbyFosterFamiliesList(int page, int pageSize, String startTime, String endTime,
                String type, final IRequest<NearbyFosterFamilyListEntity> iRequest) {
        RequestParams params = new RequestParams();
        params.add("lng", String.valueOf(Constants.location_lon));
        params.add("lat", String.valueOf(Constants.location_lat));
        params.add("page", String.valueOf(page));
        params.add("pagesize", String.valueOf(pageSize));
        if (!TextUtils.isEmpty(startTime)) params.add("starttime", startTime);
        if (!TextUtils.isEmpty(endTime)) params.add("endtime", endTime);
        if (!TextUtils.isEmpty(type)) params.add("type", type);

        XDHttpClient.post2("http://o2o.app-two.example/index.php?m=Api&c=Member&a=memberList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "utf-8");
                    iRequest.request(JSON.parseObject(response, NearbyFosterFamilyListEntity.class));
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
    public void getFosterFamiliyDetailInfo(String zoneid, final IRequest<FosterFamilyDetailInfo> iRequest) {
        RequestParams params = new RequestParams();
        params.add("a", "memberDetail");
        params.add("zoneid", zoneid);

        XDHttpClient.post("http://o2o.app-two.example/index.php?m=Api&c=Member", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iRequest.request(JSON.parseObject(response.toString(), FosterFamilyDetailInfo.class));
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
    public void addMember(String serverData, String is_photo, String facilities, String spaceName,
            String spaceCountent, String homeArea, String homeType, String enpic, String idpic,
            String name, String experience, String address, String community, final IRequest<KeyValuePair<Boolean, String>> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("mid", CommonParameter.UserState.getUserUid());
        params.add("mobile", CommonParameter.UserState.getUser().mobilehidden);
        params.add("realname", name);
        params.add("province", Constants.location_province);
        params.add("city", Constants.location_city);
        params.add("district", Constants.location_area);
        params.add("address", address);
        params.add("community", community);
        params.add("lat", String.valueOf(Constants.location_lat));
        params.add("lng", String.valueOf(Constants.location_lon));
        params.add("server", serverData);
        params.add("title", spaceName);
        params.add("sheshi", facilities);
        params.add("housearea", homeArea);
        params.add("housetype", homeType);
        params.add("enpic", enpic);
        params.add("is_photo", is_photo);
        params.add("idpic", idpic);
        params.add("description", spaceCountent);
        params.add("petage", experience);

        XDHttpClient.post("http://api.app-three.example/?m=O2O&a=addMember", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "utf-8");
                    LogUtil.info("addMember " + response);
                    iReqeust.request(new KeyValuePair<Boolean, String>(
                            JSON.parseObject(response).getInteger("status") == 1,
                            JSON.parseObject(response).getString("msg")));
                    if (JSON.parseObject(response).getInteger("status") == 1) {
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

    @Override
    public void updateMember(String title, String description, String enpic, String is_photo, 
                String facilities, String server, final IRequest<KeyValuePair<Boolean, String>> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("mid", CommonParameter.UserState.getUserUid());
        params.add("title", title);
        params.add("description", description);
        params.add("enpic", enpic);
        params.add("is_photo", is_photo);
        params.add("sheshi", facilities);
        params.add("server", server);

        XDHttpClient.post("http://api.app-three.example/?m=O2O&a=updateMember", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "utf-8");
                    LogUtil.info("updateMember " + response);
                    iReqeust.request(new KeyValuePair<Boolean, String>(
                            JSON.parseObject(response).getInteger("status") == 1,
                            JSON.parseObject(response).getString("msg")));
                    if (JSON.parseObject(response).getInteger("status") == 1) {
                        CommonUtil.deleteThumbPic();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    iReqeust.request(new KeyValuePair<Boolean, String>(false, "数据处理错误"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iReqeust.request(new KeyValuePair<Boolean, String>(false, "网络异常"));
            }
        });
    }

}
