/*
 * Changes the Rong IM conversation settings screen so that "clear messages" first asks for
 * confirmation. After confirming, it clears the private conversation whose targetId is in the host
 * activity's intent data URI.
 */
package com.eltenia.happypet.fragments.mode_privateletter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.eltenia.happypet.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationSettingFragment;
import io.rong.imlib.RongIMClient;

public class MyConversationSettingFragment extends ConversationSettingFragment {
    /**
     * Handles only rc_clear_messages, and other ids fall through.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rc_clear_messages:
                    new AlertDialog.Builder(getActivity()).
                            setMessage("确认清除记录？").setNegativeButton("取消", null).
                            setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // targetId is read when the user confirms, from the URI
                                    // captured in onViewCreated.
                                    RongIM.getInstance().clearMessages(getActivity(),
                                            RongIMClient.ConversationType.PRIVATE,
                                            data.getQueryParameter("targetId"));
                                }
                            }).show();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Set from the activity intent in onViewCreated. The clear action needs it to be non-null and
     * to carry a targetId query parameter.
     */
    private Uri data;

    @Override
    public void onEventMainThread(RongIMClient.UserInfo userInfo) {
        super.onEventMainThread(userInfo);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getArguments();
        data = getActivity().getIntent().getData();
        // setOnClickListener replaces any listener already set on this view, so the confirmation
        // dialog handles every tap.
        view.findViewById(R.id.rc_clear_messages).setOnClickListener(mOnClickListener);
    }
}
