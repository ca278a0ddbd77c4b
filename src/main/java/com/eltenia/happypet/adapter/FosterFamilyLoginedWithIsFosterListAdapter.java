/*
 * Shows a paged list of foster orders and sends each row to a screen chosen from orderType and the
 * order's status. nextPage asks the server's orderList call for the page that begins at start,
 * filtered by the type given at construction and sent with the current user id and the stored
 * location. getView fills a cached ViewHolder with pet, dates, price, rating and a status label,
 * then builds one Intent per row for that row's click listener to launch. orderType 1 selects
 * FosterUserOrderDetailActivity_bak and the user-side labels; any other value selects
 * FosterFaimlyOrderDetailActivity_bak.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_foster_user.FosterFaimlyOrderDetailActivity_bak;
import com.eltenia.happypet.activity.mode_foster_user.FosterIsPaiSongActivity_bak;
import com.eltenia.happypet.activity.mode_foster_user.FosterUserOrderDetailActivity_bak;
import com.eltenia.happypet.activity.mode_foster_user.StriveOrderListActivity_bak;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.FosterRequirementBean;
import com.eltenia.happypet.bean.OrderInfo;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.DateUtils;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LoadNextPageListener;

import java.util.List;

/**
 * Rows are OrderInfo items kept and paged by XinDaoBaseAdapter; this subclass supplies the server
 * fetch and the row binding.
 */
public class FosterFamilyLoginedWithIsFosterListAdapter extends XinDaoBaseAdapter<OrderInfo> {
    private LoadNextPageListener<OrderInfo> loadNextPageListener;
    private final String type;
    /**
     * Decides the default detail screen and which label variants the status switch uses; fixed for
     * the adapter's life.
     */
    private final int orderType;
    /**
     * Holds the parsed status of the row being bound; the start value -1 matches no case in
     * getView's switch, so the label stays empty.
     */
    private int orderStatus = -1;

    public FosterFamilyLoginedWithIsFosterListAdapter(Context context, List<OrderInfo> iniData, int pagesize, int orderType,String type, int contentViewId, int pagerViewId) {
        super(context, iniData, pagesize, contentViewId, pagerViewId);
        this.orderType = orderType;
        this.type = type;
    }

    @Override
    public void nextPage(int start, int size, final ILoadNextPageData<OrderInfo> iLoadNextPageData) {
        super.nextPage(start, size, iLoadNextPageData);
        // Location and the page start are sent as decimal strings; for example start 20 is passed
        // as "20".
        HappyPetApplication.get().getMoccaApi().orderList(CommonParameter.UserState.getUserUid(), ""+ Constants.location_lat, ""+Constants.location_lon, type, "" + start, new IRequest<FosterRequirementBean>() {
            @Override
            public void request(FosterRequirementBean data) {
                // A missing reply or a missing data part still answers the callback, with null in
                // place of a list.
                if(data!=null && data.data!=null){
                    iLoadNextPageData.loadNextPageData(data.data.list);
                } else {
                    iLoadNextPageData.loadNextPageData(null);
                }
            }});
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, final OrderInfo orderInfo) {
        // A view seen for the first time has no tag, so its child views are looked up once and
        // cached on it.
        ViewHolder holder= (ViewHolder) convertView.getTag();
        if(holder==null){
            holder = new ViewHolder();
            holder.tv_petinfo= (TextView) convertView.findViewById(R.id.tv_petinfo);
            holder.tv_startTime= (TextView) convertView.findViewById(R.id.tv_startTime);
            holder.tv_endTime= (TextView) convertView.findViewById(R.id.tv_endTime);
            holder.tv_fosterPrice= (TextView) convertView.findViewById(R.id.tv_fosterPrice);
            holder.rb_star = (RatingBar) convertView.findViewById(R.id.rb_star);
            holder.commentState=(TextView)convertView.findViewById(R.id.commentState);
            convertView.setTag(holder);
        }
        holder.tv_petinfo.setText(orderInfo.petname+" , "+orderInfo.breed);
        holder.tv_startTime.setText(orderInfo.starttime);
        // The day count is appended in brackets; foster_days 3 shows the end time followed by "
        // (共3天)".
        holder.tv_endTime.setText(orderInfo.endtime+" (共"+orderInfo.foster_days+"天)");
        StringBuilder builder = new StringBuilder();
        if(!TextUtils.isEmpty(orderInfo.age)){
            builder.append(DateUtils.getPetAge(orderInfo.age,"yyyy-MM-dd"));
        }
        if(orderInfo.petgender==1){
            builder.append(" 男宝");
        }else{
            builder.append(" 女宝");
        }
        builder.append(" "+orderInfo.pettype);
        if(orderInfo.is_mian==1){
            builder.append(" 已免疫");
        }
        holder.tv_fosterPrice.setText("￥"+orderInfo.order_amount);
        // A null score or the string "0" hides the whole container of the rating bar; any other
        // score is parsed as a float and shown as stars.
        if(orderInfo.score != null) {
            if("0".equals(orderInfo.score)) {
                ((View) holder.rb_star.getParent()).setVisibility(View.GONE);
            } else {
                ((View) holder.rb_star.getParent()).setVisibility(View.VISIBLE);
                holder.rb_star.setRating(Float.parseFloat(orderInfo.score));
            }
        } else {
            ((View) holder.rb_star.getParent()).setVisibility(View.GONE);
        }
        // A status that does not parse leaves orderStatus unchanged; the exception is only
        // printed.
        try {
            orderStatus = Integer.parseInt(orderInfo.order_status);
        }catch (Exception e){
            e.printStackTrace();
        }
        // A new Intent per bind, captured by the click listener below, so each row opens its own
        // order.
        final Intent intent = new Intent();
        // Cleared first so a recycled row keeps no label from the row it showed before.
        holder.commentState.setText("");
        // Default target; some status cases below replace it.
        if (orderType == 1) {
            // 用户
            intent.setClass(mContext, FosterUserOrderDetailActivity_bak.class);
        } else {
            intent.setClass(mContext, FosterFaimlyOrderDetailActivity_bak.class);
        }
        // Every row carries the order id, rec id and comefrom 2 unless a case below overwrites
        // them.
        intent.putExtra(Constants.PARAM_COMEFROM, 2);
        intent.putExtra(Constants.PARAM_ORDERID, orderInfo.order_id);
        intent.putExtra(Constants.PARAM_RECID, orderInfo.rec_id);
        // Sets the label for statuses 0 to 8; for 0, 1 and 6 it may also redirect the Intent.
        switch (orderStatus){
            case 1:// 付款中
                intent.putExtra(Constants.PARAM_ORDERID,orderInfo.order_id);
                // With orderType 1 an unpaid order opens StriveOrderListActivity_bak instead of
                // the detail screen.
                if (orderType == 1) {
                    holder.commentState.setText("待支付");
                    intent.setClass(mContext, StriveOrderListActivity_bak.class);
                } else{
                    holder.commentState.setText("等待用户支付");
                    intent.putExtra(Constants.PARAM_ORDERSTATUS, "1");
                    // putExtra with the same key replaces the earlier value, so comefrom becomes 1
                    // here.
                    intent.putExtra(Constants.PARAM_COMEFROM, 1);
                    intent.putExtra(Constants.PARAM_ORDERSTATUSMESSAGE, "等待用户支付");
                }
                break;
            case 0:
                holder.commentState.setText("待抢单");
                // Only orderType 1 redirects an order still waiting to be taken; other types keep
                // the family detail screen.
                if (orderType == 1) {
                    intent.setClass(mContext, FosterIsPaiSongActivity_bak.class);
                }
                break;
            case 2:// 已付款
                holder.commentState.setText("待寄养");
                break;
            case 3:
                holder.commentState.setText("寄养中");
                break;
            case 4:
                holder.commentState.setText("待评价");
                break;
            case 5: // 已评论
                holder.commentState.setText("已评价");
                break;
            case 6: // 已取消
                holder.commentState.setText("已取消");
                // 已取消的 有两种 一种是提供者 一种是需求者 需要区分
                if (TextUtils.isEmpty(orderInfo.rec_id)) {
                    // 需要传参 显示取消后的页面
                    intent.setClass(mContext, FosterFaimlyOrderDetailActivity_bak.class);
                    // An empty rec_id sends the cancelled order to the family detail screen
                    // whatever orderType is, and replaces comefrom 2 with 1 along with status "1"
                    // and the cancellation message.
                    intent.putExtra(Constants.PARAM_COMEFROM,1);
                    intent.putExtra(Constants.PARAM_ORDERSTATUS,"1");
                    intent.putExtra(Constants.PARAM_ORDERSTATUSMESSAGE,"订单已取消");
                }
                break;
            case 7: // 退款中
                holder.commentState.setText("退款中");
                break;
            case 8:
                holder.commentState.setText("已退款");
                break;//退款完成
        }
        // The listener is replaced on every bind, so a recycled view always launches the Intent of
        // the row it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder{
        TextView tv_petinfo;
        TextView tv_startTime;
        TextView tv_endTime;
        TextView tv_fosterPrice;
        TextView tv_petname;
        RatingBar rb_star;
        TextView commentState;
    }
    public void setOnNextPageListener(LoadNextPageListener<OrderInfo> listener) {
        this.loadNextPageListener = listener;
    }
}
