/*
 * Lists the signed-in user's foster spaces in a pull-to-refresh list, each row with a picture,
 * title and review status, followed by a row for adding another space. onLoadDatas, which also
 * runs on each pull, fetches the spaces with getServerZone. A non-empty list gets
 * MyFosterSpaceAdapter and sets isShowMySpace, and an empty one gets ChooseSpaceAdapter instead.
 * Item clicks act only while isShowMySpace is true: the add row opens ChooseSpaceListActivity_bak
 * with petLists, and a space row reacts by its isauth value.
 */
package com.eltenia.happypet.activity.mode_foster;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.ChooseSpaceAdapter;
import com.eltenia.happypet.bean.FosterSpaceBean;
import com.eltenia.happypet.bean.FosterSpaceBean.FosterSpace;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.IRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的寄养空间
 */
@Deprecated
public class MyFosterSpaceActivity_bak extends BaseActivity {
    private PullToRefreshListView vPulllistview;
    /**
     * Starts with the three types DOG, CAT and PET; each row MyFosterSpaceAdapter binds removes
     * its space's type.
     */
    private ArrayList<String> petLists;
    /**
     * True only after a successful reply with at least one space; while false, item clicks are
     * ignored.
     */
    private boolean isShowMySpace;
    private List<FosterSpace> fosterSpaceList;

    @Override
    protected int getContentViewResId() {
        return R.layout.common_pulllistview;
    }

    @Override
    protected void initViews() {
        super.initViews();
        petLists = new ArrayList<String>();
        petLists.add("DOG");
        petLists.add("CAT");
        petLists.add("PET");

        vPulllistview = (PullToRefreshListView) findViewById(R.id.pulllistview);
        vPulllistview.setMode(Mode.PULL_FROM_START);
        vPulllistview.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                onLoadDatas();
            }
        });
        vPulllistview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                if (isShowMySpace) {
                    // The add row sits at adapter index size() but is matched at size()+1, so
                    // click positions here count one above adapter indexes.
                    if (position == fosterSpaceList.size() + 1) {
                        // 添加空间
                        Intent intent = new Intent(mContext, ChooseSpaceListActivity_bak.class);
                        intent.putExtra("petLists", petLists);
                        startActivity(intent);
                        return;
                    } else {
                        FosterSpace fosterSpace = (FosterSpace) parent.getAdapter().getItem(position);
                        if (fosterSpace.isauth == 1) {
                            // 认证通过
                        } else if (fosterSpace.isauth == 2) {
                            // An editor opens only for isauth 2 with at least one error entry, and
                            // its intent carries no extras; isauth values other than 0, 1 and 2 do
                            // nothing on click.
                            if (fosterSpace.error != null && fosterSpace.error.size() > 0) {
                                Intent errIntent = new Intent();
                                // The first error entry of the tapped space decides the editor.
                                // The step "3" goes to the second-step editor, and any
                                // other step goes to the third-step editor.
                                if ("3".equals(fosterSpace.error.get(0).step)) {
                                    errIntent.setClass(mContext, CreateSpaceTwoStepActivity_bak.class);
                                    startActivity(errIntent);
                                } else {
                                    errIntent.setClass(mContext, CreateSpaceThreeStepActivity_bak.class);
                                    startActivity(errIntent);
                                }
                            } else {
                                // 信息审核失败
                                showToast("信息审核失败");
                            }
                        } else if (fosterSpace.isauth == 0) {
                            showToast("审核中...");
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // Without a signed-in user with a non-empty uid no request is made and the list stays as
        // it is.
        if (CommonParameter.UserState.getUser() != null
                && !TextUtils.isEmpty(CommonParameter.UserState.getUser().uid)) {
            getMoccaApi().getServerZone(CommonParameter.UserState.getUser().uid,
                    new IRequest<FosterSpaceBean>() {

                        @Override
                        public void request(FosterSpaceBean t) {
                            // The refresh indicator is stopped first, so it ends on every reply,
                            // including a null one, which otherwise changes nothing and shows no
                            // toast.
                            vPulllistview.onRefreshComplete();
                            if (t != null) {
                                // Only status "1" counts as success; any other status reports
                                // onDataArrived(false) and toasts the server's msg, or a default
                                // message when msg is empty.
                                if ("1".equals(t.status)) {
                                    if (t.data != null && t.data.size() > 0) {
                                        fosterSpaceList = t.data;
                                        isShowMySpace = true;
                                        vPulllistview.getRefreshableView()
                                                .setAdapter(new MyFosterSpaceAdapter(t.data));
                                    } else {
                                        // An empty or missing list shows ChooseSpaceAdapter with
                                        // null data and turns item clicks off through
                                        // isShowMySpace.
                                        isShowMySpace = false;
                                        vPulllistview.getRefreshableView().setAdapter(new ChooseSpaceAdapter(
                                                mContext, null));
                                    }
                                    onDataArrived(true);
                                } else {
                                    onDataArrived(false);
                                    showFailToast(TextUtils.isEmpty(t.msg) ? "数据加载失败" : t.msg);
                                }
                            }
                        }
                    });
        }
    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    @Override
    protected OnClickListener getLeftViewClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "我的寄养空间";
    }

    public class MyFosterSpaceAdapter extends BaseAdapter {
        private final List<FosterSpace> spaceList;

        public MyFosterSpaceAdapter(List<FosterSpace> data) {
            spaceList = data;
        }

        @Override
        public int getCount() {
            // One row past the spaces is the add row, so 3 spaces give 4 rows, with the add row at
            // index 3.
            return spaceList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return spaceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (position == spaceList.size()) {
                // The add row is inflated anew each time and never reuses convertView.
                convertView = View.inflate(mContext, R.layout.item_addfosterspace, null);
            } else {
                // A recycled view without a ViewHolder (such as the add row) is inflated anew.
                if (convertView == null || convertView.getTag() == null) {
                    holder = new ViewHolder();
                    convertView = View.inflate(mContext, R.layout.item_myfosterspace, null);
                    holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
                    holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                FosterSpace fosterSpace = spaceList.get(position);
                // For example, binding a CAT space leaves DOG and PET for the add screen; a type
                // is dropped only once its row has been drawn.
                if (petLists.contains(fosterSpace.pettype)) {
                    petLists.remove(fosterSpace.pettype);
                }
                // Pictures are requested only when CommonParameter.isLoadImg is set.
                if (CommonParameter.isLoadImg) {
                    ImageLoader.getInstance().displayImage(fosterSpace.picture, holder.iv_image);
                }
                holder.tv_title.setText(fosterSpace.title);
                // Status codes: 1 passed, 2 not passed, 0 under review, and any other value
                // failed, the same codes the click handler checks.
                if (fosterSpace.isauth == 1) {
                    holder.tv_status.setText("认证通过");
                } else if (fosterSpace.isauth == 2) {
                    holder.tv_status.setText("未通过");
                } else if (fosterSpace.isauth == 0) {
                    holder.tv_status.setText("审核中");
                } else {
                    holder.tv_status.setText("审核失败");
                }
            }
            return convertView;
        }

        /**
         * Holds a space row's three views, stored as the row's tag so a recycled row skips
         * findViewById.
         */
        class ViewHolder {
            ImageView iv_image;
            TextView tv_title;
            TextView tv_status;
        }

    }
}
