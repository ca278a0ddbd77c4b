/*
 * Binds PhotoAibum entries to rows of albu_list_item by supplying the hooks YasiteAdapter
 * declares. setHolder creates an AlbuListHolder, setupChildViews looks up its thumbnail, name and
 * count views, and setChildViewData fills them from one album. Rows come from the list field,
 * which setList replaces by reference.
 */
package com.eltenia.happypet.social.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltenia.happypet.adapter.YasiteAdapter;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.entity.PhotoAibum;

import java.util.ArrayList;
import java.util.List;

public class AlbuListAdapter extends YasiteAdapter {
    List<PhotoAibum> list = new ArrayList<>();

    public AlbuListAdapter(Context context) {
        super(context);
        setImageLoader();
    }

    public List<PhotoAibum> getList() {
        return list;
    }

    public void setList(List<PhotoAibum> list) {
        this.list = list;
    }

    @Override
    protected void setupChildViews(View v, ViewHolder holder) {
        // A holder of any other type is left untouched.
        if (holder instanceof AlbuListHolder) {
            AlbuListHolder albuListHolder = (AlbuListHolder) holder;
            albuListHolder.albuThumb = (ImageView) v.findViewById(R.id.albu_thumb);
            albuListHolder.albuName = (TextView) v.findViewById(R.id.albu_name);
            albuListHolder.albuPhotoCount = (TextView) v.findViewById(R.id.albu_photo_count);
        }

    }

    @Override
    protected void setChildViewData(ViewHolder holder, int position, Object obj) {
        if (obj instanceof PhotoAibum) {
            if (holder instanceof AlbuListHolder) {
                PhotoAibum o = (PhotoAibum) obj;
                AlbuListHolder albuListHolder = (AlbuListHolder) holder;
                mImageLoader.displayImage("file://" + o.imageFilePath, albuListHolder.albuThumb);
                albuListHolder.albuName.setText(o.name);
                albuListHolder.albuPhotoCount.setText("(" + o.count + ")");
            }
        }

    }

    @Override
    protected ViewHolder setHolder() {
        return new AlbuListHolder();
    }

    @Override
    protected void setLayoutResource(int position) {
        layoutId = R.layout.albu_list_item;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PhotoAibum getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class AlbuListHolder extends ViewHolder {
        ImageView albuThumb;
        TextView albuName;
        TextView albuPhotoCount;
    }
}
