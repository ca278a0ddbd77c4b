/*
 * Lets the user rate an order from one to five stars, write a comment of at most 140 characters
 * and attach up to three photos from the camera or the album, then submits the review. initViews
 * reads the order id and wires the rating bar, which keeps the score string, summary label and
 * input hint in step. initEvents runs after it and builds the model, the photo adapter and the
 * submit handler. On submit with no photos the comment is posted at once with an empty id list;
 * otherwise UploadIRquest uploads the photos in list order, each result starting the next, and the
 * last one posts the comment with the joined ids. One progress dialog is passed along that chain
 * and dismissed when the comment request answers or an upload result is not an image entity.
 */
package com.eltenia.happypet.leepetmall.activity;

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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconHandler;
import com.eltenia.happypet.baselibrary.BaseActActivity;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.baselibrary.albulist.ControllerActivity;
import com.eltenia.happypet.baselibrary.albulist.PhotoFolderFragment;
import com.eltenia.happypet.baselibrary.contants.Constants;
import com.eltenia.happypet.baselibrary.entity.AttachemntEntity;
import com.eltenia.happypet.leepetmall.R;
import com.eltenia.happypet.leepetmall.adapter.CommentPhotoListAdapter;
import com.eltenia.happypet.leepetmall.entity.UpImgEntity;
import com.eltenia.happypet.leepetmall.model.MallOrderModel;
import com.eltenia.happypet.model.ANetworkResult;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.IRequest;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.utillibrary.BaseUtils;
import com.eltenia.happypet.view.AutoMeasureGridView;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.viewlibrary.popuwindow.BasePopupWindow;

import java.io.File;
import java.util.ArrayList;

public class MallOrderCommnetActivity extends BaseActActivity implements OnClickListener {
    /**
     * Holds the PARAM_COMEFROM extra read in initViews.
     */
    private String comeForm;

    private ImageView top_bar_left_imageview, top_bar_right_imageview;

    private TextView top_bar_right_text, reason, top_bar_title;

    private AutoMeasureGridView vPictureGridView;

    /**
     * Its data list is the one list of picked photos: the submit handler, the picker popup and the
     * upload chain all read it, and the camera and album results write into it.
     */
    private CommentPhotoListAdapter mNotePictureAdapter;

    private RatingBar evaluate_1_1;

    private EmojiconEditText et;

    private TextView tv_sum_1;


    /**
     * Rewritten by the text watcher on each edit of the comment field.
     */
    private String mPostContent = "";

    MallOrderModel mallOrderModel;


    /**
     * Filled from the "order_id" extra in initViews and possibly replaced by "orderid" in
     * initEvents; it is sent with the comment.
     */
    private String order_id = "";

    private String mid = "";

    private String imgids = "";

    /**
     * Rating sent to the server as text. It starts at "5.0" to match the bar's initial five stars
     * and is rewritten on each rating change, so 3.5 stars gives "3.5".
     */
    private String score = "5.0";

    /**
     * The camera app is told to write here, and the capture result is read from this path rather
     * than from the returned Intent, so it must still hold the same value when onActivityResult
     * runs.
     */
    private String mCameraFilePath = "";

    @Override
    protected void initConfigs() {
        super.initConfigs();
        getScreen();
        // Copies the measured screen size into static Constants fields, which are shared across
        // the whole process.
        Constants.sScreenWidth = screenWidth;
        Constants.sScreenHeight = screenHeight;

    }

    @Override
    protected int getContentViewResId() {
        return R.layout.mall_order_comment;
    }

    @Override
    protected void initEvents() {
        // The "orderid" extra is read after initViews has already read "order_id", so when present
        // it replaces that value.
        if (getIntent().hasExtra("orderid")) {
            order_id = getIntent().getStringExtra("orderid");
        }
        top_bar_left_imageview.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        top_bar_right_text.setText("提交");

        top_bar_right_text.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Validation runs first, then the double-click guard, so a tap reported as a fast
                // double click starts no second request.
                if (inputVerify()) {
                    if (!BaseUtils.isFastDoubleClick()) {
                        final ProgressHUD progressHUD = ProgressHUD.show(
                                mContext, "正在提交...", true, true, null);

                        // With no photos the comment goes straight out with an empty id string;
                        // otherwise uploadFile starts the upload chain at the first photo and the
                        // comment is posted only after the last upload.
                        if (mNotePictureAdapter.getDatas().size() <= 0) {
                            mallOrderModel
                                    .mallOrderComment(
                                            UserUtils.getUserInfo(mContext).uid,
                                            order_id,
                                            score,
                                            et.getText().toString(),
                                            "",
                                            new ResponseHandler(
                                                    new ANetworkResult(mContext, "1") {

                                                        @Override
                                                        public void onSuccess(BaseEntity o) {
                                                            progressHUD.dismiss();
                                                            // On success the server's msg is shown and the
                                                            // screen closes; on failure or with no network only
                                                            // the dialog is dismissed, so the user stays here
                                                            // and can submit again.
                                                            if (o instanceof BaseEntity) {
                                                                XDUtils.showToast(mContext, o.msg);
                                                                finish();
                                                            }

                                                        }

                                                        @Override
                                                        public void onFail(BaseEntity o) {
                                                            progressHUD.dismiss();
                                                        }

                                                        @Override
                                                        public void notNetwork() {
                                                            progressHUD.dismiss();
                                                        }
                                                    }, BaseEntity.class));
                        }else {
                            uploadFile(progressHUD);
                        }
                    }
                }
            }
        });
        top_bar_title.setText("评价");
        // Created here rather than in initViews; the submit handler and the upload chain both need
        // it.
        mallOrderModel = new MallOrderModel(mContext);
        vPictureGridView.setOnItemClickListener(mOnItemClickListener);
        // Starts with an empty list; the 3 passed here matches the three-photo limit that the
        // popup checks.
        mNotePictureAdapter = new CommentPhotoListAdapter(getBaseContext(), new ArrayList<AttachemntEntity>(), 3);
        mNotePictureAdapter.setImageBackground(R.drawable.take_photo);
        // Screen size is measured again and handed to the adapter before it is attached to the
        // grid.
        getScreen();
        mNotePictureAdapter.setScreenWidth(screenWidth);
        vPictureGridView.setAdapter(mNotePictureAdapter);


    }

    @Override
    protected void initViews() {
        super.initViews();
        // Read before any view lookup; initEvents may still replace it from the "orderid" extra.
        if (getIntent().hasExtra("order_id")) {
            order_id = getIntent().getStringExtra("order_id");
        }

        top_bar_left_imageview = (ImageView) findViewById(R.id.top_bar_left_imageview);
        top_bar_left_imageview.setImageResource(R.drawable.back);
        top_bar_right_imageview = (ImageView) findViewById(R.id.top_bar_right_imageview);
        top_bar_title = (TextView) findViewById(R.id.top_bar_title);

        top_bar_right_text = (TextView) findViewById(R.id.top_bar_right_textview);
        top_bar_right_text.setVisibility(View.VISIBLE);
        comeForm = getIntent().getStringExtra(Constants.PARAM_COMEFROM);

        evaluate_1_1 = (RatingBar) findViewById(R.id.evaluate_1_1);
        // Set before the listener is attached, so no listener runs for this value; the matching
        // label text is set by hand further down.
        evaluate_1_1.setRating(5.0f);
        evaluate_1_1.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Truncation picks the case, while the label keeps the exact value: 3.5 stars
                // shows "3.5星 基本满意".
                int ratScore = (int) rating;
                // Anything below one whole star, such as 0.5, is pushed back to 1.0 on the bar, so
                // the score sent is never below "1.0".
                if (ratScore <= 1) {
                    ratScore = 1;
                    rating = 1.0f;
                    evaluate_1_1.setRating(rating);
                }
                switch (ratScore) {
                    case 5:
                        tv_sum_1.setText(rating + "星 " + "超出期待");
                        et.setHint("哇！这么高的评价，快告诉我们原因吧！（140字内）");
                        break;
                    case 4:
                        tv_sum_1.setText(rating + "星 " + "很满意");
                        et.setHint("给点表扬吧，我们一定再接再厉！（140字内）");
                        break;
                    case 3:
                        tv_sum_1.setText(rating + "星 " + "基本满意");
                        et.setHint("留下你的建议，我们会做的更棒的！（140字内）");
                        break;
                    case 2:
                        tv_sum_1.setText(rating + "星 " + "一般");
                        et.setHint("留下你的建议，我们会做的更棒的！（140字内）");
                        break;

                    case 1:
                        tv_sum_1.setText(rating + "星 " + "不满意");
                        et.setHint("对不起，请狠狠吐槽，我们一定改进！（140字内）");
                        break;
                }
                // Stores the clamped rating, so a 0.5 choice is kept as "1.0".
                score = "" + rating;
            }
        });
        tv_sum_1 = (TextView) findViewById(R.id.tv_sum_1);
        tv_sum_1.setText("5.0星 " + "超出期待");
        et = (EmojiconEditText) findViewById(R.id.content);
        et.addTextChangedListener(mContentTextWatcher);
        // Looked up here but wired to its listener and adapter in initEvents, which runs later.
        vPictureGridView = (AutoMeasureGridView) findViewById(R.id.gridview);
    }


    @Override
    public void onClick(View v) {
    }

    private final TextWatcher mContentTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Clears the stored content as soon as the field becomes empty.
            if (TextUtils.isEmpty(s.toString())) {
                mPostContent = "";
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Takes whatever EmojiconHandler.getMEmojiCode() returns, not the field's own text.
            mPostContent = EmojiconHandler.getMEmojiCode();

            // This only warns, on every edit once the length reaches 140; the check that blocks
            // sending is in inputVerify.
            if (s.toString().length() >= 140) {
                showToast("评论内容不能大于140个字符");
            }
        }
    };


    private final OnItemClickListener mOnItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(final AdapterView<?> parent,
                                final View view, final int position, final long id) {
            hideKeyBoard();
            // Only a click on the position equal to the photo count, one past the last photo,
            // opens the picker; clicks on existing photos do nothing here.
            if (mNotePictureAdapter.getDatas().size() == position) {
                showSelectPhotoPopupWindow();
            }
        }

    };

    private boolean inputVerify() {
        // Both checks run and each failure shows its own toast. Text that is only spaces trims to
        // length 0 and fails the second check.
        boolean result = true;
        if (et.getText().toString().trim().length() > 140) {
            XDUtils.showToast(mContext, "评论内容不能大于140个字符");
            result = false;
        }
        if (et.getText().toString().trim().length() == 0) {
            XDUtils.showToast(mContext, "说说您的购买心得吧");
            result = false;
        }
        return result;
    }

    private void takePhoto() {
        // Each capture gets a new file name from the current time in milliseconds under
        // happypet/pic on external storage; request code 2 routes the result to
        // handleCameraPhotos.
        mCameraFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/happypet/pic" + File.separator + System.currentTimeMillis()
                + ".jpg";

        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
        startActivityForResult(intent, 2);
    }

    private void handleCameraPhotos(Intent data) {

        // Appends to the adapter's own list and resets it with that same list. The returned Intent
        // is not read; the path comes from takePhoto.
        final ArrayList<AttachemntEntity> imagePath = mNotePictureAdapter.getDatas();
        final AttachemntEntity entity = new AttachemntEntity();
        entity.setPath(mCameraFilePath);
        imagePath.add(entity);
        resetAdapter(imagePath);
    }

    private void handlePickPhotos(final ArrayList<String> list) {
        // Replaces the whole list instead of appending, because the album picker was given the
        // current paths and returns the full selection.
        final ArrayList<AttachemntEntity> attaList = new ArrayList<AttachemntEntity>();
        for (int i = 0; i < list.size(); i++) {
            AttachemntEntity entity = new AttachemntEntity();
            entity.setPath(list.get(i));
            attaList.add(entity);
        }
        resetAdapter(attaList);
    }

    private void uploadFile(ProgressHUD progressHUD) {
        // Uploads only the first photo; index 0 in UploadIRquest continues with the rest. The
        // caller guarantees that the list is not empty.
        mallOrderModel.uploadfile(
                UserUtils.getUserInfo(mContext).uid,
                mNotePictureAdapter.getDatas().get(0).getPath(),
                "COMMENT",
                new ResponseHandler(new UploadIRquest(0,progressHUD), UpImgEntity.class));

    }

    private void resetAdapter(final ArrayList<AttachemntEntity> picUrList) {
        // The new list is handed to the adapter first, then the grid is told to redraw.
        mNotePictureAdapter.resetList(picUrList);
        mNotePictureAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 is the camera started by takePhoto and code 3 is the album picker; cancelled
        // results change nothing.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            handleCameraPhotos(data);
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            // 拍照或相册回来的回调
            handlePickPhotos(data.getStringArrayListExtra("photo_list"));
        }

    }


    private void showSelectPhotoPopupWindow() {
        final BasePopupWindow popupWindow = new BasePopupWindow(this);
        final View view = View.inflate(getBaseContext(),
                R.layout.function_list_layout, null);
        final Button btn_iamgefilter = (Button) view
                .findViewById(R.id.btn_iamgefilter);
        btn_iamgefilter.setText("拍照");
        final Button btn_browse = (Button) view.findViewById(R.id.btn_browse);
        btn_browse.setText("从相册选择");

        // The record-video row is shown only while no photo has been picked.
        if (mNotePictureAdapter.getDatas().size() == 0) {
            view.findViewById(R.id.btn_record_video).setVisibility(View.VISIBLE);
            view.findViewById(R.id.line_recird_video).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.btn_record_video).setVisibility(View.GONE);
            view.findViewById(R.id.line_recird_video).setVisibility(View.GONE);
        }
        BaseUtils.addScreenBg(popupWindow,  this);

        btn_iamgefilter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The camera is refused once three photos are held; the popup closes either way.
                if (mNotePictureAdapter.getDatas().size() == 3) {
                    showToast(String.format("最多选择%s张图片", 3));
                } else {
                    takePhoto();
                }

                popupWindow.dismiss();
            }
        });
        btn_browse.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                final Intent intent = new Intent(getBaseContext(),
                        ControllerActivity.class);

                intent.putExtra(
                        "key_skip_class_name",
                        PhotoFolderFragment.class.getCanonicalName());

                final Bundle bundle = new Bundle();
                final ArrayList<String> list = new ArrayList<String>();
                // Current paths go in under "photo_list", the same key the result is read from in
                // onActivityResult, with the cap passed as the string "3".
                for (final AttachemntEntity entity : mNotePictureAdapter.getDatas()) {
                    list.add(entity.getPath());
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
        view.findViewById(R.id.btn_cancel).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(final View v) {

                        popupWindow.dismiss();
                    }
                });

        // Shown at the bottom centre, anchored on the send_post view.
        popupWindow.init(view).showAtLocation((View) findViewById(R.id.send_post),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    // Uploads the pictures one after another, then posts the comment with the collected ids
    class UploadIRquest implements IRequest {
        /**
         * Position in the adapter's list of the photo whose upload result this instance handles.
         */
        int index;
        ProgressHUD progressHUD;

        public UploadIRquest(int index,ProgressHUD progressHUD) {
            this.index = index;
            this.progressHUD = progressHUD;
        }

        @Override
        public void request(Object data) {
            // Any result that is not an UpImgEntity ends the chain: a failure toast, the dialog
            // dismissed and no comment posted.
            if (data instanceof UpImgEntity) {
                UpImgEntity t = (UpImgEntity) data;
                // The server id is stored on the photo entry itself, so the final loop can read
                // every id back from the list.
                mNotePictureAdapter.getDatas().get(index).setId(t.getData().getId() + "");
                // While photos remain, the next upload starts with a new instance for index + 1,
                // so uploads run one at a time in list order.
                if (mNotePictureAdapter.getDatas().size() > index +1) {
                    mallOrderModel.uploadfile(
                            UserUtils.getUserInfo(mContext).uid,
                            mNotePictureAdapter.getDatas().get(index+1).getPath(),
                            "COMMENT",
                            new ResponseHandler(new UploadIRquest(index + 1,progressHUD), UpImgEntity.class));
                } else {
                    // Each id is written with a leading comma, so ids 7 and 9 give ",7,9", and
                    // fliter then strips the first comma to give "7,9".
                    String fid = "";
                    for (AttachemntEntity s : mNotePictureAdapter.getDatas()) {
                        fid = fid + "," + s.getId();
                    }
                    fid = fliter(fid, ",");
                    mallOrderModel
                            .mallOrderComment(
                                    UserUtils.getUserInfo(mContext).uid,
                                    order_id,
                                    score,
                                    et.getText().toString(),
                                    fid,
                                    new ResponseHandler(
                                            new ANetworkResult(mContext, "1") {

                                                @Override
                                                public void onSuccess(BaseEntity o) {
                                                    progressHUD.dismiss();
                                                    if (o instanceof BaseEntity) {
                                                        XDUtils.showToast(mContext, o.msg);
                                                        finish();
                                                    }

                                                }

                                                @Override
                                                public void onFail(BaseEntity o) {
                                                    progressHUD.dismiss();
                                                }

                                                @Override
                                                public void notNetwork() {
                                                    progressHUD.dismiss();
                                                }
                                            }, BaseEntity.class));

                }

            } else {
                XDUtils.showFailToast(mContext, "上传失败");
                progressHUD.dismiss();

            }

        }
    }

    protected String fliter(String s, String fliter) {
        // Strips one leading separator only when something follows it: ",7,9" becomes "7,9", while
        // "," alone and "" come back unchanged.
        if (s.length() > fliter.length() && s.startsWith(fliter)) {
            s = s.substring(fliter.length());
        }
        return s;
    }
}
