package com.eltenia.happypet.social.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.eltenia.happypet.model.ANetworkResult;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.Model;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.social.Constants.SocialUrl;
import com.eltenia.happypet.social.entity.PhotoItem;
import com.eltenia.happypet.social.entity.ThreadEntity;
import com.eltenia.happypet.social.entity.ThreadInfoEntity;
import com.eltenia.happypet.social.entity.UploadEntity;
import com.eltenia.happypet.social.entity.UploadVideoEntity;
import com.eltenia.happypet.social.entity.VideoEntity;
import com.eltenia.happypet.social.entity.params.CheckSendPm;
import com.eltenia.happypet.social.entity.params.ThreadImgParams;
import com.eltenia.happypet.social.entity.params.ThreadParams;
import com.eltenia.happypet.social.entity.params.ThreadSendStatusPm;
import com.eltenia.happypet.social.model.ThreadModel;
import com.eltenia.happypet.social.utils.BaseUtils;
import com.eltenia.happypet.social.utils.FileUtils;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends a saved draft post (extra "id", its row in the local THREAD table) in the background:
 * uploads its pictures one by one, then its video, then the post itself. Each step posts a
 * ThreadSendStatusPm with the progress; a failure posts progress -1 and keeps the draft, success
 * posts the server's answer and deletes the draft. Stopping the service abandons the post.
 * CheckSendPm questions (from 0) are answered (from 1); start and end are told with from 2.
 */
public class SendThreadService extends Service {

	private ThreadModel threadModel;
	private ThreadEntity entity;
	private ThreadParams params;
	private final List<PhotoItem> photos = new ArrayList<PhotoItem>();
	private List<VideoEntity> videos = new ArrayList<VideoEntity>();
	private final List<String> aids = new ArrayList<String>();
	private final List<String> videoIds = new ArrayList<String>();
	private int step;
	private boolean sending;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		threadModel = new ThreadModel(this);
		EventBus.getDefault().register(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only one draft is sent at a time. A start while sending is dropped, not queued, and
		// START_NOT_STICKY keeps the system from restarting the service with a null intent.
		if (sending || intent == null) {
			return START_NOT_STICKY;
		}
		// The draft is looked up for the current user. When none is found, the service stops
		// without posting any status, and params stays unset.
		entity = threadModel.getThreadById(intent.getLongExtra("id", 0), UserUtils.getUserInfo(this).uid);
		if (entity == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		params = JSON.parseObject(entity.getParams(), ThreadParams.class);
		List<PhotoItem> items = JSON.parseArray(entity.getPiclist(), PhotoItem.class);
		// The last item of the list is the "add a picture" cell, not a picture.
		for (int i = 0; items != null && i < items.size() - 1; i++) {
			photos.add(items.get(i));
		}
		List<VideoEntity> list = JSON.parseArray(entity.getVideolist(), VideoEntity.class);
		if (list != null) {
			videos = list;
		}
		setSending(true);
		next();
		return START_NOT_STICKY;
	}

	private void setSending(boolean sending) {
		this.sending = sending;
		CheckSendPm pm = new CheckSendPm();
		pm.setFrom(2);
		pm.setSending(sending);
		EventBus.getDefault().post(pm);
	}

	@Subscribe
	public void onEventMainThread(CheckSendPm event) {
		if (event.getFrom() == 0) {
			CheckSendPm pm = new CheckSendPm();
			pm.setFrom(1);
			pm.setSending(sending);
			EventBus.getDefault().post(pm);
		}
	}

	/** Runs the next step: a picture, the video, or at last the post. */
	private void next() {
		if (!sending) {
			return;
		}
		// Progress is steps done out of all steps, in integer percent. With 3 pictures and 1 video
		// there are 5 steps, so step 2 shows 40. It never reaches 100 here; 100 is posted only by
		// done.
		postStatus(step * 100 / (photos.size() + videos.size() + 1), 0, null);
		String uid = UserUtils.getUserInfo(this).uid;
		// Steps 0 to pictures-1 are pictures, the next ones videos, and the last is the post
		// itself.
		if (step < photos.size()) {
			RequestParams pm = new RequestParams();
			pm.add("uid", uid);
			pm.add("type", "img");
			try {
				// A picture whose file can't be opened fails the whole post.
				pm.put("Filedata", new File(FileUtils.getStorageDirectory() + "/source/" + photos.get(step).fileName), "image/jpeg");
			} catch (Exception e) {
				fail();
				return;
			}
			new Model().setContext(this).setRequestParams(pm).setUrl(SocialUrl.UPLOADPIC)
					.setHandler(handler(UploadEntity.class)).post(BaseUtils.getPersistentCookieStore(this));
		} else if (step < photos.size() + videos.size()) {
			VideoEntity video = videos.get(step - photos.size());
			try {
				threadModel.uploadVideo(video.getVideoPath(), video.getVideoThumbPath(), uid, handler(UploadVideoEntity.class));
			} catch (Exception e) {
				fail();
			}
		} else {
			// Each step waits for the previous answer, so aids and videoIds are in the same order
			// as photos and videos.
			params.setAidlist(join(aids));
			params.setVideoidlist(join(videoIds));
			List<ThreadImgParams> imgs = new ArrayList<ThreadImgParams>();
			for (String aid : aids) {
				ThreadImgParams img = new ThreadImgParams();
				img.setImg(aid);
				imgs.add(img);
			}
			params.setThreadImg(imgs);
			// The post's answer is read as GBK, not the default charset.
			threadModel.sendThread(JSON.toJSONString(params), null, handler(ThreadInfoEntity.class).setUnicode(ResponseHandler.GBK));
		}
	}

	/** Answers of a step: success goes on, a failure, no answer or no network stops the post. */
	private ResponseHandler handler(Class clazz) {
		return new ResponseHandler(new ANetworkResult(this) {
			@Override
			public void request(Object o) {
				// An answer that is not a BaseEntity counts as a failure.
				if (o instanceof BaseEntity) {
					super.request(o);
				} else {
					fail();
				}
			}

			@Override
			public void onSuccess(BaseEntity t) {
				done(t);
			}

			@Override
			public void onFail(BaseEntity t) {
				fail();
			}

			@Override
			public void notNetwork() {
				fail();
			}
		}, clazz);
	}

	/** One step done: keeps what it gave and goes on; the post's answer ends the sending. */
	private void done(BaseEntity o) {
		// Answers arriving after a failure or stop are dropped.
		if (!sending) {
			return;
		}
		if (o instanceof UploadEntity) {
			aids.add(((UploadEntity) o).getAid());
		} else if (o instanceof UploadVideoEntity) {
			videoIds.add(((UploadVideoEntity) o).getVideoid());
		} else {
			// The draft is deleted before success is announced, so listeners never see a sent post
			// still saved as a draft.
			threadModel.delThread(entity);
			postStatus(100, 1, (ThreadInfoEntity) o);
			setSending(false);
			stopSelf();
			return;
		}
		// The step moves on only after its upload succeeded.
		step++;
		next();
	}

	private void fail() {
		if (!sending) {
			return;
		}
		// Progress -1 tells listeners the post failed.
		postStatus(-1, 0, null);
		setSending(false);
		stopSelf();
	}

	private void postStatus(int pro, int success, ThreadInfoEntity result) {
		ThreadSendStatusPm pm = new ThreadSendStatusPm();
		// params is set whenever sending is true, and every call here happens while sending.
		pm.setFid(BaseUtils.checkNull(params.getFid()));
		pm.setTagId(BaseUtils.checkNull(params.getTagid()));
		pm.setPro(pro);
		pm.setProcess("%" + pro);
		pm.setSuccess(success);
		pm.setEntity(result);
		EventBus.getDefault().post(pm);
	}

	private static String join(List<String> ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids) {
			// For example, ["a","b"] becomes "a,b". An empty list gives "".
			sb.append(sb.length() > 0 ? "," : "").append(id);
		}
		return sb.toString();
	}

	@Override
	public void onDestroy() {
		// A stop during sending is reported like a failure, so the draft stays.
		if (sending) {
			// Stopped from outside while sending: the post is abandoned.
			postStatus(-1, 0, null);
			setSending(false);
		}
		// This pairs with the register in onCreate; leaving it out keeps the dead service
		// receiving events.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
