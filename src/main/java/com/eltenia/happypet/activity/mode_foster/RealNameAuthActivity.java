/*
 * Collects a person's real name and the front and back pictures of an ID card, uploads each
 * picture as soon as it is taken or picked, and hands the result back to the caller. initViews
 * registers three broadcast receivers, makes a per-launch picture folder and sizes the two photo
 * slots. It then calls initBundleData, which fills the form from intent extras, either a RealName
 * returned earlier by this page or the data of a rejected application. Unless the page is
 * read-only, initEvents wires the clicks. Tapping an empty slot opens a camera/gallery popup, and
 * onActivityResult passes the chosen file to postIDPics, which stores the server id in idpics. The
 * shared flag isPositive decides which slot each of these steps writes.
 */
package com.eltenia.happypet.activity.mode_foster;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_main.ProgressBarWebViewActivity;
import com.eltenia.happypet.activity.mode_personal.RegisterActivity;
import com.eltenia.happypet.activity.mode_sendpost.PictureEditorActivity;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.ApplyToFosterFamilyBean;
import com.eltenia.happypet.bean.ErrorBean;
import com.eltenia.happypet.bean.FosterSpaceBean;
import com.eltenia.happypet.bean.RealName;
import com.eltenia.happypet.protocol.IUploadProgress;
import com.eltenia.happypet.protocol.PostQueueImpl;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.view.BasePopupWindow;

import java.io.File;
import java.util.ArrayList;

/**
 * Description:实名认证页面
 */
public class RealNameAuthActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Full path of the file the camera was last asked to write, built by takePhoto inside path.
     */
    private String mCameraFilePath = "";
    /**
     * Set in initViews to a folder named after the launch time, so each opening of the page gets
     * its own folder for camera output.
     */
    private String path; // 原图存放的path
    private ImageView iv_back, iv_positive;
    private TextView tv_verify;
    private TextView tv_spaceName;
    private ImageView deleteImage_back, deleteImage_positive;
    private PostQueueImpl vPostQueueImpl;
    private String saveToFile;
    /**
     * Local file paths of the newest front and back pictures chosen on this page. An empty string
     * means no new picture for that side; the back-button check compares these with realNameInfo
     * to detect edits.
     */
    private String positivePath = "", backPath = "";
    private View layout_errormessage, layout_createspace_header, rl_help;
    private TextView tv_errormessage;
    /**
     * True when the page shows a rejected application. It comes from the intent and is also set by
     * showErrorMessage, and the next-button case uses it to choose between updateCreateSpaceInfo
     * and uploadCreateSpaceInfo.
     */
    private boolean isErrorInfo;
    private FosterSpaceBean.FosterSpace fosterSpace;
    private ErrorBean errorInfo;
    private UpdateSpaceSuccessReveiver updateSpaceSuccessReveiver;
    private CreateSpaceSuccessReceiver createSpaceSuccessReceiver;
    private ArrayList<String> facilities;
    private String spaceName, type, spaceCountent;
    private String serverData, serverNumber;
    private LoginSuccessReceiver loginSuccessReceiver;
    /**
     * Never null once initBundleData has run, because a blank RealName is created when no extra
     * was passed. The upload callback and the save button both write into it.
     */
    private RealName realNameInfo;
    private boolean readOnly;
    private TextView tv_hintText;
    private ArrayList<String> pictureList;
    /**
     * Side targeted by the current photo action: true for the front (positive) slot, false for the
     * back. It is set when a slot is tapped and read again in onActivityResult and in the upload
     * callback, so it must not change between picking a picture and the upload finishing.
     */
    private boolean isPositive = true;
    /**
     * Server ids of the uploaded pictures, with index 0 for the front and index 1 for the back. An
     * empty string marks a deleted picture, and the list can hold fewer than two entries until
     * both sides are uploaded.
     */
    private ArrayList<String> idpics;
    private ApplyToFosterFamilyBean fosterFamilyBean;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_realnameauth;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // In read-only mode initEvents attaches no edit handlers and the save button is hidden.
        readOnly = getIntent().getBooleanExtra("readonly", false);
        if (getIntent().hasExtra("key_bundle")) {
            // The application bean passed under key_bundle; uploadCreateSpaceInfo writes the name
            // and picture ids into this same object.
            fosterFamilyBean = (ApplyToFosterFamilyBean) getIntent().getBundleExtra("key_bundle").getSerializable("key_applyfamily");
        }
        createSpaceSuccessReceiver = new CreateSpaceSuccessReceiver();
        // Each receiver registered here is unregistered in onDestroy, so additions or removals
        // must be made in both places.
        registerReceiver(createSpaceSuccessReceiver, new IntentFilter("createAndUpdateSpaceInfoSuccess"));
        updateSpaceSuccessReveiver = new UpdateSpaceSuccessReveiver();
        registerReceiver(updateSpaceSuccessReveiver, new IntentFilter("updateSpaceInfoSuccess"));
        loginSuccessReceiver = new LoginSuccessReceiver();
        registerReceiver(loginSuccessReceiver, new IntentFilter("action_login_success"));
        idpics = new ArrayList<>();
        path = HappyPetApplication.get().getO2OPicPath() + "/" + System.currentTimeMillis();
        CommonUtil.mkFiledir(path);
        tv_verify = (TextView) findViewById(R.id.tv_verify);
        tv_spaceName = (TextView) findViewById(R.id.tv_spaceName);
        iv_positive = (ImageView) findViewById(R.id.iv_positive);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        deleteImage_positive = (ImageView) findViewById(R.id.deleteImage_positive);
        deleteImage_back = (ImageView) findViewById(R.id.deleteImage_back);

        // The delete icons start hidden and initBundleData shows them again when earlier data
        // exists. That is why this must run before initBundleData.
        deleteImage_positive.setVisibility(View.GONE);
        deleteImage_back.setVisibility(View.GONE);


        rl_help = findViewById(R.id.rl_help);
        layout_errormessage = findViewById(R.id.layout_errormessage);
        tv_errormessage = (TextView) findViewById(R.id.tv_errormessage);
        layout_createspace_header = findViewById(R.id.layout_createspace_header);

        // Width is half the screen minus 30dp; height is half the screen minus 60dp, times 2/3
        // with integer division. Example: a 1080px-wide screen at density 3 gives width 540 - 90 =
        // 450 and height (540 - 180) * 200 / 300 = 240.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonParameter.sScreenWidth / 2 - CommonUtil.dip2px(mContext, 30), (CommonParameter.sScreenWidth / 2 - CommonUtil.dip2px(mContext, 60)) * 200 / 300);

        iv_positive.setLayoutParams(params);
        iv_back.setLayoutParams(params);
        // Runs after every findViewById above, because it writes text and images into those views.
        initBundleData();
        // The upload queue that postIDPics uses; it is keyed by the creation time and reports to
        // the iUploadProgress listener.
        vPostQueueImpl = new PostQueueImpl(mContext, System.currentTimeMillis(), iUploadProgress);
        tv_hintText = (TextView) findViewById(R.id.tv_hintText);
    }

    /**
     * Restores the form from intent extras. A previous RealName restores the name, both pictures,
     * the picture ids and the phone; without one a blank RealName is created so later writes never
     * hit null. After that it picks which error, if any, to show.
     */
    private void initBundleData() {
        fosterSpace = (FosterSpaceBean.FosterSpace) getIntent().getSerializableExtra("fosterSpaceError");
        errorInfo = (ErrorBean) getIntent().getSerializableExtra("errorInfo");
        isErrorInfo = getIntent().getBooleanExtra("isErrorInfo", false);
        if (getIntent().getStringExtra("chooseSpace") != null) {
            type = getIntent().getStringExtra("chooseSpace");

        }
        spaceName = getIntent().getStringExtra("spaceName");
        realNameInfo = (RealName) getIntent().getSerializableExtra("realNameInfo");
        if (realNameInfo != null) {
            tv_spaceName.setText(realNameInfo.userName);
            if (!(realNameInfo.positivePath == null || !realNameInfo.positivePath.contains("http://"))) {
                ImageLoader.getInstance().displayImage(realNameInfo.positivePath, iv_positive);
            } else {
                ImageLoader.getInstance().displayImage("file://" + realNameInfo.positivePath, iv_positive);
            }
            if (realNameInfo.backPath.contains("http://")) {
                ImageLoader.getInstance().displayImage(realNameInfo.backPath, iv_back);
            } else {
                ImageLoader.getInstance().displayImage("file://" + realNameInfo.backPath, iv_back);
            }
            deleteImage_positive.setVisibility(View.VISIBLE);
            deleteImage_back.setVisibility(View.VISIBLE);
            // Splits the stored "front,back" ids back into slots, so "a1,b2" becomes ["a1", "b2"].
            // String.split drops trailing empty strings, so "a1," yields only ["a1"], and the back
            // slot then counts as missing.
            String[] idPicID = realNameInfo.idpic.split(",");
            for (String id : idPicID) {
                idpics.add(id);
            }
            if (!TextUtils.isEmpty(realNameInfo.phone)) {
                tv_verify.setText(realNameInfo.phone);
            }
        } else {
            realNameInfo = new RealName();
        }

        // When there is no rejected space to show, it falls back to the plain errorInfo extra if
        // present, and otherwise only records an analytics event. Either way the method returns
        // here.
        if (!isErrorInfo || fosterSpace == null) {
            if (errorInfo != null) {
                showErrorMessage(errorInfo);
            } else {
                MobclickAgent.onEvent(mContext, "applycarefamly4");
            }
            return;
        }
        if (fosterSpace.error != null) {
            // Only entry 1 of the space's error collection is shown; nothing happens if it is
            // null.
            ErrorBean error = fosterSpace.error.get(1);
            if (error != null) {
                showErrorMessage(error);
            }
        }
    }

    /**
     * Replaces the header with the error banner and pre-fills the name and phone from the error
     * data. The two photos are shown only when petage is non-empty and at least two photos exist.
     * They are only displayed and not added to idpics, so checkInput still asks for pictures until
     * new ones are uploaded.
     */
    private void showErrorMessage(ErrorBean error) {
        layout_errormessage.setVisibility(View.VISIBLE);
        layout_createspace_header.setVisibility(View.GONE);
        tv_errormessage.setText(error.msg);
        if (error.data != null) {
            tv_spaceName.setText(error.data.realname);
            tv_verify.setText(error.data.mobile);
            if (!TextUtils.isEmpty(error.data.petage) && error.data.photo != null && error.data.photo.size() > 1) {
                ImageLoader.getInstance().displayImage(error.data.photo.get(0).photo, iv_positive);
                ImageLoader.getInstance().displayImage(error.data.photo.get(1).photo, iv_back);
            }
        }
        isErrorInfo = true;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // The phone field is tappable only while the user has no masked mobile number. Otherwise
        // that number is shown as plain text.
        if (!readOnly) {
            if (TextUtils.isEmpty(CommonParameter.UserState.getUser().mobilehidden)) {
                tv_verify.setOnClickListener(this);
            } else {
                tv_verify.setText(CommonParameter.UserState.getUser().mobilehidden);
            }
            iv_positive.setOnClickListener(this);
            iv_back.setOnClickListener(this);
            rl_help.setOnClickListener(this);
            deleteImage_positive.setOnClickListener(this);
            deleteImage_back.setOnClickListener(this);
            tv_hintText.setVisibility(View.GONE);
        } else {
            // Read-only: the save button is hidden, the name is disabled and the delete icons stay
            // hidden. The photo slots get no click listener, so no new picture can be picked.
            setRightImageViewIsGone(true);
            tv_spaceName.setClickable(false);
            tv_spaceName.setEnabled(false);
            deleteImage_positive.setVisibility(View.GONE);
            deleteImage_back.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 上传进度监听
    private final IUploadProgress iUploadProgress = new IUploadProgress() {
        @Override
        public void start(int index, int total) {

        }

        @Override
        public void progress(int value) {

        }

        @Override
        public void pause() {

        }

        @Override
        public void cancel() {

        }

        @Override
        public void success() {

        }

        @Override
        public void error(String msg) {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_next:
                String name = tv_spaceName.getText().toString().trim();
                if (checkInput(name)) {
                    // A rejected application goes through the update path and a new one through
                    // the create path, after the same input check.
                    if (isErrorInfo) {
                        updateCreateSpaceInfo(name);
                    } else {
                        uploadCreateSpaceInfo(name);
                    }
                }
                break;
            case R.id.iv_back:
                // isPositive is set before anything else so a later camera or gallery result lands
                // in the back slot. If the slot already has an id, the tap shows the full picture,
                // preferring this session's local file over the stored path; otherwise it asks for
                // a new picture.
                isPositive = false;
                if (idpics.size() > 1 && !TextUtils.isEmpty(idpics.get(1))) {
                    if (!TextUtils.isEmpty(backPath))
                        showBigPicutre(backPath);
                    else if (realNameInfo != null) {
                        showBigPicutre(realNameInfo.backPath);
                    }
                } else
                    showSelectPhotoPopupWindow();
                break;
            case R.id.tv_verify:
                // Verification goes to RegisterActivity with request code 20. onActivityResult has
                // no branch for code 20; the shown number is refreshed by LoginSuccessReceiver if
                // the login-success broadcast arrives.
                if (TextUtils.isEmpty(CommonParameter.UserState.getUser().mobilehidden)) {
                    Intent intent_phone = new Intent(this, RegisterActivity.class);
                    intent_phone.putExtra("isRegister", 2);
                    startActivityForResult(intent_phone, 20);
                }
                break;
            case R.id.rl_help:
                Intent helpIntent = new Intent(getApplicationContext(), ProgressBarWebViewActivity.class);
                helpIntent.putExtra("key_top_bar_title", "上传样式");
                helpIntent.putExtra("key_video_url", "http://www.help.example/template/upload_sample.htm");
                startActivity(helpIntent);
                break;
            case R.id.iv_positive:
                isPositive = true;
                // Same handling as the back slot, using index 0 and the front paths.
                if (idpics.size() > 0 && !TextUtils.isEmpty(idpics.get(0))) {
                    if (!TextUtils.isEmpty(positivePath))
                        showBigPicutre(positivePath);
                    else if (realNameInfo != null) {
                        showBigPicutre(realNameInfo.positivePath);
                    }
                } else
                    showSelectPhotoPopupWindow();
                break;
            case R.id.deleteImage_positive:
                // The id is replaced with an empty string instead of being removed, so the back id
                // stays at index 1. checkInput then rejects the form until a new front picture is
                // uploaded.
                if (idpics.size() > 0) {
                    idpics.set(0, "");
                }
                deleteImage_positive.setVisibility(View.GONE);
                iv_positive.setImageResource(R.drawable.createspace_four_positive_selector);
                break;
            case R.id.deleteImage_back:
                if (idpics.size() > 1) {
                    idpics.set(1, "");
                }
                deleteImage_back.setVisibility(View.GONE);
                iv_back.setImageResource(R.drawable.createspace_four_back_selector);
                break;
            default:
                break;
        }
    }

    /**
     * Opens PictureEditorActivity with a one-item list at position 0 to show a single picture.
     */
    private void showBigPicutre(String picutureFile) {

        ArrayList<String> pictureList = new ArrayList<>();
        pictureList.add(picutureFile);
        Intent intent = new Intent(getBaseContext(), PictureEditorActivity.class);
        intent.putStringArrayListExtra("photo_list", pictureList);
        intent.putExtra("photo_position", 0);
        intent.putExtra("come_from", true);
        startActivity(intent);
    }

    /**
     * 修改申请时设置提交队列
     */
    private void updateCreateSpaceInfo(String name) {
        if (fosterSpace != null) {
            StringBuilder builder = new StringBuilder();
            if (facilities != null) {
                for (String facilit : facilities) {
                    builder.append(facilit).append(",");
                }
            }
            String idpcs = "";
            if (!TextUtils.isEmpty(builder)) {
                // Drops the trailing comma, so ["wifi", "yard"] becomes "wifi,yard". The emptiness
                // check keeps substring from ever getting a length of -1.
                idpcs = builder.toString().substring(0, builder.toString().length() - 1);
            }
            String idpic;
            // Reading both indexes is safe only because checkInput has already required two
            // non-empty ids.
            idpic = idpics.get(0) + "," + idpics.get(1);
            HappyPetApplication.get().getPostQueue().setActivity(mContext);
            HappyPetApplication.get().getPostQueue().setPostType(3);
        }
    }

    /**
     * 将姓名和证件图片写入申请信息
     */
    private void uploadCreateSpaceInfo(String name) {
        StringBuilder builder1 = new StringBuilder();
        String idpic;
        idpic = idpics.get(0) + "," + idpics.get(1);

        fosterFamilyBean.setRealname(name);
        fosterFamilyBean.setIdpic(idpic);
    }

    // 检测是否符合申请做家长的要求
    private boolean checkInput(String name) {
        boolean valid = false;
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
        } else if (CommonParameter.UserState.getUser() == null || TextUtils.isEmpty(CommonParameter.UserState.getUser().mobile)) {
            showToast("请认证您的手机号");
        } else if (idpics.size() < 2 || TextUtils.isEmpty(idpics.get(0)) || TextUtils.isEmpty(idpics.get(1))) {
            showToast("请上传证件图片");
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 表示拍照回来
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (isPositive) {
                saveToFile = positivePath;
            } else {
                saveToFile = backPath;
            }
            postIDPics(saveToFile);
        } else if (requestCode == 3 && resultCode == RESULT_OK) { // 表示从相册中选择照片
            // Turns the picked content URI into a file path through the MediaStore DATA column and
            // records it for the current side. Any exception, such as null data or a null cursor,
            // is caught and printed, and then nothing is uploaded.
            try {
                Uri uri = data.getData();
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = mContext.getContentResolver().query(uri, projection, null, null, null);
                int index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    saveToFile = cursor.getString(index_data);
                    if (isPositive) {
                        positivePath = saveToFile;
                    } else {
                        backPath = saveToFile;
                    }
                }
                postIDPics(saveToFile);
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a progress dialog, uploads the file and closes the dialog when the callback arrives.
     * On success it records the local path in realNameInfo and the returned id in the current
     * side's slot. View changes go through runOnUiThread, which runs them on the main thread.
     */
    private void postIDPics(final String filePath) {
        final ProgressHUD progressHUD = ProgressHUD.show(mContext, "正在上传...", true, true, null);
        vPostQueueImpl.postIDCartFile(filePath, new IRequest<UploadBean_bak>() {
            @Override
            public void request(final UploadBean_bak uploadBean) {
                progressHUD.cancel();
                // A result of "0" marks success, and info then holds the server id of the uploaded
                // picture. On any other result info is shown as the error text, and a null bean
                // shows a generic failure message.
                if (uploadBean != null && "0".equals(uploadBean.result)) {
                    if (isPositive) {
                        realNameInfo.positivePath = filePath;
                        // The front id always goes to index 0: it replaces the entry if one
                        // exists, otherwise it is appended to the empty list.
                        if (idpics.size() > 0) {
                            idpics.set(0, uploadBean.info);
                        } else {
                            idpics.add(uploadBean.info);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                deleteImage_positive.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage("file://" + saveToFile, iv_positive);
                            }
                        });

                    } else {
                        realNameInfo.backPath = filePath;
                        // Keeps the back id at index 1. It replaces an existing entry, appends
                        // when only the front exists, or pads an empty list first, so [] becomes
                        // ["", id].
                        if (idpics.size() > 1) {
                            idpics.set(1, uploadBean.info);
                        } else if (idpics.size() > 0) {
                            idpics.add(uploadBean.info);
                        } else {
                            idpics.add("");
                            idpics.add(uploadBean.info);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                deleteImage_back.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage("file://" + saveToFile, iv_back);
                            }
                        });

                    }

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(uploadBean != null ? uploadBean.info : "上传失败");
                        }
                    });
                }
            }
        });
    }


    /**
     * Builds a bottom popup from the shared function-list layout with two choices, camera and
     * gallery; the video button is hidden. Each choice dismisses the popup after starting its
     * action.
     */
    private void showSelectPhotoPopupWindow() {
        hideKeyBoard();
        final BasePopupWindow popupWindow = new BasePopupWindow(this);
        final View view = View.inflate(getBaseContext(), R.layout.function_list_layout, null);
        // 拍照
        final Button btn_iamgefilter = (Button) view.findViewById(R.id.btn_iamgefilter);
        final Button btn_record_video = (Button) view.findViewById(R.id.btn_record_video);
        btn_record_video.setVisibility(View.GONE);
        btn_iamgefilter.setText("拍照");
        // 从相册选择
        final Button btn_browse = (Button) view.findViewById(R.id.btn_browse);
        btn_browse.setText("从相册选择");
        // 设置半透明遮罩
        CommonUtil.addScreenBg(popupWindow, this);
        // 拍照
        btn_iamgefilter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                takePhoto();
                // 点击后关闭popwindow
                popupWindow.dismiss();
            }
        });
        // 打开照相册
        btn_browse.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                takeAlbum();
                // 点击后关闭popwindow
                popupWindow.dismiss();
            }
        });
        // 取消
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // 创建popwindow
        popupWindow.init(view).showAtLocation((View) findViewById(R.id.send_post), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 从相册选择图片
     */
    private void takeAlbum() {
        // Request code 3 routes the picked image to the gallery branch of onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * 拍照获取图片
     */
    private void takePhoto() {
        // 点击了拍照
        mCameraFilePath = path + File.separator
                + System.currentTimeMillis() + ".jpg";
        if (isPositive) {
            positivePath = mCameraFilePath;
        } else {
            backPath = mCameraFilePath;
        }
        Intent intentTakePhoto = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera save the full picture at this file URI.
        intentTakePhoto.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
        startActivityForResult(intentTakePhoto,
                2);
    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.top_bar_back_new;
    }


    @Override
    protected String getTopBarTitleStrRes() {
        return "认证信息";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the three registerReceiver calls in initViews.
        unregisterReceiver(createSpaceSuccessReceiver);
        unregisterReceiver(loginSuccessReceiver);
        unregisterReceiver(updateSpaceSuccessReveiver);
    }

    @Override
    protected int getTopBarRightTextViewRes() {
        return R.string.save;
    }

    @Override
    protected View.OnClickListener getRightViewClickListener() {
        // Save: after checkInput passes, copies the name and ids into realNameInfo and returns it
        // to the caller with RESULT_OK.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = tv_spaceName.getText().toString().trim();
                if (checkInput(userName)) {
                    realNameInfo.userName = userName;
                    // The two ids are joined as "front,back", which is the same format
                    // initBundleData splits when the page is reopened.
                    realNameInfo.idpic = idpics.get(0) + "," + idpics.get(1);
                    Intent data = new Intent();
                    data.putExtra("realNameInfo", realNameInfo);
                    setResult(RESULT_OK, data);
                    finish();

                }
            }
        };
    }

    @Override
    protected View.OnClickListener getLeftViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes at once when nothing changed. That means the name matches the stored
                // one, or there is no stored idpic, and each side has no new local path or one
                // equal to the stored path. Otherwise it asks before leaving.
                String userName = tv_spaceName.getText().toString().trim();
                if (!((realNameInfo == null || realNameInfo.idpic == null
                        || userName.equals(realNameInfo.userName))
                        && (TextUtils.isEmpty(positivePath) || positivePath.equals(realNameInfo.positivePath))
                        && (TextUtils.isEmpty(backPath) || backPath.equals(realNameInfo.backPath)))) {
                    new AlertDialog.Builder(mContext).setMessage("是否放弃编辑？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setNegativeButton("取消", null).setCancelable(true).show();
                } else {
                    finish();
                }
            }
        };
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // In read-only mode nothing can be typed, so the keyboard is hidden once data loading
        // starts.
        if (readOnly) {
            hideKeyBoard();
        }
    }


    /**
     * Closes this page when the update broadcast arrives, unless it is already finishing.
     */
    public class UpdateSpaceSuccessReveiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isFinishing()) {
                finish();
            }
        }
    }

    /**
     * Closes this page when the create/update broadcast arrives, unless it is already finishing.
     */
    public class CreateSpaceSuccessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (!isFinishing()) {
                finish();
            }
        }
    }

    /**
     * After login, shows the user's masked mobile number and stops further taps on the phone
     * field.
     */
    public class LoginSuccessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            tv_verify.setText(CommonParameter.UserState.getUser().mobilehidden);
            tv_verify.setClickable(false);
        }
    }
}
