package com.eltenia.happypet.activity.mode_privateletter;

import android.net.Uri;
import android.view.View;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;

public class ConversationActivity extends BaseActivity {
    private Uri data;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_conversation;
    }

    @Override
    protected void initViews() {
        super.initViews();
        data = getIntent().getData();

        if (data!=null){
            String targetId = data.getQueryParameter("targetId");

            if (data!=null) {
                try {
                   String str = new String(hex2byte(data.getQueryParameter("title")),"gbk");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                setTopBarTitle(data.getQueryParameter("title"));
                // The rebuilt URI copies both parameters unchanged from the incoming data, so code
                // that reads getIntent().getData() afterwards sees the conversation/private path.
                getIntent().setData(Uri.parse("rong://com.eltenia.happypet").buildUpon()
                        .appendPath("conversation").appendPath("private")
                        .appendQueryParameter("targetId", data.getQueryParameter("targetId"))
                        .appendQueryParameter("title", data.getQueryParameter("title")).build());
            }
        }
    }
    /**
     * Reads two hex digits per byte, so the input must have an even length; "4a3F" gives the bytes
     * 0x4a and 0x3f, and an empty string gives an empty array.
     */
    public static byte[] hex2byte(String str) {
        byte[] bytes = new byte[str.length() / 2];
        int j = 0;
        for (int i = 0; i < str.length(); i += 2) {
            bytes[j] = (byte) Integer
                    .parseInt(str.substring(i, i + 2), 16);
            j++;
        }
        return bytes;
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();

    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    @Override
    protected int getTopBarRightImageViewRes() {
        return 0;
    }

    @Override
    protected View.OnClickListener getLeftViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    protected View.OnClickListener getRightViewClickListener() {
        return null;
    }

}
