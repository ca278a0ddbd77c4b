/*
 * Uploads one file from a path with module FanKui and the uid through the CDN.uploadFile service.
 * A missing file throws FileNotFoundException to the caller before any request is posted.
 */
package com.eltenia.happypet.model;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

public class SuggestModel extends NetworkBaseModel {
    public SuggestModel(Context context) {
        this.context = context;
    }

    public void uploadSuggestFile(String path, String uid, ResponseHandler res) throws FileNotFoundException {
        RequestParams pm = setPm();
        pm.put("file", new File(path));
        pm.add("module", "FanKui");
        pm.add("uid", uid);
        setModel(pm, NetUrls.PRIVATE_API+"service=CDN.uploadFile", res).post();
    }
}
