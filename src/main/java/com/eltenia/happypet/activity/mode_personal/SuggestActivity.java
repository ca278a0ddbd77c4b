/*
 * Collects a feedback message, an optional phone number and an optional album picture, and sends
 * them as Bugtags feedback. Tapping the photo opens a picker built by Albu, and onActivityResult
 * shows the picked bitmap and reveals the delete button. Delete resets the image and clears Albu's
 * file name. Submit requires non-blank content. When Albu still holds a file name, it first
 * uploads that file through SuggestModel and then sends feedback from every outcome; otherwise it
 * sends straight away. Albu's file name is the shared state that decides whether an upload
 * happens.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bugtags.library.Bugtags;
import com.bugtags.library.BugtagsCallback;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.entity.SuggestEntity;
import com.eltenia.happypet.model.ANetworkResult;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.model.SuggestModel;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.utils.Albu;

import java.io.FileNotFoundException;

public class SuggestActivity extends BaseActivity {
	/**
	 * Request code used both to launch the picker and to match the result in onActivityResult.
	 */
	public static final int ALBUCODE = 1000;

	ImageView photo;
	ImageView del;

	/**
	 * Created in initEvents, so it is null until then; a non-null, non-empty file name on it means
	 * a picture is attached.
	 */
	Albu albu;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_suggest;
	}

	@Override
	protected void initViews() {
		super.initViews();
		photo = getImageView(R.id.photo);
		del = getImageView(R.id.del);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		albu = new Albu(ALBUCODE);
		photo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Hands Albu a directory path under the external storage root when building the
				// picker intent; the result comes back to onActivityResult under ALBUCODE.
				SuggestActivity.this.startActivityForResult(
						albu.setIntent(Environment.getExternalStorageDirectory()
								.getAbsolutePath() + "/happypet/pic/"),
						ALBUCODE);
			}
		});
		del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				photo.setImageResource(R.drawable.camera_suggest);
				del.setVisibility(View.GONE);
				// An empty file name fails the submit handler's null-or-empty check, so no upload
				// is attempted after a delete.
				albu.setFileName("");
			}
		});
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	@Override
	protected int getTopBarRightTextViewRes() {
		return R.string.submit_suggest;
	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "产品反馈";
	}

	@Override
	protected OnClickListener getRightViewClickListener() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Because of trim, content made only of whitespace counts as empty and only shows
				// the prompt toast.
				if (getEdit(R.id.content).getText().toString().trim().length()
						> 0) {
					if (albu.getFileName() != null &&
							!albu.getFileName().equals("")) {
						User user = UserUtils.getUserInfo(mContext);
						// The uid stays empty when no stored user info exists, and the upload is
						// still made with it.
						String uid = "";
						if (user != null) {
							uid = user.uid;
						}
						try {
							// Success, failure and no-network all end in sendSuggest, so the text
							// feedback goes out whether or not the image upload works. Only a
							// successful SuggestEntity response first records the uploaded image
							// URL as Bugtags user data.
							new SuggestModel(mContext).uploadSuggestFile(
									albu.getFileName(), uid,
									new ResponseHandler(
											new ANetworkResult(mContext, "1") {

												@Override
												public void onSuccess(
														BaseEntity o) {
													if (o instanceof SuggestEntity) {
														Bugtags.setUserData(
																"imageUrl",
																((SuggestEntity) o)
																		.getData()
																		.getUrl());
													}
													sendSuggest();
												}

												@Override
												public void onFail(
														BaseEntity o) {
													sendSuggest();
												}

												@Override
												public void notNetwork() {
													sendSuggest();
												}
											}, SuggestEntity.class));
						} catch (FileNotFoundException e) {
							// If the picked file cannot be opened, feedback is sent without the
							// image.
							sendSuggest();
							e.printStackTrace();
						}
					} else {
						sendSuggest();
					}
					// The toast and finish run on every non-blank submit, whichever branch was
					// taken above.
					XDUtils.showToast(mContext, "提交成功");
					finish();
				} else {
					XDUtils.showToast(mContext, "请填写内容");
				}
			}
		};
	}

	@Override
	protected OnClickListener getLeftViewClickListener() {
		return new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A cancelled pick leaves the photo and the delete button as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case ALBUCODE:
					Bitmap bitmap = albu.getAlbus(mContext, data);
					photo.setImageBitmap(bitmap);
					del.setVisibility(View.VISIBLE);
					break;
			}
		}
	}

	/**
	 * Attaches the stored user info as JSON when present, and the phone field's text even when it
	 * is empty, before calling sendFeedback with the content. The after-sending callback does
	 * nothing.
	 */
	private void sendSuggest() {
		if (UserUtils.getUserInfo(mContext) != null) {
			Bugtags.setUserData("userInfo",
					JSON.toJSONString(UserUtils.getUserInfo(mContext)));
		}
		Bugtags.setUserData("tel", getEdit(R.id.tel).getText().toString());
		Bugtags.sendFeedback(getEdit(R.id.content).getText().toString());
		Bugtags.setAfterSendingCallback(new BugtagsCallback() {

			@Override
			public void run() {
			}
		});
	}
}
