/*
 * Lets the user type an address and pick a nearby point of interest. Each edit geocodes the text
 * within mCity, and a found location is then reverse geocoded. The point-of-interest list that
 * comes back fills the adapter. Picking a row either broadcasts the address and name, when the
 * caller asked for a broadcast, or returns address, name and city with RESULT_OK. This activity is
 * the GeoCoder's listener, so both lookup callbacks arrive here in that order.
 */
package com.eltenia.happypet.activity.mode_foster_user;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_found.SelectAddressActivity;
import com.eltenia.happypet.adapter.ChoiceSearchAdressAdapter;
import com.eltenia.happypet.utils.ActivityManager;
import com.eltenia.happypet.utils.LogUtil;

public class WashPetSearchAddressActivity_bak extends BaseActivity implements
		OnGetGeoCoderResultListener {

	private ListView mListView;
	private ChoiceSearchAdressAdapter mSearchAdressAdapter;
	private GeoCoder mSearchGeoCoder;
	private EditText mSearchText;
	/**
	 * City used for geocoding when the intent has no non-empty "city" extra.
	 */
	private String mCity = "北京";
	private boolean isNeedBroadCast = false;
	private TextView mCancle;

	@Override
	protected int getContentViewResId() {
		return R.layout.search_adress;
	}

	protected void initViews() {
		// The extra is checked for presence, null and zero length, so an empty city string keeps
		// the default.
		if (getIntent().hasExtra("city")
				&& getIntent().getStringExtra("city") != null
				&& getIntent().getStringExtra("city").length() != 0) {
			mCity = getIntent().getStringExtra("city");
		}
		if (getIntent().hasExtra("isNeedBroadCastReciver")) {
			isNeedBroadCast = getIntent().getBooleanExtra(
					"isNeedBroadCastReciver", false);
		}

		// The coder must exist before the text watcher is attached, because every edit uses it.
		mSearchGeoCoder = GeoCoder.newInstance();
		mSearchGeoCoder.setOnGetGeoCodeResultListener(this);
		mListView = (ListView) findViewById(R.id.listviwe_address);
		mSearchAdressAdapter = new ChoiceSearchAdressAdapter(
				getApplicationContext());
		mListView.setAdapter(mSearchAdressAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PoiInfo suggestionInfo = (PoiInfo) parent
						.getItemAtPosition(position);
				final Intent intent = new Intent();
				// In broadcast mode no result is set, so the caller receives RESULT_CANCELED.
				// SelectAddressActivity is also closed through ActivityManager.
				if (isNeedBroadCast) {
					intent.setAction("com.eltenia.happypet.receiver.selectaddressreceiver");
					intent.putExtra("address", suggestionInfo.address);
					intent.putExtra("name", suggestionInfo.name);
					sendBroadcast(intent);
					ActivityManager.getInstance().finishActivity(
							SelectAddressActivity.class);
				} else {
					intent.putExtra("address", suggestionInfo.address);
					intent.putExtra("name", suggestionInfo.name);
					intent.putExtra("city", suggestionInfo.city);
					setResult(RESULT_OK, intent);
				}
				finish();
			}
		});
		// The search box is taken as child 0 of the menu_search layout, so that layout must keep
		// its EditText first.
		mSearchText = (EditText) ((RelativeLayout) findViewById(R.id.menu_search))
				.getChildAt(0);
		mSearchText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// One geocode request is sent for every edit, including edits that leave the text
				// empty. The list is only updated later, through the two callbacks.
				mSearchGeoCoder.geocode(new GeoCodeOption().city(mCity)
						.address(s.toString()));
			}
		});

		mCancle = (TextView) findViewById(R.id.cancle_tbn);

		mCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	};

	@Override
	protected void initEvents() {

	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		LogUtil.info("onGetGeoCodeResult" + result);
		// With no location found, a toast is shown and the list keeps its previous rows.
		if (result.getLocation() != null) {
			mSearchGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
					.location(result.getLocation()));
		} else {
			showToast("没有查询到此地点");
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		LogUtil.info("onGetReverseGeoCodeResult");
		// A null point-of-interest list leaves the adapter unchanged.
		if (result.getPoiList() != null) {
			mSearchAdressAdapter.refreshData(result.getPoiList());
		}
	}

	@Override
	public void onBackPressed() {
		// Back explicitly reports RESULT_CANCELED, so the caller gets no address.
		setResult(RESULT_CANCELED);
		finish();
	}
}
