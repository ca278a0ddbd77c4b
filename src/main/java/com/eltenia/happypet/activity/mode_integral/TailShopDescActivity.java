/*
 * Shows one shop item, named by the "ex_id" extra, with a looping image carousel, title, price,
 * stock count and an HTML description. onLoadDatas fetches the item; the response fills the views,
 * installs the pager adapter and rebuilds the page dots. A single-thread scheduler raises
 * currentItem every 3 seconds and posts to a main-thread Handler, which moves the pager. The page
 * listener keeps currentItem and the enabled dot in step with swipes. The exchange button compares
 * the passed-in balance with the price and opens ExChangeAffirmActivity. Result code 1 from that
 * screen is passed up, and onDestroy stops the scheduler and clears pending messages.
 */
package com.eltenia.happypet.activity.mode_integral;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.bean.InteralGoodsdesc;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.view.RollViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/*
 * 尾巴商店   商品详情
 */
public class TailShopDescActivity extends BaseActivity{
	
	private LinearLayout vViewpage;
	private ViewPager vViewpager;
	private TextView vNiuniu, vMoreNiu,vTitle,vJinbi,vDescription;
	/**
	 * Raised by the scheduler task, overwritten by the page listener and read by the handler, so
	 * auto-advance continues from wherever the user last swiped.
	 */
	private int currentItem = 0;// 用来记录当前页面的位置
	/**
	 * Null until the detail response arrives; the page listener and the exchange click both check
	 * for that before reading it.
	 */
	InteralGoodsdesc goods = null;
	private ListView vChangelist;
	private LinearLayout vDotall;
	private RelativeLayout viewpager;
	private TextView vNum;
    private ImageView mRmb;
	private RollViewPager rollViewPager;
	private WebView webView;
	/**
	 * Two-thirds of the screen width; it is both the pager height and the side of each square
	 * image, for example 720 px on a 1080 px screen.
	 */
	private int mWidth;
	private String mTailCount;
	@Override
	protected int getContentViewResId() {
		return R.layout.activity_tailshopdesc;
	}
	
	@Override
	protected void initConfigs()
	{
		super.initConfigs();
		mTailCount = getIntent().getStringExtra("tailCount");
	}
	
	@Override
	protected void initViews() {
		mWidth = CommonParameter.sScreenWidth * 2 / 3;
		setTopBarTitle("商品详情");
		vNiuniu = (TextView) findViewById(R.id.niuniubi);
		mRmb = (ImageView) findViewById(R.id.rmb);
		// Must run after vNiuniu and mRmb are found, because it either fills those views or hides
		// them.
		showniuniu();
		vViewpager = (ViewPager) findViewById(R.id.top_change_viewpager);
		vViewpager.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mWidth));
		vDotall = (LinearLayout) findViewById(R.id.ll_points1);
		vTitle = (TextView) findViewById(R.id.title);
		vJinbi = (TextView) findViewById(R.id.tv_jinbi);
		vNum = (TextView) findViewById(R.id.tv_num);
		// The exchange button; its field is declared further down in the class.
		vIntegral = (TextView) findViewById(R.id.tv_integral);

		webView = (WebView) findViewById(R.id.wv);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
		// Ticks start 2 seconds after the views are set up and repeat every 3 seconds, whether or
		// not the item data has arrived yet.
		scheduledExecutor.scheduleAtFixedRate(new MyPagerTask(), 2, 3, TimeUnit.SECONDS);
	}
	private TextView vIntegral;
	private RollViewPager mRollViewPager;
	@Override
	protected void initEvents() {
		vViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				currentItem = position;
				if (goods == null || goods.img_url.isEmpty()) {
					return;
				}
				// Maps the pager's virtual position onto an image index, so with 3 images page 7
				// lights dot 7 % 3 = 1.
				int realPosition = position % goods.img_url.size();
				if (vDotall.getChildAt(realPosition) != null) {
					vDotall.getChildAt(realPosition).setEnabled(true);
				}
				// lastPointIndex holds the dot that the previous selection enabled; here it is
				// turned off, and then the new index is stored for the next change.
				if (vDotall.getChildAt(lastPointIndex) != null) {
					vDotall.getChildAt(lastPointIndex).setEnabled(false);
               }
				lastPointIndex = realPosition;
            }
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		vIntegral.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the user is not logged in, the click does nothing.
				if(CommonParameter.UserState.isLogged(TailShopDescActivity.this)){
					if (goods == null) {
						return;
					}
					// Both values default to 0 if parsing fails. For example, a balance of "150"
					// against a price of "100" passes 150 >= 100 and opens the confirmation
					// screen, while "80" shows the shortage toast.
					int niuniu = 0;
					int exchange_integral = 0;
					try {
						 niuniu = Integer.parseInt(mTailCount);
						 exchange_integral = Integer.parseInt(goods.exchange_integral);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (niuniu >= exchange_integral) {
						Intent intent = new Intent(TailShopDescActivity.this,ExChangeAffirmActivity.class);
						// ex_id is forwarded exactly as this screen received it.
						intent.putExtra("ex_id", getIntent().getStringExtra("ex_id"));
						intent.putExtra("pro_jinbibi", goods.exchange_integral);
						startActivityForResult(intent, 0);
					}else {
						Toast.makeText(getApplication(), "您乐宠币数不足，暂时不能兑换", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	
	
	@Override
	protected void onLoadDatas() {
		String exid = getIntent().getStringExtra("ex_id");
		getMoccaApi().getTailShopDesc(exid,new IRequest<InteralGoodsdesc>() {
			@Override
			public void request(InteralGoodsdesc t) {
				if (t != null) {
					goods = t;
					// Loading with a base URL passes the markup as is and decodes the Chinese
					// text as UTF-8.
					webView.loadDataWithBaseURL(null, goods.goods_desc, "text/html", "UTF-8", null);
					// The pager reports a huge page count over this list so it can keep moving
					// forward; images repeat by index modulo the list size.
					vViewpager.setAdapter(new MyPagerAdapter(goods.img_url));
					// One dot per image, rebuilt each time data is loaded, with the first dot
					// enabled.
					initDots(goods.img_url.size());
					vTitle.setText(goods.goods_name);
					vJinbi.setText(goods.exchange_integral +"乐宠币");
					vNum.setText(goods.goods_number);
				}
			}
		});
	}
	
	
	private ArrayList<View> dotLists;
    private int lastPointIndex = 0;
    private List<String> imageViewUrlLists;
    
    /**
     * Removes existing dots first so a reload does not stack a second set; each dot has a 15 px
     * left margin, and its enabled state marks the current image.
     */
    private void initDots(int size) {
        dotLists = new ArrayList<View>();
        vDotall.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView point = new ImageView(getApplicationContext());
            point.setBackgroundResource(R.drawable.point_background);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            params.leftMargin = 15;
            point.setLayoutParams(params);
            vDotall.addView(point);
            if (i == 0) {
                point.setEnabled(true);
            } else {
                point.setEnabled(false);
            }
        }
    }
    /**
     * Tests for a user object, not the login check used elsewhere; with no user, both the coin
     * icon and the text are hidden rather than left blank.
     */
    private void showniuniu(){
    	if(CommonParameter.UserState.getUser() != null){
    		final String niuniu_text = getResources().getString(R.string.weibatext);
    		vNiuniu.setText(String.format(niuniu_text, mTailCount));
    	}else{
    		mRmb.setVisibility(View.INVISIBLE);
    		vNiuniu.setVisibility(View.INVISIBLE);
    	}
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
	
	
	
	
	/**
	 * Makes the carousel look endless: getCount is Integer.MAX_VALUE and instantiateItem wraps the
	 * position, so page 5 with 3 URLs shows URL 2. An empty or null list yields blank image views.
	 */
	class MyPagerAdapter extends PagerAdapter{
		List<String> list;
		public MyPagerAdapter(List<String> list){
			this.list = list;
		}
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}
		
		@Override
        public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(TailShopDescActivity.this);
			// Each page is a centered square with side mWidth, matching the pager height set in
			// initViews.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWidth, mWidth);
			params.gravity = Gravity.CENTER;
			iv.setLayoutParams(params);
			if(list != null && !list.isEmpty()){
				ImageLoader.getInstance().displayImage(list.get(position % list.size()), iv);
			}
			container.addView(iv);
        return iv;
        }
		
		 @Override
		    public boolean isViewFromObject(View view, Object object) {
		        return view == object;
		    }
		    
		    @Override
		    public void destroyItem(ViewGroup container, int position, Object object) {
		        // Pages that move out of the pager's kept range are removed from the container, so
		        // only a few image views exist at any one time.
		        container.removeView((View) object);
		    }
	}


	 private ScheduledExecutorService scheduledExecutor;
	 /**
     * 执行轮播图切换任务
     *
     */
    private class MyPagerTask implements Runnable {

        @Override
        public void run() {
            // Runs on the scheduler thread, so it only raises the counter and leaves moving the
            // pager to the Handler on the main thread.
            currentItem++;
            handler.sendEmptyMessage(0);
        }

    }
    /**
     * Created during activity construction on the main thread, so handleMessage runs where
     * touching the ViewPager is allowed.
     */
    @SuppressLint("HandlerLeak")
	private final Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {

            vViewpager.setCurrentItem(currentItem);
        }
    };

	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdownNow stops further ticks, and clearing the handler drops messages already posted,
		// so setCurrentItem does not run after the screen is gone.
		if (scheduledExecutor != null) {
			scheduledExecutor.shutdownNow();
		}
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1) {//处理兑换返回值
			// Passing code 1 on lets TailShopActivity, which checks for it, finish as well.
			setResult(1);
			finish();
		}
	}

}
