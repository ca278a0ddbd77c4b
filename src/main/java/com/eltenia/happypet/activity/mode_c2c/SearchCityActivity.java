package com.eltenia.happypet.activity.mode_c2c;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.entity.CityListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user filter the cached city list by name and returns the picked name to the caller as
 * the "city" extra.
 */
public class SearchCityActivity extends BaseActivity {

    EditText address_et;
    List<CityListEntity.DataEntity.AreaListEntity> list = new ArrayList<CityListEntity.DataEntity.AreaListEntity>();
    List<CityListEntity.DataEntity.AreaListEntity> rsList = new ArrayList<CityListEntity.DataEntity.AreaListEntity>();
    ListView listView;

    CityListAdapter adapter;

    @Override
    protected int getContentViewResId() {
        return R.layout.search_city_list;
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
        // The cache may not hold "cityList" yet; the list then stays empty and no search ever
        // matches.
        if (HappyPetApplication.cityList.get("cityList") != null)
            list.addAll((List<CityListEntity.DataEntity.AreaListEntity>) HappyPetApplication.cityList.get("cityList"));
    }

    @Override
    protected void initViews() {
        super.initViews();
        address_et = getEdit(R.id.address_et);
        listView = getListView(R.id.listview);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        address_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or all-space input runs no search, so the list keeps showing the last
                // results.
                if (s.toString().trim().length() > 0) {
                    // The untrimmed text is passed, so surrounding spaces take part in the
                    // substring match.
                    searchCity(s.toString());
                }

            }
        });
    }

    protected void searchCity(String s) {
        // The result list is refilled on every change; only entries whose class_name contains the
        // typed text are kept.
        rsList.clear();
        for (CityListEntity.DataEntity.AreaListEntity e : list) {
            if (e.getClass_name().contains(s)) {
                rsList.add(e);
            }
        }
        // A new adapter is attached on each keystroke, and the click listener below reads from it.
        adapter = new CityListAdapter(mContext);
        adapter.setCityList(rsList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent();
                it.putExtra("city", adapter.getItem(position).getClass_name());
                // Result code 200 is what the caller receives with the chosen city name.
                setResult(200, it);
                finish();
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

    public class CityListAdapter extends BaseAdapter {
        private Context context;
        private List<CityListEntity.DataEntity.AreaListEntity> cityList = new ArrayList<CityListEntity.DataEntity.AreaListEntity>();

        public CityListAdapter(Context context) {
            this.context = context;
        }

        public List<CityListEntity.DataEntity.AreaListEntity> getCityList() {
            return cityList;
        }


        public void setCityList(List<CityListEntity.DataEntity.AreaListEntity> cityList) {
            this.cityList = cityList;
        }

        @Override
        public int getCount() {
            return cityList.size();
        }

        @Override
        public CityListEntity.DataEntity.AreaListEntity getItem(int position) {
            return cityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_pet_layout, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.listview_tv_catlog = (TextView) convertView.findViewById(R.id.listview_tv_catlog);
                holder.listview_tv_name = (TextView) convertView.findViewById(R.id.listview_tv_name);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // An item shows its category header only when it is the first item whose
            // category_words starts with the same character.
            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                holder.listview_tv_catlog.setVisibility(View.VISIBLE);
                holder.listview_tv_catlog.setText(cityList.get(position).getCategory_words());
            } else {
                holder.listview_tv_catlog.setVisibility(View.GONE);
            }

            holder.listview_tv_name.setText(cityList.get(position).getClass_name());

            return convertView;
        }

        public int getSectionForPosition(int position) {
            // The section is the char code of the first letter of category_words, or 0 when it is
            // null.
            return cityList.get(position).getCategory_words() != null ? (int) cityList.get(position).getCategory_words().charAt(0) : 0;
        }

        /**
         * Linear scan for the first item in the given section; -1 when no item's category_words
         * starts with that char.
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
    protected String getTopBarTitleStrRes() {
        return "城市筛选";
    }
}
