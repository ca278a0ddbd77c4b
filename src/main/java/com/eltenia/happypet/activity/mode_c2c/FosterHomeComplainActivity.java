/*
 * Lets the user report a foster home: it loads selectable report reasons from the server, shows
 * them in a list, and sends one text built from the typed reason plus the names of the selected
 * items. initViews reads the "mid" extra and binds the views. initEvents wires the top bar, the
 * reason adapter and the text watcher, and onLoadDatas fills the list once data arrives.
 * Submitting first checks the network, then commitInfo builds the text through checkText and calls
 * fosterReport with mid and the current user's uid. A status of "1" returns RESULT_OK and closes
 * the screen.
 */
package com.eltenia.happypet.activity.mode_c2c;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.FosterHomeComplainAdapter;
import com.eltenia.happypet.entity.TempOrderEntity;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.FamilyModel;
import com.eltenia.happypet.model.IRequest;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.social.utils.ProgressHUD;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.utils.CommonUtil;

import java.util.List;

/**
 * 寄养之家A投诉或举报
 */
public class FosterHomeComplainActivity extends BaseActivity {
    private FamilyModel familyModel;
    private ImageView top_bar_left_imageview;
    private ImageView top_bar_right_imageview;
    private TextView top_bar_title;
    private TextView top_bar_right_text;
    private ListView lv_content;
    /**
     * Target of the report, sent as the first argument of fosterReport; initViews overwrites it
     * with the intent extra, which is null when the extra is absent.
     */
    private String mid = "";
    protected ProgressHUD mHudProgress;
    /**
     * Latest text of the reason field, kept by the text watcher and then extended by checkText
     * with the names of the selected reasons.
     */
    private String editContent;
    private FosterHomeComplainAdapter fosterHomeComplainAdapter;
    private EditText ed_complain_reason;
    /**
     * Last successfully loaded reason response.
     */
    private TempOrderEntity tempOrderEntity;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_foster_home_complain;
    }

    @Override
    protected void initViews() {
        super.initViews();
        familyModel = new FamilyModel(mContext);
        mid = getIntent().getStringExtra("mid");
        top_bar_left_imageview = (ImageView) findViewById(R.id.top_bar_left_imageview);
        top_bar_right_imageview = (ImageView) findViewById(R.id.top_bar_right_imageview);
        top_bar_title = (TextView) findViewById(R.id.top_bar_title);
        top_bar_right_text = (TextView) findViewById(R.id.top_bar_right_text);
        top_bar_right_text.setVisibility(View.VISIBLE);
        lv_content = (ListView) findViewById(R.id.lv_content);
        ed_complain_reason = (EditText) findViewById(R.id.ed_complain_reason);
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
        top_bar_right_text.setText("提交");
        top_bar_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result of 0 is treated as no network and only shows the error toast; any other
                // value goes on to submit.
                if (CommonUtil.isNetworkAvailable(mContext) == 0) {
                    showToastNetError();
                } else {
                    commitInfo();
                }
            }
        });
        top_bar_title.setText("举报");
        // Selection is read at submit time from each item's isSelected field in checkText, not
        // through these callbacks.
        fosterHomeComplainAdapter = new FosterHomeComplainAdapter(mContext, new FosterHomeComplainAdapter.OnClickSelectItemListence() {
            @Override
            public void clickNearbyItem(TempOrderEntity.TempData select) {

            }

            @Override
            public void clickConfirm(List<TempOrderEntity.TempData> selectEntity) {

            }
        });
        ed_complain_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps editContent equal to the field's whole text after every edit, so
                // commitInfo needs no view lookup.
                editContent = s.toString();
            }
        });
    }

    private void commitInfo() {
        // checkText runs before the empty check, so selected reasons alone are enough to submit:
        // no typed text plus one selected item named "A" gives "A" and the request is sent.
        checkText();
        if (TextUtils.isEmpty(editContent)) {
            showToast("请输入举报的内容!");
        } else {
            familyModel.fosterReport(mid, UserUtils.getUserInfo(mContext).uid, editContent, new ResponseHandler()
                    .setClazz(BaseEntity.class).setiRequest(new IRequest() {
                        @Override
                        public void request(Object response) {
                            if (mHudProgress != null && mHudProgress.isShowing()) {
                                mHudProgress.dismiss();
                            }
                            BaseEntity t = null;
                            if (response instanceof BaseEntity) {
                                t = (BaseEntity) response;
                            }
                            if (t != null) {
                                // Only status "1" counts as success; any other status shows the
                                // server message and leaves the screen open for another try.
                                if ("1".equals(t.status)) {
                                    showToast(t.msg);
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    showToast(t.msg);
                                }
                            } else {
                                // A null reply, or one that is not a BaseEntity, is shown as a
                                // network error.
                                showToastNetError();
                            }
                        }
                    }));
        }
    }

    /**
     * Joins the itemname of every list item whose isSelected is "1", in list order and with no
     * separator, and appends the result after the typed text; typed "dirty" with "Noise" and
     * "Fake" selected gives "dirtyNoiseFake".
     */
    private void checkText() {
        String text = "";
        for (int i = 0; i < fosterHomeComplainAdapter.getList().size(); i++) {
            if ("1".equals(checkNull(fosterHomeComplainAdapter.getList().get(i).isSelected))) {
                text = text + checkNull(fosterHomeComplainAdapter.getList().get(i).itemname);
            }
        }
        editContent = checkNull(editContent) + text;
    }


    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // Asks for the "JY_REPORT" reason set. A non-empty data list fills the adapter, an empty
        // one reports an empty state, and a missing or unreadable reply reports a failed load.
        familyModel.getTheReasonOfSetting("", "JY_REPORT", new ResponseHandler().setClazz(TempOrderEntity.class).setiRequest(new IRequest() {
            @Override
            public void request(Object response) {
                TempOrderEntity t = null;
                if (response instanceof TempOrderEntity) {
                    t = (TempOrderEntity) response;
                }
                if (t != null) {
                    if (t.data != null && t.data.size() > 0) {
                        onDataArrived(true);
                        tempOrderEntity = t;
                        fosterHomeComplainAdapter.setList(t.data);
                        // The adapter is attached only after data arrives, so the list shows
                        // nothing until then.
                        lv_content.setAdapter(fosterHomeComplainAdapter);
                        // Must follow setAdapter, because the list height is computed from the
                        // adapter's children.
                        CommonUtil.setListViewHeightBasedOnChildren(lv_content);
                    } else {
                        onDataArrivedEmpty();
                    }
                } else {
                    onDataArrived(false);
                }
            }
        }));
    }
}
