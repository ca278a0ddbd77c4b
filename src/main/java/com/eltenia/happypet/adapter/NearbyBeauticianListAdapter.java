/*
 * Shows beautician entries with name, avatar, order count, positive-review count and star rating,
 * and opens a beautician detail screen on tap. The constructor stores the given type and the local
 * class name of the calling Activity; both are forwarded as intent extras on click. nextPage posts
 * page and pageSize to the beautician list endpoint and hands the parsed list, or null, to the
 * paging callback.
 */
package com.eltenia.happypet.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_beautician.BeauticianDetailsActivityNew;
import com.eltenia.happypet.model.Model;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.bean.BMemberInfo;
import com.eltenia.happypet.bean.BeauticianBean;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.view.CircleImageView;

import java.util.List;

/**
 * 美容师
 */
public class NearbyBeauticianListAdapter extends XinDaoBaseAdapter<BMemberInfo> {

    private String from = "";//用于接收跳转该页面 是从哪里来的
    private String type = "";//接收传来的type

    public NearbyBeauticianListAdapter(Context context, List<BMemberInfo> iniData, int pageSize, int res, int loadingRes, String type) {
        super(context, iniData, pageSize, res, loadingRes);
        this.list = list;
        this.type = type;
        // The context is cast to Activity, so passing any other Context throws ClassCastException.
        Activity mActivity = (Activity) context;
        from = mActivity.getLocalClassName();
    }

    private List<BMemberInfo> list = null;

    @Override
    public void nextPage(int start, int size, final ILoadNextPageData<BMemberInfo> iLoadNextPageData) {
        RequestParams params = new RequestParams();
        // start and size are sent as the page and pageSize form fields as given.
        params.add("page", start + "");
        params.add("pageSize", size + "");
        new Model()
                .setRequestParams(params)
                .setUrl("http://api.groomer.example/?m=O2O&a=beautList2_0")
                .setHandler(new ResponseHandler().setClazz(BeauticianBean.class).setiRequest(new IRequest<Object>() {

                    @Override
                    public void request(Object o) {
                        // The reply is used only if it is a BeauticianBean. Any other type, or
                        // missing data or list, hands null to the callback instead of a list.
                        BeauticianBean t = null;
                        if (o instanceof BeauticianBean) {
                            t = (BeauticianBean) o;
                        }
                        if (t != null && t.data != null && t.data.list != null) {
                            iLoadNextPageData.loadNextPageData(t.data.list);
                        } else {
                            iLoadNextPageData.loadNextPageData(null);
                        }
                    }
                })).post();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, final BMemberInfo value) {
        // A row without a holder in its tag has its views looked up by id again.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (null == holder) {
            holder = new ViewHolder();
            holder.textview_name = (TextView) convertView.findViewById(R.id.textview_name);
            holder.textview_number = (TextView) convertView.findViewById(R.id.textview_number);//接单量
            holder.textView_level = (TextView) convertView.findViewById(R.id.textView_level);//好评量
            holder.imageview_head = (CircleImageView) convertView.findViewById(R.id.imageview_head);
            holder.rb_star = (RatingBar) convertView.findViewById(R.id.rb_star);
        }
        if (null != value) {
            holder.textview_name.setText(value.realname);
            ImageLoader.getInstance().displayImage(value.icon, holder.imageview_head, CommonUtil.getSimpleOptions(R.drawable.loading_usericon_friendlist));
            // Both counts go through Html.fromHtml, so the number is concatenated into the label
            // before display, e.g. 12 becomes "接单12次".
            holder.textview_number.setText(Html.fromHtml("接单" + value.order_count + "次"));
            holder.textView_level.setText(Html.fromHtml(value.comment_count + "好评"));//好评量
            // A beautician with no comment_ratio yet shows no stars; Float.valueOf throws if it is
            // not numeric.
            holder.rb_star.setRating(TextUtils.isEmpty(value.comment_ratio) ? 0 : Float.valueOf(value.comment_ratio));
        }

        // The listener is reattached on every bind and captures this row's value, so a recycled
        // row opens the beautician currently shown in it.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BeauticianDetailsActivityNew.class);
                // NEW_TASK allows starting from the stored context, and EXCLUDE_FROM_RECENTS keeps
                // the detail screen out of the recent-tasks list.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.putExtra("bidID", value.bid);// 美容师ID
                intent.putExtra("isShowCommit", true);
                intent.putExtra("from", from);
                // from and type let the detail screen know which Activity opened it and which
                // listing type was shown.
                intent.putExtra("type", type);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        CircleImageView imageview_head;
        TextView textview_name;
        TextView textview_number;
        TextView textView_level;//好评
        RatingBar rb_star;
        TextView tv_introduce;
    }
}
