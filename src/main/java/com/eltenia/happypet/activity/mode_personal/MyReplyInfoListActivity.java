/*
 * Shows the replies addressed to the user as a pull-to-refresh list. Tapping a reply opens the
 * post it belongs to, and long-pressing one deletes it after a confirm dialog. Pulling down calls
 * onLoadDatas, which fetches the first ten replies and builds a fresh adapter; delete later edits
 * that adapter's list in place. A row is removed only after the server reports success, and the
 * server's message is shown either way.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.ReplyMessageCenterAdapter;
import com.eltenia.happypet.bean.MessageCenterInfo;
import com.eltenia.happypet.social.activity.PostDetailActivity;
import com.eltenia.happypet.utils.IRequest;

import java.util.List;

/**
 * 回复我的
 */
public class MyReplyInfoListActivity extends BaseActivity{

    private PullToRefreshListView mPullToRefreshListView;
    private ReplyMessageCenterAdapter mAdapter;
    private final static String PIDLIST = "pidlist";
    /**
     * Held so the anonymous listeners can build dialogs, since inside them "this" is the listener
     * and not the activity.
     */
    private Context mContext;
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_my_reply_info_list;
    }

    @Override
    protected void initViews() {
        mContext = this;
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        // Only a downward pull from the top triggers a refresh, and the refresh reloads the list
        // from page one.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                onLoadDatas();
            }
        });

        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MessageCenterInfo messageCenterInfo = (MessageCenterInfo) parent.getAdapter().getItem(position);
                // The row's tag carries the adapter's ViewHolder, whose views are handed on; a row
                // whose view has no tag, or whose item is null, does nothing.
                if (messageCenterInfo == null || view.getTag() == null) {
                    return;
                }
                handleOnClick(messageCenterInfo, ((ReplyMessageCenterAdapter.ViewHolder) view.getTag()).isNew,((ReplyMessageCenterAdapter.ViewHolder) view.getTag()).count);
            }
        });
        mPullToRefreshListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(mContext)
                        .setTitle("回复我的")
                        .setMessage("确认删除？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.cancel();
                                // The item is read when the user confirms, not at the long press,
                                // using the same row position the dialog was opened for.
                                MessageCenterInfo item = (MessageCenterInfo) parent.getAdapter().getItem(position);
                                String id = item.id;
                                delete(position,id);
                            }
                        }).create().show();

                // Returning true consumes the long press, so the list does not also fire an item
                // click.
                return true;
            }
        });

        super.initViews();}
    private void delete(final int position,String id) {
        getMoccaApi().deleteInformMessage(id, new IRequest<Pair<Boolean, String>>() {
            @Override
            public void request(Pair<Boolean, String> result) {
                if (result != null) {
                    if (result.first) {
                        // The adapter's list index is taken as one less than the row position the
                        // item was looked up with, so a confirmed delete on row 3 removes list
                        // entry 2.
                        mAdapter.getResult().remove(position-1);
                        mAdapter.notifyDataSetChanged();
                    }
                    // The server's text is toasted whether or not the delete succeeded; only a
                    // null result falls back to the generic network error.
                    Toast.makeText(MyReplyInfoListActivity.this, result.second, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyReplyInfoListActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    protected void handleOnClick(MessageCenterInfo messageCenterInfo,View isNew,TextView count) {

        Intent intent = new Intent(this, PostDetailActivity.class);
        intent.putExtra("tid", messageCenterInfo.tid);
        intent.putExtra("type", messageCenterInfo.new_mark);
        // A pid list is sent only when both pid and from_id are non-empty; for pid "12" and
        // from_id "34" the extra is "12,34".
        if (!messageCenterInfo.pid.equals("")&&!messageCenterInfo.from_id.equals(""))
        {
            String pidlist=messageCenterInfo.pid+","+messageCenterInfo.from_id;
            intent.putExtra(PIDLIST, pidlist);
            // The same pid list goes out under a second key, so the detail screen can read it
            // under either name.
            intent.putExtra("key_pidlist",pidlist);
        }
        startActivity(intent);
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        getData();
    }

    private void getData() {
        // Always asks for page 1 with 10 items, matching the page size the adapter is built with
        // below.
        getMoccaApi().getReplyMessageCenterInfos(1, 10, new IRequest<List<MessageCenterInfo>>() {
            @Override
            public void request(List<MessageCenterInfo> result) {
                if (result != null){
                    onDataArrived(true);
                    // An empty answer only reports emptiness and leaves whatever adapter the list
                    // already had.
                    if (result.size() == 0) {
                        onDataArrivedEmpty();
                    } else {
                        // Each successful refresh replaces the adapter, so delete always edits the
                        // list of the latest load.
                        mAdapter = new ReplyMessageCenterAdapter(MyReplyInfoListActivity.this, result,
                                10, R.layout.item_message_center_reply, R.layout.item_loading);
                        mPullToRefreshListView.setAdapter(mAdapter);
                    }
                }else {
                    onDataArrived(false);
                }
                // Runs on every outcome, so the pull indicator is dismissed even on failure or an
                // empty result.
                mPullToRefreshListView.onRefreshComplete();
            }
        });
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "回复我的";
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
}
