/*
 * Side menu that lists the user's followed groups in a grid, with an add cell always placed last.
 * fillData fetches the groups through getMoccaApi, rebuilds top as the groups followed by the add
 * cell, and loads that list into attentionAdapter. fillData runs after initEvents wires the grid,
 * on a refresh tap, and when a login or join_out_group broadcast arrives. A grid tap opens
 * MyClubActivity for a group, or AddGroupActivity for the last cell. The receivers registered in
 * initViews are unregistered in onDestroy.
 */
package com.eltenia.happypet.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_main.AddGroupActivity;
import com.eltenia.happypet.activity.mode_main.MyClubActivity;
import com.eltenia.happypet.activity.mode_main.SearchActivity;
import com.eltenia.happypet.adapter.AttentionAdapter;
import com.eltenia.happypet.bean.ClubC;
import com.eltenia.happypet.bean.LeftMenuBean;
import com.eltenia.happypet.fragment.BaseFragment;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.view.MyGridView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * @描述 侧滑布局 发现 兴趣部落
 * 
 */
@SuppressLint("ShowToast")
public class LeftMenuFragement extends BaseFragment implements View.OnClickListener {

	/**
	 * List given to AttentionAdapter and indexed by the grid click handler. It starts with only
	 * the add cell.
	 */
	private LinkedList<ClubC> attention;
	private MyGridView left_menu_guanzhu_content; // 展现关注小部落的布局
	private RelativeLayout left_menu_guanzhu; // 关注小部落
	private LoginSuccessReceiver loginSuccessReceiver;
	private JoinOutReciver joinOutReciver;// 退出部落的广播
	private ImageView iv_refresh;// 为换一换设置的按钮
	private RelativeLayout menu_search;
	private Animation operatingAnim;// 动画
	/**
	 * Working list rebuilt by fillData and by the login receiver before it is handed to
	 * attentionAdapter.addItem. Being final, the same instance is reused on every rebuild.
	 */
	private final List<ClubC> top = new ArrayList<ClubC>();

	private AttentionAdapter attentionAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.leftmenu_new, container, false);
		return mView;
	}

	@Override
	protected void initViews() {
		super.initViews();
		// 关注部落
		joinOutReciver = new JoinOutReciver();
		// Both receivers are registered on mContext, so they keep firing until onDestroy
		// unregisters them.
		mContext.registerReceiver(joinOutReciver, new IntentFilter("join_out_group"));

		loginSuccessReceiver = new LoginSuccessReceiver();
		mContext.registerReceiver(loginSuccessReceiver, new IntentFilter("action_login_success"));
		// getView() is non-null only after onCreateView has returned, so initViews must run after
		// that point.
		left_menu_guanzhu = (RelativeLayout) getView().findViewById(R.id.left_menu_guanzhu);
		left_menu_guanzhu_content = (MyGridView) getView().findViewById(R.id.left_menu_guanzhu_content);
		left_menu_guanzhu_content.setVisibility(View.VISIBLE);
		left_menu_guanzhu.setBackgroundResource(R.color.transparent);
		menu_search = (RelativeLayout) getView().findViewById(R.id.menu_search);
		iv_refresh = (ImageView) getView().findViewById(R.id.iv_refresh);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		// Seeds the grid with only the add cell so it can be used before the network response
		// arrives.
		attention = new LinkedList<ClubC>();
		attention.addLast(new ClubC("1000", "添加", "添加", R.drawable.leftmenu_add, "111"));
		attentionAdapter = new AttentionAdapter(mContext, attention);

		left_menu_guanzhu_content.setAdapter(attentionAdapter);
		// Spin animation for the refresh icon. The linear interpolator keeps the rotation speed
		// constant instead of easing in and out.
		operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotateanimation);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		iv_refresh.setOnClickListener(this);
		menu_search.setOnClickListener(this);
		// One Intent is reused for every group tap. Each tap sets both name and fId, so no extras
		// from an earlier tap are left behind.
		final Intent intent = new Intent(mContext, MyClubActivity.class);
		left_menu_guanzhu_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The last position is the add cell. Example: with two groups plus the add cell,
				// size is 3, so position 2 opens AddGroupActivity, and positions 0 and 1 open
				// MyClubActivity with that group's name and fid.
				if (position + 1 == attention.size()) {
					Intent intent = new Intent(mContext, AddGroupActivity.class);
					startActivity(intent);
				} else {
					intent.putExtra("name", attention.get(position).name);
					intent.putExtra("fId", attention.get(position).fid);
					startActivity(intent);
				}
			}
		});
		// Runs after setAdapter so that the callback has an adapter to fill.
		fillData();
	}

	private void fillData() {
		getMoccaApi().getLeftMenuBean(new IRequest<LeftMenuBean>() {
			@Override
			public void request(LeftMenuBean t) {
				// Stops the spin started by the refresh tap, whatever the response holds.
				if (operatingAnim != null) {
					iv_refresh.clearAnimation();
				}
				// A null response leaves the current grid unchanged; an empty list leaves only the
				// add entry.
				if (t != null && t.mygrouparray != null) {
					// Clearing first stops earlier results from piling up. Example: a response
					// with two groups leaves top as [g1, g2, add].
					if (top.size() > 0) {
						top.clear();
					}
					for (LeftMenuBean.MyGroup myGroup : t.mygrouparray) {
						ClubC clubc = new ClubC(myGroup.fid, myGroup.name, myGroup.type, myGroup.ico, "");
						top.add(clubc);
					}
					attentionAdapter.clearItem();
					// The add cell is appended last so the click handler's rule that the last
					// position means add still holds.
					top.add(new ClubC("1000", "添加", "添加", R.drawable.leftmenu_add, "111"));
					attentionAdapter.addItem(top);
					attentionAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_search:
			Intent search = new Intent(mContext, SearchActivity.class);
			startActivity(search);
			break;
		case R.id.iv_refresh:
			if (operatingAnim != null) {
				// This spin is cleared when fillData's callback runs.
				iv_refresh.startAnimation(operatingAnim); // 开始动画
			}
			fillData();
			break;
		}
	}

	/**
	 * 注册关注部落的逻辑
	 */
	private class LoginSuccessReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// On login the grid drops back to just the add cell at once, so the earlier groups are
			// not shown while the new request is pending. The null check covers a broadcast that
			// arrives after initViews registered the receiver but before initEvents created the
			// adapter.
			if (attentionAdapter != null) {
				attentionAdapter.clearItem();
				top.clear();
				top.add(new ClubC("1000", "添加", "添加", R.drawable.leftmenu_add, "111"));
				attentionAdapter.addItem(top);
				attentionAdapter.notifyDataSetChanged();
			}
			fillData();
		}
	}

	/**
	 * 退出部落的广播
	 */

	private class JoinOutReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any join or leave broadcast reloads the group list from the API.
			fillData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// These null checks cover a fragment destroyed before initViews created and registered the
		// receivers.
		if (joinOutReciver != null) {
			mContext.unregisterReceiver(joinOutReciver);
		}
		if (loginSuccessReceiver != null) {
			mContext.unregisterReceiver(loginSuccessReceiver);
		}
	}

}
