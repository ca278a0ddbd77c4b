package com.eltenia.happypet.activity.mode_personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.bean.MessageNoticeEntity;
import com.eltenia.happypet.fragments.mode_main.AtMessageFragment;
import com.eltenia.happypet.fragments.mode_main.ReplyMessageFragment;
import com.eltenia.happypet.fragments.mode_main.SystemMessageFragment;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.DismissPointListener;
import com.eltenia.happypet.utils.IMUtils;
import com.eltenia.happypet.utils.IRequest;

/**
 * Message center with four tabs in the order system, reply, chat, @. The same index addresses
 * mTabs, mPoints, mLoadeds, mPointVisible and the fragment array.
 */
public class MessageCenterActivity extends BaseActivity implements View.OnClickListener{

	private ImageView iv_back;
	private ImageView iv_right_icon;
	private boolean mIsOpenJpushVoice;
	private View tab1;
	private View tab2;
	private View tab3;
	
	private View tab4;
	private ViewPager mViewPager; 

	private View point1;
	private View point2;
	private View point3;
	private View point4;
	private int[] mLoadeds;
	private int[] mPointVisible;
	
	private ReceiveJpush mReceiveJpush;
	
	private AudioButtonJpush mAudioButtonJpush;
	 
	private View[] mTabs;
	private View[] mPoints;
	private final int mCurrIndex = -1;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_messagecenter;
	}


	
	
	@Override
	protected void onResume() {
		super.onResume();

	}




	@Override
	protected void initViews() {
		
		super.initViews();
		
		// mLoadeds holds -1 until a page's fragment fires its dismiss listener, then 1; only then
		// may changeTab hide that tab's point. mPointVisible holds a 0/1 flag per tab, and
		// checkPoint sums these flags.
		mLoadeds = new int[]{-1, -1, -1,-1};
		mPointVisible = new int[]{0, 0, 0,0};
		
		// 注册接收推送的广播
		mReceiveJpush = new ReceiveJpush();
		// Both receivers registered here are unregistered in onDestroy; adding or removing one
		// requires changing both places.
		registerReceiver(mReceiveJpush, new IntentFilter(
				"key_received_notice"));
		
		mAudioButtonJpush = new AudioButtonJpush();
		registerReceiver(mAudioButtonJpush, new IntentFilter(
				"key_audio_setting_changed"));
		
		iv_back = (ImageView) findViewById(R.id.top_bar_left_imageview);
		iv_back.setImageResource(R.drawable.top_bar_back);
		iv_right_icon = (ImageView) findViewById(R.id.top_bar_right_imageview);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		
		tab1 = findViewById(R.id.tab1);
		tab2 = findViewById(R.id.tab2);
		tab3 = findViewById(R.id.tab3);
		tab4 = findViewById(R.id.tab4);
		
		point1 = findViewById(R.id.point1);
		point2 = findViewById(R.id.point2);
		point3 = findViewById(R.id.point3);
		point4 = findViewById(R.id.point4);
		mTabs = new View[]{tab1, tab2, tab3,tab4};
		mPoints = new View[]{point1, point2, point3,point4};
		iv_back.setOnClickListener(this);
		iv_right_icon.setOnClickListener(this);
		
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
		tab4.setOnClickListener(this);
		
		Fragment atmessage = new AtMessageFragment();
		
		((AtMessageFragment)atmessage).setDismissListener(new DismissPointListener() {
			
			@Override
			public void dismissPoint(int pos) {
				// The @ fragment sits at index 3, so it marks slot 3.
				mLoadeds[3] = 1;
				
			}
		});
		
		Fragment chatmessage = IMUtils.getMessageFragment();
		
		Fragment replymessage = new ReplyMessageFragment();
		
		((ReplyMessageFragment)replymessage).setDismissListener(new DismissPointListener() {
			
			@Override
			public void dismissPoint(int pos) {
				// The reply fragment sits at index 1.
				mLoadeds[1] = 1;
				
			}
		});
		
		Fragment systemmessage = new SystemMessageFragment();
		((SystemMessageFragment)systemmessage).setDismissListener(new DismissPointListener() {
			
			@Override
			public void dismissPoint(int pos) {
				// The system fragment sits at index 0.
				mLoadeds[0] = 1;
				
			}
		});
		
		// This order must match tab1 to tab4 and the per-tab arrays.
		Fragment[] fragments = new Fragment[]{systemmessage,replymessage,chatmessage,atmessage};
		
		TabViewPagerAdapter adapter = new TabViewPagerAdapter(getSupportFragmentManager(),fragments );
		
		mViewPager.setAdapter(adapter);
		
		// Keeps all four pages alive so their dismiss listeners and loaded state survive swiping.
		mViewPager.setOffscreenPageLimit(4);
		mViewPager.setOnPageChangeListener(adapter);
		

		
	}
	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		getMessageNotice();
		getPushAudioSwitch();
		
	}
	private void getMessageNotice() {


		 getMoccaApi().getMessageNoticeNum(new IRequest<MessageNoticeEntity>() {

					@Override
					public void request(MessageNoticeEntity result) {
						if(result!=null){
							// Counts are shown only when result is "0". Each positive count sets
							// both the point view and its flag, but a zero count never clears them
							// here.
							onDataArrived(true);
							if("0".equals(result.result)){
								if (Integer.parseInt(result.response.systemtotal) > 0) {
									point1.setVisibility(View.VISIBLE);
									mPointVisible[0] =1;
								}
								if (Integer.parseInt(result.response.posttotal) > 0) {
									point2.setVisibility(View.VISIBLE);
									mPointVisible[1] =1;
								}
								// The chat count comes from IMUtils, not from the server response.
								if (IMUtils.getUnReceiverNum() > 0) {
									point3.setVisibility(View.VISIBLE);
									mPointVisible[2] =1;
								}
								if (Integer.parseInt(result.response.attotal) > 0) {
									point4.setVisibility(View.VISIBLE);
									mPointVisible[3] =1;
								}
							}

						}else{
							onDataArrived(false);
						}
					

					}

				});
	
	
	}
	private void getPushAudioSwitch(){
		
		getMoccaApi().getPushVoiceOpen( new IRequest<String>() {

			@Override
			public void request(String result) {
				// "0" means sound on. A null result is also treated as on; any other string means
				// off.
				if (result != null && "0".equals(result)) {
					mIsOpenJpushVoice = true;
				} else {
					mIsOpenJpushVoice = result != null ? false : true;
				}
				if (mIsOpenJpushVoice) {
					iv_right_icon.setImageResource(R.drawable.bt_lingdang);
				} else {
					iv_right_icon.setImageResource(R.drawable.bt_lingdang_off);
				}

			}
		});
	
	}
	
public class TabViewPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener{

	Fragment fragments[];
	
	public TabViewPagerAdapter(FragmentManager fm,Fragment[] fragments) {
		super(fm);
		this.fragments=fragments;
		// Selects the first tab as soon as the adapter is built, before any page change is
		// reported.
		changeTab(0);
	}

	@Override
	public Fragment getItem(int position) {
	
		return fragments[position];
	}

	@Override
	public int getCount() {
		
		return fragments.length;
	}



	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		changeTab(position);
		
	}
	
}
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiveJpush);
		unregisterReceiver(mAudioButtonJpush);
	}

	/**
	 * Position 2 (chat) never has its point cleared by tab changes. A point is hidden only after
	 * that page's fragment has reported dismissal.
	 */
	private void changeTab(int position) {
		try {
			if (mCurrIndex == position) {
				if (position != 2) {
					// 当前的消息提示图标在此处消失
					if (mLoadeds[position] == 1) {
						mPoints[position].setVisibility(View.GONE);
						mPointVisible[position] = 0;
					}
					checkPoint();
				}
				return;
			}
			// 初始化tab点击之后的状态
			iniTabSelectedSetting();

			// 标记当前选中的tab
			mTabs[position].setSelected(true);
			if (position != 2) {
				if (mLoadeds[position] == 1) {
					mPoints[position].setVisibility(View.GONE);
					mPointVisible[position] = 0;
				}
				checkPoint();
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * 当所有消息提示都没有时，清除新消息标记并广播通知状态变化
	 */
	private void checkPoint() {
		// When no tab has a point left, the global new-message flags are cleared and
		// "key_notice_state_changed" is broadcast so other screens can update.
		if (mPointVisible[0] + mPointVisible[1] + mPointVisible[2]+mPointVisible[3] == 0) {
			Constants.NoticeLabel.sHasJpushMessageNotice = false;
			Constants.NoticeLabel.sHasNewMessageNotice = false;
			mContext.sendBroadcast(new Intent(
					"key_notice_state_changed"));
		}
	}
	
	private void iniTabSelectedSetting() {


		tab1.setSelected(false);
		tab2.setSelected(false);
		tab3.setSelected(false);
		tab4.setSelected(false);
	}
	
	class ReceiveJpush extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any received notice reloads both the counts and the sound switch state.
			onLoadDatas();
		}

	}
	
	class AudioButtonJpush extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra counts as sound on.
			boolean open = intent.getBooleanExtra(
					"key_audio_setting", true);
			if (open) {
				mIsOpenJpushVoice = true;
				iv_right_icon.setImageResource(R.drawable.bt_lingdang);
			} else {
				mIsOpenJpushVoice = false;
				iv_right_icon.setImageResource(R.drawable.bt_lingdang_off);
			}
		}
	}

	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.tab1:
			// Hides the system point view only; mPointVisible[0] is left unchanged, so checkPoint
			// still counts it.
			mPoints[0].setVisibility(View.GONE);
			mViewPager.setCurrentItem(0);
			
			break;
		case R.id.tab2:
			mViewPager.setCurrentItem(1);
			
			break;
		case R.id.tab3:
			mViewPager.setCurrentItem(2);
			
			break;
			
		case R.id.tab4:
			mViewPager.setCurrentItem(3);
			
			break;
		case R.id.top_bar_left_imageview:
			finish();
			
			break;
		case R.id.top_bar_right_imageview:
			// The push settings screen opens only for a logged-in user.
			if (CommonParameter.UserState.isLogged()) {
					startActivity(new Intent(this,PushMessageActivity.class));
			}
			
			break;
		default:
			break;
		}
	}


}
