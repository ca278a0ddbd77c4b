/*
 * Dialog that lets the user choose a new purchase quantity and reports it back. Cancel only
 * dismisses the dialog; submit passes the QuantityView value, together with the "position" and
 * "rec_id" arguments, to the registered CallBack if there is one, then dismisses.
 */
package com.eltenia.happypet.leepetmall.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltenia.happypet.leepetmall.R;
import com.eltenia.happypet.viewlibrary.quantityview.QuantityView;

public class Fragment_quantity_dialog extends DialogFragment {
    QuantityView qv_number;
    TextView tx_cancel;
    TextView tx_submit;

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Optional; when it is unset, submit just closes the dialog.
     */
    CallBack callBack;

    interface CallBack {
        void updateQuantity(int quantiy, int position, String red);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.quantity_dialog, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here because getView() returns the inflated view only after
        // onCreateView has returned.
        getDialog().setTitle("修改购买数量");
        qv_number = (QuantityView) getView().findViewById(R.id.qv_number);
        tx_cancel = (TextView) getView().findViewById(R.id.tx_cancel);
        tx_submit = (TextView) getView().findViewById(R.id.tx_submit);
        tx_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tx_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    // The dialog must be shown with an arguments bundle; a missing "position"
                    // reads as 0 and a missing "rec_id" as null.
                    callBack.updateQuantity(qv_number.getQuantity(), getArguments().getInt("position"),
                            getArguments().getString("rec_id"));
                }
                dismiss();
            }
        });

    }
}
