/*
 * Shows system notices in a pull-to-refresh list and routes taps to whatever target each notice
 * names. onActivityCreated wires the pull-down gesture to loadDatas, which requests the first 10
 * notices, passes 4 to the dismiss listener on success, and installs a new SystemMessageAdapter.
 * That adapter binds each row, fetches further pages through nextPage, and attaches tap,
 * avatar-tap and long-press handlers. A confirmed long press calls delete, which removes the row
 * locally once the server agrees. Two maps keyed by row position hold each bound message and its
 * formatted date for the adapters to share.
 */
package com.eltenia.happypet.fragments.mode_main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_personal.OtherActivity;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter.ILoadNextPageData;
import com.eltenia.happypet.bean.HomeBanner;
import com.eltenia.happypet.bean.MyInformMessage;
import com.eltenia.happypet.fragment.BaseFragment;
import com.eltenia.happypet.utils.BitmapUtil;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.DismissPointListener;
import com.eltenia.happypet.utils.IRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemMessageFragment extends BaseFragment {
	/**
	 * Replaced on every non-empty load. delete edits its result list in place.
	 */
	protected SystemMessageAdapter mAdapter;
	/**
	 * Maps a row position to the message last bound there, so a link span can turn its href back
	 * into a message. Entries are overwritten as rows bind and are not cleared on refresh.
	 */
	private Map<Integer,MyInformMessage> mMap;
	/**
	 * Maps a row position to that row's date text from formatTimeForSystemMessage.
	 * InformMessageAdapter compares neighbouring entries to decide whether a date header shows.
	 */
	private Map<Integer,String> mShowMap;
	private PullToRefreshListView mPullToRefreshListView;


	/**
	 * Optional. loadDatas calls it with 4 after each non-null result.
	 */
	public DismissPointListener mDismissPointListener;
	public void setDismissListener(DismissPointListener dismissPointListener){
		mDismissPointListener=dismissPointListener;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate, while onDestroyView may set them to null. onCreateView creates
		// them again when a view is recreated without a new onCreate.
		mMap=new HashMap<Integer, MyInformMessage>();
		mShowMap=new HashMap<Integer, String>();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Logs an analytics event each time the view is inflated.
		MobclickAgent.onEvent(mContext, "messagesystem");
		if (mMap == null) {
			mMap = new HashMap<Integer, MyInformMessage>();
		}
		if (mShowMap == null) {
			mShowMap = new HashMap<Integer, String>();
		}
		return mView = inflater.inflate(R.layout.activity_my_system_info_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//初始化view
		mPullToRefreshListView=(PullToRefreshListView) mView.findViewById(R.id.listview);
		// Only pull-down is enabled, and the listener below reruns the first-page load.
		mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
		mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadDatas();
			}


		});
	}

	@Override
	protected void loadDatas() {
		super.loadDatas();
		// Requests start 1 with 10 items, the same size that is passed to the adapter as its page
		// size.
		getMoccaApi().getMyInformMessageList(1,10, new IRequest<List<MyInformMessage>>() {
			@Override
			public void request(List<MyInformMessage> result) {
				// A null result means failure. An empty list shows the empty state and keeps the
				// previous adapter.
				if (result != null) {
					if (mDismissPointListener!=null) {
						mDismissPointListener.dismissPoint(4);
					}
					SystemMessageFragment.this.onDataArrived(true);
					if(result.size() == 0){
						SystemMessageFragment.this.onDataArrivedEmpty();
					}else {
						mAdapter = new SystemMessageAdapter(mContext,result, 10,
								R.layout.item_system_message_new, R.layout.item_loading);
						// The adapter is set on the inner ListView. delete uses the position that
						// getView received, which is already an index into the adapter's list.
						mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
					}
				}else{
					SystemMessageFragment.this.onDataArrived(false);
				}
				// Runs in every branch, so the pull indicator stops even when loading failed.
				mPullToRefreshListView.onRefreshComplete();
			}
		});
	}

	/**
	 * position is the adapter index captured in getView, so it is removed as is. The server's
	 * message is shown either way, and a null result is reported as a network error.
	 */
	private void delete(final int position,String noticeId){
		getMoccaApi().deleteInformMessage(noticeId, new IRequest<Pair<Boolean, String>>() {
			@Override
			public void request(Pair<Boolean, String> result) {
				if(result!=null){
					if(result.first==true) {
						mAdapter.getResult().remove(position);
						mAdapter.notifyDataSetChanged();
					}
					showToast(result.second);
				}else{
					showToastNetError();
				}
			}
		});
	}

	/**
	 * Copies the notice's routing fields into a HomeBanner (systype as type, systypeid as link,
	 * author as title, plus new_mark, tagType and otherinfo). CommonUtil.bannerSkip then chooses
	 * the destination, so notices reuse the banner navigation.
	 */
	protected void handleOnClick(MyInformMessage messageCenterInfo) {
		HomeBanner homeBanner = new HomeBanner();
		homeBanner.type = messageCenterInfo.getSystype();
		homeBanner.link = messageCenterInfo.getSystypeid();
		homeBanner.title = messageCenterInfo.getAuthor();
		homeBanner.new_mark = messageCenterInfo.new_mark;
		homeBanner.tagType = messageCenterInfo.tagType;
		homeBanner.otherinfo=messageCenterInfo.otherinfo;
		CommonUtil.bannerSkip(mContext, homeBanner);
	}


	/**
	 * Adapter installed by loadDatas. Each row shows the avatar, time, author, and the note
	 * rendered as HTML with emoji; a top divider appears only on the first row.
	 */
	class SystemMessageAdapter extends XinDaoBaseAdapter<MyInformMessage> {

		int pos;
		public SystemMessageAdapter(Context context,  List<MyInformMessage> iniData, int pageSize, int res,
				int loadingRes) {
			super(context, iniData, pageSize, res, loadingRes);
		}

		@Override
		public void nextPage(int start, int pageSize, final ILoadNextPageData<MyInformMessage> iLoadNextPageData) {
			// Forwards start and pageSize unchanged and hands the result, null included, to the
			// paging callback.
			getMoccaApi().getMyInformMessageList(start, pageSize, new IRequest<List<MyInformMessage>>() {
				@Override
				public void request(List<MyInformMessage> result) {
					iLoadNextPageData.loadNextPageData(result);
				}
			});
		}


		@Override
		public View getView(final int position, View convertView, ViewGroup parent, final MyInformMessage value) {
			pos=position;
			// Records the bound message under its position, so a link span can find it by href.
			mMap.put(position,value);
			// A recycled row already carries its holder. A fresh row has its views looked up once
			// and is then tagged with the holder.
			ViewHolderNew cp = (ViewHolderNew) convertView.getTag();
			if (cp == null) {
				cp = new ViewHolderNew();
				cp.iv_icon = (ImageView)convertView.findViewById(R.id.iv_icon);
				cp.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
				cp.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
				cp.tv_content=(TextView)convertView.findViewById(R.id.tv_content);
				cp.linetop= convertView.findViewById(R.id.linetop);
				convertView.setTag(cp);
			}
			ImageLoader.getInstance().displayImage(value.userface, cp.iv_icon, BitmapUtil.getPersonLoading()
					);
			// dateline is in seconds. Multiplying by 1000L gives milliseconds in long arithmetic,
			// so a ten-digit seconds value does not overflow int.
			cp.tv_time.setText(CommonUtil.formatTimeForSystemMessageNew(value.dateline*1000L).toString());
			cp.tv_name.setText(value.author);
			mShowMap.put(position,CommonUtil.formatTimeForSystemMessage(value.dateline*1000L).toString());
			// Visibility is set on every bind because a recycled row keeps whatever visibility it
			// had before.
			if(position==0){
				cp.linetop.setVisibility(View.VISIBLE);
			}else{
				cp.linetop.setVisibility(View.GONE);
			}
			// For these three types systypeid is parsed as an int, so non-numeric text there
			// throws NumberFormatException while the row is binding.
			if (value.systype.equals("thread") ||value.systype.equals("user")|| value.systype.equals("shaitu")) {
				if (Integer.parseInt(value.systypeid.trim()) > 0) {
					cp.tv_content.setText(CommonUtil.convetToHtml(CommonUtil.parseEmoji(value.note),mContext));
					// The listener is set again on each bind, so a recycled row opens the notice
					// it now shows rather than the previous one.
					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							handleOnClick(value);
						}
					});
				}else{
					cp.tv_content.setText(CommonUtil.convetToHtml(CommonUtil.parseEmoji(value.note),mContext));
					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							handleOnClick(value);
						}
					});
				}
			}else{
				cp.tv_content.setText(CommonUtil.convetToHtml(CommonUtil.parseEmoji(value.note),mContext));
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						handleOnClick(value);
					}
				});
			}
			//用户头像点击事件(头像被点击的位置的头像对应的用户信息)
			cp.iv_icon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// An author id of "0" makes the avatar tap do nothing. Any other id opens that
					// user's profile with name, uid and face.
					if("0".equals(value.authorid)){
					}else{
						Intent intent = new Intent(mContext,OtherActivity.class);
						intent.putExtra("name", value.author);
						intent.putExtra("uid", value.authorid);
						intent.putExtra("face", value.userface);
						mContext.startActivity(intent);
					}
				}
			});
			//设置长按  删除
			convertView.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// After confirmation, the dialog deletes by this bind's position and notice
					// id.
					new AlertDialog.Builder(mContext).setMessage("确认删除？")
							.setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
									delete(position, value.id);
								}
							}).create().show();
					return true;
				}
			});	
			return convertView;
		}

		/**
		 * Splits the note at its first space and renders the pieces through Html.fromHtml. It then
		 * swaps each URLSpan for a MyURLSpan, so a tapped link resolves its href as a row position
		 * in mMap instead of opening a URL.
		 */
		private void addLink(final MyInformMessage value,int position,TextView content){
			String countString2="";
			int firstSpace=value.note.indexOf(" ");
			String countString = null;
			if(firstSpace!=-1){
				countString=value.note.substring(0,firstSpace);
				countString2=value.note.substring(firstSpace);
			}else{
				countString=value.note;
			}
			content.setText(Html.fromHtml(countString +" "+countString2));
			content.setMovementMethod(LinkMovementMethod.getInstance());
			CharSequence text = content.getText();
			if (text instanceof Spannable) {
				int end = text.length();
				Spannable sp = (Spannable) content.getText();
				// Spans are read from the original text before clearSpans, so their start and end
				// offsets can be copied to the replacements.
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);        
				SpannableStringBuilder style = new SpannableStringBuilder(text);        
				// If the URLSpan stayed, it would sit beside the new span, and its own click
				// handling, which opens the URL, could take the tap.
				style.clearSpans();//should clear old spans        
				for (URLSpan url : urls) {            
					MyURLSpan myURLSpan = new MyURLSpan(url.getURL());           
					style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);        
				}        
				content.setText(style);
			}
		}
		/**
		 * Clickable span whose URL text must be an integer row position. onClick parses it and
		 * passes the message mMap holds for that position to handleOnClick, so a non-numeric href
		 * throws.
		 */
		private class MyURLSpan extends ClickableSpan {
			private final String mUrl;
			MyURLSpan(String url) {
				mUrl = url;
			}
			@Override            
			public void onClick(View widget) {
				handleOnClick(mMap.get(Integer.parseInt(mUrl)));
			}      
		} 

		/**
		 * Cached child views of one row, stored as the row's tag.
		 */
		class ViewHolderNew {
			ImageView iv_icon;
			TextView tv_time;
			TextView tv_name;
			TextView tv_content;
			View linetop;
		}
	}
	/**
	 * Adapter that groups notices under date headers and makes the first word of eligible notes a
	 * link. Its paging, avatar and delete handling match SystemMessageAdapter.
	 */
	class InformMessageAdapter extends XinDaoBaseAdapter<MyInformMessage> {

		int pos;
		public InformMessageAdapter(Context context,  List<MyInformMessage> iniData, int pageSize, int res,
				int loadingRes) {
			super(context, iniData, pageSize, res, loadingRes);
		}

		@Override
		public void nextPage(int start, int pageSize, final ILoadNextPageData<MyInformMessage> iLoadNextPageData) {
			getMoccaApi().getMyInformMessageList(start, pageSize, new IRequest<List<MyInformMessage>>() {
				@Override
				public void request(List<MyInformMessage> result) {
					iLoadNextPageData.loadNextPageData(result);
				}
			});
		}


		@Override
		public View getView(final int position, View convertView, ViewGroup parent, final MyInformMessage value) {
			pos=position;
			mMap.put(position,value);
			ViewHolder cp = (ViewHolder) convertView.getTag();
			if (cp == null) {
				cp = new ViewHolder();
				cp.iv_icon = (ImageView)convertView.findViewById(R.id.iv_icon);
				cp.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
				cp.tv_content=(TextView)convertView.findViewById(R.id.tv_content);
				cp.tv_date = (TextView) convertView.findViewById (R.id.tv_date) ;
				cp.lay_top = convertView.findViewById(R.id.lay_top);
				convertView.setTag(cp);
			}
			ImageLoader.getInstance().displayImage(value.userface, cp.iv_icon, BitmapUtil.getPersonLoading());
			// Shows only the clock time here, because the date appears in the header row.
			cp.tv_time.setText(CommonUtil.formatTime2HHMM(value.dateline*1000L).toString());

			//判断日期前 是否添加日期布局
			mShowMap.put(position,CommonUtil.formatTimeForSystemMessage(value.dateline*1000L).toString());
			// The header shows on the first row and wherever this row's date text differs from the
			// previous position's. For example, rows 4 and 5 with equal date strings hide row 5's
			// header. If position - 1 was never bound, its entry is null, equals returns false,
			// and the header shows.
			if(position==0){
				cp.lay_top.setVisibility(View.VISIBLE);
			}else{
				if(mShowMap.get(position).equals(mShowMap.get(position-1))){
					cp.lay_top.setVisibility(View.GONE);
				}else{
					cp.lay_top.setVisibility(View.VISIBLE);
				}
			}

			cp.tv_date.setText(CommonUtil.formatTimeForSystemMessage(value.dateline*1000L).toString());
			if (value.systype.equals("thread") ||value.systype.equals("user")|| value.systype.equals("shaitu")) {
				// Only thread, user and shaitu notices with a positive systypeid get the clickable
				// first word. This adapter sets no tap handler on the row itself.
				if (Integer.parseInt(value.systypeid.trim()) > 0) {
					//介入CLickablespan
					addLink(value,position,cp.tv_content);
				}else{
					cp.tv_content.setText(CommonUtil.convetToHtml(CommonUtil.parseEmoji(value.note),mContext));
				}
			}else{
				cp.tv_content.setText(CommonUtil.convetToHtml(CommonUtil.parseEmoji(value.note),mContext));
			}
			//用户头像点击事件(头像被点击的位置的头像对应的用户信息)
			cp.iv_icon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if("0".equals(value.authorid)){
					}else{
						Intent intent = new Intent(mContext,OtherActivity.class);
						intent.putExtra("name", value.author);
						intent.putExtra("uid", value.authorid);
						intent.putExtra("face", value.userface);
						mContext.startActivity(intent);
					}
				}
			});
			//设置长按  删除
			convertView.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					new AlertDialog.Builder(mContext).setMessage("确认删除？")
					.setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							delete(position, value.id);
						}
					}).create().show();
					return true;
				}
			});	
			return convertView;
		}

		private void addLink(final MyInformMessage value,int position,TextView content){
			String replString;
			String countString2="";
			int firstSpace=value.note.indexOf(" ");
			String countString = null;
			if(firstSpace!=-1){
				countString=value.note.substring(0,firstSpace);
				countString2=value.note.substring(firstSpace);
			}else{
				countString=value.note;
			}
			// Builds an anchor whose href is the row position. For example, the note "Alice liked
			// your post" at position 3 becomes a link "Alice" with href "3", followed by the rest
			// of the note.
			replString="<a href=\"" + position +""+ "\">"+ countString+"</a>";
			content.setText(Html.fromHtml(replString +" "+countString2));
			content.setMovementMethod(LinkMovementMethod.getInstance());
			CharSequence text = content.getText();
			if (text instanceof Spannable) {
				int end = text.length();
				Spannable sp = (Spannable) content.getText();
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);        
				SpannableStringBuilder style = new SpannableStringBuilder(text);        
				style.clearSpans();//should clear old spans        
				for (URLSpan url : urls) {            
					MyURLSpan myURLSpan = new MyURLSpan(url.getURL());           
					style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);        
				}        
				content.setText(style);
			}
		}
		private class MyURLSpan extends ClickableSpan {
			private final String mUrl;
			MyURLSpan(String url) {
				mUrl = url;
			}
			@Override            
			public void onClick(View widget) {
				// mUrl came from the href written in addLink, so it parses back to the row
				// position whose message mMap holds.
				handleOnClick(mMap.get(Integer.parseInt(mUrl)));
			}      
		} 

		class ViewHolder {
			ImageView iv_icon;
			TextView tv_time;
			TextView tv_content;
			TextView tv_date;
			View lay_top;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Only a map that holds entries is cleared and dropped; an empty map stays in place.
		if(mMap.size()!=0){
			mMap.clear();
			mMap=null;
		}
		if(mShowMap.size()!=0){
			mShowMap.clear();
			mShowMap=null;
		}
	}
}
