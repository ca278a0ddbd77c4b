/*
 * Builds each page on demand as a GridView whose inner adapter reads one row of the two static
 * tables, so a page's images and names must line up index by index. The column count and the
 * presence of a delete cell are fixed at construction: the public constructor uses five columns
 * and no delete cell, while the protected one lets a subclass set both. Each grid is added to and
 * removed from the container directly, and the grid itself is the page key.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.eltenia.happypet.utillibrary.BaseUtils;
import com.eltenia.happypet.social.utils.SocialExpressions;

/**
 * 发帖的表情页: four pages, one grid per face set of SocialExpressions. A tap reports the page's
 * pictures, the face's code (":YangCongTou01:") and its index in the page; with a delete cell
 * (SocialFaceViewAdapter) each page ends in one, reported as ":delete:".
 */
public class FaceViewAdapter extends PagerAdapter {

	/**
	 * IMGS and NAMES are parallel tables, where row i of each is one face set; getCount uses
	 * IMGS.length, so there are as many pages as IMGS has rows.
	 */
	private static final int[][] IMGS = { SocialExpressions.expressionImgs0, SocialExpressions.expressionImgs1,
			SocialExpressions.expressionImgs2, SocialExpressions.expressionImgs3 };
	private static final String[][] NAMES = { SocialExpressions.expressionImgNames0, SocialExpressions.expressionImgNames1,
			SocialExpressions.expressionImgNames2, SocialExpressions.expressionImgNames3 };

	private final Context mContext;
	private final FaceAdapterSelected mSelected;
	private final int mColumns;
	private final boolean mDeleteCell;

	public FaceViewAdapter(Context context, FaceAdapterSelected selected) {
		this(context, selected, 5, false);
	}

	protected FaceViewAdapter(Context context, FaceAdapterSelected selected, int columns, boolean deleteCell) {
		mContext = context;
		mSelected = selected;
		mColumns = columns;
		mDeleteCell = deleteCell;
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
		// 36dip converted to pixels, used as the side of each square face cell.
		final int size = BaseUtils.dip2px(mContext, 36);
		GridView grid = new GridView(mContext);
		grid.setNumColumns(mColumns);
		grid.setGravity(Gravity.CENTER);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				// With the delete cell one extra position is added; e.g. 20 faces give 21 cells,
				// and the delete cell sits at position 20.
				return images.length + (mDeleteCell ? 1 : 0);
			}

			@Override
			public Object getItem(int position) {
				return position < names.length ? names[position] : null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView iv = convertView != null ? (ImageView) convertView : new ImageView(mContext);
				iv.setLayoutParams(new GridView.LayoutParams(size, size));
				// Any position at or past the image count is the delete cell, drawn with the
				// platform delete icon.
				iv.setImageResource(position < images.length ? images[position] : android.R.drawable.ic_input_delete);
				return iv;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mSelected != null) {
					// images is the whole page array, not one face. When names and images are both
					// 20 long, the delete cell reports ":delete:" with index 20.
					mSelected.onFaceSelected(images, position < names.length ? names[position] : ":delete:", position);
				}
			}
		});
		container.addView(grid);
		return grid;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the grid that instantiateItem returned, which is why isViewFromObject can
		// compare by identity.
		container.removeView((View) object);
	}

	/**
	 * image carries the face's name string, not a drawable id.
	 */
	public interface FaceAdapterSelected {
		void onFaceSelected(int[] images, String image, int index);
	}
}
