/*
 * Each public method builds a DatePicker, plus an hour NumberPicker for the time variant, and
 * hands them to show. show stacks them in a bottom popup with an OK button. On OK the chosen day
 * is formatted and delivered to whichever of the two callbacks is non-null. Nothing is kept
 * between calls; every call builds a new popup.
 */
package com.eltenia.happypet.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltenia.happypet.model.IRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期选择: a date picker shown at the bottom of the screen; the chosen day comes back as
 * "yyyy-MM-dd" (with the hour "HH:00" for getTimeOfMonthDate).
 */
public class CalendarManager {

	/** A day up to today (a birthday). */
	public void getCalendar(Context context, View anchor, IRequest<String> request) {
		DatePicker picker = new DatePicker(context);
		// The upper bound is now, so days after today cannot be picked.
		picker.setMaxDate(System.currentTimeMillis());
		show(context, anchor, null, picker, null, request, null);
	}

	/** Any day, the picker starting on selected (today when null). */
	public void getCalendarYMD(Context context, View anchor, Date selected, IRequest<String> request) {
		DatePicker picker = new DatePicker(context);
		if (selected != null) {
			Calendar c = Calendar.getInstance();
			c.setTime(selected);
			picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		}
		show(context, anchor, null, picker, null, request, null);
	}

	/**
	 * A day from today on and one of the service hours of time ("9:00,10:00,..." ; every hour of
	 * the day when empty); type 0 asks for the start, 1 for the end.
	 */
	public void getTimeOfMonthDate(Context context, View anchor, int type, String time,
			IRequest<KeyValuePair<String, String>> request) {
		DatePicker picker = new DatePicker(context);
		// The lower bound is one second before now, so today and later days can be picked.
		picker.setMinDate(System.currentTimeMillis() - 1000);
		List<String> hours = new ArrayList<String>();
		if (time != null) {
			// The list is split on either an ASCII or a full-width comma, and blank parts are
			// dropped after trimming. For example, "9:00, ,10:00" gives two hours.
			for (String h : time.split("[,，]")) {
				if (h.trim().length() > 0) {
					hours.add(h.trim());
				}
			}
		}
		// When time is null or only commas and blanks, the fallback is the 24 hours "00:00" to
		// "23:00".
		if (hours.isEmpty()) {
			for (int h = 0; h < 24; h++) {
				hours.add(String.format(Locale.US, "%02d:00", h));
			}
		}
		NumberPicker hourPicker = new NumberPicker(context);
		hourPicker.setMinValue(0);
		// The picker's values are the indexes 0 to n−1 into hours. hours is never empty here, so
		// the maximum is at least 0.
		hourPicker.setMaxValue(hours.size() - 1);
		hourPicker.setDisplayedValues(hours.toArray(new String[hours.size()]));
		// Passing a null day callback makes OK answer through the time callback instead.
		show(context, anchor, type == 0 ? "开始时间" : "结束时间", picker, hourPicker, null, request);
	}

	private void show(Context context, View anchor, String title, final DatePicker picker, final NumberPicker hourPicker,
			final IRequest<String> dayRequest, final IRequest<KeyValuePair<String, String>> timeRequest) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		if (title != null) {
			TextView tv = new TextView(context);
			tv.setText(title);
			tv.setGravity(Gravity.CENTER);
			layout.addView(tv);
		}
		layout.addView(picker);
		if (hourPicker != null) {
			layout.addView(hourPicker);
		}
		Button ok = new Button(context);
		ok.setText("确定");
		layout.addView(ok);
		final PopupWindow window = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getMonth is zero-based, hence the +1, so month index 0 becomes "01". Locale.US
				// keeps the digits ASCII.
				String day = String.format(Locale.US, "%04d-%02d-%02d", picker.getYear(), picker.getMonth() + 1,
						picker.getDayOfMonth());
				// The popup is closed before the callback runs.
				window.dismiss();
				// Each public method passes exactly one callback. The time callback is only ever
				// given together with an hour picker, so hourPicker is set on that branch.
				if (dayRequest != null) {
					dayRequest.request(day);
				} else {
					// The hour sent back is the displayed text at the chosen index, such as
					// "10:00" from the time string, not a number.
					timeRequest.request(new KeyValuePair<String, String>(day, hourPicker.getDisplayedValues()[hourPicker.getValue()]));
				}
			}
		});
		window.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}
}
