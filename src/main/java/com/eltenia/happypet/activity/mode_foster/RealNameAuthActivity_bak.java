/*
 * Collects a person's real name, a verified phone number and photos of the front ("positive") and
 * back of an ID card, then returns them to the caller as a RealName. The flow starts in initViews,
 * which reads intent extras and fills the form through initBundleData. Tapping an empty image slot
 * opens a popup to use the camera or the album, and onActivityResult passes the chosen file to
 * postIDPics. postIDPics uploads the file and stores the returned server value in idpics, with
 * index 0 for the front and index 1 for the back. The isPositive field is set before each pick and
 * decides which slot the later callbacks write to. Three broadcast receivers registered in
 * initViews are removed in onDestroy.
 */
package com.eltenia.happypet.activity.mode_foster;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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

public class RealNameAuthActivity_bak extends BaseActivity implements OnClickListener {

    private TextView tv_spaceName;
    private ImageView iv_positive;
    private ImageView iv_back;
    private PostQueueImpl vPostQueueImpl;

    private View rl_help;
    /**
     * Server values for the uploaded card images: index 0 is the front and index 1 is the back. A
     * deleted slot holds an empty string and is not removed, so the back stays at index 1. The
     * list may hold fewer than two entries until both sides are filled.
     */
    private ArrayList<String> idpics;
    private ImageView deleteImage_positive;
    private ImageView deleteImage_back;
    private TextView tv_verify;
    private ApplyToFosterFamilyBean fosterFamilyBean;
    /**
     * Taken from the "readonly" extra. When it is true, initEvents attaches no click listeners, so
     * the form cannot be edited.
     */
    private boolean readOnly;
    /**
     * A folder created for each launch under the application picture path, named by the current
     * time in milliseconds. takePhoto writes its camera files here.
     */
    private String path;
    private CreateSpaceSuccessReceiver createSpaceSuccessReceiver;
    private LoginSuccessReceiver loginSuccessReceiver;

    private View layout_errormessage;
    private TextView tv_errormessage;
    /**
     * Decides which branch the btn_next click takes: true calls updateCreateSpaceInfo and false
     * calls uploadCreateSpaceInfo. showErrorMessage also sets it to true.
     */
    private boolean isErrorInfo;
    private FosterSpaceBean.FosterSpace fosterSpace;
    private ErrorBean errorInfo;
    private ArrayList<String> facilities;
    private String spaceCountent;
    private String serverData;
    private ArrayList<String> pictureList;
    private String serverNumber;
    private String type;
    private String spaceName;
    /**
     * Not null once initBundleData has run, because a new RealName replaces a missing extra. Its
     * positivePath and backPath are set only after an upload succeeds, which the back-button
     * change check depends on.
     */
    private RealName realNameInfo;
    private View layout_createspace_header;
    private UpdateSpaceSuccessReveiver updateSpaceSuccessReveiver;
    private String mCameraFilePath = "";
    /**
     * Local path picked for the front in this session. takePhoto sets it before the camera runs,
     * so it can differ from realNameInfo.positivePath until the upload succeeds.
     */
    private String positivePath = "";
    private String backPath = "";
    private TextView tv_hintText;
    /**
     * Path of the image being uploaded now. The main-thread runnables in postIDPics read it to
     * show the local preview.
     */
    private String saveToFile;
    /**
     * Passed to PostQueueImpl in initViews. Every callback body here is empty, so upload feedback
     * on this screen comes only from the ProgressHUD and the IRequest callback in postIDPics.
     */
    private final IUploadProgress iUploadProgress = new IUploadProgress() {
        @Override
        public void start(final int id, int count) {

        }

        @Override
        public void progress(int i) {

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
        public void error(String errorMessage) {

        }
    };
    /**
     * Which card side the current pick targets. A tap on iv_positive or iv_back sets it, and
     * onActivityResult and the upload callback read it later, so it must not change while a pick
     * is in progress.
     */
    private boolean isPositive = true;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_realnameauth;
    }

    /**
     * Registers the receivers, which onDestroy must unregister in matching pairs. It then finds
     * the views before initBundleData runs, because initBundleData writes into tv_spaceName, the
     * image views and the delete icons.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViews() {
        super.initViews();
        readOnly = getIntent().getBooleanExtra("readonly", false);
        if (getIntent().hasExtra("key_bundle")) {
            Bundle bundle = getIntent().getBundleExtra("key_bundle");
            fosterFamilyBean = (ApplyToFosterFamilyBean) bundle.getSerializable("key_applyfamily");
        }
        createSpaceSuccessReceiver = new CreateSpaceSuccessReceiver();
        registerReceiver(createSpaceSuccessReceiver, new IntentFilter("createAndUpdateSpaceInfoSuccess"));
        updateSpaceSuccessReveiver = new UpdateSpaceSuccessReveiver();
        registerReceiver(updateSpaceSuccessReveiver, new IntentFilter("updateSpaceInfoSuccess"));
        loginSuccessReceiver = new LoginSuccessReceiver();
        registerReceiver(loginSuccessReceiver, new IntentFilter("action_login_success"));

        idpics = new ArrayList<>();
        // Uses a timestamp suffix so that each launch gets its own folder for camera output.
        path = HappyPetApplication.get().getO2OPicPath() + "/" + System.currentTimeMillis();
        CommonUtil.mkFiledir(path);
        tv_verify = (TextView) findViewById(R.id.tv_verify);
        tv_spaceName = (TextView) findViewById(R.id.tv_spaceName);
        iv_positive = (ImageView) findViewById(R.id.iv_positive);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        deleteImage_positive = (ImageView) findViewById(R.id.deleteImage_positive);
        deleteImage_back = (ImageView) findViewById(R.id.deleteImage_back);
        deleteImage_positive.setVisibility(View.GONE);
        deleteImage_back.setVisibility(View.GONE);
        rl_help = findViewById(R.id.rl_help);

        // 错误消息提示
        layout_errormessage = findViewById(R.id.layout_errormessage);
        tv_errormessage = (TextView) findViewById(R.id.tv_errormessage);
        layout_createspace_header = findViewById(R.id.layout_createspace_header);

        // Each card image is half the screen width less 30dp wide. Its height is half the screen
        // less 60dp, scaled by 200/300. For example, on a 1080 px wide screen where 30dp is 90 px
        // and 60dp is 180 px, the size is 450 x (540-180)*2/3 = 240 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonParameter.sScreenWidth / 2
                - CommonUtil.dip2px(mContext, 30), (CommonParameter.sScreenWidth / 2 - CommonUtil
                .dip2px(mContext, 60)) * 200 / 300);
        iv_positive.setLayoutParams(params);
        iv_back.setLayoutParams(params);
        initBundleData();

        // Created with its own timestamp id. postIDPics sends every card upload through this
        // queue.
        vPostQueueImpl = new PostQueueImpl(mContext, System.currentTimeMillis(), iUploadProgress);
        tv_hintText = (TextView) findViewById(R.id.tv_hintText);
    }

    /**
     * 得到从前面界面传来的数据
     */
    @SuppressWarnings("unchecked")
    private void initBundleData() {
        // Pre-fills the form in two stages: first from a saved realNameInfo, then from any error
        // sent by the caller. With no error, it records an analytics event instead.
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
            if (realNameInfo.positivePath != null && realNameInfo.positivePath.contains("http://")) {
                ImageLoader.getInstance().displayImage(realNameInfo.positivePath, iv_positive);
            } else {
                ImageLoader.getInstance().displayImage("file://" + realNameInfo.positivePath, iv_positive);
            }
            if (realNameInfo.backPath != null && realNameInfo.backPath.contains("http://")) {
                ImageLoader.getInstance().displayImage(realNameInfo.backPath, iv_back);
            } else {
                ImageLoader.getInstance().displayImage("file://" + realNameInfo.backPath, iv_back);
            }


            deleteImage_positive.setVisibility(View.VISIBLE);
            deleteImage_back.setVisibility(View.VISIBLE);
            // Rebuilds the two slots from the saved comma-joined value. For example, "a,b" gives
            // ["a","b"]. Java's split drops trailing empty parts, so "a," gives only ["a"], and
            // the back slot then counts as empty in onClick.
            String[] idPicID = realNameInfo.idpic.split(",");
            for (String anIdPicIDList : idPicID) {
                idpics.add(anIdPicIDList);
            }

            if (!TextUtils.isEmpty(realNameInfo.phone)) {
                tv_verify.setText(realNameInfo.phone);
            }
        } else {
            realNameInfo = new RealName();
        }

        // With the error flag and a foster space, only the error at index 1 of fosterSpace.error
        // is shown. Otherwise the standalone errorInfo extra is used.
        if (isErrorInfo && fosterSpace != null) {
            if (fosterSpace.error != null) {
                ErrorBean error = fosterSpace.error.get(1);
                if (error != null) {
                    showErrorMessage(error);
                }
            }
        } else {
            ErrorBean error = errorInfo;
            if (error != null) {
                showErrorMessage(error);
            } else {
                // The analytics event is sent only when the screen opens without any error to
                // show.
                MobclickAgent.onEvent(mContext, "applycarefamly4");
            }
        }

    }

    /**
     * Replaces the header with the error banner and pre-fills name and mobile from error.data. The
     * two card photos are loaded only when petage is non-empty and at least two photos are
     * present. isErrorInfo is set so that the next btn_next click takes the update path.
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
        } else {//只读
            // Read-only mode hides the top-bar right button, so getRightViewClickListener's save
            // action cannot be reached.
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

    @Override
    public void onClick(View v) {
        // One handler serves every view that initEvents registers, telling them apart by view id.
        switch (v.getId()) {
            case R.id.btn_next:
                String name = tv_spaceName.getText().toString().trim();
                // checkInput confirms that both slots are filled, so the helpers that read
                // idpics.get(0) and get(1) can rely on two entries being present.
                if (checkInput(name)) {
                    if (isErrorInfo) {
                        updateCreateSpaceInfo(name);
                    } else {
                        uploadCreateSpaceInfo(name);
                    }
                }
                break;
            case R.id.iv_back:
                isPositive = false;
                // An empty back slot (fewer than two entries or an empty second entry) opens the
                // photo popup. A filled slot opens a preview, choosing the path picked this
                // session before the saved one.
                if ((idpics.size() <= 1 || TextUtils.isEmpty(idpics.get(1)))) {
                    showSelectPhotoPopupWindow();
                } else {
                    if (!TextUtils.isEmpty(backPath)) {
                        showBigPicutre(backPath);
                    } else {
                        if (realNameInfo != null) {
                            showBigPicutre(realNameInfo.backPath);
                        }
                    }
                }
                break;
            case R.id.tv_verify:
                if (TextUtils.isEmpty(CommonParameter.UserState.getUser().mobilehidden)) {
                    // Request code 20 is not handled in onActivityResult. LoginSuccessReceiver
                    // refreshes the phone label when "action_login_success" is broadcast.
                    Intent intent_phone = new Intent(this, RegisterActivity.class);
                    intent_phone.putExtra("isRegister", 2);
                    startActivityForResult(intent_phone, 20);
                }
                break;
            case R.id.rl_help:
                Intent helpIntent = new Intent(getApplicationContext(), ProgressBarWebViewActivity.class);
                helpIntent.putExtra("key_top_bar_title", "上传样式");
                helpIntent.putExtra("key_video_url",
                        "http://www.pethelp.example/template/jiyang_sm.htm");
                startActivity(helpIntent);
                break;
            case R.id.iv_positive:
                isPositive = true;
                // Works like the back slot, but for index 0.
                if ((idpics.size() <= 0 || TextUtils.isEmpty(idpics.get(0)))) {
                    showSelectPhotoPopupWindow();
                } else {
                    if (!TextUtils.isEmpty(positivePath)) {
                        showBigPicutre(positivePath);
                    } else {
                        if (realNameInfo != null) {
                            showBigPicutre(realNameInfo.positivePath);
                        }
                    }
                }
                break;
            case R.id.deleteImage_positive:
                if (idpics.size() > 0) {
                    // Blanks the slot instead of removing it, so the back value keeps index 1.
                    // checkInput then rejects the form until a new image is uploaded.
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
     * Opens PictureEditorActivity with a one-item list at position 0 and the "come_from" flag set
     * to true.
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
     * 更新空间信息：拼接证件图片并设置上传队列
     * @param name
     */
    private void updateCreateSpaceInfo(String name) {
        if (fosterSpace != null) {
            StringBuilder builder = new StringBuilder();
            if (facilities != null) {
                for (String facilit : facilities) {
                    builder.append(facilit).append(",");
                }
            }
            if (!TextUtils.isEmpty(builder)) {
                builder.toString().substring(0, builder.toString().length() - 1);
            }
            String idpic = idpics.get(0) + "," + idpics.get(1);

            HappyPetApplication.get().getPostQueue().setActivity(mContext);
            HappyPetApplication.get().getPostQueue().setPostType(3);

        }
    }

    /**
     * Writes the name and the "front,back" idpic into the fosterFamilyBean taken from the
     * "key_bundle" extra in initViews.
     */
    private void uploadCreateSpaceInfo(String name) {
        StringBuilder builder = new StringBuilder();
        String idpic = idpics.get(0) + "," + idpics.get(1);

        fosterFamilyBean.setRealname(name);
        fosterFamilyBean.setIdpic(idpic);

    }

    /**
     * Checks in a fixed order and stops at the first failure, showing a toast: name, then the
     * user's mobile, then both card slots. For example, name "Li" with a verified mobile and
     * idpics ["x",""] returns false with the upload prompt.
     */
    private boolean checkInput(String name) {
        boolean valid;
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            valid = false;
        } else if ((CommonParameter.UserState.getUser() == null || TextUtils.isEmpty(CommonParameter.UserState.getUser().mobile))) {
            showToast("请认证您的手机号");
            valid = false;
        } else {
            if (idpics.size() >= 2 &&
                    !TextUtils.isEmpty(idpics.get(0)) && !TextUtils.isEmpty(idpics.get(1))) {
                valid = true;
            } else {
                showToast("请上传证件图片");
                valid = false;
            }
        }
        return valid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 is the camera. takePhoto already stored the target path in positivePath or
        // backPath, so that path is uploaded without any lookup.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (isPositive) {
                saveToFile = positivePath;
            } else {
                saveToFile = backPath;
            }
            postIDPics(saveToFile);
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            // Code 3 is the album. The picked content URI is resolved to a file path through the
            // MediaStore DATA column. Any exception is printed, and nothing is uploaded.
            try {
                Uri uri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = mContext.getContentResolver().query(uri, proj, null, null, null);
                // 获得用户选择的图片路径所在列的索引值
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // 将光标移至开头 ，这个很重要，不小心很容易引起越界
                if (cursor.moveToFirst()) {
                    // The resolved path is also saved as the slot's local path so that previews
                    // and the back-button check can see it.
                    saveToFile = cursor.getString(columnIndex);
                    if (isPositive) {
                        positivePath = saveToFile;
                    } else {
                        backPath = saveToFile;
                    }
                }

                postIDPics(saveToFile);

                // Closing the cursor in its own try keeps a close failure from reaching the outer
                // handler once the upload has already started.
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
     * Shows a cancellable progress HUD, then uploads the file through vPostQueueImpl. Only a
     * result of "0" counts as success. On success, t.info goes into the slot chosen by isPositive
     * and the local path is recorded on realNameInfo.
     */
    private void postIDPics(final String filePath) {
        final ProgressHUD progressHUD = ProgressHUD.show(mContext, "正在上传...", true, true, null);
        vPostQueueImpl.postIDCartFile(filePath, new IRequest<UploadBean_bak>() {
            @Override
            public void request(final UploadBean_bak t) {
                progressHUD.cancel();
                if (t != null && "0".equals(t.result)) {
                    if (isPositive) {
                        realNameInfo.positivePath = filePath;
                        // If no entry exists yet, the front value is appended; an empty list
                        // becomes [info].
                        if (idpics.size() > 0) {
                            idpics.set(0, t.info);
                        } else {
                            idpics.add(t.info);
                        }
                        // View changes are posted with runOnUiThread so they run on the main
                        // thread, whichever thread delivers the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                deleteImage_positive.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage("file://" + saveToFile, iv_positive);
                            }
                        });
                    } else {
                        realNameInfo.backPath = filePath;
                        // Pads the list so the back value always lands at index 1. For example, []
                        // becomes ["", info] and ["a"] becomes ["a", info].
                        if (idpics.size() > 1) {
                            idpics.set(1, t.info);
                        } else if (idpics.size() > 0) {
                            idpics.add(t.info);
                        } else {
                            idpics.add("");
                            idpics.add(t.info);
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

                    // On failure the server's info text is shown as a toast. Nothing is shown when
                    // the response is null.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (t != null) {
                                showToast(t.info);
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * Reuses a shared function-list layout: the video button is hidden and the other two are
     * relabelled for camera and album. Each choice dismisses the popup after starting its intent.
     * The popup is anchored at the bottom centre of the send_post view.
     */
    private void showSelectPhotoPopupWindow() {
        hideKeyBoard();
        final BasePopupWindow popupWindow = new BasePopupWindow(this);
        View view = View.inflate(getBaseContext(), R.layout.function_list_layout, null);
        final Button btn_iamgefilter = (Button) view.findViewById(R.id.btn_iamgefilter);
        view.findViewById(R.id.btn_record_video).setVisibility(View.GONE);
        btn_iamgefilter.setText("拍照");
        final Button btn_browse = (Button) view.findViewById(R.id.btn_browse);
        btn_browse.setText("从相册选择");
        CommonUtil.addScreenBg(popupWindow, this);
        btn_iamgefilter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
                popupWindow.dismiss();
            }
        });
        btn_browse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                takeAlbum();
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.init(view).showAtLocation((View) findViewById(R.id.send_post), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void takeAlbum() {
        // Starts the system image picker with request code 3. onActivityResult resolves the
        // returned URI.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*"); // 设置文件类型
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * The camera writes to the EXTRA_OUTPUT file and returns no path, so a unique .jpg path under
     * the session folder is built here. It is stored for the current side before launching with
     * request code 2.
     */
    private void takePhoto() {
        mCameraFilePath = path + File.separator + System.currentTimeMillis() + ".jpg";
        if (isPositive) {
            positivePath = mCameraFilePath;
        } else {
            backPath = mCameraFilePath;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri cameraUri = Uri.fromFile(new File(mCameraFilePath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, 2);
    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "认证信息";
    }

    /**
     * Unregisters all three receivers registered in initViews. Adding a receiver there requires a
     * matching call here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(createSpaceSuccessReceiver);
        unregisterReceiver(loginSuccessReceiver);
        unregisterReceiver(updateSpaceSuccessReveiver);
    }

    /**
     * Labels the top-bar right view as save. Its action comes from getRightViewClickListener.
     */
    @Override
    protected int getTopBarRightTextViewRes() {
        return R.string.save;
    }

    @Override
    protected View.OnClickListener getRightViewClickListener() {
        // Applies the same checks as btn_next, then joins the two slots, for example ["a","b"]
        // into "a,b". It returns realNameInfo to the caller with RESULT_OK and closes the screen.
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String userName = tv_spaceName.getText().toString().trim();
                if (checkInput(userName)) {
                    realNameInfo.userName = userName;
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
        // Asks for confirmation before closing if anything has changed. A name change counts only
        // when realNameInfo already has an idpic. A side also counts as changed when its local
        // path this session differs from its last uploaded path. For example, a camera shot whose
        // upload failed leaves positivePath different, so the dialog appears.
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String userName = tv_spaceName.getText().toString().trim();
                if ((realNameInfo != null && realNameInfo.idpic != null &&
                        !userName.equals(realNameInfo.userName))
                        || (!TextUtils.isEmpty(positivePath) && !positivePath.equals(realNameInfo.positivePath))
                        || (!TextUtils.isEmpty(backPath) && !backPath.equals(realNameInfo.backPath))) {
                    new AlertDialog.Builder(mContext).setMessage("是否放弃编辑？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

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

    /**
     * Closes the screen on "createAndUpdateSpaceInfoSuccess". The isFinishing check skips finish
     * when the screen is already closing.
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
     * Closes the screen on "updateSpaceInfoSuccess", with the same guard against a repeated
     * finish.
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
     * After a login broadcast, shows the user's hidden mobile and makes the phone label
     * unclickable, so verification is not offered again.
     */
    public class LoginSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            tv_verify.setText(CommonParameter.UserState.getUser().mobilehidden);
            tv_verify.setClickable(false);
        }
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        if (readOnly) {
            hideKeyBoard();
        }
    }

}
