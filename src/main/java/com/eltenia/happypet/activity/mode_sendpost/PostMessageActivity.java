/*
 * Runs the screen for composing a new forum post: a title, body text with emoticons and @mentions,
 * tags, and either up to nine pictures or one recorded video. Each picture or video is queued on a
 * per-screen PostQueueImpl as soon as it is chosen, and post() later hands that queue to the
 * application's upload queue along with the text, tags and location. The screen works in forum
 * mode when the intent carries a forum id, and in pet mode otherwise. Drafts are stored in
 * SharePrefUtil under the forum id or under the pet's breed id plus pet name, and are offered back
 * when the screen opens. Child screens for photos, filters, tags, friends and pets report back
 * through onActivityResult, and a recorded video arrives through a broadcast receiver.
 */
package com.eltenia.happypet.activity.mode_sendpost;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconHandler;
import com.umeng.analytics.MobclickAgent;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.ControllerActivity;
import com.eltenia.happypet.activity.mode_personal.AddPetActivity;
import com.eltenia.happypet.activity.mode_personal.QuoteFriendActivity;
import com.eltenia.happypet.adapter.FaceViewAdapter;
import com.eltenia.happypet.adapter.FaceViewAdapter.FaceAdapterSelected;
import com.eltenia.happypet.adapter.NotePictureAdapter;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.baselibrary.SocialConstants;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.PostMessage;
import com.eltenia.happypet.bean.SplashPictureBean.SplashBannerInfo;
import com.eltenia.happypet.bean.TagInfo;
import com.eltenia.happypet.bean.TagInfos;
import com.eltenia.happypet.entry.POSTSWITCHSTATE;
import com.eltenia.happypet.fragments.mode_sendpost.PhotoFolderFragment;
import com.eltenia.happypet.protocol.IUploadProgress;
import com.eltenia.happypet.protocol.PostQueue;
import com.eltenia.happypet.protocol.PostQueueImpl;
import com.eltenia.happypet.usercenter.bean.Pet;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.KeyValuePair;
import com.eltenia.happypet.utils.SharePrefUtil;
import com.eltenia.happypet.utils.baidulocation.BaiDuLocationManager;
import com.eltenia.happypet.view.AutoMeasureGridView;
import com.eltenia.happypet.view.BasePopupWindow;
import com.eltenia.happypet.view.FixGridLayout;
import com.bugtags.library.core.ui.HorizontalListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发表帖子
 */
public class PostMessageActivity extends BaseActivity implements OnClickListener {

	private EditText vTitle;
	private EditText vContent;
	private FixGridLayout vTagsContainer;
	private ViewPager vViewPager;
	private LinearLayout vPlanPoint;
	private View vFaceContainerView;
	private ImageView vFaceView;
	private View vHideInputView;
	private ImageView vTags;
	/**
	 * Comma-joined tag ids taken from mTagList, rebuilt by resetTags and handleTags, and sent as
	 * the tag argument of both setFid and addQueue in post().
	 */
	private String mTags = "";
	/**帖子的内容*/
	private String mPostContent = "";
	/**
	 * Forum id from the "key_group_fid" extra. When it is null or empty the screen runs in pet
	 * mode, and this choice decides the draft key, the tag in slot 0 and the fid sent by post().
	 */
	private String mForumId = "";
	private AutoMeasureGridView vPictureGridView;
	private NotePictureAdapter mNotePictureAdapter;
	private View vRecordVideoView;
	private ImageView mPetIcon;
	private TextView mPetName;
	private View vMyPet;
	/**
	 * Output path of the current camera shot. takePhoto sets it before it launches the camera, and
	 * handleCameraPhotos reads it when the result comes back, because the returned Intent is not
	 * used for the path.
	 */
	private String mCameraFilePath = "";
	/**
	 * Upload queue for this screen. Files are added to it as they are picked, and post() passes
	 * the whole queue to the application-wide upload queue.
	 */
	private PostQueue mPostQueueImpl;
	private RecordVideoReceiver mRecordVideoReceiver;
	private final List<String> mFansUser = new ArrayList<String>();
	/**
	 * 是post事件还是draft事件
	 */
	@Deprecated
	boolean isPostMessage = false;
	/**
	 * Index of the pet chosen in the pet popup within the user's pet list. post() reads that pet's
	 * breed id as the fid when there is no forum id.
	 */
	private int mPetPostion = 0;
	private SplashBannerInfo mSplashBannerInfo;
	private TagInfos mTagInfos;
	private ArrayList<TagInfo> mTagList;
	/**
	 * Copy of the grid's picture list that handleOriginalPath keeps in step. The grid click
	 * handler reads it by position to find the file to send to the filter editor.
	 */
	private List<String> originalPaths;
	/**
	 * Grid slot being edited in the filter screen, or -1 when no edit is pending.
	 * handleFilterImage replaces that slot and then resets this to -1.
	 */
	private int selectPosition = -1;
	/**
	 * Path of the recorded or restored video. An empty string means no video, which checkInputInfo
	 * and saveToDraft rely on.
	 */
	private String videoPath = "";
	private String coverPath;
	private BaiDuLocationManager locationManager;
	/**
	 * Set when the screen was opened from an event banner ("key_shaitu_info"). checkInput then
	 * insists on at least one picture.
	 */
	private boolean isFromActivity;
	private TagInfo tagsTagInfo;
	/**
	 * Tag for the forum or the chosen pet. It is always slot 0 of mTagList, and in pet mode its
	 * tagid plus username also form the draft key.
	 */
	private TagInfo petTagInfo;
	private View iv_showPet;
	ImageView ivEditImage, ivTag;
	private View framelayout_guide_logo;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_send_post;
	}

	@Override
	protected void initViews() {
		SharePrefUtil.saveBoolean(getApplicationContext(),
				"logo_function_guide", true);
		ivTag =(ImageView) findViewById(R.id.iv_main_tag);
		ivEditImage = (ImageView) findViewById(R.id.iv_main_select);
		framelayout_guide_logo = findViewById(R.id.framelayout_guide_logo);
		// Tapping the guide overlay hides it and stores the "logo_function_guide" flag, so later
		// visits skip it.
		framelayout_guide_logo.setOnClickListener(this);
		boolean isShow = SharePrefUtil.getBoolean(getApplicationContext(),
				"logo_function_guide", false);
		if (isShow) {
			framelayout_guide_logo.setVisibility(View.GONE);
		} else {
			framelayout_guide_logo.setVisibility(View.VISIBLE);
		}
		originalPaths = new ArrayList<String>();
		mTagList = new ArrayList<TagInfo>();
		mForumId = getIntent().getStringExtra("key_group_fid");
		// Creates the folder that takePhoto writes camera shots into, so the camera app has a
		// directory to save to.
		CommonUtil.mkFiledir(Environment.getExternalStorageDirectory()
				.getPath() + "/happypet/pic");
		locationManager = BaiDuLocationManager.getInstance(this);
		// The receiver picks up "record_video_finish" broadcasts carrying the recorded video.
		// onDestroy unregisters it, so this registration must happen exactly once per instance.
		mRecordVideoReceiver = new RecordVideoReceiver();
		IntentFilter recordVideoFilter = new IntentFilter("record_video_finish");
		// From API 33 on, a receiver registered at runtime must state whether it is exported.
		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mRecordVideoReceiver, recordVideoFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mRecordVideoReceiver, recordVideoFilter);
		}
		vTitle = (EditText) findViewById(R.id.title);
		vContent = (EditText) findViewById(R.id.content);
		vTagsContainer = (FixGridLayout) findViewById(R.id.tagsContainer);
		vViewPager = (ViewPager) findViewById(R.id.viewpager);
		vPlanPoint = (LinearLayout) findViewById(R.id.page_select);
		vFaceContainerView = findViewById(R.id.face);
		vFaceView = (ImageView) findViewById(R.id.show_faceview);
		vHideInputView = findViewById(R.id.hide_key);
		vTags = ((ImageView) findViewById(R.id.note_add));
		vFaceAllViews = findViewById(R.id.post_bottom_tab_view);
		vMyPet = findViewById(R.id.myPet);
		vPictureGridView = (AutoMeasureGridView) findViewById(R.id.gridview);
		vRecordVideoView = findViewById(R.id.record_video);
		mPetIcon = (ImageView) findViewById(R.id.top_bar_center_image);
		mPetName = (TextView) findViewById(R.id.top_bar_title);
		iv_showPet = findViewById(R.id.iv_showPet);

		// The guide arrows are placed 100 ms later so the first layout pass has run. Before
		// layout, getLeft() and getMeasuredHeight() would still read 0 and both arrows would pile
		// up at the edge.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						// The multiplication comes first so integer division keeps precision. For
						// example, a vTags left of 400 px gives a margin of 366 px, and a left of
						// 200 px gives 183 px.
						lp.leftMargin = 366*vTags.getLeft()/400;
						lp.bottomMargin =  getResources().getDimensionPixelOffset(R.dimen.dimen_8dip);
						lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						ivTag.setLayoutParams(lp);
						
						RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						lp1.leftMargin = vPictureGridView.getLeft()+ getResources().getDimensionPixelOffset(R.dimen.dimen_8dip);
						// The second arrow's top is the content box height plus three fixed
						// dimensions, which places it just below the text area and over the
						// picture grid.
						lp1.topMargin = vContent.getMeasuredHeight()
										+ getResources().getDimensionPixelOffset(R.dimen.dimen_44dip)
										+getResources().getDimensionPixelOffset(R.dimen.tab_bar_height)
										+getResources().getDimensionPixelOffset(R.dimen.dimen_20dip);
						ivEditImage.setLayoutParams(lp1);
					}
				});
				
			}
		}, 100);

		// The picture adapter starts empty with a capacity of 9. The 9-picture limit in
		// showSelectPhotoPopupWindow matches this number.
		mNotePictureAdapter = new NotePictureAdapter(getBaseContext(),
				new ArrayList<String>(), 9);
		vPictureGridView.setAdapter(mNotePictureAdapter);

		// 启动上传图片队列
		mPostQueueImpl = new PostQueueImpl(this,
				CommonParameter.UserState.getUserUid(), mForumId,
				System.currentTimeMillis(), iUploadProgress);
		// In forum mode petTagInfo describes the forum, and in pet mode it describes the first
		// pet. Either way addTagInfo later puts it into slot 0.
		petTagInfo = new TagInfo();
		// Forum mode: the draft is keyed by the forum id, the title bar shows the group name
		// instead of a pet, and any saved draft is offered for restore.
		if (!TextUtils.isEmpty(mForumId)) {
			PostMessage postMessage = (PostMessage) SharePrefUtil.getObj(
					mContext, mForumId);
			String fromName = getIntent().getStringExtra(
					"key_group_name");
			mPetName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
			mPetName.setText(fromName);
			mPetIcon.setVisibility(View.GONE);
			iv_showPet.setVisibility(View.GONE);

			petTagInfo.tagid = mForumId;
			petTagInfo.tagname = fromName;

			if (postMessage != null) {
				showMessageDialog(postMessage);
			}

		} else {
			// Pet mode: the draft key is the first pet's breed id followed by its pet name, which
			// is the same key saveToDraft and clearDraft use. This branch reads get(0) directly,
			// so it needs at least one pet in the user's pet list.
			PostMessage postMessage = (PostMessage) SharePrefUtil.getObj(
					mContext,
					CommonParameter.UserState.getPetInfo().getArray().get(0).breedid
							+ CommonParameter.UserState.getPetInfo().getArray()
									.get(0).petname);

			petTagInfo.tagid = CommonParameter.UserState.getPetInfo().getArray()
					.get(0).breedid;
			petTagInfo.username = CommonParameter.UserState.getPetInfo()
					.getArray().get(0).petname;
			petTagInfo.tagname = CommonParameter.UserState.getPetInfo()
					.getArray().get(0).breed;

			if (postMessage != null) {
				showMessageDialog(postMessage);
			}
			iv_showPet.setVisibility(View.VISIBLE);
			mPetIcon.setVisibility(View.VISIBLE);
			showPetInfo();
		}
		// Slot 0 must be filled before initTags runs, because initTags writes the event or
		// tag-detail tag into slot 1.
		addTagInfo(petTagInfo);
		initFaceView();
		initTags();
	}

	/**
	 * Keeps the pet or forum tag at index 0. It replaces that slot when the list already has
	 * entries and appends otherwise, so calling it twice never creates a duplicate.
	 */
	private void addTagInfo(TagInfo petTagInfo) {
		if (mTagList.size() > 0) {
			mTagList.set(0, petTagInfo);
		} else {
			mTagList.add(petTagInfo);
		}

	}

	/**
	 * 显示会话框
	 * 
	 * @param postMessage
	 */
	private void showMessageDialog(final PostMessage postMessage) {
		// Asks whether to restore a saved draft. Confirming refills the title and content, then
		// restores either the pictures or the video, and copies the draft's tag id and name into
		// petTagInfo. Cancelling only dismisses and leaves the draft stored.
		new AlertDialog.Builder(mContext)
				.setMessage("您还有上次未编辑完的信息，是否恢复信息？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										vTitle.setText(postMessage.title);
										// The stored content is passed through
										// CommonUtil.parseEmoji and convetToHtml, so emoticon
										// codes show again as images.
										SpannableStringBuilder ssb= CommonUtil.convetToHtml(CommonUtil.parseEmoji(postMessage.content), PostMessageActivity.this);
										vContent.setText(ssb);
										vContent.setSelection(vContent.getText().length());
										// A draft holds either pictures or a video. Pictures go
										// through handlePickPhotos, which queues only paths not
										// already in the grid, so restoring into an empty grid
										// queues every picture.
										if (TextUtils
												.isEmpty(postMessage.videoPath)) {
											handlePickPhotos(postMessage.picList);
										} else {
											switchSelect(POSTSWITCHSTATE.RECORDVIDEO);
											ImageLoader
													.getInstance()
													.displayImage(
															"file://"
																	+ postMessage.coverPath,
															(ImageView) findViewById(R.id.video_icon),
															CommonUtil
																	.getSimpleOptions(R.drawable.loading_postmessage_pet));
											// Type 1 marks the entry as a video, and the cover
											// path travels with it. Pictures use type 0 elsewhere.
											mPostQueueImpl
													.addQueue(
															new KeyValuePair<String, Integer>(
																	postMessage.videoPath,
																	1),
															postMessage.coverPath);

											videoPath = postMessage.videoPath;
										}

										// This reads postMessage.tagInfo without a null check.
										// saveToDraft always sets tagInfo, so drafts written by
										// this class meet that rule.
										petTagInfo.tagid = postMessage.tagInfo.tagid;
										petTagInfo.tagname = postMessage.tagInfo.tagname;
									}
								});
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setCancelable(true).show();
	}

	/**
	 * 显示宠物信息
	 */
	private void showPetInfo() {
		// The pet list may be missing or empty. In that case the bar shows a placeholder icon and
		// an add-pet label instead of the first pet.
		if (CommonParameter.UserState.getPetInfo() != null
				&& CommonParameter.UserState.getPetInfo().getArray() != null
				&& CommonParameter.UserState.getPetInfo().getArray().size() > 0) {
			ImageLoader.getInstance().displayImage(
					CommonParameter.UserState.getPetInfo().getArray().get(0).icon,
					mPetIcon,
					CommonUtil
							.getSimpleOptions(R.drawable.loading_postmessage_pet));
			mPetName.setText(CommonParameter.UserState.getPetInfo().getArray()
					.get(0).petname);

		} else {
			mPetIcon.setImageResource(R.drawable.pet_touxiang);
			mPetName.setText("添加宠物");
		}
	}

	@Override
	protected void initEvents() {
		// Listeners are attached after initViews has looked up every view. The base class's
		// initEvents runs first.
		super.initEvents();
		vTags.setOnClickListener(this);
		vFaceView.setOnClickListener(this);
		vHideInputView.setOnClickListener(this);
		vRecordVideoView.setOnClickListener(this);
		vMyPet.setOnClickListener(this);
		findViewById(R.id.show_aite).setOnClickListener(this);
		vPictureGridView.setOnItemClickListener(mOnItemClickListener);
		vContent.performClick();
		vContent.setOnTouchListener(mContentOnTouchListener);
		vContent.addTextChangedListener(mContentTextWatcher);// 监听内容变化
		vContent.setFocusable(true);

		// Touching the title hides the emoticon panel. Returning false lets the EditText still
		// take focus and place the cursor.
		vTitle.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				vFaceContainerView.setVisibility(View.GONE);
				return false;
			}
		});

		// In forum mode the post belongs to the forum, so the pet selector in the title bar is
		// turned off.
		if (!TextUtils.isEmpty(mForumId)) {
			vMyPet.setClickable(false);
		} else {
			vMyPet.setClickable(true);
		}

	}

	/**
	 * Bottom tab bar holding the emoticon, @ and tag buttons. initViews assigns it, and the
	 * content touch listener and the hide-keyboard button show it.
	 */
	private View vFaceAllViews;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myPet:
			// With no pets the user is sent to AddPetActivity with empty ids. A RESULT_OK under
			// REQUEST_ADDPET then refreshes the title bar through showPetInfo.
			if (CommonParameter.UserState.getPetInfo() == null
					|| CommonParameter.UserState.getPetInfo().getArray() == null
					|| CommonParameter.UserState.getPetInfo().getArray().size() == 0) {
				Intent intent = new Intent(this, AddPetActivity.class);
				intent.putExtra("petid", ""); // 先传入空字符串
				intent.putExtra("petname", "");
				intent.putExtra("petpic", "");
				startActivityForResult(intent, SocialConstants.PUBLISHPOSTS.REQUEST_ADDPET);
			} else {
				hideKeyBoard();
				selectPetPopupWindow();
			}
			break;
		case R.id.record_video:
			hideKeyBoard();
			showDeleteRecordVideoPopupWindow();
			break;
		// Toggles between the emoticon panel and the soft keyboard and swaps the icon to match.
		// The panel appears 300 ms after the keyboard is hidden, so the two do not fight over the
		// screen space.
		case R.id.show_faceview:
			if (vFaceContainerView.getVisibility() == View.VISIBLE) {
				vFaceView.setImageResource(R.drawable.postmessage_face);
				InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				im.toggleSoftInput(R.id.contentEdit, 0);
				vFaceContainerView.setVisibility(View.GONE);
				vContent.setFocusable(true);
			} else {
				vFaceView.setImageResource(R.drawable.postmessage_showkey);
				hideKeyBoard();
				HappyPetApplication.mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						vFaceContainerView.setVisibility(View.VISIBLE);
					}
				}, 300);
			}
			break;
		case R.id.show_aite:
			hideKeyBoard();
			quoteFriend();
			break;
		// The current tag list goes to PostTagsActivity as a serializable ArrayList. The edited
		// list returns under REQUEST_TAGS.
		case R.id.note_add:
			Intent intent1 = new Intent(this, PostTagsActivity.class);
			intent1.putExtra("tags", mTagList);
			startActivityForResult(intent1, SocialConstants.PUBLISHPOSTS.REQUEST_TAGS);
			break;
		// Closes both the keyboard and the emoticon panel, and makes sure the bottom tab bar is
		// visible again.
		case R.id.hide_key:
			hideKeyBoard();
			vFaceContainerView.setVisibility(View.GONE);
			vFaceAllViews.setVisibility(View.VISIBLE);
			break;
		case R.id.framelayout_guide_logo:

			framelayout_guide_logo.setVisibility(View.GONE);
			Log.v("MainActivity", "on framelayout guide logo click");
			SharePrefUtil.saveBoolean(getApplicationContext(),
					"logo_function_guide", true);
			break;
		default:
			break;
		}
	}

	/**
	 * 选择宠物
	 */
	private void selectPetPopupWindow() {
		// Shows the user's pets in a horizontal list under the top bar. Picking one updates the
		// title bar, replaces slot 0 of mTagList with that pet's breed tag, redraws the tags and
		// offers any draft saved for that pet. set(0) works because initViews always fills slot 0.
		final BasePopupWindow popupWindow = new BasePopupWindow(this);
		popupWindow.setStyle(0);
		popupWindow.setBackgroundDrawable(new ColorDrawable(getResources()
				.getColor(R.color.white)));
		CommonUtil.addScreenBg(popupWindow, this);
		View view = View.inflate(getBaseContext(),
				R.layout.function_mypet_layout, null);
		HorizontalListView mListView = (HorizontalListView) view
				.findViewById(R.id.mListView);
		PetAdapter petAdapter = new PetAdapter();
		mListView.setAdapter(petAdapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MobclickAgent.onEvent(mContext, "postchangepet");
				Pet petInfo = (Pet) parent.getAdapter().getItem(position);
				mPetPostion = position;
				ImageLoader
						.getInstance()
						.displayImage(
								petInfo.icon,
								mPetIcon,
								CommonUtil
										.getSimpleOptions(R.drawable.loading_postmessage_pet));
				mPetName.setText(petInfo.petname);
				petTagInfo = new TagInfo();
				petTagInfo.tagid = petInfo.breedid;
				petTagInfo.tagname = petInfo.breed;
				petTagInfo.username = petInfo.petname;
				mTagList.set(0, petTagInfo);
				resetTags(mTagList);
				// Draft lookup for the picked pet, keyed by its breedid followed by its title
				// field.
				PostMessage postMessage = (PostMessage) SharePrefUtil.getObj(
						mContext, petInfo.breedid + petInfo.title);
				if (postMessage != null) {
					showMessageDialog(postMessage);
				}
				popupWindow.dismiss();
			}

		});

		// 显示窗口
		popupWindow.init(view).showAsDropDown(findViewById(R.id.top_bar), 0, 0);
	}

	/**
	 * 删除视频提示
	 */
	private void showDeleteRecordVideoPopupWindow() {
		// Reuses the generic option sheet and shows only a delete row and cancel. Delete clears
		// videoPath, hides the video view and goes back to the picture grid, so checkInput again
		// asks for a picture.
		final BasePopupWindow popupWindow = new BasePopupWindow(this);
		View view = View.inflate(getBaseContext(),
				R.layout.function_list_layout, null);
		TextView vDelete = (TextView) view.findViewById(R.id.btn_iamgefilter);
		vDelete.setText("删除");
		view.findViewById(R.id.btn_browse).setVisibility(View.GONE);
		view.findViewById(R.id.btn_record_video).setVisibility(View.GONE);
		CommonUtil.addScreenBg(popupWindow, this);
		vDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				videoPath = "";
				vRecordVideoView.setVisibility(View.GONE);
				switchSelect(POSTSWITCHSTATE.PHOTO);
				popupWindow.dismiss();
			}
		});
		(view.findViewById(R.id.btn_record_video)).setVisibility(View.GONE);
		view.findViewById(R.id.btn_cancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						popupWindow.dismiss();
					}
				});
		// 显示窗口
		popupWindow.init(view).showAtLocation((View) findViewById(R.id.send_post),
				Gravity.BOTTOM | Gravity.CENTER, 0, 0);// 设置layout在PopupWindow中显示的位置
	}

	/**
	 * Offers two ways to add pictures: take a photo with the camera, or pick from the album. Both
	 * results come back through onActivityResult.
	 */
	private void showSelectPhotoPopupWindow() {
		final BasePopupWindow popupWindow = new BasePopupWindow(this);
		View view = View.inflate(getBaseContext(),
				R.layout.function_list_layout, null);
		Button btn_iamgefilter = (Button) view
				.findViewById(R.id.btn_iamgefilter);
		btn_iamgefilter.setText("拍照");
		Button btn_browse = (Button) view.findViewById(R.id.btn_browse);
		btn_browse.setText("从相册选择");
		// 已经选择了图片就不显示录制视频的功能
		if (mNotePictureAdapter.getDatas().size() == 0) {
			view.findViewById(R.id.btn_record_video).setVisibility(View.VISIBLE);
			view.findViewById(R.id.line_recird_video).setVisibility(
					View.VISIBLE);
		} else {
			view.findViewById(R.id.btn_record_video).setVisibility(View.GONE);
			view.findViewById(R.id.line_recird_video).setVisibility(View.GONE);
		}

		CommonUtil.addScreenBg(popupWindow, this);
		btn_iamgefilter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(mContext, "posttakephoto");
				// Nine pictures is the limit, matching the adapter capacity. At the limit the
				// camera is not started and the sheet just closes.
				if (mNotePictureAdapter.getDatas().size() == 9) {
					showToast(String.format("最多选择%s张图片",
							9));
				} else {
					takePhoto();
				}
				popupWindow.dismiss();
			}
		});
		btn_browse.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(mContext, "postusealbum");
				// The album is a PhotoFolderFragment hosted by ControllerActivity. It receives the
				// current picture list in picture-select mode and returns the full new selection
				// under PHOTOALBUM as "photo_list".
				Intent intent = new Intent(getBaseContext(),
						ControllerActivity.class);
				intent.putExtra("key_skip_class_name",
						PhotoFolderFragment.class.getCanonicalName());
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("photo_list",
						mNotePictureAdapter.getDatas());
				// 设置可以相册选择模式
				bundle.putBoolean(Constants.KEY_SELECT_PICTURE_MODE, true);
				intent.putExtra("key_bundle", bundle);
				startActivityForResult(intent, SocialConstants.PUBLISHPOSTS.PHOTOALBUM);
				popupWindow.dismiss();
			}
		});

		// 隐藏录制视频功能
		view.findViewById(R.id.btn_record_video).setVisibility(View.GONE);

		view.findViewById(R.id.btn_cancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						popupWindow.dismiss();
					}
				});
		// 显示窗口
		popupWindow.init(view).showAtLocation((View) findViewById(R.id.send_post),
				Gravity.BOTTOM | Gravity.CENTER, 0, 0);// 设置layout在PopupWindow中显示的位置

	}

	/**
	 * Clicks on the picture grid. A position equal to the number of pictures is treated as the add
	 * cell and opens the source sheet. Any lower position opens ImageFilterActivity on that
	 * picture's path from originalPaths.
	 */
	private final OnItemClickListener mOnItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			hideKeyBoard();
			vFaceContainerView.setVisibility(View.GONE);
			if (mNotePictureAdapter.getDatas().size() == position) {
				showSelectPhotoPopupWindow();
			} else {
				MobclickAgent.onEvent(mContext, "posteditphoto");
				// The slot is remembered so the filtered file can replace it when
				// REQUEST_IMAGEFILTER returns.
				selectPosition = position;
				Intent intent = new Intent(getBaseContext(),
						ImageFilterActivity.class);
				intent.putExtra(Constants.KEY_CAMERA_PICTURE_PATH,
						originalPaths.get(position));
				intent.putExtra("currentType",
						POSTSWITCHSTATE.CAMERA);
				startActivityForResult(intent,
						SocialConstants.PUBLISHPOSTS.REQUEST_IMAGEFILTER);

			}
		}
	};

	/**
	 * 默认选中的是图片选择
	 * 
	 * @param picUrList
	 */
	private void resetAdapter(ArrayList<String> picUrList) {

		// Replaces the grid's list with the given one and always switches to photo mode, which
		// hides the video view.
		if (picUrList.size() == 0) {
			mNotePictureAdapter.resetList(picUrList);
			mNotePictureAdapter.notifyDataSetChanged();
		} else {
			mNotePictureAdapter.resetList(picUrList);
			mNotePictureAdapter.notifyDataSetChanged();
		}
		switchSelect(POSTSWITCHSTATE.PHOTO);

	}

	/**
	 * Hides both the picture grid and the video view first, then shows one. PHOTO and CAMERA both
	 * show the grid, RECORDVIDEO shows the video view, and any other state leaves both hidden.
	 */
	private void switchSelect(POSTSWITCHSTATE switchState) {
		vPictureGridView.setVisibility(View.GONE);
		vRecordVideoView.setVisibility(View.GONE);

		if (switchState == POSTSWITCHSTATE.PHOTO
				|| switchState == POSTSWITCHSTATE.CAMERA) {
			vPictureGridView.setVisibility(View.VISIBLE);
			return;
		}

		if (switchState == POSTSWITCHSTATE.RECORDVIDEO) {
			vRecordVideoView.setVisibility(View.VISIBLE);
			return;
		}

	}

	/**
	 * 发布帖子选择帖子分类
	 */
	private void initTags() {
		
		// Slot 1 of mTagList holds an extra fixed tag. From an event banner it is the banner's
		// tag, and from a tag detail page it is that tag with '#' removed and the tag button
		// hidden. getMyTags then fills mTagInfos asynchronously.
		if (getIntent().hasExtra("key_shaitu_info")) {
			isFromActivity = true;
			mSplashBannerInfo = (SplashBannerInfo) getIntent()
					.getSerializableExtra("key_shaitu_info");
			TagInfo taginfo = new TagInfo();
			taginfo.tagid = mSplashBannerInfo.tagid;
			taginfo.tagname = mSplashBannerInfo.tag;
			if (mTagList.size() > 1) {
				mTagList.set(1, taginfo);
			} else {
				mTagList.add(taginfo);
			}
		} else if ("tagdetail".equals(getIntent().getStringExtra("key_group_from"))) {
			TagInfo taginfo = new TagInfo();
			taginfo.tagid = getIntent().getStringExtra("key_group_tagID");
			taginfo.tagname = getIntent().getStringExtra("key_group_name");
			// Removes every '#' from the name, so "#cats#" becomes "cats".
			taginfo.tagname = taginfo.tagname.replaceAll("#", "");
			if (mTagList.size() > 1) {
				mTagList.set(1, taginfo);
			} else {
				mTagList.add(taginfo);
			}
			vTags.setVisibility(View.INVISIBLE);

		}
		resetTags(mTagList);
		getMoccaApi().getMyTags(new IRequest<TagInfos>() {

			@Override
			public void request(TagInfos t) {
				mTagInfos = t;
			}
		});
	}

	/**
	 * Redraws the tag chips and rebuilds mTags. For example, tags with ids "12" and "34" give
	 * "12,34". These chips have no click handler, unlike the ones built by handleTags.
	 */
	private void resetTags(List<TagInfo> t) {
		vTagsContainer.removeAllViewsInLayout();
		vTagsContainer.removeAllViews();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < t.size(); i++) {
			if (i == 0) {
				sb.append(t.get(i).tagid);
			} else {
				sb.append("," + t.get(i).tagid);
			}
		}
		StringBuffer nameSb = new StringBuffer();

		for (int i = 0; i < t.size(); i++) {
			if (i == 0) {
				nameSb.append(t.get(i).tagname.replaceAll("#", ""));
			} else {
				nameSb.append("," + t.get(i).tagname.replaceAll("#", ""));
			}
			View view = View.inflate(getBaseContext(), R.layout.item_quote_tag,
					null);
			((TextView) view.findViewById(R.id.tag)).setText(t.get(i).tagname);
			vTagsContainer.addView(view);
		}
		mTags = sb.toString();
	}

	/**
	 * 邀请@朋友
	 */
	private void quoteFriend() {
		// The friend picker's result comes back under REQUEST_QUOTE_FRIEND and is handled by
		// handleQuoteFriend.
		Intent intent = new Intent(this, QuoteFriendActivity.class);
		intent.putExtra("key_group_fid", "111");
		startActivityForResult(intent, SocialConstants.PUBLISHPOSTS.REQUEST_QUOTE_FRIEND);
	}

	/**
	 * 初始化表情
	 */
	private void initFaceView() {
		// Builds four 15×15 px page dots with 10 px spacing and one face pager. onPageSelected
		// enables only the dot whose index equals the page, so a page beyond index 3 would leave
		// every dot disabled.
		vPlanPoint.removeAllViews();
		// 表情页指示点
		for (int i = 0; i < 4; i++) {
			View view = new View(getBaseContext());
			view.setBackgroundResource(R.drawable.point_background_postmessage);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15,
					15);
			lp.leftMargin = 10;
			view.setLayoutParams(lp);
			view.setEnabled(false);
			vPlanPoint.addView(view);
		}

		FaceViewAdapter faceAdapter = new FaceViewAdapter(getBaseContext(),
				new FaceAdapterSelected() {
					@Override
					public void onFaceSelected(int[] images, String image,
							int index) {
						// The modulo wraps the index into the image array. For example, with 20
						// images an index of 23 picks image 3.
						Bitmap bitmap = BitmapFactory.decodeResource(
								getResources(),
								images[index % images.length]);
						ImageSpan imageSpan = new ImageSpan(getBaseContext(),
								bitmap);
						SpannableString spannableString = new SpannableString(
								image.substring(1, image.length() - 1));
						spannableString.setSpan(imageSpan, 0,
								image.length() - 2,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						// The whole content is rebuilt, not inserted at the cursor. The current
						// text goes through CommonUtil.replaceAllKuoHao, the face code is appended
						// to it, and the result is re-parsed into spans. The cursor then moves to
						// the end, and the text watcher fires again.
						String t = vContent.getText().toString();
						t = CommonUtil.replaceAllKuoHao(t);
						StringBuilder sb = new StringBuilder();
						sb.append(t);
						sb.append(image);
						String emojicon = sb.toString();
						SpannableStringBuilder ssb = CommonUtil.convetToHtml(CommonUtil.parseEmoji(emojicon), PostMessageActivity.this);

						vContent.setText(ssb);
						vContent.setSelection(vContent.getText().length());
					}
				});

		vViewPager.setAdapter(faceAdapter);
		vViewPager.setOnPageChangeListener(mFacePageChangeListener);

		vPlanPoint.getChildAt(0).setEnabled(true);
	}

	/**
	 * 表情翻页时更新指示点
	 */
	private final OnPageChangeListener mFacePageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int page) {
			// Only the dot whose index equals the selected page is enabled, and all others are
			// disabled.
			for (int i = 0; i < vPlanPoint.getChildCount(); i++) {
				if (page == i) {
					vPlanPoint.getChildAt(i).setEnabled(true);
				} else {
					vPlanPoint.getChildAt(i).setEnabled(false);
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	@Override
	public void onActivityReenter(int resultCode, Intent data) {
		super.onActivityReenter(resultCode, data);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled.
		if (requestCode == SocialConstants.PUBLISHPOSTS.CAMERA && resultCode == Activity.RESULT_OK) {
			handleCameraPhotos(data);
		} else if(requestCode == SocialConstants.PUBLISHPOSTS.PHOTOALBUM && resultCode == Activity.RESULT_OK) {
			handlePickPhotos(data.getStringArrayListExtra("photo_list"));
		}else if(requestCode == SocialConstants.PUBLISHPOSTS.REQUEST_IMAGEFILTER && resultCode == Activity.RESULT_OK) {
			handleFilterImage(data);
		} else if(requestCode == SocialConstants.PUBLISHPOSTS.REQUEST_QUOTE_FRIEND && resultCode == Activity.RESULT_OK) {
			handleQuoteFriend(data);
		}else if (requestCode == SocialConstants.PUBLISHPOSTS.REQUEST_ADDPET && resultCode == Activity.RESULT_OK) {
			showPetInfo();
		}else if (requestCode == SocialConstants.PUBLISHPOSTS.REQUEST_TAGS && resultCode == Activity.RESULT_OK) {
			MobclickAgent.onEvent(mContext, "postchangetag");
			mTagList.clear();
			// The tag screen returns a new list, which replaces mTagList. The returned list must
			// not be empty because get(0) is read. handleTags then makes every tag after the first
			// removable.
			mTagList = (ArrayList<TagInfo>) data.getSerializableExtra("tags");
			tagsTagInfo = mTagList.get(0);
			handleTags(mTagList);
		}
	}
	
	/**
	 * Works like resetTags, but each chip after index 0 asks for confirmation and then removes its
	 * tag. Removal edits the passed list in place, which is mTagList, and redraws by calling this
	 * method again, so mTags stays in step. The first tag can never be removed here.
	 */
	private void handleTags(final ArrayList<TagInfo> t) {
		vTagsContainer.removeAllViewsInLayout();
		vTagsContainer.removeAllViews();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < t.size(); i++) {
			if (i == 0) {
				sb.append(t.get(i).tagid);
			} else {
				sb.append("," + t.get(i).tagid);
			}
		}
		StringBuffer nameSb = new StringBuffer();

		for (int i = 0; i < t.size(); i++) {
			if (i == 0) {
				nameSb.append(t.get(i).tagname);
			} else {
				nameSb.append("," + t.get(i).tagname);
			}
			final View view = View.inflate(getBaseContext(),
					R.layout.item_quote_tag, null);
			((TextView) view.findViewById(R.id.tag)).setText(t.get(i).tagname);
			vTagsContainer.addView(view);
			if (i > 0) {
				final TagInfo tagInfo = t.get(i);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(PostMessageActivity.this)
								.setMessage("亲，确认删除该标签吗？")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												vTagsContainer
														.removeView(view);

												// 删除该tag
												t.remove(tagInfo);
												handleTags(t);
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												dialog.dismiss();
											}
										}).setCancelable(true).show();
					}
				});
			}
		}
		mTags = sb.toString();
	}

	/**
	 * 处理拍照过后的返回
	 * 
	 * @param data
	 */
	private void handleCameraPhotos(Intent data) {
		// getDatas() is changed in place. The camera file is appended, queued as type 0, redrawn
		// through resetAdapter, and copied into originalPaths. The returned Intent is not read,
		// since EXTRA_OUTPUT already fixed the file location.
		ArrayList<String> imagePath = mNotePictureAdapter.getDatas();
		imagePath.add(mCameraFilePath);
		ArrayList<KeyValuePair<String, Integer>> pairs = new ArrayList<KeyValuePair<String, Integer>>();
		pairs.add(new KeyValuePair<String, Integer>(mCameraFilePath, 0));
		postFiles(pairs);
		resetAdapter(imagePath);
		// 记录原始图片的路径
		handleOriginalPath(imagePath);
	}

	/**
	 * 记录原始图片的路径
	 * 
	 * @param imagePath
	 */
	private void handleOriginalPath(ArrayList<String> imagePath) {
		// Replaces the contents of originalPaths instead of sharing the list, so later changes to
		// the adapter's list do not leak into it.
		originalPaths.clear();
		originalPaths.addAll(imagePath);
	}

	/**
	 * 处理图片滤镜的返回
	 * 
	 * @param data
	 */
	private void handleFilterImage(Intent data) {
		// The filtered image comes back as "newpath" and is queued for upload as a new picture. It
		// replaces the edited slot, and originalPaths is then synced, so a second edit starts from
		// the filtered version.
		String filterImagePath = data.getStringExtra("newpath");
		ArrayList<KeyValuePair<String, Integer>> pairs = new ArrayList<KeyValuePair<String, Integer>>();
		pairs.add(new KeyValuePair<String, Integer>(filterImagePath, 0));
		postFiles(pairs);
		if (selectPosition != -1) {
			mNotePictureAdapter.getDatas().set(selectPosition, filterImagePath);
		}
		selectPosition = -1;
		resetAdapter(mNotePictureAdapter.getDatas());
		// 记录原始图片的路径
		handleOriginalPath(mNotePictureAdapter.getDatas());
	}

	/**
	 * 处理邀请好友的返回
	 * 
	 * @param data
	 */
	private void handleQuoteFriend(Intent data) {
		// Appends " @username" to the content and re-parses emoticons. The keyboard reappears
		// after 150 ms, once the returning screen has settled. The name is recorded in mFansUser
		// only if it is not there yet.
		MobclickAgent.onEvent(mContext, "postatfriend");
		String temp = vContent.getText().toString() + " @"
				+ data.getStringExtra("key_fans_username");
		SpannableStringBuilder ssb=CommonUtil.convetToHtml(CommonUtil.parseEmoji(temp), this);
		vContent.setText(ssb);
		vContent.setSelection(vContent.getText().length());
		HappyPetApplication.mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				vContent.setFocusable(true);
				showKeyBoard();
			}
		}, 150);// 150毫秒延迟执行
		if (!mFansUser.contains(data
				.getStringExtra("key_fans_username"))) {
			mFansUser.add(data.getStringExtra("key_fans_username"));
		}

	}

	/**
	 * 处理图片的返回
	 * 
	 * @param pickedPhotos
	 */
	private void handlePickPhotos(ArrayList<String> pickedPhotos) {
		// The picked list replaces the grid, so photos the user deselected drop out, but only
		// newly added paths are queued for upload. For example, a grid of [a, b] and a pick of [b,
		// c] queues only c and shows [b, c].
		ArrayList<KeyValuePair<String, Integer>> needUploadInfos = new ArrayList<KeyValuePair<String, Integer>>();
		for (int i = 0; i < pickedPhotos.size(); i++) {
			if (mNotePictureAdapter.getDatas() != null && !mNotePictureAdapter.getDatas().contains(pickedPhotos.get(i)))
				needUploadInfos.add(new KeyValuePair<String, Integer>(pickedPhotos.get(i), 0));
		}
		postFiles(needUploadInfos);
		resetAdapter(pickedPhotos);
		handleOriginalPath(pickedPhotos);
	}

	/**
	 * 启动上传队列
	 * 
	 * @param needUploadInfos
	 */
	private void postFiles(ArrayList<KeyValuePair<String, Integer>> needUploadInfos) {
		// Only forwards the list to mPostQueueImpl.
		mPostQueueImpl.addQueue(needUploadInfos);
	}

	/**
	 * Upload callbacks for this screen's queue. Only success acts: it sends a broadcast with
	 * action "cn.abel.action.broadcast". Every other callback is empty.
	 */
	private final IUploadProgress iUploadProgress = new IUploadProgress() {

		@Override
		public void success() {
			Intent i = new Intent();
			i.setAction("cn.abel.action.broadcast");
			getBaseContext().sendBroadcast(i);
		}

		@Override
		public void start(int position, int size) {
		}

		@Override
		public void progress(int position) {
		}

		@Override
		public void pause() {
		}

		@Override
		public void error(String string) {

		}

		@Override
		public void cancel() {
		}
	};

	/**
	 * 调用相机拍照
	 */
	private void takePhoto() {
		// The file name uses the current time in milliseconds, so each shot gets its own file, for
		// example ".../happypet/pic/<millis>.jpg". The path is stored in a field for
		// handleCameraPhotos.
		mCameraFilePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/happypet/pic"
				+ File.separator
				+ System.currentTimeMillis() + ".jpg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(mCameraFilePath)));
		startActivityForResult(intent, SocialConstants.PUBLISHPOSTS.CAMERA);
	}

	/**
	 * 判断输入的内容是否为空或者帖子内容不满8个字符
	 * 
	 * @return
	 */
	private boolean checkInput() {
		// Checks run in order and stop at the first failure. The trimmed content from the text
		// watcher must have at least 8 characters ("hello" fails with 5). Posts from an event need
		// a picture. Any other post needs a picture or a visible video.
		boolean flag = false;
		if (TextUtils.isEmpty(mPostContent.trim())
				|| mPostContent.trim().length() < 8) {
			showToast("帖子内容至少输入8个汉字！");
			return false;
			//参与活动必须上传照片
		} else if (isFromActivity && mNotePictureAdapter.getDatas().size() == 0) {
			showToast("参与活动必须上传最少一张照片！");
			return false;
		} else if (mNotePictureAdapter.getDatas().size() == 0
				&& vRecordVideoView.getVisibility() == View.GONE) {
			showToast("发帖最少上传一张照片或视频！");
			return false;
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 按下内容输入框时显示底部栏并收起表情
	 */
	private final OnTouchListener mContentOnTouchListener = new OnTouchListener() {
		@Override
		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_DOWN acts: the bottom tab bar is shown and the emoticon panel hidden.
			// Returning false leaves normal EditText touch handling in place.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				vFaceAllViews.setVisibility(View.VISIBLE);
				vFaceContainerView.setVisibility(View.GONE);
			}
			return false;
		}
	};

	/**
	 * 
	 * 内容输入变化监听事件
	 */
	private final TextWatcher mContentTextWatcher = new TextWatcher() {
		// mPostContent is not copied from the EditText. It is cleared when the text becomes empty,
		// and after each change it takes EmojiconHandler.getMEmojiCode(), the value that
		// checkInput, saveToDraft and post() then use.
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if(TextUtils.isEmpty(s.toString())){
				mPostContent = "";
			}
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void afterTextChanged(Editable arg0) {
			// 处理表情
			mPostContent = EmojiconHandler.getMEmojiCode();
		}
	};

	/**
	 * Both buttons close the screen. Save stores the draft and cancel deletes it. Dismissing the
	 * dialog in any other way keeps the screen open and leaves any stored draft as it is.
	 */
	private void showSaveDraftDialog(String message) {
		new AlertDialog.Builder(mContext).setMessage(message)
				.setPositiveButton("保存", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						saveToDraft();
						dialog.dismiss();
						finish();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						clearDraft();
						dialog.dismiss();
						finish();
					}
				}).setCancelable(true).show();
	}

	/**
	 * Uses the same key that initViews and clearDraft use: the forum id, or the pet tag's tagid
	 * plus username. picList is the adapter's list object, and the video and cover paths are
	 * stored only when a video is set.
	 */
	private void saveToDraft() {
		PostMessage postMessage = new PostMessage();
		postMessage.title = vTitle.getText().toString().trim();
		postMessage.content = mPostContent;
		TagInfo tags = new TagInfo();
		if (!TextUtils.isEmpty(mForumId)) {
			tags.tagid = mForumId;
			tags.tagname = petTagInfo.tagname;
			postMessage.fromId = mForumId;
		} else {
			tags.tagid = petTagInfo.tagid;
			tags.tagname = petTagInfo.tagname;
		}
		postMessage.tagInfo = tags;
		postMessage.picList = mNotePictureAdapter.getDatas();
		// 有可能选中的为视频
		if (!TextUtils.isEmpty(videoPath)) {
			postMessage.videoPath = videoPath;
			postMessage.coverPath = coverPath;
		}
		if (!TextUtils.isEmpty(mForumId)) {
			SharePrefUtil.saveObj(mContext, mForumId, postMessage);
		} else {
			SharePrefUtil.saveObj(mContext, petTagInfo.tagid
					+ petTagInfo.username, postMessage);
		}

	}

	// 这个判断是否有未编辑完的东西
	private boolean checkInputInfo() {
		// Returns true when there is nothing to lose: no content, no pictures and no video. The
		// title is not checked, so a screen with only a title closes without asking.
		boolean flag = false;
		if (TextUtils.isEmpty(mPostContent)
				&& mNotePictureAdapter.getDatas().size() <= 0
				&& TextUtils.isEmpty(videoPath)) {
			flag = true;
		}
		return flag;
	}

	/**
	 * 录制视频的广播
	 */
	class RecordVideoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String path = intent.getStringExtra("video_path");
			videoPath = path;
			coverPath = intent.getStringExtra("video_cover_path");
			switchSelect(POSTSWITCHSTATE.RECORDVIDEO);
			ImageView vVideoIcon = (ImageView) findViewById(R.id.video_icon);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					(int) ((CommonParameter.sScreenWidth - CommonUtil.dip2px(context,
							70.0F)) / 4.0F),
					(int) ((CommonParameter.sScreenWidth - CommonUtil.dip2px(context,
							70.0F)) / 4.0F));
			vVideoIcon.setLayoutParams(params);
			ImageLoader.getInstance().displayImage("file://" + coverPath,
					vVideoIcon);
			mPostQueueImpl.addQueue(new KeyValuePair<String, Integer>(path, 1),
					coverPath);
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in initViews and stops the location updates started by the
		// location manager.
		super.onDestroy();
		unregisterReceiver(mRecordVideoReceiver);
		locationManager.stopLocation();
		System.gc();
	}

	/**
	 * Reads the user's pet list straight from CommonParameter.UserState on every call, so it
	 * always shows the current list. getItem returns the Pet that the popup's click handler casts,
	 * and getItemId is always 0.
	 */
	class PetAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return CommonParameter.UserState.getPetInfo().getArray().size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse the holder stored in the view's tag, so findViewById runs only
			// when a row is first inflated.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = View.inflate(getBaseContext(), R.layout.item_pet,
						null);
				viewHolder = new ViewHolder();
				viewHolder.petIcon = (ImageView) convertView
						.findViewById(R.id.icon);
				viewHolder.petName = (TextView) convertView
						.findViewById(R.id.petName);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			Pet petInfo = CommonParameter.UserState.getPetInfo()
					.getArray().get(position);
			ImageLoader.getInstance().displayImage(petInfo.icon,
					viewHolder.petIcon,
					CommonUtil.getSimpleOptions(R.drawable.loading_big_peticon));
			viewHolder.petName.setText(petInfo.petname);
			return convertView;
		}

		class ViewHolder {
			ImageView petIcon;
			TextView petName;
		}

		@Override
		public Object getItem(int position) {
			return CommonParameter.UserState.getPetInfo().getArray()
					.get(position);
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

	}

	/**
	 * Hands this screen's queue to the application upload queue, then sets the post's fid, tags,
	 * event id and location, and queues the post itself. When the video view is visible the
	 * picture list is sent as null with the video path. Otherwise the list is sent with an empty
	 * video path.
	 */
	private void post() {
		isPostMessage = true;
		HappyPetApplication.get().getUploaQueueImpl().addQueue(mPostQueueImpl);
		ArrayList<KeyValuePair<String, Integer>> list = new ArrayList<KeyValuePair<String, Integer>>();
		for (int i = 0; i < mNotePictureAdapter.getDatas().size(); i++) {
			// Any path containing ".mp4" anywhere is marked as type 1 (video), and every other
			// path is type 0.
			list.add(new KeyValuePair<String, Integer>(new File(
					mNotePictureAdapter.getDatas().get(i)).getAbsolutePath(),
					new File(mNotePictureAdapter.getDatas().get(i))
							.getAbsolutePath().lastIndexOf(".mp4") >= 0 ? 1 : 0));
		}
		// The content goes through CommonUtil.replaceAllKuoHao before it is used for the title
		// fallback and the upload.
		mPostContent = CommonUtil.replaceAllKuoHao(mPostContent);
		mPostQueueImpl
				.setFid(
						TextUtils.isEmpty(mForumId) ? CommonParameter.UserState
								.getPetInfo().getArray().get(mPetPostion).breedid
								: mForumId,
						mTags,
						mSplashBannerInfo == null ? "" : mSplashBannerInfo.actid,
						String.valueOf(Constants.location_lat),
						String.valueOf(Constants.location_lon),
						Constants.location_province, Constants.location_city,
						Constants.location_area);
		String postTitle = vTitle.getText().toString().trim();
		if (TextUtils.isEmpty(postTitle)) {
			// An empty title falls back to the first 8 characters of the content, or the whole
			// content when stripping brackets has left it shorter.
			postTitle = mPostContent.trim().substring(0,
					Math.min(8, mPostContent.trim().length()));
		}
		// Fallback title example: "abcdefghij" gives "abcdefgh", and "abc" stays "abc".
		mPostQueueImpl.addQueue(isPostMessage, postTitle, mPostContent,
				vRecordVideoView.getVisibility() == View.VISIBLE ? null : list,
				vRecordVideoView.getVisibility() == View.VISIBLE ? videoPath
						: "", 0, mTags, new IRequest<BaseEntity>() {
					@Override
					public void request(final BaseEntity t) {
						if (t != null) {
							// A result of "0" counts as success. Success shows a toast, clears the
							// draft and closes the screen. Any other result shows the server's
							// msg, or a generic message when msg is empty. A null response is
							// ignored. Both paths switch to the UI thread because the callback may
							// arrive on another thread.
							if ("0".equals(t.result)) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										showToast("发送成功");
										clearDraft();
										finish();
									}
								});
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										showToast(TextUtils.isEmpty(t.msg) ? "发送错误，请稍后再试！"
												: t.msg);
									}
								});
							}

						}
					}
				});
		// These run right after queuing, without waiting for the server callback. The caller gets
		// RESULT_OK from this point.
		mPostQueueImpl.finishActivity(this);
		setResult(RESULT_OK);
	}

	/**
	 * Stores null under the same key that saveToDraft used, so initViews finds no draft next time.
	 */
	private void clearDraft() {
		if (!TextUtils.isEmpty(mForumId)) {
			SharePrefUtil.saveObj(mContext, mForumId, null);
		} else {
			SharePrefUtil.saveObj(mContext, petTagInfo.tagid
					+ petTagInfo.username, null);
		}
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	@Override
	protected View.OnClickListener getLeftViewClickListener() {
		// The top-bar back button closes at once when checkInputInfo finds nothing to lose.
		// Otherwise it asks whether to save a draft.
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkInputInfo()) {
					hideKeyBoard();
					finish();
				} else {
					showSaveDraftDialog("亲，您有未编辑完的信息，是否保存草稿箱？");
				}
			}
		};
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key follows the same rule as the top-bar back button. It returns true
		// so the system does not also finish the activity, and other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (checkInputInfo()) {
				finish();
			} else {
				showSaveDraftDialog("亲，您有未编辑完的信息，是否保存草稿箱？");
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected int getTopBarRightTextViewRes() {
		return R.string.postmessage_rightbutton;
	}

	@Override
	protected View.OnClickListener getRightViewClickListener() {
		// The order is: validate the input, check the network, then guard against a fast double
		// tap. A double tap disables the right top-bar view and returns without posting. Otherwise
		// the view is re-enabled, an analytics event is recorded and post() runs.
		return new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (checkInput()) {
					if (CommonUtil.checkNetState(PostMessageActivity.this)) {
						if (CommonUtil.isFastDoubleClick2()) {
							getTopBarRightImageView().setEnabled(false);
							return;
						} else {
							getTopBarRightImageView().setEnabled(true);
						}
						MobclickAgent.onEvent(mContext, "postcard");
						post();
					} else {
						showToastNetError();
					}

				}
			}
		};
	}
}
