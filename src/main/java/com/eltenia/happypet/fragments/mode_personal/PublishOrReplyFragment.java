/*
 * Shows one of five paged post lists in an XListView, picked by the tab index passed in the
 * arguments. initViews builds the list and wires back-to-top and long-press delete. loadDatas then
 * sends the ThreadModel request for the tab at the shared pageNumber, and each callback hands its
 * entity to an updateUI overload. That overload replaces the rows on page 1 or appends them on
 * later pages, sets the footer mode and isHasNext, and then the refresh stops. An EventBus
 * subscription removes a shown post whose tid matches a posted Post.
 */
package com.eltenia.happypet.fragments.mode_personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.entity.PerDayEntity;
import com.eltenia.happypet.entity.PostEntity;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.IRequest;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.social.adapter.SocialMainTabAdapter;
import com.eltenia.happypet.social.entity.Post;
import com.eltenia.happypet.social.model.ThreadModel;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.LogUtil;
import com.eltenia.happypet.viewlibrary.xlist.XListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class PublishOrReplyFragment extends BaseFragment implements XListView.OnXListViewListener {

    private XListView mXListView;
    private SocialMainTabAdapter mAdapter;
    private List<Post> mList;
    private ImageView mBackToTop;
    /**
     * Read from "key_bundle" in initViews; values 0 to 4 pick the request in loadDatas, and any
     * other value loads nothing.
     */
    private int mTabIndex;
    /**
     * pageNumber is a 1-based page shared by every request: onRefresh and a successful delete
     * reset it to 1, and onLoadMore increments it. pageCount is set from the response total.
     */
    private int pageNumber = 1, pageCount = 0;
    private View nologin;
    /**
     * True only when the last response held exactly 10 items, the page size passed to every
     * request.
     */
    private boolean isHasNext = false;
    private ThreadModel threadModel;

    /**
     * The tab index goes under "key_bundle" and the flag under "key_is_click_to_back"; initViews
     * reads only the tab index.
     */
    public static Fragment newInstance(int tabIndex, boolean isClickBack) {
        Fragment fragment = new PublishOrReplyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_bundle", tabIndex);
        bundle.putBoolean("key_is_click_to_back", isClickBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept in mView, which initViews uses for every findViewById, so the view must
        // exist before initViews runs.
        return mView = inflater.inflate(R.layout.fragment_maintab_new, container, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // threadModel serves every request below, and the EventBus registration is undone in
        // onDestroy.
        threadModel = new ThreadModel(mContext);
        EventBus.getDefault().register(this);
        mBackToTop = (ImageView) mView.findViewById(R.id.iv_back_top);
        // Relies on the arguments set by newInstance; without them getArguments returns null and
        // this call throws.
        mTabIndex = getArguments().getInt("key_bundle");
        mXListView = (XListView) mView.findViewById(R.id.listview);
        initXListViewData();
        nologin = mView.findViewById(R.id.nologin);

        mBackToTop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mXListView.setSelection(0);
            }
        });

        // Long press on an item of the "my publish" tab offers deleting the post
        mXListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                LogUtil.info("1mTabIndex===" + mTabIndex);
                // The post is read through the parent's adapter rather than mList, so the position
                // is looked up the same way the list view reports it.
                final Post info = (Post) parent.getAdapter().getItem(position);
                LogUtil.info("2mTabIndex===" + mTabIndex);
                // Only tab 0 offers deletion and consumes the long press; on other tabs it returns
                // false, leaving the press unhandled.
                if (mTabIndex == 0) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext); //创建一个对话框build
                    alertDialog.setMessage("确认要删除此贴吗?");
                    alertDialog.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Deletes by the tid of the long-pressed post and parses the reply as
                            // a BaseEntity.
                            threadModel.deletePost(info.tid, new ResponseHandler().setClazz(BaseEntity.class).setiRequest(new IRequest() {
                                @Override
                                public void request(Object object) {
                                    // Any reply that is not a BaseEntity, including null, falls
                                    // through to the network error toast.
                                    BaseEntity baseEntity = null;
                                    if (object instanceof BaseEntity) {
                                        baseEntity = (BaseEntity) object;
                                    }
                                    if (baseEntity != null) {
                                        // A result of "0" means the delete succeeded. The list is
                                        // then reloaded from page 1.
                                        if ("0".equals(baseEntity.result)) {
                                            showToast("删除成功");
                                            pageNumber = 1;
                                            loadDatas();
                                        } else {
                                            showToast(baseEntity.msg);
                                        }
                                    } else {
                                        showToast(getResources().getString(R.string.net_error));
                                    }
                                }
                            }));
                        }


                    });
                    // A null listener makes the negative button just dismiss the dialog.
                    alertDialog.setNegativeButton("取消", null);
                    alertDialog.create().show(); // 显示对话框
                    return true;
                }
                return false;
            }
        });
    }


    private void initXListViewData() {
        // This first adapter has no list yet. The PostEntity updateUI replaces it on page 1, while
        // the PerDayEntity path fills this same one. Footer mode 2 matches the mode used for an
        // empty first page.
        mList = new ArrayList<Post>();
        mXListView.setXListViewListener(this);
        mXListView.setPullLoadEnable(2);
        mXListView.setFooterReady(true);
        mXListView.setDivider(null);
        mAdapter = new SocialMainTabAdapter(mContext);
        mXListView.setAdapter(mAdapter);
        mXListView.setPullRefreshEnable(true);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
    }

    protected void deletePost(int mPosition) {

    }

    @Override
    protected void loadDatas() {
        super.loadDatas();
        // Each branch hides the nologin view and starts one request; results come back only
        // through the callbacks below.
        if (mTabIndex == 0) {
            nologin.setVisibility(View.GONE);
            getData();
        } else if (mTabIndex == 1) {
            nologin.setVisibility(View.GONE);
            getData2();

        }
        else if (mTabIndex == 2) {
            nologin.setVisibility(View.GONE);
            getData3();

        }
        else if (mTabIndex == 3) {
            nologin.setVisibility(View.GONE);
            getData4();
        }
        else if (mTabIndex == 4) {
            nologin.setVisibility(View.GONE);
            getData5();
        } 
    }

    private void getData4() {
        // Asks for 10 items at pageNumber. stopRefresh runs after updateUI whether or not the
        // reply parsed, so a failed load still ends the pull-to-refresh.
        threadModel.getThreadPushByDay(pageNumber, 10, new ResponseHandler().setClazz(PerDayEntity.class).setiRequest(new IRequest() {
            @Override
            public void request(Object object) {
                PerDayEntity perDayEntity = null;
                if (object instanceof PerDayEntity) {
                    perDayEntity = (PerDayEntity) object;
                }
                updateUI(perDayEntity);
                mXListView.stopRefresh();
            }
        }));
    }

    private void getData5() {
        threadModel.getThreadIntroduceForIndex(pageNumber, 10, new ResponseHandler().setClazz(PostEntity.class).setiRequest(new IRequest() {
            @Override
            public void request(Object object) {
                PostEntity postEntity = null;
                if (object instanceof PostEntity) {
                    postEntity = (PostEntity) object;
                }
                updateUI(postEntity);
                mXListView.stopRefresh();
            }
        }));
    }

    private void getData3() {
        // getMyCollect and getMyPublish also pass the current user's uid, while getMyReply takes
        // only the page.
        threadModel.getMyCollect(CommonParameter.UserState.getUserUid(), pageNumber, 10, new ResponseHandler().setClazz(PostEntity.class).setiRequest(new IRequest() {
            @Override
            public void request(Object object) {
                PostEntity postEntity = null;
                if (object instanceof PostEntity) {
                    postEntity = (PostEntity) object;
                }
                updateUI(postEntity);
                mXListView.stopRefresh();
            }
        }));
    }

    private void getData2() {
        threadModel.getMyReply( pageNumber, 10, new ResponseHandler().setClazz(PostEntity.class).setiRequest(new IRequest() {
            @Override
            public void request(Object object) {
                PostEntity postEntity = null;
                if (object instanceof PostEntity) {
                    postEntity = (PostEntity) object;
                }
                updateUI(postEntity);
                mXListView.stopRefresh();
            }
        }));
    }

    private void getData() {
        threadModel.getMyPublish(CommonParameter.UserState.getUserUid(), pageNumber, 10, new ResponseHandler().setClazz(PostEntity.class).setiRequest(new IRequest() {
            @Override
            public void request(Object object) {
                PostEntity postEntity = null;
                if (object instanceof PostEntity) {
                    postEntity = (PostEntity) object;
                }
                updateUI(postEntity);
                mXListView.stopRefresh();
            }
        }));
    }

    /**
     * A null entity is reported as a failed load. With 23 posts, pages 1 and 2 each bring 10 (mode
     * 1, isHasNext true) and page 3 brings 3 (mode 3, isHasNext false). An empty page 1 switches
     * to mode 2 and shows the empty notice, while an empty later page appends nothing.
     */
    public void updateUI(PostEntity postEntity) {
        if (postEntity != null) {
            onDataArrived(true);
            if (postEntity.array.size() == 10) {
                mXListView.setPullLoadEnable(1);
                isHasNext = true;
            } else {
                mXListView.setPullLoadEnable(3);
                isHasNext = false;
            }

            if (postEntity.array.size() == 0 && pageNumber == 1) {
                // The empty notice stands alone, without the footer's 没有更多了.
                mXListView.setPullLoadEnable(2);
                onDataArrivedEmpty();
            } else {
                // parseInt throws NumberFormatException if the total text is not a plain integer.
                pageCount = Integer.parseInt(checkNull(postEntity.total));
                if (pageNumber == 1) {
                    // Page 1 adopts the response list itself as mList and builds a fresh adapter,
                    // dropping all earlier rows; later pages append into the adapter's own list.
                    mList = postEntity.array;
                    mAdapter = new SocialMainTabAdapter(mContext);
                    mAdapter.setType(2);
                    mAdapter.setList(mList);
                    mXListView.setAdapter(mAdapter);
                } else {
                    mAdapter.getList().addAll(postEntity.array);
                    mAdapter.setType(2);
                    mAdapter.notifyDataSetChanged();
                }

            }
        } else {
            onDataArrived(false);
        }
    }

    /**
     * Follows the same rules as the PostEntity overload but keeps the existing adapter, and sets
     * the footer after the data. A null entity ends in mode 3 with isHasNext false.
     */
    public void updateUI(PerDayEntity perDayEntity) {
        if (perDayEntity != null) {
            onDataArrived(true);
            if (perDayEntity.getData().size() == 0 && pageNumber == 1) {
                onDataArrivedEmpty();
            } else {
                if (pageNumber == 1) {
                    mList = perDayEntity.getData();
                    mAdapter.setType(2);
                    mAdapter.setList(mList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.getList().addAll(perDayEntity.getData());
                    mAdapter.setType(2);
                    mAdapter.notifyDataSetChanged();
                }

            }
        } else {
            onDataArrived(false);
        }
        // Example: a page of 10 gives mode 1; 4 items, or a null reply, give mode 3; 0 items on
        // page 1 give mode 2.
        if (perDayEntity != null && perDayEntity.getData().size() == 10) {
            mXListView.setPullLoadEnable(1);
            isHasNext = true;
        } else {
            // An empty first page shows the empty notice alone, without the footer's 没有更多了.
            mXListView.setPullLoadEnable(perDayEntity != null && perDayEntity.getData().size() == 0 && pageNumber == 1 ? 2 : 3);
            isHasNext = false;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes updateUI replace the rows instead of appending to them.
        pageNumber = 1;
        loadDatas();
    }

    @Override
    public void onLoadMore() {
        // When the last page was short, a pull-up does nothing and pageNumber stays put, so no
        // page is skipped or requested twice.
        if (isHasNext) {
            pageNumber++;
            loadDatas();
        }
    }
    @Subscribe
    public void onEventMainThread(Post post) {
        // The adapter's list is the one on screen; mList may be a different list after the adapter
        // is replaced or appended to.
        List<Post> tList =null;
        if (mAdapter !=null){
            tList = mAdapter.getList();
        }

        if(tList!=null&&tList.size()>0&&post!=null) {
            int j = tList.size();
            for (int i = 0; i < j; i++) {
                // Both tids go through checkNull before equals, so a post without a tid cannot
                // throw here.
                if (checkNull(tList.get(i).tid).equals(checkNull(post.tid))) {
                    // Only the first matching row is removed. The break also stops the loop before
                    // it runs past the shrunk list, since j still holds the old size.
                    tList.remove(i);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initViews so the bus no longer delivers Post events to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
