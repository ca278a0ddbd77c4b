/*
 * Shows one foster home's detail page for the id passed in the "id" intent extra. initViews binds
 * the views, initConfigs registers with EventBus and reads the id, initEvents wires the click
 * handlers, and onLoadDatas requests the detail through CustomerModel. When DetailRequest succeeds
 * it stores the FamilyDetailEntity in t and fills the photo carousel, rating, counts, service
 * lists, verification photo and badges. Most handlers do nothing while t is still null. Call,
 * chat, favourite and booking first require a logged-in user and otherwise open LoginActivity. A
 * C2cOrderAddSuccess event posted on EventBus closes the screen.
 */
package com.eltenia.happypet.activity.mode_c2c;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_personal.LoginActivity;
import com.eltenia.happypet.activity.mode_personal.OtherActivity;
import com.eltenia.happypet.activity.mode_personal.RegisterActivity;
import com.eltenia.happypet.activity.mode_sendpost.PictureEditorActivity;
import com.eltenia.happypet.baselibrary.SocialConstants;
import com.eltenia.happypet.entity.FamilyDetailEntity;
import com.eltenia.happypet.entity.FamilyServiceEntity;
import com.eltenia.happypet.entity.message.C2cOrderAddSuccess;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.CustomerModel;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.model.RsNetworkResult;
import com.eltenia.happypet.social.utils.ActivityUtil;
import com.eltenia.happypet.social.utils.BaseUtils;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.social.view.SharePopupWindow;
import com.eltenia.happypet.usercenter.utils.SharePrefUtil;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IMUtils;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.view.BasePopupWindow;
import com.eltenia.happypet.view.CircleImageView;
import com.eltenia.happypet.view.RollViewPager;
import com.eltenia.happypet.view.RollViewPagerFitXY;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the share popup's listener so the popup built in share() can call back OnClickShare
 * with the chosen action.
 */
public class FosterHomeDetailActivity extends BaseActivity implements SharePopupWindow.OnClickShareListence {
    protected SharePopupWindow mSharePopupWindow;
    private LinearLayout mViewPagerContainer;
    private LinearLayout mPointsContainer;
    private TextView mTvDescription;
    private ArrayList<View> mDotLists;
    private RollViewPagerFitXY mRollViewPager;
    TextView fosterCount,commentCount,introduce,addressInfo,petCount,address_distance ;
    RatingBar ratingBar;
    CircleImageView userHead;
    /**
     * The favourite icon keeps its own favourited flag as a Boolean view tag, which the detail
     * load seeds and each successful toggle flips.
     */
    ImageView verify_home,user_space,tel,favourite,img_business_arrow;
    /**
     * Home id from the launching intent, passed through checkNull and sent as-is to
     * getFamlyDetaid.
     */
    String mid;
    /**
     * Null until the detail request succeeds; click handlers that read it check it first, so taps
     * made before the data arrives are ignored.
     */
    FamilyDetailEntity t;
    private TextView product_detail_size_total;
    private TextView product_detail_size;
    private RelativeLayout product_detail_viewpage;
    CustomerModel customerModel;
    LinearLayout foster_service_ln,other_service_ln,verify;
    private TextView fosterName,status_tag;
    private RelativeLayout tv_evaluate,tv_loveing,mypet_rl;
    TextView start_foster;
    private TextView tv_address;
    /**
     * Created anew on each favourite tap and dismissed in whichever of the three request callbacks
     * runs.
     */
    ProgressHUD progressHUD;
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_foster_home_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.product_detail_viewpage = (RelativeLayout) findViewById(R.id.product_detail_viewpage);
        this.mViewPagerContainer = (LinearLayout) findViewById(R.id.mViewpager);
        this.mPointsContainer = getLinearLayout(R.id.ll_points1);
        this.mTvDescription = getTextView(R.id.tv_image_description1);
        this.fosterName =getTextView(R.id.foster_name);
        this.ratingBar = (RatingBar) findViewById(R.id.rating);
        this.userHead = (CircleImageView) findViewById(R.id.user_head);
        this.petCount = getTextView(R.id.mypet_count);
        this.fosterCount =getTextView(R.id.foster_count);
        this.commentCount =getTextView(R.id.comment_count);
        this.addressInfo =getTextView(R.id.address_info);
        this.introduce =getTextView(R.id.introduce);
        this.foster_service_ln =getLinearLayout(R.id.foster_service_ln);
        this.other_service_ln =getLinearLayout(R.id.other_service_ln);
        this.img_business_arrow = getImageView(R.id.img_business_arrow);
        this.product_detail_size = (TextView) findViewById(R.id.product_detail_size);
        this.product_detail_size_total = (TextView) findViewById(R.id.product_detail_size_total);
        this.status_tag =getTextView(R.id.status_tag);
        this.verify_home=getImageView(R.id.verify_home);
        this.user_space=getImageView(R.id.user_space);
        this.favourite=getImageView(R.id.favourite_shop);
        this.tel=getImageView(R.id.tel);
        this.tv_evaluate=getRelativeLayout(R.id.comment_rl);
        // Binds the same view as addressInfo, since both use R.id.address_info.
        this.tv_address=getTextView(R.id.address_info);
        this.tv_loveing=getRelativeLayout(R.id.foster_rl);
        this.mypet_rl=getRelativeLayout(R.id.mypet_rl);
        this.start_foster=getTextView(R.id.start_foster);
        this.verify=getLinearLayout(R.id.verify);
        this.address_distance=getTextView(R.id.address_distance);
        // The top bar gets a transparent background, and the left and right icons are replaced
        // with the foster-specific drawables.
        getRelativeLayout(R.id.top_bar).setBackgroundColor(Color.TRANSPARENT);
        getImageView(R.id.top_bar_left_imageview).setImageResource(R.drawable.foster_back);
        getImageView(R.id.top_bar_right_imageview).setImageResource(R.drawable.foster_more);
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
        // Paired with the unregister in onDestroy so the subscription lasts exactly as long as the
        // activity.
        EventBus.getDefault().register(this);
        mid=checkNull(getIntent().getStringExtra("id"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        getImageView(R.id.top_bar_left_imageview).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                FosterHomeDetailActivity.this.onBackPressed();
            }
        });
        getImageView(R.id.top_bar_right_imageview).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                share();
            }
        });
        // The observer runs on every layout pass of the introduction text and reveals the expand
        // arrow the first time the text needs more than maxLine lines.
        introduceObserver=new ViewObserver(img_business_arrow,introduce);
        introduce.getViewTreeObserver().addOnGlobalLayoutListener(introduceObserver);
        img_business_arrow.setOnClickListener(new ExpandClick(introduce,img_business_arrow));
        customerModel = new CustomerModel(mContext);
        userHead.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The avatar and user_space open the same profile screen with the same uid, name
                // and face extras.
                if(t!=null){
                    Intent it = new Intent(mContext, OtherActivity.class);
                    it.putExtra("uid", t.getData().getMid());
                    it.putExtra("name", t.getData().getUsername());
                    it.putExtra("face", t.getData().getAvatar());
                    startActivity(it);
                }
            }
        });
        user_space.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(t!=null){
                    Intent it = new Intent(mContext, OtherActivity.class);
                    it.putExtra("uid", t.getData().getMid());
                    it.putExtra("name", t.getData().getUsername());
                    it.putExtra("face", t.getData().getAvatar());
                    startActivity(it);
                }
            }
        });
        tv_evaluate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(t!=null){
                Intent it = new Intent(FosterHomeDetailActivity.this, FosterHomeEvaluateActivity.class);
                it.putExtra("shopId", t.getData().getMid());
                startActivity(it);}
            }
        });
        getRelativeLayout(R.id.address_rl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(t!=null){
                Intent map = new Intent(FosterHomeDetailActivity.this, FosterHomeLocActivity.class);
                map.putExtra("address", t.getData().getAddress());
                map.putExtra("lat", t.getData().getLat());
                map.putExtra("lng", t.getData().getLng());
                map.putExtra("distance", t.getData().getDistance());
                startActivity(map);}
            }
        });
        tv_loveing.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(t!=null){
                Intent it = new Intent(FosterHomeDetailActivity.this,FosterHomePetingActivity.class);
                it.putExtra("id",t.getData().getMid());
                startActivity(it);}
            }
        });
        mypet_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(t!=null){
                Intent it = new Intent(FosterHomeDetailActivity.this,FosterHomePetingActivity.class);
                // The pet list is sent as a JSON string under "petList", while the foster-count
                // row opens the same activity with only the "id" extra.
                it.putExtra("petList", JSON.toJSON(t.getData().getPet_info()).toString());
                startActivity(it);}
            }
        });
        tel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts as logged in only when both the login flag is set and stored user info
                // exists; the favourite and booking handlers use the same test.
                if (CommonParameter.UserState.isLogged() && UserUtils.getUserInfo(mContext) != null) {
                    showContactPopupWindow();
                }else{
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        favourite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonParameter.UserState.isLogged() && UserUtils.getUserInfo(mContext) != null) {
                    // Returns before the progress HUD is shown, so an early tap leaves no HUD on
                    // screen.
                    if (t == null) return;
                    progressHUD = ProgressHUD.show(mContext, "正在处理", true, true, null);
                    customerModel.userCollectionFoster(UserUtils.getUserInfo(mContext).uid,t.getData().getMid(), new ResponseHandler(new RsNetworkResult(
                            mContext) {
                        @Override
                        public void onSuccess(BaseEntity o) {
                            // The icon is toggled from the local tag, not from the server's reply,
                            // and a null tag counts as not favourited. For example, a tag of true
                            // becomes favourite_un with tag false after a successful call.
                            if (favourite.getTag() != null && (boolean)favourite.getTag()) {
                               favourite.setImageResource(R.drawable.favourite_un);
                                favourite.setTag(false);
                            } else {
                                favourite.setImageResource(R.drawable.favourited);
                                favourite.setTag(true);
                            }
                            progressHUD.dismiss();
                            XDUtils.showToast(mContext, o.msg);
                        }

                        @Override
                        public void onFail(BaseEntity o) {
                            progressHUD.dismiss();
                            XDUtils.showToast(mContext, o.msg);
                        }

                        @Override
                        public void notNetwork() {
                            progressHUD.dismiss();
                        }

                    }, BaseEntity.class));
                }else{
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        start_foster.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonParameter.UserState.isLogged() && UserUtils.getUserInfo(mContext) != null) {
                    // Booking also needs a non-empty mobilehidden on the stored user; without it
                    // the user is sent to RegisterActivity with isRegister 2 and request code 20.
                    if(UserUtils.getUserInfo(mContext).mobilehidden!=null&&!UserUtils.getUserInfo(mContext).mobilehidden.equals("")){
                    if(t!=null){
                    Intent it = new Intent(mContext,FosterHomeAppointmentActivity.class);
                    it.putExtra("id",t.getData().getMid());
                    startActivity(it);}
                    }else{
                        Intent intent = new Intent(mContext, RegisterActivity.class);
                        intent.putExtra("isRegister", 2);
                        startActivityForResult(intent, 20);
                    }
                }else{
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * Collapses the introduction once it is laid out longer than maxLine. A six-line text with
     * maxLine 4 shows the arrow and is clipped to 4 lines. The check that the arrow is still GONE
     * keeps later layout passes from clamping again after ExpandClick has expanded it.
     */
    class ViewObserver implements ViewTreeObserver.OnGlobalLayoutListener{
        ImageView im;
        TextView tx;
        public ViewObserver(ImageView im ,TextView tx){
            this.im = im;
            this.tx = tx;

        }
        @Override
        public void onGlobalLayout() {
            if(tx.getLineCount()>maxLine && im.getVisibility()== View.GONE){
                im.setVisibility(View.VISIBLE);
                tx.setMaxLines(maxLine);
            }
        }
    }
    /**
     * Collapsed line limit shared by ViewObserver and ExpandClick; ExpandClick also stores it as
     * the arrow's tag to mark the collapsed state.
     */
    private int maxLine = 4;
    private ViewTreeObserver.OnGlobalLayoutListener introduceObserver;
    
    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // Sends an empty uid when no user info is stored.
        customerModel.getFamlyDetaid(mid, UserUtils.getUserInfo(mContext)!=null?UserUtils.getUserInfo(mContext).uid:"", new ResponseHandler(new DetailRequest(
                mContext), FamilyDetailEntity.class));
    }
    class DetailRequest extends RsNetworkResult {
        public DetailRequest(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(final BaseEntity o) {
            // Moves the view updates onto the UI thread before any view is touched.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If the reply is not a FamilyDetailEntity nothing is filled in, but
                    // onDataArrived(true) below still runs.
                    if (o instanceof FamilyDetailEntity) {
                        t=(FamilyDetailEntity)o;
                        prepareViewPage(mContext,t.getData().getTitle_photo());
                        fosterName.setText(t.getData().getShop_title());
                        ImageLoader.getInstance().displayImage(t.getData().getAvatar(), userHead);
                        // A missing or empty comment average shows no stars; any other value
                        // must be numeric, or Float.parseFloat throws.
                        String commentAvg = checkNull(t.getData().getComment_avg());
                        ratingBar.setRating(commentAvg.isEmpty() ? 0f : Float.parseFloat(commentAvg));
                        petCount.setText(t.getData().getPet_number());
                        fosterCount.setText(t.getData().getFoster_number());
                        commentCount.setText(t.getData().getComment_count());
                        addressInfo.setText("地址："+t.getData().getAddress());
                        introduce.setText(t.getData().getPersonal_introduce());
                        address_distance.setText("相距"+t.getData().getDistance()+"公里");
                        // Only shop_status "1" disables the booking button, shows the status tag
                        // and swaps in the not-accepting text and colours; any other value leaves
                        // the button as laid out.
                        if (t.getData().getShop_status().equals("1")){
                            status_tag.setText(t.getData().getShop_status_tag());
                            status_tag.setVisibility(View.VISIBLE);
                            start_foster.setEnabled(false);
                            start_foster.setBackgroundColor(getResources().getColor(R.color.foster_line));
                            start_foster.setTextColor(getResources().getColor(R.color.white));
                            start_foster.setText("暂不接单");
                        }
                        // "0" means not favourited and any other value means favourited; the tag
                        // set here is what the favourite toggle reads later.
                        if (t.getData().getIs_collection().equals("0")) {
                            favourite.setImageResource(R.drawable.favourite_un);
                            favourite.setTag(false);
                        } else {
                            favourite.setImageResource(R.drawable.favourited);
                            favourite.setTag(true);
                        }
                        // Each service becomes an inflated row appended to its container, and an
                        // empty list hides the whole section.
                        if(t.getData().getServer().size()>0){
                            for(FamilyServiceEntity s:t.getData().getServer()){
                                foster_service_ln.addView(setServiceLayout(s.getName(),s.getPrice()));
                            }
                        }else{
                            getRelativeLayout(R.id.foster_service_rl).setVisibility(View.GONE);
                        }
                        if(t.getData().getOther_server().size()>0){
                            for(FamilyServiceEntity other_s:t.getData().getOther_server()){
                                other_service_ln.addView(setServiceLayout(other_s.getName(),other_s.getPrice()));
                            }
                        }else{
                            getRelativeLayout(R.id.other_service_rl).setVisibility(View.GONE);
                        }
                        // The verification photo spans the screen width minus 32dp, with a 3:2
                        // ratio and 16dp side margins. If 32dp converts to 96px on a 1080px
                        // screen, the photo is 984 by 656 pixels.
                        LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams((CommonParameter.sScreenWidth-ActivityUtil.dip2px(mContext, 32.0F)),(int)((CommonParameter.sScreenWidth-ActivityUtil.dip2px(mContext, 32.0F))/1.5));
                        verify_home.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        pm.setMargins(ActivityUtil.dip2px(mContext, 16.0F), 0, ActivityUtil.dip2px(mContext, 16.0F), 0);
                        verify_home.setLayoutParams(pm);
                        // Only the first verification photo is displayed; tapping it opens the
                        // full list in PictureEditorActivity at position 0. An empty list hides
                        // the verification block.
                        if(t.getData().getHome_verify().getPhoto().size()>0) {
                            ImageLoader.getInstance().displayImage(t.getData().getHome_verify().getPhoto().get(0), verify_home);
                        }else{
                            getLinearLayout(R.id.home_verify_ln).setVisibility(View.GONE);
                        }
                        verify_home.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getBaseContext(), PictureEditorActivity.class);
                                intent.putStringArrayListExtra("photo_list", t.getData().getHome_verify().getPhoto());
                                intent.putExtra("photo_position", 0);
                                intent.putExtra("come_from", false);
                                startActivity(intent);
                            }
                        });
                        setVerifyInfo(t.getData().getVerify_type());
                    }
                    // Reports success to the base activity after the views are filled.
                    onDataArrived(true);
                }
            });
        }

        @Override
        public void onFail(BaseEntity o) {
            onDataArrived(false);
        }

        /**
         * No-network does nothing here, so onDataArrived is not called in that case.
         */
        @Override
        public void notNetwork() {

        }
    }

    /**
     * Builds the auto-rolling photo pager. A tap opens PictureEditorActivity at the tapped
     * position, and the page counter shows a 1-based index into the URL list.
     */
    public void prepareViewPage(Context context,final ArrayList<String> imageUrlList) {
        initDots(imageUrlList.size());
        RollViewPager mRollViewPager = new RollViewPager(context, mDotLists, R.drawable.banner_normal, R.drawable.banner_selected,
                new RollViewPager.MyOnTouchCllickCallBack() {
                    @Override
                    public void OnTouchCllick(int position) {
                        Intent intent = new Intent(getBaseContext(), PictureEditorActivity.class);
                        intent.putStringArrayListExtra("photo_list", imageUrlList);
                        intent.putExtra("photo_position", position);
                        intent.putExtra("come_from", false);
                        startActivity(intent);
                    }
                });
        // Pager and container heights are width × 500 / 750, so a 1080px-wide screen gives 720px.
        mRollViewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                CommonParameter.sScreenWidth * 500 / 750));
        product_detail_viewpage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                CommonParameter.sScreenWidth * 500 / 750));
        mRollViewPager.setImageUrl(imageUrlList);
        product_detail_size_total.setText(imageUrlList.size() + "");
        mRollViewPager.startRoll();
        mRollViewPager.startViewPager();
        // Clearing the container first makes a later call replace the pager instead of stacking a
        // second one.
        mViewPagerContainer.removeAllViews();
        mViewPagerContainer.addView(mRollViewPager);
        mRollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The modulo maps a page index past the list size back into range: with 3 images,
                // page 7 shows 7 % 3 + 1 = 2. An empty list shows "0".
                if(imageUrlList.size()>0){
                product_detail_size.setText(((i % imageUrlList.size()) + 1) + "");
                }else{product_detail_size.setText(0+"");}
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Rebuilds the dot list on each call, with one 5dp dot per image and the first marked
     * selected. The list is handed to RollViewPager along with the normal and selected drawables.
     * The margins here are raw pixels, not dp.
     */
    private void initDots(int size) {
        mDotLists = new ArrayList<View>();
        for (int i = 0; i < size; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtil.dip2px(mContext, 5),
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
        }
    }

@Override
    public void OnClickShare(int type) {
        switch (type) {
            // SHARE_COMPLAIN comes from the share popup's extra action and opens the complaint screen.
            // Other types are handled by the popup itself.
            case SocialConstants.SHARE.SHARE_COMPLAIN:
                // A logged-in user gets the complaint screen with the home's mid. Otherwise the
                // complaint activity's class name is passed to CommonUtil.loginAutoJump.
                if (CommonParameter.UserState.isLogged() && UserUtils.getUserInfo(mContext) != null) {
                    Intent intent = new Intent(this, FosterHomeComplainActivity.class);
                    intent.putExtra("mid", checkNull(t.getData().getMid()));
                    startActivity(intent);
                } else
                    CommonUtil.loginAutoJump(this, FosterHomeComplainActivity.class.getCanonicalName());
                break;

            default:
                break;
        }
    }

    /**
     * Inflates one service row showing the name and the price prefixed with a yen sign. It is used
     * for both the foster and other service lists.
     */
    private View setServiceLayout(String name,String price){
        View v = this.getLayoutInflater().inflate(R.layout.foster_service_item, null);
        TextView serviceName = (TextView)v.findViewById(R.id.foster_service_name);
        TextView servicePrice = (TextView)v.findViewById(R.id.foster_service_price);
        serviceName.setText(name);
        servicePrice.setText("￥"+price);
        return v;
    }

    /**
     * Builds separate texts for each share target from the entity's share block. For example, the
     * Weibo text is title, a space, description plus the source suffix with share_key, a space,
     * then the URL. share_key falls back to the given default when no sina_share_key is stored.
     * Nothing happens before the detail has loaded.
     */
    protected void share() {
        if (t != null) {
        String url=t.getData().share.getShare_url();
        String share_key = SharePrefUtil
                .getString(mContext, "sina_share_key", "@乐宠");
        String shareTitle = t.getData().share.getShare_title();
        String shareContent=t.getData().share.getShare_description()
                +"分享自 " + share_key;
        String sinaTitle =t.getData().share.getShare_title();
        String sinaContent = shareTitle+" "+shareContent+" "+t.getData().share.getShare_url();
        String shareWXFriendTitle = t.getData().share.getShare_wxftitle();
        String shareWXFriendContent =t.getData().share.getShare_description();
        String shareWXContent =t.getData().share.getShare_description();
        String shareQQContent =t.getData().share.getShare_title()+t.getData().share.getShare_description();

        // The popup is anchored to the bottom of R.id.content, and addScreenBg is applied after it
        // is shown.
        mSharePopupWindow = new SharePopupWindow(this,checkNull(t.getData().share.getShare_img_url()),true);
        mSharePopupWindow.setDefaultIconId(R.drawable.icon);
        mSharePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mSharePopupWindow.setType(5);
        mSharePopupWindow.setOnClickShareListence(this);
        mSharePopupWindow.setInfors(mContext, sinaTitle,
                sinaContent, shareTitle, shareWXFriendTitle,
                shareWXFriendContent, shareContent,
                shareWXContent, shareQQContent,
                url, "", "", "")
                .showAtLocation((View) findViewById(R.id.content),
                Gravity.BOTTOM, 0, 0);
        BaseUtils.addScreenBg(mSharePopupWindow, this);
        }
    }

    @Override
    protected int getTopBarRightImageViewRes() {
        return R.drawable.detail_more;
    }

    @Override
    protected OnClickListener getLeftViewClickListener() {
        // Gives the same back behaviour as the left icon listener set in initEvents.
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                FosterHomeDetailActivity.this.onBackPressed();
            }
        };
    }

    @Override
    protected OnClickListener getRightViewClickListener() {
        return super.getRightViewClickListener();
    }
    /**
     * Builds the contact sheet. The call button appears only when mobile_status is "0"; otherwise
     * the button and its divider are hidden. Chat opens the IM conversation for the home's mid.
     * Each action dismisses the popup.
     */
    private void showContactPopupWindow() {
        final BasePopupWindow popupWindow = new BasePopupWindow(mContext);
        View view = View.inflate(mContext, R.layout.c2c_phone_list, null);
        Button mHotLine = (Button) view.findViewById(R.id.btn_service_phone);
        Button mHotTime = (Button) view.findViewById(R.id.btn_service_time);
        Button talk_with = (Button)view.findViewById(R.id.talk_with);
        mHotLine.setText("拨打电话");
        mHotTime.setText("请选择联系方式");
        talk_with.setText("发起聊天");
        if(t!=null && t.getData().getMobile_status().equals("0")){
            mHotLine.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // ACTION_CALL dials immediately rather than opening the dialer, which on
                    // Android requires the CALL_PHONE permission.
                    Intent phoneIntent = new Intent("android.intent.action.CALL",
                            Uri.parse("tel:" + t.getData().getMobile()));
                    mContext.startActivity(phoneIntent);
                    popupWindow.dismiss();
                }
            });
        }else {
            mHotLine.setVisibility(View.GONE);
            view.findViewById(R.id.phone_line).setVisibility(View.GONE);
        }
        CommonUtil.addScreenBg(popupWindow, mContext);
        view.findViewById(R.id.btn_cancel).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        popupWindow.dismiss();
                    }
                });
        talk_with.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(t!=null){
                IMUtils.toSendMessage(mContext, t.getData().getMid());
                popupWindow.dismiss();
                }
            }
        });
        // Shown anchored to the top bar with bottom and horizontally centred gravity.
        popupWindow.init(view).showAtLocation((View) findViewById(R.id.top_bar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Toggles the introduction between collapsed and expanded, using the arrow's tag as the state.
     * A null tag or a tag of maxLine expands: the arrow rotates 0→180, lines become unlimited and
     * the tag becomes MAX_VALUE. Any other tag collapses back to maxLine with the reverse
     * rotation. Clicks do nothing while the arrow is hidden, and setFillAfter keeps the arrow in
     * its rotated pose.
     */
    class ExpandClick implements android.view.View.OnClickListener{
        TextView tv;
        ImageView iv;
        RotateAnimation rotateAnimation;
        public ExpandClick(TextView tv,ImageView iv){
            this.tv = tv;
            this.iv = iv;
        }
        @Override
        public void onClick(View v) {
            if(iv.getVisibility() == View.VISIBLE){
                if(iv.getTag()!=null && (Integer)iv.getTag() != maxLine){
                    rotateAnimation = new RotateAnimation(180, 0,RotateAnimation.RELATIVE_TO_SELF, 0.5f,RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(300);
                    rotateAnimation.setFillAfter(true);
                    iv.startAnimation(rotateAnimation);
                    tv.setMaxLines(maxLine);
                    iv.setTag(maxLine);
                }else{
                    rotateAnimation = new RotateAnimation(0, 180,RotateAnimation.RELATIVE_TO_SELF, 0.5f,RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(300);
                    rotateAnimation.setFillAfter(true);
                    iv.startAnimation(rotateAnimation);
                    tv.setMaxLines(Integer.MAX_VALUE);
                    iv.setTag(Integer.MAX_VALUE);
                }

            }
        }

    }
    /**
     * Lays out verification badges in rows. Fewer than four go into a single row, and an empty
     * list still adds an empty row. Four or more put the first three in one row and the fourth in
     * a second row; entries after index 3 are not shown, so five badges display as 3 + 1. The loop
     * variable t shadows the field t.
     */
    protected void setVerifyInfo(List<FamilyDetailEntity.DataEntity.VerifyTypeEntity> list){
        if(list.size()<4){
            LinearLayout v = (LinearLayout) this.getLayoutInflater().inflate(R.layout.foster_verify_line, null);
            for(FamilyDetailEntity.DataEntity.VerifyTypeEntity t :list){
                v.addView(setView(t));
            }
            verify.addView(v);
        }else{
            LinearLayout v = (LinearLayout) this.getLayoutInflater().inflate(R.layout.foster_verify_line, null);
            for(int i=0;i<3;i++){
                v.addView(setView(list.get(i)));
            }
            LinearLayout v1 = (LinearLayout) this.getLayoutInflater().inflate(R.layout.foster_verify_line, null);
            v1.addView(setView(list.get(3)));
            verify.addView(v);
            verify.addView(v1);
        }
    }
    /**
     * Inflates one badge view with its icon loaded by ImageLoader and its name as text.
     */
    protected View setView(FamilyDetailEntity.DataEntity.VerifyTypeEntity entity){
        View view = this.getLayoutInflater().inflate(R.layout.foster_verify_item, null);
        ImageView iv = (ImageView)view.findViewById(R.id.home_icon);
        TextView tx = (TextView)view.findViewById(R.id.home);
        ImageLoader.getInstance().displayImage(entity.getIcon(),iv);
        tx.setText(entity.getName());
        return view;
    }

    /**
     * Closes the detail screen when an order-added event is posted on EventBus while the activity
     * is registered.
     */
    @Subscribe
    public void onEventMainThread(C2cOrderAddSuccess event) {
        finish();
    }
}
