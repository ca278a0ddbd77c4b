/*
 * Shows a list of areas handed in by the caller under a fixed header row. When the user picks an
 * area, its id and name are written into slot 2 of the caller's id and name arrays, broadcast with
 * action "choose_location", and the screen closes. initViews reads both extras and adds the
 * header, onLoadDatas binds the adapter, and initEvents handles the clicks.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.AreaAdapter;
import com.eltenia.happypet.bean.AreaInfo;
import com.eltenia.happypet.utils.KeyValuePair;

import java.util.List;

public class AreaActivity extends BaseActivity{

	private ListView mListView;
	private List<AreaInfo> areas;
	private KeyValuePair<int[],String[]> pairInfo;
	
	@Override
	protected int getContentViewResId() {
		return R.layout.common_listview;
	}
	@Override
	protected void initViews() {
		super.initViews();
		// Both extras are cast unchecked. areas backs the adapter and the click lookups, and
		// pairInfo supplies the arrays that get filled in.
		areas = (List<AreaInfo>) getIntent().getSerializableExtra("key_area");
		pairInfo = (KeyValuePair<int[], String[]>) getIntent().getSerializableExtra("key_bundle");
		TextView headerView = (TextView) View.inflate(mContext, R.layout.item_textview, null);
		headerView.setBackgroundColor(getResources().getColor(R.color.gray_f9f9));
		headerView.setText("全部");
		mListView = (ListView) findViewById(R.id.mListView);
		// The header takes list position 0, so adapter rows start at position 1.
		mListView.addHeaderView(headerView);
	}
	
	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		AreaAdapter areaAdapter = new AreaAdapter(mContext, areas);
		mListView.setAdapter(areaAdapter);
	}
	
	@Override
	protected void initEvents() {
		super.initEvents();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A click on the header is ignored. Other positions are shifted down by one, so a
				// click at position 3 reads areas.get(2).
				if(position != 0){
					position--;
					int areaIds[] = pairInfo.first;
					String names[] = pairInfo.second;
					// Both arrays need at least three elements. Only index 2 is overwritten, and
					// indices 0 and 1 pass through as the caller set them.
					areaIds[2] = areas.get(position).id;
					names[2] = areas.get(position).name;
					Intent data = new Intent("choose_location");
					data.putExtra("result_areainfo", new KeyValuePair<int[],String[]>(areaIds,names));
					sendBroadcast(data);
					finish();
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
			}
		};
	}
	@Override
	protected String getTopBarTitleStrRes() {
		return "地区";
	}

}
