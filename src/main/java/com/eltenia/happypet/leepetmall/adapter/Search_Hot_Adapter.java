/*
 * Supplies hot-search keywords to a list view as tag-styled TextViews, one per KeywordEntity,
 * reusing rows through a ViewHolder kept in each view's tag. getView picks the colours from
 * push_status, sets the width from the keyword's length, then applies the text as a single line
 * with middle ellipsis.
 */
package com.eltenia.happypet.leepetmall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltenia.happypet.leepetmall.R;
import com.eltenia.happypet.leepetmall.entity.KeywordEntity;
import com.eltenia.happypet.utillibrary.BaseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 热搜Adapter
 */
public class Search_Hot_Adapter  extends BaseAdapter{
	
	/**
	 * Starts empty, so getCount returns 0 until setmList supplies data; setmList keeps the
	 * caller's list reference.
	 */
	private List<KeywordEntity> mList = new ArrayList<KeywordEntity>();
	private Context mContext;
	
	public List<KeywordEntity> getmList() {
		return mList;
	}


	public void setmList(List<KeywordEntity> mList) {
		this.mList = mList;
	}


	public Search_Hot_Adapter(Context context){
		this.mContext = context;
	}


	@Override
	public int getCount() {
		return mList.size();
	}


	@Override
	public KeywordEntity getItem(int position) {
		return mList.get(position);
	}


	@Override
	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A view is inflated only when none is offered for reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.search_tagview, null);
			holder = new ViewHolder();
			holder.tagBtn = (TextView) convertView.findViewById(R.id.tag_btn);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A push_status of exactly "1" selects the highlighted style; push_status must be non-null
		// here.
		if (mList.get(position).getPush_status().equals("1")) {
			holder.tagBtn.setBackgroundResource(R.drawable.search_btn_cvorner_light);
			holder.tagBtn.setTextColor(mContext.getResources().getColor(R.color.search_btn_line_light));
		}else{
			holder.tagBtn.setBackgroundResource(R.drawable.mall_search_btn_corner);
			holder.tagBtn.setTextColor(mContext.getResources().getColor(R.color.mall_search_tx_font));
		}
		
		// Each branch below replaces these params, so a row with an empty keyword keeps whatever
		// width its reused view last had.
		LayoutParams lp = holder.tagBtn.getLayoutParams();
		if (!TextUtils.isEmpty(mList.get(position).getKeyword())) {
			try {
				// long keywords get a fixed width so they are ellipsized in the middle
				if (mList.get(position).getKeyword().length() > 10) {
					// For example, an 11-character keyword gets 120dp, while a 10-character one
					// wraps its content; both are 25dp high.
					lp = new LayoutParams(BaseUtils.dip2px(mContext, 120), BaseUtils.dip2px(mContext, 25));
					holder.tagBtn.setLayoutParams(lp);
				} else {
					lp = new LayoutParams(LayoutParams.WRAP_CONTENT, BaseUtils.dip2px(mContext, 25));
					holder.tagBtn.setLayoutParams(lp);
				}
			} catch (Exception e) {
				// On any exception the tag falls back to wrap-content width at 25dp height.
				e.printStackTrace();
				lp = new LayoutParams(LayoutParams.WRAP_CONTENT, BaseUtils.dip2px(mContext, 25));
				holder.tagBtn.setLayoutParams(lp);
			}
		}
		holder.tagBtn.setText(mList.get(position).getKeyword());
		holder.tagBtn.setSingleLine(true);
		// valueOf resolves the name to TruncateAt.MIDDLE.
		holder.tagBtn.setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));
		
		return convertView;
	}
	
	
	static class ViewHolder {
		/** 显示内容 */
		TextView tagBtn;
	}

}
