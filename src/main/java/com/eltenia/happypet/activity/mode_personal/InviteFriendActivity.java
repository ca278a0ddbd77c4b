/*
 * Shows the invitation screen: the signed-in user's uid as the invite code, plus invite count,
 * reward, ranking and a tip fetched from the server. Views are bound in initViews and listeners
 * attached in initEvents. onLoadDatas issues one asynchronous request whose callback fills the
 * texts and reports success or failure through onDataArrived. Taps are routed by view id in
 * onClick.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.bean.InviteInfo;
import com.eltenia.happypet.share.SharePopupWindow;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.IRequest;

/**
 * 邀请好友
 */
public class InviteFriendActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_info_1;
	private TextView tv_ranking;
	private TextView tv_look;
	private TextView tv_requestCode;
	private TextView tv_invitetip;
	private Button  btn_yaoqing;
	private SharePopupWindow win;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_invite;
	}

	@Override
	protected void initViews() {
		setTopBarTitle("邀请好友");
		tv_info_1 = (TextView) findViewById(R.id.tv_info_1);
		tv_ranking = (TextView) findViewById(R.id.tv_ranking);
		tv_look = (TextView) findViewById(R.id.tv_look);
		tv_requestCode = (TextView) findViewById(R.id.tv_requestCode);
		tv_invitetip=(TextView) findViewById(R.id.tv_invitetip);
		btn_yaoqing = (Button) findViewById(R.id.btn_yaoqing);
		// The invite code shown is the user's uid taken from CommonParameter.UserState.
		tv_requestCode.setText(CommonParameter.UserState.getUserUid());
	}

	@Override
	protected void initEvents() {
		super.initEvents();

		btn_yaoqing.setOnClickListener(this);
		tv_info_1.setOnClickListener(this);
		tv_look.setOnClickListener(this);
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		getMoccaApi().getInviteInfo(new IRequest<InviteInfo>() {
			@Override
			public void request(InviteInfo t) {
				// A null response counts as a failed load, and the text views keep whatever the
				// layout gave them.
				if (t != null) {
					onDataArrived(true);
					String text = getResources().getString(R.string.invite_activity);
					// The invite_activity string must take invitecount first and invitereward
					// second; Html.fromHtml then renders any markup the formatted string contains.
					tv_info_1.setText(Html.fromHtml(String.format(text, t.invitecount, t.invitereward)));
					// The ranking_activity string receives only topnum.
					tv_ranking.setText(Html.fromHtml(String.format(getResources().getString(R.string.ranking_activity), t.topnum)));
					tv_invitetip.setText(t.invitetip);
				}else onDataArrived(false);
			}
		});
	}

	@Override
    public void onClick(View v) {
            // Views with no matching case, such as tv_info_1, are ignored.
            switch (v.getId()) {
                    case R.id.tv_look:
                            startActivity(new Intent(this, MyInviteListActivity.class));
                            break;
                    case R.id.btn_yaoqing:
                            if (CommonParameter.UserState.isLogged(this)) {
                             }
                            break;
            }
    }

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.top_bar_back;
	}

	@Override
	protected View.OnClickListener getLeftViewClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The top bar's back arrow simply closes the screen.
				finish();
			}
		};
	}
}
