/*
 * Renders one section of the find page, either followed groups or recommended ones, chosen by the
 * "type" argument. initViews reads that argument and calls initData, which casts the host activity
 * to FindActivity_bak and shows the matching list from its mFindFollow. The fragment therefore
 * only works inside that activity and after mFindFollow is set. In the recommended section, a
 * follow from the adapter goes through attentionInfoUpdateUI. That method sends the join-group
 * request, and on success moves the entry into the followed list and asks the listener to rebuild
 * both sections.
 */
package com.eltenia.happypet.activity.mode_find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.adapter.FindContentAdapter;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.entity.FindFollowEntity;
import com.eltenia.happypet.entity.RecarrayEntity;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.FindModel;
import com.eltenia.happypet.social.utils.BaseUtils;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

public class FindContentFrg extends BaseFragment {

    FindModel findModel;
    TextView title;
    /**
     * The field is static, so every instance writes the same one, and it holds the list view of
     * whichever fragment ran initViews last.
     */
    public static ListView rsList;
    String type;
    List datalist = new ArrayList();
    public FindContentAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.item_find_content, container, false);
        return mView;

    }

    @Override
    protected void initViews() {
        super.initViews();
        findModel = new FindModel(mContext);
        // FindActivity_bak.updateUI sets this to "mygroup" or "hotgroup". Any other value leaves
        // the list empty.
        type = getArguments().getString("type");
        title = (TextView) mView.findViewById(R.id.title);
        rsList = (ListView) mView.findViewById(R.id.rs_list);
        initData(type);


    }


    /**
     * A new adapter is created on each call. If the host has no data yet, the title and the list
     * are left untouched. The height helper runs after notifyDataSetChanged, so it works on the
     * rows of the new data.
     */
    public void initData(String type) {
        adapter = new FindContentAdapter(mContext);
        if (type.equals("mygroup")) {
            if (((FindActivity_bak) getActivity()).mFindFollow != null) {
                title.setText("关注");
                adapter.setType("mygroup");
                rsList.setAdapter(adapter);
                adapter.setList(((FindActivity_bak) getActivity()).mFindFollow.getMygrouparray());
                adapter.notifyDataSetChanged();
                BaseUtils.setListViewHeightBasedOnChildren(rsList);
            }


        } else if (type.equals("hotgroup")) {
            if (((FindActivity_bak) getActivity()).mFindFollow != null) {
                title.setText("推荐关注");
                adapter.setType("hotgroup");
                rsList.setAdapter(adapter);
                adapter.setList(((FindActivity_bak) getActivity()).mFindFollow.getRecarray());
                adapter.notifyDataSetChanged();
                BaseUtils.setListViewHeightBasedOnChildren(rsList);
                // Only recommended entries can be followed, so the follow callback is wired here
                // and not for mygroup.
                adapter.setOnAttentionListence(new FindContentAdapter.OnAttentionListence() {
                    @Override
                    public void attentionInfo(RecarrayEntity t) {
                        attentionInfoUpdateUI(t);
                    }
                });

            }


        }


    }


    /**
     * Callback the host implements to redraw both sections after the shared data changes.
     */
    interface OnReUpdateUIListence {
        void reupdateUI();
    }

    public OnReUpdateUIListence mOnReUpDateUIListence;

    public void setOnReUpDateUIListence(OnReUpdateUIListence mOnReUpDateUIListence) {
        this.mOnReUpDateUIListence = mOnReUpDateUIListence;
    }

    ProgressHUD mProgressHUD;

    /**
     * Does nothing when the user is not logged in. Otherwise it sends the join-group request for
     * t's fid with the response decoded as GBK, and a result of "0" counts as success. Example:
     * with recommendations [A, B] and no followed list, following A yields followed [A] and
     * recommendations [B], then reupdateUI rebuilds both sections. Any other result, or a response
     * that is not a BaseEntity, shows the network error toast.
     */
    public void attentionInfoUpdateUI(final RecarrayEntity t) {
        if (CommonParameter.UserState.isLogged(mContext)) {
            mProgressHUD = ProgressHUD.show(mContext, "加载中...", true, true, null);
            findModel.getJoinGroup(t.getFid(), new ResponseHandler().setClazz(BaseEntity.class).setUnicode("GBK").setiRequest(new IRequest() {
                @Override
                public void request(Object o) {
                    // The progress indicator is closed first, whatever the outcome.
                    if (mProgressHUD != null && mProgressHUD.isShowing())
                        mProgressHUD.dismiss();
                    BaseEntity temp = null;
                    if (o instanceof BaseEntity) {
                        temp = (BaseEntity) o;
                    }
                    if (null != temp && temp.result.equals("0")) {
                        FindFollowEntity fTemp = ((FindActivity_bak) getActivity()).mFindFollow;
                        if (fTemp.getMygrouparray() == null) {
                            List<RecarrayEntity> list = new ArrayList<RecarrayEntity>();
                            list.add(t);
                            fTemp.setMygrouparray(list);
                        } else {
                            fTemp.getMygrouparray().add(t);
                        }
                        // The entry is removed from the recommendations by equals(), so a
                        // successful follow takes it out of that section.
                        fTemp.getRecarray().remove(t);
                        // FindActivity_bak.updateUI sets this listener for the hotgroup fragment,
                        // which is the section that wires the follow callback.
                        mOnReUpDateUIListence.reupdateUI();
                    } else {
                        showToastNetError();
                    }
                }
            }));
        }
    }


}
