/*
 * Lets the user enter a keyword, runs a Baidu POI search limited to one city, lists the matches,
 * and hands the tapped place's name and address back to the calling screen through setResult.
 * onLoadDatas first gets a location fix if the shared Constants city is empty, and stores the
 * coordinates and city there. srarchLocation later reads that city and falls back to a fixed
 * default. Results arrive asynchronously in poiListener, which closes the progress dialog held in
 * the progressHUD field and installs a new LocationAdapter. mPoiSearch is created in initViews and
 * destroyed in onDestroy, so searches only work between those two calls.
 */
package com.eltenia.happypet.activity.mode_foster;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.entry.Location;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LogUtil;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.utils.baidulocation.BaiDuLocationManager;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchActivity_bak extends BaseActivity implements OnClickListener{

	// 自动检索相关
	private PoiSearch mPoiSearch;
	private View  layout_search;
	private View headerView;
	private EditText et_search;
	private final String locationName="";
	private ProgressHUD progressHUD;
	private BaiDuLocationManager locationManager;
	private Location location;
	private ListView mListView;
	
	@Override
	protected int getContentViewResId() {
		return R.layout.activity_poisearch;
	}

	@Override
	protected void initViews() {
		 // 初始化POI检索模块，注册检索事件监听
		mPoiSearch = PoiSearch.newInstance();
		// The listener is registered before any search, because results come back only through
		// this callback and never as a return value.
		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
		
		mListView = (ListView) findViewById(R.id.mListView);
		layout_search=findViewById(R.id.layout_search);
		headerView=View.inflate(mContext, R.layout.item_searchview, null);
		et_search=(EditText) headerView.findViewById(R.id.et_search);
		// The header is added before setAdapter, since older platform versions reject headers
		// added after an adapter is set.
		mListView.addHeaderView(headerView);
		// With no adapter, the list shows only the search header until the first successful
		// result.
		mListView.setAdapter(null);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				LogUtil.info("firstVisibleItem:"+firstVisibleItem+"_visibleItemCount:"+visibleItemCount);
				
			}
		});
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		// This relies on headerView having already been inflated in initViews.
		headerView.findViewById(R.id.iv_shop_search).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_shop_search:
			// Trimming means input made only of whitespace counts as empty and shows a prompt
			// instead of starting a search.
			String searchText = et_search.getText().toString().trim();
			if(!TextUtils.isEmpty(searchText)){
				srarchLocation(searchText);
			}else{
				showToast("请输入关键字");
			}
			break;
		}
	}

	private void srarchLocation(String searchText) {
		 // The dialog is kept in a field so poiListener can cancel it, and each new search
		 // replaces the reference.
		 progressHUD = ProgressHUD.show(mContext, "正在检索...", true, true, null);

		 // An empty cached city falls back to the default city, and each request asks for at most
		 // 50 results per page.
		 mPoiSearch.searchInCity(new PoiCitySearchOption()
		.city("".equals(Constants.location_city) ? "北京" : Constants.location_city).keyword(searchText)
		.pageCapacity(50));
	}

	@Override
	protected void onLoadDatas() {
		// Location is only requested when no city is cached yet, so later visits skip straight to
		// searching.
		if(TextUtils.isEmpty(Constants.location_city)){
			 // This local dialog hides the field of the same name, so only the location callback
			 // below closes it, not poiListener.
			 final ProgressHUD progressHUD=ProgressHUD.show(mContext, "正在定位...", true, true, null);
			  locationManager=BaiDuLocationManager.getInstance(this);
			  locationManager.isLoadFirst=true;
			  locationManager.startLoacation(this,new IRequest<Location>() {
					@Override
					public void request(Location t) {
						progressHUD.cancel();
						// A null fix, or one with a zero latitude or longitude, counts as a
						// failure: Constants stays unchanged and locationManager keeps running.
						if(t!=null&&t.lat!=0&&t.lon!=0){
							Constants.location_lat=t.lat;
							Constants.location_lon=t.lon;
							Constants.location_province=t.province;
							Constants.location_area=t.area;
							Constants.location_city=t.city;
							locationManager.stopLocation();
						}
					}
			  });
		 }
	}

	
	/**
	 * POI检索结果监听者
	 */
	OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
		@Override
		public void onGetPoiResult(PoiResult result) {
			if (progressHUD != null) {
				progressHUD.cancel();
			}
			// On a null result or any error code, a failure toast is shown and the previous list
			// stays in place.
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				showToast("检索失败");
				return;
			}
			 LogUtil.info("位置搜索成功："+result.toString());
			 if(result.getAllPoi()!=null){
				 // Each successful search replaces the adapter, with a page size of 10 and
				 // separate item and loading layouts.
				 mListView.setAdapter(new LocationAdapter(PoiSearchActivity_bak.this,result.getAllPoi(),10,R.layout.item_location,R.layout.item_loading));
			 }
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
			// Detail results are not used here and only dismiss the dialog.
			if (progressHUD != null) {
				progressHUD.cancel();
			}
		}
	};
	class ViewHolder{
		 TextView address;
		 TextView name;
		 ImageView check_address;
	}
	class LocationAdapter extends XinDaoBaseAdapter<PoiInfo>{

		public LocationAdapter(Context context, List<PoiInfo> iniData,
				int pageSize, int res, int loadingRes) {
			super(context, iniData, pageSize, res, loadingRes);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent, final PoiInfo value) {
			 // The holder comes from the view's tag, and its child views are looked up again
			 // whenever no tag is present.
			 ViewHolder holder = (ViewHolder) convertView.getTag();
			 if(holder==null){
				 holder=new ViewHolder();
				 holder.address=(TextView) convertView.findViewById(R.id.address);
				 holder.name=(TextView) convertView.findViewById(R.id.name);
				 holder.check_address=(ImageView) convertView.findViewById(R.id.check_address);
			 }
			 holder.address.setText(value.address);
			 holder.name.setText(value.name);
			 // Only an empty name shows the check marker; otherwise the background is cleared so a
			 // recycled row does not keep it.
			 if("".equals(value.name)){
				 holder.check_address.setBackgroundResource(R.drawable.check_address);
			 }else{
				 holder.check_address.setBackgroundResource(0);
			 }
			 onclickListener(convertView,holder,value);
			 return convertView;
		}

		private void onclickListener(View convertView, final ViewHolder holder, final PoiInfo value) {
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap marks the row, returns the name and address as extras, and closes this
					// screen.
					holder.check_address.setImageResource(R.drawable.createspacefour_right_press);
					Intent data=new Intent();
					data.putExtra("name", value.name);
					data.putExtra("address", value.address);
					setResult(RESULT_OK,data);
					finish();
				}
			});
		}

		@Override
		public void nextPage(int start, int size,
				ILoadNextPageData<PoiInfo> iLoadNextPageData) {
			// Supplying an empty list means nothing is loaded beyond the results passed to the
			// constructor.
			iLoadNextPageData.loadNextPageData(new ArrayList<PoiInfo>());
		}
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
	protected void onDestroy() {
		// The search instance is released before the base class finishes tearing down.
		mPoiSearch.destroy();
		super.onDestroy();
	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "检索地址";
	}
}
