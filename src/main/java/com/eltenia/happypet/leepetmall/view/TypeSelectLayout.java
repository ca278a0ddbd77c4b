/*
 * Shows one filter group as a title row and a collapsible grid of options, and keeps exactly one
 * option chosen. The check state lives on the ItemsBean objects of the FilterConditionBean given
 * to setData. The grid adapter, the reset methods and the tap handler all read and write those
 * same flags, and the chosen item and its position are copied into this view. setData must run
 * before the row is tapped, the checkbox changes or a reset runs, because those paths read type
 * and adapter.
 */
package com.eltenia.happypet.leepetmall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltenia.happypet.leepetmall.R;
import com.eltenia.happypet.leepetmall.entity.FilterConditionBean;
import com.eltenia.happypet.leepetmall.entity.FilterConditionBean.ItemsBean;
import com.eltenia.happypet.utillibrary.BaseUtils;

import java.util.List;

public class TypeSelectLayout extends LinearLayout implements CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener, View.OnClickListener{
	Context mContext;
	RelativeLayout rl_type;
	TextView tv_type_name;
	CheckBox cb_isopened;
	ConditionGridView gv_type_name_list;
	GridViewAdapter adapter;
	/**
	 * Mirrors the option whose isChecked flag is true; stays null until setData or a reset picks
	 * one.
	 */
	private ItemsBean slectedCondition;
	/**
	 * Index of the chosen option in type's item list; it starts at 0.
	 */
	private int slectedPosition;
	FilterConditionBean type;

	public TypeSelectLayout(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public FilterConditionBean getType() {
		return type;
	}

	public void setType(FilterConditionBean type) {
		this.type = type;
	}

	public TypeSelectLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public TypeSelectLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}
	
	/**
	 * Wires this view as the listener for the checkbox, the grid and the title row. Those handlers
	 * read type.getItems(), so they need setData to have run first.
	 */
	void init() {
		inflate(mContext, R.layout.filter_type_item, this);
		rl_type = (RelativeLayout) findViewById(R.id.rl_type);
		tv_type_name = (TextView) findViewById(R.id.tv_type_name);
		cb_isopened = (CheckBox) findViewById(R.id.cb_isopened);
		gv_type_name_list = (ConditionGridView) findViewById(R.id.gv_type_name_list);
		cb_isopened.setOnCheckedChangeListener(this);
		gv_type_name_list.setOnItemClickListener(this);
		rl_type.setOnClickListener(this);
	}
	
	/**
	 * Makes the first option the only checked one and redraws the grid, so adapter must already
	 * exist. With an empty list every flag is cleared but the stored selection is left unchanged.
	 */
	public void resetData(){
		if(type != null){
			List<ItemsBean> itemList = type.getItems();
			for(ItemsBean item : itemList){
				item.setIsChecked(false);
			}
			if(itemList.size() > 0){
				itemList.get(0).setIsChecked(true);
				setSlectedPosition(0);
				setSlectedCondition(itemList.get(0));
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Same reset as above, but a false argument does nothing, and the grid is not redrawn. Call
	 * notifyData afterwards to show the new flags.
	 */
	public void resetData(boolean isReset){
		if(type != null){
			if(!isReset){
				return;
			}
			List<ItemsBean> itemList = type.getItems();
			for(ItemsBean item : itemList){
				item.setIsChecked(false);
			}
			if(itemList.size() > 0){
				itemList.get(0).setIsChecked(true);
				setSlectedPosition(0);
				setSlectedCondition(itemList.get(0));
			}
		}
	}

	public ItemsBean getSlectedCondition() {
		return slectedCondition;
	}

	public void setSlectedCondition(ItemsBean slectedCondition) {
		this.slectedCondition = slectedCondition;
	}
	
	public void setSlectedPosition(int pos){
		slectedPosition = pos;
	}
	
	public int getSlectedPosition(){
		return slectedPosition ;
	}

	/**
	 * Keeps the first option already flagged as checked. For flags [false, true, true] it selects
	 * position 1. If none is flagged, it checks the first option and records it as the selected
	 * condition.
	 */
	public void setData(FilterConditionBean bean){
		// type is assigned before setChecked(true) below, because that call can fire
		// onCheckedChanged, which reads type.
		this.type = bean;
		this.tv_type_name.setText(bean.getTitle());
		List<ItemsBean> itemList = bean.getItems();
		boolean isChecked = false;
		int pos = 0;
		//判断是否已选中
		for(ItemsBean ite : itemList){
			if(ite.isChecked() && !isChecked){
				isChecked = true;
				setSlectedCondition(ite);
				setSlectedPosition(pos);
			}
			pos++;
		}
		if(!isChecked && itemList != null && itemList.size() > 0){
			itemList.get(0).setIsChecked(true);
			setSlectedCondition(itemList.get(0));
		}
		
		// If the box was unchecked, this fires onCheckedChanged, which builds an adapter. The two
		// lines after it then replace that adapter with a fresh one and show the grid.
		cb_isopened.setChecked(true);
		adapter = new GridViewAdapter(mContext, itemList);
		gv_type_name_list.setVisibility(View.VISIBLE);
		gv_type_name_list.setAdapter(adapter);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Expanding builds a new adapter over the same list. The beans keep their flags, so the
		// chosen option is still highlighted. Collapsing only hides the grid and keeps the old
		// adapter.
		List<ItemsBean> itemList = type.getItems();
		if(isChecked){
			adapter = new GridViewAdapter(mContext, itemList);
			gv_type_name_list.setVisibility(View.VISIBLE);
		}else{
			gv_type_name_list.setVisibility(View.GONE);
		}
		gv_type_name_list.setAdapter(adapter);
	}
	
	class GridViewAdapter extends BaseAdapter{
		
		Context context;
		LayoutInflater inflater;
		List<ItemsBean> items;
		int screenWidth;
		int itemWidth;
		int itemHeight;
		
		public GridViewAdapter(Context context, List<ItemsBean> items) {
			super();
			this.context = context;
			this.items = items;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
			// Fits the cell width to the screen. If dip2px gives 45 px for 15 dp and 63 px for 21
			// dp on a 1080 px screen, the width is (1080 - 90 - 63) / 3.2 = 289 px after
			// truncation.
			itemWidth = (int) ((screenWidth - BaseUtils.dip2px(mContext, 15) * 2 - BaseUtils.dip2px(mContext, 21)) / 3.2f);
			itemHeight = BaseUtils.dip2px(mContext, 47);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Keeps a single choice: every flag in the list is cleared before the tapped bean is
		 * checked.
		 */
		public void setChecked(ItemsBean itemChecked){
			for(ItemsBean bean : items){
				bean.setIsChecked(false);
			}
			itemChecked.setIsChecked(true);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemsBean item = (ItemsBean) getItem(position);
			Holder holder;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.filter_condition_item, null);
				holder = new Holder();
				holder.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			// A view freshly inflated with a null parent has no layout params, so new ones are
			// created. A recycled view has its existing params resized so every cell gets the same
			// size.
			if(convertView.getLayoutParams() == null){
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemWidth, itemHeight);
				convertView.setLayoutParams(params);
			}else{
				ViewGroup.LayoutParams params = convertView.getLayoutParams();
				params.width = itemWidth;
				params.height = itemHeight;
			}
			holder.tv_type_name.setText(item.getKey());
			// Checked and unchecked options differ only in background drawable and text color,
			// both chosen from the bean's flag on each bind.
			if(item.isChecked()){
				holder.tv_type_name.setBackgroundResource(R.drawable.bg_condition_checked);
				holder.tv_type_name.setTextColor(getResources().getColor(R.color.search_btn_line_light));
			}else{
				holder.tv_type_name.setBackgroundResource(R.drawable.bg_condition_normal);
				holder.tv_type_name.setTextColor(getResources().getColor(R.color.mall_search_tx_font));
			}
			return convertView;
		}
		
		
		class Holder{
			TextView tv_type_name;
			}
	}

	/**
	 * Updates the shared flags, redraws the grid, and then records the tapped bean and its index
	 * as the selection.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ItemsBean item = (ItemsBean) adapter.getItem(position);
		adapter.setChecked(item);
		adapter.notifyDataSetChanged();
		setSlectedCondition(item);
		setSlectedPosition(position);
	}
	
	/**
	 * Rounds to the nearest pixel; at density 2.75, 10 dp gives 27.5 + 0.5 = 28 px.
	 */
	private int dp2px(int dpValue) {
		float scale = mContext.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Uses scaledDensity, which includes the user's font scale, rounded the same way as dp2px.
	 */
	private int sp2px(int spValue) {
		float scale = mContext.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scale + 0.5f);
	}

	/**
	 * toggle also runs onCheckedChanged through the listener set in init. The lines below then
	 * apply the same show-or-hide to the grid.
	 */
	@Override
	public void onClick(View v) {
		cb_isopened.toggle();
		List<ItemsBean> itemList = type.getItems();
		if(cb_isopened.isChecked()){
			adapter = new GridViewAdapter(mContext, itemList);
			gv_type_name_list.setVisibility(View.VISIBLE);
		}else{
			gv_type_name_list.setVisibility(View.GONE);
		}
		gv_type_name_list.setAdapter(adapter);
	}
	
	/**
	 * Redraws the grid after outside changes to the option flags, such as resetData(true); it does
	 * nothing before setData.
	 */
	public void notifyData(){
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
	}
