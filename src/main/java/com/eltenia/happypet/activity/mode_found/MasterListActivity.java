/*
 * Shows one of four user lists in a pull-to-refresh list, and onLoadDatas picks the source from
 * intent extras in this order: flag "1" (followed experts), a non-empty "red" title (forum hot
 * users), flag "2" (users who liked post mTid), and otherwise the expert ranking. Each load
 * replaces masterList and installs a fresh MasterAdapter with page size 10. The adapter's nextPage
 * fetches later pages, choosing its source in its own order. Each row's follow button changes its
 * icon at once, calls the follow or unfollow API, then stores the result in that Master's
 * relationship and redraws the list.
 */
package com.eltenia.happypet.activity.mode_found;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_main.ProgressBarWebViewActivity;
import com.eltenia.happypet.activity.mode_personal.OtherActivity;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.Master;
import com.eltenia.happypet.bean.MasterBean;
import com.eltenia.happypet.model.UserModel;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;

import java.util.List;

/**
 * 排行榜 公用页面 for <达人， 关注达人， 红人榜 and 赞过列表>
 *
 */
public class MasterListActivity extends BaseActivity {
    private PullToRefreshListView vPulllistview;
    private MasterAdapter mastAdapter;
    /**
     * Rows of the current adapter; deleteGuanZhu and addGuanZhu read the tapped Master from it by
     * list position.
     */
    private List<Master> masterList;
    private TextView top_bar_right_textview;
    private String mFrom;
    private String mTid;
    private String mFlag;//1.关注达人 2.赞过
    /**
     * Hot-list title from the "red" extra; non-null turns on the rules button and dark top bar,
     * and non-empty picks the hot-list source.
     */
    private String red;
    /**
     * Forum id sent with every hot-list request, first page and later pages alike.
     */
    private String fid;

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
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
    protected int getContentViewResId() {
        return R.layout.common_pulllistview;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mFlag = getIntent().getStringExtra("flag");
        mFrom = getIntent().getStringExtra("come_from");
        mTid = getIntent().getStringExtra("key_tid");
        if (getIntent().hasExtra("red")) {
            red = getIntent().getStringExtra("red");
        }
        if (getIntent().hasExtra("fid")) {
            fid = getIntent().getStringExtra("fid");
        }
        top_bar_right_textview = (TextView) findViewById(R.id.top_bar_right_textview);
        // Title priority is the red title, then the "come_from" extra, then the fixed ranking
        // title.
        if (red != null) {
            top_bar_right_textview.setVisibility(View.VISIBLE);
            top_bar_right_textview.setText("规则");
            top_bar_right_textview.setTextColor(getResources().getColor(R.color.main_color));
            findViewById(R.id.top_bar).setBackgroundResource(R.color.top_bar_bg_dark);
            setTopBarTitle(red);
        } else {
            top_bar_right_textview.setVisibility(View.GONE);
            if (mFrom != null) {
                setTopBarTitle(mFrom);
            } else {
                setTopBarTitle("达人榜单");
            }
        }
        // The listener is attached in every case, but the view is GONE unless red is set, so it
        // can only be tapped on the hot list.
        top_bar_right_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ProgressBarWebViewActivity.class);
                intent.putExtra("key_top_bar_title", "规则");
                intent.putExtra("key_video_url", "http://m.petforum.example/index.php?m=Home&c=index&a=rule");
                startActivity(intent);
            }
        });
        /**
         * init view
         */
        vPulllistview = (PullToRefreshListView) findViewById(R.id.pulllistview);
        // Only pull-down refresh is enabled, and it reruns onLoadDatas from page 1; further rows
        // come through MasterAdapter.nextPage.
        vPulllistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        vPulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                onLoadDatas();
            }
        });

    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // 如果是"关注达人"
        if ("1".equals(mFlag)) {
            // Flag "1" is tested before red, so it wins even when a red title is also passed.
            HappyPetApplication.getInstance().getMoccaApi().getMoreActiveUserIntroduce(new IRequest<List<Master>>() {
                @Override
                public void request(List<Master> t) {
                    vPulllistview.onRefreshComplete();
                    if (t != null) {
                        masterList = t;
                        // Each refresh builds a new adapter over the new list, which drops pages
                        // loaded earlier; 10 is the page size handed to the adapter.
                        vPulllistview.getRefreshableView().setAdapter(mastAdapter = new MasterAdapter(mContext, masterList, 10, R.layout.item_fans_list, R.layout.item_loading));
                        // Only this source clears mHasLeft after building the adapter; the other
                        // three keep whatever value the adapter starts with.
                        mastAdapter.mHasLeft = false;
                        onDataArrived(true);

                    } else {
                        showToastNetError();
                    }
                }
            });
            //如果是红人榜
        } else if (red != null && red.length() > 0) {

            // Hot users come back as a MasterBean whose rows are in array, while the ranking below
            // reads them from response.
            new UserModel(mContext).getFroumHotUserList(1, 10, fid, new ResponseHandler().setClazz(MasterBean.class).setiRequest(new IRequest<Object>() {
                @Override
                public void request(Object o) {
                    vPulllistview.onRefreshComplete();
                    // The instanceof test also rejects a null result, so a failed request shows
                    // the network error toast.
                    if (o instanceof MasterBean) {
                        MasterBean m = (MasterBean) o;

                        masterList = m.array;
                        vPulllistview.getRefreshableView().setAdapter(mastAdapter = new MasterAdapter(mContext, masterList, 10, R.layout.item_fans_list, R.layout.item_loading));
                        onDataArrived(true);
                    } else {
                        showToastNetError();
                    }
                }
            }));


            //如果是“赞过”
        } else if ("2".equals(mFlag)) {
            // Likes of post mTid, starting at page 1 with 10 rows.
            getMoccaApi().getZanListData(mTid, 1, 10, new IRequest<List<Master>>() {

                @Override
                public void request(List<Master> t) {
                    vPulllistview.onRefreshComplete();

                    if (t != null) {
                        masterList = t;
                        vPulllistview.getRefreshableView().setAdapter(mastAdapter = new MasterAdapter(mContext, masterList, 10, R.layout.item_fans_list, R.layout.item_loading));
                        onDataArrived(true);

                    } else {
                        showToastNetError();
                    }
                }

            });
            // "达人榜单"
        } else {
            // Default source when no flag or red title matched.
            getMoccaApi().getDarenrank(1, 10, new IRequest<MasterBean>() {
                @Override
                public void request(MasterBean t) {
                    vPulllistview.onRefreshComplete();
                    if (t != null) {
                        masterList = t.response;
                        vPulllistview.getRefreshableView().setAdapter(mastAdapter = new MasterAdapter(mContext, masterList, 10, R.layout.item_fans_list, R.layout.item_loading));
                        onDataArrived(true);
                    } else {
                        showToastNetError();
                    }
                }
            });
        }
    }

    class ViewHolder {
        ImageView face;
        TextView name;
        ImageView iv_sex;
        ImageView iv_master;
        TextView tv_master;
        ImageView iv_pet1;
        ImageView iv_pet2;
        ImageView iv_pet3;
        TextView tv_location;
        ImageView iv_attention;

    }

    /**
     * 根据关注状态切换关注按钮背景
     */
    private void switchAttention(ViewHolder holder, int index) {
        switch (index) {
            case -1:
                holder.iv_attention.setBackgroundResource(R.drawable.otheract_attention_no);
                break;
            case 0:
                holder.iv_attention.setBackgroundResource(R.drawable.otheract_attention_yes);
                break;
            case 1:
                holder.iv_attention.setBackgroundResource(R.drawable.otheract_attention_both);
                break;
            default:
                break;
        }
    }

    /**
     * The tap is decided by the relationship at tap time: 0 or 1 unfollows, anything else follows.
     * The target id is followuid unless checkNull of it is empty, in which case uid is used.
     */
    private void parseAttention(final ViewHolder holder, final int position, final Master value) {
        switchAttention(holder, value.followinfo.relationship);
        holder.iv_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 已经关注
                if (value.followinfo.relationship == 0 || value.followinfo.relationship == 1) {
                    // 点击之后立即执行逻辑，但是手动设置状态
                    switchAttention(holder, -1);
                    deleteGuanZhu(holder, checkNull(value.followuid).length() < 1 ? checkNull(value.uid) : checkNull(value.followuid), position);
                } else {
                    // 点击之后立即执行逻辑，但是手动设置状态
                    switchAttention(holder, 0);
                    addGuanZhu(holder, checkNull(value.followuid).length() < 1 ? checkNull(value.uid) : checkNull(value.followuid), value.username, position);
                }
            }
        });
    }

    /**
     * 取消关注
     */
    private void deleteGuanZhu(final ViewHolder holder, String uid, final int position) {
        // The Master is fetched before the request, so the callback updates this object whatever
        // the list holds when the response arrives.
        final Master master = masterList.get(position);
        getMoccaApi().getGuanZhuDelete(uid, new IRequest<BaseEntity>() {
            @Override
            public void request(BaseEntity t) {
                if (t != null) {
                    // Only result "0" counts as success and sets relationship to -1; on any other
                    // result, or a null response, only a toast is shown and the model keeps its
                    // old relationship.
                    if ("0".equals(t.result)) {
                        switchAttention(holder, -1);
                        showToast("取消关注成功");

                        master.followinfo.relationship = -1;
                        mastAdapter.notifyDataSetChanged();
                    } else {
                        if (!TextUtils.isEmpty(t.msg)) {
                            showToast(t.msg);
                        } else {
                            showToast("取消关注失败");
                        }
                    }
                } else {
                    showToast("取消关注失败");
                }
            }
        });
    }

    /**
     * 添加关注
     */
    private void addGuanZhu(final ViewHolder holder, String followUid, String followUserName, final int position) {
        // Captured before the request for the same reason as in deleteGuanZhu.
        final Master master = masterList.get(position);
        getMoccaApi().getGuanZhuOhter(followUid, followUserName, new IRequest<BaseEntity>() {
            @Override
            public void request(BaseEntity t) {
                if (t != null) {
                    // Result "0" and result "5" both end as followed (0), while every other result
                    // reverts to -1. Relationship 1 is never set here, so a new follow always
                    // shows the plain "yes" icon.
                    int state = 0;
                    if ("0".equals(t.result)) {
                        showToast("关注成功");
                        state = 0;
                        switchAttention(holder, 0);
                    } else if ("5".equals(t.result)) {
                        state = 0;
                        switchAttention(holder, 0);
                        showToast(TextUtils.isEmpty(t.msg) ? "关注失败" : t.msg);
                    } else {
                        state = -1;
                        showToast(TextUtils.isEmpty(t.msg) ? "关注失败" : t.msg);
                        switchAttention(holder, -1);
                    }
                    // The tapped user is updated, even if a refresh replaced the list before the
                    // response arrived.
                    master.followinfo.relationship = state;
                    mastAdapter.notifyDataSetChanged();
                } else {
                    // A null response leaves the model untouched and shows the button as followed.
                    switchAttention(holder, 0);
                    showToast("已关注");
                }
            }
        });
    }

    /**
     * user list adapter
     */
    class MasterAdapter extends XinDaoBaseAdapter<Master> {
        public MasterAdapter(Context context, List<Master> iniData, int pageSize, int res, int loadingRes) {
            super(context, iniData, pageSize, res, loadingRes);
        }

        /**
         * Drops rows of an incoming page that the adapter already holds, using Master.equals
         * through contains. The loop walks backwards so each removal only shifts indexes already
         * visited. Example: held [A, B], page [B, C] gives [C].
         */
        @Override
        protected List<Master> parseResult(List<Master> list) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (getResult().contains(list.get(i))) {
                    list.remove(list.get(i));
                }
            }
            return list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent, final Master value) {
            // convertView is used without a null check, so this relies on the base adapter always
            // passing an inflated row; its tag caches the looked-up views.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.face = (ImageView) convertView.findViewById(R.id.face);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
                holder.iv_master = (ImageView) convertView.findViewById(R.id.iv_master);
                holder.tv_master = (TextView) convertView.findViewById(R.id.tv_master);
                holder.iv_attention = (ImageView) convertView.findViewById(R.id.iv_attention);
                holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
                holder.iv_pet1 = (ImageView) convertView.findViewById(R.id.iv_pet1);
                holder.iv_pet2 = (ImageView) convertView.findViewById(R.id.iv_pet2);
                holder.iv_pet3 = (ImageView) convertView.findViewById(R.id.iv_pet3);
                convertView.setTag(holder);
            }
            ImageLoader.getInstance().displayImage(value.userface, holder.face, CommonUtil.getSimpleOptions(R.drawable.person_loading));
            holder.name.setText(value.username);
            // Gender "1" selects the sex icon's selected state, and any other value, including
            // null, clears it.
            if ("1".equals(value.detailinfo.gender)) {
                holder.iv_sex.setSelected(true);
            } else {
                holder.iv_sex.setSelected(false);
            }

            if (value.dareninfo.daren == 1) {
                holder.iv_master.setVisibility(View.VISIBLE);
            } else {
                holder.iv_master.setVisibility(View.GONE);
            }
            // Blank test on the joined text. Empty or whitespace city and dist show "中国";
            // otherwise both are shown with a space between, e.g. city "A" and dist "" give "A ".
            String locTemp = value.detailinfo.city + value.detailinfo.dist;
            if (locTemp.trim().length() < 1) {
                holder.tv_location.setText("中国");
            } else {
                holder.tv_location.setText(value.detailinfo.city + " " + value.detailinfo.dist);
            }
            parseAttention(holder, position, value);

            // Up to three pet icons, one per slot; with two pets, pet1 and pet2 show and pet3 is
            // hidden.
            if (value.petinfo != null) {
                if (value.petinfo.size() > 2) {
                    holder.iv_pet3.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(value.petinfo.get(2).icon, holder.iv_pet3, CommonUtil.getSimpleOptions(R.drawable.loading_postmessage_pet));
                } else {
                    holder.iv_pet3.setVisibility(View.GONE);
                }
                if (value.petinfo.size() > 1) {
                    holder.iv_pet2.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(value.petinfo.get(1).icon, holder.iv_pet2, CommonUtil.getSimpleOptions(R.drawable.loading_postmessage_pet));
                } else {
                    holder.iv_pet2.setVisibility(View.GONE);
                }
                if (value.petinfo.size() > 0) {
                    holder.iv_pet1.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(value.petinfo.get(0).icon, holder.iv_pet1, CommonUtil.getSimpleOptions(R.drawable.loading_postmessage_pet));
                } else {
                    holder.iv_pet1.setVisibility(View.GONE);
                }
            }
            holder.face.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, OtherActivity.class);
                    // Same id choice as the follow button: followuid, or uid when followuid is
                    // empty.
                    intent.putExtra("uid", checkNull(value.followuid).length() < 1 ? checkNull(value.uid) : checkNull(value.followuid));
                    intent.putExtra("name", value.username);
                    intent.putExtra("face", value.userface);
                    mContext.startActivity(intent);
                }
            });
            return convertView;
        }

        @Override
        public void nextPage(int start, int size, final ILoadNextPageData<Master> iLoadNextPageData) {
            // The source order here is red first, then flag "2", then the ranking, so flag "1"
            // without red would page through the ranking. A hot-list response that is not a
            // MasterBean never calls loadNextPageData.
            if (red != null && red.length() > 0) {
                new UserModel(mContext).getFroumHotUserList(start, size, fid, new ResponseHandler().setClazz(MasterBean.class).setiRequest(new IRequest<Object>() {
                    @Override
                    public void request(Object o) {
                        vPulllistview.onRefreshComplete();
                        if (o instanceof MasterBean) {
                            MasterBean m = (MasterBean) o;
                            iLoadNextPageData.loadNextPageData(m.array);
                        }
                    }
                }));

            } else if ("2".equals(mFlag)) {
                // The list is passed on as received, null included.
                getMoccaApi().getZanListData(mTid, start, size, new IRequest<List<Master>>() {

                    @Override
                    public void request(List<Master> t) {
                        iLoadNextPageData.loadNextPageData(t);
                    }

                });
            } else {
                getMoccaApi().getDarenrank(start, size, new IRequest<MasterBean>() {
                    @Override
                    public void request(MasterBean t) {
                        // A null rank bean (a failed request) ends the paging.
                        iLoadNextPageData.loadNextPageData(t != null ? t.response : null);
                    }
                });
            }
        }
    }
}
