/*
 * Runs the editor for writing a new forum post or resuming a saved draft: a title, content with
 * emoji, photos or one video, a group, a topic and share targets. initConfigs fills pm, the photo
 * and video lists and inputStatus from the launching intent or a stored ThreadEntity, and
 * initViews binds them to the screen afterwards, so that order must hold. Camera, album, filter,
 * group and topic screens are started for results handled in onActivityResult, while edited photos
 * come back through the static Constans.selectedList when an AddThreadMsg event calls
 * getSelectList. Sending or saving a draft serializes pm and both lists into entity and stores it
 * through ThreadModel; sending also starts SendThreadService with the stored id. The keyboard,
 * emoji panel and photo grid share one bottom area, and lockContainerHeight and
 * unlockContainerHeightDelayed pin and release the content height while they swap.
 */
package com.eltenia.happypet.social.activity;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.baselibrary.BaseActActivity;
import com.eltenia.happypet.utils.MD5Util;
import com.eltenia.happypet.social.Constants.Constans;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.adapter.PhotoItemRecycleAdapter;
import com.eltenia.happypet.social.adapter.SocialFaceViewAdapter;
import com.eltenia.happypet.social.entity.GroupEntity;
import com.eltenia.happypet.social.entity.PhotoItem;
import com.eltenia.happypet.social.entity.TagEntity;
import com.eltenia.happypet.social.entity.ThreadEntity;
import com.eltenia.happypet.social.entity.ThreadPhotoItem;
import com.eltenia.happypet.social.entity.VideoEntity;
import com.eltenia.happypet.social.entity.message.AddThreadMsg;
import com.eltenia.happypet.social.entity.params.ThreadParams;
import com.eltenia.happypet.social.entity.params.TopicParams;
import com.eltenia.happypet.social.model.ThreadModel;
import com.eltenia.happypet.social.service.SendThreadService;
import com.eltenia.happypet.social.utils.ActivityUtil;
import com.eltenia.happypet.social.utils.BaseUtils;
import com.eltenia.happypet.social.utils.FileUtils;
import com.eltenia.happypet.social.utils.ImageTools;
import com.eltenia.happypet.social.utils.KeyValuePair;
import com.eltenia.happypet.social.utils.SystemUtils;
import com.eltenia.happypet.social.utils.TakePhoto;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.view.BasePopupWindow;
import com.eltenia.happypet.view.DecorateView;
import com.eltenia.happypet.usercenter.bean.Pet;
import com.eltenia.happypet.usercenter.utils.UserUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AddThreadActivity extends BaseActActivity {
	RelativeLayout rl_group, rl_bottom, rl_input_img, location_rl, rl_keyboardlistence;
	TextView locationTv;
	ViewTreeObserver mViewTreeObserber;
	RecyclerView recyclerView;
	ImageView show_input_char, show_input_img, share_choice, petHeader, show_faceview, topic_ico, weiboIm, weixinIm, qzoneIm;
	EditText mContent, mTitle;
	ThreadModel threadModel;
	Pet localPet;
	LinearLayout ll_layout;
	TextView tv_groud_name, topicIco_number, img_number,top_bar_title;
	private GroupEntity groupEntity;
	private boolean isVideo = false;
	PopupWindow popwindow;
	/**
	 * Topic chosen on the topic screen; onActivityResult clears it before adding, so it holds zero
	 * or one entry, and its first entry is passed back when the topic screen is reopened.
	 */
	List<TopicParams> tagList = new ArrayList<TopicParams>();
	/**
	 * Request fields of the post; setPm copies the editor's text, share flags and user data into
	 * it, and it is serialized to JSON into entity on send and on draft save.
	 */
	ThreadParams pm = new ThreadParams();
	private final LayoutTransition transitioner = new LayoutTransition();
	View share_view;
	BasePopupWindow popupWindowPhoto;
	List<VideoEntity> videoList = new ArrayList<VideoEntity>();
	/**
	 * Items shown by sAdapter. In photo mode the last entry is a null placeholder that
	 * PhotoClickListener treats as the add slot; in video mode the list holds a single thumbnail
	 * item and no placeholder. Example: two photos give [p1, p2, null], size 3.
	 */
	public List<ThreadPhotoItem> uploadPhotoList = new ArrayList<ThreadPhotoItem>();
	/**
	 * Share targets, preset from the user's profile in initViews and flipped by the icons in the
	 * share popup; setPm copies them into pm.
	 */
	boolean weibo, weixin, qzone;
	/**
	 * Whether the keyboard was open when the group or topic screen was started, so
	 * onActivityResult can reopen it on return.
	 */
	boolean keyboardStatus = false;
	/**
	 * Row stored through ThreadModel; replaced by the stored draft when one is resumed.
	 */
	ThreadEntity entity = new ThreadEntity();
	/**
	 * Taken once in initConfigs even when a draft is resumed, so a resumed draft gets this
	 * session's time as its datetime, while its threadsign comes from the stored pm.
	 */
	Long addTime;
	private int inputStatus = 0;//标志号 1:圈子外、2:圈子内
	/**
	 * Set only when the launching intent's from extra equals forum; initViews reads it to switch
	 * the header.
	 */
	String from;
	/**
	 * Tag id from the launching intent; the forum launch reuses it as the fid.
	 */
	String tagId;

	private LinearLayout vPlanPoint;
	private ViewPager vViewPager;
	private int emotionHeight;// 表情布局高度
	private View vFaceContainerView;
	/**
	 * Grid adapter; setVideoList and the delete listener switch its video mode and refresh it.
	 */
	PhotoItemRecycleAdapter sAdapter;

	@Override
	protected int getContentViewResId() {
		return R.layout.add_thread;
	}

	@Override
	protected View.OnClickListener getLeftViewClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		};
	}

	@Override
	protected View.OnClickListener getRightViewClickListener() {
		// Send handler. Checks run in order and stop at the first failure: blank content, no group
		// (fid null or "0"), then a title of exactly one non-blank character; an empty title
		// passes. Example: title "a" is rejected, while "" and "ab" pass.
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setPm runs first so pm holds the current title, content and share flags before
				// it is serialized into entity.
				AddThreadActivity.this.setPm();
				if (mContent.getText().toString().trim().length() == 0) {
					XDUtils.showToast(mContext, "请填写内容");
				} else if (pm.getFid() == null || pm.getFid().equals("0")) {
					XDUtils.showToast(mContext, "请选择圈子");
				} else if (mTitle.getText().toString().trim().length() != 0 && mTitle.getText().toString().trim().length() < 2) {
					XDUtils.showToast(mContext, "标题不能少于2个字");
				} else {
					entity.setParams(JSON.toJSONString(pm));
					entity.setPiclist(JSON.toJSONString(uploadPhotoList));
					entity.setVideolist(JSON.toJSONString(videoList));
					entity.setDatetime(addTime);
					// Status "2" is the value saveData gives a draft that passes getStatus, the
					// same checks made above.
					entity.setStatus("2");
					entity.setUpdatetime(System.currentTimeMillis());
					entity.setUid(UserUtils.getUserInfo(mContext).uid);
					// The returned id identifies the stored row; the service receives only this id
					// and the detail screen gets it as well, so the row must be saved before
					// either is started.
					long id = threadModel.saveThread(entity);
					Intent it = new Intent(mContext, SendThreadService.class);
					it.setAction("com.xindao.happypet.sendService");
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					it.putExtra("id", id);
					startService(it);
					Intent toIntent = new Intent();
					// A launch from a tag page (inputStatus 1) leads to that tag's page; any other
					// case leads to the group page of the chosen fid.
					if (inputStatus == 1) {
						toIntent.setClass(mContext, ActiveDetailActivity.class);

						toIntent.putExtra("tagtype", "activityTag");
						toIntent.putExtra("tagid", pm.getTagid());
						toIntent.putExtra("name", pm.getTname());
					} else {
						toIntent.setClass(mContext, com.eltenia.happypet.social.activity.ActiveDetailTwoActivity.class);

						toIntent.putExtra("tagtype", "forumTag");
						toIntent.putExtra("tagid", pm.getFid());
						toIntent.putExtra("name", pm.getFname());
					}


					toIntent.putExtra("newThread", true);
					toIntent.putExtra("id", id);
					startActivity(toIntent);
					finish();
				}
			}
		};
	}

	@Override
	protected int getTopBarRightTextViewRes() {
		return R.string.postmessage_rightbutton;
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.cancel_thread;
	}

	@Override
	public void onActivityReenter(int resultCode, Intent data) {
		super.onActivityReenter(resultCode, data);
	}

	/**
	 * Runs before initViews and prepares all state the views read: pm, the photo and video lists,
	 * inputStatus and from.
	 */
	@Override
	protected void initConfigs() {
		super.initConfigs();
		threadModel = new ThreadModel(mContext);
		pm.setUid(UserUtils.getUserInfo(mContext).uid);
		addTime = System.currentTimeMillis();
		// threadsign is the MD5 of addTime's decimal text, so each editor session gets its own
		// sign; a resumed draft replaces pm below and keeps its stored sign.
		pm.setThreadsign(MD5Util.getMD5String(addTime+""));
		// Registration is guarded because EventBus throws when the same subscriber registers
		// twice; onDestroy unregisters.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// The entry extras start a capture flow at once, using the *INPUT request codes so that
		// cancelling it in onActivityResult closes the editor instead of returning to it.
		if (getIntent().getBooleanExtra("takephoto", false)) {
			takePhoto(TAKEPHOTOINPUT);
		}
		if (getIntent().getBooleanExtra("albu", false)) {
			Intent it = new Intent(mContext, PicListActivity.class);
			it.putExtra("addphoto", true);
			// size carries the count of photos already attached; here none, while the popup's
			// album launch passes uploadPhotoList.size() - 1.
			it.putExtra("size", 0);
			startActivityForResult(it, ALBUINPUT);
		}
		if (getIntent().getBooleanExtra("video", false)) {
			Intent it = new Intent(mContext, MediaRecorderActivity.class);
			startActivityForResult(it, VIDEOINPUT);
		}
		// The tag block must run before the forum block because the forum case reuses tagId as the
		// fid; a forum launch without a tagid extra leaves fid null, which the send check rejects.
		if (getIntent().getStringExtra("tagid") != null) {
			tagId = getIntent().getStringExtra("tagid");
			pm.setTagid(tagId);
			pm.setTname(getIntent().getStringExtra("tagname"));
			inputStatus = 1;
		}
		// A forum launch that also carries tagid first gets inputStatus 1 above and is overwritten
		// with 2 here; tagname becomes both tname and fname.
		if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equals("forum")) {
			from = getIntent().getStringExtra("from");

			pm.setFid(tagId);
			pm.setFname(getIntent().getStringExtra("tagname"));
			inputStatus = 2;
		}
		// These static lists are shared with the photo screens; clearing them drops selections
		// left from an earlier editor.
		Constans.selectedList.clear();
		Constans.specialSelectedList.clear();
		// glaft resumes a stored draft by id for the current user. Its lists are restored exactly
		// as serialized, so no placeholder is appended here; a new post instead starts with the
		// single null placeholder.
		if (getIntent().getBooleanExtra("glaft", false)) {
			long id = getIntent().getLongExtra("id", 0L);
			entity = threadModel.getThreadById(id, UserUtils.getUserInfo(mContext).uid);
			if (entity != null) {
				pm = JSON.parseObject(entity.getParams(), ThreadParams.class);
				uploadPhotoList = JSON.parseArray(entity.getPiclist(), ThreadPhotoItem.class);
				videoList = JSON.parseArray(entity.getVideolist(), VideoEntity.class);
				// A stored video means video mode, which setVideoList in initViews turns into the
				// single thumbnail item.
				if (videoList.size() > 0) {
					isVideo = true;
				}
				if (pm.getTagList() != null) {
					tagList = pm.getTagList();
				}
				inputStatus = pm.getInputStatus();
			} else {
				entity = new ThreadEntity();
			}
		} else {
			uploadPhotoList.add(null);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void initViews() {
		// the "forum" entry's views, set once the layout stands (initConfigs runs before it)
		if ("forum".equals(from)) {
			getTextView(R.id.top_bar_title).setVisibility(View.VISIBLE);
			getImageView(R.id.pet_head_arror).setVisibility(View.GONE);
			getImageView(R.id.pet_header).setVisibility(View.GONE);
		}
		// The share popup's content is inflated once here and reused by every PopupWindow that
		// showPopWindow builds, so the icon states carry over between openings.
		share_view = LayoutInflater.from(mContext).inflate(R.layout.send_post_share_view, null);
		weiboIm = (ImageView) share_view.findViewById(R.id.weibo);
		qzoneIm = (ImageView) share_view.findViewById(R.id.qzone);
		weixinIm = (ImageView) share_view.findViewById(R.id.weixin);
		show_faceview = getImageView(R.id.show_faceview);

		vViewPager = (ViewPager) findViewById(R.id.viewpager);
		vPlanPoint = (LinearLayout) findViewById(R.id.page_select);
		vFaceContainerView = findViewById(R.id.face);

		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
		rl_keyboardlistence = (RelativeLayout) findViewById(R.id.rl_keyboardlistence);
		rl_group = (RelativeLayout) findViewById(R.id.rl_group);
		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		rl_input_img = (RelativeLayout) findViewById(R.id.rl_input_img);
		show_input_char = (ImageView) findViewById(R.id.show_input_char);
		show_input_img = (ImageView) findViewById(R.id.show_input_img);
		share_choice = (ImageView) findViewById(R.id.share_choice);
		img_number = (TextView) findViewById(R.id.img_number);
		tv_groud_name = (TextView) findViewById(R.id.tv_groud_name);
		topicIco_number = (TextView) findViewById(R.id.topicIco_number);
		topic_ico = getImageView(R.id.topicIco);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		mContent = (EditText) findViewById(R.id.content);
		mTitle = (EditText) findViewById(R.id.title);
		location_rl = getRelativeLayout(R.id.location_rl);
		locationTv = getTextView(R.id.location_tv);
		petHeader = getImageView(R.id.pet_header);
		top_bar_title = getTextView(R.id.top_bar_title);
		// Fields are filled from pm, which is empty for a new post and holds the stored values for
		// a resumed draft.
		mTitle.setText(checkNull(pm.getTitle()));
		if (pm.getContent() != null && pm.getContent().trim().length() > 0)
			mContent.setText(BaseUtils.emoji(checkNull(pm.getContent()), mContext));
		if (pm.getFname() != null)
			tv_groud_name.setText(checkNull(pm.getFname()));
		setImageNumber();
		// A stored topic shows the badge with count 1, since at most one topic is kept.
		if (pm.getTagPm() != null) {
			topicIco_number.setVisibility(View.VISIBLE);
			topicIco_number.setText("1");
			topic_ico.setSelected(true);
		}

		if (localPet != null)
			ImageLoader.getInstance().displayImage(localPet.getCover(), petHeader);
		// Each share icon starts colored and enabled when the user's profile has the matching
		// shared_* value equal to "1".
		if (UserUtils.getUserInfo(mContext).shared_qzone.equals("1")) {
			qzoneIm.setImageResource(R.drawable.qzone_color);
			qzone = true;
		}
		if (UserUtils.getUserInfo(mContext).shared_sina.equals("1")) {
			weiboIm.setImageResource(R.drawable.weibo_color);
			weibo = true;
		}
		if (UserUtils.getUserInfo(mContext).shared_wxtimeline.equals("1")) {
			weixinIm.setImageResource(R.drawable.weixin_color);
			weixin = true;
		}

		// Three-column grid; taps on items go to PhotoClickListener and delete taps to
		// DelClickListener.
		GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
		recyclerView.setLayoutManager(layoutManager);
		sAdapter = new PhotoItemRecycleAdapter();
		sAdapter.setListener(new PhotoClickListener());
		sAdapter.setDelListener(new DelClickListener());
		sAdapter.setList(uploadPhotoList);
		recyclerView.setAdapter(sAdapter);
		sAdapter.notifyDataSetChanged();
		recyclerView.addItemDecoration(new SpacesItemDecoration(10));
		initFaceView();
		// setVideoList uses sAdapter, so it can only run after the adapter is set up above.
		if (videoList.size() > 0) {
			setVideoList();
		}
		// Inside a group the fid comes from the launch, so the group picker row is hidden but
		// keeps its space (INVISIBLE).
		if (inputStatus == 2) {
			rl_group.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Adds space pixels to the left, right and bottom of each grid cell and none on top; the
	 * editor passes 10.
	 */
	public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
		private int space;

		public SpacesItemDecoration(int space) {
			this.space = space;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
								   RecyclerView.State state) {
			outRect.left = space;
			outRect.right = space;
			outRect.bottom = space;
		}
	}

	@Override
	protected void initEvents() {
		// Each layout pass of this view re-syncs the selected state of the three toggle icons, so
		// opening or closing the keyboard, which changes layout, shows in the icons.
		mViewTreeObserber = rl_keyboardlistence.getViewTreeObserver();
		mViewTreeObserber.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				initImageState();
			}
		});
		rl_group.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard state is saved before leaving so onActivityResult can reopen it;
				// 102 is the request code it checks for the group result.
				keyboardStatus = SystemUtils.isKeyBoardShow(mContext);
				startActivityForResult(new Intent(AddThreadActivity.this, FIndGroupActivity.class), 102);
			}
		});
		share_choice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share button toggles: an open popup is dismissed, otherwise a new one is
				// shown.
				if (popwindow != null && popwindow.isShowing()) {
					popwindow.dismiss();
				} else {
					showPopWindow(v);
					// With the keyboard open, both panels are closed and showKeyWord pins the
					// content height while the keyboard stays up.
					if (SystemUtils.isKeyBoardShow(AddThreadActivity.this)) {
						hideEmotionView(true, v);
						hideImage(false, v);
						showKeyWord(v);
					}
				}
			}
		});
		show_faceview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An open emoji panel closes and the keyboard returns; otherwise the photo grid is
				// hidden and the panel opens, animated only when the keyboard was up.
				if (vFaceContainerView.isShown()) {
					hideEmotionView(true, mContext.getCurrentFocus());
				} else {
					hideImage(false, mContext.getCurrentFocus());
					showEmotionView(SystemUtils.isKeyBoardShow(AddThreadActivity.this), mContext.getCurrentFocus());
				}
			}
		});
		mContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideEmotionView(true, v);
				hideImage(false, v);
			}
		});
		// Gaining focus with the keyboard closed closes both panels and opens the keyboard with
		// the content height pinned.
		mContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && !SystemUtils.isKeyBoardShow(AddThreadActivity.this)) {
					hideEmotionView(true, v);
					hideImage(false, v);
					showKeyWord(v);
				}
			}
		});
		mTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		// Returning false leaves the event to the EditText so it still places the cursor and takes
		// focus; the panel switch runs only on ACTION_UP with the keyboard closed.
		mTitle.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP && !SystemUtils.isKeyBoardShow(AddThreadActivity.this)) {
					hideEmotionView(true, v);
					hideImage(false, v);
					showKeyWord(v);
				}
				return false;
			}
		});
		// Toggles the keyboard; opening it first closes the emoji panel and photo grid.
		show_input_char.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SystemUtils.isKeyBoardShow(AddThreadActivity.this)) {
					hideKeyWord(mContext.getCurrentFocus());
				} else {
					hideEmotionView(true, mContext.getCurrentFocus());
					hideImage(false, mContext.getCurrentFocus());
					showKeyWord(mContext.getCurrentFocus());
				}
			}
		});
		// Toggles the photo grid; closing it brings the keyboard back.
		show_input_img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (recyclerView.isShown()) {
					hideImage(true, mContext.getCurrentFocus());
				} else {
					showImage(mContext.getCurrentFocus());
				}
			}
		});
		// The current topic is passed so the topic screen can show it; request code 100 is handled
		// in onActivityResult, where a null entity clears the topic.
		topic_ico.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				keyboardStatus = SystemUtils.isKeyBoardShow(mContext);
				Intent it = new Intent(mContext, HotInfoActivity.class);
				it.putExtra("type", "topic");
				if (tagList != null && tagList.size() > 0) {
					it.putExtra("entity", tagList.get(0));
				}
				startActivityForResult(it, 100);
			}
		});
		// Each share icon flips its flag and swaps between the colored and plain drawable; the
		// flags reach pm only through setPm on send or save.
		weiboIm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				weibo = !weibo;
				if (weibo) {
					weiboIm.setImageResource(R.drawable.weibo_color);
				} else {
					weiboIm.setImageResource(R.drawable.weibo);
				}
			}
		});
		weixinIm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				weixin = !weixin;
				if (weixin) {
					weixinIm.setImageResource(R.drawable.weixin_color);
				} else {
					weixinIm.setImageResource(R.drawable.weixin);
				}
			}
		});
		qzoneIm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				qzone = !qzone;
				if (qzone) {
					qzoneIm.setImageResource(R.drawable.qzone_color);
				} else {
					qzoneIm.setImageResource(R.drawable.qzone);
				}
			}
		});
	}

	/**
	 * Emoji pages feed onFaceSelected, which either deletes backwards from the cursor or inserts
	 * the chosen name and re-renders the whole content.
	 */
	private void initFaceView() {
		final SocialFaceViewAdapter faceAdapter = new SocialFaceViewAdapter(this.getBaseContext(), new SocialFaceViewAdapter.FaceAdapterSelected() {

			@Override
			public void onFaceSelected(int[] images, String imageName, int position) {
				// The delete key removes a whole [e]...[/e] run when one ends right at the cursor,
				// else one character.
				if (imageName.equals(":delete:")) {
					int edittextCursor = mContent.getSelectionStart(); // 获取光标所在位置
					Editable editable = mContent.getText(); // 获取EditText的文字
					String tempString = mContent.getText().toString().substring(0, edittextCursor);
					int end = tempString.lastIndexOf("]");
					if (end != -1) {
						// Example: "ab[e]x[/e]" with the cursor at 10 finds ] at 9, which ends
						// [/e] at the cursor, and [e] at 2, so delete(2, 10) leaves "ab"; with the
						// cursor at 8 the ] at 4 only removes one character.
						if (end >= 3 && tempString.substring(end - 3, end + 1).equals("[/e]") && tempString.length() >= 7) {
							if (end == edittextCursor - 1) {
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
							// end is at least 0 here and lies before the cursor, so the cursor is
							// at least 1 and one character can be removed.
							editable.delete(edittextCursor - 1, edittextCursor);
						}
					} else {
						if (edittextCursor != 0) {
							editable.delete(edittextCursor - 1, edittextCursor);
						}
					}
				} else {
					// 在当前光标后追加字符串
					int index = mContent.getSelectionStart();// 获取光标所在位置
					Editable editable = mContent.getText();
					// The name is inserted as plain text first, then the full string is converted
					// into spans and set back, so every emoji in the content is rebuilt on each
					// insert.
					editable.insert(index, imageName);
					String str = editable.toString();
					SpannableStringBuilder ssb = BaseUtils.convetToHtml(BaseUtils.parseEmoji(BaseUtils.replaceAllKuoHao(str)), AddThreadActivity.this);
					mContent.setText(ssb);
					// The cursor goes imageName.length() + 5 past the old position when the
					// rebuilt text is that long, else just before its last character. Example:
					// index 4 and a 6-character name give 15, used when ssb has at least 15
					// characters.
					if (imageName.length() + index + 5 <= ssb.length()) {
						mContent.setSelection(imageName.length() + index + 5);
					} else {
						mContent.setSelection(ssb.length() - 1);
					}
				}
			}

		});
		vViewPager.setAdapter(faceAdapter);

	}

	/**
	 * Builds a new 110 by 35 dp window around the shared share_view on each call; it is not
	 * focusable, so focus stays with the editor's fields.
	 */
	private void showPopWindow(View view) {
		popwindow = new PopupWindow(share_view, BaseUtils.dip2px(mContext, 110),
				BaseUtils.dip2px(mContext, 35));
		popwindow.setOutsideTouchable(true);
		// A background drawable is set because PopupWindow reacts to outside touches only when it
		// has one.
		popwindow.setBackgroundDrawable(new BitmapDrawable());
		popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
			}
		});
		popwindow.setFocusable(false);
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// The popup's top is placed at the anchor's screen top minus its own height, centered
		// horizontally, so it sits just above the button. Example: anchor top at 1800 px and a 105
		// px popup give y 1695.
		popwindow.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] - popwindow.getHeight());
	}

	/**
	 * Topic (100) and group (102) results need data and are handled first; the capture flows
	 * follow. The *INPUT codes come from entry launches in initConfigs and close the editor on
	 * cancel; the plain codes come from the popup and return to it. The capture branch ends with
	 * setImageNumber.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null && requestCode == 100) {
			TopicParams tagPm = new TopicParams();
			TagEntity tag = (TagEntity) data.getSerializableExtra("entity");
			if (tag != null) {
				tagList.clear();
				tagPm.setTopic(tag.getName());
				tagPm.setTopic_id(tag.getId());
				tagList.add(tagPm);
				topicIco_number.setVisibility(View.VISIBLE);

				topicIco_number.setText("1");
				topic_ico.setSelected(true);
				// tagidlist holds the single topic id, matching the one-entry tagList.
				pm.setTagidlist(tagPm.getTopic_id());
				pm.setTagPm(tagPm);
				pm.setTagList(tagList);
			} else {
				tagList.clear();
				topicIco_number.setVisibility(View.GONE);
				topic_ico.setSelected(false);
				pm.setTagidlist("");
				pm.setTagPm(null);
			}
			if (keyboardStatus)
				showKeyBoard();
		}
		if (data != null && requestCode == 102) {
			groupEntity = (GroupEntity) data.getSerializableExtra("item_data");
			if (groupEntity != null) {
				// A picked group replaces fid and fname; returning without one leaves the earlier
				// choice.
				tv_groud_name.setText(checkNull(groupEntity.getName()));
				pm.setFid(checkNull(groupEntity.getFid()));
				pm.setFname(groupEntity.getName());
			}
			if (keyboardStatus)
				showKeyBoard();
		}
		// For the album entry a missing data Intent counts as cancelled, since only data is
		// checked here.
		if (resultCode == RESULT_CANCELED && requestCode == TAKEPHOTOINPUT) {
			finish();
		} else if ((data == null && requestCode == ALBUINPUT)) {
			finish();
		} else {
			// Both video codes add the recorded file and its thumbnail from the output and thumb
			// extras, then switch the grid to video mode.
			if (resultCode == RESULT_OK && (requestCode == VIDEO || requestCode == VIDEOINPUT)) {
				VideoEntity e = new VideoEntity();
				Bundle bundle = data.getExtras();
				e.setVideoPath(bundle.getString("output"));
				e.setVideoThumbPath(bundle.getString("thumb"));
				videoList.add(e);
				setVideoList();
				setImageNumber();
			}
			if (resultCode == RESULT_CANCELED && requestCode == VIDEOINPUT) {
				finish();
			}
			// The captured file is loaded through TakePhoto.revitionImageSize, rotated by the
			// angle ImageTools reads from it, and written under the same name into cut, source,
			// tmp and filter under FileUtils' storage directory, where DelClickListener later
			// deletes all four copies.
			if (resultCode == RESULT_OK && requestCode == TAKEPHOTOINPUT) {
				Intent it = new Intent(mContext, FilterPhotoActivity.class);
				PhotoItem info = new PhotoItem(false, mCameraFilePath, mFilename, mCameraFilePath);
				info.select = true;
				info.fileName = info.imageFilePath.substring(info.imageFilePath.lastIndexOf("/") + 1);
				int quality = 100;
				try {
					Bitmap bitmap = new TakePhoto(0).revitionImageSize(info.imageFilePath, 1600);
					// Bitmaps over 51200 * 4 = 204800 bytes in memory are saved at quality 90,
					// others at 100. Example: a 1600 by 1200 ARGB_8888 bitmap holds 7680000 bytes
					// and gets 90.
					if (bitmap.getByteCount() > 51200 * 4)
						quality = 90;
					Matrix m = new Matrix();
					m.setRotate(ImageTools.readPictureDegree(info.imageFilePath)); // 旋转angle度
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					Bitmap bit = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);// 从新生成图片
					ImageTools
							.savePhotoToSDCard(bit, FileUtils.getStorageDirectory() + "/cut/", info.fileName, quality);
					ImageTools.savePhotoToSDCard(bit, FileUtils.getStorageDirectory() + "/source/", info.fileName, quality);
					ImageTools.savePhotoToSDCard(bit, FileUtils.getStorageDirectory() + "/tmp/", info.fileName, quality);
					ImageTools
							.savePhotoToSDCard(bit, FileUtils.getStorageDirectory() + "/filter/", info.fileName, quality);
				} catch (IOException e) {
					e.printStackTrace();
				}
				it.putExtra("addphoto", true);
				// The photo reaches FilterPhotoActivity through the static selectedList, cleared
				// first so it holds only this photo.
				Constans.selectedList.clear();
				Constans.selectedList.add(info);
				startActivityForResult(it, TAKEPHOTOINPUTCUT);
			}
			// Cancelling the filter screen with no data reopens the camera with the same entry
			// code, so cancelling that camera then closes the editor.
			if (data == null && requestCode == TAKEPHOTOINPUTCUT && resultCode == RESULT_CANCELED) {
				takePhoto(TAKEPHOTOINPUT);
			}
			// TAKEPHOTO repeats the capture handling but saves the bitmap as loaded, without the
			// rotation step.
			if (resultCode == RESULT_OK && requestCode == TAKEPHOTO) {
				Intent it = new Intent(mContext, FilterPhotoActivity.class);
				PhotoItem info = new PhotoItem(false, mCameraFilePath, mFilename, mCameraFilePath);
				info.select = true;
				info.fileName = info.imageFilePath.substring(info.imageFilePath.lastIndexOf("/") + 1);
				int quality = 100;
				try {
					Bitmap bitmap = new TakePhoto(0).revitionImageSize(info.imageFilePath, 1600);
					if (bitmap.getByteCount() > 51200 * 4)
						quality = 90;
					ImageTools
							.savePhotoToSDCard(bitmap, FileUtils.getStorageDirectory() + "/cut/", info.fileName, quality);
					ImageTools.savePhotoToSDCard(bitmap, FileUtils.getStorageDirectory() + "/source/", info.fileName, quality);
					ImageTools.savePhotoToSDCard(bitmap, FileUtils.getStorageDirectory() + "/tmp/", info.fileName, quality);
					ImageTools
							.savePhotoToSDCard(bitmap, FileUtils.getStorageDirectory() + "/filter/", info.fileName, quality);
				} catch (IOException e) {
					e.printStackTrace();
				}
				Constans.selectedList.clear();
				Constans.selectedList.add(info);
				it.putExtra("addphoto", true);
				startActivityForResult(it, TAKEPHOTOCUT);
			}
			// Cancelling the filter here reopens the camera; cancelling that camera leaves the
			// editor unchanged.
			if (data == null && requestCode == TAKEPHOTOCUT && resultCode == RESULT_CANCELED) {
				takePhoto(TAKEPHOTO);
			}
			setImageNumber();
		}

	}

	/**
	 * The badge counts attachments: 1 in video mode, otherwise the list size minus the
	 * placeholder. Example: [p1, p2, p3, null] shows 3; [null] hides the badge.
	 */
	protected void setImageNumber() {
		if (isVideo) {
			img_number.setVisibility(View.VISIBLE);
			img_number.setText("1");
		} else {
			if (uploadPhotoList.size() > 1) {
				img_number.setVisibility(View.VISIBLE);
				img_number.setText(uploadPhotoList.size() - 1 + "");
			} else {
				img_number.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Video and photos exclude each other: with a photo attached (size above 1) the video is not
	 * shown and a toast says so. Otherwise the list becomes a single item holding the first
	 * video's thumbnail, with no placeholder, so nothing more can be added until it is deleted.
	 */
	protected void setVideoList() {
		if (uploadPhotoList.size() > 1) {
			Toast.makeText(mContext, "已选择了图片", Toast.LENGTH_LONG).show();
		} else {
			ThreadPhotoItem temp_photoItem = new ThreadPhotoItem();
			temp_photoItem.isVideo = true;
			temp_photoItem.imageFilePath = videoList.get(0).getVideoThumbPath();

			uploadPhotoList.clear();
			uploadPhotoList.add(temp_photoItem);
			isVideo = true;
			sAdapter.setVideo(isVideo);

			sAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Merges Constans.selectedList into the grid. The trailing placeholder is removed first so new
	 * photos go after the last real one; position -1 marks a new photo, any other position an
	 * existing item whose stickers were edited. Example: [p1, null] plus two new photos becomes
	 * [p1, n1, n2, null].
	 */
	protected void getSelectList() {
		if (uploadPhotoList.size() > 0 && uploadPhotoList.get(uploadPhotoList.size() - 1) == null) {
			uploadPhotoList.remove(uploadPhotoList.size() - 1);
		}
		for (PhotoItem photo : Constans.selectedList) {
			if (photo.position == -1) {
				uploadPhotoList.add(uploadPhotoList.size(), getThreadPhotoItem(photo));
			} else {
				// Only the sticker list of an edited item is replaced; its other fields stay as
				// they were.
				uploadPhotoList.get(photo.position).stickerList = getThreadPhotoItem(photo).stickerList;
			}
		}
		// A placeholder is re-added only while the list has fewer than 10 entries, so with 10 or
		// more photos no add slot is left.
		if (uploadPhotoList.size() < 10) {
			uploadPhotoList.add(null);
		}
		sAdapter.notifyDataSetChanged();
		// The shared list is cleared so the next event does not add the same photos again.
		Constans.selectedList.clear();
	}

	/**
	 * Reuses the function_list_layout_social layout, relabels its first two buttons as camera and
	 * album, and offers video recording only while no photo is attached.
	 */
	private void showSelectPhotoPopupWindow() {
		popupWindowPhoto = new BasePopupWindow(this);
		View view = View.inflate(getBaseContext(), R.layout.function_list_layout_social, null);
		Button btn_iamgefilter = (Button) view.findViewById(R.id.btn_iamgefilter);
		btn_iamgefilter.setText("拍照");
		Button btn_browse = (Button) view.findViewById(R.id.btn_browse);
		btn_browse.setText("从相册选择");
		ActivityUtil.addScreenBg(popupWindowPhoto, this);
		btn_iamgefilter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				takePhoto(TAKEPHOTO);
				popupWindowPhoto.dismiss();
			}
		});
		btn_browse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(mContext, PicListActivity.class);
				it.putExtra("addphoto", true);
				// size - 1 leaves out the trailing placeholder, so it is the number of photos
				// already attached.
				it.putExtra("size", uploadPhotoList.size() - 1);
				startActivityForResult(it, ALBU);
				popupWindowPhoto.dismiss();
			}
		});
		if (uploadPhotoList.size() > 1) {
			view.findViewById(R.id.btn_record_video).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.line_recird_video).setVisibility(View.VISIBLE);
			view.findViewById(R.id.btn_record_video).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent it = new Intent(mContext, MediaRecorderActivity.class);
					startActivityForResult(it, VIDEO);
					popupWindowPhoto.dismiss();
				}
			});
		}
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindowPhoto.dismiss();
			}
		});
		popupWindowPhoto.init(view).showAtLocation((View) findViewById(R.id.send_post), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Request codes for the capture flows. The *INPUT codes belong to launches from initConfigs,
	 * where cancelling closes the editor; the others belong to launches from the popup. The CUT
	 * codes follow the camera into FilterPhotoActivity.
	 */
	public static final int ALBU = 800;
	public static final int ALBUINPUT = 900;
	public static final int TAKEPHOTO = 600;
	public static final int TAKEPHOTOINPUT = 700;
	public static final int TAKEPHOTOINPUTCUT = 1000;
	public static final int TAKEPHOTOCUT = 1100;
	public static final int VIDEO = 1200;
	public static final int VIDEOINPUT = 1300;
	/**
	 * Path and name of the latest camera target; set by takePhoto and read when its result
	 * arrives, so they must still hold that capture.
	 */
	private String mCameraFilePath = "";
	private String mFilename = "";

	/**
	 * Names the file by the current time in milliseconds under external storage's happypet/pic
	 * folder and passes both path and name to CameraActivity.
	 */
	private void takePhoto(int requestCode) {
		mFilename = System.currentTimeMillis() + ".jpg";
		mCameraFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/happypet/pic"
				+ File.separator + mFilename;
		Intent intent = new Intent(this, CameraActivity.class);
		intent.putExtra("filepath", mCameraFilePath);
		intent.putExtra("filename", mFilename);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Each AddThreadMsg pulls whatever is in Constans.selectedList into the grid.
	 */
	@Subscribe
	public void onEventMainThread(AddThreadMsg event) {
		getSelectList();
	}

	/**
	 * Leaving is silent only when nothing was added: at most the placeholder, no video and blank
	 * content; the title alone is not counted. Otherwise the keyboard is hidden and the save
	 * dialog appears.
	 */
	@Override
	public void onBackPressed() {
		if (uploadPhotoList.size() <= 1 && videoList.size() <= 0 && mContent.getText().toString().trim().length() <= 0) {
			finish();
		} else {
			hideKeyBoard();
			showSavePopupWindow();
		}
	}

	/**
	 * Fills entity the same way as send, but the status follows getStatus: "2" when the draft
	 * would pass the send checks, "1" otherwise.
	 */
	private ThreadEntity saveData() {
		setPm();
		entity.setParams(JSON.toJSONString(pm));
		entity.setPiclist(JSON.toJSONString(uploadPhotoList));
		entity.setVideolist(JSON.toJSONString(videoList));
		entity.setDatetime(addTime);
		entity.setUpdatetime(System.currentTimeMillis());
		entity.setUid(UserUtils.getUserInfo(mContext).uid);
		if (getStatus()) {
			entity.setStatus("2");
		} else {
			entity.setStatus("1");
		}
		return entity;
	}

	/**
	 * Repeats the send checks on pm, so setPm must have run: title empty or longer than one
	 * character, non-blank content, and a fid other than null or "0". Example: title "a" with
	 * content and a group gives false.
	 */
	private boolean getStatus() {
		if ((((pm.getTitle().trim().length() > 1 || pm.getTitle().trim().length() == 0)) && pm.getContent().trim()
				.length() > 0 && pm.getFid() != null && !pm.getFid().equals("0"))) {
			return true;
		} else {
			return false;

		}
	}

	/**
	 * Sets each toggle icon's selected state from whether the keyboard, the photo grid or the
	 * emoji panel is showing.
	 */
	private void initImageState() {
		if (SystemUtils.isKeyBoardShow(mContext)) {
			show_input_char.setSelected(true);
		} else {
			show_input_char.setSelected(false);
		}
		if (recyclerView.isShown()) {
			show_input_img.setSelected(true);
		} else {
			show_input_img.setSelected(false);
		}
		if (vFaceContainerView.isShown()) {
			show_faceview.setSelected(true);
		} else {
			show_faceview.setSelected(false);
		}
	}

	/**
	 * Acts only when the emoji panel is showing. With showKeyBoard the content height is pinned to
	 * rl_bottom's top while the keyboard takes the panel's place, and the weight is restored 200
	 * ms later; without it the weight is restored at once.
	 */
	private void hideEmotionView(boolean showKeyBoard, View focusView) {
		if (vFaceContainerView.isShown()) {
			if (showKeyBoard) {
				final LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) ll_layout
						.getLayoutParams();
				localLayoutParams.height = rl_bottom.getTop();
				localLayoutParams.weight = 0.0F;
				vFaceContainerView.setVisibility(View.GONE);
				// ADJUST_RESIZE lets the window shrink for the keyboard again after
				// showEmotionView or showImage set STATE_ALWAYS_HIDDEN.
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				SystemUtils.showKeyBoard(focusView, mContext);
				focusView.postDelayed(new Runnable() {
					@Override
					public void run() {
						unlockContainerHeightDelayed();
					}
				}, 200L);
			} else {
				vFaceContainerView.setVisibility(View.GONE);
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				unlockContainerHeightDelayed();
			}

		}
	}

	/**
	 * Hides the keyboard and releases the pinned height 200 ms later, after the keyboard change
	 * has taken effect.
	 */
	private void hideKeyWord(View focusView) {
		SystemUtils.hideSoftInput(focusView, mContext);
		mContent.postDelayed(new Runnable() {
			@Override
			public void run() {
				unlockContainerHeightDelayed();
			}
		}, 200L);
	}

	/**
	 * Pins the content at its current height before the keyboard opens; the hide methods release
	 * it.
	 */
	private void showKeyWord(View focusView) {
		int lockHeight = SystemUtils.getAppContentHeight(this);
		lockContainerHeight(lockHeight);
		SystemUtils.showKeyBoard(focusView, mContext);
	}

	/**
	 * Hides the photo grid; with showKeyBoard the keyboard opens in its place. Both branches
	 * restore the weight after 200 ms.
	 */
	private void hideImage(boolean showKeyBoard, View focusView) {

		if (showKeyBoard) {
			recyclerView.setVisibility(View.GONE);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			SystemUtils.showKeyBoard(focusView, mContext);
			focusView.postDelayed(new Runnable() {
				@Override
				public void run() {
					unlockContainerHeightDelayed();
				}
			}, 200L);
		} else {
			recyclerView.setVisibility(View.GONE);
			focusView.postDelayed(new Runnable() {
				@Override
				public void run() {
					unlockContainerHeightDelayed();
				}
			}, 200L);
		}

	}

	/**
	 * Opens the photo grid at the keyboard's height, first closing the emoji panel or the
	 * keyboard, so the grid fills the space the keyboard used, then pins the content height.
	 */
	private void showImage(View focusView) {
		if (vFaceContainerView.isShown()) {
			vFaceContainerView.setVisibility(View.GONE);
		} else if (SystemUtils.isKeyBoardShow(this)) {
			SystemUtils.hideSoftInput(focusView, mContext);
		}
		emotionHeight = SystemUtils.getKeyboardHeight(this);
		recyclerView.getLayoutParams().height = emotionHeight;
		recyclerView.setVisibility(View.VISIBLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		int lockHeight = SystemUtils.getAppContentHeight(this);
		lockContainerHeight(lockHeight);
	}

	/**
	 * Same layout as the photo popup, with its two buttons as save-draft and discard and the video
	 * row hidden; both choices close the editor, while cancel keeps it open.
	 */
	private void showSavePopupWindow() {
		popupWindowPhoto = new BasePopupWindow(this);
		View view = View.inflate(getBaseContext(), R.layout.function_list_layout_social, null);
		Button btn_iamgefilter = (Button) view.findViewById(R.id.btn_iamgefilter);
		btn_iamgefilter.setText("保存草稿箱");
		Button btn_browse = (Button) view.findViewById(R.id.btn_browse);
		btn_browse.setText("不保存");
		ActivityUtil.addScreenBg(popupWindowPhoto, this);
		btn_iamgefilter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// saveData runs setPm and picks the status before storing; unlike send, no service
				// is started.
				threadModel.saveThread(saveData());

				popupWindowPhoto.dismiss();
				finish();
			}
		});
		btn_browse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindowPhoto.dismiss();
				finish();
			}
		});
		view.findViewById(R.id.btn_record_video).setVisibility(View.GONE);
		view.findViewById(R.id.line_recird_video).setVisibility(View.GONE);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindowPhoto.dismiss();
			}
		});
		popupWindowPhoto.init(view).showAtLocation((View) findViewById(R.id.send_post), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Copies the editor's current state into pm; callers must run it before reading title or
	 * content from pm.
	 */
	private void setPm() {
		pm.setInputStatus(inputStatus);//标志号  0:无   1:tag（外）、2:fid（内）
		pm.setTitle(mTitle.getText().toString());
		pm.setContent(mContent.getText().toString());
		pm.setWeibo(weibo);
		pm.setWx(weixin);
		pm.setQzone(qzone);
		pm.setUsername(UserUtils.getUserInfo(mContext).username);
		// Address is the profile's city and area joined by "-".
		pm.setAddress(UserUtils.getUserInfo(mContext).city + "-" + UserUtils.getUserInfo(mContext).area);
	}

	/**
	 * The transition duration is 200 ms when the keyboard was up and 0 otherwise; the panel is
	 * sized to the keyboard height so it replaces the keyboard, and the content height is pinned.
	 */
	private void showEmotionView(boolean showAnimation, View focusView) {
		if (showAnimation) {
			transitioner.setDuration(200L);
		} else {
			transitioner.setDuration(0L);
		}
		emotionHeight = SystemUtils.getKeyboardHeight(this);
		SystemUtils.hideSoftInput(focusView, mContext);
		vFaceContainerView.getLayoutParams().height = emotionHeight;
		vFaceContainerView.setVisibility(View.VISIBLE);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		int lockHeight = SystemUtils.getAppContentHeight(this);
		lockContainerHeight(lockHeight);
	}

	/**
	 * Fixes ll_layout's height and drops its weight so the LinearLayout parent stops stretching
	 * it.
	 */
	private void lockContainerHeight(int paramInt) {
		LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) ll_layout.getLayoutParams();
		localLayoutParams.height = paramInt;
		localLayoutParams.weight = 0.0F;
	}

	/**
	 * Gives ll_layout weight 1 again so it shares the parent's spare space once more.
	 */
	public void unlockContainerHeightDelayed() {
		((LinearLayout.LayoutParams) ll_layout.getLayoutParams()).weight = 1.0F;
	}

	/**
	 * A null item is the add slot and opens the source popup. A real item opens the filter screen
	 * for editing when there is no video, passing its grid position so getSelectList can write the
	 * edited stickers back; with a video it plays the video.
	 */
	class PhotoClickListener implements PhotoItemRecycleAdapter.OnItemCLickListener {

		@Override
		public void onItemCilck(View v, int position) {
			if (uploadPhotoList.get(position) != null) {
				if (videoList.size() == 0) {
					Intent it = new Intent(mContext, FilterPhotoActivity.class);
					Constans.selectedList
							.add(getPhotoItem(uploadPhotoList.get(position), position));
					it.putExtra("addphoto", true);
					it.putExtra("editpic", true);
					startActivity(it);
				} else {
					Intent it = new Intent(mContext, VideoPlayerActivity.class);
					it.putExtra("path", videoList.get(0).getVideoPath());
					startActivity(it);
				}
			} else {
				showSelectPhotoPopupWindow();
			}
		}
	}

	/**
	 * In video mode the whole directory holding the video is deleted and the video list emptied;
	 * otherwise the four copies named after the photo are deleted. The item is then removed and
	 * getSelectList rebuilds the placeholder, so [video] becomes [null] and [p1, p2, null] minus
	 * p1 becomes [p2, null].
	 */
	class DelClickListener implements PhotoItemRecycleAdapter.OnDelClick {

		@Override
		public void onClick(View v, int position) {
			if (isVideo) {
				FileUtils.deleteFile(videoList.get(0).getVideoPath().substring(0,
						videoList.get(0).getVideoPath().lastIndexOf("/") + 1), "", true);
				videoList.clear();
			} else {
				FileUtils.deleteFile("/source/" + uploadPhotoList.get(position).fileName, true);
				FileUtils.deleteFile("/cut/" + uploadPhotoList.get(position).fileName, true);
				FileUtils.deleteFile("/tmp/" + uploadPhotoList.get(position).fileName, true);
				FileUtils.deleteFile("/filter/" + uploadPhotoList.get(position).fileName, true);
			}
			uploadPhotoList.remove(position);
			getSelectList();
			// Video mode ends on any delete, since in video mode the list held only the video
			// item.
			isVideo = false;
			setImageNumber();
			sAdapter.setVideo(isVideo);
			sAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Converts a grid item into the PhotoItem the filter screen works on; position records where
	 * it came from, and stickerList is the same list object, not a copy.
	 */
	private PhotoItem getPhotoItem(ThreadPhotoItem tpi, int position) {
		PhotoItem p = new PhotoItem();
		p.aid = tpi.aid;
		p.isVideo = tpi.isVideo;
		p.fileName = tpi.fileName;
		p.filterIndex = tpi.filterIndex;
		p.imageFilePath = tpi.imageFilePath;
		p.mGPUImageFilter = tpi.mGPUImageFilter;
		p.name = tpi.name;
		p.percent = tpi.percent;
		p.select = tpi.select;
		p.uploaded = tpi.uploaded;
		p.thumbImage = tpi.thumbImage;
		p.stickerList = tpi.stickerList;
		p.imgTop = tpi.imgTop;
		p.imgLeft = tpi.imgLeft;
		p.position = position;
		return p;
	}

	/**
	 * Converts back for the grid; the stickers are the second value of each pair in
	 * mDecorateViewList, appended to p.stickerList, and position is not carried over.
	 */
	private ThreadPhotoItem getThreadPhotoItem(PhotoItem tpi) {
		ThreadPhotoItem p = new ThreadPhotoItem();
		p.aid = tpi.aid;
		p.isVideo = tpi.isVideo;
		p.fileName = tpi.fileName;
		p.filterIndex = tpi.filterIndex;
		p.imageFilePath = tpi.imageFilePath;
		p.mGPUImageFilter = tpi.mGPUImageFilter;
		p.name = tpi.name;
		p.percent = tpi.percent;
		p.select = tpi.select;
		p.uploaded = tpi.uploaded;
		p.thumbImage = tpi.thumbImage;
		p.imgTop = tpi.imgTop;
		p.imgLeft = tpi.imgLeft;
		for (KeyValuePair<DecorateView, String> t : tpi.mDecorateViewList) {
			p.stickerList.add(t.second);
		}
		return p;
	}
}
