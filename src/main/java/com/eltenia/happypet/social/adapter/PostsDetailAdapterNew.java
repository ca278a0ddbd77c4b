/*
 * Fills a list of post floors (PostLayerInfo), one row per floor, with the poster's avatar, name,
 * address, badges, time, message body and up to three comments. getView reuses rows through
 * ViewHolder, resets visibility for each row, and sends taps on the row, its body or a comment to
 * ReplayListener as a CommentInfo. Avatar taps and taps on names in comments open another user's
 * page through SocialSkipUtil. A long press uses the logged-in user's id and adminid to decide
 * whether the popup offers delete or report. Both actions go through ThreadModel, and a successful
 * delete updates the counts and removes the row.
 */
package com.eltenia.happypet.social.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.baselibrary.SkipEntity;
import com.eltenia.happypet.baselibrary.SocialConstants;
import com.eltenia.happypet.baselibrary.SocialSkipUtil;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.IRequest;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.activity.CommentActivity;
import com.eltenia.happypet.social.activity.SocialApplication;
import com.eltenia.happypet.social.entity.CommentInfo;
import com.eltenia.happypet.social.entity.PostLandlordInfo;
import com.eltenia.happypet.social.entity.PostLayerInfo;
import com.eltenia.happypet.social.model.ThreadModel;
import com.eltenia.happypet.social.utils.BaseUtils;
import com.eltenia.happypet.social.utils.Constants;
import com.eltenia.happypet.social.utils.CustomLinkMovementMethod;
import com.eltenia.happypet.social.utils.IPutQuest;
import com.eltenia.happypet.social.utils.InputRegularNew;
import com.eltenia.happypet.social.utils.SocialPostContentManager;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.view.SelectBasePopupWindow;
import com.eltenia.happypet.usercenter.utils.UserUtils;

import java.util.List;

@SuppressWarnings("ALL")
public class PostsDetailAdapterNew extends BaseAdapter {

    /**
     * This context is cast to Activity for the content manager, the popup and its post_list
     * anchor, so it must be an Activity.
     */
    private Context mContext;
    private ReplayListener replayListener;
    /**
     * Holds the rows. The second constructor leaves this unset, so setList must be called before
     * the list is shown.
     */
    private List<PostLayerInfo> mPostLays;
    private PostLandlordInfo mPostLandlordInfo;
    private ClickReplyListener mClickReplyListener;
    private DeleteReplyListener mDeleteReplyListener;
    private ImageLoader mImageLoader;
    private ThreadModel threadModel;
    /**
     * This is the count shown in the first row's header; deleteReply lowers it when the removed
     * row's position is below it.
     */
    public int mAuthorTotal;
    private int mTotal;
    private String mForumTid;
    private SocialSkipUtil socialSkipUtil;
    private static final String TAG = "postadapternew";

    /**
     * Takes the rows directly and leaves the landlord info and both reply listeners null. The more
     * link then passes null landlord info, and a delete skips the listener and reply-count
     * updates.
     */
    public PostsDetailAdapterNew(Context mContext, List<PostLayerInfo> mPostLays, String forumTid, ReplayListener replayListener) {
        this.mContext = mContext;
        this.mPostLays = mPostLays;
        this.mForumTid = forumTid;
        this.replayListener = replayListener;
        mImageLoader = SocialApplication.initImageLoader(mContext);
        threadModel = new ThreadModel(mContext);
        socialSkipUtil = new SocialSkipUtil(mContext);
    }

    /**
     * This constructor casts the context to ClickReplyListener and DeleteReplyListener, so it
     * throws ClassCastException unless the Activity implements both. Deleting a reply tells those
     * listeners and lowers mPostLandlordInfo's reply count only with this constructor.
     */
    public PostsDetailAdapterNew(Context mContext, PostLandlordInfo postLandlordInfo, int total, String forumTid, ReplayListener replayListener) {
        this.mContext = mContext;
        this.mPostLandlordInfo = postLandlordInfo;
        this.mAuthorTotal = total;
        this.mForumTid = forumTid;
        this.replayListener = replayListener;
        mClickReplyListener = (ClickReplyListener) mContext;
        mDeleteReplyListener = (DeleteReplyListener) mContext;
        mImageLoader = SocialApplication.initImageLoader(mContext);
        threadModel = new ThreadModel(mContext);
        socialSkipUtil = new SocialSkipUtil(mContext);
    }

    public void setTotal(int mAuthorTotal) {
        this.mAuthorTotal = mAuthorTotal;
    }

    /**
     * Replaces the reference without notifying, so call notifyDataSetChanged afterwards.
     */
    public void setList(List<PostLayerInfo> list) {
        this.mPostLays = list;
    }

    public List<PostLayerInfo> getList() {
        return this.mPostLays;
    }

    @Override
    public int getCount() {
        return mPostLays.size();
    }

    @Override
    public Object getItem(final int i) {
        return mPostLays.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its views are looked up once; a recycled row gets its
        // ViewHolder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_post_detail_layer_new, null);
            viewHolder = new ViewHolder();
            viewHolder.line_width_top = convertView.findViewById(R.id.line_width_top);
            viewHolder.line = convertView.findViewById(R.id.line);
            viewHolder.layout_top = convertView.findViewById(R.id.layout_top);
            viewHolder.tv_zuixin = (TextView) convertView.findViewById(R.id.tv_zuixin);
            viewHolder.layout_person_info = convertView.findViewById(R.id.layout_person_info);
            viewHolder.layout_reply = (LinearLayout) convertView.findViewById(R.id.layout_reply);
            viewHolder.layout_comment = (RelativeLayout) convertView.findViewById(R.id.layout_comment);
            viewHolder.layout_comment_container = (LinearLayout) convertView.findViewById(R.id.layout_comment_container);
            viewHolder.layout_content_container = (LinearLayout) convertView.findViewById(R.id.layout_content_container);
            viewHolder.iv_usericon = (ImageView) convertView.findViewById(R.id.iv_usericon);
            viewHolder.iv_daren = (ImageView) convertView.findViewById(R.id.iv_daren);
            viewHolder.iv_jiyang_family = (ImageView) convertView.findViewById(R.id.iv_jiyang_family);
            viewHolder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_floor_num = (TextView) convertView.findViewById(R.id.tv_floor_num);
            viewHolder.tv_more_comment = (TextView) convertView.findViewById(R.id.tv_more_comment);
            viewHolder.tv_user_address = (TextView) convertView.findViewById(R.id.tv_user_address);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final PostLayerInfo value = (PostLayerInfo) getItem(position);
        // A null entry returns the row unbound, still showing whatever it held before.
        if (value != null) {
            // 是否显示最新东东
            viewHolder.layout_top.setVisibility(View.GONE);
            viewHolder.line_width_top.setVisibility(View.GONE);
            if (position == 0) {
                viewHolder.line_width_top.setVisibility(View.VISIBLE);
                viewHolder.layout_top.setVisibility(View.VISIBLE);
                // With mAuthorTotal 12 this reads 全部评论(12).
                viewHolder.tv_zuixin.setText("全部评论(" + mAuthorTotal + ")");
            }
            viewHolder.layout_person_info.setVisibility(View.VISIBLE);
            // 找控件，设置内容
            // 头像
            mImageLoader.displayImage(checkNull(value.userface), viewHolder.iv_usericon, BaseUtils.getSimpleOptions(R.drawable.person_loading));
            // Tapping the avatar opens the poster's user page with authorid and author, each empty
            // when null.
            viewHolder.iv_usericon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(checkNull(value.authorid), checkNull(value.author));
                    Log.i(TAG, "------------进入他人中心-------------");
                }
            });
            // 用户名
            viewHolder.tv_username.setText(checkNull(value.author));
            //地址
            viewHolder.tv_user_address.setText(checkNull(value.address));
            // The iv_daren badge shows only when dareninfo exists and its daren flag is nonzero;
            // iv_jiyang_family follows the same rule with fosterinfo.foster.
            if (value.dareninfo != null && value.dareninfo.daren != 0) {
                viewHolder.iv_daren.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_daren.setVisibility(View.GONE);
            }
            // 寄养用户标志
            if (value.fosterinfo != null && value.fosterinfo.foster != 0) {
                viewHolder.iv_jiyang_family.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_jiyang_family.setVisibility(View.GONE);
            }
            // 时间
            viewHolder.tv_time.setText(BaseUtils.formatTime(checkNull(value.addtime)));
            // 楼层评论
            if (value.commenttotal != 0) {
                viewHolder.layout_comment.setVisibility(View.VISIBLE);
                parseCommentViews(value, viewHolder.layout_comment_container, value.commentarray, position, convertView);
                if (value.commenttotal > 3) {
                    viewHolder.line.setVisibility(View.VISIBLE);
                    viewHolder.tv_more_comment.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.line.setVisibility(View.GONE);
                    viewHolder.tv_more_comment.setVisibility(View.GONE);
                }
                // The more link opens CommentActivity with the whole layer, the landlord info
                // (null with the first constructor) and the thread id under key_post_tid.
                viewHolder.tv_more_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG,"打开显示更多");
                        Intent intent = new Intent(mContext, CommentActivity.class);
                        intent.putExtra(Constants.KEY_LAYER_INFO, value);
                        intent.putExtra(Constants.KEY_LANDLORD_INFO, mPostLandlordInfo);
                        intent.putExtra("key_post_tid", mForumTid);
                        mContext.startActivity(intent);
                    }
                });
            } else { // 没有评论
                viewHolder.layout_comment.setVisibility(View.GONE);
            }
            // Tapping anywhere on the row asks for a reply to the floor itself, sending a
            // CommentInfo with its author, pid and authorid and isMain set to true.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (mClickReplyListener != null) {
                    }
                    if (replayListener != null) {
                        CommentInfo item = new CommentInfo();
                        item.author = checkNull(value.author);
                        item.pid = checkNull(value.pid);
                        item.authorid = checkNull(value.authorid);
                        replayListener.onReplayListener(item, position, true);
                    }
                }
            });
            // 正文
            // 内容
            SocialPostContentManager mPostContentManager = new SocialPostContentManager((Activity) mContext, mForumTid);
            mPostContentManager.setOnClickReplyListence(new SocialPostContentManager.OnClickReplyListence() {
                @Override
                public void ReplyListence() {
                    if (replayListener != null) {
                        CommentInfo item = new CommentInfo();
                        item.author = checkNull(value.author);
                        item.pid = checkNull(value.pid);
                        item.authorid = checkNull(value.authorid);
                        replayListener.onReplayListener(item, position, true);
                    }
                }
            });
            // The container is cleared before parsing so a recycled row does not stack the
            // previous floor's content under the new one.
            viewHolder.layout_content_container.removeAllViews();
            mPostContentManager.parsePostContainer(viewHolder.layout_content_container, value.message, position);
            // Taps on the body also reply to the floor, with isMain true.
            viewHolder.layout_content_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    CommentInfo item = new CommentInfo();
                    item.author = checkNull(value.author);
                    item.pid = checkNull(value.pid);
                    item.authorid = checkNull(value.authorid);
                    replayListener.onReplayListener(item, position, true);
                }
            });
            // A long press always consumes the event; with no logged-in user, nothing opens.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View arg0) {

                    if (UserUtils.getUserInfo(mContext) != null) {
                        // Delete is offered to the floor's author, to adminid 1 or 2, and to
                        // adminid 3 when moderatefids holds the forum id wrapped in single quotes
                        // (fid 7 is matched as '7'). Everyone else gets report only. The moderator
                        // case needs mPostLandlordInfo, so it cannot pass with the first
                        // constructor.
                        if (value.authorid.equals(UserUtils.getUserInfo(mContext).uid)
                                || UserUtils.getUserInfo(mContext).adminid == 1
                                || UserUtils.getUserInfo(mContext).adminid == 2
                                || (UserUtils.getUserInfo(mContext).adminid == 3 && mPostLandlordInfo != null && UserUtils.getUserInfo(
                                mContext).moderatefids.contains("'" + mPostLandlordInfo.fid + "'"))) {
                            showDelReplyOrDelReiewsOrReport(true, value.pid, position);
                        } else {
                            showDelReplyOrDelReiewsOrReport(false, value.pid, position);
                        }
                    }
                    return true;
                }
            });
        }
        return convertView;
    }
    /**
     * Opens another user's page through SocialSkipUtil, using the KEY_OTHERACTIVITY skip type with
     * the user id as link and the nickname as title.
     */
    private void startActivity(String authorid,String nickname){
        SkipEntity item = new SkipEntity();
        item.type = SocialConstants.ACTIVITY.KEY_OTHERACTIVITY;
        item.link = authorid;
        item.title = nickname;
        socialSkipUtil.socialSkip(null, item);
    }

    private void showDelectImg() {
    }

    /**
     * Rebuilds the container from at most the first three entries of commentInfos, returning when
     * i reaches 3.
     */
    private void parseCommentViews(PostLayerInfo value, LinearLayout mLayoutCommentContainer, List<CommentInfo> commentInfos,
                                   final int position, View showView) {
        mLayoutCommentContainer.removeAllViews();
        for (int i = 0; i < commentInfos.size(); i++) {
            if (i == 3) {
                return;
            }
            final CommentInfo info = commentInfos.get(i);
            View view = View.inflate(mContext, R.layout.item_post_detail_comment_new, null);
            View set_go_comment = view.findViewById(R.id.layout_gocomment);
            TextView title = (TextView) view.findViewById(R.id.title);
            CommentInfo item = commentInfos.get(i);
            final String name = info.author;
            String goReply = "";
            String toNam = "";
            // A reply target is named only when touname is non-empty and differs from the author.
            // Author A, touname B and comment hi give A 回复 B: hi, with the comment part passed
            // through BaseUtils.emoji; otherwise the line is A: hi.
            if (TextUtils.isEmpty(item.touname) || item.author.equals(item.touname)) {

            } else {
                goReply = " 回复 ";
                toNam = item.touname;
            }
            String comment = ": " + item.comment;
            String commentLine = name + goReply + toNam + BaseUtils.emoji(comment, mContext);
            InputRegularNew ir = new InputRegularNew(mContext);
            // parseComment3 builds the clickable line. Its callback code 1 opens the author's
            // page, 2 opens the reply target's page, and 0 replies to this comment with isMain
            // false.
            SpannableStringBuilder temp = ir.parseComment3(name, goReply, toNam, comment, commentLine, new IPutQuest() {
                @Override
                public void putResult(int t) {
                    if (t == 1) {
                        // 打开姓名用户的信息,info.authorid
                        startActivity(info.authorid,info.author);
                    } else if (t == 2) {
                        // 回复用户的信息info.touid
                        startActivity(info.touid,info.touname);
                    } else if (t == 0) {
                        if (replayListener != null) {
                            replayListener.onReplayListener(info, position, false);
                        }
                    }
                }
            });
            title.setText(temp);
            // The custom movement method is what lets the spans in the line respond to taps.
            title.setMovementMethod(CustomLinkMovementMethod.getInstance());
            mLayoutCommentContainer.addView(view);
        }
    }

    /**
     * When isSelf is true, delete shows while report and its line1 divider are hidden; when false,
     * report shows while delete and line2 are hidden. Each action closes the popup after it
     * starts, and delete first asks for confirmation.
     */
    private void showDelReplyOrDelReiewsOrReport(boolean isSelf, final String pid, final int pos) {
        final SelectBasePopupWindow popupWindow = new SelectBasePopupWindow((Activity) mContext);
        View view = View.inflate(mContext, R.layout.layout_manage_reply_new, null);
        BaseUtils.addScreenBg(popupWindow, (Activity) mContext);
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
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
            }
        });
        // The popup is anchored on the post_list view of the host Activity, at bottom center.
        popupWindow.init(view).showAtLocation((View) ((Activity) mContext).findViewById(R.id.post_list), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The negative button runs the delete and the positive one cancels, which decides where each
     * button appears in the dialog.
     */
    protected void deleteReply(final String pid, final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("确定删除该回复吗?").setNegativeButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                threadModel.deleteReply(pid, mForumTid, new ResponseHandler().setClazz(BaseEntity.class).setiRequest(
                        new IRequest<Object>() {
                            @Override
                            public void request(Object t2) {
                                // Responses that are not BaseEntity are ignored. Result 0 means
                                // success; any other result shows the server's msg as a toast.
                                if (t2 instanceof BaseEntity) {
                                    BaseEntity t = (BaseEntity) t2;
                                    if (t != null) {
                                        if (t.result.equals("0")) {
                                            // The total drops only for a position inside it: with
                                            // total 10, pos 3 gives 9, while pos 10 leaves 10.
                                            if (pos < mAuthorTotal) {
                                                mAuthorTotal--;
                                            }
                                            if (mDeleteReplyListener != null) mDeleteReplyListener.onDeleteReplayListener();
                                            if (mPostLandlordInfo != null) mPostLandlordInfo.replies--;
                                            // pos is the position captured when the row was bound;
                                            // the row is removed at that index and the list is
                                            // redrawn.
                                            getList().remove(pos);
                                            notifyDataSetChanged();
                                        } else {
                                            XDUtils.showToast(mContext, t.msg);
                                        }
                                    } else {
                                        XDUtils.showToastNetError(mContext);
                                    }
                                }

                            }
                        }));
            }
        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Drops from response every entry that contains finds in the adapter's list, then returns the
     * same list object. Walking backward keeps the indices still to be visited unchanged after
     * each removal: in a response of three with the last two present, index 2 then index 1 are
     * removed and index 0 stays.
     */
    protected List<PostLayerInfo> parseResult(List<PostLayerInfo> response) {
        for (int i = response.size() - 1; i >= 0; i--) {
            if (getList().contains(response.get(i))) {
                response.remove(response.get(i));
            }
        }
        return response;
    }

    /**
     * Caches a row's views in the row's tag so recycled rows skip findViewById.
     */
    public class ViewHolder {
        public RelativeLayout layout_comment;
        public LinearLayout layout_reply, layout_comment_container, layout_content_container;
        public TextView tv_floor_num, tv_time, tv_more_comment, tv_user_address, tv_username;
        public ImageView iv_daren, iv_usericon, iv_jiyang_family;
        View layout_top, layout_person_info, layout_line, line, line_width_top;
        TextView tv_zuixin;
    }

    public interface ClickReplyListener {
        public void onClickReplayListener(int postion, View viewLayout);
    }

    /**
     * isMain is true when the floor itself is the target (a row, body or content-manager tap) and
     * false when a comment inside it is.
     */
    public interface ReplayListener {
        public void onReplayListener(CommentInfo item, int position, boolean isMain);
    }

    /**
     * Called after the server confirms a delete and before the row leaves the list.
     */
    public interface DeleteReplyListener {
        public void onDeleteReplayListener();
    }

    /**
     * Maps null to an empty string so text views and CommentInfo fields never receive null.
     */
    private String checkNull(String s) {
        if (s == null)
            return "";
        return s;
    }

    /**
     * 举报层主
     */
    protected void report(String pid) {
        threadModel.reportLayer(pid, mForumTid, new ResponseHandler().setClazz(BaseEntity.class).setiRequest(
                new IRequest<Object>() {
                    @Override
                    public void request(Object t) {
                        // Responses that are not BaseEntity show no toast.
                        if (t instanceof BaseEntity) {
                            BaseEntity reportEntity = (BaseEntity) t;
                            // Only result "0" counts as a successful report. The null check on
                            // reportEntity can never fail after instanceof.
                            if (reportEntity != null && "0".equals(reportEntity.result)) {
                                XDUtils.showToast(mContext, "举报成功");
                            } else {
                                XDUtils.showToast(mContext, "举报失败");
                            }
                        }
                    }
                }));
    }
}
