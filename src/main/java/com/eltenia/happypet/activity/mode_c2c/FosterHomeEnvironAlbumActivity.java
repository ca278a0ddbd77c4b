/*
 * Edits a foster home's environment album. Photos appear in a grid with an add cell after the last
 * photo, and new photos, from the camera or a picker, are uploaded as soon as they are added.
 * Photos passed in through "photo_list_object" count as uploaded and get a cover if none is
 * marked. Each addition rebuilds the entity list from paths in resetData, carrying cover, image id
 * and uploaded state over, and then postFiles sends one request per pending photo. Each
 * UpImgNetwork reply writes the server id and url into its entry. isUploading, isClickSave and
 * isUploadFailed make save wait for pending uploads before the list is returned as the result.
 */
package com.eltenia.happypet.activity.mode_c2c;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.ControllerActivity;
import com.eltenia.happypet.adapter.FosterHomeEnvironAlbumAdapter;
import com.eltenia.happypet.bean.PhotoInfo;
import com.eltenia.happypet.entity.PhotoEntity;
import com.eltenia.happypet.entity.UpImgEntity;
import com.eltenia.happypet.fragments.mode_sendpost.PhotoFolderFragment;
import com.eltenia.happypet.model.FamilyModel;
import com.eltenia.happypet.model.IRequest;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.social.utils.ProgressHUD;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.view.SelectBasePopupWindow;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FosterHomeEnvironAlbumActivity extends BaseActivity {
    private ImageView top_bar_left_imageview;
    private ImageView top_bar_right_imageview;
    private TextView top_bar_title;
    private TextView top_bar_right_text;
    private GridView xGridView;

    /**
     * Set in takePhoto and read back in handleCameraPhotos, because the camera writes the image to
     * this path rather than returning it.
     */
    private String mCameraFilePath;
    /**
     * Uploader id used only when no user info is available; it stays at its default unless the
     * intent carries "id".
     */
    protected String id = "";
    /**
     * The three request codes tell camera, picker and editor results apart in onActivityResult.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 2;
    private static final int REQUEST_CODE_PICK_PHOTO = 3;
    private static final int REQUEST_CODE_SETTING_PHOTO = 11;
    private FamilyModel familyModel;
    private FosterHomeEnvironAlbumAdapter fosterHomeEnvironAlbumAdapter;
    /**
     * Working album list; resetData and the editor result replace it, and the adapter is given the
     * new list each time.
     */
    private List<PhotoEntity> photoEntities = new ArrayList<>();
    private List<UpImgEntity> uploadList = new ArrayList<>();
    private List<PhotoEntity> photoUpLoaded = new ArrayList<>();
    private boolean isFix = false;
    /**
     * True while at least one photo still lacks a successful upload after a request was sent.
     */
    private boolean isUploading = false;
    /**
     * Set when save is pressed during an upload; the last successful reply then completes the
     * save.
     */
    private boolean isClickSave = false;
    /**
     * Set by a failed reply, so the next save sends pending photos again.
     */
    private boolean isUploadFailed = false;
    protected ProgressHUD mHudProgress;


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_environment_album;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Must run before the adapter is created below, so the adapter receives the passed-in list
        // instead of the empty default.
        initData();
        if (getIntent().hasExtra("id")) {
            id = getIntent().getStringExtra("id");
        }
        familyModel = new FamilyModel(mContext);
        top_bar_left_imageview = (ImageView) findViewById(R.id.top_bar_left_imageview);
        top_bar_right_imageview = (ImageView) findViewById(R.id.top_bar_right_imageview);
        top_bar_title = (TextView) findViewById(R.id.top_bar_title);
        top_bar_right_text = (TextView) findViewById(R.id.top_bar_right_text);
        top_bar_right_text.setVisibility(View.VISIBLE);
        xGridView = (GridView) findViewById(R.id.xGridView);
        fosterHomeEnvironAlbumAdapter = new FosterHomeEnvironAlbumAdapter(mContext);
        fosterHomeEnvironAlbumAdapter.setList(photoEntities);
        xGridView.setAdapter(fosterHomeEnvironAlbumAdapter);
    }

    /**
     * Photos passed in are treated as already uploaded and are marked as such. When none of them
     * is the cover, the first photo becomes the cover.
     */
    public void initData() {
        if (getIntent().hasExtra("photo_list_object")) {
            photoEntities = (List<PhotoEntity>) getIntent().getSerializableExtra("photo_list_object");
            // checkCover stops at the first cover it finds, so every entry is marked as uploaded
            // here first.
            for (PhotoEntity photo : photoEntities) {
                photo.uploaded = true;
            }
            if (!checkCover()) {
                // Example: three passed photos with no cover become "1", "0", "0".
                for (int i = 0; i < photoEntities.size(); i++) {
                    if (i == 0) {
                        photoEntities.get(i).isCover = "1";
                    } else {
                        photoEntities.get(i).isCover = "0";
                    }
                }
            }
        }
    }

    /**
     * Returns true at the first entry whose isCover is "1", marking the entries up to and
     * including it as uploaded; an empty list returns false.
     */
    public boolean checkCover() {
        boolean result = false;
        for (int i = 0; i < photoEntities.size(); i++) {
            photoEntities.get(i).uploaded = true;
            if ("1".equals(photoEntities.get(i).isCover)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Same cover test on PhotoInfo items: true when any isCover is "1", false for an empty list.
     */
    public boolean checkHasCover(List<PhotoInfo> photoInfos) {
        boolean result = false;
        for (int i = 0; i < photoInfos.size(); i++) {
            if ("1".equals(photoInfos.get(i).isCover)) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        top_bar_left_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        top_bar_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });
        top_bar_title.setText("环境相册");
        xGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A position equal to the photo count is treated as the trailing add cell; any
                // other position opens the editor with the whole list and the tapped index.
                if (position == photoEntities.size()) {
                    Log.i("adapter", "adapter------>item=添加图片");
                    showPickPhotoPopupWindow();
                } else {
                    Intent intent = new Intent(getBaseContext(), FosterSettingPictureEditorActivity.class);
                    intent.putExtra("photo_list_object", (Serializable) fosterHomeEnvironAlbumAdapter.getList());
                    intent.putExtra("photo_position", position);
                    startActivityForResult(intent, REQUEST_CODE_SETTING_PHOTO);
                }
            }
        });
    }

    private void saveData() {
        if (CommonUtil.isNetworkAvailable(mContext) == 0) {
            showToastNetError();
        } else {
            // A photo whose upload failed is sent again first. While an upload is running, save
            // only records the request and shows progress. UpImgNetwork calls saveData again once
            // no photo is still pending.
            if (isUploadFailed) {
                isUploadFailed = false;
                // postFiles runs before the isUploading check, so a retried upload sets
                // isUploading and makes this save wait for it.
                postFiles();
            }
            if (isUploading) {
                isClickSave = true;
                mHudProgress = ProgressHUD.show(this, "正在上传图片...", true, true, null);
            } else {
                // The returned list holds the server image ids and urls written by the upload
                // replies.
                setResult(RESULT_OK, new Intent().putExtra("photo_list_object", (Serializable) photoEntities));
                finish();
            }
        }
    }

    private void showPickPhotoPopupWindow() {
        final SelectBasePopupWindow popupWindow = new SelectBasePopupWindow(this);
        View view = View.inflate(getBaseContext(), R.layout.layout_pick_photo, null);
        CommonUtil.addScreenBg(popupWindow, this);
        view.findViewById(R.id.btn_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera path refuses a tenth photo; with nine already present it shows the
                // limit toast and only closes the popup.
                if (fosterHomeEnvironAlbumAdapter.getList().size() == 9) {
                    showToast(String.format("最多选择%s张图片", 9));
                } else {
                    takePhoto();
                }
                popupWindow.dismiss();
            }
        });

        view.findViewById(R.id.btn_pick_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), ControllerActivity.class);
                intent.putExtra("key_skip_class_name", PhotoFolderFragment.class.getCanonicalName());
                Bundle bundle = new Bundle();
                // The picker receives the current paths so it can show them as selected; its
                // result replaces the whole album in handlePickPhotos.
                bundle.putStringArrayList("photo_list", getStringList(fosterHomeEnvironAlbumAdapter.getList()));
                bundle.putBoolean(Constants.KEY_SELECT_PICTURE_MODE, true);
                intent.putExtra("key_bundle", bundle);
                startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
                popupWindow.dismiss();
            }
        });

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.init(view).showAtLocation((View) findViewById(R.id.common_bg), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Returns the cover path of each non-null entry, in list order.
     */
    private ArrayList<String> getStringList(List<PhotoEntity> photoEntities) {
        ArrayList<String> strs = new ArrayList<>();
        for (int i = 0; i < photoEntities.size(); i++) {
            if (photoEntities.get(i) != null) {
                strs.add(photoEntities.get(i).getCover_path());
            }
        }
        return strs;
    }

    //用相机拍照
    private void takePhoto() {
        // Names the file after the current time in milliseconds under happypet/pic on external
        // storage; EXTRA_OUTPUT below tells the camera to write there.
        mCameraFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/happypet/pic"
                + File.separator + System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
        startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    //从相册选择相片
    private void handlePickPhotos(Intent data) {
        // The returned path list becomes the complete album, so a photo not in it is dropped; a
        // null result changes nothing.
        if (data != null) {
            ArrayList<String> list = new ArrayList<String>();
            list.addAll(data.getStringArrayListExtra("photo_list"));
            resetAdapter(list);
            postFiles();

        }
    }

    //相机拍照回传
    private void handleCameraPhotos(Intent data) {
        // The result intent is not read; the new path is appended to the current paths, so
        // existing photos keep their order.
        ArrayList<String> list = getStringList(fosterHomeEnvironAlbumAdapter.getList());
        list.add(mCameraFilePath);
        resetAdapter(list);
        postFiles();
    }

    private void resetAdapter(ArrayList<String> picUrList) {
        fosterHomeEnvironAlbumAdapter.setList(resetData(picUrList));
        fosterHomeEnvironAlbumAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the entity list from the given paths. Cover state and image ids are carried over by
     * matching the old entries' paths. The uploaded flag is carried over by
     * path, so already uploaded photos are not sent again.
     */
    private List<PhotoEntity> resetData(ArrayList<String> picUrList) {
        List<PhotoEntity> photoEntity_Temp = new ArrayList<>();
        List<PhotoEntity> photoEntity;
        // When no adapter exists yet, a new one is created and attached, and its list is used as
        // the old entries.
        if (fosterHomeEnvironAlbumAdapter != null) {
            photoEntity = fosterHomeEnvironAlbumAdapter.getList();
        } else {
            fosterHomeEnvironAlbumAdapter = new FosterHomeEnvironAlbumAdapter(mContext);
            photoEntity = fosterHomeEnvironAlbumAdapter.getList();
            xGridView.setAdapter(fosterHomeEnvironAlbumAdapter);
        }
        String str_cover_url = "";
        for (int j = 0; j < photoEntity.size(); j++) {
            if ("1".equals(photoEntity.get(j).isCover)) {
                str_cover_url = photoEntity.get(j).getCover_path();
                break;
            }
        }
        // Example: old [a (cover), b] and new paths [b, a, c] give b "0" with b's id, a "1" with
        // a's id, and c "0" with no id.
        for (int i = 0; i < picUrList.size(); i++) {
            int k = indexOfPath(photoEntity, picUrList.get(i));
            if (str_cover_url.equals(picUrList.get(i))) {
                if (k >= 0) {
                    photoEntity_Temp.add(new PhotoEntity(picUrList.get(i), "1", checkNull(photoEntity.get(k).getImg_id())));
                } else {
                    photoEntity_Temp.add(new PhotoEntity(picUrList.get(i), "1"));
                }
            } else {
                if (k >= 0) {
                    photoEntity_Temp.add(new PhotoEntity(picUrList.get(i), "0", checkNull(photoEntity.get(k).getImg_id())));
                } else {
                    photoEntity_Temp.add(new PhotoEntity(picUrList.get(i), "0"));
                }
            }
        }

        // An entry keeps its uploaded flag only when its path matches an old uploaded entry's
        // path; every other entry starts as pending.
        for (PhotoEntity phEntity : photoEntity) {
            if (phEntity != null && phEntity.uploaded) {
                for (PhotoEntity phEntity_Temp : photoEntity_Temp) {
                    if (checkNull(phEntity.getCover_path()).equals(phEntity_Temp.getCover_path())) {
                        phEntity_Temp.uploaded = true;
                    }
                }
            }
        }
        // Assigning the rebuilt list here keeps photoEntities and the adapter on the same entries,
        // so upload indexes match the grid.
        photoEntities = photoEntity_Temp;
        return photoEntity_Temp;
    }

    /**
     * Returns the index of the first non-null entry whose path equals the given one, or -1 when
     * none does.
     */
    private int indexOfPath(List<PhotoEntity> list, String path) {
        for (int j = 0; j < list.size(); j++) {
            if (list.get(j) != null && checkNull(list.get(j).getCover_path()).equals(path)) {
                return j;
            }
        }
        return -1;
    }

    /**
     * 批量上传
     */
    private void postFiles() {
        // One request is sent per photo that is not yet uploaded, each tagged with its index.
        // isUploading is set to true for each request sent here and is recomputed in the callbacks.
        for (int i = 0; i < photoEntities.size(); i++) {
            if (photoEntities.get(i) != null && !photoEntities.get(i).uploaded) {
                isUploading = true;
                // The current user's uid is sent when user info exists, otherwise the id extra;
                // "JY_HOME" is passed as the upload's type.
                familyModel.uploadfile(UserUtils.getUserInfo(mContext) == null ? id : UserUtils.getUserInfo(mContext).uid,
                        checkNull(photoEntities.get(i).getCover_path()), "JY_HOME", new ResponseHandler() {
                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                    }
                }.setClazz(UpImgEntity.class).setiRequest(new UpImgNetwork(i)));

            }
        }
    }

    public class UpImgNetwork implements IRequest {
        /**
         * Index of the entry this reply belongs to in photoEntities.
         */
        private int pos;

        public UpImgNetwork(int pos) {
            this.pos = pos;
        }

        @Override
        public void request(Object response) {
            UpImgEntity upImg = response instanceof UpImgEntity ? (UpImgEntity) response : null;
            // A failed or unreadable reply, or one without a data payload, dismisses any progress
            // dialog, ends a pending save and leaves the photo marked as not uploaded; the next
            // save sends it again.
            if (upImg == null || upImg.getData() == null) {
                if (mHudProgress != null) mHudProgress.dismiss();
                showToastNetError();
                isClickSave = false;
                isUploadFailed = true;
                return;
            }
            // isUploading is cleared and then set again by scanning all entries, so only the reply
            // that leaves no pending photo ends the upload; with two pending photos, the first
            // reply still finds the second pending and the second reply clears the flag.
            isFix = true;
            isUploading = false;
            photoEntities.get(pos).uploaded = true;
            // Replacing the local path with the server url means later rebuilds and the picker
            // match this entry by that url.
            photoEntities.get(pos).setImg_id(checkNull("" + upImg.getData().getId()));
            photoEntities.get(pos).setCover_path(checkNull(upImg.getData().getUrl()));

            for (int i = 0; i < photoEntities.size(); i++) {
                if (!photoEntities.get(i).uploaded) {
                    isUploading = true;
                }
            }
            // Finishes a save that was pressed during the upload; saveData now returns the list,
            // because nothing is pending.
            if (isClickSave && !isUploading) {
                saveData();
                isClickSave = false;
            }
        }
    }

    /**
     * Asks before leaving; confirming finishes with the slide-out animation and no result, so
     * edits are discarded, while cancelling or touching outside keeps the dialog's caller on the
     * screen.
     */
    @Override
    public void onBackPressed() {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setMessage("是否放弃编辑")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        overridePendingTransition(0, R.anim.base_slide_right_out);
                        finish();
                    }
                }).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled camera, picker or editor leaves the
        // album unchanged.
        if (requestCode == REQUEST_CODE_TAKE_PHOTO && resultCode == RESULT_OK) {
            handleCameraPhotos(data);
        } else if (requestCode == REQUEST_CODE_PICK_PHOTO && resultCode == RESULT_OK) {
            handlePickPhotos(data);
        } else if (resultCode == RESULT_OK && REQUEST_CODE_SETTING_PHOTO == requestCode) {
            // The editor's list replaces the album only when it returns one; the adapter is
            // refreshed either way.
            if (data.hasExtra("photo_list_object")) {
                this.photoEntities = (List<PhotoEntity>) data.getSerializableExtra("photo_list_object");
            }
            if (fosterHomeEnvironAlbumAdapter != null) {
                fosterHomeEnvironAlbumAdapter.setList(photoEntities);
                fosterHomeEnvironAlbumAdapter.notifyDataSetChanged();
            } else {
                fosterHomeEnvironAlbumAdapter = new FosterHomeEnvironAlbumAdapter(mContext);
                fosterHomeEnvironAlbumAdapter.setList(photoEntities);
                xGridView.setAdapter(fosterHomeEnvironAlbumAdapter);
            }
        }
    }
}
