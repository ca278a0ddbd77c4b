/*
 * Shows an environment photo album as a grid of square cells, each two fifths of the screen width,
 * with an add-photo cell after the photos while there are fewer than 9. Photos live in the public
 * list; getCount adds the extra slot and getItem returns null for it, which setChildViewData draws
 * with the add-photo drawable and no delete or cover badge. A photo cell shows its image, a cover
 * badge when isCover is "1", and a delete button that removes that entry from list and redraws the
 * grid.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eltenia.happypet.R;
import com.eltenia.happypet.social.adapter.YasiteAdapterView;
import com.eltenia.happypet.entity.PhotoEntity;
import com.eltenia.happypet.social.utils.BaseUtils;
import com.eltenia.happypet.social.utils.Constants;
import com.eltenia.happypet.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class FosterHomeEnvironAlbumAdapter extends YasiteAdapterView {

    public List<PhotoEntity> list = new ArrayList<>();
    /**
     * Edge length in pixels for every cell, computed once in the constructor from the screen
     * width.
     */
    public int length;

    public FosterHomeEnvironAlbumAdapter(Context context) {
        super(context);
        // Runs before any binding, and length is fixed here, so rotating the screen later does not
        // resize cells.
        setImageLoader();
        length = getLengh();
    }

    public List<PhotoEntity> getList() {
        return list;
    }

    public void setList(List<PhotoEntity> data) {
        this.list = data;
    }

    /**
     * 控件初始化
     */
    @Override
    protected void setupChildViews(View v, ViewHolder v_holder) {
        if (v_holder instanceof EnvironAlbumHolder) {
            EnvironAlbumHolder holder = (EnvironAlbumHolder) v_holder;
            holder.rl_album = (RelativeLayout) v.findViewById(R.id.rl_album);
            holder.iv_cover = (ImageView) v.findViewById(R.id.iv_cover);
            holder.iv_photo = (ImageView) v.findViewById(R.id.iv_photo);
            holder.iv_delect = (ImageView) v.findViewById(R.id.iv_delect);
        }
    }

    /**
     * 绑定数据；非图片项显示添加图片的占位图
     */
    @Override
    protected void setChildViewData(ViewHolder v_holder, View v, final int position, Object res) {
        if (v_holder instanceof EnvironAlbumHolder) {
            EnvironAlbumHolder holder = (EnvironAlbumHolder) v_holder;
            // Each cell is forced to a length by length square, regardless of the layout's own
            // size.
            final ViewGroup.LayoutParams lps = holder.rl_album.getLayoutParams();
            lps.width = length;
            lps.height = length;
            holder.rl_album.setLayoutParams(lps);
            // Badge and delete button start hidden so the add cell and recycled cells show
            // neither.
            holder.iv_cover.setVisibility(View.GONE);
            holder.iv_delect.setVisibility(View.GONE);
            if (res instanceof PhotoEntity) {
                PhotoEntity entity = (PhotoEntity) res;
                holder.iv_delect.setVisibility(View.VISIBLE);
                //显示图片
                if (checkNull(entity.getCover_path()).contains("http://") || checkNull(entity.getCover_path()).contains("https://")) {
                    mImageLoader.displayImage(entity.getCover_path(), holder.iv_photo, CommonUtil.getSimpleOptions(R.drawable.bone_background));
                } else {
                    mImageLoader.displayImage("file://" + entity.getCover_path(), holder.iv_photo, CommonUtil.getSimpleOptions(R.drawable.bone_background));
                }
                if ("1".equals(checkNull(entity.isCover))) {
                    holder.iv_cover.setVisibility(View.VISIBLE);
                }
                // The position is stored on the button so the click removes the entry this cell
                // was bound to.
                holder.iv_delect.setTag(position);
                holder.iv_delect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing shifts later photos down one index; the redraw rebinds every
                        // tag, and once the count falls below 9 the add cell returns.
                        int key = (int) v.getTag();
                        list.remove(key);
                        notifyDataSetChanged();
                    }
                });
            } else {
                mImageLoader.displayImage("drawable://" + R.drawable.foster_iv_add_photo, holder.iv_photo, CommonUtil.getSimpleOptions(R.drawable.bone_background));
            }
        }
    }

    @Override
    protected ViewHolder setHolder() {
        return new EnvironAlbumHolder();
    }

    @Override
    protected void setLayoutResource(int position) {
        layoutId = R.layout.item_environment_album;
    }

    @Override
    public int getCount() {
        // 3 photos give 4 cells, the last being the add cell; 9 photos give exactly 9 cells and no
        // add cell.
        return list.size() < 9 ? list.size() + 1 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // Only the add slot, at index list.size(), returns null; this is what setChildViewData
        // tests with instanceof.
        if (i == list.size()) {
            return null;
        } else {
            return list.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public int getLengh() {
        // Screen width 0 is read as not yet measured, so it is set up before use.
        if (Constants.sScreenWidth == 0) {
            BaseUtils.initScreenWith(context);
        }
        // Integer maths: a 1080 pixel wide screen gives 1080 * 2 / 5 = 432 pixels per cell.
        return (Constants.sScreenWidth * 2 / 5);
    }

    class EnvironAlbumHolder extends ViewHolder {
        public RelativeLayout rl_album;//相册
        public ImageView iv_cover;
        public ImageView iv_photo;
        public ImageView iv_delect;
    }

}
