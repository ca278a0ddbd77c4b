/*
 * Shows the signed-in user's pets in a pull-to-refresh list whose footer is an add-pet button, and
 * lets the user edit a pet by tapping it or delete it by long-pressing it. Every load passes
 * getPetInfo's result into CommonParameter.UserState, the pets field and a new PetListAdapter.
 * Pulling down, the "adddeletepet" broadcast and onLoadDatas all trigger that same load. A
 * deletion goes through a confirm dialog and deletePet, then a second pet fetch that rewrites the
 * stored User. The receiver registered in initViews must stay paired with the unregister in
 * onDestroy.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.PetListAdapter;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.PetInfo;
import com.eltenia.happypet.usercenter.bean.Pet;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LogUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 我的爱宠页面
 */
public class MyLoveActivity extends BaseActivity implements View.OnClickListener {

	private PetListAdapter mAdapter;
	private PullToRefreshListView mPulllist;
	private View v;
	/**
	 * Last loaded pet count, kept so deletePet can decide when the add-pet footer must come back
	 * without a reload.
	 */
	private int petCount = 0;
	/**
	 * Request code used for the edit screen launched on item tap and also handed to
	 * PetListAdapter.
	 */
	protected static final int MODIFYREQUEST = 10;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_mylove;
	}

	@Override
	protected void initViews() {
		super.initViews();
		// 注册通知
		mAddDeletePetBroadcastReceiver = new AddDeletePetBroadcastReceiver();
		// Any broadcast with this action reloads the list from the server.
		registerReceiver(mAddDeletePetBroadcastReceiver, new IntentFilter("adddeletepet"));
		initListView();
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		initClick();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		loadData();
	}

	private void initListView() {
		mPulllist = (PullToRefreshListView) findViewById(R.id.mylove_list);
		mPulllist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// A single footer instance is kept in v so it can be removed and re-added by identity as
		// the pet count crosses the limit.
		v = View.inflate(this, R.layout.layout_addpet_button, null);
		mPulllist.getRefreshableView().addFooterView(v);
		// A null adapter leaves an empty list that still shows the footer, so a user with no pets
		// sees only the add button.
		mPulllist.setAdapter(null);
		View mylove_addpet = v.findViewById(R.id.mylove_addpet);
		mylove_addpet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyLoveActivity.this, AddPetActivity.class);
				// Empty id, name and picture together with the from value open the add screen for
				// a new pet rather than an edit.
				intent.putExtra("petid", "");
				intent.putExtra("petname", "");
				intent.putExtra("petpic", "");
				intent.putExtra("from", MyLoveActivity.class.getCanonicalName());
				startActivity(intent);
			}
		});
	}

	private void loadData() {
		getMoccaApi().getPetInfo(CommonParameter.UserState.getUserUid(), new IRequest<PetInfo>() {

			@Override
			public void request(PetInfo t) {
				// Called first, so the base screen is told data arrived even when the response is
				// null.
				onDataArrived(true);
				if (t != null) {
					CommonParameter.UserState.setPetInfo(t);
					Log.i("info", "t!= null------------->" + t.toString());
					// An empty list clears the adapter instead of building one, leaving only the
					// footer; pets keeps its previous value in that case.
					if (t.array.size() == 0) {
						Log.i("info", "t.array.size() == 0---->" + t.array.size());
						mPulllist.setAdapter(null);
					} else {
						Log.i("info", "t.array.size() != 0---->" + t.array.size());
						petCount = t.array.size();
						// The footer is dropped once more than seven pets are listed: with eight
						// pets it is removed, and deletePet adds it back when the count falls to
						// seven.
						if (t.array.size() > 7) {
							mPulllist.getRefreshableView().removeFooterView(v);
						}
						pets = t.array;
						mAdapter = new PetListAdapter(true, MyLoveActivity.this.mContext, t.array, MODIFYREQUEST, R.layout.item_otheract,
								R.layout.layout_loading);
						mAdapter.mHasLeft = false;
						mPulllist.setAdapter(mAdapter);
					}
				}
				// Always reached, including for a null response, so the refresh indicator does not
				// stay spinning.
				mPulllist.onRefreshComplete();
			}
		});

	}

	private List<Pet> pets;

	private void initClick() {
		mPulllist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();
			}
		});

		mPulllist.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtil.info("onItemClickListener-------->position---" + position);
				// The click position is one ahead of the pets index, so row 1 maps to pets[0].
				position = position - 1;
				if (pets != null && pets.size() > position) {
					Intent intent = new Intent(MyLoveActivity.this, AddPetActivity.class);
					intent.putExtra("isfrom", "change");
					intent.putExtra("petid", pets.get(position).getId());
					intent.putExtra("petname", pets.get(position).getTitle());
					intent.putExtra("petpic", pets.get(position).getCover());
					intent.putExtra("pet", (Serializable) pets.get(position));
					startActivityForResult(intent, MODIFYREQUEST);
				}
			}

		});

		mPulllist.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int postion, long id) {
				Log.i("info", "onItemLongClick---postion--------------->" + postion);
				// Stored in a field because the dialog callbacks and deletePet read it after this
				// listener returns; rows outside 0..size-1 are ignored and the long press is not
				// consumed.
				petPosition = postion - 1;
				if (pets == null || petPosition < 0 || petPosition >= pets.size()) {
					return false;
				}

				Log.i("info", "showDialog()");
				new AlertDialog.Builder(MyLoveActivity.this).setMessage("确认要删除宠物吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deletePet(petPosition);
						dialog.dismiss();
						// Runs as soon as the delete request is sent, before its response; the row
						// only disappears once deletePet's callback removes it.
						mAdapter.notifyDataSetChanged();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
				return true;
			}
		});

	}

	private int petPosition;
	private TextView textView1;
	private TextView textView2;
	private AlertDialog dialog;

	/**
	 * Builds a dialog from the delete_pet layout whose two text views route to this activity's
	 * onClick, where textView2 deletes the pet at petPosition.
	 */
	protected void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.delete_pet, null);

		textView1 = (TextView) view.findViewById(R.id.textView1);
		textView2 = (TextView) view.findViewById(R.id.textView2);

		textView1.setOnClickListener(this);
		textView2.setOnClickListener(this);

		dialog = builder.create();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});

		dialog.setView(view);

		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView1:
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}).start();
			break;

		case R.id.textView2:
			deletePet(petPosition);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;

		}
	}

	private void deletePet(final int position) {

		// The server id comes from pets at petPosition while the adapter row removed below uses
		// position; the callers pass petPosition for both.
		getMoccaApi().deletePetByPetId(pets.get(petPosition).id, new IRequest<BaseEntity>() {

			@Override
			public void request(BaseEntity t) {
				// A result of "0" counts as success; anything else, including a null response,
				// shows the server message or a fallback text.
				if (t != null && "0".equals(t.result)) {
					// The nonzero check keeps petCount from going below zero, and the footer is
					// re-added only when none is attached, so repeated deletes below eight do not
					// add it twice.
					if (petCount != 0 && --petCount < 8) {
						if (mPulllist.getRefreshableView().getFooterViewsCount() < 1) {
							mPulllist.getRefreshableView().addFooterView(v);
						}
					}
					mAdapter.getResult().remove(position);
					mAdapter.notifyDataSetChanged();
					// Fetches the list again only to update UserState and the saved User's
					// petinfo; the on-screen list keeps the local removal.
					getMoccaApi().getPetInfo(CommonParameter.UserState.getUserUid(), new IRequest<PetInfo>() {

						@Override
						public void request(PetInfo t) {
							if (t == null) {
								return;
							}
							CommonParameter.UserState.setPetInfo(t);
							User user = UserUtils.getUserInfo(mContext);
							user.petinfo = t.array;
							UserUtils.updateUser(mContext, user);
						}
					});

				} else {
					showToast(t != null && !TextUtils.isEmpty(t.msg) ? t.msg : "删除失败");
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only delegates to the base class; no reload happens here for MODIFYREQUEST.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "我的爱宠";
	}

	@Override
	protected View.OnClickListener getLeftViewClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		};
	}

	private final boolean isFirst = true;

	class AddDeletePetBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Receivers registered this way run on the main thread, so loadData can touch the list
			// views directly.
			loadData();

		}

	}

	private AddDeletePetBroadcastReceiver mAddDeletePetBroadcastReceiver;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mAddDeletePetBroadcastReceiver);
	}
}
