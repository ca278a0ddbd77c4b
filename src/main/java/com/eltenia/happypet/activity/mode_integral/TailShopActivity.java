/*
 * Lists the goods that can be exchanged for the app's coins in a pull-to-refresh staggered grid.
 * initConfigs reads the coin balance passed in as "tailCount". Every call to onLoadDatas,
 * including each pull-down, redraws the balance for logged-in users and then asks getTailShopList
 * for the grid contents and an optional notice text. Tapping a card opens TailShopDescActivity for
 * a result and passes it the item's ex_id and the balance. A result code of 1 from that screen
 * also closes this one. Wherever the balance is needed, the code uses the extra if it is non-blank
 * and not the literal text "null", and otherwise the stored user's niuniu value.
 */
package com.eltenia.happypet.activity.mode_integral;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bulletnoid.android.widget.StaggeredGridView.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_personal.MyRecordActivity;
import com.eltenia.happypet.bean.IntegralExchange;
import com.eltenia.happypet.bean.InteralList;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;

import java.util.List;

/*
 * 尾巴商店
 */
public class TailShopActivity extends BaseActivity{
	private static final String TAG = TailShopActivity.class.getSimpleName();
	private PullToRefreshStaggeredGridView mPullToRefreshListView;
	private TextView vNiuniu, vMoreNiu;
    /**
     * Raw "tailCount" extra: it may be null, blank or the text "null", so each use repeats the
     * same check before falling back to the stored user info.
     */
    private String mTailCount;
    private MyAdapter  myAdapter;
    /**
     * Shows the description text that comes with the shop response, or is hidden when that text is
     * empty.
     */
    private TextView mIntegralExchangeNewTv;
	@Override
	protected int getContentViewResId() {
		return R.layout.activity_tailshop;
	}

	@Override
	protected void initConfigs()
	{
		super.initConfigs();
		// Read once when the screen is created; pull-to-refresh does not update it.
		mTailCount = getIntent().getStringExtra("tailCount");
		
	}
	
	@Override
	protected void initViews() {
		setTopBarTitle("乐宠币兑换");
		vMoreNiu = (TextView) findViewById(R.id.moreniuniu);
		vNiuniu = (TextView) findViewById(R.id.niuniubi);
		mIntegralExchangeNewTv = (TextView) findViewById(R.id.tv_news_exchange_integral);
		
		mPullToRefreshListView = (PullToRefreshStaggeredGridView)findViewById(R.id.changelist);
		// Refresh only from the top; the scroll and load-more listeners registered below have
		// empty bodies, so the grid never fetches more items.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener);
		mPullToRefreshListView.getRefreshableView().setOnScrollListener1(
			       new StaggeredGridView.OnScrollListener1() {
			            @Override
			            public void onScoll(int first) {
			            }
			    });
		mPullToRefreshListView.getRefreshableView().setOnLoadmoreListener(
			        new StaggeredGridView.OnLoadmoreListener() {
			            @Override
			            public void onLoadmore() {
			            }
			    });

	}
	
	
	//判断是否已经登录
	private void showCoinsIfLoggedIn(){
		// Logged-out users get neither a balance text nor a click listener on the more-coins view.
		if(CommonParameter.UserState.isLogged(TailShopActivity.this)){
			final String niuniu_text = getResources().getString(R.string.weibatext);
			// Examples of the fallback: tailCount "120" shows 120, while "  " trims to length 0
			// and "null" fails the text check, so both of those show the stored user's niuniu.
			vNiuniu.setText(String.format(niuniu_text, mTailCount != null && mTailCount.trim().length() >= 1 && !"null".equals(mTailCount) ? mTailCount : UserUtils.getUserInfo(mContext).niuniu));
			vMoreNiu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Login is checked again at click time because the state can change while the
					// screen is open.
					if(CommonParameter.UserState.isLogged(TailShopActivity.this)){
						Intent intent2 = new Intent(TailShopActivity.this,MyRecordActivity.class);
						intent2.putExtra("tailCount", mTailCount != null && mTailCount.trim().length() >= 1 && !"null".equals(mTailCount) ? mTailCount : UserUtils.getUserInfo(mContext).niuniu);
						startActivity(intent2);
					}
				}
			});
		}
	}

	@Override
	protected void initEvents() {
		super.initEvents();
	}
	
	@Override
	protected void onLoadDatas() {
		// The balance is drawn first, before the list request, so it shows even when that request
		// returns nothing.
		showCoinsIfLoggedIn();
		getMoccaApi().getTailShopList(new IRequest<IntegralExchange>() {
			@Override
			public void request(IntegralExchange t) {
				onDataArrived(true);
				if (t != null) {
					String news = t.description;
	                // A null or empty description hides the notice view.
	                if(!TextUtils.isEmpty(news)){
	                	mIntegralExchangeNewTv.setText(news);
	                }else{
	                	mIntegralExchangeNewTv.setVisibility(View.GONE);
	                }
					if (t.respons != null) {
						// A new adapter is built for each response; the call to
						// notifyDataSetChanged comes right after setAdapter on that same new
						// adapter.
						mPullToRefreshListView.getRefreshableView().setAdapter(myAdapter = new MyAdapter(t.respons));
						myAdapter.notifyDataSetChanged();
					}
				}
				// Ends the refresh animation whether or not a response came back.
				mPullToRefreshListView.onRefreshComplete(); 
			}
		});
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
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}
	private final PullToRefreshBase.OnRefreshListener<StaggeredGridView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
		@Override
		public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
			onLoadDatas();
		}
	};
	
	/**
	 * Binds each item to a card with a square image, a name and its price in coins; the card opens
	 * the item's detail screen.
	 */
	class MyAdapter extends BaseAdapter{

		List<InteralList> list;
		public MyAdapter (List<InteralList>t){
			list = t;
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Disabling every position turns off the grid's own item clicks, so taps reach only the
		 * ll1 listener set in getView.
		 */
		@Override
		public boolean isEnabled(int position)
		{
			return false;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = View.inflate(getApplicationContext(), R.layout.item_changecenter, null);
				holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
				holder.title1 = (TextView) convertView.findViewById(R.id.title1);
				holder.jifen1 = (TextView) convertView.findViewById(R.id.jifen1);
				holder.ll1 = (LinearLayout) convertView.findViewById(R.id.ll1);
				convertView.setTag(holder);
			}else{
				holder  = (ViewHolder) convertView.getTag();
			}
			
			//动态设置imageview 的宽和高
			holder.img1.setScaleType(ImageView.ScaleType.FIT_XY);
			// The image is a square sized to half of the screen width less a 30 dp term. With a
			// 1080 px screen and 90 for the dp2px term, each side is (1080-90)/2 = 495 px.
			holder.img1.setLayoutParams(new LinearLayout.LayoutParams((CommonParameter.sScreenWidth - CommonUtil.dp2px(TailShopActivity.this, 30))/2, (CommonParameter.sScreenWidth - CommonUtil.dp2px(TailShopActivity.this, 30))/2));
			
			holder.title1.setText(list.get(position).goods_name);
			holder.jifen1.setText(list.get(position).exchange_integral + "乐宠币");
			ImageLoader.getInstance().displayImage(list.get(position).goods_thumb, holder.img1);
			// The listener is replaced on every bind, so a recycled card opens the item for its
			// current position and not for the one it showed before.
			holder.ll1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TailShopActivity.this,TailShopDescActivity.class);
					// ex_id is turned into a String because the detail screen reads it back with
					// getStringExtra.
					intent.putExtra("ex_id", "" + list.get(position).ex_id);
					intent.putExtra("tailCount", mTailCount != null && mTailCount.trim().length() >= 1 && !"null".equals(mTailCount) ? mTailCount :UserUtils.getUserInfo(mContext).niuniu);
					// Request code 0; the reply is handled in onActivityResult, which looks only
					// at the result code.
					startActivityForResult(intent, 0);
				}
			});
			return convertView;
		}
	}
	
	class ViewHolder{
		private ImageView img1;
		private TextView title1;
		private TextView jifen1;
		private LinearLayout ll1;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The detail screen returns 1 after its confirmation screen returns 1, so the whole shop
		// chain closes together.
		if (resultCode == 1) {
			finish();
		}
	}
}
