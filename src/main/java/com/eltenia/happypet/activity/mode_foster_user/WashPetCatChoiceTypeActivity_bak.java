/*
 * Shows a list of pet kinds for the current service city and opens a package-detail web page for
 * the tapped one. onLoadDatas requests the kinds, flattens the nested lists in the response into
 * one list and hands it to the adapter. A tap starts the web page with request code 10. A
 * RESULT_OK returned under that code is passed straight on to this screen's caller, and the screen
 * closes.
 */
package com.eltenia.happypet.activity.mode_foster_user;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_main.ProgressBarWebViewActivity;
import com.eltenia.happypet.bean.WashPetKindBean;
import com.eltenia.happypet.bean.WashPetTypeInfoBean;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;

import java.util.ArrayList;

public class WashPetCatChoiceTypeActivity_bak extends BaseActivity {

    private ListView mListView;
    private WashPetCatKindAdapter mWashPetCatKindAdapter;


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_pet_cat_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mListView = (ListView) findViewById(R.id.addresslist_listview);

        mWashPetCatKindAdapter = new WashPetCatKindAdapter(getApplicationContext());

        mListView.setAdapter(mWashPetCatKindAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the parent, which returns the adapter's getItem for
                // that position.
                WashPetKindBean bean = (WashPetKindBean) parent.getItemAtPosition(position);

                Intent intent = new Intent(WashPetCatChoiceTypeActivity_bak.this, ProgressBarWebViewActivity.class);
                intent.putExtra("key_top_bar_title", "套餐详情");
                intent.putExtra("petname", bean.petname);
                intent.putExtra("price_id", bean.price_id);
                // The page address carries the user's uid, the service city and the chosen
                // price_id as query parameters; petname and price_id also travel as separate
                // extras.
                String url="http://wap.petshare.example/SharePage/index.html?uid="+CommonParameter.UserState.getUserUid()+"&city="+Constants.serviceCity+"&price_id="+bean.price_id;
                intent.putExtra("url", url);
                // Request code 10 is the value onActivityResult checks for.
                startActivityForResult(intent, 10);
            }
        });


    }


    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();

        getMoccaApi().getWashPetTypeInfo(Constants.serviceCity,"1", new IRequest<WashPetTypeInfoBean>() {
            @Override
            public void request(WashPetTypeInfoBean t) {
                // onDataArrived(false) is reported for a null response, for a status other than
                // "1", and when data is missing.
                if (t != null) {
                    if ("1".equals(t.status)) {
                        if (t.data != null) {
                            // The response groups kinds into sublists, which are joined in order;
                            // e.g. [[a,b],[c]] becomes [a,b,c].
                            ArrayList<ArrayList<WashPetKindBean>> arrayList = t.data.data;
                            ArrayList<WashPetKindBean> list = new ArrayList<WashPetKindBean>();
                            for (int i = 0; i < arrayList.size(); i++) {
                                list.addAll(arrayList.get(i));
                            }
                            mWashPetCatKindAdapter.refresh(list);
                            onDataArrived(true);
                        } else {
                            // 显示没有信息
                            onDataArrived(false);
                        }
                    } else {
                        // 显示获取不到数据
                        onDataArrived(false);
                    }
                } else {
                    // 显示获取不到数据
                    onDataArrived(false);
                }
            }
        });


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
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "猫猫列表";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 套餐详情页确认后把结果传回上一页
        if (resultCode == RESULT_OK && requestCode == 10) {
            // The detail page's result Intent is forwarded unchanged.
            setResult(RESULT_OK, data);
            finish();
        }
    }


    class WashPetCatKindAdapter extends BaseAdapter {

        private final ArrayList<WashPetKindBean> petKinds;
        private final Context context;

        public WashPetCatKindAdapter(Context context) {
            this.context = context;
            petKinds = new ArrayList<WashPetKindBean>();
        }

        /**
         * 设置数据
         *
         * @param items
         */
        public void refresh(ArrayList<WashPetKindBean> items) {
            // Appends instead of replacing, so each call adds to the rows already shown.
            petKinds.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return petKinds.size();
        }

        public ArrayList<WashPetKindBean> getList() {
            return petKinds;
        }

        @Override
        public Object getItem(int position) {
            return petKinds.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            WashPetKindBean petKind = petKinds.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_pet_cat_item, null);
                viewHolder = new ViewHolder();
                convertView.setTag(viewHolder);

                viewHolder.listview_tv_name = (TextView) convertView.findViewById(R.id.listview_tv_name);
                viewHolder.pet_img = (ImageView) convertView.findViewById(R.id.pet_img);
                viewHolder.goto_chooice_package = (ImageView) convertView.findViewById(R.id.goto_chooice_package);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

// 显示名字
            viewHolder.listview_tv_name.setText(petKind.getPetname());
            // Loads pet_one_icon into pet_img through the shared ImageLoader, with display options
            // built from the pet_touxiang drawable.
            ImageLoader.getInstance().displayImage(petKind.pet_one_icon, viewHolder.pet_img, CommonUtil.getSimpleOptions(R.drawable.pet_touxiang));

            return convertView;
        }

        public class ViewHolder {
            TextView listview_tv_name;
            ImageView goto_chooice_package;
            ImageView pet_img;
        }


        public ArrayList<WashPetKindBean> geList() {
            return petKinds;
        }

        /**
         * Returns the char code of pettype's first character, e.g. 'C' gives 67; charAt(0) throws
         * if pettype is empty.
         */
        public int getSectionForPosition(int position) {
            return petKinds.get(position).getPettype().charAt(0);
        }

        public int getPositionForSection(int section) {
            // Linear scan for the first kind whose pettype starts with the given char code;
            // returns -1 when none does.
            for (int i = 0; i < getCount(); i++) {
                char firstChar = petKinds.get(i).getPettype().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }


    }
}
