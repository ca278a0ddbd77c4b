/*
 * Uploads images, videos, new threads and replies to a thread API, and images to a second upload
 * API, as multipart POSTs, and turns each JSON reply into a Pair of a success flag and either an
 * id, the raw reply or an error message. Each public method fills a CustomMultipartEntity that
 * reports progress to the given listener and hands it to the private post helpers. Those helpers
 * run it on the client from XDHttpClient with the persistent cookie store, read the body through
 * getResponseData and decode it (GBK unless utf-8 is passed). No failure is thrown to callers:
 * each becomes a false Pair carrying the server's msg or the generic retry message.
 */
package com.eltenia.happypet.protocol;

import android.text.TextUtils;
import android.util.Pair;

import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.protocol.CustomMultipartEntity.ProgressListener;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONObject;

public class UploadPostImpl implements UploadPost {
	/**
	 * Default charset for decoding response bodies; only postSpace overrides it with utf-8.
	 */
	private static String CHARSETCODE = "gbk";
	/**
	 * Read chunk size in getResponseData, and the buffer's starting capacity when the response
	 * length is unknown.
	 */
	protected final int BUFFER_SIZE = 4096;

	/**
	 * 上传图片附件，成功时返回 aid
	 */
	@Override
	public Pair<Boolean, String> post(String uid, String fid, File imageFile,
			ProgressListener iProgressListener) {

		CustomMultipartEntity mpEntity = new CustomMultipartEntity(
				iProgressListener);
		String baseUrl = "http://bbs.forum-host.example/plugin.php?id=forum_thread:api&action=newattachment";

		// With a null file no parts are added and an empty multipart body is still posted. An
		// exception while adding parts is only printed, so the request goes ahead with whatever
		// parts were already added.
		if (imageFile != null) {
			try {
				mpEntity.addPart("type", new StringBody("img"));// 图片上传
				mpEntity.addPart("Filedata", new FileBody(imageFile, "image/jpeg"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		String result;
		String strReturn;

		try {
			result = post(baseUrl, mpEntity);
			JSONObject json = new JSONObject(result);
			// Success needs both result == 0 and an aid key; otherwise the msg field is returned.
			// If msg is absent, getString throws and the catch below substitutes the generic
			// message.
			if (json.getInt("result") == 0 && json.has("aid")) {// 成功
				return new Pair<Boolean, String>(true, json.getString("aid"));
			} else {// 失败
				strReturn = json.getString("msg").toString();
			}

		} catch (Exception e) {
			e.printStackTrace();
			strReturn = "发送失败，请稍后重试！";
		}

		return new Pair<Boolean, String>(false, strReturn);
	}
	/**
	 * 发送圈子的图片
	 */
	@Override
	public Pair<Boolean, Pair<String,String>> postSpace(File imageFile, String type,
			ProgressListener iProgressListener){
		CustomMultipartEntity mpEntity = new CustomMultipartEntity(iProgressListener);
		String baseUrl = "http://api.shop-host.example/?m=O2O&a=upload";

		if (imageFile != null) {
			try {
				// The member id comes from the global user state, not from a parameter.
				mpEntity.addPart("mid", new StringBody(CommonParameter.UserState.getUserUid()));
				mpEntity.addPart("type", new StringBody(type));
				mpEntity.addPart("file", new FileBody(imageFile, "image/jpeg"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		String result;
		String strReturn;
		try {
			result = post(baseUrl, mpEntity, "utf-8");
			JSONObject json = new JSONObject(result);
			// This API signals success with status == 1, unlike the thread API's result == 0, and
			// nests its payload under data.
			if (json.getInt("status") == 1 && json.has("data")) {// 成功
				String url = json.getJSONObject("data").getString("path");
				// When path is empty the thumb URL is used instead, so the first element of the
				// returned inner Pair is whichever of the two is non-empty.
				if(TextUtils.isEmpty(url)){
					url= json.getJSONObject("data").getString("thumb");
				}
				return new Pair<Boolean, Pair<String, String>>(true, new Pair<String, String>(url,json.getJSONObject("data").getString("id")));
			} else {// 失败
				strReturn = json.getString("msg").toString();
				LogUtil.info("失败信息："+strReturn);
			}

		} catch (Exception e) {
			e.printStackTrace();
			strReturn = "发送失败，请稍后重试！";
		}

		// On failure the inner Pair holds an empty URL and the message in its second slot, so
		// callers must read the message from there.
		return new Pair<Boolean, Pair<String, String>>(false, new Pair<String, String>("",strReturn));
	}

	@Override
	public Pair<Boolean, String> post(String uid, String fid, File videoFile,
			File coverFile, ProgressListener iProgressListener) {

		CustomMultipartEntity mpEntity = new CustomMultipartEntity(
				iProgressListener);
		String baseUrl = "http://bbs.forum-host.example/plugin.php?id=forum_thread:api&action=newvideo";

		// The cover part goes in only alongside a video; the reply must carry videoid to count as
		// success.
		if (videoFile != null) {
			try {
				mpEntity.addPart("type", new StringBody("video"));// 视频上传
				mpEntity.addPart("Filevideocover", new FileBody(coverFile,
						"image/jpeg"));
				mpEntity.addPart("Filevideo", new FileBody(videoFile,
						"video/mp4"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		String result;
		String strReturn;

		try {
			result = post(baseUrl, mpEntity);
			JSONObject json = new JSONObject(result);

			if (json.getInt("result") == 0 && json.has("videoid")) {// 成功
				return new Pair<Boolean, String>(true, json
						.getString("videoid"));
			} else {// 失败
				strReturn = json.getString("msg").toString();
			}

		} catch (Exception e) {
			e.printStackTrace();

			strReturn = "发送失败，请稍后重试！";
		}

		return new Pair<Boolean, String>(false, strReturn);
	}

	/**
	 * Thread API calls decode replies as GBK through this overload.
	 */
	private String post(String baseUrl, CustomMultipartEntity mpEntity) {
		return post(baseUrl, mpEntity, CHARSETCODE);
	}

	private String post(String baseUrl, CustomMultipartEntity mpEntity, String charset) {
		String strReturn;
		DefaultHttpClient httpclient = (DefaultHttpClient) XDHttpClient.client.getHttpClient();
		// Attaching the persistent cookie store sends the logged-in session's cookies with the
		// upload.
		if(HappyPetApplication.getPersistentCookieStore()!=null){
			httpclient.setCookieStore(HappyPetApplication.getPersistentCookieStore());
		}
		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,HttpVersion.HTTP_1_1);
		HttpPost httppost = new HttpPost(baseUrl);
		// Both the connect timeout and the read timeout are 60 * 1000 = 60000 ms, which bounds how
		// long a stalled upload blocks the calling thread.
		httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60 * 1000);
		httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60 * 1000);
		
		
		httppost.setEntity(mpEntity);

		try {
			HttpResponse response = httpclient.execute(httppost);
			// The status code is only logged; any body, even from an error status, is handed back
			// for the caller to parse.
			int resStatu=response.getStatusLine().getStatusCode();
			HttpEntity resEntity = response.getEntity();
			byte[] responseBody = getResponseData(resEntity);
			// A charset that does not match the server's encoding garbles Chinese msg text without
			// raising an error.
			strReturn=new String(responseBody,charset).toString();
			LogUtil.info("上传附件返回码："+resStatu+"  上传附件返回信息："+strReturn);
		} catch (Exception e) {
			e.printStackTrace();
			// Returning this plain message makes the caller's JSONObject parse throw, so its catch
			// produces the same generic message in the false Pair.
			return "发送失败，请稍后重试！";
		} finally {
			// 在 finally 块中加入 httppost.abort(),那么将会关闭该线程的连接。
			if (httppost != null) {
				httppost.abort();
			}
		}

		return strReturn;
	}
	
	/**
	 * @param aidList 图片附件ID aidList
	 * @param videoAidList 视频附件ID aidList
	 * @param webvideodata 网页视频格式
	 * */
	@Override
	@Deprecated
	public Pair<Boolean, String> post(String uid, String fid, String title,
			String content, String aidList, String videoAidList,
			String webvideodata, int isSendShared,
			ProgressListener iProgressListener) {

		// Text fields are encoded as GBK to match the GBK decoding of replies; id fields use
		// StringBody's default charset.
		CustomMultipartEntity mpEntity = new CustomMultipartEntity(
				iProgressListener);
		String baseUrl = "http://bbs.forum-host.example/plugin.php?id=forum_thread:api&action=indexPosts";

		try {
			mpEntity.addPart("uid", new StringBody(uid));
			mpEntity.addPart("fid", new StringBody(fid));
			mpEntity.addPart("title", new StringBody(title,Charset.forName("GBK")));
			if(TextUtils.isEmpty(videoAidList)){//无视频部分
				mpEntity.addPart("content", new StringBody(content,Charset.forName("GBK")));
			}else{//有视频部分
				// Video ids are embedded in the body as a tag, e.g. content "hi" with videoAidList
				// "12,13" becomes "hi[petvideo]12,13[/petvideo]".
				mpEntity.addPart("content", new StringBody(String.format("%s[petvideo]%s[/petvideo]", content,videoAidList),Charset.forName("GBK")));
			}
			if(!TextUtils.isEmpty(webvideodata)){
				mpEntity.addPart("webvideodata", new StringBody(webvideodata,Charset.forName("GBK")));
			}
			mpEntity.addPart("isshare", new StringBody(String.valueOf(isSendShared)));
			if(!TextUtils.isEmpty(aidList)){
				mpEntity.addPart("aidlist", new StringBody(aidList));
			}
			if(!TextUtils.isEmpty(videoAidList)){
				mpEntity.addPart("videoidlist", new StringBody(videoAidList));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		String result;
		String strReturn;

		try {
			result = post(baseUrl, mpEntity);
			JSONObject json = new JSONObject(result);

			// On success the whole raw JSON reply is returned rather than a single id, so callers
			// parse it themselves.
			if (json.getInt("result") == 0) {// 成功
				return new Pair<Boolean, String>(true, result);
			} else {// 失败
				strReturn = json.getString("msg").toString();
			}

		} catch (Exception e) {
			e.printStackTrace();
			strReturn = "发送失败，请稍后重试！";
		}

		return new Pair<Boolean, String>(false, strReturn);
	}
	
	@Override
	public Pair<Boolean, String> post(String uid, String fid, String title,
			String content, String aidList, String videoAidList,
			int isShareToSina, ProgressListener iProgressListener,String taglist) {

		CustomMultipartEntity mpEntity = new CustomMultipartEntity(
				iProgressListener);
		String baseUrl = "http://bbs.forum-host.example/plugin.php?id=forum_thread:api&action=indexPosts";

		try {
			mpEntity.addPart("uid", new StringBody(uid));
			mpEntity.addPart("fid", new StringBody(fid));
			mpEntity.addPart("title", new StringBody(title,Charset.forName("GBK")));
			// Unlike the deprecated overload, tags are always sent and webvideodata is always an
			// empty part.
			mpEntity.addPart("tagidlist", new StringBody(taglist,Charset.forName("GBK")));
			if(TextUtils.isEmpty(videoAidList)){//无视频部分
				mpEntity.addPart("content", new StringBody(content,Charset.forName("GBK")));
			}else{//有视频部分
				mpEntity.addPart("content", new StringBody(String.format("%s[petvideo]%s[/petvideo]", content,videoAidList),Charset.forName("GBK")));
			}
			mpEntity.addPart("webvideodata", new StringBody("",Charset.forName("GBK")));
			mpEntity.addPart("isshare", new StringBody(String.valueOf(isShareToSina)));
			// A fixed version value is sent with every new-thread and reply request.
			mpEntity.addPart("version", new StringBody("d1bd83a33f1a841ab7fda32449746cc4"));
			if(!TextUtils.isEmpty(aidList)){
				mpEntity.addPart("aidlist", new StringBody(aidList));
			}
			if(!TextUtils.isEmpty(videoAidList)){
				mpEntity.addPart("videoidlist", new StringBody(videoAidList));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		String result;
		String strReturn;

		try {
			result = post(baseUrl, mpEntity);
			JSONObject json = new JSONObject(result);

			if (json.getInt("result") == 0) {// 成功
				return new Pair<Boolean, String>(true, result);
			} else {// 失败
				strReturn = json.getString("msg").toString();
			}

		} catch (Exception e) {
			e.printStackTrace();
			strReturn = "发送失败，请稍后重试！";
		}

		return new Pair<Boolean, String>(false, strReturn);
	}
	@Override
	public Pair<Boolean, String> post(String uid, String fid, String title,
			String content, String aidList, String videoAidList,String tid,String pid,String webvideodata,
			ProgressListener iProgressListener) {

		CustomMultipartEntity mpEntity = new CustomMultipartEntity(
				iProgressListener);
		String baseUrl = "http://bbs.forum-host.example/plugin.php?id=forum_thread:api&action=postReply";

		try {
			mpEntity.addPart("uid", new StringBody(uid));
			mpEntity.addPart("fid", new StringBody(fid));
			
			
			// tid picks the thread being replied to; pid, when present, is sent as repquote to
			// quote that post.
			mpEntity.addPart("tid", new StringBody(tid));
			
			if(!TextUtils.isEmpty(pid)){
				mpEntity.addPart("repquote", new StringBody(pid));
			}
			// Content is optional here, so a reply may carry only attachments; video ids are sent
			// only as videoidlist, not wrapped into the content.
			if(!TextUtils.isEmpty(content)){
				mpEntity.addPart("content", new StringBody(content,Charset.forName("GBK")));
			}
			if(!TextUtils.isEmpty(webvideodata)){
				mpEntity.addPart("webvideodata", new StringBody(webvideodata,Charset.forName("GBK")));
			}
			if(!TextUtils.isEmpty(aidList)){
				mpEntity.addPart("aidlist", new StringBody(aidList));
			}
			if(!TextUtils.isEmpty(videoAidList)){
				mpEntity.addPart("videoidlist", new StringBody(videoAidList));
			}
			mpEntity.addPart("version", new StringBody("d1bd83a33f1a841ab7fda32449746cc4"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		String result;
		String strReturn;

		try {
			result = post(baseUrl, mpEntity);
			JSONObject json = new JSONObject(result);

			if (json.getInt("result") == 0) {// 成功
				return new Pair<Boolean, String>(true, result);
			} else {// 失败
				strReturn = json.getString("msg").toString();
			}

		} catch (Exception e) {
			e.printStackTrace();
			strReturn = "发送失败，请稍后重试！";
		}

		return new Pair<Boolean, String>(false, strReturn);
	}

	private byte[] getResponseData(HttpEntity resEntity)
			throws IOException {
		int buffersize = BUFFER_SIZE;
		byte[] responseBody = null;
		// Returns null when there is no entity or stream; the caller's String constructor then
		// throws and its catch reports failure.
		if (resEntity != null) {
			InputStream content = resEntity.getContent();
			if (content != null) {
				long contentLength = resEntity.getContentLength();
				// A declared length above Integer.MAX_VALUE cannot fit one byte array, so it is
				// rejected before allocation.
				if (contentLength > Integer.MAX_VALUE) {

					throw new IllegalArgumentException(
							"HTTP entity too large to be buffered in memory");
				}
				try {
					// A known length presizes the buffer: a 10000-byte body starts at capacity
					// 10000 and is read in chunks of 4096, 4096 and 1808. A length of -1 (unknown)
					// keeps the 4096 start and lets the buffer grow.
					if (contentLength >= 0)
						buffersize = (int) contentLength;// 设置长度
					ByteArrayBuffer buffer = new ByteArrayBuffer(buffersize);
					try {
						byte[] tmp = new byte[BUFFER_SIZE];
						int l, count = 0;
						// An interrupt on the current thread ends the loop early, and the bytes
						// read so far are returned as the body.
						while ((l = content.read(tmp)) != -1
								&& !Thread.currentThread().isInterrupted()) {
							count += l;
							buffer.append(tmp, 0, l);
						}
					} finally {
						// The stream is closed even if a read fails, before the buffer is copied
						// out.
						content.close();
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
	public Pair<Boolean, String> postCreateSpace() {
		return null;
	}

	@Override
	public Pair<Boolean, String> updateCreateSpace() {
		return null;
	}
}
