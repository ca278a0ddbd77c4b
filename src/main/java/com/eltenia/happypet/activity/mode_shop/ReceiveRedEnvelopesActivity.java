/*
 * Shows the logged-in user's red envelopes in a pull-to-refresh list and lets the user claim each
 * one. initEvents reads the intent extras and wires pull-down refresh to onLoadDatas. onLoadDatas
 * picks a type string and calls getBounds, which fetches the list through getMoccaApi().getBonus
 * and installs either RedEnvelopesAdapter or an EmptyAdapter. Each adapter row posts a claim
 * through receiveBonus. On success it flips the item's receiveState to "0" and disables the row
 * through UpdateHongbaoStateListener. The top bar's right button opens an instructions web page,
 * and the left button closes the screen.
 */
package com.eltenia.happypet.activity.mode_shop;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_main.ProgressBarWebViewActivity;
import com.eltenia.happypet.adapter.EmptyAdapter;
import com.eltenia.happypet.bean.RedEnvelopesBean;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.SharePrefUtil;
import com.eltenia.happypet.utils.XDUtils;

import java.util.List;

public class ReceiveRedEnvelopesActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView pulllistview;
	private EditText et_exchageCode;
	/**
	 * Taken from the "isCommon" extra and mapped to a type in onLoadDatas; null when the extra is
	 * absent.
	 */
	private String comeFrom;
	private String totalPrice;
	private TextView tv_nodata;
	private boolean isBack;

	@Override
	protected int getContentViewResId() {
		return R.layout.common_pulllistview;
	}

	@Override
	protected void initViews() {
		super.initViews();
		pulllistview = (PullToRefreshListView) findViewById(R.id.pulllistview);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		isBack = getIntent().getBooleanExtra("isBack", false);
		comeFrom = getIntent().getStringExtra("isCommon");
		totalPrice = getIntent().getStringExtra("totalPrice");
		// Only pull-down refresh is enabled, so there is no paging: every refresh reloads and
		// replaces the whole adapter.
		pulllistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				ReceiveRedEnvelopesActivity.this.onLoadDatas();
			}
		});
		tv_nodata = (TextView) findViewById(R.id.tv_nodata);
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		String type;
		// Known values "3", "1" and "0" pass through unchanged; anything else, including a null
		// comeFrom, becomes "2".
		if ("3".equals(comeFrom)) {
			type = "3";
		} else if ("1".equals(comeFrom)) {
			type = "1";
		} else if ("0".equals(comeFrom)) {
			type = "0";
		} else {
			type = "2";
		}
		getBounds(type);
	}

	private void getBounds(String type) {
		String userId;
		// Prefers the in-memory uid and falls back to the "user_id" preference, which defaults to
		// an empty string.
		if (TextUtils.isEmpty(CommonParameter.UserState.getUserUid())) {
			userId = SharePrefUtil.getString(mContext, "user_id", "");
		} else {
			userId = CommonParameter.UserState.getUserUid();
		}
		// When the user is not logged in, no request is sent and the list stays as it was.
		if (CommonParameter.UserState.isLogged(mContext)) {
			getMoccaApi().getBonus(userId, new IRequest<RedEnvelopesBean>() {
				@Override
				public void request(RedEnvelopesBean t) {
					if (t != null) {
						// Status "1" is success, "2" shows any message and closes the screen, and
						// any other status shows any message and the empty state. A null bean is
						// treated as a network failure.
						if ("1".equals(t.status)) {
							onDataArrived(true);
							if (t.data == null || t.data.size() == 0) {
								onDataArrivedEmpty();
								tv_nodata.setText("亲！您还没有红包呢!");
								// EmptyAdapter replaces any earlier list, so rows from a previous
								// refresh do not linger when the result is empty.
								pulllistview.getRefreshableView().setAdapter(new EmptyAdapter(mContext));
							} else {
								pulllistview.getRefreshableView().setAdapter(new RedEnvelopesAdapter(t.data));
							}
						} else if ("2".equals(t.status)) {
							if (!TextUtils.isEmpty(t.msg)) {
								showToast(t.msg);
							}
							finish();
						} else {
							if (!TextUtils.isEmpty(t.msg)) {
								showToast(t.msg);
							}
							onDataArrivedEmpty();
							tv_nodata.setText("亲！您还没有红包呢!");
						}
					} else {
						onDataArrived(false);
						showToastNetError();
					}
					// Reached on every non-null and null response alike, so the refresh indicator
					// is released whatever the status.
					pulllistview.onRefreshComplete();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}


	}


	public class RedEnvelopesAdapter extends BaseAdapter {

		/**
		 * Holds the bean list itself, so receiveState changes made after a claim are seen by later
		 * rebinds of the same position.
		 */
		private final List<RedEnvelopesBean.RedEnvelopes> redEnvList;

		public RedEnvelopesAdapter(List<RedEnvelopesBean.RedEnvelopes> data) {
			redEnvList = data;
		}

		@Override
		public int getCount() {
			return redEnvList.size();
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
			ViewHolder holder;
			// Standard holder reuse: inflate and look up views once, then recover them from the
			// tag when a row is recycled.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.item_receive_redenvelopes, null);
				holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_reason = (TextView) convertView.findViewById(R.id.tv_reason);
				holder.tv_validity = (TextView) convertView.findViewById(R.id.tv_validity);//有效期 
				holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.layout_background = (RelativeLayout) convertView.findViewById(R.id.layout_background);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final RedEnvelopesBean.RedEnvelopes redEnvelopes = redEnvList.get(position);

			holder.tv_money.setText(redEnvelopes.type_money);
			holder.tv_name.setText(redEnvelopes.type_name);
			holder.tv_reason.setText(redEnvelopes.description);
			holder.tv_validity.setText("有效期至:" + redEnvelopes.use_end_date);

			final UpdateHongbaoStateListener updateHongbaoStateListener;
			final ViewHolder holder1;
			// A receiveState of "0" marks an already-claimed envelope, which gets the claimed icon
			// and a disabled row. Any other value gets a row that can be claimed.
			if ("0".equals(redEnvelopes.receiveState)){
				holder.layout_background.setBackgroundResource(R.drawable.redenvelopes_normal);
				holder.iv_icon.setVisibility(View.VISIBLE);
				holder.iv_icon.setBackgroundResource(R.drawable.redenvelopes_yilingqu);

				convertView.setEnabled(false);
				convertView.setClickable(false);
			}else{
				holder.layout_background.setBackgroundResource(R.drawable.redenvelopes_press);
				holder.iv_icon.setVisibility(View.GONE);

				convertView.setEnabled(true);
				convertView.setClickable(true);
			}
			// Final copies let the asynchronous claim callback reach this bind's views.
			holder1 = holder;
			updateHongbaoStateListener = new UpdateHongbaoStateListener(convertView);
			// setOnClickListener makes the view clickable again. For a claimed row, it is the
			// setEnabled(false) above that stops this listener from firing.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Rapid repeat taps are ignored so one tap sends a single receiveBonus request
					// for this envelope's type_id.
					if(!CommonUtil.isFastDoubleClick()) {
						// 领取红包
						getMoccaApi().receiveBonus(TextUtils.isEmpty(CommonParameter.UserState.getUserUid()) ? SharePrefUtil.getString(mContext, "user_id", "") : CommonParameter.UserState.getUserUid(), redEnvelopes.type_id, new IRequest<RedEnvelopesBean>() {
							@Override
							public void request(RedEnvelopesBean t) {
								if (t != null) {
									if ("1".equals(t.status)) {
										// The holder and row are the ones captured at bind time;
										// if the row has since been recycled for another position,
										// this marks that row until the rebind below restores it.
										redEnvelopes.receiveState = "0";
										holder1.layout_background.setBackgroundResource(R.drawable.redenvelopes_normal);
										holder1.iv_icon.setVisibility(View.VISIBLE);
										holder1.iv_icon.setBackgroundResource(R.drawable.redenvelopes_yilingqu);
										updateHongbaoStateListener.setHongbaoState();
										// Rebinding all visible rows reapplies each row's look
										// from its bean, correcting any recycled row touched
										// above.
										RedEnvelopesAdapter.this.notifyDataSetChanged();
									}
									// The server message is shown for any non-null reply, success
									// or not. A null reply leaves the row unchanged and silent.
									if (!TextUtils.isEmpty(t.msg)) {
										XDUtils.showToast(mContext, t.msg);
									}
								}
							}
						});
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView tv_money;
			RelativeLayout layout_background;
			TextView tv_name;
			TextView tv_validity;//有效期
			TextView tv_reason;
			ImageView iv_icon;
		}
	}

	/**
	 * Wraps a row view so the claim callback can disable that row once the server confirms the
	 * claim.
	 */
	class UpdateHongbaoStateListener {

		private final View view;

		public UpdateHongbaoStateListener(View view) {
			this.view = view;
		}

		public void setHongbaoState() {
			view.setEnabled(false);
			view.setClickable(false);
		}
	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "领红包";
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	@Override
	protected int getTopBarRightTextViewRes() {
		return R.string.string_hongbao_introduce;
	}

	@Override
	protected View.OnClickListener getRightViewClickListener() {
		// Opens the web view activity with a fixed title and page URL passed as extras.
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReceiveRedEnvelopesActivity.this, ProgressBarWebViewActivity.class);
				intent.putExtra("key_top_bar_title", "使用说明");
				intent.putExtra("url", "http://api.petapp.example/about.html");
				startActivity(intent);
			}
		};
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
