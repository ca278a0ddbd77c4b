/*
 * Fills a ListView with special-event rows, each a banner image sized to 60% of the screen width
 * above a horizontal RecyclerView of that event's goods. getView reuses rows through a Holder kept
 * in the view tag. On every bind it builds a fresh GoodsZCListItemAdapter and layout manager for
 * the inner list. Tapping the banner opens AddressActivity with the event's aid and title.
 * setmList must run with a non-null list before the ListView asks for rows, since getCount reads
 * mList directly.
 */
package com.eltenia.happypet.leepetmall.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.leepetmall.R;
import com.eltenia.happypet.leepetmall.activity.AddressActivity;
import com.eltenia.happypet.leepetmall.entity.legouIndex;
import com.eltenia.happypet.leepetmall.fragment.MyLayoutManager;
import com.eltenia.happypet.leepetmall.view.MallHorRecycleView;

import java.util.List;

/**
 * 专场的列表adapter GoodsZCListAdapter
 */
public class GoodsZCListAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater inflater;
    List<legouIndex.DataBean.ActivityZcBean> mList;
    DisplayImageOptions options;
    /**
     * Screen width in pixels, read once in the constructor and used to size every banner.
     */
    int screenWidth;
    class Holder {
        public MallHorRecycleView hlv_zc;
        public ImageView iv_zc_top;
    }
    public List getmList() {
        return mList;
    }

    public void setmList(List mList) {
        this.mList = mList;
    }

    public GoodsZCListAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        initOptions();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final legouIndex.DataBean.ActivityZcBean activityZcBean = (legouIndex.DataBean.ActivityZcBean) getItem(position);
        Holder holder;
        if (convertView == null) {
            // First use of a row: both views are looked up once and stored in the tag, so recycled
            // rows skip findViewById.
            holder = new Holder();
            convertView = inflater.inflate(R.layout.goods_zc_list_item, null);
            holder.iv_zc_top = (ImageView) convertView.findViewById(R.id.iv_zc_top);
            holder.hlv_zc = (MallHorRecycleView) convertView.findViewById(R.id.hlv_zc);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Banner height is 0.6 times the screen width, e.g. 1080 px wide gives 648 px. With no
        // params, full-width RelativeLayout params are created; otherwise only the height changes
        // and the width stays as the layout set it.
        if(holder.iv_zc_top.getLayoutParams() == null){
        	holder.iv_zc_top.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, (int) (screenWidth * 0.6)));
        }else{
        	holder.iv_zc_top.getLayoutParams().height = (int) (screenWidth * 0.6);
        }
              
        ImageLoader.getInstance().displayImage(activityZcBean.getAct_image(), holder.iv_zc_top, options);
        List<legouIndex.DataBean.ActivityZcBean.GoodsListBean> list = activityZcBean.getGoods_list();
        // A null goods list skips the adapter setup and clears the inner list's adapter.
        if (list != null) {
        	//对每个商品进行初始化  初始化adapter 初始化布局，并绑定recyLerView：GoodsZCListItemAdapter
            GoodsZCListItemAdapter adapter = new GoodsZCListItemAdapter(mContext);
            adapter.setList(list);
            int spanCount = 1;
            // One span, horizontal, not reversed. A new manager and adapter are attached on each
            // bind, so a recycled row does not keep the previous event's goods.
            MyLayoutManager layoutManager = new MyLayoutManager(mContext, spanCount,LinearLayoutManager.HORIZONTAL, false);
            holder.hlv_zc.setLayoutManager(layoutManager);
            holder.hlv_zc.setAdapter(adapter);
            // setOnScrollListener holds a single listener, so each bind replaces the previous one
            // rather than stacking them. pause and resume act on the shared ImageLoader, so all
            // image loading stops while this strip scrolls.
            holder.hlv_zc.setOnScrollListener(new RecyclerView.OnScrollListener() {
            	//滑动时暂停图片加载，停止滑动后恢复
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        ImageLoader.getInstance().resume();
                    } else {
                        ImageLoader.getInstance().pause();
                    }
                }
            }) ;
        } else {
            holder.hlv_zc.setAdapter(null);
        }
        holder.iv_zc_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddressActivity.class);
                // functions is fixed at 2 for this entry, and tid carries the event's aid.
                intent.putExtra("functions", 2);
                intent.putExtra("tid", activityZcBean.getAid());
                intent.putExtra("title",activityZcBean.getTitle());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    private void initOptions() {
        // Banners use bg_zhuanchang as the placeholder while loading, for an empty URL and on
        // failure.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_zhuanchang)
                .showImageForEmptyUri(R.drawable.bg_zhuanchang).showImageOnFail(R.drawable.bg_zhuanchang)
                .cacheInMemory(true).cacheOnDisc(true).build();
    }

}
