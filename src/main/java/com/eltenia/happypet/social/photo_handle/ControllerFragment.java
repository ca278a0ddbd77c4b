/*
 * Base fragment that drives the activity's shared top bar and its own loading overlay, and
 * forwards navigation to the host. onActivityCreated finds the top bar in the activity window and
 * the loading views in this fragment's layout. It then runs tab-bar setup, spinner start, the
 * subclass hooks initViews and initEvents, onLoadData and keyboard hiding, in that order.
 * Subclasses shape the bar by overriding the show*, get* and setRightViewListener hooks, and
 * report results through onDataArrived and the empty-state methods. The host activity must
 * implement ISwitchFragment.
 */
package com.eltenia.happypet.social.photo_handle;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.eltenia.happypet.social.R;

public abstract class ControllerFragment extends Fragment implements ISwitchFragment {
	//添加友盟分享
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	
	/**
	 * Set in onActivityCreated; startFragment and backFragment cast it, so they must not run
	 * before then.
	 */
	protected Activity mActivity;
	protected AnimationDrawable animation;
	
	private ImageView imageView;
	private View ll_load_fail,mLoadingView;
	protected View mTopTabBarView;
	protected View load_fail;
	private Bundle mBundle;
	private final View.OnClickListener mBaseOnClickListener  = new View.OnClickListener() {
		
		@Override
		public void onClick( View v ) {
			v.getId();
		}
	};

	/**
	 * Becomes true only through onDataArrived(true); while it is false, onLoadData restarts the
	 * spinner.
	 */
	private boolean isDataArrived;

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState ) {
		super.onActivityCreated(savedInstanceState);
		mActivity = getActivity();
		
		// The top bar belongs to the activity window, not to this fragment's view, so every
		// fragment shown in the activity edits the same bar.
		mTopTabBarView = getActivity().getWindow().getDecorView().findViewById( R.id.top_bar );
		mLoadingView = getView().findViewById(R.id.loading);
		ll_load_fail = getView().findViewById(R.id.ll_load_fail);

		
		// The subclass's onCreateView must return a view, because getView() is used without a null
		// check above and in these steps.
		setTabBar();
		initTabBarViews();
		initLoading();
		initViews(getView());
		initEvents();
		initEvents(getView());
		onLoadData();
		hideKeyBoard();
	}
	
	protected void initEvents(View view){}
	
	private void initLoading() {
		imageView = (ImageView) getView().findViewById(R.id.imageView);
		// The spinner starts only when both the loading container and its image exist; otherwise
		// animation stays null, and later start and stop calls skip it.
		if(mLoadingView!=null&&imageView!=null){
			mLoadingView.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.VISIBLE);
			//初始化动画
			imageView.setBackgroundResource(R.anim.alertdialog_animation);
			animation = (AnimationDrawable)imageView.getBackground();
			animation.setOneShot(false);
			animation.start();
		}
	}

	protected void initEvents() {
	}

	protected void onLoadData() {
		// Restarts the spinner after a failed load and does nothing once data has arrived;
		// subclass overrides are also reached from the retry tap in onDataArrived.
		if (imageView != null && !isDataArrived) {
				//开始动画
				if (animation != null) {
					animation.start();
				}
				imageView.setVisibility(View.VISIBLE);
		}
	}

	protected void initViews( View view ) {
	}
	
	
	private void initTabBarViews() {
		
		if(mTopTabBarView!=null){
			// BackView
			View back = mTopTabBarView.findViewById(R.id.top_bar_left_imageview);
			if (back != null) {
				// On a back tap the keyboard is hidden, then the subclass takes over when
				// handleOptions() returns true. Otherwise a fragment is popped, and the activity
				// finishes when none is left.
				if (showBackButton()) {
					back.setVisibility(View.VISIBLE);
					back.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick( View view ) {
							hideKeyBoard();
							if (handleOptions()) {
								onBackClickListener();
							} else {
								if (!backFragment()) {
									ControllerFragment.this.getActivity().finish();
								}
							}
						}
					});
				} else {
					back.setVisibility(View.INVISIBLE);
				}
			}

			// 标题
			TextView name = (TextView) mTopTabBarView.findViewById(R.id.top_bar_title);
			// A null or empty title leaves the bar's text unchanged, so the previous fragment's
			// title stays; the default getTitleName returns null.
			if (name != null && !TextUtils.isEmpty(getTitleName())) {
				name.setText(getTitleName());
			}
			
			// rightview
			TextView right = (TextView) mTopTabBarView.findViewById(R.id.top_bar_right_textview);
			if (right != null) {
				// Text is replaced only when non-empty, while visibility follows showRightView
				// alone, so a visible right view can keep older text.
				if ( !TextUtils.isEmpty(getRightName()) ) {
					right.setText(getRightName());
				} 
				if( showRightView() ){
					right.setVisibility(View.VISIBLE);
				}else{
					right.setVisibility(View.GONE);
				}
				setRightViewListener(right);
			}
			
			ImageView rightIcon = (ImageView) mTopTabBarView.findViewById(R.id.top_bar_right_imageview);
			if (rightIcon != null) {
				
					// A zero drawable leaves the icon's visibility as it was; the listener hook is
					// attached either way.
					if(getRightDrawable()!=0) {
						rightIcon.setVisibility(View.VISIBLE);		
						rightIcon.setImageResource(getRightDrawable());
					}
					setRightViewListener(rightIcon);
						
			}
		}
		
	}
	protected String getTitleName() {
		return null;
	}
	protected String getRightName() {
		return null;
	}
	protected int getRightDrawable() {
		return 0;
	}

	protected final void setTabTitle( String title ) {
		// Uses mTopTabBarView unchecked, so call it only after onActivityCreated and only when the
		// activity has a top_bar view; getRightView has the same requirement.
		TextView name = (TextView) mTopTabBarView.findViewById(R.id.top_bar_title);
		if (name != null) {
			name.setText(title);
		} 
	}
	
	protected final View getRightView() {
		return mTopTabBarView.findViewById(R.id.top_bar_right_textview);
	}
	
	protected void setRightViewListener(final View view) {	}
	public void onBackClickListener() {	}
	public boolean handleOptions() {
		return false;
	}

	@Override
	public void onHiddenChanged( boolean hidden ) {
		super.onHiddenChanged(hidden);
		
		// Other fragments may change the shared bar while this one is hidden, so the bar is set up
		// again each time this fragment becomes visible.
		if (!hidden) {
			setTabBar();
			initTabBarViews();
			hideKeyBoard();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
	}
	
	private void setTabBar() {
		if(mTopTabBarView!=null){
			if (showTopTabBar()) {
				mTopTabBarView.setVisibility( View.VISIBLE );
	
			} else {
				mTopTabBarView.setVisibility( View.GONE );
			}
		}
	}
	
	/**数据加载完成 */
	protected final void onDataArrived( boolean OK ) {
		// On failure the spinner is hidden and the retry layout is shown.
		if (!OK) {
			isDataArrived = false;
			if(imageView!=null){
				if (animation != null) {
					animation.stop();
				}
				imageView.setVisibility(View.GONE);
			}
			// Retry hides the fail layout and calls onLoadData; because isDataArrived is false at
			// that point, the spinner restarts.
			if(ll_load_fail!=null){
				ll_load_fail.setVisibility(View.VISIBLE);
				ll_load_fail.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ll_load_fail.setVisibility(View.GONE);
						onLoadData();
					}
				});
			}
		} else {
			isDataArrived = true;
			if(imageView!=null){
				if (animation != null) {
					animation.stop();
				}
				imageView.setVisibility(View.GONE);
			}
			
			// Success hides the whole loading container, not just the spinner image.
			if(mLoadingView!=null){
				mLoadingView.setVisibility(View.GONE);
			}
		}
		
	}
	
	
	/**数据为空 */
	protected final void onDataArrivedEmpty() {
		if (mLoadingView != null) {
			// no_data is looked up inside the loading container, so the container is made visible
			// along with it; the empty listener consumes taps.
			View view = mLoadingView.findViewById(R.id.no_data);
			if (view != null ) {
				mLoadingView.setVisibility(View.VISIBLE);
				view.setVisibility(View.VISIBLE);
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				});
			}
		}
	}

	
	/**购物车数据为空 */
	protected final void onShopDataArrivedEmpty() {
		if (mLoadingView == null) {
			return;
		}
		View view = mLoadingView.findViewById(R.id.no_data);
		// i_no_data and tv_nodata are used without checks, so the layout must contain them
		// whenever it contains no_data; tapping this empty view finishes the activity.
		ImageView iv_nodata = (ImageView) mLoadingView.findViewById(R.id.i_no_data);
		TextView tv_nodata= (TextView) mLoadingView.findViewById(R.id.tv_nodata);
		if (mLoadingView != null && view != null ) {
			mLoadingView.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			iv_nodata.setImageResource(R.drawable.shop_goshopping);
			tv_nodata.setText("再不购物就晚了！");
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ControllerFragment.this.getActivity().finish();
				}
			});
			
		}
	}
	
	protected boolean showBottomTabBar() {
		return false;
	}
	
	protected boolean showTopTabBar() {
		return true;
	}

	protected boolean showBackButton() {
		return true;
	}

	protected boolean showRightView() {
		return true;
	}

	protected void onFragmentResult( Bundle bundle ) {
	}

	/** 隐藏键盘 */
	protected final void hideKeyBoard() {
		// Needs the fragment's view for its window token, so it works only while that view exists.
		InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
				Activity.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);
	}
	
	/** 显示键盘 */
	protected final void showKeyBoard() {
		InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
				Activity.INPUT_METHOD_SERVICE);
		View focused = getActivity().getCurrentFocus();
		// Falls back to the fragment's root view when nothing in the activity has focus.
		inputManager.showSoftInput(focused != null ? focused : this.getView(), 0);
	}
	
	@Override
	public final void startTabFragment( Class<? extends ControllerFragment> clzz ) {
		((ISwitchFragment) getActivity()).startTabFragment(clzz);
	}

	@Override
	public final void startFragment( ControllerFragment fragment ) {
		((ISwitchFragment) mActivity).startFragment(fragment);
	}

	@Override
	public final void startFragment( ControllerFragment fragment, Bundle bundle ) {
		((ISwitchFragment) mActivity).startFragment(fragment, bundle);
	}

	@Override
	public final boolean backFragment() {
		return ((ISwitchFragment) mActivity).backFragment();
	}
	
	protected final void setBundle( Bundle bundle ) {
		mBundle = bundle;
	}
	
	public Bundle getBundle() {
		return mBundle;
	}

	@Override
	public void startFragmentAndClearStack( ControllerFragment fragment,
			Bundle bundle ) {
		((ISwitchFragment) getActivity()).startFragmentAndClearStack(fragment, bundle);
	}
	
	protected void showNetErrorToast() {
		Toast.makeText(mActivity, R.string.net_error, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Empty hook; nothing in this class calls it.
	 */
	public void onKeyDown( int keyCode, KeyEvent event ) {
		
	}

}
