/*
 * Renders one section of the group discovery screen from its arguments: "type" picks joined or
 * recommended groups, "data" holds that section's list and "data_all" holds the whole
 * FindFollowEntity. Only the recommended section reacts to the adapter's join callback. A join
 * needs a logged-in user; it then shows a progress dialog and asks ThreadModel to join the group's
 * fid. On success the group moves from the recommended list to the joined list of the entity, and
 * the listener, which is FindGroupFragment in the shown code, rebuilds both sections from it.
 */
package com.eltenia.happypet.social.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.baselibrary.SkipEntity;
import com.eltenia.happypet.baselibrary.SocialConstants;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.IRequest;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.adapter.MainFindGroupAdapter;
import com.eltenia.happypet.social.entity.FindFollowEntity;
import com.eltenia.happypet.social.entity.RecarrayEntity;
import com.eltenia.happypet.social.model.ThreadModel;
import com.eltenia.happypet.social.utils.BaseUtils;
import com.eltenia.happypet.social.utils.ProgressHUD;
import com.eltenia.happypet.usercenter.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class MainFindGroupFrg extends BaseFragment {

    List datalist = new ArrayList<>();
    public MainFindGroupAdapter adapter;
    /**
     * Static, so every instance shares it, and each initViews replaces it with its own list view.
     */
    public static ListView rsList;
    public OnReUpdateUIListence mOnReUpDateUIListence;
    /**
     * 加载框
     */
    ProgressHUD mProgressHUD;
    TextView title;
    String type;
    private ArrayList<RecarrayEntity> recarrayEntity;
    private FindFollowEntity findFollowEntity;
    private ThreadModel threadModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mView = inflater.inflate(R.layout.item_find_group, container, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        threadModel = new ThreadModel(mContext);
        type = getArguments().getString("type");
        // The cast checks only that the object is an ArrayList; element types go unchecked, so a
        // wrong element type fails only later, when a row is read as RecarrayEntity.
        recarrayEntity = (ArrayList<RecarrayEntity>) getArguments().getSerializable("data");
        findFollowEntity = (FindFollowEntity) getArguments().getSerializable("data_all");
        title = (TextView) mView.findViewById(R.id.title);
        rsList = (ListView) mView.findViewById(R.id.rs_list);
        // 填充数据
        initData(type);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        rsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    public void initData(String type) {
        adapter = new MainFindGroupAdapter(mContext);
        // A null type throws here; any other unknown type leaves the title unset and the list
        // without an adapter.
        if (type.equals("mygroup")) {
            if (recarrayEntity != null) {
                title.setText("我的圈子");
                adapter.setType("mygroup");
                rsList.setAdapter(adapter);
                adapter.setList(recarrayEntity);
                adapter.notifyDataSetChanged();
                BaseUtils.setListViewHeightBasedOnChildren(rsList);

            }

        } else if (type.equals("hotgroup")) {
            if (recarrayEntity != null) {
                title.setText("推荐圈子");
                adapter.setType("hotgroup");
                rsList.setAdapter(adapter);
                adapter.setList(recarrayEntity);
                adapter.notifyDataSetChanged();
                BaseUtils.setListViewHeightBasedOnChildren(rsList);
                // The adapter's attentionInfo callback hands over a RecarrayEntity, which goes to
                // the join flow below.
                adapter.setOnAttentionListence(new MainFindGroupAdapter.OnAttentionListence() {
                    @Override
                    public void attentionInfo(RecarrayEntity t) {
                        attentionInfoUpdateUI(t);
                    }
                });
            }

        }


    }

    public void setOnReUpDateUIListence(OnReUpdateUIListence mOnReUpDateUIListence) {
        this.mOnReUpDateUIListence = mOnReUpDateUIListence;
    }

    interface OnReUpdateUIListence {
        void reupdateUI(FindFollowEntity findFollow);
    }


    public void attentionInfoUpdateUI(final RecarrayEntity t) {
        // When the user is not logged in, the login activity is opened and no join request is
        // sent.
        if (!UserUtils.isLogin(mContext)) {
            SkipEntity skip = new SkipEntity();
            skip.type = SocialConstants.ACTIVITY.KEY_LOGINACTIVITY;
            socialSkipUtil.socialSkip(null, skip);
        } else {
            //加载框显示
            mProgressHUD = ProgressHUD.show(mContext, "加载中...", true, true, null);
            // The reply is parsed as BaseEntity, with the handler's charset set to GBK.
            threadModel.getJoinGroup(t.getFid(), new ResponseHandler().setClazz(BaseEntity.class).setUnicode("GBK").setiRequest(new IRequest() {
                @Override
                public void request(Object o) {
                    // The dialog is closed first, on success and on failure alike.
                    if (mProgressHUD != null && mProgressHUD.isShowing()) {
                        mProgressHUD.dismiss();
                    }
                    BaseEntity temp = null;
                    if (o instanceof BaseEntity) {
                        temp = (BaseEntity) o;
                    }
                    // Success means result equals "0"; a null result throws NullPointerException
                    // here, and every other reply, including one that is not a BaseEntity, shows
                    // the network-error toast.
                    if (temp != null && temp.result.equals("0")) {
                        // The joined list is created on the first join, so a null list becomes a
                        // one-item list.
                        if (findFollowEntity.getMygrouparray() == null) {
                            List<RecarrayEntity> list = new ArrayList<RecarrayEntity>();
                            list.add(t);
                            findFollowEntity.setMygrouparray(list);
                        } else {
                            findFollowEntity.getMygrouparray().add(t);
                        }
                        // remove relies on RecarrayEntity equality and drops the first match; if
                        // nothing matches, the recommended list stays unchanged.
                        findFollowEntity.getRecarray().remove(t);
                        // Needs the listener set beforehand or this throws NullPointerException;
                        // FindGroupFragment sets it on the recommended section. Example: 3 joined
                        // and 5 recommended become 4 and 4 before the rebuild.
                        mOnReUpDateUIListence.reupdateUI(findFollowEntity);
                    } else {
                        showToastNetError();
                    }

                }
            }));

        }

    }
}
