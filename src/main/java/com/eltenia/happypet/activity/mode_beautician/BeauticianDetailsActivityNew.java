/*
 * Shows one beautician's profile page and lets the user build a cart of that beautician's service
 * products. The cart lives in the application cache under "beauticianProductInfo", so other
 * screens can change it too. initViews binds the views and registers a broadcast receiver, and
 * initEvents wires the clicks and draws the bottom cart bar. onLoadDatas asks the server for the
 * detail, and its callback passes the bean to updateUI, which fills the header, the text sections,
 * the photos and a service list adapter. The cart is reread from the cache whenever it is shown:
 * initGoodsCarInfo draws the bottom bar and initServiceProduct builds the slide-up panel grouped
 * by pet. The receiver reruns both on cart broadcasts and is unregistered in onDestroy.
 */
package com.eltenia.happypet.activity.mode_beautician;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.BeauticianProductInfo;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_personal.RegisterActivity;
import com.eltenia.happypet.activity.mode_pet_service.OrderServiceActivity;
import com.eltenia.happypet.activity.mode_sendpost.PictureEditorActivity;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.BeauticianDetailBean;
import com.eltenia.happypet.model.BeauticianModel;
import com.eltenia.happypet.model.BeauticianShopModel;
import com.eltenia.happypet.model.UserModel;
import com.eltenia.happypet.share.SharePopupWindow;
import com.eltenia.happypet.utils.CommonParameter.UserState;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.social.utils.ImageTools;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.view.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * bid and type come from the launching intent and key the detail and collection requests.
 * mBeauticianDetailBean stays null until updateUI runs, so every handler that reads its data or
 * info relies on a successful load having happened first.
 */
public class BeauticianDetailsActivityNew extends BaseActivity {
    private static final String TAG = "BeauticianDetails";
    /**
     * Set only in updateUI. The confirm, comment, all-services, share and "more" handlers read the
     * bid and share fields from it.
     */
    private BeauticianDetailBean mBeauticianDetailBean;
    private ImageView left_imageview, top_bar_right_share, bottom_mall_cat, bottom_bar_right_cat, buyImg, img_business_arrow, img_brief_arrow, collection;
    private RelativeLayout rl_business, rl_bg, rl_cart;
    private TextView top_bar_title, tv_name, tv_number, tv_business, product_detail_cart_size, bottom_mall_cart_size,
            tv_confirm, tv_ta_server, tv_self_introduce, tv_star, tv_brief, tv_count, tv_my_comment, tv_all_servier;
    private View rl_brief, ll_ta_server, ll_self_introduce, line_ta_server, line_self_introduce;
    private HorizontalScrollView hsv_image_date;
    private LinearLayout ll_image_date, ll_goodscar_content, ll_indroduce_content, ll_server_content;
    private ListView lv_server_product;
    private ScrollView sv_content, sv_goodscar_content;
    private String bid, type;
    private View include_goodscar_layout;
    private RatingBar rb_star;
    private CircleImageView imageview_head;
    /**
     * These layout listeners show the arrow and clamp the text to maxLine lines once the business
     * or brief text lays out longer than that.
     */
    private ViewTreeObserver.OnGlobalLayoutListener tv_briefListener;
    private ViewTreeObserver.OnGlobalLayoutListener tv_businessListener;
    private AddProductReceiver addProduct;
    /**
     * Assigned in updateUI from the response; it is the only data source for
     * BeauticianDetailProductListAdapter.
     */
    private ArrayList<BeauticianDetailBean.DataEntity.ServerProductEntity> server_product;
    private ArrayList<BeauticianDetailBean.DataEntity.ServerProductEntity> list_server_product;
    private BeauticianDetailProductListAdapter adapter;
    /**
     * "0" means not collected and "1" means collected. It is seeded from the server in updateUI
     * and flipped locally in collection(); any other value leaves the icon's selected state
     * untouched.
     */
    private String pid, isCollect = "0";

    /**
     * Layout inflated by BaseActivity for this screen.
     */
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_beautician_detail_new;
    }

    /**
     * Back-arrow behaviour supplied to the base class: close the cart panel if it is open,
     * otherwise request the detail again. initEvents also puts its own listener on left_imageview,
     * which closes the panel or finishes the activity.
     */
    @Override
    protected View.OnClickListener getLeftViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (include_goodscar_layout.getVisibility() == View.VISIBLE) {
                    bottomServiceDownAnimation();
                } else {
                    onLoadDatas();
                }
            }
        };
    }

    /**
     * Registers the cart receiver first, so broadcasts for "add_producted", "created_order" and
     * "delect_producted" sent while this page is alive refresh the cart views. onDestroy undoes
     * the registration.
     */
    @Override
    protected void initViews() {
        super.initViews();
        addProduct = new AddProductReceiver();
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("add_producted");
        iFilter.addAction("created_order");
        iFilter.addAction("delect_producted");
        registerReceiver(addProduct, iFilter);
        // "bidID" and "type" are the only extras read. Both stay null when the intent lacks them,
        // and they are passed unchanged to the detail request.
        Intent intent = getIntent();
        if (intent != null) {
            bid = intent.getStringExtra("bidID");
            type = intent.getStringExtra("type");
        }
        // Starts every visit with an empty cart, so products picked for an earlier beautician are
        // not carried into this page. initGoodsCarInfo then draws the disabled, zero-count state.
        HappyPetApplication.cache.remove("beauticianProductInfo");
        top_bar_title = (TextView) findViewById(R.id.top_bar_title);
        left_imageview = (ImageView) findViewById(R.id.left_imageview);
        top_bar_right_share = (ImageView) findViewById(R.id.top_bar_right_share);
        // Share and collection stay hidden until updateUI shows them after data arrives, because
        // their handlers need the loaded bean.
        top_bar_right_share.setVisibility(View.GONE);
        collection = (ImageView) findViewById(R.id.collection);
        collection.setVisibility(View.GONE);
        sv_content = (ScrollView) findViewById(R.id.sv_content);
        imageview_head = (CircleImageView) findViewById(R.id.imageview_head);
        tv_name = (TextView) findViewById(R.id.textview_name);
        tv_number = (TextView) findViewById(R.id.textview_number);
        tv_my_comment = (TextView) findViewById(R.id.tv_my_comment);
        rb_star = (RatingBar) findViewById(R.id.rb_star);
        tv_star = (TextView) findViewById(R.id.tv_star);
        rl_business = (RelativeLayout) findViewById(R.id.rl_business);
        tv_business = (TextView) findViewById(R.id.tv_business);
        img_business_arrow = (ImageView) findViewById(R.id.img_business_arrow);
        ll_ta_server = findViewById(R.id.ll_ta_server);
        tv_ta_server = (TextView) findViewById(R.id.tv_ta_server);
        line_ta_server = findViewById(R.id.v_ta_server);
        ll_server_content = (LinearLayout) findViewById(R.id.ll_server_content);
        lv_server_product = (ListView) findViewById(R.id.listView_server_product);
        tv_all_servier = (TextView) findViewById(R.id.tv_all_server);
        ll_indroduce_content = (LinearLayout) findViewById(R.id.ll_indroduce_content);
        ll_self_introduce = findViewById(R.id.ll_self_introduce);
        tv_self_introduce = (TextView) findViewById(R.id.tv_self_introduce);
        line_self_introduce = findViewById(R.id.v_self_introduce);
        rl_brief = findViewById(R.id.rl_brief);
        tv_brief = (TextView) findViewById(R.id.tv_brief);
        img_brief_arrow = (ImageView) findViewById(R.id.img_brief_arrow);
        hsv_image_date = (HorizontalScrollView) findViewById(R.id.hsv_image_date);
        ll_image_date = (LinearLayout) findViewById(R.id.ll_image_date);
        // The lookup is scoped to the included bottom bar, so only the rl_cart inside
        // ic_goodcar_bottom is found.
        rl_cart = (RelativeLayout) findViewById(R.id.ic_goodcar_bottom).findViewById(R.id.rl_cart);
        bottom_bar_right_cat = (ImageView) findViewById(R.id.bottom_bar_right_cat);
        product_detail_cart_size = (TextView) findViewById(R.id.bottom_product_detail_cart_size);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        include_goodscar_layout = findViewById(R.id.include_goodscar_layout);
        sv_goodscar_content = (ScrollView) findViewById(R.id.sv_goodscar_content);
        rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
        bottom_mall_cat = (ImageView) findViewById(R.id.bottom_mall_cat);
        bottom_mall_cart_size = (TextView) findViewById(R.id.bottom_mall_cart_size);
        ll_goodscar_content = (LinearLayout) findViewById(R.id.ll_goodscar_content);
    }

    /**
     * One Intent object is shared by the confirm, comment and all-services handlers. Each handler
     * resets the target class and adds its own extras, but extras put by an earlier click, such as
     * "all_server", stay on it for later launches.
     */
    @Override
    protected void initEvents() {
        super.initEvents();
        Intent intent = new Intent();
        // The text and its arrow both toggle expansion. Each ExpandClick instance keeps its
        // expanded/collapsed state in the arrow's tag, so two instances over the same pair stay in
        // step.
        tv_business.setOnClickListener(new ExpandClick(tv_business, img_business_arrow));
        tv_brief.setOnClickListener(new ExpandClick(tv_brief, img_brief_arrow));
        img_business_arrow.setOnClickListener(new ExpandClick(tv_business, img_business_arrow));
        img_brief_arrow.setOnClickListener(new ExpandClick(tv_brief, img_brief_arrow));
        // These listeners are never removed, so they run on every layout pass. They only act while
        // the arrow is still GONE.
        tv_businessListener = new ViewObserver(img_business_arrow, tv_business);
        tv_briefListener = new ViewObserver(img_brief_arrow, tv_brief);
        tv_business.getViewTreeObserver().addOnGlobalLayoutListener(tv_businessListener);
        tv_brief.getViewTreeObserver().addOnGlobalLayoutListener(tv_briefListener);
        left_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (include_goodscar_layout.getVisibility() == View.VISIBLE) {
                    bottomServiceDownAnimation();
                } else {
                    finish();
                }
            }
        });
        // Tab switch to the services section: highlights this tab and its underline, dims the
        // other, swaps which content block is visible and scrolls near the top (y = 20).
        ll_ta_server.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_ta_server.setTextColor(getResources().getColor(R.color.main_color));
                line_ta_server.setVisibility(View.VISIBLE);
                tv_self_introduce.setTextColor(getResources().getColor(R.color.main_title));
                line_self_introduce.setVisibility(View.GONE);
                ll_server_content.setVisibility(View.VISIBLE);
                ll_indroduce_content.setVisibility(View.GONE);
                sv_content.smoothScrollTo(0, 20);
            }
        });
        // Mirror of the services tab: shows the self-introduction block and hides the service
        // list.
        ll_self_introduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_self_introduce.setTextColor(getResources().getColor(R.color.main_color));
                line_self_introduce.setVisibility(View.VISIBLE);
                tv_ta_server.setTextColor(getResources().getColor(R.color.main_title));
                line_ta_server.setVisibility(View.GONE);
                ll_server_content.setVisibility(View.GONE);
                ll_indroduce_content.setVisibility(View.VISIBLE);
                sv_content.smoothScrollTo(0, 20);
            }
        });
        // Rebuilds the panel rows from the cache before sliding it up, so the panel always matches
        // the current cart.
        rl_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initServiceProduct();
                bottomServiceUpAnimation();
            }
        });
        // Both the cart icon inside the panel and the dimmed backdrop close the panel.
        bottom_mall_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomServiceDownAnimation();
            }
        });
        rl_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomServiceDownAnimation();
            }
        });
        // BeauticianShopModel.checkOrder judges the cached list, which is null when the cart is
        // empty. If the check passes, OrderServiceActivity opens with this beautician's bid.
        // Otherwise a toast asks the user to choose at least one main service.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BeauticianShopModel.checkOrder((List<BeauticianProductInfo>) HappyPetApplication.cache.get("beauticianProductInfo"))) {
                    intent.setClass(BeauticianDetailsActivityNew.this, OrderServiceActivity.class);
                    intent.putExtra("bidID", mBeauticianDetailBean.data.info.bid);
                    startActivity(intent);
                } else {
                    XDUtils.showToast(mContext, "亲，至少选择一项主服务哦!");
                }
            }
        });
        // Opens the customer comments for this beautician, identified by the loaded bid.
        tv_my_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(BeauticianDetailsActivityNew.this, BeauticianCommentActivity.class);
                intent.putExtra("bidID", mBeauticianDetailBean.data.info.bid);
                startActivity(intent);
            }
        });
        // Sends the whole server_product list as a Serializable extra, so the next screen needs no
        // second request.
        tv_all_servier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(BeauticianDetailsActivityNew.this, BeauticianProductListActivity.class);
                intent.putExtra("all_server", (Serializable) mBeauticianDetailBean.data.server_product);
                intent.putExtra("bidID", mBeauticianDetailBean.data.info.bid);
                startActivity(intent);
            }
        });
        // An empty or blank share image URL is replaced by a local file path. The path is written
        // back into the bean, so later shares skip the check.
        top_bar_right_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBeauticianDetailBean.data.share.share_img_url.trim().equals("")) {
                    mBeauticianDetailBean.data.share.share_img_url = getShareIconPath();
                }
                share(mBeauticianDetailBean.data.share.share_title,
                        mBeauticianDetailBean.data.share.share_description, mBeauticianDetailBean.data.share.share_img_url,
                        mBeauticianDetailBean.data.share.share_url);
            }
        });
        collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collection();
            }
        });
        // Draws the bottom bar once at startup. The cache was cleared in initViews, so this shows
        // the empty state until products are added.
        initGoodsCarInfo();
    }
    /**
     * Returns a fixed file path on external storage for the share icon. On first use, when the
     * file is missing, it copies the bundled asset "share_icon.png" there at quality 100, but only
     * if ImageTools reports the SD card as available. Any exception is printed and swallowed, and
     * the path is returned whether or not the copy happened.
     */
    private String getShareIconPath(){
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lepet/lepet.png";
        File f = new File(path);
        if (!f.exists()) {
            try {
                // 获取assets资源管理器
                AssetManager assetMg = getAssets();
                // 通过管理器打开文件并读取
                InputStream s = assetMg.open("share_icon.png");
                Bitmap bitmap = ImageTools.inputStreamToBitmap(s);
                if (ImageTools.checkSDCardAvailable())
                    ImageTools.savePhotoToSDCard(bitmap, Environment.getExternalStorageDirectory().getAbsolutePath() + "/lepet/", "lepet.png", 100);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return path;
    }

    /**
     * Back closes the open cart panel first; only a second press leaves the page.
     */
    @Override
    public void onBackPressed() {
        if (include_goodscar_layout.getVisibility() == View.VISIBLE) {
            bottomServiceDownAnimation();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 服务详细页底部上推动画
     */
    public void bottomServiceUpAnimation() {
        // While the panel is open, the total label is not clickable and the top-bar share and
        // collection icons are hidden.
        tv_count.setClickable(false);
        collection.setVisibility(View.GONE);
        top_bar_right_share.setVisibility(View.GONE);
        // The animation is attached before the view becomes VISIBLE, so the slide-in plays when it
        // appears. getAnimation() below returns this same animation for the listener.
        include_goodscar_layout.setAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.slide_in_from_bottom));
        include_goodscar_layout.setVisibility(View.VISIBLE);
        include_goodscar_layout.getAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The backdrop becomes clickable as soon as the slide starts, so a tap outside
                // closes the panel even mid-animation.
                rl_bg.setClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.i(TAG, "onAnimationEnd------>");
                // Dims the backdrop only after the slide finishes. An alpha of 66 out of 255 gives
                // a black tint of about 26% opacity.
                rl_bg.setBackgroundColor(Color.argb(66, 0, 0, 0));
            }
        });
        // The bottom cart button slides out to the left and is hidden while the panel is up.
        rl_cart.setAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.slide_out_to_left));
        rl_cart.setVisibility(View.GONE);
    }

    /**
     * 服务详细页底部下推动画
     */
    public void bottomServiceDownAnimation() {
        // Reverses bottomServiceUpAnimation. The top icons are shown again even if no data has
        // loaded yet, because this runs from several close paths.
        collection.setVisibility(View.VISIBLE);
        top_bar_right_share.setVisibility(View.VISIBLE);
        include_goodscar_layout.setAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.slide_out_to_bottom));
        include_goodscar_layout.setVisibility(View.GONE);
        include_goodscar_layout.getAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Clears the dim and the backdrop's clickability at the start of the slide-out, so
                // the page below reacts to taps at once.
                rl_bg.setClickable(false);
                rl_bg.setBackgroundColor(Color.argb(0, 0, 0, 0));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.i(TAG, "onAnimationEnd------>");
            }
        });
        // Re-enables the total label and slides the cart button back in from the right.
        tv_count.setClickable(true);
        rl_cart.setAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.slide_out_to_right));
        rl_cart.setVisibility(View.VISIBLE);
    }

    /**
     * 从购物车中移除单个服务
     */
    public void oneClean(BeauticianProductInfo bpi) {
        // Removes one product from the cached cart, stores the list back and closes the panel when
        // no product is left. Both cart views are then redrawn. For example, deleting the last of
        // three items leaves two rows and an updated total; deleting the only item closes the
        // panel and shows the empty bar.
        List<BeauticianProductInfo> temp_list = (List<BeauticianProductInfo>) HappyPetApplication.cache
                .get("beauticianProductInfo");
        temp_list.remove(bpi);
        if (temp_list != null) {
            HappyPetApplication.cache.put("beauticianProductInfo", temp_list);
            if (temp_list.size() < 1) {
                bottomServiceDownAnimation();
            }
        } else {
            HappyPetApplication.cache.remove("beauticianProductInfo");
            bottomServiceDownAnimation();
        }
        initGoodsCarInfo();
        initServiceProduct();
    }

    /**
     * Builds the panel contents: sortBeauticianProductInfo splits the cached products into per-pet
     * groups, and each group becomes one item_goodscar view holding one row per product.
     * goods_number is reset first and stays 0 when the cache has no list.
     */
    public void initServiceProduct() {
        List<BeauticianProductInfo> temp_list = (List<BeauticianProductInfo>) HappyPetApplication.cache
                .get("beauticianProductInfo");
        // 统计购物车中的服务数量
        goods_number = 0;
        if (temp_list != null) {
            goods_number = temp_list.size();
        }
        bottom_mall_cart_size.setText(goods_number + "");
        // 将List 按宠物进行分组
        List<List<BeauticianProductInfo>> temp_list_list = BeauticianShopModel.sortBeauticianProductInfo(temp_list);
        // Clears the previous rows so that repeated calls (panel open, delete, broadcast) do not
        // append duplicates.
        ll_goodscar_content.removeAllViews();
        for (int i = 0; i < temp_list_list.size(); i++) {
            View view_pet = LayoutInflater.from(mContext).inflate(R.layout.item_goodscar, null);
            TextView tv_pet_name = (TextView) view_pet.findViewById(R.id.tv_pet_name);
            ImageView iv_clean = (ImageView) view_pet.findViewById(R.id.iv_clean);
            LinearLayout ll_product_content = (LinearLayout) view_pet.findViewById(R.id.ll_product_content);
            // The pet name is taken from the first product of the group, so each group from the
            // sorter must hold at least one product.
            tv_pet_name.setText(CommonUtil.emoji(temp_list_list.get(i).get(0).pet_nickname, mContext));
            // Only the first group shows the clear icon, and its handler empties the whole cart,
            // not just that pet's group.
            if (i == 0) {
                iv_clean.setVisibility(View.VISIBLE);
            } else {
                iv_clean.setVisibility(View.GONE);
            }
            ll_product_content.removeAllViews();
            for (int j = 0; j < temp_list_list.get(i).size(); j++) {
                View view_product = LayoutInflater.from(mContext).inflate(R.layout.item_server_product_content, null);
                TextView tv_product_name = (TextView) view_product.findViewById(R.id.tv_product_name);
                TextView tv_price = (TextView) view_product.findViewById(R.id.tv_price);
                ImageView iv_delete = (ImageView) view_product.findViewById(R.id.iv_delete);
                tv_product_name.setText(temp_list_list.get(i).get(j).product_name);
                // checkNull guards product_price before the "元" currency suffix is added.
                tv_price.setText(checkNull(temp_list_list.get(i).get(j).product_price) + "元");
                // The product object rides on the delete icon's tag, so the shared handler knows
                // which entry to pass to oneClean.
                iv_delete.setTag(temp_list_list.get(i).get(j));
                // Clear-all removes the cache key entirely, redraws the bar in its empty state and
                // closes the panel. The same listener is set again for each product row.
                iv_clean.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HappyPetApplication.cache.remove("beauticianProductInfo");
                        initGoodsCarInfo();
                        bottomServiceDownAnimation();
                    }
                });
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        oneClean((BeauticianProductInfo) v.getTag());
                    }
                });
                ll_product_content.addView(view_product);
            }
            ll_goodscar_content.addView(view_pet);
        }
    }

    /**
     * Cart size shared by initServiceProduct and initGoodsCarInfo. Each of them resets it before
     * use.
     */
    private int goods_number = 0;
    private List<BeauticianProductInfo> list = new ArrayList<>();
    /**
     * Running total rebuilt from zero on every initGoodsCarInfo call.
     */
    private float count_price = 0;

    /**
     * Draws the bottom bar from the cache. A non-empty cart enables the confirm button in the main
     * colour, makes the cart button clickable and shows the count badge. A missing or empty cart
     * greys the button out, hides the badge and sets goods_number to 0.
     */
    public void initGoodsCarInfo() {
        List<BeauticianProductInfo> temp_list = (List<BeauticianProductInfo>) HappyPetApplication.cache
                .get("beauticianProductInfo");
        count_price = 0;
        if (temp_list != null && temp_list.size() > 0) {
            tv_confirm.setClickable(true);
            tv_confirm.setBackgroundColor(getResources().getColor(R.color.main_color));
            tv_confirm.setTextColor(getResources().getColor(R.color.white));
            rl_cart.setClickable(true);
            goods_number = temp_list.size();
            product_detail_cart_size.setVisibility(View.VISIBLE);
            product_detail_cart_size.setText("" + goods_number);
        } else {
            tv_confirm.setClickable(false);
            tv_confirm.setBackgroundColor(getResources().getColor(R.color.gray_bbbb));
            tv_confirm.setTextColor(getResources().getColor(R.color.sub_title));
            rl_cart.setClickable(false);
            goods_number = 0;
            product_detail_cart_size.setVisibility(View.GONE);
        }
        // The loop is bounded by goods_number, so a null list is never dereferenced. Example:
        // prices "30" and "45.5" give count_price 75.5, which is shown after "合计￥". A price that
        // is not numeric makes Float.parseFloat throw.
        for (int i = 0; i < goods_number; i++) {
            count_price += Float.parseFloat(temp_list.get(i).product_price);
        }
        tv_count.setText(Html.fromHtml("合计￥" + CommonUtil.transitionToFloat(count_price)));
    }

    /**
     * Requests the beautician detail using bid, the current user's uid and type. The response is
     * parsed into BeauticianDetailBean and handed to BeauticianDetailIRequest, which decides
     * between updateUI, an empty state and a failure state.
     */
    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        new BeauticianModel(mContext).getBeautDetail(bid, UserState.getUserUid(),
                type, new ResponseHandler().setClazz(BeauticianDetailBean.class)
                        .setiRequest(new BeauticianDetailIRequest()));
    }

    /**
     * Fills the page from a response whose data is non-null. The header section is skipped when
     * info is null, and so are the bid-dependent values it sets.
     */
    protected void updateUI(BeauticianDetailBean t) {
        this.mBeauticianDetailBean = t;
        // 数据到达后显示
        top_bar_right_share.setVisibility(View.VISIBLE);
        collection.setVisibility(View.VISIBLE);
        onDataArrived(true);
        /*************** 头部设置 *****************/
        if (t.data.info != null) {
            ImageLoader.getInstance().displayImage(
                    t.data.info.icon, imageview_head, CommonUtil.getSimpleOptions(R.drawable.person_loading));
            // Takes the collection state from the server before drawing the icon, so the local
            // toggle in collection() starts from the right value.
            isCollect = t.data.info.isCollection;
            checkCollection();
            top_bar_title.setText(checkNull(t.data.info.realname));
            tv_name.setText(t.data.info.realname);
            // comment_ratio is parsed as a float for the stars and also shown as text. An empty
            // ratio shows no stars.
            rb_star.setRating(checkNull(t.data.info.comment_ratio).isEmpty() ? 0 : Float.parseFloat(t.data.info.comment_ratio));
            tv_star.setText(checkNull(t.data.info.comment_ratio));
            // Order count and comment count are concatenated as-is into their labels.
            tv_number.setText("接单" + t.data.info.order_count + "次");
            tv_my_comment.setText("顾客评价 (" + t.data.info.comment_count + ")");
        }
        /*************** 所经营业务 *****************/
        tv_business.setText(t.data.server_layout);
        /*************** 个人简介 *****************/
        if (t.data.introduce != null) {
            tv_brief.setText(t.data.introduce.content);
            // introduce.photo must be non-null whenever introduce is present. An empty list adds
            // no images.
            int photoNumber = t.data.introduce.photo.size();
            if (photoNumber > 0) {
                addView(t.data.introduce.photo);
            }
        }
        /*************** 服务列表 *****************/
        if (t.data.server_product != null) {
            // The cast requires the parsed list to be an ArrayList.
            server_product = (ArrayList<BeauticianDetailBean.DataEntity.ServerProductEntity>) t.data.server_product;
            adapter = new BeauticianDetailProductListAdapter();
            lv_server_product.setAdapter(adapter);
            // Runs after setAdapter, so the adapter's rows exist when the ListView inside the
            // ScrollView is sized.
            CommonUtil.setListViewHeightBasedOnChildren(lv_server_product);
            sv_content.smoothScrollTo(0, 20);
        }
    }

    /**
     * Full-size photo paths that are passed to the picture viewer. addView appends to this list.
     */
    private ArrayList<String> imageUrlList = new ArrayList<>();

    /**
     * Collects every photo's full path for the viewer, then adds one 330-pixel-wide,
     * centre-cropped thumbnail per photo with 20 pixels of right padding. Each image's tag is its
     * index, which the click handler sends as "photo_position" with the path list, so tapping the
     * third thumbnail opens the viewer at position 2.
     */
    protected void addView(List<BeauticianDetailBean.DataEntity.IntroduceEntity.PhotoEntity> photoList) {
        for (BeauticianDetailBean.DataEntity.IntroduceEntity.PhotoEntity e : photoList) {
            imageUrlList.add(e.path);
        }
        int photoNumber = photoList.size();
        for (int i = 0; i < photoNumber; i++) {
            ImageView img = new ImageView(mContext);
            ll_image_date.measure(0, 0);
            int width = 330;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setLayoutParams(layoutParams);
            img.setPadding(0, 0, 20, 0);
            ImageLoader.getInstance().displayImage(photoList.get(i).thumb, img);
            img.setTag(i);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getBaseContext(), PictureEditorActivity.class);
                    intent.putStringArrayListExtra("photo_list", imageUrlList);
                    intent.putExtra("photo_position", (Integer) v.getTag());
                    intent.putExtra("come_from", false);
                    startActivity(intent);
                }
            });
            ll_image_date.addView(img);
        }
    }

    /**
     * Adds a product to the cart by way of BeauticianShopModel. It passes the tapped view, a fresh
     * image, the count badge and the product id, and then calls loadPetInfo. When the model
     * reports AnimationEnd, the bottom bar is redrawn from the cache.
     */
    protected void addGoods(View view, BeauticianProductInfo bpi) {
        buyImg = new ImageView(mContext);
        buyImg.setImageResource(R.drawable.rc_new_message);
        BeauticianShopModel beauticianShopModel = new BeauticianShopModel(mContext, view, buyImg, product_detail_cart_size, bpi.service_product_id,
                new BeauticianShopModel.OnAnimationEndListener() {
                    @Override
                    public void AnimationEnd() {
                        initGoodsCarInfo();
                    }
                });
        beauticianShopModel.loadPetInfo(bpi);
    }

    /**
     * @param title
     * @param description
     * @param icon
     * @param page_uri 分享
     */
    private void share(String title, String description, String icon, String page_uri) {
        // The text passed to the popup is the title, description and page URL joined by single
        // spaces. The popup is shown at bottom gravity over the top bar's window, and
        // CommonUtil.addScreenBg is applied to it.
        SharePopupWindow mSharePopupWindow = new SharePopupWindow(this, icon,false);
        String sinaContent = title + " " + description + " " + page_uri;
        mSharePopupWindow.setInfors(mContext, "", sinaContent,
                title, description, page_uri).showAtLocation((View) findViewById(R.id.ly_top_bar), Gravity.BOTTOM, 0, 0);
        CommonUtil.addScreenBg(mSharePopupWindow, this);
    }

    /**
     * Handles three outcomes: a result that is not a BeauticianDetailBean counts as a failure, a
     * bean with null data counts as empty, and anything else goes to updateUI.
     */
    class BeauticianDetailIRequest implements IRequest {
        @Override
        public void request(Object o) {
            BeauticianDetailBean t = null;
            if (o instanceof BeauticianDetailBean) {
                t = (BeauticianDetailBean) o;
            }
            if (t != null) {
                if (t.data != null) {
                    updateUI(t);
                } else {
                    onDataArrivedEmpty();
                }
            } else {
                onDataArrived(false);
            }
        }
    }

    /**
     * Shows the expand arrow once, the first time the text exceeds maxLine lines. Example: a brief
     * that lays out in 5 lines while the arrow is GONE gets the arrow made visible and is clamped
     * to 2 lines. Later passes do nothing because the arrow is no longer GONE.
     */
    class ViewObserver implements ViewTreeObserver.OnGlobalLayoutListener {
        ImageView im;
        TextView tx;

        public ViewObserver(ImageView im, TextView tx) {
            this.im = im;
            this.tx = tx;
        }

        @Override
        public void onGlobalLayout() {
            if (tx.getLineCount() > maxLine) {
                if (im.getVisibility() == View.GONE) {
                    im.setVisibility(View.VISIBLE);
                    tx.setMaxLines(maxLine);
                }
            }
        }
    }

    /**
     * Collapsed line count. It is also the tag value that marks the arrow as collapsed.
     */
    private int maxLine = 2;

    /**
     * Toggles between collapsed and full text, but only when the arrow is visible, which means the
     * text overflowed. The arrow's tag holds the current state.
     */
    class ExpandClick implements View.OnClickListener {
        TextView tv;
        ImageView iv;
        RotateAnimation rotateAnimation;

        public ExpandClick(TextView tv, ImageView iv) {
            this.tv = tv;
            this.iv = iv;
        }

        /**
         * A null tag or maxLine means collapsed: the text expands to Integer.MAX_VALUE lines and
         * the arrow turns 0→180°. A tag of Integer.MAX_VALUE means expanded: the text collapses to
         * maxLine lines and the arrow turns 180→0°. Each turn takes 300 ms around the arrow's
         * centre, and setFillAfter keeps the final angle.
         */
        @Override
        public void onClick(View v) {
            if (iv.getVisibility() == View.VISIBLE) {
                if (iv.getTag() != null && (Integer) iv.getTag() != maxLine) {
                    rotateAnimation =
                            new RotateAnimation(
                                    180,
                                    0,
                                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(300);
                    rotateAnimation.setFillAfter(true);
                    iv.startAnimation(rotateAnimation);
                    tv.setMaxLines(maxLine);
                    iv.setTag(maxLine);
                } else {
                    rotateAnimation =
                            new RotateAnimation(
                                    0,
                                    180,
                                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(300);
                    rotateAnimation.setFillAfter(true);
                    iv.startAnimation(rotateAnimation);
                    tv.setMaxLines(Integer.MAX_VALUE);
                    iv.setTag(Integer.MAX_VALUE);
                }
            }
        }
    }

    /**
     * One list row per service category. Each row shows the category name, a "more" link and a
     * grid of products laid out two per line.
     */
    class BeauticianDetailProductListAdapter extends BaseAdapter {

        public BeauticianDetailProductListAdapter() {
        }

        /**
         * server_product is assigned in updateUI before the adapter is created.
         */
        @Override
        public int getCount() {
            return server_product.size();
        }

        @Override
        public Object getItem(int position) {
            return server_product.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.i(TAG, "position===" + position);
            final BeauticianDetailBean.DataEntity.ServerProductEntity value = server_product.get(position);
            ViewHolder holder = null;
            // 每次都重新创建条目视图
            if (true) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_beautician_detial_listview_product, null);
                holder = new ViewHolder();
                holder.tv_title_name = (TextView) convertView.findViewById(R.id.tv_title_name);
                holder.tv_more = (TextView) convertView.findViewById(R.id.tv_more);
                holder.ll_item2_product = (LinearLayout) convertView.findViewById(R.id.ll_item2_product);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_title_name.setText(value.cat_name);
            // "more" opens the product list for just this category, passing the category entity
            // and the bid.
            holder.tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(BeauticianDetailsActivityNew.this, BeauticianProductListActivity.class);
                    intent.putExtra("more", value);
                    intent.putExtra("bidID", mBeauticianDetailBean.data.info.bid);
                    startActivity(intent);
                }
            });
            // A category with no product data shows only its title and link.
            if (value.data == null) {
                return convertView;
            } else {
                // max_view, parsed from a string, caps how many cells are drawn, and the number of
                // rows is max_view / 2 with integer division. Example: max_view "5" with 3
                // products gives 2 rows and cell numbers 1 to 4. Cell 4 is past the data, so it is
                // hidden, and the fifth slot is never drawn. A non-numeric max_view makes parseInt
                // throw.
                int max_view = Integer.parseInt(value.max_view);
                int max_number = value.data.size();// 全部数据大小
                Log.i(TAG, "item_number=" + server_product.size());
                Log.i(TAG, "max_number=" + max_number);
                Log.i(TAG, "max_view=" + max_view);
                for (int row = 0; row < max_view / 2; row++) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.include_item_beautician_detial_listview_product, null);
                    ImageView iv_img1 = (ImageView) view.findViewById(R.id.iv_img1);
                    ImageView iv_img2 = (ImageView) view.findViewById(R.id.iv_img2);
                    ImageView iv_add_product1 = (ImageView) view.findViewById(R.id.iv_add_product1);
                    ImageView iv_add_product2 = (ImageView) view.findViewById(R.id.iv_add_product2);
                    View ll1 = view.findViewById(R.id.ll1);
                    View ll2 = view.findViewById(R.id.ll2);
                    TextView tv_title1 = (TextView) view.findViewById(R.id.tv_title1);
                    TextView tv_title2 = (TextView) view.findViewById(R.id.tv_title2);
                    TextView tv_price1 = (TextView) view.findViewById(R.id.tv_price1);
                    TextView tv_price2 = (TextView) view.findViewById(R.id.tv_price2);
                    TextView tv_originalprice1 = (TextView) view.findViewById(R.id.tv_originalprice1);
                    TextView tv_originalprice2 = (TextView) view.findViewById(R.id.tv_originalprice2);
                    iv_img1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iv_img2.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    for (int j = 1; j <= 2; j++) {//单行取两条数据
                        // number is 1-based: row 0 holds numbers 1 and 2, row 1 holds 3 and 4, and
                        // the product index is number − 1.
                        int number = 2 * row + j;//取数据的索引
                        // 显示item_number数据
                        if (number > max_number) {
                            // Cells past the end of the data are made INVISIBLE and non-clickable.
                            // INVISIBLE keeps their layout space in the row.
                            View emptyCell = j == 1 ? ll1 : ll2;
                            emptyCell.setVisibility(View.INVISIBLE);
                            emptyCell.setClickable(false);
                        } else {
                            final BeauticianProductInfo temp = value.data.get(number - 1);//取出此条数据
                            // Even numbers fill the right-hand cell and odd numbers the left. The
                            // product on both tags is read back by the click handlers.
                            if (number % 2 == 0) {//双数为当行的第二条数据
                                ll2.setTag(temp);
                                iv_add_product2.setTag(temp);
                                if (number <= max_number) {


                                    // The struck-through original price is hidden when it equals
                                    // the selling price, compared after checkNull.
                                    if (checkNull(value.data.get(number - 1).price).equals(checkNull(value.data.get(number - 1).product_price))) {
                                        tv_originalprice2.setVisibility(View.GONE);
                                    }
                                    ImageLoader.getInstance().displayImage(value.data.get(number - 1).product_thumb, iv_img2);
                                    tv_title2.setText(checkNull(value.data.get(number - 1).product_name));
                                    // The selling price is parsed and formatted by
                                    // transitionToFloat after a yen/yuan sign. A non-numeric
                                    // product_price throws here.
                                    tv_price2.setText("\u00a5" + CommonUtil.transitionToFloat(Float.parseFloat(value.data.get(number - 1).product_price)));
                                    tv_originalprice2.getPaint().setAntiAlias(true);
                                    // setFlags replaces the paint flags with strike-through plus
                                    // anti-aliasing.
                                    tv_originalprice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                                    // An empty original price shows only the currency sign.
                                    tv_originalprice2.setText("\u00a5" + (checkNull(value.data.get(number - 1).price).isEmpty() ? "" : CommonUtil.transitionToFloat(Float.parseFloat(value.data.get(number - 1).price))));
                                    // Tapping the cell opens the product detail for the
                                    // service_product_id on the cell's tag.
                                    ll2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            BeauticianProductInfo bpi = (BeauticianProductInfo) v.getTag();
                                            Intent intent = new Intent(BeauticianDetailsActivityNew.this, BeauticianProductDetailActivity.class);
                                            intent.putExtra("productId", bpi.service_product_id);
                                            startActivity(intent);
                                        }
                                    });
                                    // Adding requires a logged-in user with a non-blank mobile
                                    // number. A user who is not logged in goes to the login flow.
                                    // A logged-in user without a mobile number opens
                                    // RegisterActivity with "isRegister" 2 and request code 20,
                                    // and nothing is added.
                                    iv_add_product2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            BeauticianProductInfo bpi = (BeauticianProductInfo) v.getTag();
                                            if (!UserState.isLogged()) {
                                                CommonUtil.loginAutoJump(mContext, null);
                                            } else {
                                                if (HappyPetApplication.getUserInfo() != null
                                                        && HappyPetApplication.getUserInfo().mobile != null
                                                        && !"".equals(HappyPetApplication.getUserInfo().mobile.trim())) {
                                                    addGoods(v, bpi);
                                                } else {
                                                    Intent intent = new Intent(mContext, RegisterActivity.class);
                                                    intent.putExtra("isRegister", 2);
                                                    startActivityForResult(intent, 20);
                                                }
                                            }
                                        }
                                    });
                                }
                            } else {
                                // Left-cell branch: binds the same fields and handlers as the
                                // right-cell branch, using the ...1 views.
                                ll1.setTag(temp);
                                iv_add_product1.setTag(temp);
                                if (checkNull(value.data.get(number - 1).price).equals(checkNull(value.data.get(number - 1).product_price))) {
                                    tv_originalprice1.setVisibility(View.GONE);
                                }
                                ImageLoader.getInstance().displayImage(value.data.get(number - 1).product_thumb, iv_img1);
                                tv_title1.setText(checkNull(value.data.get(number - 1).product_name));
                                tv_price1.setText("\u00a5" + CommonUtil.transitionToFloat(Float.parseFloat(value.data.get(number - 1).product_price)));
                                tv_originalprice1.getPaint().setAntiAlias(true);
                                tv_originalprice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                                tv_originalprice1.setText("\u00a5" + (checkNull(value.data.get(number - 1).price).isEmpty() ? "" : CommonUtil.transitionToFloat(Float.parseFloat(value.data.get(number - 1).price))));
                                ll1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        BeauticianProductInfo bpi = (BeauticianProductInfo) v.getTag();
                                        Intent intent = new Intent(BeauticianDetailsActivityNew.this, BeauticianProductDetailActivity.class);
                                        intent.putExtra("productId", bpi.service_product_id);
                                        startActivity(intent);
                                    }
                                });
                                iv_add_product1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        BeauticianProductInfo bpi = (BeauticianProductInfo) v.getTag();
                                        if (!UserState.isLogged()) {
                                            CommonUtil.loginAutoJump(mContext, null);
                                        } else {
                                            if (HappyPetApplication.getUserInfo() != null
                                                    && HappyPetApplication.getUserInfo().mobile != null
                                                    && !"".equals(HappyPetApplication.getUserInfo().mobile.trim())) {
                                                addGoods(v, bpi);
                                            } else {
                                                Intent intent = new Intent(mContext, RegisterActivity.class);
                                                intent.putExtra("isRegister", 2);
                                                startActivityForResult(intent, 20);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                    // Each filled row is appended to this category's container. The container
                    // starts empty because convertView is freshly inflated on every call.
                    holder.ll_item2_product.addView(view);
                }
            }
            return convertView;
        }

        public class ViewHolder {
            TextView tv_title_name, tv_more;
            LinearLayout ll_item2_product;
        }
    }

    /**
     * Toggles the collection state for this beautician and requires login first. Whenever the
     * server response carries a non-null msg, that message is shown and isCollect is flipped
     * locally between "0" and "1", then the icon is redrawn. The state is not reread from the
     * server.
     */
    protected void collection(){
        if(!UserState.isLogged()){
            CommonUtil.loginAutoJump(mContext, null);
        }else{
            new UserModel(mContext).beautCollection(UserState.getUserUid(), bid,
                    new ResponseHandler().setClazz(BaseEntity.class).setiRequest(new IRequest<Object>() {
                        @Override
                        public void request(Object o) {
                            if (o instanceof BaseEntity) {
                                BaseEntity t = (BaseEntity)o;
                                if(t.msg != null){
                                    showToast(t.msg);
                                    if("0".equals(isCollect)){
                                        isCollect = "1";
                                    }else if("1".equals(isCollect)){
                                        isCollect = "0";
                                    }
                                    checkCollection();
                                }
                            }
                        }
                    }));
        }
    }

    /**
     * 检查收藏状态
     * */
    protected void checkCollection(){
        // The icon's selected state mirrors isCollect. Values other than "0" or "1" keep the
        // current state.
        if("0".equals(isCollect)){
            collection.setSelected(false);
        }else if("1".equals(isCollect)){
            collection.setSelected(true);
        }
    }

    /**
     * Redraws the bottom bar and the panel rows for any of the three cart actions registered in
     * initViews. Other screens can change the cached cart, so this keeps the page in step.
     */
    class AddProductReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "onReceive====");
            if (intent.getAction() != null && ("add_producted".equals(intent.getAction()) || "created_order".equals(intent.getAction()) ||
                    "delect_producted".equals(intent.getAction()))) {
                initGoodsCarInfo();
                initServiceProduct();
            }
        }
    }

    /**
     * Paired with registerReceiver in initViews. The receiver must not fire after the views are
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(addProduct);
    }
}
