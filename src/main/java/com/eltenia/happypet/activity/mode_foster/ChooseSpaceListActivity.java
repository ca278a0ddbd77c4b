/*
 * Shows a list of pet entries that the caller passes in the "petLists" extra, through
 * ChooseSpaceAdapter, with pull-to-refresh turned off. Nothing is fetched: the list comes only
 * from the intent, and loading is reported as done at once. A receiver registered in initViews
 * closes the screen when a "createAndUpdateSpaceInfoSuccess" broadcast arrives. onDestroy
 * unregisters that receiver, so it pairs with the registration in initViews. The back arrow simply
 * finishes.
 */
package com.eltenia.happypet.activity.mode_foster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.ChooseSpaceAdapter;

import java.util.ArrayList;

public class ChooseSpaceListActivity extends BaseActivity {
    private String[] titles;
    private CreateSpaceSuccessReceiver createSpaceSuccessReceiver;
    private PullToRefreshListView vPulllistview;

    @Override
    protected int getContentViewResId() {
        return R.layout.common_pulllistview;
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.createSpaceSuccessReceiver = new CreateSpaceSuccessReceiver();
        // Registered here and unregistered in onDestroy; unregistering a receiver that was never
        // registered throws IllegalArgumentException, so both calls have to stay paired.
        registerReceiver(createSpaceSuccessReceiver, new IntentFilter("createAndUpdateSpaceInfoSuccess"));
        // If the extra is absent this is null, and it is handed to the adapter as is.
        ArrayList<String> petLists = (ArrayList<String>) getIntent().getSerializableExtra("petLists");
        vPulllistview = (PullToRefreshListView) findViewById(R.id.pulllistview);
        // DISABLED turns off pull gestures, so the view acts as a plain list.
        vPulllistview.setMode(PullToRefreshBase.Mode.DISABLED);
        vPulllistview.getRefreshableView().setAdapter(new ChooseSpaceAdapter(mContext, petLists));
    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.top_bar_back_new;
    }


    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // The data already came with the intent, so loading is marked successful straight away.
        onDataArrived(true);
    }

    @Override
    protected View.OnClickListener getLeftViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "选择宠物空间";
    }

    /**
     * The isFinishing check keeps finish from running a second time when the screen is already
     * closing.
     */
    public class CreateSpaceSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isFinishing()) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(createSpaceSuccessReceiver);
    }
}
