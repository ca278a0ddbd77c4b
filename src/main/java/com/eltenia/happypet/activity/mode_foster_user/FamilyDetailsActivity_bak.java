/*
 * Shows a foster family's detail screen for the id passed in the intent, filling a list header
 * with the owner's profile, a photo carousel, a facilities list, the pets kept and the newest
 * comment. initViews binds every view and hides the list. onLoadDatas and pull-to-refresh both
 * call getData. Its callback, on status "1", shows the list and then runs putToOwner,
 * prepareViewPage, prepareSheShi, the pet adapter and putToComment in that order. The callback
 * also stores sheshi, lat2/lng2 and memberInfo, which the click handlers and the facilities dialog
 * read later.
 */
package com.eltenia.happypet.activity.mode_foster_user;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_personal.OtherActivity;
import com.eltenia.happypet.activity.mode_sendpost.PictureEditorActivity;
import com.eltenia.happypet.adapter.EmptyAdapter;
import com.eltenia.happypet.adapter.FosterFamilyPetListAdapter;
import com.eltenia.happypet.bean.Comment;
import com.eltenia.happypet.bean.FosterFamilyDetailInfo;
import com.eltenia.happypet.bean.FosterFamilyDetails;
import com.eltenia.happypet.bean.HomeBanner;
import com.eltenia.happypet.bean.MemberInfo;
import com.eltenia.happypet.utils.BitmapUtil;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LogUtil;
import com.eltenia.happypet.view.RollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description: 家庭详情
 * @ClassName: FamilyDetailsActivity_bak 
 *
 */
public class FamilyDetailsActivity_bak extends BaseActivity implements OnClickListener{

	/**
	 * The list only hosts mHeadView2 as a header above an EmptyAdapter. It stays GONE until a
	 * response with status "1" arrives.
	 */
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * mHeadView2 is the detail layout used as the list header. mHeadView holds the carousel and is
	 * placed into lay_ad on the first photo load.
	 */
	private View mHeadView,mHeadView2;
	private RollViewPager mRollViewPager;
	/**
	 * Holds one dot view per photo. initDots rebuilds it and prepareViewPage hands it to
	 * RollViewPager.
	 */
	private ArrayList<View> mDotLists;
	private TextView mTvDescription;
	private LinearLayout mPointsContainer,mViewPagerContainer,lay_sheshi;
	private LinearLayout lay_ad;
	private TextView tv_see_map,tv_owner_name, tv_address, tv_distance,
	tv_desc, ratingBar_star_grade, tv_experience,tv_sex,
	tv_house_type,tv_house_area,tv_comment_name,tv_comment_time,tv_comment_content,tv_more_comment;
	private ImageView iv_owner,iv_arrow_parent,iv_comment_icon;
	private ListView listviewPets;
	private RatingBar ratingBar_star,ratringbar_comment1;
	/**
	 * The user's position as strings, sent with each request. By contrast, lat2/lng2 hold the
	 * family's coordinates from the response.
	 */
	private String lat,lng;
	/**
	 * The family id from the intent extra "mid". It goes to the detail request and to the comment
	 * screen as "zoneID".
	 */
	private String mid;
	private String adress;
	private String city;
	private double lat2;
	private double lng2;
	private List<String> sheshi;//设施信息
	private FosterFamilyDetailInfo.MyFosterDetailTemporaryEntity.Info fosterManinfo;
	private ArrayList<FosterFamilyDetailInfo.MyFosterDetailTemporaryEntity.Price> priceInfo;
	private List<HomeBanner> mBanners;
	/**
	 * False means the description is clamped to two lines. onClick flips it after changing the
	 * view.
	 */
	private boolean isIntroInfoOpen = false;
	/**
	 * Stays null until the first non-null response, so until then the avatar click does nothing.
	 */
	private MemberInfo memberInfo;
	private Comment commentUser;
	private View layout_common;
	
	@Override
	protected int getContentViewResId() {
		return R.layout.activity_family_details;
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void initViews() {
		super.initViews();
		setTopBarTitle("家庭详情");
		mid = getIntent().getStringExtra("mid");
        // A zero in Constants is taken as no known location, and a fixed default coordinate is
        // used so the request always carries a position.
        if(Constants.location_lat != 0){
        	lat = String.valueOf(Constants.location_lat);
        }else{
        	lat = "40.06458923";
        }
        if(Constants.location_lon != 0){
        	lng = String.valueOf(Constants.location_lon);
        }else{
        	lng = "116.42453420";
        }
        
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        // Only pulling down is allowed. Each pull reruns getData, which refills every header
        // section.
        mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
        	@Override
        	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        		getData();
        	}
        });
        mHeadView2 = View.inflate(mContext,R.layout.family_detail, null);
        final ListView actualListView = mPullToRefreshListView.getRefreshableView();
        // The header and the EmptyAdapter are added only while at most one header is present.
        // addHeaderView comes before setAdapter because older Android versions reject headers
        // added after an adapter is set.
        if (actualListView.getHeaderViewsCount() <= 1) {
        	actualListView.addHeaderView(mHeadView2);
        	actualListView.setAdapter(new EmptyAdapter(mContext));
        }
        lay_ad = (LinearLayout) mHeadView2.findViewById(R.id.lay_ad);
        lay_sheshi = (LinearLayout) mHeadView2.findViewById(R.id.lay_sheshi);
        listviewPets = (ListView) mHeadView2.findViewById(R.id.listviewPets);

        iv_owner = (ImageView) mHeadView2.findViewById(R.id.iv_owner);
        tv_owner_name = (TextView) mHeadView2.findViewById(R.id.tv_owner_name);
        tv_address = (TextView) mHeadView2.findViewById(R.id.tv_address);
        tv_sex = (TextView) mHeadView2.findViewById(R.id.tv_sex);
        tv_distance = (TextView) mHeadView2.findViewById(R.id.tv_distance);
        tv_desc = (TextView) mHeadView2.findViewById(R.id.tv_desc);
        tv_see_map = (TextView) mHeadView2.findViewById(R.id.tv_see_map);
        tv_house_type = (TextView) mHeadView2.findViewById(R.id.tv_house_type);
        tv_house_area = (TextView) mHeadView2.findViewById(R.id.tv_house_area);
        tv_experience = (TextView) mHeadView2.findViewById(R.id.tv_experience);
        iv_comment_icon = (ImageView) mHeadView2.findViewById(R.id.iv_comment_icon);
        tv_comment_name = (TextView) mHeadView2.findViewById(R.id.tv_comment_name);
        tv_comment_time = (TextView) mHeadView2.findViewById(R.id.tv_comment_time);
        tv_comment_content = (TextView) mHeadView2.findViewById(R.id.tv_comment_content);
        ratingBar_star_grade = (TextView) mHeadView2.findViewById(R.id.ratingBar_star_grade);
        iv_arrow_parent = (ImageView) mHeadView2.findViewById(R.id.iv_arrow_parent);
        tv_more_comment = (TextView) mHeadView2.findViewById(R.id.tv_more_comment);
        
        tv_more_comment.setOnClickListener(this);
        tv_see_map.setOnClickListener(this);
        iv_owner.setOnClickListener(this);
        tv_desc.setOnClickListener(this);
        // The description starts collapsed with a trailing ellipsis, matching isIntroInfoOpen
        // being false.
        tv_desc.setLines(2);
        tv_desc.setEllipsize(TruncateAt.END);
		
        
        mHeadView = LayoutInflater.from(mContext).inflate(R.layout.foster_family_fragment, null);
		mViewPagerContainer = (LinearLayout) mHeadView.findViewById(R.id.viewpager1);
		// The carousel height is 9/16 of the screen width using integer math. For example, 1080 px
		// gives 1080*9/16 = 607 px.
		mViewPagerContainer.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, CommonParameter.sScreenWidth*9/16));
		mTvDescription = (TextView) mHeadView.findViewById(R.id.tv_image_description1);
		mPointsContainer = (LinearLayout) mHeadView.findViewById(R.id.ll_points1);
		mPointsContainer.setVisibility(View.VISIBLE);
		// The list stays hidden so a half-filled header never shows before data arrives.
		mPullToRefreshListView.setVisibility(View.GONE);
		ratringbar_comment1 = (RatingBar) mHeadView2.findViewById(R.id.ratringbar_comment1);
		ratingBar_star = (RatingBar) mHeadView2.findViewById(R.id.ratingBar_star);
		layout_common = mHeadView.findViewById(R.id.layout_common);
	}
	
	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		getData();
	}
	
	/**
	 * Expects a non-null list. An empty list hides the facilities title and its line. Only the
	 * first three entries get inline rows. The last row's divider is hidden only when the list has
	 * three or fewer entries, because i == len-1 can only be reached inside i < 3. For example,
	 * with five entries three rows keep their lines and "查看所有" appears. With three entries the
	 * third row has no line and no link is shown.
	 */
	public void prepareSheShi(List<String> sheshi){
		int len = sheshi.size();
		if(len == 0){
			mHeadView2.findViewById(R.id.ll_sheshi_title).setVisibility(View.GONE);
			mHeadView2.findViewById(R.id.view_sheshi_title_line).setVisibility(View.GONE);
		}
		// Clearing first keeps a refresh from appending a second set of rows.
		lay_sheshi.removeAllViews();
		for(int i = 0; i < len; i++){
			if(i < 3){
				View item_sheshi = LayoutInflater.from(mContext).inflate(R.layout.item2_foster_detail, null);
				TextView tv_key = (TextView) item_sheshi.findViewById(R.id.tv_key);
				View view_line = item_sheshi.findViewById(R.id.line);
				tv_key.setText(sheshi.get(i));
				if(i == len -1){
					view_line.setVisibility(View.GONE);
				}
				lay_sheshi.addView(item_sheshi);
			}
		}
		TextView look_all = new TextView(getApplicationContext());
		LayoutParams params= new LayoutParams(LayoutParams.FILL_PARENT, getResources().getDimensionPixelOffset(R.dimen.dimen_48dip));
		look_all.setLayoutParams(params);
		look_all.setGravity(Gravity.CENTER);
		// This is the same as len > 3. With exactly three entries everything is already shown
		// inline, so the link is hidden.
		if(len >= 3 && len != 3){
			look_all.setText("查看所有");
		}else{
			look_all.setVisibility(View.GONE);
		}
		look_all.setTextColor(getResources().getColor(R.color.main_background));
		look_all.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		look_all.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog reads the activity's sheshi field. getData assigns that field before
				// calling prepareSheShi, so the dialog lists the same entries.
				SureGetOrderDialog sureGetOrderDialog = new SureGetOrderDialog(mContext, R.style.Edit_Count_Dialog, new IRequest<Integer>() {
					@Override
					public void request(Integer t) {
					}
				});
				sureGetOrderDialog.show();
			}
		});
		lay_sheshi.addView(look_all);
	}
	
	/**
	 * An inner dialog that lists every facility entry as a text row followed by a 1dip divider. It
	 * uses the enclosing activity's sheshi field and resources.
	 */
	class SureGetOrderDialog extends Dialog {
		LinearLayout layout;
		public SureGetOrderDialog(Context context, IRequest<Integer> surelistener) {
			super(context);
		}
		public SureGetOrderDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
			super(context, cancelable, cancelListener);
		}
		
		public SureGetOrderDialog(Context context, int theme, IRequest<Integer> surelistener) {
			super(context, theme);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_sheshilist);
			layout = (LinearLayout) findViewById(R.id.container);
			// Each entry adds two children, a 40dip row and then a divider inset by 16dip on both
			// sides.
			for(int i = 0; i < sheshi.size(); i++){
				TextView tv_sheshi = new TextView(getApplicationContext());
				tv_sheshi.setTextColor(getResources().getColor(R.color.black));
				tv_sheshi.setText(sheshi.get(i));
				tv_sheshi.setPadding(getResources().getDimensionPixelOffset(R.dimen.dimen_16dip), 0, 0, 0);
				tv_sheshi.setGravity(Gravity.CENTER_VERTICAL);
				LayoutParams params= new LayoutParams(LayoutParams.FILL_PARENT, getResources().getDimensionPixelOffset(R.dimen.dimen_40dip));
				tv_sheshi.setLayoutParams(params);
				ImageView view = new ImageView(getApplicationContext());
				view.setBackgroundColor(getResources().getColor(R.color.line_color));
				LayoutParams layParams = new LayoutParams(LayoutParams.FILL_PARENT, getResources().getDimensionPixelOffset(R.dimen.dimen_1dip));
				layParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.dimen_16dip), 0, getResources().getDimensionPixelOffset(R.dimen.dimen_16dip), 0);
				view.setLayoutParams(layParams);
				layout.addView(tv_sheshi);
				layout.addView(view);
			}
			// Drops the trailing divider so the last row has nothing under it. The dialog opens
			// only from the link shown for more than three entries, so there is always a divider
			// to remove.
			layout.removeViewAt(layout.getChildCount()-1);
		}
	}
	
    /**
     * Each call rebuilds the dots and creates a new RollViewPager. The photo URL list is also
     * passed as the title list. Tapping a page opens PictureEditorActivity with the full list, the
     * tapped position and come_from false.
     */
    public void prepareViewPage(Context mContext, final ArrayList<String> imageUrlList) {
    	List<String> titleList = imageUrlList;
    	initDots(imageUrlList.size());
    	mRollViewPager = new RollViewPager(mContext, mDotLists, R.drawable.banner_normal, R.drawable.banner_selected, new RollViewPager.MyOnTouchCllickCallBack() {
				@Override
				public void OnTouchCllick(int so) {
					Intent intent = new Intent(getBaseContext(), PictureEditorActivity.class);
					intent.putStringArrayListExtra("photo_list", imageUrlList);
					intent.putExtra("photo_position", so);
					intent.putExtra("come_from", false);
					startActivity(intent);
				}
			});
		mRollViewPager.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, CommonParameter.sScreenWidth*9/16));
		mRollViewPager.setTitle(mTvDescription,titleList);
		mRollViewPager.setImageUrl(imageUrlList);
		mRollViewPager.startRoll();
		// The old pager is removed so repeated loads show a single carousel.
		mViewPagerContainer.removeAllViews();
		mViewPagerContainer.addView(mRollViewPager);
		// mHeadView is added only once. Adding it again would fail because it would already have a
		// parent.
		if(lay_ad.getChildCount() == 0){
			lay_ad.addView(mHeadView);
		}
	}
	/**
	 * Builds one 5dip square dot per photo, with the first marked selected. The margins are raw
	 * pixels, not dip.
	 */
	private void initDots(int size) {
		mDotLists = new ArrayList<View>();
		mPointsContainer.removeAllViews();
		for (int i = 0; i < size; i++) {
			LayoutParams layoutParams = new LayoutParams(CommonUtil.dip2px(mContext, 5), CommonUtil.dip2px(mContext, 5));
			layoutParams.setMargins(5, 0, 5, 8);
			ImageView imageView = new ImageView(mContext);
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.banner_selected);
			} else {
				imageView.setBackgroundResource(R.drawable.banner_normal);
			}
			imageView.setLayoutParams(layoutParams);
			mDotLists.add(imageView);
			mPointsContainer.addView(imageView);
		}
	}
	
	/**
	 * Expects a non-null comment. When both avatar and nickname are null, it treats that as no
	 * comment and hides the comment section, the newest-comment header and its bottom line.
	 * Otherwise it fills the comment views, and the "more comments" link becomes visible only in
	 * this branch.
	 */
	private void putToComment(final Comment t){
		if(t.getAvatar() == null && t.getNickname() == null){
			mHeadView2.findViewById(R.id.layout_common).setVisibility(View.GONE);
			mHeadView2.findViewById(R.id.ll_newest_comment).setVisibility(View.GONE);
			mHeadView2.findViewById(R.id.ll_newest_comment_botton_line).setVisibility(View.GONE);
		}else{
			try {
				// A missing or non-numeric score is caught, and the rating bar keeps its previous
				// value.
				ratringbar_comment1.setRating(Float.parseFloat(t.getScore()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			tv_comment_content.setText(t.getContent());
			tv_comment_name.setText(t.getNickname());
			tv_comment_time.setText(t.getCreatetime());
			ImageLoader.getInstance().displayImage(t.getAvatar(), iv_comment_icon, BitmapUtil.getPersonLoading());
			// Tapping the commenter's avatar opens their profile with uid, name and face.
			iv_comment_icon.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(t != null){
						Intent intent = new Intent(mContext, OtherActivity.class);
						intent.putExtra("uid", t.getUid());
						intent.putExtra("name", t.getNickname());
						intent.putExtra("face", t.getAvatar());
						startActivity(intent);
					}
				}
			});
			tv_more_comment.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * A null member changes nothing. The address is city, district and community joined by spaces.
	 * adress and city keep the unspaced and city-only forms.
	 */
	private void putToOwner(MemberInfo t) {
		if(t != null){
			ImageLoader.getInstance().displayImage(t.getAvatar(), iv_owner, CommonUtil.getSimpleOptions(R.drawable.loading_usericon_friendlist));
			tv_address.setText(t.getCity() + " " + t.getDistrict() + " "+ t.getCommunity());
			adress = t.getCity()+t.getDistrict();
			city = t.getCity();
			tv_desc.setText(t.getDescription());
			tv_owner_name.setText(t.getNickname());
			tv_house_type.setText(t.getHousetype());
			tv_house_area.setText(t.getHousearea());
			tv_experience.setText(t.getPetage());
			// The distance value is wrapped between "距您" and "米" as returned, with no unit
			// conversion.
			tv_distance.setText("距您" + t.getJuli()+"米");
			ratingBar_star.setRating(t.getAvg());
			// Sex "1" shows 先生 and sex "2" shows 女士. If a real name exists, the title is preceded
			// by its first character and wrapped in parentheses. Any other value clears the text.
			if("1".equals(t.getSex())){
				if(!TextUtils.isEmpty(t.getRealname())){
					tv_sex.setText("(" + t.getRealname().subSequence(0,1) + "先生)");
				}else{
					tv_sex.setText("先生");
				}
			}else if("2".equals(t.getSex())){
				if(!TextUtils.isEmpty(t.getRealname())){
					tv_sex.setText("(" + t.getRealname().subSequence(0,1) + "女士)");
				}else{
					tv_sex.setText("女士");
				}
			}else{
				tv_sex.setText("");
			}
			// The numeric average is shown next to the stars, formatted by
			// CommonUtil.formatStarNum.
			ratingBar_star_grade.setText(CommonUtil.formatStarNum(t.getAvg()));
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_desc:
		case R.id.iv_arrow_parent:
			// If open, it collapses back to two lines with the down arrow. If closed, it expands
			// to every line with the up arrow.
			if(isIntroInfoOpen){
        		tv_desc.setLines(2);
        		tv_desc.setEllipsize(TruncateAt.END);
        		iv_arrow_parent.setBackground(getResources().getDrawable(R.drawable.bottom_arrow));
        	}else{
        		// A max-lines value of Integer.MAX_VALUE lets the whole description show.
        		tv_desc.setMaxLines(Integer.MAX_VALUE);
        		iv_arrow_parent.setBackground(getResources().getDrawable(R.drawable.top_arrow));
        	}
      	  	isIntroInfoOpen = isIntroInfoOpen ? false : true;
        	break;
		case R.id.iv_owner:
			if(memberInfo != null){
				Intent intent = new Intent(mContext, OtherActivity.class);
				intent.putExtra("uid", memberInfo.getMid());
				intent.putExtra("name", memberInfo.getNickname());
				intent.putExtra("face", memberInfo.getAvatar());
				startActivity(intent);
			}
			break;
		case R.id.tv_see_map://查看地图
			// lat2/lng2 are 0.0 until a successful load sets them.
			Intent intent = new Intent();
			intent.setClass(this,LookMapInfoActivity_bak.class);
			intent.putExtra("foster_family_lat", lat2);
			intent.putExtra("foster_family_lng", lng2);
			startActivity(intent);
			break;
		case R.id.tv_more_comment://更多评论
			Intent comment_intent = new Intent(mContext, O2OFamilyCommentActivity_bak.class);
			comment_intent.putExtra("zoneID", mid);
			startActivity(comment_intent);
			break;
		default:
			break;
		}
	}
	/**
	 * 获取网络数据
	 */	
	private void getData(){
		// onRefreshComplete runs first so the refresh indicator stops on every outcome. A null
		// result reports failure and shows a network-error toast. Any non-null result reports
		// success, even when the status is not "1".
		getMoccaApi().getFosterFamilyDetail(mid, lat, lng,
				new IRequest<FosterFamilyDetails>() {
					
					@SuppressWarnings("unchecked")
					@Override
					public void request(FosterFamilyDetails t) {
						mPullToRefreshListView.onRefreshComplete();
						if(t != null){
							onDataArrived(true);
							memberInfo = t.getMemberInfo();
							commentUser = t.getComment();
							// 正常情况
							if ("1".equals(t.getStatus())) {
								mPullToRefreshListView.setVisibility(View.VISIBLE);
								// This path assumes the response always contains member info,
								// since getMemberInfo is dereferenced without a check.
								sheshi = t.getMemberInfo().getSheshi();
								lat2 = t.getMemberInfo().getLat();
								lng2 = t.getMemberInfo().getLng();
								putToOwner(t.getMemberInfo());
								if (t.getPhotoInfo() != null && t.getPhotoInfo().size() > 0) {
									prepareViewPage(getApplicationContext(),t.getPhotoInfo());
								}
								prepareSheShi(t.getMemberInfo().getSheshi());
								// Pets are shown only when the list is non-empty. Otherwise the
								// pet section, its divider and the list are hidden.
								if(t.getPetInfos() != null && t.getPetInfos().size() > 0){
									listviewPets.setAdapter(new FosterFamilyPetListAdapter(mContext,t.getPetInfos(), 10, R.layout.activity_item_foster_pet, R.layout.item_loading));
								}else{
									mHeadView2.findViewById(R.id.ll_keepingPet).setVisibility(View.GONE);
									mHeadView2.findViewById(R.id.view_keepingPet).setVisibility(View.GONE);
									listviewPets.setVisibility(View.GONE);
								}
								putToComment(t.getComment());
							} else { // 服务器出错就显示，没有数据
								// For any status other than "1" the list is hidden and the server
								// message is shown. If that message is empty, a generic error text
								// is shown instead.
								mPullToRefreshListView.setVisibility(View.GONE);
								LogUtil.info("FamilyDetails" + t.getMsg());
								showToast(!TextUtils.isEmpty(t.getMsg()) ? t
										.getMsg() : "数据获取错误");
							}
						}else{
							onDataArrived(false);
							showToastNetError();
						}
					}
				});
	}
	@Override
	protected OnClickListener getLeftViewClickListener() {
		// The top bar's back icon closes this screen.
		return new OnClickListener() {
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
}
