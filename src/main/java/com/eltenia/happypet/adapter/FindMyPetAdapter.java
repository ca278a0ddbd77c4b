/*
 * Shows lost-pet entries as rows with a round avatar, breed, name and birth text, a sex icon,
 * distance and lost time. Two badges appear or hide depending on flag strings. The constructor
 * builds image options used for every avatar load. setHolder, setupChildViews and setChildViewData
 * cooperate through the PetHolder type: views are looked up once per holder and then refilled per
 * position from the list. getCount and getItem read that same list.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.eltenia.happypet.R;
import com.eltenia.happypet.entity.FindPetEntity;
import com.eltenia.happypet.view.CircleBorderImageView;

import java.util.ArrayList;
import java.util.List;

public class FindMyPetAdapter extends YasiteAdapter {

    public FindMyPetAdapter(Context context) {
        super(context);
        setImageLoader();
        // The default head drawable stands in while loading, for an empty URL and on failure.
        // resetViewBeforeLoading clears a recycled avatar so the previous pet's picture is not
        // shown. Images are cached in memory and on disk and decoded with power-of-two
        // subsampling.
        options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.ARGB_8888)
                .showImageForEmptyUri(R.drawable.head_default).showImageOnFail(R.drawable.head_default)
                .showImageOnLoading(R.drawable.head_default).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true).build();
    }

    public List<FindPetEntity.ResListEntity.DataListEntity> getList() {
        return list;
    }

    public void setList(List<FindPetEntity.ResListEntity.DataListEntity> list) {
        this.list = list;
    }

    /**
     * Starts empty, so the list shows nothing until setList supplies entries; setList replaces the
     * reference.
     */
    List<FindPetEntity.ResListEntity.DataListEntity> list = new ArrayList<>();

    class PetHolder extends ViewHolder {
        public CircleBorderImageView header;
        public TextView category;
        public TextView name;
        public ImageView sex;
        public TextView tv_plate;
        public TextView time_line;
        public TextView is_mine;
        public ImageView idcard;
    }


    @Override
    protected void setupChildViews(View convertView, ViewHolder holder) {
        if (holder instanceof PetHolder) {
            PetHolder p = (PetHolder) holder;
            p.header = (CircleBorderImageView) convertView.findViewById(R.id.iv_head);
            p.category = (TextView) convertView.findViewById(R.id.tv_category);
            p.name = (TextView) convertView.findViewById(R.id.tv_name);
            p.sex = (ImageView) convertView.findViewById(R.id.iv_sex);
            p.tv_plate = (TextView) convertView.findViewById(R.id.tv_plate);
            p.time_line = (TextView) convertView.findViewById(R.id.timeline);
            p.is_mine = (TextView) convertView.findViewById(R.id.is_mine);
            p.idcard = (ImageView) convertView.findViewById(R.id.idcard);

        }
    }

    @Override
    protected void setChildViewData(ViewHolder holder, int position, Object obj) {
        // Binding happens only when both the holder and the item have the expected types;
        // otherwise the row keeps its old contents.
        if (holder instanceof PetHolder && obj instanceof FindPetEntity.ResListEntity.DataListEntity) {
            PetHolder p = (PetHolder) holder;
            FindPetEntity.ResListEntity.DataListEntity e = (FindPetEntity.ResListEntity.DataListEntity) obj;
            ImageLoader.getInstance().displayImage(e.getPet_icon(), p.header, options);
            p.category.setText(e.getPet_breed());
            p.name.setText(e.getPet_name() + " " + e.getPet_birth());
            // Only the string "1" selects the boy icon; any other value, including an empty
            // string, shows the girl icon. pet_sex must be non-null, since equals is called on it.
            if (e.getPet_sex().equals("1")) {
                p.sex.setImageResource(R.drawable.foster_user_order_boy_sex);
            } else {
                p.sex.setImageResource(R.drawable.foster_user_order_girl_sex);
            }
            p.tv_plate.setText("丢失地点距离你：" + e.getDistance());
            p.time_line.setText(e.getLost_time());
            // A mylost value of "0" hides the is_mine badge; any other value shows it. The badge
            // visibility is set on every bind because rows are recycled.
            if (e.getMylost().equals("0")) {
                p.is_mine.setVisibility(View.GONE);
            } else {
                p.is_mine.setVisibility(View.VISIBLE);
            }
            // Same rule for the ID card icon: "0" hides it and anything else shows it.
            if (e.getPet_card().equals("0")) {
                p.idcard.setVisibility(View.GONE);
            } else {
                p.idcard.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected ViewHolder setHolder() {
        return new PetHolder();
    }

    @Override
    protected void setLayoutResource(int position) {
        layoutId = R.layout.find_my_pet_item;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
