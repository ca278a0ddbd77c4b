/*
 * Shows a list of pets, taken either from a JSON array passed in the "petList" intent extra or,
 * when that is missing, from a network request for the pets fostered at the place whose id arrives
 * in the "id" extra. initConfigs reads both extras and initViews picks the title from whether a
 * pet list was parsed. initEvents creates the model and the adapter that onLoadDatas later uses.
 * onLoadDatas then fills the adapter directly, starts the foster request, or shows an empty
 * message.
 */
package com.eltenia.happypet.activity.mode_c2c;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.C2cPetListAdapter;
import com.eltenia.happypet.entity.FosterPetListEntity;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.CustomerModel;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.model.RsNetworkResult;
import com.eltenia.happypet.usercenter.bean.Pet;

import java.util.ArrayList;

public class FosterHomePetingActivity extends BaseActivity {

	ListView listView;
	ArrayList<Pet> petList;
	CustomerModel customerModel;
	C2cPetListAdapter adapter;
	String shopId;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_foster_home_peting;
	}

	@Override
	protected void initConfigs() {
		super.initConfigs();
		// The extra is parsed only when it starts with "[", so any other string leaves petList
		// null and the screen treats it like no list at all.
		if (getIntent().getStringExtra("petList") != null
				&& getIntent().getStringExtra("petList").startsWith("[")) {
			petList = new ArrayList<>(JSONArray.parseArray(
					getIntent().getStringExtra("petList"), Pet.class));
		}
		if (getIntent().getStringExtra("id") != null) {
			shopId = getIntent().getStringExtra("id");
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		// The title depends only on whether a list was parsed, so a parsed but empty array still
		// gets the first title.
		if (petList != null) {
			getTextView(R.id.top_bar_title).setText("自养宠物");
		} else {
			getTextView(R.id.top_bar_title).setText("寄养宠物");
		}
		listView = getListView(R.id.listview);
	}

	@Override
	protected void initEvents() {
		super.initEvents();

		getImageView(R.id.top_bar_left_imageview).setImageResource(R.drawable.top_bar_back);
		getImageView(R.id.top_bar_left_imageview).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		customerModel = new CustomerModel(mContext);
		adapter = new C2cPetListAdapter(mContext);
		listView.setAdapter(adapter);

	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		// An empty parsed list counts as none: with a shop id the foster request runs, otherwise
		// the empty message is shown.
		if (petList != null && petList.size() > 0) {
			adapter.setPetList(petList);
			adapter.notifyDataSetChanged();
			onDataArrived(true);
		} else if (shopId != null) {
			customerModel.getFamilyFosterPet(shopId, new ResponseHandler(
					new FosterHandler(mContext), FosterPetListEntity.class));
		} else {
			onDataArrivedEmpty("Ta没有养宝贝呢");
		}
	}

	/**
	 * Callback for getFamilyFosterPet: an empty result shows the empty state and returns before
	 * onDataArrived, while failure and no network both report onDataArrived(false).
	 */
	class FosterHandler extends RsNetworkResult {
		public FosterHandler(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(BaseEntity o) {
			if (o instanceof FosterPetListEntity) {
				FosterPetListEntity t = (FosterPetListEntity) o;
				if (t.getData().size() == 0) {
					onDataArrivedEmpty("暂无在Ta家寄养的宝贝");
					return;
				} else {
					adapter.setPetList(t.getData());
					adapter.notifyDataSetChanged();
				}
			}
			// Also reached when the result is not a FosterPetListEntity, in which case the adapter
			// keeps its contents but success is still reported.
			onDataArrived(true);
		}

		@Override
		public void onFail(BaseEntity o) {
			onDataArrived(false);
		}

		@Override
		public void notNetwork() {
			onDataArrived(false);
		}
	}

}
