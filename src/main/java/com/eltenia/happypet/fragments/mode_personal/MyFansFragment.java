/*
 * Shows the signed-in user's fans in a pull-to-refresh list with a search row on top. A pull-down
 * calls loadDatas, which fetches the first 10 fans and installs an adapter that asks getFollowFans
 * for later pages by start and size. The search button replaces that adapter with one holding the
 * search matches. Tapping a person either hands their uid, name and face back to the calling
 * activity as a result, or opens OtherActivity. The boolean passed to newInstance picks between
 * these two.
 */
package com.eltenia.happypet.fragments.mode_personal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_personal.OtherActivity;
import com.eltenia.happypet.adapter.EmptyAdapter;
import com.eltenia.happypet.adapter.PersonListAdapter;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.bean.Fans;
import com.eltenia.happypet.bean.Person;
import com.eltenia.happypet.fragment.BaseFragment;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LoadNextPageListener;

/**
 * 我的粉丝
 */
public class MyFansFragment extends BaseFragment
{
    /**
     * Created in onCreateView; onActivityCreated adds the header and listeners to it, so it
     * depends on onCreateView having run first.
     */
    private PullToRefreshListView vPullToRefreshListView;
    private Button btn_search;
    private EditText et_search;
    private PersonListAdapter fansAdapter;
    /**
     * Read from the arguments in onActivityCreated; true makes a tap return a result and finish
     * the activity instead of opening a profile.
     */
    private boolean isCanBack;
    /**
     * Kept in a field so the search callback can cancel it; each search overwrites it with a new
     * dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * The flag is stored under "key_is_click_to_back", which both onActivityCreated and loadDatas
     * read back from the arguments.
     */
    public static Fragment newInstance(boolean isCanBack)
    {
        Fragment fragment = new MyFansFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_is_click_to_back", isCanBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.common_pulllistview_no_header, container, false);
        vPullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pulllistview);
        // Only pull-down refresh is enabled; later pages come from the adapter's next-page
        // listener rather than from a pull-up.
        vPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The search row is added as a list header, so it scrolls with the fans and takes a
        // position in the ListView ahead of them.
        View sreachHeader = View.inflate(getActivity(), R.layout.item_searchview, null);
        btn_search = (Button) sreachHeader.findViewById(R.id.iv_shop_search);
        et_search = (EditText) sreachHeader.findViewById(R.id.et_search);
        vPullToRefreshListView.getRefreshableView().addHeaderView(sreachHeader);
        btn_search.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                hideKeyBoard();
                String keyWords = et_search.getText().toString().trim();
                // Empty or whitespace-only input only shows a toast and sends no request;
                // searchMyFans trims the field again itself.
                if (TextUtils.isEmpty(keyWords))
                {
                    Toast.makeText(getActivity(), "请输入关键字", Toast.LENGTH_SHORT).show();
                } else
                {
                    searchMyFans();//搜索我的粉丝
                }
            }
        });

        isCanBack = getArguments().getBoolean("key_is_click_to_back");
        vPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                loadDatas();
            }
        });
        vPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Person info = (Person) parent.getAdapter().getItem(position);
                // A header row has null data in the wrapping header adapter, so a tap on the
                // search row ends here.
                if (info == null)
                {
                    return;
                }
                // The result keys differ from the ones OtherActivity is started with, so a caller
                // must read "key_uid", "key_fans_username" and "key_fans_userface".
                if (isCanBack)
                {
                    Intent data = new Intent();
                    data.putExtra("key_uid", info.uid);
                    data.putExtra("key_fans_username", info.username);
                    data.putExtra("key_fans_userface", info.userface);
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                } else
                {
                    Intent intent = new Intent(mContext, OtherActivity.class);
                    intent.putExtra("uid", info.uid);
                    intent.putExtra("name", info.username);
                    intent.putExtra("face", info.userface);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * 搜索我的粉丝
     */
    private void searchMyFans()
    {
        // The indeterminate dialog can be dismissed by back or an outside tap; the callback
        // cancels it whatever the response is.
        progressDialog = ProgressDialog.show(mContext, null, "获取数据中...", true);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        getMoccaApi().searchMyFans(et_search.getText().toString().trim(), new IRequest<Fans>()
        {
            @Override
            public void request(Fans t)
            {
                if (progressDialog != null)
                {
                    progressDialog.cancel();
                }
                // A null response, a null array or zero matches all replace the list with
                // EmptyAdapter, so the previous fans are no longer shown.
                if (t != null && t.array != null && t.array.size() > 0)
                {
                    vPullToRefreshListView.setAdapter(fansAdapter = new PersonListAdapter(mContext, t.array, 10, R.layout.item_fans_list, R.layout.item_loading));
                    fansAdapter.setLoadNextPageListener(new LoadNextPageListener<Person>()
                    {
                        @Override
                        public void nextPage(final int start, final int size, final XinDaoBaseAdapter.ILoadNextPageData<Person> iLoadNextPageData)
                        {
                            // The search answers all its matches at once, so it has no next page.
                            iLoadNextPageData.loadNextPageData(null);
                        }
                    });
                } else
                {
                    vPullToRefreshListView.setAdapter(new EmptyAdapter(getActivity()));
                }
            }
        });
    }

    /**
     * Runs on each pull-down and always requests page 1 with 10 fans.
     */
    @Override
    protected void loadDatas()
    {
        super.loadDatas();
        getMoccaApi().getFollowFans(CommonParameter.UserState.getUserUid(), 1, 10, new IRequest<Fans>() // 获得我的粉丝列表
                {

                    @Override
                    public void request(Fans t)
                    {

                        // A null response reports failure through onDataArrived(false); any other
                        // response reports success before its size is checked.
                        if (t != null)
                        {
                            onDataArrived(true);
                            if (t.array.size() == 0)
                            {
                                onDataArrivedEmpty();
                            } else
                            {
                                // A new adapter is built on every refresh, so paging starts again
                                // from the first page; in pick mode an extra "111" argument is
                                // passed, otherwise null.
                                vPullToRefreshListView.setAdapter(fansAdapter = new PersonListAdapter(mContext, t.array, 10, R.layout.item_fans_list, R.layout.item_loading, 
                                        getArguments().getBoolean("key_is_click_to_back")?"111" : null));
                                fansAdapter.setLoadNextPageListener(new LoadNextPageListener<Person>()
                                {
                                    @Override
                                    public void nextPage(final int start, final int size, final XinDaoBaseAdapter.ILoadNextPageData<Person> iLoadNextPageData)
                                    {
                                        getMoccaApi().getFollowFans(CommonParameter.UserState.getUserUid(), start, size, new IRequest<Fans>()
                                        {
                                            @Override
                                            public void request(Fans t)
                                            {
                                                // A failed page request passes null, the same value
                                                // the search adapter uses when it has no next page.
                                                iLoadNextPageData.loadNextPageData(t == null ? null : t.array);
                                            }
                                        });
                                    }
                                });
                            }
                        } else
                        {
                            onDataArrived(false);
                        }
                        // Runs after every response, success or failure, so the refresh indicator
                        // always closes.
                        vPullToRefreshListView.onRefreshComplete();
                    }
                });
    }
}
