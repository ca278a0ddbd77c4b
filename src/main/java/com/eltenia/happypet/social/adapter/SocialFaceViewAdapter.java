package com.eltenia.happypet.social.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.eltenia.happypet.social.utils.BaseUtils;
import com.eltenia.happypet.social.utils.SocialExpressions;

/**
 * Pages of the face picker: one grid per face set of SocialExpressions, each ending in a delete
 * cell. A tap reports the page's pictures with the face's name and its index, or the name
 * ":delete:" for the delete cell.
 */
public class SocialFaceViewAdapter extends PagerAdapter {

	private static final int[][] IMGS = { SocialExpressions.expressionImgs0, SocialExpressions.expressionImgs1,
			SocialExpressions.expressionImgs2, SocialExpressions.expressionImgs3 };
	private static final String[][] NAMES = { SocialExpressions.expressionImgNames0, SocialExpressions.expressionImgNames1,
			SocialExpressions.expressionImgNames2, SocialExpressions.expressionImgNames3 };

	private final Context mContext;
	private final FaceAdapterSelected mSelected;

	public SocialFaceViewAdapter(Context context, FaceAdapterSelected selected) {
		mContext = context;
		mSelected = selected;
	}

	@Override
	public int getCount() {
		return IMGS.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int page) {
		final int[] images = IMGS[page];
		final String[] names = NAMES[page];
		final int size = BaseUtils.dip2px(mContext, 36);
		GridView grid = new GridView(mContext);
		grid.setNumColumns(6);
		grid.setGravity(Gravity.CENTER);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return images.length + 1;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView iv = convertView != null ? (ImageView) convertView : new ImageView(mContext);
				iv.setLayoutParams(new GridView.LayoutParams(size, size));
				iv.setImageResource(position < images.length ? images[position] : android.R.drawable.ic_input_delete);
				return iv;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSelected.onFaceSelected(images, position < names.length ? names[position] : ":delete:", position);
			}
		});
		container.addView(grid);
		return grid;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public interface FaceAdapterSelected {
		void onFaceSelected(int[] images, String imageName, int position);
	}
}
