/*
 * Shows a city picker. It has an alphabetised list of all cities, plus a header with a search
 * entry, the last located city and a grid of hot cities. onLoadDatas fetches the data through
 * CustomerModel.areaCity. On success it flattens the area groups into CityListAdapter's list,
 * publishes that same list in HappyPetApplication.cityList under "cityList" until onDestroy
 * removes it, and fills the hot-city grid. The grid is then sized to its rows. Every pick path
 * (list row, located city, hot city, or a name returned by SearchCityActivity) calls
 * setResult(200) with the name in the "city" extra and finishes. The SideBar jumps the list to the
 * first city of the touched letter.
 */
package com.eltenia.happypet.activity.mode_c2c;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.YasiteAdapter;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.entity.CityListEntity;
import com.eltenia.happypet.entity.CityListEntity.DataEntity.AreaListEntity;
import com.eltenia.happypet.entity.CityListEntity.DataEntity.HotAreaEntity;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.CustomerModel;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.model.RsNetworkResult;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.view.SideBar;

import java.util.ArrayList;
import java.util.List;

public class CityListActivity extends BaseActivity {
    private ListView          mListView;
    private TextView          list_dialog;
    private SideBar           list_sidebar;
    private CityListAdapter   mCityListAdapter;
    HotCityAdapter adapter;
    CityListEntity t;
    GridView hot_city;
    TextView location_city;
    CustomerModel customerModel;
    /**
     * Request code for SearchCityActivity; only results under this code are forwarded as this
     * screen's own result.
     */
    static final int CITY = 400;

    @Override
    protected int getContentViewResId() {
        return R.layout.common_listview_pet;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared map entry exists only while this activity lives; it is put there after a
        // successful load.
        if (HappyPetApplication.cityList.get("cityList") !=null)
            HappyPetApplication.cityList.remove("cityList");
    }

    @Override
    protected void initViews() {
        super.initViews();
        customerModel=new CustomerModel(mContext);
        mCityListAdapter = new CityListAdapter(mContext);
        mListView = (ListView) findViewById(R.id.mListView);
        list_dialog = (TextView) findViewById(R.id.list_dialog);
        list_sidebar = (SideBar) findViewById(R.id.list_sidebar);
        list_sidebar.setTextView(list_dialog);
        list_sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            public void onTouchingLetterChanged(String s) {
                // The touched letter's char code is the section. For example, "B" gives 66, and
                // the list scrolls to the first city whose category starts with B. An unmatched
                // letter gives -1 and leaves the list where it is.
                int position = mCityListAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view added below, so list positions are one ahead of
                // adapter indexes; tapping position 3 picks the city at index 2, and tapping the
                // header does nothing.
                if (position>0){
                    Intent it=new Intent();
                    it.putExtra("city",mCityListAdapter.getItem(position-1).getClass_name());
                    setResult(200,it);
                    finish();
                }
            }
        });

        View v=getLayoutInflater().inflate(R.layout.city_list_header, null);
        v.findViewById(R.id.search_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it=new Intent(mContext,SearchCityActivity.class);
                // onActivityResult matches on CITY and forwards the searched city as this activity's
                // result.
                startActivityForResult(it,CITY);
            }
        });
        location_city=(TextView)v.findViewById(R.id.location_city);
        location_city.setText(com.eltenia.happypet.utils.Constants.location_city_backup);
        location_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it=new Intent();
                it.putExtra("city",com.eltenia.happypet.utils.Constants.location_city_backup);
                setResult(200,it);
                finish();
            }
        });

        hot_city=(GridView)v.findViewById(R.id.hot_city);
        hot_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it=new Intent();
                it.putExtra("city",adapter.getItem(position).getClass_name());
                setResult(200,it);
                finish();
            }
        });
        // The header must be added before setAdapter for older Android releases to accept it.
        mListView.addHeaderView(v);
        mListView.setAdapter(mCityListAdapter);
    }

    @Override
    protected void onLoadDatas() {
        customerModel.areaCity(new ResponseHandler(new RsNetworkResult(mContext) {
            @Override
            public void onSuccess(BaseEntity t) {
                if (t instanceof CityListEntity) {
                    onDataArrived(true);
                    CityListActivity.this.t=(CityListEntity) t;
                    // Groups are appended in server order. Section headers in getView assume that
                    // cities sharing a first category letter end up next to each other.
                    for(List<AreaListEntity> entity:CityListActivity.this.t.getData().getAreaList())
                        mCityListAdapter.getCityList().addAll(entity);
                    HappyPetApplication.cityList.put("cityList",mCityListAdapter.getCityList());
                    mCityListAdapter.notifyDataSetChanged();
                    // The grid has no adapter until this point, so hot-city taps cannot happen
                    // before data arrives.
                    adapter=new HotCityAdapter(mContext);
                    adapter.setList(CityListActivity.this.t.getData().getHotArea());
                    hot_city.setAdapter(adapter);
                    // A GridView inside a ListView header does not size itself to its content, so
                    // its height is set to the sum of its rows.
                    setListViewHeightBasedOnChildren(hot_city);
                }
            }

            @Override
            public void onFail(BaseEntity t) {
                // Only failure reports false; the network-less callback below does nothing, so the
                // screen shows no data state then.
                onDataArrived(false);
            }

            @Override
            public void notNetwork() {
            }
        }, CityListEntity.class));
    }

    /**
     * Sums one measured item per row, assuming three columns and uniform row heights. For example,
     * seven hot cities measure items 0, 3 and 6, giving three rows, and at 40 px each the height
     * is 120. An unset adapter leaves the layout untouched.
     */
    public static void setListViewHeightBasedOnChildren(GridView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // 固定列宽，有多少列
        int col = 3;
        int totalHeight = 0;
        // i每次加col，每一行只计算一次item的高度并相加
        for (int i = 0; i < listAdapter.getCount(); i += col) {
            // 获取listview的每一个item
            View listItem = listAdapter.getView(i, null, listView);
            // Measuring with zero specs (UNSPECIFIED in both directions) gives each item's natural
            // height, not one limited by the grid.
            listItem.measure(0, 0);
            // 获取item的高度和
            totalHeight += listItem.getMeasuredHeight();
        }

        // 获取listview的布局参数
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // 设置高度
        params.height = totalHeight;
        // 设置margin
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        // 设置参数
        listView.setLayoutParams(params);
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
        return "城市筛选";
    }



    /**
     * Backs the main list. onLoadDatas appends to the list returned by getCityList, and that same
     * object is what goes into HappyPetApplication.cityList.
     */
    public class CityListAdapter extends BaseAdapter {
        private List<AreaListEntity> cityList = new ArrayList<AreaListEntity>();
        private Context              context;

        public CityListAdapter(Context context) {
            this.context = context;
        }

        public List<AreaListEntity> getCityList() {
            return cityList;
        }

        public void setCityList(List<AreaListEntity> cityList) {
            this.cityList = cityList;
        }

        @Override
        public int getCount() {
            return cityList.size();
        }

        @Override
        public AreaListEntity getItem(int position) {
            return cityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_pet_layout, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.listview_tv_catlog = (TextView) convertView.findViewById(R.id.listview_tv_catlog);
                holder.listview_tv_name = (TextView) convertView.findViewById(R.id.listview_tv_name);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A category label shows only on the first row of its section. For example, with
            // categories A, A, B, rows 0 and 2 show a label and row 1 hides it. A row with a null
            // category gets section 0, matches no position, and never shows a label.
            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                holder.listview_tv_catlog.setVisibility(View.VISIBLE);
                holder.listview_tv_catlog.setText(cityList.get(position).getCategory_words());
            }else {
                holder.listview_tv_catlog.setVisibility(View.GONE);
            }
            holder.listview_tv_name.setText(cityList.get(position).getClass_name());
            return convertView;
        }

        public int getSectionForPosition(int position) {
            // The section is the char code of the first category character, or 0 when the category
            // is null.
            return cityList.get(position).getCategory_words() != null ? (int) cityList.get(position).getCategory_words().charAt(0) : 0;
        }

        /**
         * Linear scan that returns the first row whose category starts with the given char,
         * skipping null categories; it returns -1 when no row matches.
         */
        public int getPositionForSection(int section) {
            for (int i = 0; i < getCount(); i++) {
                if (cityList.get(i).getCategory_words() != null) {
                    char firstChar = cityList.get(i).getCategory_words().charAt(0);
                    if (firstChar == section) {
                        return i;
                    }
                }
            }
            return -1;
        }

        public class ViewHolder {
            TextView listview_tv_catlog;
            TextView listview_tv_name;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CITY && data != null) {
            Intent it=new Intent();
            it.putExtra("city", data.getStringExtra("city"));
            setResult(200,it);
            finish();
        }
    }

    /**
     * Grid adapter for hot cities. The overrides supply the holder type, the shared item layout
     * and the binding of each entry's name, while YasiteAdapter decides when they run.
     */
    class HotCityAdapter extends YasiteAdapter {
        public HotCityAdapter(Context context) {
            super(context);
        }
        List<HotAreaEntity> list=new ArrayList<HotAreaEntity>();

        public List<HotAreaEntity> getList() {
            return list;
        }

        public void setList(List<HotAreaEntity> list) {
            this.list = list;
        }

        @Override
        protected void setupChildViews(View convertView, ViewHolder holder) {
            // The instanceof checks make both hooks no-ops for any holder other than
            // HotCityHolder.
            if(holder instanceof HotCityHolder){
                ((HotCityHolder) holder).city = (TextView) convertView.findViewById(R.id.city);
            }
        }

        @Override
        protected void setChildViewData(ViewHolder holder, int position, Object obj) {
            if (obj instanceof HotAreaEntity && holder instanceof HotCityHolder) {
                HotAreaEntity o = (HotAreaEntity) obj;
                HotCityHolder h = (HotCityHolder) holder;
                h.city.setText(o.getClass_name());
            }
        }

        @Override
        protected ViewHolder setHolder() {
            return new HotCityHolder();
        }

        @Override
        protected void setLayoutResource(int position) {
            // Every position uses the same layout, so the position argument is ignored.
            layoutId=R.layout.hotcity_item;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public HotAreaEntity getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class HotCityHolder extends ViewHolder{
            TextView city;
        }
    }
}
