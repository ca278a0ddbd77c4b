/*
 * Shows the user's shopping cart as a pull-to-refresh list and lets them check rows, select all,
 * delete the checked rows, or go on to checkout. onLoadData fetches the cart through getMoccaApi.
 * Its callback builds the adapter on the first non-empty result and afterwards only resets the
 * adapter's list. resetProductCount then recomputes the checked count, the total price, the
 * select-all state and whether the delete text shows. The isChecked flags on the items in mList
 * are the shared state read and written by the adapter callback, the select-all handler, getRecId
 * and the count and price helpers.
 */
package com.eltenia.happypet.fragments.mode_shop;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_shop.ProductDetailActivity;
import com.eltenia.happypet.adapter.ShoppingCartAdapter;
import com.eltenia.happypet.bean.ShoppingCartInfo;
import com.eltenia.happypet.fragmentmanager.ControllerFragment;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.XDUtils;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartFragment extends ControllerFragment {

	private View mView;
	private PullToRefreshListView mListView;
	private ArrayList<ShoppingCartInfo> mList = new ArrayList<ShoppingCartInfo>();
	private ShoppingCartAdapter mAdapter;
	private Button mBtnClearing;
	private View mCheckAll;
	/**
	 * rec_ids the user has unchecked, one by one through the adapter callback or all at once by
	 * clearing select-all; after each fetch the matching items are unchecked again.
	 */
	private List<String> recIDs;
	/**
	 * isDeleteProduct is set on delete confirmation and makes the next resetProductCount leave
	 * select-all off; isRefresh is true only while a pull refresh is loading.
	 */
	private boolean isDeleteProduct = false, isOnlyShowProduct, isRefresh;
	/**
	 * Rebuilt by every getRecId call to hold the checked items; checkout passes it to
	 * WriteOrderFragment.
	 */
	private ArrayList<ShoppingCartInfo> shoppingCartInfo;
	private View layout_dialogcomfirm, layout_bottom;
	private View tv_cancel, tv_complete;
	private String recids;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.layout_shoppingcart, container, false);
		return mView;
	}
	
	@Override
	protected void initViews(View view) {
		onDataArrived(true);
		recIDs = new ArrayList<String>();
		mListView = (PullToRefreshListView) mView.findViewById(R.id.mListview);
		// Any arguments bundle switches to a fixed listing with its own title and no
		// pull-to-refresh; key_consignee alone decides whether the bottom bar and delete text are
		// hidden.
		if (getArguments() != null) {
			isOnlyShowProduct = getArguments().getBoolean("key_consignee");
			recids = getArguments().getString("key_recid");
			setTabTitle("商品清单");
			mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		}else{
			mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}

		if (isOnlyShowProduct) {
			mView.findViewById(R.id.bottom).setVisibility(View.GONE);
			getActivity().getWindow().getDecorView().findViewById(R.id.top_bar_right_textview).setVisibility(View.GONE);
		}

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Marks the reload as a pull refresh, so onLoadData skips setDeleteProduct(true)
				// on the adapter.
				isRefresh = true;
				onLoadData();
			}
		});
		mBtnClearing = (Button) mView.findViewById(R.id.clearing);
		// An empty cart never reaches resetProductCount(), so the button has its word from the start.
		mBtnClearing.setText(String.format(getString(R.string.clearing), 0));
		mCheckAll = mView.findViewById(R.id.check_all);
		layout_dialogcomfirm = mView.findViewById(R.id.layout_dialogcomfirm);
		layout_bottom = mView.findViewById(R.id.bottom);
		tv_cancel = mView.findViewById(R.id.tv_cancel);
		tv_complete = mView.findViewById(R.id.tv_complete);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		mCheckAll.setOnClickListener(mOnClickListener);
		mBtnClearing.setOnClickListener(mOnClickListener);
		tv_cancel.setOnClickListener(mOnClickListener);
		tv_complete.setOnClickListener(mOnClickListener);

	}

	/**
	 * 获取选中的RecID
	 * 
	 * @return
	 */
	private String getRecId() {
		// Joins the rec_ids of checked items with commas in list order, e.g. checked ids 7 and 9
		// give "7,9" and none gives an empty string; as a side effect it refills shoppingCartInfo.
		StringBuffer sb = new StringBuffer();
		shoppingCartInfo = new ArrayList<ShoppingCartInfo>();
		for (int i = 0; i < mList.size(); i++) {
			ShoppingCartInfo vo = mList.get(i);
			if (vo.isChecked && sb.length() == 0) {
				sb.append(vo.rec_id);
				shoppingCartInfo.add(vo);
				continue;
			}

			if (vo.isChecked) {
				sb.append(",");
				sb.append(vo.rec_id);
				shoppingCartInfo.add(vo);
			}
		}
		return sb.toString();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (recIDs != null) {
			recIDs.clear();
			recIDs = null;
		}
	}

	/**
	 * 删除购物车商品
	 */
	private void deleteShoppingCart() {
		// Nothing checked means no request is sent.
		if (getProductCount() == 0) {
			XDUtils.showToast(mActivity, "当前无选中的商品！");
		} else {
			getMoccaApi().deleteShoppingCart(CommonParameter.UserState.getUserUid(), getRecId(), new IRequest<Boolean>() {
				@Override
				public void request(Boolean t) {
					if (t) {
						// mList is still unchanged here, so getRecId yields the ids just deleted;
						// the break after remove stops the for-each before it touches the modified
						// list.
						String[] recids = getRecId().split(",");
						for (String recid : recids) {
							for (ShoppingCartInfo vo : mList) {
								if (vo.rec_id.equals(recid)) {
									mList.remove(vo);
									break;
								}
							}
						}
						mAdapter.resetList(mList);
						mAdapter.setDeleteProduct(true);
						mAdapter.notifyDataSetChanged();
						resetProductCount();
						XDUtils.showToast(mActivity, "删除成功！");
						// 主动发送广播，通知订单数量的改变
						Intent intent = new Intent("action_delete_cart_success");
						// Sum of goods_number over the items left after removal.
						intent.putExtra("goods_number", getGoodsAllNum());
						getActivity().sendBroadcast(intent);
					} else {
						XDUtils.showToast(mActivity, "删除失败！");
					}
				}
			});
		}
	}

	/**
	 * 是否全选
	 */
	private void parseShoppingCartList() {

		// The click handler has already toggled mCheckAll, so selected means check every row and
		// forget recorded unchecks, and unselected means uncheck every row and record each id.
		if (mCheckAll.isSelected()) {

			recIDs.clear();
			for (ShoppingCartInfo s : mList) {
				s.isChecked = true;
			}
		} else {
			for (ShoppingCartInfo s : mList) {
				recIDs.add(s.rec_id);
				s.isChecked = false;
			}
		}
		if (mAdapter != null) {
			mAdapter.setDeleteProduct(false);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onLoadData() {
		super.onLoadData();
		getMoccaApi().getShoppingCart(CommonParameter.UserState.getUserUid(), new IRequest<ArrayList<ShoppingCartInfo>>() {
			@SuppressLint("NewApi")
			@Override
			public void request(ArrayList<ShoppingCartInfo> shoppingCartList) {
				mListView.onRefreshComplete();
				// The response can arrive after the fragment is detached; the refresh spinner is
				// stopped first so it ends even then.
				if (getActivity() == null) {
					return;
				}

				// Reapplies the user's unchecks to the fresh items.
				if (shoppingCartList != null && recIDs != null && recIDs.size() > 0) {
					for (String id : recIDs) {
						for (ShoppingCartInfo vo : shoppingCartList) {
							if (id.equals(vo.rec_id)) {
								vo.isChecked = false;
							}
						}
					}
				}

				if (shoppingCartList != null) {
					onDataArrived(true);
					mList = shoppingCartList;
					// An empty cart hides the delete text, shows the empty state and returns
					// before any adapter or click listener is set up.
					if (shoppingCartList.size() == 0) {
						getRightView().setVisibility(View.GONE);
						onShopDataArrivedEmpty();
						return;
					}
					// First non-empty load: a blank, non-selectable footer as tall as the bottom
					// bar leaves that much room below the last row.
					if (mAdapter == null) {

						View bottomView = getView().findViewById(R.id.bottom);
						View view = new View(getActivity());
						AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, bottomView.getLayoutParams().height);
						view.setLayoutParams(params);
						mListView.getRefreshableView().addFooterView(view, null, false);
						// Pair.first false records pair.second as an unchecked rec_id; true
						// removes it unless it is "0". resetProductCount runs before recIDs
						// changes and reads only isChecked.
						mAdapter = new ShoppingCartAdapter(getActivity(), shoppingCartList, new IRequest<Pair<Boolean, String>>() {
							@Override
							public void request(Pair<Boolean, String> pair) {
								resetProductCount();
								if (!pair.first && !recIDs.contains(pair.second)) {
									recIDs.add(pair.second);
								} else if (pair.first && !"0".equals(pair.second)) {
									recIDs.remove(pair.second);
								}
							}
						}, isOnlyShowProduct, recids);
						if (!isOnlyShowProduct) {
							getRightView().setVisibility(View.VISIBLE);
						}
						mListView.getRefreshableView().setAdapter(mAdapter);
					} else {
						mAdapter.resetList(shoppingCartList);
						// Reloads that are not pull refreshes mark the adapter with
						// setDeleteProduct(true) before it redraws.
						if (!isRefresh) {
							mAdapter.setDeleteProduct(true);
						}
						mAdapter.notifyDataSetChanged();
					}
					isRefresh = false;
					resetProductCount();
					onDataArrived(true);
					TextView right_textview_delete = (TextView) getActivity().getWindow().getDecorView().findViewById(R.id.top_bar_right_textview);
					right_textview_delete.setText("删除");
					if (!isOnlyShowProduct) {
						right_textview_delete.setVisibility(View.VISIBLE);
					}
				} else {
					getRightView().setVisibility(View.GONE);
					onShopDataArrivedEmpty();

				}

				// Set again on every successful load; it reads mList at click time.
				mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Taps outside mList's range throw and are only printed, e.g. with 3 items
						// the footer is position 4 and mList.get(3) fails.
						try {
							Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
							// 列表有下拉刷新头部，位置需减一
							intent.putExtra(Constants.KEY_GOODS_ID, mList.get(position - 1).goods_id);
							startActivity(intent);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			}
		});
	}

	/**
	 * 返回选中的商品数
	 * 
	 * @return
	 */
	private int getProductCount() {
		// Counts checked rows, not units.
		int count = 0;
		if (mList == null)
			return count;
		for (ShoppingCartInfo vo : mList) {
			if (vo.isChecked)
				count++;
		}

		return count;
	}

	/**
	 * Units in checked rows, e.g. quantities 2 and 3 give 5.
	 */
	private int getGoodsNum() {
		int count = 0;
		if (mList == null)
			return count;
		for (ShoppingCartInfo vo : mList) {
			if (vo.isChecked) {
				count += vo.goods_number;
			}
		}
		return count;
	}

	/**
	 * Units over all rows regardless of checks; sent in the delete broadcast.
	 */
	private int getGoodsAllNum() {
		int count = 0;
		if (mList == null)
			return count;
		for (ShoppingCartInfo vo : mList) {
			count += vo.goods_number;
		}
		return count;
	}

	private void resetProductCount() {
		int productCount = getProductCount();
		// 判断是否全选，如果全选，则全选按钮
		if (productCount == mList.size() && mList.size() != 0 && !isDeleteProduct) {
			mCheckAll.setSelected(true);
		} else {
			mCheckAll.setSelected(false);
		}

		// The delete flag is one-shot: it is cleared here whichever branch ran.
		isDeleteProduct = false;
		if (mAdapter != null) {
			mAdapter.setDeleteProduct(false);
		}

		// With nothing checked the delete text is hidden; an empty cart also shows the empty
		// state.
		if (mList.size() == 0 || productCount == 0) {
			getRightView().setVisibility(View.GONE);
			if (mList.size() == 0) {
				getRightView().setVisibility(View.GONE);
				onShopDataArrivedEmpty();
			}
		} else {

			if (!isOnlyShowProduct) {
				getRightView().setVisibility(View.VISIBLE);
			}
		}

		mBtnClearing.setText(String.format(getString(R.string.clearing), productCount));
		((TextView) getView().findViewById(R.id.total_price)).setText(Html.fromHtml(String.format(getString(R.string.total_price), CommonUtil.transitionToFloat(Float.valueOf(getProductPrice())))));
	}

	/**
	 * Sums price times quantity over checked rows in float, e.g. 2 × 12.5 plus 1 × 3 gives 28.0.
	 */
	private float getProductPrice() {

		float price = 0;
		for (ShoppingCartInfo vo : mList) {
			if (vo.isChecked)
				price += vo.goods_price * vo.goods_number;
		}

		return price;
	}

	private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.clearing:
				if (getProductCount() == 0) {
					XDUtils.showToast(mActivity, "购物车没有选中商品！");
				} else {
					MobclickAgent.onEvent(mActivity, "jiesuanaction");
					Bundle bundle = new Bundle();
					// getRecId must run before the bundle is filled, because it refills
					// shoppingCartInfo; the ids and total go into static fields on Constants.
					Constants.REC_ID = getRecId();
					Constants.ALLPRICE = getProductPrice();
					bundle.putSerializable("shopping_list", shoppingCartInfo);
					startFragment(new WriteOrderFragment(), bundle);
				}

				break;
			// Toggles select-all first, then pushes the new state to every row and refreshes the
			// totals.
			case R.id.check_all:
				if (mCheckAll.isSelected()) {
					mCheckAll.setSelected(false);
				} else {
					mCheckAll.setSelected(true);
				}
				parseShoppingCartList();
				resetProductCount();

				break;

			}
		}
	};

	@Override
	protected String getTitleName() {
		return isOnlyShowProduct ? "商品清单" : getString(R.string.shoppingcart);
	}

	@Override
	protected boolean showRightView() {
		// The delete text's visibility is driven by onLoadData and resetProductCount.
		return false;
	}

	@Override
	protected void setRightViewListener(View textview) {
		super.setRightViewListener(textview);
		textview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(getActivity()).setMessage("是否确定删除？").setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Set before deleting so the resetProductCount after success leaves
						// select-all off; if nothing is checked the flag stays set until the next
						// resetProductCount.
						isDeleteProduct = true;
						deleteShoppingCart();
					}
				}).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
			}
		});
	}
}
