package com.eltenia.happypet.fragments.mode_personal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.adapter.MyBaseAdapter;
import com.eltenia.happypet.bean.PetInfo;
import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.usercenter.bean.Pet;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 他人中心---宠物
 * 
 * */
public class OhterTab1Fragment extends BaseFragment {
	private String uid = "";
	PetListAdapter petAdapter;
	private Context mContext;
	private FrameLayout fl;
	private boolean firstSuccess = false;
	private ListView listView;
	private RelativeLayout noresult;
	private final List<Pet> mList = new ArrayList<Pet>();

	/**
	 * The caller's Bundle should hold the "uid" of the user whose pets are shown.
	 */
	public static OhterTab1Fragment Instance(Bundle bundle) {
		OhterTab1Fragment fragment = new OhterTab1Fragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arg = getArguments();
		// With no arguments the uid stays empty, and the request is still sent with it.
		uid = arg != null ? getArguments().getString("uid") : "";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mView is kept because initViews looks up the child views through it.
		return mView = inflater.inflate(R.layout.fragment_other_tab1, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void initViews() {
		mContext = getActivity();
		listView = (ListView) mView.findViewById(R.id.listView);
		noresult = (RelativeLayout) mView.findViewById(R.id.noresult);
		// The adapter wraps mList itself, so adding to mList and notifying is enough to refresh
		// the rows.
		petAdapter = new PetListAdapter(mContext, mList, R.layout.layout_pet_item);
		fl = (FrameLayout) mView.findViewById(R.id.loading);
		getData();
	}

	private void getData() {

		// Only the first page of 10 pets is requested, and no further pages are loaded.
		getMoccaApi().getMyPetList(uid, 1, 10, new IRequest<PetInfo> () {

			@Override
			public void request(PetInfo t) {
				// Success needs a non-null reply whose result is "0"; anything else shows the
				// network error toast.
				if (t != null && "0".equals(t.result)) {
					// Items are appended, so calling getData again would add them after the ones
					// already shown.
					mList.addAll(t.getArray());
					petAdapter.notifyDataSetChanged();
					listView.setAdapter(petAdapter);
					// An empty list hides the list and shows the no-result view; nothing here
					// switches them back.
					if(mList.size() == 0){
						noresult.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
				}else{
					Toast.makeText(mContext, R.string.net_error, Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * 
	 * 宠物数据适配器
	 * 
	 */
	class PetListAdapter extends MyBaseAdapter<Pet> {
		private final Context mContext;

		public PetListAdapter(Context context, List<Pet> mList, int resId) {
			super(context, mList, resId);
			mContext = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent,
				Pet t) {
			// This assumes the base adapter always hands over an inflated convertView; a fresh
			// view has no tag, so its holder is built once and stored.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.pet_icon = (CircleImageView) convertView
						.findViewById(R.id.pet_icon);
				holder.tv_peg_name = (TextView) convertView
						.findViewById(R.id.tv_peg_name);
				holder.tv_peg_type = (TextView) convertView
						.findViewById(R.id.tv_peg_type);
				holder.tv_peg_type2 = (TextView) convertView
						.findViewById(R.id.tv_peg_type2);
				holder.iv_peg_sex = (ImageView) convertView
						.findViewById(R.id.iv_peg_sex);
				convertView.setTag(holder);
			}
			ImageLoader.getInstance().displayImage(t.getCover(),
					holder.pet_icon);
			holder.tv_peg_name.setText(t.getTitle());
			holder.tv_peg_type2.setText(t.getBreed());
			// Sex "2" shows the female icon; every other value, including an unknown one, shows
			// the male icon.
			if (t.getSex().equals("2")) {
				holder.iv_peg_sex.setBackgroundResource(R.drawable.icon_women);
			} else {
				holder.iv_peg_sex.setBackgroundResource(R.drawable.icon_men);
			}
			// Pet types 1 to 4 map to labels. For any other value the label is not set, so a
			// recycled row keeps its previous text.
			String str = t.getPettype();
			if (str.equals("1"))
				holder.tv_peg_type.setText("汪星人");
			if (str.equals("2"))
				holder.tv_peg_type.setText("喵星人");
			if (str.equals("3"))
				holder.tv_peg_type.setText("小宠星人");
			if (str.equals("4"))
				holder.tv_peg_type.setText("水星人");
			return convertView;
		}

		class ViewHolder {
			CircleImageView pet_icon;
			TextView tv_peg_name, tv_peg_type, tv_peg_type2;
			ImageView iv_peg_sex;
		}

	}

}
