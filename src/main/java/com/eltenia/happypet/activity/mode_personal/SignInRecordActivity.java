/*
 * Shows the user's sign-in history in a pull-to-refresh list whose header displays the consecutive
 * sign-in count. onLoadDatas loads the first page of ten, fills the header texts and installs a
 * MyListAdapter. That adapter fetches later pages through nextPage, and each row shows a formatted
 * sign-in time and its reward.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.SignInRecord;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;

import java.util.List;

public class SignInRecordActivity extends BaseActivity {
	private PullToRefreshListView vPullToRefreshListView;
	private TextView qd_number,qd_text;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_signin;
	}

	@Override
	protected void initViews() {
		setTopBarTitle("签到记录");
		// qd_number is found in the activity layout and then replaced by the view from the
		// inflated header, so the count is written into the list header. qd_text stays the
		// activity layout's view.
		qd_number=(TextView) findViewById(R.id.qd_number);
		qd_text=(TextView) findViewById(R.id.qd_text);
		View view = View.inflate(this, R.layout.layout_signin_header, null);
		qd_number=(TextView) view.findViewById(R.id.qd_number);
		vPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		// The header is added before any adapter is set, which ListView requires on older
		// platforms.
		vPullToRefreshListView.getRefreshableView().addHeaderView(view);
		vPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		vPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						onLoadDatas();
					}
				});
		Intent intent = getIntent();
		intent.getExtras();
	}

	@Override
	protected void initEvents() {
		
	}
	
	@Override
	protected void onLoadDatas() {
		getMoccaApi().getSignInRecord(1, 10, new IRequest<SignInRecord>() {

			@Override
			public void request(SignInRecord t) {
				if(t!=null){
					// An empty record array shows the empty state and leaves both header texts
					// untouched.
					if(t.array.size()==0){
						onDataArrivedEmpty();
					}else{
						onDataArrived(true);
						// The count is wrapped in a colored font tag and rendered through
						// Html.fromHtml, so a signNum of 3 reads 您已连续签到3天 with the 3 highlighted.
						qd_number.setText(Html.fromHtml("您已连续签到<font color=\"#ffb500\">"+t.signNum+"</font>天"));
						// signNum passes through checkNull before parsing. A count below 1 sets
						// the not-signed-in text; otherwise qd_text keeps what it had.
						if(Integer.parseInt(checkNull(t.signNum))<1){
							qd_text.setText("今日未签到");
						}
						vPullToRefreshListView.getRefreshableView()
						.setAdapter(new MyListAdapter(getApplicationContext(), t.array, 10,
								R.layout.item_signin,R.layout.item_loading));
					}
				}else{
					onDataArrived(false);
				}
				// Ends the refresh after every outcome, including a null response.
				vPullToRefreshListView.onRefreshComplete();		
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

	class ViewHolder{
		TextView vTime;
		TextView vCount;
	}

	class MyListAdapter extends XinDaoBaseAdapter<SignInRecord.UserQD>{
		public MyListAdapter(Context context, List<SignInRecord.UserQD> iniData, int pageSize, int res, int loadingRes) {
			super(context, iniData, pageSize, res, loadingRes);
		}

		@Override
		public void nextPage(int start, int size, final ILoadNextPageData<SignInRecord.UserQD> iLoadNextPageData) {
			super.nextPage(start, size, iLoadNextPageData);
			// Later pages use the same call with the adapter's start and size. A null response
			// hands null to the callback.
			HappyPetApplication.get().getMoccaApi().getSignInRecord(start, size, new IRequest<SignInRecord>() {
				@Override
				public void request(SignInRecord t) {
					iLoadNextPageData.loadNextPageData(t==null?null: t.array);
				}
			});
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent, SignInRecord.UserQD value) {
			ViewHolder holder = (ViewHolder)convertView.getTag();
			if(holder==null){
				holder=new ViewHolder();
				holder.vTime = (TextView) convertView.findViewById(R.id.qd_time);
				holder.vCount = (TextView) convertView.findViewById(R.id.tv_weiba);
				// Stores the holder on the row so a recycled row reuses its looked-up views.
				convertView.setTag(holder);
			}
			holder.vTime.setText(CommonUtil.formatTimeForQiandao(value.addtime));
			holder.vCount.setText(value.reward);
			return convertView;
		}
	}
}
