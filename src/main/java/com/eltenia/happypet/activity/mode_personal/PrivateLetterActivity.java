/*
 * Shows a private-message conversation with one user, whose uid and name arrive as the intent
 * extras "key_touid" and "key_username". Loading fetches the whole thread through the app's API
 * and swaps it into the adapter. When the thread is non-empty, the list then scrolls to its last
 * entry. Sending posts the pending text, and on a "0" result appends a locally built entry marked
 * as the user's own. A text watcher keeps mPostContent as the text to post; the send button and
 * the Enter key both read that field rather than the edit box. The adapter draws each entry with a
 * left or right row layout chosen from its totype, where 2 means the current user wrote it.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconHandler;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.PrivateMessageListEntity;
import com.eltenia.happypet.bean.SendPrivateLetterReturnResult;
import com.eltenia.happypet.utils.BitmapUtil;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PrivateLetterActivity extends BaseActivity {

	private ListView mListView;
	private LinearLayout l_bottom;
	private View mNoData; //无数据的显示页面
	private String mToUid;
	private String mUserName;
	/**
	 * Starts empty and shared with the adapter; a successful load replaces it with the server's
	 * list, and each sent message is appended to whichever list it holds then.
	 */
	private List<PrivateMessageListEntity.PLEntity> mList;
	private PrivateMessageAdapter mAdapter;
	private EditText mETContent; //输入内容框
	/**
	 * Text the send actions post; an empty value means there is nothing to send.
	 */
	private String mPostContent = "";
	private TextView iv_send;
	private ImageView iv_left;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_my_at_info_list;
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		// The callback gets true only when the thread came back non-empty and false when the reply
		// was null; an empty thread or an error code never calls it.
		onload(new IRequest<Boolean>() {

			@Override
			public void request(Boolean result) {
				if (result) {
					// With five messages this selects position 4, the last row, so the newest
					// message is in view.
					mListView.setSelection(mListView.getAdapter().getCount()-1);
				}
			}
		});	
	}

	protected android.view.View.OnClickListener getLeftViewClickListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PrivateLetterActivity.this.finish();
			}
		};
	};
	
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	@Override
	protected String getTopBarTitleStrRes() {
		// If the extra is missing, string concatenation puts the literal text "null" into the
		// title.
		return "和" + getIntent().getStringExtra("key_username") + "的私信";
	}

	@Override
	protected void initViews() {
		super.initViews();
		mToUid = getIntent().getStringExtra("key_touid");
		mUserName = getIntent().getStringExtra("key_username");
		mList = new ArrayList<PrivateMessageListEntity.PLEntity>();
		mNoData = findViewById(R.id.no_data_pl);
		// The layout is the @ list's too, whose list pulls to refresh; the letters use the list inside it.
		mListView = ((PullToRefreshListView) findViewById(R.id.listview)).getRefreshableView();
		mETContent = (EditText) findViewById(R.id.content);
		l_bottom = (LinearLayout) findViewById(R.id.l_bottom);
		mETContent.addTextChangedListener(mContentTextWatcher);
		iv_send = (TextView) findViewById(R.id.iv_send);
		iv_left = (ImageView) findViewById(R.id.iv_left);

		// The adapter starts with the same empty list object that mList holds, so rows appear only
		// after a load or a send resets it.
		mAdapter = new PrivateMessageAdapter(mList);
		mListView.setAdapter(mAdapter);
		
		mETContent.setOnEditorActionListener(new IssuesOnEditorActionListener());

		iv_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The check reads mPostContent, which the watcher fills, not the edit box itself.
				if (!TextUtils.isEmpty(mPostContent)) {
					hideInputMethod();
					sendMessage(mPostContent);
				} else {
					showToast("发送内容不能为空!");
				}
			}
		});
		
		mListView.setOnItemLongClickListener(mItemLongClickListener);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The keyboard is hidden as soon as the user
				// starts dragging the list.
				if(scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					hideInputMethod();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}
	private final AdapterView.OnItemLongClickListener mItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			return false;
		}
	};
	
	/**
	 * 删除消息
	 */
	private void showDeleteMessageDialog(final PrivateMessageListEntity.PLEntity info) {
		// The negative button only closes the dialog; only the positive button passes the entry on
		// to deleteMessage.
		new AlertDialog.Builder(PrivateLetterActivity.this).setMessage("确认删除？")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteMessage(info);
					}
				}).create().show();
	}
	
	/**
	 * 删除消息
	 * @param info
	 */
	private void deleteMessage(PrivateMessageListEntity.PLEntity info) {
	}
	
	/**
	 * 隐藏软键盘
	 */
	private void hideInputMethod() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The edit box's window token identifies the window whose keyboard is closed; flag 0
		// requests no special hiding behaviour.
		inputManager.hideSoftInputFromWindow(mETContent.getWindowToken(), 0);
	}

	/**
	 * 显示软键盘
	 */
	private void showInputMethod2() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInputFromInputMethod(mETContent.getWindowToken(), 0);
	}

	private final TextWatcher mContentTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// afterTextChanged runs after this for the same edit and overwrites the field, so its
			// value is what ends up stored.
			if (TextUtils.isEmpty(s.toString())) {
				mPostContent = "";
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The posted text comes from EmojiconHandler, not from the Editable passed in.
			mPostContent = EmojiconHandler.getMEmojiCode();
		}
	};

	private void sendMessage(final String message) {
		// The dialog is dismissed first in the callback, whatever the reply turns out to be.
		final ProgressDialog progressDialog = new ProgressDialog(PrivateLetterActivity.this, R.style.dialog_for_privateletter);
		progressDialog.setMessage(" 发送中,请稍后 ... ");
		progressDialog.show();

		HappyPetApplication.get().getMoccaApi()
				.sendPrivateMessage(mToUid, mUserName, message, new IRequest<SendPrivateLetterReturnResult>() {

					@Override
					public void request(SendPrivateLetterReturnResult result) {
						progressDialog.dismiss();
						if (result != null) {
							// Result "0" means success; any other code shows the server's message
							// and leaves the list untouched.
							if (result.getResult().equals("0")) {
								// 发送成功
								mETContent.setText("");
								// Rather than reloading the thread, the new row is built here from
								// the device's current time, the sent text, the user's own uid and
								// face, and the pmid from the reply.
								PrivateMessageListEntity.PLEntity info = new PrivateMessageListEntity().new PLEntity();
								// The thread now has at least one message, so the no-data view
								// must go.
								mNoData.setVisibility(View.GONE);
								SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								info.addtime = df.format(new Date(System.currentTimeMillis()));
								info.message = message;
								info.authorid = CommonParameter.UserState.getUserUid();
								info.userface = CommonParameter.UserState.getUser().userface;
								info.pmid = result.getPmid();
								// totype 2 makes the adapter draw this row on the right with the
								// user's own face.
								info.totype = 2;
								mList.add(info);
								// mList may be a list the server returned, so the adapter is
								// pointed at it again before refreshing.
								mAdapter.resetList(mList);
								mAdapter.notifyDataSetChanged();
								mListView.setSelection(mListView.getAdapter().getCount()-1);
								showToast(result.getMsg());
							} else {
								showToast(result.getMsg());
							}
						} else {
							showToastNetError();
						}
					}
				});
	}
	
	private class IssuesOnEditorActionListener implements TextView.OnEditorActionListener {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// IME_NULL is the Enter key rather than an IME action. Reacting only to ACTION_DOWN
			// means one key press sends only once.
			if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN) {
				if (!TextUtils.isEmpty(mPostContent)) {
					hideInputMethod();
					sendMessage(mPostContent);
					// This path clears the box right away; the send button clears it only after a
					// successful reply.
					mETContent.setText("");
					return true;
				}
			}
			return false;
		}
		
	}
	
	/**
	 * Loads the thread without any follow-up action once it arrives.
	 */
	private void onload() {
		onload(null);
	}

	private void onload(final IRequest<Boolean> iRequest) {
		HappyPetApplication.get().getMoccaApi().getPrivateMessageListWithUid(mToUid, new IRequest<PrivateMessageListEntity>() {

			@Override
			public void request(PrivateMessageListEntity result) {
				if (result != null) {
					// Any non-null reply counts as arrived data, even when its result code reports
					// a failure.
					onDataArrived(true);
					if ("0".equals(result.result)) {
						// An empty thread only shows the no-data view; the list and adapter keep
						// whatever they held.
						if (result.array.size() == 0) {
							// 无私信内容
							mNoData.setVisibility(View.VISIBLE);
						} else {
							// Later sends append to this server list, because mList now points to
							// it.
							mList = result.array;
							mNoData.setVisibility(View.GONE);
							mAdapter.resetList(mList);
							mAdapter.notifyDataSetChanged();
							if (iRequest != null) {
								iRequest.request(true);
							}
						}
					} else {
						// 获取私信失败
						showToast(result.msg);
					}
				} else {
					if (iRequest != null) {
						iRequest.request(false);
					}
					onDataArrived(false);
				}
			}
		});
	}

	/**
	 * adapter
	 * 
	 */
	class PrivateMessageAdapter extends BaseAdapter {
		/**
		 * Both type values must stay below getViewTypeCount, which is 2, or the ListView cannot
		 * recycle rows by type.
		 */
		private final int CHAT_TYPE_LEFT = 0;
		private final int CHAT_TYPE_RIGHT = 1;

		private List<PrivateMessageListEntity.PLEntity> list;

		@Override
		public int getItemViewType(int position) {
			// Outgoing entries (totype 2) go right; every other totype value goes left.
			return getItem(position).totype == 2 ? CHAT_TYPE_RIGHT
					: CHAT_TYPE_LEFT;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		public PrivateMessageAdapter(List<PrivateMessageListEntity.PLEntity> list) {
			this.list = list;
		}

		/**
		 * Only the reference changes; callers must call notifyDataSetChanged afterwards, as both
		 * callers here do.
		 */
		public void resetList(List<PrivateMessageListEntity.PLEntity> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public PrivateMessageListEntity.PLEntity getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			PrivateMessageListEntity.PLEntity info = list.get(position);

			// The ListView passes back only a row of the same view type, so a recycled row already
			// has the matching left or right layout and is reused as is.
			if (getItemViewType(position) == CHAT_TYPE_LEFT) {
				if (convertView == null)
					convertView = View.inflate(getBaseContext(), R.layout.item_private_message_left, null);
			} else if (getItemViewType(position) == CHAT_TYPE_RIGHT) {
				if (convertView == null)
					convertView = View.inflate(getBaseContext(), R.layout.item_private_message_right, null);
			}
			setViews(convertView, info);
			return convertView;
		}

		private void setViews(View convertView,final  PrivateMessageListEntity.PLEntity info) {

			// The holder cached in the tag means each row looks up its three views only once.
			ViewHolder holder = (ViewHolder) convertView.getTag();

			if (holder == null) {
				holder = new ViewHolder();
				holder.icon = (CircleImageView) convertView.findViewById(R.id.icon);
				holder.content = (TextView) convertView.findViewById(R.id.content);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(holder);
			}
			// The user's own rows show the logged-in user's face with a loading placeholder; the
			// other side's rows show the sender's face, and tapping it opens OtherActivity with
			// that author's name, uid and face.
			if (info.totype == 2) {
				ImageLoader.getInstance().displayImage(CommonParameter.UserState.getUser().userface, holder.icon, BitmapUtil.getPersonLoading());
			}else{
				ImageLoader.getInstance().displayImage(info.userface, holder.icon);
				holder.icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, OtherActivity.class);
						intent.putExtra("name", info.author);
						intent.putExtra("uid", info.himuid);
						intent.putExtra("face", info.userface);
						mContext.startActivity(intent);
					}
				});
			}
			
			// The message is first run through parseEmoji, and that result is then converted to
			// styled text before it is shown.
			SpannableStringBuilder ssb = CommonUtil.convetToHtml(CommonUtil.parseEmoji(info.message), PrivateLetterActivity.this);
			holder.content.setText(ssb);
			
			// addtime is the stored time string, for sent rows in yyyy-MM-dd HH:mm:ss, and
			// formatTime turns it into the shown label.
			holder.time.setText(CommonUtil.formatTime(info.addtime));
		}

		class ViewHolder {
			CircleImageView icon;
			TextView content;
			TextView time;
		}
	}
}
