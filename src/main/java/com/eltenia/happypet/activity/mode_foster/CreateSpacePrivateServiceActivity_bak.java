/*
 * Lets the user pick feature services from a list loaded from the server and returns the ones
 * chosen. Earlier choices arrive as the "data" parcelable list. Once the server list loads, each
 * server item whose itemname matches an earlier choice is added to mBackFacility. The adapter
 * draws a row as selected whenever that list contains its item. Tapping a row toggles both the
 * icon and the item's place in the list. The next button returns the list only when it is
 * non-empty, while Save returns it even when empty; both use the "data" key with RESULT_OK.
 */
package com.eltenia.happypet.activity.mode_foster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.bean.AttachList;
import com.eltenia.happypet.bean.Facility;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 特色服务
 */
public class CreateSpacePrivateServiceActivity_bak extends BaseActivity implements View.OnClickListener {

    private ListView mListView;
    private Button btn_next;
    /**
     * Holds the caller's earlier choices, which are used only for their itemname when matching
     * against the server list.
     */
    ArrayList<Facility> facilities;
    /**
     * The selection returned to the caller. It holds the server's objects rather than the incoming
     * ones, so contains and remove run against the same instances the adapter displays.
     */
    private final ArrayList<Facility> mBackFacility = new ArrayList<>();

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_createspacetwo;
    }

    @Override
    protected void initViews() {
        super.initViews();
        facilities = getIntent().getParcelableArrayListExtra("data");
        if (facilities == null)
            facilities = new ArrayList<>();
        for (int i = 0; i < facilities.size(); i++) {
            LogUtil.info(facilities.get(i).itemname);
        }

        mListView = (ListView) findViewById(R.id.mListView);
        btn_next = (Button) findViewById(R.id.btn_next);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        btn_next.setOnClickListener(this);
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // The callback runs when the request completes. A null result is treated as a network
        // failure: error state plus the network-error toast.
        getMoccaApi().getAttachList(new IRequest<AttachList>() {
            @Override
            public void request(AttachList t) {
                if (t != null) {
                    onDataArrived(true);
                    // Status "1" means success. Any other status shows the empty state and, if the
                    // server sent one, its message.
                    if ("1".equals(t.getStatus())) {
                        List<Facility> files = t.getData();
                        //进行选择标记
                        for (int i = 0; i < facilities.size(); i++) {
                            for (int j = 0; j < files.size(); j++) {
                                if (facilities.get(i).itemname.equals(files.get(j).itemname)) {
                                    mBackFacility.add(files.get(j));
                                }
                            }
                        }
                        // The adapter is created only after mBackFacility is filled, so the first
                        // draw already shows the pre-selection.
                        mListView.setAdapter(new FacilAdapter(files));
                    } else {
                        onDataArrivedEmpty();
                        if (!TextUtils.isEmpty(t.getMsg()))
                            showToast(t.getMsg());
                    }
                } else {
                    onDataArrived(false);
                    showToastNetError();
                }
            }
        });
    }

    public class FacilAdapter extends BaseAdapter {

        private final List<Facility> facilList;

        public FacilAdapter(List<Facility> datas) {
            this.facilList = datas;
        }

        @Override
        public int getCount() {
            return facilList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_facil, null);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.iv_checkbox = (ImageView) convertView.findViewById(R.id.iv_checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_title.setText(facilList.get(position).itemname);
            // 用来设置是否被选择
            holder.iv_checkbox.setSelected(mBackFacility.contains(facilList.get(position)));
            handleClick(position, convertView, holder);
            return convertView;
        }

        /**
         * The listener is rebound on every bind so that it captures the current position and
         * holder. A recycled view would otherwise toggle the item it showed earlier.
         */
        private void handleClick(final int position, View convertView, final ViewHolder holder) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.iv_checkbox.isSelected()) {
                        holder.iv_checkbox.setSelected(false);
                        // remove drops only the first element equal to this item.
                        mBackFacility.remove(facilList.get(position));
                        LogUtil.info("remove:" + mBackFacility.size() + "size");
                    } else {
                        holder.iv_checkbox.setSelected(true);
                        mBackFacility.add(facilList.get(position));
                        LogUtil.info("add:" + mBackFacility.size() + "size");
                    }
                }
            });
        }

        class ViewHolder {
            TextView tv_title;
            ImageView iv_checkbox;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // At least one service must be chosen before this button returns a result.
                if (mBackFacility.size() >= 1) {
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("data", mBackFacility);
                    setResult(RESULT_OK, intent);
                    finish();
                } else showToast("至少选择一项");
                break;
        }
    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    @Override
    protected android.view.View.OnClickListener getLeftViewClickListener() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    protected int getTopBarRightTextViewRes() {
        return R.string.save;
    }

    @Override
    protected android.view.View.OnClickListener getRightViewClickListener() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                resultData();
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unlike the next button, this path returns the selection even when it is empty.
     */
    private void resultData() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("data", mBackFacility);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "特色服务";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public class CreateSpaceSuccessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The check stops finish being called again while the screen is already closing.
            if (!CreateSpacePrivateServiceActivity_bak.this.isFinishing()) {
                CreateSpacePrivateServiceActivity_bak.this.finish();
            }
        }
    }
}
