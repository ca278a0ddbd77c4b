/*
 * Lists the device's image albums and, when one is tapped, opens a picture grid for that album.
 * initViews loads the albums through PhotoManager and takes the optional "photo_list" (paths
 * already picked) and "pictureCount" (pick limit) arguments. onLoadData needs photoAibums and
 * vListView to be set by initViews first. It binds them to the PhotoFolder adapter and sends taps
 * to initPicDatas, which passes the album's photos, the current selection and the limit to
 * PictureListFragment.
 */
package com.eltenia.happypet.baselibrary.albulist;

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
import com.eltenia.happypet.baselibrary.R;
import com.eltenia.happypet.baselibrary.entity.PhotoAibum;
import com.eltenia.happypet.baselibrary.entity.PhotoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 相册文件夹列表
 */
public class PhotoFolderFragment extends ControllerFragment {
    private ListView vListView;
    private List<PhotoAibum> photoAibums;
    private ArrayList<String> selectedList = new ArrayList<String>();
    /**
     * Kept as a String because it is only passed on through the Bundle; PictureListFragment parses
     * it, so "3" becomes a limit of 3 when no argument overrides it.
     */
    String size = "3";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_photo_folder, null);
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
        photoAibums = photoManager.getPhotoAlbum();
        if (getArguments() != null && getArguments().containsKey("photo_list")) {
            // The incoming selection replaces the empty default and is passed to every album
            // opened from here, so earlier picks stay marked in the grid.
            selectedList = getArguments().getStringArrayList("photo_list");
        }
        // Like the check above, this one tolerates a fragment created without arguments.
        if (getArguments() != null && getArguments().containsKey("pictureCount")) {
            size = getArguments().getString("pictureCount");
        }
        vListView = (ListView) view.findViewById(R.id.listview);
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        // Without albums no adapter or click listener is set, so the list stays empty and taps do
        // nothing.
        if (photoAibums == null || photoAibums.size() == 0)
            return;
        vListView.setAdapter(new PhotoFolder(photoAibums));
        vListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the position rather than the id, because getItemId returns 0 for every row.
                initPicDatas(position);
            }
        });
    }

    private void initPicDatas(int index) {
        if (photoAibums == null || photoAibums.size() == 0)
            return;
        // The position comes from the adapter built on this same list, so it indexes the album
        // that was tapped.
        PhotoAibum info = photoAibums.get(index);
        ArrayList<PhotoItem> list = new ArrayList<PhotoItem>(info.bitList);
        // Reverses a copy, so the album's own list keeps its order between visits.
        Collections.reverse(list);
        Bundle args = new Bundle();
        args.putSerializable("key_photo_list", list);
        args.putStringArrayList("photo_list", selectedList);
        args.putString("pictureCount", getArguments() != null ? getArguments().getString("pictureCount") : size);
        // A Bundle keeps the last value put for a key, so the grid gets size, which initViews has
        // already set from the argument when one was given.
        args.putString("pictureCount", size);
        PictureListFragment fragment = new PictureListFragment();
        startFragment(fragment, args);
    }

    /**
     * Shows one row per album: a cover image, the album name and its photo count.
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
            // Inflates and looks up the child views only for a new row; a recycled row gets its
            // holder back from the tag.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.base_item_photo_folder, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.count = (TextView) convertView.findViewById(R.id.count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PhotoAibum info = list.get(position);
            ImageLoader.getInstance().displayImage("file://" + info.imageFilePath, holder.icon);
            holder.name.setText(info.name);
            // A count of -1 marks the combined album built by PhotoManager, so its count field is
            // hidden.
            if (info.count == -1) {
                holder.count.setVisibility(View.GONE);
            } else {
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
