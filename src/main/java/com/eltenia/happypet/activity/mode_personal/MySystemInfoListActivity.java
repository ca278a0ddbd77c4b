/*
 * Lists system notices in a pull-to-refresh list. When a notice's systype is thread, user or
 * shaitu and it has a positive systypeid, the first word of its note becomes a tappable link. The
 * inner adapter records each bound row's message in mMap under its position and writes that
 * position as the link's href. The custom span parses the href back, looks the message up in mMap
 * and passes it to handleOnClick, which opens a post only for thread notices. Long-pressing a row
 * asks for confirmation and deletes the notice through the API, dropping it from the adapter's
 * list at that position on success.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.annotation.SuppressLint;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.bean.MyInformMessage;
import com.eltenia.happypet.social.activity.PostDetailActivity;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.TimeFormat;
import com.eltenia.happypet.view.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的通知
 */
public class MySystemInfoListActivity extends BaseActivity {

    private PullToRefreshListView mPullToRefreshListView;
    private InformMessageAdapter mAdapter;
    /**
     * Maps an adapter position to the message last bound there; it is how a link's href, which
     * holds only the position, is turned back into a message.
     */
    private Map<Integer, MyInformMessage> mMap;

    /**
     * The lint hint to use a sparse array for the Integer-keyed HashMap created below is silenced.
     */
    @SuppressLint("UseSparseArrays")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMap = new HashMap<Integer, MyInformMessage>();
    }

    @Override
    protected int getContentViewResId() {
        // The list's layout is the system message tab's too; this screen's own holds the top bar above it.
        return R.layout.activity_my_system_info;
    }

    @Override
    protected void initViews() {


        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                onLoadDatas();
            }
        });

        super.initViews();
    }
    protected void handleOnClick(MyInformMessage myInformMessage) {
        // flg stays -1 for any other systype, which matches no case in the switch and does
        // nothing.
        int flg=-1;
        String type=myInformMessage.getSystype();
        if (type.equals("thread"))
        {
            flg=0;
        }else if (type.equals("user"))
        {
            flg=1;
        }else if (type.equals("shaitu"))
        {
            flg=2;

        }
        // validates the type id; throws if it is not a number
        Integer.parseInt(myInformMessage.getSystypeid());
        // Only thread notices (case 0) act, by opening the post; user and shaitu notices fall into
        // empty cases.
        switch (flg)
        {
            case 0:
                Intent intent = new Intent(this, PostDetailActivity.class);
                // The notice's systypeid is sent as the post's tid.
                intent.putExtra("tid", myInformMessage.systypeid);
                intent.putExtra("type", myInformMessage.new_mark);
                startActivity(intent);
                break;
            case 1:
                break;
            case 2:
                break;
        }
    }
    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        getData();
    }

    private void getData() {
        // Loads page 1 with 10 notices; later pages are requested by the adapter through nextPage
        // with its own start and size.
        getMoccaApi().getMyInformMessageList(1, 10, new IRequest<List<MyInformMessage>>() {
            @Override
            public void request(List<MyInformMessage> result) {
                if (result != null) {
                    onDataArrived(true);
                    if (result.size() == 0) {
                        onDataArrivedEmpty();
                    } else {
                        // A new adapter per successful load; delete removes from this adapter's
                        // list.
                        mAdapter = new InformMessageAdapter(MySystemInfoListActivity.this, result,
                                10, R.layout.item_system_inform, R.layout.item_loading);
                        mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
                    }
                } else {
                    onDataArrived(false);
                }
                mPullToRefreshListView.onRefreshComplete();
            }
        });
    }
    class InformMessageAdapter extends XinDaoBaseAdapter<MyInformMessage> {
        int pos;
        public InformMessageAdapter(Context context, List<MyInformMessage> result, int pageSize, int contentViewId, int loadingLayoutId) {
            super(context, result, pageSize, contentViewId, loadingLayoutId);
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
            // Entries are written on every bind and overwritten when a position is bound again, so
            // a link always resolves to the message most recently shown at that position.
            mMap.put(position,value);
            // A recycled row already carries its ViewHolder, so the child views are looked up only
            // the first time a row view is bound.
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                viewHolder.icon = (CircleImageView) convertView.findViewById(R.id.icon);
                viewHolder.time = (TextView) convertView.findViewById(R.id.time);
                viewHolder.content = (TextView) convertView.findViewById(R.id.content);
                convertView.setTag(viewHolder);
            }
            ImageLoader.getInstance().displayImage(value.userface, viewHolder.icon);

            // dateline is multiplied by 1000L so the product is computed as a long; for example
            // 1500000000 becomes 1500000000000, which is beyond int range.
            viewHolder.time.setText(TimeFormat.format(CommonUtil.formatTime2Date(value.dateline * 1000L).toString()));
            // A link is built only for the three known systypes with a positive systypeid after
            // trimming; any other notice is shown as HTML with its emoji codes converted.
            if ((value.systype.equals("thread")||value.systype.equals("user")||value.systype.equals("shaitu"))&&Integer.parseInt(value.systypeid.trim())>0){
                addLink(value, position, viewHolder.content);
            }else {
                viewHolder.content.setText(CommonUtil.convetToHtml(CommonUtil.parseEmoji(value.note), mContext));
            }

            // The listener is set again on every bind so it captures this row's current position
            // and message, not those of a recycled row.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new  AlertDialog.Builder(mContext).setTitle("系统通知")
                            .setMessage("确认删除？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.cancel();
                                    delete(position,value.id);
                                }
                            }).create().show();

                    // Returning false leaves the long press unconsumed, so other handlers on the
                    // row can still see it.
                    return false;
                }
            });
            return convertView;
        }
        private void addLink( MyInformMessage value, int position ,TextView content){

            // The note is split at its first space: for a note "aa bb cc" the link text is "aa"
            // and the rest is " bb cc"; a note without a space becomes a link in full.
            int firstSpace=value.note.indexOf(" ");
            String countString="";
            String countString2="";
            if (firstSpace!=-1)
            {
                countString=value.note.substring(0,firstSpace);
                countString2=value.note.substring(firstSpace);
            }else {
                countString=value.note;
            }
            // The href is the row position, for example "5", which MyURLSpan later parses back to
            // look up mMap.
            String replString = "<a href=" + "\"" + position+"" + "\"" + ">" + countString + "</a>";

            content.setText(Html.fromHtml( replString+" "+countString2));
            // LinkMovementMethod is what lets a tap on a span reach its onClick.
            content.setMovementMethod(LinkMovementMethod.getInstance());

            // Html.fromHtml yields URLSpans, and a plain URLSpan would try to open its href as a
            // URI when tapped. The text is therefore copied, stripped of all spans, and each link
            // range gets a MyURLSpan over the same start and end.
            CharSequence text = content.getText();
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable sp = (Spannable) content.getText();
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                style.clearSpans();
                for (URLSpan url : urls) {
                    MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                    style.setSpan(myURLSpan, sp.getSpanStart(url),
                            sp.getSpanEnd(url),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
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
                // The href is expected to hold a numeric position written by addLink, and the
                // message bound at that position is routed through handleOnClick.
                handleOnClick(mMap.get(Integer.parseInt(mUrl)));
            }
        }
        class ViewHolder {
            CircleImageView icon;
            TextView time;
            TextView content;
        }
    }
    @Override
    protected String getTopBarTitleStrRes() {
        return "系统通知";
    }

    @Override
    protected View.OnClickListener getLeftViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.top_bar_back;

    }
    private void delete(final int position,String id) {
        getMoccaApi().deleteInformMessage(id, new IRequest<Pair<Boolean, String>>() {
            @Override
            public void request(Pair<Boolean, String> result) {
                if (result != null) {
                    if (result.first) {
                        // Here the position comes straight from getView, which is the adapter's
                        // own index, so it is used without any offset.
                        mAdapter.getResult().remove(position);
                        mAdapter.notifyDataSetChanged();
                    }
                    Toast.makeText(MySystemInfoListActivity.this, result.second, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MySystemInfoListActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map is cleared and dropped only when it holds entries; an empty map is left in
        // place.
        if(mMap.size()!=0){
        	mMap.clear();
        	mMap = null;
        }
    }
}
