/*
 * Binds each reply floor of a thread into a list row. A row shows poster details unless the poster
 * is the thread starter, then the post time, the body drawn by PostContentManager, and up to three
 * inline comments. nextPage first fetches the starter's own replies while isAu is set, then every
 * reply from page one, and parseResult drops floors already listed. mAuthorTotal and mTotal count
 * the starter's floors, and the row at mAuthorTotal shows the top divider. Long-pressing a row
 * offers delete for one's own reply and report otherwise.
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
import com.eltenia.happypet.activity.mode_seepost.PostDetailActivityForReply;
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

public class PostsDetailForReplyAdapter extends XinDaoBaseAdapter<PostLayerInfo> {

    private Context mContext;
    private Activity mActivity;
    private PostContentManager mPostContentManager;
    private PostLandlordInfo mPostLandlordInfo;
    private String mForumTid;
    /**
     * Count of the starter's floors, used for paging: nextPage splits it into pages of ten to find
     * where author-only loading ends, then zeroes it. Deleting a starter floor lowers it.
     */
    private int mTotal;

    /**
     * List position of the first floor after the starter's block, where the row shows layout_top.
     * With 4 starter floors, rows 0 to 3 are the starter's and row 4 carries the divider.
     */
    public int mAuthorTotal;
    private View mOldPopView;
    private final ReplayListener replayListener;
    private final ClickReplyListener mClickReplyListener;
    private final DeleteReplyListener mDeleteReplyListener;
    /**
     * While true, nextPage requests only the starter's replies; nextPage clears it once those run
     * out.
     */
    public boolean isAu;

    /**
     * authorTotal seeds both counters. Both listener casts run here, so an activity that doesn't
     * implement both interfaces fails with ClassCastException at construction. replayListener may
     * be null, since each use checks it.
     */
    public PostsDetailForReplyAdapter(int authorTotal, int mOrder, PostLandlordInfo postLandlordInfo, String forumTid, boolean isOnlyAuthor,
                                      Activity context, List<PostLayerInfo> iniData, int pageNum,
                                      int pageSize, int res, int loadingRes, ReplayListener replayListener) {
        super(context, iniData, pageNum, pageSize, res, loadingRes);
        this.mAuthorTotal = authorTotal;
        mTotal = authorTotal;
        this.mContext = context;
        mActivity = context;
        mPostLandlordInfo = postLandlordInfo;
        mForumTid = forumTid;
        // One content manager per adapter, bound to the thread id; it renders each row's message,
        // and its playback is stopped in onDestory.
        mPostContentManager = new PostContentManager(context, mForumTid);
        this.replayListener = replayListener;
        mClickReplyListener = ((ClickReplyListener) context);
        mDeleteReplyListener = ((DeleteReplyListener) context);
    }

    /**
     * 选择相册与控件相机 弹窗。
     */
    protected void showManagerDialog() {

        // 创建弹出框
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();

        // 填充弹框布局
        View view = View.inflate(mContext, R.layout.pic_selector, null);
        View pic_selector_camera = view.findViewById(R.id.pic_selector_camera);
        View pic_selector_album = view.findViewById(R.id.pic_selector_album);
        dialog.setCanceledOnTouchOutside(true);

        pic_selector_camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 拍照
                dialog.dismiss();
            }
        });
        pic_selector_album.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 相册
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        dialog.setView(view);
        dialog.show();
    }

    /**
     * Fills a recycled row for the floor at position. Every visibility is set in both branches, so
     * a reused row never keeps the previous floor's state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent, final PostLayerInfo value) {

        // The holder is cached in the row's tag, so child lookups happen only the first time a row
        // view is bound.
        ViewHolder holder = (ViewHolder) convertView.getTag();

        if (holder == null) {
            holder = new ViewHolder();
            holder.layout_top = convertView.findViewById(R.id.layout_top);
            holder.layout_person_info = convertView.findViewById(R.id.layout_person_info);
            holder.layout_reply = (LinearLayout) convertView.findViewById(R.id.layout_reply);
            holder.layout_comment = (LinearLayout) convertView.findViewById(R.id.layout_comment);
            holder.layout_comment_container = (LinearLayout) convertView.findViewById(R.id.layout_comment_container);
            holder.layout_content_container = (LinearLayout) convertView.findViewById(R.id.layout_content_container);
            holder.iv_usericon = (ImageView) convertView.findViewById(R.id.iv_usericon);
            holder.iv_daren = (ImageView) convertView.findViewById(R.id.iv_daren);
            holder.iv_jiyang_family = (ImageView) convertView.findViewById(R.id.iv_jiyang_family);
            holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_floor_num = (TextView) convertView.findViewById(R.id.tv_floor_num);
            holder.tv_more_comment = (TextView) convertView.findViewById(R.id.tv_more_comment);
            convertView.setTag(holder);
        }
        if (position == mAuthorTotal) {
            holder.layout_top.setVisibility(View.VISIBLE);
        } else {
            holder.layout_top.setVisibility(View.GONE);
        }
        // Floors by the thread starter, matched by author name, hide the avatar, name, floor
        // number and badges.
        if (mPostLandlordInfo.author.equals(value.author)) {
            holder.layout_person_info.setVisibility(View.GONE);
        } else {
            holder.layout_person_info.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(value.userface, holder.iv_usericon, BitmapUtil.getPersonLoading());
            holder.iv_usericon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PostDetailActivityForReply) getBaseActivity()).startUserActivity(value.authorid, value.author, value.userface);
                }
            });
            holder.tv_username.setText(value.author);
            // A position of "12" shows as "12楼"; an empty one leaves the label blank.
            if (TextUtils.isEmpty(value.position)) {
                holder.tv_floor_num.setText("");
            } else
                holder.tv_floor_num.setText(String.format("%s楼", value.position));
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
        // commenttotal, not the size of commentarray, decides both the comment block and the more
        // link. With a total of 5, three comments render and the link appears; with a total of 3
        // there is no link.
        if (value.commenttotal != 0) {
            holder.layout_comment.setVisibility(View.VISIBLE);
            parseCommentViews(value, holder.layout_comment_container, value.commentarray, position, convertView);
            if (value.commenttotal > 3) {
                holder.tv_more_comment.setVisibility(View.VISIBLE);
            } else {
                holder.tv_more_comment.setVisibility(View.GONE);
            }
            holder.tv_more_comment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getBaseActivity(), CommentActivity.class);
                    intent.putExtra(Constants.KEY_LAYER_INFO, value);
                    intent.putExtra(Constants.KEY_LANDLORD_INFO, mPostLandlordInfo);
                    intent.putExtra("key_post_tid", mForumTid);
                    getBaseActivity().startActivity(intent);
                }

            });
        } else {
            holder.layout_comment.setVisibility(View.GONE);
        }
        // Replying to the floor itself: the CommentInfo targets the floor's author and pid, and
        // isFloor true tells the listener this is not a reply to a comment.
        holder.layout_reply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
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
        // Cleared first so a recycled row doesn't keep the previous floor's content views.
        holder.layout_content_container.removeAllViews();
        mPostContentManager.parsePostContainer(holder.layout_content_container, value.message, position);
        // A long press does nothing for a guest. A logged-in user whose uid matches the floor's
        // authorid gets delete, anyone else gets report. Returning true consumes the press.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (CommonParameter.UserState.getUser() != null) {
                    if (value.authorid.equals(CommonParameter.UserState.getUser().uid)) {
                        showDelReplyOrDelReiewsOrReport(true, value.pid, position);
                    } else {
                        showDelReplyOrDelReiewsOrReport(false, value.pid, position);
                    }
                }
                System.out.println("-----");
                return true;
            }
        });
        return convertView;
    }

    /**
     * 解析评论，最多显示前三条
     */
    private void parseCommentViews(final PostLayerInfo value, LinearLayout commentContainer, List<CommentInfo> commentarray, final int position, View showView) {
        // Cleared so rebinding a recycled row doesn't append to old comments. The loop stops at
        // index 3, so at most three comments are drawn whatever the list length.
        commentContainer.removeAllViews();
        for (int i = 0; i < commentarray.size(); i++) {
            if (i == 3)
                break;
            final CommentInfo info = commentarray.get(i);
            View view = View.inflate(mContext, R.layout.item_post_detail_comment, null);
            View layout_gocomment = view.findViewById(R.id.layout_gocomment);
            final TextView title = (TextView) view.findViewById(R.id.title);
            String name = info.author;
            String goReply = "", toNam = "";
            // The reply segment appears only for a distinct target. Author A with touname B gives
            // "A 回复 B: text"; touname empty or equal to A gives "A: text".
            if (!TextUtils.isEmpty(info.touname) && !info.author.equals(info.touname)) {
                goReply = " 回复 ";
                toNam = info.touname;
            }
            String comment = ": " + info.comment;
            String ssb = name + goReply + toNam + comment;
            // parseComment2 builds the styled text and reports which span was tapped. Tapping the
            // comment body starts a reply to that comment with isFloor false.
            title.setText(new InputRegularNew(mContext).parseComment2(name, goReply, toNam, comment, ssb, new IPutQuest() {

                @Override
                public void putResult(int type) {
                    // 1: 评论者, 2: 被回复者, 0: 其余文字
                    if (type == 1) {
                        ((PostDetailActivityForReply) getBaseActivity()).startUserActivity(info.authorid, info.author, info.userface);
                    } else if (type == 2) {
                        ((PostDetailActivityForReply) getBaseActivity()).startUserActivity(info.touid, info.touname, "");
                    } else if (type == 0) {
                        if (replayListener != null) {
                            replayListener.onReplayListener(info, position, false);
                        }
                    }
                }
            }));

            // Clickable spans need a link movement method to receive taps.
            title.setMovementMethod(CustomLinkMovementMethod.getInstance());
            commentContainer.addView(view);
        }
    }

    /**
     * Removes from a fetched page each floor already in the results, using PostLayerInfo.equals.
     * The loop runs backwards so removals don't shift entries not yet checked. This keeps overlap
     * out when loading switches from the starter's replies to all replies. The passed list itself
     * is changed and returned.
     */
    @Override
    protected List<PostLayerInfo> parseResult(List<PostLayerInfo> list) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (getResult().contains(list.get(i))) {
                list.remove(list.get(i));
            }
        }
        return list;
    }

    public void changeOrder(int mOrder) {

    }

    public void changeIsOnlyAuthor(boolean isOnlyAuthor) {

    }

    /**
     * Pages are assumed to hold ten floors. While isAu is set, starter pages run from 1 to
     * ceil(mTotal/10), and asking for the page after that switches to all replies from page 1.
     * Example: mTotal 23 gives (23+9)/10 = 3, so a request for page 4 resets paging and fetches
     * all-reply page 1.
     */
    @Override
    public void nextPage(int pageNum, final int pageSize, final ILoadNextPageData<PostLayerInfo> iLoadNextPageData) {
        super.nextPage(pageNum, pageSize, iLoadNextPageData);
        if (isAu && pageNum == (mTotal + 9) / 10 + 1) {
            isAu = false;
            resetPageNum(1);
            mTotal = 0;
            pageNum = 1;
        }
        // The string flag "1" asks for the starter's replies only; the final argument also differs
        // between the two modes.
        HappyPetApplication.get().getMoccaApi().getPostLayerDetail(CommonParameter.UserState.getUserUid(), mForumTid, isAu ? "1" : "0", "", pageNum, pageSize, isAu ? 0 : 1,
                new IRequest<PostLayerInfos>() {
                    @Override
                    public void request(PostLayerInfos result) {
                        // A failed request passes null on, and the page is delivered before the
                        // short-page check below.
                        iLoadNextPageData.loadNextPageData(result == null ? null : result.postarray);
                        // 楼主的回复不足一页时，接着从第一页加载全部回复
                        if (isAu && result != null && result.postarray.size() < 10) {
                            resetPageNum(1);
                            isAu = false;
                            HappyPetApplication.get().getMoccaApi().getPostLayerDetail(CommonParameter.UserState.getUserUid(), mForumTid, isAu ? "1" : "0", "", 1, 10, 1,
                                    new IRequest<PostLayerInfos>() {
                                        @Override
                                        public void request(PostLayerInfos result) {
                                            iLoadNextPageData.loadNextPageData(result == null ? null : result.postarray);
                                        }
                                    });
                        }
                    }
                });
    }

    @Override
    public boolean isCheckFirstPage() {
        return false;
    }

    /**
     * Call when the list is torn down so content playback doesn't outlive it.
     */
    public void onDestory() {
        mPostContentManager.stopPlayback();
    }

    public void showHidePop(View view, boolean isShow) {
        view.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void hidePop() {
        if (mOldPopView != null) {
            mOldPopView.setVisibility(View.GONE);
            mOldPopView = null;
        }
    }

    public interface ClickReplyListener {
        public void onClickReplayListener(int pos, View view);
    }

    /**
     * floor is the list position. isFloor is true when replying to the floor itself and false when
     * replying to one of its comments.
     */
    public interface ReplayListener {
        public void onReplayListener(CommentInfo commentInfo, int floor, boolean isFloor);
    }

    public interface DeleteReplyListener {
        public void onDeleteReplayListener();
    }

    /**
     * A bottom popup with one action: own replies hide the report button and line1, others hide
     * delete and line2. It is anchored to the activity's post_list view, which must exist in its
     * layout.
     */
    private void showDelReplyOrDelReiewsOrReport(boolean isSelf, final String pid, final int pos) {
        final SelectBasePopupWindow popupWindow = new SelectBasePopupWindow(getBaseActivity());
        View view = View.inflate(getBaseActivity(), R.layout.layout_manage_reply, null);
        CommonUtil.addScreenBg(popupWindow, getBaseActivity());
        Button btn_report = (Button) view.findViewById(R.id.btn_report);
        Button btn_delete_reply = (Button) view.findViewById(R.id.btn_delete_reply);
        View line1 = view.findViewById(R.id.line1);
        View line2 = view.findViewById(R.id.line2);
        if (isSelf) {
            btn_report.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        } else {
            line2.setVisibility(View.GONE);
            btn_delete_reply.setVisibility(View.GONE);
        }
        btn_report.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                report(pid);
                popupWindow.dismiss();
            }
        });
        btn_delete_reply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteReply(pid, pos);
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.init(view).showAtLocation((View) getBaseActivity().findViewById(R.id.post_list), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Asks for confirmation first. The delete action sits on the dialog's negative button and
     * cancel on the positive one, so only "删除" calls the server.
     */
    protected void deleteReply(final String pid, final int pos) {
        new AlertDialog.Builder(getBaseActivity()).setMessage("确定删除该回复吗?").setNegativeButton("删除", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                HappyPetApplication.getInstance().getMoccaApi().deleteReply(mForumTid, pid, new IRequest<BaseEntity>() {
                    @Override
                    public void request(BaseEntity result) {
                        if (result != null) {
                            // A result of "0" means success. A deleted floor inside the starter's
                            // block lowers both counters, so the divider row and the author-only
                            // paging shift with it. With mAuthorTotal 4, deleting position 2 makes
                            // it 3, while deleting position 6 leaves it unchanged.
                            if (result.result.equals("0")) {
                                if (pos < mAuthorTotal) {
                                    mAuthorTotal--;
                                    mTotal--;
                                }

                                // Then the host is notified, the starter info's reply count drops,
                                // and the row at pos is removed and the list redrawn.
                                mDeleteReplyListener.onDeleteReplayListener();
                                mPostLandlordInfo.replies--;
                                getResult().remove(pos);
                                notifyDataSetChanged();
                                // 成功
                            } else {
                                // A refusal from the server shows the server's message, and a null
                                // result is treated as a network error.
                                XDUtils.showToast(mContext, result.msg);
                            }
                        } else {
                            XDUtils.showToastNetError(mContext);
                        }
                    }
                });
            }
        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Reports the floor by pid; a null result counts as failure, just like a nonzero code.
     */
    protected void report(String pid) {
        HappyPetApplication.getInstance().getMoccaApi().reportLayer(mForumTid, pid, new IRequest<BaseEntity>() {
            @Override
            public void request(BaseEntity result) {
                if (result != null && "0".equals(result.result)) {
                    // 成功
                    XDUtils.showToast(mContext, "举报成功");
                } else {
                    XDUtils.showToast(mContext, "举报失败");
                }
            }
        });
    }

    public class ViewHolder {
        View layout_person_info;
        public LinearLayout layout_reply, layout_comment, layout_comment_container, layout_content_container;
        public TextView tv_more_comment, tv_username, tv_time, tv_floor_num;
        View layout_top, layout_line;
        ImageView iv_jiyang_family, iv_daren, iv_usericon;

    }

}
