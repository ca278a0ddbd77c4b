/*
 * Shows one floor of a post as a list header with its comments beneath it, and lets the user reply
 * either to the floor or to one comment. initViews reads the floor, the post id and an optional
 * comment from the intent extras, builds the header and configures the list. onLoadDatas then
 * fetches the floor's comments into mList, which a one-row adapter renders. mCommentInfo is the
 * shared reply target: null means the floor, otherwise a comment picked from the list. send()
 * posts the typed text to that target and prepends the returned comment to mList; tapping one's
 * own comment opens a delete popup instead of the reply box.
 */
package com.eltenia.happypet.social.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.baselibrary.BaseActActivity;
import com.eltenia.happypet.model.IRequest;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.entity.CommentInfo;
import com.eltenia.happypet.social.entity.CommentInfoListEntity;
import com.eltenia.happypet.social.entity.CommentLayerInfo;
import com.eltenia.happypet.social.entity.PostLandlordInfo;
import com.eltenia.happypet.social.entity.PostLayerInfo;
import com.eltenia.happypet.social.model.ThreadModel;
import com.eltenia.happypet.social.utils.BaseUtils;
import com.eltenia.happypet.social.utils.Constants;
import com.eltenia.happypet.social.utils.CustomLinkMovementMethod;
import com.eltenia.happypet.social.utils.IPutQuest;
import com.eltenia.happypet.social.utils.InputRegularNew;
import com.eltenia.happypet.social.utils.ProgressHUD;
import com.eltenia.happypet.social.utils.SocialPostContentManager;
import com.eltenia.happypet.view.CircleImageView;
import com.eltenia.happypet.view.SelectBasePopupWindow;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.viewlibrary.xlist.XListView;
import com.eltenia.happypet.viewlibrary.xlist.XListView.OnXListViewListener;
import com.eltenia.happypet.viewlibrary.xlist.XListView.OnXListViewScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own list listener, so pull-to-refresh reaches onRefresh and scroll changes
 * reach onScrollStateChanged.
 */
public class CommentActivity extends BaseActActivity implements OnClickListener,
		OnXListViewListener,OnXListViewScrollListener {
	private PostLandlordInfo mPostLandlordInfo;
	private View vSendMessage;
	private View vFaceButton;
	private EditText vPostContent;
	/**
	 * Post id read from the extra "key_post_tid"; it is only passed to SocialPostContentManager
	 * while the header content is parsed.
	 */
	private String mPostTid;
	private MyCommentAdapter mAdapter;
	private Activity mContext;
	/**
	 * Holds the text captured by the send button just before send() runs; send() rewrites it with
	 * replaceAllKuoHao before posting.
	 */
	private String mPostContent = "";
	private ThreadModel threadModel;
	/**
	 * The floor being shown; it must be in the intent, because initViews, onLoadDatas, the header
	 * and send() all dereference it without a null check.
	 */
	private PostLayerInfo mPostLayerInfo;
	/**
	 * Replaced as a whole when a non-empty list loads, and prepended to after each successful
	 * reply, so the newest reply is drawn first.
	 */
	private List<CommentInfo> mList;// 评论列表
	private View vSendContainer;
	private XListView xListView;
	/**
	 * Current reply target: null sends to the floor, and a value sends to that comment's author.
	 * In goReply it also decides between opening the reply box and showing the delete popup.
	 */
	private CommentInfo mCommentInfo;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_post_detail_comment_new;
	}

	@Override
	protected OnClickListener getLeftViewClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideInputMethod();
				finish();
			}
		};
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	@Override
	protected String getTopBarTitleStrRes() {
		String title;
		// Falls back to a fixed title when no floor was passed, although initViews still requires
		// that extra.
		if (getIntent().hasExtra(Constants.KEY_LAYER_INFO)) {
			PostLayerInfo pi = (PostLayerInfo) getIntent().getSerializableExtra(Constants.KEY_LAYER_INFO);
			title = pi.author + "的评论";
		} else {
			title = "其他人的评论";
		}
		return title;
	}

	@Override
	protected void initViews() {
		super.initViews();
		mContext = this;
		threadModel = new ThreadModel(mContext);
		mList = new ArrayList<CommentInfo>();
		mAdapter = new MyCommentAdapter();

		mPostTid = getIntent().getStringExtra("key_post_tid");
		mPostLandlordInfo = (PostLandlordInfo) getIntent().getSerializableExtra(Constants.KEY_LANDLORD_INFO);
		mPostLayerInfo = (PostLayerInfo) getIntent().getSerializableExtra(Constants.KEY_LAYER_INFO);
		mCommentInfo = (CommentInfo) getIntent().getSerializableExtra(Constants.KEY_COMMENT_INFO);
		vSendContainer = findViewById(R.id.v_send);
		vFaceButton = findViewById(R.id.face_button);
		vSendMessage = findViewById(R.id.send);
		xListView = (XListView) findViewById(R.id.listview);
		vPostContent = (EditText) findViewById(R.id.content);
		// The header is added before any adapter exists; the adapter is attached only in
		// onLoadDatas, once the response arrives.
		xListView.addHeaderView(getHeaderView(mPostLayerInfo));
		initXListViewData();

		// The opening hint names the floor author, and clearFocus keeps the keyboard closed when
		// the screen appears.
		vPostContent.setHint(String.format("回复  %s : ", mPostLayerInfo.author));
		vPostContent.clearFocus();
	}

	private void initXListViewData() {
		xListView.setXListViewListener(this);
		xListView.setPullLoadEnable(2);
		xListView.setFooterReady(true);
		xListView.setDivider(null);
		xListView.setOnXListViewScrollListener(this);
		xListView.setPullRefreshEnable(true);
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		// Uses threadModel and xListView, which are both set in initViews. It asks for page 1 with
		// up to 1000 entries for this floor's pid; no later page is requested anywhere in this
		// class.
		threadModel.getCommentInfoListEntity(mPostLayerInfo.pid, 1, 1000, new ResponseHandler().setClazz(
				CommentInfoListEntity.class).setiRequest(new IRequest<Object>() {

			@Override
			public void request(Object o) {
				if (o instanceof CommentInfoListEntity) {
					CommentInfoListEntity t = (CommentInfoListEntity) o;
					// A non-empty array replaces mList. An empty one leaves mList as it was, so a
					// refresh that returns nothing keeps the comments already shown.
					if (t != null && t.array.size() > 0) {
						onDataArrived(true);
						mList = t.array;
						xListView.setAdapter(mAdapter);
					} else if (t != null) {
						onDataArrived(true);
						xListView.setAdapter(mAdapter);
					} else {
						onDataArrived(false);
					}
					// Ends the pull-to-refresh state that onRefresh started.
					xListView.stopRefresh();
				}
			}
		}));
	}

	private View getHeaderView(final PostLayerInfo value) {
		HeadViewHolder holder;
		holder = new HeadViewHolder();
		View convertView = View.inflate(getBaseContext(),R.layout.item_post_detail_layer_new, null);
		holder.layout_top = convertView.findViewById(R.id.layout_top);
		holder.layout_bottom_line = convertView.findViewById(R.id.layout_bottom_line);
		holder.layout_person_info = convertView.findViewById(R.id.layout_person_info);
		holder.layout_reply = (LinearLayout) convertView.findViewById(R.id.layout_reply);
		holder.layout_comment = (RelativeLayout) convertView.findViewById(R.id.layout_comment);
		holder.layout_comment_container = (LinearLayout) convertView.findViewById(R.id.layout_comment_container);
		holder.layout_content_container = (LinearLayout) convertView.findViewById(R.id.layout_content_container);
		holder.iv_usericon = (CircleImageView) convertView.findViewById(R.id.iv_usericon);
		holder.iv_daren = (ImageView) convertView.findViewById(R.id.iv_daren);
		holder.iv_jiyang_family = (ImageView) convertView.findViewById(R.id.iv_jiyang_family);
		holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
		holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		holder.tv_floor_num = (TextView) convertView.findViewById(R.id.tv_floor_num);
		holder.tv_more_comment = (TextView) convertView.findViewById(R.id.tv_more_comment);
		// Reuses the floor item layout but hides its top bar, bottom line and comment section,
		// leaving the author row, the content and the reply area.
		holder.layout_top.setVisibility(View.GONE);
		holder.layout_bottom_line.setVisibility(View.GONE);
		holder.layout_comment.setVisibility(View.GONE);
		holder.layout_person_info.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(value.userface, holder.iv_usericon);
		holder.iv_usericon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				startUserActivity(value.authorid, value.author, value.userface);
			}
		});
		holder.tv_username.setText(value.author);
		holder.tv_floor_num.setText(String.format("第%s楼", value.position));

		// Each badge shows only when its info object exists and its flag is nonzero; a missing
		// object and a 0 flag both hide it.
		if (value.dareninfo == null || value.dareninfo.daren == 0) {
			holder.iv_daren.setVisibility(View.GONE);
		} else {
			holder.iv_daren.setVisibility(View.VISIBLE);
		}
		if (value.fosterinfo == null || value.fosterinfo.foster == 0) {
			holder.iv_jiyang_family.setVisibility(View.GONE);
		} else {
			holder.iv_jiyang_family.setVisibility(View.VISIBLE);
		}
		holder.tv_time.setText(BaseUtils.formatTimeForDetailCommon(value.addtime));
		holder.layout_reply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing mCommentInfo makes the next send target the floor, and the hint
				// switches back to the floor author to match.
				mCommentInfo = null;
				vPostContent.getEditableText().clear();
				vPostContent.setHint(String.format("回复  %s : ", mPostLayerInfo.author));
				showInputMethod();
			}
		});
		holder.layout_content_container.removeAllViews();

		SocialPostContentManager mPostContentManager = new SocialPostContentManager(this, mPostTid);
		// Renders value.message into the emptied container through the content manager, which is
		// built with this post's tid.
		mPostContentManager.parsePostContainer(holder.layout_content_container, value.message, 0);
		return convertView;
	}

	class HeadViewHolder {
		View layout_top;
		View layout_bottom_line;
		View layout_person_info;
		CircleImageView iv_usericon;
		ImageView iv_daren;
		ImageView iv_jiyang_family;
		TextView tv_username;
		TextView tv_time;
		TextView tv_floor_num;
		TextView tv_more_comment;
		LinearLayout layout_reply;
		RelativeLayout layout_comment;
		LinearLayout layout_comment_container;
		LinearLayout layout_content_container;
	}

	/**
	 * Group 1 shows the guanli icon, groups 2 and 3 share the banzhu icon, and any other value
	 * hides the icon.
	 */
	public void setPersionPermission(ImageView icon, int memberGroupid) {
		if (memberGroupid == 1) {
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(R.drawable.guanli);
		} else if (memberGroupid == 2) {
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(R.drawable.banzhu);
		} else if (memberGroupid == 3) {
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(R.drawable.banzhu);
		} else {
			// INVISIBLE rather than GONE keeps the icon's space in the layout.
			icon.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		vFaceButton.setOnClickListener(this);
		vSendMessage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mPostContent = vPostContent.getText().toString();
				// Empty text is rejected first. After that, getChineseLen must be at least 2, so a
				// reply with one Chinese character is refused. send() runs only after both checks
				// pass.
				if (TextUtils.isEmpty(mPostContent)) {
					Toast.makeText(getBaseContext(), "回复内容不能为空！", Toast.LENGTH_SHORT).show();
				} else if (BaseUtils.getChineseLen(mPostContent) < 2) {
					Toast.makeText(getBaseContext(), "回复内容要包含2个以上的汉字！", Toast.LENGTH_SHORT).show();
				} else {
					hideInputMethod();
					send();
				}
			}
		});
	}

	/**
	 * Shows the send bar for every state. NONE closes the keyboard, and INPUTSTATE focuses the box
	 * with the cursor at the end. INPUTSTATE names the comment author in the hint, or empties the
	 * text when there is no comment target. FACE and REPLY only leave the bar visible.
	 */
	private void switchState(STATE state) {
		vSendContainer.setVisibility(View.VISIBLE);

		if (STATE.NONE == state) {
			hideInputMethod();
		} else if (STATE.INPUTSTATE == state) {
			if (mCommentInfo != null) {
				vPostContent.setHint(String.format("回复  %s : ", mCommentInfo.author));
			} else {
				vPostContent.setText("");
			}
			// 获取焦点并显示软键盘
			vPostContent.requestFocus();
			vPostContent.setFocusable(true);
			vPostContent.setSelection(vPostContent.getText().length());
			showInputMethod();
		} else if (STATE.FACE == state) {
			vSendContainer.setVisibility(View.VISIBLE);
		}
	}

	private void goReply() {
		// Expects mCommentInfo to have been set just before, as the comment tap handler does. The
		// logged-in uid is compared with the comment's authorid, so a user's own comment leads to
		// the delete popup instead of a reply.
		if (UserUtils.getUserInfo(mContext).uid.equals(mCommentInfo.authorid)) {
			showDelReiews(mCommentInfo);
		} else {
			vPostContent.getEditableText().clear();
			vPostContent.setHint(String.format("回复  %s : ", mCommentInfo.author));
			vPostContent.requestFocus();
			vPostContent.setFocusable(true);
			showInputMethod();
		}
	}

	/**
	 * 隐藏输入法
	 */
	public void hideInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * 显示输入法
	 */
	private void showInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's current state rather than forcing it open.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.face_button:
			break;
		}
	}

	/**
	 * Only switchState reads these states.
	 */
	enum STATE {
		NONE, INPUTSTATE, FACE, REPLY
	}

	private void send() {
		// The progress dialog is closed at the start of the callback, whatever the result.
		final ProgressHUD ProgressDialog = ProgressHUD.show(this, "回复中...", true, true, null);
		hideInputMethod();
		mPostContent = BaseUtils.replaceAllKuoHao(mPostContent);
		// The reply target is an empty string when replying to the floor itself (mCommentInfo is
		// null). Otherwise it is the selected comment author's id. The response is decoded as GBK.
		threadModel.setPostComment(mPostLayerInfo.pid, mPostLayerInfo.tid, mCommentInfo == null ? ""
				: mCommentInfo.authorid, mPostContent, new ResponseHandler().setClazz(CommentLayerInfo.class).setUnicode("gbk")
				.setiRequest(new IRequest<Object>() {
					@Override
					public void request(Object o) {
						if (ProgressDialog != null && ProgressDialog.isShowing()) {
							ProgressDialog.dismiss();
						}
						if (o instanceof CommentLayerInfo) {
							CommentLayerInfo t = (CommentLayerInfo) o;
							// A result of "0" marks success; any other value only shows the
							// failure toast and keeps the typed text.
							if (t != null && t.result.equals("0")) {
								// 成功
								CommentInfo iCommentInfo = t.commentdata;
								// The returned fields are copied into a fresh CommentInfo stamped
								// with this floor's pid and tid. Putting it at index 0 makes a
								// list of 3 become 4, with the new reply drawn first.
								CommentInfo info = new CommentInfo();
								info.addtime = iCommentInfo.addtime;
								info.author = iCommentInfo.author;
								info.authorid = iCommentInfo.authorid;
								info.touid = iCommentInfo.touid;
								info.touname = iCommentInfo.touname;
								info.comment = iCommentInfo.comment;
								info.pid = mPostLayerInfo.pid;
								info.tid = mPostLayerInfo.tid;
								mList.add(0, info);
								mAdapter.notifyDataSetChanged();
								// Resetting the target sends the next reply to the floor unless
								// another comment is tapped.
								mCommentInfo = null;
								vPostContent.setText("");
								showToast("回复成功");
							} else {
								showToast("回复失败");
							}
						}
					}
				}));
	}

	/**
	 * Renders every comment inside a single row rather than one row per comment.
	 */
	class MyCommentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count is fixed at 1, so the list holds the header plus one row, even when mList
			// is empty.
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored: the container is inflated again on each call, and mList is
			// walked in order to add one child view per comment.
			LinearLayout layout1;
			layout1 = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_comment_activity_new,
					null);
			LinearLayout layout2 = (LinearLayout) layout1.findViewById(R.id.layout_mycomment);
			for (int i = 0, cc = mList.size(); i < cc; i++) {
				CommentInfo value = mList.get(i);
				addContent(layout2, value);
			}
			return layout1;
		}

		public List<CommentInfo> getResult() {
			return null;
		}

		private void addContent(LinearLayout layout1, final CommentInfo value) {
			View view = View.inflate(mContext, R.layout.item_post_detail_comment_new, null);
			View layout_gocomment = view.findViewById(R.id.layout_gocomment);
			layout_gocomment.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			TextView title = (TextView) view.findViewById(R.id.title);
			String name = value.author;
			String goReply = "";
			String toNam = "";
			// A target name is added only when touname is non-empty and differs from the author.
			// For example, author A, touname B and comment "hi" give "A 回复 B: hi", while touname A
			// or an empty touname gives "A: hi".
			if (!TextUtils.isEmpty(value.touname)) {
				if (!value.author.equals(value.touname)) {
					goReply = " 回复 ";
					toNam = value.touname;
				}
			}
			String comment = ": " + value.comment;
			String commentLine = name + goReply + toNam + comment;
			title.setText(new InputRegularNew(mContext).parseComment2(name, goReply, toNam, comment, commentLine,
					new IPutQuest() {
						@Override
						public void putResult(int t) {
							// The parser reports which part was tapped. 1 opens the author's
							// profile, and 2 opens the target's profile with no face URL. 0 makes
							// this comment the reply target and runs goReply.
							if (t == 1) {
								startUserActivity(value.authorid, value.author, value.userface);
							} else if (t == 2) {
								startUserActivity(value.touid, value.touname, "");
							} else if (t == 0) {
								mCommentInfo = value;
								goReply();
							}
						}
					}));
			// The custom movement method lets the spans built by parseComment2 receive taps.
			title.setMovementMethod(CustomLinkMovementMethod.getInstance());
			layout1.addView(view);
		}

	}

	/**
	 * Offers only deletion: the report button and its divider are hidden. Choosing delete asks for
	 * confirmation and closes the popup.
	 */
	private void showDelReiews(final CommentInfo info) {
		final SelectBasePopupWindow popupWindow = new SelectBasePopupWindow(this);
		View view = View.inflate(this, R.layout.layout_manage_reply_new, null);
		BaseUtils.addScreenBg(popupWindow, this);
		Button btn_report = (Button) view.findViewById(R.id.btn_report);
		Button btn_delete_reply = (Button) view.findViewById(R.id.btn_delete_reply);
		View line1 = view.findViewById(R.id.line1);
		btn_report.setVisibility(View.GONE);
		line1.setVisibility(View.GONE);
		btn_delete_reply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goDeleteComment(info);
				popupWindow.dismiss();
			}
		});
		view.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling drops the selected comment, so a later send goes to the floor.
				mCommentInfo = null;
				popupWindow.dismiss();
			}
		});
		// Anchored to the comment list view and shown at the bottom, centred horizontally.
		popupWindow.init(view).showAtLocation((View) findViewById(R.id.layout_comment_lisst),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		
	}

	protected void goDeleteComment(final CommentInfo info) {
		new AlertDialog.Builder(this).setMessage("确定删除该评论吗?").setNegativeButton("删除", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();

	}

	public void startUserActivity(String uid, String username, String userface) {
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		// Any change in scroll state closes the keyboard.
		hideInputMethod();
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void onRefresh() {
		// Reloads the whole comment list, which stops the refresh once the response arrives, and
		// closes the keyboard.
		onLoadDatas();
		hideInputMethod();
	}

	@Override
	public void onLoadMore() {
	}
}
