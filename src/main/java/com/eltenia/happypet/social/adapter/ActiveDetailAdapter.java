/*
 * Shows a list of ActiveArrayInfo entries two per row, as the left and right cell of one inflated
 * grid item. getView maps row n to entries 2n and 2n+1, sizes each cell from the shared screen
 * width through getLength, and binds the author name, picture, avatar and praise icon. Each cell
 * stores its entry as a view tag, so its click listeners read the entry bound last. Tapping a cell
 * opens the post detail. Tapping the praise icon calls parse, which sends a praise or cancel
 * request through ThreadModel and redraws the icon with checkPraise once the request succeeds.
 */
package com.eltenia.happypet.social.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.eltenia.happypet.social.activity.PostDetailActivity;
import com.eltenia.happypet.social.activity.SocialApplication;
import com.eltenia.happypet.social.entity.ActiveArrayInfo;
import com.eltenia.happypet.social.entity.Post;
import com.eltenia.happypet.social.model.ThreadModel;
import com.eltenia.happypet.social.utils.BaseUtils;
import com.eltenia.happypet.social.utils.Constants;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.usercenter.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class ActiveDetailAdapter extends BaseAdapter {

    private final static String TAG = "ActiveDetailAdapter";
    protected Context context;
    /**
     * Entries in display order; row n draws entries 2n and 2n+1. setList replaces this reference.
     */
    protected List<ActiveArrayInfo> mActivityArrayInfos = new ArrayList<>();
    protected ImageLoader mImageLoader;
    /**
     * Sends the praise and cancel-praise requests issued from parse.
     */
    protected ThreadModel threadModel;
    /**
     * Used by startActivity for posts whose new_mark is "0".
     */
    protected SocialSkipUtil socialSkipUtil;

    public ActiveDetailAdapter(Context context) {
        super();

        this.context = context;
        mImageLoader = SocialApplication.initImageLoader(context);
        threadModel = new ThreadModel(context);
        socialSkipUtil = new SocialSkipUtil(context);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list are what
     * getCount and getView read.
     */
    public void setList(List<ActiveArrayInfo> mActivityArrayInfos) {
        this.mActivityArrayInfos = mActivityArrayInfos;
    }

    /**
     * Returns a fresh empty list when the field is null, so callers of this method never get null.
     */
    public List<ActiveArrayInfo> getList() {
        return this.mActivityArrayInfos == null ? new ArrayList() : this.mActivityArrayInfos;
    }

    /**
     * Rounds up so a trailing odd entry gets its own row. With 5 entries there are 3 rows, and
     * entry 4 is shown alone in the left cell.
     */
    public int getCount() {
        //保证每次只显示两个
        return (mActivityArrayInfos.size() + 1) / 2;
    }

    @Override
    public Object getItem(int position) {
        return mActivityArrayInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, not entry indexes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // A ViewHolder is created only when a row is inflated and then kept as the row's tag, so
        // recycled rows skip the findViewById lookups.
        ViewHolder vHolder;
        if (null == convertView) {
            vHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_active_grid, null);
            vHolder.tv_item_name1 = (TextView) convertView.findViewById(R.id.tv_item_name1);
            vHolder.iv_active_pic1 = (ImageView) convertView.findViewById(R.id.iv_active_pic1);
            vHolder.iv_item_praise1 = (ImageView) convertView.findViewById(R.id.iv_item_praise1);
            vHolder.iv_item_icon_head1 = (ImageView) convertView.findViewById(R.id.iv_item_icon_head1);
            vHolder.rl_active_pic1 = (RelativeLayout) convertView.findViewById(R.id.rl_active_pic1);
            vHolder.ll_active_pic1 = (LinearLayout) convertView.findViewById(R.id.ll_active_pic1);
            vHolder.rv_content1 = (RelativeLayout) convertView.findViewById(R.id.rv_content1);

            vHolder.tv_item_name2 = (TextView) convertView.findViewById(R.id.tv_item_name2);
            vHolder.iv_active_pic2 = (ImageView) convertView.findViewById(R.id.iv_active_pic2);
            vHolder.iv_item_praise2 = (ImageView) convertView.findViewById(R.id.iv_item_praise2);
            vHolder.iv_item_icon_head2 = (ImageView) convertView.findViewById(R.id.iv_item_icon_head2);
            vHolder.rl_active_pic2 = (RelativeLayout) convertView.findViewById(R.id.rl_active_pic2);
            vHolder.ll_active_pic2 = (LinearLayout) convertView.findViewById(R.id.ll_active_pic2);
            vHolder.rv_content2 = (RelativeLayout) convertView.findViewById(R.id.rv_content2);

            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        // value1 feeds the left cell and value2 the right cell. Neither is ever null: an empty
        // ActiveArrayInfo takes the place of a missing entry, so the binding code below needs no
        // null checks.
        ActiveArrayInfo value1;
        ActiveArrayInfo value2;

        //如果当前项的position*2 > 总数的话，把当前位置的对象s换成一个没有任何值的子項
        if (position * 2 > mActivityArrayInfos.size()) {
            vHolder.ll_active_pic1.setClickable(false);
            vHolder.ll_active_pic2.setClickable(false);

            vHolder.ll_active_pic1.setVisibility(View.GONE);
            vHolder.ll_active_pic2.setVisibility(View.GONE);
            value1 = new ActiveArrayInfo();
        } else {
            vHolder.ll_active_pic1.setClickable(true);
            vHolder.ll_active_pic2.setClickable(true);
            vHolder.ll_active_pic1.setVisibility(View.VISIBLE);
            vHolder.ll_active_pic2.setVisibility(View.VISIBLE);
            value1 = mActivityArrayInfos.get(position * 2);
        }
        // Decides the right cell on its own and overrides the right-cell settings made above. With
        // 5 entries, row 2 has left index 4 and right index 5; since 5 >= 5, the right cell is
        // hidden, made unclickable and bound to an empty entry.
        if (position * 2 + 1 >= mActivityArrayInfos.size()) {
            vHolder.ll_active_pic2.setClickable(false);

            vHolder.ll_active_pic2.setVisibility(View.GONE);

            value2 = new ActiveArrayInfo();
        } else {
            vHolder.ll_active_pic2.setClickable(true);

            vHolder.ll_active_pic2.setVisibility(View.VISIBLE);

            value2 = mActivityArrayInfos.get(position * 2 + 1);
        }

        // Each cell is half the screen width minus spacing, the picture area is a square of that
        // side, and the left cell is pinned to the parent's left edge. With a 1080 px screen,
        // getLength(10) gives (1080 - 10) / 2 = 535.
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(getLength(10), ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        vHolder.ll_active_pic1.setLayoutParams(lp1);
        vHolder.rl_active_pic1.setLayoutParams(new LinearLayout.LayoutParams(getLength(10), getLength(10)));
        vHolder.rv_content1.setLayoutParams(new LinearLayout.LayoutParams(getLength(10), ViewGroup.LayoutParams.WRAP_CONTENT));

        vHolder.tv_item_name1.setText(checkNull(checkNull(value1.getAuthor())));
        mImageLoader.displayImage(checkNull(value1.getPics()), vHolder.iv_active_pic1);//区域图片
        mImageLoader.displayImage(checkNull(value1.getUserface()), vHolder.iv_item_icon_head1);//头像
        checkPraise(checkNull(value1.getMyrecommend()), vHolder.iv_item_praise1);//点赞


        // The entry is written into the tag on every bind, so after recycling the listener opens
        // the entry now shown, not the one present when the row was first created.
        vHolder.ll_active_pic1.setTag(value1);
        vHolder.ll_active_pic1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                ActiveArrayInfo temp = (ActiveArrayInfo) view.getTag();
                // new_mark is turned into text here; startActivity acts only on "0" and "1".
                startActivity(temp.getTid(), temp.getNew_mark() + "");

            }
        });

        // The praise icon carries the same entry, so parse can read and update its myrecommend
        // flag.
        vHolder.iv_item_praise1.setTag(value1);
        vHolder.iv_item_praise1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                ActiveArrayInfo temp = (ActiveArrayInfo) view.getTag();
                parse(temp, (ImageView) view);

                Log.i(TAG, "position----->item" + position * 2 + "---mActivityArrayInfos.size()=" + mActivityArrayInfos.size());
                Log.i(TAG, "赞-------1>" + temp.getAuthor());
            }
        });

        // Mirrors the left cell, but is pinned to the parent's right edge.
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(getLength(10), ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        vHolder.ll_active_pic2.setLayoutParams(lp2);
        vHolder.rl_active_pic2.setLayoutParams(new LinearLayout.LayoutParams(getLength(10), getLength(10)));
        vHolder.rv_content2.setLayoutParams(new LinearLayout.LayoutParams(getLength(10), ViewGroup.LayoutParams.WRAP_CONTENT));

        vHolder.tv_item_name2.setText(checkNull(checkNull(value2.getAuthor())));
        mImageLoader.displayImage(checkNull(value2.getPics()), vHolder.iv_active_pic2);//区域图片
        mImageLoader.displayImage(checkNull(value2.getUserface()), vHolder.iv_item_icon_head2);//头像

        checkPraise(checkNull(value2.getMyrecommend()), vHolder.iv_item_praise2);//点赞


        vHolder.ll_active_pic2.setTag(value2);
        vHolder.ll_active_pic2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                ActiveArrayInfo temp = (ActiveArrayInfo) view.getTag();
                startActivity(temp.getTid(), temp.getNew_mark() + "");

            }
        });

        vHolder.iv_item_praise2.setTag(value2);
        vHolder.iv_item_praise2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActiveArrayInfo temp = (ActiveArrayInfo) view.getTag();
                parse(temp, (ImageView) view);
                Log.i(TAG, "position----->item" + (position * 2 + 1));
                Log.i(TAG, "赞-------2>" + temp.getAuthor());
            }
        });
        return convertView;
    }

    /**
     * Chooses the screen by type. "0" goes through SocialSkipUtil with the old post detail key and
     * the tid as link. "1" opens PostDetailActivity with the tid under the "tid" extra. Any other
     * value opens nothing.
     */
    private void startActivity(String tid, String type) {
        if ("0".equals(type)) {
            SkipEntity skip = new SkipEntity();
            skip.type = SocialConstants.ACTIVITY.KEY_OLDPOSTDETAILACTIVITY;
            skip.link = tid;
            socialSkipUtil.socialSkip(null, skip);
        } else if ("1".equals(type)) {
            Intent intent = new Intent(context, PostDetailActivity.class);
            intent.putExtra("tid", tid);
            context.startActivity(intent);
        }
    }

    /**
     * Holds the views of both cells; names ending in 1 belong to the left cell and names ending in
     * 2 to the right.
     */
    class ViewHolder {
        TextView tv_item_name1;
        TextView tv_item_name2;

        ImageView iv_active_pic1;
        ImageView iv_active_pic2;

        ImageView iv_item_icon_head1;
        ImageView iv_item_icon_head2;

        ImageView iv_item_praise1;
        ImageView iv_item_praise2;

        RelativeLayout rl_active_pic1;
        RelativeLayout rl_active_pic2;

        RelativeLayout rv_content1;
        RelativeLayout rv_content2;

        LinearLayout ll_active_pic1;
        LinearLayout ll_active_pic2;
    }

    /**
     * Maps the flag "0" to the unselected normal icon and "1" to the selected pressed icon. Any
     * other value, including null or empty, changes nothing, so a recycled icon keeps the state
     * from its previous entry.
     */
    protected void checkPraise(String praise, ImageView iv_praise) {
        if ("0".equals(checkNull(praise))) {
            iv_praise.setSelected(false);
            iv_praise.setImageResource(R.drawable.active_praise_icon_normal);
        } else if ("1".equals(checkNull(praise))) {
            iv_praise.setSelected(true);
            iv_praise.setImageResource(R.drawable.active_praise_icon_press);
        }
    }

    /**
     * Toggles the praise on value: if myrecommend is "1" it cancels, otherwise it praises with the
     * current user's uid. Nothing is sent when BaseUtils.isFastDoubleClick2() returns true. The
     * flag and icon change only in the response callback, and only when the response is a
     * BaseEntity; any other result, including null, shows a failure toast and leaves both as they
     * were.
     */
    private void parse(final ActiveArrayInfo value, final ImageView iv_praise) {

        iv_praise.getHeight();
        iv_praise.getWidth();
        if (!BaseUtils.isFastDoubleClick2()) {
            if ("1".equals(value.getMyrecommend())) {
                threadModel.cancelPraise(value.getTid(), new ResponseHandler().setClazz(BaseEntity.class).setiRequest(new IRequest() {
                    @Override
                    public void request(Object o) {
                        BaseEntity t = null;
                        if (o instanceof BaseEntity) {
                            t = (BaseEntity) o;
                        }
                        if (t != null) {
                            // For real cells, value is the list's own entry, so the new flag
                            // survives later rebinds of this row.
                            value.setMyrecommend("0");
                            checkPraise(value.getMyrecommend(), iv_praise);
                        } else {
                            XDUtils.showFailToast(context, "呃,网络好像有问题");
                        }
                    }
                }));
            } else {
                threadModel.praise(value.getTid(), (UserUtils.getUserInfo(context).uid), new ResponseHandler().setClazz(BaseEntity.class).setiRequest(new IRequest() {
                    @Override
                    public void request(Object o) {
                        BaseEntity t = null;
                        if (o instanceof BaseEntity) {
                            Log.i(TAG, "uid======" + UserUtils.getUserInfo(context).uid);
                            t = (BaseEntity) o;
                        }
                        if (t != null) {
                            value.setMyrecommend("1");
                            checkPraise(value.getMyrecommend(), iv_praise);
                        } else {
                            XDUtils.showFailToast(context, "呃,网络好像有问题");
                        }
                    }
                }));
            }
        }
    }

    private void PraiseUI(BaseEntity t, Post value, ImageView iv_praise, TextView tv_count) {
        value.recommendmy = "1";
        try {
            int sum = Integer.parseInt(value.recommend_add.trim()) + 1;
            if (t != null && t.result.equals("0")) {
                tv_count.setText(String.valueOf(sum));
                iv_praise.setImageResource(R.drawable.main_praise_color);
            } else if (!TextUtils.isEmpty(t.msg) && t.msg.contains("已经赞过了")) {
                tv_count.setText(String.valueOf(sum));
                iv_praise.setImageResource(R.drawable.main_praise_color);
            } else {
                iv_praise.setImageResource(R.drawable.main_praise);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns half of the screen width minus spacing, with integer division: (720 - 10) / 2 = 355.
     * The width comes from the static Constants.sScreenWidth, and BaseUtils.initScreenWith is
     * called to fill it while it is still 0.
     */
    public int getLength(int spacing) {
        if (Constants.sScreenWidth == 0) {
            BaseUtils.initScreenWith(context);
        }
        int winWith = Constants.sScreenWidth;

        return (winWith - spacing) / 2;

    }

    /**
     * Turns null into an empty string and returns any non-empty string unchanged.
     */
    protected String checkNull(String s) {
        return (null == s) || (s.length() < 1) ? ("") : s;
    }

}
