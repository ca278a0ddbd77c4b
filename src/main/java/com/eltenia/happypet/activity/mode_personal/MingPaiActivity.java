/*
 * Shows a tag's logo image, its ID and a paged list of scan records, and lets the user unbind the
 * tag from a pet. The tag ID and pet ID come from the launching Intent in initViews, and
 * onLoadDatas then uses them in its requests. onLoadDatas sends two independent requests: one for
 * the logo image URL and one for the first page of scan records. When the first page succeeds, it
 * builds the adapter and points the adapter's next-page callback back at the same request.
 * Unbinding goes through a confirm dialog to removeCardBind; on success it broadcasts
 * "adddeletepet" and closes the screen.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_foster_user.LookMapInfoActivity_bak;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.MingPaiBean;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LoadNextPageListener;
import com.eltenia.happypet.utils.LogUtil;
import com.eltenia.happypet.view.SelectBasePopupWindow;

import java.util.List;

public class MingPaiActivity extends BaseActivity {

	private ImageView iv_logo;
	private TextView tv_cardID;
	private ListView mListView;
	
	/**
	 * Read from the "cardID" extra; it is shown in the header and sent with both the scan-record
	 * requests and the unbind request.
	 */
	private String cardID;
	/**
	 * Read from the "petID" extra; only the unbind request uses it.
	 */
	private String petID;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_mingpai;
	}

	@Override
	protected void initViews() {
		super.initViews();
		cardID = getIntent().getStringExtra("cardID");
		petID=getIntent().getStringExtra("petID");
		mListView = (ListView) findViewById(R.id.mListView);
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		tv_cardID = (TextView) findViewById(R.id.tv_cardID);
		// String concatenation turns a missing extra into the text "null" after the label.
		tv_cardID.setText("狗牌ID:" + cardID);
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		getMoccaApi().getCardImg(new IRequest<String>() {

			@Override
			public void request(String t) {
				// Only a non-null URL marks data as arrived; the image load is attempted either
				// way.
				if (t != null) {
					onDataArrived(true);
				}
				ImageLoader.getInstance().displayImage(t, iv_logo);
			}
		});
		// First page starts at 1 with size 10; the same 10 is passed below as the adapter's page
		// size, so the two values go together.
		getMoccaApi().petQrViewsLog(cardID, 1, 10, new IRequest<MingPaiBean>() {

			@Override
			public void request(MingPaiBean t) {
				// Data is marked as arrived before the result is checked, so failed and null
				// responses also count as arrived.
				onDataArrived(true);
				if (t != null) {
					// Success needs result "0" and a non-null view_info; otherwise the server msg
					// is toasted, or a fixed fallback when msg is empty.
					if ("0".equals(t.result) && t.view_info != null) {
						MingPaiAdapter mingPaiAdapter = new MingPaiAdapter(
								mContext, t.view_info, 10,
								R.layout.item_scannote, R.layout.item_loading);
						// A new adapter is built and set on each successful first-page response.
						mListView.setAdapter(mingPaiAdapter);
						mingPaiAdapter.setOnLoadNextPageListener(new LoadNextPageListener<MingPaiBean.ViewInfos>() {
							@Override
							public void nextPage(int start, int size,
									final XinDaoBaseAdapter.ILoadNextPageData<MingPaiBean.ViewInfos> iLoadNextPageData) {
								// Later pages reuse the same request with the start and size the
								// adapter supplies; a null response hands null to the adapter's
								// callback.
								getMoccaApi().petQrViewsLog(cardID, start, size, new IRequest<MingPaiBean>() {
									@Override
									public void request(MingPaiBean t) {
										iLoadNextPageData.loadNextPageData(t == null ? null : t.view_info);
									}
								});
							}
						});
					} else {
						showFailToast(!TextUtils.isEmpty(t.msg) ? t.msg : "数据获取失败");
					}
				} else {
					// A null response is treated as a network error.
					showToastNetError();
				}
			}
		});
	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "狗牌";
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	@Override
	protected OnClickListener getLeftViewClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		};
	}

	@Override
	protected int getTopBarRightTextViewRes() {
		return R.string.string_unbind;
	}

	@Override
	protected OnClickListener getRightViewClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPlateDialog();
			}
		};
	}

	// 解绑狗牌
	protected void showPlateDialog() {
		// Only the positive button calls unbindMingPai; the cancel button or a cancel by touch
		// does nothing.
		new AlertDialog.Builder(this).setMessage("亲，确定解除绑定吗？")
				.setNegativeButton("取消", null)
				.setPositiveButton("确定解除",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								unbindMingPai();
							}

						}).setCancelable(true).show();
	}

	/**
	 * Reuses the delete-video popup layout with its first button and divider hidden, so only
	 * confirm and cancel remain. Confirm unbinds and dismisses, and the popup is anchored at the
	 * bottom centre of layout_mingpai.
	 */
	private void showUnbindWindow() {
		final SelectBasePopupWindow popupWindow = new SelectBasePopupWindow(
				this);
		View view = View.inflate(getBaseContext(), R.layout.pop_delete_video,
				null);
		CommonUtil.addScreenBg(popupWindow, this);
		// 隐藏第一个button
		view.findViewById(R.id.btn_choose_video).setVisibility(View.GONE);
		view.findViewById(R.id.line_view1).setVisibility(View.GONE);
		TextView btn_delete = (TextView) view.findViewById(R.id.btn_delete);
		btn_delete.setText("确定解除");
		btn_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				unbindMingPai();
				popupWindow.dismiss();
			}
		});
		view.findViewById(R.id.btn_cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						popupWindow.dismiss();
					}
				});
		popupWindow.init(view).showAtLocation(
				(View) findViewById(R.id.layout_mingpai), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void unbindMingPai() {
		// Sends both petID and cardID; result "0" is success, any other result shows the server
		// msg or a fallback.
		getMoccaApi().removeCardBind(petID, cardID, new IRequest<BaseEntity>() {

			@Override
			public void request(BaseEntity t) {
				if (t != null) {
					if ("0".equals(t.result)) {
						showToast(!TextUtils.isEmpty(t.msg) ? t.msg : "解除绑定成功");
						// Notifies any receiver registered for the "adddeletepet" action before
						// this screen closes.
						sendBroadcast(new Intent("adddeletepet"));
						finish();
					} else {
						showFailToast(!TextUtils.isEmpty(t.msg) ? t.msg
								: "数据加载失败");
					}
				} else {
					showToastNetError();
				}
			}
		});
	}

	public class ViewHolder {
		TextView tv_scanLog;
		TextView tv_scanTime;
	}

	/**
	 * Adapter over scan records; the base adapter asks for more rows through nextPage, which this
	 * class forwards to the listener set from outside.
	 */
	public class MingPaiAdapter extends
			XinDaoBaseAdapter<MingPaiBean.ViewInfos> {
		private LoadNextPageListener<MingPaiBean.ViewInfos> loadNextPageListener;

		public MingPaiAdapter(Context context,
				List<MingPaiBean.ViewInfos> iniData, int pageSize, int res,
				int loadingRes) {
			super(context, iniData, pageSize, res, loadingRes);

		}

		public void setOnLoadNextPageListener(
				LoadNextPageListener<MingPaiBean.ViewInfos> loadNextPageListener) {
			this.loadNextPageListener = loadNextPageListener;
		}

		@Override
		public void nextPage(int start, int size,
				ILoadNextPageData<MingPaiBean.ViewInfos> iLoadNextPageData) {
			// With no listener set, the request is dropped and the page callback is never called.
			if (loadNextPageListener != null) {
				loadNextPageListener.nextPage(start, size, iLoadNextPageData);
			}
		}

		class ViewHolder {
			TextView textview_time;
			TextView tv_location;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent,
				final MingPaiBean.ViewInfos value) {
			// A row without a tag gets its views looked up once and cached in the tag; reused rows
			// skip the lookups.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.textview_time = (TextView) convertView
						.findViewById(R.id.textview_time);
				holder.tv_location = (TextView) convertView
						.findViewById(R.id.tv_location);
				convertView.setTag(holder);
			}
			holder.textview_time.setText(value.viewtime);
			LogUtil.info("value.address---------------->"
					+ (TextUtils.isEmpty(value.address) ? "暂未获取到位置信息"
							: value.address));
			// A null or empty address shows a placeholder label instead of blank text.
			holder.tv_location
					.setText(TextUtils.isEmpty(value.address) ? "暂未获取到位置信息"
							: value.address);
			// A new listener is attached on every bind, capturing this row's value, so a reused
			// row opens its current record's location.
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							LookMapInfoActivity_bak.class);
					// A record with a null or non-numeric lat/lng does not open the map on tap,
					// even though its address label falls back.
					double lat, lng;
					try {
						lat = Double.parseDouble(value.lat);
						lng = Double.parseDouble(value.lng);
					} catch (NumberFormatException e) {
						return;
					} catch (NullPointerException e) {
						return;
					}
					// Coordinates are passed as doubles under these two keys.
					intent.putExtra("foster_family_lat", lat);
					intent.putExtra("foster_family_lng", lng);
					mContext.startActivity(intent);
				}
			});
			return convertView;
		}
	}

}
