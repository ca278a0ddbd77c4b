package com.eltenia.happypet.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.eltenia.happypet.bean.PhotoAibum;
import com.eltenia.happypet.bean.PhotoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The albums of the phone's pictures, as baselibrary.albulist.PhotoManager reads them, in the
 * app's bean.PhotoAibum and bean.PhotoItem.
 */
public class PhotoManager {

    /**
     * Not passed to the query, which asks for every column by passing null, so DATA can be read
     * below.
     */
    private static final String[] STORE_IMAGES = {
            MediaStore.Images.Media.DISPLAY_NAME, // 显示的名称
            MediaStore.Images.Media.LATITUDE, MediaStore.Images.Media.LONGITUDE, MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID, // dir id 目录
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, // dir name 目录名
    };

    private final Context mContext;

    public PhotoManager(Context context) {
        mContext = context;
    }

    public List<PhotoAibum> getPhotoAlbum() {
        List<PhotoAibum> aibumList = new ArrayList<PhotoAibum>();

        Cursor cursor = MediaStore.Images.Media.query(mContext.getContentResolver(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        Map<String, PhotoAibum> countMap = new HashMap<String, PhotoAibum>();

        PhotoAibum pa = null;
        // Collects photos from buckets named "Camera" for the combined album shown first, since
        // those buckets are left out of the folder list.
        ArrayList<PhotoItem> cameraAlbumItems = new ArrayList<PhotoItem>();
        String firstItemInfo = null;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // 目录 id
                String dir_id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
                if (!countMap.containsKey(dir_id)) {
                    pa = new PhotoAibum();
                    pa.name = cursor
                            .getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                    pa.imageFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    pa.count = 1;
                    // The first row read gives the cover of the combined album. It stays null when
                    // the cursor is null or has no rows.
                    if (TextUtils.isEmpty(firstItemInfo)) {
                        firstItemInfo = pa.imageFilePath;
                    }
                    countMap.put(dir_id, pa);
                } else {
                    pa = countMap.get(dir_id);
                    // Only the first row of each bucket sets its name and cover path; later rows
                    // add to the count and the item list.
                    pa.count++;
                }
                ArrayList<PhotoItem> bitList = pa.bitList;
                PhotoItem info = new PhotoItem(false, cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.ImageColumns.DATA)));
                bitList.add(info);

                if ("Camera".equals(pa.name)) {
                    cameraAlbumItems.add(info);
                }
            }
            cursor.close();
        }
        // 添加所有照片组
        aibumList.add(new PhotoAibum("手机相册", -1, firstItemInfo, cameraAlbumItems));
        for (String key : countMap.keySet()) {
            if (!"Camera".equals(countMap.get(key).name)) {
                aibumList.add(countMap.get(key));
            }
        }
        return aibumList;
    }
}
