/*
 * Collects a star score, a text of at most 500 characters and up to 3 photos, then submits them as
 * a comment on a foster order. Tapping "完成" checks the network and the text length. With no photos
 * the comment goes out at once; otherwise the photos upload one after another through a chain of
 * UploadIRquest callbacks. Each callback stores the id the server returns, and the last one joins
 * all ids into the comment request. AddCommentIRequet handles that response: on status "1" it
 * posts a C2cOrderMessage on EventBus and closes the screen. Photos are added from the camera or
 * an album picker and return through onActivityResult into the adapter, which all steps share as
 * the photo list.
 */
package com.eltenia.happypet.activity.mode_c2c;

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
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconHandler;
import com.umeng.analytics.MobclickAgent;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.ControllerActivity;
import com.eltenia.happypet.activity.mode_pet_service.CommentPhotoListAdapter;
import com.eltenia.happypet.activity.mode_pet_service.OrderComplaintActivity;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.entity.AttachemntEntity;
import com.eltenia.happypet.entity.RedPacketEntity;
import com.eltenia.happypet.entity.UpImgEntity;
import com.eltenia.happypet.entity.message.C2cOrderMessage;
import com.eltenia.happypet.fragments.mode_sendpost.PhotoFolderFragment;
import com.eltenia.happypet.model.FamilyModel;
import com.eltenia.happypet.model.IRequest;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.view.AutoMeasureGridView;
import com.eltenia.happypet.view.BasePopupWindow;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

public class FosterHomeEvluationActivity extends BaseActivity implements View.OnClickListener {

    private EmojiconEditText et;
    private RatingBar evaluate_1_1;
    private TextView reason, tv_sum_1;
    private ImageView top_bar_left_imageview, top_bar_right_imageview;
    /**
     * 顶部标题
     */
    private TextView top_bar_title, top_bar_right_text;

    /**
     * Read from the Constants.PARAM_COMEFROM extra.
     */
    private String comeForm;

    private AutoMeasureGridView vPictureGridView;
    private CommentPhotoListAdapter mNotePictureAdapter;
    private RedPacketEntity redPacketEntity;

    FamilyModel familyModel;


    /**
     * mid and order_id come from intent extras and are sent with the comment; both stay empty
     * strings when their extras are absent.
     */
    private String mPostContent = "", order_id = "", mid = "";
    private String imgids = "";
    /**
     * Starts at "5.0" to match the 5 stars set on the rating bar, and is replaced by the listener
     * with the float text of each new rating.
     */
    private String score = "5.0";


    /**
     * 照相获取图片的路径
     */
    private String mCameraFilePath = "";

    /**
     * 添加表情
     */
    private View vFaceContainerView;

    @Override
    protected int getContentViewResId() {
        return R.layout.foster_order_comment;
    }


    @Override
    protected void initEvents() {
        // order_id is read here from "orderid" when present, so this value replaces any "order_id"
        // extra read in initViews, which runs first.
        mid = getIntent().getStringExtra("mid");
        if (getIntent().hasExtra("orderid")) {
            order_id = getIntent().getStringExtra("orderid");
        }
        // top_bar_left_imageview and the other views used here are assigned in initViews, so that
        // method must have run before this one.
        top_bar_left_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        top_bar_right_text.setText("完成");

        top_bar_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtil.isNetworkAvailable(mContext) == 0) {
                    showToastNetError();
                    return;
                }
                if (inputVerify()) {
                    // This progress dialog is passed down the upload chain and dismissed only by
                    // AddCommentIRequet or by a failed upload.
                    final ProgressHUD progressHUD = ProgressHUD.show(mContext, "正在提交...", true, true, null);
                    for (AttachemntEntity file : mNotePictureAdapter.getDatas()) {
                    }
                    // With no photos the attachment id list is sent as an empty string.
                    if (mNotePictureAdapter.getDatas().size() <= 0) {
                        familyModel.userFosterOrderComment(mid, order_id, score, HappyPetApplication.getUserInfo().uid, HappyPetApplication.getUserInfo().username, et.getText().toString(), "", new ResponseHandler(new AddCommentIRequet(progressHUD), RedPacketEntity.class));
                    } else {
                        uploadFile(progressHUD);
                    }
                }
            }
        });

        top_bar_title.setText("评价寄养家庭");

        // The model is created after the click listener is set, but it is only used once a click
        // or a callback arrives.
        familyModel = new FamilyModel(mContext);
        vPictureGridView.setOnItemClickListener(mOnItemClickListener);

        mNotePictureAdapter = new CommentPhotoListAdapter(getBaseContext(), new ArrayList<AttachemntEntity>(), 3);//后面数字为控制图片总数
        mNotePictureAdapter.setImageBackground(R.drawable.take_photo);
        vPictureGridView.setAdapter(mNotePictureAdapter);
    }


    @Override
    protected void initViews() {
        super.initViews();
        if (getIntent().hasExtra("order_id")) {
            order_id = getIntent().getStringExtra("order_id");
        }
        top_bar_left_imageview = (ImageView) findViewById(R.id.top_bar_left_imageview);
        top_bar_right_imageview = (ImageView) findViewById(R.id.top_bar_right_imageview);
        top_bar_title = (TextView) findViewById(R.id.top_bar_title);
        top_bar_right_text = (TextView) findViewById(R.id.top_bar_right_text);
        top_bar_right_text.setVisibility(View.VISIBLE);

        comeForm = getIntent().getStringExtra(Constants.PARAM_COMEFROM);
        evaluate_1_1 = (RatingBar) findViewById(R.id.evaluate_1_1);
        // The initial rating is set before the listener is attached, so no callback fires while
        // tv_sum_1 and et are still unassigned.
        evaluate_1_1.setRating(5f);
        evaluate_1_1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The rating is cut to its whole part to pick a label, while the text shown and
                // the score keep the fraction; for example, 3.5 gives "3.5星 基本满意" and a score of
                // "3.5".
                int ratScore = (int) rating;
                // Ratings below one star are raised to exactly 1 on both the bar and the score, so
                // the lowest score ever submitted is "1.0".
                if (ratScore <= 1) {
                    ratScore = 1;
                    rating = 1f;
                    evaluate_1_1.setRating(rating);
                }
                switch (ratScore) {
                    case 1:
                        tv_sum_1.setText(rating + "星 不满意");
                        et.setHint("对不起，请狠狠吐槽，我们一定改进！（500字内）");
                        break;
                    case 2:
                        tv_sum_1.setText(rating + "星 一般");
                        et.setHint("留下你的建议，我们会做的更棒的！（500字内）");
                        break;
                    case 3:
                        tv_sum_1.setText(rating + "星 基本满意");
                        et.setHint("留下你的建议，我们会做的更棒的！（500字内）");
                        break;
                    case 4:
                        tv_sum_1.setText(rating + "星 很满意");
                        et.setHint("给点表扬吧，我们一定再接再厉！（500字内）");
                        break;
                    case 5:
                        tv_sum_1.setText(rating + "星 超出期待");
                        et.setHint("哇！这么高的评价，快告诉我们原因吧！（500字内）");
                        break;
                }
                score = rating + "";
            }
        });
        tv_sum_1 = (TextView) findViewById(R.id.tv_sum_1);
        tv_sum_1.setText("5.0星 超出期待");
        et = (EmojiconEditText) findViewById(R.id.content);
        et.addTextChangedListener(mContentTextWatcher);
        vPictureGridView = (AutoMeasureGridView) findViewById(R.id.gridview);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.reason:
                Intent it = new Intent(mContext, OrderComplaintActivity.class);
                it.putExtra("oid", order_id);
                startActivity(it);
                break;
            default:
                break;
        }
    }

    /**
     * Removes a single leading copy of clip, but only when something remains after it; for
     * example, ",11,12" becomes "11,12", while "," stays unchanged.
     */
    protected String fliter(String source, String clip) {
        if (source.length() > clip.length() && source.startsWith(clip)) {
            source = source.substring(clip.length());
        }
        return source;
    }

    /**
     * 验证字段是否合法
     */
    private boolean inputVerify() {
        boolean result = true;
        // Only text longer than 500 characters blocks the submit; exactly 500 is accepted.
        if (et.getText().toString().length() > 500) {
            showToast("评论内容不能大于500个字符");
            result = false;
        }
        return result;
    }


    /**
     * 显示拍照，从相册选择菜单
     */
    private void showSelectPhotoPopupWindow() {
        final BasePopupWindow popupWindow = new BasePopupWindow(this);
        View view = View.inflate(getBaseContext(), R.layout.function_list_layout, null);
        Button btn_iamgefilter = (Button) view.findViewById(R.id.btn_iamgefilter);
        btn_iamgefilter.setText("拍照");
        Button btn_browse = (Button) view.findViewById(R.id.btn_browse);
        btn_browse.setText("从相册选择");

        // The video entry is shown only while no photo has been added yet.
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
                // 友盟统计
                MobclickAgent.onEvent(mContext, "posttakephoto");

                // The camera is refused once 3 photos are already in the adapter, which matches
                // the limit given to the adapter and to the album picker.
                if (mNotePictureAdapter.getDatas().size() == 3) {
                    showToast(String.format("最多选择%s张图片", 3));
                } else {
                    takePhoto();
                }
                popupWindow.dismiss();
            }

        });
        btn_browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 友盟统计
                MobclickAgent.onEvent(mContext, "postusealbum");

                Intent intent = new Intent(getBaseContext(), ControllerActivity.class);
                intent.putExtra("key_skip_class_name", PhotoFolderFragment.class.getCanonicalName());

                Bundle bundle = new Bundle();
                // The picker receives the paths already chosen, so it can open with them selected,
                // along with the limit "3".
                ArrayList<String> data = new ArrayList<>();
                for (AttachemntEntity attaEntity : mNotePictureAdapter.getDatas()) {
                    data.add(attaEntity.getPath());
                }
                bundle.putStringArrayList("photo_list", data);
                bundle.putBoolean(com.eltenia.happypet.utils.Constants.KEY_SELECT_PICTURE_MODE, true);
                bundle.putString("pictureCount", "3");
                intent.putExtra("key_bundle", bundle);
                startActivityForResult(intent, REQUEST_CODE_PICK_PHOTOS);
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
        popupWindow.init(view).showAtLocation((View) findViewById(R.id.send_post), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    // 从相机获取图片
    private final static int REQUEST_CODE_TAKE_PHOTO = 2;
    /**
     * Request codes that onActivityResult uses to tell a camera result from an album result.
     */
    private final static int REQUEST_CODE_PICK_PHOTOS = 3;

    /**
     * 添加用户提示的监听事件
     */
    private final TextWatcher mContentTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s.toString())) {
                mPostContent = "";
                return;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //获取的反馈内容
            mPostContent = EmojiconHandler.getMEmojiCode();
            // The warning appears while typing from 499 characters on; the submit is only refused
            // above 500.
            if (s.toString().length() >= 499) {
                FosterHomeEvluationActivity.this.showToast("评论内容不能大于500个字符");
            }
        }
    };


    /**
     * 拍照事件
     */
    private void takePhoto() {
        // The file name is the current time in milliseconds, so each shot gets its own path under
        // the happypet/pic folder of external storage.
        mCameraFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/happypet/pic" + File.separator + System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the picture to this file, so the result intent is not needed to find
        // the image.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
        startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    /**
     * 拍照操作
     */
    private void handleCameraPhotos(Intent data) {
        // A camera shot is added after the photos already in the list.
        ArrayList<AttachemntEntity> imagePath = mNotePictureAdapter.getDatas();

        AttachemntEntity entity = new AttachemntEntity();
        entity.setPath(mCameraFilePath);
        imagePath.add(entity);
        resetAdapter(imagePath);
    }

    /**
     * 处理从相册选择的图片
     */
    private void handlePickPhotos(ArrayList<String> data) {

        // An album result replaces the whole list, so earlier photos stay only if the returned
        // list still contains them.
        ArrayList<AttachemntEntity> attaList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            AttachemntEntity att = new AttachemntEntity();
            att.setPath(data.get(i));
            attaList.add(att);
        }
        resetAdapter(attaList);
    }

    /**
     * Uploads the photo at index; on success it either starts the upload for index + 1 or, after
     * the last photo, sends the comment.
     */
    class UploadIRquest implements IRequest {
        int index;
        ProgressHUD progressHUD;

        public UploadIRquest(int index, ProgressHUD progressHUD) {
            this.index = index;
            this.progressHUD = progressHUD;
        }

        @Override
        public void request(Object o) {
            if (o instanceof UpImgEntity) {
                UpImgEntity entity = (UpImgEntity) o;
                // Stores the server's attachment id on the photo that was just uploaded, so the
                // final step can collect every id.
                mNotePictureAdapter.getDatas().get(index).setId(entity.getData().getId() + "");
                // Photos upload strictly one at a time; a list of 3 runs the callbacks for index
                // 0, 1 and 2 in order.
                if (mNotePictureAdapter.getDatas().size() > index + 1) {
                    familyModel.uploadfile(HappyPetApplication.getUserInfo().uid, mNotePictureAdapter.getDatas().get(index + 1).getPath(), "COMMENT", new ResponseHandler(new UploadIRquest(index + 1, progressHUD), UpImgEntity.class));
                } else {
                    String fid = "";
                    for (AttachemntEntity s : mNotePictureAdapter.getDatas()) {
                        // Builds the id list with a leading comma; for example, ids 11, 12 and 13
                        // give ",11,12,13", which fliter trims to "11,12,13".
                        fid += "," + s.getId();
                    }
                    fid = fliter(fid, ",");
                    familyModel.userFosterOrderComment(mid, order_id, score, HappyPetApplication.getUserInfo().uid, HappyPetApplication.getUserInfo().username, et.getText().toString(), fid, new ResponseHandler(new AddCommentIRequet(progressHUD), RedPacketEntity.class));
                }
            } else {
                // A response that is not an upload result ends the chain: the photos not yet
                // uploaded are skipped and the comment is not sent.
                progressHUD.dismiss();
                XDUtils.showFailToast(mContext, "上传失败");
            }
        }
    }

    /**
     * Starts the chain at index 0; the caller runs this only when at least one photo is present.
     */
    private void uploadFile(final ProgressHUD progressHUD) {
        familyModel.uploadfile(HappyPetApplication.getUserInfo().uid, mNotePictureAdapter.getDatas().get(0).getPath(), "COMMENT", new ResponseHandler(new UploadIRquest(0, progressHUD), UpImgEntity.class));
    }

    /**
     * 重置adapter
     */
    private void resetAdapter(ArrayList<AttachemntEntity> picUrList) {

        mNotePictureAdapter.resetList(picUrList);
        mNotePictureAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results count only when the result code is RESULT_OK, so a cancelled camera or picker
        // leaves the list unchanged.
        if (requestCode == REQUEST_CODE_TAKE_PHOTO && resultCode == RESULT_OK) {//发帖添加图片
            handleCameraPhotos(data);
        } else if (requestCode == REQUEST_CODE_PICK_PHOTOS && resultCode == RESULT_OK) {
            handlePickPhotos(data.getStringArrayListExtra("photo_list"));
        }
    }

    class AddCommentIRequet implements IRequest {
        ProgressHUD progress;

        public AddCommentIRequet(ProgressHUD progress) {
            this.progress = progress;
        }

        @Override
        public void request(Object o) {
            progress.dismiss();
            if (o instanceof RedPacketEntity) {
                redPacketEntity = (RedPacketEntity) o;
                // Only the status string "1" counts as success; any other status shows the
                // server's message, or a default text when that message is empty.
                if ("1".equals(redPacketEntity.getStatus())) {
                    FosterHomeEvluationActivity.this.showToast(!TextUtils.isEmpty(redPacketEntity.getMsg()) ? redPacketEntity.getMsg() : "评价成功");
                    // Tells other screens that this order was reviewed, using operate code "5",
                    // and passes on the returned red packet data.
                    C2cOrderMessage c = new C2cOrderMessage();
                    c.setOrderId(order_id);
                    c.setOperate("5");
                    c.setRedPacketEntity(redPacketEntity);
                    EventBus.getDefault().post(c);
                    FosterHomeEvluationActivity.this.finish();
                } else {
                    FosterHomeEvluationActivity.this.showFailToast(!TextUtils.isEmpty(redPacketEntity.getMsg()) ? redPacketEntity.getMsg() : "评价失败");
                }
            } else {
                // Any response that is not a RedPacketEntity is reported as a network error.
                showToastNetError();
            }
        }
    }

    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            hideKeyBoard();
            // Only a tap on the position just past the last photo opens the photo menu; taps on
            // existing photos do nothing here.
            if (mNotePictureAdapter.getDatas().size() == position) {
                showSelectPhotoPopupWindow();
            }

        }
    };
}
