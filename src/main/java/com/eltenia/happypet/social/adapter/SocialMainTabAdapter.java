/*
 * Binds a list of Post objects to the rows of an Android list. One row layout is inflated per new
 * row and reused through a ViewHolder stored in the view's tag. getView fills in the author,
 * location, time, like count, content with clickable topics, title, follow button, one tag, and an
 * image or video strip. It also wires taps that open detail, user, tag or login screens through
 * intents or SocialSkipUtil. Like and follow taps change the Post and the row at once, then call
 * ThreadModel and adjust the Post again when the reply arrives. Only the one-argument constructor
 * registers on EventBus, so onEventMainThread can merge Post updates into rows with the same tid.
 */
package com.eltenia.happypet.social.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.eltenia.happypet.social.activity.ActiveDetailActivity;
import com.eltenia.happypet.social.activity.ActiveDetailTwoActivity;
import com.eltenia.happypet.social.activity.PostDetailActivity;
import com.eltenia.happypet.social.activity.SocialApplication;
import com.eltenia.happypet.social.entity.MainTabData;
import com.eltenia.happypet.social.entity.Post;
import com.eltenia.happypet.social.entity.Tag;
import com.eltenia.happypet.social.model.ThreadModel;
import com.eltenia.happypet.social.utils.AnimationUtils;
import com.eltenia.happypet.social.utils.BaseUtils;
import com.eltenia.happypet.social.utils.Constants;
import com.eltenia.happypet.social.utils.CustomLinkMovementMethod;
import com.eltenia.happypet.social.utils.IPutQuest;
import com.eltenia.happypet.social.utils.InputRegularNew;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.social.view.XCFlowLayout;
import com.eltenia.happypet.usercenter.utils.UserUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class SocialMainTabAdapter extends BaseAdapter {
    private static final String TAG ="SocialMainTabAdapter";
    private boolean isHidden;
    private MainTabData mainTabData;
    /**
     * Backing data for every row. It is never null, because both constructors and setList put an
     * empty list in place of null. setList keeps the caller's list object itself, so later changes
     * made through that reference appear after notifyDataSetChanged.
     */
    private List<Post> list = new ArrayList<>();
    private Context mContext;
    private ImageLoader mImageLoader;
    /**
     * Tab index. -1 means no tab was given; 2 makes rows show updatetime, and every other value
     * shows addtime.
     */
    private int mTabIndex = -1;

    private SocialSkipUtil socialSkipUtil;
    private ThreadModel threadModel;

    /**
     * The list starts empty and mTabIndex stays -1 until setType or setList is called. Registering
     * on the default EventBus keeps the instance reachable from the bus, and lets
     * onEventMainThread receive Post events, until unregisterEventBus is called. The log line
     * increments cnt before printing it.
     */
    public SocialMainTabAdapter(Context context) {
        this.mContext = context;
        mImageLoader = SocialApplication.initImageLoader(mContext);
        threadModel = new ThreadModel(mContext);
        socialSkipUtil = new SocialSkipUtil(mContext);
        EventBus.getDefault().register(this);
        Log.i(TAG, "cnt=====" + ++cnt);
    }

    /**
     * This constructor does not register with EventBus.
     */
    public SocialMainTabAdapter(Context context, List<Post> list, int type) {
        // A null list becomes a fresh empty list. type is stored as the tab index that picks which
        // timestamp rows display.
        this.mContext = context;
        if (list != null )
            this.list = list;
        else
            this.list = new ArrayList<>();
        this.mTabIndex = type;
        mImageLoader = SocialApplication.initImageLoader(mContext);
        threadModel = new ThreadModel(mContext);
        socialSkipUtil = new SocialSkipUtil(mContext);
    }

    /***********************************************************
     * 获取数据
     ********************************************************/
    public void setData(MainTabData mainTabData) {
        // Null is replaced by a new MainTabData, so getData returns non-null once setData has run.
        // Before that first call it returns null.
        if(mainTabData != null)
        this.mainTabData = mainTabData;
        else
            this.mainTabData = new MainTabData();
    }
    public MainTabData getData() {
        return mainTabData;
    }

    public void setList(List<Post> list) {
        // Stores the reference, with null mapped to an empty list. The adapter does not redraw
        // itself here; notifyDataSetChanged is needed for the list view to pick up the change.
        if(list != null)
           this.list = list;
        else
           this.list = new ArrayList<>();
    }

    public List<Post> getList(){
        return list;
    }

    public void setType(int type) {
        // Only rows bound after this call use the new index; rows already on screen keep their old
        // time text until they are rebound.
        this.mTabIndex = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the post when the
        // list changes.
        return position;
    }

    /**
     * Per-instance counter read only by the log line in the EventBus-registering constructor. The
     * field initializer runs before the constructor body, so it is 1 when that body increments it.
     */
    int cnt = 1;

    /**
     * Every visibility, image and child list is set on each bind. A recycled convertView still
     * carries the previous post's state, so anything not reset here would show stale content.
     * Listeners are replaced on each bind and capture the current position and Post.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Post value = (Post) getItem(position);
        ViewHolder holder;

        // findViewById runs only for newly inflated rows. The holder saved with setTag lets
        // recycled rows skip all lookups.
        if (convertView == null) {
            // Inflated without a parent, so the layout root's own layout parameters are dropped
            // and the list view applies its defaults.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_maintabfragment_new, null);
            holder = new ViewHolder();

            // lay
            holder.lay1_for_maintab = convertView.findViewById(R.id.lay1_for_maintab);
            holder.layout_imgs = (LinearLayout) convertView.findViewById(R.id.layout_imgs);
            holder.layout_vedio = (LinearLayout) convertView.findViewById(R.id.layout_vedio);
            holder.layout_tags = convertView.findViewById(R.id.layout_tags);

            // layout
            holder.layout_gozan = (RelativeLayout) convertView.findViewById(R.id.layout_gozan);
            holder.layout_gohuifu = (RelativeLayout) convertView
                    .findViewById(R.id.layout_gohuifu);
            holder.rl_attention = (RelativeLayout) convertView.findViewById(R.id.rl_attention);

            // 关注 ImageView
            holder.iv_attention = (ImageView) convertView.findViewById(R.id.iv_attention);
            // 关注 btn progressBar
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);// 头像
            holder.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);// 赞
            holder.iv_jing_new = (ImageView) convertView.findViewById(R.id.iv_jing_new);
            // 精
            holder.iv_jing = (ImageView) convertView.findViewById(R.id.iv_jing);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);// 昵称
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);// 时间
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);// 标题
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);// 内容
            holder.tv_zancount = (TextView) convertView.findViewById(R.id.tv_zancount);// 赞
            holder.tv_huifucount = (TextView) convertView.findViewById(R.id.tv_huifucount);
            holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);// 地点
            holder.mFlowLayout = (XCFlowLayout) convertView.findViewById(R.id.xc_tags);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null item skips all binding, so a recycled row keeps the previous post's content and
        // listeners.
        if (value != null) {
            // Final copies captured by the like listener and handed to parse, which changes the
            // icon and count in place.
            final ImageView ivzan = holder.iv_zan;
            final View layzanView = holder.layout_gozan;
            final TextView tvzan = holder.tv_zancount;

            if (value != null && value.author != null) {
                holder.tv_name.setText(value.author);
            }else{
                holder.tv_name.setText("");
            }

            // A missing or empty address is replaced inside the Post itself with a fixed default
            // location text. Later binds and anyone else holding the same Post object see the
            // replaced value.
            if(value != null && value.address == null) {
                value.address = "中国";
            }else if(value != null && value.address.equals("")) {
                value.address = "中国";
            }

            if(value != null){
                holder.tv_location.setText(value.address);
            }else{
                holder.tv_location.setText("中国");
            }


            // Tab 2 shows the formatted updatetime. Every other index, including -1, shows
            // addtime. An empty timestamp gives empty time text.
            if (mTabIndex != -1 && mTabIndex == 2) {
                holder.tv_time.setVisibility(View.VISIBLE);
                holder.tv_time
                        .setText(!TextUtils.isEmpty(value.updatetime) ? BaseUtils.formatTimeNew(BaseUtils.checkNull(value.updatetime))
                                : "");
            }
                else if (mTabIndex != 2) {
                holder.tv_time.setVisibility(View.VISIBLE);
                holder.tv_time
                        .setText(!TextUtils.isEmpty(value.addtime) ? BaseUtils.formatTimeNew(BaseUtils.checkNull(value.addtime))
                                : "");
            }

            // An empty recommend_add counts as 0. Any parsed count above 0 is shown as the raw
            // string; otherwise the fixed label text is shown. For example, "3" shows 3, and "0"
            // or "" shows the label.
            if (value != null && Integer.parseInt(TextUtils.isEmpty(value.recommend_add) ? "0" : value.recommend_add) > 0)
                holder.tv_zancount.setText(value.recommend_add);
            else
                holder.tv_zancount.setText("赞");
            // A null replies value shows as empty text, because checkNull maps null to "".
            holder.tv_huifucount.setText(BaseUtils.checkNull(value.replies));

            // 头像
            mImageLoader
                    .displayImage(value.userface, holder.iv_icon, BaseUtils.getSimpleOptions(R.drawable.bone_background));


            // Content is hidden only when there are no topics and the trimmed message is empty.
            // Setting VISIBLE first undoes a GONE left on a recycled row.
            holder.tv_content.setVisibility(View.VISIBLE);
            if ((value.topicArr == null || value.topicArr.size() < 1)
                    && (value.message == null || checkNull(value.message).length() < 1)) {
                holder.tv_content.setVisibility(View.GONE);
            }

            // With topics a and b, strB becomes "#a#,#b#," and splits into ["#a#", "#b#"], while
            // strC becomes "#a##b#". With no topics, strs is one empty string and sb is empty.
            StringBuffer strB = new StringBuffer();
            StringBuffer strC = new StringBuffer();
            for (int i = 0, j = value.topicArr != null ? value.topicArr.size() : 0; i < j; i++) {
                strB.append("#" + checkNull(value.topicArr.get(i).getTopic()) +
                        "#,");
                strC.append("#" + checkNull(value.topicArr.get(i).getTopic()) + "#");
            }
            String[] strs = strB.toString().split(",");
            // parsePostContent gets the topic strings and the message, each with its own colour,
            // both at the same text size, plus a callback. The callback's int argument is used as
            // an index into topicArr.
            InputRegularNew ir = new InputRegularNew(mContext);
            String sb = strC.toString();
            SpannableStringBuilder ssb = ir.parsePostContent(strs, mContext.getResources()
                            .getColor(R.color.main_item_topic),
                    mContext.getResources().getDimensionPixelSize(R.dimen.sp_main_item_message),
                    checkNull
                            (value.message),
                    mContext.getResources()
                            .getColor(R.color.main_item_message),
                    mContext.getResources().getDimensionPixelSize(R.dimen.sp_main_item_message),
                    sb, new

                            IPutQuest() {
                                // Tapping topic t opens ActiveDetailActivity with that topic's
                                // trimmed tag type and topic id as the "tagtype" and "tagid"
                                // extras.
                                @Override
                                public void putResult(int t) {
                                    Log.i("SocialMainTabAdapter",
                                            "点击了" +
                                                    value.topicArr
                                                            .get(t).getTopic());
                                    Intent intent = new Intent();
                                    intent.setClass(mContext, ActiveDetailActivity.class);

                                    intent.putExtra("tagtype",
                                            checkNull(value.topicArr.get(t).getTagType()));
                                    intent.putExtra("tagid", checkNull
                                            (value
                                                    .topicArr
                                                    .get(t)
                                                    .getTopicid()));
                                    mContext.startActivity(intent);
                                }
                            }

                    );

            // 精华帖没有标题时，将精华图标放在内容前
            if (Integer.parseInt(value.digest) > 0 && checkNull(value.subject).trim().length() < 1) {
                // Concatenating the marker with ssb uses the spannable's plain text, so in this
                // branch the HTML conversion does not keep the topic spans built above.
                holder.tv_content.setText(BaseUtils.convetToHtml(":YangCongTou38:" + ssb, mContext));
            } else {
                holder.tv_content.setText(ssb);
            }
            // Set on every bind, in both branches, so a recycled row always carries this movement
            // method on its content.
            holder.tv_content.setMovementMethod(CustomLinkMovementMethod.getInstance());

            // A title is shown only for a non-empty subject. Emoji parsing runs before the HTML
            // conversion.
            if (!TextUtils.isEmpty(value.subject)) {// 这里是否有标题
                holder.tv_title.setVisibility(View.VISIBLE);
                holder.tv_title.setText(BaseUtils.convetToHtml(BaseUtils.parseEmoji(value.subject), mContext));
            } else
                holder.tv_title.setVisibility(View.GONE);

            // 精华帖有标题时显示精华图标，否则隐藏
            if (Integer.parseInt(value.digest) > 0 && checkNull(value.subject).trim().length() > 0) {
                // Together with the content branch above, a digest post gets its mark either
                // before the content (no title) or as this icon (with a title), never both.
                holder.iv_jing.setVisibility(View.VISIBLE);
            } else holder.iv_jing.setVisibility(View.GONE);

            // 赞按钮：自己已赞显示彩色图标
            if ("1".equals(value.recommendmy)) {
                holder.iv_zan
                        .setImageResource(R.drawable.main_praise_color);
            } else {
                holder.iv_zan.setImageResource(R.drawable.main_praise);
            }

            // 要判断自己不关注自己 ：如果是自己则隐藏掉
            holder.iv_attention.setVisibility(View.VISIBLE);

            // Hidden for the signed-in user's own posts. Otherwise isfollow -1 maps to not
            // followed (isAttention 1), 0 to followed, and any other value to mutual, both of
            // which set isAttention 2.
            holder.iv_attention.setVisibility(View.VISIBLE);
            if (UserUtils.getUserInfo(mContext) != null
                    && value.authorid.equals(UserUtils.getUserInfo(mContext).uid)) {
                holder.iv_attention.setVisibility(View.GONE);
            } else if (value.isfollow == -1) {
                // 未关注
                holder.iv_attention.setImageResource(R.drawable.otheract_attention_no);
                holder.isAttention = 1;
            } else if (value.isfollow == 0) {
                // 已关注
                holder.iv_attention.setImageResource(R.drawable.otheract_attention_yes);
                holder.isAttention = 2;
            } else {
                // 彼此关注
                holder.iv_attention.setImageResource(R.drawable.otheract_attention_both);
                holder.isAttention = 2;
            }

            // Final alias so the follow listener and its server callbacks can write isAttention
            // into this holder.
            final ViewHolder holder1 = holder;
            holder.rl_attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // When not logged in, the login screen opens through SocialSkipUtil. With no
                    // network a toast is shown. In both cases nothing else changes.
                    if (!UserUtils.isLogin(mContext)) {
                        SkipEntity skip = new SkipEntity();
                        skip.type = SocialConstants.ACTIVITY.KEY_LOGINACTIVITY;
                        socialSkipUtil.socialSkip(null, skip);
                        return;
                    }
                    if (BaseUtils.isNetworkAvailable(mContext) == 0) {
                        XDUtils.showToastNetError(mContext);
                        return;
                    }
                    // The follow change is shown before the request returns: the icon and isfollow
                    // change first. The callback keeps isfollow 0 on result "0" and sets it back
                    // to -1 on any other result or a non-BaseEntity reply. The callback changes
                    // only the Post and holder fields, so the icon follows the rollback on the
                    // next bind.
                    if (value.isfollow == -1) {
                        holder1.iv_attention.setImageResource(R.drawable.otheract_attention_yes);

                        value.isfollow = 0;

                        threadModel.getGuanZhuOhter(value.authorid, value.author, new ResponseHandler()
                                .setClazz(BaseEntity.class).setUnicode("GBK").setiRequest(new IRequest<Object>() {
                                    @Override
                                    public void request(Object o) {
                                        BaseEntity t = null;
                                        if (o instanceof BaseEntity) {
                                            t = ((BaseEntity) o);
                                        }
                                        if (t != null && "0".equals(t.result)) {
                                            holder1.isAttention = 2;
                                            value.isfollow = 0;

                                        } else if (t != null) {
                                            holder1.isAttention = 1;
                                            value.isfollow = -1;

                                        } else {
                                            holder1.isAttention = 1;
                                            value.isfollow = -1;

                                        }
                                    }
                                }));

                    } else if (value.isfollow == 0 || value.isfollow == 1) {
                        // 已关注
                        holder1.iv_attention.setImageResource(R.drawable.otheract_attention_no);
                        // Mirrors follow: the icon and isfollow -1 are set first, kept on "0" and
                        // set back to 0 otherwise. A mutual post (isfollow 1) therefore goes back
                        // to 0, not 1.
                        value.isfollow = -1;
                        threadModel.getGuanZhuDelete(value.authorid, new ResponseHandler()
                                .setClazz(BaseEntity.class).setUnicode("GBK").setiRequest(new IRequest<Object>() {
                                    @Override
                                    public void request(Object o) {
                                        BaseEntity t = null;
                                        if (o instanceof BaseEntity) {
                                            t = ((BaseEntity) o);
                                        }
                                        if (t != null && "0".equals(t.result)) {
                                            holder1.isAttention = 1;
                                            value.isfollow = -1;
                                        } else if (t != null) {
                                            holder1.isAttention = 2;
                                            value.isfollow = 0;
                                        } else {
                                            holder1.isAttention = 2;
                                            value.isfollow = 0;
                                        }

                                    }
                                }));
                    }
                }

            });

            // The tag strip appears only when the post has at least one tag.
            if (value.tags != null && value.tags.size() >= 1) {
                holder.layout_tags.setVisibility(View.VISIBLE);
                initTagViews(value,
                        holder.mFlowLayout, value.tags);
            } else {
                holder.layout_tags.setVisibility(View.GONE);
            }
            /** 判断附件 ***/
            if (holder.layout_imgs != null) {
                // Children are removed on every bind before the strip is rebuilt, because a
                // recycled row still holds the previous post's image or video views.
                holder.layout_imgs.removeAllViews();
            }
            holder.layout_imgs.setVisibility(View.GONE);
            //自定义 view addview
            if ("1".equals(value.isvideo)) {
                holder.layout_imgs.setVisibility(View.VISIBLE);
                int temp_width = Constants.sScreenWidth;// 屏幕宽度
                int width = temp_width - (BaseUtils.dip2px(mContext, 20) +
                        BaseUtils.dip2px(mContext, 20));
                int height = width * 3 / 4;
                View sView = View.inflate(mContext, R.layout.layout_image_main_shipin, null);

                ImageView iv = (ImageView) sView
                        .findViewById(R.id.video_cover);

                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(width, height);

                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);// 这行关键代码令imageview很好的适应窗口的大小
                iv.setLayoutParams(lp1);
                mImageLoader.displayImage(value.videocover, iv);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                sView.setLayoutParams(lp);
                holder.layout_imgs
                        .addView(sView);
            } else if ((value.isvideo == null || "0".equals(value.isvideo)) &&
                    value.pics != null && value.pics.size() > 0) {
                // Posts whose isvideo is null or "0" show up to three square thumbnails. The
                // screen width minus 20dp and 2×20dp is split by three. For example, 1080px at
                // density 3 gives (1080 - 60 - 120) / 3 = 300px each.
                holder.layout_imgs.setVisibility(View.VISIBLE);
                int temp_width = Constants.sScreenWidth;// 屏幕宽度
                int width = (temp_width - (BaseUtils.dip2px(mContext, 20) +
                        BaseUtils.dip2px(mContext, 20) * 2)) / 3;
                for (int i = 0; i < (value.pics.size() <= 3 ? value.pics
                        .size() : 3); i++) {
                    LinearLayout view = (LinearLayout) LayoutInflater.from(mContext)
                            .inflate(R.layout.layout_image_main_imgs, null);
                    LinearLayout layout_count = (LinearLayout) view.findViewById(R.id.layout_for_count);
                    TextView tv_mycount = (TextView) view.findViewById(R.id.tv_mycount);

                    // 这里进行宽高计算插入
                    ImageView iv = (ImageView) view
                            .findViewById(R.id.pet_icon);

                    // Resizes the ImageView's existing params from the inflated layout. The cast
                    // depends on its parent in that layout being a RelativeLayout.
                    RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) iv.getLayoutParams();


                    lp2.width = width;
                    lp2.height = width;

                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);// 这行关键代码令imageview很好的适应窗口的大小
                    iv.setLayoutParams(lp2);
                    mImageLoader.displayImage(value.pics.get(i).url, iv);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Only the third thumbnail can show the count overlay, and only when picnum is
                    // above 3. For example, picnum "7" shows 7 with the fixed suffix.
                    if (i == 2 && Integer.parseInt(value.picnum) > 3) {
                        tv_mycount.setText(value.picnum + "张");
                        layout_count.setVisibility(View.VISIBLE);
                    }
                    // A 10dp gap goes before each thumbnail after the first.
                    if (i > 0) {
                        lp.leftMargin = BaseUtils.dip2px(mContext, 10);
                    }
                    view.setLayoutParams(lp);
                    holder.layout_imgs
                            .addView(view);

                }
            }
            // checkLocalData runs before each setOnClickListener. A post whose fid is "local"
            // leaves the view disabled: setOnClickListener makes it clickable again, but a
            // disabled view does not run its click listener on touch.
            checkLocalData(value, holder.tv_content);
            // The content, the image strip and the whole row all open the post detail through
            // startActivity with tid, new_mark and isvideo.
            holder.tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkLocalData(value);
                    startActivity(value.tid, value.new_mark, value.isvideo);
                }
            });
            checkLocalData(value, holder.iv_icon);

            // The avatar opens the author's page through SocialSkipUtil, with authorid as the link
            // and author as the title.
            holder.iv_icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    Log.i(TAG, "进入他人中心");
                    checkLocalData(value);
                    SkipEntity skip = new SkipEntity();
                    skip.type = SocialConstants.ACTIVITY.KEY_OTHERACTIVITY;
                    skip.link = value.authorid;
                    skip.title = value.author;
                    socialSkipUtil.socialSkip(null, skip);

                }
            });
            checkLocalData(value, holder.layout_imgs);

            holder.layout_imgs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkLocalData(value);
                    startActivity(value.tid, value.new_mark, value.isvideo);
                }
            });
            // The like button gets no checkLocalData state. parse checks for a fast double tap,
            // login and network before changing anything.
            holder.layout_gozan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Log.i(TAG, "赞" + value.author);
                    checkLocalData(value);
                    parse(position, value, layzanView, ivzan, tvzan);
                }
            });
            checkLocalData(value, convertView);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkLocalData(value);
                    startActivity(value.tid, value.new_mark, value.isvideo);
                }
            });

            // Returning false leaves the long press unconsumed.
            convertView
                    .setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View v) {

                            return false;
                        }
                    });

        }

        return convertView;
    }

    /**
     * Shows at most one tag: the first whose tagType is "activityTag", or, when there is none, the
     * first tag of all. For example, [forumTag x, activityTag y] shows y.
     */
    private void initTagViews(final Post value,
                              XCFlowLayout mFlowLayout, List<Tag> tags) {


        // One params object is used for every tag view: a width that wraps, a height that fills,
        // and a 5px right margin.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
        lp.leftMargin = 0;
        lp.rightMargin = 5;
        lp.topMargin = 0;
        lp.bottomMargin = 0;
        // Cleared first because the flow layout belongs to a row that may be recycled.
        mFlowLayout.removeAllViews();
        List<Tag> tempTags = new ArrayList<>();

        for (int i = 0; i < tags.size(); i++) {
            if ("activityTag".equals(tags.get(i).tagType)) {
                tempTags.add(tags.get(i));

            }
        }

        // tempTags is never null here. An empty result means no activity tags were found, so the
        // whole list is used instead.
        if (tempTags == null || tempTags.size() < 1) {
            tempTags.clear();
            tempTags.addAll(tags);
        }
        for (int i = 0; i < (tempTags.size() < 2 ? tempTags.size() :
                1);
             i++) {
            final int j = i;
            TextView view = new TextView(mContext);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setPadding(5, 0, 5, 0);
            view.setText(checkNull(tempTags.get(i).tagname));
            view.setTextColor(mContext.getResources().getColor(R.color.gray_abab));
            view.setTextSize(13);
            view.setEnabled(true);
            if (checkNull(tempTags.get(i).tagType).length() < 1) {
                view.setEnabled(false);
            }
            // The filtered list is the tag, and the listener reads entry j from it. The cast to
            // ArrayList holds because tempTags is created as an ArrayList.
            view.setTag(tempTags);
            checkLocalData(value, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<Tag> tagTemp = (ArrayList<Tag>) view.getTag();
                    checkLocalData(value);
                    Intent intent = new Intent();
                    // forumTag opens ActiveDetailTwoActivity; any other type, including null,
                    // opens ActiveDetailActivity. Both get the tagtype and trimmed tagid extras.
                    if ("forumTag".equals(tagTemp.get(j).tagType)) {
                        intent.setClass(mContext, ActiveDetailTwoActivity.class);
                    } else {
                        intent.setClass(mContext, ActiveDetailActivity.class);
                    }
                    intent.putExtra("tagtype", tagTemp.get(j).tagType);
                    intent.putExtra("tagid", checkNull(tagTemp.get(j).tagid));
                    mContext.startActivity(intent);
                }
            });
            mFlowLayout.addView(view, lp);
        }
    }

    /**
     * Row views found once at inflation. isAttention records the follow state last set for the
     * row: 1 means not followed, 2 means followed or mutual.
     */
    class ViewHolder {
        RelativeLayout rl_attention;// 新添加的关注按钮
        ImageView iv_icon, iv_zan, iv_jing_new;
        ImageView iv_jing, iv_huifu, iv_tag;
        TextView tv_name, tv_time, tv_title, tv_content, tv_zancount, tv_huifucount, tv_viewcount
                , tv_location;
        TextView xc_tags, tv_tag2;
        RelativeLayout layout_gohuifu, layout_gozan, layout_goview, lay_top2;
        View lineend, line00;
        View layout_tags;
        View lay1_for_maintab;
        int isAttention;
        ImageView iv_attention;
        ProgressBar progressBar;
        LinearLayout layout_vedio, layout_imgs;
        XCFlowLayout mFlowLayout;
    }

    /**
     * Opens PostDetailActivity with the "tid" and "type" extras. For a video (isvideo "1") the
     * type is always "0", whatever new_mark held.
     */
    public void startActivity(String tid, String type, String isvideo) {
        Intent intent = new Intent(mContext, PostDetailActivity.class);
        if ("1".equals(isvideo)) {
            type = "0";
        }

        intent.putExtra("tid", tid);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }


    /**
     * 点赞或取消赞
     *
     * @param pos
     * @param value
     * @param layout_praise
     * @param iv_praise
     * @param tv_count
     */

    private void parse(final int pos, final Post value, final View layout_praise, final ImageView iv_praise, final TextView tv_count) {
        // The icon's size is read before any change and passed to the like animation.
        int hgt = iv_praise.getHeight();
        int wdh = iv_praise.getWidth();
        // A fast second tap, as judged by isFastDoubleClick2, is ignored entirely.
        if (!BaseUtils.isFastDoubleClick2()) {
            if (!UserUtils.isLogin(mContext)) {
                SkipEntity skip = new SkipEntity();
                skip.type = SocialConstants.ACTIVITY.KEY_LOGINACTIVITY;
                socialSkipUtil.socialSkip(null, skip);
                return;
            }

            if (BaseUtils.isNetworkAvailable(mContext) == 0) {
                XDUtils.showToastNetError(mContext);
                return;
            }
            // The button is disabled while a request is pending. Each server callback enables it
            // again as its first step.
            layout_praise.setEnabled(false);
            // A null or empty count becomes "0", so the parseInt calls below get a number.
            if (value != null && value.recommend_add == null) {
                value.recommend_add = "0";
            } else if (value != null && value.recommend_add.equals("")) {
                value.recommend_add = "0";
            }
            // 已赞则取消赞
            if ("1".equals(value.recommendmy)) {
                // Unlike: recommendmy becomes "0" and the count drops by one at once, for example
                // "5" to "4". cancelPraise then sends the request, and cancelPraiseUI sets the
                // final icon when a BaseEntity reply arrives.
                if (value.tid != null) {
                    value.recommendmy = "0";
                    value.recommend_add = (Integer.parseInt(value.recommend_add.trim()) - 1) + "";
                    tv_count.setText(value.recommend_add);
                    int sum = Integer.parseInt(value.recommend_add.trim());
                    tv_count.setText(String.valueOf(sum));
                    iv_praise
                            .setImageResource(R.drawable.
                                    main_praise);
                    // 向服务器提交扣除信息
                    threadModel.cancelPraise(value.tid, new ResponseHandler()
                            .setClazz(BaseEntity
                                    .class).setiRequest(new IRequest<Object>() {
                                @Override
                                public void request(Object o) {
                                    layout_praise.setEnabled(true);
                                    if (o instanceof
                                            BaseEntity) {
                                        final BaseEntity t =
                                                (BaseEntity) o;
                                        cancelPraiseUI(t, value, iv_praise, tv_count);

                                    }
                                }
                            }));
                }
            } else {
                // Like needs user info for the uid. The count rises by one, for example "4" to
                // "5", and the coloured icon and animation show before praise is sent with tid and
                // uid.
                if (UserUtils.getUserInfo(mContext) != null) {
                    // 点赞
                    value.recommendmy = "1";
                    value.recommend_add = (Integer.parseInt
                            (value.recommend_add.trim()) + 1) + "";
                    tv_count.setText(value.recommend_add);
                    iv_praise
                            .setImageResource(R.drawable.
                                    main_praise_color);
                    // 显示点赞动画
                    AnimationUtils.goPraise(iv_praise, hgt,
                            wdh);
                    // 向服务器提交点赞信息
                    threadModel.praise(value.tid, UserUtils.getUserInfo(mContext).uid,
                            new ResponseHandler()
                                    .setClazz(BaseEntity.class)
                                    .setiRequest(new IRequest<Object>() {
                                        @Override
                                        public void request(Object o) {
                                            layout_praise.setEnabled(true);
                                            if (o instanceof BaseEntity) {
                                                Log.i(TAG, "uid======" +
                                                        UserUtils.getUserInfo(mContext).uid);
                                                final BaseEntity t = (BaseEntity) o;
                                                PraiseUI(t, value, iv_praise, tv_count);

                                            }
                                        }
                                    }));
                }
            }

        }

    }

    /**
     * Runs on the reply and keeps recommendmy "1" in every case. Result "0", or a message
     * containing the already-liked text, redraws the stored count with the coloured icon. Any
     * other reply shows the plain icon but leaves the raised count and recommendmy in the Post.
     * Any exception in the block, such as a failed parse, is caught and printed.
     */
    private void PraiseUI(BaseEntity t, final Post value, ImageView iv_praise, TextView tv_count) {
        value.recommendmy = "1";
        try {
            int sum = Integer.parseInt(value.recommend_add.trim());
            if (t != null && t.result.equals("0")) {
                tv_count.setText(String.valueOf(sum));
                iv_praise
                        .setImageResource(R.drawable.
                                main_praise_color);
            } else {
                if (!TextUtils.isEmpty(t.msg)) {
                    if (t.msg.contains("已经赞过了")) {
                        tv_count.setText(String.valueOf(sum));
                        iv_praise
                                .setImageResource(R.drawable.
                                        main_praise_color);
                    } else {
                        iv_praise.setImageResource(R.drawable.main_praise);
                    }
                } else {
                    // 返回数据有点小问题 默认取消
                    iv_praise.setImageResource(R.drawable.main_praise);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null reply changes nothing. Otherwise recommendmy becomes "0". Result "0", or the
     * not-liked message, shows the stored count with the plain icon. Any other message brings back
     * the coloured icon. A reply with no message shows the plain icon. The lowered count is not
     * restored here in any branch.
     */
    private void cancelPraiseUI(BaseEntity t, final Post value, ImageView iv_praise, TextView tv_count) {
        if (t != null) {
            value.recommendmy = "0";
            if (t.result.equals("0")) {
                try {
                    int sum = Integer.parseInt(value.recommend_add
                            .trim());
                    tv_count.setText(String.valueOf(sum));
                    iv_praise
                            .setImageResource(R.drawable.
                                    main_praise);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (!TextUtils.isEmpty(t.msg)) {
                    if (t.msg.contains("没有赞过")) {
                        try {
                            int sum = Integer
                                    .parseInt(value.recommend_add
                                            .trim());
                            tv_count.setText(String.valueOf(sum));
                            iv_praise
                                    .setImageResource(R.drawable.
                                            main_praise);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        iv_praise
                                .setImageResource(R.drawable.
                                        main_praise_color);
                    }

                } else {
                    // 使未赞
                    iv_praise.setImageResource(R.drawable.main_praise);

                }
            }
        }

    }

    /**
     * For each list entry whose trimmed tid equals the event's, this copies replies and
     * recommendmy (trimmed, null as "") and isfollow, then redraws. Only instances from the
     * one-argument constructor are registered to receive these events.
     */
    @Subscribe
    public void onEventMainThread(Post event) {

        for (int i = 0; i < list.size(); i++) {
            if (checkNull(list.get(i).tid).equals(checkNull(event.tid))) {
                list.get(i).replies = checkNull
                        (event
                                .replies);
                list.get(i).recommendmy = checkNull
                        (event
                                .recommendmy);
                list.get(i).isfollow = (event.isfollow);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Drops the bus's reference to an instance made with the one-argument constructor.
     */
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Removes from the given list itself each post that the adapter's list already contains, by
     * Post.equals, and returns that same list object. Walking from the end keeps removals from
     * shifting the indices still to be visited.
     */
    public List<Post> parseResult(List<Post> list) {
        //去掉旧数据，防止更新数据和热门数据出现重复数据。
        for (int i = list.size() - 1; i >= 0; i--) {
            if (getList().contains(list.get(i))) {
                list.remove(list.get(i));
            }
        }
        return list;
    }

    /**
     * Appends each entry not already present, by equals. Because each added entry counts as
     * present, duplicates inside l are also skipped. A null l is ignored, and no redraw is
     * triggered.
     */
    private void addUnrepeatData(List<Post> l) {
        if (l != null) {
            for (int i = 0; i < l.size(); i++) {
                if (!list.contains(l.get(i))) {
                    list.add(l.get(i));
                }
            }
        }
    }

    /**
     * Shared null guard: returns the trimmed string, or "" for null.
     */
    protected String checkNull(String s) {
        if (s != null) {
            return s.trim();
        } else {
            return "";
        }
    }

    protected void checkLocalData(Post value) {
        if ("local".equals(value.fid)) {
        }
    }

    /**
     * fid "local" disables the view. Every other fid, including null, enables it again, which also
     * resets views reused from a local post.
     */
    protected void checkLocalData(Post value, View view) {
        if ("local".equals(value.fid)) {
            view.setEnabled(false);
            view.setClickable(false);
        } else {
            view.setEnabled(true);
            view.setClickable(true);
        }
    }

}
