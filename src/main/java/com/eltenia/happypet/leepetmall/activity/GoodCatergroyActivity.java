/*
 * Shows a two-pane product category screen: top-level categories in a left list, and the selected
 * category's children with an optional banner in a right pane. initViews reads the cached category
 * record from the model's DAO and keeps its token. onLoadDatas requests the category list. The
 * result handler sends success, failure and no-network alike into buildTabUI. On failure
 * buildTabUI falls back to the cached JSON when a token exists; on success it fills both panes and
 * rewrites the cache when the server token differs from the stored one.
 */
package com.eltenia.happypet.leepetmall.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.baselibrary.BaseActActivity;
import com.eltenia.happypet.baselibrary.SkipEntity;
import com.eltenia.happypet.baselibrary.contants.Pages;
import com.eltenia.happypet.baselibrary.entity.CatergroyEntity;
import com.eltenia.happypet.leepetmall.R;
import com.eltenia.happypet.leepetmall.adapter.GoodsCatergroyListAdapter;
import com.eltenia.happypet.leepetmall.adapter.GoodsCatergroyTitleAdapter;
import com.eltenia.happypet.leepetmall.entity.CategoryList;
import com.eltenia.happypet.leepetmall.model.GoodsModel;
import com.eltenia.happypet.model.ANetworkResult;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.utillibrary.BaseUtils;

import java.util.ArrayList;

/**
 * @Description: 商品分类
 */
public class GoodCatergroyActivity extends BaseActActivity implements View.OnClickListener, AdapterView.OnItemClickListener, GoodsCatergroyTitleAdapter.OnTitleClickListener {
    GoodsModel goodsModel;
    Fragment fragment;
    ListView lv_goods_catergroy;//商品分类左边
    RelativeLayout top_bar_search;
    ListView lv_goods;
    LinearLayout ll_top;
    ImageView iv_top;
    ImageView iv_search_back;
    DisplayImageOptions options;
    TextView back;
    ImageView search_clean;
    EditText search_content;
    ScrollView sv_right;
    RelativeLayout search_content_rl;
    /**
     * Token of the cached category record, or empty when there is no cache. It decides whether
     * buildTabUI may fall back to the cache and whether it must rewrite it.
     */
    String token = "";
    /**
     * Cached record read once in initViews; its stored JSON is parsed back into a CategoryList
     * when the request fails.
     */
    CatergroyEntity catergroyCache;
    int screenWidth;


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_good_catergroy;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initOptions();
        goodsModel = new GoodsModel(this);
        // Reading the cache here gives buildTabUI both the token and the fallback data it needs.
        catergroyCache = goodsModel.getDao().getCatergroy();
        if (catergroyCache != null) {
            token = catergroyCache.getToken();
        }
        sv_right = (ScrollView) findViewById(R.id.sv_right);
        search_content_rl = (RelativeLayout) findViewById(R.id.search_content_rl);
        top_bar_search = (RelativeLayout) findViewById(R.id.top_bar_search);
        search_clean = (ImageView) findViewById(R.id.search_clean);
        search_content = (EditText) findViewById(R.id.search_content);
        // Clickable but not focusable and with no input type, so a tap goes to onClick, which
        // opens SearchInputActivity, instead of bringing up a keyboard.
        search_content.setClickable(true);
        search_content.setFocusable(false);
        search_content.setInputType(InputType.TYPE_NULL);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) search_content.getLayoutParams();
        // Sets a 20 dp right margin on the search field, converted to pixels for this screen.
        layoutParams.rightMargin = BaseUtils.dip2px(getApplicationContext(), 20);
        iv_search_back = (ImageView) findViewById(R.id.iv_search_back);
        iv_search_back.setVisibility(View.VISIBLE);
        back = (TextView) findViewById(R.id.back);
        back.setVisibility(View.GONE);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        iv_top = (ImageView) findViewById(R.id.iv_top);
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // Width left for the banner after subtracting the x_80 dimension and two x_10 dimensions
        // from the screen width; e.g. 1080 px with 160 and 20 gives 1080 - 160 - 40 = 880.
        int viewWidth = screenWidth - getResources().getDimensionPixelSize(R.dimen.x_80) - getResources().getDimensionPixelSize(R.dimen.x_10) * 2;
        // Keeps a 764:260 aspect ratio; 880 * 260 / 764 = 299.47, truncated to 299 px.
        int viewHeight = (int) (viewWidth * 260f / 764f);
        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(viewWidth, viewHeight);

        iv_top.setLayoutParams(linearLayout);
        iv_top.setVisibility(View.GONE);
        lv_goods_catergroy = (ListView) findViewById(R.id.lv_goods_catergroy);
        lv_goods = (ListView) findViewById(R.id.lv_goods);
        // Gives the left list an empty adapter and the click listener before data arrives;
        // buildTabUI later replaces the adapter.
        GoodsCatergroyTitleAdapter adapter = new GoodsCatergroyTitleAdapter(mContext);
        adapter.setList(new ArrayList<CategoryList.DataBean.ListBean>());
        lv_goods_catergroy.setAdapter(adapter);
        lv_goods_catergroy.setOnItemClickListener(this);
    }


    @Override
    protected void initEvents() {
        super.initEvents();
        search_content.setOnClickListener(this);
        iv_search_back.setOnClickListener(this);
        search_content_rl.setOnClickListener(this);
    }

    private void setSelectedPage(int position) {

    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // The response is parsed into CategoryList and delivered to GoodCatergroyResultHandler.
        goodsModel.getCategoryList("", new ResponseHandler(new GoodCatergroyResultHandler(mContext), CategoryList.class));
    }

    /**
     * A null result means the request failed. Without a token the empty state is shown; otherwise
     * the cached JSON is parsed and this method calls itself once with it.
     */
    private void buildTabUI(CategoryList result) {
        // Runs on every call before branching, so the cache fallback, which re-enters this method,
        // reports it twice.
        onDataArrived(true);
        if (result == null) {
            //请求失败或断网的情况，使用缓存
            if (TextUtils.isEmpty(token)) {
                onDataArrivedEmpty("数据为空");
            } else {
                if (catergroyCache != null) {
                    result = JSON.parseObject(catergroyCache.getCatergroyValue(), CategoryList.class);
                    buildTabUI(result);
                }
            }
        } else {
            // An empty server list shows the same empty state as a missing cache.
            if (result.getData().getList().size() == 0) {
                onDataArrivedEmpty("数据为空");
            } else {
                GoodsCatergroyTitleAdapter adapter = new GoodsCatergroyTitleAdapter(mContext);
                adapter.setList(result.getData().getList());
                lv_goods_catergroy.setAdapter(adapter);
                // Sizes the left list to the full height of its children.
                BaseUtils.setListViewHeightBasedOnChildren(lv_goods_catergroy);
                adapter.setTitleClickListener(this);
                // The first category is shown on the right by default.
                buildGoodListUI(result.getData().getList().get(0));
                // The cache is rewritten only when no token was stored or the server's t value
                // differs. Old records are deleted before the new one is inserted.
                if (TextUtils.isEmpty(token) || !TextUtils.equals(token, result.getData().getT())) {
                    goodsModel.getDao().deleteAll();
                    CatergroyEntity catergroyEntity = new CatergroyEntity();
                    catergroyEntity.setToken(result.getData().getT());
                    // Stores the whole response as JSON, the same form that the cache fallback
                    // parses back.
                    catergroyEntity.setCatergroyValue(JSON.toJSON(result).toString());
                    goodsModel.getDao().insert(catergroyEntity);
                }
            }
        }
    }

    /**
     * Shows the banner only when the category has a cate_ad with a non-empty coverpath; otherwise
     * it hides both banner views. A null child list becomes an empty one. Any exception is printed
     * and swallowed, which can leave the pane partly updated.
     */
    private void buildGoodListUI(CategoryList.DataBean.ListBean listBean) {
        try {
            if (listBean.getCate_ad() == null || TextUtils.isEmpty(listBean.getCate_ad().getCoverpath())) {
                ll_top.setVisibility(View.GONE);
                // Clearing the tag keeps the hidden banner from holding the previous category's
                // ad.
                iv_top.setTag(null);
                iv_top.setVisibility(View.GONE);
            } else {
                ImageLoader.getInstance().displayImage(listBean.getCate_ad().getCoverpath(), iv_top, options);
                ll_top.setVisibility(View.VISIBLE);
                iv_top.setVisibility(View.VISIBLE);
                // The ad bean travels in the tag, and onClick reads it when the banner is tapped.
                iv_top.setTag(listBean.getCate_ad());
                iv_top.setOnClickListener(this);
            }
            GoodsCatergroyListAdapter goodsCatergroyListAdapter = new GoodsCatergroyListAdapter(mContext);
            if (listBean.getChild() == null) {
                goodsCatergroyListAdapter.setList(new ArrayList<CategoryList.DataBean.ListBean.ChildBean>());
            } else {
                goodsCatergroyListAdapter.setList(listBean.getChild());
            }
            lv_goods.setAdapter(goodsCatergroyListAdapter);
            // The height is recomputed only with two or more children; with zero or one the list
            // keeps its layout height.
            if (goodsCatergroyListAdapter.getList().size() > 1) {
                BaseUtils.setListViewHeightBasedOnChildren(lv_goods);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the left list registers this listener; the check guards the cast below.
        if (parent.getAdapter() instanceof GoodsCatergroyTitleAdapter) {
            // Rapid repeat taps are dropped.
            if (BaseUtils.isFastDoubleClick()) {
                return;
            }
            GoodsCatergroyTitleAdapter adapter = (GoodsCatergroyTitleAdapter) parent.getAdapter();
            CategoryList.DataBean.ListBean listBean = (CategoryList.DataBean.ListBean) adapter.getItem(position);
            // Marks the tapped category as checked in the left list.
            adapter.setCheckItem(listBean);
            // Scrolls the right pane back to the top so the new category starts at its beginning.
            sv_right.smoothScrollTo(0, 0);
            buildGoodListUI(listBean);
        }

    }

    @Override
    public void onTitleClick(CategoryList.DataBean.ListBean listBean) {

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // The double-click guard covers all three click targets.
        if (BaseUtils.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.iv_search_back) {
            finish();
        } else if (v.getId() == R.id.search_content || v.getId() == R.id.search_content_rl) {
            intent = new Intent(GoodCatergroyActivity.this, SearchInputActivity.class);
            intent.putExtra("mainEnterPage", Pages.MallMainPage);
            startActivity(intent);
        } else if (v.getId() == R.id.iv_top) {

            // The tag is set only while the banner is visible, so a tap here carries the current
            // category's ad type, link and title into the skip.
            CategoryList.DataBean.ListBean.CateAdBean adBean = (CategoryList.DataBean.ListBean.CateAdBean) iv_top.getTag();
            SkipEntity skipEntity = new SkipEntity();
            skipEntity.type = adBean.getType();
            skipEntity.link = adBean.getLink();
            skipEntity.title = adBean.getTitle();
            socialSkipUtil.socialSkip(null, skipEntity);
        }
    }

    /**
     * Sends every outcome to buildTabUI, a null argument meaning "use the cache".
     */
    class GoodCatergroyResultHandler extends ANetworkResult {
        public GoodCatergroyResultHandler(Context context) {
            super(context, "1");
        }

        @Override
        public void onSuccess(BaseEntity result) {
            // Results of any other type are ignored, and the screen is left as it is.
            if (result instanceof CategoryList) {
                buildTabUI(((CategoryList) result));
            }
        }

        @Override
        public void onFail(BaseEntity errorMsg) {
            buildTabUI(null);
        }

        @Override
        public void notNetwork() {
            buildTabUI(null);
        }
    }

    @Override
    public void onNetError() {
        super.onNetError();
        // A network error from the base activity also falls back to the cache.
        buildTabUI(null);
    }

    /**
     * Uses bg_fenlei as the placeholder while loading, for an empty URI and on failure. Images are
     * cached in memory and on disk.
     */
    private void initOptions() {
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.bg_fenlei)
                .showImageForEmptyUri(R.drawable.bg_fenlei)
                .showImageOnFail(R.drawable.bg_fenlei)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }
}
