/*
 * Shows short centred toasts built from custom layouts. Each method inflates a fresh view, sets
 * the message and shows a new Toast for Toast.LENGTH_SHORT. showFailToast, showToast and
 * showSuccessDialog use the same progress_hud layout at 80% alpha and look alike; showDialog uses
 * the dialog_one layout at full opacity.
 */
package com.eltenia.happypet.baselibrary;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class XDUtils {

	public static void showFailToast(Context context, String string) {

		//获取布局文件
		View view = View.inflate(context, R.layout.progress_hud, null);

		// Alpha 0.8 applies to the whole inflated view, its children included.
		view.setAlpha(0.8f);//设置窗口透明，对于布局文件中的内容无效
		TextView textView = (TextView) view.findViewById(R.id.message);
		ImageView imageView = (ImageView) view.findViewById(R.id.spinnerImageView);

		textView.setText(string);

		// A new Toast per call, so rapid calls queue toasts one after another.
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}

	public static void showToast(Context context, String string) {

		//获取布局文件
		View view = View.inflate(context, R.layout.progress_hud, null);

		view.setAlpha(0.8f);//设置窗口透明，对于布局文件中的内容无效
		TextView textView = (TextView) view.findViewById(R.id.message);
		ImageView imageView = (ImageView) view.findViewById(R.id.spinnerImageView);

		textView.setText(string);

		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}

    /**
     * 成功时 Toast
     * */
    public static void showSuccessDialog(Context context,String message){

        //获取布局文件
        View view = View.inflate(context,R.layout.progress_hud,null);

        view.setAlpha(0.8f);//设置窗口透明，对于布局文件中的内容无效
        TextView textView = (TextView) view.findViewById(R.id.message);
        ImageView imageView = (ImageView) view.findViewById(R.id.spinnerImageView);

        textView.setText(message);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

	/**
	 * 网络访问失败
	 */
	public static void showToastNetError(Context context) {
		// Reuses the failure toast with a fixed network error message.
		showFailToast(context, "呃，加载失败了\n网络好像有问题");
	}

	public static void showDialog(Context context, String text) {
		// Despite the name this shows a toast: the text goes into the add_score view of
		// dialog_one.
		View view = View.inflate(context, R.layout.dialog_one, null);
		TextView tv_add_score = (TextView) view.findViewById(R.id.add_score);
		tv_add_score.setText(text);

		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}

}
