/*
 * Lists the stored drafts of the logged-in uid. The drafts list is shared by the adapter, both
 * click handlers and refresh, and refresh replaces its contents and then notifies the adapter.
 * onResume calls refresh, so the table is read on first show and on every return. A delete from
 * the long-press dialog calls it directly. Each row decodes the draft's stored params and picture
 * list with fastjson each time it is drawn.
 */
package com.eltenia.happypet.activity.mode_sendpost;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.social.activity.AddThreadActivity;
import com.eltenia.happypet.social.entity.ThreadEntity;
import com.eltenia.happypet.social.entity.ThreadPhotoItem;
import com.eltenia.happypet.social.entity.params.ThreadParams;
import com.eltenia.happypet.social.model.ThreadModel;
import com.eltenia.happypet.social.utils.FileUtils;
import com.eltenia.happypet.usercenter.utils.UserUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 草稿箱: the user's posts kept in the local THREAD table (ThreadModel), saved from AddThreadActivity's
 * "保存草稿箱" or left there by a send that failed; MyPostActivity counts them. A tap opens the draft on
 * the send screen again (its "glaft" and "id" extras), a long press deletes it.
 */
public class GlaftActivity extends BaseActivity {

	private ListView mListView;
	private GlaftAdapter mAdapter;
	/**
	 * Created in initViews before any click or onResume uses it.
	 */
	private ThreadModel threadModel;
	private final List<ThreadEntity> drafts = new ArrayList<ThreadEntity>();

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_glaft;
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
	protected int getTopBarTitleRes() {
		return R.string.drafts;
	}

	@Override
	protected void initViews() {
		threadModel = new ThreadModel(mContext);
		mListView = (ListView) findViewById(R.id.listview);
		mAdapter = new GlaftAdapter();
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void initEvents() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent(mContext, AddThreadActivity.class);
				it.putExtra("glaft", true);
				// The send screen loads the draft by this row id, unboxed from the entity's Long.
				it.putExtra("id", drafts.get(position).get_id().longValue());
				startActivity(it);
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				final ThreadEntity draft = drafts.get(position);
				// Delete sits on the negative button; the positive button has no listener, so
				// cancel only closes the dialog.
				new AlertDialog.Builder(mContext).setMessage("确定删除该草稿吗?")
						.setNegativeButton("删除", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The entity captured at press time is removed, then refresh
								// reloads drafts, so the stale position is never used again.
								threadModel.delThread(draft);
								refresh();
							}
						}).setPositiveButton("取消", null).create().show();
				return true;
			}
		});
	}

	/** Read again each time the screen shows: a draft opened and sent from here has left the table. */
	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	private void refresh() {
		drafts.clear();
		// Only the drafts whose owner is the current user's uid from UserUtils are read.
		drafts.addAll(threadModel.getThreadList(UserUtils.getUserInfo(mContext).uid));
		mAdapter.notifyDataSetChanged();
		// The empty text is shown after onDataArrived(true), and only when this user has no draft
		// left.
		onDataArrived(true);
		if (drafts.isEmpty()) {
			onDataArrivedEmpty("草稿箱是空的");
		}
	}

	class GlaftAdapter extends BaseAdapter {
		/**
		 * One formatter per adapter; getView runs on the UI thread, so it is not shared across
		 * threads.
		 */
		private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		@Override
		public int getCount() {
			return drafts.size();
		}

		@Override
		public Object getItem(int position) {
			return drafts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.glaft_item, parent, false);
			}
			// The time is shown only when updatetime is set, and new Date takes it as epoch
			// milliseconds.
			ThreadEntity draft = drafts.get(position);
			// Both columns hold JSON text; params gives title and content, and piclist gives the
			// picture cells.
			ThreadParams params = JSON.parseObject(draft.getParams(), ThreadParams.class);
			List<ThreadPhotoItem> pictures = JSON.parseArray(draft.getPiclist(), ThreadPhotoItem.class);
			ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			((TextView) convertView.findViewById(R.id.tv_title)).setText(checkNull(params.getTitle()));
			((TextView) convertView.findViewById(R.id.tv_content)).setText(checkNull(params.getContent()));
			((TextView) convertView.findViewById(R.id.tv_time)).setText(draft.getUpdatetime() == null ? "" : format.format(new Date(draft.getUpdatetime())));
			// status "2": the draft passes the send checks; "1": it lacks something (content, a group)
			((TextView) convertView.findViewById(R.id.tv_state)).setText("2".equals(draft.getStatus()) ? "未发送" : "未完成");
			// the first picture (the list ends with the add cell, null), or a video's cover
			ThreadPhotoItem first = pictures == null || pictures.isEmpty() ? null : pictures.get(0);
			if (first != null) {
				iv_pic.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage("file://" + (first.isVideo ? first.imageFilePath
						: FileUtils.getStorageDirectory() + "/source/" + first.fileName), iv_pic);
			} else {
				iv_pic.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
}
