/*
 * Shows an order being dispatched: it asks the server to send the order, then animates a rising
 * count of families and runs a countdown ring until the order is taken or times out. onLoadDatas
 * fills faimlyCount and the ring's limits, and the Runnable, re-posted every 600 ms, steps the
 * count up to faimlyCount. The broadcast receiver reloads on a refresh intent, or opens the grab
 * list and closes on a finish intent. The timeout dialog, the back button and a successful cancel
 * each send the 'o2o_pay_success' action, which this screen also listens to.
 */
package com.eltenia.happypet.activity.mode_foster_user;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.PaiSongBean;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LogUtil;
import com.eltenia.happypet.view.RoundProgressBar;

/**
 * 正在派单页
 * 
 */
public class FosterIsPaiSongActivity_bak extends BaseActivity {

	private RoundProgressBar iv_progress;
	private TextView tv_faimlyCount;

	private String orderID;
	private int numberState;

	/**
	 * Counts countdown-end callbacks, used only in the log line.
	 */
	int i = 1;// 倒计时次数
	/**
	 * Set after the first countdown end, so later end callbacks do not open a second dialog.
	 */
	private boolean isCallBack = false;
	private PullToRefreshListView mPulllistview;
	private RefreshDataReceiver refreshDataReceiver;

	private int faimlyCount = 0;
	private static int CANCLE_COUNT = 1;
	private Handler handler;
	private int num = 0;
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				// handler自带方法实现定时器
				handler.postDelayed(this, 600);
				// Shows 0 up to faimlyCount inclusive, one step per tick: with 5 families the text
				// reads 0 through 5 over about 4 s after the first post, and later ticks change
				// nothing.
				if (num <= faimlyCount) {// 逐个递增显示家庭数量
					tv_faimlyCount.setText(String.valueOf(num++));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected int getContentViewResId() {
		return R.layout.common_pulllistview;
	}

	@Override
	protected void initViews() {
		super.initViews();

		// 注册广播
		refreshDataReceiver = new RefreshDataReceiver();
		// Registered before any dialog or button can broadcast the same action, and unregistered
		// in onDestroy.
		registerReceiver(refreshDataReceiver, new IntentFilter("o2o_pay_success"));

		handler = new Handler();
		Intent intent = getIntent();
		orderID = intent.getStringExtra(Constants.PARAM_ORDERID);
		// numberState 1 selects the animated count and alltime; any other value, including the
		// default 0, shows the count at once and uses times.
		numberState = intent.getIntExtra("numberState", 0);

		mPulllistview = (PullToRefreshListView) findViewById(R.id.pulllistview);
		mPulllistview.setMode(PullToRefreshBase.Mode.DISABLED);
		View headerView = View.inflate(mContext, R.layout.header_strive_orderlist, null);
		tv_faimlyCount = (TextView) headerView.findViewById(R.id.tv_faimlyCount);
		iv_progress = (RoundProgressBar) headerView.findViewById(R.id.iv_progress);
		mPulllistview.getRefreshableView().addHeaderView(headerView);
		// Only the header is shown; the list has no rows.
		mPulllistview.getRefreshableView().setAdapter(null);
		iv_progress.setOnTimesEndListener(new RoundProgressBar.TimesEndListenerInterface() {
			@Override
			public void OnTimesEndListener() {
				LogUtil.info("第" + i++ + "次時間倒計時回調");
				if (!isCallBack) {// 只弹出一次对话框
					AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
					dialog.setMessage("非常抱歉，由于您没有确认，本次服务已超时取消").setPositiveButton("重新下单", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent.setAction("o2o_pay_success");
							sendBroadcast(intent);
							startActivity(new Intent(mContext, ToFosterActivity_bak.class));
							finish();
						}
					}).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent.setAction("o2o_pay_success");
							sendBroadcast(intent);
							finish();
						}
					}).setCancelable(false).show();
				}
				isCallBack = true;
			}
		});
	}

	@Override
	protected void initEvents() {
		super.initEvents();
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		/** 派单 */
		getMoccaApi().sendOrder(orderID, new IRequest<PaiSongBean>() {
			@Override
			public void request(PaiSongBean t) {
				onDataArrived(true);
				if (t != null) {
					// number arrives as text; an empty value leaves faimlyCount at its previous
					// value, while non-numeric text makes parseInt throw.
					if (!TextUtils.isEmpty(t.data.number)) {
						faimlyCount = Integer.parseInt(t.data.number);
					}
					if (numberState == 1) {
						// The count animation starts only when status is "1", but the ring is set
						// either way.
						if ("1".equals(t.status)) {
							handler.postDelayed(runnable, 1000);
						}
						iv_progress.setMax((int) t.data.alltime);
						// With a whole-number value the division truncates to full minutes: 150
						// becomes 2, so the end time is now plus 120000 ms.
						iv_progress.setEndTime(System.currentTimeMillis() + t.data.alltime / 60L * 60L * 1000L);
					} else {
						tv_faimlyCount.setText(t.data.number);
						iv_progress.setMax((int) t.data.times);
						iv_progress.setEndTime(System.currentTimeMillis() + t.data.times / 60L * 60L * 1000L);
						LogUtil.info("===========服务器返回剩余时间:" + t.data.times);
					}
				} else {
					showToastNetError();
				}
			}
		});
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
				sendBroadcast(new Intent("o2o_pay_success"));
			}
		};
	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "正在派单";
	}

	@Override
	protected int getTopBarRightTextViewRes() {
		return R.string.cancel_order;
	}

	@Override
	protected View.OnClickListener getRightViewClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog can be dismissed, and only the confirm button contacts the server.
				AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
				dialog.setMessage("真的要取消订单吗?").setNegativeButton("先等等", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setPositiveButton("取消订单", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getMoccaApi().cancelOrder(orderID, null, new IRequest<BaseEntity>() {
							@Override
							public void request(BaseEntity t) {
								if (t != null && "1".equals(t.status)) {
									sendBroadcast(new Intent("o2o_pay_success"));
									showToast("取消订单成功");
									finish();
								}
							}
						});
						cancelOrder();
					}
				}).setCancelable(true).show();
			}
		};
	}

	/**
	 * On status "1" this closes the screen and broadcasts; a null or failed reply leaves the
	 * screen open with no message.
	 */
	private void cancelOrder() {
		getMoccaApi().cancelOrder(orderID, null, new IRequest<BaseEntity>() {
			@Override
			public void request(BaseEntity t) {
				if (t != null && "1".equals(t.status)) {
					finish();
					sendBroadcast(new Intent("o2o_pay_success"));
				}
			}
		});
	}

	/** 重新请求寄养订单(派单) type=Q为取消订单 */
	private void cancleOrReToFosterOrder(final String type) {
		// Only type "Q" gets a toast and a broadcast on success; other types succeed silently.
		getMoccaApi().reRequestOrder(orderID, type, new IRequest<BaseEntity>() {
			@Override
			public void request(BaseEntity t) {
				if (t != null && "1".equals(t.status)) {
					if ("Q".equals(type)) {
						showToast("取消成功");
						sendBroadcast(new Intent("o2o_pay_success"));
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the 600 ms loop, which otherwise re-posts itself indefinitely, and drops the
		// receiver registered in initViews.
		handler.removeCallbacks(runnable);
		unregisterReceiver(refreshDataReceiver);
	}

	/** 广播更新接单状态 */
	public class RefreshDataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent data) {
			// The refresh extra is checked first; a plain 'o2o_pay_success' broadcast carries
			// neither extra and is ignored here.
			if (data != null && data.getBooleanExtra("isRefreshPaiSong", false)) {// 等待接单
				onLoadDatas();
			} else if (data != null && data.getBooleanExtra("finishPaiDan", false)) {// 抢单成功
				// This local shadows the field, so the grab list opens for the order named in the
				// broadcast.
				String orderID = data.getStringExtra("ext_orderid");
				if (!TextUtils.isEmpty(orderID)) {// 带订单ID进入抢单列表页
					Intent intent = new Intent(context, StriveOrderListActivity_bak.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra(Constants.PARAM_ORDERID, orderID);
					context.startActivity(intent);
				}
				// Closes even when no order ID came, in which case no list page is opened.
				finish();
			}
		}
	}

}
