/*
 * Shows one foster family's detail page as a pull-to-refresh list whose only real content is a
 * header view holding a photo banner, daily prices, owner profile, facilities, the latest comment
 * and the owner's pets. initViews finds the header widgets and initEvents wires clicks and
 * refresh, and each load or pull runs onLoadDatas, then getData, then fillDataToView, which hands
 * each part of the reply to its own put method and starts a second request for the pets.
 * fillDataToView stores the price list, owner info and date list in fields so the booking button
 * can pass them on to the appointment screen.
 */
package com.eltenia.happypet.activity.mode_foster_user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_main.ProgressBarWebViewActivity;
import com.eltenia.happypet.activity.mode_sendpost.PictureEditorActivity;
import com.eltenia.happypet.adapter.EmptyAdapter;
import com.eltenia.happypet.adapter.PetListAdapter;
import com.eltenia.happypet.bean.FosterFamilyDetailInfo;
import com.eltenia.happypet.bean.HomeBanner;
import com.eltenia.happypet.bean.PetInfo;
import com.eltenia.happypet.utils.BitmapUtil;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IMUtils;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.view.RollViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Detail screen for the foster family whose zone id arrives in the "zoneid" extra; it is also its
 * own click listener for the booking, comment, service-call and agreement views.
 */
public class FosterFamilyDetailActivity_bak extends BaseActivity implements View.OnClickListener {

    /**
     * Pull-to-refresh list; its adapter is empty, so everything visible comes from header views
     * added in fillDataToView.
     */
    private PullToRefreshListView mLvOrders;
    /**
     * Zone id from the launching intent, used for the detail request and passed on to the booking
     * and comment screens.
     */
    private String mZoneId;
    private View tv_go;
    private RollViewPager mRollViewPager;
    private LinearLayout mViewPagerContainer;
    private LinearLayout mPointsContainer;

    /**
     * One dot view per banner photo, rebuilt by initDots and handed to RollViewPager.
     */
    private ArrayList<View> mDotLists;

    private List<HomeBanner> mBanners;

    /**
     * mHeadView holds the rolling banner and is placed inside lay_ad of mHeadView2, which is the
     * list header with every other section.
     */
    private View mHeadView, mHeadView2;
    private TextView mTvDescription;
    /**
     * Declared but never assigned in the code shown.
     */
    private NearbyFosterFamiliesActivity_bak.NearbyListAdapter2 mAdapter;
    /**
     * Prices from the latest successful load, still null until fillDataToView has run.
     */
    private ArrayList<FosterFamilyDetailInfo.MyFosterDetailTemporaryEntity.Price> priceInfo;
    /**
     * Occupancy dates from the latest load, sent as "occurDate" to the booking screen.
     */
    private ArrayList<FosterFamilyDetailInfo.MyFosterDetailTemporaryEntity.DateInfo> date;

    private TextView tv_xieyi;
    private LinearLayout lay_price;

    private TextView tv_callme;
    private TextView tv_owner_name;
    private TextView tv_call_owner;
    private ImageView iv_owner;
    private ImageView iv_auth1;
    private ImageView iv_auth2;
    private ImageView iv_auth3;
    private TextView tv_address;
    private TextView tv_desc;
    private TextView tv_see_map;

    private View lay_comment1;
    private View lay_comment2;
    private ImageView iv_comment_icon;
    private ImageView iv_star1;
    private ImageView iv_star2;
    private ImageView iv_star3;
    private ImageView iv_star4;
    private ImageView iv_star5;
    private TextView tv_comment_name;
    private TextView tv_comment_time;
    private TextView tv_comment_content;
    private TextView tv_more_comment;

    private TextView tv_sex;
    private TextView tv_house_type;
    private TextView tv_house_area;
    private TextView tv_response_time;
    private TextView tv_experience;
    private LinearLayout lay_sheshi;
    /**
     * Owner info from the latest load, sent as "fosterManInfo" to the booking screen.
     */
    private FosterFamilyDetailInfo.MyFosterDetailTemporaryEntity.Info fosterManinfo;
    private View lay_call_us;

    private LinearLayout lay_family_info;
    private LinearLayout lay_ad;
    private View line_comment1;
    private View line_comment2;
    private View line_more;
    private ListView listviewPets;
    private View layout_fosterPets;
    private TextView tvDistance;
    private Calendar twoMonthAgo;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_recommentpersonlist;
    }

    /**
     * Reads the title and zone id from the intent, sizes the list and builds both header views.
     * The headers are inflated with a null parent, so they are not attached to anything until
     * prepareViewPage and fillDataToView add them.
     */
    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTitle(getIntent().getStringExtra("fosterName"));
        mZoneId = getIntent().getStringExtra("zoneid");
        mLvOrders = (PullToRefreshListView) findViewById(R.id.listview);
        // Only pull-down refresh is enabled; there is no load-more at the end of the list.
        mLvOrders.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Insets the list from the top and bottom by the two dimension resources, so it sits
        // between those edges rather than filling the whole parent.
        lp.setMargins(0, (int) getResources().getDimension(R.dimen.dimen_55dip), 0, (int) getResources()
                .getDimension(R.dimen.dimen_64dip));
        mLvOrders.setLayoutParams(lp);
        tv_go = findViewById(R.id.tv_go);
        // The booking view is made visible here; its click is handled in onClick under R.id.tv_go.
        tv_go.setVisibility(View.VISIBLE);

        mHeadView2 = LayoutInflater.from(this).inflate(R.layout.layout_head_for_family_detail, null);
        lay_ad = (LinearLayout) mHeadView2.findViewById(R.id.lay_ad);
        lay_price = (LinearLayout) mHeadView2.findViewById(R.id.lay_price);
        lay_family_info = (LinearLayout) mHeadView2.findViewById(R.id.lay_family_info);
        // Looks up lay_price a second time; the result is the same view as two lines above.
        lay_price = (LinearLayout) mHeadView2.findViewById(R.id.lay_price);
        lay_sheshi = (LinearLayout) mHeadView2.findViewById(R.id.lay_sheshi);
        iv_owner = (ImageView) mHeadView2.findViewById(R.id.iv_owner);
        iv_auth1 = (ImageView) mHeadView2.findViewById(R.id.iv_auth1);
        iv_auth2 = (ImageView) mHeadView2.findViewById(R.id.iv_auth2);
        iv_auth3 = (ImageView) mHeadView2.findViewById(R.id.iv_auth3);
        lay_call_us = mHeadView2.findViewById(R.id.lay_call_us);
        tv_callme = (TextView) mHeadView2.findViewById(R.id.tv_callme);
        tv_owner_name = (TextView) mHeadView2.findViewById(R.id.tv_owner_name);
        tv_call_owner = (TextView) mHeadView2.findViewById(R.id.tv_call_owner);
        tv_address = (TextView) mHeadView2.findViewById(R.id.tv_address);
        tv_sex = (TextView) mHeadView2.findViewById(R.id.tv_sex);
        tvDistance = (TextView) mHeadView2.findViewById(R.id.tv_distance);
        tv_desc = (TextView) mHeadView2.findViewById(R.id.tv_desc);
        tv_see_map = (TextView) mHeadView2.findViewById(R.id.tv_see_map);
        tv_house_type = (TextView) mHeadView2.findViewById(R.id.tv_house_type);
        tv_house_area = (TextView) mHeadView2.findViewById(R.id.tv_house_area);
        tv_response_time = (TextView) mHeadView2.findViewById(R.id.tv_response_time);
        tv_experience = (TextView) mHeadView2.findViewById(R.id.tv_experience);
        iv_comment_icon = (ImageView) mHeadView2.findViewById(R.id.iv_comment_icon);
        iv_star1 = (ImageView) mHeadView2.findViewById(R.id.iv_star1);
        iv_star2 = (ImageView) mHeadView2.findViewById(R.id.iv_star2);
        iv_star3 = (ImageView) mHeadView2.findViewById(R.id.iv_star3);
        iv_star4 = (ImageView) mHeadView2.findViewById(R.id.iv_star4);
        iv_star5 = (ImageView) mHeadView2.findViewById(R.id.iv_star5);
        tv_comment_name = (TextView) mHeadView2.findViewById(R.id.tv_comment_name);
        tv_comment_time = (TextView) mHeadView2.findViewById(R.id.tv_comment_time);
        tv_comment_content = (TextView) mHeadView2.findViewById(R.id.tv_comment_content);
        tv_more_comment = (TextView) mHeadView2.findViewById(R.id.tv_more_comment);
        line_comment1 = mHeadView2.findViewById(R.id.line_comment1);
        line_comment2 = mHeadView2.findViewById(R.id.line_comment2);
        lay_comment1 = mHeadView2.findViewById(R.id.lay_comment1);
        lay_comment2 = mHeadView2.findViewById(R.id.lay_comment2);
        line_more = mHeadView2.findViewById(R.id.line_more);
        listviewPets = (ListView) mHeadView2.findViewById(R.id.listviewPets);
        layout_fosterPets = mHeadView2.findViewById(R.id.layout_fosterPets);

        tv_xieyi = (TextView) mHeadView2.findViewById(R.id.tv_xieyi);
        // The agreement label comes from an HTML string resource, so its markup is rendered as
        // styled text.
        tv_xieyi.setText(Html.fromHtml(getResources().getString(R.string.fosterfaimalydetail_xieyi)));

        mHeadView = LayoutInflater.from(mContext).inflate(R.layout.head_rollviewpager, null);
        mViewPagerContainer = (LinearLayout) mHeadView.findViewById(R.id.viewpager1);
        // The banner height is 9/16 of the screen width in integer math; for a 1080 px wide screen
        // that is 1080 * 9 / 16 = 607 px.
        mViewPagerContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonParameter.sScreenWidth * 9 / 16));
        mTvDescription = (TextView) mHeadView.findViewById(R.id.tv_image_description1);
        mPointsContainer = (LinearLayout) mHeadView.findViewById(R.id.ll_points1);
        // The dots are hidden, but initDots still fills this container and RollViewPager still
        // receives the dot list.
        mPointsContainer.setVisibility(View.GONE);

        twoMonthAgo = Calendar.getInstance();
        // Despite the name, adding 2 to MONTH gives the date two months after now.
        twoMonthAgo.add(Calendar.MONTH, 2);

        // The distance row is filled only when the caller passes "juli"; otherwise it keeps its
        // layout text.
        if (getIntent().hasExtra("juli")) {
            tvDistance.setText("距您" + getIntent().getStringExtra("juli") + "Km");
        }

        // A long press shows a toast and copies a fixed group number to the clipboard. Returning
        // false lets other long-click handling still run.
        mHeadView2.findViewById(R.id.tv_qqqun).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showToast("QQ群号已复制到剪切板");
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setText("100000000");
                return false;
            }
        });
    }

    /**
     * Depends on the views found in initViews, since every listener here is set on a field
     * assigned there.
     */
    @Override
    protected void initEvents() {
        super.initEvents();
        tv_callme.setOnClickListener(this);
        tv_go.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);
        // A pull-down reruns the same load path as the first display, so fillDataToView runs again
        // for each refresh.
        mLvOrders.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                onLoadDatas();
            }
        });

        tv_more_comment.setOnClickListener(this);
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        getData();
    }

    /**
     * Fetches the detail for mZoneId on behalf of the current user. Any non-null reply counts as
     * arrived data, even when status is not "1" and nothing is filled; a null reply reports
     * failure. The refresh spinner is stopped in both cases.
     */
    private void getData() {
        getMoccaApi().getFosterFamiliyDetailInfo(mZoneId, CommonParameter.UserState.getUserUid(), new IRequest<FosterFamilyDetailInfo>() {
            @Override
            public void request(FosterFamilyDetailInfo fosterFamilyDetailInfo) {
                if (fosterFamilyDetailInfo != null) {
                    onDataArrived(true);
                    if ("1".equals(fosterFamilyDetailInfo.status)) {
                        fillDataToView(fosterFamilyDetailInfo.data);
                    }
                } else {
                    onDataArrived(false);
                }
                mLvOrders.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // Booking needs a logged-in user; if the check fails the click does nothing here. The
            // extras are whatever the last successful load left in the fields, so they are null
            // before the first fill.
            case R.id.tv_go:
                if (!CommonParameter.UserState.isLogged(mContext)) {
                    return;
                }
                intent = new Intent(mContext, AppointmentActivity_bak.class);
                intent.putExtra("priceInfo", priceInfo);
                intent.putExtra("fosterManInfo", fosterManinfo);
                intent.putExtra("occurDate", date);
                intent.putExtra("mZoneId", mZoneId);
                intent.putExtra("appointment", 3);
                startActivity(intent);
                break;
            case R.id.tv_more_comment:
                intent = new Intent(mContext, FamilyCommentActivity_bak.class);
                intent.putExtra("zoneID", mZoneId);
                startActivity(intent);
                break;
            // Asks for confirmation before placing a direct call to the service number; cancel
            // just closes the dialog.
            case R.id.tv_callme:
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                AlertDialog dialog = builder.setMessage("您确定要联系客服？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                // ACTION_CALL dials at once instead of only opening the dialer,
                                // which requires the call-phone permission.
                                intent.setAction(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:400–000-0000"));
                                startActivity(intent);
                            }
                        })
                        .create();
                dialog.show();
                break;
            // Opens the agreement page in the in-app web view activity under a fixed title.
            case R.id.tv_xieyi:
                intent = new Intent(mContext, ProgressBarWebViewActivity.class);
                intent.putExtra("key_top_bar_title", "寄养协议");
                intent.putExtra("key_video_url", "http://foster.example/jiyangxieyi/");
                startActivity(intent);
                break;
        }
    }

    /**
     * Fills every header section from one reply and keeps date, info and price in fields for the
     * booking button. entity.info.mid is read without a null check, so a reply without owner info
     * fails here even though putToOwner tolerates it.
     */
    protected void fillDataToView(FosterFamilyDetailInfo.MyFosterDetailTemporaryEntity entity) {
        prepareViewPage(mContext, entity.photo);
        putToOccupy(entity.date);
        this.date = entity.date;
        putToOwner(entity.info);
        this.fosterManinfo = entity.info;
        putToComment(entity.comment);
        putToPrice(entity.price);
        this.priceInfo = entity.price;
        getFosterUserPetInfo(entity.info.mid);
        // The header is added only while the list holds at most one header, so a refresh updates
        // the existing widgets instead of stacking a second copy. It is added before the adapter
        // is set, as older ListView versions require.
        if (mLvOrders.getRefreshableView().getHeaderViewsCount() <= 1) {
            mLvOrders.getRefreshableView().addHeaderView(mHeadView2);
            mLvOrders.getRefreshableView().setAdapter(new EmptyAdapter(mContext));
        }
    }

    /**
     * Parses each "yyyy-MM-dd" date and sorts it by status, "ZM" into one list and "TY" into the
     * other; other statuses are skipped. A date that fails to parse ends the loop, with the trace
     * printed and the dates after it left out.
     */
    private void putToOccupy(List<FosterFamilyDetailInfo.MyFosterDetailTemporaryEntity.DateInfo> occupy) {
        List<Date> occurdays = new ArrayList<Date>();
        List<Date> stopdays = new ArrayList<Date>();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.format(new Date());
        try {
            for (FosterFamilyDetailInfo.MyFosterDetailTemporaryEntity.DateInfo dateInfo : occupy) {
                if ("ZM".equals(dateInfo.status)) {
                    occurdays.add(sdf.parse(dateInfo.date));
                } else if ("TY".equals(dateInfo.status)) {
                    stopdays.add(sdf.parse(dateInfo.date));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the pets of the given owner and shows them in the header's nested list. A result of
     * "0" with at least one pet shows the section, "0" with no pets hides it, and any other or
     * null reply leaves it as it was.
     */
    private void getFosterUserPetInfo(String userId) {
        getMoccaApi().getPetInfo(userId, new IRequest<PetInfo>() {
            @Override
            public void request(PetInfo petInfo) {
                if (petInfo != null && "0".equals(petInfo.result)) {
                    if (petInfo.array != null && petInfo.array.size() > 0) {
                        layout_fosterPets.setVisibility(View.VISIBLE);
                        listviewPets.setAdapter(new PetListAdapter(mContext, petInfo.array, 10,
                                R.layout.item_foster_pet,
                                R.layout.item_loading));
                    } else {
                        layout_fosterPets.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Shows the single comment in the reply. A count of exactly "0" hides both comment blocks and
     * their dividers; any other count fills the first comment and shows the "more" link only when
     * the trimmed count is above 1, for example "3" shows it and "1" hides it.
     */
    private void putToComment(FosterFamilyDetailInfo.MyFosterDetailTemporaryEntity.Comment comment) {
        if ("0".equals(comment.count)) {
            lay_comment1.setVisibility(View.GONE);
            lay_comment2.setVisibility(View.GONE);
            line_comment1.setVisibility(View.GONE);
            line_comment2.setVisibility(View.GONE);
        } else {
            handleStar(iv_star1, iv_star2, iv_star3, iv_star4, iv_star5, comment.score);
            tv_comment_content.setText(comment.comment);
            tv_comment_name.setText(comment.uname);
            tv_comment_time.setText(comment.createtime);
            tv_comment_name.setText(comment.uname);
            ImageLoader.getInstance().displayImage(comment.photo, iv_comment_icon, BitmapUtil.getPersonLoading());

            // parseInt throws on a count that is not a whole number, such as an empty string.
            if (Integer.parseInt(comment.count.trim()) > 1) {
                tv_more_comment.setVisibility(View.VISIBLE);
                line_more.setVisibility(View.VISIBLE);
            } else {
                tv_more_comment.setVisibility(View.GONE);
                line_more.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the price rows, one per entry, with the last row's divider hidden. A null list
     * leaves the old rows in place. A blank price shows as 0, and a price such as "12.5" is parsed
     * to 12.5 and formatted by CommonUtil.formatPrice between the currency sign and the per-day
     * unit.
     */
    private void putToPrice(List<FosterFamilyDetailInfo.MyFosterDetailTemporaryEntity.Price> price) {
        if (price != null) {
            lay_price.removeAllViews();
            int size = price.size();
            for (int i = 0; i < size; i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item1_foster_detail, null);
                TextView tv_key = (TextView) view.findViewById(R.id.tv_key);
                TextView tv_value = (TextView) view.findViewById(R.id.tv_value);
                View line = view.findViewById(R.id.line);
                tv_key.setText(price.get(i).name);
                double dayPrice = 0;
                if (!TextUtils.isEmpty(price.get(i).price.trim())) {
                    dayPrice = Double.parseDouble(price.get(i).price.trim());
                }
                tv_value.setText("¥" + CommonUtil.formatPrice(dayPrice) + "元/天");
                if (i == size - 1) {
                    line.setVisibility(View.GONE);
                }
                lay_price.addView(view);
            }
        }
    }

    /**
     * The message click is wired even when info is null, and it only sends when the user is logged
     * in. The rest fills the owner fields; sex "1" gives the title for men, "2" the one for women,
     * and any other value leaves it blank.
     */
    private void putToOwner(final FosterFamilyDetailInfo.MyFosterDetailTemporaryEntity.Info info) {
        tv_call_owner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonParameter.UserState.isLogged(mContext)) {
                    IMUtils.toSendMessage(mContext, info.mid);
                }
            }
        });
        if (info != null) {
            ImageLoader.getInstance().displayImage(info.photo,
                    iv_owner,
                    CommonUtil.getSimpleOptions(R.drawable.loading_usericon_friendlist));
            tv_address.setText(info.city + " " + info.district);
            tv_desc.setText(info.description);
            tv_owner_name.setText(info.realname);
            tv_house_type.setText(info.housetype);
            tv_house_area.setText(info.housearea);
            tv_experience.setText(info.petage + "年");
            if ("1".equals(info.sex)) {// 男
                tv_sex.setText("先生");
            } else if ("2".equals(info.sex)) {// 女
                tv_sex.setText("女士");
            } else {
                tv_sex.setText("");
            }
            // The badges do not follow their field order: iv_auth1 shows id_auth, iv_auth2 shows
            // mobile_auth and iv_auth3 shows sm_auth. Only the exact value "1" counts as verified.
            iv_auth1.setImageResource("1".equals(info.id_auth) ? R.drawable.foster_auth : R.drawable.foster_noauth);
            iv_auth3.setImageResource("1".equals(info.sm_auth) ? R.drawable.foster_auth : R.drawable.foster_noauth);
            iv_auth2.setImageResource("1".equals(info.mobile_auth) ? R.drawable.foster_auth : R.drawable.foster_noauth);
            // sheshi must be non-null here. Each facility becomes one row, and the divider is
            // hidden on the last row.
            int size = info.sheshi.size();
            lay_sheshi.removeAllViews();
            for (int i = 0; i < size; i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item2_foster_detail, null);
                TextView tv_key = (TextView) view.findViewById(R.id.tv_key);
                View line = view.findViewById(R.id.line);
                tv_key.setText(info.sheshi.get(i).itemname);
                if (i == size - 1) {
                    line.setVisibility(View.GONE);
                }
                lay_sheshi.addView(view);
            }
        }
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

    /**
     * Rebuilds the banner from the photo URLs and starts auto-rolling. initDots has to run first
     * because the RollViewPager constructor takes mDotLists. The same list is passed as both
     * titles and image URLs. Tapping a page opens the photo viewer at that position.
     */
    public void prepareViewPage(Context context, ArrayList<String> urlList) {
        final ArrayList<String> imageUrlList = urlList;
        List<String> imageDesList = urlList;
        initDots(urlList.size());
        mRollViewPager = new RollViewPager(context, mDotLists,
                R.drawable.banner_normal, R.drawable.banner_selected, new RollViewPager.MyOnTouchCllickCallBack() {
            @Override
            public void OnTouchCllick(int position) {
                Intent intent = new Intent(getBaseContext(), PictureEditorActivity.class);
                intent.putStringArrayListExtra("photo_list", imageUrlList);
                intent.putExtra("photo_position", position);
                intent.putExtra("come_from", false);
                startActivity(intent);
            }
        });

        // Uses the same 9/16 height as the container set in initViews, so the pager fills it
        // exactly.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonParameter.sScreenWidth * 9 / 16);
        mRollViewPager.setLayoutParams(params);

        // 设置轮播的文本标题及图片
        mRollViewPager.setTitle(mTvDescription, imageDesList);
        mRollViewPager.setImageUrl(imageUrlList);
        mRollViewPager.startRoll();

        // The old pager is removed before the new one is added, so a refresh shows only the latest
        // banner.
        mViewPagerContainer.removeAllViews();
        mViewPagerContainer.addView(mRollViewPager);
        // mHeadView goes into lay_ad only the first time; later calls reuse it, with only its
        // pager replaced.
        if (lay_ad.getChildCount() == 0) {
            lay_ad.addView(mHeadView);
        }
    }

    /**
     * Creates a fresh dot list with one 5 dp dot per photo, the first marked as selected. The
     * container is cleared first, so repeated loads do not pile up dots.
     */
    private void initDots(int size) {
        mDotLists = new ArrayList<View>();
        mPointsContainer.removeAllViews();

        for (int i = 0; i < size; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    CommonUtil.dip2px(mContext, 5),
                    CommonUtil.dip2px(mContext, 5));//设置小黄点的大小
            params.setMargins(5, 0, 5, 8);//设置小黄点之间的距离

            ImageView imageView = new ImageView(mContext);
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.banner_selected);
            } else {
                imageView.setBackgroundResource(R.drawable.banner_normal);
            }

            imageView.setLayoutParams(params);
            mDotLists.add(imageView);//将创建的图片控件加入到集合中
            mPointsContainer.addView(imageView);//将创建的图片控件加入到相应的LinearLayout中
        }
    }

    /**
     * Rounds the score to the nearest whole star by adding 0.5 and truncating, so "3.5" becomes 4
     * and "4.4" becomes 4. The first num stars are selected and the rest cleared. A result outside
     * 0 to 5 matches no case and leaves the stars unchanged, and a score that is not a number
     * makes parseFloat throw.
     */
    private void handleStar(ImageView iv1, ImageView iv2, ImageView iv3, ImageView iv4, ImageView iv5, String score) {
        int num = (int) (Float.parseFloat(score.trim()) + 0.5);
        switch (num) {
            case 0:
                iv1.setSelected(false);
                iv2.setSelected(false);
                iv3.setSelected(false);
                iv4.setSelected(false);
                iv5.setSelected(false);
                break;
            case 1:
                iv1.setSelected(true);
                iv2.setSelected(false);
                iv3.setSelected(false);
                iv4.setSelected(false);
                iv5.setSelected(false);
                break;
            case 2:
                iv1.setSelected(true);
                iv2.setSelected(true);
                iv3.setSelected(false);
                iv4.setSelected(false);
                iv5.setSelected(false);
                break;
            case 3:
                iv1.setSelected(true);
                iv2.setSelected(true);
                iv3.setSelected(true);
                iv4.setSelected(false);
                iv5.setSelected(false);
                break;
            case 4:
                iv1.setSelected(true);
                iv2.setSelected(true);
                iv3.setSelected(true);
                iv4.setSelected(true);
                iv5.setSelected(false);
                break;
            case 5:
                iv1.setSelected(true);
                iv2.setSelected(true);
                iv3.setSelected(true);
                iv4.setSelected(true);
                iv5.setSelected(true);
                break;
        }
    }
}
