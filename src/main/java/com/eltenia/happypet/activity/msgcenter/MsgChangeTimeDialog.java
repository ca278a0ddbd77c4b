/*
 * onActivityCreated does the setup once the view exists. Both pickers get the range 0 to 23 and
 * start values from the arguments, cancel dismisses, and submit passes both hours as decimal
 * strings to callBack. setCallBack must be called before submit is pressed, or the tap does
 * nothing. Submit itself never dismisses the dialog.
 */
package com.eltenia.happypet.activity.msgcenter;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.eltenia.happypet.R;

/**
 * 修改免打扰时间: two hour pickers (0-23) set from the "start" / "end" arguments; confirming hands the
 * chosen hours to the CallBack, which closes the dialog once the server took them.
 */
public class MsgChangeTimeDialog extends DialogFragment {

    /**
     * Package-visible and unset until setCallBack; submit checks it for null.
     */
    CallBack callBack;

    public interface CallBack {
        void updateTime(String start, String end);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.msg_change_time_dialog, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setTitle("免打扰时间");
        final NumberPicker np_start = (NumberPicker) getView().findViewById(R.id.np_start);
        final NumberPicker np_end = (NumberPicker) getView().findViewById(R.id.np_end);
        // The ranges are set before setValue, so the initial hours are applied within 0 to 23.
        np_start.setMinValue(0);
        np_start.setMaxValue(23);
        np_end.setMinValue(0);
        np_end.setMaxValue(23);
        // A missing or unparsable argument starts its picker at 0.
        np_start.setValue(hour("start"));
        np_end.setValue(hour("end"));
        ((TextView) getView().findViewById(R.id.tx_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((TextView) getView().findViewById(R.id.tx_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    // Hours are sent unpadded, for example 7 as "7"; an end earlier than the
                    // start, such as 22 to 7, is passed on as is.
                    callBack.updateTime(String.valueOf(np_start.getValue()), String.valueOf(np_end.getValue()));
                }
            }
        });
    }

    private int hour(String key) {
        try {
            // Missing arguments, a missing key or non-numeric text all land in the catch and give
            // 0; " 8 " trims and parses to 8.
            return Integer.parseInt(getArguments().getString(key).trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
