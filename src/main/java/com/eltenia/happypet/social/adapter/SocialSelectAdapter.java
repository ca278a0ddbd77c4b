/*
 * Builds a grid of attachment options, each drawn as a background drawable with a caption under
 * it. The constructor fills one entry, a picture option captioned "图片".
 */
package com.eltenia.happypet.social.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltenia.happypet.social.R;
import com.eltenia.happypet.view.RoundImageView2;

import java.util.ArrayList;

public class SocialSelectAdapter extends BaseAdapter {
    private final Context context;
    /**
     * resIds and descs are parallel lists, matched by index. An entry added to one must be added
     * to the other, or descs.get(i) in getView goes out of range.
     */
    private final ArrayList<Integer> resIds = new ArrayList<Integer>();
    private final ArrayList<String> descs = new ArrayList<String>();

    public SocialSelectAdapter(Context context) {
        this.context = context;

        resIds.add(R.drawable.image_normal);
        descs.add("图片");

    }

    @Override
    public int getCount() {
        return resIds.size();
    }

    @Override
    public Object getItem(int i) {
        return resIds.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = View.inflate(context, R.layout.item_picture_gridview_new, null);

        RoundImageView2 pictureView = (RoundImageView2) view.findViewById(R.id.picture);
        TextView tv_grid_desc = (TextView) view.findViewById(R.id.tv_grid_desc);

        // The drawable is cleared so only the option's background resource shows. The caption is
        // then made visible, because the same grid item layout is also used by
        // SocialPictureAdapter without a caption.
        pictureView.setImageDrawable(null);
        pictureView.setBackgroundResource(resIds.get(i));
        tv_grid_desc.setVisibility(View.VISIBLE);
        tv_grid_desc.setText(descs.get(i));

        return view;

    }
}
