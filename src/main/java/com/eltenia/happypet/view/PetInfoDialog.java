/*
 * Shows a pet-picker dialog: a grid of the user's pets and, when there are fewer than eight, a
 * trailing "add" cell. Tapping a usable pet marks it as the selection in the static petInfo field
 * and redraws the grid; the confirm button hands that selection to the DialogClickListener and
 * then clears it. The add cell notifies the listener and starts AddPetActivity. While the dialog
 * is alive, a receiver for the "adddeletepet" action refetches the pet list over the network, and
 * updateUI swaps the new list into the adapter. The receiver is registered in onCreate,
 * unregistered in onStop or after its first broadcast, and registered again in onStart once
 * cleared.
 */
package com.eltenia.happypet.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_personal.AddPetActivity;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.bean.ServerPetInfo;
import com.eltenia.happypet.model.GoodsModel;
import com.eltenia.happypet.usercenter.bean.Pet;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.utils.XDUtils;

import java.util.ArrayList;
import java.util.List;

public class PetInfoDialog extends Dialog implements android.view.View.OnClickListener{
	private static final String TAG = "petinfoDialog";
	
	private ImageView iv_cancel;
	private MyGridView gv_peticon;
	private TextView tv_confirm;
	private String BtnText;
	private List<Pet> mPet;
	private DialogClickListener listener;
	Context context;
	Activity mActivity;
	DialogPetAdapter adapter ;
	/**
	 * Static, so the selection is shared by every instance of this dialog and outlives a single
	 * showing until a button click resets it to null.
	 */
	private static Pet petInfo = new Pet();
	private ServerPetInfo mPetInfo;
	private String pid;
	private ProgressHUD progressHUD;
	private AddPetSuccessReceiver addPetSusccess;
	
	public PetInfoDialog(Context context) {
		super(context);
		this.context = context;
		this.mActivity = mActivity;
	}

	/**
	 * mPetInfo must not be null. mPet is set to an empty list when data is null.
	 */
	public PetInfoDialog(Context context, int theme, ServerPetInfo mPetInfo, String BtnText, String pid, DialogClickListener listener) {
		super(context, theme);
		this.context = context;
		this.mPetInfo = mPetInfo;
		this.pid = pid;
		if(mPetInfo.data != null){
			this.mPet = mPetInfo.data;
		} else {
			// An empty list keeps the adapter's size checks valid and gives a grid holding only
			// the add cell.
			this.mPet = new ArrayList<Pet>();
		}
		this.BtnText = BtnText;
		this.listener = listener;
		// The dialog is still built when the list is empty; the toast only prompts the user to add
		// a pet.
		if(mPet == null || mPet.size() < 1){
			XDUtils.showToast(context, "请添加宠物!");
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Outside touches close the dialog, while initDialog separately blocks the back key.
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_petinfo);
		iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
		gv_peticon = (MyGridView) findViewById(R.id.gv_peticon);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		
		iv_cancel.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
		initDialog();
		
		addPetSusccess = new AddPetSuccessReceiver();
		// Registered against the passed context; the receiver unregisters itself after the first
		// "adddeletepet" broadcast, so only one refresh happens per showing of the dialog.
		context.registerReceiver(addPetSusccess, new IntentFilter("adddeletepet"));
		
		// 宠物头像适配器
		adapter = new DialogPetAdapter();
		gv_peticon.setAdapter(adapter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// On the first show, onCreate has already registered the receiver, so nothing is
		// registered twice here; after onStop has cleared the field, this registers a fresh
		// receiver for the next showing.
		if (addPetSusccess == null) {
			addPetSusccess = new AddPetSuccessReceiver();
			context.registerReceiver(addPetSusccess, new IntentFilter("adddeletepet"));
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The null check skips the case where the receiver already unregistered itself after a
		// broadcast; unregistering a receiver twice throws IllegalArgumentException.
		if (addPetSusccess != null) {
			context.unregisterReceiver(addPetSusccess);
			addPetSusccess = null;
		}
	}
	
    /**
     * 设置dialog布局参数
     */
	private void initDialog(){
	    // 禁止返回键关闭Dialog
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the first back-key event (repeat count 0) keeps the dialog open; every
                // other key event is passed on.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
         WindowManager manager=getWindow().getWindowManager();
         Display display=manager.getDefaultDisplay();
         WindowManager.LayoutParams lp=getWindow().getAttributes();
         // Integer division runs first, so the width is a little under five sixths of the screen:
         // for a 1000 px display, 1000/6 = 166 and 166*5 = 830 rather than 833.
         lp.width=display.getWidth()/6*5;
         getWindow().setAttributes(lp);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_cancel:
			listener.onCancelBtnClick(this);
			// Cancelling drops the shared selection so the next showing starts with nothing
			// chosen.
			petInfo = null;
			break;
		case R.id.tv_confirm:
			// The selection passed here is null if no pet was tapped since the last reset.
			listener.onConfirmBtnClick(this, petInfo);
			petInfo = null;
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	
	// 加载网络
	private void updataPet(){
		// Only one progress HUD is shown at a time; its cancel callback nulls the field so a later
		// load can show a new one.
		if(progressHUD == null){
			progressHUD = ProgressHUD.show(context, "正在加载，请稍后...", true, true, new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					progressHUD = null;
				}
			});
		}
		
		// 获取宠物头像
		GoodsModel goodsModel = new GoodsModel(context);
		goodsModel.getUserPetList(pid, CommonParameter.UserState.getUserUid() ,new ResponseHandler().setClazz(ServerPetInfo.class)
				.setiRequest(new IRequest<Object>() {
					@Override
					public void request(Object response) {
						ServerPetInfo t = null;
						// Any response that is not a ServerPetInfo becomes null, which updateUI
						// reports as a network error.
						if (response instanceof ServerPetInfo) {
							t = (ServerPetInfo) response;
						}
						updateUI(t);
					}
		}));
	}
	
	// 更新UI
	public void updateUI(ServerPetInfo t) {
		// Each of the three outcomes cancels the HUD first: a null response shows the
		// network-error toast, null data shows the parse-error toast, and otherwise the list is
		// replaced and the grid redrawn.
		if (t != null) {
			if (t.data != null) {
				if (progressHUD != null) {
					progressHUD.cancel();
				}
				mPet = t.data;
				adapter.notifyDataSetChanged();
			} else {
				if (progressHUD != null) {
					progressHUD.cancel();
				}
				XDUtils.showToast(context, "解析错误,请重试！");
			}

        } else {
        	if (progressHUD != null) {
				progressHUD.cancel();
			}
			XDUtils.showToastNetError(context);
        }
	}
	
	public interface DialogClickListener{
		void onCancelBtnClick(Dialog dialog);
		void onConfirmBtnClick(Dialog dialog, Pet whichPetBean);
		/**
		 * The add cell calls this with the string "add".
		 */
		void onCancelItemClick(Dialog dialog, String whichPetBean);
	}
	
	class AddPetSuccessReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The Context parameter here shadows the dialog's field. After the refresh starts, the
			// receiver removes itself and nulls the field, so onStop will not unregister it again.
			if ("adddeletepet".equals(intent.getAction())) {
				Log.i(TAG, "adddeletepet=====");
				updataPet();
				context.unregisterReceiver(addPetSusccess);
				addPetSusccess = null;
			}
		}
	}
	
	class DialogPetAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Below eight pets, one extra cell is added for the add button: 3 pets give 4 cells,
			// with pets at 0 to 2 and the add cell at 3. With 8 or more pets there is no add cell.
			return mPet.size() < 8 ? mPet.size() + 1:mPet.size();
		}

		@Override
		public Object getItem(int position) {
			return mPet.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_gridview_pet, null);
			view.setTag(position);
			CircleBorderImageView iv_petIcon = (CircleBorderImageView) view.findViewById(R.id.iv_petIcon);
			TextView tv_bg = (TextView) view.findViewById(R.id.tv_bindded);
			iv_petIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			// Both arms of this bound equal mPet.size(); with 3 pets, getCount() is 4 and the
			// bound is 3, so only pet positions enter this branch.
			if(position < (mPet.size() >= 8 ? getCount() : getCount() - 1)){
				if(mPet.get(position).flag){
					iv_petIcon.setBorderColor(context.getResources().getColor(R.color.main_color));
				}else{
					iv_petIcon.setBorderColor(Color.TRANSPARENT);
				}
				Pet pet = mPet.get(position);
				ImageLoader.getInstance().displayImage(pet.cover, iv_petIcon, CommonUtil.getSimpleOptions(R.drawable.loading_big_peticon));
				if("0".equals(pet.can_use)){
					// Cells for unusable pets show the bound overlay; the click listener set below
					// still runs, and getClickType returns 0 for them.
					view.setClickable(false);
					tv_bg.setVisibility(View.VISIBLE);
				}else if("1".equals(pet.can_use)){
					tv_bg.setVisibility(View.GONE);
				}
			}else if(position == getCount() - 1 && position < 8){
				iv_petIcon.setImageResource(R.drawable.add_round_gray);
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position comes from the tag set when the cell was inflated.
					int temp_postion = (Integer)v.getTag();
					// A usable pet gets its flag set and becomes petInfo. If a different pet was
					// selected before, that pet's flag is cleared; tapping the same pet again
					// keeps it selected.
					switch (getClickType(temp_postion)) {
					case 1:
						if (petInfo != null && petInfo.id != null) {
							if (!petInfo.id.equals(mPet.get(temp_postion).id)) {
								// 将前面选中的改为未选中
								mPet.get(temp_postion).flag = true;
								petInfo.flag = false;
								petInfo = mPet.get(temp_postion);	
							} else {
								mPet.get(temp_postion).flag = true;
								petInfo = mPet.get(temp_postion);
							}
						}else{
							mPet.get(temp_postion).flag = true;
							petInfo = mPet.get(temp_postion);
						}
						notifyDataSetChanged();
						break;
					case 2:
						listener.onCancelItemClick(PetInfoDialog.this, "add");
						toAddPet();
						break;
					default:
						break;
					}
					
				}
			});
			
			
			return view;
		}
		
		// 0-不可点击， 1可点击， 2点击添加宠物
		public int getClickType(int postion){
			int temp = 0;
			if(postion == (mPet.size() >= 8 ? getCount() : getCount() - 1)){
				temp = 2;
			}else if(postion < (mPet.size() >= 8 ? getCount() : getCount() - 1)){
				if("1".equals(mPet.get(postion).can_use)){
					temp = 1;
				}else if("0".equals(mPet.get(postion).can_use)){
					temp = 0;
				}
			}
			return temp;
		}
		
		private void toAddPet() {
			Intent intent = new Intent(context, AddPetActivity.class);
			intent.putExtra("petid", "");
			intent.putExtra("petname", "");
			intent.putExtra("petpic", "");
			intent.putExtra("from", PetInfoDialog.class.getCanonicalName());
			intent.putExtra("isWash", true);
			context.startActivity(intent);
		}
		
	}

}
