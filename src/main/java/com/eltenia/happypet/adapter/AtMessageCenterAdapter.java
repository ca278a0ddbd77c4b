/*
 * Pages the messages in which the user was @-mentioned and binds each one to a list row. nextPage
 * first calls the base adapter's nextPage, then asks the app's API for the requested slice and
 * hands the result to the loader callback. getView reads the views from a ViewHolder kept in the
 * row's tag, so each recycled row looks them up only once. It shows the author, a formatted time
 * and a fixed sentence around the subject, plus a badge and red dot that appear only for new
 * messages.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.MessageCenterInfo;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.view.CircleImageView;

import java.util.List;

/**
 * 被@消息适配器类
 * @className AtMessageCenterAdapter
 */
public class AtMessageCenterAdapter extends XinDaoBaseAdapter<MessageCenterInfo> {

	public AtMessageCenterAdapter(Context context, List<MessageCenterInfo> iniData, int pageSize, int res, int loadingRes) {
		super(context, iniData, pageSize, res, loadingRes);
	}

	@Override
	public void nextPage(int start, int size, final ILoadNextPageData<MessageCenterInfo> iLoadNextPageData) {
		super.nextPage(start, size, iLoadNextPageData);
		// Whatever the API returns is passed on as is, and null arrives as null.
		HappyPetApplication.get().getMoccaApi().getAtMessageCenterInfos(start, size, new IRequest<List<MessageCenterInfo>>() {
			@Override
			public void request(List<MessageCenterInfo> t) {
				iLoadNextPageData.loadNextPageData(t == null ? null : t);
			}
		});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent, MessageCenterInfo value) {
		// convertView is dereferenced at once, so this method needs an already inflated row. A
		// null tag marks a row that has not been bound yet.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (null == holder) {
			holder = new ViewHolder();
			holder.icon = (CircleImageView) convertView.findViewById(R.id.user_icon);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.isNew = (ImageView) convertView.findViewById(R.id.red_point);
			convertView.setTag(holder);
		}
		ImageLoader.getInstance().displayImage(value.userface, holder.icon);
		holder.title.setText(value.author);
		// The subject is placed in the template, then emoji are parsed and the text is converted
		// to HTML for display.
		holder.content.setText(CommonUtil.convetToHtml(CommonUtil.parseEmoji(String.format("在 %s 主题帖中@了你!", value.subject)), mContext));
		// Both branches below set the badge's visibility again, so the final state depends only on
		// isnew.
		holder.count.setVisibility(View.VISIBLE);
		// Only isnew equal to 1 counts as new; any other value hides both the badge and the red
		// dot.
		if (value.isnew == 1) {
			holder.count.setVisibility(View.VISIBLE);
			holder.isNew.setVisibility(View.VISIBLE);
			// Counts are capped for display: from_num 150 shows "99+", while 99 shows "99".
			String count = value.from_num > 99 ? "99+" : String.valueOf(value.from_num);
			holder.count.setText(count);
		} else {
			holder.count.setVisibility(View.GONE);
			holder.isNew.setVisibility(View.GONE);
		}
		holder.time.setText(CommonUtil.formatTime(value.addtime));
		return convertView;
	}

	/**
	 * 
	 * @ClassName : ViewHolder
	 * @Description : AtMessageCenterAdapter相应视图的Holder
	 */
	public class ViewHolder {
		public CircleImageView icon;
		public TextView title;
		public TextView time;
		public TextView content;
		public TextView count;
		public View privateMessageLogo;
		public ImageView isNew;
		public TextView replyContent;
	};

	/**
	 * 
	 * @ClassName : MESSAGETYPE enumeration
	 * @Description : 消息类型枚舉類
	 */
	public enum MESSAGETYPE {
		/**
		 * Each constant carries the string code stored in its type field.
		 */
		APP_PM("app_pm"), POST("post"), SYSTEM("system"), AT("at");
		public String type;

		MESSAGETYPE(String type) {
			this.type = type;
		}
	}

	/**
	 * 
	 * @ClassName : REPLYTYPE enumeration
	 * @Description : 回复数据类型枚举类
	 */
	enum REPLYTYPE {
		POST("post"), QUOTE("quote");
		String type;

		REPLYTYPE(String type) {
			this.type = type;
		}
	};

	/**
	 * 
	 * @ClassName : APPPMTYPE enumeration
	 * @Description : 消息类型枚举类
	 */
	enum APPPMTYPE {
		FA("fa"), SHOU("shou");
		String type;

		APPPMTYPE(String type) {
			this.type = type;
		}
	};

}
