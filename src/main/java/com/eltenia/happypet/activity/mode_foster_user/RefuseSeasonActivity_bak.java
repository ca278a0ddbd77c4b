package com.eltenia.happypet.activity.mode_foster_user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.RefuseReasonEntity;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

/**
 * 拒绝接单: the family picks one of the server's refusal reasons for the order given as "orderId",
 * may add its own words, and submits; the screen closes once the server accepts the refusal.
 */
public class RefuseSeasonActivity_bak extends BaseActivity implements View.OnClickListener {
	private String mOrderId;
	private ListView lv_reason;
	private EditText et_content;
	private ReasonAdapter mAdapter;
	private final List<RefuseReasonEntity.RefuseReason> mReasons = new ArrayList<RefuseReasonEntity.RefuseReason>();
	// index of the reason ticked, -1 while none is
	private int mChecked = -1;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_refuse_season;
	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "拒绝原因";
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
		mOrderId = getIntent().getStringExtra("orderId");
		lv_reason = getListView(R.id.lv_reason);
		et_content = getEdit(R.id.et_content);
		mAdapter = new ReasonAdapter();
		lv_reason.setAdapter(mAdapter);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		getButton(R.id.btn_submit).setOnClickListener(this);
		lv_reason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mChecked = position;
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		getMoccaApi().getRefuseReasonEntity(new IRequest<RefuseReasonEntity>() {
			@Override
			public void request(RefuseReasonEntity t) {
				if (t != null && "1".equals(t.status) && t.data != null) {
					onDataArrived(true);
					mReasons.addAll(t.data);
					mAdapter.notifyDataSetChanged();
				} else {
					onDataArrived(false);
					showToast(t != null ? t.msg : getResources().getString(R.string.net_error));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.btn_submit) {
			return;
		}
		if (mChecked < 0) {
			showToast("请选择拒绝原因");
			return;
		}
		final ProgressHUD progressHUD = ProgressHUD.show(mContext, "正在提交...", true, true, null);
		getMoccaApi().refuseAcceptOrder(mOrderId, mReasons.get(mChecked).itemcode,
				et_content.getText().toString().trim(), new IRequest<BaseEntity>() {
					@Override
					public void request(BaseEntity t) {
						progressHUD.dismiss();
						if (t == null) {
							showToast(getResources().getString(R.string.net_error));
						} else {
							showToast(t.msg);
							if ("1".equals(t.status)) {
								finish();
							}
						}
					}
				});
	}

	/** One row per reason: its name and a check box ticked on the chosen one. */
	class ReasonAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mReasons.size();
		}

		@Override
		public Object getItem(int position) {
			return mReasons.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_refuse_reason, null);
			}
			((TextView) convertView.findViewById(R.id.tv_reason)).setText(mReasons.get(position).itemname);
			((CheckBox) convertView.findViewById(R.id.ck_reason)).setChecked(position == mChecked);
			return convertView;
		}
	}
}
