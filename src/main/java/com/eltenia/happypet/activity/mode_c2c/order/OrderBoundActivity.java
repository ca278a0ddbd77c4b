/*
 * Shows a reward result screen: initConfigs copies the user name, avatar URL, red packet count,
 * title and share texts out of the launching Intent, initViews binds the views, and initEvents
 * writes those values into the views and wires the buttons. initEvents reads both the fields and
 * the views, so it has to run after the other two. Tapping bound_operate builds a share popup from
 * the stored share fields, and the inner RedPacketDialog offers the same share through its confirm
 * button.
 */
package com.eltenia.happypet.activity.mode_c2c.order;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.share.ShareRedPacketPopupWindow;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.view.CircleBorderImageView;

/**
 *
 *奖励活动结果页面
 *
 */
public class OrderBoundActivity extends BaseActivity {


    CircleBorderImageView user_head;
    TextView user_name;
    TextView bound_num,title;
    TextView bound_operate;
    ImageView back;
    private String username;
    private String userhead;
    /**
     * Red packet count from the "num" extra. It defaults to 0 when the extra is absent, so the
     * message then reads 恭喜你获取了0个红包.
     */
    private int num;
    private String titles;
    private String share_url;
    private String share_img_url;
    private String share_title;
    private String share_description;
    private String desc_content;
    private String desc_title;
    @Override
    protected int getContentViewResId() {
        return R.layout.order_bound;
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
          // Each string extra passes through checkNull before it is stored. The share fields read
          // here are later handed unchanged to the share popup.
          desc_content=checkNull(getIntent().getStringExtra("desc_content"));
          desc_title=checkNull(getIntent().getStringExtra("desc_title"));
          num=getIntent().getIntExtra("num",0);
          share_description=checkNull(getIntent().getStringExtra("share_description"));
          share_img_url=checkNull(getIntent().getStringExtra("share_img_url"));
          share_title=checkNull(getIntent().getStringExtra("share_title"));
          share_url=checkNull(getIntent().getStringExtra("share_url"));
          titles=checkNull(getIntent().getStringExtra("title"));
          userhead=checkNull(getIntent().getStringExtra("user_head"));
          username=checkNull(getIntent().getStringExtra("user_name"));
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        title.setText(titles);
        // The Universal Image Loader singleton loads the avatar from the user_head URL into the
        // circular image view without blocking this method.
        ImageLoader.getInstance().displayImage(userhead,user_head);
        user_name.setText(username);
        // The count is concatenated into the message, so num 3 gives 恭喜你获取了3个红包.
        bound_num.setText("恭喜你获取了"+num+"个红包");
        bound_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        back=getImageView(R.id.back);
        title=getTextView(R.id.title);
        user_name=getTextView(R.id.user_name);
        bound_num=getTextView(R.id.bound_num);
        bound_operate=getTextView(R.id.bound_operate);
        user_head=(CircleBorderImageView)findViewById(R.id.user_head);
    }

    /**
     * Holds the most recent share popup. share() replaces it with a new instance on every call.
     */
    private ShareRedPacketPopupWindow mShareRedPacketPopupWindow;

    /**
     * Builds a fresh popup from the share image URL. It passes share_title to both title slots,
     * share_description to all three description slots and share_url as the link. It then anchors
     * the popup to the bottom of the rl_root layout and hands it to CommonUtil.addScreenBg.
     */
    private void share() {
        mShareRedPacketPopupWindow = new ShareRedPacketPopupWindow(mContext, share_img_url, false);
        mShareRedPacketPopupWindow.setInfors(mContext,
                share_title, share_title, share_description,
                share_description, share_description,
                share_url)
                .showAtLocation((View) findViewById(R.id.rl_root),
                        Gravity.BOTTOM, 0, 0);
        CommonUtil.addScreenBg(mShareRedPacketPopupWindow,mContext);
    }

    private RedPacketDialog dialog;
    /**
     * Creates and shows a new dialog with the ProgressHUD style each time it is called, replacing
     * the reference in dialog.
     */
    private void showRedPacketDialog() {
        dialog = new RedPacketDialog(mContext, R.style.ProgressHUD);
        dialog.show();
    }

    /**
     * dialog is only assigned by showRedPacketDialog, so this must be called after that method has
     * run at least once.
     */
    private void dismissRedPacketDialog() {
        dialog.dismiss();
    }

    /**
     * Centred dialog inflated from dialog_red_packet. Its cancel button only closes it, and its
     * confirm button closes it and then calls the outer activity's share(). Its desc_title and
     * desc_content views are separate from the activity's string fields of the same names.
     */
    class RedPacketDialog extends Dialog {
        TextView desc_title;
        TextView desc_content;
        public RedPacketDialog(Context context) {
            super(context);
        }

        public RedPacketDialog(Context context, int theme) {
            super(context, theme);

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_red_packet);

            desc_title = (TextView) findViewById(R.id.desc_title);
            desc_content = (TextView) findViewById(R.id.desc_content);

            findViewById(R.id.cancel).setOnClickListener(mOnClickListener);
            findViewById(R.id.confirm).setOnClickListener(mOnClickListener);
            getWindow().setGravity(Gravity.CENTER);
        }

        /**
         * 监听事件
         */
        private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // 取消
                    case R.id.cancel:
                        RedPacketDialog.this.dismiss();
                        break;
                    // 确定
                    case R.id.confirm:
                        // The dialog is dismissed before share() so that the popup opens over the
                        // activity alone.
                        RedPacketDialog.this.dismiss();
                        share();
                        break;
                }
            }
        };

    }

}
