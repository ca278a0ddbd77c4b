package com.eltenia.happypet.protocol;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.CartResponse;
import com.eltenia.happypet.bean.CommentInfos;
import com.eltenia.happypet.bean.FanLiOrderListEntity;
import com.eltenia.happypet.bean.Good;
import com.eltenia.happypet.bean.GoodCategoryListEntity;
import com.eltenia.happypet.bean.GoodListEntity;
import com.eltenia.happypet.bean.GoodsInfos;
import com.eltenia.happypet.bean.HomeBanner;
import com.eltenia.happypet.bean.HotTags;
import com.eltenia.happypet.bean.OrderBean;
import com.eltenia.happypet.bean.Product;
import com.eltenia.happypet.bean.SearchAutoHotData;
import com.eltenia.happypet.bean.ShoppingCartInfo;
import com.eltenia.happypet.bean.YDEntity;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LogUtil;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Network methods that fetch and post data for the shop, shopping cart,
 * orders and forum plugins.
 * Each method builds its request parameters, sends them through XDHttpClient,
 * and hands the parsed result to the supplied callback.
 */
public class MoccaApiImpl implements MoccaApi {
    @Override
    public void getMytaglist(String uid, int page, int pageSize, final IRequest<HotTags> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "mytaglist");
        params.add("uid", uid);
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));
        XDHttpClient.post("http://bbs.forum-site.example/plugin.php?", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseByte) {
                try {
                    String responseString = new String(responseByte, "gbk");
                    iReqeust.request(JSON.parseObject(responseString, HotTags.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iReqeust.request(null);
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                iReqeust.request(null);
            }
        });
    }

    @Override
    public void getYDImg(final IRequest<YDEntity> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("id", "leepet_thread:api");
        params.add("action", "startImg");
        params.add("flag", "8");
        XDHttpClient.post("http://bbs.forum-site.example/plugin.php?", params, new JsonHttpResponseHandler("gbk") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    iReqeust.request(JSON.parseObject(response.toString(), YDEntity.class));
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

    /**
     * 给商城订单评论
     */
    @Override
    public void goCommentOrder(String zoneid, String mid, String uid, String uname, String comment, String score,
                               final IRequest<BaseEntity> iRequest) {
        RequestParams params = new RequestParams();
        params.add("zoneid", zoneid);
        params.add("mid", mid);
        params.add("uid", uid);
        params.add("uname", uname);
        params.add("comment", comment);
        params.add("score", score);
        XDHttpClient.post("http://oto.mall-site.example/index.php?m=Api&c=Member&a=addComment", params,
                new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody, "utf-8");
                    iRequest.request(JSON.parseObject(res, BaseEntity.class));
                } catch (Exception e) {
                    iRequest.request(null);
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
     * 商城首页元素获取
     */
    @Override
    public void getShopBanner(final IRequest<List<HomeBanner>> iRequest) {
        RequestParams params = new RequestParams();
        params.add("a", "banner");
        params.add("m", "EC");
        params.add("uid", CommonParameter.UserState.getUserUid());
        XDHttpClient.post("http://api.mall-site.example/", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseByte) {
                try {
                    String responseString = new String(responseByte, "utf-8");
                    iRequest.request(JSON.parseArray(JSON.parseObject(responseString).getJSONArray("data").toString(),
                            HomeBanner.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(null);
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                iRequest.request(null);
            }
        });
    }

    /**
     * 商城搜索界面热词上帖子推荐
     */
    @Override
    public void getSearchHot(final IRequest<SearchAutoHotData> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("action", "getSearchKeywordList");
        params.add("version", "d1bd83a33f1a841ab7fda32449746cc4");
        XDHttpClient.post("http://bbs.forum-site.example/plugin.php?id=leepet_thread:api", params,
                new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseByte) {
                try {
                    String responseString = new String(responseByte, "utf-8");
                    LogUtil.info("responseString----->" + responseString);
                    iReqeust.request(JSON.parseObject(responseString.trim(), SearchAutoHotData.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iReqeust.request(null);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                iReqeust.request(null);
            }
        });

    }

    /**
     * 商城搜索界面热词上商品推荐
     */
    @Override
    public void getSearchHotMall(final IRequest<SearchAutoHotData> iReqeust) {
        RequestParams params = new RequestParams();
        params.add("a", "goods");
        params.add("m", "getEcSearchKeyword");
        params.add("version", "d1bd83a33f1a841ab7fda32449746cc4");
        XDHttpClient.post("http://ts.mall-site.example/plugins/API.v1.0/?", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseByte) {
                try {
                    String responseString = new String(responseByte, "utf-8");
                    LogUtil.info("responseString----->" + responseString);
                    iReqeust.request(JSON.parseObject(responseString.trim(), SearchAutoHotData.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    iReqeust.request(null);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                iReqeust.request(null);
            }
        });

    }

    @Override
    public void getNewGoods(int page, int pageSize, final IRequest<ArrayList<Good>> iRequest) {
        RequestParams params = new RequestParams();
        params.add("a", "goods");
        params.add("m", "newGoods");
        params.add("page", String.valueOf(page));
        params.add("pagesize", String.valueOf(pageSize));

        XDHttpClient.post("http://ts.mall-site.example/plugins/API.v1.0/index.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody, "utf-8");
                    iRequest.request((ArrayList<Good>) JSON.parseArray(
                            JSON.parseObject(res).getJSONObject("data").getJSONArray("info").toString(), Good.class));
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
    public void getShopDetail(String goodsID, String userID, int width, final IRequest<Product> iRequest) {
        RequestParams params = new RequestParams();
        params.add("a", "goods");
        params.add("m", "goodsDetail");
        params.add("goodsID", goodsID);
        params.add("userID", userID);
        params.add("width", CommonParameter.sScreenWidth / 3 + "");
        LogUtil.info("sScreenWidth------>" + CommonParameter.sScreenWidth + "sScreenHeight----->"
                + CommonParameter.sScreenHeight + "phoneWidth--->" + CommonParameter.phoneWidth);
        XDHttpClient.post("http://ts.mall-site.example/plugins/API.v1.0/index.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody, "utf-8");

                    iRequest.request(JSON.parseObject(
                            JSON.parseObject(res).getJSONObject("data").toString(), Product.class));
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
    public void getShopDetailInfo(String goodsID, int width, final IRequest<GoodsInfos> iRequest) {
        RequestParams params = new RequestParams();
        params.add("a", "goods");
        params.add("m", "goodsInfo");
        params.add("goodsID", goodsID);
        params.add("width", CommonParameter.sScreenWidth / 3 + "");
        XDHttpClient.post("http://ts.mall-site.example/plugins/API.v1.0/index.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody, "utf-8");

                    iRequest.request(JSON.parseObject(res, GoodsInfos.class));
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
    public void getShopDetailComment(String goodsID, int type, int page, int pageSize, final IRequest<CommentInfos> iRequest) {
        RequestParams params = new RequestParams();
        params.add("a", "goods");
        params.add("m", "commentList");
        params.add("goodsID", goodsID);
        params.add("type", String.valueOf(type));
        params.add("page", String.valueOf(page));
        params.add("pageSize", String.valueOf(pageSize));
        XDHttpClient.post("http://ts.mall-site.example/plugins/API.v1.0/index.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody, "utf-8");

                    iRequest.request(JSON.parseObject(res, CommentInfos.class));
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
    public void getShopCollect(String userID, int page, int pageSize, final IRequest<GoodListEntity> iRequest) {
        RequestParams params = new RequestParams();
        params.add("a", "goods");
        params.add("m", "collection");
        params.add("userID", userID);
        params.add("page", String.valueOf(page));
        params.add("pageSize", String.valueOf(pageSize));
        XDHttpClient.post("http://ts.mall-site.example/plugins/API.v1.0/index.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody, "utf-8");
                    Log.d("response====", res);
                    iRequest.request(JSON.parseObject(res, GoodListEntity.class));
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
    public void bcMyOrderList(String userID, String fanli_status, int page, int pageSize, final IRequest<FanLiOrderListEntity> iRequest) {
        RequestParams params = new RequestParams();
        params.add("uid", userID);
        params.add("fanli_status", fanli_status);
        params.add("page", String.valueOf(page));
        params.add("pageSize", String.valueOf(pageSize));
        XDHttpClient.post("http://api.mall-site.example/?m=EC&a=bcGoodsList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody, "utf-8");

                    iRequest.request(JSON.parseObject(res, FanLiOrderListEntity.class));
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
    public void getShopCat(boolean isCat, final IRequest<GoodCategoryListEntity> iRequest) {
        RequestParams params = new RequestParams();
        params.add("a", "goods");
        params.add("m", "category");
        if (isCat) {
            params.add("parentID", "99");
            params.add("positionId", "20");
        } else {
            params.add("parentID", "100");
            params.add("positionId", "19");
        }

        XDHttpClient.post("http://ts.mall-site.example/plugins/API.v1.0/index.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody, "utf-8");

                    iRequest.request(JSON.parseObject(res, GoodCategoryListEntity.class));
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
    public void getShopGoodsList(String catID, int page, int pageSize, final IRequest<GoodListEntity> iRequest) {
        RequestParams params = new RequestParams();
        params.add("a", "goods");
        params.add("m", "goodsList");
        params.add("catID", catID);
        params.add("page", String.valueOf(page));
        params.add("pageSize", String.valueOf(pageSize));
        XDHttpClient.post("http://ts.mall-site.example/plugins/API.v1.0/index.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody, "utf-8");

                    iRequest.request(JSON.parseObject(JSON.parseObject(res).getJSONObject("data").toString(), GoodListEntity.class));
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
    public void deleteShoppingCart(String userId, String recID, final IRequest<Boolean> iRequest) {
        RequestParams params = new RequestParams();
        params.add("userID", CommonUtil.decode(userId));
        params.add("recID", CommonUtil.decode(recID));
        params.add("version", "1.0");
        XDHttpClient.post2("http://ts.mall-site.example/plugins/API.v1.0/?&a=order&m=delCart", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody, "utf-8");
                    iRequest.request(JSON.parseObject(res).getInteger("status") == 1 ? true : false);
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(false);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(false);
            }
        });
    }

    @Override
    public void getShoppingCart(String userId, final IRequest<ArrayList<ShoppingCartInfo>> iRequest) {
        RequestParams params = new RequestParams();
        params.add("userID", CommonUtil.decode(userId));
        params.add("version", "1.0");
        XDHttpClient.post2("http://ts.mall-site.example/plugins/API.v1.0/?&a=order&m=cartList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody, "utf-8");

                    ArrayList<ShoppingCartInfo> shoppingCartInfos = new ArrayList<ShoppingCartInfo>();
                    shoppingCartInfos.addAll(JSON.parseArray(JSON.parseObject(res).getJSONArray("data").toJSONString(), ShoppingCartInfo.class));
                    iRequest.request(shoppingCartInfos);
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(new ArrayList<ShoppingCartInfo>());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(null);
            }
        });
    }

    @Override
    public void addOrder(String userID, String addressID, String recID, String order_amount,
                         String shipping_fee, String postscript, String bestTime, String bonusID, final IRequest<OrderBean> iRequest) {
        RequestParams params = new RequestParams();
        params.add("userID", CommonUtil.decode(userID));
        params.add("addressID", CommonUtil.decode(addressID));
        params.add("recID", CommonUtil.decode(recID));
        params.add("order_amount", CommonUtil.decode(order_amount));
        params.add("shipping_fee", CommonUtil.decode(shipping_fee));
        params.add("postscript", CommonUtil.decode(postscript));
        params.add("best_time", CommonUtil.decode(bestTime));
        params.add("bonusID", CommonUtil.decode(bonusID));
        params.add("version_flag", CommonUtil.decode("1.0"));
        params.add("version", "1.0");
        XDHttpClient.post2("http://ts.mall-site.example/plugins/API.v1.0/?&a=order&m=addOrderNew", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody, "utf-8");
                    Log.i("info", "提交订单后--------》" + res);
                    iRequest.request(JSON.parseObject(res, OrderBean.class));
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
    public void getFreight(String recID, int provinceID, final IRequest<Float> iRequest) {
        RequestParams params = new RequestParams();
        params.add("recID", recID);
        params.add("provinceID", String.valueOf(provinceID));
        XDHttpClient.post2("http://ts.mall-site.example/plugins/API.v1.0/?&a=order&m=getShippingFee", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody, "utf-8");

                    iRequest.request(JSON.parseObject(res).getJSONObject("data").getFloat("shipping_fee"));
                } catch (Exception e) {
                    e.printStackTrace();
                    iRequest.request(0.0f);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.request(0.0f);
            }
        });
    }

    @Override
    public void addToCart(String productId, int goodsNumber, String type, String goods_attr_id, final IRequest<CartResponse> iReqeust) {

        RequestParams params = new RequestParams();
        params.put("goodsID", CommonUtil.decode(productId));
        params.put("userID", CommonUtil.decode(CommonParameter.UserState.getUserUid()));
        params.put("goodsNumber", CommonUtil.decode(goodsNumber + ""));
        params.put("productID", CommonUtil.decode(goods_attr_id));
        params.put("version", "1.0");

        XDHttpClient.post("http://ts.mall-site.example/plugins/API.v1.0/?&a=order&m=addToCart", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody, "utf-8");

                    iReqeust.request(JSON.parseObject(res, CartResponse.class));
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

}
