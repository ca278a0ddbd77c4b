/*
 * Shows one product attribute as a title and a tag cloud of its values, and reports when a tap
 * changes the chosen value. Each constructor inflates the layout and wires the tag-click handler.
 * setData then fills the title and binds a new GoodsAttrsAdapter. Taps go through that adapter's
 * selection logic before the outside listener hears of them. getCheckedItem reads the current
 * choice from the same adapter.
 */
package com.eltenia.happypet.leepetmall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltenia.happypet.leepetmall.R;
import com.eltenia.happypet.leepetmall.adapter.GoodsAttrsAdapter;
import com.eltenia.happypet.leepetmall.entity.GoodsDetail.DataBean.AttrInfoBean;
import com.eltenia.happypet.leepetmall.entity.GoodsDetail.DataBean.AttrInfoBean.AttrValueBean;
import com.eltenia.happypet.social.view.tagcloud.TagCloudLayout;
import com.eltenia.happypet.social.view.tagcloud.TagCloudLayout.TagItemClickListener;

public class RegularSelectedItem extends LinearLayout{
	
	Context mContext;
	TagCloudLayout tcl_regular_list;
	TextView tv_regular_name;
	AttrInfoBean attrInfoBean;
	GoodsAttrsAdapter adapter;
	OnAttrClickListener onAttrClickListener;
	public RegularSelectedItem(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	/**
	 * Like the one-argument constructor, this one and the next call init, so the views are
	 * ready for setData.
	 */
	public RegularSelectedItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public RegularSelectedItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}
	
	/**
	 * Runs in every constructor, so the view ids and the click handler exist before any setData
	 * call.
	 */
	private void init() {
		inflate(mContext, R.layout.goods_detail_regular_item, this);
		tv_regular_name = (TextView) findViewById(R.id.tv_regular_name);
		tcl_regular_list = (TagCloudLayout) findViewById(R.id.tcl_regular_list);
		tcl_regular_list.setItemClickListener(new TagItemClickListener() {
			
			@Override
			public void itemClick(int position) {
				// Before setData has bound an adapter, taps on the cloud are ignored.
				if(adapter != null){
					AttrValueBean item = adapter.getmList().get(position);
					// The outside listener is told only when the adapter's setCheckedItem returns
					// true. The redraw below runs for every tap either way.
					if(adapter.setCheckedItem(item) && onAttrClickListener != null){
						onAttrClickListener.onAttrClick(attrInfoBean.getAttr_name(),item.getGoods_attr_id());
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	/**
	 * Each non-null item gets a new adapter, so the value list shown is always the one passed in
	 * last.
	 */
	public void setData(AttrInfoBean item) {
		this.attrInfoBean = item;
		if(item != null){
			tv_regular_name.setText(item.getAttr_name());
			adapter = new GoodsAttrsAdapter(mContext);
			adapter.setmList(item.getAttr_value());
			tcl_regular_list.setAdapter(adapter);
		}
	}
	
	/**
	 * Returns null until setData has bound an adapter; otherwise the adapter supplies the choice.
	 */
	public AttrValueBean getCheckedItem(){
		if(adapter != null){
			return adapter.getCheckedItem();
		}
		return null;
	}
	public OnAttrClickListener getOnAttrClickListener() {
		return onAttrClickListener;
	}

	public void setOnAttrClickListener(OnAttrClickListener onAttrClickListener) {
		this.onAttrClickListener = onAttrClickListener;
	}

	public interface OnAttrClickListener{
		/**
		 * Called with the attribute's name as cls and the tapped value's goods_attr_id as key.
		 */
		void onAttrClick(String cls, String key);
	}
}
