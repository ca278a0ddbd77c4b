/*
 * Shows forum posts in a paged list built on XinDaoBaseAdapter<Post>. parseResult strips incoming
 * posts that are already loaded so a new page adds no duplicate rows. getView fills each recycled
 * row with author, time, title, content, like/reply/view counts and a digest badge, plus either
 * one video cover or a strip of picture tiles. Tapping a tile opens PostDetailImgsActivity at that
 * picture, and tapping the row opens PostDetailActivity. Both pass the post tid under
 * "key_post_tid".
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.social.activity.PostDetailActivity;
import com.eltenia.happypet.activity.mode_seepost.PostDetailImgsActivity;
import com.eltenia.happypet.bean.Post;
import com.eltenia.happypet.utils.BitmapUtil;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.view.CircleImageView;

import java.util.List;

public class CommonBasePostAdapter extends XinDaoBaseAdapter<Post> {

    public CommonBasePostAdapter(Context context, List<Post> iniData, int pageSize, int res, int loadingRes) {
        super(context, iniData, pageSize, res, loadingRes);
    }

    @Override
    protected List<Post> parseResult(List<Post> list) {
        // Walking from the end keeps removals from shifting elements that are still to be visited.
        // For example, incoming [A, B, C] with B already in getResult() comes back as [A, C]. The
        // passed list itself is modified, and matching relies on Post.equals.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (getResult().contains(list.get(i))) {
                list.remove(list.get(i));
            }
        }
        return list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, final Post value) {
        // The holder is cached in the view's tag, so the findViewById lookups run only the first
        // time a row view is used.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.layout_imgs = (LinearLayout) convertView.findViewById(R.id.layout_imgs);
            holder.layout_tags = (LinearLayout) convertView.findViewById(R.id.layout_tags);
            holder.layout_gozan = (RelativeLayout) convertView.findViewById(R.id.layout_gozan);
            holder.layout_gohuifu = (RelativeLayout) convertView.findViewById(R.id.layout_gohuifu);
            holder.layout_goview = (RelativeLayout) convertView.findViewById(R.id.layout_goview);
            holder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
            holder.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
            holder.iv_jing = (ImageView) convertView.findViewById(R.id.iv_jing);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_zancount = (TextView) convertView.findViewById(R.id.tv_zancount);
            holder.tv_huifucount = (TextView) convertView.findViewById(R.id.tv_huifucount);
            holder.tv_viewcount = (TextView) convertView.findViewById(R.id.tv_viewcount);
            convertView.setTag(holder);
        }
        // An empty recommend_add counts as 0, and any positive count is shown as a number.
        // Otherwise the label reads "赞". A non-numeric count throws NumberFormatException.
        if (value != null && Integer.parseInt(TextUtils.isEmpty(value.recommend_add) ? "0" : value.recommend_add) > 0) {
            holder.tv_zancount.setText(value.recommend_add);
        } else {

            holder.tv_zancount.setText("赞");
        }
        holder.tv_huifucount.setText(value.replies);
        holder.tv_viewcount.setText(value.views);
        ImageLoader.getInstance().displayImage(value.userface, holder.iv_icon, BitmapUtil.getMyCustomLoading());
        holder.tv_name.setText(value.author);
        holder.tv_time.setText(CommonUtil.formatTimeForListCommon(value.updatetime));
        if (!value.subject.equals("")) {
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.tv_title.setText(CommonUtil.convetToHtml(CommonUtil.parseEmoji(value.subject), mContext));
        } else {
            holder.tv_title.setVisibility(View.GONE);
        }
        if (!value.message.equals("")) {
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(CommonUtil.convetToHtml(CommonUtil.parseEmoji(value.message), mContext));
        } else {
            holder.tv_content.setVisibility(View.GONE);
        }
        // digest is parsed as an integer, and any value above 0 shows the badge.
        if (Integer.parseInt(value.digest) > 0) {
            // 精品
            holder.iv_jing.setVisibility(View.VISIBLE);
        } else {
            holder.iv_jing.setVisibility(View.GONE);
        }

        // Only the exact string "1" selects the clicked hand icon. Every other value falls back to
        // the normal icon.
        if (value.recommendmy.equals("1")) {
            holder.iv_zan.setImageResource(R.drawable.icon_hand_frs_click);
        } else {
            holder.iv_zan.setImageResource(R.drawable.icon_hand_frs_normal);
        }

        if (holder.layout_imgs != null) {
            // Recycled rows still hold the tiles of the post they showed before, so the strip is
            // emptied and hidden first. It is shown again only when this post has a video or
            // pictures.
            holder.layout_imgs.removeAllViews();
        }
        holder.layout_imgs.setVisibility(View.GONE);

        // 视频帖子在列表中显示视频封面图
        if (value.isvideo != null && value.isvideo.equals("1")) {
            holder.layout_imgs.setVisibility(View.VISIBLE);
            View sView = View.inflate(mContext, R.layout.layout_image_pet_icon_shipinzuixin, null);
            ImageView iv = (ImageView) sView.findViewById(R.id.pet_icon);
            ViewGroup.LayoutParams lp1 = iv.getLayoutParams();
            // Each tile side is one third of the screen width less 46.2dp, so three tiles fit
            // across a row. For example, on a 1080 px screen where dp2px gives 139, the side is
            // (1080 - 139) / 3 = 313 px.
            lp1.width = (CommonParameter.sScreenWidth - CommonUtil.dp2px(mContext, 46.2f)) / 3;
            lp1.height = (CommonParameter.sScreenWidth - CommonUtil.dp2px(mContext, 46.2f)) / 3;
            iv.setScaleType(ScaleType.CENTER_CROP);
            iv.setLayoutParams(lp1);
            ImageLoader.getInstance().displayImage(value.videocover, iv);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            sView.setLayoutParams(lp);
            holder.layout_imgs.addView(sView);
        } else if (value.isvideo == null || value.isvideo.equals("0")) {
            if (value.pics.size() > 0) {
                holder.layout_imgs.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < value.pics.size(); i++) {
                // A final copy of the index lets the click listener created in this pass open the
                // picture it belongs to.
                final int j = i;
                LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_image_pet_icon_zuixin, null);
                //点进里面看大图
                LinearLayout layout_count = (LinearLayout) view.findViewById(R.id.layout_for_count);
                TextView tv_mycount = (TextView) view.findViewById(R.id.tv_mycount);
                ImageView iv = (ImageView) view.findViewById(R.id.pet_icon);
                ViewGroup.LayoutParams lp1 = iv.getLayoutParams();
                lp1.width = (CommonParameter.sScreenWidth - CommonUtil.dp2px(mContext, 46.2f)) / 3;
                lp1.height = (CommonParameter.sScreenWidth - CommonUtil.dp2px(mContext, 46.2f)) / 3;
                iv.setScaleType(ScaleType.CENTER_CROP);
                iv.setLayoutParams(lp1);
                // 使用原图地址显示图片
                ImageLoader.getInstance().displayImage(value.pics.get(i).url, iv);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The third tile carries the total-count overlay when picnum is above 3. For
                // example, picnum "7" shows "共7张" on that tile.
                if (i == 2 && Integer.parseInt(value.picnum) > 3) {
                    tv_mycount.setText("共" + value.picnum + "张");
                    layout_count.setVisibility(View.VISIBLE);
                }
                // Tiles after the first get a 5dp gap on their left.
                if (i > 0) {
                    lp.leftMargin = CommonUtil.dp2px(mContext, 5);
                }
                view.setLayoutParams(lp);
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        skipToImgs(value.pics.get(j).aid, value.tid);
                    }
                });
                holder.layout_imgs.addView(view);
            }
        }

        // 点击某一个item的事件
        OnClickListener itemClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.iv_icon: // 头像
                    case R.id.tv_name: // 名字
                    case R.id.tv_time: // 时间
                    {
                        goOthersCenter(value.authorid, value.author, value.userface);
                        break;
                    }
                    case R.id.layout_gohuifu: {
                        Toast.makeText(mContext, "进入回复!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    default:
                        break;
                }
            }

            // 跳到他人的中心（目前为空操作）
            private void goOthersCenter(String diaryid, String author, String userface) {
            }

        };

        holder.iv_icon.setOnClickListener(itemClickListener);
        holder.tv_name.setOnClickListener(itemClickListener);
        holder.tv_time.setOnClickListener(itemClickListener);

        // 跳到帖子详情界面
        convertView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PostDetailActivity.class);
                intent.putExtra("key_post_tid", value.tid);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Opens the picture viewer with the tapped picture's aid as "photo_position" and the post id
     * as "key_post_tid".
     */
    protected void skipToImgs(String aid, String tid) {
        Intent intent = new Intent(mContext, PostDetailImgsActivity.class);
        intent.putExtra("photo_position", aid);
        intent.putExtra("key_post_tid", tid);
        mContext.startActivity(intent);
    }

    /**
     * Holds one row's child views. getView fills it once and then reuses it through the view tag.
     */
    class ViewHolder {
        LinearLayout layout_imgs; // 放置图片视图对象的

        LinearLayout layout_tags; // 放置所有标签文本的

        RelativeLayout lay_top2;
        RelativeLayout layout_gozan;
        RelativeLayout layout_gohuifu;
        RelativeLayout layout_goview;

        CircleImageView iv_icon; // 用户的头像图标
        ImageView iv_zan; // 赞的图标
        ImageView iv_jing; // 精品的图标
        ImageView iv_huifu; // 回复的图标
        ImageView iv_vip; // vip的图标

        TextView tv_name; // 用户名字
        TextView tv_time; // 发布时间
        TextView tv_title; // 发布的标题
        TextView tv_content; // 发布的内容

        TextView tv_zancount; // 赞的个数
        TextView tv_huifucount; // 回复的个数
        TextView tv_viewcount; // 浏览的个数
    }

}
