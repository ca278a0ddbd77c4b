/*
 * Lists the messages in which the user was @-mentioned, with pull-down refresh, paging through the
 * adapter, tap-to-open and long-press delete. loadDatas fetches page one of ten entries, tells
 * mDismissPointListener to dismiss its point, and stores a new AtMessageAdapter in mAdapter.
 * delete later edits that same adapter's result list in place. Tapping a row opens
 * PostDetailActivity for the message's thread and marks the message read locally through the row's
 * ViewHolder.
 */
package com.eltenia.happypet.fragments.mode_main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.eltenia.happypet.R;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.MessageCenterInfo;
import com.eltenia.happypet.fragment.BaseFragment;
import com.eltenia.happypet.social.activity.PostDetailActivity;
import com.eltenia.happypet.utils.BitmapUtil;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.DismissPointListener;
import com.eltenia.happypet.utils.IRequest;

import java.util.List;

/**
 * @Description 消息-@我
 */
public class AtMessageFragment extends BaseFragment {

    /**
     * Replaced on every successful non-empty load; delete relies on an earlier load having set it.
     */
    protected AtMessageAdapter mAdapter;

    private PullToRefreshListView mPullToRefreshListView;

    /**
     * Optional; loadDatas checks it for null before calling it.
     */
    public DismissPointListener mDismissPointListener;

    public void setDismissListener(DismissPointListener listener) {
        mDismissPointListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reports the "messageatme" analytics event each time the view is created.
        MobclickAgent.onEvent(mContext, "messageatme");
        // Keeps the inflated view in mView so initViews can find the list inside it.
        return mView = inflater.inflate(R.layout.activity_my_system_info_list, container, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mPullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.listview);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadDatas();
            }
        });
        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
                // Reads the item through the ListView's own adapter, so position is used as the
                // ListView counts it.
                MessageCenterInfo info = (MessageCenterInfo) parent.getAdapter().getItem(position);
                // Rows with no item or no ViewHolder tag are ignored, so the casts below run only
                // on bound message rows.
                if (info == null || view.getTag() == null)
                    return;
                handleOnClick(info, ((AtMessageAdapter.ViewHolder) view.getTag()).isNew, ((AtMessageAdapter.ViewHolder) view.getTag()).count);
            }
        });

        mPullToRefreshListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, final View arg1, final int position, long arg3) {
                // The item is read only after the user confirms, using the position captured at
                // the time of the long press.
                AlertDialog ad = new AlertDialog.Builder(mContext).setMessage("确认删除？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                MessageCenterInfo info = (MessageCenterInfo) parent.getAdapter().getItem(position);
                                String id = info.id;
                                delete(position, id);
                            }
                        }).create();
                ad.show();
                // Returning true consumes the long press so it does not also count as a click.
                return true;
            }
        });
    }

    class AtMessageAdapter extends XinDaoBaseAdapter<MessageCenterInfo> {
        public class ViewHolder {
            public ImageView icon;
            public TextView name;
            public TextView time;
            public TextView content;
            public TextView count;
            public ImageView isNew;

        }

        public AtMessageAdapter(Context context, List<MessageCenterInfo> iniData, int pageSize, int res, int loadingRes) {
            super(context, iniData, pageSize, res, loadingRes);
        }

        @Override
        public void nextPage(int start, int size, final ILoadNextPageData<MessageCenterInfo> iLoadNextPageData) {
            super.nextPage(start, size, iLoadNextPageData);
            HappyPetApplication.get().getMoccaApi().getAtMessageCenterInfos(start, size, new IRequest<List<MessageCenterInfo>>() {
                @Override
                public void request(List<MessageCenterInfo> t) {
                    // Passes the page through unchanged, null included, to the base adapter's
                    // callback.
                    iLoadNextPageData.loadNextPageData(t == null ? null : t);
                }
            });
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent, MessageCenterInfo value) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.user_icon);
                holder.name = (TextView) convertView.findViewById(R.id.title);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.count = (TextView) convertView.findViewById(R.id.count);
                holder.isNew = (ImageView) convertView.findViewById(R.id.red_point);
                // Both views are hidden when the holder is first built; the binding below sets
                // their state for each message.
                holder.count.setVisibility(View.GONE);
                holder.isNew.setVisibility(View.GONE);
                convertView.setTag(holder);
            }
            ImageLoader.getInstance().displayImage(value.userface, holder.icon, BitmapUtil.getPersonLoading());
            holder.name.setText(value.author);
            // Builds the sentence around the post subject, then runs it through emoji parsing and
            // HTML conversion before display.
            holder.content.setText(CommonUtil.convetToHtml(CommonUtil.parseEmoji(String.format("在 %s 主题帖中@了你!", value.subject)), mContext));
            holder.count.setVisibility(View.VISIBLE);
            // The red point shows only when isnew is 1. handleOnClick sets isnew to 0, so a
            // recycled row is redrawn without the point.
            holder.isNew.setVisibility(value.isnew == 1 ? View.VISIBLE : View.GONE);
            holder.time.setText(CommonUtil.formatTimeForZuixin(value.addtime));
            return convertView;
        }
    }

    @Override
    protected void loadDatas() {
        super.loadDatas();
        getMoccaApi().getAtMessageCenterInfos(1, 10, new IRequest<List<MessageCenterInfo>>() {
            @Override
            public void request(List<MessageCenterInfo> t) {
                if (t != null) {
                    if (mDismissPointListener != null) {
                        // Called on any non-null response, an empty list included, before the data
                        // is reported.
                        mDismissPointListener.dismissPoint(4);
                    }
                    onDataArrived(true);
                    // An empty list still counts as a successful load and is shown as the empty
                    // state.
                    if (t.size() == 0) {
                        onDataArrivedEmpty();
                    } else {
                        // Page size 10 matches the first request, which asked for page 1 with 10
                        // items.
                        mAdapter = new AtMessageAdapter(mContext, t, 10, R.layout.item_message_center_at, R.layout.item_loading);
                        mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
                    }
                } else {
                    onDataArrived(false);
                }
                mPullToRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * isNew and length are the tapped row's red point and count views, taken from its ViewHolder.
     */
    protected void handleOnClick(MessageCenterInfo info, View isNew, TextView length) {
                    Intent intent = new Intent(mContext, PostDetailActivity.class);
                    intent.putExtra("tid", info.tid);
                    intent.putExtra("type", info.new_mark);
                    startActivity(intent);
            /**
             * 更新通知已读状态
             */
            if (info.isnew == 1) {
                // Clears the flag in the model as well as in the views, so the read state survives
                // a rebind of the row; no server call is made here.
                info.isnew = 0;
                length.setText("");
                isNew.setVisibility(View.GONE);
            }
    }

    private void delete(final int position, String noticeId) {
        getMoccaApi().deleteInformMessage(noticeId, new IRequest<Pair<Boolean, String>>() {
            @Override
            public void request(Pair<Boolean, String> t) {
                if (t != null) {
                    if (t.first) {
                        // position is the ListView position, taken here to sit one row ahead of
                        // the data index, e.g. position 1 removes element 0. The data changes only
                        // when the server reports success.
                        mAdapter.getResult().remove(position - 1);
                        mAdapter.notifyDataSetChanged();
                    }
                    // Shows the server's message whether or not the deletion succeeded.
                    showToast(t.second);
                } else
                    showToastNetError();
            }
        });
    }
}
