/*
 * Copies each album returned by the baselibrary reader into the app's own bean types, keeping its
 * name, count and file path and each item's select flag and path, in the reader's order.
 */
package com.eltenia.happypet.utils;

import android.content.Context;

import com.eltenia.happypet.bean.PhotoAibum;
import com.eltenia.happypet.bean.PhotoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The albums of the phone's pictures, as baselibrary.albulist.PhotoManager reads them, in the
 * app's bean.PhotoAibum and bean.PhotoItem.
 */
public class PhotoManager {

    private final Context mContext;

    public PhotoManager(Context context) {
        mContext = context;
    }

    public List<PhotoAibum> getPhotoAlbum() {
        // A new list is built on each call; an empty reader result gives an empty list.
        List<PhotoAibum> aibumList = new ArrayList<PhotoAibum>();
        for (com.eltenia.happypet.baselibrary.entity.PhotoAibum read
                : new com.eltenia.happypet.baselibrary.albulist.PhotoManager(mContext).getPhotoAlbum()) {
            PhotoAibum pa = new PhotoAibum(read.name, read.count, read.imageFilePath);
            for (com.eltenia.happypet.baselibrary.entity.PhotoItem item : read.bitList) {
                pa.bitList.add(new PhotoItem(item.select, item.imageFilePath));
            }
            aibumList.add(pa);
        }
        return aibumList;
    }
}
