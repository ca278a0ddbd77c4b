package com.eltenia.happypet.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.bean.PostLandlordMessageInfo;
import com.eltenia.happypet.social.utils.CustomLinkMovementMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子内容排版: lays out the body of a floor of a post: its pieces of text (faces shown as
 * pictures), pictures, videos, linked pages, goods and quoted posts, one under the other. The pet
 * circle's social.utils.SocialPostContentManager lays out its posts with the same pieces.
 */
public class PostContentManager {

	private final Context mContext;
	private final List<VideoView> mVideos = new ArrayList<VideoView>();

	/** tid is the post the body belongs to. */
	public PostContentManager(Context context, String tid) {
		mContext = context;
		// The screen width sizes the pictures and videos below, so it is measured here if nothing
		// has measured it yet.
		if (Constants.sScreenWidth == 0) {
			CommonUtil.initScreenWith(mContext);
		}
	}

	/** Adds a view for each piece of the message to container; position is the row of the floor. */
	public void parsePostContainer(ViewGroup container, ArrayList<PostLandlordMessageInfo> message, int position) {
		// A null message adds nothing to the container.
		if (message == null) {
			return;
		}
		for (PostLandlordMessageInfo info : message) {
			View view;
			// The type is checked first, for image and video. After that the attached data is
			// checked, in order: web video, goods, quoted post. Anything else is shown as the text
			// of content.
			if ("image".equals(info.type)) {
				view = imageView(info.content, info.width, info.height);
			} else if ("video".equals(info.type)) {
				view = videoView(info.content);
			} else if (info.webvideodata != null) {
				view = linkView(info.webvideodata.title, info.webvideodata.url);
			} else if (info.goodsdata != null) {
				view = textView(info.goodsdata.goods_name + "  ¥" + info.goodsdata.shop_price);
			} else if (info.appquotethreaddata != null) {
				view = textView(info.appquotethreaddata.author + ": " + info.appquotethreaddata.subject);
			} else {
				view = textView(info.content);
			}
			// Views are added in message order, so the pieces read top to bottom.
			container.addView(view);
		}
	}

	/** Stops the videos this manager started. */
	public void stopPlayback() {
		// Only videos made by videoView are in this list.
		for (VideoView v : mVideos) {
			v.stopPlayback();
		}
	}

	public TextView textView(String text) {
		TextView tv = new TextView(mContext);
		tv.setText(CommonUtil.convetToHtml(text, mContext));
		tv.setMovementMethod(CustomLinkMovementMethod.getInstance());
		return tv;
	}

	/** The picture at the width of the screen, its height kept to the picture's own ratio. */
	public ImageView imageView(String url, int pictureWidth, int pictureHeight) {
		ImageView iv = new ImageView(mContext);
		// For example, a 1080 px screen at density 3 gives 1080 - 60 = 1020 px.
		int width = Constants.sScreenWidth - CommonUtil.dip2px(mContext, 20);
		// A width of 0 or less means the size is unknown, so the picture is shown square. An 800 x
		// 600 picture at width 1020 gives 1020 * 600 / 800 = 765.
		int height = pictureWidth > 0 ? width * pictureHeight / pictureWidth : width;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
		lp.topMargin = CommonUtil.dip2px(mContext, 5);
		iv.setLayoutParams(lp);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(url, iv);
		return iv;
	}

	/** A video that starts when tapped. */
	public VideoView videoView(String url) {
		final VideoView video = new VideoView(mContext);
		video.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				Constants.sScreenWidth * 3 / 4));
		video.setVideoURI(Uri.parse(CommonUtil.checkNull(url)));
		video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping a video that is already playing does not pause it.
				if (!video.isPlaying()) {
					video.start();
				}
			}
		});
		mVideos.add(video);
		return video;
	}

	/** The title of a linked page or web video, opening it in the browser. */
	public TextView linkView(String title, final String url) {
		TextView tv = new TextView(mContext);
		tv.setText(TextUtils.isEmpty(title) ? url : title);
		tv.setTextColor(0xFF4A90C2);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// NEW_TASK lets mContext be a non-activity context when starting the browser.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		return tv;
	}
}
