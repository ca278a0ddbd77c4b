/*
 * Keeps a cart of grooming services in the application cache under "beauticianProductInfo" and
 * checks per-order limits before adding to it. loadPetInfo copies the product into mBpi and
 * fetches the user's pets behind a progress dialog. updateUI then opens the pet dialog, and its
 * confirm button sets the pet on mBpi, runs the static checks and, if they pass, appends mBpi to
 * the cached list and plays the fly-to-cart animation. Type "0" items count as main services,
 * while type "1" items skip the limits.
 */
package com.eltenia.happypet.model;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.eltenia.happypet.BeauticianProductInfo;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_personal.MyCollectListActivity;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.ServerPetInfo;
import com.eltenia.happypet.usercenter.bean.Pet;
import com.eltenia.happypet.utils.AnimationManager;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.view.PetInfoDialog;

import java.util.ArrayList;
import java.util.List;

public class BeauticianShopModel {
	private static final String TAG = "beauticianshopmodel";
	private Context context;
	BeauticianProductInfo mBpi;

	private View startView;
	private View flingView;
	private View endView;
	private String pid;

	private OnAnimationEndListener mOnAnimationEndListener;
	private ProgressHUD progressHUD;
	List<BeauticianProductInfo> lists;

	public BeauticianShopModel() {

	}

	public BeauticianShopModel(Context context) {
		this.context = context;
	}

	public BeauticianShopModel(Context context, View startView, View flingView, View endView,
			String pid, OnAnimationEndListener mOnAnimationEndListener) {
		this.context = context;
		this.startView = startView;
		this.flingView = flingView;
		this.endView = endView;
		this.pid = pid;
		this.mOnAnimationEndListener = mOnAnimationEndListener;

		lists = new ArrayList<BeauticianProductInfo>();
	}

	public interface OnAnimationEndListener {
		void AnimationEnd();
	}

	/**
	 * 将List<BeauticianProductInfo>列表按宠物ID对服务分类
	 * 
	 * @param list
	 * @return
	 */
	public static List<List<BeauticianProductInfo>> sortBeauticianProductInfo(
			List<BeauticianProductInfo> list) {
		List<List<BeauticianProductInfo>> temp = new ArrayList<List<BeauticianProductInfo>>();
		if (list != null) {
			// Each pet_id not seen earlier in the list starts a group holding every item with that
			// pet_id, so groups follow first appearance; e.g. pets A,B,A give [[A,A],[B]]. A null
			// list yields an empty result.
			for (int i = 0; i < list.size(); i++) {
				boolean flag = false;
				String temp_petId = list.get(i).pet_id;
				for (int j = 0; j < i; j++) {
					if (temp_petId.equals(list.get(j).pet_id)) {
						flag = true;
					}
				}
				if (!flag) {
					List<BeauticianProductInfo> re_temp = new ArrayList<BeauticianProductInfo>();
					for (int k = 0; k < list.size(); k++) {
						if (temp_petId.equals(list.get(k).pet_id)) {
							re_temp.add(list.get(k));
						}
					}
					temp.add(re_temp);
				}
			}
		}
		return temp;
	}

	/**
	 * 判断一单中的主服务是否未超过两项
	 * 
	 * @param list
	 * @param bpi
	 * @return
	 */
	public static boolean isPrincipalSverable(List<BeauticianProductInfo> list,
			BeauticianProductInfo bpi) {
		boolean flag = true;
		// The result is true for a list of at most one item, a null bpi or a type "1" bpi.
		// Otherwise it is true only while the whole list holds at most one type "0" item,
		// regardless of pet, so with two main services listed a third is refused.
		if (list.size() <= 1) {
			flag = true;
		} else {
			if (bpi == null) {
				flag = true;
			} else {
				if ("1".equals(bpi.product_type)) {
					flag = true;
				} else {
					int temp = 0;
					for (int i = 0; i < list.size(); i++) {
						if ("0".equals(list.get(i).product_type.trim())) {
							temp++;
						}
					}
					if (temp <= 1) {
						flag = true;
					} else {
						flag = false;
					}
				}
			}
		}
		return flag;
	}

	/**
	 * 判断该商品是否可加入购物车
	 * 
	 * @param list
	 * @param mBpi
	 * @return
	 */
	public static boolean checkPrincipalServerable(List<BeauticianProductInfo> list,
			BeauticianProductInfo mBpi) {
		boolean flag = true;
		// An empty list or a type "1" product is accepted. Otherwise the product is refused if the
		// list already holds a type "0" item with the same pet_id; e.g. one main service for pet A
		// blocks a second for A but not one for pet B.
		if (list.size() < 1)
			flag = true;
		else {
			if ("1".equals(mBpi.product_type))
				flag = true;
			else {
				int temp = 0;
				for (int i = 0; i < list.size(); i++) {
					if (mBpi != null) {
						if (list.get(i) != null) {
							if (mBpi.pet_id.equals(list.get(i).pet_id)) {
								if ("0".equals(list.get(i).product_type)) {
									temp++;
								}
							}

						}
					}

				}
				if (temp <= 0) {
					flag = true;
				} else {
					flag = false;
				}
			}
		}
		return flag;
	}

	/**
	 * 判断该宠物还能否选购服务
	 * 
	 * @param list
	 * @param petid
	 * @return
	 */
	public static boolean isPetSelectable(List<BeauticianProductInfo> list, String petid) {
		boolean flag = true;
		if (list == null || list.size() < 1) {
			flag = true;
		} else {
			Log.i(TAG, "isPetSelectable=petId==========" + petid);
			// Gathers the distinct pet ids in order of first appearance, the same way
			// sortBeauticianProductInfo finds its groups.
			List<String> petId = new ArrayList<String>();
			for (int i1 = 0; i1 < list.size(); i1++) {
				boolean listedBefore = false;
				String temp_petId = list.get(i1).pet_id;
				for (int j = 0; j < i1; j++) {
					if (temp_petId.equals(list.get(j).pet_id)) {
						listedBefore = true;
					}
				}
				if (!listedBefore) {
					petId.add(list.get(i1).pet_id);
				}
			}
			// petid must be among the listed pets only once two or more distinct pets are present;
			// e.g. pets A and B accept A or B but refuse C, while a list with only A accepts any
			// pet.
			if ((petId != null) && (petId.size() >= 2)) {
				for (int k = 0; k < petId.size(); k++) {
					if (petId.get(k).equals(petid)) {
						flag = true;
						Log.i(TAG, "isPetSelectable=petId.get(" + k + ")==petid=" + petid);
						break;
					} else {
						flag = false;
					}
				}
			} else {
				flag = true;
			}
		}

		return flag;
	}

	/**
	 * 判断该订单中是否含有主服务
	 * 
	 * @param list
	 * @return
	 */
	public static boolean checkOrder(List<BeauticianProductInfo> list) {
		// Returns true when at least one item is type "0"; a null list or one with only type "1"
		// items gives false.
		boolean flag = false;
		if (list != null) {
			int temp = 0;
			for (BeauticianProductInfo bp : list) {
				if ("0".equals(bp.product_type)) {
					temp++;
				}
			}
			if (temp > 0) {
				flag = true;
			} else {
				flag = false;
			}
		}
		return flag;
	}

	public void showPetDialog(ServerPetInfo t) {
		// A user who is not logged in is sent to log in, with MyCollectListActivity's name passed
		// for the jump, and no dialog opens.
		if (!CommonParameter.UserState.isLogged()) {
			CommonUtil.loginAutoJump(context, MyCollectListActivity.class.getCanonicalName());
			return;
		}
		PetInfoDialog dialog = new PetInfoDialog(context, R.style.ProgressHUD, t, "确定", pid,
				new PetInfoDialog.DialogClickListener() {

					@Override
					public void onConfirmBtnClick(Dialog dialog, Pet petInfo) {
						if (petInfo != null && petInfo.getId() != null) {
							mBpi.pet_id = petInfo.id;
							mBpi.pet_nickname = petInfo.title;
							// The checks run as follows: one main service per pet, at most two
							// distinct pets, then at most two main services in all. The first
							// failure shows a toast and returns, leaving the dialog open and the
							// cache unchanged. With nothing cached, the checks are skipped and
							// mBpi joins lists as held.
							if (HappyPetApplication.cache.get("beauticianProductInfo") != null) {
								lists = (List<BeauticianProductInfo>) HappyPetApplication.cache
										.get("beauticianProductInfo");
								if (!checkPrincipalServerable(lists, mBpi)) {
									XDUtils.showToast(context, "亲,每只宠物只能选择一项主服务哦!");
									return;
								} else {
									if (!isPetSelectable(lists, petInfo.id)) {
										XDUtils.showToast(context, "亲,一单最多只能添加两只宠物哦!");
										return;
									} else {

										if (!isPrincipalSverable(lists, mBpi)) {
											XDUtils.showToast(context, "亲,一单最多只能选择两项主服务哦!");
											return;
										}
									}
								}
							}
							lists.add(mBpi);
							HappyPetApplication.cache.put("beauticianProductInfo", lists);
							List<BeauticianProductInfo> list = (List<BeauticianProductInfo>) HappyPetApplication.cache
									.get("beauticianProductInfo");
							dialog.cancel();
							showAnimation();
						} else {
							XDUtils.showToast(context, "您还没有选宠物哦!");
						}
					}

					@Override
					public void onCancelBtnClick(Dialog dialog) {
						dialog.cancel();
					}

					@Override
					public void onCancelItemClick(Dialog dialog, String add) {
						if ("add".equals(add)) {

						}
					}
				});
		dialog.show();
	}

	public void showAnimation() {
		AnimationManager animationManager = new AnimationManager(context);
		// Uses the views given to the six-argument constructor and passes the end event on to the
		// optional listener.
		animationManager.setAnim(flingView, startView, endView,
				new AnimationManager.OnAnimationEndListener() {
					@Override
					public void AnimationEnd() {
						if (mOnAnimationEndListener != null) {
							mOnAnimationEndListener.AnimationEnd();
						}
					}
				});
	}

	/**
	 * Copies only the product fields: pet_id and pet_nickname stay unset until a pet is confirmed,
	 * and a null bpi leaves the earlier mBpi in place.
	 */
	public void newObject(BeauticianProductInfo bpi) {
		if (bpi != null) {
			mBpi = new BeauticianProductInfo();
			mBpi.product_name = bpi.product_name;
			mBpi.product_type = bpi.product_type;
			mBpi.product_thumb = bpi.product_thumb;
			mBpi.price = bpi.price;
			mBpi.service_product_id = bpi.service_product_id;
			mBpi.cat_id = bpi.cat_id;
			mBpi.cat_name = bpi.cat_name;
			mBpi.product_price = bpi.product_price;
		}
	}

	public void loadPetInfo(BeauticianProductInfo bpi) {
		newObject(bpi);
		// A progress dialog is shown only when none is held. Cancelling it clears the field, so
		// the next load can show a new one.
		if (progressHUD == null) {
			progressHUD = ProgressHUD.show(context, "正在加载，请稍后...", true, true,
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							progressHUD = null;
						}
					});
		}
		new GoodsModel(context).getUserPetList(pid, CommonParameter.UserState.getUserUid(),
				new ResponseHandler().setClazz(ServerPetInfo.class).setiRequest(
						new IRequest<Object>() {
							@Override
							public void request(Object object) {
								// Any answer that is not a ServerPetInfo is passed on as null,
								// which updateUI reports as a network error.
								ServerPetInfo t = null;
								if (object instanceof ServerPetInfo) {
									t = (ServerPetInfo) object;
								}
								updateUI(t);
							}
						}));
	}

	public void updateUI(ServerPetInfo t) {
		// Every branch cancels the progress dialog first. Only an answer with non-null data opens
		// the pet dialog, while null data shows a parse-error toast.
		if (t == null) {
			if (progressHUD != null) {
				progressHUD.cancel();
			}
			XDUtils.showToastNetError(context);
		} else {
			if (t.data != null) {
				if (progressHUD != null) {
					progressHUD.cancel();
				}
				showPetDialog(t);
			} else {
				if (progressHUD != null) {
					progressHUD.cancel();
				}
				XDUtils.showToast(context, "解析错误,请重试！");
			}
		}
	}

}
