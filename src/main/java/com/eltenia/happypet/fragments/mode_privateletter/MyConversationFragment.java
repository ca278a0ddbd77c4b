/*
 * Extends the Rong IM conversation screen with click handling. Tapping a portrait opens
 * OtherActivity for that user, and tapping a message that carries push content opens
 * ProductDetailActivity with that content as the goods id. toGb2312 repairs a display name whose
 * GB2312 bytes were read as ISO-8859-1 characters.
 */
package com.eltenia.happypet.fragments.mode_privateletter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.eltenia.happypet.activity.mode_personal.OtherActivity;
import com.eltenia.happypet.activity.mode_shop.ProductDetailActivity;
import com.eltenia.happypet.utils.Constants;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;

import java.io.UnsupportedEncodingException;

public class MyConversationFragment extends ConversationFragment{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listener is installed through a static RongIM call each time this view is created.
        RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {
            @Override
            public boolean onClickUserPortrait(Context context, RongIMClient.ConversationType conversationType, RongIMClient.UserInfo userInfo) {
                Intent intent = new Intent(getActivity(), OtherActivity.class);
                intent.putExtra("uid",userInfo.getUserId());
                // The name may arrive as GB2312 bytes held in Latin-1 characters, so it is
                // re-decoded before it is passed on.
                intent.putExtra("name",toGb2312(userInfo.getName()));
                intent.putExtra("face",userInfo.getPortraitUri());
                startActivity(intent);
                return false;
            }

            @Override
            public boolean onClickMessage(Context context, RongIMClient.Message message) {
                // A non-empty push content string is taken to be the goods id.
                if (!TextUtils.isEmpty(message.getContent().getPushContent())){
                    Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                    intent.putExtra(Constants.KEY_GOODS_ID,message.getContent().getPushContent());
                    message.getContent().getPushContent();
                    getActivity().startActivity(intent);
                }
                return false;
            }
        });
    }

    @Override
    public void onCameraRichTextClick() {
        super.onCameraRichTextClick();
    }

    /**
     * Each char is encoded to one ISO-8859-1 byte. A '?' byte, which is also what getBytes yields
     * for a char outside Latin-1, returns the input unchanged. Otherwise the first byte with its
     * high bit set (negative in Java) makes all the bytes be decoded as GB2312. Pure ASCII such as
     * "abc" has no negative byte and comes back as is.
     */
    private static String toGb2312(String str) {
        if (str == null) {
            return null;
        }

        try {
            String toCharset = "GB2312";
            String unicode = str;

            //  unicode->byte[]
            String fromCharset="ISO8859_1";
            byte[] b = unicode.getBytes(fromCharset);


            // 'fromCharset'编码的'char[]'->'char[]' via 'toCharset'编码的'String':
            for (byte aB : b) {
                if (aB == '?') {
                    return unicode;
                }

                if (aB < 0) {
                    str = new String(b, toCharset);
                    break;
                }
            }

        } catch (UnsupportedEncodingException e) {
        }

        return str;
    }
}
