/*
 * Shows one beautician's profile above a pull-to-refresh list of customer comments and lets the
 * user pick that beautician. initViews inflates the profile header, attaches it to the list and
 * wires pull-down refresh to onLoadDatas. Each load fetches the profile and comments together,
 * fills the header through initData, and sets either a comment adapter or a no-comment message
 * adapter on the list. The order button broadcasts "action_beautician" carrying the loaded profile
 * under "value" and then closes the screen, so that click depends on initData having set
 * mBMemberInfo.
 */
package com.eltenia.happypet.activity.mode_beautician;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.BeauticianDetailsNotCommentAdapter;
import com.eltenia.happypet.adapter.BeauticianEvaluateAdapter;
import com.eltenia.happypet.bean.BMemberInfo;
import com.eltenia.happypet.bean.BeauticianCommentInfo;
import com.eltenia.happypet.bean.BeauticianEvaluateBean;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 美容师详情
 */
public class BeauticianDetailsActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView listview_evaluate;
	private View head_list;
	private Button button_promptly_order;
	private CircleImageView imageview_head;
	private TextView textview_name, textview_number, textview_beautician_introduce, textview_applause_rate, textview_client_appraise_number;
	private BeauticianEvaluateAdapter adapter;
	private RatingBar rb_star;
	private List<BeauticianCommentInfo.CommentInfoList> commentInfoList = new ArrayList<BeauticianCommentInfo.CommentInfoList>();
	private String bidID;
	/**
	 * Null until initData runs; the order click sends it as it stands.
	 */
	private BMemberInfo mBMemberInfo;
	private View layout_comment;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_beautician_details;
	}

	@Override
	protected void initViews() {
		super.initViews();
		if (getIntent() != null) {
			bidID = getIntent().getStringExtra("bidID");
		}
		// Inflated without a parent because ListView.addHeaderView attaches it; the header views
		// below are looked up inside it, not in the activity layout.
		head_list = LayoutInflater.from(getApplicationContext()).inflate(R.layout.head_list, null);
		imageview_head = (CircleImageView) head_list.findViewById(R.id.imageview_head);
		textview_name = (TextView) head_list.findViewById(R.id.textview_name);
		rb_star = (RatingBar) head_list.findViewById(R.id.rb_star);
		textview_number = (TextView) head_list.findViewById(R.id.textview_number);
		textview_applause_rate = (TextView) head_list.findViewById(R.id.textview_applause_rate);
		textview_beautician_introduce = (TextView) head_list.findViewById(R.id.textview_beautician_introduce);
		textview_client_appraise_number = (TextView) head_list.findViewById(R.id.textview_client_appraise_number);

		button_promptly_order = (Button) findViewById(R.id.button_promptly_order);
		listview_evaluate = (PullToRefreshListView) findViewById(R.id.listview_evaluate);
		// Only pull-down refresh is enabled, so there is no pull-up to load more.
		listview_evaluate.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// The header is added before any adapter is set, which older Android versions require;
		// because the header belongs to the ListView, it stays on top when later adapters are
		// swapped in.
		listview_evaluate.getRefreshableView().addHeaderView(head_list);
		listview_evaluate.getRefreshableView().setAdapter(null);

		listview_evaluate.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				onLoadDatas();
			}
		});
		layout_comment = findViewById(R.id.layout_comment);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		button_promptly_order.setOnClickListener(this);
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		// The request passes bidID with 1 and 10, and the comment adapter built below receives the
		// same 10.
		getMoccaApi().getBeanticianDetailsList(bidID, 1, 10, new IRequest<BeauticianEvaluateBean>() {
			@Override
			public void request(BeauticianEvaluateBean response) {
				listview_evaluate.onRefreshComplete();
				// A null response or missing data counts as failure, and the header then keeps
				// whatever an earlier load put there.
				if (response != null && response.data != null) {
					onDataArrived(true);
					if (response.data.bMemberInfo != null) {
						initData(response.data.bMemberInfo, response.data.commentInfo);
					}
					// The field is overwritten with the new list rather than added to, and
					// commentInfo is read even when bMemberInfo was null and initData was skipped.
					commentInfoList = response.data.commentInfo.list;
					if (commentInfoList != null && commentInfoList.size() > 0) {
						adapter = new BeauticianEvaluateAdapter(getApplicationContext(), commentInfoList, 10, R.layout.item_beautician_evaluate, R.layout.item_loading, bidID);
						listview_evaluate.getRefreshableView().setAdapter(adapter);
						// With false this call does nothing, so the comment adapter set just above
						// stays in place.
						showNoDataView(false,"");
					} else {
						// The placeholder adapter replaces any earlier comment adapter, while the
						// header stays above it.
						showNoDataView(true, getResources().getString(R.string.string_nothing_comment));
					}
				} else {
					onDataArrived(false);
				}
			}
		});
	}

	private void initData(BMemberInfo memberInfo, BeauticianCommentInfo commentInfo) {
		mBMemberInfo = memberInfo;
		ImageLoader.getInstance().displayImage(memberInfo.avatar, imageview_head, CommonUtil.getSimpleOptions(R.drawable.person_loading));
		textview_name.setText(memberInfo.realname);
		// commentRatio drives the stars: "4.5" gives a rating of 4.5, empty or null gives 0, and a
		// non-numeric value makes parseFloat throw NumberFormatException.
		if (!TextUtils.isEmpty(memberInfo.commentRatio)) {
			rb_star.setRating(Float.parseFloat(memberInfo.commentRatio));
		} else {
			rb_star.setRating(0);
		}
		textview_number.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_number), memberInfo.orderCount)));
		// The applause text is updated only when the ratio is present and not "0"; otherwise the
		// view keeps what the layout or an earlier load set.
		if (!TextUtils.isEmpty(memberInfo.commentRatio) && !"0".equals(memberInfo.commentRatio)) {
			textview_applause_rate.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_orber), memberInfo.commentRatio)));
		}
		textview_beautician_introduce.setText(memberInfo.introduce);
		// A count of "12" puts "(12人评价)" into the string_client_appraise format and shows the
		// label. An empty, null or "0" count hides both this label and layout_comment, though the
		// text is still filled in.
		if (!TextUtils.isEmpty(commentInfo.count) && !commentInfo.count.equals("0")) {
			textview_client_appraise_number.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_client_appraise), "(" + commentInfo.count + "人评价)")));
			textview_client_appraise_number.setVisibility(View.VISIBLE);
		} else {
			textview_client_appraise_number.setVisibility(View.GONE);
			layout_comment.setVisibility(View.GONE);
			textview_client_appraise_number.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_client_appraise), "(" + commentInfo.count + "人评价)")));
		}

	}

	private void showNoDataView(Boolean isShow, String errorString) {
		if (isShow) {
			listview_evaluate.getRefreshableView().setAdapter(new BeauticianDetailsNotCommentAdapter(mContext, errorString));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 立即下单
			case R.id.button_promptly_order:
				// Screens listening for "action_beautician", such as BeauticianCommentActivity and
				// BeauticianDetailsActivity_New, close on this broadcast. The profile travels
				// under "value" and is null if no load has reached initData yet.
				Intent intent = new Intent("action_beautician");
				intent.putExtra("value", mBMemberInfo);
				sendBroadcast(intent);
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "美容师详情";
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

}
