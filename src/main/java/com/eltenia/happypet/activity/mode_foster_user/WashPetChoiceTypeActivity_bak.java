/*
 * Shows the pet kinds offered in the service city, grouped under headers by the first character of
 * each kind's pet type, with a letter side bar that jumps to the first row of a group. onLoadDatas
 * fetches the nested type info and flattens its inner lists, in order, into one list for the
 * adapter. A null response, a status other than "1" or null data counts as a failed load. Tapping
 * a row opens a web page for that kind's price id with request code 10. A RESULT_OK reply to that
 * request is passed back to this activity's caller before it finishes.
 */
package com.eltenia.happypet.activity.mode_foster_user;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_main.ProgressBarWebViewActivity;
import com.eltenia.happypet.bean.WashPetKindBean;
import com.eltenia.happypet.bean.WashPetTypeInfoBean;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.view.SideBar;

import java.util.ArrayList;

public class WashPetChoiceTypeActivity_bak extends BaseActivity {

	private TextView addresslist_dialog;
	private SideBar addresslist_sidebar;
	private ListView mListView;
	private WashPetKindAdapter mWashPetKindAdapter;

	private double lng;
	private double lat;

	@Override
	protected int getContentViewResId() {
		return R.layout.washpetchoicetype;
	}

	protected void initViews() {
		super.initViews();
		mListView = (ListView) findViewById(R.id.addresslist_listview);
		addresslist_dialog = (TextView) findViewById(R.id.addresslist_dialog);
		addresslist_sidebar = (SideBar) findViewById(R.id.addresslist_sidebar);
		// The side bar shows the touched letter in this text view while the user drags over it.
		addresslist_sidebar.setTextView(addresslist_dialog);
		addresslist_sidebar
				.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// The adapter is assigned further down in initViews, which runs before any
						// touch can reach this listener. Only the first character of the touched
						// label is matched; -1 means no pet type starts with it, so the list does
						// not scroll.
						int position = mWashPetKindAdapter
								.getPositionForSection(s.charAt(0));
						if (position != -1) {
							mListView.setSelection(position);
						}
					}
				});

		mWashPetKindAdapter = new WashPetKindAdapter(getApplicationContext());
		mListView.setAdapter(mWashPetKindAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The adapter's getItem returns the WashPetKindBean at that position, so this cast
				// holds for this list.
				WashPetKindBean washPetKindBean = (WashPetKindBean) parent
						.getItemAtPosition(position);
				Intent intent = new Intent(WashPetChoiceTypeActivity_bak.this,
						ProgressBarWebViewActivity.class);
				intent.putExtra("key_top_bar_title", "套餐详情");
				intent.putExtra("petname",
						washPetKindBean.petname);

				intent.putExtra("price_id",washPetKindBean.price_id);
				// The page URL carries the user uid, service city, price id and device id as query
				// parameters.
				intent.putExtra(
						"url",
						"http://wap.petshop.example/SharePage/index.html?uid="
								+ CommonParameter.UserState.getUserUid()
								+ "&city=" + Constants.serviceCity
								+ "&price_id=" + washPetKindBean.price_id
								+ "&UUID=" + Constants.IMEI);
				// Request code 10 is the value onActivityResult checks before passing the result
				// on.
				startActivityForResult(intent, 10);
			}
		});
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		getMoccaApi().getWashPetTypeInfo(Constants.serviceCity, "0",
				new IRequest<WashPetTypeInfoBean>() {

					@Override
					public void request(WashPetTypeInfoBean t) {
						if (t != null) {
							if ("1".equals(t.status)) {
								if (t.data != null) {
									// Example: inner lists [[A, B], [C]] become [A, B, C]. Order
									// matters, because section headers are found by scanning from
									// the top.
									ArrayList<ArrayList<WashPetKindBean>> arrayList = t.data.data;
									ArrayList<WashPetKindBean> washPetKindBeans = new ArrayList<WashPetKindBean>();
									for (int i = 0; i < arrayList.size(); i++) {
										washPetKindBeans.addAll(arrayList
												.get(i));
									}
									// refresh appends, so each successful load adds its rows after
									// any rows already shown.
									mWashPetKindAdapter.refresh(washPetKindBeans);
									onDataArrived(true);
								} else {
									onDataArrived(false);
								}
							} else {
								onDataArrived(false);
							}
						} else {
							onDataArrived(false);
						}
					}
				});
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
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
	protected String getTopBarTitleStrRes() {
		return "狗狗列表";
	}

	public class WashPetKindAdapter extends BaseAdapter {

		private final ArrayList<WashPetKindBean> petKinds;
		private final Context context;

		public WashPetKindAdapter(Context context) {
			this.context = context;
			petKinds = new ArrayList<WashPetKindBean>();
		}

		/**
		 * Copies the given items onto the end of the current list rather than replacing it, then
		 * notifyDataSetChanged makes the ListView redraw.
		 */
		public void refresh(ArrayList<WashPetKindBean> petKinds) {
			this.petKinds.addAll(petKinds);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return petKinds.size();
		}

		public ArrayList<WashPetKindBean> getList() {
			return petKinds;
		}

		@Override
		public Object getItem(int position) {
			return petKinds.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are recycled: a new view is inflated and its children cached in a
			// ViewHolder only when convertView is null, otherwise the cached holder is reused.
			WashPetKindBean petKind = petKinds.get(position);
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.addresslist_listview_item, null);
				viewHolder = new ViewHolder();
				convertView.setTag(viewHolder);
				viewHolder.listview_tv_catlog = (TextView) convertView
						.findViewById(R.id.listview_tv_catlog);
				viewHolder.listview_tv_name = (TextView) convertView
						.findViewById(R.id.listview_tv_name);
				viewHolder.pet_img = (ImageView) convertView
						.findViewById(R.id.pet_img);
				viewHolder.goto_chooice_package = (ImageView) convertView
						.findViewById(R.id.goto_chooice_package);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// A header shows only on the first row of its section. Example: types starting with X,
			// X, Y at positions 0, 1, 2 give getPositionForSection('X') = 0, so rows 0 and 2 show
			// headers and row 1 hides its header. Rows with the same first character must be
			// adjacent, or a later run of them gets no header.
			int section = getSectionForPosition(position);
			if (position == getPositionForSection(section)) {
				viewHolder.listview_tv_catlog.setVisibility(View.VISIBLE);
				viewHolder.listview_tv_catlog.setText(petKind.getPettype());
			} else {
				viewHolder.listview_tv_catlog.setVisibility(View.GONE);
			}

			viewHolder.listview_tv_name.setText(petKind.getPetname());
			// The image loads asynchronously, with display options built from the pet_touxiang
			// drawable.
			ImageLoader.getInstance().displayImage(petKind.pet_one_icon,
					viewHolder.pet_img,
					CommonUtil.getSimpleOptions(R.drawable.pet_touxiang));
			return convertView;
		}

		public class ViewHolder {
			TextView listview_tv_name;
			TextView listview_tv_catlog;
			ImageView pet_img;
			ImageView goto_chooice_package;
		}

		public ArrayList<WashPetKindBean> geList() {
			return petKinds;
		}

		// The section of an item is the first character of its pet type
		public int getSectionForPosition(int position) {
			WashPetKindBean petKind = petKinds.get(position);
			// The char is widened to int, so section numbers are character codes, and they match
			// the char values the side bar listener passes in.
			return petKind.getPettype().charAt(0);
		}

		/**
		 * Linear scan that returns the first index whose pet type starts with the given character,
		 * or -1 when none does. getView calls it once per row drawn.
		 */
		public int getPositionForSection(int section) {
			for (int i = 0; i < getCount(); i++) {
				WashPetKindBean petKind = petKinds.get(i);
				char firstChar = petKind.getPettype().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
			return -1;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the reply to the page opened from a row is forwarded. Other results are ignored and
		// this activity stays open.
		if (resultCode == RESULT_OK&& requestCode==10) {
			setResult(RESULT_OK,data);
			finish();
		}
	};
}
