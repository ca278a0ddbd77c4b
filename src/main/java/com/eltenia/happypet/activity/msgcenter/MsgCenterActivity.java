package com.eltenia.happypet.activity.msgcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.baselibrary.BaseActActivity;
import com.eltenia.happypet.entity.MsgCountEntity;
import com.eltenia.happypet.model.ANetworkResult;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.MsgModel;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.utils.IMUtils;

/**
 * 消息中心: the rows system notices, order messages, social messages and private letters, each with
 * its unread count (MsgModel.getMsgCount). A row opens this screen again with its "action", which
 * then shows that row's list: MsgSystemListFragment ("notice", "order"), MsgSocialFragment ("social")
 * or the IM conversation list ("im").
 */
public class MsgCenterActivity extends BaseActActivity implements View.OnClickListener {
	/** null: the centre's rows; else the list shown. */
	String action;
	TextView tv_system_num, tv_order_num, tv_social_num, tv_im_num;

	@Override
	protected void initConfigs() {
		super.initConfigs();
		// action must be known before getContentViewResId picks the layout.
		action = getIntent().getStringExtra("action");
	}

	@Override
	protected int getContentViewResId() {
		// One class, two screens: the centre's rows without an action, one message list with it.
		return action == null ? R.layout.msg_center_main : R.layout.msg_content;
	}

	@Override
	protected String getTopBarTitleStrRes() {
		// open() sets "title" for a list; the centre itself has none and uses the default.
		return getIntent().getStringExtra("title") != null ? getIntent().getStringExtra("title") : "消息中心";
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	@Override
	protected View.OnClickListener getLeftViewClickListener() {
		// The back arrow goes through onClick, where any id other than the four rows finishes.
		return this;
	}

	@Override
	protected void initViews() {
		super.initViews();
		if (action != null) {
			Fragment f;
			if (action.equals("social")) {
				f = new MsgSocialFragment();
			} else if (action.equals("im")) {
				f = IMUtils.getMessageFragment();
			} else {
				// "notice" and "order" share this fragment and are told apart by the "action"
				// argument.
				f = new MsgSystemListFragment();
				Bundle b = new Bundle();
				b.putString("action", action);
				b.putString("type", "");
				f.setArguments(b);
			}
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, f).commit();
			// A list screen has no count rows, so the count TextViews stay null. onResume and
			// CountHandler only touch them when action is null.
			return;
		}
		tv_system_num = getTextView(R.id.tv_system_num);
		tv_order_num = getTextView(R.id.tv_order_num);
		tv_social_num = getTextView(R.id.tv_social_num);
		tv_im_num = getTextView(R.id.tv_im_num);
		findViewById(R.id.rl_system).setOnClickListener(this);
		findViewById(R.id.rl_order).setOnClickListener(this);
		findViewById(R.id.rl_social).setOnClickListener(this);
		findViewById(R.id.rl_im).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// the counts again each time the centre shows, so a list read since lowers them
		if (action == null) {
			// Read again on every resume, so counts lowered by a list just read show up.
			new MsgModel(mContext).getMsgCount(new ResponseHandler(new CountHandler(mContext), MsgCountEntity.class));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_system:
				open("notice", R.string.message_setting_notice);
				break;
			case R.id.rl_order:
				open("order", R.string.message_setting_order);
				break;
			case R.id.rl_social:
				open("social", R.string.message_setting_social);
				break;
			case R.id.rl_im:
				open("im", R.string.message_setting_im);
				break;
			default:
				finish();
				break;
		}
	}

	private void open(String act, int title) {
		startActivity(new Intent(mContext, MsgCenterActivity.class).putExtra("action", act).putExtra("title", getString(title)));
	}

	/** A row's count, hidden at 0. */
	private static void showCount(TextView view, int count) {
		view.setText(String.valueOf(count));
		view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Counts arrive as strings. null, empty or non-numeric text counts as 0: "3" gives 3, "" gives
	 * 0.
	 */
	private static int num(String total) {
		try {
			return Integer.parseInt(total);
		} catch (Exception e) {
			return 0;
		}
	}

	/*未读数的回调*/
	class CountHandler extends ANetworkResult {

		public CountHandler(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(BaseEntity o) {
			if (o instanceof MsgCountEntity && ((MsgCountEntity) o).getResponse() != null) {
				MsgCountEntity.ResponseBean r = ((MsgCountEntity) o).getResponse();
				showCount(tv_system_num, num(r.getSystem_total()));
				showCount(tv_order_num, num(r.getOrder_total()));
				// the social list's tabs: replies, follows and recommendations (group), @
				showCount(tv_social_num, num(r.getPost_total()) + num(r.getGroup_total()) + num(r.getAt_total()));
			}
			// The IM count is local and is shown even when the response has no counts.
			showCount(tv_im_num, IMUtils.getUnReceiverNum());
		}

		/**
		 * A failure or no network leaves the counts shown before.
		 */
		@Override
		public void onFail(BaseEntity o) {
		}

		@Override
		public void notNetwork() {
		}
	}
}
