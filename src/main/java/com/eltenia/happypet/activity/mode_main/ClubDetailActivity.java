/*
 * Shows the details of one forum circle passed in through the launching Intent, and lets the user
 * join or leave it, share it, or open its rules page. The BaseActivity hooks run in turn:
 * initViews binds the views, initEvents wires the clicks, and onLoadDatas reads the ForumInfo
 * extra and fills the header and four member grids. Joining and leaving send the circle's fid to
 * the app API. On success they flip the static Constants.ISMYGROUP flag, swap the button image and
 * change the displayed member count by one. Each grid is backed by a MyAdapter1 whose cells open a
 * user's profile.
 */
package com.eltenia.happypet.activity.mode_main;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_personal.OtherActivity;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.Banzhu;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.ForumInfo;
import com.eltenia.happypet.share.SharePopupWindow;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.view.AutoMeasureGridView;
import com.eltenia.happypet.view.CircleImageView;

import java.util.List;

public class ClubDetailActivity extends BaseActivity implements OnClickListener {
	private View noData;
	
	/**
	 * Set from the "forumInfo" extra in getData. If that extra is absent it stays null and setData
	 * is skipped, so the views keep their layout defaults.
	 */
	private ForumInfo mForumInfo ;
	private ImageView vIcon;
	private ImageView vAddDelete;
	private ImageView top_bar_left_imageview;
	private TextView top_bar_right_textview;
	private TextView vName;
	private TextView vDescrib;
	private TextView vTieziNum;
	private TextView vChengyuanNum;
	private TextView vRule;
	private AutoMeasureGridView vBanzhu;
	private AutoMeasureGridView vDaren;
	private AutoMeasureGridView vLive;
	private AutoMeasureGridView vNew;
	private MyAdapter1 BanzhuAdapter;
	private MyAdapter1 darenAdapter;
	private MyAdapter1 liveAdapter;
	private MyAdapter1 newAdapter;
	private List<Banzhu> BanzhuList;
	private List<Banzhu> darenList;
	private List<Banzhu> liveList;
	private List<Banzhu> newList;
	private View layend;
	private SharePopupWindow mSharePopupWindow;
	private String name;
	private String fId;
	private final String filter= "lastpost";
	@Override
	protected int getContentViewResId() {
		return R.layout.activity_club_detail;
	}
	@Override
	protected void initViews() {
		noData=findViewById(R.id.no_data);
		top_bar_left_imageview=(ImageView) findViewById(R.id.top_bar_left_imageview);
		top_bar_right_textview=(TextView) findViewById(R.id.top_bar_right_textview);
		vIcon=(ImageView) findViewById(R.id.iv_icon);
		vAddDelete=(ImageView) findViewById(R.id.iv_add_delete);
		vName=(TextView) findViewById(R.id.tv_name);
		vDescrib=(TextView) findViewById(R.id.tv_describ);
		vTieziNum=(TextView) findViewById(R.id.tv_tiezi_num);
		vChengyuanNum=(TextView) findViewById(R.id.tv_chengyuan_num);
		vRule=(TextView) findViewById(R.id.tv_rule);
		layend=findViewById(R.id.layend);
		vBanzhu=(AutoMeasureGridView) findViewById(R.id.banzhu);
		vDaren=(AutoMeasureGridView)findViewById(R.id.daren);
		vLive=(AutoMeasureGridView)findViewById(R.id.huoyue);
		vNew=(AutoMeasureGridView)findViewById(R.id.xinren);
		
		super.initViews();
	}
	@Override
	protected void initEvents() {
		vAddDelete.setOnClickListener(this);
		vChengyuanNum.setOnClickListener(this);
		top_bar_left_imageview.setOnClickListener(this);
		top_bar_right_textview.setOnClickListener(this);
		layend.setOnClickListener(this);
		super.initEvents();
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		getData();
	}
	private void getData() {
		// Both values come only from the launching Intent; no network request is made to load the
		// circle here.
		mForumInfo=(ForumInfo) getIntent().getSerializableExtra("forumInfo");
		name=getIntent().getStringExtra("name");
		onDataArrived(true);
		if(mForumInfo!=null){
		setData();
		}
	}
	private void setData() {
		// Each of the four grids gets an adapter only when its list is non-null and non-empty. An
		// empty list leaves that grid without an adapter, so MyAdapter1 never receives a null
		// list.
		if(mForumInfo.darenarray!=null&&mForumInfo.darenarray.size()>0){
		      darenList=mForumInfo.darenarray;
		      darenAdapter=new MyAdapter1(darenList);
		      vDaren.setAdapter(darenAdapter);
		}
		if(mForumInfo.banzhuarray!=null&&mForumInfo.banzhuarray.size()>0){
		      BanzhuList=mForumInfo.banzhuarray;
		      BanzhuAdapter=new MyAdapter1(BanzhuList);
		      vBanzhu.setAdapter(BanzhuAdapter);
		}
		if(mForumInfo.newpeople!=null&&mForumInfo.newpeople.size()>0){
		      newList=mForumInfo.newpeople;
		      newAdapter=new MyAdapter1(newList);
		      vNew.setAdapter(newAdapter);
		}
		if(mForumInfo.livearray!=null&&mForumInfo.livearray.size()>0){
		      liveList=mForumInfo.livearray;
		      liveAdapter=new MyAdapter1(liveList);
		      vLive.setAdapter(liveAdapter);
		}
		vName.setText(mForumInfo.name);
		vDescrib.setText(mForumInfo.description);
		vTieziNum.setText(mForumInfo.posts);
		vChengyuanNum.setText(mForumInfo.membernum);
		ImageLoader.getInstance().displayImage(mForumInfo.ico,vIcon);
	}
	private void share(){
		// Any exception here is printed and swallowed, including a NullPointerException when no
		// ForumInfo was passed, so the share popup simply does not appear.
		try {
			String shareTitle="乐宠App－时尚养宠神器";
			// The share text already wraps the name in quotes followed by 圈, so a trailing 圈 is
			// removed from the name first. For example, a name "X圈" becomes "X" and the text ends
			// in “X”圈 rather than “X圈”圈.
			String str = mForumInfo.name.replace("圈", "");
			String shareContString = "宠物前沿史上最大的“" + str + "”圈";
			// 分享的主页链接
			String url = "http://www.pet-forum.example/plugin.php?id=leepet_thread:wbq_quanzi&fid="
					+ mForumInfo.fid;
			// 新浪微博的分享内容
			String shareContent = shareContString + "分享自 @乐宠" + url;
			String sinaContent = shareTitle + " " + shareContent;
			// 微信好友的分享内容
			String shareWXFriendTitle = shareContString;
			String shareWXFriendContent = shareContString;
			String shareWXContent = shareContString;
			String shareQQContent = shareContString;

			mSharePopupWindow = new SharePopupWindow(ClubDetailActivity.this,mForumInfo.ico,false);
			mSharePopupWindow.setDefaultIconId(R.drawable.icon);
			mSharePopupWindow.setPostCome("groupshow");
			// The same base sentence is reused for the WeChat, QQ and default texts; only the Sina
			// text gets the title prefix. The returned window is shown at the bottom of the
			// R.id.clubdetail root view.
			mSharePopupWindow.setInfors(mContext, shareContString,
					sinaContent, shareTitle, shareWXFriendTitle,shareWXFriendContent,shareContent,shareWXContent,shareQQContent,
					url,"",mForumInfo.fid,"").showAtLocation(
							(View) findViewById(R.id.clubdetail),
							Gravity.BOTTOM, 0, 0);
			CommonUtil.addScreenBg(mSharePopupWindow,this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_left_imageview:
			finish();
			break;
		case R.id.top_bar_right_textview:
			share();
			break;
		case  R.id.iv_add_delete://退出到加入
			// Constants.ISMYGROUP is a global static flag, not a field of this circle, so whatever
			// screen set it last decides whether this tap leaves or joins.
			if (Constants.ISMYGROUP) {
				if (CommonParameter.UserState.isLogged(this)) {
					if (CommonParameter.UserState.isLogged(this)) {
						final ProgressHUD ProgressDialog = ProgressHUD.show(this, "正在加载...",
								true, true, null);
						HappyPetApplication.get().getMoccaApi()
						.getOutGroup(mForumInfo.fid, new IRequest<BaseEntity>() {
							@Override
							public void request(BaseEntity t) {

								if (ProgressDialog != null && ProgressDialog.isShowing()) {
									ProgressDialog.dismiss();
								}
								// A result of "0" counts as success. Any other result, or a null
								// response, only resets the button image to match the unchanged
								// state.
								if (t != null && t.result.equals("0")) {
									Constants.ISMYGROUP=false;
									vAddDelete.setBackgroundResource(R.drawable.post_add);
									try {
										// The member count is read back from the TextView rather
										// than from mForumInfo. For example, "12" becomes "11".
										// Text that is not a plain integer throws, and the catch
										// leaves the count as it was.
										vChengyuanNum.setText(String.valueOf(Integer.valueOf(vChengyuanNum.getText().toString().trim())-1));
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									vAddDelete.setBackgroundResource(R.drawable.post_delete);
								}
								// The "join_out_group" broadcast is sent after every response,
								// successful or not, so listeners cannot tell the outcome from the
								// broadcast alone.
								sendBroadcast(new Intent("join_out_group"));
							}
						});
					} else {
						Toast.makeText(getApplicationContext(),
								R.string.pLease_check_network,
								Toast.LENGTH_SHORT).show();
					}
				}
			}else { // 未参与状态
				if (Constants.ISMYGROUP == false) { // 未参与状态
					// Joining checks connectivity first and shows the check-network toast instead
					// of calling the API when CommonUtil.checkNetState reports no connection.
					if (CommonUtil.checkNetState(this)) {
						try {
							final ProgressHUD ProgressDialog = ProgressHUD.show(this, "正在加载...",
									true, true, null);
							HappyPetApplication.get().getMoccaApi()
							.getJoinGroup(mForumInfo.fid, new IRequest<BaseEntity>() {
								@Override
								public void request(BaseEntity t) {

									if (ProgressDialog != null && ProgressDialog.isShowing()) {
										ProgressDialog.dismiss();
									}
									if (t != null && t.result.equals("0")) {
										Constants.ISMYGROUP=true;
										vAddDelete.setBackgroundResource(R.drawable.post_delete);
										try {
											// Same read-modify-write as on leaving, but adding
											// one. For example, "12" becomes "13".
											vChengyuanNum.setText(String.valueOf(Integer.valueOf(vChengyuanNum.getText().toString().trim())+1));
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										vAddDelete.setBackgroundResource(R.drawable.post_add);
									}
									sendBroadcast(new Intent("join_out_group"));
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(getApplicationContext(),
								R.string.pLease_check_network,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		case R.id.layend://圈规则
			// Opens the in-app web view with the title under "key_top_bar_title" and the rules
			// page address under "key_video_url", the extra keys ProgressBarWebViewActivity is
			// given here.
			Intent yueIntent = new Intent(
					getApplicationContext(),
					ProgressBarWebViewActivity.class);
			yueIntent.putExtra("key_top_bar_title",
					"圈规则");
			yueIntent.putExtra(
					"key_video_url",
					"http://www.pet-forum.example/source/plugin/leepet_thread/template/wbq_quangui.htm");
			startActivity(yueIntent);
		default:
			break;
		}
	}
	/**
	 * Binds a list of Banzhu users to a grid of avatar-and-name cells. Tapping a cell opens
	 * OtherActivity for that user.
	 */
	private class MyAdapter1 extends BaseAdapter {
		private final List<Banzhu> lst;

		public MyAdapter1(List<Banzhu> groups) {
			this.lst = groups;
		}

		@Override
		public int getCount() {
			// The list is never null here, because setData builds an adapter only for non-empty
			// lists.
			return lst.size();
		}
		public List<Banzhu> getItems() {
			return lst == null ? null : lst;
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView( final  int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Cells are inflated once and reused. The ViewHolder stored as the tag saves the
			// findViewById lookups when a recycled view is rebound.
			if (convertView == null) {
				holder=new ViewHolder();
				convertView=View.inflate(ClubDetailActivity.this, R.layout.item_clubdetail, null);
				holder.icon=(CircleImageView) convertView.findViewById(R.id.icon);
				holder.name=(TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder) convertView.getTag();
			}
			holder.name.setText(lst.get(position).username);
			ImageLoader.getInstance().displayImage(lst.get(position).userface, holder.icon);
			// The listener is replaced on every bind, so a recycled view opens the profile for the
			// row it now shows, not the one it was first created for. The name, uid and face
			// extras are taken from the same list entry.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mContext,OtherActivity.class);
					intent.putExtra("name", lst.get(position).username);
					intent.putExtra("uid", lst.get(position).uid);
					intent.putExtra("face", lst.get(position).userface);
					mContext.startActivity(intent);
				}
				
				 
			});
			return convertView;
		}
		 class ViewHolder{
			ImageView icon;
			TextView  name;
		}
	}
}
