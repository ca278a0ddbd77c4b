/*
 * Edits a list of foster-home photos in which index 0 is the large header picture and the rest
 * fill a grid. The list comes in and goes out under the "spacePictureLists" extra. The camera
 * (request 2) and the album picker (request 3) both feed handlePickPhotos. That method holds the
 * shared list, shows the header and queues local pictures for upload. It then hands the remaining
 * pictures to the grid adapter. Grid and header deletes rebuild the list. The change flag decides
 * whether Back asks for confirmation, and Save stores it in Constants.isEditSpaceInfo.
 */
package com.eltenia.happypet.activity.mode_foster;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.ControllerActivity;
import com.eltenia.happypet.activity.mode_sendpost.PictureEditorActivity;
import com.eltenia.happypet.adapter.NotePictureAdapter;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.fragments.mode_sendpost.PhotoFolderFragment;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.view.BasePopupWindow;

import java.io.File;
import java.util.ArrayList;

/**
 * 编辑家庭照片
 */
public class UploadSpacePictureActivity_bak extends BaseActivity implements View.OnClickListener {

    /**
     * Grid capacity given to the adapter; with the header the whole list is kept to at most
     * PICTURECOUNT + 1 (6) pictures.
     */
    private static final int PICTURECOUNT = 5;
    /**
     * 装载图片的容器
     */
    private GridView mNotePictureGridview;

    private ImageView iv_picture;
    private NotePictureAdapter mNotePictureAdapter;
    /**
     * Set by takePhoto and read when the camera result arrives, because the photo goes to this
     * fixed path rather than coming back in the result Intent.
     */
    private String mCameraFilePath = ""; //存放拍照路径
    private boolean isChangePictures = false;
    private String mShownHeader; //当前显示的头图

    /**
     * Working list shared by all handlers: element 0 is the header, elements 1.. mirror the grid;
     * handlePickPhotos and deleteSuccess replace the reference rather than editing it.
     */
    private ArrayList<String> handlePictureLists;
    private ArrayList<String> intentPictureLists;
    private View layout_gridView;
    private View layout_header;
    private View deleteImage;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_uploadpictures;
    }

    @Override
    protected void initViews() {
        super.initViews();
        handlePictureLists = new ArrayList();
        intentPictureLists = (ArrayList<String>) getIntent().getSerializableExtra("spacePictureLists");
        if (intentPictureLists != null) {
            // An incoming list of 8 keeps only indices 0 to 5, the header plus five grid pictures;
            // a list of 6 or fewer is copied whole.
            if (intentPictureLists.size() > PICTURECOUNT + 1) {
                for (int i = 0; i < intentPictureLists.size() && i <= PICTURECOUNT; i++) {
                    handlePictureLists.add(intentPictureLists.get(i));
                }
            } else {
                handlePictureLists.addAll(intentPictureLists);
            }

        }
        iv_picture = (ImageView) findViewById(R.id.iv_picture);
        layout_header = findViewById(R.id.layout_header);
        deleteImage = findViewById(R.id.deleteImage);
        // Header height is a 16:9 box on the screen width using integer division; a 1080 px width
        // gives 1080 / 16 = 67, times 9 = 603 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(CommonParameter.sScreenWidth, CommonParameter.sScreenWidth / 16 * 9);
        layout_header.setLayoutParams(params);

        layout_gridView = findViewById(R.id.layout_gridView);
        mNotePictureGridview = (GridView) findViewById(R.id.autogridview);
        mNotePictureAdapter = new NotePictureAdapter(getBaseContext(), new ArrayList<String>(), PICTURECOUNT);
        mNotePictureGridview.setAdapter(mNotePictureAdapter);
        // Passing false shows the incoming pictures without queueing any of them for upload.
        handlePickPhotos(handlePictureLists, false);

        mNotePictureGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyBoard();
                // A click on the position equal to the adapter's picture count opens the photo
                // chooser instead of the editor.
                if (mNotePictureAdapter.getDatas().size() == position) {
                    showSelectPhotoPopupWindow();
                } else {
                    Intent intent = new Intent(getBaseContext(), PictureEditorActivity.class);
                    intent.putStringArrayListExtra("photo_list", handlePictureLists);
                    // Grid position p is list index p + 1 because index 0 is the header, so
                    // tapping the first grid picture opens index 1.
                    intent.putExtra("photo_position", position + 1);
                    intent.putExtra("come_from", false);
                    startActivity(intent);
                }
            }
        });

        mNotePictureAdapter.setOnDeleteImageListener(new NotePictureAdapter.OnDeleteImageListener() {
            @Override
            public void deleteSuccess() {
                // Rebuilds the list as the current header (index 0 of the current list) followed
                // by the remaining grid pictures.
                isChangePictures = true;
                String header = handlePictureLists.size() > 0 ? handlePictureLists.get(0) : null;
                handlePictureLists = new ArrayList<String>();
                if (header != null) {
                    handlePictureLists.add(header);
                }

                for (String url : mNotePictureAdapter.getDatas()) {
                    handlePictureLists.add(url);
                }
            }
        });
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        iv_picture.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        findViewById(R.id.layout_header).setOnClickListener(this);
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deleteImage:
                // With grid pictures left, the first grid picture becomes the new header and the
                // old header is dropped; header A with grid [B, C] becomes header B with grid [C],
                // and nothing is uploaded.
                if (mNotePictureAdapter.getDatas().size() != 0) {
                    isChangePictures = true;
                    handlePickPhotos(mNotePictureAdapter.getDatas(), false);
                    mNotePictureAdapter.notifyDataSetChanged();
                } else {
                    // With no grid pictures, deleting the header empties the list and restores the
                    // add-photo placeholder and hides the grid and delete button.
                    handlePictureLists.clear();
                    mShownHeader = null;
                    layout_gridView.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.add_photo_icon, iv_picture);
                    iv_picture.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    iv_picture.setBackgroundColor((getResources().getColor(R.color.gray_background)));
                    deleteImage.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_picture:
            case R.id.layout_header:
                // A non-empty list opens the editor at index 0 (the header); an empty one offers
                // camera or album instead.
                if (handlePictureLists.size() > 0) {
                    Intent intent = new Intent(getBaseContext(), PictureEditorActivity.class);
                    intent.putStringArrayListExtra("photo_list", handlePictureLists);
                    intent.putExtra("photo_position", 0);
                    intent.putExtra("come_from", false);
                    startActivity(intent);
                } else {
                    showSelectPhotoPopupWindow();
                }
                break;
        }
    }

    /**
     * 显示选择照片的对话框
     */
    private void showSelectPhotoPopupWindow() {
        final BasePopupWindow popupWindow = new BasePopupWindow(this);
        View view = View.inflate(getBaseContext(), R.layout.function_list_layout, null);
        Button btn_iamgefilter = (Button) view.findViewById(R.id.btn_iamgefilter);
        btn_iamgefilter.setText("拍照");
        Button btn_browse = (Button) view.findViewById(R.id.btn_browse);
        btn_browse.setText("从相册选择");
        if (mNotePictureAdapter.getDatas().size() == 0) {
            view.findViewById(R.id.btn_record_video).setVisibility(View.VISIBLE);
            view.findViewById(R.id.line_recird_video).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.btn_record_video).setVisibility(View.GONE);
            view.findViewById(R.id.line_recird_video).setVisibility(View.GONE);
        }
        CommonUtil.addScreenBg(popupWindow, this);
        btn_iamgefilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera is refused once the adapter already holds PICTURECOUNT + 1 (6)
                // pictures.
                if (mNotePictureAdapter.getDatas().size() == PICTURECOUNT + 1) {
                    showToast(String.format("最多选择%s张图片", PICTURECOUNT + 1));
                } else {
                    takePhoto();
                }
                popupWindow.dismiss();
            }
        });
        btn_browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), ControllerActivity.class);
                intent.putExtra("key_skip_class_name", PhotoFolderFragment.class.getCanonicalName());
                Bundle bundle = new Bundle();
                // The album picker gets the limit as a string, the current list and the
                // select-picture mode flag, and is launched through ControllerActivity with
                // request code 3.
                bundle.putString("pictureCount", String.valueOf(PICTURECOUNT + 1));
                bundle.putStringArrayList("photo_list", handlePictureLists);
                bundle.putBoolean(Constants.KEY_SELECT_PICTURE_MODE, true);
                intent.putExtra("key_bundle", bundle);
                startActivityForResult(intent, 3);
                popupWindow.dismiss();

            }
        });
        view.findViewById(R.id.btn_record_video).setVisibility(View.GONE);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.init(view).showAtLocation((View) findViewById(R.id.layout_popupwindow), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // A millisecond timestamp names each shot, so successive photos get distinct files under
        // the app's folder on external storage.
        mCameraFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/happypet/o2ophoto" + File.separator + System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 3) && (resultCode == RESULT_OK)) {
            isChangePictures = true;
            // The album returns the full selection, which replaces the working list and queues its
            // new local pictures for upload.
            handlePickPhotos(data.getStringArrayListExtra("photo_list"), true);
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            isChangePictures = true;
            if (handlePictureLists == null) {
                handlePictureLists = new ArrayList<String>();
            }
            // The camera file is appended to the end of the list, so it becomes the header only
            // when the list was empty.
            handlePictureLists.add(mCameraFilePath);
            handlePickPhotos(handlePictureLists, true);
        }

    }


    /**
     * 处理返回图片
     *
     * @param pictureList 图片的地址
     * @param uploadFile  是否上传文件
     */


    private void handlePickPhotos(ArrayList<String> pictureList, boolean uploadFile) {
        // The list is adopted before the empty check, so an empty list is kept but the header,
        // grid and delete button stay as they were.
        handlePictureLists = pictureList;
        if (pictureList.size() == 0) {
            return;
        }
        // The previous header is remembered so that a picture which was already the header is not
        // queued again.
        String shownHeader = mShownHeader;
        mShownHeader = pictureList.get(0);
        if (deleteImage.getVisibility() == View.GONE) {
            deleteImage.setVisibility(View.VISIBLE);
        }
        ArrayList<String> picUrList = new ArrayList<String>();
        ArrayList<String> needUploadInfos = new ArrayList<String>();
        if (pictureList.get(0).contains("http://")) {
            ImageLoader.getInstance().displayImage(pictureList.get(0), iv_picture);
            iv_picture.setBackgroundColor((getResources().getColor(R.color.gray_background)));
        } else {
            ImageLoader.getInstance().displayImage("file://" + pictureList.get(0), iv_picture);
            iv_picture.setBackgroundColor((getResources().getColor(R.color.gray_background)));
        }
        iv_picture.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (int i = 0; i < pictureList.size(); i++) {
            if (mNotePictureAdapter.getDatas() != null && !mNotePictureAdapter.getDatas().contains(pictureList.get(i)) && !pictureList.get(i).equals(shownHeader) && !(pictureList.get(i)).contains("http://")) {
                needUploadInfos.add(pictureList.get(i));
            }
            // Index 0 stays in the header, so only indices 1 and up go to the grid.
            if (i > 0) {
                picUrList.add(pictureList.get(i));
            }
        }
        if (pictureList.size() > 0) {
            layout_gridView.setVisibility(View.VISIBLE);
        } else {
            layout_gridView.setVisibility(View.GONE);
        }
        if (uploadFile) {
            postFiles(needUploadInfos);
        }

        resetAdapter(picUrList);

    }

    /**
     * 批量上传图片
     */
    private void postFiles(ArrayList<String> paths) {

        // Hands the local paths to the application-wide post queue through addSpaceQueue.
        HappyPetApplication.get().getPostQueue().addSpaceQueue(paths);
    }


    /**
     * Replaces the adapter's list with the grid pictures and redraws the grid.
     */
    private void resetAdapter(ArrayList<String> picUrList) {

        if (picUrList.size() == 0) {
            mNotePictureAdapter.resetList(picUrList);
            mNotePictureAdapter.notifyDataSetChanged();
        } else {
            mNotePictureAdapter.resetList(picUrList);
            mNotePictureAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    @Override
    protected View.OnClickListener getLeftViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Confirmation is asked only when pictures remain and something was added or
                // deleted; otherwise Back closes at once.
                if (handlePictureLists.size() > 0 && isChangePictures) {
                    new AlertDialog.Builder(mContext).setMessage("是否放弃编辑？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setNegativeButton("取消", null).setCancelable(false).show();
                } else {
                    finish();
                }
            }
        };
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "寄养家庭照片";
    }

    @Override
    protected int getTopBarRightTextViewRes() {
        return R.string.save;
    }

    @Override
    protected View.OnClickListener getRightViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handlePictureLists.size() > 0) {
                    Intent intent = new Intent();
                    // The result uses the same key the caller sent, so the caller can read back
                    // the edited list.
                    intent.putExtra("spacePictureLists", handlePictureLists);
                    setResult(RESULT_OK, intent);
                    finish();
                    // finish() does not end this method, so the change flag is still stored after
                    // it.
                    Constants.isEditSpaceInfo = isChangePictures;
                } else {
                    // An empty list is never returned; the screen stays open with a failure toast.
                    showFailToast("您还未上传图片");
                }
            }
        };


    }
}
