/*
 * Lets the user pick special services from a list the server returns. Services chosen earlier
 * arrive as Parcelable "data". When getAttachList answers, server items whose itemname matches one
 * of them are put into mBackFacility. Each row is shown ticked when its item is in mBackFacility,
 * and tapping a row adds or removes it. The next button returns the selection only when it holds
 * at least one item, while the top-bar save returns it even if empty. Both hand back the list as
 * "data" with RESULT_OK.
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

public class CreateSpacePrivateServiceActivity extends BaseActivity implements View.OnClickListener {
    ArrayList<Facility> facilities;
    private Button btn_next;
    private ListView mListView;

    /**
     * Holds the server's Facility objects, the same instances the rows use, so contains and remove
     * find them even if Facility keeps Object identity equality.
     */
    private final ArrayList<Facility> mBackFacility = new ArrayList<>();

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_createspacetwo;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A missing extra becomes an empty list, so the matching loop below simply adds nothing.
        facilities = getIntent().getParcelableArrayListExtra("data");
        if (facilities == null) {
            facilities = new ArrayList<>();
        }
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
        // A null response is treated as a network failure. A status other than "1" shows the empty
        // state and the server's message, if there is one.
        getMoccaApi().getAttachList(new IRequest<AttachList>() {
            @Override
            public void request(AttachList t) {
                if (t != null) {
                    onDataArrived(true);
                    if ("1".equals(t.getStatus())) {
                        List<Facility> data = t.getData();
                        // Matching is by itemname. Example: earlier [A] and server [A, B]
                        // preselect only the server's A. If the server lists the same name twice,
                        // both copies are added.
                        for (int i = 0; i < facilities.size(); i++) {
                            for (int j = 0; j < data.size(); j++) {
                                if (facilities.get(i).itemname.equals(data.get(j).itemname)) {
                                    mBackFacility.add(data.get(j));
                                }
                            }
                        }
                        // The rows show the full server list, not just the preselected items.
                        mListView.setAdapter(new FacilAdapter(data));
                    } else {
                        onDataArrivedEmpty();
                        if (!TextUtils.isEmpty(t.getMsg())) {
                            showToast(t.getMsg());
                        }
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

        public FacilAdapter(List<Facility> data) {
            facilList = data;
        }

        @Override
        public int getCount() {
            return facilList.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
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
            // A row is ticked from mBackFacility, so a recycled row shows the user's latest taps.
            holder.iv_checkbox.setSelected(mBackFacility.contains(facilList.get(position)));
            // The click listener is set again on each bind, so a recycled row always acts on its
            // current position.
            handleClick(position, convertView, holder);
            return convertView;
        }

        private void handleClick(final int position, View convertView, final ViewHolder holder) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tick on the row mirrors the list membership. remove drops only the first
                    // matching entry, so an item added twice stays ticked after one tap.
                    if (holder.iv_checkbox.isSelected()) {
                        holder.iv_checkbox.setSelected(false);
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

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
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
                // Requires at least one selection; the save button in resultData skips this check.
                if (mBackFacility.size() >= 1) {
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("data", mBackFacility);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showToast("至少选择一项");
                }
                break;
        }

    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.top_bar_back_new;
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
    protected int getTopBarRightTextViewRes() {
        return R.string.save;
    }

    @Override
    protected View.OnClickListener getRightViewClickListener() {
        return new View.OnClickListener() {
            @Override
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
     * Returns the current selection without a minimum, so an empty list can be sent back.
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

    /**
     * Closes the screen when it receives a broadcast, unless the screen is already finishing.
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
    }
}
