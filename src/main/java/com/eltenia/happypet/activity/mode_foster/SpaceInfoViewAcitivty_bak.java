/*
 * Shows a foster family's listing and lets the owner edit and resubmit it. initConfigs reads the
 * review status from the "isAuth" extra. onLoadDatas then either shows the empty state or calls
 * getMember, whose callback maps the server's isauth value to a status and fills the form through
 * prepareView and parseData. Each clickable row opens an editor with startActivityForResult, and
 * onActivityResult writes the returned values back into the views and fields. Pet toggles, service
 * changes and changed title or description also set the global Constants.isEditSpaceInfo flag.
 * Save validates the pet types and queues an update or a create on the application's post queue; a
 * "createAndUpdateSpaceInfoSuccess" broadcast then reopens the screen in review state.
 */
package com.eltenia.happypet.activity.mode_foster;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.Facility;
import com.eltenia.happypet.bean.FosterFamilyMemberBean;
import com.eltenia.happypet.bean.PhotoInfo;
import com.eltenia.happypet.bean.RealName;
import com.eltenia.happypet.entry.Location;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.KeyValuePair;
import com.eltenia.happypet.utils.LogUtil;
import com.eltenia.happypet.view.RollViewPager;

import java.util.ArrayList;

/**
 * Acts as its own View.OnClickListener, so one onClick switch on the view id handles every row
 * wired in initEvents and prepareView.
 */
public class SpaceInfoViewAcitivty_bak extends BaseActivity implements View.OnClickListener{

    /**
     * Request code for the real-name screen; its result carries a serializable RealName under
     * "realNameInfo".
     */
    private static final int REQUESTCODE_REALNAMEAUTH = 0X03;
    /**
     * Request code for the picture editor opened by tapping the pager; its result replaces
     * spacePictureLists and rebuilds the pager.
     */
    private static final int REQUESTCODE_SELECTPICTURES = 0X02;

    private Button btn_save;
    /**
     * Built in prepareView from the server's authinfo and replaced by the real-name result;
     * uploadCreateSpaceInfo reads its idpic and userName.
     */
    private RealName realNameInfo;
    /**
     * Set only by the location result (request code 22); name and detailsaddress are passed to the
     * create request and stay null if no location was picked.
     */
    private String detailsaddress,address,name;
    /**
     * Status values matching the server's isauth strings "0", "1" and "2" as mapped in getData.
     */
    private static final int FOSTER_PREPARE = 0;
    private static final int FOSTER_SUCCESS = 1;
    private static final int FOSTER_FAILED = 2;
    /**
     * Used both as the maximum length sent to the text editor under "size" and as that editor's
     * request code.
     */
    private static final int TITLE_SIZE = 30;
    /**
     * Like TITLE_SIZE, this is both the description's maximum length and its request code.
     */
    private static final int DESCRIPTER = 200;

    private Intent mIntent;
    private FosterFamilyMemberBean.FosterFamilyInfo fosterFamilyInfo;

    /**
     * -5 is the value kept when the intent has no "isAuth" extra; onLoadDatas shows the empty
     * state for it and makes no request.
     */
    private int mCurrentFosterStatus=-5;
    /**
     * Ids of the first and second authentication photos; create sends them joined as
     * "positiveID,backID" when realNameInfo has no idpic.
     */
    private String positiveID;
    private String backID;
    /**
     * Facilities from the server, passed to the private-service editor and joined into
     * comma-separated item ids on save.
     */
    private ArrayList<Facility> mFacilities;

    //图片滚动
    private LinearLayout mViewPagerContainer;

    /**
     * One dot view per picture, rebuilt by initDots and handed to each new RollViewPager.
     */
    private ArrayList<View> mDotLists;

    private TextView mTitleText,mDescripterText,mLocationText,mShengHeResultText,mHomeTypeText,mHomeAreaText,mHomeExperienceText,product_detail_size,product_detail_size_total;
    private ImageView mSmallPetCheckBox,mMiddlePetCheckBox,mBigPetCheckBox,mCatPetCheckBox;
    private TextView  tv_authError;
    private RelativeLayout product_detail_viewpage;
    /**
     * Picture paths in display order; its first entry decides the cover id sent on save.
     */
    private ArrayList<String> spacePictureLists;//滚动页面
    /**
     * Registered in initViews and unregistered in onDestroy.
     */
    private CreateSpaceAndUpdateReceiver createSpaceAndUpdateReceiver;
    private String chooseType;
    /**
     * Path-to-id pairs of the server photos, added in parseData and handed to the post queue
     * before each save.
     */
    private ArrayList<KeyValuePair<String,String>> urlPictureList;
    private View root_view;
    @Override
    protected int getContentViewResId() {
        return R.layout.spaceinfoview;
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
        // Without the extra, mCurrentFosterStatus keeps its -5 default.
        if(getIntent().hasExtra("isAuth")){
            mCurrentFosterStatus = getIntent().getIntExtra("isAuth", -5);
            LogUtil.info("审核状态信息："+mCurrentFosterStatus);
        }
    }
    @Override
    protected void initViews() {//注意oncreate和此方法中的代码顺序
        super.initViews();
         // onDestroy unregisters this receiver without a check, so registration has to stay in
         // initViews.
         createSpaceAndUpdateReceiver = new CreateSpaceAndUpdateReceiver();
        registerReceiver(createSpaceAndUpdateReceiver,new IntentFilter("createAndUpdateSpaceInfoSuccess"));
        setTopBarTitle("编辑家庭");
        urlPictureList = new ArrayList<>();
        root_view = findViewById(R.id.root_view);
        product_detail_viewpage = (RelativeLayout) findViewById(R.id.product_detail_viewpage);
        mViewPagerContainer = (LinearLayout) findViewById(R.id.mViewpager);
        product_detail_size = (TextView) findViewById(R.id.product_detail_size);
        product_detail_size_total = (TextView) findViewById(R.id.product_detail_size_total);
        mTitleText = (TextView) findViewById(R.id.space_title_text);
        mDescripterText = (TextView) findViewById(R.id.space_descripter_text);
        mLocationText = (TextView) findViewById(R.id.tv_homeaddress);
        mHomeTypeText = (TextView) findViewById(R.id.tv_homeType);
        mHomeAreaText = (TextView) findViewById(R.id.tv_homeArea);
        mHomeExperienceText = (TextView) findViewById(R.id.tv_home_experience);
        mShengHeResultText = (TextView) findViewById(R.id.result_info);
        mSmallPetCheckBox = (ImageView) findViewById(R.id.small_checkbox);
        mMiddlePetCheckBox = (ImageView) findViewById(R.id.middle_checkbox);
        mBigPetCheckBox = (ImageView) findViewById(R.id.big_checkbox);
        mCatPetCheckBox = (ImageView) findViewById(R.id.cat_checkbox);
        tv_authError = (TextView) findViewById(R.id.tv_authError);
        btn_save = (Button)findViewById(R.id.save);
        //审核中的话状态为0
        if(mCurrentFosterStatus==FOSTER_PREPARE){
            findViewById(R.id.prepare_shenghe).setVisibility(View.VISIBLE);
            root_view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // These rows are always clickable; identity, address, home type, area and experience are
        // wired only in prepareView and parseData, depending on status.
        btn_save.setOnClickListener(this);
        findViewById(R.id.layout_title).setOnClickListener(this);
        findViewById(R.id.layout_descretper).setOnClickListener(this);
        findViewById(R.id.layout_small).setOnClickListener(this);
        findViewById(R.id.layout_middle).setOnClickListener(this);
        findViewById(R.id.layout_big).setOnClickListener(this);
        findViewById(R.id.layout_cat).setOnClickListener(this);
        findViewById(R.id.rl_private_service).setOnClickListener(this);
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // No status from the intent means nothing to load, so the request is skipped.
        if(mCurrentFosterStatus==-5){
            onDataArrivedEmpty();
        }else{
            getData();
        }
    }

    private void getData() {
        // Loads the current user's foster-family record; the callback updates the status and fills
        // the views.
        getMoccaApi().getMember(CommonParameter.UserState.getUserUid(), new IRequest<FosterFamilyMemberBean>() {
            @Override
            public void request(FosterFamilyMemberBean data) {
                if(data!=null){
                    // A status other than "1", or a null response, reports failure without a
                    // toast; only a missing data body shows the server message or a fallback text.
                    if("1".equals(data.status)){
                        if(data.data!=null){
                            fosterFamilyInfo = data.data;
                            // An isauth outside "0" to "2" leaves mCurrentFosterStatus at the
                            // intent's value, and prepareView follows that value.
                            if("0".equals(data.data.isauth)){
                                mCurrentFosterStatus = FOSTER_PREPARE;
                            }else if("1".equals(data.data.isauth)){
                                mCurrentFosterStatus = FOSTER_SUCCESS;
                            }else if("2".equals(data.data.isauth)){
                                mCurrentFosterStatus = FOSTER_FAILED;
                            }
                            // prepareView runs before onDataArrived(true), so the views are filled
                            // by the time the loaded state is reported.
                            prepareView(data.data);
                            onDataArrived(true);
                        }else{
                            onDataArrived(false);
                            showToast(!TextUtils.isEmpty(data.msg)?data.msg:"数据获取错误");
                        }
                    }else{
                        onDataArrived(false);
                    }
                }else{
                    onDataArrived(false);
                }
            }
        });
    }

    /**
     * 准备view
     */
    protected void prepareView(FosterFamilyMemberBean.FosterFamilyInfo data) {
        // Keeps a reference to the server's list, not a copy, so the service result's clear and
        // addAll also change data.facilities.
        mFacilities = data.facilities;
        // The identity row becomes clickable once any record has arrived, whatever the status.
        findViewById(R.id.rl_shengfenrenzhen).setOnClickListener(this);
        // data.authinfo and its photo list may be missing, so each field is read only when
        // present.
        realNameInfo = new RealName(data.authinfo!=null?data.authinfo.realname:null,
                data.authinfo!=null?data.authinfo.mobile:null,
                "",
                data.authinfo!=null&&data.authinfo.photo!=null&&data.authinfo.photo.size()>0?data.authinfo.photo.get(0).path:null,
                data.authinfo!=null&&data.authinfo.photo!=null&&data.authinfo.photo.size()>1?data.authinfo.photo.get(1).path:null);
        // These ids line up with the paths used for RealName above: index 0 is the front photo,
        // index 1 the back.
        if(data.authinfo!=null&&data.authinfo.photo!=null){
            if(data.authinfo.photo.size()>0){
                positiveID = data.authinfo.photo.get(0).id;
            }
            if(data.authinfo.photo.size()>1){
                backID = data.authinfo.photo.get(1).id;
            }
        }

        //审核中的话状态为0
        if(mCurrentFosterStatus==FOSTER_PREPARE){
            findViewById(R.id.root_view).setVisibility(View.GONE);
            findViewById(R.id.prepare_shenghe).setVisibility(View.VISIBLE);
        }else if(mCurrentFosterStatus==FOSTER_SUCCESS){
            //"1"为审核通过
            parseData(data);
            mShengHeResultText.setText("家庭审核通过,恭喜你成为寄养家庭");
        }else if(mCurrentFosterStatus==FOSTER_FAILED){
            //"2"审核失败
            parseData(data);
            tv_authError.setVisibility(View.VISIBLE);
            tv_authError.setText(data.auth_msg);
            findViewById(R.id.rl_hometype).setOnClickListener(this);
            findViewById(R.id.rl_homearea).setOnClickListener(this);
            findViewById(R.id.rl_home_experience).setOnClickListener(this);
            mShengHeResultText.setText("抱歉！您的审核未通过");
        }
    }

    /**
     * spacePictureLists is rebuilt on each call, but urlPictureList is only appended to, so
     * repeated calls accumulate pairs.
     */
    private void parseData(FosterFamilyMemberBean.FosterFamilyInfo data) {
        spacePictureLists = new ArrayList<>();
        for(PhotoInfo photo : data.photo){
            KeyValuePair<String,String> pairs = new KeyValuePair<>(photo.path,photo.id);
            urlPictureList .add(pairs);
            spacePictureLists.add(photo.path);
        }
        // The pager is built only when photos exist. With zero photos spacePictureLists is empty,
        // and save then sends no cover id.
        if(spacePictureLists.size()> 0){
            prepareViewPage(mContext, spacePictureLists);
        }
        mTitleText.setText(data.title);
        mDescripterText.setText(data.description);
        // Only a "1" flag selects a box; any other value leaves it in its current state.
        if("1".equals(data.pettype.XG)){
            mSmallPetCheckBox.setSelected(true);
        }
        if("1".equals(data.pettype.ZG)){
            mMiddlePetCheckBox.setSelected(true);
        }

        if("1".equals(data.pettype.DG)){
            mBigPetCheckBox.setSelected(true);
        }
        if("1".equals(data.pettype.CAT)) {
            mCatPetCheckBox.setSelected(true);
        }
        // The address row can be edited only when CommonParameter.isfoster is not "1".
        if(!"1".equals(CommonParameter.isfoster)){
            findViewById(R.id.rl_homeaddress).setOnClickListener(this);
        }
        // Shows community and address separated by a space, for example "Garden Court 3-201".
        mLocationText.setText(data.community+" "+data.address);
        mHomeTypeText.setText(data.housetype);
        mHomeAreaText.setText(data.housearea);
        mHomeExperienceText.setText(data.petage);
    }
    /**
     * Builds a fresh pager on every call and replaces the container's content, so it can be called
     * again after the picture list changes.
     */
    public void prepareViewPage(Context context, final ArrayList<String> imageUrlList) {
        // The count is turned into a String first because TextView.setText(int) would treat the
        // number as a resource id.
        product_detail_size_total.setText(""+imageUrlList.size());

        initDots(imageUrlList.size());
        RollViewPager mRollViewPager = new RollViewPager(context, mDotLists,
                R.drawable.banner_normal, R.drawable.banner_selected,  new RollViewPager.MyOnTouchCllickCallBack() {
            @Override
            public void OnTouchCllick(int currentPos) {
                // A tap on any page opens the picture editor with the whole current list; the
                // tapped position is not used.
                Intent intent = new Intent(mContext, UploadSpacePictureActivity_bak.class);
                intent.putExtra("spacePictureLists",spacePictureLists);
                startActivityForResult(intent,REQUESTCODE_SELECTPICTURES);
            }
        });
        // 高度为屏幕宽度的9/16
        mRollViewPager.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, CommonParameter.sScreenWidth*9/16));
        // 设置图片轮播
        mRollViewPager.setImageUrl(imageUrlList);
        mRollViewPager.startRoll();
        mRollViewPager.setCurrentItem(0);
        // Removing old views keeps only one pager in the container after a rebuild.
        mViewPagerContainer.removeAllViews();
        mViewPagerContainer.addView(mRollViewPager);
        mRollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // The modulo maps any pager position back into the image range. With 3 images,
                // position 4 gives 4%3+1 = 2.
                product_detail_size.setText(""+((position%imageUrlList.size())+1));//图片索引从1开始显示

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    /**
     * 初始化点的个数
     *
     * @param dotCount
     */
    private void initDots(int dotCount) {
        LinearLayout.LayoutParams params;
        View dot;
        // Dots are 5dp squares; the first uses the selected drawable to match page 0. The margins
        // are plain pixel values, unlike the dip2px size.
        mDotLists = new ArrayList<View>();
        for (int i = 0; i < dotCount; i++) {
            params = new LinearLayout.LayoutParams(CommonUtil.dip2px(mContext,5),CommonUtil.dip2px(mContext,5));
            params.setMargins(5, 0, 5, 8);
            dot = new ImageView(mContext);
            if (i == 0) {
                dot.setBackgroundResource(R.drawable.banner_selected);
            } else {
                dot.setBackgroundResource(R.drawable.banner_normal);
            }
            dot.setLayoutParams(params);
            mDotLists.add(dot);
        }
    }
    @Override
    public void onClick(View v) {
        // A new Intent is made on every click, but only the title and description branches use it.
        mIntent = new Intent();
        switch (v.getId()) {
            case R.id.layout_small:
                // Each pet toggle marks the listing as edited and flips the box's selected state,
                // which is what checkUpdateInfo and selectType read.
                Constants.isEditSpaceInfo = true;
                if(mSmallPetCheckBox.isSelected()){
                    mSmallPetCheckBox.setSelected(false);
                }else{
                    mSmallPetCheckBox.setSelected(true);
                }
                break;
            case R.id.layout_middle:
                Constants.isEditSpaceInfo = true;
                if(mMiddlePetCheckBox.isSelected()){
                    mMiddlePetCheckBox.setSelected(false);
                }else{
                    mMiddlePetCheckBox.setSelected(true);
                }
                break;
            case R.id.layout_big:
                Constants.isEditSpaceInfo = true;
                if(mBigPetCheckBox.isSelected()){
                    mBigPetCheckBox.setSelected(false);
                }else{
                    mBigPetCheckBox.setSelected(true);
                }
                break;
            case R.id.layout_cat:
                Constants.isEditSpaceInfo = true;
                if(mCatPetCheckBox.isSelected()){
                    mCatPetCheckBox.setSelected(false);
                }else{
                    mCatPetCheckBox.setSelected(true);
                }
                break;
            case R.id.rl_hometype:
                Intent mHomeTypeIntent = new Intent(mContext, HomeTypeActivity_bak.class);
                mHomeTypeIntent.putExtra("name",mHomeTypeText.getText().toString());
                // Request codes 21 to 25 stand for home type, location, home area, experience and
                // services; onActivityResult matches on the same numbers.
                startActivityForResult(mHomeTypeIntent, 21);
                break;
            case R.id.layout_title:
                // Opens the shared text editor with the length limit, title, hint and current
                // text; the result comes back under TITLE_SIZE.
                mIntent.putExtra("size", TITLE_SIZE);
                mIntent.putExtra("title", "编辑标题");
                mIntent.putExtra("hint", "为您的寄养家庭撰写一个标题吧");
                if(fosterFamilyInfo!=null){
                    mIntent.putExtra("inputText",fosterFamilyInfo.title);
                }
                mIntent.setClass(this, CreateSpaceInfoActivity_bak.class);
                startActivityForResult(mIntent,TITLE_SIZE);
                break;
            case R.id.layout_descretper:
                mIntent.putExtra("size", DESCRIPTER);
                mIntent.putExtra("title", "编辑家庭描述");
                mIntent.putExtra("hint", "描述下你的寄养家庭");
                if(fosterFamilyInfo!=null){
                    mIntent.putExtra("inputText",fosterFamilyInfo.description);
                }
                mIntent.setClass(this, CreateSpaceInfoActivity_bak.class);
                startActivityForResult(mIntent,DESCRIPTER);
                break;
            case R.id.rl_homeaddress:
                Intent mLocationIntent = new Intent(mContext,SpaceServerAddressActivity_bak.class);
                // This row is wired only in parseData, after fosterFamilyInfo is set.
                // Double.valueOf throws NumberFormatException if lat or lng is not numeric.
                Location location = new Location(Double.valueOf(fosterFamilyInfo.lat),Double.valueOf(fosterFamilyInfo.lng),fosterFamilyInfo.community,fosterFamilyInfo.address);
                mLocationIntent.putExtra("name",mLocationText.getText().toString());
                mLocationIntent.putExtra("location",location);
                startActivityForResult(mLocationIntent,22);
                break;
            case R.id.rl_homearea:
                Intent mHomeAreaInent = new Intent(mContext, HomeAreaActivity_bak.class);
                mHomeAreaInent.putExtra("name",mHomeAreaText.getText().toString());
                startActivityForResult(mHomeAreaInent, 23);
                break;
            case R.id.rl_home_experience:
                Intent mExperienceIntent = new Intent(mContext, ExperienceActivity_bak.class);
                mExperienceIntent.putExtra("name",mHomeExperienceText.getText().toString());
                startActivityForResult(mExperienceIntent, 24);
                break;
            case R.id.rl_private_service:
                Intent oruvateIntent = new Intent(mContext,CreateSpacePrivateServiceActivity_bak.class);
                oruvateIntent.putParcelableArrayListExtra("data",mFacilities);
                startActivityForResult(oruvateIntent, 25);
                break;
            case R.id.rl_shengfenrenzhen:
                Intent realNameIntent = new Intent(mContext, RealNameAuthActivity_bak.class);
                if(realNameInfo!=null){
                    realNameIntent.putExtra("realNameInfo",realNameInfo);
                }
                // The real-name screen opens read-only only when the user is a foster family
                // (isfoster "1") and CommonParameter.isAuth is 1.
                if("1".equals(CommonParameter.isfoster) && CommonParameter.isAuth == 1){
                    realNameIntent.putExtra("readonly",true);
                }
                startActivityForResult(realNameIntent,REQUESTCODE_REALNAMEAUTH);
                break;
            case R.id.save:
                if(checkUpdateInfo()){
                    // An approved listing with recorded edits asks for confirmation before
                    // updating, since saving sends it back for review. Without edits the screen
                    // just closes. Any other status creates the listing instead.
                    if (mCurrentFosterStatus == FOSTER_SUCCESS) {
                        // Only pet toggles, the service result and a changed title or description
                        // set this flag; address, picture and home-detail edits leave it
                        // unchanged.
                        if (Constants.isEditSpaceInfo) {
                            new AlertDialog.Builder(mContext).setMessage("保存后需要重新等待审核，是否保存?").setPositiveButton("保存", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    updateCreateSpaceInfo();
                                }
                            }).setNegativeButton("取消", null).setCancelable(true).show();
                        } else {
                            finish();
                        }
                    } else {
                        uploadCreateSpaceInfo();
                    }
                }
                break;
        }
    }
    /**
     * 检查如下信息
     * 1.[是否选择宠物]
     */
    private boolean checkUpdateInfo(){
        //是否选择宠物类型
        if(!mSmallPetCheckBox.isSelected()&&!mMiddlePetCheckBox.isSelected()&&!mBigPetCheckBox.isSelected()&&!mCatPetCheckBox.isSelected()){
            // Save is refused when none of the four pet types is selected, so selectType never
            // returns an empty string on save.
            showFailToast("请选择可寄养的宠物类型");
            return false;
        }
        return true;
    }
    /**
     * 具有更新功能，不同于创建
     */
    private void updateCreateSpaceInfo() {//传id
        // Joins facility item ids with a trailing comma and then cuts the last character: items 3
        // and 7 give "3,7," and then "3,7"; an empty list gives "".
        StringBuilder builder = new StringBuilder();
        for (Facility facility : mFacilities){
            builder.append(facility.itemid).append(",");
        }
        String id = "";
        if (!spacePictureLists.isEmpty() && spacePictureLists.get(0).contains("http://")){
            id = fosterFamilyInfo.photo.get(0).id;
        }else if (!spacePictureLists.isEmpty()){
            id = spacePictureLists.get(0);
        }
        String serves = "";
        if(!TextUtils.isEmpty(builder)){
            try{
                serves = builder.toString().substring(0, builder.toString().length()-1);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Activity, picture pairs and post type are set on the shared application queue before
        // addSpaceQueue is called.
        HappyPetApplication.get().getPostQueue().setActivity(mContext);
        HappyPetApplication.get().getPostQueue().setUrlPictureList(urlPictureList );
        // Type 2 is the update: it pairs with the literal "2" argument and leaves the home
        // details, name and address empty, unlike create's type 1 with "4".
        HappyPetApplication.get().getPostQueue().setPostType(2);
        // spacePictureLists has already been read above, so the null fallback here cannot stop a
        // failure on a null list.
        HappyPetApplication.get().getPostQueue().addSpaceQueue("",
                "",
                "",
                "",
                "",
                spacePictureLists==null?new ArrayList():spacePictureLists,
                "",
                String.valueOf(2),
                selectType(),
                id,
                serves,
                mTitleText.getText().toString(),  mDescripterText.getText().toString(), "", "","" , "", "", "");
    }

    /**
     * 创建寄养家庭
     */
    private void uploadCreateSpaceInfo() {
        // Create builds the same item-id string as update, but also requires more than one
        // character before trimming.
        StringBuilder builder = new StringBuilder();
        for (Facility facility : mFacilities){
            builder.append(facility.itemid).append(",");
        }
        String  serves = "";
        if(!TextUtils.isEmpty(builder)&&builder.length()>1){
            try{
                serves = builder.toString().substring(0, builder.toString().length()-1);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Same cover-id rule as in updateCreateSpaceInfo.
        String id = "";
        if (!spacePictureLists.isEmpty() && spacePictureLists.get(0).contains("http://")){
            id = fosterFamilyInfo.photo.get(0).id;
        }else if (!spacePictureLists.isEmpty()){
            id = spacePictureLists.get(0);
        }

        HappyPetApplication.get().getPostQueue().setActivity(mContext);
        HappyPetApplication.get().getPostQueue().setUrlPictureList(urlPictureList );
        // Type 1 marks a create, which sends the full field set, including home details, real name
        // and the location fields from request 22.
        HappyPetApplication.get().getPostQueue().setPostType(1);
        // When idpic is empty the two stored photo ids are joined instead, for example "p1,b2".
        HappyPetApplication.get().getPostQueue().addSpaceQueue("",
                "",
                "",
                "",
                "",
                spacePictureLists==null?new ArrayList():spacePictureLists,
                TextUtils.isEmpty(realNameInfo.idpic)?positiveID+","+backID:realNameInfo.idpic,
                String.valueOf(4),
                selectType(),
                id,
                serves,
                mTitleText.getText().toString(),
                mDescripterText.getText().toString(),
                mHomeAreaText.getText().toString(),
                mHomeTypeText.getText().toString(),
                realNameInfo.userName,
                mHomeExperienceText.getText().toString(), detailsaddress,name );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an Intent are ignored. The title and description branches do not check
        // resultCode, so any returned Intent updates them.
        if (data != null) {
            // 宠物年龄
            if(requestCode == 24 && resultCode == RESULT_OK){
                mHomeExperienceText.setText(data.getStringExtra("name"));
            }
            //家庭面积
            else if(requestCode == 23 && resultCode == RESULT_OK){
                mHomeAreaText.setText(data.getStringExtra("name"));
            }
            //家庭类型
            else if(requestCode == 21 && resultCode == RESULT_OK){
                mHomeTypeText.setText(data.getStringExtra("name"));
            }
            //增值服务回调
            else if(resultCode == RESULT_OK&&requestCode == 25){
                // Refills the shared list in place rather than replacing the reference.
                ArrayList<Facility> facilities = data.getParcelableArrayListExtra("data");
                mFacilities.clear();
                mFacilities.addAll(facilities);
                Constants.isEditSpaceInfo = true;

            }
            //编辑标题
            else if(requestCode == TITLE_SIZE ){
                //标题
                String backResult = data.getStringExtra("data");
                mTitleText.setText(backResult);
                // The edited flag is set only when the returned title differs from the loaded one;
                // equal text does not count as an edit.
                if(fosterFamilyInfo!=null&&!fosterFamilyInfo.title.equals(backResult)){
                    Constants.isEditSpaceInfo = true;

                }

            }

            //编辑描述
            else if(requestCode ==DESCRIPTER){
                String backResult = data.getStringExtra("data");
                mDescripterText.setText(backResult);
                if(fosterFamilyInfo!=null&&!fosterFamilyInfo.description.equals(backResult)){
                    Constants.isEditSpaceInfo = true;
                }
            }

            //选择位置回调
            else if(requestCode == 22 && resultCode == RESULT_OK){
                name = data.getStringExtra("name");
                address = data.getStringExtra("address");
                detailsaddress= data.getStringExtra("detailsaddress");
                // With a non-empty name the label shows name followed by detailsaddress; otherwise
                // it is set to that empty or null name.
                if(data.getStringExtra("name")!=null&&!data.getStringExtra("name").equals("")){
                    mLocationText.setText(name + detailsaddress);
                }
                else{
                    mLocationText.setText(data.getStringExtra("name"));
                }
            }
            //实名认证回调
            else if(requestCode == REQUESTCODE_REALNAMEAUTH){
                realNameInfo = (RealName) data.getSerializableExtra("realNameInfo");
                if(realNameInfo != null){
                }
            }
            //编辑宠物图片
            else if(requestCode == REQUESTCODE_SELECTPICTURES&&data!=null&&data.hasExtra("spacePictureLists")) {
                spacePictureLists = (ArrayList<String>) data.getSerializableExtra("spacePictureLists");
                if(spacePictureLists == null||spacePictureLists.size() == 0){
                    spacePictureLists =  null;
                    spacePictureLists = new ArrayList<>();
                    spacePictureLists.add("2130837528");
                    prepareViewPage(mContext,spacePictureLists);
                }else{
                    prepareViewPage(mContext,spacePictureLists);
                }
            }
        }
    }



    /**
     * Adds each selected type with a leading comma, in big, middle, small, cat order, then drops
     * the first comma: big and cat give ",DG,CAT" and then "DG,CAT". With nothing selected it
     * returns "".
     */
    private String selectType() {
        String petType = "";
        if(mBigPetCheckBox.isSelected()){
            petType = ",DG";
        }
        if(mMiddlePetCheckBox.isSelected()){
            petType = petType+",ZG";
        }
        if(mSmallPetCheckBox.isSelected()){
            petType = petType+",XG";
        }
        if(mCatPetCheckBox.isSelected()){
            petType = petType+",CAT";
        }
        if(petType.length()>0){
            petType = petType.substring(1, petType.length());
        }
        return petType;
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
                // The back arrow simply finishes this screen; no edits are saved.
                SpaceInfoViewAcitivty_bak.this.finish();
            }
        };
    }
    @Override
    protected void onDestroy() {
        // Clears the global edited flag so the next edit screen starts with no recorded changes.
        super.onDestroy();
        unregisterReceiver(createSpaceAndUpdateReceiver);
        Constants.isEditSpaceInfo = false;
    }
    /**
     * On a successful create or update broadcast, reopens this screen with isAuth 0, so it starts
     * in review state, then finishes this instance and clears the edited flag.
     */
    class CreateSpaceAndUpdateReceiver extends  BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            startActivity(new Intent(mContext, SpaceInfoViewAcitivty_bak.class).putExtra("isAuth",0));
            SpaceInfoViewAcitivty_bak.this.finish();
            Constants.isEditSpaceInfo = false;
        }
    }
}
