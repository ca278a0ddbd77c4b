/*
 * Lists the comments on one floor of a post and lets the user add one. Comments load from start 1,
 * twenty at a time, through getCommentInfoListEntity, and CommentAdapter fetches later pages with
 * the same call. mToUid is shared between the list and the input bar: it starts as the floor's
 * author, a tapped comment replaces it, and commentLayer sends it with the text and the floor's
 * pid.
 */
package com.eltenia.happypet.activity.mode_seepost;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.bean.CommentInfo;
import com.eltenia.happypet.bean.CommentInfoListEntity;
import com.eltenia.happypet.bean.CommentLayerInfo;
import com.eltenia.happypet.bean.PostLayerInfo;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;

import java.util.List;

/**
 * 楼层的全部评论: the comments of the floor Constants.KEY_LAYER_INFO of the post "key_post_tid",
 * twenty a page. The input bar comments on the floor, or answers the comment tapped.
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Read in initConfigs; the title hook and initViews both read it, so the Intent must carry it.
	 */
	private PostLayerInfo mLayer;
	private String mTid;
	private ListView mListView;
	private EditText et_reply;
	private CommentAdapter mAdapter;
	/** the user answered: the floor's author until a comment is tapped */
	private String mToUid;

	@Override
	protected void initConfigs() {
		mLayer = (PostLayerInfo) getIntent().getSerializableExtra(Constants.KEY_LAYER_INFO);
		mTid = getIntent().getStringExtra("key_post_tid");
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_post_detail_comment;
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
		// For example, a position of "3" gives "3楼的评论", and an empty or null position gives "评论".
		return TextUtils.isEmpty(mLayer.position) ? "评论" : String.format("%s楼的评论", mLayer.position);
	}

	@Override
	protected void initViews() {
		mListView = (ListView) findViewById(R.id.listview);
		et_reply = (EditText) findViewById(R.id.et_reply);
		// A comment sent before any row is tapped goes to the floor's author.
		mToUid = mLayer.authorid;
		et_reply.setHint("回复 " + checkNull(mLayer.author));
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.tv_send).setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CommentInfo info = (CommentInfo) parent.getAdapter().getItem(position);
				// A row with no item is skipped and leaves the current target.
				if (info != null) {
					mToUid = info.authorid;
					et_reply.setHint("回复 " + checkNull(info.author));
					et_reply.requestFocus();
					showKeyBoard();
				}
			}
		});
	}

	@Override
	protected void onLoadDatas() {
		getMoccaApi().getCommentInfoListEntity(mLayer.pid, 1, 20, new IRequest<CommentInfoListEntity>() {
			@Override
			public void request(CommentInfoListEntity t) {
				// A null answer or array shows the failure view; an empty array still counts as
				// loaded.
				if (t == null || t.array == null) {
					onDataArrived(false);
					return;
				}
				onDataArrived(true);
				mAdapter = new CommentAdapter(t.array);
				mListView.setAdapter(mAdapter);
			}
		});
	}

	@Override
	public void onClick(View v) {
		final String content = et_reply.getText().toString().trim();
		// Login is checked before the text, so a signed-out user is sent to log in even with an
		// empty box.
		if (!CommonParameter.UserState.isLogged()) {
			CommonUtil.loginAutoJump(mContext, CommentActivity.class.getCanonicalName(), getIntent());
			return;
		}
		if (TextUtils.isEmpty(content)) {
			showToast("请输入评论内容");
			return;
		}
		getMoccaApi().commentLayer(mTid, mLayer.pid, content, mToUid, new IRequest<CommentLayerInfo>() {
			@Override
			public void request(CommentLayerInfo t) {
				if (t == null) {
					showToastNetError();
					return;
				}
				// Only a result of "0" counts as success; any other result shows the server's msg
				// or a fallback.
				if (!"0".equals(t.result)) {
					showToast(TextUtils.isEmpty(t.msg) ? "评论失败" : t.msg);
					return;
				}
				// The new comment goes to the end of the loaded list, and only when the first page
				// built the adapter; the reply target stays as it was.
				if (t.commentdata != null && mAdapter != null) {
					mAdapter.getResult().add(t.commentdata);
					mAdapter.notifyDataSetChanged();
				}
				showToast("评论成功");
				et_reply.setText("");
				hideKeyBoard();
			}
		});
	}

	class CommentAdapter extends XinDaoBaseAdapter<CommentInfo> {

		CommentAdapter(List<CommentInfo> list) {
			// A page size of 20 matches the first request.
			super(CommentActivity.this, list, 20, R.layout.item_post_detail_comment, R.layout.item_loading);
		}

		@Override
		public void nextPage(int start, int size, final ILoadNextPageData<CommentInfo> iLoadNextPageData) {
			getMoccaApi().getCommentInfoListEntity(mLayer.pid, start, size, new IRequest<CommentInfoListEntity>() {
				@Override
				public void request(CommentInfoListEntity t) {
					iLoadNextPageData.loadNextPageData(t == null ? null : t.array);
				}
			});
		}

		/**
		 * For example, author "A", touname "B" and comment "hi" give "A 回复 B: hi"; with an empty
		 * touname, or touname "A", it is "A: hi".
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent, CommentInfo value) {
			// "name 回复 name: words", the answered user shown only when it is someone else.
			String to = !TextUtils.isEmpty(value.touname) && !value.touname.equals(value.author) ? " 回复 " + value.touname : "";
			((TextView) convertView.findViewById(R.id.title)).setText(checkNull(value.author) + to + ": " + checkNull(value.comment));
			return convertView;
		}
	}
}
