/*
 * Screen where a newly registered user enters an invitation code, with a skip action in the title
 * bar. initViews reads an optional "userName" and a serialized User from the arguments and, when a
 * user is present, fills in the invite tip and a formatted HTML success line. initEvents connects
 * the submit button and the host activity's right title view to one click listener. On submit, the
 * trimmed code must be non-empty; it is then sent to the API while a progress dialog is shown. A
 * reply with a message toasts it, broadcasts the count-changed action and closes the activity.
 */
package com.eltenia.happypet.fragments.mode_personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.fragmentmanager.ControllerFragment;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.ProgressHUD;

/**
 * 填写邀请码页面
 */
public class RequestCodeFragment extends ControllerFragment {
	private TextView et_input_number;//邀请码
	private TextView input_hint;
	private TextView tv_success;
	private User user;
	private TextView yaoqing;
	/**
	 * Read from the arguments when they are present; it is not used anywhere else in this class.
	 */
	private String userName = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_request_code, container, false);
	}

	@Override
	protected String getTitleName() {
		return "填写邀请码";
	}

	@Override
	protected String getRightName() {
		return "跳过";
	}

	@Override
	protected void initViews(View view) {
		super.initViews(view);
		yaoqing = (TextView)getView().findViewById(R.id.yaoqing);
		tv_success = (TextView)getView().findViewById(R.id.tv_success);
		Bundle bundle = getArguments();
		if((bundle != null)) {
			userName = getArguments().getString("userName");
			// The User is optional; without it the tip and the success text keep whatever the
			// layout sets.
			user = (User)getArguments().getSerializable("user");
		}
		if(user != null) {
			yaoqing.setText(user.invitetip);
			// Inserts user.niuniu into the R.string.retister_success format and renders the result
			// as HTML.
			tv_success.setText(Html.fromHtml(String.format(getResources().getString(R.string.retister_success), user.niuniu)));
		}

	}

	@Override
	protected void initEvents() {
		super.initEvents();
		//邀请码
		et_input_number = (TextView) getView().findViewById(R.id.et_input_number);
		View view = getView().findViewById(R.id.btn_submit);
		view.setOnClickListener(mOnClickListener);
		// The skip view is looked up in the host activity rather than in this fragment's layout,
		// and it shares the same listener.
		view = getActivity().findViewById(R.id.right);
		view.setOnClickListener(mOnClickListener);
	}

	private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.right:
					// Skipping closes the host activity while it is attached; otherwise it falls
					// back to starting MainActivity from the saved mActivity.
					if(getActivity() != null) {
						getActivity().finish();
					} else if (mActivity != null){
						startActivity(new Intent(mActivity,MainActivity.class));
					}
					break;
				case R.id.btn_submit:
					if (checkInput()) {
						submitRequestCode();
					}
			}
		}
	};

	private void submitRequestCode() {
		final ProgressHUD progressHUD = ProgressHUD.show(getActivity(), "正在登录请稍候...", true,
				true, null);
		getMoccaApi().getRequestCodeInfo(et_input_number.getText().toString().trim(), new IRequest<BaseEntity>() {
			@Override
			public void request(BaseEntity t) {
				// The dialog is dismissed on every reply, including a null one.
				if (progressHUD != null) {
					progressHUD.dismiss();
				}
				// The screen closes only when the reply has a non-empty message and the fragment
				// is still attached; otherwise it stays open with no feedback.
				if (t != null && !TextUtils.isEmpty(t.msg) && getActivity() != null){
					Toast.makeText(getActivity(), t.msg, Toast.LENGTH_SHORT).show();
					getActivity().sendBroadcast(new Intent(Constants.ACTION_WEIBA_COUNT_CHANGED));
					getActivity().finish();
				}

			}
		});
	}

	/**
	 * Returns true only for non-blank input; for example, "  " shows the enter-code toast and
	 * returns false.
	 */
	private boolean checkInput() {
		boolean result = false;

		if (TextUtils.isEmpty(et_input_number.getText().toString().trim())) {
			Toast.makeText(getActivity(), R.string.input_requestcode, Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}

		return result;

	}
}
