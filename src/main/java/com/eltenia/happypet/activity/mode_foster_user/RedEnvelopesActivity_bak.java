/*
 * Lists the signed-in user's red envelopes (bonuses) in a pull-to-refresh list, with a header for
 * redeeming an exchange code. onLoadDatas maps the caller's "isCommon" extra to a bonus type, and
 * getBounds fetches the list through getMoccaApi().getBonus, then installs a RedEnvelopesAdapter
 * or shows the no-data text. Each row's look is chosen from its used_time and timeout flags. When
 * the activity is opened with isBack, tapping a usable envelope returns its id and amount as the
 * activity result, after checking the order total against any minimum. Redeeming a code calls
 * exchangeBonusByCode and reloads the list.
 */
package com.eltenia.happypet.activity.mode_foster_user;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.bean.RedEnvelopesBean;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.SharePrefUtil;

import java.util.List;

/**
 * 红包列表
 */
public class RedEnvelopesActivity_bak extends BaseActivity implements View.OnClickListener {

     private PullToRefreshListView pulllistview;
     private TextView tv_nodata;
     private View head_view;
     private EditText et_exchageCode;
     private View tv_exchange;
     /**
      * Set from the "isBack" extra. When true, rows become selectable and the screen acts as a
      * picker that returns a result.
      */
     private boolean isBack;
     /**
      * Raw value of the "isCommon" extra. It only chooses the bonus type sent to the server.
      */
     private String comeFrom;
     /**
      * Order total as a string, from the "totalPrice" extra. It is compared with min_goods_amount
      * when an ECMJ envelope is picked. When it is empty or null, that check is skipped.
      */
     private String totalPrice;

     @Override
     protected int getContentViewResId() {
          return R.layout.common_pulllistview;
    }

    @Override
    protected void initViews() {
        super.initViews();
        pulllistview = (PullToRefreshListView) findViewById(R.id.pulllistview);
        // The exchange-code row is inflated separately and added as a list header, so it scrolls
        // with the envelopes and stays there when the adapter is set to null.
        head_view = View.inflate(mContext, R.layout.header_redenvelpose, null);
        tv_exchange = head_view.findViewById(R.id.tv_exchange);
        et_exchageCode = (EditText) head_view.findViewById(R.id.et_exchageCode);
        pulllistview.getRefreshableView().addHeaderView(head_view);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // The extras are read here rather than in initViews, so these fields are only valid once
        // initEvents has run.
        isBack = getIntent().getBooleanExtra("isBack", false);
        comeFrom = getIntent().getStringExtra("isCommon");
        totalPrice = getIntent().getStringExtra("totalPrice");
        tv_exchange.setOnClickListener(this);
        // Only pull-down is enabled, and each pull reruns onLoadDatas. getBounds ends the refresh
        // animation in its callback.
        pulllistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                onLoadDatas();
            }
        });
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);

    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // Only "3", "1", "0" and "5" pass through unchanged. Any other value, including a missing
        // extra, sends type "2". For example, comeFrom "4" requests type "2".
        String type = "2";
        if ("3".equals(comeFrom))type="3";
        else if ("1".equals(comeFrom))type="1";
        else if ("0".equals(comeFrom))type="0";
        else if ("5".equals(comeFrom))type="5";
        getBounds(type);
    }

    private void getBounds(String type) {
        String userId;
        // The in-memory user id is preferred. When it is empty, the id saved under "user_id" in
        // shared preferences is used, which defaults to "".
        if (TextUtils.isEmpty(CommonParameter.UserState.getUserUid())) {
            userId = SharePrefUtil.getString(mContext, "user_id", "");
        } else {
            userId = CommonParameter.UserState.getUserUid();
        }
        // When the user is not logged in no request is made, and the list and no-data text stay as
        // they were.
        if (CommonParameter.UserState.isLogged(mContext)) {
            getMoccaApi().getBonus(userId, type, new IRequest<RedEnvelopesBean>() {
                @Override
                public void request(RedEnvelopesBean t) {
                    if (t != null) {
                        // "1" is success: an empty or missing list shows the no-data text, with no
                        // rows above it. "2" makes the activity close, and any other status is
                        // shown as an empty list.
                        if ("1".equals(t.status)) {
                            onDataArrived(true);
                            if (t.data == null || t.data.size() == 0) {
                                onDataArrivedEmpty();
                                tv_nodata.setText("亲！您还没有红包呢!");
                                pulllistview.getRefreshableView().setAdapter(null);
                            } else {
                                pulllistview.getRefreshableView().setAdapter(new RedEnvelopesAdapter(t.data));
                            }
                        } else if ("2".equals(t.status)) {
                            if (!TextUtils.isEmpty(t.msg))
                                showToast(t.msg);
                            finish();
                        } else {
                            if (!TextUtils.isEmpty(t.msg))
                                showToast(t.msg);
                            onDataArrived(true);
                            tv_nodata.setText("亲！您还没有红包呢!");
                        }
                    } else {
                        onDataArrived(false);
                        showToastNetError();
                    }
                    // This runs for every outcome, including a null response, so the
                    // pull-to-refresh spinner is always released once the request answers.
                    pulllistview.onRefreshComplete();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_exchange:
            // toExchange only starts an asynchronous request, so the onLoadDatas after it reloads
            // the list at once. When the exchange returns envelopes, its own callback reloads the
            // list a second time.
            if (CommonParameter.UserState.isLogged(mContext)) {
                toExchange();
                onLoadDatas();
            }
            break;
        default:
            break;
        }
    }

    private void toExchange() {
        String exchenageCode = et_exchageCode.getText().toString().trim();
        // The code is trimmed first, so input made only of spaces counts as empty and no request
        // is sent.
        if (TextUtils.isEmpty(exchenageCode)) {
            showToast("请输入兑换码");
        } else {
            getMoccaApi().exchangeBonusByCode(exchenageCode, new IRequest<RedEnvelopesBean>() {
                @Override
                public void request(RedEnvelopesBean t) {
                    if (t != null) {
                        // A non-empty data list is treated as a successful redemption, whatever
                        // the status field says. The server's msg is shown when present, otherwise
                        // a default text.
                        if (t.data != null && t.data.size() > 0) {
                            showToast(!TextUtils.isEmpty(t.msg) ? t.msg : "兑换成功");
                            onLoadDatas();
                        } else {
                            showToast(!TextUtils.isEmpty(t.msg) ? t.msg : "暂无红包可用");
                        }
                    } else {
                        showToastNetError();
                    }
                }
            });
        }

    }

     @Override
     protected String getTopBarTitleStrRes() {
          return "我的红包";
    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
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

    /**
     * Inner class, so it reads the activity's isBack, totalPrice and mContext and can finish the
     * activity from a row click. It keeps the list it is given without copying it.
     */
    public class RedEnvelopesAdapter extends BaseAdapter {
        private final List<RedEnvelopesBean.RedEnvelopes> redEnvList;

        public RedEnvelopesAdapter(List<RedEnvelopesBean.RedEnvelopes> data) {
            this.redEnvList = data;
        }

        @Override
        public int getCount() {
            // In the shown code it is only built with a non-null, non-empty list, because
            // getBounds sets a null adapter in the empty case.
            return redEnvList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard view-holder recycling. A new row is inflated only when no recycled view is
            // offered, and its child views are cached in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_redenvelopes, null);
                holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_reason = (TextView) convertView.findViewById(R.id.tv_reason);
                holder.tv_validity = (TextView) convertView.findViewById(R.id.tv_validity);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.layout_background = (RelativeLayout) convertView.findViewById(R.id.layout_background);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final RedEnvelopesBean.RedEnvelopes redEnvelopes = redEnvList.get(position);
            holder.tv_money.setText(redEnvelopes.type_money);
            holder.tv_name.setText(redEnvelopes.title);
            // Only "ECMJ" envelopes show a minimum-spend line, for example "满100元可用". The line is
            // hidden in the other branch so a recycled row never keeps it.
            if ("ECMJ".equals(redEnvelopes.type)) {
                holder.tv_reason.setVisibility(View.VISIBLE);
                holder.tv_reason.setText("满" + redEnvelopes.min_goods_amount + "元可用");

            } else {
                holder.tv_reason.setVisibility(View.GONE);
            }
            holder.tv_validity.setText(redEnvelopes.use_end_date);
            // Every branch sets both the background and the icon visibility, so recycled rows
            // carry no state from a previous envelope. Unused and timeout "0" means usable, with
            // no badge. Unused and timeout "1" gets the overdue badge. Timeout "2" gets the
            // not-started badge. Any other combination is treated as used.
            if ("0".equals(redEnvelopes.used_time) && "0".equals(redEnvelopes.timeout)) {//未使用且没过期
                holder.layout_background.setBackgroundResource(R.drawable.redenvelopes_press);
                holder.iv_icon.setVisibility(View.GONE);
            } else if ("0".equals(redEnvelopes.used_time) && "1".equals(redEnvelopes.timeout)) {//未使用且过期
                holder.layout_background.setBackgroundResource(R.drawable.redenvelopes_normal);
                holder.iv_icon.setVisibility(View.VISIBLE);
                holder.iv_icon.setBackgroundResource(R.drawable.redenvelopes_overdue);
            } else if ("2".equals(redEnvelopes.timeout)) {
                holder.layout_background.setBackgroundResource(R.drawable.redenvelopes_normal);
                holder.iv_icon.setVisibility(View.VISIBLE);
                holder.iv_icon.setBackgroundResource(R.drawable.redenvelopes_nostart);
            } else {
                holder.layout_background.setBackgroundResource(R.drawable.redenvelopes_normal);
                holder.iv_icon.setVisibility(View.VISIBLE);
                holder.iv_icon.setBackgroundResource(R.drawable.redenvelopes_used);
            }

            // isBack is fixed for the activity's lifetime, so either every row gets a click
            // listener or none does.
            if (isBack)
                convertView.setOnClickListener(new View.OnClickListener() {
                    private int totalprice;

                    @Override
                    public void onClick(View v) {
                        // Only the combination that gets the usable style above can be picked.
                        // Everything else falls to the not-started or expired toasts below.
                        if ("0".equals(redEnvelopes.timeout) && "0".equals(redEnvelopes.used_time)) {//只有没过期没使用过的才能使用
                            Intent data = new Intent();
                            if ("ECMJ".equals(redEnvelopes.type)) {
                                // For ECMJ envelopes the order total must reach min_goods_amount.
                                // For example, totalPrice "80" against "100" shows the toast and
                                // keeps the screen open, while "120" returns the envelope. Both
                                // strings go through Double.parseDouble, which throws
                                // NumberFormatException on text that is not a number.
                                if (!TextUtils.isEmpty(totalPrice) && Double.parseDouble(totalPrice) < Double.parseDouble(redEnvelopes.min_goods_amount)) {
                                    showToast("订单金额未达到" + redEnvelopes.min_goods_amount + "元，还不能使用该红包哦");
                                } else {
                                    // The caller receives the bonus id and its face value under
                                    // these extra keys, with RESULT_OK, and the picker closes.
                                    data.putExtra("redEnvolopesID", redEnvelopes.bonus_id);
                                    data.putExtra("redEnvolopesMoney", redEnvelopes.type_money);
                                    setResult(Activity.RESULT_OK, data);
                                    finish();
                                }
                            } else {
                                data.putExtra("redEnvolopesID", redEnvelopes.bonus_id);
                                data.putExtra("redEnvolopesMoney", redEnvelopes.type_money);
                                setResult(Activity.RESULT_OK, data);
                                finish();
                            }
                        } else if ("2".equals(redEnvelopes.used_time)) {
                            showToast("红包未开始");
                        } else {
                            showToast("红包已过期");
                        }
                    }
                });
            return convertView;

        }

        class ViewHolder {
            TextView tv_money, tv_name, tv_reason, tv_validity;
            ImageView iv_icon;
            RelativeLayout layout_background;
        }
    }


}
