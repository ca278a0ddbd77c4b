/*
 * Shows one album's photos in a grid, lets the user tick up to pictureCount of them and returns
 * the ticked paths as the activity result. The arguments set the photo list, the paths already
 * chosen and the limit. Taps flip the select flag on the shared PhotoItem, update selectedList and
 * redraw only the tapped cell's tick. resetCounts keeps the bottom label in step, and tapping that
 * label calls onClick, which finishes the activity with "photo_list".
 */
package com.eltenia.happypet.baselibrary.albulist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.eltenia.happypet.baselibrary.R;
import com.eltenia.happypet.baselibrary.SocialConstants;
import com.eltenia.happypet.baselibrary.contants.Constants;
import com.eltenia.happypet.baselibrary.entity.PhotoItem;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册图片列表
 */
public class PictureListFragment extends ControllerFragment implements View.OnClickListener {

    private TextView bottom_title;
    private ArrayList<PhotoItem> list;
    private GridView mGridView;
    private PhotoFolderAdapter myAdapter;
    private ArrayList<String> selectedList = new ArrayList<String>();

    /**
     * Used when no "pictureCount" argument is given.
     */
    private int pictureCount = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_photo_list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Drops cached bitmaps from earlier screens before this grid starts loading thumbnails.
        ImageLoader.getInstance().clearMemoryCache();
        // Arguments are read before super.onActivityCreated, so any work the base class does there
        // already sees list, selectedList and pictureCount; this also means the fragment must be
        // started with arguments.
        list = (ArrayList<PhotoItem>) getArguments().getSerializable("key_photo_list");
        ArrayList<String> photoList = getArguments().getStringArrayList("photo_list");
        if (photoList != null)
            selectedList = photoList;
        // A present but non-numeric value makes parseInt throw NumberFormatException.
        if (getArguments().getString("pictureCount") != null)
            pictureCount = Integer.parseInt(getArguments().getString("pictureCount"));
        System.out.println("==========>" + pictureCount);

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected String getTitleName() {
        return "相册";
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        mGridView = (GridView) view.findViewById(R.id.gridview);
        mGridView.setOnItemClickListener(mOnItemClickListener);
        bottom_title = (TextView) view.findViewById(R.id.bottom_title);
        bottom_title.setOnClickListener(this);
    }

    @Override
    protected void onLoadData() {
        // Sets the select flag on items whose path is already in selectedList, so ticks made
        // earlier show again when the grid is built.
        if (list != null) {
            for (PhotoItem photoItem : list) {
                if (selectedList.contains(photoItem.imageFilePath)) {
                    photoItem.select = true;
                }
            }
            myAdapter = new PhotoFolderAdapter(list);
            mGridView.setAdapter(myAdapter);
            resetCounts();
        }
    }

    private void resetCounts() {
        // For example, 2 picked with a limit of 3 gives "完成(2/3)".
        bottom_title.setText(String.format("完成(%s/%s)", selectedList.size(), pictureCount));
    }

    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The adapter returns the PhotoItem from list itself, so changing select here is what
            // getView shows when the cell is bound again.
            PhotoItem info = (PhotoItem) parent.getAdapter().getItem(position);

            // 执行点击操作
            // 已选中
            if (info.select) {
                info.select = !info.select;
                selectedList.remove(info.imageFilePath);
                // Updates only the tapped cell's tick instead of redrawing the whole grid.
                setViewVisiable(view, info.select);
            }
            // 新选择
            else {
                // 判断文件是否存在，存在则继续下一步操作
                if (new File(info.imageFilePath).exists() && new File(info.imageFilePath).length() > 0) {
                    // 小于最大可选数量
                    if (selectedList.size() < pictureCount) {
                        // A missing or zero-length file is rejected above, so only a readable path
                        // is added; here select is always false, so it becomes true.
                        info.select = info.select ? false : true;
                        selectedList.add(info.imageFilePath);
                        setViewVisiable(view, info.select);
                    }
                    // 超出可选数量
                    else {
                        // Reached when the limit is already met, e.g. 3 picked with a limit of 3
                        // shows "已选3张，共可选3张".
                        Toast.makeText(mActivity,
                                String.format("已选%s张，共可选%s张", selectedList.size(), pictureCount),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mActivity, "图片不存在或损坏，请选择其他图片", Toast.LENGTH_SHORT).show();
                }
            }

            // 计算张数
            resetCounts();
        }

        // Relies on the ViewHolder that getView stored as the cell's tag.
        private void setViewVisiable(View view, boolean isChecked) {
            if (isChecked) {
                ViewHolder holder = (ViewHolder) view.getTag();
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                ViewHolder holder = (ViewHolder) view.getTag();
                holder.checkBox.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // In single-pick mode at least one photo is needed before returning; otherwise the list is
        // returned even when it is empty.
        boolean isSinglePickMode = getArguments().getBoolean(SocialConstants.KEY_SELECT_PICTURE_MODE, false);
        // 选择图片模式：至少选一张才返回
        if (isSinglePickMode) {
            if (selectedList.size() > 0) {
                Intent i = new Intent();
                i.putStringArrayListExtra("photo_list", selectedList);
                getActivity().setResult(Activity.RESULT_OK, i);
                getActivity().finish();
            } else {
                Toast.makeText(mActivity, "请先选择图片！", Toast.LENGTH_SHORT).show();
            }
        }
        // 多选图片
        else {
            Intent i = new Intent();
            i.putStringArrayListExtra("photo_list", selectedList);
            getActivity().setResult(Activity.RESULT_OK, i);
            getActivity().finish();
        }
    }

    class PhotoFolderAdapter extends BaseAdapter {

        /**
         * RGB_565 uses two bytes per pixel instead of four, and EXACTLY_STRETCHED scales each
         * image to the view's size. The memory cache is kept, while disk caching is off, so after
         * clearMemoryCache images are decoded again from their files.
         */
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.base_picture_loading) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.base_picture_loading) // 设置图片加载或解码过程中发生错误显示的图片。
                .showStubImage(R.drawable.base_picture_loading).cacheInMemory(true).cacheOnDisc(false).build();

        private ArrayList<PhotoItem> list = new ArrayList<PhotoItem>();

        public PhotoFolderAdapter(ArrayList<PhotoItem> list) {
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
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.base_photo_item, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.photoalbum_item_image);
                holder.checkBox = convertView.findViewById(R.id.checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PhotoItem info = list.get(position);
            ImageLoader.getInstance().displayImage("file://" + info.imageFilePath, holder.icon, defaultOptions);
            // Makes each thumbnail a square one third of the screen width, e.g. 360×360 on a
            // 1080-pixel-wide screen.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Constants.sScreenWidth / 3,
                    Constants.sScreenWidth / 3);
            holder.icon.setLayoutParams(lp);
            // Both branches are needed because a recycled cell still shows the tick state of the
            // photo it last displayed.
            if (info.select) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Shared by the adapter, which fills it, and the click listener, which reads it back from the
     * cell's tag.
     */
    class ViewHolder {
        ImageView icon;
        View checkBox;
    }
}
