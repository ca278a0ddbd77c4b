/*
 * Builds the service tab from fragment_service. The two entry rows use this fragment as their
 * click listener and open the foster-home list or the nearby-beautician list. loadDatas asks the
 * API for the service banners, and showBanners turns each banner into one row of layout_banner.
 * The root view lives in mView: onCreateView sets it, and initViews and initEvents read it.
 * showBanners writes into layout_banner, so initViews must have found that container before any
 * reply is shown. A banner tap hands that banner's fields to socialSkipUtil, which picks where to
 * go.
 */
package com.eltenia.happypet.fragments.mode_service;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_beautician.NearbyBeauticianListActivity;
import com.eltenia.happypet.activity.mode_c2c.FosterHomeListActivity;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.HomeBanner;
import com.eltenia.happypet.bean.OTOBannerBean;
import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.baselibrary.SkipEntity;
import com.eltenia.happypet.utils.IRequest;

/**
 * 服务：主页面第二个选项卡。上面是宠物服务的banner，下面是寄养家庭和附近美容两个入口。
 */
public class ServiceFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Container of the banner rows; it stays null until initViews looks it up.
	 */
	private LinearLayout layout_banner;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null root means the root view gets no layout params from a parent here;
		// the result is kept in mView for the later findViewById calls.
		return mView = inflater.inflate(R.layout.fragment_service, null);
	}

	@Override
	protected void initViews() {
		layout_banner = (LinearLayout) mView.findViewById(R.id.layout_banner);
	}

	@Override
	protected void initEvents() {
		mView.findViewById(R.id.layout_foster).setOnClickListener(this);
		mView.findViewById(R.id.layout_beautician).setOnClickListener(this);
	}

	@Override
	protected void loadDatas() {
		HappyPetApplication.get().getMoccaApi().otoHomeBanner(new IRequest<OTOBannerBean>() {
			@Override
			public void request(OTOBannerBean t) {
				// Reports only whether any reply came back, and does so before the banner check,
				// so a reply without banners still counts as arrived.
				onDataArrived(t != null);
				// Rows are rebuilt only when the reply, its data and its banner list all exist;
				// otherwise the rows already on screen stay as they are.
				if (t != null && t.data != null && t.data.getBanner() != null) {
					showBanners(t.data);
				}
			}
		});
	}

	/** One row a banner: its picture and title; a tap goes where the banner's type and link say. */
	private void showBanners(OTOBannerBean.Data data) {
		// Emptying the container first makes a second load replace the rows instead of adding a
		// copy of each.
		layout_banner.removeAllViews();
		for (final HomeBanner banner : data.getBanner()) {
			// Passing the parent with attachToRoot false lets the item take layout params from the
			// parent; addView below does the attaching.
			View item = mInflater.inflate(R.layout.item_service_banner, layout_banner, false);
			ImageLoader.getInstance().displayImage(banner.coverpath, (ImageView) item.findViewById(R.id.iv_image));
			((TextView) item.findViewById(R.id.tv_title)).setText(banner.title);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tap builds a fresh SkipEntity from the captured banner and passes null
					// as the first argument of socialSkip.
					SkipEntity value = new SkipEntity();
					value.type = banner.type;
					value.link = banner.link;
					value.title = banner.title;
					value.id = banner.id;
					socialSkipUtil.socialSkip(null, value);
				}
			});
			layout_banner.addView(item);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_foster:// 寄养家庭
			startActivity(new Intent(mContext, FosterHomeListActivity.class));
			break;
		case R.id.layout_beautician:// 附近美容
			startActivity(new Intent(mContext, NearbyBeauticianListActivity.class));
			break;
		default:
			break;
		}
	}
}
