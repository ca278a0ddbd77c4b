/*
 * Lists cart items as rows in a ListView and lets the user tick items or change their quantity.
 * getView fills each row from a ShoppingCartInfo. Ticking a row flips its isChecked flag and
 * reports the change through the iRequest callback, while tapping the quantity opens
 * EditCountDialog, whose confirmed value goes to editCart and then to the server. A successful
 * edit updates the item in place, redraws the list, tells iRequest, and broadcasts the new total
 * item count. When isOnlyShowProduct is set, the rows are read-only and only items whose rec_id
 * appears in rec_ids are drawn.
 */
package com.eltenia.happypet.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.api.Address;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.ShoppingCartInfo;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.XDUtils;

import java.util.List;

public class ShoppingCartAdapter extends BaseAdapter {

	private List<ShoppingCartInfo> list;
	private final Context mContext;
	/**
	 * One-shot flag: while true, rows draw as unchecked even if their item is checked, and getView
	 * clears it once the last position is drawn.
	 */
	private boolean isDeleteProduct = false;
	/**
	 * Receives (true or false, rec_id) when a row is ticked or unticked, and (true, "0") after a
	 * quantity edit succeeds.
	 */
	private final IRequest<Pair<Boolean, String>> iRequest;
	private final boolean isOnlyShowProduct;
	/**
	 * Comma-separated rec_id values of the items to show when isOnlyShowProduct is true.
	 */
	private final String rec_ids;

	public ShoppingCartAdapter(Context context, List<ShoppingCartInfo> list,
			IRequest<Pair<Boolean, String>> iRequest,
			boolean isOnlyShowProduct, String rec_ids) {
		this.list = list;
		this.mContext = context;
		this.iRequest = iRequest;
		this.isOnlyShowProduct = isOnlyShowProduct;
		this.rec_ids = rec_ids;
	}

	/**
	 * Only swaps the reference; the list is not redrawn until notifyDataSetChanged is called.
	 */
	public void resetList(List<ShoppingCartInfo> list){
		this.list = list;
	}

	public void setDeleteProduct(boolean isDeleteProduct){
		this.isDeleteProduct = isDeleteProduct;
	}


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ShoppingCartInfo info = (ShoppingCartInfo) getItem(position);
		// Keeps only items listed in rec_ids. With rec_ids "12,15", an item whose rec_id is "15"
		// gives count 1 and is drawn, while "13" gives 0 and gets an empty View instead of a row.
		if (isOnlyShowProduct) {
			String[] recids = rec_ids.split(",");
			int count = 0;
			for (String recid : recids) {
				if (recid.equals(info.rec_id)) {
					count++;
				}
			}
			if (count < 1) {
				return new View(mContext);
			}

		}
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_shoppingcart, null);

			holder.layout_checkbox = convertView.findViewById(R.id.layout_checkbox);
			holder.product_count = convertView.findViewById(R.id.product_count);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.xiangou = (TextView) convertView.findViewById(R.id.xiangou);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.u_price = (TextView) convertView.findViewById(R.id.u_price);
			holder.checkBox = (ImageView) convertView
					.findViewById(R.id.check_box);
			holder.category = (TextView) convertView
					.findViewById(R.id.category);
			holder.arrow = convertView.findViewById(R.id.arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(info.goods_name);
		// The row total is unit price times quantity, so 12.5 with 2 items shows 25 through the
		// R.string.price format.
		holder.price.setText(String.format(mContext.getString(R.string.price),
				CommonUtil.transitionToFloat(info.goods_price * info.goods_number)));
		holder.u_price.setText(String.format(mContext.getString(R.string.price), CommonUtil.transitionToFloat(info.goods_price)));
		if( !TextUtils.isEmpty(info.goods_attr)){
			holder.category.setVisibility(View.VISIBLE);
			holder.category.setText(info.goods_attr);
		}
		ImageLoader.getInstance().displayImage(info.goods_thumb, holder.icon);
		holder.layout_checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is flipped first so the callback receives the new state, then the list
				// is redrawn so the row background and check mark follow it.
				info.isChecked = !info.isChecked;
				if (info.isChecked) {
					iRequest.request(new Pair<Boolean, String>(true, info.rec_id));
				} else {
					iRequest.request(new Pair<Boolean, String>(false, info.rec_id));
				}
				notifyDataSetChanged();
			}
		});
		if (isOnlyShowProduct) {
			holder.layout_checkbox.setVisibility(View.GONE);
			holder.count.setBackgroundResource(0);
			holder.arrow.setVisibility(View.GONE);
			holder.count.setText(String.valueOf(info.goods_number)+"件");
		}else {
			holder.count.setText(String.valueOf(info.goods_number));
			holder.checkBox.setVisibility(View.VISIBLE);
		}
		if (info.purchase > 0) {
			holder.xiangou.setText(String.format(mContext.getResources()
					.getString(R.string.string_xiangou), info.purchase + ""));
			holder.xiangou.setVisibility(View.VISIBLE);
		}
		// Checked rows also copy their name into Address.tittle, so the last checked row drawn
		// sets its value.
		if (info.isChecked && !isDeleteProduct) {
			Address.tittle = info.goods_name;
			convertView.setBackgroundColor(mContext.getResources().getColor(
					R.color.shopping_cart_checked));
			holder.checkBox.setSelected(true);
		} else {
			convertView.setBackgroundColor(mContext.getResources().getColor(
					R.color.shopping_cart_unchecked));
			holder.checkBox.setSelected(false);
		}
		// After the final row is drawn the delete pass ends, so the next redraw shows checked
		// items normally again.
		if (position == list.size() - 1) {
			isDeleteProduct = false;
		}
		if (!isOnlyShowProduct) {
			holder.product_count.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showEditCountDialog(info);
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		View layout_checkbox;
		View product_count;
		TextView name;
		TextView state;
		ImageView icon;
		TextView category;
		TextView count;
		TextView xiangou;
		TextView price;
		TextView u_price;
		ImageView checkBox;
		View arrow;
	}

	/**
	 * The dialog starts from the item's current quantity and hands the confirmed number to
	 * editCart.
	 */
	private void showEditCountDialog(final ShoppingCartInfo info) {
		EditCountDialog dialog = new EditCountDialog(mContext, R.style.Edit_Count_Dialog, info.goods_number, new IRequest<Integer>() {
			@Override
			public void request(Integer t) {
				editCart(t,info);

			}
		});
		dialog.show();
	}

	class EditCountDialog extends Dialog{
		EditText etCount;
		private IRequest<Integer> iRequest;

		public EditCountDialog(Context context,IRequest<Integer> iRequest) {
			super(context);
			this.iRequest  = iRequest;
		}

		public EditCountDialog(Context context, boolean cancelable,
							   OnCancelListener cancelListener) {
			super(context, cancelable, cancelListener);
		}

		/**
		 * Starting quantity shown in the text field; the first two constructors leave it at 0.
		 */
		int count;
		public EditCountDialog(Context context, int theme,int count,
							   IRequest<Integer> iRequest) {
			super(context, theme);
			this.iRequest = iRequest;
			this.count = count;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_edit_count);
			etCount = (EditText) findViewById(R.id.count);
			etCount.setText(String.valueOf(count));
			// Puts the cursor after the digits so typing appends to the number.
			etCount.setSelection(etCount.getText().toString().length());
			etCount.requestFocus();
			findViewById(R.id.cancel).setOnClickListener(mOnClickListener);
			findViewById(R.id.confirm).setOnClickListener(mOnClickListener);
			findViewById(R.id.subtract).setOnClickListener(mOnClickListener);
			findViewById(R.id.plus).setOnClickListener(mOnClickListener);

		}

		private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.cancel:
					case R.id.close:
						dismiss();
						break;
					case R.id.confirm:
						confirm();
						break;
					case R.id.subtract:
						subtract();
						break;
					case R.id.plus:
						plus();
						break;
				}
			}

		};


		/**
		 * Zero is rejected with a toast and the dialog stays open. Any parsed non-zero number is
		 * passed on and the dialog closes. Empty or non-numeric text fails to parse and shows the
		 * same toast.
		 */
		private void confirm() {
			try {
				int count = Integer.parseInt(etCount.getText().toString());
				if (count == 0) {
					XDUtils.showToast(mContext, "请输入有效的数量!");
				} else {
					iRequest.request(count == 0 ? 1 : count);
					this.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
				XDUtils.showToast(mContext, "请输入有效的数量!");
			}
		}

		/**
		 * Adds one to the typed number; text that does not parse is left as it is, and the cursor
		 * still moves to the end.
		 */
		private void plus() {
			try {
				int etcount = Integer.parseInt(etCount.getText().toString());
				if (++etcount > 0) {
					etCount.setText(String.valueOf(etcount));
				}
			} catch (Exception e){

			}
			etCount.setSelection(etCount.getText().toString().length());

		}

		private void subtract() {
			try {
				int etcount = Integer.parseInt(etCount.getText().toString());
				// Refuses to go below 1: from 1 the decrement gives 0, which fails the test, so
				// the field keeps 1.
				if (--etcount > 0) {
					etCount.setText(String.valueOf(etcount));
				}
			} catch (Exception e){

			}
			etCount.setSelection(etCount.getText().toString().length());
		}
	}

	/**
	 * Sums quantities over all items, so items of 2 and 3 give 5; a null list gives 0.
	 */
	private int getGoodsAllNum(){
		int goods_number = 0;
		if(list==null) return goods_number;
		for(ShoppingCartInfo shoppingCartInfo : list){
			goods_number=goods_number+shoppingCartInfo.goods_number;
		}
		return goods_number;
	}

	private void editCart(final int goodsNumber, final ShoppingCartInfo info) {
		HappyPetApplication.get().getMoccaApi().editCart(CommonParameter.UserState.getUserUid(), goodsNumber, info.rec_id, new IRequest<Pair<Boolean, String>>() {
			@Override
			public void request(Pair<Boolean, String> r) {
				// A null reply shows a network error toast. Otherwise the server's message in
				// r.second is shown whether or not r.first reports success.
				if (null != r) {
					if (r.first) {
						// The local quantity changes only inside the success branch, so the row
						// keeps its old count until the server accepts the edit.
						info.goods_number = goodsNumber;
						notifyDataSetChanged();
						iRequest.request(new Pair<>(true, "0"));
						// Receivers registered for this action get the new total quantity from
						// getGoodsAllNum.
						Intent intent = new Intent("action_delete_cart_success");
						intent.putExtra("goods_number",getGoodsAllNum());
						mContext.sendBroadcast(intent);
					}
					XDUtils.showToast(mContext, r.second);
				} else {
					XDUtils.showToastNetError(mContext);
				}
			}
		});
	}

}
