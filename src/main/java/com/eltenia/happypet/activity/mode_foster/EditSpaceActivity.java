/*
 * Lets the owner of a foster space reach three editors, for price, facilities and space details,
 * from three tabs. The space comes in as the "fosterSpace" extra. onLoadDatas asks getMemberInfo
 * for its details and caches the price, facility and zone parts in fields. A tab opens its editor
 * only once its part has arrived, and passes that part along with the space. A broadcast with
 * action "updateSpaceInfoSuccess" reloads the details, so editors opened later get the updated
 * values.
 */
package com.eltenia.happypet.activity.mode_foster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.bean.FosterSpaceBean;
import com.eltenia.happypet.bean.MySpaceBean;
import com.eltenia.happypet.utils.IRequest;

/**
 * 
 * 编辑空间
 */
public class EditSpaceActivity extends BaseActivity implements View.OnClickListener {

	//价格
	private TextView tab_price;
	//服务设施
	private TextView tab_factility;
	//空间
	private TextView tab_space;
	/**
	 * These three fields stay null until a reply with data arrives, and while one is null its
	 * matching tab does nothing.
	 */
	private MySpaceBean.SpaceInfo.PriceInfo priceinfo;
	private String sheshiinfo;
	private MySpaceBean.SpaceInfo.Zoneinfo zoneinfo;
	/**
	 * Registered in initViews and unregistered in onDestroy, so the two calls must stay paired.
	 */
	private UpdateSpaceSuccessReveiver updateSuccessReceiver;

	private FosterSpaceBean.FosterSpace fosterSpace;
	public class UpdateSpaceSuccessReveiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			onLoadDatas();
		}

	}

	@Override
	protected int getContentViewResId() {
		// When the extra is missing, fosterSpace stays null: onLoadDatas then sends no request and
		// the top bar gets no preview text.
		fosterSpace = (FosterSpaceBean.FosterSpace)getIntent().getSerializableExtra("fosterSpace");
		return R.layout.activity_editspace;
	}

	@Override
	protected void initViews() {
		super.initViews();
		updateSuccessReceiver = new UpdateSpaceSuccessReveiver();
		registerReceiver(updateSuccessReceiver, new IntentFilter("updateSpaceInfoSuccess"));
		tab_price = (TextView) findViewById(R.id.tab_price);
		tab_factility = (TextView) findViewById(R.id.tab_factility);
		tab_space = (TextView) findViewById(R.id.tab_space);

	}

	@Override
	protected void initEvents() {
		super.initEvents();
		tab_price.setOnClickListener(this);
		tab_factility.setOnClickListener(this);
		tab_space.setOnClickListener(this);
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();

		if (null != fosterSpace) {
			getMoccaApi().getMemberInfo(fosterSpace.mid,fosterSpace.zoneid,new IRequest<MySpaceBean>(){

				@Override
				public void request(MySpaceBean t) {
					// A null reply shows the network-error toast, while a reply without data keeps
					// the values cached from any earlier load.
					if (null != t) {
						if (null != t.data) {
							priceinfo = t.data.priceinfo;
							sheshiinfo = t.data.sheshiinfo;
							zoneinfo = t.data.zoneinfo;
						}

					} else {
						showToastNetError();
					}
				}

			});
		}

	}

	@Override
	public void onClick(View v) {
		// One intent is built per tap and is started only when the tapped tab's data has loaded.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.tab_price:
				//价格
				if (null != priceinfo) {
					intent.setClass(mContext, CreateSpaceOneStepActivity.class);
					intent.putExtra("priceinfo", priceinfo);
					intent.putExtra("fosterSpace", fosterSpace);
					startActivity(intent);
				}
				break;

			case R.id.tab_factility:
				//服务设施
				if (null != sheshiinfo) {
					intent.setClass(mContext, CreateSpacePrivateServiceActivity.class);
					intent.putExtra("sheshiinfo", sheshiinfo);
					// chooseSpace comes from priceinfo of the same reply and is passed only when
					// that reply held price info.
					if (null != priceinfo) {
						intent.putExtra("chooseSpace", priceinfo.pettype);
					}
					intent.putExtra("fosterSpace", fosterSpace);
					startActivity(intent);
				}
				break;
			case R.id.tab_space:
				//空间
				if (null != zoneinfo) {
					intent.setClass(mContext, CreateSpaceTwoStepActivity.class);
					intent.putExtra("zoneinfo", zoneinfo);
					intent.putExtra("fosterSpace", fosterSpace);
					startActivity(intent);

				}
				break;
			default:
				break;
		}
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.top_bar_back_new;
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
	protected String getTopBarTitleStrRes() {
		return "编辑空间";
	}

	@Override
	protected int getTopBarRightTextViewRes() {
		// The preview text appears only for an approved space: isauth 1 gives editspace_preview,
		// and any other value or a null space gives 0.
		return fosterSpace != null && fosterSpace.isauth == 1 ? R.string.editspace_preview : 0;
	}

	@Override
	protected View.OnClickListener getRightViewClickListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != fosterSpace) {
				}
			}
		};
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this call, the receiver registered in initViews would stay registered after the
		// activity is gone.
		unregisterReceiver(updateSuccessReceiver);
	}

}
