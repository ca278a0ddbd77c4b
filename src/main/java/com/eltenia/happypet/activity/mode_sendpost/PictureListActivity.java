/*
 * Lets the user pick up to 9 pictures from the device albums returned by PhotoManager, showing one
 * album at a time as square thumbnails, each one third of the screen width, with a popup for
 * switching albums. selectedList, seeded from the "photo_list" extra, holds the chosen file paths,
 * and each PhotoItem's select flag drives its checkmark. Grid taps keep the list and the flags in
 * step and enforce the limit. The finish button either starts PostMessageActivity with the list,
 * in select-picture mode, or returns the list to the caller as a result.
 */
package com.eltenia.happypet.activity.mode_sendpost;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.bean.PhotoAibum;
import com.eltenia.happypet.bean.PhotoItem;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.PhotoManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 图片选择页
 */
public class PictureListActivity extends BaseActivity implements View.OnClickListener {

    private GridView mGridView;

    private TextView bottom_title;

    /**
     * File paths of the chosen pictures. Taps never add beyond 9, and the list carries over when
     * the user switches albums.
     */
    private ArrayList<String> selectedList = new ArrayList<String>();

    private TextView selector;

    private List<PhotoAibum> photoAibums;

    /**
     * Index into photoAibums of the album shown in the grid; the folder popup changes it.
     */
    private int mSelectIndex = 0;

    /**
     * Read once in onCreate. The width sizes the thumbnails and the height sizes the folder popup.
     */
    private int screenWidth, screenHeight;

    /**
     * Built on first use in showPhotoFolder and reused on later opens.
     */
    private PopupWindow pwMyPopWindow;

    private PhotoFolderAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageLoader.getInstance().clearMemoryCache();
        if (getIntent().hasExtra("photo_list")) {
            selectedList = getIntent().getStringArrayListExtra("photo_list");
        }
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;
        // The views must exist before initDatas, which writes to selector and mGridView; the
        // albums must also be loaded before initDatas reads them.
        initView();
        PhotoManager photoManager = new PhotoManager(this);
        photoAibums = photoManager.getPhotoAlbum();
        initDatas();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_list_layout;
    }

    private void initView() {
        mGridView = (GridView) findViewById(R.id.gridview);
        mGridView.setOnItemClickListener(mOnItemClickListener);

        bottom_title = (TextView) findViewById(R.id.bottom_title);
        bottom_title.setOnClickListener(this);

        selector = (TextView) findViewById(R.id.selector);
        findViewById(R.id.linear_selector).setOnClickListener(this);
    }

    private void resetCounts() {
        // With 4 paths selected this reads "完成(4/9)"; 9 is the same cap that the grid click
        // handler enforces. It is only called after a grid tap, so until then the label keeps its
        // text from the layout.
        bottom_title.setText(String.format("完成(%s/%s)", selectedList.size(), 9));
    }

    private void initDatas() {
        // With no albums, no adapter is set and the grid stays empty.
        if (photoAibums != null && photoAibums.size() != 0) {
            ArrayList<PhotoItem> list = new ArrayList<PhotoItem>(photoAibums.get(mSelectIndex).bitList);
            // Reverses a copy, so the album's own list keeps its order each time it is picked.
            Collections.reverse(list);
            selector.setText(photoAibums.get(mSelectIndex).name);
            for (int i = 0; i < list.size(); i++) {
                // Only sets matching items to selected and never clears the flag, so items stay
                // marked from an earlier pass over the same album.
                if (selectedList.contains(list.get(i).imageFilePath)) {
                    list.get(i).select = true;
                }
            }
            // A new adapter is made each time an album is chosen, replacing the previous album's
            // grid.
            myAdapter = new PhotoFolderAdapter(list);
            mGridView.setAdapter(myAdapter);
        }
    }

    /**
     * 弹出相册文件夹
     */
    private void showPhotoFolder() {
        if (pwMyPopWindow == null) {
            View view = View.inflate(this, R.layout.layout_photofolder, null);
            // Full width and three fifths of the screen height; on a 1920-pixel-high screen the
            // popup is 1152 pixels tall.
            pwMyPopWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenHeight * 3.0 / 5.0));
            ListView lvPopupList = (ListView) view.findViewById(R.id.listview);
            lvPopupList.setAdapter(new PhotoFolder(photoAibums));
            lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Shows the tapped album. selectedList is kept, so picks from other albums
                    // still count toward the 9.
                    mSelectIndex = position;
                    initDatas();
                    pwMyPopWindow.dismiss();
                }
            });
            // Sets a background and makes the popup outside-touchable, so a touch outside it
            // dismisses the popup.
            pwMyPopWindow.setBackgroundDrawable(new PaintDrawable(0));
            pwMyPopWindow.setOutsideTouchable(true);
            pwMyPopWindow.setContentView(view);
        }

        RelativeLayout bottom = (RelativeLayout) findViewById(R.id.bottom);
        int[] location = new int[2];
        bottom.getLocationOnScreen(location);
        pwMyPopWindow.setFocusable(true);
        // Places the popup's top at the bottom bar's top minus the popup height, so its lower edge
        // rests on the top of the bottom bar.
        pwMyPopWindow.showAtLocation(bottom, Gravity.NO_GRAVITY, location[0], location[1] - pwMyPopWindow.getHeight());
    }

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
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_photo_folder, null);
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
            // A count of -1 hides the count text. The text is still set, so a recycled row that
            // becomes visible again shows the correct value.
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

    /**
     * 照片列表Adapter
     */
    class PhotoFolderAdapter extends BaseAdapter {
        private ArrayList<PhotoItem> list = new ArrayList<PhotoItem>();

        /**
         * RGB_565 drops the alpha channel to save memory per pixel, and images are cached in
         * memory only. The placeholder covers loading, empty URIs and failures, and
         * resetViewBeforeLoading clears recycled cells so they do not briefly show an old picture.
         */
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.picture_loading).showImageOnFail(R.drawable.picture_loading)
                .showStubImage(R.drawable.picture_loading).cacheInMemory(true).cacheOnDisc(false).build();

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
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.photoalbum_item, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.photoalbum_item_image);
                holder.checkBox = convertView.findViewById(R.id.checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PhotoItem info = list.get(position);
            ImageLoader.getInstance().displayImage("file://" + info.imageFilePath, holder.icon, defaultOptions);

            // Each thumbnail is a square one third of the screen width; on a 1080-pixel-wide
            // screen that is 360 by 360.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth / 3, screenWidth / 3);
            holder.icon.setLayoutParams(lp);
            // Set from the flag on every bind, because recycled cells may still carry the
            // checkmark state of another item.
            if (info.select) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView icon;
            View checkBox;
        }
    }

    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped PhotoItem is the same object held by the album, so changing its flag
            // persists across redraws and album switches.
            PhotoItem info = (PhotoItem) parent.getAdapter().getItem(position);
            // Deselecting is always allowed; selecting is allowed only while fewer than 9 paths
            // are chosen.
            if (info.select) {
                info.select = !info.select;
                selectedList.remove(info.imageFilePath);
                // Updates the tapped cell's checkmark directly instead of notifying the adapter.
                setViewVisiable(view, info.select);
            } else {
                if (selectedList.size() < 9) {
                    info.select = info.select ? false : true;
                    selectedList.add(info.imageFilePath);
                    setViewVisiable(view, info.select);
                } else {
                    // At the cap, the toast shows the chosen count and the limit, and nothing
                    // changes.
                    Toast.makeText(getBaseContext(), String.format("已选%s张，共可选%s张", selectedList.size(), 9), Toast.LENGTH_SHORT).show();
                }
            }
            resetCounts();
        }

        // Depends on the tag being the PhotoFolderAdapter.ViewHolder that getView attaches to each
        // grid cell.
        private void setViewVisiable(View view, boolean vis) {
            if (vis) {
                ((PhotoFolderAdapter.ViewHolder) view.getTag()).checkBox.setVisibility(View.VISIBLE);
            } else {
                ((PhotoFolderAdapter.ViewHolder) view.getTag()).checkBox.setVisibility(View.GONE);
            }
        }
    };


    @Override
    protected View.OnClickListener getLeftViewClickListener() {
        // The top-bar back button closes the screen without setting a result.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.top_bar_back;
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "相机胶卷";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.bottom_title:// 完成
            // In select-picture mode, the list goes forward to the post screen instead of back to
            // the caller.
            if (getIntent().getBooleanExtra(Constants.KEY_SELECT_PICTURE_MODE, false)) {
                // An empty selection shows a toast and keeps the screen open.
                if (selectedList.size() > 0) {
                    Intent intent = new Intent(getBaseContext(), PostMessageActivity.class);
                    intent.putStringArrayListExtra("photo_list", selectedList);
                    // Passes key_shaitu_info through unchanged when the starting intent has it.
                    if (getIntent().hasExtra("key_shaitu_info")) {
                        intent.putExtra("key_shaitu_info", getIntent().getSerializableExtra("key_shaitu_info"));
                    }
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(getBaseContext(), "请先选择图片！", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Outside that mode, the list is returned with RESULT_OK even when it is empty.
                Intent intent = new Intent();
                intent.putStringArrayListExtra("photo_list", selectedList);
                PictureListActivity.this.setResult(RESULT_OK, intent);
                finish();
            }

            break;
        case R.id.linear_selector:
            showPhotoFolder();
            break;
        }
    }
}
