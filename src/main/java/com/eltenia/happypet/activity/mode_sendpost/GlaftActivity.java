package com.eltenia.happypet.activity.mode_sendpost;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.PostInfo;
import com.eltenia.happypet.protocol.IUploadProgress;
import com.eltenia.happypet.protocol.PostQueue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 草稿箱: the posts and replies of the upload queue that are not sent yet (a queue leaves the
 * application's list when it is sent; a failed one stays, its draft kept by saveToDraft). A tap
 * sends a draft again, a long press deletes it.
 */
public class GlaftActivity extends BaseActivity {

	private ListView mListView;
	private GlaftAdapter mAdapter;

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
		mListView = (ListView) findViewById(R.id.listview);
		mAdapter = new GlaftAdapter(HappyPetApplication.get().getUploaQueueImpl().getPostQueue());
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void initEvents() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PostQueue queue = (PostQueue) mAdapter.getItem(position);
				if (queue.isRunning()) {
					showToast("正在发送");
					return;
				}
				queue.start(new ResendProgress());
				mAdapter.notifyDataSetChanged();
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				final PostQueue queue = (PostQueue) mAdapter.getItem(position);
				new AlertDialog.Builder(mContext).setMessage("确定删除该草稿吗?")
						.setNegativeButton("删除", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								HappyPetApplication.get().getUploaQueueImpl().removeQueue(queue);
								refresh();
							}
						}).setPositiveButton("取消", null).create().show();
				return true;
			}
		});
	}

	@Override
	protected void onLoadDatas() {
		refresh();
	}

	private void refresh() {
		mAdapter.notifyDataSetChanged();
		onDataArrived(true);
		if (mAdapter.getCount() == 0) {
			onDataArrivedEmpty("草稿箱是空的");
		}
	}

	/** Reports the resend of a draft: sent drafts leave the list, a failure is shown. */
	class ResendProgress implements IUploadProgress {
		@Override
		public void start(int message, int type) {
		}

		@Override
		public void progress(int progress) {
		}

		@Override
		public void success() {
			showToast("发送成功");
			refresh();
		}

		@Override
		public void error(String errorMessage) {
			showToast(TextUtils.isEmpty(errorMessage) ? "发送失败" : errorMessage);
			refresh();
		}

		@Override
		public void cancel() {
			refresh();
		}

		@Override
		public void pause() {
		}
	}

	class GlaftAdapter extends BaseAdapter {
		private final List<PostQueue> list;
		private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		GlaftAdapter(List<PostQueue> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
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
			PostQueue queue = list.get(position);
			PostInfo info = queue.getPostInfo();
			ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			// A reply has a tid; its title is that of the post replied to, so it is named as a reply.
			((TextView) convertView.findViewById(R.id.tv_title)).setText(
					TextUtils.isEmpty(info.tid) ? checkNull(info.title) : "回复");
			((TextView) convertView.findViewById(R.id.tv_content)).setText(checkNull(info.content));
			((TextView) convertView.findViewById(R.id.tv_time)).setText(info.postTime > 0 ? format.format(new Date(info.postTime)) : "");
			((TextView) convertView.findViewById(R.id.tv_state)).setText(queue.isRunning() ? "发送中" : "未发送");
			if (info.sendingArray != null && !info.sendingArray.isEmpty()) {
				iv_pic.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage("file://" + info.sendingArray.get(0).first, iv_pic);
			} else {
				iv_pic.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
}
