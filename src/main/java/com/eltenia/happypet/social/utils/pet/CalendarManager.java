package com.eltenia.happypet.social.utils.pet;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.eltenia.happypet.model.IRequest;

import java.util.Locale;

/** A date picker shown at the bottom of the screen; the chosen day comes back as "yyyy-MM-dd". */
public class CalendarManager {

	public void getCalendar(Context context, View anchor, final IRequest<String> request) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(0xFFFFFFFF);
		final DatePicker picker = new DatePicker(context);
		picker.setMaxDate(System.currentTimeMillis());
		Button ok = new Button(context);
		ok.setText("确定");
		layout.addView(picker);
		layout.addView(ok);
		final PopupWindow window = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(0));
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				request.request(String.format(Locale.US, "%04d-%02d-%02d", picker.getYear(), picker.getMonth() + 1,
						picker.getDayOfMonth()));
				window.dismiss();
			}
		});
		window.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}
}
