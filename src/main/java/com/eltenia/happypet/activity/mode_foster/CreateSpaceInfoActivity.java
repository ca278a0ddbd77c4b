package com.eltenia.happypet.activity.mode_foster;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;

public class CreateSpaceInfoActivity extends BaseActivity {

    private String mTopBarTitle = "填写数据";
    private String hintString = "请填写信息";
    private EditText mInfoEditText;
    private Intent mIntent;
    /**
     * Maximum character count. A value of 100 or more also means "description" mode, with 5 lines,
     * a minimum height and its own empty-field toast.
     */
    private int mEditTextSize = 100;
    private String inputText;

    @Override
    protected int getContentViewResId() {
        return R.layout.createspaceinfolayout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mIntent = getIntent();
        if (mIntent.hasExtra("title")) {
            mTopBarTitle = mIntent.getStringExtra("title");
        }
        if (mIntent.hasExtra("hint")) {
            hintString = mIntent.getStringExtra("hint");
        }
        setTopBarTitle(mTopBarTitle);
        mInfoEditText = (EditText) findViewById(R.id.info);
        if (mIntent.hasExtra("size")) {
            // Without a "size" extra mEditTextSize keeps its default of 100, which also applies when
            // the key exists but holds no int.
            mEditTextSize = mIntent.getIntExtra("size", 100);
        }
        inputText = mIntent.getStringExtra("inputText");
        // The LengthFilter also applies to setText. With size 20, a longer inputText is cut to 20
        // characters when shown.
        InputFilter[] filters = {new InputFilter.LengthFilter(mEditTextSize)};
        mInfoEditText.setFilters(filters);
        // An empty or missing starting text shows the hint instead of prefilling the field.
        if (TextUtils.isEmpty(inputText)) {
            mInfoEditText.setHint(hintString);
        } else {
            mInfoEditText.setText(inputText);
        }
        // Example: size 100 gives 5 lines and a 120dip minimum height, while size 30 leaves the
        // layout's own sizing.
        if (mEditTextSize >= 100) {
            mInfoEditText.setLines(5);
            mInfoEditText.setMinHeight((int) getResources().getDimension(R.dimen.dimen_120dip));
        }
    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.top_bar_back_new;
    }

    @Override
    protected View.OnClickListener getLeftViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCancelInput();
            }
        };
    }

    @Override
    public void onBackPressed() {
        checkCancelInput();
    }

    /**
     * Compares the trimmed current text with the untrimmed starting text. When no inputText extra
     * was given, inputText is null and equals never matches, so the dialog is shown.
     */
    void checkCancelInput() {
        if (!mInfoEditText.getText().toString().trim().equals(inputText)) {
            // The dialog cannot be dismissed by tapping outside. The negative button has no
            // listener, so it only closes the dialog and the user stays on the screen.
            new AlertDialog.Builder(mContext)
                    .setMessage("是否放弃编辑？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface arg0, int arg1) {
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

    @Override
    protected int getTopBarRightTextViewRes() {
        return R.string.save;
    }

    @Override
    protected View.OnClickListener getRightViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so text made only of whitespace counts as empty and nothing is
                // returned.
                String s = mInfoEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(s)) {
                    // The result goes in a fresh Intent that replaces the field holding the launch
                    // intent; the screen finishes right after.
                    mIntent = new Intent();
                    mIntent.putExtra("data", s);
                    setResult(RESULT_OK, mIntent);
                    finish();
                } else {
                    // The same threshold as the layout decides which empty-field message is shown.
                    if (mEditTextSize >= 100) {
                        showToast("请填写描述信息");
                    } else {
                        showToast("请填写标题");
                    }
                }
            }
        };
    }
}
