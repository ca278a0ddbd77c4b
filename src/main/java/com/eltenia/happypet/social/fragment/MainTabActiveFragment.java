/*
 * Shows activities fetched through ThreadModel in a pull-to-refresh XListView and opens
 * ActiveDetailActivity for a tapped row. initViews must run before loadDatas, since it creates
 * threadModel and the ActiveTabAdapter that the response callback fills. Each refresh calls
 * loadDatas again, and a non-empty result replaces the list both in the adapter and in
 * mActivityInfos, which the click handler indexes.
 */
package com.eltenia.happypet.social.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.model.IRequest;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.activity.ActiveDetailActivity;
import com.eltenia.happypet.social.activity.SocialApplication;
import com.eltenia.happypet.social.adapter.ActiveTabAdapter;
import com.eltenia.happypet.social.entity.ActivityEntity;
import com.eltenia.happypet.social.entity.ActivityInfo;
import com.eltenia.happypet.social.model.ThreadModel;
import com.eltenia.happypet.viewlibrary.xlist.XListView;

import java.util.List;

public class MainTabActiveFragment extends BaseFragment implements XListView.OnXListViewListener {

    private static final String TAG = "MainTabActive";
    private XListView mXListView;
    private ActiveTabAdapter mAdapter;
    private ImageLoader mImageLoader;
    /**
     * The same list the adapter shows, kept so click positions map back to entries; it stays null
     * until the first non-empty response.
     */
    private List<ActivityInfo> mActivityInfos;
    private TextView tv_nodata;
    private ThreadModel threadModel;


    public MainTabActiveFragment() {
    }

    /**
     * Creates a new instance; this class reads no arguments.
     */
    public static Fragment newInstance() {
        Fragment fragment = new MainTabActiveFragment();
        Bundle args = new Bundle();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated against container without attaching, so the parent's layout params apply and
        // the fragment manager adds the view itself.
        return mView = inflater.inflate(R.layout.fragment_comment_listview, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        threadModel = new ThreadModel(mContext);
        mImageLoader = SocialApplication.initImageLoader(mContext);
        mXListView = (XListView) mView.findViewById(R.id.xlistview);
        initXListViewData();
        tv_nodata = (TextView) mView.findViewById(R.id.tv_nodata);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        //活动条目点击事件
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.i(TAG, "skip------>" + i);
                Intent intent = new Intent();
                //运行ActiveDetailActivity
                intent.setClass(mContext, ActiveDetailActivity.class);
                // The XListView has a header row, so the clicked position is one past the data
                // index, and i - 1 maps back to it. A tap on the header, the footer, or before any
                // data has loaded is ignored.
                if (mActivityInfos == null || i < 1 || i > mActivityInfos.size()) {
                    return;
                }
                // Passes the entry's tag type, activity id and jump value under the extra keys
                // tagtype, act_id and tagid, each routed through checkNull.
                intent.putExtra("tagtype", checkNull(mActivityInfos.get(i - 1).tagType));
                intent.putExtra("act_id", checkNull(mActivityInfos.get(i - 1).act_id));
                intent.putExtra("tagid", checkNull(mActivityInfos.get(i - 1).jump_value));
                startActivity(intent);
            }
        });
    }

    /**
     * The handler parses the reply as ActivityEntity, with three outcomes. A non-empty response
     * list reports success and replaces the list. A null or empty response list shows the empty
     * state. Anything that is not an ActivityEntity reports failure. stopRefresh runs on every
     * path so the pull header always closes.
     */
    @Override
    protected void loadDatas() {
        super.loadDatas();
        //获取活动的数据
        threadModel.getActiveList(new ResponseHandler()
                .setClazz(ActivityEntity.class)
                .setiRequest(new IRequest<Object>() {
                    @Override
                    public void request(Object obj) {
                        ActivityEntity t = null;
                        if (obj instanceof ActivityEntity) {
                            t = (ActivityEntity) obj;
                        }
                        if (t != null) {
                            if (t.response != null && t.response.size() > 0) {
                                onDataArrived(true);
                                mActivityInfos = t.response;
                                mAdapter.setList(t.response);
                                mAdapter.notifyDataSetChanged();
                            } else {//无活动数据
                                //显示无活动视图
                                onDataArrivedEmpty();
                            }
                        } else {
                            onDataArrived(false);
                        }
                        //停止刷新
                        mXListView.stopRefresh();
                    }
                }));
    }

    /**
     * Attaches the adapter, routes refresh and load-more callbacks to this fragment, removes row
     * dividers and enables pull-down refresh.
     */
    private void initXListViewData() {
        mAdapter = new ActiveTabAdapter(mContext);

        mXListView.setAdapter(mAdapter);
        mXListView.setXListViewListener(this);
        mXListView.setPullLoadEnable(2);/**--内容不能满屏不会出现footerview--**/
        mXListView.setFooterReady(true);/** 滚动不到底部自动加载**/
        mXListView.setDivider(null);/**传null即可取除条目之间的分隔线**/
        mXListView.setPullRefreshEnable(true);/** 下拉刷新 **/
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // A pull-down reloads the whole list from the start rather than appending to it.
        loadDatas();
    }

    @Override
    public void onLoadMore() {

    }
}
