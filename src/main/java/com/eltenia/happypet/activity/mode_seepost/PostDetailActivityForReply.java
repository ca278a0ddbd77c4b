/*
 * Loads in two steps: getPostFirstDetail fetches the post's opening floor, then loadReplies
 * fetches the floors and builds the adapter, and only that second step reports success to
 * BaseActivity. The adapter reports taps back through listener callbacks; onClickReplayListener
 * turns a floor tap into a CommentInfo, and both paths set mReplyTarget and mReplyFloor, which
 * sendReply reads. A successful reply is inserted into that floor's comment list locally, without
 * reloading.
 */
package com.eltenia.happypet.activity.mode_seepost;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_personal.OtherActivity;
import com.eltenia.happypet.adapter.PostsDetailForReplyAdapter;
import com.eltenia.happypet.bean.CommentInfo;
import com.eltenia.happypet.bean.CommentLayerInfo;
import com.eltenia.happypet.bean.PostLandlordInfo;
import com.eltenia.happypet.bean.PostLandlordInfos;
import com.eltenia.happypet.bean.PostLayerInfo;
import com.eltenia.happypet.bean.PostLayerInfos;
import com.eltenia.happypet.social.activity.PostDetailActivity;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复详情: opened from a reply message or its push ("key_post_tid", "key_pidlist"). The floors
 * of "key_pidlist" come first, then every floor of the post, ten a page. A tap on a floor or a
 * comment picks whom the input bar replies to; the reply is sent as a comment of that floor.
 */
public class PostDetailActivityForReply extends BaseActivity implements View.OnClickListener,
		PostsDetailForReplyAdapter.ClickReplyListener, PostsDetailForReplyAdapter.DeleteReplyListener,
		PostsDetailForReplyAdapter.ReplayListener {

	/**
	 * The loads send a null id as "" through checkNull.
	 */
	private String mTid;
	private String mPidList;
	private ListView mListView;
	private EditText et_reply;
	private PostLandlordInfo mLandlord;
	private PostsDetailForReplyAdapter mAdapter;
	/** whom the input bar replies to, and the row of its floor */
	private CommentInfo mReplyTarget;
	/**
	 * Row index in the adapter's list, used to find the floor to update after the reply.
	 */
	private int mReplyFloor;

	@Override
	protected void initConfigs() {
		mTid = getIntent().getStringExtra("key_post_tid");
		mPidList = getIntent().getStringExtra("key_pidlist");
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_posts_detail_for_reply;
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	@Override
	protected View.OnClickListener getLeftViewClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "回复详情";
	}

	@Override
	protected void initViews() {
		mListView = (ListView) findViewById(R.id.post_list);
		et_reply = (EditText) findViewById(R.id.et_reply);
		// The right text opens the whole post; its click is wired in initEvents.
		setTopBarRightTextViewStr("原帖");
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.tv_send).setOnClickListener(this);
		getTopBarRightTextView().setOnClickListener(this);
	}

	@Override
	protected void onLoadDatas() {
		getMoccaApi().getPostFirstDetail(CommonParameter.UserState.getUserUid(), checkNull(mTid), new IRequest<PostLandlordInfos>() {
			@Override
			public void request(PostLandlordInfos t) {
				// A missing answer or threadinfo shows the failure view and skips the floors.
				if (t == null || t.threadinfo == null) {
					onDataArrived(false);
					return;
				}
				// Kept because the adapter is built with the opening floor.
				mLandlord = t.threadinfo;
				loadReplies();
			}
		});
	}

	/** The floors replied to; the adapter then pages through all floors from page 1. */
	private void loadReplies() {
		getMoccaApi().getPostLayerDetail(CommonParameter.UserState.getUserUid(), checkNull(mTid), "", mPidList, 1, 10, 1,
				new IRequest<PostLayerInfos>() {
					@Override
					public void request(PostLayerInfos t) {
						if (t == null) {
							onDataArrived(false);
							return;
						}
						onDataArrived(true);
						// A null postarray becomes an empty list, so the screen still counts as
						// loaded.
						List<PostLayerInfo> list = t.postarray == null ? new ArrayList<PostLayerInfo>() : t.postarray;
						mAdapter = new PostsDetailForReplyAdapter(list.size(), 0, mLandlord, mTid, false, PostDetailActivityForReply.this,
								list, 1, 10, R.layout.item_post_detail_layer_forreply, R.layout.item_loading, PostDetailActivityForReply.this);
						mAdapter.mHasLeft = true;
						mListView.setAdapter(mAdapter);
					}
				});
	}

	/**
	 * Opens another user's page with the uid, name and face extras.
	 */
	public void startUserActivity(String uid, String name, String face) {
		Intent intent = new Intent(mContext, OtherActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("name", name);
		intent.putExtra("face", face);
		startActivity(intent);
	}

	@Override
	public void onReplayListener(CommentInfo commentInfo, int floor, boolean isFloor) {
		// Both stay set until a reply succeeds, so a failed send can be retried without tapping
		// again.
		mReplyTarget = commentInfo;
		mReplyFloor = floor;
		et_reply.setHint("回复 " + checkNull(commentInfo.author));
		et_reply.requestFocus();
		showKeyBoard();
	}

	@Override
	public void onClickReplayListener(int pos, View view) {
		// Replying to a floor itself: a CommentInfo built from the floor's pid and author makes
		// sendReply comment on that floor and address its author, and pos serves as the row to
		// update.
		PostLayerInfo layer = mAdapter.getResult().get(pos);
		CommentInfo info = new CommentInfo();
		info.author = layer.author;
		info.pid = layer.pid;
		info.authorid = layer.authorid;
		onReplayListener(info, pos, true);
	}

	@Override
	public void onDeleteReplayListener() {
		showToast("删除成功");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_send:
				sendReply();
				break;
			case R.id.top_bar_right_textview:
				Intent intent = new Intent(mContext, PostDetailActivity.class);
				intent.putExtra("tid", mTid);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	private void sendReply() {
		final String content = et_reply.getText().toString().trim();
		if (!CommonParameter.UserState.isLogged()) {
			CommonUtil.loginAutoJump(mContext, PostDetailActivityForReply.class.getCanonicalName(), getIntent());
			return;
		}
		// The checks run in the order login, target, text; a target also needs an adapter, so
		// nothing can be sent before the floors load.
		if (mReplyTarget == null || mAdapter == null) {
			showToast("请选择要回复的楼层");
			return;
		}
		if (TextUtils.isEmpty(content)) {
			showToast("请输入回复内容");
			return;
		}
		// Captured now so a tap on another row while waiting doesn't move where the new comment
		// lands.
		final int floor = mReplyFloor;
		getMoccaApi().commentLayer(mTid, mReplyTarget.pid, content, mReplyTarget.authorid, new IRequest<CommentLayerInfo>() {
			@Override
			public void request(CommentLayerInfo t) {
				if (t == null) {
					showToastNetError();
					return;
				}
				if (!"0".equals(t.result)) {
					showToast(TextUtils.isEmpty(t.msg) ? "回复失败" : t.msg);
					return;
				}
				// The bound check guards against an index past the list's end; the comment goes
				// first in that floor's list and the count rises by one, e.g. 4 becomes 5.
				if (t.commentdata != null && floor < mAdapter.getResult().size()) {
					PostLayerInfo layer = mAdapter.getResult().get(floor);
					if (layer.commentarray == null) {
						layer.commentarray = new ArrayList<CommentInfo>();
					}
					layer.commentarray.add(0, t.commentdata);
					layer.commenttotal++;
					mAdapter.notifyDataSetChanged();
				}
				showToast("回复成功");
				et_reply.setText("");
				et_reply.setHint("");
				// Cleared so the next send needs a new pick.
				mReplyTarget = null;
				hideKeyBoard();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter exists only when the floors loaded.
		if (mAdapter != null) {
			mAdapter.onDestory();
		}
	}
}
