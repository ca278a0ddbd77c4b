package com.eltenia.happypet.protocol;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.bean.AddressDetailInfo;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.CommentInfoListEntity;
import com.eltenia.happypet.bean.CommentLayerInfo;
import com.eltenia.happypet.bean.ExchangeResult;
import com.eltenia.happypet.bean.IntegralExchange;
import com.eltenia.happypet.bean.InteralGoodsdesc;
import com.eltenia.happypet.bean.PetInfo;
import com.eltenia.happypet.bean.PetTypeInfoBean;
import com.eltenia.happypet.bean.Post;
import com.eltenia.happypet.bean.PostEntity;
import com.eltenia.happypet.bean.Tag;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LogUtil;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class MoccaApiImpl implements MoccaApi {

	@Override
	public void getCommentInfoListEntity(String pid, int page, int pagesize,
			final IRequest<CommentInfoListEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "commentmore");
		params.put("pid", pid);
		params.put("page", page + "");
		params.put("pagesize", pagesize + "");
		XDHttpClient.post("http://forum.example/plugin.php?", params,
				new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							iRequest.request(JSON.parseObject(
									response.toString(),
									CommentInfoListEntity.class));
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
	public void commentLayer(String tid, String pid, String content,
			String touid, final IRequest<CommentLayerInfo> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "postcomment");
		params.put("tid", tid);
		params.put("pid", pid);
		params.put("content", content);
		params.put("touid", touid);
		XDHttpClient.post("http://forum.example/plugin.php?", params,
				new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {

							iRequest.request(JSON.parseObject(
									response.toString(),
									CommentLayerInfo.class));
						} catch (Exception e) {
							e.printStackTrace();
							System.out.println(e.getMessage() + "---"
									+ e.toString());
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
	public void getMyPublish(String uid, int page, int pageSize,
			final IRequest<PostEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "mythread");
		params.add("uid", uid);
		params.add("page", page + "");
		params.add("pagesize", pageSize + "");
		XDHttpClient.post("http://forum.example/plugin.php?", params,
				new JsonHttpResponseHandler("gbk") {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							iRequest.request(JSON.parseObject(
									response.toString(), PostEntity.class));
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
	public void getMyReply(int page, int pageSize,
			final IRequest<PostEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "mypost");
		params.add("page", page + "");
		params.add("pagesize", pageSize + "");
		XDHttpClient.post("http://forum.example/plugin.php?", params,
				new JsonHttpResponseHandler("gbk") {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							iRequest.request(JSON.parseObject(
									response.toString(), PostEntity.class));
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
	public void getMyCollect(int page, int pageSize,
			final IRequest<PostEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.put("uid", CommonParameter.UserState.getUserUid());
		params.add("action", "myfavorite");
		params.add("page", page + "");
		params.add("pagesize", pageSize + "");
		XDHttpClient.post("http://forum.example/plugin.php?", params,
				new JsonHttpResponseHandler("gbk") {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							iRequest.request(JSON.parseObject(
									response.toString(), PostEntity.class));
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
	public void getSearchCollection(String keyword,
			final IRequest<PostEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("keyword", keyword);
		params.add("action", "searchmycollection");
		XDHttpClient.post("http://forum.example/plugin.php?", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String response = new String(responseBody, "gbk");
							iRequest.request(JSON.parseObject(response,
									PostEntity.class));
						} catch (Exception e) {
							e.printStackTrace();
							iRequest.request(null);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						iRequest.request(null);
					}
				});
	}

	@Override
	public void getPetInfo(final IRequest<PetInfo> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("uid", CommonParameter.UserState.getUserUid());
		params.add("action", "mypetlist");
		XDHttpClient.post("http://forum.example/plugin.php?", params,
				new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							iRequest.request(JSON.parseObject(
									response.toString(), PetInfo.class));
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
	public void getPetInfoByType(String type, final IRequest<PetInfo> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("type", type);
		params.add("action", "mypetbreed");
		XDHttpClient.post("http://forum.example/plugin.php?", params,
				new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							iRequest.request(JSON.parseObject(
									response.toString(), PetInfo.class));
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
	public void getKindPetInfoByType(String type,
			final IRequest<PetTypeInfoBean> iRequest) {
		RequestParams params = new RequestParams();
		params.add("type", type);
		XDHttpClient.post("http://breeds.example/?m=DZ&a=getPetBreedList", params,
				new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							LogUtil.info("Breed------------>" + response.toString());
							iRequest.request(JSON.parseObject(
									response.toString(), PetTypeInfoBean.class));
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
	public void deletePetByPetId(String petId,
			final IRequest<BaseEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("petid", petId);
		params.add("action", "mypetdel");
		XDHttpClient.post("http://forum.example/plugin.php?", params,
				new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							iRequest.request(JSON.parseObject(
									response.toString(), BaseEntity.class));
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
	public void getGroupTopPost(String fid, final IRequest<List<Post>> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "gettopthread");
		params.add("page", String.valueOf(1));
		params.add("pagesize", "3");
		params.add("fid", fid);
		XDHttpClient.post("http://forum.example/plugin.php?", params,
				new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							iRequest.request(JSON.parseArray(response
									.getJSONArray("response").toString(),
									Post.class));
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
	public void getGroupPostEntity(String filter, String fid, int page,
			int pageSize, final IRequest<PostEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "threadlist");
		params.add("page", String.valueOf(page));
		params.add("pagesize", String.valueOf(pageSize));
		params.add("fid", fid);
		params.add("filter", filter);
		XDHttpClient.post("http://forum.example/plugin.php?", params,
				new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							iRequest.request(JSON.parseObject(
									response.toString(), PostEntity.class));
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
	public void getTagTop(String tagId, final IRequest<Tag> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "tagpagedetail");
		params.add("tagid", tagId);
		XDHttpClient.post("http://forum.example/plugin.php?", params,
				new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							iRequest.request(JSON.parseObject(response
									.getJSONObject("response").toString(),
									Tag.class));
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
	public void getTagPostEntity(String filter, String tagId, int page,
			int pageSize, final IRequest<PostEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api"); 
		params.add("action", "tagpagethreadlist");
		params.add("page", String.valueOf(page));
		params.add("pagesize", String.valueOf(pageSize));
		params.add("tagid", tagId);
		params.add("fliter", filter);
		XDHttpClient.post("http://forum.example/plugin.php?", params,
				new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							response.toString();
							PostEntity entity = new PostEntity();
							entity.result = response.getString("result");
							entity.array = JSON.parseArray(
									response.getJSONObject("response")
											.getJSONArray("threadlist")
											.toString(), Post.class);
							iRequest.request(entity);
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
	public void addTag(String tagId, final IRequest<BaseEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "focusontag");
		params.add("tagid", tagId);
		XDHttpClient.post("http://forum.example/plugin.php?", params,
				new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							iRequest.request(JSON.parseObject(
									response.toString(), BaseEntity.class));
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
	public void delTag(String tagId, final IRequest<BaseEntity> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "canclefocusontag");
		params.add("tagid", tagId);
		XDHttpClient.post("http://forum.example/plugin.php?", params,
				new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							iRequest.request(JSON.parseObject(
									response.toString(), BaseEntity.class));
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
	public void getTailShopList(final IRequest<IntegralExchange> iRequest) {
		android.util.Log.d("MoccaApiImpl", "getTailShopList()");
		RequestParams params = new RequestParams();
		XDHttpClient.post("http://shop.example/plugins/API.v1.0/?&a=goods&m=getIntegralGoodsList&new=1", params,
				new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							android.util.Log.d("MoccaApiImpl", "getTailShopList(), response : " + response.toString());
							IntegralExchange integralExchange = JSON
									.parseObject(
											response.getString("data"),
											IntegralExchange.class);
							iRequest.request(integralExchange);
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
						android.util.Log.d("MoccaApiImpl", "getTailShopList(), onFailure()");
						iRequest.request(null);
					}
				});
	}

	@Override
	public void getTailShopDesc(String exid,
			final IRequest<InteralGoodsdesc> iRequest) {
		RequestParams params = new RequestParams();
		params.add("ex_id", exid);
		XDHttpClient.post("http://shop.example/plugins/API.v1.0/?&a=goods&m=getIntegralGoods", params,
				new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							InteralGoodsdesc interaldesc = JSON
									.parseObject(response.getJSONObject("data")
											.toString(), InteralGoodsdesc.class);
							iRequest.request(interaldesc);
						} catch (Exception e) {
							iRequest.request(null);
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
	public void getExchangeResult(String ex_id, String address_id,
			final IRequest<ExchangeResult> iRequest) {
		RequestParams params = new RequestParams();
		params.add("id", "leepet_thread:api");
		params.add("action", "creditduihuan");
		params.add("goodsid", ex_id);
		params.add("address_id", address_id);

		XDHttpClient.post("http://forum.example/plugin.php?", params,
				new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							ExchangeResult result = JSON.parseObject(response.toString(),ExchangeResult.class);
							iRequest.request(result);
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
	public void getDefaultAddress(String userID,
			final IRequest<AddressDetailInfo> iRequest) {
		RequestParams params = new RequestParams();
		params.add("userID", userID);
		XDHttpClient.post("http://shop.example/plugins/API.v1.0/?&a=goods&m=getDefaultAddress", params,
				new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							AddressDetailInfo address = JSON.parseObject(
									response.getJSONObject("data").toString(),
									AddressDetailInfo.class);
							iRequest.request(address);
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
