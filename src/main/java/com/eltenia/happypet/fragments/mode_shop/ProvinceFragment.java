/*
 * Lists provinces in the address drawer and lets the user either pick a province, which opens
 * CityFragment with its sub-areas, or reuse the last located address shown in a list header.
 * Province data comes from LocalAddressManager.initSql in onLoadData, and the manager's database
 * is released in onDestroy. The located address is read from static fields in Constants. Choosing
 * it sends a choose_location broadcast carrying those names and closes the right-hand drawer,
 * which belongs to the host activity. onLoadData sets a listener on tv_address, so it relies on
 * initViews having created that header first.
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
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.bean.AreaInfo;
import com.eltenia.happypet.fragmentmanager.ControllerFragment;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.KeyValuePair;
import com.eltenia.happypet.utils.LocalAddressManager;

import java.util.ArrayList;
import java.util.List;

public class ProvinceFragment extends ControllerFragment implements View.OnClickListener {

    private LocalAddressManager addressManager;
    private DrawerLayout mDrawerLayout;
    private TextView tv_address;
    private ListView mListView;
    private List<AreaInfo> areaInfos;
    private View top_bar_left_imageview;
    private TextView top_bar_title;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.common_listview, null);
	}

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // The drawer is part of the activity's layout, so it is looked up through getActivity()
        // rather than through this fragment's view.
        mDrawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        addressManager = new LocalAddressManager(mActivity);
        mListView = (ListView) view.findViewById(R.id.mListView);
        View headerView = View.inflate(mActivity, R.layout.header_localaddress, null);
        tv_address = (TextView) headerView.findViewById(R.id.tv_address);
        String location;
        // Picks the header text: when province and city have the same name only city and area are
        // shown, so province A, city A, area B gives "A B"; otherwise all three are joined when
        // city and area are both set, and the placeholder text is used when either is null.
        if (Constants.location_province !=null &&Constants.location_province.equals(Constants.location_city)){
            location = Constants.location_city +" "+ Constants.location_area;
        }else {
            if (Constants.location_city!=null && Constants.location_area != null){
                location=Constants.location_province +" "+ Constants.location_city +" "+ Constants.location_area;
            }else {
                location="暂无位置";
            }
        }
        tv_address.setText(location);
        // The header takes list position 0, which the item click handler below skips and offsets
        // by one.
        mListView.addHeaderView(headerView);
        top_bar_left_imageview=view.findViewById(R.id.top_bar_left_imageview);
        top_bar_title= (TextView) view.findViewById(R.id.top_bar_title);
        top_bar_title.setText("配送至");
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        top_bar_left_imageview.setOnClickListener(this);


    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        areaInfos = addressManager.initSql();
        AddressAdapter addressAdapter = new AddressAdapter();
        mListView.setAdapter(addressAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the address header, so the province at index i sits at position i
                // + 1.
                if (position != 0) {
                    Bundle bundle = new Bundle();
                    ArrayList<AreaInfo> list = areaInfos.get(position - 1).list;
                    //如果只有一个省级地址,则市区地址用省的区级地址。
                    if (list.size() > 1) {
                        bundle.putSerializable("key_citys", list);
                    } else {
                        bundle.putSerializable("key_citys", list.get(0).list);
                    }
                    bundle.putInt("key_id", areaInfos.get(position - 1).id);
                    bundle.putString("key_name", areaInfos.get(position - 1).name);
                    startFragment(new CityFragment(), bundle);
                }
            }
        });
        //上次定位的地址
        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The names come straight from the located fields and may be null; ids is a fresh
                // array, so all three ids are zero.
                String[] names = {Constants.location_province, Constants.location_city, Constants.location_area};
                int[] ids = new int[3];
                KeyValuePair keyValuePair = new KeyValuePair(ids,names);
                Intent intent = new Intent("choose_location");
                intent.putExtra("result_areainfo", keyValuePair);
                // The result goes out as a broadcast rather than a return value, so any receiver
                // registered for choose_location gets it; the drawer is closed afterwards.
                mActivity.sendBroadcast(intent);
                closeAddressFragment();
            }
        });
    }

    @Override
    protected boolean showBackButton() {
        // Reports false to the base class; this page is closed through top_bar_left_imageview and
        // closeAddressFragment instead.
        return false;
    }


    /**
     * getItem and getItemId return fixed values, so click handling reads areaInfos directly.
     * getView inflates a new row on every call without reusing convertView and casts the row's
     * root to TextView, so item_textview must have a TextView at its root.
     */
    public class AddressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return areaInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(mActivity, R.layout.item_textview, null);
            ((TextView) view).setText(areaInfos.get(position).name);
            return view;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        addressManager.destoryDB();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_left_imageview:
                closeAddressFragment();
                break;
        }
    }
    
    private void closeAddressFragment(){
    	// The drawer at the right edge is closed both by the back icon and by picking the located
    	// address.
    	mDrawerLayout.closeDrawer(Gravity.RIGHT);
    }
}
