/*
 * Lists beauticians from two lists in one ListView: the rows of list come first, then one inserted
 * info row and the rows of free, but the inserted row only appears when free is not empty.
 * getCount and getItem share this position mapping, and getView uses it to choose between the
 * inserted row, a bookable row whose button broadcasts the choice and closes the activity, and a
 * grayed row with a black-and-white avatar whose button opens ChoseTimeActivity. Tapping any
 * beautician row opens BeauticianDetailsActivity_New with extras that depend on which list the row
 * came from.
 */
package com.eltenia.happypet.adapter;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_beautician.BeauticianDetailsActivity_New;
import com.eltenia.happypet.activity.mode_shower.ChoseTimeActivity;
import com.eltenia.happypet.bean.BMemberInfo;
import com.eltenia.happypet.utils.BitmapUtil;
import com.eltenia.happypet.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @project XinDaoHappyPet
 * @description 美容师列表
 */
public class BeauticianAdapter_New extends BaseAdapter {

    protected static final String ImageView = null;
    private final BaseActivity mActivity;
    private final List<BMemberInfo> list;
    private final List<BMemberInfo> free;
    /**
     * Passed on unchanged to the detail screen and to ChoseTimeActivity, only for rows from free.
     */
    private final String pet_info;

    public BeauticianAdapter_New(BaseActivity context, List<BMemberInfo> list, List<BMemberInfo> free,
                                 String pet_info) {
        super();
        // Null lists are replaced with empty ones, so the position arithmetic below never has to
        // check for null.
        if (list == null) {
            list = new ArrayList<BMemberInfo>();
        }
        if (free == null) {
            free = new ArrayList<BMemberInfo>();
        }
        this.list = list;
        this.free = free;
        this.mActivity = context;
        this.pet_info = pet_info;
    }

    @Override
    public int getCount() {
        // With no free rows there is no inserted row either. Example: 3 list rows and 2 free rows
        // give 3 + 1 + 2 = 6 rows; with 0 free rows the count is just 3.
        if (free.size() == 0)
            return list.size();
        return list.size() + 1 + free.size();
    }

    @Override
    public Object getItem(int position) {
        Object obj = null;
        // Position list.size() is the inserted row and yields null; later positions skip over it.
        // Example: with 3 list rows, position 4 maps to free.get(0) and position 5 to free.get(1).
        if (position < list.size()) {
            obj = list.get(position);
        } else if (position > list.size()) {
            obj = free.get(position - 1 - list.size());
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The inserted row is inflated fresh on every call and carries no tag, so it is never
        // reused as a beautician row.
        if (position == list.size()) {
            return LayoutInflater.from(mActivity).inflate(R.layout.item_beautician_listview_insert_info, null);
        } else {
            BeauticianViewHolder viewHolder = null;
            if (convertView != null) {
                viewHolder = (BeauticianViewHolder) convertView.getTag();
            }

            // A recycled view that was the inserted row has no holder tag, so a new beautician row
            // is inflated instead of filling that view.
            if (viewHolder == null || convertView == null) {
                viewHolder = new BeauticianViewHolder();
                convertView = LayoutInflater.from(mActivity)
                        .inflate(R.layout.item_beautician_listview_new, null);

                viewHolder.imageView_head = (ImageView) convertView
                        .findViewById(R.id.imageview_head);
                viewHolder.textView_name = (TextView) convertView
                        .findViewById(R.id.textview_name);
                viewHolder.textView_number = (TextView) convertView
                        .findViewById(R.id.textview_number);
                viewHolder.textView_level = (TextView) convertView
                        .findViewById(R.id.textView_level);
                viewHolder.rb_star = (RatingBar) convertView.findViewById(R.id.rb_star);
                viewHolder.button_order = (Button) convertView
                        .findViewById(R.id.button_order);
                // Captured once from the freshly inflated layout, before any gray color is
                // applied, so a recycled row can be reset later.
                viewHolder.nameColors = viewHolder.textView_name.getTextColors();
                convertView.setTag(viewHolder);
            }
            // Never null here: the only position for which getItem returns null was handled above.
            final BMemberInfo value = (BMemberInfo) getItem(position);
            viewHolder.textView_name.setText(value.realname);
            // The order count is formatted into the string resource and rendered as HTML, so
            // markup in that resource shows as styling.
            String value2 = String.format(mActivity.getResources().getString(
                    R.string.string_service_number), value.orderCount);
            viewHolder.textView_number.setText(Html.fromHtml(value2));

            // Rows from list get the booking button and a rating parsed from commentRatios (no
            // stars while it is empty); any other value that is not a number throws
            // NumberFormatException here.
            if (position < list.size()) {
                // Background, text and button listener are set on every bind because a recycled
                // row may last have shown a beautician from free.
                viewHolder.button_order
                        .setBackgroundResource(R.drawable.washpet_yuyue);
                viewHolder.button_order.setText(R.string.string_promptly_order2);
                viewHolder.textView_name.setTextColor(viewHolder.nameColors);
                onClick(position, viewHolder, value);
                viewHolder.rb_star.setRating(TextUtils.isEmpty(value.commentRatios) ? 0 : Float.parseFloat(value.commentRatios));
                ImageLoader.getInstance().displayImage(value.avatar, viewHolder.imageView_head,
                        CommonUtil.getSimpleOptions(R.drawable.person_loading));
            } else if (position > list.size()) {
                viewHolder.button_order
                        .setBackgroundResource(R.drawable.washpet_xiangqing);
                viewHolder.button_order.setText(R.string.service_beautician_detail);
                onClickInfo(position, viewHolder, value);
                viewHolder.rb_star.setRating(0);
                // unavailable beauticians are shown with a black-and-white avatar
                Bitmap bitmapCacheByUrl = BitmapUtil.getBitmapCacheByUrl(value.avatar);
                // A cached bitmap is converted at once; otherwise ImageLoader shows the
                // placeholder and onLoadingComplete replaces the loaded image with its
                // black-and-white copy, while the empty callbacks leave start, failure and cancel
                // to the loader.
                if (bitmapCacheByUrl == null) {
                    ImageLoader.getInstance().displayImage(value.avatar, viewHolder.imageView_head, CommonUtil.getSimpleOptions(R.drawable.person_loading),
                            new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    if (loadedImage != null) {
                                        ((ImageView) view).setImageBitmap(BitmapUtil
                                                .convertToBlackWhite(loadedImage));
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });
                } else {
                    viewHolder.imageView_head.setImageBitmap(BitmapUtil
                            .convertToBlackWhite(bitmapCacheByUrl));
                }
                // The gray color is set only for rows from free; rows from list restore the
                // layout's original name color.
                viewHolder.textView_name.setTextColor(mActivity.getResources().getColor(R.color.gray_999));
            }

            // The listener captures this row's value and position, so it is replaced on each bind
            // to match the beautician now shown.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, BeauticianDetailsActivity_New.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent.putExtra("bidID", value.bid);
                    intent.putExtra("isShowCommit", true);
                    // Rows from list send isFree true; rows from free send isFree false together
                    // with pet_info.
                    if (position < list.size()) {
                        intent.putExtra("isFree", true);
                    } else if (position > list.size()) {
                        intent.putExtra("isFree", false);
                        intent.putExtra("pet_info", pet_info);
                    }

                    mActivity.startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Hands the chosen beautician back through an action_beautician broadcast carrying the whole
     * BMemberInfo, then finishes the hosting activity; a receiver has to be registered before the
     * tap for the choice to arrive.
     */
    private void onClick(int position, BeauticianViewHolder viewHolder,
                         final BMemberInfo value) {
        viewHolder.button_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent("action_beautician");
                intent.putExtra("beautician", value);
                mActivity.sendBroadcast(intent);
                mActivity.finish();
            }
        });
    }

    /**
     * Opens ChoseTimeActivity for this beautician with choseTimeType 2 and pet_info, leaving the
     * current activity open.
     */
    private void onClickInfo(int position, BeauticianViewHolder viewHolder,
                             final BMemberInfo value) {
        viewHolder.button_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mActivity, ChoseTimeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.putExtra("binfo", value);
                intent.putExtra("choseTimeType", 2);
                intent.putExtra("pet_info", pet_info);
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * One holder per inflated beautician row, stored as the view tag so findViewById runs only
     * when a row is inflated.
     */
    static class BeauticianViewHolder {
        private ImageView imageView_head;
        private TextView textView_name;
        private ColorStateList nameColors;
        private TextView textView_number;
        private TextView textView_level;
        private RatingBar rb_star;
        private Button button_order;
    }

}
