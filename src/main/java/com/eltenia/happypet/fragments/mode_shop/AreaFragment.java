/*
 * Third level of the delivery-location picker inside the activity's right-hand drawer. It lists
 * the areas passed under "key_area" below a "全部" header row. When the user picks one, it writes
 * the area into slot 2 of the id and name arrays received under "key_bundle", broadcasts them as
 * "choose_location", and closes the drawer. initEvents and onLoadData use mListView and areas,
 * which are set in initViews, so initViews must run first.
 */
package com.eltenia.happypet.fragments.mode_shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.adapter.AreaAdapter;
import com.eltenia.happypet.bean.AreaInfo;
import com.eltenia.happypet.fragmentmanager.ControllerFragment;
import com.eltenia.happypet.utils.KeyValuePair;

import java.util.List;

public class AreaFragment extends ControllerFragment {

	private ListView mListView;
	private DrawerLayout mDrawerLayout;
	private List<AreaInfo> areas;
	/**
	 * Holds the province and city ids and names from CityFragment, which creates both arrays with
	 * length 3; index 2 is filled here.
	 */
	private KeyValuePair<int[], String[]> pairInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.common_listview, null);
	}

	@Override
	protected void initViews(View view) {
		super.initViews(view);

		mDrawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
		areas = (List<AreaInfo>) getArguments().getSerializable("key_area");
		pairInfo = (KeyValuePair<int[], String[]>) getArguments().getSerializable("key_bundle");

		TextView headerView = (TextView) View.inflate(mActivity, R.layout.item_textview, null);
		headerView.setBackgroundColor(getResources().getColor(R.color.gray_f9f9));
		headerView.setText("全部");
		
		mListView = (ListView) view.findViewById(R.id.mListView);
		// The header is added here, before onLoadData sets the adapter, because older ListView
		// versions reject addHeaderView once an adapter is set.
		mListView.addHeaderView(headerView);
		
		((TextView)view.findViewById(R.id.top_bar_title)).setText("配送至");
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 is the header row, so a click on it does nothing; other positions are
				// shifted by one, e.g. position 3 picks areas.get(2).
				if (position != 0) {
					int p = position - 1;
					int[] ids = pairInfo.first;
					String[] names = pairInfo.second;
					
					// ids and names must have at least three entries, or this write throws.
					ids[2] = areas.get(p).id;
					names[2] = areas.get(p).name;
					Intent intent = new Intent("choose_location");
					intent.putExtra("result_areainfo", new KeyValuePair<int[], String[]>(ids, names));
					mActivity.sendBroadcast(intent);
					
					mDrawerLayout.closeDrawer(Gravity.RIGHT);
				}
			}
		});
	}
	
	@Override
	protected void onLoadData() {
		super.onLoadData();
		
		AreaAdapter areaAdapter = new AreaAdapter(mActivity, areas);
		mListView.setAdapter(areaAdapter);
		
	}

}
