/*
 * Edits the photo set for a foster space: the first path is shown as a large header image and the
 * rest fill a grid. handlePictureLists holds the whole set in that order (header at index 0), and
 * handlePickPhotos is the single path that redraws header and grid from a list. Photos arrive from
 * the camera (request 2) or a gallery picker (request 3); new local paths among them are queued
 * for upload through the application's post queue. Save returns the list under the same
 * "spacePictureLists" key it was read from, and isChangePictures tracks edits for the discard
 * prompt and a shared flag.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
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

/*
 * 选择图片
 */
public class UploadSpacePictureActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used as the grid adapter's cap and in the trimming of the incoming list.
     */
    private static final int PICTURECOUNT = 5;
    private ImageView iv_picture;
    private GridView mNotePictureGridview;
    private NotePictureAdapter mNotePictureAdapter;
    private View layout_header;
    private View deleteImage;
    private ArrayList<String> intentPictureLists;
    private String mCameraFilePath = "";
    private View layout_gridView;
    /**
     * Set by any delete, camera shot or gallery pick; gates the discard dialog and is copied to
     * Constants.isEditSpaceInfo on save.
     */
    private boolean isChangePictures = false;
    private ArrayList<String> handlePictureLists;
    /**
     * Path currently shown in the header; handlePickPhotos excludes it from uploads and the last
     * delete resets it to null.
     */
    private String mHeaderPath;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_uploadpictures;
    }

    @Override
    protected void initViews() {
        super.initViews();
        handlePictureLists = new ArrayList<>();
        intentPictureLists = (ArrayList<String>) getIntent()
                .getSerializableExtra("spacePictureLists");
        if (intentPictureLists != null) {
            // A list longer than 6 is cut to its first 6 (indices 0 to PICTURECOUNT), giving one
            // header plus up to five grid items; e.g. 8 paths keep indices 0 to 5. Lists of 6 or
            // fewer are copied whole.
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
        // Sizes the header to screen width at 16:9 using integer division; e.g. width 1080 gives
        // 1080 / 16 = 67, times 9 = 603 pixels high.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(CommonParameter.sScreenWidth, CommonParameter.sScreenWidth / 16 * 9);
        layout_header.setLayoutParams(param);
        layout_gridView = findViewById(R.id.layout_gridView);
        mNotePictureGridview = (GridView) findViewById(R.id.autogridview);
        mNotePictureAdapter = new NotePictureAdapter(getBaseContext(), new ArrayList<String>(), PICTURECOUNT);
        mNotePictureGridview.setAdapter(mNotePictureAdapter);
        // Draws the trimmed list without queuing anything for upload, since these pictures came
        // with the intent.
        handlePickPhotos(handlePictureLists, false);
        mNotePictureGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyBoard();
                // A tap on the position just past the adapter's data opens the photo source menu;
                // a tap on a picture opens the editor instead.
                if (mNotePictureAdapter.getDatas().size() == position) {
                    showSelectPhotoPopupWindow();
                } else {
                    Intent intent = new Intent(getBaseContext(), PictureEditorActivity.class);
                    intent.putStringArrayListExtra("photo_list", handlePictureLists);
                    // The grid omits the header, so grid position 0 maps to index 1 of
                    // handlePictureLists, hence the +1.
                    intent.putExtra("photo_position", position + 1);
                    intent.putExtra("come_from", false);
                    startActivity(intent);
                }
            }
        });
        mNotePictureAdapter.setOnDeleteImageListener(new NotePictureAdapter.OnDeleteImageListener() {
            @Override
            public void deleteSuccess() {
                isChangePictures = true;
                // Rebuilds the full list as header plus remaining grid items. The header is taken
                // from the current list, so it matches what is shown.
                String header = handlePictureLists.isEmpty() ? null : handlePictureLists.get(0);
                handlePictureLists.clear();
                if (header != null) {
                    handlePictureLists.add(header);
                }
                for (String path : mNotePictureAdapter.getDatas()) {
                    handlePictureLists.add(path);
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
            case R.id.iv_picture:
            case R.id.layout_header:
                // With no pictures, tapping the header opens the photo source menu; otherwise the
                // editor opens at the header, index 0.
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
            case R.id.deleteImage:
                // With more than one picture, the grid's paths are run through handlePickPhotos,
                // so the first grid item becomes the new header and the old header drops out of
                // the set.
                if (handlePictureLists.size() > 1) {
                    isChangePictures = true;
                    handlePickPhotos(mNotePictureAdapter.getDatas(), false);
                    mNotePictureAdapter.notifyDataSetChanged();
                } else {
                    // Removing the last picture clears the list and header path and hides the grid
                    // and the delete button.
                    handlePictureLists.clear();
                    mHeaderPath = null;
                    layout_gridView.setVisibility(View.GONE);
                    // Resets the header to a placeholder drawable.
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.add_group_press, iv_picture);
                    iv_picture.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    iv_picture.setBackgroundColor(getResources().getColor(R.color.gray_background));
                    deleteImage.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 打开照相机和从相册选择
     */
    private void showSelectPhotoPopupWindow() {
        final BasePopupWindow popupWindow = new BasePopupWindow(this);
        View contentView = View.inflate(getBaseContext(), R.layout.function_list_layout, null);
        Button btn_iamgefilter = (Button) contentView.findViewById(R.id.btn_iamgefilter);
        btn_iamgefilter.setText("拍照");
        Button btn_browse = (Button) contentView.findViewById(R.id.btn_browse);
        btn_browse.setText("从相册选择");
        if (mNotePictureAdapter.getDatas().size() == 0) {
            contentView.findViewById(R.id.btn_record_video).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.line_recird_video).setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.btn_record_video).setVisibility(View.GONE);
            contentView.findViewById(R.id.line_recird_video).setVisibility(View.GONE);
        }
        CommonUtil.addScreenBg(popupWindow, this);
        btn_iamgefilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The camera is refused once the grid already holds 6 items; the menu is dismissed
                // either way.
                if (mNotePictureAdapter.getDatas().size() == 6) {
                    showToast(String.format("最多选择%s张图片", 6));
                } else {
                    takePhoto();
                }
                popupWindow.dismiss();
            }
        });
        btn_browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getBaseContext(), ControllerActivity.class);
                // Opens the gallery picker inside ControllerActivity with a limit of 6 passed as a
                // string and the current list; its result comes back under request code 3.
                intent.putExtra("key_skip_class_name", PhotoFolderFragment.class.getCanonicalName());
                Bundle bundle = new Bundle();
                bundle.putString("pictureCount", String.valueOf(6));
                bundle.putStringArrayList("photo_list", handlePictureLists);
                bundle.putBoolean(Constants.KEY_SELECT_PICTURE_MODE, true);
                intent.putExtra("key_bundle", bundle);
                startActivityForResult(intent, 3);
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.btn_record_video).setVisibility(View.GONE);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
            }
        });
        popupWindow.init(contentView).showAtLocation((View) findViewById(R.id.layout_popupwindow),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void takePhoto() {
        // The target path is kept in a field because the camera result does not return it;
        // onActivityResult appends it on request 2. The file name is the current time in
        // milliseconds.
        mCameraFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/happypet/o2ophoto" + File.separator + System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A gallery result replaces the whole set with the returned list, while a camera result
        // appends one path to the current set.
        if (requestCode == 3 && resultCode == RESULT_OK) {// 是否是从相册选择图片回来
            isChangePictures = true;
            ArrayList<String> photoUrLists = data.getStringArrayListExtra("photo_list");
            handlePickPhotos(photoUrLists, true);
        } else if (requestCode == 2 && resultCode == RESULT_OK) {// 照相回来的
            isChangePictures = true;
            if (handlePictureLists == null) {
                handlePictureLists = new ArrayList<>();
            }
            handlePictureLists.add(mCameraFilePath);
            handlePickPhotos(handlePictureLists, true);
        }
    }

    /**
     * 选择照片
     */
    private void handlePickPhotos(ArrayList<String> picList, boolean isShouldUpload) {
        // The given list becomes handlePictureLists itself, not a copy; an empty list changes
        // nothing on screen.
        handlePictureLists = picList;
        if (picList.size() != 0) {
            if (deleteImage.getVisibility() == View.GONE) {
                deleteImage.setVisibility(View.VISIBLE);
            }
            ArrayList<String> changeInfos = new ArrayList<>();
            if (picList.get(0).contains("http://")) {
                Picasso.with(this).load(picList.get(0)).into(iv_picture);
                iv_picture.setBackgroundColor(getResources().getColor(R.color.gray_background));
            } else {
                Picasso.with(this).load("file://" + picList.get(0)).into(iv_picture);
                iv_picture.setBackgroundColor(getResources().getColor(R.color.gray_background));
            }
            iv_picture.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            ArrayList<String> gridViewLists = new ArrayList<>();
            for (int i = 0; i < picList.size(); i++) {
                if (mNotePictureAdapter.getDatas() != null) {
                    // Collects local paths not already in the grid or shown as the header; these
                    // are the only ones queued for upload. Remote URLs are never uploaded.
                    if (!mNotePictureAdapter.getDatas().contains(picList.get(i)) && !picList.get(i).equals(mHeaderPath) && !picList.get(i).contains("http://")) {
                        changeInfos.add(picList.get(i));
                    }
                }
                // Every path after index 0 goes to the grid; index 0 becomes the header.
                if (i > 0) {
                    gridViewLists.add(picList.get(i));
                }
            }
            // mHeaderPath is updated only after the loop, so the exclusion above compares against
            // the previous header; e.g. header a, grid [b], camera adds c: a and b are skipped,
            // only c is queued, and the grid becomes [b, c].
            mHeaderPath = picList.get(0);
            if (picList.size() > 0) {
                layout_gridView.setVisibility(View.VISIBLE);
            } else {
                layout_gridView.setVisibility(View.GONE);
            }
            if (isShouldUpload) {
                postFiles(changeInfos);
            }
            resetAdapter(gridViewLists);
        }
    }

    /**
     * 上传图片到服务器
     */
    private void postFiles(ArrayList<String> imagesPath) {
        // Hands the paths to the application-wide post queue rather than uploading here, so work
        // continues after this screen closes.
        HappyPetApplication.get().getPostQueue().addSpaceQueue(imagesPath);
    }

    /**
     * 更新图片的适配器
     */
    private void resetAdapter(ArrayList<String> picUrList) {
        // Replaces the adapter's items with the given list and redraws the grid; both branches do
        // the same.
        if (picUrList.size() == 0) {
            mNotePictureAdapter.resetList(picUrList);
            mNotePictureAdapter.notifyDataSetChanged();
            return;
        }
        mNotePictureAdapter.resetList(picUrList);
        mNotePictureAdapter.notifyDataSetChanged();
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "寄养家庭照片";
    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.top_bar_back_new;
    }

    @Override
    protected int getTopBarRightTextViewRes() {
        return R.string.save;
    }

    @Override
    protected View.OnClickListener getLeftViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The discard prompt appears only when pictures exist and were changed on this
                // screen; otherwise back closes straight away.
                if (handlePictureLists.size() > 0 && isChangePictures) {
                    new AlertDialog.Builder(mContext)
                            .setMessage("是否放弃编辑？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .setCancelable(false)
                            .show();
                } else {
                    finish();
                }
            }
        };
    }

    @Override
    protected View.OnClickListener getRightViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving with an empty list shows a failure toast and sets no result.
                if (handlePictureLists.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("spacePictureLists", handlePictureLists);
                    setResult(RESULT_OK, intent);
                    finish();
                    // Assigned after finish(), which only schedules the close, so the flag is
                    // still set before the caller resumes.
                    Constants.isEditSpaceInfo = isChangePictures;
                } else {
                    showFailToast("您还未上传图片");
                }
            }
        };
    }
}
