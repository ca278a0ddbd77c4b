/*
 * Fills a grid of sticker packs for the category named by the "type" argument. initViews reads
 * that argument and calls initData, which takes the sticker data already held by the hosting
 * StickerActivity, binds it to a list adapter and passes item taps to the listener set through
 * setOnStickItemClickListence. The host must be a StickerActivity, and the listener must be set
 * before the first tap, since both are used without checks.
 */
package com.eltenia.happypet.social.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.activity.StickerActivity;
import com.eltenia.happypet.social.adapter.StickerStickerListAdapter;
import com.eltenia.happypet.social.entity.StickerEntity;
import com.eltenia.happypet.social.utils.BaseUtils;
import com.eltenia.happypet.social.utils.Constants;

public class StickerFragment extends BaseFragment {

	public interface OnStickItemClickListence{
		public void clickItemListence(StickerEntity.ResponseEntity itemName);
	}
	/**
	 * Receives the tapped sticker pack on every tap in the "recommend" and "all" grids and is
	 * called with no null check.
	 */
	OnStickItemClickListence onStickItemClickListence;
	public void setOnStickItemClickListence(OnStickItemClickListence onStickItemClickListence){
		this.onStickItemClickListence = onStickItemClickListence;
	}
	
	public GridView rs_gridview;
	StickerStickerListAdapter mAdapter;
	TextView title;
	String type = "";

	public StickerFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.fragment_sticker_grid, container,
				false);
		return mView;
	}

	@Override
	protected void initViews() {

		super.initViews();
		// getArguments() and the "type" value must both be non-null, because the bundle is read
		// directly and initData calls equals on the string.
		type = getArguments().getString("type");
		title = (TextView) mView.findViewById(R.id.title);

		rs_gridview = (GridView) mView.findViewById(R.id.rs_gridview);
		initData(type);

	}

	public void initData(String type) {
		// The adapter sizes its cells from the screen width, so a width still at 0 is measured
		// first.
		if (Constants.sScreenWidth == 0) {
			BaseUtils.initScreenWith(mContext);
		}
		if (type.equals("recommend")) {
			mAdapter = new StickerStickerListAdapter(mContext, Constants.sScreenWidth);
			// If the activity has no sticker data yet, nothing is bound and the grid stays empty
			// until initData is called again.
			if(((StickerActivity) getActivity()).stickerEntity!=null){
				title.setText("推荐");
				mAdapter.setType("recommend");
				rs_gridview.setAdapter(mAdapter);
				mAdapter.setList(((StickerActivity) getActivity()).stickerEntity
						.getRecommList());
				mAdapter.notifyDataSetChanged();
				// Runs after the list is set and the adapter notified, so the height is computed
				// from the filled adapter.
				BaseUtils.setListViewHeightBasedOnChildren(rs_gridview, 4, 10);
				mAdapter.setOnItemListence(new StickerStickerListAdapter.OnItemListence() {
					
					@Override
					public void itemInfo(StickerEntity.ResponseEntity t) {
						Log.i("onitemname--------->", "recommend="+t.getStickers_name());
						onStickItemClickListence.clickItemListence(t);
					}
				});
			}
			
		} else if (type.equals("all")) {
			mAdapter = new StickerStickerListAdapter(mContext, Constants.sScreenWidth);

			// Same steps as the recommend branch, but the list comes from getResponse() instead of
			// getRecommList().
			if(((StickerActivity) getActivity()).stickerEntity!=null){
				title.setText("全部");
				mAdapter.setType("recommend");
				rs_gridview.setAdapter(mAdapter);
				mAdapter.setList(((StickerActivity) getActivity()).stickerEntity
						.getResponse());
				mAdapter.notifyDataSetChanged();
				BaseUtils.setListViewHeightBasedOnChildren(rs_gridview, 4, 10);
				mAdapter.setOnItemListence(new StickerStickerListAdapter.OnItemListence() {
					
					@Override
					public void itemInfo(StickerEntity.ResponseEntity t) {
						Log.i("onitemname--------->", "all="+t.getStickers_name());
						onStickItemClickListence.clickItemListence(t);
					}
				});
			}
			
		} else {
			// For any other type no adapter is created here. Taps only log the item's name, and
			// the grid is refreshed only if an adapter already exists.
			rs_gridview.setTag(type);
			rs_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					StickerEntity.ResponseEntity entity = (StickerEntity.ResponseEntity) parent
							.getAdapter().getItem(position);
					Log.i("onitemname--------->", view.getTag()+"="+entity.getStickers_name());
					
				}
			});
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
	}
}
