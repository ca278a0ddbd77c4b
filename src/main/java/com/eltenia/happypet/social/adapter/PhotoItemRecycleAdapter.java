/*
 * Shows ThreadPhotoItem entries as RecyclerView tiles, with a null entry standing for the add
 * tile. In video mode each tile loads the item's imageFilePath as a file URI through the image
 * loader and shows a play overlay; otherwise it decodes the file named by fileName under the
 * storage directory's source folder with ImageTools. Image taps and delete taps go to the
 * OnItemCLickListener and OnDelClick captured when each holder is made, so both listeners must be
 * set before the RecyclerView creates holders. At most nine tiles are shown.
 */
package com.eltenia.happypet.social.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.entity.ThreadPhotoItem;
import com.eltenia.happypet.social.utils.FileUtils;
import com.eltenia.happypet.social.utils.ImageTools;
import com.eltenia.happypet.social.view.ProgressPieView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoItemRecycleAdapter extends RecyclerView.Adapter<PhotoItemRecycleAdapter.ViewHolder> {
	List<ThreadPhotoItem> list = new ArrayList<ThreadPhotoItem>();
	private OnItemCLickListener listener;
	private OnDelClick delListener;
	private boolean isVideo = false;
	DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_pic)
			.showImageOnFail(R.drawable.default_pic).cacheInMemory(false).cacheOnDisk(false).build();

	public OnItemCLickListener getListener() {
		return listener;
	}

	public void setListener(OnItemCLickListener listener) {
		this.listener = listener;
	}

	public OnDelClick getDelListener() {
		return delListener;
	}

	public void setDelListener(OnDelClick delListener) {
		this.delListener = delListener;
	}

	public List<ThreadPhotoItem> getList() {
		return list;
	}

	public void setList(List<ThreadPhotoItem> list) {
		this.list = list;
	}

	public void setVideo(boolean isVideo) {
		this.isVideo = isVideo;
	}

	public boolean getVideo() {
		return isVideo;
	}

	public PhotoItemRecycleAdapter() {
		super();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.photo_list_item_add_thread, viewGroup, false);
		return new ViewHolder(v, listener, delListener);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int i) {

		if (list.get(i) != null) {
			// isVideo applies to every tile at once; after setVideo, only rows bound afterwards
			// change.
			if (isVideo) {
				ImageLoader.getInstance().displayImage("file://" + list.get(i).imageFilePath, viewHolder.im);
				viewHolder.video_play.setVisibility(View.VISIBLE);
			} else {
				try {
					// hashPath turns fileName into the source-folder path; the decode runs on the
					// calling thread during binding, with 200 passed as ImageTools' size argument.
					Bitmap b = ImageTools.revitionImageSize(hashPath(list.get(i).fileName), 200);
					viewHolder.im.setImageBitmap(b);
				} catch (IOException e) {
					e.printStackTrace();
				}
				viewHolder.video_play.setVisibility(View.GONE);
			}
			// The progress pie is hidden in both branches; the delete button shows only for real
			// items.
			viewHolder.progressPieView.setVisibility(View.GONE);
			viewHolder.del.setVisibility(View.VISIBLE);
		}else{
			// a null entry is the "add photo" placeholder
			viewHolder.im.setImageResource(R.drawable.add_photo);
			viewHolder.progressPieView.setVisibility(View.GONE);
			viewHolder.del.setVisibility(View.GONE);
			viewHolder.video_play.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		// Caps the tile count at nine: with 12 entries only indexes 0 to 8 are bound, so an add
		// placeholder at index 9 or later does not appear.
		return list.size()<9?list.size():9;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		ImageView im;
		ImageView del;
		ImageView video_play;
		ProgressPieView progressPieView;
		private OnItemCLickListener listener;
		private OnDelClick delListener;

		public ViewHolder(View v, OnItemCLickListener listener, final OnDelClick delListener) {
			super(v);
			im = (ImageView) v.findViewById(R.id.sticker);
			del = (ImageView) v.findViewById(R.id.picdel);
			video_play = (ImageView) v.findViewById(R.id.video_play);
			progressPieView = (ProgressPieView) v.findViewById(R.id.progressPieView);
			im.setOnClickListener(this);
			del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (delListener != null) {
						// The position is read at click time, so a tile moved by an insert or
						// removal reports its current place.
						delListener.onClick(v, getLayoutPosition());
					}
				}
			});
			// Kept for onClick; the delete handler above uses the constructor argument directly.
			this.listener = listener;
			this.delListener = delListener;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onItemCilck(v, getLayoutPosition());
			}
		}
	}

	public interface OnDelClick {
		void onClick(View view, int position);
	}


	public interface OnItemCLickListener {
		void onItemCilck(View view, int postion);
	}

	private String hashPath(String path) {
		// For fileName a.jpg this yields the storage directory followed by /source/a.jpg.
		return FileUtils.getStorageDirectory()  + "/source/" + path;
	}
	
	/**
	 * Returns the storage directory's cut folder path, ending in a slash.
	 */
	private String hashPath() {
		return FileUtils.getStorageDirectory()  + "/cut/";
	}
}
