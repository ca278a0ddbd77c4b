/*
 * Confirmation screen for redeeming an item with points. It shows the item named by the "ex_id"
 * extra, the price passed in "pro_jinbibi", and the user's default delivery address. onLoadDatas
 * fetches both the address and the item, and onResume calls it again, so a default chosen in
 * ConsigneeActivity appears on return. The confirm button submits the exchange with the item id
 * and addressID, then opens NiuniuOrderActivity. If that screen returns result code 1, this screen
 * passes it on and closes.
 */
package com.eltenia.happypet.activity.mode_integral;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.bean.AddressDetailInfo;
import com.eltenia.happypet.bean.ExchangeResult;
import com.eltenia.happypet.bean.InteralGoodsdesc;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.XDUtils;

public class ExChangeAffirmActivity extends BaseActivity {
	private ImageView mImg;
	private TextView mTitle,vNiuniu;
	private TextView mJifen;
	private RelativeLayout mRaddress;
	private TextView mName,mNumber,mAddress;
	private TextView mIntegral;
	/**
	 * Set by the item-detail reply and null until it arrives.
	 */
	InteralGoodsdesc goods=null;
	AddressDetailInfo addresss=null;
	/**
	 * Empty until a default address arrives. While empty, the confirm button only shows a toast.
	 */
	String addressID="";
	@Override
	protected int getContentViewResId() {
		return R.layout.activity_exchangeaffirm;
	}

	@Override
	protected void initViews() {
		setTopBarTitle("确认兑换");
		vNiuniu= (TextView) findViewById(R.id.niuniubi);
		mName= (TextView) findViewById(R.id.name);
		mNumber=(TextView) findViewById(R.id.phone_number);
		mAddress=(TextView) findViewById(R.id.address);
		mRaddress = (RelativeLayout) findViewById(R.id.r_address);
		mImg = (ImageView) findViewById(R.id.img);
		mTitle = (TextView) findViewById(R.id.title);
		mJifen = (TextView) findViewById(R.id.jifen);
		mIntegral =(TextView) findViewById(R.id.tv_integral);
	}

	@Override
	protected void initEvents() {
		mRaddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ExChangeAffirmActivity.this,ConsigneeActivity.class);
				startActivity(intent);
			}
		});
		mIntegral.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(TextUtils.isEmpty(addressID)){
					Toast.makeText(ExChangeAffirmActivity.this, "未获取到收件人地址，请设置!", Toast.LENGTH_SHORT).show();
					return;
				}
				// If the item details have not loaded yet, an empty item id is sent.
				if(goods!=null)goExchange(String.valueOf(goods.ex_id).trim(),addressID);
				else goExchange("",addressID);
			}
		});
	}
	private void goExchange(String ex_id,String addressId){
		// The button stays disabled until the reply arrives, so repeated taps cannot submit twice.
		// It is re-enabled first thing in the callback, whatever the outcome.
		mIntegral.setEnabled(false);
		getMoccaApi().getExchangeResult(ex_id,addressId,	new IRequest<ExchangeResult>() {

			@Override
			public void request(ExchangeResult t) {
				mIntegral.setEnabled(true);
				if (t!=null) {
					// A result of "0" means success. The code shows the server message, calls
					// refurshWeiba, and opens the order screen with request code 0.
					if ("0".equals(t.result)) {
                         showToast(t.msg);
						XDUtils.refurshWeiba(ExChangeAffirmActivity.this);
                        Intent intent=new Intent(ExChangeAffirmActivity.this,NiuniuOrderActivity.class);
						startActivityForResult(intent,0);
					}else{
						Toast.makeText(ExChangeAffirmActivity.this,t.msg,Toast.LENGTH_SHORT).show();
                    }
				}else{
					// A null reply is shown as a network error. Any exception raised while showing
					// the toast is caught and printed.
					try {
						Toast.makeText(ExChangeAffirmActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}
		});
	}
	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		vNiuniu.setText(getIntent().getStringExtra("pro_jinbibi")+"乐宠币");
		getMoccaApi().getDefaultAddress(CommonParameter.UserState.getUserUid(),
				new IRequest<AddressDetailInfo>() {
					@Override
					public void request(AddressDetailInfo t) {
						if(t!=null){
							addressID=t.address_id;
							mName.setText(t.username);
							mNumber.setText(t.mobile);
							mAddress.setText(t.address);
						}else {
							// A null reply clears addressID, so an address loaded earlier cannot
							// be used for the exchange.
							addressID="";
							mName.setText("未设置收货地址");
							mNumber.setText("");
							mAddress.setText("");
						}
					}
				});
		if(getIntent()!=null){
		// 商品ID
		String exid=getIntent().getStringExtra("ex_id");
		getMoccaApi().getTailShopDesc(exid,
				new IRequest<InteralGoodsdesc>() {
					@Override
					public void request(InteralGoodsdesc t) {
						if (t != null) {
							goods = t;
							ImageLoader.getInstance().displayImage(
									"http://shop.example/" + goods.goods_thumb,
									mImg);
							mTitle.setText(goods.goods_name);
							mJifen.setText(goods.exchange_integral+"乐宠币");
						}
					}
				});
		}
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
	protected int getTopBarRightTextViewRes() {
		return R.string.right_address;
	}

	@Override
	protected View.OnClickListener getRightViewClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ExChangeAffirmActivity.this,ConsigneeActivity.class);
				startActivity(intent);
			}
		};
	}
	@Override
	public void onResume() {
		super.onResume();
	onLoadDatas();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 from the order screen is passed on to this screen's caller before
		// finishing.
		if(resultCode==1){
			setResult(1);
		    finish();
		}
	}
}
