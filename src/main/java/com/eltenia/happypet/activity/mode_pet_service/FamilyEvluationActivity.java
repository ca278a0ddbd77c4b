/*
 * Collects a three-part star rating, a text comment and up to three photos for an order, then
 * submits them. Photos are added through a popup (camera or album) and kept in the grid adapter.
 * On submit, chained UploadIRquest callbacks upload them one at a time, and the last callback
 * joins the returned ids and posts the comment through AddCommentIRequet. AddCommentIRequet is
 * also used directly when there are no photos. On success the screen finishes with RESULT_OK,
 * passing back the comment text and the average rating. The comeFrom extra only changes the three
 * rating titles.
 */
package com.eltenia.happypet.activity.mode_pet_service;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconHandler;
import com.umeng.analytics.MobclickAgent;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.ControllerActivity;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.O2oComment;
import com.eltenia.happypet.entity.AttachemntEntity;
import com.eltenia.happypet.entity.UploadEntity;
import com.eltenia.happypet.fragments.mode_sendpost.PhotoFolderFragment;
import com.eltenia.happypet.model.OrderModel;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.view.AutoMeasureGridView;
import com.eltenia.happypet.view.BasePopupWindow;

import java.io.File;
import java.util.ArrayList;

public class FamilyEvluationActivity extends BaseActivity implements View.OnClickListener {
    private EmojiconEditText et;
    private ImageButton cancle;
    private RatingBar mEvluationOne, mEvluationTwo, mEvluationThree;
    private TextView tv_text_1, tv_text_2, tv_text_3, tv_submit, tv_title1, tv_title2, tv_title3, reason;
    /**
     * order_id is sent with the comment and handed to the complaint screen; it stays null when the
     * intent has no "order_id" extra.
     */
    private String order_id, comeForm;

    private View vFaceContainerView;
    private AutoMeasureGridView vPictureGridView;

    private CommentPhotoListAdapter mNotePictureAdapter;

    /**
     * Kept up to date by mContentTextWatcher and checked by inputVerify before anything is
     * submitted.
     */
    private String mPostContent = "";

    OrderModel orderModel;
    /**
     * Set by takePhoto just before the camera starts, then read back in handleCameraPhotos once
     * the camera returns.
     */
    private String mCameraFilePath = "";

    @Override
    protected int getContentViewResId() {
        return R.layout.order_comment;
    }

    @Override
    protected void initEvents() {
        // This method uses reason and vPictureGridView, which are only assigned in initViews, so
        // it must run after initViews.
        orderModel = new OrderModel(mContext);
        reason.setOnClickListener(this);
        vPictureGridView.setOnItemClickListener(mOnItemClickListener);
        // The adapter starts with no photos; its list is the one read by the picker, the upload
        // chain and the comment's id list.
        mNotePictureAdapter = new CommentPhotoListAdapter(getBaseContext(), new ArrayList<AttachemntEntity>(), 3);
        mNotePictureAdapter.setImageBackground(R.drawable.take_photo);
        vPictureGridView.setAdapter(mNotePictureAdapter);
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (getIntent().hasExtra("order_id")) {
            order_id = getIntent().getStringExtra("order_id");
        }
        reason = getTextView(R.id.reason);
        reason.setText("投诉");
        comeForm = getIntent().getStringExtra(Constants.PARAM_COMEFROM);
        mEvluationOne = (RatingBar) findViewById(R.id.evaluate_1_1);
        mEvluationTwo = (RatingBar) findViewById(R.id.evaluate_2_1);
        mEvluationThree = (RatingBar) findViewById(R.id.evaluate_3_1);
        tv_title1 = (TextView) findViewById(R.id.textView1);
        tv_title2 = (TextView) findViewById(R.id.tv_service);
        tv_title3 = (TextView) findViewById(R.id.tv_facility);
        // Only the exact string "1" selects the home-environment titles; any other value,
        // including null, falls through to the service titles.
        if ("1".equals(comeForm)) {
            tv_title1.setText("家庭环境:");
            tv_title2.setText("服务态度:");
            tv_title3.setText("特色服务:");
        } else {
            tv_title1.setText("服务效率:");
            tv_title2.setText("服务态度:");
            tv_title3.setText("服务质量:");
        }


        // The bars are set to 5 before their listeners are registered, because the tv_text fields
        // are still null at this point and a listener firing now would fail.
        mEvluationOne.setRating(5);
        mEvluationTwo.setRating(5);
        mEvluationThree.setRating(5);

        mEvluationOne.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // A rating of 4.5 shows as "4.5分"; these label texts, not the bars themselves, are
                // the scores sent by addOrderComment.
                tv_text_1.setText(v + "分");
            }
        });
        mEvluationTwo.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                tv_text_2.setText(v + "分");
            }
        });
        mEvluationThree.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                tv_text_3.setText(v + "分");
            }
        });
        tv_text_1 = (TextView) findViewById(R.id.tv_sum_1);
        tv_text_2 = (TextView) findViewById(R.id.tv_sum_2);
        tv_text_3 = (TextView) findViewById(R.id.tv_sum_3);
        tv_text_1.setText("5.0分");
        tv_text_2.setText("5.0分");
        tv_text_3.setText("5.0分");

        cancle = (ImageButton) findViewById(R.id.cancel);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        cancle.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        et = (EmojiconEditText) findViewById(R.id.content);

        et.addTextChangedListener(mContentTextWatcher);
        vPictureGridView = (AutoMeasureGridView) findViewById(R.id.gridview);
    }

    private final TextWatcher mContentTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // Clears mPostContent as soon as the field becomes empty, so inputVerify rejects an
            // emptied comment.
            if (TextUtils.isEmpty(charSequence.toString())) {
                mPostContent = "";
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // After every edit mPostContent is replaced with whatever
            // EmojiconHandler.getMEmojiCode() returns; inputVerify only checks that this value is
            // non-empty.
            mPostContent = EmojiconHandler.getMEmojiCode();
        }
    };

    // Strips the given prefix from s, unless s consists of nothing but that prefix
    protected String fliter(String s, String fliter) {
        // For example, ",12,34" becomes "12,34", while "," alone is returned unchanged because its
        // length is not greater than the prefix's.
        if (s.length() > fliter.length() && s.startsWith(fliter)) {
            s = s.substring(fliter.length());
        }
        return s;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                this.finish();
                break;
            case R.id.reason:
                // OrderComplaintActivity reads the order id under the key "oid", so the key must
                // match there.
                Intent it = new Intent(mContext, OrderComplaintActivity.class);
                it.putExtra("oid", order_id);
                startActivity(it);
                break;
            case R.id.tv_submit:
                if (inputVerify()) {
                    ProgressHUD progressHUD = ProgressHUD.show(mContext, "正在提交...", true, true, null);
                    // Stays empty on the no-photo path; with photos, the id list is built later in
                    // UploadIRquest instead.
                    String fid = "";
                    if (mNotePictureAdapter.getDatas().size() > 0) {
                        uploadFile(mNotePictureAdapter.getDatas(), progressHUD);
                    } else {
                        orderModel.addOrderComment(HappyPetApplication.getUserInfo().uid, order_id, tv_text_1.getText().toString(), tv_text_2.getText().toString(),
                                tv_text_3.getText().toString(), et.getText().toString(), HappyPetApplication.getUserInfo().username, fid,
                                new ResponseHandler(new AddCommentIRequet(progressHUD), O2oComment.class));
                        // Disabling the button stops repeated taps from sending the comment again;
                        // AddCommentIRequet re-enables it when the request fails.
                        tv_submit.setClickable(false);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles the parsed addOrderComment response and is used by both submit paths; progress is
     * the dialog opened in onClick.
     */
    class AddCommentIRequet implements IRequest {
        ProgressHUD progress;

        public AddCommentIRequet(ProgressHUD progress) {
            this.progress = progress;
        }

        @Override
        public void request(Object o) {
            // The dialog is dismissed first, whatever the outcome.
            this.progress.dismiss();
            if (o instanceof O2oComment) {
                O2oComment t = (O2oComment) o;
                if ("1".equals(t.status)) {
                    showToast(!TextUtils.isEmpty(t.msg) ? t.msg : "评价成功");
                    // The result rating is the plain mean of the three bars, e.g. 5, 4 and 3 give
                    // 4.0.
                    float ra = (mEvluationOne.getRating() + mEvluationTwo.getRating() + mEvluationThree.getRating()) / 3;
                    Intent data = new Intent();
                    data.putExtra("comment", et.getText().toString());
                    data.putExtra("rating", ra);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    showFailToast(!TextUtils.isEmpty(t.msg) ? t.msg : "评价失败");
                    // Re-enabling the button lets the user retry after a server-side failure.
                    tv_submit.setClickable(true);
                }
            } else {
                showToastNetError();
                tv_submit.setClickable(true);
            }
        }
    }

    /**
     * All three checks run even after one fails, so several toasts can show at once. The length
     * bounds are inclusive and count UTF-16 chars: 5 and 140 pass, while 4 and 141 fail.
     */
    private boolean inputVerify() {
        boolean result = true;
        if (TextUtils.isEmpty(mPostContent)) {
            showToast("请您填写评论内容");
            result = false;
        }
        if (et.getText().toString().length() < 5) {
            showToast("评论内容不能少于五个字符");
            result = false;
        }
        if (et.getText().toString().length() > 140) {
            showToast("评论内容不能大于140个字符");
            result = false;
        }
        return result;
    }


    private final AdapterView.OnItemClickListener mOnItemClickListener
            = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            hideKeyBoard();
            // the cell after the last picture is the "add photo" button
            if (mNotePictureAdapter.getDatas().size() == i) {
                // With two photos, positions 0 and 1 are pictures and position 2 opens the popup.
                showSelectPhotoPopupWindow();
            }

        }
    };


    private void showSelectPhotoPopupWindow() {
        BasePopupWindow popupWindow = new BasePopupWindow(this);
        View view = View.inflate(getBaseContext(), R.layout.function_list_layout, null);
        Button btn_iamgefilter = (Button) view.findViewById(R.id.btn_iamgefilter);
        btn_iamgefilter.setText("拍照");
        Button btn_browse = (Button) view.findViewById(R.id.btn_browse);
        btn_browse.setText("从相册选择");
        // The video button and its divider are shown only while no photo has been added yet.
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
                MobclickAgent.onEvent(mContext, "posttakephoto");
                // The camera refuses a fourth photo once the adapter already holds 3.
                if (mNotePictureAdapter.getDatas().size() == 3) {
                    showToast(String.format("最多选择%s张图片", 3));
                } else
                    takePhoto();
                popupWindow.dismiss();
            }
        });

        btn_browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "postusealbum");
                Intent intent = new Intent(getBaseContext(), ControllerActivity.class);
                intent.putExtra("key_skip_class_name",
                        PhotoFolderFragment.class.getCanonicalName());
                Bundle bundle = new Bundle();
                ArrayList<String> list = new ArrayList<String>();
                // The current paths go to the picker as "photo_list", together with select mode
                // and a count of "3". The picker's answer returns under the same key to
                // onActivityResult with request code 3.
                for (AttachemntEntity para : mNotePictureAdapter.getDatas()) {
                    list.add(para.getPath());
                }
                bundle.putStringArrayList("photo_list", list);
                bundle.putBoolean(Constants.KEY_SELECT_PICTURE_MODE, true);
                bundle.putString("pictureCount", "3");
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
        popupWindow.init(view).showAtLocation((View) findViewById(R.id.send_post),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void takePhoto() {
        // The file name uses the current time in milliseconds, so each shot gets its own path. The
        // path is kept in the field because the camera writes to EXTRA_OUTPUT, and the returned
        // intent is not read for it.
        mCameraFilePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/happypet/pic" + File.separator
                + System.currentTimeMillis()
                + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(mCameraFilePath)));
        // Request code 2 routes the camera result to handleCameraPhotos.
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, or any other request code, leave the photo list untouched.
        if (requestCode == 2
                && resultCode == RESULT_OK) {
            handleCameraPhotos(data);
        } else if (requestCode == 3
                && resultCode == RESULT_OK) {
            handlePickPhotos(data.getStringArrayListExtra("photo_list"));
        }

    }

    private void handleCameraPhotos(Intent data) {
        // The camera photo is appended to the adapter's own list.
        ArrayList<AttachemntEntity> imagePath = mNotePictureAdapter.getDatas();
        AttachemntEntity entity = new AttachemntEntity();
        entity.setPath(mCameraFilePath);
        imagePath.add(entity);
        resetAdapter(imagePath);
    }

    private void handlePickPhotos(ArrayList<String> list) {
        // The picker's list replaces the whole photo list instead of being appended to it.
        ArrayList<AttachemntEntity> attaList = new ArrayList<AttachemntEntity>();
        for (int i = 0; i < list.size(); i++) {
            AttachemntEntity entity = new AttachemntEntity();
            entity.setPath(list.get(i));
            attaList.add(entity);
        }
        resetAdapter(attaList);
    }

    private void resetAdapter(ArrayList<AttachemntEntity> picUrList) {

        mNotePictureAdapter.resetList(picUrList);
        mNotePictureAdapter.notifyDataSetChanged();

    }

    // Uploads the photos one after another; the comment is sent once the last one is done
    private void uploadFile(ArrayList<AttachemntEntity> needUploadInfos, ProgressHUD progressHUD) {
        // The chain starts with the adapter's first photo at index 0; each UploadIRquest then
        // triggers the upload for the next index.
        orderModel.uploadCommentPhoto(HappyPetApplication.getUserInfo().uid, mNotePictureAdapter.getDatas().get(0).getPath(), new ResponseHandler(new UploadIRquest(0, progressHUD), UploadEntity.class));

    }

    /**
     * i is the adapter index of the photo this response belongs to.
     */
    class UploadIRquest implements IRequest {
        int i;
        ProgressHUD progressHUD;

        public UploadIRquest(int i, ProgressHUD progressHUD) {
            this.i = i;
            this.progressHUD = progressHUD;
        }

        @Override
        public void request(Object o) {
            if (o instanceof UploadEntity) {
                UploadEntity t = (UploadEntity) o;
                // The server id is stored on the photo's entity so that the final step can join
                // all ids.
                mNotePictureAdapter.getDatas().get(i).setId(t.getData().getId());
                // The next upload starts only after this one has answered, so the photos go up one
                // at a time in list order.
                if (mNotePictureAdapter.getDatas().size() > i + 1) {
                    orderModel.uploadCommentPhoto(HappyPetApplication.getUserInfo().uid, mNotePictureAdapter.getDatas().get(i + 1).getPath(), new ResponseHandler(new UploadIRquest(i + 1, progressHUD), UploadEntity.class));
                } else {
                    String fid = "";
                    for (AttachemntEntity s : mNotePictureAdapter.getDatas()) {
                        // For ids 7, 8 and 9 this builds ",7,8,9", which fliter turns into
                        // "7,8,9".
                        fid += "," + s.getId();
                    }
                    fid = fliter(fid, ",");
                    orderModel.addOrderComment(HappyPetApplication.getUserInfo().uid, order_id, tv_text_1.getText().toString(), tv_text_2.getText().toString(),
                            tv_text_3.getText().toString(), et.getText().toString(), HappyPetApplication.getUserInfo().username, fid,
                            new ResponseHandler(new AddCommentIRequet(progressHUD), O2oComment.class));
                }
            } else {
                // On a failed upload the chain stops here, so the remaining photos are not
                // uploaded and no comment is sent.
                progressHUD.dismiss();
                XDUtils.showFailToast(mContext, "上传失败");
            }
        }
    }
}
