/*
 * Shows one forum thread: it loads the opening post by tid, builds a list header from it, then
 * fills an XListView with reply floors, ten per page, through PostsDetailAdapterNew. A bottom bar
 * edits text with emoji faces and up to nine pictures, and sends either a reply to the thread
 * (post) or a comment on a floor (postLayer), chosen by isReply and the target set in parseReplay.
 * Praise, follow, collect, share and moderation actions call ThreadModel asynchronously, then
 * patch mPostLandlordInfos and the shared refreshList Post, which goes out on EventBus. initViews
 * must bind fields before initEvents wires them. updateUI(PostLandlordInfos) must store
 * mPostLandlordInfos before the header is built and floors are loaded, because almost every
 * handler reads it.
 */
package com.eltenia.happypet.social.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconHandler;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.eltenia.happypet.activity.mode_personal.OtherActivity;
import com.eltenia.happypet.baselibrary.BaseActActivity;
import com.eltenia.happypet.baselibrary.SkipEntity;
import com.eltenia.happypet.baselibrary.SocialConstants;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.IRequest;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.adapter.PostsDetailAdapterNew;
import com.eltenia.happypet.social.adapter.SocialFaceViewAdapter;
import com.eltenia.happypet.social.adapter.SocialPictureAdapter;
import com.eltenia.happypet.social.adapter.SocialSelectAdapter;
import com.eltenia.happypet.social.entity.CommentInfo;
import com.eltenia.happypet.social.entity.CommentLayerInfo;
import com.eltenia.happypet.social.entity.ImgPic;
import com.eltenia.happypet.social.entity.Post;
import com.eltenia.happypet.social.entity.PostImgEntity;
import com.eltenia.happypet.social.entity.PostImgsEntity;
import com.eltenia.happypet.social.entity.PostLandlordInfo;
import com.eltenia.happypet.social.entity.PostLandlordInfos;
import com.eltenia.happypet.social.entity.PostLayerInfo;
import com.eltenia.happypet.social.entity.PostLayerInfos;
import com.eltenia.happypet.social.entity.PostReplyEntity;
import com.eltenia.happypet.social.entity.RecommendPerson;
import com.eltenia.happypet.social.entity.Tag;
import com.eltenia.happypet.social.entity.message.WeiBaFriendShare;
import com.eltenia.happypet.social.model.ThreadModel;
import com.eltenia.happypet.social.photo_handle.ControllerActivity;
import com.eltenia.happypet.social.photo_handle.PhotoFolderFragment;
import com.eltenia.happypet.social.utils.BaseUtils;
import com.eltenia.happypet.social.utils.Constants;
import com.eltenia.happypet.social.utils.CustomLinkMovementMethod;
import com.eltenia.happypet.social.utils.IPutQuest;
import com.eltenia.happypet.social.utils.InputRegularNew;
import com.eltenia.happypet.social.utils.KeyValuePair;
import com.eltenia.happypet.social.utils.ProgressHUD;
import com.eltenia.happypet.social.utils.SocialExpressions;
import com.eltenia.happypet.social.utils.SocialPostContentManager;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.view.AutoMeasureGridView;
import com.eltenia.happypet.view.CircleImageView;
import com.eltenia.happypet.view.RollViewPager;
import com.eltenia.happypet.view.SelectBasePopupWindow;
import com.eltenia.happypet.social.view.SharePopupWindow;
import com.eltenia.happypet.social.view.XCFlowLayout;
import com.eltenia.happypet.usercenter.utils.SharePrefUtil;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.viewlibrary.xlist.XListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements pull-to-refresh and load-more through onRefresh and onLoadMore, scroll state through
 * onScrollStateChanged, the adapter's reply and delete callbacks (both empty here), and the share
 * popup's OnClickShare dispatch.
 */
public class PostDetailActivity extends BaseActActivity
		implements  XListView.OnXListViewListener,
		XListView.OnXListViewScrollListener,PostsDetailAdapterNew.ClickReplyListener,SharePopupWindow.OnClickShareListence,PostsDetailAdapterNew.DeleteReplyListener{
	protected static final String TAG = "PostDetailActivity";
	protected XListView xListView;

	/**
	 * Floor or comment the user is answering in comment mode; parseReplay sets it, postLayer reads
	 * it and sends nothing while it is null, and a successful comment clears it.
	 */
	protected CommentInfo commentInfo;
	protected TextView send,
	only_landlord;
	protected EditText et_postContent;
	protected PostsDetailAdapterNew mAdapter;
	protected EmojiconEditText ejEditText;
	protected ImageView top_bar_left_imageview,top_bar_right_imageview;
	protected TextView title_post_text;
	/**
	 * "0", the default, makes onLoadDatas use initFirstFloorOld. "100" makes initHandlordView draw
	 * a product-style header with a topic banner. Any other value uses initFirstFloor with the
	 * normal content header.
	 */
	protected String type = "0";
	/**
	 * Total post count parsed from the first floor page's posttotal and handed to the adapter when
	 * it is built on page 1.
	 */
	protected int mAuthorTotal;
	protected XCFlowLayout xc_tags;
	protected View layout_tags;
	protected View layout_tag_line;
	/**
	 * Taken from the "tid" extra, else from "key_post_tid"; if neither is present it stays null,
	 * which is why several requests wrap it in checkNull.
	 */
	protected String tid;
	/**
	 * Page 1 makes updateUI(PostLayerInfos) build a new adapter; higher pages append. onRefresh
	 * and onlyLoadLayer reset it to 1, and onLoadMore advances it.
	 */
	protected int floor = 1;//分页第几页
	/**
	 * True only when the last page came back with exactly ten rows, the page size loadLayer
	 * requests; onLoadMore does nothing while it is false.
	 */
	protected boolean isHasNext = false;
	protected ImageLoader mImageLoader;
	protected LinearLayout layout_pointContainer;
	protected int postTotal;
	protected ViewPager viewPager;
	protected ViewPager viewPager_face;
	protected LinearLayout layout_container;
	protected View layout_faceContainer;
	protected ImageView face_button;

	protected ImageView vFaceView;
	protected ImageView vToolButton;

	protected RelativeLayout face;
	//通知改变列表
	protected Post refreshList = new Post();
	protected boolean isNeedRefresh = false;
	protected View lay_content;
	/**
	 * True routes send to post(), a reply to the thread; false routes it to postLayer(), a comment
	 * on a floor. parseReplay sets false; clearReplay and an empty-input scroll set it back to
	 * true.
	 */
	protected boolean isReply = true;
	protected GridView picture_list;
	protected GridView select_list;
	protected RelativeLayout post_detail_viewpage;
	/**
	 * Thread detail from the first request; null until updateUI(PostLandlordInfos) succeeds, and
	 * read by the header, praise, follow, share, collect and moderation code.
	 */
	protected PostLandlordInfos mPostLandlordInfos;
	protected PostImgsEntity mPostImgsEntity;
	protected ThreadModel threadModel;
	/**
	 * Set only in the non-product branch of initHandlordView (the product branch uses a local of
	 * the same name), and stopped in onDestroy.
	 */
	private SocialPostContentManager mPostContentManager;

	protected  View l_face_picture;
	protected TextView iv_praise_normal;
	protected View reply_tools,reply_tools_normal;
	protected View rl_comment;
	/**
	 * Progress overlay shown by send and onlyLoadLayer; each request callback dismisses it when it
	 * is still showing, and checkReplyInput dismisses it on rejected input.
	 */
	protected ProgressHUD mHudProgress;

	/**
	 * 1 means the author is not followed and 2 means followed; handleAttention sets it, and the
	 * click handler acts only on these two values.
	 */
	protected int isAttention;

	/**
	 * Text actually sent; mContentTextWatcher refreshes it from EmojiconHandler after every edit,
	 * and clearReplay empties it.
	 */
	protected String mPostContent = "";
	protected  EditText content_normal;
	protected  CircleImageView iv_icon;
	protected  ImageView iv_jing, iv_jing_new,iv_attention,iv_observe,iv_jiyang;
	/**
	 * Target file for the camera, set by takePhoto before launching and read by handleCameraPhotos
	 * when the result comes back, so it must not change in between.
	 */
	private String mCameraFilePath;
	/**
	 * Local picture paths sent with post(); replaced by a gallery pick, appended to by the camera,
	 * and emptied after a successful reply.
	 */
	protected ArrayList<String> mPictureFile = new ArrayList<String>();
	protected TextView tv_name, tv_time, tv_content, tv_location,
			tv_zancount,tv_observe;
	protected View layout_address_view;
	protected SharePopupWindow mSharePopupWindow;

	/**
	 * Last text produced by a tap in mPagerAdapter's face grid; clearReplay empties it.
	 */
	protected String emojicon = "";
	protected View layout_zanshare, layout_zanshare_line;
	protected TextView tv_jiu_content;
	protected AutoMeasureGridView gv_zanshareperson;
	/**
	 * Index in the adapter list of the floor being commented on; postLayer's success path passes
	 * it to updateReply, so it must still point at the same row when the response arrives.
	 */
	protected int mReplyPosition;
	/**
	 * When true, postLayer sends an empty target author id; when false, it sends the floor
	 * author's id.
	 */
	protected boolean mIsReplyLayer;
	protected ImageView iv_daren;
	protected SelectBasePopupWindow mPopupWindowForMore;
	protected View vQuoteInfoView;
	protected View layout_productDetail;
	protected LinearLayout pageselect;
	protected TextView product_detail_size,product_detail_size_total;
	protected LinearLayout mViewPagerContainer;
	//view上的点点数组
	protected ArrayList< View> mDotLists;
	/**
	 * Current list header; initHandlordView removes the old one before inflating a new one, so
	 * repeated loads never stack two headers.
	 */
	protected View layout_headview;
	/**
	 * Whether the face panel is open; switchBottomView keeps it in step, and the face button uses
	 * it as a toggle.
	 */
	protected boolean isShowFace = false;
	/**
	 * Whether the picture panel is open; unlike isShowFace, only the click handlers and
	 * parseReplay change it.
	 */
	protected boolean isShowPhoto = false;
	protected GridView gv_photo;
	protected View layout_chooseContainer;
	/**
	 * "1" asks the server for the opening poster's floors only, "0" for all; sent with every
	 * loadLayer and with initFirstFloor.
	 */
	protected String onlyauthor = "0";
	protected GridView gv_chooseSelect;
	protected TextView tv_comment;
	/**
	 * Share targets stored from the "key_uid" extra in the first step of handleShareWeiba and sent
	 * in the second step.
	 */
	protected String mTidlist;
	/**
	 * Thread subject kept for the share dialog title.
	 */
	protected String mTitle;
	private SocialPictureAdapter mPictureAdapter;
	/**
	 * Only a tap on the cell after the last picture opens the picker, that is, a position equal to
	 * the data size, such as position 3 when three pictures are shown; taps on the pictures
	 * themselves do nothing.
	 */
	private final OnItemClickListener mOnItemClickListener = new OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			if (mPictureAdapter.getDatas().size() == position)
			{
				showPickPhotoPopupWindow();
			}
		}
	};
	/**
	 * Only the first cell of the select grid does anything: it opens the picture picker.
	 */
	private final OnItemClickListener mSelectOnItemClickListener = new OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			switch (position)
			{
				case 0:
					showPickPhotoPopupWindow();
					break;

				default:
					break;
			}
		}
	};
    /**
     * URL lists behind the two banner variants; prepareViewPage1 fills the first from pics and
     * prepareViewPage2 fills the second from the show-image response, and each list is passed
     * whole to PictureEditorActivity on a tap.
     */
    ArrayList<String> imageUrlList1 = new ArrayList<String>();
	ArrayList<String> imageUrlList2 = new ArrayList<String>();

	@Override
protected int getContentViewResId() {
	return R.layout.activity_posts_detail_new;
	}
	
	/**
	 * Binds views, reads the tid and type extras and registers for EventBus events; onDestroy
	 * unregisters, so these two calls must stay paired.
	 */
	@Override
protected void initViews() {
		super.initViews();
		EventBus.getDefault().register(this);
		mImageLoader = SocialApplication.initImageLoader(mContext);
		threadModel = new ThreadModel(mContext);
		// "tid" takes precedence over "key_post_tid" when both extras are present.
		if (getIntent().getStringExtra("tid")!=null) {
			tid = getIntent().getStringExtra("tid");
		} else if (getIntent().getStringExtra("key_post_tid")!=null) {
			tid = getIntent().getStringExtra("key_post_tid");
		}
		if (getIntent().getStringExtra("type")!=null) {
			type = getIntent().getStringExtra("type");
		}
		// Hidden until the first page of floors arrives; updateUI(PostLayerInfos) makes it
		// visible.
		only_landlord = (TextView) findViewById(R.id.only_landlord);
		only_landlord.setVisibility(View.GONE);
		title_post_text = (TextView) findViewById(R.id.title_post_text);
		top_bar_left_imageview = (ImageView) findViewById(R.id.top_bar_left_imageview);
		top_bar_right_imageview = (ImageView) findViewById(R.id.top_bar_right_imageview);
		// Hidden until initHandlordView has built the header, because share needs
		// mPostLandlordInfos.
		top_bar_right_imageview.setVisibility(View
				.GONE);
		xListView = (XListView) findViewById(R.id.xlistview);
		initXListViewData();
		reply_tools = findViewById(R.id.reply_tools);//回复的内容
		et_postContent = (EditText) findViewById(R.id.content);//写评论内容
		vFaceView = (ImageView) findViewById(R.id.face_button);//表情按钮
		vToolButton = (ImageView) findViewById(R.id.tool_button);//添加照片按钮
		//上传的照片
		gv_photo = (GridView) findViewById(R.id.picture_list);
		vQuoteInfoView = findViewById(R.id.quote_post_info);
		gv_chooseSelect = (GridView) findViewById(R.id.select_list);
		layout_chooseContainer = findViewById(R.id.l_face_picture);
		send = (TextView) findViewById(R.id.send);//发送
		iv_praise_normal = (TextView) findViewById(R.id.iv_praise_normal);//点赞（无表情）
		layout_pointContainer = (LinearLayout) findViewById(R.id.page_select);
		viewPager_face = ((ViewPager) findViewById(R.id.viewpager));
		layout_faceContainer = findViewById(R.id.face);
		gv_chooseSelect.setAdapter(new SocialSelectAdapter(this));
		gv_chooseSelect.setOnItemClickListener(mSelectOnItemClickListener);
		// The picture adapter starts empty; its getDatas() list drives the nine-picture limit, the
		// empty-reply check and which grid the tool button shows.
		mPictureAdapter = new SocialPictureAdapter(getBaseContext(), new ArrayList<String>());
		gv_photo.setAdapter(mPictureAdapter);
		gv_photo.setOnItemClickListener(mOnItemClickListener);
		// Puts the bar into reply-to-thread mode: empty text and the thread hint.
		switchToolsState();
		initFaceViewNew();
	}

	/**
	 * Sets a fresh select adapter and listener again, then wires the top bar, input, face,
	 * picture, send, praise and only-author controls.
	 */
	@Override
protected void initEvents() {
		super.initEvents();
		gv_chooseSelect.setAdapter(new SocialSelectAdapter(this));
		gv_chooseSelect.setOnItemClickListener(mSelectOnItemClickListener);
		top_bar_left_imageview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

        //分享
		top_bar_right_imageview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				hideInputMethod();
				// When the keyboard is up, share waits 500 ms after hiding it so the popup opens
				// after the keyboard is gone.
				if(isShowKeyWord()){
					hideInputMethod();
					new Handler().postDelayed(new Runnable(){
						public void run() {
							share();
						}

					}, 500);
				}else{
					share();
				}
			}
		});
      //内容改变
		et_postContent.addTextChangedListener(mContentTextWatcher);
		et_postContent.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the input closes any open face or picture panel and shows the matching
				// bar: face, tool and send buttons in reply-to-thread mode, or send only while
				// commenting on a floor. Returning false lets the EditText still take focus and
				// place the cursor.
				if (isShowPhoto || isShowFace) {
					if (isShowPhoto) {
						isShowPhoto = false;
					}
					if (isShowFace) {
						isShowFace = false;
					}
					switchBottomView(Type.showInputText);
				}
				if (isReply) {
					switchViewState(SWITCHSTATE.FACE_REPLY);
				} else {
					switchViewState(SWITCHSTATE.NOFACE_REPLY);
				}
				try {
					Thread.sleep(100);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});


		//点击表情按钮
		vFaceView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opening the face panel hides the keyboard first and opens the panel 100 ms
				// later; the picture flag is cleared, and a second tap returns to plain text
				// input.
				if (isShowFace == false) {
					hideInputMethod();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							switchBottomView(Type.showFaceInput);
						}
					}, 100);
					isShowPhoto = false;

				} else {
					switchBottomView(Type.showInputText);
				}
			}
		});
          //选择图片
		vToolButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both grids are hidden first, then exactly one is shown: the picture grid when
				// pictures are already chosen, otherwise the select grid.
				gv_photo.setVisibility(View.GONE);
				gv_chooseSelect.setVisibility(View.GONE);
				if (isShowPhoto == false) {
					if (mPictureAdapter.getDatas().size() > 0) {
						gv_photo.setVisibility(View.VISIBLE);
					}else {
						gv_chooseSelect.setVisibility(View.VISIBLE);
					}
					hideInputMethod();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// showInputText runs first to close the face panel and clear
							// isShowFace, then showImageInput opens the chooser.
							switchBottomView(Type.showInputText);
							switchBottomView(Type.showImageInput);
						}
					}, 100);
					isShowPhoto = true;
				} else {
					switchBottomView(Type.showInputText);
					isShowPhoto = false;
				}
			}
		});

		// Requires login. The progress overlay is shown before validation, and checkReplyInput
		// dismisses it when the input is rejected.
		send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				//发表评论
				if (!UserUtils.isLogin(mContext)) {
					SkipEntity skip = new SkipEntity();
					skip.type = SocialConstants.ACTIVITY.KEY_LOGINACTIVITY;
					socialSkipUtil.socialSkip(null, skip);
				} else {
							mHudProgress = ProgressHUD.show(PostDetailActivity.this, "回复中...", true, false, null);
							hideInputMethod();
							if (isReply) {
								///评论楼主
								if (checkReplyInput()) {
									post(mPostContent);
								}
							} else {
                              //评论层主或楼中楼
								if (checkReplyInput()) {
									postLayer(mPostContent);
								}
							}
						}
					}
			});

		iv_praise_normal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
					// Passes the tapped view as both the layout to disable and the count view to
					// recolour, with no separate image. It needs mPostLandlordInfos, which
					// updateUI sets.
					parse(mPostLandlordInfos.threadinfo, view, null, (TextView) view);
			}
		});

		only_landlord.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// isNetworkAvailable returns an int, and 0 is treated as no connection, so nothing
				// toggles offline.
				if (BaseUtils.isNetworkAvailable(mContext) == 0) {
					showToast("无网络,请稍后重试");
               } else {
					// The selected state and text colour only mirror the filter; onlyLoadLayer
					// flips onlyauthor and reloads page 1.
					if (v.isSelected()) {
						v.setSelected(false);
						only_landlord.setTextColor(getResources().getColor(R.color.social_detail_first_floor));
					} else {
						v.setSelected(true);
						only_landlord.setTextColor(getResources().getColor(R.color.white));
					}
					onlyLoadLayer();
				}
			}
		});


	}
	
	@Override
protected void initConfigs() {
		super.initConfigs();
	}
	
	@Override
protected void onLoadDatas() {
		super.onLoadDatas();
       //获取楼主的信息，在这个请求中头部会有部分参数
		if("0".equals(type)){
			initFirstFloorOld();
		}else{
			initFirstFloor();
		}

	}

	/**
	 * Bottom popup with camera, gallery and cancel buttons, with the screen background dimmed. A
	 * camera result arrives in onActivityResult as CAMERA and a gallery result as PHOTOALBUM.
	 */
	private void showPickPhotoPopupWindow()
	{
		final SelectBasePopupWindow popupWindow = new SelectBasePopupWindow(this);
		View view = View.inflate(getBaseContext(), R.layout.layout_pick_photo_new, null);
		BaseUtils.addScreenBg(popupWindow, PostDetailActivity.this);
		view.findViewById(R.id.btn_take_photo).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// The nine-picture cap is checked here only for the camera: with exactly nine
				// pictures a toast replaces the capture.
				if (mPictureAdapter.getDatas().size() == 9)
				{
					showToast(String.format("最多选择%s张图片", 9));
				} else
				{
					takePhoto();
				}
				popupWindow.dismiss();
			}
		});
		view.findViewById(R.id.btn_pick_photo).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(getBaseContext(), ControllerActivity.class);
				intent.putExtra("key_skip_class_name", PhotoFolderFragment.class.getCanonicalName());
				Bundle bundle = new Bundle();
				// The current selection is handed to the picker; handlePickPhotos treats the
				// returned "photo_list" as the whole new selection.
				bundle.putStringArrayList("photo_list", mPictureAdapter.getDatas());
				bundle.putBoolean(SocialConstants.KEY_SELECT_PICTURE_MODE, true);
				intent.putExtra("key_bundle", bundle);
				// Request codes: CAMERA is the camera, PHOTOALBUM the gallery, and 937 and 654 are the two
				// share-to-weiba flows. They must match onActivityResult.
				startActivityForResult(intent, SocialConstants.PUBLISHPOSTS.PHOTOALBUM);
				popupWindow.dismiss();
			}
		});
		view.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				popupWindow.dismiss();
			}
		});
		// Anchored to the post_list view at bottom centre.
		popupWindow.init(view).showAtLocation((View) findViewById(R.id.post_list), Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	/**
	 * Builds a file path in a pic folder on external storage named after the current millisecond
	 * count, such as pic/<millis>.jpg. EXTRA_OUTPUT makes the camera write there, so
	 * handleCameraPhotos reads mCameraFilePath and not the result Intent.
	 */
	private void takePhoto()
	{
		mCameraFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/happypet/pic" + File.separator + System.currentTimeMillis() + ".jpg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
		startActivityForResult(intent, SocialConstants.PUBLISHPOSTS.CAMERA);
	}
	/**
	 * Handles a reply-result broadcast for this thread: it dismisses the overlay, shows a toast on
	 * failure, and otherwise increments the reply count and parses the "finish" JSON's postinfo
	 * into a PostLayerInfo.
	 */
	public class SendReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String data;
			// Broadcasts that carry another thread's tid are ignored.
			if (intent.getStringExtra("key_post_tid").equals(tid))
			{
				if (mHudProgress != null && mHudProgress.isShowing())
				{
					mHudProgress.dismiss();
				}
				if (intent.hasExtra("key_post_replay_failed") && intent.getBooleanExtra("key_post_replay_failed", false))
				{
					showToast("回复失败");
				} else
				{
					try
					{
						// The count is raised before the JSON is parsed, so a payload that fails
						// to parse still counts the reply, and handleCommentCount runs either way.
						mPostLandlordInfos.threadinfo.replies++;
						refreshList.replies = mPostLandlordInfos.threadinfo.replies + "";
						data = intent.getStringExtra("finish");
						String postInfoJson = new JSONObject(data).getString("postinfo");
						PostLayerInfo entity = JSON.parseObject(postInfoJson, PostLayerInfo.class);
						entity.ratesum = "0";
					}catch(Exception e)
					{
						e.printStackTrace();
					}
					//增加评论数
					handleCommentCount();
				}
			}
		}
	}



	/**
	 * A null result is ignored. mPictureFile takes the returned list, or keeps the adapter's
	 * previous list when the returned one is empty; the grid is always reset to the returned list.
	 */
	private void handlePickPhotos(Intent data)
	{


			if (data != null)
			{
				gv_chooseSelect.setVisibility(View.GONE);
				gv_photo.setVisibility(View.VISIBLE);
				ArrayList<String> list = data.getStringArrayListExtra("photo_list");
				ArrayList<String> oldList = mPictureAdapter.getDatas();
				mPictureFile = list.size() < 1 ? oldList: list;
				ArrayList<KeyValuePair<String, Integer>> needUploadInfos = new ArrayList<KeyValuePair<String, Integer>>();
				// Collects each returned path that was not in the previous selection, paired with
				// 0.
				for (int i = 0; i < list.size(); i++)
				{
					if (!oldList.contains(list.get(i)))
					{
						needUploadInfos.add(new KeyValuePair<String, Integer>(list.get(i), 0));
					}
				}
				//重置gridview
				resetAdapter(list);

		}



	}

	/**
	 * Appends the captured file to mPictureFile and redraws the picture grid from that list; the
	 * Intent argument is not read.
	 */
	private void handleCameraPhotos(Intent data)
	{
			mPictureFile.add(mCameraFilePath);
			gv_chooseSelect.setVisibility(View.GONE);
			gv_photo.setVisibility(View.VISIBLE);
			ArrayList<String> oldList = mPictureAdapter.getDatas();
			ArrayList<KeyValuePair<String, Integer>> needUploadInfos = new ArrayList<KeyValuePair<String, Integer>>();
			needUploadInfos.add(new KeyValuePair<String, Integer>(mCameraFilePath, 0));
			//重置gridview
			resetAdapter(mPictureFile);
		}

	private void resetAdapter(ArrayList<String> picUrList) {
		mPictureAdapter.resetList(picUrList);
		mPictureAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds the thread header from mPostLandlordInfos, which must already be set. Type "100" gets
	 * topic spans and a banner through getShowImg; other types get the subject line and the
	 * message parsed into layout_container. Then the location, tags, praise, praisers and counts
	 * are set, the header is attached and the adapter is cleared until floors arrive.
	 */
	protected void initHandlordView(){
		top_bar_right_imageview.setVisibility(View.VISIBLE);
		// The old header is removed before a new one is added, so a reload never leaves two
		// headers in the list.
		boolean isAddHead = false;
		if (layout_headview != null) {
			isAddHead = true;
		}
		if (isAddHead) {
			xListView.removeHeaderView(layout_headview);
		}

		//带HeadView的XListView
		layout_headview = View.inflate(getBaseContext(), R.layout.head_post_detail, null);
		layout_container = (LinearLayout) layout_headview.findViewById(R.id.layout_container);
		layout_container.setVisibility(View.GONE);
		//原文....
		tv_jiu_content = (TextView) layout_headview.findViewById(R.id.tv_jiu_content);

		tv_jiu_content.setVisibility(View.GONE);//默认不显示
		//商品View
		layout_productDetail = layout_headview.findViewById(R.id.layout_productDetail);
		layout_productDetail.setVisibility(View.GONE);

		//头像
		iv_icon = (CircleImageView) layout_headview.findViewById(R.id.iv_icon);
		tv_name = (TextView) layout_headview.findViewById(R.id.tv_name);//名称
		tv_time = (TextView) layout_headview.findViewById(R.id.tv_time);//时间


		layout_zanshare = layout_headview.findViewById(R.id.layout_zanshare);//点赞和分享
		gv_zanshareperson = (AutoMeasureGridView) layout_headview
				.findViewById(R.id.gv_zanshareperson);//点赞者
		tv_zancount = (TextView) layout_headview.findViewById(R.id.tv_zancount);//点赞计数
		tv_observe = (TextView) layout_headview.findViewById(R.id.tv_observe);//观察计数
		iv_observe = (ImageView) layout_headview.findViewById(R.id.iv_observe);



		//banner
        post_detail_viewpage = (RelativeLayout) layout_headview.findViewById(R.id.product_detail_viewpage);
		mViewPagerContainer= (LinearLayout) layout_headview.findViewById(R.id.mViewpager);
		product_detail_size = (TextView) layout_headview.findViewById(R.id.product_detail_size);
		product_detail_size_total = (TextView) layout_headview.findViewById(R.id.product_detail_size_total);




		lay_content = layout_headview.findViewById(R.id.lay_content);//内容标题约束
		lay_content.setVisibility(View.GONE);
		iv_jing = (ImageView) layout_headview.findViewById(R.id.iv_jing);//精华
		iv_jing_new = (ImageView) layout_headview.findViewById(R.id.iv_jing_new);//精
		iv_attention = (ImageView) layout_headview.findViewById(R.id.iv_attention);//关注 取消
		iv_jing.setVisibility(View.GONE);
		tv_content = (TextView) layout_headview.findViewById(R.id.tv_content);//内容
		layout_address_view = layout_headview.findViewById(R.id.layout_address_view);//地址布局
		tv_location = (TextView) layout_headview.findViewById(R.id.tv_location);//地址
		layout_tags = layout_headview.findViewById(R.id.layout_tags);
		xc_tags = (XCFlowLayout) layout_headview.findViewById(R.id.xc_tags);
		handleAttention();
		//赋值
		mImageLoader.displayImage(checkNull(mPostLandlordInfos.threadinfo.userface), iv_icon, BaseUtils.getSimpleOptions(R.drawable.person_loading));
		//头像跳转
		iv_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				SkipEntity skip = new SkipEntity();
				skip.type = SocialConstants.ACTIVITY.KEY_OTHERACTIVITY;
				skip.link = checkNull(mPostLandlordInfos.threadinfo.authorid);
				skip.title = checkNull(mPostLandlordInfos.threadinfo.author);
				socialSkipUtil.socialSkip(null, skip);
			}
		});

		//点击次数
		tv_observe.setText(checkNull(mPostLandlordInfos.threadinfo.views));
		//用户名
		tv_name.setText(checkNull(mPostLandlordInfos.threadinfo.author));
		//标题
		title_post_text.setText("帖子详情");
		//时间
		tv_time.setText(BaseUtils.formatTime(checkNull(mPostLandlordInfos.threadinfo.addtime)));
		//精华
		if(Integer.parseInt(checkNull(mPostLandlordInfos.threadinfo.digest))>0){
			iv_jing_new.setVisibility(View.GONE);
		}else{
			iv_jing_new.setVisibility(View.GONE);
		}
		// Product branch: the content becomes a span-built text with clickable topics instead of
		// parsed blocks.
		if("100".equals(type)){//商品
			layout_productDetail.setVisibility(View.VISIBLE);
			lay_content.setVisibility(View.VISIBLE);
			// strB collects "#topic#," tokens that are split back into an array, and strC
			// concatenates them. With topics cat and dog, strB is "#cat#,#dog#,", which splits
			// into ["#cat#", "#dog#"] because split drops the trailing empty piece, and strC is
			// "#cat##dog#".
			StringBuffer  strB=new StringBuffer();
			StringBuffer  strC=new StringBuffer();
			int j=mPostLandlordInfos.threadinfo.topicArr.size();
			for(int i=0;i<j;i++){
				strB.append("#"+checkNull(mPostLandlordInfos.threadinfo.topicArr.get(i).getTopic())+"#,");
				strC.append("#"+checkNull(mPostLandlordInfos.threadinfo.topicArr.get(i).getTopic())+"#");
			}
			String[] strs=strB.toString().split(",");
			String temp_content=checkNull(mPostLandlordInfos.threadinfo.content);

			for(int i=0;i<strs.length;i++){
			}



			// parsePostContent receives the topic tokens, colours, sizes, the content and the
			// joined topics; its callback gives the tapped topic's index t, which opens that
			// topic's tag page.
			InputRegularNew ir=new InputRegularNew(mContext);
			SpannableStringBuilder spannableStringBuilder=ir.parsePostContent(strs, mContext.getResources().getColor(R.color.main_item_topic), mContext.getResources().getDimensionPixelSize(R.dimen.sp_main_item_message), checkNull(temp_content),mContext.getResources().getColor(R.color.main_item_message), mContext.getResources().getDimensionPixelSize(R.dimen.sp_main_item_message),strC.toString(),
					new IPutQuest(){

						@Override
						public void putResult(int t) {
							Log.i(TAG, "点击了"+mPostLandlordInfos.threadinfo.topicArr.get(t).getTopic());
							startActiveActivity(mPostLandlordInfos.threadinfo.topicArr.get(t).getTagType(),mPostLandlordInfos.threadinfo.topicArr.get(t).getTopicid());
						}

					});
			tv_content.setText(spannableStringBuilder);
			// The custom movement method is set on tv_content so taps on the topic spans are
			// handled.
			tv_content.setMovementMethod(CustomLinkMovementMethod.getInstance());
			// This local shadows the field, so onDestroy does not stop this instance.
			SocialPostContentManager mPostContentManager = new SocialPostContentManager(mContext,"");
			mPostContentManager.setPostArticle(tv_content,"");
			getShowImg();

		}else{
			layout_container.setVisibility(View.VISIBLE);
			
		//原文....
			
		
			if (!TextUtils.isEmpty(mPostLandlordInfos.threadinfo.subject)) {
				// The subject line shows only when the subject is non-empty; when digest is above
				// 0 it is prefixed with a fixed emoji code, then emoji are parsed and the text is
				// converted to spans.
				tv_jiu_content.setVisibility(View.VISIBLE);
				String s1 = Integer.parseInt(mPostLandlordInfos.threadinfo.digest) > 0 ? ":YangCongTou38: " + mPostLandlordInfos.threadinfo.subject : mPostLandlordInfos.threadinfo.subject;
				tv_jiu_content.setText(BaseUtils.convetToHtml(BaseUtils.parseEmoji(s1.trim()), this));
			}
         //作者内容
		layout_container.removeAllViews();
		mPostContentManager = new SocialPostContentManager(this, mPostLandlordInfos.threadinfo.tid);
		mPostContentManager.parsePostContainer(layout_container, mPostLandlordInfos.threadinfo.message,-1);


		}

		// A null or empty address shows the fixed text "中国" (China).
		if (mPostLandlordInfos.threadinfo.address == null || mPostLandlordInfos.threadinfo.address.length() < 1){
			tv_location.setText("中国");//地点
		}else {
			tv_location.setText(mPostLandlordInfos.threadinfo.address);//地点
		}

		// The tag row is shown only when there is at least one tag.
		if (mPostLandlordInfos.threadinfo.tags != null
				&& mPostLandlordInfos.threadinfo.tags.size() >= 1) {
			layout_tags.setVisibility(View.VISIBLE);
			initTagViews(xc_tags, mPostLandlordInfos.threadinfo.tags);
		} else {
			layout_tags.setVisibility(View.GONE);
		}
        //点赞
		handlePraised();
		//赞过的人
		handleZanPerson();
		layout_zanshare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//跳转到赞过我人的列表
				SkipEntity skip = new SkipEntity();
				skip.type = SocialConstants.ACTIVITY.KEY_MASTERLISTACTIVITY;
				skip.link = mPostLandlordInfos.threadinfo.tid;
				socialSkipUtil.socialSkip(null, skip);
			}
		});

		//评论
		handleCommentCount();

		//分享
		handleShareCount();

		//收藏
		handleCollect();

		// The header goes in before setAdapter, the order ListView expects for headers on older
		// platform versions; the null adapter stays until updateUI(PostLayerInfos) supplies
		// floors.
		xListView.addHeaderView(layout_headview);
		xListView.setAdapter(null);
 }


	/**
	 * Banner built from the thread's own pictures (contentbig). The pager and its frame are
	 * square, height equal to screen width because of width * 16 / 16, so 1080 px gives 1080 x
	 * 1080. A tap opens PictureEditorActivity at the tapped index with the full list.
	 */
	public void prepareViewPage1(Context context, List<ImgPic> list) {

		for (ImgPic e : list) {
			imageUrlList1.add(e.contentbig);
		}

		initDots(list.size());


		RollViewPager mRollViewPager = new RollViewPager(
				context,
				mDotLists
				, R.drawable.banner_normal, R.drawable.banner_selected,
				new RollViewPager.MyOnTouchCllickCallBack() {
					@Override
					public void OnTouchCllick(int position) {

						Intent intent = new Intent(getBaseContext(), PictureEditorActivity.class);
						intent.putStringArrayListExtra("photo_list", imageUrlList1);
						intent.putExtra("photo_position", position);
						intent.putExtra("come_from", false);
						startActivity(intent);
					}
				});
		BaseUtils.initScreenWith(mContext);
		mRollViewPager.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Constants.sScreenWidth * 16 / 16));
		post_detail_viewpage.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Constants.sScreenWidth * 16 / 16));

		mRollViewPager.setImageUrl(imageUrlList1);
		mRollViewPager.startViewPager();
		mViewPagerContainer.removeAllViews();
		mViewPagerContainer.addView(mRollViewPager);

		product_detail_size_total.setText(""+list.size());
		mRollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// The counter wraps the pager index: page 7 with three images shows 7 % 3 + 1 = 2;
				// with no images it shows "1".
				if (imageUrlList1.size() > 0) {
					product_detail_size.setText((arg0 % imageUrlList1.size()) + 1 + "");
				} else {
					product_detail_size.setText("1");
				}


			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}
	/**
	 * Same banner as prepareViewPage1, but fed from the show-image response URLs and
	 * imageUrlList2.
	 */
	public void prepareViewPage2(Context context, List<PostImgEntity> list) {

		for (PostImgEntity e : list) {
			imageUrlList2.add(e.getUrl());
		}

		initDots(list.size());


		RollViewPager mRollViewPager = new RollViewPager(
				context,
				mDotLists
				, R.drawable.banner_normal, R.drawable.banner_selected,
				new RollViewPager.MyOnTouchCllickCallBack() {
					@Override
					public void OnTouchCllick(int position) {

						Intent intent = new Intent(getBaseContext(), PictureEditorActivity.class);
						intent.putStringArrayListExtra("photo_list", imageUrlList2);
						intent.putExtra("photo_position", position);
						intent.putExtra("come_from", false);
						startActivity(intent);
					}
				});
		BaseUtils.initScreenWith(mContext);
		mRollViewPager.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Constants.sScreenWidth * 16 / 16));
		post_detail_viewpage.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Constants.sScreenWidth * 16 / 16));

		mRollViewPager.setImageUrl(imageUrlList2);
		mRollViewPager.startViewPager();
		mViewPagerContainer.removeAllViews();
		mViewPagerContainer.addView(mRollViewPager);

		product_detail_size_total.setText(""+list.size());
		mRollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Same wrap-around counter: index 4 with two images shows 4 % 2 + 1 = 1.
				if (imageUrlList2.size() > 0) {
					product_detail_size.setText((arg0 % imageUrlList2.size()) + 1 + "");
				} else {
					product_detail_size.setText("1");
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}


	/**
	 * 获取商品展示图片，失败时使用帖子中的图片
	 */
	protected void getShowImg(){

		// Uses the product images when the response is a PostImgsEntity, otherwise falls back to
		// the thread's pics; onDataArrived(true) is reported in both cases.
		threadModel.threadshowimg(checkNull(tid), new ResponseHandler().setClazz(PostImgsEntity.class).setiRequest(new IRequest<Object>() {

					@Override
					public void request(Object o) {
						PostImgsEntity t = null;
						if (o instanceof PostImgsEntity) {
							t = (PostImgsEntity) o;
						}
						if (t != null) {
							prepareViewPage2(mContext, t.getArray());
						}else {
							prepareViewPage1(mContext, mPostLandlordInfos.threadinfo.pics);
						}
						onDataArrived(true);

					}
				}));
	}

	/**
	 * Makes one 5 dp square dot per image with 5, 0, 5, 8 px margins; the first starts with the
	 * selected drawable, and the list is handed to RollViewPager with the normal and selected
	 * drawables.
	 */
	protected void initDots(int size) {

		mDotLists = new ArrayList<View>();
		for (int i = 0; i < size; i++) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(BaseUtils.dip2px(mContext, 5), BaseUtils.dip2px(mContext, 5));
			layoutParams.setMargins(5, 0, 5, 8);
			ImageView m = new ImageView(mContext);
			if (i == 0) {
				m.setBackgroundResource(R.drawable.banner_selected);
			} else {
				m.setBackgroundResource(R.drawable.banner_normal);
			}
			m.setLayoutParams(layoutParams);
			mDotLists.add(m);
		}
	}



	/**
	 * Hides the follow button on the user's own thread. Otherwise isfollow -1 means not followed
	 * (isAttention 1), 0 means followed (isAttention 2), and any other value shows the mutual
	 * icon, also 2.
	 */
	protected void handleAttention() {
		iv_attention.setVisibility(View.VISIBLE);
		if (UserUtils.getUserInfo(mContext) != null
				&& checkNull(mPostLandlordInfos.threadinfo.authorid).equals(
				UserUtils.getUserInfo(mContext).uid)) {
			iv_attention.setVisibility(View.GONE);
		} else if (mPostLandlordInfos.threadinfo.isfollow == -1) {
			iv_attention.setImageResource(R.drawable.otheract_attention_no);
			isAttention = 1;
		} else if (mPostLandlordInfos.threadinfo.isfollow == 0) {
			iv_attention.setImageResource(R.drawable.otheract_attention_yes);
			isAttention = 2;
		} else {
			iv_attention.setImageResource(R.drawable.otheract_attention_both);
			isAttention = 2;
		}
		iv_attention.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!UserUtils.isLogin(mContext)) {
					SkipEntity skip = new SkipEntity();
					skip.type = SocialConstants.ACTIVITY.KEY_LOGINACTIVITY;
					socialSkipUtil.socialSkip(null, skip);
				} else {
					// The icon changes before the request and the button stays disabled until the
					// callback, which re-enables it and flips isAttention and refreshList.isfollow
					// only on result "0". The EventBus post runs as soon as the request is sent,
					// before that callback.
					iv_attention.setEnabled(false);
					if (isAttention == 1) {
						iv_attention.setImageResource(R.drawable.otheract_attention_yes);
						threadModel.getGuanZhuOhter(mPostLandlordInfos.threadinfo.authorid,
								mPostLandlordInfos.threadinfo.author,
								new ResponseHandler().setClazz(BaseEntity.class).setUnicode("GBK").setiRequest(new IRequest<Object>() {

							@Override
							public void request(Object o) {
								BaseEntity t = null;
								if (o instanceof BaseEntity) {
									t = (BaseEntity) o;
								}
								iv_attention.setEnabled(true);
								if (t != null && "0".equals(t.result)) {
									isAttention = 2;
									refreshList.isfollow = 0;
								}
							}
						}));
					} else if (isAttention == 2) {
						iv_attention.setImageResource(R.drawable.otheract_attention_no);
						threadModel.getGuanZhuDelete(mPostLandlordInfos.threadinfo.authorid,
								new ResponseHandler().setClazz(BaseEntity.class).setUnicode("GBK").setiRequest(new IRequest<Object>() {
							@Override
							public void request(Object o) {
								BaseEntity t = null;
								if (o instanceof BaseEntity) {
									t = (BaseEntity) o;
								}
								iv_attention.setEnabled(true);
								if (t != null && "0".equals(t.result)) {
									isAttention = 1;
									refreshList.isfollow = -1;
								}
							}
						}));
					}
					EventBus.getDefault().post(refreshList);
				}
			}
		});
	}


	/**
	 * Empty here, as are handleShareCount, handleCommentCount and handlerManager; being protected,
	 * they can be overridden by a subclass.
	 */
	protected void handleCollect() {
			}

	/**
	 * Any chosen picture makes the reply valid whatever the text. Without pictures, the trimmed
	 * text must have at least two characters: " a " trims to "a" and is rejected. A rejection
	 * dismisses the overlay that send opened.
	 */
	protected boolean  checkReplyInput(){
		boolean valid = true;
		// 空检测
		if (mPictureAdapter.getDatas().size() > 0) {
		} else {
			String inputContent = mPostContent.toString().trim();
			if (TextUtils.isEmpty(inputContent)) {
				showToast("回复内容不能为空！");
				//提示回复的内容不能为空
				if (mHudProgress != null) {
					mHudProgress.dismiss();
				}
				valid = false;
			} else if (inputContent.length() < 2) {
				showToast("回复内容要包含2个以上的字符！");
				if (mHudProgress != null) {
					mHudProgress.dismiss();
				}
				valid = false;
			}

		}
		return valid;
	}

	protected void handleShareCount() {
	}

	protected void handleCommentCount() {
	}

	/**
	 * Shows up to six avatars. With 4 praisers all four show and the count stays hidden; with 8,
	 * the first six show and tv_zancount shows recommendtotal.
	 */
	private void handleZanPerson() {
		int zanPersonSize = mPostLandlordInfos.recommendarray.size();
		tv_zancount.setVisibility(View.GONE);
		if (zanPersonSize != 0) {
			layout_zanshare.setVisibility(View.VISIBLE);
			List<RecommendPerson> lPersons = new ArrayList<RecommendPerson>();
			tv_zancount.setText("" + mPostLandlordInfos.recommendtotal);
			if (zanPersonSize < 6) {
				tv_zancount.setVisibility(View.GONE);
				lPersons.addAll(mPostLandlordInfos.recommendarray);
			} else {
				tv_zancount.setVisibility(View.VISIBLE);
				for (int i = 0; i < 6; i++) {
					lPersons.add(mPostLandlordInfos.recommendarray.get(i));
				}
			}
			gv_zanshareperson.setAdapter(new ZanShareAdapter(lPersons));
		} else {
			layout_zanshare.setVisibility(View.GONE);
		}
	}

	/**
	 * myrecommend is compared as a string, so "1" and 1 both count as already praised.
	 */
	protected void handlePraised() {
		if ("1".equals(""+mPostLandlordInfos.threadinfo.myrecommend)) {
			iv_praise_normal.setBackgroundResource(R.drawable.main_praise_color);
		} else {
			iv_praise_normal.setBackgroundResource(R.drawable.main_praise);
		}
	}

	/**
	 * Avatar grid for praisers; getItem returns the position. Every bind sets a new click
	 * listener, so a recycled cell opens the profile of the person now at its position.
	 */
	private class ZanShareAdapter extends BaseAdapter {

		private final List<RecommendPerson> lst;

		public ZanShareAdapter(List<RecommendPerson> lst) {
			this.lst = lst;
		}

		@Override
		public int getCount() {
			return lst.size();
		}

		public List<RecommendPerson> getItems() {
			return lst != null ? lst : null;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(PostDetailActivity.this, R.layout.item_postdetail_zanshare_new, null);
				holder.icon = (CircleImageView) convertView.findViewById(R.id.icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImageLoader.getInstance().displayImage(lst.get(position).userface,
					holder.icon, BaseUtils.getPersonLoading());
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					//赞过我的人
					SkipEntity skip = new SkipEntity();
					skip.type = SocialConstants.ACTIVITY.KEY_OTHERACTIVITY;
					skip.link = lst.get(position).recommenduid;
					skip.title = lst.get(position).username;
					socialSkipUtil.socialSkip(null, skip);
				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView icon;
		}

	}


	/**
	 * Puts the current user at the front of the praisers, creating the list when it is null, then
	 * redraws the avatars; called only after a login check in parse.
	 */
	private void updateParse()
	{
		RecommendPerson temp = new RecommendPerson();
		temp.recommenduid = UserUtils.getUserInfo(mContext).uid;
		temp.userface = UserUtils.getUserInfo(mContext).userface;
		temp.username= UserUtils.getUserInfo(mContext).username;
		if (mPostLandlordInfos.recommendarray == null)
		{
			ArrayList<RecommendPerson> trecommendarray  = new ArrayList<RecommendPerson>();
			trecommendarray.add(temp);
			mPostLandlordInfos.recommendarray = trecommendarray;
		} else
		{
			mPostLandlordInfos.recommendarray.add(0, temp);
		}
		//更新点赞的人的头像
		handleZanPerson();
	}

	/**
	 * Drops entries whose recommenduid matches the current user, then redraws the avatars.
	 */
	private void updateCancelParse()
	{
		RecommendPerson temp = new RecommendPerson();
		temp.recommenduid = checkNull(UserUtils.getUserInfo(mContext).uid);
		temp.userface = checkNull(UserUtils.getUserInfo(mContext).userface);
		temp.username = checkNull(UserUtils.getUserInfo(mContext).username);
		for (int i = 0; i < mPostLandlordInfos.recommendarray.size(); i++)
		{
			if (temp.recommenduid.equals(mPostLandlordInfos.recommendarray.get(i).recommenduid))
			{
				mPostLandlordInfos.recommendarray.remove(i);
			}
		}
		handleZanPerson();
	}

	/**
	 * Toggles praise on the thread. A fast double tap is ignored and a logged-out user is sent to
	 * login. The layout stays disabled until the callback. A new praise colours the count view
	 * before the request is sent.
	 */
	private void parse(final PostLandlordInfo value, final View layout_praise, final ImageView iv_praise, final TextView tv_count) {
		final int tv_h = tv_count.getHeight();
		final int tv_w = tv_count.getWidth();
		if (BaseUtils.isFastDoubleClick2()) {
			return;
		}
		if (!UserUtils.isLogin(mContext)) {
			SkipEntity skip = new SkipEntity();
			skip.type = SocialConstants.ACTIVITY.KEY_LOGINACTIVITY;
			socialSkipUtil.socialSkip(null, skip);
		} else {
			layout_praise.setEnabled(false);
			if ("1".equals(""+value.myrecommend)) {
				//取消点赞
				threadModel.cancelPraise(value.tid, new ResponseHandler().setClazz(BaseEntity.class).setiRequest(new IRequest<Object>() {

					@Override
					public void request(Object o) {
						layout_praise.setEnabled(true);
						if (o instanceof BaseEntity) {
							BaseEntity t = (BaseEntity) o;
							cancelPraiseUI(t, value, iv_praise, tv_count);

							updateCancelParse();
						}
					}
				}));
			} else {
				tv_count.setBackgroundResource(R.drawable.main_praise_color);
				threadModel.praise(value.tid, UserUtils.getUserInfo(mContext).uid, new ResponseHandler().setClazz(BaseEntity.class).setiRequest(new IRequest<Object>() {

					@Override
					public void request(Object o) {
						layout_praise.setEnabled(true);
						if (o instanceof BaseEntity) {
							Log.i(TAG,"uid======"+UserUtils.getUserInfo(mContext).uid);
							BaseEntity t = (BaseEntity) o;
							PraiseUI(t, value, iv_praise, tv_count);
							updateParse();

						}
					}
				}));
			}
		}
	}

	/**
	 * Marks the thread as praised in value and refreshList whatever the result. The coloured
	 * background stays for result "0" or a message containing "已经赞过了" (already praised); any other
	 * response restores the plain one. A recommend_add that does not parse skips the background
	 * choice.
	 */
	private void PraiseUI(BaseEntity t, PostLandlordInfo value, ImageView iv_praise, TextView tv_count)
	{

		value.myrecommend = 1;
		refreshList.recommendmy = "1";
		try
		{
			int i = Integer.parseInt(value.recommend_add.trim()) + 1;
			if (t != null && t.result.equals("0"))
			{
				tv_count.setBackgroundResource(R.drawable.main_praise_color);
			} else if (!TextUtils.isEmpty(t.msg) && t.msg
					.contains("已经赞过了"))
			{
			     tv_count.setBackgroundResource(R.drawable.main_praise_color);
			} else
			{
				tv_count.setBackgroundResource(R.drawable.main_praise);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Only with a response: unpraised state is stored, result "0" or a message containing "没有赞过"
	 * (not praised) shows the plain background, and anything else keeps the coloured one.
	 */
	private void cancelPraiseUI(BaseEntity t, PostLandlordInfo value, ImageView iv_praise, TextView tv_count)
	{

		if (t != null)
		{
			value.myrecommend = 0;
			refreshList.recommendmy = "0";
			if (t.result.equals("0"))
			{
				try
				{
					Integer.parseInt(value.recommend_add.trim());
					tv_count.setBackgroundResource(R.drawable.main_praise);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			} else if (!TextUtils.isEmpty(t.msg) && t.msg
					.contains("没有赞过"))
			{
				try
				{
					Integer.parseInt(value.recommend_add.trim());
					tv_count.setBackgroundResource(R.drawable.main_praise);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			} else
			{
				tv_count.setBackgroundResource(R.drawable.main_praise_color);
			}
		}
	}
	/**
	 * New detail request filtered by onlyauthor and decoded as GBK; anything other than a
	 * PostLandlordInfos closes the overlay and shows a network error.
	 */
	protected void initFirstFloor() {
		//获取楼主的信息，在这个请求中头部会有部分参数
		threadModel.getthreadDetail(checkNull(tid),onlyauthor, new ResponseHandler().setClazz(PostLandlordInfos.class).setUnicode("GBK").setiRequest(new IRequest<Object>() {

			@Override
			public void request(Object o) {
				if (o instanceof PostLandlordInfos) {
					updateUI((PostLandlordInfos) o);
				} else {
					if (mHudProgress != null && mHudProgress.isShowing()) {
						mHudProgress.dismiss();
					}
					XDUtils.showToastNetError(mContext);
				}
			}

		}));
	}

	//原来的接口
	protected void initFirstFloorOld() {
		// Old detail request; it sends the user id, or "" when logged out.
		threadModel.getthreadDetailOld(checkNull(tid), UserUtils
				.getUserInfo(mContext) == null ? "" : UserUtils.getUserInfo(mContext).uid, new ResponseHandler().setClazz(PostLandlordInfos.class).setUnicode("GBK").setiRequest(new IRequest<Object>() {

			@Override
			public void request(Object o) {
				if (o instanceof PostLandlordInfos) {
					updateUI((PostLandlordInfos) o);
				} else {
					if (mHudProgress != null && mHudProgress.isShowing()) {
						mHudProgress.dismiss();
					}
					XDUtils.showToastNetError(mContext);
				}
			}

		}));
	}

	/**
	 * Handles one page of floors. A page of exactly ten rows enables load-more with 1, a shorter
	 * one passes 3, and initXListViewData starts at 2. Page 1 builds a new adapter, later pages
	 * append, an empty page with posttotal "0" clears the list, and stopRefresh always runs.
	 */
	protected void updateUI(PostLayerInfos t) {
		if (mHudProgress != null && mHudProgress.isShowing()) {
			mHudProgress.dismiss();
		}

		only_landlord.setVisibility(View.VISIBLE);
		if (t.postarray != null) {
			// With 23 posts, pages return 10, 10 and 3 rows, so load-more stays on after pages 1
			// and 2 and is switched off after page 3.
			if (t.postarray.size() == 10) {
				isHasNext = true;
				xListView.setPullLoadEnable(1);
			} else {
				isHasNext = false;
				xListView.setPullLoadEnable(3);
			}
		}
		if (t != null && t.postarray != null
				&& t.postarray.size() != 0) {
			mAuthorTotal = Integer.parseInt(t.posttotal);

			// The adapter needs mPostLandlordInfos.threadinfo, which updateUI(PostLandlordInfos)
			// set before calling loadLayer.
			if (floor == 1) {
				mAdapter = new PostsDetailAdapterNew(mContext,
						mPostLandlordInfos.threadinfo, mAuthorTotal,tid, new PostsDetailAdapterNew.ReplayListener() {
					@Override
					public void onReplayListener(CommentInfo info,
												 int position, boolean isReplyLayer) {
						parseReplay(info, position, isReplyLayer);
					}
				});

				mAdapter.setList(t.postarray);

				xListView.setAdapter(mAdapter);
			} else {
				mAdapter.getList().addAll(t.postarray);
				mAdapter.notifyDataSetChanged();
			}
		} else if(t.postarray != null && t.postarray.size() == 0 && "0".equals(t.posttotal)){
			xListView.setAdapter(null);
		}
		xListView.stopRefresh();
	}


	/**
	 * Sets the list's own refresh and scroll listeners, the initial load-more state 2, no dividers
	 * and pull-to-refresh on.
	 */
	protected void initXListViewData() {
		xListView.setXListViewListener(this);
		xListView.setPullLoadEnable(2);
		xListView.setFooterReady(true);
		xListView.setDivider(null);
		xListView.setOnXListViewScrollListener(this);
		xListView.setPullRefreshEnable(true);
	}


	/**
	 * Result "0" is success: store the detail, set threadinfo.onlyauthor to "0", copy the tid into
	 * refreshList, build the header, load the current floor page and report data. A server error
	 * shows its message and finishes after 500 ms; a null stops the refresh and reports failure.
	 */
	protected void updateUI(PostLandlordInfos t) {
		if (t != null  && "0".equals(t.result)) {
			mPostLandlordInfos = t;
			mTitle = t.threadinfo.subject;
			mPostLandlordInfos.threadinfo.onlyauthor = "0";

			refreshList.tid = mPostLandlordInfos.threadinfo.tid;
			//处理楼主的内容部分
			///初始化内容视图部分
			initHandlordView();
			///处理回复中的管理部分
			handlerManager();
			//加载楼层
			loadLayer(floor);
			onDataArrived(true);
		} else {
			if(null != t){
				showToast(t.msg);
				new Handler().postDelayed(new Runnable(){
					public void run() {
						finish();
					}

				}, 500);
			}else{
				xListView.stopRefresh();
				onDataArrived(false);
			}
		}
	}


	protected void handlerManager()
	{

	}




	/**
	 * Normalises the text with replaceAllKuoHao and sends it with mPictureFile, decoded as GBK. On
	 * success it raises the adapter's total and inserts the new floor at the top when the total is
	 * at least the loaded row count: 10 to 11 with 10 rows inserts at index 0. Without an adapter
	 * it builds one with the single floor, then clears the pictures and the bar.
	 */
	protected void post(String content) {
		content = BaseUtils.replaceAllKuoHao(content);
		threadModel
				.setPostReplyNew(
						tid,
						mPictureFile,
						content ,
						new ResponseHandler()
								.setClazz(PostReplyEntity.class)
								.setUnicode("gbk")
								.setiRequest(new IRequest<Object>() {
									@Override
									public void request(Object o) {
										if (mHudProgress != null && mHudProgress
												.isShowing()) {
											mHudProgress.dismiss();
										}
										PostReplyEntity t = null;
										if (o instanceof PostReplyEntity) {
											t = (PostReplyEntity) o;
                                          Log.i(TAG,"msg========="+t.msg);
										}
										if (t != null) {
											// A non-"0" result shows the server message and keeps
											// the draft and pictures.
											if ("0".equals(t.result))
											{
												showToast(checkNull(t.jifentishi));
												//更新listView
												if (mAdapter != null)
												{
													mAdapter.mAuthorTotal++;
													if (mAdapter.mAuthorTotal == mAdapter.getList()
															.size())
													{
														mAdapter.getList().add(0, t.postinfo);

													} else if (mAdapter.mAuthorTotal > mAdapter
															.getList().size())
													{
														mAdapter.getList().add(0, t.postinfo);
													}
												} else
												{
													//第一次回复
													List<PostLayerInfo> list = new ArrayList<PostLayerInfo>();
													list.add(t.postinfo);
													mAdapter = new PostsDetailAdapterNew(mContext,
															mPostLandlordInfos.threadinfo, mAuthorTotal,tid, new PostsDetailAdapterNew.ReplayListener() {
														@Override
														public void onReplayListener(CommentInfo info, int position, boolean isReplyLayer) {
															parseReplay(info, position, isReplyLayer);
														}
													});

													mAdapter.setList(list);
													xListView.setAdapter(mAdapter);
												}
												mPictureFile.clear();
												mAdapter.notifyDataSetChanged();
												clearReplay();
											} else {
												showToast(t.msg);
											}
										} else {
											showToast("回复失败");
										}
									}
								}));
		// The input is cleared only once the reply has succeeded.
		commentInfo = null;

	}

	/**
	 * Comments on the floor held in commentInfo, using its pid, the activity tid or the thread's
	 * tid, and the floor author unless a layer reply is made. Nothing is sent while commentInfo is
	 * null.
	 */
	protected void postLayer(String content) {

		if (commentInfo != null) {
			// As in post(), the text is normalised before it is sent. The reply target is reset
			// only after success, and the callback relies on mReplyPosition.
			content = BaseUtils.replaceAllKuoHao(content);
			threadModel
					.setPostComment(
							checkNull(commentInfo.pid),
							tid == null ? checkNull(mPostLandlordInfos.threadinfo.tid) : tid,
							mIsReplyLayer ? "" : commentInfo.authorid,
							content,
							new ResponseHandler()
									.setClazz(CommentLayerInfo.class)
									.setUnicode("gbk")
									.setiRequest(new IRequest<Object>() {
										@Override
										public void request(Object o) {
											if (mHudProgress != null && mHudProgress.isShowing()) {
												mHudProgress.dismiss();
											}
											CommentLayerInfo t = null;
											if (o instanceof CommentLayerInfo) {
												t = (CommentLayerInfo) o;
												Log.i(TAG,"msg========="+t.msg);
											}
											if (t != null) {
												if ("0".equals(t.result)) {
													CommentInfo iCommentInfo = t.commentdata;
													// Builds a fresh CommentInfo from selected response
													// fields plus this thread's tid, then clears the bar
													// and prepends it to the floor at mReplyPosition.
													CommentInfo info = new CommentInfo();
													info.author = iCommentInfo.author;
													info.authorid = iCommentInfo.authorid;
													info.touid = iCommentInfo.touid;
													info.touname = iCommentInfo.touname;
													info.comment = iCommentInfo.comment;
													info.id = iCommentInfo.id;
													info.tid =tid;
													info.pid = iCommentInfo.pid;

													commentInfo = null;
													clearReplay();
													updateReply(info, mReplyPosition);
													showToast("评论成功");
												} else {
													showToast(t.msg);
												}
											} else {
												showToastNetError();
											}
										}
									}));
		}
	}
	/**
	 * Requests one page of ten floors; the "10" here must match the size check in
	 * updateUI(PostLayerInfos) that decides whether more pages exist.
	 */
	protected void loadLayer(int floor) {

		threadModel.getthreadShowLayer(tid,onlyauthor,floor + "", "10" ,
				new ResponseHandler().setClazz(PostLayerInfos.class).setiRequest(new IRequest<Object>() {

					@Override
					public void request(Object o) {
						if (o instanceof PostLayerInfos) {
							updateUI((PostLayerInfos) o);
						} else {
							if (mHudProgress != null && mHudProgress.isShowing()) {
								mHudProgress.dismiss();
							}
							XDUtils.showToastNetError(mContext);
						}
					}
				}));
	}

	/**
	 * Flips onlyauthor between "0" and "1", mirrors it into threadinfo, shows an overlay that
	 * updateUI dismisses and reloads page 1, which rebuilds the adapter.
	 */
	protected void onlyLoadLayer() {
		floor = 1;
		if("1".equals(onlyauthor)){
			mHudProgress = ProgressHUD.show(PostDetailActivity.this, "取消查看楼主...", true, false, null);
			onlyauthor ="0";
			mPostLandlordInfos.threadinfo.onlyauthor="0";
		}else{
			mHudProgress = ProgressHUD.show(PostDetailActivity.this, "只看楼主...", true, false, null);
			mPostLandlordInfos.threadinfo.onlyauthor="1";
			onlyauthor ="1";
		}

		loadLayer(floor);
	}
	/**
	 * Each tag becomes a TextView in the flow layout, padded with spaces, with 5 px side margins;
	 * its index is stored as the view tag so the click handler can find the tag type and id.
	 */
	protected void initTagViews(XCFlowLayout mFlowLayout, final List<Tag> tags) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = 5;
		lp.rightMargin = 5;
		lp.topMargin = 0;
		lp.bottomMargin = 0;

		mFlowLayout.removeAllViews();
		for (int i = 0; i < tags.size(); i++) {
			final TextView view = new TextView(mContext);
			view.setGravity(Gravity.CENTER_VERTICAL);
			view.setPadding(5, 0, 5, 0);
			view.setText(" "+tags.get(i).tagname+" ");
			view.setTextColor(mContext.getResources().getColor(
					R.color.main_item_tag));

			view.setTextSize(13);
			view.setTag(i);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					int temp_position = (Integer) view.getTag();
					startActiveActivity(
							tags.get(temp_position).tagType,
							tags.get(temp_position).tagid);
				}
			});
			mFlowLayout.addView(view, lp);
		}
	}
	/**
	 * Opens OtherActivity with the uid, name and face extras.
	 */
	public void startUserActivity(String uid, String name, String face) {
		Intent intent = new Intent(mContext, OtherActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("name", name);
		intent.putExtra("face", face);
		startActivity(intent);
	}

	//跳转到2种不同的活动详情
	public void startActiveActivity(String tagType, String tagid) {
		// "forumTag" opens ActiveDetailTwoActivity and any other type opens ActiveDetailActivity;
		// both get the tagtype and tagid extras, with null turned by checkNull.
		Intent intent = new Intent();
		if("forumTag".equals(tagType)){

			intent.setClass(mContext, ActiveDetailTwoActivity.class);
		}else{
			intent.setClass(mContext, ActiveDetailActivity.class);
		}
		intent.putExtra("tagtype", checkNull(tagType));
		intent.putExtra("tagid", checkNull(tagid));
		startActivity(intent);
	}

	/**
	 * Raises the floor's commenttotal and puts the new comment first. The floor's commentarray is
	 * cleared and refilled rather than replaced, so the row keeps the same list instance.
	 */
	protected void updateReply(CommentInfo Replay, int mReplyPosition) {
		ArrayList<CommentInfo> list = new ArrayList<CommentInfo>();
		mAdapter.getList().get(mReplyPosition).commenttotal++;
		list.addAll(mAdapter.getList().get(mReplyPosition)
				.commentarray);
		list.add(0, Replay);

		mAdapter.getList().get(mReplyPosition)
				.commentarray.clear();
		mAdapter.getList().get(mReplyPosition)
				.commentarray.addAll(list);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Both adapter callbacks (reply click and delete) are left empty here.
	 */
	@Override
	public void onClickReplayListener(int position, View view) {
	}

	/**
	 * Resets the bar after a successful send: panels closed, pictures and draft cleared, back to
	 * reply-to-thread mode with its hint, and only the praise button shown.
	 */
	protected void clearReplay() {
		switchBottomView(Type.hiddenBottomInput);
		mPictureAdapter.resetList(new ArrayList<String>());
		mPictureFile = new ArrayList<String>();
		isReply = true;
		emojicon = "";
		mPostContent = "";
		mCameraFilePath = "";
		et_postContent.getEditableText().clear();
		et_postContent.setHint("回复  楼主 :");
		switchViewState(SWITCHSTATE.NOFACE_PRAISE);
	}

	@Override
	public void onDeleteReplayListener() {
	}

	/**
	 * 监听 显示 隐藏 输入文字 表情 图片
	 */
	protected enum Type {
		/**
		 * showInputText closes both panels; hiddenBottomInput also refocuses the input and hides
		 * the keyboard; showFaceInput and showImageInput open the chooser area.
		 */
		showInputText, hiddenBottomInput, showFaceInput, showImageInput
	}

	/**
	 * Does not change isShowPhoto; callers keep it. showImageInput leaves the face container as it
	 * is, which is why the picture button calls showInputText first.
	 */
	public void switchBottomView(Type type) {

		switch (type) {
			case showInputText:
				layout_chooseContainer.setVisibility(View.GONE);
				layout_faceContainer.setVisibility(View.GONE);
				isShowFace = false;
				break;
			case showFaceInput:
				if (isShowKeyWord()) {
					hideInputMethod();
				}
				layout_chooseContainer.setVisibility(View.VISIBLE);
				if (mPictureAdapter.getDatas().size() > 0) {
					gv_photo.setVisibility(View.VISIBLE);
				}
				layout_faceContainer.setVisibility(View.VISIBLE);
				switchViewState(SWITCHSTATE.FACE_REPLY);
				isShowFace = true;
				break;
			case showImageInput:
				if (isShowKeyWord()) {
					hideInputMethod();
				}
				layout_chooseContainer.setVisibility(View.VISIBLE);
				if (mPictureAdapter.getDatas().size() > 0) {
					gv_photo.setVisibility(View.VISIBLE);
				}
				isShowFace = false;
				break;
			case hiddenBottomInput:
				layout_faceContainer.setVisibility(View.GONE);
				layout_chooseContainer.setVisibility(View.GONE);
				// Focus returns to the input with the cursor at the end of the text.
				et_postContent.requestFocus();
				et_postContent.setSelection(et_postContent.length());
				if (isShowKeyWord()) {
					hideInputMethod();
				}
				isShowFace = false;
				break;
			default:
				break;
		}

	}

	/**
	 * switchViewState has no branch for SHOW_FACE, so passing it changes nothing.
	 */
	protected enum SWITCHSTATE {
		NOFACE_PRAISE, FACE_REPLY, NOFACE_REPLY, SHOW_FACE
	}

	/**
	 * NOFACE_PRAISE shows only the praise button, FACE_REPLY shows the face, tool and send
	 * buttons, and NOFACE_REPLY shows only send.
	 */
	protected void switchViewState(SWITCHSTATE state) {

		if (state == SWITCHSTATE.NOFACE_PRAISE) {
			vFaceView.setVisibility(View.GONE);
			vToolButton.setVisibility(View.GONE);
			send.setVisibility(View.GONE);
			iv_praise_normal.setVisibility(View.VISIBLE);
		} else if (state == SWITCHSTATE.FACE_REPLY) {
			vFaceView.setVisibility(View.VISIBLE);
			vToolButton.setVisibility(View.VISIBLE);
			send.setVisibility(View.VISIBLE);
			iv_praise_normal.setVisibility(View.GONE);
		} else if (state == SWITCHSTATE.NOFACE_REPLY) {
			vFaceView.setVisibility(View.GONE);
			vToolButton.setVisibility(View.GONE);
			send.setVisibility(View.VISIBLE);
			iv_praise_normal.setVisibility(View.GONE);
		}
	}

	/**
	 * Reloads floor page 1 only; the thread header is not fetched again.
	 */
	@Override
	public void onRefresh() {
		floor = 1;
		loadLayer(floor);
	}

	@Override
	public void onLoadMore() {
		// floor is advanced before the request, so updateUI sees a page above 1 and appends.
		if (isHasNext) {
			floor++;
			loadLayer(floor);
		}

	}

    //没有背景的表情
	protected void initFaceViewNew() {
		// Sets up the face pager from SocialFaceViewAdapter: the ":delete:" entry works as a
		// backspace, and any other face is appended to the text.
		layout_pointContainer.removeAllViews();
		SocialFaceViewAdapter faceAdapter = new SocialFaceViewAdapter(mContext, new SocialFaceViewAdapter.FaceAdapterSelected() {
			@Override
			public void onFaceSelected(int[] images, String imageName, int position) {

				// If the text before the cursor ends in "[/e]" right at the cursor, everything
				// back to the last "[e]" is removed; otherwise one character is. For "ab[e]x[/e]"
				// with the cursor at 10, end is 9, substring(6, 10) is "[/e]", start is 2, and
				// "ab" remains.
				if (":delete:".equals(imageName)) {
					int edittextCursor = et_postContent.getSelectionStart();
					Editable editable = et_postContent.getText();
					String tempString = et_postContent.getText().toString().substring(0, edittextCursor);
					int end = tempString.lastIndexOf("]");
					if (end >= 3 && tempString.substring(end - 3, end + 1).equals("[/e]") && (tempString.length() >= 7)) {
						if (end == (edittextCursor - 1)) {
							int start = tempString.lastIndexOf("[e]");
							if (start != -1) {
								editable.delete(start, edittextCursor);
							} else {
								if (edittextCursor != 0) {
									editable.delete(edittextCursor - 1, edittextCursor);
								}
							}
						} else {
							if (edittextCursor != 0) {
								editable.delete(edittextCursor - 1, edittextCursor);
							}
						}
					} else {
						if (edittextCursor != 0) {
							editable.delete(edittextCursor - 1, edittextCursor);
						}
					}

				} else {
					// The face name is appended to the end of the normalised text, not at the
					// cursor, and the whole text is re-parsed into emoji spans and set again with
					// the cursor moved to the end.
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), images[position % images.length]);
					ImageSpan imageSpan = new ImageSpan(mContext, bitmap);
					SpannableString spannableString = new SpannableString(imageName.substring(1, imageName.length() - 1));
					spannableString.setSpan(imageSpan, 0, imageName.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					String str = et_postContent.getText().toString();
					str=BaseUtils.replaceAllKuoHao(str);
					// This local shadows the emojicon field, which this path leaves unchanged.
					String emojicon = str+imageName;
					SpannableStringBuilder ssb = BaseUtils.convetToHtml(BaseUtils.parseEmoji(emojicon),mContext);
					et_postContent.setText(ssb);
					et_postContent.setSelection(et_postContent.getText().length());
				}
			}
		});
		viewPager_face.setAdapter(faceAdapter);
	}

	//有背景的表情
	protected void initFaceView() {
		// Builds four 15 px dots for a four-page face pager; mFacePageChangeListener enables only
		// the dot of the current page.
		layout_pointContainer.removeAllViews();
		for (int i = 0; i < 4; i++) {
			View view = new View(this);
			view.setBackgroundResource(R.drawable.point_background_postmessage);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);
			lp.leftMargin = 10;
			view.setLayoutParams(lp);
			view.setEnabled(false);
			layout_pointContainer.addView(view);

		}

		viewPager_face.setAdapter(mPagerAdapter);
		viewPager_face.setOnPageChangeListener(mFacePageChangeListener);
		// The first dot is enabled by hand because no page-change event fires for the starting
		// page.
		layout_pointContainer.getChildAt(0).setEnabled(true);
	}
	/**
	 * Called from the adapter's reply callback. It acts for a logged-out user, for another
	 * author's floor, or for any layer reply; a tap on the user's own floor with isReplyLayer
	 * false does nothing. It stores the target and position, switches to comment mode, opens the
	 * keyboard and puts the author's name in the hint.
	 */
	protected void parseReplay(final CommentInfo info, int pos,
							   boolean isReplyLayer) {
		if (UserUtils.getUserInfo(mContext) == null ||
				!UserUtils.getUserInfo(mContext).uid
						.equals(info.authorid) || isReplyLayer) {
			if (isShowPhoto || isShowFace) {
				if (isShowPhoto) {
					isShowPhoto = false;
				}
				if (isShowFace) {
					isShowFace = false;
				}
				switchBottomView(Type.showInputText);
			}

			mReplyPosition = pos;
			mIsReplyLayer = isReplyLayer;// 判断是否回复层主
			isReply = false;

			commentInfo = info;
			switchViewState(SWITCHSTATE.NOFACE_REPLY);
			showInputMethod();
			et_postContent.getEditableText().clear();
			et_postContent.setHint(String.format("回复  %s : ", info.author));
			et_postContent.requestFocus();
			et_postContent.setFocusable(true);
			et_postContent.setFocusableInTouchMode(true);
		}
	}

	/**
	 * onTextChanged empties mPostContent when the text is empty, but afterTextChanged runs after
	 * it and sets mPostContent from EmojiconHandler.getMEmojiCode(), not from the Editable.
	 */
	protected final TextWatcher mContentTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			if (TextUtils.isEmpty(s.toString())) {
				mPostContent = "";

			}

		}
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		}
		@Override
		public void afterTextChanged(Editable arg0) {
			mPostContent = EmojiconHandler.getMEmojiCode();
		}


	};


	/**
	 * When the user starts dragging the list with an empty input, the bar drops any floor target
	 * and returns to reply-to-thread mode with the praise button; a non-empty draft keeps its
	 * target.
	 */
	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			if (TextUtils.isEmpty(et_postContent.getText().toString())) {
				isReply = true;
				et_postContent.setHint("回复  楼主 :");
				switchViewState(SWITCHSTATE.NOFACE_PRAISE);
			}
		}
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
						 int visibleItem, int totalItemCount) {

	}

	/**
	 * Enables only the dot whose index equals the selected page.
	 */
	protected final OnPageChangeListener mFacePageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			for (int i = 0; i < layout_pointContainer.getChildCount(); i++) {
				if (arg0 == i)
					layout_pointContainer.getChildAt(i).setEnabled(true);
				else
					layout_pointContainer.getChildAt(i).setEnabled(false);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	};

	/**
	 * Four fixed pages, each a grid of expression images taken by page index from
	 * SocialExpressions; a tap appends that face's name to the text, re-renders it and stores the
	 * result in the emojicon field.
	 */
	protected final PagerAdapter mPagerAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			// Fixed at 4 to match the four cases in getImgs and getImgNames; any other index would
			// give null arrays.
			return 4;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		protected int[] getImgs(int position) {
			int[] images = null;
			switch (position) {
				case 0:
					images = SocialExpressions.expressionImgs0;
					break;
				case 1:
					images = SocialExpressions.expressionImgs1;
					break;
				case 2:
					images = SocialExpressions.expressionImgs2;
					break;
				case 3:
					images = SocialExpressions.expressionImgs3;
					break;
			}
			return images;
		}

		protected String[] getImgNames(int position) {
			String[] images = null;
			switch (position) {
				case 0:
					images = SocialExpressions.expressionImgNames0;
					break;
				case 1:
					images = SocialExpressions.expressionImgNames1;
					break;
				case 2:
					images = SocialExpressions.expressionImgNames2;
					break;
				case 3:
					images = SocialExpressions.expressionImgNames3;
					break;
			}
			return images;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View view = View.inflate(getBaseContext(), R.layout.layout_post_face_new, null);
			GridView gridView = (GridView) view.findViewById(R.id.gridview);
			final int[] images = getImgs(position);
			final String[] imageNames = getImgNames(position);
			FaceAdapter adapter = new FaceAdapter(images);
			gridView.setAdapter(adapter);
			//具体表情点击操作
			gridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), images[position % images.length]);
					ImageSpan imageSpan = new ImageSpan(PostDetailActivity.this, bitmap);
					SpannableString spannableString = new SpannableString(imageNames[position].substring(1, imageNames[position].length() - 1));
					spannableString.setSpan(imageSpan, 0, imageNames[position].length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					//原有的内容
					String str = et_postContent.getText().toString();
					str=BaseUtils.replaceAllKuoHao(str);
					emojicon = str+imageNames[position];
					SpannableStringBuilder ssb =BaseUtils.convetToHtml(BaseUtils.parseEmoji(emojicon),getBaseContext());
					et_postContent.setText(ssb);
					et_postContent.setSelection(et_postContent.getText().length());
				}
			});

			((ViewPager) container).addView(view);
			return view;
		}
	};

	/**
	 * Grid of expression icons, each sized dip2px(150) / 3 square, that is 50 dp: at density 3,
	 * 450 / 3 = 150 px.
	 */
	class FaceAdapter extends BaseAdapter {
		protected final int[] list;

		public FaceAdapter(int[] list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(PostDetailActivity.this, R.layout.singleexpression_new, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.icon.setImageResource(list[position]);
			//每个表情大小根据手机屏幕进行缩放
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BaseUtils.dip2px(PostDetailActivity.this, 150) / 3, BaseUtils.dip2px(PostDetailActivity.this, 150) / 3);
			holder.icon.setLayoutParams(params);
			return convertView;
		}

		class ViewHolder {
			ImageView icon;
		}

	}

	/**
	 * 清空输入框，提示回复楼主
	 */
	public void switchToolsState() {
		et_postContent.getEditableText().clear();
		et_postContent.setHint("回复  楼主 :");
	}

	/**
	 * 判断软键盘是否显示
	 *
	 * @return true :显示
	 */
	public boolean isShowKeyWord() {
		// Compares the window's whole requested softInputMode value, state and adjust bits
		// together, with SOFT_INPUT_STATE_VISIBLE; it reads the requested mode and does not query
		// whether the keyboard is on screen.
		int softInputMode = getWindow().getAttributes().softInputMode;
		if (android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE == softInputMode) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideInputMethod() {
		// Hides the keyboard through the decor view's window token, so it works whichever view has
		// focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.getWindow().getDecorView()
				.getWindowToken(), 0);
	}

	/**
	 * 显示软键盘
	 */
	protected void showInputMethod() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
	}
	/**
	 * Share texts filled by share() and handed to the popup in setInfors.
	 */
	public String url, share_key,
			shareTitle, shareContent,sinaTitle,sinaContent,shareWXFriendTitle,shareWXFriendContent,shareWXContent,shareQQContent;

	/**
	 * Shares to Umeng's WEIXIN_CIRCLE target: the subject is used as content and title, with the
	 * fixed app title as fallback. The image comes from coverpath, or the app icon is set on the
	 * controller instead. The target is the thread's web page, and a toast shows when the
	 * completion code is 200.
	 */
	public void shareToWX(){
		if (isShowKeyWord()) {
			hideInputMethod();
		}
		if (mPostLandlordInfos != null) {
			String url="http://bbs.forum.example/threadwap-"+tid+".html";
			String temp = mPostLandlordInfos.threadinfo.forumname;
			if (temp.lastIndexOf("俱乐部") >= 0) {
				temp = temp.substring(0,temp.length()-3);
			}

			String  shareTitle="PawDemo App－时尚养宠神器";
			String  shareContent=mPostLandlordInfos.threadinfo.subject + "分享自 @PawDemo";
			String  shareWXFriendTitle=mPostLandlordInfos.threadinfo.subject;
			String  shareWXFriendContent=mPostLandlordInfos.threadinfo.subject;
			String  shareWXContent=mPostLandlordInfos.threadinfo.subject;
			String picurl = mPostLandlordInfos.threadinfo.coverpath;
			int mShareIconId=R.drawable.icon;
			final UMSocialService mController;
			mController = UMServiceFactory.getUMSocialService("com.umeng.share");
			/** 微信朋友圈 */
			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia.setShareContent(!TextUtils.isEmpty(shareWXContent)
					? shareWXContent : shareTitle);
			if (!TextUtils.isEmpty(shareWXFriendTitle)) {
				circleMedia.setTitle(shareWXFriendTitle);
			} else {
				circleMedia.setTitle(shareTitle);
			}
			if (!TextUtils.isEmpty(picurl)) {
				circleMedia.setShareImage(new UMImage(mContext, picurl));
			} else if (mShareIconId != 0) {
				mController.setShareMedia(new UMImage(mContext, mShareIconId));
			}
			circleMedia.setTargetUrl(url);
			mController.setShareMedia(circleMedia);
			mController.getConfig().closeToast();
			mController.postShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE,
					new SnsPostListener() {
						@Override
						public void onStart() {
						}

						@Override
						public void onComplete(SHARE_MEDIA arg0, int arg1, SocializeEntity arg2) {
							System.out.println("===================>reutrn weixin "
									+ arg1);
							if (arg1 == 200) {
								XDUtils.showToast(mContext, mContext.getResources().getString(R.string.share_success));
							}
						}
					});
		}
	}


	/**
	 * Shares to Umeng's WEIXIN target with the fixed app title, coverpath or the app icon as
	 * image, and the subject as content, falling back to shareContent.
	 */
	protected void shareToWXFriend(){
		if (mPostLandlordInfos != null) {
			String url="http://bbs.forum.example/threadwap-"+tid+".html";
			String temp = mPostLandlordInfos.threadinfo.forumname;
			if (temp.lastIndexOf("俱乐部") >= 0) {
				temp = temp.substring(0,temp.length()-3);
			}

			String  shareTitle="PawDemo App－时尚养宠神器";
			String  shareContent=mPostLandlordInfos.threadinfo.subject + "分享自 @PawDemo";
			String  shareWXFriendTitle=mPostLandlordInfos.threadinfo.subject;
			String  shareWXFriendContent=mPostLandlordInfos.threadinfo.subject;
			String  shareWXContent=mPostLandlordInfos.threadinfo.subject;
			String picurl = mPostLandlordInfos.threadinfo.coverpath;
			int mShareIconId=R.drawable.icon;

			final UMSocialService mController;
			mController = UMServiceFactory.getUMSocialService("com.umeng.share");
			// 微信
			WeiXinShareContent weixinContent = new WeiXinShareContent();
			weixinContent.setTitle(shareTitle);
			weixinContent.setTargetUrl(url);
			if (!TextUtils.isEmpty(picurl)) {
				weixinContent.setShareImage(new UMImage(mContext, picurl));
			} else if (mShareIconId != 0) {
				weixinContent.setShareImage(new UMImage(mContext, mShareIconId));
			}
			weixinContent
					.setShareContent(!TextUtils.isEmpty(shareWXContent) ? shareWXContent
							: shareContent);
			mController.setShareMedia(weixinContent);
			mController.getConfig().closeToast();
			mController.postShare(mContext, SHARE_MEDIA.WEIXIN,
					new SnsPostListener() {
						@Override
						public void onStart() {
						}

						@Override
						public void onComplete(SHARE_MEDIA arg0, int arg1, SocializeEntity arg2) {
							Log.i("info", "eCode----------->" + arg1);
							if (arg1 == 200) {
								XDUtils.showToast(mContext,
										mContext.getResources().getString(R.string.share_success));
							}
						}
					});
		}
	}
	/**
	 * Works out managerLevel: 3 when logged out or otherwise, 0 for adminid 1 or 2, 1 for adminid
	 * 3 whose moderatefids contains the forum id in single quotes (fid 12 matches "'12'"), and 2
	 * for the author. It fills the share texts from shareInfo and opens the popup with the screen
	 * background dimmed.
	 */
	protected void share() {
		if (mPostLandlordInfos != null) {
			int managerLevel = 3;
						if (UserUtils.getUserInfo(mContext) == null) {
							managerLevel = 3;
						} else if (UserUtils.getUserInfo(mContext).adminid == 1 || UserUtils.getUserInfo(mContext).adminid == 2) {
							managerLevel = 0;
						} else if (UserUtils.getUserInfo(mContext).adminid == 3 && UserUtils.getUserInfo(mContext).moderatefids.contains("'" + mPostLandlordInfos.threadinfo.fid + "'")) {
							managerLevel = 1;
						} else if (UserUtils.getUserInfo(mContext).uid.equals(mPostLandlordInfos.threadinfo.authorid)) {
							managerLevel = 2;
						}
						Log.i(TAG,"share=======>");
						  url =mPostLandlordInfos.shareInfo.getShare_url();
						share_key = SharePrefUtil.getString(mContext, "sina_share_key", "@PawDemo");
						shareTitle = mPostLandlordInfos.shareInfo.getShare_title();
						shareContent = mPostLandlordInfos.shareInfo.getShare_description() + "分享自 " + share_key;
						sinaTitle=mPostLandlordInfos.shareInfo.getShare_title();
						// Built as title, description with the share key, and URL, separated by
						// spaces.
						sinaContent =shareTitle+" "+shareContent+" " + mPostLandlordInfos.shareInfo.getShare_url();
						shareWXFriendTitle=mPostLandlordInfos.shareInfo.getShare_wxftitle();
						shareWXFriendContent=mPostLandlordInfos.shareInfo.getShare_description();
						shareWXContent=mPostLandlordInfos.shareInfo.getShare_description();
	        			shareQQContent=mPostLandlordInfos.shareInfo.getShare_description();
					mSharePopupWindow = new SharePopupWindow(PostDetailActivity.this, checkNull(mPostLandlordInfos.shareInfo.getShare_img_url()),true);
					mSharePopupWindow.setDefaultIconId(R.drawable.icon);
					mSharePopupWindow.setPostCome("threadshow");
					mSharePopupWindow.setPostInfo(mPostLandlordInfos);
					mSharePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
					mSharePopupWindow.setType(managerLevel);
					mSharePopupWindow.setOnClickShareListence(this);
					mSharePopupWindow.setInfors(mContext, sinaTitle, sinaContent , shareTitle,shareWXFriendTitle,shareWXFriendContent,shareContent,shareWXContent, shareQQContent, url,tid,"","").showAtLocation((View) findViewById(R.id.post_list), Gravity.BOTTOM, 0, 0);
					BaseUtils.addScreenBg(mSharePopupWindow, PostDetailActivity.this);
		}
	}

	/**
	 * Routes the popup's collect, report, delete, digest, top and ban actions to the matching
	 * method; other types are ignored.
	 */
	@Override
	public void OnClickShare(int type) {
		switch (type) {
			case SocialConstants.SHARE.SHARE_COLLECTION:
				// 收藏
				goCollect();
				break;
			case SocialConstants.SHARE.SHARE_REPORT:
				// 举报
				goReport();

				break;
			case SocialConstants.SHARE.SHARE_DELECT:
				// 删除
				goDelete();
				break;
			case SocialConstants.SHARE.SHARE_ADDDIGEST:
				// 加精
				goAddJing( );
				break;
			case SocialConstants.SHARE.SHARE_MOVETOP:
				// 置顶
				goTop();

				break;
			case SocialConstants.SHARE.SHARE_BAN:
				// 禁言
				goJinyan();
				break;
			default:

				break;

		}
	}

	/**
	 * Level 0 gets the full tools popup, including a move button with an empty action; level 1
	 * gets the popup without move; level 2 goes straight to delete, and other levels do nothing.
	 */
	protected void showPopForManager(int managerLevel) {
		if (managerLevel == 0|| managerLevel == 1) {
			mPopupWindowForMore = new SelectBasePopupWindow(false, R.color.black, PostDetailActivity.this);
			View view = null;
			if (managerLevel == 0) {
				view = View.inflate(getBaseContext(), R.layout.pop_tools_more_new, null);
				ImageView delete = (ImageView) view.findViewById(R.id.img_delete);
				ImageView addJing=(ImageView) view.findViewById(R.id.img_addjing);
				ImageView move=(ImageView) view.findViewById(R.id.img_move);
				ImageView top=(ImageView) view.findViewById(R.id.img_top);
				ImageView jinyan=(ImageView) view.findViewById(R.id.img_jinyan);
				delete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						goDelete();
					}
				});

				addJing.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						goAddJing();
					}
				});

				move.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {

					}
				});
				top.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						goTop();
					}
				});

				jinyan.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						goJinyan();
					}
				});

			}else if (managerLevel == 1) {
				view = View.inflate(getBaseContext(), R.layout.pop_tools_more2_new, null);
				ImageView delete = (ImageView) view.findViewById(R.id.img_delete);
				ImageView addJing=(ImageView) view.findViewById(R.id.img_addjing);
				ImageView top=(ImageView) view.findViewById(R.id.img_top);
				ImageView jinyan=(ImageView) view.findViewById(R.id.img_jinyan);
				delete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						goDelete();
					}
				});

				addJing.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						goAddJing();
					}
				});

				top.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						goTop();
					}
				});

				jinyan.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						goJinyan();
					}
				});

			}
			mPopupWindowForMore.init(view).showAsDropDown(findViewById(R.id.title));
		}else if (managerLevel == 2) {
			goDelete();
		}
	}


	/**
	 * Two steps, false first: the first stores the chosen targets from "key_uid" and opens
	 * ShareWeibaDialogActivity titled with the subject; the second sends them with the thread tid
	 * and "sharecontent". A missing "sharecontent" is sent as the text "null", since null + ""
	 * gives "null".
	 */
	private void handleShareWeiba(Intent data, boolean send) {
		if (send) {
			threadModel.getShareToWeiba(mTidlist, mPostLandlordInfos.threadinfo.tid, data.getStringExtra("sharecontent") + "", new ResponseHandler().setClazz(BaseEntity.class).setUnicode("GBK").setiRequest(new IRequest<Object>() {

				@Override
				public void request(Object o) {
					BaseEntity t = null;
					if (o instanceof BaseEntity) {
						t = (BaseEntity) o;
					}
					if (t != null) {
						showToast(t.msg);
					} else {
						showToastNetError();
					}
				}
			}));
		} else {
			mTidlist = data.getStringExtra("key_uid");
			SkipEntity skip = new SkipEntity();
			skip.title = this.mTitle;
			skip.type = "ShareWeibaDialogActivity";
			socialSkipUtil.socialSkip(null, skip);
		}

	}


	/**
	 * The negative button carries the delete action and the positive one cancels. On success a
	 * Post with the thread tid and an empty string goes out on EventBus, then the screen finishes.
	 */
	protected void goDelete() {
		new AlertDialog.Builder(this)
				.setMessage("确定删除该帖子吗").setNegativeButton("删除",new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						threadModel
								.deletePost(tid,
										new ResponseHandler()
												.setClazz(BaseEntity.class)
												.setUnicode("gbk")
												.setiRequest(new IRequest<Object>() {
													@Override
													public void request(Object o) {
														BaseEntity t = null;
														if (o instanceof BaseEntity) {
															t = (BaseEntity) o;
														}
														if (t != null) {
															if ("0".equals(t.result)) {
																showToast("删除成功");
																EventBus.getDefault().post(new Post(mPostLandlordInfos.threadinfo.tid, ""));
																PostDetailActivity.this.finish();
															} else if (t.msg != null && t.msg.length() >= 1){
																showToast(t.msg);
															} else {
																showToast(getResources().getString(R.string.net_error));
															}
														} else {
															showToast(getResources().getString(R.string.net_error));
														}
													}
												}));

					}
				}).setPositiveButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();

	}

	/**
	 * Reports the thread's pid and tid; success finishes the screen, and failures show the server
	 * message or a network error.
	 */
	protected void goReport() {
		new AlertDialog.Builder(this)
				.setMessage("确定举报该帖子吗").setNegativeButton("举报",new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						threadModel
								.reportLayer(
										checkNull(mPostLandlordInfos.threadinfo.pid),
										checkNull(mPostLandlordInfos.threadinfo.tid),
										new ResponseHandler()
												.setClazz(BaseEntity.class)
												.setiRequest(new IRequest<Object>() {
													@Override
													public void request(Object o) {
														BaseEntity t = null;
														if (o instanceof BaseEntity) {
															t = (BaseEntity) o;
														}
														if (t != null) {
															if ("0".equals(t.result)) {
																showToast("举报成功");
																PostDetailActivity.this.finish();
															} else if (t.msg != null
																	&& t.msg.length() >= 1) {
																showToast(t.msg);
															} else {
																showToast(getResources().getString(
																		R.string.net_error));
															}
														} else {
															showToast(getResources().getString(
																	R.string.net_error));
														}
													}
												}));

					}
				}).setPositiveButton("取消",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		}).create().show();
	}

	/**
	 * A digest above 0 removes the digest and stores "0"; otherwise the thread is marked and "1"
	 * is stored. Only the cached value changes, and the header is not rebuilt.
	 */
	protected void goAddJing() {
		if (Integer.parseInt(mPostLandlordInfos.threadinfo.digest) > 0) {
			threadModel.delectJing(
					tid,
					new ResponseHandler().setClazz(BaseEntity.class).setiRequest(new IRequest<Object>() {

						@Override
						public void request(Object o) {
							BaseEntity t = null;
							if (o instanceof BaseEntity) {
								t = (BaseEntity) o;
							}
							if (t != null) {
								if ("0".equals(t.result)) {
									mPostLandlordInfos.threadinfo.digest = "0";
									String s = ":YangCongTou38: "+mPostLandlordInfos.threadinfo.subject ;
									showToast("取消成功");
								} else if (t.msg != null && t.msg.length() >= 1) {
									showToast(t.msg);
								} else {
									showToast(getResources().getString(R.string.net_error));
								}
							} else {
								showToast(getResources().getString(R.string.net_error));
							}
						}
					}));
		} else {
			threadModel.addJing(tid, new ResponseHandler().setClazz(BaseEntity.class).setiRequest(new IRequest<Object>() {

				@Override
				public void request(Object o) {
					BaseEntity t = null;
					if (o instanceof BaseEntity) {
						t = (BaseEntity) o;
					}
					if (t != null) {
						if ("0".equals(t.result)) {
							mPostLandlordInfos.threadinfo.digest = "1";
							String s = ":YangCongTou38: "+mPostLandlordInfos.threadinfo.subject ;
							showToast("加精成功");
						} else if (t.msg != null && t.msg.length() >= 1) {
							showToast(t.msg);
						} else {
							showToast(getResources().getString(R.string.net_error));
						}
					} else {
						showToast(getResources().getString(R.string.net_error));
					}
				}
			}));
		}
	}

	/**
	 * Requires login; myfavorite 0 collects and then stores 1, any other value cancels and then
	 * stores 0, each only on result "0".
	 */
	protected void goCollect() {
		if (!UserUtils.isLogin(mContext)) {
			SkipEntity skip = new SkipEntity();
			skip.type = SocialConstants.ACTIVITY.KEY_LOGINACTIVITY;
			socialSkipUtil.socialSkip(null, skip);
		} else {
			if (mPostLandlordInfos.threadinfo.myfavorite == 0) {
				threadModel.collect(mPostLandlordInfos.threadinfo.tid,
						UserUtils.getUserInfo(mContext).uid,
						new ResponseHandler().setClazz(BaseEntity.class).setUnicode("GBK").setiRequest(new IRequest<Object>() {

							@Override
							public void request(Object o) {
								BaseEntity t = null;
								if (o instanceof BaseEntity) {
									t = (BaseEntity) o;
								}
								if (t != null) {
									if ("0".equals(t.result)) {
										mPostLandlordInfos.threadinfo.myfavorite = 1;
										showToast("收藏成功");
									} else if (t.msg != null && t.msg.length() >= 1) {
										showToast(t.msg);
									} else {
										showToast(getResources().getString(R.string.net_error));
									}
								} else {
									showToast(getResources().getString(R.string.net_error));
								}
							}
						}));
			} else {
				threadModel.cancelCollect(mPostLandlordInfos.threadinfo.tid, UserUtils.getUserInfo(mContext).uid, new ResponseHandler().setClazz(BaseEntity.class).setUnicode("GBK").setiRequest(new IRequest<Object>() {

					@Override
					public void request(Object o) {
						BaseEntity t = null;
						if (o instanceof BaseEntity) {
							t = (BaseEntity) o;
						}
						if (t != null) {
							if ("0".equals(t.result)) {
								mPostLandlordInfos.threadinfo.myfavorite = 0;
								showToast("取消收藏成功");
							} else if (t.msg != null && t.msg.length() >= 1) {
								showToast(t.msg);
							} else {
								showToast(getResources().getString(R.string.net_error));
							}
						} else {
							showToast(getResources().getString(R.string.net_error));
						}
					}
				}));
			}
		}
	}

	/**
	 * After confirmation, bans the thread author by id and name.
	 */
	protected void goJinyan() {
		new AlertDialog.Builder(this)
				.setMessage("确定禁言该用户吗?").setNegativeButton("确定",new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						threadModel
								.banUser(
										mPostLandlordInfos.threadinfo.authorid,
										mPostLandlordInfos.threadinfo.author,
										new ResponseHandler()
												.setClazz(BaseEntity.class)
												.setiRequest(new IRequest<Object>() {
													@Override
													public void request(Object o) {
														BaseEntity t = null;
														if (o instanceof BaseEntity) {
															t = (BaseEntity) o;
														}
														if (t != null) {
															if ("0".equals(t.result)) {
																showToast("禁言成功");
															} else if (t.msg != null
																	&& t.msg.length() >= 1) {
																showToast(t.msg);
															} else {
																showToast(getResources().getString(
																		R.string.net_error));
															}
														} else {
															showToast(getResources().getString(
																	R.string.net_error));
														}
													}
												}));

					}
				}).setPositiveButton("取消",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		}).create().show();
	}

	/**
	 * A displayorder above 0 removes the top placement and stores "0"; otherwise the thread is put
	 * on top and "1" is stored.
	 */
	protected void goTop() {
		if (Integer.parseInt(mPostLandlordInfos.threadinfo.displayorder) > 0) {
			threadModel.delectTopPost(tid, new ResponseHandler().setClazz(BaseEntity.class).setiRequest(new IRequest<Object>() {

				@Override
				public void request(Object o) {
					BaseEntity t = null;
					if (o instanceof BaseEntity) {
						t = (BaseEntity) o;
					}
					if (t != null) {
						if ("0".equals(t.result)) {
							mPostLandlordInfos.threadinfo.displayorder = "0";
							showToast("置顶成功");
						} else if (t.msg != null && t.msg.length() >= 1) {
							showToast(t.msg);
						} else {
							showToast(getResources().getString(R.string.net_error));
						}
					} else {
						showToast(getResources().getString(R.string.net_error));
					}
				}
			}));
		} else {
			threadModel.topPost(tid, new ResponseHandler().setClazz(BaseEntity.class).setiRequest(new IRequest<Object>() {

				@Override
				public void request(Object o) {
					BaseEntity t = null;
					if (o instanceof BaseEntity) {
						t = (BaseEntity) o;
					}
					if (t != null) {
						if ("0".equals(t.result)) {
							mPostLandlordInfos.threadinfo.displayorder ="1";
							showToast("置顶成功");
						} else if (t.msg != null && t.msg.length() >= 1) {
							showToast(t.msg);
						} else {
							showToast(getResources().getString(R.string.net_error));
						}
					} else {
						showToast(getResources().getString(R.string.net_error));
					}
				}
			}));
		}
	}

	/**
	 * Moves the thread from its current forum id to new_fid; any result other than "0" shows the
	 * server message.
	 */
	protected void goMove(String new_fid) {
		threadModel.movePost(
				tid,
				mPostLandlordInfos.threadinfo.fid,
				new_fid,
				new ResponseHandler().setClazz(BaseEntity.class).setiRequest(new IRequest<Object>() {

					@Override
					public void request(Object o) {
						BaseEntity t = null;
						if (o instanceof BaseEntity) {
							t = (BaseEntity) o;
						}
						if (t != null) {
							if ("0".equals(t.result)) {
								showToast("移动成功");
							} else {
								showToast(t.msg);
							}
						} else {
							showToast(getResources().getString(R.string.net_error));
						}
					}
				}));
	}


	/**
	 * Only RESULT_OK results are handled; 937 supplies the chosen share targets and 654 sends the
	 * share.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SocialConstants.PUBLISHPOSTS.CAMERA && resultCode == RESULT_OK) {
			handleCameraPhotos(data);
		}  else if (requestCode == SocialConstants.PUBLISHPOSTS.PHOTOALBUM && resultCode == RESULT_OK) {
			handlePickPhotos(data);
		} else if (requestCode == 937
				&& resultCode == RESULT_OK) {
			handleShareWeiba(data, false);
		} else if (requestCode == 654
				&& resultCode == RESULT_OK) {
			handleShareWeiba(data, true);
		}
	}
	/**
	 * Delivered because initViews registered this activity: a "friend" event runs the
	 * target-storing step, and any other type runs the sending step.
	 */
	@Subscribe
	public void onEventMainThread(WeiBaFriendShare event) {
		if("friend".equals(checkNull(event.getType()))){
			handleShareWeiba(event.getIntent(),false);
		}else{
			handleShareWeiba(event.getIntent(),true);
		}
	}

	/**
	 * Stops playback of the content manager only when the non-product header created one, and
	 * unregisters from EventBus to match initViews.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mPostContentManager != null) {
			mPostContentManager.stopPlayback();
		}
		EventBus.getDefault().unregister(this);
	}

}
