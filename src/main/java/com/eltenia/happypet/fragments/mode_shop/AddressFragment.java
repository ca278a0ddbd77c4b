/*
 * Shows an empty layout and then, 200 ms after its views are set up, opens the province picker or
 * the product spec screen, depending on the "comeFrom" argument.
 */
package com.eltenia.happypet.fragments.mode_shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltenia.happypet.R;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.fragmentmanager.ControllerFragment;

public class AddressFragment extends ControllerFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.common_empty, null);
	}

	@Override
	protected void initViews(View view) {
		super.initViews(view);
		// getArguments() must be non-null here; any other "comeFrom" value, or none, leaves only
		// the empty layout on screen.
		if ("address".equals(getArguments().getString("comeFrom"))) {
		// The start is posted to the shared application handler, so it runs 200 ms after initViews
		// returns rather than during it.
		HappyPetApplication.mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				startFragment(new ProvinceFragment());
				
			}
		}, 200);
		}else if ("standard".equals(getArguments().getString("comeFrom"))) {
			// The bundle is final so that the Runnable can use it later; "pro" is copied across
			// from this fragment's own arguments.
			final Bundle bundle = new Bundle();
			bundle.putSerializable("pro", getArguments().getSerializable("pro"));
			bundle.putString("isKill", "");
			HappyPetApplication.mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					startFragment(new ProductStandartFragment(), bundle);
				}
			}, 200);
		}
	}
}
