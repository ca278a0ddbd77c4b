/*
 * Shows a foster family's pets as list rows with cover image, name, sex, breed, age and size kind,
 * and opens the cover in PictureEditorActivity when it is tapped. Paging is handed on: nextPage
 * forwards to the LoadNextPageListener set through setLoadNextPageListener and does nothing while
 * none is set. The constructor taking useBitmapUtils also builds a BitmapUtils with the same
 * loading image; covers go through it only when that flag is true, otherwise through Universal
 * Image Loader. One adapter serves layouts with and without a line_bottom divider, and getView
 * shows sex differently for each.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_sendpost.PictureEditorActivity;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.FosterFamilyDetailsPetInfo;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.DateUtils;
import com.eltenia.happypet.utils.LoadNextPageListener;
import com.eltenia.happypet.utils.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FosterFamilyPetListAdapter extends XinDaoBaseAdapter<FosterFamilyDetailsPetInfo> {
    private LoadNextPageListener loadNextPageListener;
    /**
     * Only the first constructor sets this; with the second it stays false.
     */
    boolean useBitmapUtils;
    /**
     * Stays null when the second constructor is used, so covers then always load through
     * ImageLoader.
     */
    BitmapUtils mUtils;

    public FosterFamilyPetListAdapter(boolean useBitmapUtils, Context context, List<FosterFamilyDetailsPetInfo> iniData, int pagesize,
                                      int contentViewId, int pagerViewId) {
        super(context, iniData, pagesize, contentViewId, pagerViewId);
        mUtils = HappyPetApplication.getBitmapUtils(R.drawable.loading_big_peticon);
        this.useBitmapUtils = useBitmapUtils;
    }

    public FosterFamilyPetListAdapter(Context context, List<FosterFamilyDetailsPetInfo> iniData, int pagesize,
                                      int contentViewId, int pagerViewId) {
        super(context, iniData, pagesize, contentViewId, pagerViewId);
    }

    public void setLoadNextPageListener(LoadNextPageListener loadNextPageListener) {
        this.loadNextPageListener = loadNextPageListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, final FosterFamilyDetailsPetInfo value) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.layout = convertView.findViewById(R.id.layout);
            holder.userpeticon = (ImageView) convertView.findViewById(R.id.userpeticon);
            holder.userpetname = (TextView) convertView.findViewById(R.id.userpetname);
            holder.iv_petsex = (ImageView) convertView.findViewById(R.id.iv_petsex);
            holder.tv_breed = (TextView) convertView.findViewById(R.id.tv_breed);
            holder.tv_birthday = (TextView) convertView.findViewById(R.id.tv_birthday);
            holder.line_bottom = convertView.findViewById(R.id.line_bottom);
            holder.iv_mingpai = (ImageView) convertView.findViewById(R.id.iv_mingpai);
            holder.tv_size_kind = (TextView) convertView.findViewById(R.id.tv_size_kind);
            convertView.setTag(holder);
        }

        // The divider under the last row of getResult() is hidden; every other row shows it again,
        // since views are recycled between positions.
        if (position == getResult().size() - 1 && holder.line_bottom != null) {
            LogUtil.info("position = " + position + " : 隐藏线");
            holder.line_bottom.setVisibility(View.GONE);
        } else if (holder.line_bottom != null){
            holder.line_bottom.setVisibility(View.VISIBLE);
        }

        // Clears Universal Image Loader's whole disc cache and drops this cover from its memory
        // cache, so the cover is loaded again rather than served from a cache.
        ImageLoader.getInstance().getDiscCache().clear();
        ImageLoader.getInstance().getMemoryCache().remove(value.getCover());
        // BitmapUtils is used only when it exists and the flag asked for it; both must hold.
        if (mUtils != null && useBitmapUtils) {
            mUtils.display(holder.userpeticon, value.getCover());
        } else {
            ImageLoader.getInstance().displayImage(value.getCover(), holder.userpeticon, CommonUtil.getSimpleOptions(R.drawable.loading_big_peticon));
        }

        holder.userpetname.setText(value.getTitle());
        holder.iv_petsex.setSelected(false);
        // A layout without line_bottom also marks the row itself: sex "1" gives a selected icon
        // and an unselected layout, any other value the reverse.
        if(holder.line_bottom == null) {
            if ("1".equals(value.getSex())) {
                holder.layout.setSelected(false);
                holder.iv_petsex.setSelected(true);
            } else {
                holder.layout.setSelected(true);
                holder.iv_petsex.setSelected(false);
            }
        } else {
            // With a divider present only the icon reflects sex; "1" selects it.
            if ("1".equals(value.getSex())) {
                holder.iv_petsex.setSelected(true);
            } else {
                holder.iv_petsex.setSelected(false);
            }
        }
        holder.tv_breed.setText(value.getBreed());
        // Cleared first so a row with no age, or one whose date fails to parse, keeps no text from
        // a recycled view.
        holder.tv_birthday.setText("");
        if(!TextUtils.isEmpty(value.getAge())) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = sdf.parse(value.getAge());
                // Date.getYear counts years from 1900, so only the difference matters; born 2019
                // and read in 2023 gives 4.
                int year = date.getYear();
                int year2 = new Date().getYear();
                String petAge;
                // The age counts calendar years only: a birth date in December read the next
                // January already shows "1岁".
                if (year2 - year > 0) {
                    petAge = String.valueOf(year2 - year) + "岁";
                } else {
                    // Within the same calendar year the age is left to DateUtils.getCompareMonth
                    // with the same date pattern.
                    petAge = DateUtils.getCompareMonth(value.getAge(), "yyyy-MM-dd");
                }
                // On a parse error the text is left empty.
                holder.tv_birthday.setText(petAge);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Opens the editor with a one-item list holding this pet's cover URL.
        holder.userpeticon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PictureEditorActivity.class);
                ArrayList<String> imageUrls = new ArrayList<>();
                imageUrls.add(value.getCover());
                intent.putExtra("photo_list", imageUrls);
                intent.putExtra("come_from", false);
                mContext.startActivity(intent);
            }
        });

        holder.tv_size_kind.setText(value.getPettype());
        return convertView;
    }

    @Override
    public void nextPage(int start, final int size, ILoadNextPageData<FosterFamilyDetailsPetInfo> iLoadNextPageData) {
        // Without a listener no page request is made and the callback is never answered.
        if (loadNextPageListener != null)
            loadNextPageListener.nextPage(start, size, iLoadNextPageData);
    }

    public class ViewHolder {
        ImageView userpeticon;
        TextView userpetname;
        View layout;
        TextView tv_breed;
        TextView tv_birthday;
        ImageView iv_mingpai;
        ImageView iv_petsex;
        View line_bottom;
        TextView tv_size_kind;
    }
}
