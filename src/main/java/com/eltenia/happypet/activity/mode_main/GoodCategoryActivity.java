/*
 * Builds a two-level goods category browser: a left list of first-level categories and a right
 * pull-to-refresh list of their subcategories, both fetched through the same getMallGoodCatogory
 * call. loadOneList fills the left list and at once loads the children of its first entry. Tapping
 * another left row calls loadTwoList with that row's cat_id, stores the id in mFid and moves the
 * highlight in GroupOneAdapter. mFid and the adapter's selectedPosition must change together so
 * the highlighted row matches the subcategories on the right. The two tab views at the top only
 * toggle their selected state in this class.
 */
package com.eltenia.happypet.activity.mode_main;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.GoodCategoryTwoAdapter;
import com.eltenia.happypet.bean.GoodsOne;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.view.AutoScrollListView;

import java.util.List;

public class GoodCategoryActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView pullToRefreshListView;
    private View tv_googs_category_left;
    private View tv_googs_category_right;
    private static final int CATEGORY_DOG = 0;
    private static final int CATEGORY_CAT = 1;
    private AutoScrollListView listView;
    private GoodCategoryTwoAdapter mTwoAdapter;
    /**
     * First-level categories from loadOneList; GroupOneAdapter reads this same list, and row
     * positions index into it.
     */
    private List<GoodsOne.Cat> mGroups1;
    /**
     * Subcategories of the current first-level entry, replaced on each successful loadTwoList.
     */
    private List<GoodsOne.Cat> mGroups2;
    private Activity mContext;
    private ImageView top_bar_left_imageview;
    private RelativeLayout layout_nodata;
    private GroupOneAdapter mOneAdapter;
    /**
     * cat_id of the first-level category whose children are shown; it starts empty and is set
     * after the first load.
     */
    private String mFid = "";
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_goodscategory;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mContext = this;
        listView = (AutoScrollListView) findViewById(R.id.group_one);
        pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.group_two);
        // The right list is used only as a plain list, so pulling does not trigger a refresh.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        layout_nodata = (RelativeLayout) findViewById(R.id.noresult);
        top_bar_left_imageview = (ImageView) findViewById(R.id.top_bar_left_imageview);
        top_bar_left_imageview.setImageResource(R.drawable.back);
        top_bar_left_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_googs_category_left = findViewById(R.id.tv_googs_category_left);
        tv_googs_category_right = findViewById(R.id.tv_googs_category_right);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the row that is already shown does nothing, which avoids a repeat
                // request and an adapter rebuild.
                if (!mFid.equals(mGroups1.get(position).cat_id)) {
                    layout_nodata.setVisibility(View.GONE);
                    if (mGroups1 != null && mGroups1.size() > 0) {
                        loadTwoList(mGroups1.get(position).cat_id);
                        mFid = mGroups1.get(position).cat_id;
                        // Moving selectedPosition and then notifying redraws every visible row, so
                        // the old row loses its highlight and the new one gains it.
                        mOneAdapter.setSelectedPosition(position);
                        mOneAdapter.notifyDataSetChanged();
                    }
                    // Scrolls the tapped row into view once the selection has changed.
                    listView.requestPositionToScreen(position,true);
                }
            }
        });
        tv_googs_category_left.setOnClickListener(this);
        tv_googs_category_right.setOnClickListener(this);
    }
    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        loadOneList();
    }
    private void loadOneList() {
        // The request is made with an empty id for the first level, while loadTwoList passes a
        // parent cat_id to get that parent's children.
        getMoccaApi().getMallGoodCatogory("", new IRequest<GoodsOne>() {
            @Override
            public void request(GoodsOne response) {
                if (response != null && "1".equals(response.status)) {
                    onDataArrived(true);
                    // With an empty first-level list no adapter is set, so mGroups1 and
                    // mOneAdapter stay as they were.
                    if(response.data !=null && response.data.size()>0){
                        mGroups1 = response.data;
                        mOneAdapter = new GroupOneAdapter(mGroups1);
                        listView.setAdapter(mOneAdapter);
                        // Shows the first category's children at once; this matches
                        // GroupOneAdapter's default selectedPosition of 0, so row 0 is highlighted
                        // without an extra call.
                        loadTwoList(mGroups1.get(0).cat_id);
                        mFid = mGroups1.get(0).cat_id;
                    }
                } else {
                    onDataArrived(false);
                }
            }
        });
    }

    private void loadTwoList(String fid) {
        getMoccaApi().getMallGoodCatogory(fid, new IRequest<GoodsOne>() {
            @Override
            public void request(GoodsOne response) {
                // A null response hides the right list and shows the no-data view.
                if(response == null){
                    layout_nodata.setVisibility(View.VISIBLE);
                    pullToRefreshListView.setVisibility(View.GONE);
                }else{
                    layout_nodata.setVisibility(View.GONE);
                    pullToRefreshListView.setVisibility(View.VISIBLE);
                    // Status "1" marks success; with data a new adapter is built from it, and with
                    // none the no-data view replaces the list.
                    if(response.status.equals("1")){
                        if(response.data != null && response.data.size() > 0){
                            mGroups2 = response.data;
                            mTwoAdapter = new GoodCategoryTwoAdapter(mContext,response.data, 10, R.layout.item_mygoodcategory,R.layout.item_loading);
                            mTwoAdapter.mHasLeft = false;
                            pullToRefreshListView.setAdapter(mTwoAdapter);
                        }else{
                            layout_nodata.setVisibility(View.VISIBLE);
                            pullToRefreshListView.setVisibility(View.GONE);
                        }
                    }else{
                        // Any other status leaves the list visible with its previous contents and
                        // shows the server message as a toast only when one is present.
                        if(!TextUtils.isEmpty(response.msg)){
                            showToast(response.msg);
                        }

                    }
                }
            }
        });
    }

    /**
     * Adapter for the left list that draws the row at selectedPosition in an 18sp highlighted
     * style and every other row in a 16sp muted style.
     */
    private class GroupOneAdapter extends BaseAdapter {
        private final List<GoodsOne.Cat> groups;
        /**
         * Defaults to 0 so the first row is highlighted right after loadOneList.
         */
        int selectedPosition = 0;

        public GroupOneAdapter(List<GoodsOne.Cat> groups) {
            this.groups = groups;
        }

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderGood holder;
            // Rows are inflated once and then reused; the holder in the view's tag saves a lookup
            // on each bind.
            if (convertView == null) {
                convertView = View.inflate(GoodCategoryActivity.this, R.layout.item_category_one, null);
                holder = new ViewHolderGood();
                holder.check = (CheckedTextView) convertView.findViewById(R.id.goods_one_check);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolderGood) convertView.getTag();
            }

            // Both branches set the text color, size and background, because a reused view may
            // still carry the style of the row it showed before.
            if (selectedPosition == position) {
                holder.check.setTextColor(Color.parseColor("#fe7086"));
                holder.check.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                convertView.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                holder.check.setTextColor(Color.parseColor("#666666"));
                holder.check.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                convertView.setBackgroundColor(Color.parseColor("#f1f1f1"));
            }

            holder.check.setText(groups.get(position).cat_name);

            return convertView;
        }
    }

    class ViewHolderGood {

        CheckedTextView check;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_googs_category_left:
                selectedGoogsCategory(CATEGORY_DOG);
                break;
            case R.id.tv_googs_category_right:
                selectedGoogsCategory(CATEGORY_CAT);
                break;
        }
    }

    /**
     * CATEGORY_DOG selects the left view and CATEGORY_CAT the right one; any other value changes
     * nothing.
     */
    private void selectedGoogsCategory(int category){
        switch (category){
            case CATEGORY_DOG:
                tv_googs_category_left.setSelected(true);
                tv_googs_category_right.setSelected(false);
                break;
            case CATEGORY_CAT:
                tv_googs_category_left.setSelected(false);
                tv_googs_category_right.setSelected(true);
                break;
        }
    }

}
