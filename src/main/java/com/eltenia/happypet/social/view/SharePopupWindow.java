package com.eltenia.happypet.social.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltenia.happypet.baselibrary.SocialConstants.SHARE;
import com.eltenia.happypet.social.entity.PostLandlordInfos;

/**
 * The share panel of the app (share.SharePopupWindow) with a row of actions on the shared post
 * under it. The row depends on the type: 0 for an administrator (collect, report, delete, digest,
 * top, ban), 1 for a moderator (no ban), 2 for the author (collect, delete), 3 for anyone else
 * (collect, report), 5 for a foster home (complain), 4 and others none. A tap gives the action's
 * code to the listener: 12 collect, 13 report, 14 delete, 15 digest, 16 top, 18 ban, 19 complain.
 */
public class SharePopupWindow extends com.eltenia.happypet.share.SharePopupWindow {

	public interface OnClickShareListence {
		void OnClickShare(int type);
	}

	private static final String[] NAMES = { "收藏", "举报", "删除", "加精", "置顶", "禁言", "投诉" };
	private static final int[] CODES = { SHARE.SHARE_COLLECTION, SHARE.SHARE_REPORT, SHARE.SHARE_DELECT, SHARE.SHARE_ADDDIGEST, SHARE.SHARE_MOVETOP, SHARE.SHARE_BAN, SHARE.SHARE_COMPLAIN };
	private static final int[][] ROWS = { { 0, 1, 2, 3, 4, 5 }, { 0, 1, 2, 3, 4 }, { 0, 2 }, { 0, 1 }, {}, { 6 } };

	private final Context mContext;
	private int mType = 4;
	private PostLandlordInfos mPostInfo;
	private OnClickShareListence mListence;
	private Boolean mShowWeiba;
	private boolean mActionsAdded;

	public SharePopupWindow(Context context, String picture, boolean isShowWeiba) {
		super(context, picture, isShowWeiba);
		mContext = context;
	}

	public void setType(int type) {
		mType = type;
	}

	/** The post being shared; null for other pages. */
	public void setPostInfo(PostLandlordInfos postInfo) {
		mPostInfo = postInfo;
	}

	public void setOnClickShareListence(OnClickShareListence listence) {
		mListence = listence;
	}

	/** May be called before the panel is built; it then takes effect when the panel shows. */
	@Override
	public void setShowWeiba(boolean isShow) {
		if (getContentView() == null) {
			mShowWeiba = isShow;
		} else {
			super.setShowWeiba(isShow);
		}
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		if (mShowWeiba != null) {
			super.setShowWeiba(mShowWeiba);
		}
		if (!mActionsAdded && getContentView() instanceof ViewGroup && mType >= 0 && mType < ROWS.length
				&& ROWS[mType].length > 0) {
			LinearLayout row = new LinearLayout(mContext);
			for (int i : ROWS[mType]) {
				row.addView(actionView(NAMES[i], CODES[i]), new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
			((ViewGroup) getContentView()).addView(row, 0);
			mActionsAdded = true;
		}
		super.showAtLocation(parent, gravity, x, y);
	}

	private TextView actionView(String name, final int code) {
		TextView tv = new TextView(mContext);
		tv.setText(name);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 24, 0, 24);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (mListence != null) {
					mListence.OnClickShare(code);
				}
			}
		});
		return tv;
	}
}
