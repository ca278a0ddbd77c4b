/*
 * Lists the user's exchange records one page at a time, requesting each page from
 * getMoccaApi().getGoodsRecord and handing the result to the base adapter's callback. Each row
 * shows the goods image, name, cost with the "乐宠币" suffix, update time and status text. A long
 * press on a record whose status is not "已取消" opens a confirm dialog. Confirming sends
 * getCancelExchangeResult for the record's integral_id and toasts the server message, refreshing
 * through XDUtils.refurshWeiba only when the result code is "0".
 */
package com.eltenia.happypet.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.ExchangeResult;
import com.eltenia.happypet.bean.GoodsRecord;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.XDUtils;

import java.util.List;

/**
 * 兑换详情列表
 *
 */
public class ExchangeDetailAdapter extends XinDaoBaseAdapter<GoodsRecord> {

    public ExchangeDetailAdapter(Context context, List<GoodsRecord> iniData, int pageSize, int res, int loadingRes) {
        super(context, iniData, pageSize, res, loadingRes);
    }

    /**
     * Lets the base class handle the page first, then requests the same pageIndex and pageSize;
     * the answer arrives later through IRequest.request.
     */
    @Override
    public void nextPage(int pageIndex, int pageSize, final ILoadNextPageData<GoodsRecord> iLoadNextPageData) {
        super.nextPage(pageIndex, pageSize, iLoadNextPageData);
        HappyPetApplication.get().getMoccaApi().getGoodsRecord(pageIndex, pageSize,new IRequest<List<GoodsRecord>>() {

            @Override
            public void request(List<GoodsRecord> result) {
                // Forwards the list unchanged, null included.
                iLoadNextPageData.loadNextPageData(result == null ? null : result);

            }

        });
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent, final GoodsRecord goods) {
        // convertView must already be inflated; the holder is built once per row view and kept in
        // its tag.
        ViewHolder holder = (ViewHolder)convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.icon = (ImageView)convertView.findViewById(R.id.icon);
            holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
            holder.tv_jifen = (TextView)convertView.findViewById(R.id.tv_jifen);
            holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
            holder.tv_status = (TextView)convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        }
        ImageLoader.getInstance().displayImage(goods.goods_thumb, holder.icon);
        holder.tv_name.setText(goods.goods_name);
        holder.tv_jifen.setText(goods.exchange_integral + "乐宠币");
        holder.tv_time.setText(goods.updatetime);
        holder.tv_status.setText(goods.exchangetitle);
        // Set on every bind, replacing the listener a recycled view carried, so it always acts on
        // this row's goods.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Records already showing "已取消" get no dialog. Either way the method returns
                // false, so the long click is not consumed.
                if (!"已取消".equals(goods.exchangetitle)) {
                    new AlertDialog.Builder(mContext)
                            .setTitle("温馨提示")
                            .setMessage("确定取消兑换本商品么 ?")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The dialog closes before the request is sent, so the outcome
                                    // is reported only by a toast.
                                    dialog.cancel();
                                    HappyPetApplication.get().getMoccaApi().getCancelExchangeResult(goods.integral_id,new IRequest<ExchangeResult>() {
                                    @Override
                                    public void request(ExchangeResult result) {
                                        if (result != null) {
                                            // Any code other than "0" shows the server message
                                            // without refreshing.
                                            if (result.result.equals("0")) {
                                                Toast.makeText(mContext.getApplicationContext(),result.msg, Toast.LENGTH_SHORT).show();
                                                XDUtils.refurshWeiba(mContext);
                                            } else {
                                                Toast.makeText(mContext.getApplicationContext(),result.msg, Toast.LENGTH_SHORT).show();
                                            }

                                        } else {
                                            // A null result shows the net_error string; an
                                            // exception raised while showing it is printed instead
                                            // of thrown.
                                            try {
                                                Toast.makeText(mContext.getApplicationContext(),R.string.net_error, Toast.LENGTH_SHORT).show();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    });
                                }
                            }).create().show();
                }
                return false;
            }
        }
                );

        return convertView;
    }

    /**
     * Row views cached on the tag of each row view.
     */
    class ViewHolder {
        ImageView icon;
        TextView tv_name;
        TextView tv_jifen;
        TextView tv_time;
        TextView tv_status;
        TextView tv_line;
    }
}
