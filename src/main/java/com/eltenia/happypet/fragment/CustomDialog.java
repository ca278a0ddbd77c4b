/*
 * Shows a title-less dialog built from a layout the caller chooses. setLayoutId and setDoSomething
 * must both be called before the dialog is shown, because onCreateView reads them at that moment.
 */
package com.eltenia.happypet.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog showing the layout given by setLayoutId; the caller wires its buttons in DoSomething once the view exists.
 */
public class CustomDialog extends DialogFragment {

    /**
     * Stays 0 until setLayoutId is called, and 0 is not a layout resource.
     */
    private int layoutId;
    private DoSomething doSomething;

    public interface DoSomething {
        void doSomething(View v);
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setDoSomething(DoSomething doSomething) {
        this.doSomething = doSomething;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before the dialog's content is set, which is why
        // it comes before inflating.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(layoutId, container, false);
        // The callback receives the freshly inflated view before it is returned, so it can find
        // and wire buttons; without a callback the layout is shown unwired.
        if (doSomething != null) {
            doSomething.doSomething(v);
        }
        return v;
    }
}
