/*
 * Binds each Post into a feed row and wires the row's clicks: author, time, location, up to two
 * tags, counts, a badge, and either one video thumbnail or a strip of picture thumbnails. View
 * lookups are cached in a ViewHolder stored as the row's tag, so each row view does them once.
 * Paging goes through nextPage, which runs the base paging and then an optional listener;
 * parseResult drops incoming posts that getResult() already holds. A praise click sends an async
 * request whose callback writes recommendmy back into the getResult() entry at the row's position.
 * The same click runs a grow-then-shrink animation on the heart icon.
 */
package com.eltenia.happypet.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_main.MyClubActivity;
import com.eltenia.happypet.activity.mode_main.TagDetailActivity;
import com.eltenia.happypet.activity.mode_personal.OtherActivity;
import com.eltenia.happypet.activity.mode_seepost.PostDetailImgsActivity;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.Post;
import com.eltenia.happypet.bean.Tag;
import com.eltenia.happypet.social.activity.PostDetailActivity;
import com.eltenia.happypet.utils.BitmapUtil;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LoadNextPageListener;

import java.util.List;

public class MainTabAdapter extends XinDaoBaseAdapter<Post> {

	/**
	 * When true, getView hides the line00 and lineend dividers on every row it binds. It is set
	 * through setLineHidden and applies to rows bound after the change.
	 */
	private boolean isHidden;
	private LoadNextPageListener loadNextListener;
	/**
	 * -1 means no tab was given (five-argument constructor). In getView, 2 shows updatetime, 0
	 * leaves tv_time untouched, and any other value, including -1, shows addtime.
	 */
	private int mTabIndex = -1;

	public MainTabAdapter(Activity context, List<Post> iniData, int pageSize,
			int res, int loadingRes) {
		super(context, iniData, pageSize, res, loadingRes);
	}

	/**
	 * Same as the other constructor, but records which tab this list serves. That choice decides
	 * which timestamp getView shows.
	 */
	public MainTabAdapter(Activity context, List<Post> iniData, int tabIndex,
			int pageSize, int res, int loadingRes) {
		super(context, iniData, pageSize, res, loadingRes);
		this.mTabIndex = tabIndex;
	}

	/**
	 * Optional, and may stay null. When set, it is told of every page request after the base class
	 * has handled it.
	 */
	public void setLoadNextPageListener(LoadNextPageListener loadNextListener) {
		this.loadNextListener = loadNextListener;
	}

	@Override
	protected List<Post> parseResult(List<Post> list) {
		// Walks backwards so a removal does not shift entries not yet visited. Example: incoming
		// [A, B, C] with B already in getResult(): C is kept at i=2, B is removed at i=1, A is
		// kept at i=0, giving [A, C]. The incoming list is changed in place and returned.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (getResult().contains(list.get(i))) {
				list.remove(list.get(i));
			}
		}
		return list;
	}

	@Override
	public void nextPage(int start, int size,
			com.eltenia.happypet.adapter.XinDaoBaseAdapter.ILoadNextPageData<Post> iLoadNextPageData) {
		// The base paging runs first, then the listener. Both get the same callback object, so
		// either can deliver the page.
		super.nextPage(start, size, iLoadNextPageData);
		if (loadNextListener != null) {
			loadNextListener.nextPage(start, size, iLoadNextPageData);
		}

	};

	@Override
	public View getView(final int position, View convertView, ViewGroup parent,
			final Post value) {
		// convertView is dereferenced directly, so the base class must pass an inflated row. A
		// null tag means this row view is being bound for the first time.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.lay1_for_maintab = convertView
					.findViewById(R.id.lay1_for_maintab);
			holder.line00 = convertView.findViewById(R.id.line00);
			holder.lineend = convertView.findViewById(R.id.lineend);
			holder.layout_imgs = (LinearLayout) convertView
					.findViewById(R.id.layout_imgs);
			holder.layout_tags = convertView.findViewById(R.id.layout_tags);
			holder.layout_gozan = (RelativeLayout) convertView
					.findViewById(R.id.layout_gozan);
			holder.layout_gohuifu = (RelativeLayout) convertView
					.findViewById(R.id.layout_gohuifu);
			holder.layout_goview = (RelativeLayout) convertView
					.findViewById(R.id.layout_goview);

			holder.iv_icon = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			holder.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
			holder.iv_tag = (ImageView) convertView.findViewById(R.id.iv_tag);
			holder.iv_jing = (ImageView) convertView.findViewById(R.id.iv_jing);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_zancount = (TextView) convertView
					.findViewById(R.id.tv_zancount);
			holder.tv_huifucount = (TextView) convertView
					.findViewById(R.id.tv_huifucount);
			holder.tv_viewcount = (TextView) convertView
					.findViewById(R.id.tv_viewcount);
			holder.tv_location = (TextView) convertView
					.findViewById(R.id.tv_location);
			holder.tv_tag1 = (TextView) convertView.findViewById(R.id.tv_tag1);
			holder.tv_tag2 = (TextView) convertView.findViewById(R.id.tv_tag2);
			convertView.setTag(holder);
		}
		// Final copies of the praise views, captured by the click listener built below for this
		// bind.
		final ImageView ivzan = holder.iv_zan;
		final View layzanView = holder.layout_gozan;
		final TextView tvzan = holder.tv_zancount;

		// Rows are recycled, so both branches must set visibility. Otherwise a row would keep the
		// previous item's divider state.
		if (isHidden) {
			holder.line00.setVisibility(View.GONE);
			holder.lineend.setVisibility(View.GONE);
		} else {
			holder.line00.setVisibility(View.VISIBLE);
			holder.lineend.setVisibility(View.VISIBLE);
		}

		// Blank addresses fall back to a fixed place name. Only space characters are stripped
		// before the emptiness test, so "  " falls back but a tab does not.
		if (value.address != null
				&& (value.address == null || !value.address.replaceAll(" ", "")
						.equals(""))) {
			holder.tv_location.setText(value.address);
		} else {
			holder.tv_location.setText("中国");
		}

		// Tab 2 shows the update time, formatted only when non-empty. For tab 0 neither branch
		// runs, so tv_time is not changed here.
		if (mTabIndex != -1 && mTabIndex == 2) {
			holder.tv_time.setVisibility(View.VISIBLE);
			holder.tv_time
					.setText(!TextUtils.isEmpty(value.updatetime) ? CommonUtil
							.formatTime(value.updatetime) : "");
		} else if (mTabIndex != 0) {
			holder.tv_time.setVisibility(View.VISIBLE);
			holder.tv_time
					.setText(!TextUtils.isEmpty(value.addtime) ? CommonUtil
							.formatTime(value.addtime) : "");
		}

		// ---------------标签---------
		if (value.tags == null || value.tags.size() == 0) {
			// Only the first two tags are shown. With a single tag, tv_tag2 is hidden and cleared
			// so a recycled row does not keep an earlier second tag.
			holder.layout_tags.setVisibility(View.GONE);
		} else {
			holder.layout_tags.setVisibility(View.VISIBLE);
			int len = value.tags.size();
			holder.tv_tag1.setText(value.tags.get(0).tagname);
			bindTagClickListener(holder.tv_tag1, value.tags.get(0));
			if (len > 1) {
				holder.tv_tag2.setVisibility(View.VISIBLE);
				holder.tv_tag2.setText(value.tags.get(1).tagname);
				bindTagClickListener(holder.tv_tag2, value.tags.get(1));
			} else {
				holder.tv_tag2.setVisibility(View.GONE);
				holder.tv_tag2.setText("");
			}
		}

		if (value != null) {
			// An empty recommend_add counts as 0. A positive count is shown as the number, and
			// zero shows the praise label. Example: "3" shows 3, and "" shows the label. A
			// non-numeric value makes parseInt throw.
			if (Integer.parseInt(TextUtils.isEmpty(value.recommend_add) ? "0"
					: value.recommend_add) > 0) {

				holder.tv_zancount.setText(value.recommend_add);
			} else {
				holder.tv_zancount.setText("赞");
			}
		}

		holder.tv_huifucount.setText(value.replies);
		holder.tv_viewcount.setText(value.views);

		ImageLoader.getInstance().getDiscCache().clear();
		ImageLoader.getInstance().getMemoryCache().remove(value.cover);
		ImageLoader.getInstance().displayImage(value.userface, holder.iv_icon,
				BitmapUtil.getMyCustomLoading());

		holder.tv_name.setText(value.author);
		if (!TextUtils.isEmpty(value.subject)) {
			holder.tv_title.setVisibility(View.VISIBLE);
			// Emoji codes are converted first, then the result is turned into HTML-styled text for
			// the TextView.
			holder.tv_title.setText(CommonUtil.convetToHtml(
					CommonUtil.parseEmoji(value.subject), mContext));
		} else {
			holder.tv_title.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(value.message)) {
			holder.tv_content.setVisibility(View.VISIBLE);
			holder.tv_content.setText(CommonUtil.convetToHtml(
					CommonUtil.parseEmoji(value.message), mContext));
		} else {
			holder.tv_content.setVisibility(View.GONE);
		}

		// 加精
		if (Integer.parseInt(value.digest) > 0) {
			// The digest badge appears only when digest parses to a positive integer. digest must
			// be numeric, or parseInt throws.
			holder.iv_jing.setVisibility(View.VISIBLE);
		} else {
			holder.iv_jing.setVisibility(View.GONE);
		}

		// 赞
		if ("1".equals(value.recommendmy)) {
			// A recommendmy of "1" marks a post the current user has praised, so the filled icon
			// is used. Any other value gets the plain icon.
			holder.iv_zan
					.setImageResource(R.drawable.postdetail_praise_c);
		} else {
			holder.iv_zan.setImageResource(R.drawable.main_praise);
		}
		// 图片
		if (holder.layout_imgs != null) {
			// Clears thumbnails left over from a recycled row. The container then stays hidden
			// unless a video or at least one picture is added below.
			holder.layout_imgs.removeAllViews();
		}
		holder.layout_imgs.setVisibility(View.GONE);
		if ("1".equals(value.isvideo)) {

			// A video post gets a single square thumbnail. Its side is (screen width minus the
			// 40dip dimension) / 3. Example: a 1080 px screen with the dimension at 120 px gives
			// 320 px.
			holder.layout_imgs.setVisibility(View.VISIBLE);
			View sView = View.inflate(mContext,
					R.layout.layout_image_pet_icon_shipinzuixin, null);
			ImageView iv = (ImageView) sView.findViewById(R.id.pet_icon);
			LayoutParams lp1 = iv.getLayoutParams();
			TextView view1 = (TextView) sView
					.findViewById(R.id.community_title);

			lp1.width = (int) (CommonParameter.sScreenWidth - mContext
					.getResources().getDimension(R.dimen.dimen_40dip)) / 3;
			lp1.height = (int) (CommonParameter.sScreenWidth - mContext
					.getResources().getDimension(R.dimen.dimen_40dip)) / 3;

			iv.setScaleType(ScaleType.CENTER_CROP);
			iv.setLayoutParams(lp1);

			ImageLoader.getInstance().displayImage(value.videocover, iv);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			sView.setLayoutParams(lp);
			holder.layout_imgs.addView(sView);

		} else if (value.isvideo == null || "0".equals(value.isvideo)) {
			// Runs when isvideo is null or "0", and value.pics must be non-null. Any other isvideo
			// value leaves the container hidden and empty.
			if (value.pics.size() > 0) {// 判断如果图片集合大于0就显示图片父容器
				holder.layout_imgs.setVisibility(View.VISIBLE);
			}
			// Adds one square cell per picture in the list. Cells after the first get a 5dip left
			// margin, so the spacing stays between thumbnails only.
			for (int i = 0; i < value.pics.size(); i++) {
				LinearLayout view1 = (LinearLayout) LayoutInflater.from(
						mContext).inflate(R.layout.layout_image_pet_icon_zuixin,
						null);
				LinearLayout layout_count = (LinearLayout) view1
						.findViewById(R.id.layout_for_count);
				TextView tv_mycount = (TextView) view1
						.findViewById(R.id.tv_mycount);
				ImageView iv = (ImageView) view1.findViewById(R.id.pet_icon);
				LayoutParams lp1 = iv.getLayoutParams();

				lp1.width = (int) ((CommonParameter.sScreenWidth - mContext
						.getResources().getDimension(R.dimen.dimen_40dip)) / 3);
				// Height copies width to keep each cell square.
				lp1.height = lp1.width;
				iv.setScaleType(ScaleType.CENTER_CROP);
				iv.setLayoutParams(lp1);

				ImageLoader.getInstance().displayImage(value.pics.get(i).url,
						iv);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// The third cell shows the total picture count when picnum exceeds 3. Example:
				// picnum "7" puts "7张" on the third cell.
				if (i == 2 && Integer.parseInt(value.picnum) > 3) {
					tv_mycount.setText(value.picnum + "张");
					layout_count.setVisibility(View.VISIBLE);
				}
				if (i > 0) {
					lp.leftMargin = (int) mContext.getResources()
							.getDimension(R.dimen.dimen_5dip);
				}
				view1.setLayoutParams(lp);
				holder.layout_imgs.addView(view1);
			}
		}

		// One listener serves the avatar, the name and the praise area, told apart by view id. It
		// captures this bind's position and Post.
		OnClickListener itemClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_name:
				case R.id.iv_icon:
					goOthersCenter(value.authorid, value.author,
							value.userface);
					break;
				case R.id.layout_gozan:// 赞的时候
					MobclickAgent.onEvent(mContext, "listzanclik");

					parse(position, value, layzanView, ivzan, tvzan);

					break;
				}
			}

			// The guards run in order: a fast double click, a logged-out user, then no network
			// (isNetworkAvailable returning 0) each stop the click silently. The icon size is read
			// first because goPraise resizes it. The praise area stays disabled until the callback
			// re-enables it, so requests cannot overlap. The count shown is recomputed from the
			// stored recommend_add, which is never changed here. Example: with "4", praising shows
			// 5 and cancelling shows 4.
			private void parse(final int pos, final Post value,
					final View layout_praise, final ImageView iv_praise,
					final TextView tv_count) {
				final int hgt = iv_praise.getHeight();
				final int wdh = iv_praise.getWidth();
				if (CommonUtil.isFastDoubleClick2())
					return;
				if (!CommonParameter.UserState
						.isLogged((Activity) mContext)) {
					return;
				}
				if (CommonUtil.isNetworkAvailable(mContext) != 0) {

					layout_praise.setEnabled(false);
					if ("1".equals(value.recommendmy)) {
						HappyPetApplication
								.getInstance()
								.getMoccaApi()
								.cancelPraise(value.tid,
										new IRequest<BaseEntity>() {
											@Override
											public void request(
													BaseEntity t) {
												layout_praise
														.setEnabled(true);
												if (t != null) {

													// Cleared in the shared list before the result is
													// checked, for any non-null response.
													getResult().get(pos).recommendmy = "0";

													if (t.result
															.equals("0")) {
														try {
															int sum = Integer
																	.parseInt(getResult()
																			.get(pos).recommend_add
																			.trim());
															tv_count.setText(String
																	.valueOf(sum));
															iv_praise
																	.setImageResource(R.drawable.main_praise);
														} catch (Exception e) {
															e.printStackTrace();
														}
													} else if (!TextUtils
															.isEmpty(t.msg)
															&& t.msg.contains("没有赞过")) {
														try {
															int sum = Integer
																	.parseInt(getResult()
																			.get(pos).recommend_add
																			.trim());
															tv_count.setText(String
																	.valueOf(sum));
															iv_praise
																	.setImageResource(R.drawable.main_praise);
														} catch (Exception e) {
															e.printStackTrace();
														}
													} else {
														iv_praise
																.setImageResource(R.drawable.postdetail_praise_c);
													}
												}
											}
										});

					} else {
						// For a new praise, the filled icon and its animation appear before the
						// request returns. The callback reverts the icon if the server neither
						// accepts the praise nor reports it as already given.
						iv_praise
								.setImageResource(R.drawable.postdetail_praise_c);

						goPraise(iv_praise, hgt, wdh);
						HappyPetApplication
								.getInstance()
								.getMoccaApi()
								.praise(value.tid,
										CommonParameter.UserState
												.getUserUid(),
										new IRequest<BaseEntity>() {

											@Override
											public void request(
													BaseEntity t) {
												layout_praise
														.setEnabled(true);

												// Set to praised in the shared list for every
												// response, including failures and a null response.
												getResult().get(pos).recommendmy = "1";
												try {
													int sum = Integer
															.parseInt(getResult()
																	.get(pos).recommend_add
																	.trim()) + 1;
													// 成功才执行
													if (t != null
															&& t.result
																	.equals("0")) {
														tv_count.setText(String
																.valueOf(sum));
														iv_praise
																.setImageResource(R.drawable.postdetail_praise_c);
													} else if (!TextUtils
															.isEmpty(t.msg)
															&& t.msg.contains("已经赞过了")) {
														tv_count.setText(String
																.valueOf(sum));
														iv_praise
																.setImageResource(R.drawable.postdetail_praise_c);
													} else {
														iv_praise
																.setImageResource(R.drawable.main_praise);
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}

										});
					}
				}
			}

			// Opens the author's profile screen with the name, uid and face URL as extras.
			private void goOthersCenter(String uid, String name,
					String userface) {
				Intent intent = new Intent(mContext, OtherActivity.class);

				intent.putExtra("name", name);
				intent.putExtra("uid", uid);
				intent.putExtra("face", userface);
				mContext.startActivity(intent);
			}
		};

		OnClickListener goVideo = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(mContext, "进入视频 !", Toast.LENGTH_SHORT).show();
			}
		};

		// Listeners are set on every bind. This replaces those from the item previously shown in a
		// recycled row.
		holder.layout_gozan.setOnClickListener(itemClickListener);
		holder.iv_icon.setOnClickListener(itemClickListener);
		holder.tv_name.setOnClickListener(itemClickListener);

		// A row tap opens the post detail by tid. The extra flag is added only when the hosting
		// activity is MyClubActivity or TagDetailActivity.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PostDetailActivity.class);
				if (mContext instanceof MyClubActivity
						|| mContext instanceof TagDetailActivity) {
					intent.putExtra("key_post_from_postlist",
							true);
				}
				intent.putExtra("tid", value.tid);
				mContext.startActivity(intent);
			}
		});

		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		return convertView;
	}

	/**
	 * Tag group "0" opens the tag detail with tagId and name. Group "1" opens the club screen with
	 * name and fId. Any other group ignores the tap.
	 */
	private void bindTagClickListener(TextView tv, final Tag tag) {
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("0".equals(tag.group)) {
					mContext.startActivity(new Intent(mContext,
							TagDetailActivity.class)
							.putExtra("tagId", tag.tagid).putExtra("name",
									tag.tagname));
				} else if ("1".equals(tag.group)) {
					Intent intent = new Intent(mContext, MyClubActivity.class);
					intent.putExtra("name", tag.tagname);
					intent.putExtra("fId", tag.groupid);
					mContext.startActivity(intent);
				}
			}
		});
	}

	/**
	 * Holds the row's views after the first lookup, so later binds of a recycled row skip
	 * findViewById.
	 */
	class ViewHolder {
		View lay1_for_maintab;
		RelativeLayout lay_top2;
		View line00;
		View lineend;
		LinearLayout layout_imgs;
		RelativeLayout layout_gozan;
		RelativeLayout layout_gohuifu;
		RelativeLayout layout_goview;
		ImageView iv_icon;
		ImageView iv_zan;
		ImageView iv_huifu;
		ImageView iv_tag;
		ImageView iv_jing;
		TextView tv_name;
		TextView tv_time;
		TextView tv_title;
		TextView tv_content;
		TextView tv_zancount;
		TextView tv_huifucount;
		TextView tv_viewcount;
		View layout_tags;
		TextView tv_location;
		TextView tv_tag1;
		TextView tv_tag2;
	}

	/**
	 * Opens the image viewer for a post at the given photo. The SDK version string is parsed, and
	 * the centre transition is applied only above level 5.
	 */
	protected void skipToImgs(String aid, String tid) {
		Intent intent = new Intent(mContext, PostDetailImgsActivity.class);
		intent.putExtra("photo_position", aid);
		intent.putExtra("key_post_tid", tid);
		mContext.startActivity(intent);
		if (Integer.valueOf(Build.VERSION.SDK) > 5) {
			((Activity) mContext).overridePendingTransition(
					R.anim.from_center_show, R.anim.from_center_hide);
		}
	}

	/**
	 * Takes effect on rows bound after this call, so the list may need a refresh to update visible
	 * rows.
	 */
	public void setLineHidden(boolean isHidden) {
		this.isHidden = isHidden;
	}

	/**
	 * Exposes the target's layout-param width and height as properties named "width" and "height",
	 * so ObjectAnimator can drive them by name. Each set calls requestLayout so the new size is
	 * laid out.
	 */
	private class ViewWrapper2 {
		private final View mTarget;

		public ViewWrapper2(View mTarget) {
			super();
			this.mTarget = mTarget;
		}

		public int getWidth() {
			return mTarget.getLayoutParams().width;
		}

		public void setWidth(int width) {
			mTarget.getLayoutParams().width = width;
			mTarget.requestLayout();
		}

		public int getHeight() {
			return mTarget.getLayoutParams().height;
		}

		public void setHeight(int height) {
			mTarget.getLayoutParams().height = height;
			mTarget.requestLayout();
		}
	};

	/**
	 * Two chained 250 ms phases resize the icon. Width and height first grow together from 0 to
	 * hgt + wdh. When that ends, width returns to wdh and height to hgt. Example: a 40x40 icon
	 * goes 0 to 80, then back to 40. hgt and wdh come from the measured size, so an icon not yet
	 * laid out animates to 0. Below Honeycomb the icon is only marked selected.
	 */
	private void goPraise(final ImageView view, final int hgt, final int wdh) {
		view.setSelected(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			ObjectAnimator oa = ObjectAnimator.ofInt(new ViewWrapper2(view),
					"width", 0, hgt + wdh);
			ObjectAnimator ob = ObjectAnimator.ofInt(new ViewWrapper2(view),
					"height", 0, hgt + wdh);
			oa.setInterpolator(new AccelerateDecelerateInterpolator());
			ob.setInterpolator(new AccelerateDecelerateInterpolator());
			oa.setDuration(250);
			ob.setDuration(250);

			AnimatorSet set = new AnimatorSet();
			set.play(oa).with(ob);
			set.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {
				}

				@Override
				public void onAnimationRepeat(Animator animator) {
				}

				// Starts the shrink phase only after the grow phase ends. Both phases start from
				// fresh wrappers around the same view.
				public void onAnimationEnd(Animator animator) {
					ObjectAnimator oa = ObjectAnimator.ofInt(
							new ViewWrapper2(view), "width", hgt + wdh, wdh);
					ObjectAnimator ob = ObjectAnimator.ofInt(
							new ViewWrapper2(view), "height", hgt + wdh, hgt);
					oa.setInterpolator(new AccelerateDecelerateInterpolator());
					ob.setInterpolator(new AccelerateDecelerateInterpolator());
					oa.setDuration(250);
					ob.setDuration(250);

					AnimatorSet set = new AnimatorSet();
					set.play(oa).with(ob);
					set.start();
				}

				@Override
				public void onAnimationCancel(Animator animator) {
				}
			});
			set.start();

		}
	}
}
