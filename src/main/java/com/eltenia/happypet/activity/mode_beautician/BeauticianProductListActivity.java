/*
 * Shows a beautician's service products as two-column rows of cards, built from the intent extras.
 * It keeps a bottom cart bar and a sliding per-pet service list in step with the product list
 * stored in HappyPetApplication.cache under "beauticianProductInfo". When a product is added,
 * BeauticianShopModel is built with a callback that broadcasts "add_producted", and this
 * activity's own receiver catches that broadcast to rebuild both the cart bar and the service
 * list. Deleting items broadcasts "delect_producted". The receiver is registered in initViews and
 * unregistered in onDestroy. Back and the top-left button close an open service list before
 * finishing the screen.
 */
package com.eltenia.happypet.activity.mode_beautician;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.BeauticianProductInfo;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_personal.RegisterActivity;
import com.eltenia.happypet.activity.mode_pet_service.OrderServiceActivity;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.BeauticianDetailBean.DataEntity.ServerProductEntity;
import com.eltenia.happypet.model.BeauticianShopModel;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.XDUtils;

import java.util.ArrayList;
import java.util.List;

public class BeauticianProductListActivity extends BaseActivity {
	private ListView lv_product_content;
	private RelativeLayout rl_cart;
	private ImageView bottom_bar_right_cat;
	private TextView product_detail_cart_size;
	private TextView tv_count;
	private TextView tv_confirm;
	private View include_goodscar_layout;
	private ScrollView sv_goodscar_content;
	private RelativeLayout rl_bg;
	private ImageView bottom_mall_cat;
	private TextView bottom_mall_cart_size;
	private ImageView buyImg;
	private LinearLayout ll_goodscar_content;
	/**
	 * Beautician id read from the "bidID" extra and passed on to OrderServiceActivity on confirm;
	 * it stays null when the extra is missing or null.
	 */
	private String bid;
	
	/**
	 * Set to getIntent() inside the adapter constructor, so it is non-null only after initViews
	 * has built the adapter; the confirm button reuses this same object, so every original extra
	 * travels on to OrderServiceActivity along with bidID.
	 */
	private Intent intent;
	/**
	 * Item count of the cached list, overwritten by both initServiceProduct and initGoodsCarInfo;
	 * in initGoodsCarInfo it also bounds the price-summing loop.
	 */
	private int goods_number = 0;
	/**
	 * Running total of the cached prices; reset to 0 at the start of every initGoodsCarInfo call,
	 * so repeated refreshes don't accumulate.
	 */
	private float count_price = 0;
	private AddProductReceiver addProduct;
	private static final String TAG = "beauticianProductlist";

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_beautician_product_list;
	}
	@Override
	protected String getTopBarTitleStrRes() {
		return "全部服务";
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
				// An open service list is closed first, so one tap dismisses the list and a second
				// tap leaves the screen.
				if (include_goodscar_layout.getVisibility() == View.VISIBLE) {
					bottomServiceDownAnimation();
				}else {
					finish();
				}
			}
		};
	}
	@Override
	protected void initViews() {
		super.initViews();
		addProduct=new AddProductReceiver();
		// Registered before the adapter exists, so the broadcast sent at the end of addGoods comes
		// back to this activity's own receiver as well as to any other registered screens.
		registerReceiver(addProduct, new IntentFilter("add_producted"));
		if (getIntent().hasExtra("bidID")&&getIntent().getStringExtra("bidID")!=null) {
			bid=getIntent().getStringExtra("bidID");
		}
		lv_product_content = (ListView) findViewById(R.id.lv_product_content);
		// rl_cart is searched inside the included ic_goodcar_bottom bar rather than the whole
		// layout, which pins the lookup to the cart button in that bar.
		rl_cart =  (RelativeLayout) findViewById(R.id.ic_goodcar_bottom).findViewById(R.id.rl_cart);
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
		// The adapter constructor reads the extras and assigns the intent field as a side effect.
		lv_product_content.setAdapter(new BeauticianDetailProductListAdapter());
		// Called after setAdapter so it works with the rows this adapter produces.
		CommonUtil.setListViewHeightBasedOnChildren(lv_product_content);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		rl_cart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is rebuilt from the cache before it slides in, so it shows the current
				// items.
				initServiceProduct();
				bottomServiceUpAnimation();
			}
		});
		// 服务清单关闭
		bottom_mall_cat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomServiceDownAnimation();
			}
		});
		// 灰色背景动画隐藏
		rl_bg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomServiceDownAnimation();
			}
		});
		tv_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cached list may be null or empty here; checkOrder alone decides whether
				// ordering may proceed.
				if (!BeauticianShopModel.checkOrder(
						(List<BeauticianProductInfo>) HappyPetApplication.cache.get("beauticianProductInfo"))) {
					XDUtils.showToast(mContext, "你的订单不符合要求哦!");
				} else {
					intent.setClass(BeauticianProductListActivity.this, OrderServiceActivity.class);
					intent.putExtra("bidID", bid);
					startActivity(intent);
				}
			}
		});
		// Sets the initial bar state from whatever the cache already holds, e.g. items added on an
		// earlier screen.
		initGoodsCarInfo();
	}
	@Override
	public void onBackPressed() {
		if (include_goodscar_layout.getVisibility() == View.VISIBLE) {
			bottomServiceDownAnimation();
		} else {
			super.onBackPressed();
		}
	}
	/***
	 * 动画效果弹出服务清单
	 */
	public void bottomServiceUpAnimation() {
		// tv_count stays unclickable while the list is open and is re-enabled in
		// bottomServiceDownAnimation.
		tv_count.setClickable(false);
		include_goodscar_layout.setAnimation(AnimationUtils.loadAnimation(
				mContext, R.anim.slide_in_from_bottom));
		include_goodscar_layout.setVisibility(View.VISIBLE);
		// The listener is attached after the view becomes visible; the background dim (black at
		// alpha 66 of 255) is applied only once the slide-in finishes.
		include_goodscar_layout.getAnimation().setAnimationListener(
				new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						Log.i(TAG, "onAnimationEnd------>");
						rl_bg.setBackgroundColor(Color.argb(66, 0, 0, 0));
					}
				});
		// The cart button slides out to the left and is hidden while the list is showing.
		rl_cart.setAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.slide_out_to_left));
		rl_cart.setVisibility(View.GONE);
	}
	/***
	 * 动画效果收起服务清单
	 */
	public void bottomServiceDownAnimation() {
		// Unlike the up animation, the dim is cleared at once rather than waiting for the
		// slide-out to end.
		include_goodscar_layout.setAnimation(AnimationUtils.loadAnimation(
				mContext, R.anim.slide_out_to_bottom));
		include_goodscar_layout.setVisibility(View.GONE);
		rl_bg.setBackgroundColor(Color.argb(0, 0, 0, 0));
		tv_count.setClickable(true);
		rl_cart.setAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.slide_out_to_right));
		rl_cart.setVisibility(View.VISIBLE);
	}

	/**
	 * Removes one item from the cached list by the object stored in the delete icon's tag, writes
	 * the list back, and closes the panel when nothing is left. It then refreshes the totals and
	 * rebuilds the list; the calling delete handler sends the "delect_producted" broadcast
	 * afterwards.
	 */
	public void oneClean(BeauticianProductInfo bpi) {
		List<BeauticianProductInfo> temp_list=(List<BeauticianProductInfo>) HappyPetApplication.cache.get("beauticianProductInfo");
		temp_list.remove(bpi);
		if (temp_list!=null) {
			HappyPetApplication.cache.put("beauticianProductInfo", temp_list);
			if (temp_list.size()<1) {
				bottomServiceDownAnimation();
			}
		}else {
			HappyPetApplication.cache.remove("beauticianProductInfo");
			bottomServiceDownAnimation();
		}
		initGoodsCarInfo();
		initServiceProduct();
	}
	/***
	 * 按宠物分组刷新服务清单，可清空或删除单个商品
	 */
	public void initServiceProduct() {
		//获取服务列表
		List<BeauticianProductInfo> temp_list = (List<BeauticianProductInfo>) HappyPetApplication.cache.get("beauticianProductInfo");
		// A missing cache entry counts as zero items for the badge.
		if (temp_list != null) {
			goods_number = temp_list.size();
		} else {
			goods_number = 0;
		}
		bottom_mall_cart_size.setText(""+goods_number);
		//以宠物为区分 抽出新的集合
		List<List<BeauticianProductInfo>> temp_list_list = BeauticianShopModel.sortBeauticianProductInfo(temp_list);
		
		// The container is cleared first so repeated refreshes don't stack duplicate groups.
		ll_goodscar_content.removeAllViews();
		for (int i = 0; i < temp_list_list.size(); i++) {
			View view_pet=LayoutInflater.from(mContext).inflate(R.layout.item_goodscar, null);
			TextView tv_pet_name=(TextView) view_pet.findViewById(R.id.tv_pet_name);
			ImageView iv_clean=(ImageView) view_pet.findViewById(R.id.iv_clean);
			LinearLayout ll_product_content=(LinearLayout) view_pet.findViewById(R.id.ll_product_content);
			tv_pet_name.setText(CommonUtil.emoji(temp_list_list.get(i).get(0).pet_nickname,mContext));
			// Only the first group shows the clean icon, and its handler removes the whole cached
			// list, not just that pet's items.
			if (i==0) {
				iv_clean.setVisibility(View.VISIBLE);
			}else {
				iv_clean.setVisibility(View.GONE);
			}
			
			ll_product_content.removeAllViews();
			for (int j = 0; j < temp_list_list.get(i).size(); j++) {
				View view_product=LayoutInflater.from(mContext).inflate(R.layout.item_server_product_content, null);
				TextView tv_product_name=(TextView) view_product.findViewById(R.id.tv_product_name);
				TextView tv_price=(TextView) view_product.findViewById(R.id.tv_price);
				ImageView iv_delete=(ImageView) view_product.findViewById(R.id.iv_delete);

				tv_product_name.setText(temp_list_list.get(i).get(j).product_name);
				tv_price.setText(temp_list_list.get(i).get(j).product_price);
				// The tag carries the item itself, so the delete handler knows exactly which entry
				// to remove.
				iv_delete.setTag(temp_list_list.get(i).get(j));
				
				// This is reassigned on every inner iteration with an identical handler, so
				// whichever is set last behaves the same.
				iv_clean.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						HappyPetApplication.cache.remove("beauticianProductInfo");
						BeauticianProductListActivity.this.sendBroadcast(new Intent("delect_producted"));
						initGoodsCarInfo();
						bottomServiceDownAnimation();
					}
				});
				iv_delete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						oneClean((BeauticianProductInfo) v.getTag());
						BeauticianProductListActivity.this.sendBroadcast(new Intent("delect_producted"));
					}
				});
				
				ll_product_content.addView(view_product);
			}
			
			ll_goodscar_content.addView(view_pet);
		}
	}
	/**
	 * Enables or disables the confirm and cart buttons, shows the badge count, and sums the prices
	 * into tv_count. For example, two items priced "30" and "45.5" give count_price 75.5 and the
	 * text "合计" + transitionToFloat(75.5) + "元".
	 */
	public void initGoodsCarInfo() {
		List<BeauticianProductInfo> temp_list = (List<BeauticianProductInfo>) HappyPetApplication.cache.get("beauticianProductInfo");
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

		// goods_number is 0 whenever the list is null or empty, so temp_list is never read in that
		// case.
		for (int i = 0; i < goods_number; i++) {
			// Each product_price must parse as a float; otherwise Float.parseFloat throws
			// NumberFormatException.
			count_price += Float.parseFloat(temp_list.get(i).product_price);
		}

		tv_count.setText("合计" + CommonUtil.transitionToFloat(count_price) + "元");
	}

	/**
	 * buyImg is a fresh image handed to BeauticianShopModel together with the tapped view and the
	 * badge. When the model reports that its animation has ended, the callback broadcasts
	 * "add_producted" and refreshes the bar; loadPetInfo is called on the item once the model is
	 * built.
	 */
	protected void addGoods(View view, BeauticianProductInfo bpi) {
		
		buyImg = new ImageView(mContext);
		buyImg.setImageResource(R.drawable.rc_new_message);
		BeauticianShopModel beautician_s_model=new BeauticianShopModel(mContext, view, buyImg, product_detail_cart_size, bpi
				.service_product_id,
				new BeauticianShopModel.OnAnimationEndListener() {

					@Override
					public void AnimationEnd() {
						BeauticianProductListActivity.this.sendBroadcast(new Intent("add_producted"));
						initGoodsCarInfo();
					}
				});
		beautician_s_model.loadPetInfo(bpi);
	}
	/**
	 * type 1 means the "all_server" extra supplied a list of categories; type 0 means a single
	 * "more" category, whose tab header is hidden. With neither extra, server_products stays empty
	 * and the list shows nothing.
	 */
	class BeauticianDetailProductListAdapter extends BaseAdapter {
		private List<ServerProductEntity> server_products = new ArrayList<ServerProductEntity>();
		private ServerProductEntity server_product = null;
		int type;

		public BeauticianDetailProductListAdapter() {
			// This assignment is what makes the outer intent field usable by the confirm button.
			intent = getIntent();
			if (intent.hasExtra("all_server")) {
				type = 1;
				server_products = (List<ServerProductEntity>) intent.getSerializableExtra("all_server");
			} else if (intent.hasExtra("more")) {
				type = 0;
				server_products = new ArrayList<ServerProductEntity>();
				server_products.add((ServerProductEntity) intent.getSerializableExtra("more"));
			}
		}

		@Override
		public int getCount() {
			return server_products.size();
		}

		@Override
		public Object getItem(int position) {
			return server_products.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.i(TAG, "position===" + position);
			ServerProductEntity value = server_products.get(position);
			ViewHolder holder;
			// 每次都重新创建，避免复用时商品行重复添加
			if (true) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_beautician_detial_listview_product, null);
				holder = new ViewHolder();
				holder.rl_tab = (RelativeLayout) convertView.findViewById(R.id.rl_tab);
				holder.tv_title_name = (TextView) convertView.findViewById(R.id.tv_title_name);
				holder.tv_more = (TextView) convertView.findViewById(R.id.tv_more);
				holder.ll_item2_product = (LinearLayout) convertView.findViewById(R.id.ll_item2_product);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_title_name.setText(value.cat_name);
			// The "more" link is hidden for every category on this screen.
			holder.tv_more.setVisibility(View.GONE);
			if (value.data != null) {
				if (type == 0) {
					holder.rl_tab.setVisibility(View.GONE);
				}

				// max_view must be an integer string, or Integer.parseInt throws.
				int max_view = Integer.parseInt(value.max_view);
				int max_number = value.data.size();
				Log.i(TAG, "item_number=" + server_products.size());
				Log.i(TAG, "max_number=" + max_number);
				Log.i(TAG, "max_view=" + max_view);
				// The row count is max_number / 2 rounded up. For example, 5 items give rows 0, 1
				// and 2, since 2 < 2.5 but 3 is not.
				for (int row = 0; row < (max_number / 2.0f); row++) {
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

					iv_img1.setScaleType(ScaleType.CENTER_CROP);
					iv_img2.setScaleType(ScaleType.CENTER_CROP);

					// j = 1 fills the left card and j = 2 the right, giving the 1-based item index
					// number. With row 2 and 5 items, j = 2 gives number 6, which is above 5, so
					// the right card is made invisible.
					for (int j = 1; j <= 2; j++) {
						int number = row * 2 + j;
						if (number > max_number) {
							ll2.setVisibility(View.INVISIBLE);
							ll2.setClickable(false);
						} else {
							final BeauticianProductInfo temp = value.data.get(number - 1);
							// Even indices go to the right card (ll2) and odd indices to the left
							// card (ll1).
							if (number % 2 == 0) {
								ll2.setTag(temp);
								iv_add_product2.setTag(temp);

								if (number <= max_number) {
									// The struck-through original price is hidden when it equals
									// the sale price; an empty price shows just "¥".
									if (checkNull(value.data.get(number - 1).price)
											.equals(checkNull(value.data.get(number - 1).product_price))) {
										tv_originalprice2.setVisibility(View.GONE);
									}
									ImageLoader.getInstance()
											.displayImage(value.data.get(number - 1).product_thumb, iv_img2);
									tv_title2.setText(checkNull(value.data.get(number - 1).product_name));
									tv_price2.setText("¥"
											+ CommonUtil.transitionToFloat(Float.parseFloat(value.data.get(number - 1).product_price)));
									tv_originalprice2.getPaint().setAntiAlias(true);
									// STRIKE_THRU_TEXT_FLAG crosses out the original price;
									// setting the flags directly replaces any flags the paint had
									// before.
									tv_originalprice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
									tv_originalprice2.setText("¥"
											+ (checkNull(value.data.get(number - 1).price).isEmpty() ? "" : CommonUtil.transitionToFloat(Float.parseFloat(value.data.get(number - 1).price))));
									ll2.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											// The item comes from the view's tag, so the handler
											// never relies on the loop variables.
											BeauticianProductInfo bpi=(BeauticianProductInfo) v.getTag();
											Intent intent = new Intent(BeauticianProductListActivity.this,
													BeauticianProductDetailActivity.class);
											intent.putExtra("productId", bpi.service_product_id);
											startActivity(intent);
										}
									});
									iv_add_product2.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											// Adding to the cart requires a logged-in user with a
											// mobile number; without one, RegisterActivity opens
											// with isRegister 2 and request code 20.
											if (!CommonParameter.UserState.isLogged()) {
												CommonUtil.loginAutoJump(mContext, BeauticianProductListActivity.class.getCanonicalName());
											} else {
												// This right-card handler reads the user through
												// UserUtils.getUserInfo(mContext), while the
												// left-card handler uses
												// HappyPetApplication.getUserInfo().
												if (UserUtils.getUserInfo(mContext).mobile.trim().equals("")) {
													Intent intent = new Intent(mContext, RegisterActivity.class);
													intent.putExtra("isRegister", 2);
													startActivityForResult(intent, 20);
												} else {
													BeauticianProductInfo bpi=(BeauticianProductInfo) v.getTag();
													addGoods(v, bpi);
												}
											}
										}
									});
								}
							} else {
								if (checkNull(value.data.get(number - 1).price)
										.equals(checkNull(value.data.get(number - 1).product_price))) {
									tv_originalprice1.setVisibility(View.GONE);
								}
								ll1.setTag(temp);
								iv_add_product1.setTag(temp);

								ImageLoader.getInstance()
										.displayImage(value.data.get(number - 1).product_thumb, iv_img1);
								tv_title1.setText(checkNull(value.data.get(number - 1).product_name));
								tv_price1.setText("¥"
										+ CommonUtil.transitionToFloat(Float.parseFloat(value.data.get(number - 1).product_price)));
								tv_originalprice1.getPaint().setAntiAlias(true);
								tv_originalprice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
								tv_originalprice1.setText("¥"
										+ (checkNull(value.data.get(number - 1).price).isEmpty() ? "" : CommonUtil.transitionToFloat(Float.parseFloat(value.data.get(number - 1).price))));
								ll1.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										BeauticianProductInfo bpi=(BeauticianProductInfo) v.getTag();
										Intent intent = new Intent(BeauticianProductListActivity.this,
												BeauticianProductDetailActivity.class);
										intent.putExtra("productId", bpi.service_product_id);
										startActivity(intent);
									}
								});
								iv_add_product1.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										if (!CommonParameter.UserState.isLogged()) {
											CommonUtil.loginAutoJump(mContext,
													BeauticianProductListActivity.class.getCanonicalName());
										} else {
											if (HappyPetApplication.getUserInfo().mobile.trim().equals("")) {
												Intent intent = new Intent(mContext, RegisterActivity.class);
												intent.putExtra("isRegister", 2);
												startActivityForResult(intent, 20);
											} else {
												BeauticianProductInfo bpi=(BeauticianProductInfo) v.getTag();
												addGoods(v, bpi);
											}
										}
									}
								});
							}
						}

					}
					// Every row is appended to the category's product container, which is always
					// empty on entry because the item view is inflated fresh each time.
					holder.ll_item2_product.addView(view);
					
				}

			}
			return convertView;
		}

		public class ViewHolder {
			RelativeLayout rl_tab;
			TextView tv_title_name;
			TextView tv_more;
			LinearLayout ll_item2_product;

		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in initViews.
		unregisterReceiver(addProduct);
	}
	/**
	 * On "add_producted", refreshes the bar first and then the service list, so the badge and
	 * total match the rebuilt list.
	 */
	class AddProductReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			initGoodsCarInfo();
			initServiceProduct();
		}
	}
}
