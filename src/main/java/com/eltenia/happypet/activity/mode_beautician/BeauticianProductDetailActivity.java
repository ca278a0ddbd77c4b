/*
 * Shows one beautician service product, fetched by the "productId" intent extra, and manages a
 * service cart. The cart is a list of BeauticianProductInfo kept in HappyPetApplication.cache
 * under "beauticianProductInfo" and read by several methods here. onLoadDatas asks GoodsModel for
 * the detail; the GoodsDetail callback stores goodEntity and fills the price, description, photo
 * pager and beautician profile. Adding an item passes login and mobile checks, then goes to
 * BeauticianShopModel, whose animation-end callback broadcasts and refreshes the cart views.
 * initGoodsCarInfo redraws the bottom-bar count and total, and initServiceProduct rebuilds the
 * slide-up cart panel grouped by pet. Long text blocks collapse to maxLine lines through
 * ViewObserver and toggle through ExpandClick.
 */
package com.eltenia.happypet.activity.mode_beautician;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.eltenia.happypet.entity.GoodEntity;
import com.eltenia.happypet.entity.GoodsEntity;
import com.eltenia.happypet.entity.PhotoEntity;
import com.eltenia.happypet.model.BeauticianShopModel;
import com.eltenia.happypet.model.GoodsModel;
import com.eltenia.happypet.share.SharePopupWindow;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.view.CircleImageView;
import com.eltenia.happypet.view.RollViewPager;

import java.util.ArrayList;
import java.util.List;

public class BeauticianProductDetailActivity extends BaseActivity {
    private static final String TAG = "beauticianproduct";
    /**
     * Holds the last object built by newObject; each call replaces it.
     */
    private BeauticianProductInfo mBpi;
    private ArrayList<View> mDotLists;
    private TextView priceTx, source_price_info, introduce,
            type_info, service_info, product_detail_size, product_detail_size_total,
            top_bar_title, source_price,
            tv_my_comment, tv_name, tv_star, tv_number, tv_business;
    private ImageView expand_intro, expand_type, service_info_arraw, product_add, top_bar_right_share, img_business_arrow, collection;
    private LinearLayout mViewPagerContainer, ll_goodscar_content;
    private RatingBar rb_star;
    /**
     * Cart item count shared by initServiceProduct and initGoodsCarInfo. Both set it from the
     * cached list's size, or 0 when the list is null or empty.
     */
    private int goods_number = 0;
    private RelativeLayout product_detail_viewpage, rl_cart, rl_bg, rl_business;
    private View include_goodscar_layout;
    private TextView tv_count, tv_confirm, product_detail_cart_size, bottom_mall_cart_size;
    /**
     * Running total of cached product prices. initGoodsCarInfo resets it to 0 and rebuilds it on
     * every refresh.
     */
    private float count_price = 0;
    private ImageView buyImg;
    private AddProductReceiver addProduct;
    private CircleImageView imageview_head;
    private ScrollView sv_goodscar_content;
    private ImageView bottom_bar_right_cat, bottom_mall_cat;
    private GoodsModel goodsModel;
    /**
     * Detail of the loaded product, set by GoodsDetail. It stays null until the response arrives,
     * and the share button checks for that.
     */
    private GoodsEntity goodEntity;
    private ImageView left_imageview;
    /**
     * Line limit for collapsed text blocks, used by both ViewObserver and ExpandClick. ExpandClick
     * also compares an arrow's tag with it to tell the collapsed state.
     */
    private int maxLine = 2;
    /**
     * Product id read from the intent in onLoadDatas. An empty or missing value makes the screen
     * show its empty state without any request.
     */
    private String service_product_id = "";
    /**
     * Photo URLs used by the pager and handed to PictureEditorActivity when a photo is tapped.
     * prepareViewPage appends to this list.
     */
    ArrayList<String> imageUrlList = new ArrayList<>();

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_beautician_product_detail;
    }

    @Override
    protected void initViews() {
        imageview_head = (CircleImageView) findViewById(R.id.imageview_head);
        tv_name = (TextView) findViewById(R.id.textview_name);
        tv_number = (TextView) findViewById(R.id.textview_number);
        tv_my_comment = (TextView) findViewById(R.id.tv_my_comment);
        rb_star = (RatingBar) findViewById(R.id.rb_star);
        tv_star = (TextView) findViewById(R.id.tv_star);
        rl_business = (RelativeLayout) findViewById(R.id.rl_business);
        tv_business = (TextView) findViewById(R.id.tv_business);
        img_business_arrow = (ImageView) findViewById(R.id.img_business_arrow);
        left_imageview = (ImageView) findViewById(R.id.left_imageview);
        top_bar_right_share = (ImageView) findViewById(R.id.top_bar_right_share);
        collection = (ImageView) findViewById(R.id.collection);
        product_detail_viewpage = (RelativeLayout) findViewById(R.id.product_detail_viewpage);
        mViewPagerContainer = (LinearLayout) findViewById(R.id.mViewpager);
        product_detail_size = (TextView) findViewById(R.id.product_detail_size);
        product_detail_size_total = (TextView) findViewById(R.id.product_detail_size_total);
        // The cart button is looked up inside the included bottom-bar layout, so this finds the
        // rl_cart belonging to that include.
        rl_cart = (RelativeLayout) findViewById(R.id.ic_goodcar_bottom)
                .findViewById(R.id.rl_cart);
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
        service_info_arraw = (ImageView) findViewById(R.id.service_info_arraw);
        priceTx = getTextView(R.id.priceTx);
        source_price_info = getTextView(R.id.source_price_info);
        introduce = getTextView(R.id.introduce);
        type_info = getTextView(R.id.type_info);
        service_info = getTextView(R.id.service_info);
        product_add = getImageView(R.id.product_add);
        expand_intro = getImageView(R.id.expand_intro);
        expand_type = getImageView(R.id.expand_type);
        top_bar_title = getTextView(R.id.top_bar_title);
        source_price = getTextView(R.id.source_price);
    }


    @Override
    protected void initEvents() {
        super.initEvents();
        // Back arrow closes the open cart panel first, and only leaves the screen when the panel
        // is hidden. onBackPressed follows the same rule.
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
        tv_my_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(BeauticianProductDetailActivity.this, BeauticianCommentActivity.class);
                // Reads the beautician id from the loaded detail, so this depends on goodEntity
                // having been set by GoodsDetail.
                intent.putExtra("bidID", goodEntity.getInfo().getBid());
                startActivity(intent);
            }
        });
        rl_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is rebuilt from the cache before it slides up, so it shows the current
                // cart contents.
                initServiceProduct();
                bottomServiceUpAnimation();
            }
        });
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
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // checkOrder decides whether the cached cart can be ordered. When it fails, the
                // toast says at least one main service must be chosen and no order screen opens.
                if (BeauticianShopModel.checkOrder((List<BeauticianProductInfo>) HappyPetApplication.cache.get("beauticianProductInfo"))) {
                    Intent intent = new Intent();
                    intent.setClass(BeauticianProductDetailActivity.this, OrderServiceActivity.class);
                    // The order screen gets the same beautician id as the comment screen, taken
                    // from the loaded product.
                    intent.putExtra("bidID", goodEntity.getInfo().getBid());
                    startActivity(intent);
                } else {
                    XDUtils.showToast(mContext, "亲,至少选择一项主服务哦!");
                }
            }
        });
        top_bar_right_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodEntity == null) {
                    return;
                }
                // Each share field passes through checkNull before it reaches the popup.
                share(checkNull(goodEntity.getShare().getShare_title()),
                        checkNull(goodEntity.getShare().getShare_description()),
                        checkNull(goodEntity.getShare().getShare_img_url()),
                        checkNull(goodEntity.getShare().getShare_url()));
            }
        });
        // The collection icon is hidden on this screen, so it gets no click handler here.
        collection.setVisibility(View.GONE);
        product_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding needs three things. A logged-out user is sent to login. A user with no
                // mobile number, or only whitespace, goes to RegisterActivity with isRegister 2
                // and request code 20. Only then is the loaded product turned into a cart item and
                // added.
                if (!CommonParameter.UserState.isLogged()) {
                    CommonUtil.loginAutoJump(mContext, BeauticianProductDetailActivity.class.getCanonicalName());
                } else if (HappyPetApplication.getUserInfo() == null || HappyPetApplication.getUserInfo().mobile == null || "".equals(HappyPetApplication.getUserInfo().mobile.trim())) {
                    Intent intent = new Intent(mContext, RegisterActivity.class);
                    intent.putExtra("isRegister", 2);
                    startActivityForResult(intent, 20);
                } else {
                    addGoods(v, (newObject(goodEntity)));
                }
            }
        });
        // goodsModel is created here, and onLoadDatas uses it, so initEvents must have run before
        // onLoadDatas.
        goodsModel = new GoodsModel(mContext);
        expand_type.setOnClickListener(new ExpandClick(type_info, expand_type));
        expand_intro.setOnClickListener(new ExpandClick(introduce, expand_intro));
        service_info_arraw.setOnClickListener(new ExpandClick(service_info, service_info_arraw));
        img_business_arrow.setOnClickListener(new ExpandClick(tv_business, img_business_arrow));
        // Tapping the text itself toggles it just like its arrow, because both get an ExpandClick
        // built on the same text and arrow pair.
        type_info.setOnClickListener(new ExpandClick(type_info, expand_type));
        introduce.setOnClickListener(new ExpandClick(introduce, expand_intro));
        service_info.setOnClickListener(new ExpandClick(service_info, service_info_arraw));
        tv_business.setOnClickListener(new ExpandClick(tv_business, img_business_arrow));
        // Each observer watches one text block's layout. It reveals the arrow and clamps the text
        // once the text turns out to need more than maxLine lines.
        introduceListener = new ViewObserver(expand_intro, introduce);
        typeListener = new ViewObserver(expand_type, type_info);
        service_infoListener = new ViewObserver(service_info_arraw, service_info);
        businessListener = new ViewObserver(img_business_arrow, tv_business);
        // These listeners stay registered, so every later layout pass runs them again.
        // ViewObserver acts only while the arrow is still GONE.
        introduce.getViewTreeObserver().addOnGlobalLayoutListener(introduceListener);
        type_info.getViewTreeObserver().addOnGlobalLayoutListener(typeListener);
        service_info.getViewTreeObserver().addOnGlobalLayoutListener(service_infoListener);
        tv_business.getViewTreeObserver().addOnGlobalLayoutListener(businessListener);
        // Draws the bottom cart bar from whatever the cache already holds, before any product
        // detail has arrived.
        initGoodsCarInfo();
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        service_product_id = getIntent().getStringExtra("productId");
        if (null == service_product_id || service_product_id.equals("")) {
            onDataArrivedEmpty();
        } else {
            // GoodsDetail receives the response, and ResponseHandler is set to parse it as
            // GoodEntity. The current user uid goes along with the product id.
            goodsModel.getGoodsDetail(service_product_id, CommonParameter.UserState.getUserUid(), new ResponseHandler().setClazz(GoodEntity.class).setiRequest(new GoodsDetail()));
        }
    }

    /**
     * Builds the photo carousel. It collects every photo path, makes one indicator dot per photo,
     * and replaces the container's contents with a new RollViewPager.
     */
    public void prepareViewPage(Context context, List<PhotoEntity> list) {
        for (PhotoEntity e : list) {
            imageUrlList.add(e.getPath());
        }

        initDots(list.size());
        RollViewPager mRollViewPager = new RollViewPager(context, mDotLists, R.drawable.banner_normal, R.drawable.banner_selected, new RollViewPager.MyOnTouchCllickCallBack() {
            @Override
            public void OnTouchCllick(int position) {
                // A tapped photo opens PictureEditorActivity with the full URL list and the tapped
                // position, so the viewer can start on that photo.
                Intent intent = new Intent(getBaseContext(), PictureEditorActivity.class);
                intent.putStringArrayListExtra("photo_list",
                        imageUrlList);
                intent.putExtra("photo_position", position);
                intent.putExtra("come_from", false);
                startActivity(intent);
            }
        });
        // Height equals screen width times 16/16, which makes a square pager whose side is the
        // screen width. For example, a 1080 px wide screen gives a 1080 px tall pager, and the
        // enclosing layout gets the same size.
        mRollViewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonParameter.sScreenWidth * 16 / 16));
        product_detail_viewpage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonParameter.sScreenWidth * 16 / 16));
        mRollViewPager.setImageUrl(imageUrlList);
        mRollViewPager.startViewPager();
        // Clearing the container first keeps a single pager in it if this runs again.
        mViewPagerContainer.removeAllViews();
        mViewPagerContainer.addView(mRollViewPager);

        mRollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // The page index is reduced modulo the photo count before adding 1, so any
                // position maps to a 1-based photo number. With 4 photos, position 6 gives 6 % 4 +
                // 1 = 3. If the list is empty, it shows 1 and avoids dividing by zero.
                if (imageUrlList.size() > 0) {
                    product_detail_size.setText("" + (arg0 % imageUrlList.size() + 1));
                } else {
                    product_detail_size.setText("1");
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });


    }

    /**
     * 商城添加商品到购物车
     */
    protected void addGoods(View view, final BeauticianProductInfo bpi) {
        // A new image is made on each add to serve as the picture that BeauticianShopModel
        // animates toward the cart count view.
        buyImg = new ImageView(mContext);// buyImg是动画的图片
        buyImg.setImageResource(R.drawable.rc_new_message);// 设置buyImg的图片
        final BeauticianShopModel beauticianShopModel = new BeauticianShopModel(mContext, view, buyImg,
                product_detail_cart_size, bpi.service_product_id, new BeauticianShopModel.OnAnimationEndListener() {
            @Override
            public void AnimationEnd() {
                // Only after the add animation ends does the screen broadcast "add_producted" and
                // recount the cart, so the badge updates once the item has landed.
                sendBroadcast(new Intent("add_producted"));
                initGoodsCarInfo();
            }
        });
        // Hands the item to BeauticianShopModel, which owns the rest of the add flow through the
        // callback above.
        beauticianShopModel.loadPetInfo(bpi);
    }

    @Override
    public void onBackPressed() {
        // While the cart panel is open, Back closes it instead of leaving the activity.
        if (include_goodscar_layout.getVisibility() == View.VISIBLE) {
            bottomServiceDownAnimation();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens the cart panel. The total label is made unclickable while the panel is up, the panel
     * slides in from the bottom, and the cart button slides out to the left and is hidden.
     */
    public void bottomServiceUpAnimation() {
        tv_count.setClickable(false);
        include_goodscar_layout.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_bottom));
        include_goodscar_layout.setVisibility(View.VISIBLE);
        include_goodscar_layout.getAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The backdrop is dimmed only once the slide-in has finished. It uses black at
                // alpha 66 of 255, about a quarter opacity.
                Log.i(TAG, "onAnimationEnd------>");
                int alpha = 66;
                rl_bg.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rl_cart.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_left));
        rl_cart.setVisibility(View.GONE);
    }

    /**
     * Reverses bottomServiceUpAnimation. The panel slides out and is hidden, the dim is cleared at
     * once rather than after the animation, the total label becomes clickable again, and the cart
     * button returns.
     */
    public void bottomServiceDownAnimation() {
        include_goodscar_layout.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_bottom));
        include_goodscar_layout.setVisibility(View.GONE);
        rl_bg.setBackgroundColor(Color.argb(0, 0, 0, 0));
        tv_count.setClickable(true);
        rl_cart.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_right));
        rl_cart.setVisibility(View.VISIBLE);
    }

    /**
     * Removes one cart item, matched by the object stored in the delete icon's tag, and writes the
     * list back under the same cache key.
     */
    public void oneClean(BeauticianProductInfo bpi) {
        List<BeauticianProductInfo> temp_list = (List<BeauticianProductInfo>) HappyPetApplication.cache.get("beauticianProductInfo");
        temp_list.remove(bpi);
        if (temp_list != null) {
            HappyPetApplication.cache.put("beauticianProductInfo", temp_list);
            // If the removal empties the cart, the panel is closed because there is nothing left
            // to show.
            if (temp_list.size() < 1) {
                bottomServiceDownAnimation();
            }
        } else {
            HappyPetApplication.cache.remove("beauticianProductInfo");
            bottomServiceDownAnimation();
        }
        // Both views are refreshed so the badge, the total and the panel rows all reflect the
        // removal.
        initGoodsCarInfo();
        initServiceProduct();
    }

    /**
     * Rebuilds the cart panel. sortBeauticianProductInfo splits the cached list into groups, and
     * each group becomes one inflated block titled with the pet nickname of its first item and
     * listing each product's name and price.
     */
    public void initServiceProduct() {
        List<BeauticianProductInfo> temp_list = (List<BeauticianProductInfo>) HappyPetApplication.cache.get("beauticianProductInfo");
        if (temp_list != null) {
            goods_number = temp_list.size();
        } else {
            goods_number = 0;
        }
        // The panel header count comes from the raw cached list size, not the grouped one.
        bottom_mall_cart_size.setText("" + goods_number);
        final List<List<BeauticianProductInfo>> temp_list_list = BeauticianShopModel.sortBeauticianProductInfo(temp_list);
        ll_goodscar_content.removeAllViews();
        for (int i = 0; i < temp_list_list.size(); i++) {
            View view_pet = LayoutInflater.from(mContext).inflate(R.layout.item_goodscar, null);
            TextView tv_pet_name = (TextView) view_pet.findViewById(R.id.tv_pet_name);
            ImageView iv_clean = (ImageView) view_pet.findViewById(R.id.iv_clean);
            LinearLayout ll_product_content = (LinearLayout) view_pet.findViewById(R.id.ll_product_content);
            tv_pet_name.setText(CommonUtil.emoji(temp_list_list.get(i).get(0).pet_nickname, mContext));
            // Only the first group shows the clear-all icon.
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
                tv_price.setText(temp_list_list.get(i).get(j).product_price);
                // The delete icon carries its own product object, so the shared click handler
                // knows which item to pass to oneClean.
                iv_delete.setTag(temp_list_list.get(i).get(j));

                iv_clean.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Clear-all drops the whole cache key, which empties the cart for every
                        // pet, not just this group. It then broadcasts, refreshes the bar and
                        // closes the panel.
                        HappyPetApplication.cache.remove("beauticianProductInfo");
                        sendBroadcast(new Intent("delect_producted"));
                        initGoodsCarInfo();
                        bottomServiceDownAnimation();
                    }
                });
                iv_delete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Removes the tagged item, then broadcasts "delect_producted" so other
                        // listeners can refresh too.
                        oneClean((BeauticianProductInfo) v.getTag());
                        sendBroadcast(new Intent("delect_producted"));
                    }
                });
                ll_product_content.addView(view_product);
            }
            ll_goodscar_content.addView(view_pet);
        }
    }

    /**
     * Refreshes the bottom cart bar from the cache. A non-empty cart enables confirm and the cart
     * button in active colours and shows the count badge. An empty or missing list greys out
     * confirm, disables the cart button and hides the badge.
     */
    public void initGoodsCarInfo() {
        List<BeauticianProductInfo> temp_list = (List<BeauticianProductInfo>) HappyPetApplication.cache.get("beauticianProductInfo");
        count_price = 0;
        if (null != temp_list && temp_list.size() > 0) {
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
        // The loop runs up to goods_number, which is 0 when the list is null or empty, so
        // temp_list is only read when it holds items. Each product_price must parse as a float.
        // For example, prices "30" and "45.5" give a count_price of 75.5.
        for (int i = 0; i < goods_number; i++) {
            count_price += Float.parseFloat(temp_list.get(i).product_price);
        }
        tv_count.setText("合计" + CommonUtil.transitionToFloat(Float.valueOf(count_price)) + "元");
    }

    /**
     * Converts the loaded product into a cart item. It copies name, type, list price, id and sale
     * price through checkNull and blanks the thumb and category fields. A null argument yields a
     * new object with none of these fields set.
     */
    public BeauticianProductInfo newObject(GoodsEntity goodsEntity) {
        mBpi = new BeauticianProductInfo();
        if (goodsEntity != null) {
            mBpi.product_name = checkNull(goodsEntity.getProduct_name());
            mBpi.product_type = checkNull(goodsEntity.getProduct_type());
            mBpi.product_thumb = "";
            mBpi.price = checkNull(goodsEntity.getPrice());
            mBpi.service_product_id = checkNull(goodsEntity.getService_product_id());
            mBpi.cat_id = "";
            mBpi.cat_name = "";
            mBpi.product_price = checkNull(goodsEntity.getProduct_price());
        }
        return mBpi;
    }

    /********************************** 分享 ************************************/
    private void share(String title, String description, String icon, String page_uri) {
        // Opens the share popup with the product image as its icon. The first content string joins
        // title, description and page URL with spaces.
        SharePopupWindow mSharePopupWindow = new SharePopupWindow(this, icon, false);
        String sinaContent = title + " " + description + " " + page_uri;
        // The popup is anchored to the bottom of the root view, and addScreenBg is applied for the
        // popup.
        mSharePopupWindow.setInfors(mContext, "", sinaContent, title, description, page_uri).showAtLocation((View) findViewById(R.id.rl_root), Gravity.BOTTOM, 0, 0);
        CommonUtil.addScreenBg(mSharePopupWindow, this);
    }

/********************************** 伸缩效果 ************************************/

    ViewTreeObserver.OnGlobalLayoutListener introduceListener, typeListener, service_infoListener, businessListener;

    /**
     * Shows a text block's arrow only when the laid-out text runs past maxLine lines, and clamps
     * it to maxLine at that moment. Once the arrow is visible, later layouts leave the text alone,
     * so an expanded block is not clamped again.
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
            // For example, with maxLine 2, a five-line description makes its arrow visible and
            // limits it to two lines on the first layout that sees five lines.
            if (tx.getLineCount() > maxLine) {
                if (im.getVisibility() == View.GONE) {
                    im.setVisibility(View.VISIBLE);
                    tx.setMaxLines(maxLine);
                }
            }
        }
    }


    /**
     * Toggles a text block between maxLine lines and unlimited lines. It rotates the arrow 180
     * degrees over 300 ms and keeps the end pose. The arrow's tag records the current limit.
     */
    class ExpandClick implements View.OnClickListener {
        TextView tv;
        ImageView iv;
        RotateAnimation rotateAnimation;

        public ExpandClick(TextView tv, ImageView iv) {
            this.tv = tv;
            this.iv = iv;
        }

        @Override
        public void onClick(View v) {
            // Clicks do nothing while the arrow is hidden, meaning the text already fits in
            // maxLine lines.
            if (iv.getVisibility() == View.VISIBLE) {
                // With no tag yet, the first click takes the expand branch. After that the tag is
                // Integer.MAX_VALUE, which differs from maxLine, so the next click collapses and
                // sets the tag back to maxLine.
                if (iv.getTag() != null && (Integer) iv.getTag() != maxLine) {// 收缩
                    rotateAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(300);
                    rotateAnimation.setFillAfter(true);
                    iv.startAnimation(rotateAnimation);
                    tv.setMaxLines(maxLine);
                    iv.setTag(maxLine);
                } else {// 扩展
                    rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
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
     * Handles the product detail response. A result that is not a GoodEntity reports failure
     * through onDataArrived(false). A GoodEntity with null data shows the empty state. Otherwise
     * goodEntity is stored and the views are filled.
     */
    class GoodsDetail implements IRequest {

        @Override
        public void request(Object obj) {
            if (obj instanceof GoodEntity) {
                final GoodsEntity entity = ((GoodEntity) obj).getData();
                goodEntity = entity;
                if (entity != null) {
                    onDataArrived(true);
                    // Sale price is shown normally, and the list price is drawn with a
                    // strike-through paint flag.
                    priceTx.setText("￥" + checkNull(entity.getProduct_price()));
                    source_price_info.setText("￥" + checkNull(entity.getPrice()));
                    source_price_info.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    // The struck-through original price is hidden when it equals the sale price.
                    // This equals() call reads getPrice() through checkNull.
                    if (checkNull(entity.getPrice()).equals(entity.getProduct_price())) {
                        source_price.setVisibility(View.GONE);
                        source_price_info.setVisibility(View.GONE);
                    }
                    introduce.setText(checkNull(entity.getProduct_description()));
                    type_info.setText(checkNull(entity.getPets()));
                    service_info.setText(checkNull(entity.getServer()));
                    // Builds the carousel from the photo list, and the total counter below shows
                    // how many photos there are.
                    prepareViewPage(mContext, entity.getPhoto());
                    top_bar_title.setText(checkNull(entity.getProduct_name()));
                    product_detail_size_total.setText(Integer.toString(entity.getPhoto().size()));
                    // The beautician avatar loads through ImageLoader, with person_loading as its
                    // placeholder.
                    ImageLoader.getInstance().displayImage(checkNull(entity.getInfo().getIcon()), imageview_head, CommonUtil.getSimpleOptions(R.drawable.person_loading));
                    tv_name.setText(checkNull(entity.getInfo().getRealname()));
                    // comment_ratio sets the star rating directly when present. An empty ratio
                    // shows no stars.
                    String comment_ratio = checkNull(entity.getInfo().getComment_ratio());
                    rb_star.setRating(comment_ratio.isEmpty() ? 0 : Float.parseFloat(comment_ratio));
                    tv_star.setText(checkNull(entity.getInfo().getComment_ratio()));
                    tv_number.setText("接单" + checkNull(entity.getInfo().getOrder_count()) + "次");
                    tv_my_comment.setText("顾客评价 (" + checkNull(entity.getInfo().getComment_count()) + ")");
                    tv_business.setText(checkNull(entity.getServer_layout()));
                } else {
                    onDataArrivedEmpty();
                }
            } else {
                onDataArrived(false);
            }
        }

    }

    /**
     * Refreshes both the bottom bar and the cart panel from the cache whenever it receives a
     * broadcast.
     */
    class AddProductReceiver extends BroadcastReceiver {
        public void onReceive(Context context, android.content.Intent intent) {
            initGoodsCarInfo();
            initServiceProduct();
        }
    }

    /**
     * Creates one indicator dot per photo, each 5 dp square with small pixel margins. The first
     * dot starts with the selected drawable to match the first page. These dots go to
     * RollViewPager along with both drawable ids.
     */
    private void initDots(int size) {
        mDotLists = new ArrayList<View>();

        for (int i = 0; i < size; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtil.dip2px(mContext, 5), CommonUtil.dip2px(mContext, 5));
            layoutParams.setMargins(5, 0, 5, 8);

            ImageView dot = new ImageView(mContext);
            if (i == 0) dot.setBackgroundResource(R.drawable.banner_selected);
            else dot.setBackgroundResource(R.drawable.banner_normal);


            dot.setLayoutParams(layoutParams);
            mDotLists.add(dot);
        }
    }

    /**
     * Adds no teardown of its own and only delegates to the base class.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
