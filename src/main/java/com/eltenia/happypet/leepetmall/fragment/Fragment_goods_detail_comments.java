/*
 * Hosts the goods comment section: four tab labels (all, good, neutral, bad) above a FrameLayout,
 * each tab backed by its own Fragment_goods_detail_comments_list created on first use. Tab
 * switching keeps one shown list in currentFragment and uses hide/show transactions, so each
 * list's fragment survives tab changes instead of being rebuilt. The "all" tab is opened from
 * initEvents, so it always exists first and currentFragment is set before any other tab is
 * created. Each list reports the four comment totals back through onTabTitleChanged, which
 * rewrites all four tab labels at once.
 */
package com.eltenia.happypet.leepetmall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.leepetmall.R;
import com.eltenia.happypet.leepetmall.model.GoodsModel;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.utillibrary.BaseUtils;

public class Fragment_goods_detail_comments extends BaseFragment implements
        View.OnClickListener,
        Fragment_goods_detail_comments_list.OnTabTitleChangedListener{

    View mView;
    TextView tv_comments_all;
    TextView tv_comments_good;
    TextView tv_comments_neutral;
    TextView tv_comments_bad;
    FrameLayout fl_content;

    /**
     * 01商品评价识别
     * 0  全部评价
     * 1  好评
     * 2  中评
     * 3  差评
     */

    String[] types = new String[]{"0","1","2","3"};
    String goods_id;
    /**
     * The list fragment now visible in fl_content. The other show methods hide it in the same
     * transaction that shows or adds their own list.
     */
    BaseFragment currentFragment;
    /**
     * One list per comment type, each null until its tab is first selected and then reused for the
     * fragment's lifetime.
     */
    Fragment_goods_detail_comments_list commentsAllList;
    Fragment_goods_detail_comments_list commentsGoodList;
    Fragment_goods_detail_comments_list commentsNeutralList;
    Fragment_goods_detail_comments_list commentsBadList;
    GoodsModel goodsModel;
    User user;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_goods_detail_comments, container, false);
        return mView;
    }


    @Override
    protected void initViews() {
        super.initViews();
        tv_comments_all = (TextView) mView.findViewById(R.id.tv_comments_all);
        tv_comments_good = (TextView) mView.findViewById(R.id.tv_comments_good);
        tv_comments_neutral = (TextView) mView.findViewById(R.id.tv_comments_neutral);
        tv_comments_bad = (TextView) mView.findViewById(R.id.tv_comments_bad);
        fl_content = (FrameLayout) mView.findViewById(R.id.fl_content);

        // Starts with "all" highlighted to match the list that initEvents opens.
        tv_comments_all.setTextColor(getResources().getColor(R.color.color_goods_detail_tabs_selected));
        tv_comments_good.setTextColor(getResources().getColor(R.color.color_goods_detail_tabs_normal));
        tv_comments_neutral.setTextColor(getResources().getColor(R.color.color_goods_detail_tabs_normal));
        tv_comments_bad.setTextColor(getResources().getColor(R.color.color_goods_detail_tabs_normal));
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // goods_id is read here, before showCommentsAll, because that method passes it into the
        // new list's arguments.
        goods_id=getArguments().getString("goods_id");
        user= UserUtils.getUserInfo(mContext);
        goodsModel=new GoodsModel(mContext);
        tv_comments_all.setOnClickListener(this);
        tv_comments_good. setOnClickListener(this);
        tv_comments_neutral. setOnClickListener(this);
        tv_comments_bad.setOnClickListener(this);
        // Opens the "all" list right away, so currentFragment is non-null before the user can
        // choose another tab; the other show methods hide it without a null check.
        showCommentsAll();
    }

    @Override
    protected void loadDatas() {
        super.loadDatas();

    }


    @Override
    public void onClick(View v) {
        // Taps that BaseUtils.isFastDoubleClick reports as too quick are dropped, so a double tap
        // cannot start two overlapping transactions.
        if (!BaseUtils.isFastDoubleClick()) {
            if (v.getId() == R.id.tv_comments_all) {
                showCommentsAll();
            } else if (v.getId() == R.id.tv_comments_good) {
                showCommentsGood();
            } else if (v.getId() == R.id.tv_comments_neutral) {
                showCommentsNneutral();
            } else if (v.getId() == R.id.tv_comments_bad) {
                showCommentsBad();
            }
        }
    }

    /**
     * Same pattern as the other three show methods: recolor the tabs, then either reveal the
     * existing list or create it. If the list exists and is already visible, nothing happens and
     * no reload is started.
     */
    private void showCommentsAll() {
        tv_comments_all.setTextColor(getResources().getColor(R.color.color_goods_detail_tabs_selected));
        tv_comments_good.setTextColor(getResources().getColor(R.color.color_goods_detail_tabs_normal));
        tv_comments_neutral.setTextColor(getResources().getColor(R.color.color_goods_detail_tabs_normal));
        tv_comments_bad.setTextColor(getResources().getColor(R.color.color_goods_detail_tabs_normal));
        if (commentsAllList!=null){
            // Showing a hidden list calls its onHiddenChanged(false), which fetches its comments
            // again and refreshes the tab counts.
            if (commentsAllList.isHidden()){
                getActivity().getSupportFragmentManager().beginTransaction()
                        .hide(currentFragment)
                        .show(commentsAllList)
                        .commit();
                currentFragment=commentsAllList;
            }
        }else {
            // The listener is set before the list is added, so the totals from its first load
            // reach the tab labels.
            commentsAllList=new Fragment_goods_detail_comments_list();
            commentsAllList.setOnTabTitleChangedListener(this);
            Bundle bundle=new Bundle();
            bundle.putString("type",types[0]);
            bundle.putString("goods_id",goods_id);
            commentsAllList.setArguments(bundle);
            // Unlike the other tabs, nothing is hidden here: this branch first runs from
            // initEvents, while the container is still empty.
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl_content,commentsAllList)
                    .commit();
            currentFragment=commentsAllList;
        }
    }
    /**
     * Example: the first tap on "good" finds commentsGoodList null, so it creates a list with type
     * types[1], adds it and hides the "all" list in one transaction. A later tap on "all" finds
     * that list hidden, hides "good", shows "all" and makes "all" current again.
     */
    private void showCommentsGood() {
        tv_comments_all.setTextColor(getResources().getColor(R.color.color_goods_detail_tabs_normal));
        tv_comments_good.setTextColor(getResources().getColor(R.color.color_goods_detail_tabs_selected));
        tv_comments_neutral.setTextColor(getResources().getColor(R.color.color_goods_detail_tabs_normal));
        tv_comments_bad.setTextColor(getResources().getColor(R.color.color_goods_detail_tabs_normal));
        if (commentsGoodList!=null){
            if (commentsGoodList.isHidden()){
                getActivity().getSupportFragmentManager().beginTransaction()
                        .hide(currentFragment)
                        .show(commentsGoodList)
                        .commit();
                currentFragment=commentsGoodList;
            }
        }else {
            commentsGoodList=new Fragment_goods_detail_comments_list();
            commentsGoodList.setOnTabTitleChangedListener(this);
            Bundle bundle=new Bundle();
            bundle.putString("type",types[1]);
            bundle.putString("goods_id",goods_id);
            commentsGoodList.setArguments(bundle);
            // Adding and hiding in one transaction keeps the old list from showing under the new
            // one in fl_content.
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl_content,commentsGoodList)
                    .hide(currentFragment)
                    .commit();
            currentFragment=commentsGoodList;
        }
    }
    /**
     * Neutral tab: types[2] is passed as the list's type.
     */
    private void showCommentsNneutral() {
        tv_comments_all.setTextColor(getResources().getColor(R.color.color_goods_detail_tabs_normal));
        tv_comments_good.setTextColor(getResources().getColor(R.color.color_goods_detail_tabs_normal));
        tv_comments_neutral.setTextColor(getResources().getColor(R.color.color_goods_detail_tabs_selected));
        tv_comments_bad.setTextColor(getResources().getColor(R.color.color_goods_detail_tabs_normal));

        if (commentsNeutralList!=null){
            if (commentsNeutralList.isHidden()){
                getActivity().getSupportFragmentManager().beginTransaction()
                        .hide(currentFragment)
                        .show(commentsNeutralList)
                        .commit();
                currentFragment=commentsNeutralList;
            }
        }else {
            commentsNeutralList=new Fragment_goods_detail_comments_list();
            commentsNeutralList.setOnTabTitleChangedListener(this);
            Bundle bundle=new Bundle();
            bundle.putString("type",types[2]);
            bundle.putString("goods_id",goods_id);
            commentsNeutralList.setArguments(bundle);
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl_content,commentsNeutralList)
                    .hide(currentFragment)
                    .commit();
            currentFragment=commentsNeutralList;
        }
    }
    /**
     * Bad tab: types[3] is passed as the list's type.
     */
    private void showCommentsBad() {
        tv_comments_all.setTextColor(getResources().getColor(R.color.color_goods_detail_tabs_normal));
        tv_comments_good.setTextColor(getResources().getColor(R.color.color_goods_detail_tabs_normal));
        tv_comments_neutral.setTextColor(getResources().getColor(R.color.color_goods_detail_tabs_normal));
        tv_comments_bad.setTextColor(getResources().getColor(R.color.color_goods_detail_tabs_selected));
        if (commentsBadList!=null){
            if (commentsBadList.isHidden()){
                getActivity().getSupportFragmentManager().beginTransaction()
                        .hide(currentFragment)
                        .show(commentsBadList)
                        .commit();
                currentFragment=commentsBadList;
            }
        }else {
            commentsBadList=new Fragment_goods_detail_comments_list();
            commentsBadList.setOnTabTitleChangedListener(this);
            Bundle bundle=new Bundle();
            bundle.putString("type",types[3]);
            bundle.putString("goods_id",goods_id);
            commentsBadList.setArguments(bundle);
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl_content,commentsBadList)
                    .hide(currentFragment)
                    .commit();
            currentFragment=commentsBadList;
        }

    }

    /**
     * Called by whichever list has just loaded. Since every load returns all four totals, any
     * tab's data refreshes every label.
     */
    @Override
    public void onTabTitleChanged(String title_total,String title_good,String title_neutral,String title_bad) {
        resetTabtitle(title_total,title_good,title_neutral,title_bad);
    }

    /**
     * 替换Tab选项卡数字
     */
    public void resetTabtitle(String title_total,String title_good ,String title_neutral,String title_bad) {
        // Example: title_total "12" sets the tab text to the label, then CR LF, then "12", so the
        // count sits on a second line under the label.
        tv_comments_all.setText("全部"+"\r\n" +title_total);
        tv_comments_good.setText("好评"+"\r\n"+title_good );
        tv_comments_neutral.setText("中评"+"\r\n"+title_neutral );
        tv_comments_bad.setText("差评"+"\r\n"+title_bad );
    }
}
