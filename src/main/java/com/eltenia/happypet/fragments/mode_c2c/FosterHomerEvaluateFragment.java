/*
 * Lists the comments of one rating tab for a foster home and lets the owner reply to a chosen
 * comment. The tab index given to newInstance picks the type code sent to the server and the
 * counter on the hosting FosterHomerEvaluateActivity that gets updated. Comment pages come through
 * CustomerModel, and CommentHandler replaces or appends adapter rows depending on pageNumber.
 * Tapping reply on a row stores its index in position and opens the reply bar. Send then checks
 * mPostContent, posts it through FamilyModel, writes the returned reply into that same row and
 * closes the bar.
 */
package com.eltenia.happypet.fragments.mode_c2c;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconHandler;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_c2c.FosterHomerEvaluateActivity;
import com.eltenia.happypet.adapter.FosterHomerEvaluateAdapter;
import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.bean.BeauticianListComment;
import com.eltenia.happypet.bean.CommentList;
import com.eltenia.happypet.bean.FosterComment;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.CustomerModel;
import com.eltenia.happypet.model.FamilyModel;
import com.eltenia.happypet.model.IRequest;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.model.RsNetworkResult;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.viewlibrary.xlist.XListView;

public class FosterHomerEvaluateFragment extends BaseFragment implements XListView.OnXListViewListener {
	/**
	 * Stores the tab index under "tabindex" for initViews to read back. initType and
	 * initReplyCount map indexes 0 to 3, and any other value keeps type "DHF" and updates no
	 * counter.
	 */
	public static Fragment newInstance(int tabIndex) {
		Fragment fragment = new FosterHomerEvaluateFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("tabindex", tabIndex);
		fragment.setArguments(bundle);
		return fragment;
	}

	private XListView mXListView;
	private int mTabIndex = 0;
	private FosterHomerEvaluateAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_common_xlistview, container, false);
		return mView;
	}

	@Override
	protected void initViews() {
		super.initViews();
		// getArguments is read without a null check, so the fragment has to be created through
		// newInstance.
		mTabIndex = getArguments().getInt("tabindex");
		if(getActivity().getIntent().getStringExtra("shopId")!=null){
			shopId = getActivity().getIntent().getStringExtra("shopId");
		}
		initType(mTabIndex);
		initXListView();
		customerModel=new CustomerModel(mContext);

		reply_tools = mView.findViewById(R.id.reply_tools);
		et_postContent = (EditText) mView.findViewById(R.id.content);
		send = (TextView) mView.findViewById(R.id.send);
		mXListView = (XListView) mView.findViewById(R.id.xlistview);
		// The adapter reports the tapped row's index, which is kept in position for post() and
		// updateReply(). The reply bar is then shown together with the keyboard.
		adapter = new FosterHomerEvaluateAdapter(mContext, new FosterHomerEvaluateAdapter.OnReplyListence() {

			@Override
			public void onReply(int postion) {
				switchBottomView(false);
				Log.i("position------", "" + postion);
				position = postion;

			}
		});
		mXListView.setAdapter(adapter);
	}



	@Override
	protected void initEvents() {
		super.initEvents();
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				post();
			}
		});
		et_postContent.addTextChangedListener(mContentTextWatcher);
	}
	/**
	 * A tab outside 0 to 3 leaves type at its initial "DHF".
	 */
	private void initType(int tab) {
		switch (tab) {
			case 0:
				type = "DHF";
				break;
			case 1:
				type = "HP";
				break;
			case 2:
				type = "ZP";
				break;
			case 3:
				type = "CP";
				break;

			default:
				break;
		}
	}

	public void initXListView() {
		mXListView = (XListView) mView.findViewById(R.id.xlistview);
		mXListView.setXListViewListener(this);
		mXListView.setPullLoadEnable(2);
		mXListView.setFooterReady(true);

	}

	private CustomerModel customerModel;
	private int pageCount;

	@Override
	protected void loadDatas() {
		super.loadDatas();
		mXListView.refresh(this);
	}

	@Override
	public void onRefresh() {
		pageNumber = 1;
		// The id sent is the logged-in user's uid, or shopId from the intent when there is no user
		// info.
		customerModel.getFosterCommentList(
				type,
				UserUtils.getUserInfo(mContext) == null ? shopId : UserUtils.getUserInfo(mContext).uid,
				"SERVER",
				""+pageNumber,
				new ResponseHandler(new CommentHandler(mContext), BeauticianListComment.class)
		);
	}

	@Override
	public void onLoadMore() {
		// pageNumber is raised before the request goes out. CommentHandler reads it when the reply
		// arrives and appends because it is no longer 1.
		pageNumber++;
		customerModel.getFosterCommentList(
				type,
				UserUtils.getUserInfo(mContext) == null ? shopId : UserUtils.getUserInfo(mContext).uid,
				"SERVER",
				""+pageNumber,
				new ResponseHandler(new CommentHandler(mContext), BeauticianListComment.class)
		);
	}

	class CommentHandler extends RsNetworkResult {

		@Override
		public void onSuccess(BaseEntity o) {
			if (o instanceof BeauticianListComment) {
				BeauticianListComment t = (BeauticianListComment) o;
				// The latest response is kept; post() and updateReply() index into the adapter's
				// list instead, which holds the rows of every loaded page.
				beauticianListComment = t;
				// The total in data.count is written to the activity counter that belongs to this
				// tab.
				initReplyCount(beauticianListComment.data.count);
				if (pageNumber == 1) {
					adapter.setList(t.data.list);
				} else {
					adapter.getList().addAll(t.data.list);
				}
				adapter.notifyDataSetChanged();
				onDataArrived(true);
				// A page of fewer than 10 rows sets footer mode 3, and a full page sets mode 1.
				if (t.data.list.size() < 10) {
					mXListView.setPullLoadEnable(3);
				} else {
					mXListView.setPullLoadEnable(1);
				}
			}
			mXListView.stopRefresh();
			mXListView.stopLoadMore();
		}

		/**
		 * Casts the host activity, so this fragment only works inside FosterHomerEvaluateActivity.
		 * Tabs outside 0 to 3 update no counter.
		 */
		private void initReplyCount(String count) {
			switch (mTabIndex) {
				case 0:
					((FosterHomerEvaluateActivity) getActivity()).tv_wait_reply_count.setText(checkNull(count));
					break;
				case 1:
					((FosterHomerEvaluateActivity) getActivity()).tv_good_reply_count.setText(checkNull(count));
					break;
				case 2:
					((FosterHomerEvaluateActivity) getActivity()).tv_medium_reply_count.setText(checkNull(count));
					break;
				case 3:
					((FosterHomerEvaluateActivity) getActivity()).tv_bad_reply_count.setText(checkNull(count));
					break;
			}
		}

		public CommentHandler(Context context) {
			super(context);
		}

		@Override
		public void onFail(BaseEntity o) {

			mXListView.stopRefresh();
			mXListView.stopLoadMore();

		}

		@Override
		public void notNetwork() {

			mXListView.stopRefresh();
			mXListView.stopLoadMore();

		}
	}

	private boolean isHasNext = true;
	private int pageNumber = 1;
	private String fid = "2";
	protected BeauticianListComment beauticianListComment;
	private String shopId="";
	private String type = "DHF";

	protected int position;

	/**
	 * The row at position supplies the uid and commentid, so a reply goes to whichever row onReply
	 * selected last.
	 */
	private void post() {
		if (checkReplyInput()) {
			final ProgressHUD ProgressDialog = ProgressHUD.show(mContext, "回复中...", true, true, null);
			FamilyModel replyModel = new FamilyModel(mContext);
			replyModel.getFosterCommentReply(
					checkNull(adapter.getList().get(position).uid),
					checkNull(adapter.getList().get(position).commentid),
					mPostContent,
					new ResponseHandler().setClazz(FosterComment.class).setiRequest(new IRequest<Object>() {
						@Override
						public void request(Object o) {
							// The dialog is dismissed only while it is still showing.
							if (ProgressDialog == null || !ProgressDialog.isShowing()) {
							} else {
								ProgressDialog.dismiss();
							}
							FosterComment t = null;
							if (o instanceof FosterComment){
								t=(FosterComment) o;
							}
							// A missing or wrongly typed response, or one without data, shows the
							// network error and leaves the typed text and the open bar as they
							// are.
							if (t == null || t.data == null) {
								showToastNetError();
								return;
							}
							clearReplay();
							updateReply(t.data, position);
							showToast("评论成功");
						}
					}));
		}
	}

	/**
	 * Rejects text that is blank after trimming, then text in which CommonUtil.getChineseLen
	 * counts fewer than 2. The first check that fails chooses the toast.
	 */
	private boolean checkReplyInput() {
		if (TextUtils.isEmpty(mPostContent.toString().trim())) {
			showToast("回复内容不能为空！");
			return false;
		} else if (CommonUtil.getChineseLen(mPostContent.toString().trim()) < 2) {
			showToast("回复内容要包含2个以上的汉字！");
			return false;
		}
		return true;
	}

	/**
	 * Copies time, author and content into the reply object the row at pos already holds, so that
	 * row must carry a non-null reply.
	 */
	protected void updateReply(CommentList info, int pos) {
		adapter.getList().get(pos).reply.add_time = info.reply.add_time;
		adapter.getList().get(pos).reply.author = info.reply.author;
		adapter.getList().get(pos).reply.content = info.reply.content;
		adapter.notifyDataSetChanged();
	}

	private void clearReplay() {
		mPostContent = "";
		et_postContent.getEditableText().clear();
		switchBottomView(true);
	}

	/**
	 * 切换到bottom按钮
	 *
	 * @param isFirst
	 */
	public void switchBottomView(boolean isFirst) {
		// true hides the keyboard and the reply bar; false shows the bar, focuses the input and
		// toggles the keyboard.
		if (isFirst) {
			hideInputMethod();
			reply_tools.setVisibility(View.GONE);
		} else {
			reply_tools.setVisibility(View.VISIBLE);
			et_postContent.requestFocus();
			et_postContent.setFocusable(true);
			showInputMethod();
		}
	}

	public void hideInputMethod() {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mContext.getWindow().getDecorView().getWindowToken(), 0);// 隐藏软键盘
	}

	private void showInputMethod() {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	protected TextView send;
	protected EditText et_postContent;
	protected View reply_tools;
	private String mPostContent = "";

	/**
	 * mPostContent is cleared when the field becomes empty. After each change it is taken from
	 * EmojiconHandler.getMEmojiCode() rather than read from the EditText.
	 */
	private final TextWatcher mContentTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (TextUtils.isEmpty(s.toString())) {
				mPostContent = "";
			}
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void afterTextChanged(Editable arg0) {
			mPostContent = EmojiconHandler.getMEmojiCode();
		}
	};
}
