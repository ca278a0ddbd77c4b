/*
 * Second level of the delivery-location picker in the right-hand drawer. It lists one province's
 * cities below a "全部" header. Picking a city either finishes the choice with a "choose_location"
 * broadcast or moves on to AreaFragment for that city's areas. The province id, province name and
 * city list come from the arguments. They travel in id and name arrays of length 3, where index 0
 * is the province, 1 is the city and 2 is the area.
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

public class CityFragment extends ControllerFragment {

	private ListView mListView;
	private List<AreaInfo> citys;
	private DrawerLayout mDrawerLayout;
	private int provinceId;
	private String provinceName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.common_listview, null);
	}

	@Override
	protected void initViews(View view) {
		super.initViews(view);

		mDrawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
		// Bundle.getInt gives 0 and getString gives null if the key is missing, and both would
		// then be passed on unchecked.
		provinceId = getArguments().getInt("key_id");
		provinceName = getArguments().getString("key_name");
		citys = (List<AreaInfo>) getArguments().getSerializable("key_citys");

		TextView headerView = (TextView) View.inflate(mActivity, R.layout.item_textview, null);
		headerView.setBackgroundColor(getResources().getColor(R.color.gray_f9f9));
		headerView.setText("全部");
		
		mListView = (ListView) view.findViewById(R.id.mListView);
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
				// Position 0 is the header and is ignored; e.g. position 1 selects citys.get(0).
				if (position != 0) {
					int p = position - 1;
					// Index 2 stays 0 in ids and null in names unless AreaFragment fills it, so a
					// broadcast sent from here carries only the province and the city.
					int[] ids = new int[3];
					ids[0] = provinceId;
					ids[1] = citys.get(p).id;
					String[] names = new String[3];
					names[0] = provinceName;
					names[1] = citys.get(p).name;
					// A city whose area list is null or empty finishes the choice right here.
					// Otherwise the area list and the partly filled arrays are passed to
					// AreaFragment as "key_area" and "key_bundle".
					if (citys.get(p).list == null ||citys.get(p).list.size() <= 0) {
						Intent intent = new Intent("choose_location");
						intent.putExtra("result_areainfo", new KeyValuePair<int[], String[]>(ids, names));
						mActivity.sendBroadcast(intent);
						
						mDrawerLayout.closeDrawer(Gravity.RIGHT);
					}else {
						Bundle bundle = new Bundle();
						bundle.putSerializable("key_area", citys.get(p).list);
						bundle.putSerializable("key_bundle", new KeyValuePair<int[], String[]>(ids, names));
						AreaFragment f = new AreaFragment();
						startFragment(f, bundle);
					}
				}
			}
		});
	}
	
	@Override
	protected void onLoadData() {
		super.onLoadData();
		
		AreaAdapter areaAdapter = new AreaAdapter(mActivity, citys);
		mListView.setAdapter(areaAdapter);
		
	}
}
