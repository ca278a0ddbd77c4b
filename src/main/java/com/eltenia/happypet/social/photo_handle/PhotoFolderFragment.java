/*
 * Lists the device's photo albums and, on a tap, opens PictureListFragment for that album.
 * initViews loads the albums from PhotoManager and reads the optional selected paths and picture
 * limit from the arguments. onLoadData then fills the ListView through the PhotoFolder adapter,
 * and each tap passes the album's photos in reversed order, the current selection and the limit on
 * through a Bundle.
 */
package com.eltenia.happypet.social.photo_handle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.entity.PhotoAibum;
import com.eltenia.happypet.social.entity.PhotoItem;
import com.eltenia.happypet.social.utils.PhotoManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 相册文件夹列表
 * 
 * 
 */
public class PhotoFolderFragment extends ControllerFragment {
	private ListView vListView;
	/**
	 * Filled in initViews; null or empty means no list is shown and taps do nothing.
	 */
	private List<PhotoAibum> photoAibums;
	private ArrayList<String> selectedList = new ArrayList<String>();
	/**
	 * Kept as a string because it is passed on unchanged under "pictureCount", where
	 * PictureListFragment parses it to an int.
	 */
	String size = "3";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_photofolder_new, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected String getTitleName() {
		return "相册";
	}

	@Override
	protected void initViews(View view) {

		PhotoManager photoManager = new PhotoManager(getActivity());
		// The albums are loaded once when the views are set up, not on every data load.
		photoAibums = photoManager.getPhotoAlbum();
		// getArguments() is null-checked, as the fragment may have none.
		if (getArguments() != null && getArguments().containsKey("photo_list")) {
			selectedList = getArguments().getStringArrayList("photo_list");
		}
		if (getArguments() != null && getArguments().containsKey("pictureCount")) {
			size = getArguments().getString("pictureCount");
		}
		vListView = (ListView) view.findViewById(R.id.listview);

	}

	@Override
	protected void onLoadData() {
		super.onLoadData();
		// Needs initViews to have run first, since it uses photoAibums and vListView; with no
		// albums the list stays without an adapter.
		if (photoAibums == null || photoAibums.size() == 0) {
			return;
		}
		vListView.setAdapter(new PhotoFolder(photoAibums));
		vListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped row's position indexes photoAibums directly, since the adapter wraps
				// that same list.
				initPicDatas(position);
			}
		});
	}

	private void initPicDatas(int position) {
		if (photoAibums == null || photoAibums.size() == 0) {
			return;
		}

		// Reverses a copy, so the album's own list keeps its order between taps.
		ArrayList<PhotoItem> list = new ArrayList<PhotoItem>(photoAibums.get(position).bitList);
		Collections.reverse(list);

		Bundle bundle = new Bundle();
		bundle.putSerializable("key_photo_list", list);
		// The current selection is forwarded so PictureListFragment can pre-check photos chosen
		// earlier.
		bundle.putStringArrayList("photo_list", selectedList);
		// size holds the argument when present or "3" otherwise.
		bundle.putString("pictureCount", size);
		startFragment(new PictureListFragment(), bundle);

	}

	/**
	 * Adapter over the album list; each row shows the album's cover image, name and photo count.
	 */
	class PhotoFolder extends BaseAdapter {
		private final List<PhotoAibum> list;

		public PhotoFolder(List<PhotoAibum> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// Recycled rows reuse the ViewHolder kept in the view's tag instead of looking up the
			// child views again.
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.item_photo_folder_new, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.count = (TextView) convertView.findViewById(R.id.count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			PhotoAibum info = list.get(position);
			ImageLoader.getInstance()
					.displayImage("file://" + info.imageFilePath, holder.icon);
			holder.name.setText(info.name);
			// A count of -1 hides the count label; the text is still set on the hidden view.
			if(info.count==-1){
				holder.count.setVisibility(View.GONE);
			}else{
				holder.count.setVisibility(View.VISIBLE);
			}
			holder.count.setText(String.valueOf(info.count));
			return convertView;
		}

		class ViewHolder {
			ImageView icon;
			TextView name;
			TextView count;
		}
	}
}
