/*
 * Backs a grid of picked comment photos that ends with an add-photo cell while fewer than
 * pictureCount photos are present. getCount reserves that extra cell. getView sizes every cell
 * from screenWidth and the column count, loads photo cells through the shared ImageLoader, and
 * wires each photo's delete button to remove it from the shared list, notify the listener and
 * refresh. The list passed in is held by reference, so callers reading getDatas see every
 * deletion. setScreenWidth must be called before the grid lays out.
 */
package com.eltenia.happypet.leepetmall.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.eltenia.happypet.baselibrary.entity.AttachemntEntity;
import com.eltenia.happypet.leepetmall.R;

import java.util.ArrayList;

/**
 * 图片列表adapter
 * 
 */
public class CommentPhotoListAdapter extends BaseAdapter {
	private final Context context;

	public CommentPhotoListAdapter(Context context, ArrayList<AttachemntEntity> picUrlList) {
		this.context = context;
		this.picUrList = picUrlList;
		// Options for local files: memory cache only, RGB_565 to halve bitmap memory against
		// ARGB_8888, and the default icon while loading, on failure and for an empty URI.
		defaultOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.icon_default)
				.showImageOnFail(R.drawable.icon_default)
				.showStubImage(R.drawable.icon_default)
				.cacheInMemory(true).cacheOnDisc(false).build();
	}

	private ArrayList<AttachemntEntity> picUrList = new ArrayList<AttachemntEntity>();
	private int mAverage = 4;
	DisplayImageOptions defaultOptions;
	private int imageBackground = R.drawable.icon_default;
	/**
	 * Stays 0 until setScreenWidth runs, and at 0 the cell side computed in getView is zero or
	 * negative, so it has to be set before views are built.
	 */
	int screenWidth = 0;

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getImageBackground() {
		return imageBackground;
	}

	public void setImageBackground(int imageBackground) {
		this.imageBackground = imageBackground;
	}

	/**
	 * 设置列数
	 * 
	 * @param average
	 */
	public void setAverage(int average) {
		this.mAverage = average;
	}

	/**
	 * Field initializers run before this body, so the pictureCount set here replaces the default 4
	 * that the two-argument constructor keeps.
	 */
	public CommentPhotoListAdapter(Context baseContext, ArrayList<AttachemntEntity> arrayList, int picturecount) {
		this.context = baseContext;
		picUrList = arrayList;
		this.pictureCount = picturecount;
		defaultOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.icon_default)
				.showImageOnFail(R.drawable.icon_default)
				.showStubImage(R.drawable.icon_default).cacheInMemory(true)
				.cacheOnDisc(false).build();
		notifyDataSetChanged();
	}

	/**
	 * Photo cap: the add cell appears only while the list holds fewer items than this.
	 */
	private int pictureCount = 4;

	@Override
	public int getCount() {
		// With pictureCount 4, two photos give 3 cells (two photos plus the add cell), while four
		// photos give exactly 4.
		return (picUrList.size() >= 0 && picUrList.size() < pictureCount) ? picUrList.size() + 1
				: picUrList.size(); // 未达到上限时多出一格用于添加图片
	}

	public void resetList(ArrayList<AttachemntEntity> picUrList) {
		this.picUrList = picUrList;
	}

	public ArrayList<AttachemntEntity> getDatas() {
		return picUrList;
	}

	@Override
	public Object getItem(int position) {
		return picUrList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is ignored, which is what the
		// lint suppression above covers.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.order_comment_photo, null);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.picture);
		View deleteImage = convertView.findViewById(R.id.deleteImage);

		// Square side = (screenWidth minus the x_70_0dp dimension) / mAverage; for example, a 1080
		// px screen, a dimension of 80 px and 4 columns give 250 px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) ((screenWidth - context
						.getResources().getDimension(
								R.dimen.x_70_0dp)) / mAverage),
				(int) ((screenWidth - context.getResources().getDimension(
						R.dimen.x_70_0dp)) / mAverage));
		imageView.setLayoutParams(params);
		// The cell at index size is the add slot only while the cap is not reached, matching the
		// extra cell counted in getCount.
		if (pictureCount != picUrList.size()&&position == picUrList.size()) {
			// 添加图片的占位格
			imageView.setImageDrawable(null);
			imageView.setBackgroundResource(imageBackground);
		} else {
			if(picUrList.get(position).getPath().contains("http:") || picUrList.get(position).getPath().contains("https:")){
				 String picUrl = picUrList.get(position).getPath();
				if(!TextUtils.isEmpty(picUrl)){
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(picUrl, imageView); 
				}else{
					imageView.setImageResource(R.drawable.icon_default);
				}
			}else{
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
						"file://"
								+ picUrList.get(position).getPath(),
						imageView,defaultOptions);
			}
			// Photo cells get a white background, while the add cell shows imageBackground
			// instead.
			imageView.setBackgroundColor(context.getResources().getColor(
					R.color.white));
		}

		// The add cell has no photo to delete, so its delete button is hidden.
		if (position == picUrList.size()) {
			deleteImage.setVisibility(View.GONE);
		}

		deleteImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position was captured when the cell was bound. Removal shifts later items down,
				// and notifyDataSetChanged rebinds every cell so the captured indices line up
				// again. The listener runs after the removal but before the refresh.
				picUrList.remove(position);
				if(onDeleteImageListener!=null)
					onDeleteImageListener.deleteSuccess();
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	static class ViewHolder {
		ImageView imageView;
	}

	/**
	 * Optional; while null, a deletion only refreshes the grid.
	 */
	private OnDeleteImageListener onDeleteImageListener;

	public void setOnDeleteImageListener(
			OnDeleteImageListener onDeleteImageListener) {
		this.onDeleteImageListener = onDeleteImageListener;
	}

	public interface OnDeleteImageListener {
		void deleteSuccess();
	}
}
