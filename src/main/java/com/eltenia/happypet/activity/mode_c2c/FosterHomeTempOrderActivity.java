/*
 * Builds a screen that either pauses taking orders or cancels one order, picking the mode from the
 * intent's "type" extra. onLoadDatas fetches preset reason tags for that type into
 * tempOrderEntity, and TagAdapter draws them in the grid. Tapping a tag marks it selected and
 * copies its text into the edit box, whose watcher keeps editContent and the character counter
 * current. The confirm button runs OrderOperate, which checks editContent and the network, then
 * sends a close request through FamilyModel or a cancel request through C2COrderModel.
 */
package com.eltenia.happypet.activity.mode_c2c;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.entity.TempOrderEntity;
import com.eltenia.happypet.entity.message.C2cOrderMessage;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.C2COrderModel;
import com.eltenia.happypet.model.FamilyModel;
import com.eltenia.happypet.model.IRequest;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.model.RsNetworkResult;
import com.eltenia.happypet.social.utils.ProgressHUD;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.utils.CommonUtil;

import de.greenrobot.event.EventBus;

public class FosterHomeTempOrderActivity extends BaseActivity {

	private ImageView top_bar_left_imageview;
	private ImageView top_bar_right_imageview;
	private TextView top_bar_right_text;
	private TextView top_bar_title;
	private TextView tv_char_count;
	private GridView gv_tag;
	private EditText et_tag_content;

	protected String editContent;
	C2COrderModel c2COrderModel;
	
	protected ProgressHUD mHudProgress;
	
	protected TempOrderEntity tempOrderEntity = new TempOrderEntity();
	protected TagAdapter tagAdapter;
	
	/**
	 * Any non-empty type other than this default switches the screen to cancel-order mode.
	 */
	String type = "CLOSE_SHOP";
    String orderId = "";
    String operate = "";
    String source = "";

	@Override
	protected int getContentViewResId() {
		return R.layout.acitivity_temp_order;
	}

	@Override
	protected void initConfigs() {
		super.initConfigs();
		// Only a non-empty extra replaces the default, so a missing or empty type keeps close-shop
		// mode.
		if (!checkNull(getIntent().getStringExtra("type")).equals("")) {
			type = getIntent().getStringExtra("type");
		}
		orderId = checkNull(getIntent().getStringExtra("orderId"));
	    operate = checkNull(getIntent().getStringExtra("operate"));
	    source = checkNull(getIntent().getStringExtra("source"));
	}

	@Override
	protected void initViews() {
		super.initViews();
		top_bar_left_imageview = (ImageView) findViewById(R.id.top_bar_left_imageview);
		top_bar_right_imageview =(ImageView) findViewById(R.id.top_bar_right_imageview);
		top_bar_right_text = (TextView) findViewById(R.id.top_bar_right_text);
		top_bar_right_text.setVisibility(View.VISIBLE);
		top_bar_title = (TextView) findViewById(R.id.title_post_text);
		tv_char_count = (TextView) findViewById(R.id.tv_char_count);
		gv_tag = (GridView) findViewById(R.id.gv_tag);
		et_tag_content = (EditText) findViewById(R.id.et_tag_content);
        top_bar_title.setText("暂不接单");
		// Cancel mode sets a 50-character limit, left gravity and a cancel title, and creates
		// c2COrderModel, which OrderOperate uses only in this mode.
		if (!type.equals("CLOSE_SHOP")){
			getTextView(R.id.tv_tag_title).setText("其他原因");	
			et_tag_content.setHint("自定义50字以内其他原因");
	        tv_char_count.setText("0/50");
	        et_tag_content.setMinLines(3);
			InputFilter[] filters = { new InputFilter.LengthFilter(50) };
			et_tag_content.setFilters(filters);
			// count feeds the counter text, so 12 typed characters show "12/50" here and "12/8" in
			// close-shop mode.
			count = 50;
			et_tag_content.setGravity(Gravity.LEFT);
			top_bar_title.setText("取消订单");		
			c2COrderModel = new C2COrderModel(mContext);
		}
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		top_bar_left_imageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		top_bar_right_text.setText("确定");
		top_bar_right_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 OrderOperate();
			}
		});
		
		gv_tag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TempOrderEntity.TempData data=(TempOrderEntity.TempData)parent.getItemAtPosition(position);
				// Clears every tag's flag and then sets only the tapped position, so at most one
				// tag shows as selected; notifyDataSetChanged redraws the grid with the new
				// backgrounds.
				for (int j = 0; j < tempOrderEntity.data.size(); j++) {
					tempOrderEntity.data.get(j).isSelected = "0";
				}	
				tempOrderEntity.data.get(position).isSelected = "1";				
				tagAdapter.notifyDataSetChanged();
				// setText fires the TextWatcher, so editContent and the counter update as if the
				// text were typed, and the user can still edit it.
				et_tag_content.setText(checkNull(tempOrderEntity.data.get(position).itemname));
			}
		});
		
		et_tag_content.addTextChangedListener(new TextWatcher() {	
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// afterTextChanged has no count parameter, so count here is the activity field (8
				// or 50), not onTextChanged's argument.
				editContent = s.toString();				
				tv_char_count.setText(editContent.length() + "/"+count);
			}
		});
	}
	
	protected void OrderOperate() {
		// editContent stays null until the watcher first fires, so a screen where nothing was
		// typed or picked is rejected here.
		if(TextUtils.isEmpty(editContent) || (0 >= editContent.length())){
			showToast("请输入标签");
			return;
		}
		
		// By this check, a result of 0 from isNetworkAvailable means no network.
		if(CommonUtil.isNetworkAvailable(mContext) == 0 ) {
			showToastNetError();
			return;
		}
		// Close-shop mode sends the fixed action "CLOSE" with the reason text for the current
		// user's uid, and the reply is parsed as BaseEntity.
		if( type.equals("CLOSE_SHOP") ){
			mHudProgress = ProgressHUD.show(this, "保存中...", true, false, null);
			new FamilyModel(mContext).fosterOrderOperate(UserUtils.getUserInfo(mContext).uid, "CLOSE", editContent,new ResponseHandler()
			.setClazz(BaseEntity.class).setiRequest(new IRequest<Object>() {

				@Override
				public void request(Object o) {
					if (null != mHudProgress && mHudProgress.isShowing()) {
						mHudProgress.dismiss();
					}
					BaseEntity baseEntity = null;
					// A result that is not a BaseEntity, including null, is reported as a network
					// error.
					if (o instanceof BaseEntity) {
						baseEntity = (BaseEntity) o;
					}
					if(null != baseEntity) {
						// Status "1" means success, and RESULT_OK tells the calling screen the
						// shop was closed; any other status shows the server message and keeps the
						// screen open.
						if("1".equals(baseEntity.status)) {
							showToast(baseEntity.msg);
							setResult(RESULT_OK);
							finish();
						} else {
							showToast(baseEntity.msg);
						}
					} else {
						showToastNetError();
					}
				}
			}));
		}else{
			// Cancel mode passes orderId, operate and source from the intent through unchanged.
			mHudProgress = ProgressHUD.show(this, "正在取消...", true, false, null);
		c2COrderModel.fosterOrderOperate(UserUtils.getUserInfo(mContext).uid, orderId, operate, source, editContent, new ResponseHandler(new RsNetworkResult(
				mContext) {

			@Override
			public void onSuccess(BaseEntity object) {
				mHudProgress.dismiss();
				XDUtils.showToast(mContext, object.msg);
				// Posting a C2cOrderMessage with operate "2" on the default EventBus lets
				// subscribers elsewhere update the order with this orderId before the screen
				// closes.
				C2cOrderMessage c = new C2cOrderMessage();
				c.setOrderId(orderId);
				c.setOperate("2");
				EventBus.getDefault().post(c);
				finish();
			}

			@Override
			public void onFail(BaseEntity object) {
				mHudProgress.dismiss();
				XDUtils.showToast(mContext, object.msg);
			}

			@Override
			public void notNetwork() {
				// Only the progress dialog is dismissed here; no message is shown.
				mHudProgress.dismiss();

			}
		}, BaseEntity.class));
	  }
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		// Reason tags are requested per type, so each mode gets its own list.
		new FamilyModel(mContext).getTheReasonOfSetting(UserUtils.getUserInfo(mContext).uid, type, new ResponseHandler()
		.setClazz(TempOrderEntity.class).
		setiRequest(new IRequest<Object>() {

			@Override
			public void request(Object o) {
				TempOrderEntity tempOrderEntity = null;
				if (o instanceof TempOrderEntity) {
					tempOrderEntity = (TempOrderEntity) o;
				}
				if (tempOrderEntity != null) {
					if(null != tempOrderEntity.data && tempOrderEntity.data.size()>0){
						onDataArrived(true);
						// The callback's local variable shadows the field, so the outer instance
						// is assigned explicitly; the adapter reads the field.
						FosterHomeTempOrderActivity.this.tempOrderEntity = tempOrderEntity;
						// The adapter is created only once data is non-empty, so tagAdapter stays
						// null and the grid stays empty when no tags arrive.
						tagAdapter = new TagAdapter();
						gv_tag.setAdapter(tagAdapter);
					}else{
						//数据为空
						onDataArrivedEmpty();
					}
				 } else {
					 //显示失败
					 onDataArrived(false);
				 }	
			}
		}));
	}

	/**
	 * Maximum length shown in the counter: 8 in close-shop mode, raised to 50 in initViews for
	 * cancel mode.
	 */
	int count = 8;
	
	/**
	 * Reads the activity's tempOrderEntity directly, so replacing that field changes what the grid
	 * shows on its next redraw.
	 */
	public class TagAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return tempOrderEntity.data.size();
		}

		@Override
		public Object getItem(int position) {
			return tempOrderEntity.data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new container and adds a 100px-high TextView to it, without
			// reusing convertView.
			LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.foster_home_temp_item, null);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);
			TextView textView = new TextView(mContext);
			textView.setBackgroundResource(R.drawable.bg_order_edit_nomal);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(14f);
			textView.setTextColor(getResources().getColor(R.color.gray_333));
			textView.setLayoutParams(layoutParams);
			layout.addView(textView);
			
			
			if(null != tempOrderEntity.data && tempOrderEntity.data.size()>0){
				textView.setText(checkNull(tempOrderEntity.data.get(position).itemname));
				// "1" marks the selected tag with the pressed background and gray_7272 text; any
				// other value gets the normal look.
				if("1".equals(tempOrderEntity.data.get(position).isSelected)){
					textView.setBackgroundResource(R.drawable.bg_order_edit_press);
					textView.setTextColor(getResources().getColor(R.color.gray_7272));
				}else{
					textView.setBackgroundResource(R.drawable.bg_order_edit_nomal);
					textView.setTextColor(getResources().getColor(R.color.gray_333));
				}
			}
			return layout;
		}	
	}

}
