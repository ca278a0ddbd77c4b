/*
 * Lists system or order messages page by page in a pull-to-refresh XListView. The "action" and
 * "type" arguments choose the request: "order" and "notice" map to fixed request names, and any
 * other action is sent unchanged. onLoadDatas starts a refresh, onRefresh resets pageNumber to 1,
 * onLoadMore increments it, and both then call getData. ResultHandler replaces the list for page 1
 * and appends for later pages. A page with fewer than 10 items is treated as the last one.
 */
package com.eltenia.happypet.activity.msgcenter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltenia.happypet.R;
import com.eltenia.happypet.adapter.MsgSysAdapter;
import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.entity.MsgSysEntity;
import com.eltenia.happypet.model.ANetworkResult;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.MsgModel;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.viewlibrary.xlist.XListView;

public class MsgSystemListFragment extends BaseFragment implements XListView.OnXListViewListener {

    XListView xlistview;
    /**
     * Page numbers start at 1; ResultHandler reads the current value when a response arrives to
     * decide between replacing and appending.
     */
    int pageNumber = 1;
    MsgSysAdapter adapter;
    MsgModel msgModel;
    String action="";
    String type="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mView = inflater.inflate(R.layout.msg_list, null);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Both arguments are required: a missing "action" gives null, and action.equals in getData
        // would then throw.
        action=getArguments().getString("action");
        type=getArguments().getString("type");
        xlistview = (XListView) mView.findViewById(R.id.xlistview);
        xlistview.setXListViewListener(this);
		xlistview.setFooterReady(true);
        xlistview.setDividerHeight(0);
        xlistview.setBackgroundResource(R.color.white);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        adapter = new MsgSysAdapter(mContext);
        adapter.setAction(action);
        adapter.setType(type);
        xlistview.setAdapter(adapter);
    }

    @Override
    public void onLoadDatas() {
        super.onLoadDatas();
        xlistview.refresh(this);
    }

    @Override
    public void onRefresh() {
        pageNumber = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before requesting it; the result is appended to what is already
        // shown.
        pageNumber++;
        getData();
    }

    private void getData() {
        // A fresh model is created for every request.
        msgModel = new MsgModel(mContext);
        String act;
        if(action.equals("order"))
        {
            act="getOrderMsgList";
        }else if(action.equals("notice"))
        {
            act="getSysMsgList";
        }else
        {
            act=action;
        }
        // The page number goes out as a string, so page 2 is sent as "2".
        msgModel.getMsgSysList(act, type, pageNumber + "", new ResponseHandler(new ResultHandler(mContext), MsgSysEntity.class));
    }

    /*请求结果的回调*/
    class ResultHandler extends ANetworkResult {

        public ResultHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            // Both indicators are stopped whichever gesture started the request.
            xlistview.stopRefresh();
            xlistview.stopLoadMore();
            if (o instanceof MsgSysEntity) {
                MsgSysEntity e = (MsgSysEntity) o;
                // Page 1 either replaces the list or shows the empty-state text; later pages
                // append even when they bring no items.
                if (pageNumber == 1) {
                    if (e.getArray().size() > 0) {
                        onDataArrived(true);
                        adapter.setList(e.getArray());
                    } else {
                        onDataArrivedEmpty("您还没有收到消息");
                    }
                } else {
                    adapter.getList().addAll(e.getArray());
                    onDataArrived(true);
                }
                adapter.notifyDataSetChanged();
                // 不足10条视为最后一页
                if (e.getArray().size() < 10) {
                    xlistview.setPullLoadEnable(3);
                } else {
                    // A page of exactly 10 keeps load-more enabled, so a final full page leads to
                    // one more request that returns fewer items.
                    xlistview.setPullLoadEnable(1);
                }
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            xlistview.stopRefresh();
            xlistview.stopLoadMore();
            // A failure and a missing network are handled alike: the indicators stop and
            // onDataArrived(false) is reported with no message.
            onDataArrived(false);
        }

        @Override
        public void notNetwork() {
            xlistview.stopRefresh();
            xlistview.stopLoadMore();
            onDataArrived(false);
        }

    }

}
