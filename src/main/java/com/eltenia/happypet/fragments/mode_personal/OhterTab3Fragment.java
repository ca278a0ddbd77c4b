/*
 * Builds a fragment with the given bundle as its arguments, extending the baselibrary BaseFragment
 * rather than the one the other tabs use.
 */
package com.eltenia.happypet.fragments.mode_personal;

import android.os.Bundle;

import com.eltenia.happypet.baselibrary.BaseFragment;

public class OhterTab3Fragment extends BaseFragment {

    public static OhterTab3Fragment Instance(Bundle bundle) {
        OhterTab3Fragment fragment = new OhterTab3Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

}
