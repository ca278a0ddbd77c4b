/*
 * Binds a paged list of posts to row views: each row shows the author, time, title, body, counters
 * and either a video cover or a strip of image thumbnails. Loading more pages is handed to a
 * listener set from outside, and each incoming page is filtered against items already held before
 * it is added. Taps on the author's name, avatar or time open that user's page, and taps on a
 * thumbnail open the image viewer for that post at the tapped picture.
 */
package com.eltenia.happypet.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_personal.OtherActivity;
import com.eltenia.happypet.activity.mode_seepost.PostDetailImgsActivity;
import com.eltenia.happypet.bean.Post;
import com.eltenia.happypet.utils.BitmapUtil;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.LoadNextPageListener;
import com.eltenia.happypet.view.CircleImageView;

import java.util.List;

public class PostListAdapter extends XinDaoBaseAdapter<Post>{
	/**
	 * Receives page requests; while it is null, nextPage does nothing and the page callback is
	 * never invoked.
	 */
	private LoadNextPageListener loadNextPageListener;
	public PostListAdapter(Context context, List<Post> iniData, int pageSize,
			int res, int loadingRes) {
		super(context, iniData, pageSize, res, loadingRes);
	}
	public void setLoadNextPageListener(LoadNextPageListener LoadNextPageListener)
	{
		this.loadNextPageListener = LoadNextPageListener;
	}
	@Override
	protected List<Post> parseResult(List<Post> list) {
		// Walks backwards so that removing an element does not shift the indices still to be
		// visited; items already held (by Post equality) are dropped and the same list object is
		// returned mutated. Duplicates inside the incoming list itself are not compared with each
		// other.
		for (int i = list.size()-1 ; i >= 0; i--) {
			if(getResult().contains(list.get(i))){
				list.remove(list.get(i));
			}
		}
		return list;
	}
	@Override
	public void nextPage(int start, int size, ILoadNextPageData<Post> iLoadNextPageData){
		// Without a listener no loading happens, so the caller's iLoadNextPageData waits with no
		// answer.
		if (loadNextPageListener !=  null) {
			loadNextPageListener.nextPage(start, size, iLoadNextPageData);
		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent,final Post value) {
		// convertView must be non-null here; the holder is built once per row view and reused on
		// later binds, so the findViewById lookups run only the first time.
		ViewHolder holder = (ViewHolder)convertView.getTag();	
		if(holder == null)
		{
			holder = new ViewHolder();
			holder.layout_imgs = (LinearLayout)convertView.findViewById(R.id.layout_imgs);
			holder.layout_tags = convertView.findViewById(R.id.layout_tags);
			holder.layout_gozan = (RelativeLayout) convertView.findViewById(R.id.layout_gozan);
			holder.layout_gohuifu = (RelativeLayout) convertView.findViewById(R.id.layout_gohuifu);
			holder.layout_goview = (RelativeLayout) convertView.findViewById(R.id.layout_goview);
			holder.iv_icon = (CircleImageView)convertView.findViewById(R.id.iv_icon);
			holder.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
			holder.iv_jing =(ImageView) convertView.findViewById(R.id.iv_jing);
			holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
			holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
			holder.tv_zancount = (TextView)convertView.findViewById(R.id.tv_zancount);
			holder.tv_huifucount = (TextView)convertView.findViewById(R.id.tv_huifucount);
			holder.tv_viewcount = (TextView)convertView.findViewById(R.id.tv_viewcount);
			convertView.setTag(holder);
		}
		// An empty recommend_add counts as 0; any other value must be integer text or parseInt
		// throws. For example, "3" shows 3, while "" or "0" shows the fixed label instead.
		if ( value != null && Integer.parseInt(TextUtils.isEmpty(value.recommend_add)?"0":value.recommend_add) > 0  ) {
			holder.tv_zancount.setText(value.recommend_add);
		}else{
			holder.tv_zancount.setText("赞");
		}
		holder.tv_huifucount.setText(value.replies);
		holder.tv_viewcount.setText(value.views);
		ImageLoader.getInstance().displayImage(value.userface, holder.iv_icon, BitmapUtil.getMyCustomLoading());
		holder.tv_name.setText(value.author);
		// The row layout may lack a time view, so both the text and the click listener below are
		// guarded.
		if (holder.tv_time != null) {
			if (!TextUtils.isEmpty(value.updatetime))
				holder.tv_time.setText(CommonUtil.formatTimeForListCommon(value.updatetime));
		}
		// subject and message must be non-null; an empty string hides the view so the row
		// collapses rather than leaving a blank line.
		if (!value.subject.equals("")) {
			holder.tv_title.setVisibility(View.VISIBLE);
			holder.tv_title.setText(CommonUtil.convetToHtml(CommonUtil.parseEmoji(value.subject), mContext));
		}else{
			holder.tv_title.setVisibility(View.GONE);
		}
		if (!value.message.equals("")) {
			holder.tv_content.setVisibility(View.VISIBLE);
			holder.tv_content.setText(CommonUtil.convetToHtml(CommonUtil.parseEmoji(value.message), mContext));
		}else{
			holder.tv_content.setVisibility(View.GONE);
		}
		// digest must be integer text; any positive value shows the marker image.
		if(Integer.parseInt(value.digest) > 0){
			holder.iv_jing.setVisibility(View.VISIBLE);
		}else {
			holder.iv_jing.setVisibility(View.GONE);
		}
		if (value.recommendmy.equals("1")) {
			holder.iv_zan.setImageResource(R.drawable.icon_hand_frs_click);
		}else{
			holder.iv_zan.setImageResource(R.drawable.icon_hand_frs_normal);
		}
		//logic: load imgs
		if(holder.layout_imgs != null)
			holder.layout_imgs.removeAllViews();
		// Recycled rows keep earlier children and visibility, so the strip is cleared and hidden
		// before this post's media is added.
		holder.layout_imgs.setVisibility(View.GONE);
		// "1" shows one video cover, null or "0" shows the picture list, and any other value
		// leaves the strip hidden and empty.
		if(value.isvideo != null && value.isvideo.equals("1")){
			holder.layout_imgs.setVisibility(View.VISIBLE);
       	 	final View sView = View
                     .inflate(mContext, R.layout.layout_image_pet_icon_shipinzuixin, null);
       	 	ImageView iv = (ImageView) sView.findViewById(R.id.pet_icon);
       	 	android.view.ViewGroup.LayoutParams lp1 = iv.getLayoutParams();
       	 	// Thumbnails are square, one third of the screen width after a 46.2dp allowance; on a
       	 	// 1080px screen where dp2px gives 138, each side is (1080 - 138) / 3 = 314px.
       	 	lp1.width = (CommonParameter.sScreenWidth - CommonUtil.dp2px(mContext, 46.2f)) / 3;
       	 	lp1.height = (CommonParameter.sScreenWidth - CommonUtil.dp2px(mContext, 46.2f)) / 3;
       	 	iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
       	 	iv.setLayoutParams(lp1);

       	 	ImageLoader.getInstance().displayImage(value.videocover, iv);

       	 	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                     LinearLayout.LayoutParams.WRAP_CONTENT,
                     LinearLayout.LayoutParams.WRAP_CONTENT); // 设置视频区域
       	 	sView.setLayoutParams(lp);
             holder.layout_imgs.addView(sView);
		}else if(value.isvideo == null || value.isvideo.equals("0")){
			if(value.pics.size() > 0){
				holder.layout_imgs.setVisibility(View.VISIBLE);
			}
			for(int i = 0 ; i < value.pics.size(); i++){
				// A final copy of the index is needed so the click listener can capture which
				// picture it belongs to.
				final int j = i;
				LinearLayout view1 = (LinearLayout) LayoutInflater.from(mContext).inflate(
						R.layout.layout_image_pet_icon_zuixin, null);
				final LinearLayout layout_count = (LinearLayout)view1.findViewById(R.id.layout_for_count);
				final TextView tv_mycount = (TextView)view1.findViewById(R.id.tv_mycount);
				final ImageView iv1 = (ImageView)view1.findViewById(R.id.pet_icon);
				android.view.ViewGroup.LayoutParams lp2 = iv1.getLayoutParams();
				lp2.width = (CommonParameter.sScreenWidth - CommonUtil.dp2px(mContext, 46.2f)) / 3;
				lp2.height = (CommonParameter.sScreenWidth - CommonUtil.dp2px(mContext, 46.2f)) / 3;
				iv1.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv1.setLayoutParams(lp2);
				ImageLoader.getInstance().displayImage(value.pics.get(i).url, iv1);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Only the third thumbnail (index 2) gets the total-count badge, and only when
				// picnum exceeds 3; with picnum "7" it shows the total of 7 over that image.
				// picnum must be integer text.
				if(i == 2 && Integer.parseInt(value.picnum) > 3){		
					tv_mycount.setText("共" + value.picnum +"张");	
					layout_count.setVisibility(View.VISIBLE);
				}
				// Every thumbnail after the first is spaced 5dp from its left neighbour.
				if(i > 0)
					lp.leftMargin = CommonUtil.dp2px(mContext, 5);
				view1.setLayoutParams(lp);
				view1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
								skipToImgs(value.pics.get(j).aid,value.tid);
					}
				});
				holder.layout_imgs.addView(view1);
			}
		}
		
		// The listener is built anew on every bind so it captures the post now shown in this
		// recycled row; it dispatches on the clicked view's id.
		View.OnClickListener itemClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.layout_gohuifu:
					Toast.makeText(mContext, "进入回复!", Toast.LENGTH_SHORT).show();;
					break;
				case R.id.tv_name:
				case R.id.iv_icon:
				case R.id.tv_time:
					goOthersCenter(value.authorid, value.author, value.userface);
					break;
				default:
					break;
				}
			}
		};
		holder.layout_gozan.setOnClickListener(itemClickListener);
		holder.iv_icon.setOnClickListener(itemClickListener);
		holder.tv_name.setOnClickListener(itemClickListener);
		if(holder.tv_time != null)
			holder.tv_time.setOnClickListener(itemClickListener);
		return convertView;
	}
	/**
	 * Opens the user page with the display name, user id and avatar address as extras under the
	 * keys "name", "uid" and "face".
	 */
	private void goOthersCenter(String uid,String name ,String userface) {
		Intent intent = new Intent(mContext, OtherActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("uid", uid);
		intent.putExtra("face", userface);
		mContext.startActivity(intent);
	}
	/**
	 * Passes the attachment id as the starting picture and the post's tid, then starts the viewer
	 * activity.
	 */
	protected void skipToImgs(String aid,String tid) {
		Intent intent = new Intent(mContext, PostDetailImgsActivity.class);
		intent.putExtra("photo_position", aid);
		intent.putExtra("key_post_tid", tid);
		mContext.startActivity(intent);
		// The SDK string is parsed as a number; above level 5 a custom enter and exit animation is
		// applied, which requires mContext to be an Activity or the cast throws.
		if (Integer.valueOf(android.os.Build.VERSION.SDK) > 5) {
			((Activity)mContext).overridePendingTransition(R.anim.from_center_show,
					R.anim.from_center_hide);
		}
	}
	/**
	 * Caches a row's child views in the row's tag so that getView looks them up only once per
	 * recycled view.
	 */
	class ViewHolder{
		CircleImageView iv_icon;
		ImageView iv_vip;
		TextView tv_name;
		TextView tv_time;
		RelativeLayout lay_top2;
		TextView tv_title;
		TextView tv_content;
		RelativeLayout layout_gozan;
		RelativeLayout layout_gohuifu;
		RelativeLayout layout_goview;
		LinearLayout layout_imgs;
		TextView tv_zancount;
		TextView tv_huifucount;
		ImageView iv_huifu;
		View lay1_for_maintab;
		View layout_tags;
		TextView tv_viewcount;
		ImageView iv_zan;
		ImageView iv_jing;
	}
}
