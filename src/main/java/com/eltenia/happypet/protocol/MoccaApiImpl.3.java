package com.eltenia.happypet.protocol;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.Fans;
import com.eltenia.happypet.bean.GroupListEntity;
import com.eltenia.happypet.bean.InviteInfo;
import com.eltenia.happypet.bean.Master;
import com.eltenia.happypet.bean.NearFriends;
import com.eltenia.happypet.bean.PostLandlordInfos;
import com.eltenia.happypet.bean.PostLayerInfos;
import com.eltenia.happypet.bean.ShareInfo;
import com.eltenia.happypet.bean.ShareRecordInfo;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.KeyValuePair;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class MoccaApiImpl implements MoccaApi{
	@Override
	public void deleteSFBind(String come,final IRequest<BaseEntity> iRequest) {
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.add("id", "leepet_thread:api");
		mRequestParams.add("action", "sflogindel");
		mRequestParams.add("come", come);
		
		 XDHttpClient.post("http://bbs.forum.example/plugin.php?",
				mRequestParams, new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							iRequest.request(JSON.parseObject(response.toString(),
									BaseEntity.class));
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
	public void getNearFriend(RequestParams mRequestParams,final IRequest<NearFriends> iRequest) {
		mRequestParams.add("id", "leepet_thread:api");
		mRequestParams.add("action", "user_local_near");
		 XDHttpClient.post("http://bbs.forum.example/plugin.php?",
				 mRequestParams, new JsonHttpResponseHandler("gbk") {
			 @Override
			 public void onSuccess(int statusCode, Header[] headers,
					 JSONObject response) {
				 super.onSuccess(statusCode, headers, response);
				 try {
					 iRequest.request(JSON.parseObject(response.toString(),
							 NearFriends.class));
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
	public void getGuanZhuOhter(String followUid,String followUserName,final IRequest<BaseEntity> iRequest) {
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.add("id", "leepet_thread:api");
		mRequestParams.add("action", "followadd");
		mRequestParams.put("follow_uid", followUid);
		mRequestParams.put("follow_username", followUserName);
		
		 XDHttpClient.post("http://bbs.forum.example/plugin.php?",
				mRequestParams, new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							iRequest.request(JSON.parseObject(response.toString(),
									BaseEntity.class));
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
	public void getGuanZhuDelete(String followUid,final IRequest<BaseEntity> iRequest) {
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.add("id", "leepet_thread:api");
		mRequestParams.add("action", "followdel");
		mRequestParams.put("follow_uid", followUid);
		
		 XDHttpClient.post("http://bbs.forum.example/plugin.php?",
				mRequestParams, new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							iRequest.request(JSON.parseObject(response.toString(),
									BaseEntity.class));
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
	public void shareSend(String come, String type, String tid,
			String fid, String tagid,final IRequest<KeyValuePair<Integer, String>> iRequest) {
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.add("id", "leepet_thread:api");
		mRequestParams.add("action", "sharesend");
		mRequestParams.add("come", come);
		mRequestParams.add("type", type);
		 if(!TextUtils.isEmpty(tid)){
     		mRequestParams.add("tid", tid);
     	 }else if(!TextUtils.isEmpty(fid)){
     		mRequestParams.add("fid", fid);
     	 }else if(!TextUtils.isEmpty(tagid)){
     		mRequestParams.add("tagid", tagid);
         }
		 XDHttpClient.post("http://bbs.forum.example/plugin.php?",
				 mRequestParams, new JsonHttpResponseHandler("gbk") {
			 @Override
			 public void onSuccess(int statusCode, Header[] headers,
					 JSONObject response) {
				 super.onSuccess(statusCode, headers, response);
				 try {
					 iRequest.request(new KeyValuePair<Integer, String>(Integer.parseInt(response.getString("result")), response.getString("jifentishi")));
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
	public void searchMyFans(String keyword,final IRequest<Fans> iRequest) {
		 RequestParams mRequestParams = new RequestParams();
		 mRequestParams.add("keyword", keyword);
		 mRequestParams.add("flag", "1");
		 XDHttpClient.post("http://bbs.forum.example/plugin.php?id=leepet_thread:api&action=searchmyfriend",
			 mRequestParams, new AsyncHttpResponseHandler() {
			 @Override
			 public void onSuccess(int statusCode, Header[] headers,
					 byte[] responseBody) {
				 try {
					 String content = new String(responseBody,"gbk");
					 iRequest.request(JSON.parseObject(content, Fans.class));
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
	public void getInviteInfo(final IRequest<InviteInfo> iRequest) {
		 RequestParams mRequestParams = new RequestParams();
		 mRequestParams.add("id", "leepet_thread:api");
 		 mRequestParams.add("action", "sflogin_invitereginfo");
		 XDHttpClient.post("http://bbs.forum.example/plugin.php?",
				 mRequestParams, new JsonHttpResponseHandler("gbk") {
			 @Override
			 public void onSuccess(int statusCode, Header[] headers,
					 JSONObject response) {
				 super.onSuccess(statusCode, headers, response);
				 try {
					 iRequest.request(JSON.parseObject(response.toString(),
							 InviteInfo.class));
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
	
	//获取我的关注、粉丝
	@Override
	public void getFollowFans(String uid,int page,int pageSize,final IRequest<Fans> iRequest) {
		RequestParams mRequestParams =new  RequestParams();
 		mRequestParams.add("id", "leepet_thread:api");
 		mRequestParams.add("action", "followfans");
 		mRequestParams.put("uid", uid);
 		mRequestParams.put("page", String.valueOf(page));
 		mRequestParams.put("pagesize", String.valueOf(pageSize));
 		 XDHttpClient.post("http://bbs.forum.example/plugin.php?",
 				 mRequestParams, new JsonHttpResponseHandler("gbk") {
 			 @Override
 			 public void onSuccess(int statusCode, Header[] headers,
 					 JSONObject response) {
 				 super.onSuccess(statusCode, headers, response);
 				 try {
 					 iRequest.request(JSON.parseObject(response.toString(),
 							 Fans.class));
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
	
	//获取圈子首页
	@Override
	public void getGroupListEntity1(final IRequest<GroupListEntity> iRequest) {
		 RequestParams mRequestParams =new  RequestParams();
  		mRequestParams.add("id", "leepet_thread:api");
  		mRequestParams.add("action", "indexgroup");
  	     XDHttpClient.post("http://bbs.forum.example/plugin.php?",
  				mRequestParams, new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							iRequest.request(JSON.parseObject(response.toString(),
									GroupListEntity.class));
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

	//获取单个圈子
	@Override
	public void getGroupListEntity2(String groupId,final IRequest<GroupListEntity> iRequest) {
		RequestParams mRequestParams =new  RequestParams();
		mRequestParams.add("id", "leepet_thread:api");
		mRequestParams.add("action", "indexforum");
		mRequestParams.add("fid", groupId);
		XDHttpClient.post("http://bbs.forum.example/plugin.php?",
				mRequestParams, new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							iRequest.request(JSON.parseObject(response.toString(),
									GroupListEntity.class));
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
	
	//加入圈子
	@Override
	public void getJoinGroup(String groupId,final IRequest<BaseEntity> iRequest) {
		RequestParams mRequestParams =new  RequestParams();
		mRequestParams.add("id", "leepet_thread:api");
		mRequestParams.add("action", "groupjoin");
		mRequestParams.add("fid", groupId);
		XDHttpClient.post("http://bbs.forum.example/plugin.php?",
				mRequestParams, new JsonHttpResponseHandler("gbk") {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						iRequest.request(JSON.parseObject(response.toString(),
								BaseEntity.class));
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

	//退出圈子
	@Override
	public void getOutGroup(String groupId,final IRequest<BaseEntity> iRequest) {
		RequestParams mRequestParams =new  RequestParams();
		mRequestParams.add("id", "leepet_thread:api");
		mRequestParams.add("action", "groupout");
		mRequestParams.add("fid", groupId);
		XDHttpClient.post("http://bbs.forum.example/plugin.php?",
				mRequestParams, new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							iRequest.request(JSON.parseObject(response.toString(),
									BaseEntity.class));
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
	
	//详情第一页
	@Override
	public void getPostFirstDetail(String uid,String tid,final IRequest<PostLandlordInfos> iRequest) {
		RequestParams mRequestParams =new  RequestParams();
		  mRequestParams.add("id", "leepet_thread:api");
		  mRequestParams.add("action", "threadshowfirst");
		  mRequestParams.add("isapple", String.valueOf(1));
		  mRequestParams.add("uid",uid);
		  mRequestParams.add("tid", tid);
		 XDHttpClient.post("http://bbs.forum.example/plugin.php?",
				 mRequestParams, new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							iRequest.request(JSON.parseObject(response.toString(),
									PostLandlordInfos.class));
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
	
	//详情楼层分页
	@Override
	public void getPostLayerDetail(String uid, String tid,
					String onlyauthor, String pidlist, int page, int pagesize, int isdesc,
					final IRequest<PostLayerInfos> iRequest) {
		RequestParams mRequestParams =new  RequestParams();
		  mRequestParams.add("id", "leepet_thread:api");
		  mRequestParams.add("action", "threadshowlayer");
		  mRequestParams.add("isapple", String.valueOf(1));
		  mRequestParams.add("uid",uid);
		  mRequestParams.add("tid", tid);
		  if(!TextUtils.isEmpty(pidlist)){
			  mRequestParams.add("pidlist", pidlist);
		  }
		  if(!TextUtils.isEmpty(onlyauthor)){
			  mRequestParams.add("onlyauthor", onlyauthor);
		  }
		  mRequestParams.add("isdesc", String.valueOf(isdesc));
		  mRequestParams.add("page",String.valueOf(page));
		  mRequestParams.add("pagesize",String.valueOf(pagesize));
		 XDHttpClient.post("http://bbs.forum.example/plugin.php?",
				 mRequestParams, new JsonHttpResponseHandler("gbk") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							response.toString();
							 iRequest.request(JSON.parseObject(response.toString(),
									PostLayerInfos.class));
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
	
	//分享记录
	@Override
	public void getShareRecordInfo(String tid,int page,int pagesize,final IRequest<ShareRecordInfo> iRequest) {
		 RequestParams mRequestParams =new  RequestParams();
  		 mRequestParams.add("id", "leepet_thread:api");
  		 mRequestParams.add("action", "sharelog");
  		 mRequestParams.add("come", "threadshow");
  		 mRequestParams.add("tid", tid);
   		 mRequestParams.add("page",String.valueOf(page));
   		 mRequestParams.add("pagesize",String.valueOf(pagesize));
   		 XDHttpClient.post("http://bbs.forum.example/plugin.php?",
   				 mRequestParams, new JsonHttpResponseHandler("gbk") {
   					@Override
   					public void onSuccess(int statusCode, Header[] headers,
   							JSONObject response) {
   						super.onSuccess(statusCode, headers, response);
   						try {
   							 iRequest.request(JSON.parseObject(response.toString(),
   									ShareRecordInfo.class));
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
	//获取分享内容
	@Override
	public void getShareInfo(String uid,final IRequest<ShareInfo> iRequest) {
		RequestParams mRequestParams =new  RequestParams();
		mRequestParams.add("uid", uid);
		mRequestParams.add("platform", "IOS/Android");
		 XDHttpClient.post("http://api.service.example/?m=USER&a=checkIsOnLine",
			 mRequestParams, new JsonHttpResponseHandler("gbk") {
			 @Override
			 public void onSuccess(int statusCode, Header[] headers,
					 JSONObject response) {
				 super.onSuccess(statusCode, headers, response);
				 try {
					 iRequest.request(JSON.parseObject(
							 response.toString(), ShareInfo.class));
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
	public void getHotLine(final IRequest<ShareInfo> iRequest) {
		RequestParams mRequestParams =new  RequestParams();
		mRequestParams.add("m", "USER");
		mRequestParams.add("a", "getHotLine");
		 XDHttpClient.post("http://api.service.example/?",
			 mRequestParams, new JsonHttpResponseHandler("gbk") {
			 @Override
			 public void onSuccess(int statusCode, Header[] headers,
					 JSONObject response) {
				 super.onSuccess(statusCode, headers, response);
				 try {
					 iRequest.request(JSON.parseObject(
							 response.toString(), ShareInfo.class));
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
	public void getZanListData(String tid, int page, int pagesize,final IRequest<List<Master>> iRequest) {
		RequestParams mRequestParams =new  RequestParams();
		mRequestParams.add("id", "leepet_thread:api");
		mRequestParams.add("action", "recommenduserlist");
		mRequestParams.add("page",String.valueOf(page));
		mRequestParams.add("pagesize",String.valueOf(pagesize));
		mRequestParams.add("tid",tid);
		 XDHttpClient.post("http://bbs.forum.example/plugin.php?",
				 mRequestParams, new JsonHttpResponseHandler("gbk") {
			 @Override
			 public void onSuccess(int statusCode, Header[] headers,
					 JSONObject response) {
				 super.onSuccess(statusCode, headers, response);
				 try {
					JSONArray array=response.getJSONArray("array");
					 iRequest.request(JSON.parseArray(
							 array.toString(), Master.class));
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
	public void addJing(String tid,final IRequest<BaseEntity> iRequest) {
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.add("id", "leepet_thread:api");
		mRequestParams.add("action", "topicadmin");
		mRequestParams.add("op", "digest");
		mRequestParams.add("tid", tid);

		XDHttpClient.post("http://bbs.forum.example/plugin.php?",
				mRequestParams, new JsonHttpResponseHandler("gbk") {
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
	public void deletePost(String tid,final IRequest<BaseEntity> iRequest) {
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.add("id", "leepet_thread:api");
		mRequestParams.add("action", "topicadmin");
		mRequestParams.add("op", "delthread");
		mRequestParams.add("tid", tid);
		XDHttpClient.post( "http://bbs.forum.example/plugin.php?",
				mRequestParams, new JsonHttpResponseHandler("gbk") {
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
	
}
