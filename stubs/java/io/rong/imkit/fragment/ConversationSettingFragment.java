/* Stand-in for the Rong Cloud IM SDK (not served by any registry): only the members HappyPet calls. */
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import io.rong.imlib.RongIMClient;

/** A conversation's settings: just the clear-messages button (id rc_clear_messages). */
public class ConversationSettingFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Button clear = new Button(getActivity());
		clear.setId(getResources().getIdentifier("rc_clear_messages", "id", getActivity().getPackageName()));
		clear.setText("清除聊天记录");
		return clear;
	}

	public void onEventMainThread(RongIMClient.UserInfo userInfo) {
	}
}
