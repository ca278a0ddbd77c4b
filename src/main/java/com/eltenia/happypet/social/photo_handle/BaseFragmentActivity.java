/*
 * Base activity that shows a loading overlay while data loads and hosts ControllerFragments in the
 * container view. onCreate builds the fragment manager, then runs initViews, initEvents and
 * loadDatas in that order. loadDatas starts the spinner and then either calls the subclass's
 * onLoadDatas or, with no network, reports failure after two seconds. Subclasses report results
 * through onDataArrived or onDataArrivedEmpty, which switch the overlay between spinner, retry
 * layout and hidden. Navigation calls from ISwitchFragment go straight to the fragment manager.
 */
package com.eltenia.happypet.social.photo_handle;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.utils.BaseUtils;

public abstract class BaseFragmentActivity extends FragmentActivity 
    implements ISwitchFragment{
	
	private long mOldTime;
	
	private final long SPACETIME = 3000;
	
	
	protected Activity mContext; 
	protected ImageView rightImageView;
 
	// Fragment管理器
	private FragmentManager mFragmentManager;
	
	// 加载数据时的进度条
	public FrameLayout loading;
	public View layout_loading;
	// 重新加载布局
	public View load_fail;
	// 动画
	private AnimationDrawable animation;
	private ImageView imageView;
	private boolean isFirstLoading = true;
	
	// 启动基本的设置
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Created before initViews, so fragment calls made from initViews or initEvents find the
		// manager ready; fragments are placed in the view with id container.
		mFragmentManager = new FragmentManager(this, null, R.id.container);
		
		initViews();
		initEvents();
		loadDatas();
	}
	
	/***
	 * 加载页面数据
	 */
	private void loadDatas() {
		// These lookups happen after initViews, so they resolve only if the content view is set by
		// then. If loading or the retry view is missing, the overlay setup is skipped, but the
		// load still runs.
		loading = (FrameLayout) findViewById(R.id.loading);
		layout_loading = findViewById(R.id.layout_loading);
		load_fail = findViewById(R.id.ll_load_fail);
		
		if (load_fail != null && loading !=null) {
			// Retry shows the spinner again and re-enters loadDatas, which registers these
			// listeners again and repeats the network check.
			load_fail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick( View v ) {
					// 加载数据
					if(imageView!=null&&layout_loading!=null){
						// 加载失败布局隐藏，显示加载中
						load_fail.setVisibility(View.GONE);
						loading.setVisibility(View.VISIBLE);
						layout_loading.setVisibility(View.VISIBLE);
						//初始化动画
						imageView.setBackgroundResource(R.anim.alertdialog_animation);
						animation = (AnimationDrawable)imageView.getBackground();
						animation.setOneShot(false);
						startAnimation();
					}
					loadDatas();
				}
			});

			imageView = (ImageView) findViewById(R.id.imageView);
			if(imageView!=null&&layout_loading!=null){
				layout_loading.setVisibility(View.VISIBLE);
				imageView.setBackgroundResource(R.anim.alertdialog_animation);
				animation = (AnimationDrawable)imageView.getBackground();
				animation.setOneShot(false);
				startAnimation();
			}
			
			// An empty click listener makes the overlay clickable, so taps on it are consumed
			// instead of reaching the views beneath.
			loading.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick( View v ) {
				}
			});
		}
		
		// A result of 0 is treated as offline. Failure is then reported 2000 ms later on the main
		// thread, where this Handler was created, so the spinner shows briefly before the retry
		// layout.
		if (BaseUtils.isNetworkAvailable(getApplicationContext())==0) {
			new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
				};
			}.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					onDataArrived(false);
				}
			}, 2000);
		} else {
			onLoadDatas();
		}
	}
	
	/*
	 * 调用此方法开始动画效果
	 */
	public  void startAnimation(){
		// Dereferences loading, layout_loading and load_fail directly; loadDatas calls it only
		// after checking them.
		if (loading.getVisibility() == View.GONE) {
			loading.setVisibility(View.VISIBLE);
		}
		if (layout_loading.getVisibility() == View.GONE) {
			layout_loading.setVisibility(View.VISIBLE);
		}
		if (load_fail.getVisibility() == View.VISIBLE) {
			load_fail.setVisibility(View.GONE);
		}
		if (animation!=null&&imageView!=null) {
			animation.start();
		}
	}
	
	
	/**数据加载完成 */
	protected final void onDataArrived(boolean OK) {
		// isFirstLoading becomes false only after a success. Before any success, a failure shows
		// the retry layout; after one, a failure only shows a toast and hides the overlay. Every
		// view change here is skipped if the animation was never set up.
		if (OK) {
			isFirstLoading = false;
			if (animation!=null&&imageView!=null) {
				animation.stop();
				if (load_fail.getVisibility() == View.VISIBLE) {
					load_fail.setVisibility(View.GONE);
				}
				loading.setVisibility(View.GONE);
			}
		} else if (!isFirstLoading) {
			//非第一次进入加载失败给提示toast
			Toast.makeText(getApplicationContext(), R.string.net_error, Toast.LENGTH_SHORT).show();
			if (animation!=null&&imageView!=null) {
				animation.stop();
				if (load_fail.getVisibility() == View.VISIBLE) {
					load_fail.setVisibility(View.GONE);
				}
				loading.setVisibility(View.GONE);
			}
			
		} else {
			// 隐藏加载中，显示加载失败布局
			if(animation!=null&&imageView!=null){
				animation.stop();
				if (loading.getVisibility() == View.GONE) {
					loading.setVisibility(View.VISIBLE);
				}
				if (layout_loading!=null&&layout_loading.getVisibility() == View.VISIBLE) {
					layout_loading.setVisibility(View.GONE);
				}
				if (load_fail.getVisibility() == View.GONE) {
					load_fail.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	protected final void onDataArrivedEmpty() {
		// Shows the overlay together with the no-data view, whose empty listener swallows taps.
		View view = findViewById(R.id.no_data);
		if (loading != null && view != null ) {
			loading.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			view.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
				}
			});
		}
	}
	
	protected void onLoadDatas() {
	}
	
	protected void initViews() {
	}

	protected void initEvents() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always reported as handled. While the manager has another option open, the key
		// is swallowed; otherwise a fragment is popped, and onBackPressed runs only when none is
		// left.
		boolean handle = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (!mFragmentManager.isHasOtherOption()) {
				if (!mFragmentManager.backFragment()) {
					onBackPressed();
				}
			} 
			break;
		default:
			handle = super.onKeyDown(keyCode, event);
			break;
		}
		
		return handle;
	}

	@Override
	public final void startTabFragment( Class<? extends ControllerFragment> clzz ) {
		mFragmentManager.startTabFragment(clzz);
	}

	@Override
	public final void startFragment( ControllerFragment fragment, Bundle bundle ) {
		// Arguments are attached before the manager receives the fragment, so its lifecycle
		// callbacks can read them.
		fragment.setArguments(bundle);
		mFragmentManager.startFragment(fragment);
	}

	@Override
	public void startFragment( ControllerFragment fragment ) {
		mFragmentManager.startFragment(fragment);
	}

	@Override
	public boolean backFragment() {
		return mFragmentManager.backFragment();
	}

	@Override
	public void startFragmentAndClearStack( ControllerFragment fragment,
			Bundle bundle ) {
		fragment.setArguments(bundle);
		mFragmentManager.startFragmentAndClearStack(fragment);
	}
}
