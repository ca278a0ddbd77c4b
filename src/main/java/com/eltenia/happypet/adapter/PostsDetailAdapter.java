/*
 * Backs the reply list of a post detail screen. Each row shows the reply author's details, its
 * floor number, its content through PostContentManager and up to three inline comments, and a long
 * press opens a delete or report menu. nextPage fetches author-only pages while isAu is true, then
 * switches to all replies from page one. parseResult drops rows already loaded, so replies seen in
 * both phases are not duplicated. mAuthorTotal is the index where the all-replies part begins:
 * getView shows a separator there and deleteReply adjusts it. The activity passed in must
 * implement ClickReplyListener and DeleteReplyListener, and the click handlers cast it to
 * PostDetailActivity.
 */
package com.eltenia.happypet.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_seepost.CommentActivity;
import com.eltenia.happypet.social.activity.PostDetailActivity;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.CommentInfo;
import com.eltenia.happypet.bean.PostLandlordInfo;
import com.eltenia.happypet.bean.PostLayerInfo;
import com.eltenia.happypet.bean.PostLayerInfos;
import com.eltenia.happypet.utils.BitmapUtil;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.social.utils.CustomLinkMovementMethod;
import com.eltenia.happypet.social.utils.IPutQuest;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.social.utils.InputRegularNew;
import com.eltenia.happypet.utils.PostContentManager;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.view.SelectBasePopupWindow;

import java.util.List;

public class PostsDetailAdapter extends XinDaoBaseAdapter<PostLayerInfo> {
	/**
	 * Number of author-only rows at the head of the list. getView shows the separator at this
	 * position and deleteReply shrinks it when one of those rows is removed.
	 */
	public int mAuthorTotal;
	/**
	 * True while paging author-only replies. nextPage sets it to false once those pages run out,
	 * and it is never set back to true in this class.
	 */
	public boolean isAu;
	private final Activity mActivity;
	private final PostLandlordInfo mPostLandlordInfo;
	private final String mForumTid;
	private final ReplayListener replayListener;
	private final ClickReplyListener mClickReplyListener;
	private final PostContentManager mPostContentManager;
	private final DeleteReplyListener mDeleteReplyListener;
	private final Context mContext;
	/**
	 * Starts equal to mAuthorTotal but is used only for the page arithmetic in nextPage. It is
	 * zeroed once paging has switched to all replies.
	 */
	private int mTotal;

	/**
	 * The two listener casts throw ClassCastException at construction if the activity does not
	 * implement both interfaces.
	 */
	public PostsDetailAdapter(int authorTotal, int mOrder,
			PostLandlordInfo postLandlordInfo, String forumTid,
			boolean isOnlyAuthor, Activity activity,
			List<PostLayerInfo> iniData, int pageNum, int pageSize, int res,
			int loadingRes, ReplayListener replayListener) {
		super(activity, iniData, pageNum, pageSize, res, loadingRes);
		mAuthorTotal = authorTotal;
		mTotal = authorTotal;
		mContext = activity;
		mActivity = activity;
		mPostLandlordInfo = postLandlordInfo;
		mForumTid = forumTid;
		mPostContentManager = new PostContentManager(activity, forumTid);
		this.replayListener = replayListener;
		this.mClickReplyListener = ((ClickReplyListener) activity);
		this.mDeleteReplyListener = ((DeleteReplyListener) activity);
	}

	public void changeOrder(int order) {

	}

	public void changeIsOnlyAuthor(boolean isOnlyAuthor) {

	}

	@Override
	protected List<PostLayerInfo> parseResult(List<PostLayerInfo> list) {
		// Walks backwards so that removing an element does not shift the indices still to be
		// visited. Duplicates are found with contains, which compares through equals against the
		// rows already held.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (getResult().contains(list.get(i))) {
				list.remove(list.get(i));
			}
		}
		return list;
	}

	@Override
	public void nextPage(int page, int pageSize,
			final ILoadNextPageData<PostLayerInfo> iLoadNextPageData) {
		super.nextPage(page, pageSize, iLoadNextPageData);
		if (isAu) {
			// author-only pages are exhausted, continue with all replies from page one
			if (page == (mTotal + 9) / 10 + 1) {
				isAu = false;
				page = 1;
				resetPageNum(page);
				mTotal = 0;
			}
		}
		// The third argument is "1" for author-only requests and "0" otherwise. The int argument
		// before the callback is the inverse, 0 for author-only and 1 otherwise.
		HappyPetApplication.get().getMoccaApi()
				.getPostLayerDetail(CommonParameter.UserState.getUserUid(), mForumTid, isAu ? "1" : "0", "", page, pageSize,
                        (!isAu ? 1 : 0),
                        new IRequest<PostLayerInfos>() {

                            @Override
                            public void request(PostLayerInfos t) {
                                iLoadNextPageData
                                        .loadNextPageData(t == null ? null
                                                : t.postarray);
                                // An author page shorter than 10 rows means the author's replies
                                // are finished. Page numbering is reset to 1 and page 1 of all
                                // replies is fetched at once into the same callback. isAu is
                                // cleared first, so this request sends "0".
                                if (isAu && t != null && t.postarray.size() < 10) {
                                    resetPageNum(1);
                                    isAu = false;
                                    HappyPetApplication
                                            .get()
                                            .getMoccaApi()
                                            .getPostLayerDetail(
                                                    CommonParameter.UserState.getUserUid(),
                                                    mForumTid,
                                                    isAu ? "1" : "0",
                                                    "",
                                                    1,
                                                    10, 1,
                                                    new IRequest<PostLayerInfos>() {

                                                        @Override
                                                        public void request(
                                                                PostLayerInfos t) {
                                                            iLoadNextPageData
                                                                    .loadNextPageData(t == null ? null
                                                                            : t.postarray);
                                                        }
                                                    });
                                }
                            }
                        });
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent,
			final PostLayerInfo value) {
		// The holder is cached in the view's tag, so findViewById runs only the first time a row
		// view is bound.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.layout_top = convertView.findViewById(R.id.layout_top);
			holder.layout_person_info = convertView
					.findViewById(R.id.layout_person_info);
			
			holder.layout_reply = (LinearLayout) convertView
					.findViewById(R.id.layout_reply);
			
			holder.layout_comment = (LinearLayout) convertView
					.findViewById(R.id.layout_comment);
			holder.layout_comment_container = (LinearLayout) convertView
					.findViewById(R.id.layout_comment_container);
			holder.layout_content_container = (LinearLayout) convertView
					.findViewById(R.id.layout_content_container);

			holder.iv_usericon = (ImageView) convertView
					.findViewById(R.id.iv_usericon);
			holder.iv_daren = (ImageView) convertView
					.findViewById(R.id.iv_daren);
			
			holder.iv_jiyang_family = (ImageView) convertView.findViewById(R.id.iv_jiyang_family);
			holder.tv_username = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_floor_num = (TextView) convertView
					.findViewById(R.id.tv_floor_num);
			holder.tv_more_comment = (TextView) convertView
					.findViewById(R.id.tv_more_comment);
			holder.tv_user_address = (TextView) convertView
					.findViewById(R.id.tv_user_address);
			convertView.setTag(holder);
		}
		// Only the first row after the author-only rows shows the separator. With mAuthorTotal =
		// 3, that is position 3, the fourth row.
		if (position == mAuthorTotal) {
			holder.layout_top.setVisibility(View.VISIBLE);
		} else {
			holder.layout_top.setVisibility(View.GONE);
		}
		// Replies by the post's own author, matched by author name, hide the avatar, name, floor
		// and badge block.
		if (mPostLandlordInfo.author.equals(value.author)) {
			holder.layout_person_info.setVisibility(View.GONE);
		} else {
			holder.layout_person_info.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(value.userface,
					holder.iv_usericon, BitmapUtil.getPersonLoading());
			holder.iv_usericon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((PostDetailActivity) getBaseActivity()).startUserActivity(
							value.authorid, value.author, value.userface);

				}
			});
			holder.tv_username.setText(value.author);
			holder.tv_user_address.setText(value.address);
			// A non-empty position such as "5" is shown as "5楼". An empty one clears the label,
			// which a recycled row needs.
			if (TextUtils.isEmpty(value.position)) {
				holder.tv_floor_num.setText("");
			} else {
				holder.tv_floor_num.setText(String.format("%s楼", value.position));
			}

			if (value.dareninfo != null && value.dareninfo.daren != 0) {
				holder.iv_daren.setVisibility(View.VISIBLE);
			} else {
				holder.iv_daren.setVisibility(View.GONE);
			}
			if (value.fosterinfo != null && value.fosterinfo.foster != 0) {
				holder.iv_jiyang_family.setVisibility(View.VISIBLE);
			} else {
				holder.iv_jiyang_family.setVisibility(View.GONE);
			}
		}

		holder.tv_time.setText(CommonUtil.formatTimeForListCommon(value.addtime));
		// The comment area is shown only when commenttotal is non-zero. The "more" link appears
		// when there are over three comments and opens CommentActivity with the layer, the post
		// author info and the tid.
		if (value.commenttotal != 0) {
			holder.layout_comment.setVisibility(View.VISIBLE);
			parseCommentViews(value, holder.layout_comment_container,
					value.commentarray, position, convertView);
			if (value.commenttotal > 3) {
				holder.tv_more_comment.setVisibility(View.VISIBLE);
			} else {
				holder.tv_more_comment.setVisibility(View.GONE);
			}
			holder.tv_more_comment.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									getBaseActivity(),
									CommentActivity.class);
							intent.putExtra(Constants.KEY_LAYER_INFO, value);
							intent.putExtra(Constants.KEY_LANDLORD_INFO,
									mPostLandlordInfo);
							intent.putExtra("key_post_tid", mForumTid);
							getBaseActivity().startActivity(intent);
						}
					});

		} else {
			holder.layout_comment.setVisibility(View.GONE);
		}
		// Replying to the floor itself targets the layer author and passes isFloor true. Inline
		// comment replies pass false.
		holder.layout_reply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mClickReplyListener != null) {
				}
				if (replayListener != null) {
					CommentInfo commentInfo = new CommentInfo();
					commentInfo.author = value.author;
					commentInfo.pid = value.pid;
					commentInfo.authorid = value.authorid;
					replayListener.onReplayListener(commentInfo, position, true);
				}
			}
		});

		// Recycled rows still hold the previous reply's content views, so they are cleared before
		// the new content is parsed in.
		holder.layout_content_container.removeAllViews();
		mPostContentManager.parsePostContainer(
				holder.layout_content_container, value.message, position);
		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				// Logged-out users get no menu, but the long press is still consumed.
				if (CommonParameter.UserState.getUser() != null) {
					// own replies, admins and moderators of this forum may delete; others may report
					if (value.authorid
							.equals(CommonParameter.UserState.getUser().uid)
							|| CommonParameter.UserState.getUser().adminid == 1
							|| CommonParameter.UserState.getUser().adminid == 2
							|| (CommonParameter.UserState.getUser().adminid == 3 && CommonParameter.UserState
									.getUser().moderatefids.contains("'"
									+ mPostLandlordInfo.fid + "'")))
						showDelReplyOrDelReiewsOrReport(true, value.pid,
								position);
					else {
						showDelReplyOrDelReiewsOrReport(false, value.pid,
								position);
					}
				}
				// Returning true consumes the long press, so no click is delivered after it.
				return true;
			}
		});

		return convertView;
	}

	@Override
	public boolean isCheckFirstPage() {
		return false;
	}

	/**
	 * Shows the pic_selector layout in a dialog. Both options and cancelling only dismiss it.
	 */
	protected void showManagerDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		View view = View.inflate(mContext, R.layout.pic_selector, null);
		View pic_selector_camera = view
				.findViewById(R.id.pic_selector_camera);
		View pic_selector_album = view.findViewById(R.id.pic_selector_album);
		dialog.setCanceledOnTouchOutside(true);
		pic_selector_camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		pic_selector_album.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				dialog.dismiss();
			}
		});
		dialog.setView(view);
		dialog.show();
	}

	private View mOldPopView;

	public void showHidePop(View view, boolean isShow) {
		view.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * Hides the remembered view and clears the reference, so a repeated call does nothing.
	 */
	public void hidePop() {
		if (mOldPopView != null) {
			mOldPopView.setVisibility(View.GONE);
			mOldPopView = null;
		}
	}

	/**
	 * Caches the row's child views. getView fills it once per inflated row.
	 */
	public class ViewHolder {
		public LinearLayout layout_comment, layout_reply, layout_comment_container;
		public LinearLayout layout_content_container;
		public TextView tv_more_comment, tv_user_address;
		public TextView tv_username, tv_time, tv_floor_num;
		ImageView iv_usericon;
		ImageView iv_daren; 
		ImageView iv_jiyang_family;
		View layout_top, layout_person_info, layout_line;
		
	}

	/**
	 * Rebuilds the inline comment list on every bind. One item layout is inflated per comment and
	 * added to the given container.
	 */
	private void parseCommentViews(final PostLayerInfo value, LinearLayout layout,
			List<CommentInfo> commentInfos, final int position, View showView) {
		layout.removeAllViews();
		// at most three comments are shown inline
		for (int i = 0; i < commentInfos.size(); i++) {
				if(i==3)
					break;
			final CommentInfo info = commentInfos.get(i);
			View view = View.inflate(mContext,
					R.layout.item_post_detail_comment, null);
			View layout_gocomment = view.findViewById(R.id.layout_gocomment);
			final TextView title = (TextView) view.findViewById(R.id.title);

			String author = info.author;

			String goReply = "";
			String replyUserName = "";
			// " 回复 " and the target name are added only when touname is non-empty and differs from
			// the author. Author A replying to B with "hi" reads "A 回复 B: hi", while a self-reply
			// reads just "A: hi".
			if (!TextUtils.isEmpty(info.touname)) {
				if (!info.author.equals(info.touname)) {
					goReply = " 回复 ";
					replyUserName = info.touname;
				}
			}
			String content = ": " + info.comment;

			String ssb = author + goReply + replyUserName + content;
			// parseComment2 reports which part was tapped. 1 opens the comment author's profile, 2
			// opens the reply target's profile with no avatar, and 0 starts a reply to this
			// comment.
			title.setText(new InputRegularNew(mContext).parseComment2(author,
					goReply, replyUserName, content, ssb, new IPutQuest() {
						@Override
						public void putResult(int v) {
							if (v == 1) {
								((PostDetailActivity) getBaseActivity())
										.startUserActivity(info.authorid,
												info.author, info.userface);
							} else if (v == 2) {

								((PostDetailActivity) getBaseActivity())
										.startUserActivity(info.touid,
												info.touname, "");

							} else if (v == 0) {
								if (replayListener != null) {
									replayListener.onReplayListener(info,
											position, false);
								}
							}

						}
					}));

			// TextView needs a movement method set before clickable spans in its text receive
			// touches.
			title.setMovementMethod(CustomLinkMovementMethod.getInstance());

			layout.addView(view);
		}
	}

	/**
	 * Stops any playback started by the content manager. The hosting screen calls this when it is
	 * torn down.
	 */
	public void onDestory() {
		mPostContentManager.stopPlayback();
	}

	public interface ClickReplyListener {
		void onClickReplayListener(int pos, View contentView);
	}

	/**
	 * isFloor is true when replying to a whole floor and false when replying to an inline comment.
	 */
	public interface ReplayListener {
		void onReplayListener(CommentInfo info, int pos, boolean isFloor);
	}

	public interface DeleteReplyListener {
		void onDeleteReplayListener();
	}

	/**
	 * isManager decides which action is offered: delete with its divider line2, or report with
	 * line1. The popup is anchored at the bottom centre of the activity's post_list view.
	 */
	private void showDelReplyOrDelReiewsOrReport(boolean isManager,
			final String pid, final int pos) {
		final SelectBasePopupWindow popupWindow = new SelectBasePopupWindow(
				getBaseActivity());
		View view = View.inflate(getBaseActivity(),
				R.layout.layout_manage_reply, null);
		CommonUtil.addScreenBg(popupWindow, getBaseActivity());
		Button btn_report = (Button) view.findViewById(R.id.btn_report);
		Button btn_delete_reply = (Button) view
				.findViewById(R.id.btn_delete_reply);
		View line1 = view.findViewById(R.id.line1);
		View line2 = view.findViewById(R.id.line2);
		if (isManager) {
			btn_report.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
		} else {
			line2.setVisibility(View.GONE);
			btn_delete_reply.setVisibility(View.GONE);
		}

		btn_report.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				report(pid);
				popupWindow.dismiss();
			}
		});

		btn_delete_reply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				deleteReply(pid, pos);
				popupWindow.dismiss();
			}
		});

		view.findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						popupWindow.dismiss();
					}
				});

		popupWindow.init(view).showAtLocation((View) getBaseActivity().findViewById(R.id.post_list),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	/**
	 * Asks for confirmation before calling the delete API. The negative button carries the delete
	 * action and the positive button only cancels.
	 */
	protected void deleteReply(final String pid, final int pos) {
		new AlertDialog.Builder(getBaseActivity())
				.setMessage("确定删除该回复吗?")
				.setNegativeButton("删除", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						HappyPetApplication
								.getInstance()
								.getMoccaApi()
								.deleteReply(mForumTid, pid,
										new IRequest<BaseEntity>() {

											@Override
											public void request(BaseEntity t) {
												if (t != null) {
													if (t.result.equals("0")) {
														// Deleting a row before the boundary moves the
														// boundary up. With mAuthorTotal = 3, removing
														// position 1 leaves 2, so the separator stays on the
														// first non-author row.
														if (pos < mAuthorTotal) {
															mAuthorTotal--;
															mTotal--;
														}
														mDeleteReplyListener
																.onDeleteReplayListener();
														// The post's reply count, the backing list and the
														// list view are updated locally after the server
														// confirms, without reloading.
														mPostLandlordInfo.replies--;
														getResult()
																.remove(pos);
														notifyDataSetChanged();
													} else {
														// A non-"0" result shows the server's message. A
														// null response shows the network error toast.
														XDUtils.showToast(
																mContext,
																t.msg);
													}
												} else {
													XDUtils.showToastNetError(mContext);
												}
											}
										});
					}
				})
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * Sends the report and toasts success only when the result is "0". A null response or any
	 * other result shows the failure toast.
	 */
	protected void report(String pid) {
		HappyPetApplication.getInstance().getMoccaApi()
				.reportLayer(mForumTid, pid, new IRequest<BaseEntity>() {

					@Override
					public void request(BaseEntity t) {
						if (t != null && "0".equals(t.result)) {
							XDUtils.showToast(mContext, "举报成功");
						} else {
							XDUtils.showToast(mContext, "举报失败");
						}
					}
				});
	}
}
