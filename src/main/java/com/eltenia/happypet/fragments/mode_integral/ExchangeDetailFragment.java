package com.eltenia.happypet.fragments.mode_integral;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.ExchangeResult;
import com.eltenia.happypet.bean.GoodsRecord;
import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.XDUtils;

import java.util.List;

/**
 * @Description 积分-兑换记录
 */
public class ExchangeDetailFragment extends BaseFragment {
    /**
     * Stays null until onCreateView runs; loadDatas and the refresh listener both assume it is
     * set.
     */
    private PullToRefreshListView vPullToRefreshListView;

    /**
     * The arguments Bundle is always empty; it is attached so the fragment has arguments set like
     * its siblings.
     */
    public static Fragment newInstance() {
        Fragment fragment = new ExchangeDetailFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_exchangedetail, container, false);
        tv_nodata = (TextView) rootView.findViewById(R.id.tv_nodata);
        vPullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
        // Only pull-down refresh is enabled; further pages come from the adapter's nextPage
        // instead of a pull-up gesture.
        vPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The refresh listener is attached only once the activity exists, so a pull before that
        // point triggers nothing.
        vPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadDatas();
            }
        });
    }
    /**
     * Assigned in onCreateView; the empty-list branch of loadDatas writes to it, so loading must
     * not start before the view is inflated.
     */
    private TextView tv_nodata;
    @Override
    protected void loadDatas() {
        super.loadDatas();
        // Always asks for page 1 with 10 items, so every refresh replaces the list from the start;
        // the 10 must stay equal to the adapter's page size.
        getMoccaApi().getGoodsRecord(1, 10, new IRequest<List<GoodsRecord>>() {
            @Override
            public void request(List<GoodsRecord> t) {

                    if (t != null) {
                        // A non-null list counts as a successful load even when it is empty; null
                        // alone is treated as a failure.
                        onDataArrived(true);
                        if (t.size() == 0) {
                            onDataArrivedEmpty();
                            tv_nodata.setText("亲！您还没有兑换记录呢！");
                        }else{
                            // A new adapter is built on every refresh, which drops any pages
                            // loaded earlier.
                            vPullToRefreshListView.setAdapter(new DuihuanDetailAdapter(getActivity(),
                                    t, 10, R.layout.item_myrecord_exchange, R.layout.item_loading));
                        }
                    } else {
                        onDataArrived(false);
                    }
                    // Runs on every outcome, including empty and failed loads, so the
                    // pull-to-refresh header is always released.
                    vPullToRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * Rows are one exchange record each; a long press offers to cancel any record whose status
     * title is not "已取消".
     */
    class DuihuanDetailAdapter extends XinDaoBaseAdapter<GoodsRecord> {

        public DuihuanDetailAdapter(Context context,
                                    List<GoodsRecord> iniData, int pageSize, int res, int loadingRes) {
            super(context, iniData, pageSize, res, loadingRes);
        }

        class ViewHolder {
            ImageView icon;
            TextView tv_name;
            TextView tv_jifen;
            TextView tv_time;
            TextView tv_status;
            TextView tv_line;
        }

        /**
         * start and size come from the base adapter; a null result is passed through unchanged for
         * it to handle.
         */
        @Override
        public void nextPage(int start, int size, final ILoadNextPageData<GoodsRecord> iLoadNextPageData) {
            super.nextPage(start, size, iLoadNextPageData);
            HappyPetApplication.get().getMoccaApi().getGoodsRecord(start, size, new IRequest<List<GoodsRecord>>() {
                @Override
                public void request(List<GoodsRecord> t) {
                    iLoadNextPageData.loadNextPageData(t == null ? null : t);
                }
            });
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent, final GoodsRecord goods) {

            // The holder is keyed on the row view's tag, so a recycled row reuses its looked-up
            // child views.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_jifen = (TextView) convertView.findViewById(R.id.tv_jifen);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                convertView.setTag(holder);
            }
            ImageLoader.getInstance().displayImage(goods.goods_thumb, holder.icon);
            holder.tv_name.setText(goods.goods_name);
            holder.tv_jifen.setText(goods.exchange_integral+"乐宠币");
            holder.tv_time.setText(goods.updatetime);
            holder.tv_status.setText(goods.exchangetitle);

            // The listener is set again on every bind, so a recycled row always cancels the record
            // it currently shows.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {
                    // The check compares the status title text, so it depends on the server
                    // sending exactly this wording for cancelled records.
                    if(!"已取消".equals(goods.exchangetitle)) {
                        AlertDialog ad = new AlertDialog.Builder(mContext)
                                .setMessage("确定取消兑换本商品么 ?")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        HappyPetApplication.get().getMoccaApi().getCancelExchangeResult(goods.integral_id, new IRequest<ExchangeResult>() {
                                            @Override
                                            public void request(ExchangeResult t) {
                                                if (t != null) {
                                                    // A result of "0" means the cancel succeeded; any
                                                    // other value only shows the server message.
                                                    if (t.result.equals("0")) {
                                                        Toast.makeText(mContext.getApplicationContext(), t.msg, Toast.LENGTH_SHORT).show();
                                                        // After a successful cancel the balance shown
                                                        // elsewhere is refreshed and the whole list reloads
                                                        // from page 1.
                                                        XDUtils.refurshWeiba(mContext);
                                                        ExchangeDetailFragment.this.loadDatas();
                                                    } else {
                                                        Toast.makeText(mContext.getApplicationContext(), t.msg, Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    // The toast is guarded, since the reply can arrive
                                                    // after the fragment's context is gone.
                                                    try {
                                                        Toast.makeText(mContext.getApplicationContext(), R.string.net_error, Toast.LENGTH_SHORT).show();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            }
                                        });
                                    }
                                }).create();
                        ad.show();
                    }
                    // Returning false leaves the long press unconsumed, so other long-click
                    // handling on the row still runs.
                    return false;
                }
            });
            return convertView;
        }
    }
}
