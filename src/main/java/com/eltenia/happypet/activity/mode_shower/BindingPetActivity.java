/*
 * The selection is held as an index, selected, into pets. A list click sets it and redraws, each
 * fetch resets it, and bind checks it against the list before use. onLoadDatas fetches the user's
 * pets, stores them in CommonParameter.UserState and refills pets, and onRestart runs it again.
 * bind checks the choice and the trimmed mobile, then calls bindDogCard and branches on status
 * "1".
 */
package com.eltenia.happypet.activity.mode_shower;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_personal.AddPetActivity;
import com.eltenia.happypet.activity.mode_personal.BindingSuccessActivity;
import com.eltenia.happypet.bean.BindPlateBean;
import com.eltenia.happypet.bean.PetInfo;
import com.eltenia.happypet.usercenter.bean.Pet;
import com.eltenia.happypet.utils.ActivityManager;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.IRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定防走失狗牌: the scanned card ("card_id" in the extras) is bound to one of the user's pets
 * with a contact mobile (bindDogCard); success opens BindingSuccessActivity with the bound plate.
 * A pet not yet in the list is added through AddPetActivity, which comes back here; the list is
 * then read again. The screen registers with ActivityManager so the success screen can forget it.
 */
public class BindingPetActivity extends BaseActivity implements View.OnClickListener {

	private String cardId;
	private final List<Pet> pets = new ArrayList<Pet>();
	/**
	 * -1 means no pet is chosen; bind refuses any value outside 0..pets.size()-1.
	 */
	private int selected = -1;
	private PetAdapter adapter;
	private EditText et_mobile;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_bindingpet;
	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "绑定狗牌";
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	@Override
	protected View.OnClickListener getLeftViewClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
	}

	@Override
	protected void initViews() {
		super.initViews();
		ActivityManager.getInstance().addActivityToStack(this);
		cardId = getIntent().getStringExtra("card_id");
		getTextView(R.id.tv_card_id).setText("狗牌：" + checkNull(cardId));
		et_mobile = getEdit(R.id.et_mobile);
		// The contact field starts with the logged-in user's mobile when there is a user, and
		// stays editable.
		if (CommonParameter.UserState.getUser() != null)
			et_mobile.setText(checkNull(CommonParameter.UserState.getUser().mobile));
		ListView listView = (ListView) findViewById(R.id.listview);
		adapter = new PetAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selected = position;
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		findViewById(R.id.btn_bind).setOnClickListener(this);
		findViewById(R.id.tv_add_pet).setOnClickListener(this);
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		// Page 1 with size 20, so only the first 20 pets are listed.
		getMoccaApi().getMyPetList(CommonParameter.UserState.getUserUid(), 1, 20, new IRequest<PetInfo>() {
			@Override
			public void request(PetInfo info) {
				if (info == null) {
					onDataArrived(false);
					return;
				}
				onDataArrived(true);
				CommonParameter.UserState.setPetInfo(info);
				pets.clear();
				if (info.array != null)
					pets.addAll(info.array);
				// A single pet is chosen at once; with zero or several, the choice is cleared, so
				// a pet picked before a reload must be picked again.
				selected = pets.size() == 1 ? 0 : -1;
				adapter.notifyDataSetChanged();
			}
		});
	}

	/** Back from adding a pet: the new pet is in the list now. */
	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart also runs on any other return after the screen was stopped, and each time it
		// resets the selection through onLoadDatas.
		onLoadDatas();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add_pet:
			Intent intent = new Intent(mContext, AddPetActivity.class);
			// The canonical class name tells AddPetActivity which screen opened it.
			intent.putExtra("from", BindingPetActivity.class.getCanonicalName());
			startActivity(intent);
			break;
		case R.id.btn_bind:
			bind();
			break;
		default:
			break;
		}
	}

	private void bind() {
		String mobile = et_mobile.getText().toString().trim();
		// The pet is checked first, so an empty mobile is reported only once a pet is chosen.
		if (selected < 0 || selected >= pets.size()) {
			showToast("请选择要绑定的宠物");
			return;
		}
		if (TextUtils.isEmpty(mobile)) {
			showToast("请填写联系电话");
			return;
		}
		// The selected pet's id, the scanned card id and the typed mobile go to the server in one
		// call.
		getMoccaApi().bindDogCard(pets.get(selected).id, cardId, mobile, new IRequest<BindPlateBean>() {
			@Override
			public void request(BindPlateBean t) {
				if (t == null) {
					showToastNetError();
				} else if ("1".equals(t.status)) {
					Intent intent = new Intent(mContext, BindingSuccessActivity.class);
					// The plate info from the response is passed on as bindSuccessInfo; this
					// screen does not finish itself.
					intent.putExtra("bindSuccessInfo", t.info);
					startActivity(intent);
				} else {
					// The server's message is shown when it has one; otherwise a fixed failure
					// text is shown.
					showToast(TextUtils.isEmpty(t.msg) ? "绑定失败" : t.msg);
				}
			}
		});
	}

	class PetAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return pets.size();
		}

		@Override
		public Object getItem(int position) {
			return pets.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.item_pet, parent, false);
			Pet pet = pets.get(position);
			((TextView) convertView.findViewById(R.id.petName)).setText(checkNull(pet.petname));
			ImageLoader.getInstance().displayImage(pet.cover, (ImageView) convertView.findViewById(R.id.icon));
			// the chosen pet stands out
			convertView.setBackgroundColor(position == selected ? Color.parseColor("#FFFFE7BA") : Color.TRANSPARENT);
			return convertView;
		}
	}
}
