/*
 * Shows one foster family's details as a header inside a pull-to-refresh list: the owner's
 * profile, a rolling photo banner, facilities, pets kept and the newest comment. initViews
 * inflates and wires the header, and onLoadDatas and each pull-down call getData. getData fetches
 * the family by the "mid" intent extra and the user's coordinates, then fills each section through
 * putToOwner, prepareViewPage, prepareSheShi and putToComment. The fetched member info, facility
 * list and map coordinates are kept in fields, so the click handlers and the facilities dialog can
 * read them later.
 */
package com.eltenia.happypet.activity.mode_foster_user;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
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
 * Screen class; it is also the click listener for the avatar, the description, the map link and
 * the more-comments link.
 */
public class FamilyDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView listviewPets;
	private LinearLayout mViewPagerContainer;
	private TextView mTvDescription;
	private LinearLayout mPointsContainer;
	private RollViewPager mRollViewPager;
	private PullToRefreshListView mPullToRefreshListView;
	private View mHeadView;
	private View mHeadView2;

	/**
	 * Facility names from the last successful load; SureGetOrderDialog reads this field when it
	 * builds its list.
	 */
	private List<String> sheshi;
	/**
	 * Family id from the "mid" intent extra; it keys the detail request and is passed on as
	 * "zoneID" to the comment list.
	 */
	private String mid;
	private LinearLayout lay_ad;
	private LinearLayout lay_sheshi;
	private ArrayList<FosterFamilyDetailInfo.MyFosterDetailTemporaryEntity.Price> priceInfo;
	private List<HomeBanner> mBanners;

	private ArrayList<View> mDotLists;
	private ImageView iv_owner;
	private TextView tv_owner_name;
	private TextView tv_address;
	private TextView tv_sex;
	private TextView tv_distance;
	private TextView tv_desc;
	private TextView tv_house_type;
	private TextView tv_house_area;
	private TextView tv_experience;

	private ImageView iv_comment_icon;
	private TextView tv_comment_name;
	private TextView tv_comment_time;
	private TextView tv_comment_content;
	private RatingBar ratringbar_comment1;

	private TextView tv_more_comment;
	private RatingBar ratingBar_star;
	private TextView ratingBar_star_grade;
	private TextView tv_see_map;
	private MemberInfo memberInfo;
	private Comment commentUser;
	/**
	 * Family coordinates from the member info, sent to the map screen; they stay 0.0 until a load
	 * with status "1" sets them.
	 */
	private double lat2;
	private double lng2;
	/**
	 * The user's coordinates as strings for the detail request, set once in initViews.
	 */
	private String lat;
	private String lng;
	private FosterFamilyDetailInfo.MyFosterDetailTemporaryEntity.Info fosterManinfo;
	private String adress;
	private ImageView iv_arrow_parent;
	/**
	 * True while the description is expanded; each tap on it flips the state.
	 */
	private boolean isIntroInfoOpen = false;
	private View layout_common;
	private String city;


	@SuppressLint("NewApi")
	@Override
	protected void initViews() {
		super.initViews();
		setTopBarTitle("家庭详情");
		mid = getIntent().getStringExtra("mid");
		// A zero in Constants means no location fix, so fixed fallback coordinates are sent
		// instead.
		if (Constants.location_lat != 0) {
			lat = String.valueOf(Constants.location_lat);
		} else {
			lat = "40.06458923";
		}
		if (Constants.location_lon != 0) {
			lng = String.valueOf(Constants.location_lon);
		} else {
			lng = "116.42453420";
		}


		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		// Only pull-down refresh is enabled; each pull reloads the whole detail through getData.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getData();
			}
		});
		mHeadView2 = View.inflate(mContext, R.layout.family_detail, null);
		// The header and the empty adapter are only added while the list has at most one header,
		// so the detail header is not added twice.
		if (mPullToRefreshListView.getRefreshableView().getHeaderViewsCount() <= 1) {
			mPullToRefreshListView.getRefreshableView().addHeaderView(
					mHeadView2);
			// EmptyAdapter gives the list an adapter with no rows, so the screen shows only the
			// header.
			mPullToRefreshListView.getRefreshableView().setAdapter(
					new EmptyAdapter(mContext));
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

		iv_comment_icon = (ImageView) mHeadView2
				.findViewById(R.id.iv_comment_icon);
		tv_comment_name = (TextView) mHeadView2
				.findViewById(R.id.tv_comment_name);
		tv_comment_time = (TextView) mHeadView2
				.findViewById(R.id.tv_comment_time);
		tv_comment_content = (TextView) mHeadView2
				.findViewById(R.id.tv_comment_content);
		ratingBar_star_grade = (TextView) mHeadView2
				.findViewById(R.id.ratingBar_star_grade);
		iv_arrow_parent = (ImageView) mHeadView2
				.findViewById(R.id.iv_arrow_parent);
		tv_more_comment = (TextView) mHeadView2
				.findViewById(R.id.tv_more_comment);
		tv_more_comment.setOnClickListener(this);
		tv_see_map.setOnClickListener(this);
		iv_owner.setOnClickListener(this);
		tv_desc.setOnClickListener(this);
		// The description starts collapsed to two lines with an end ellipsis; onClick expands and
		// collapses it.
		tv_desc.setLines(2);
		tv_desc.setEllipsize(TextUtils.TruncateAt.END);

		// Banner layout; it is not shown until prepareViewPage puts it into lay_ad.
		mHeadView = LayoutInflater.from(mContext).inflate(
				R.layout.foster_family_fragment, null);
		mViewPagerContainer = (LinearLayout) mHeadView
				.findViewById(R.id.viewpager1);
		// The banner height keeps a 16:9 ratio to the screen width, for example 1080 * 9 / 16 =
		// 607 px with integer division.
		mViewPagerContainer.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, CommonParameter.sScreenWidth
						* 9 / 16));
		mTvDescription = (TextView) mHeadView
				.findViewById(R.id.tv_image_description1);
		mPointsContainer = (LinearLayout) mHeadView.findViewById(R.id.ll_points1);
		mPointsContainer.setVisibility(View.VISIBLE);
		// The list stays hidden until a response with status "1" arrives.
		mPullToRefreshListView.setVisibility(View.GONE);
		ratringbar_comment1 = (RatingBar) mHeadView2.findViewById(R.id.ratringbar_comment1);
		ratingBar_star = (RatingBar) mHeadView2.findViewById(R.id.ratingBar_star);
		layout_common = mHeadView.findViewById(R.id.layout_common);
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_family_details;
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		getData();
	}

	/**
	 * Shows at most three facility rows in the header, plus a centered link that opens the full
	 * list in a dialog. With none, the facilities title and its line are hidden.
	 */
	public void prepareSheShi(List<String> sheshi) {
		int len = sheshi.size();
		if (len == 0) {
			mHeadView2.findViewById(R.id.ll_sheshi_title).setVisibility(
					View.GONE);
			mHeadView2.findViewById(R.id.view_sheshi_title_line)
					.setVisibility(View.GONE);
		}
		lay_sheshi.removeAllViews();
		for (int i = 0; i < len; i++) {
			// Only indexes 0 to 2 get a row. When the list has three or fewer items, the last
			// row's divider is hidden. With more, the third row keeps its divider above the link.
			if (i < 3) {
				View item = LayoutInflater.from(mContext).inflate(
						R.layout.item2_foster_detail, null);
				TextView key = (TextView) item.findViewById(R.id.tv_key);
				View line = item.findViewById(R.id.line);
				key.setText(sheshi.get(i));
				if (i == len - 1)
					line.setVisibility(View.GONE);
				lay_sheshi.addView(item);
			}
		}
		TextView moreView = new TextView(getApplicationContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelOffset(R.dimen.dimen_48dip));
		moreView.setLayoutParams(params);
		moreView.setGravity(Gravity.CENTER);
		// This is true only for more than three items. For example, 4 shows the link and 3 hides
		// it, so the dialog opens only when there are rows it cannot show in the header.
		if (len >= 3 && len != 3) {
			moreView.setText("查看所有");
		} else {
			moreView.setVisibility(View.GONE);
		}
		moreView.setTextColor(getResources()
				.getColor(R.color.main_background));
		moreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		moreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog builds its rows from the sheshi field, not from this method's
				// parameter. getData assigns both from the same member info.
				SureGetOrderDialog dialog = new SureGetOrderDialog(mContext,
						R.style.Edit_Count_Dialog, new IRequest<Integer>() {
							@Override
							public void request(Integer data) {
							}
						});
				dialog.show();
			}
		});
		lay_sheshi.addView(moreView);
	}

	/**
	 * Rebuilds the photo banner. One URL list serves as both the images and the captions. A tap on
	 * a photo opens PictureEditorActivity at that position.
	 */
	public void prepareViewPage(Context context, ArrayList<String> list) {
		final ArrayList<String> imageUrlList = list;
		final List<String> titleList = list;
		// The dots must exist before the RollViewPager is built, because its constructor receives
		// mDotLists.
		initDots(list.size());
		mRollViewPager = new RollViewPager(context, mDotLists,
				R.drawable.banner_normal, R.drawable.banner_selected,
				new RollViewPager.MyOnTouchCllickCallBack() {

					@Override
					public void OnTouchCllick(int position) {
						Intent intent = new Intent(getBaseContext(),
								PictureEditorActivity.class);
						intent.putStringArrayListExtra("photo_list",
								imageUrlList);
						intent.putExtra("photo_position", position);
						intent.putExtra("come_from", false);
						startActivity(intent);
					}

				});
		// Uses the same 16:9 height as the banner container.
		mRollViewPager.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, CommonParameter.sScreenWidth
						* 9 / 16));
		mRollViewPager.setTitle(mTvDescription, titleList);
		mRollViewPager.setImageUrl(imageUrlList);
		mRollViewPager.startRoll();
		// The old pager is removed on each reload, so a refresh swaps the pager while the banner
		// layout stays in lay_ad.
		mViewPagerContainer.removeAllViews();
		mViewPagerContainer.addView(mRollViewPager);
		// The banner layout is put into the header only on the first load; later loads reuse it.
		if (lay_ad.getChildCount() == 0)
			lay_ad.addView(mHeadView);
	}

	/** 初始化轮播图上的点 **/
	private void initDots(int size) {
		// Makes one 5dip dot per photo, with the first dot highlighted. The margins are raw
		// pixels, not dip.
		mDotLists = new ArrayList<View>();
		LinearLayout.LayoutParams layoutParams;
		mPointsContainer.removeAllViews();
		for (int i = 0; i < size; i++) {
			layoutParams = new LinearLayout.LayoutParams(
					CommonUtil.dip2px(mContext, 5),
					CommonUtil.dip2px(mContext, 5));
			layoutParams.setMargins(5, 0, 5, 8);
			ImageView dot = new ImageView(mContext);
			if (i == 0) {
				dot.setBackgroundResource(R.drawable.banner_selected);
			} else {
				dot.setBackgroundResource(R.drawable.banner_normal);
			}
			dot.setLayoutParams(layoutParams);
			mDotLists.add(dot);
			mPointsContainer.addView(dot);
		}
	}

	/**
	 * Fills the newest-comment block. When both the avatar and the nickname are null, the comment
	 * is treated as absent and the block, its line and layout_common are hidden.
	 */
	private void putToComment(final Comment comment) {

		if (null == comment.getAvatar()
				&& null == comment.getNickname()) {
			mHeadView2.findViewById(R.id.layout_common).setVisibility(
					View.GONE);
			mHeadView2.findViewById(R.id.ll_newest_comment).setVisibility(
					View.GONE);
			mHeadView2.findViewById(R.id.ll_newest_comment_botton_line)
					.setVisibility(View.GONE);
		} else {
			// The score arrives as a string. If it does not parse, the stack trace is printed and
			// the rating bar keeps its previous value.
			try {
				ratringbar_comment1.setRating(Float.parseFloat(comment.getScore()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			tv_comment_content.setText(comment.getContent());
			tv_comment_name.setText(comment.getNickname());
			tv_comment_time.setText(comment.getCreatetime());
			ImageLoader.getInstance().displayImage(comment.getAvatar(),
					iv_comment_icon, BitmapUtil.getPersonLoading());
			iv_comment_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null!=comment){
						Intent otherActivity = new Intent(mContext,OtherActivity.class);
						otherActivity.putExtra("uid",comment.getUid());
						otherActivity.putExtra("name",comment.getNickname());
						otherActivity.putExtra("face",comment.getAvatar());
						startActivity(otherActivity);
					}
				}
			});
			// The more-comments link is only shown when a comment is present.
			tv_more_comment.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Copies the owner's profile into the header views. A null member leaves every view unchanged.
	 */
	private void putToOwner(MemberInfo memberInfo) {
		if (memberInfo != null) {
			ImageLoader.getInstance()
					.displayImage(
							memberInfo.getAvatar(),
							iv_owner,
							CommonUtil
									.getSimpleOptions(R.drawable.loading_usericon_friendlist));
			tv_address.setText(memberInfo.getCity() + " "
					+ memberInfo.getDistrict() + " "
					+ memberInfo.getCommunity());
			// Keeps the city and district without separators, and the city alone, in fields.
			adress = memberInfo.getCity() + memberInfo.getDistrict();
			city = memberInfo.getCity();
			tv_desc.setText(memberInfo.getDescription());
			tv_owner_name.setText(memberInfo.getNickname());
			tv_house_type.setText(memberInfo.getHousetype());
			tv_house_area.setText(memberInfo.getHousearea());
			tv_experience.setText(memberInfo.getPetage());
			// The distance from the server is shown in meters after the "距您" prefix.
			tv_distance.setText("距您" + memberInfo.getJuli() + "米");
			
			ratingBar_star.setRating(memberInfo.getAvg());
			// Sex "1" and "2" choose the honorific "先生" or "女士". With a real name, its first
			// character is put before it in brackets, for example a name starting with 王 gives
			// "(王先生)". Any other value clears the field.
			if ("1".equals(memberInfo.getSex())) {
				if (!TextUtils.isEmpty(memberInfo.getRealname())) {
					tv_sex.setText("(" + memberInfo.getRealname().subSequence(0, 1) + "先生" + ")");
				}else {
					tv_sex.setText("先生");
				}
			} else if ("2".equals(memberInfo.getSex())) {
				if (!TextUtils.isEmpty(memberInfo.getRealname())) {
					tv_sex.setText("(" + memberInfo.getRealname().subSequence(0, 1) + "女士" + ")");
				}else {
					tv_sex.setText("女士");
				}
				
			} else {
				tv_sex.setText("");
			}
			// Shows the average score as text next to the star bar.
			ratingBar_star_grade
					.setText(CommonUtil.formatStarNum(memberInfo.getAvg()));

		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Switches the description between two ellipsized lines and unlimited lines, and swaps the
		// arrow icon to match.
		case R.id.tv_desc:
			if(isIntroInfoOpen){
				tv_desc.setLines(2);
				tv_desc.setEllipsize(TextUtils.TruncateAt.END);
				iv_arrow_parent.setBackground(getResources().getDrawable(R.drawable.bottom_arrow));
			}else {
				tv_desc.setMaxLines(Integer.MAX_VALUE);
				iv_arrow_parent.setBackground(getResources().getDrawable(R.drawable.top_arrow));
			}
			isIntroInfoOpen = !isIntroInfoOpen;
			break;
		// Does the same toggle as the tv_desc case and uses the same flag.
		case R.id.iv_arrow_parent:
			if(isIntroInfoOpen){
				tv_desc.setLines(2);
				tv_desc.setEllipsize(TextUtils.TruncateAt.END);
				iv_arrow_parent.setBackground(getResources().getDrawable(R.drawable.bottom_arrow));
			}else {
				tv_desc.setMaxLines(Integer.MAX_VALUE);
				iv_arrow_parent.setBackground(getResources().getDrawable(R.drawable.top_arrow));
			}
			isIntroInfoOpen = !isIntroInfoOpen;
			break;
		// The owner's mid is sent as "uid", so the profile screen opens for the family owner.
		// Nothing happens before the member info is loaded.
		case R.id.iv_owner: // 点击头像,进入本人空间
			if (memberInfo != null) {
				Intent otherActivity = new Intent(mContext,OtherActivity.class);
				otherActivity.putExtra("uid",memberInfo.getMid());
				otherActivity.putExtra("name",memberInfo.getNickname());
				otherActivity.putExtra("face",memberInfo.getAvatar());
				startActivity(otherActivity);
			}
			break;
		case R.id.tv_see_map: // 查看地图
			intent = new Intent();
			intent.setClass(this, LookMapInfoActivity.class);
			// Sends the stored family coordinates, not the user's location.
			intent.putExtra("foster_family_lat", lat2);
			intent.putExtra("foster_family_lng", lng2);
			startActivity(intent);
			break;
		case R.id.tv_more_comment: // 更多评价
			intent = new Intent(mContext, O2OFamilyCommentActivity.class);
			intent.putExtra("zoneID", mid);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Requests the family detail. The refresh spinner is stopped first, so it always ends whatever
	 * the result. A null response counts as a network error. A status other than "1" hides the
	 * list and shows the server message, or "数据获取错误" when that message is empty.
	 */
	private void getData() {
		getMoccaApi().getFosterFamilyDetail(mid, lat, lng,
				new IRequest<FosterFamilyDetails>() {
					@Override
					public void request(FosterFamilyDetails data) {
						mPullToRefreshListView.onRefreshComplete();
						if (null != data) {
							onDataArrived(true);
							// memberInfo and commentUser are kept even when the status is not "1",
							// so the avatar click can still find a member.
							memberInfo = data.getMemberInfo();
							commentUser = data.getComment();
							if ("1".equals(data.getStatus())) {
								mPullToRefreshListView
										.setVisibility(View.VISIBLE);
								// sheshi must be set before prepareSheShi, because the facilities
								// dialog reads this field.
								sheshi = data.getMemberInfo().getSheshi();
								lat2 = data.getMemberInfo().getLat();
								lng2 = data.getMemberInfo().getLng();
								putToOwner(data.getMemberInfo());
								// The banner is rebuilt only when there is at least one photo.
								// Otherwise the previous banner, if any, stays.
								if (data.getPhotoInfo()!=null&&data.getPhotoInfo().size()>0){
									prepareViewPage(getApplicationContext(),
											data.getPhotoInfo());
								}
								prepareSheShi(data.getMemberInfo().getSheshi());

								if (data.getPetInfos() != null
										&& data.getPetInfos().size() > 0) {
									// The value 10 and both layouts are passed straight to
									// FosterFamilyPetListAdapter.
									listviewPets
											.setAdapter(new FosterFamilyPetListAdapter(
													mContext, data
															.getPetInfos(),
															10,
															R.layout.activity_item_foster_pet,
															R.layout.item_loading));
								} else {
									// With no pets, the pet section's title, line and list are
									// hidden.
									mHeadView2
											.findViewById(R.id.ll_keepingPet)
											.setVisibility(View.GONE);
									mHeadView2
											.findViewById(R.id.view_keepingPet)
											.setVisibility(View.GONE);
									listviewPets.setVisibility(View.GONE);
								}
								// putToComment runs last and expects a non-null comment from the
								// response.
								putToComment(data.getComment());
							} else {
								mPullToRefreshListView.setVisibility(View.GONE);
								LogUtil.info("FamilyDetails" + data.getMsg());
								showToast(!TextUtils.isEmpty(data.getMsg()) ?
										data.getMsg() : "数据获取错误"
										);
							}
						} else {
							onDataArrived(false);
							showToastNetError();
						}
					}
				});
	}



	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.top_bar_back_new;
	}

	/**
	 * The top bar's back icon closes this screen.
	 */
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
	 * Dialog listing every facility name from the sheshi field, built in onCreate. None of its
	 * constructors keep the IRequest argument.
	 */
	class SureGetOrderDialog extends Dialog {
		LinearLayout layout;

		public SureGetOrderDialog(Context context,
				IRequest<Integer> iRequest) {
			super(context);
		}

		public SureGetOrderDialog(Context context, boolean cancelable,
				DialogInterface.OnCancelListener cancelListener) {
			super(context, cancelable, cancelListener);
		}

		public SureGetOrderDialog(Context context, int theme,
				IRequest<Integer> iRequest) {
			super(context, theme);
		}

		/**
		 * Each facility adds a 40dip text row and a 1dip divider with 16dip side margins. The last
		 * child is then removed, so the list ends with a row, for example 5 facilities give 10
		 * children and then 9. It is only opened from the link shown for more than three
		 * facilities, so the list is not empty here.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_sheshilist);
			layout = (LinearLayout) findViewById(R.id.container);
			for (int i = 0; i < sheshi.size(); i++) {
				TextView textView = new TextView(getApplicationContext());
				textView.setTextColor(getResources().getColor(R.color.black));
				textView.setText(sheshi.get(i));
				textView.setPadding(
						getResources().getDimensionPixelOffset(
								R.dimen.dimen_16dip), 0, 0, 0);
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, getResources()
								.getDimensionPixelOffset(R.dimen.dimen_40dip)));

				ImageView lineImage = new ImageView(getApplicationContext());
				lineImage.setBackgroundColor(getResources().getColor(
						R.color.line_color));
				LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, getResources()
								.getDimensionPixelOffset(R.dimen.dimen_1dip));
				lineParams.setMargins(getResources().getDimensionPixelOffset(
						R.dimen.dimen_16dip), 0, getResources().getDimensionPixelOffset(
								R.dimen.dimen_16dip), 0);
				lineImage.setLayoutParams(lineParams);
				layout.addView(textView);
				layout.addView(lineImage);
			}
			layout.removeViewAt(layout.getChildCount() - 1);
		}
	}
}
