/* Stand-in for the Rong Cloud IM SDK (not served by any registry): only the members HappyPet calls. */
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** A conversation screen: a plain placeholder, as no IM server is reachable here. */
public class ConversationFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView view = new TextView(getActivity());
		view.setGravity(Gravity.CENTER);
		view.setText("暂无消息");
		return view;
	}

	public void onCameraRichTextClick() {
	}
}
