/*
 * Shows a paged list of the user's pets, one row per Pet with cover photo, name, sex, breed, age
 * and a bound badge. XinDaoBaseAdapter hands each row view and its Pet to getView. It asks for
 * more data through nextPage, which this class passes to a LoadNextPageListener set by the caller.
 * Covers load through xUtils BitmapUtils only when the first constructor is used with
 * useBitmapUtils true; otherwise they load through Universal Image Loader. Tapping a cover opens
 * the picture editor for that single image.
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
import com.eltenia.happypet.usercenter.bean.Pet;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.LoadNextPageListener;

import java.util.ArrayList;
import java.util.List;

public class PetListAdapter extends XinDaoBaseAdapter<Pet> {

    /**
     * Set only by the first constructor; with the second it stays null, so every cover goes
     * through ImageLoader.
     */
    BitmapUtils mUtils;
    boolean useBitmapUtils;

    public PetListAdapter(boolean useBitmapUtils, Context context, List<Pet> iniData, int pageSize, int res, int loadingRes) {
        super(context, iniData, pageSize, res, loadingRes);
        mUtils = HappyPetApplication.getBitmapUtils(R.drawable.loading_big_peticon);
        this.useBitmapUtils = useBitmapUtils;
    }

    public PetListAdapter(Context context, List<Pet> iniData, int pageSize, int res, int loadingRes) {
        super(context, iniData, pageSize, res, loadingRes);
    }


    public class ViewHolder {
        View layout;
        ImageView userpeticon;
        TextView userpetname;
        ImageView iv_petsex;
        TextView tv_breed;
        TextView tv_birthday;
        View line_bottom;
        ImageView iv_mingpai;
    }

    private LoadNextPageListener loadNextPageListener;

    public void setLoadNextPageListener(LoadNextPageListener loadNextPageListener) {
        this.loadNextPageListener = loadNextPageListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, final Pet value) {
        // The holder is cached in the row's tag, so the findViewById lookups run only the first
        // time a view is bound.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.layout = convertView.findViewById(R.id.layout);
            holder.userpeticon = (ImageView) convertView.findViewById(R.id.userpeticon);
            holder.userpetname = (TextView) convertView.findViewById(R.id.userpetname);
            holder.iv_petsex = (ImageView) convertView.findViewById(R.id.iv_petsex);
            holder.tv_breed = (TextView) convertView.findViewById(R.id.tv_breed);
            holder.tv_birthday = (TextView) convertView.findViewById(R.id.tv_birthday);
            // line_bottom and iv_mingpai are checked for null below, since the row layout passed
            // in may not contain them.
            holder.line_bottom = convertView.findViewById(R.id.line_bottom);
            holder.iv_mingpai = (ImageView) convertView.findViewById(R.id.iv_mingpai);
            convertView.setTag(holder);
        }
        // The last row of the loaded results hides its bottom divider.
        if (position == getResult().size() - 1) {
            if (holder.line_bottom != null) {
                holder.line_bottom.setVisibility(View.GONE);
            }
        }
        ImageLoader.getInstance().getDiscCache().clear();//删除本地缓存
        ImageLoader.getInstance().getMemoryCache().remove(value.cover);//删除图片缓存。方法可以删除制定缓存
        // Both a non-null mUtils and the flag are needed; otherwise ImageLoader shows the cover
        // with head_default as its placeholder.
        if (mUtils != null && useBitmapUtils) {
            mUtils.display(holder.userpeticon, value.cover);
        } else {
            ImageLoader.getInstance().displayImage(value.cover, holder.userpeticon, CommonUtil.getSimpleOptions(R.drawable.head_default));
        }
        holder.userpetname.setText(CommonUtil.emoji(value.title,mContext));
        holder.iv_petsex.setSelected(false);
        if (holder.line_bottom == null) {
            // Sex "1" selects the icon and anything else, null included, leaves it unselected;
            // calling equals on the literal keeps a null sex from throwing.
            if ("1".equals(value.sex)) {
                holder.iv_petsex.setSelected(true);
            } else {
                holder.iv_petsex.setSelected(false);
            }
        } else {
            if ("1".equals(value.sex)) {
                holder.iv_petsex.setSelected(true);
            } else {
                holder.iv_petsex.setSelected(false);
            }
        }
        holder.tv_breed.setText(value.breed);
        if (!TextUtils.isEmpty(value.birth_time)) {
            // birth_time is read as a count of seconds. 40000000 divided by 31536000 gives 1,
            // shown as "1岁". 10000000 gives 0 years, so it is divided by 2592123 instead, giving 3
            // and "3个月". Long.parseLong throws on a non-numeric value.
            Long time = Long.parseLong(value.birth_time);
            Long yearTime = time / (365 * 24 * 3600);
            String petAge = "";
            if (yearTime > 0) {
                petAge = yearTime + "岁";
            } else {

                Long mounthTime = time / 2592123L;
                petAge = mounthTime + "个月";
            }
            // When birth_time is empty the text is cleared, so a recycled row shows no previous
            // age.
            holder.tv_birthday.setText("年龄:" + petAge);
        } else {
            holder.tv_birthday.setText("");
        }
        if (holder.iv_mingpai != null) {
            // An is_bind of 0 hides the badge; any other value shows it.
            if (value.is_bind == 0) {
                holder.iv_mingpai.setVisibility(View.GONE);
            } else {
                holder.iv_mingpai.setVisibility(View.VISIBLE);

            }
        }

        holder.userpeticon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor receives a one-item photo_list holding this pet's cover, with
                // come_from set to false.
                Intent intent = new Intent(mContext, PictureEditorActivity.class);
                ArrayList<String> arraylist = new ArrayList<String>();
                arraylist.add(value.cover);
                intent.putExtra("photo_list", arraylist);
                intent.putExtra("come_from", false);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public void nextPage(int page, int currentCount, ILoadNextPageData<Pet> iLoadNextPageData) {
        // With no listener set, nothing is fetched and iLoadNextPageData is never called.
        if (loadNextPageListener != null) {
            loadNextPageListener.nextPage(page, currentCount, iLoadNextPageData);
        }
    }

}
