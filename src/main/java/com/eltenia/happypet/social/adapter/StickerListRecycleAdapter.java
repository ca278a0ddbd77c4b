/*
 * A RecyclerView adapter that shows the individual stickers of one group, binding only each
 * sticker's image. Each ViewHolder keeps the listener that was current when the holder was
 * created. A tap on its image reports the holder's layout position. A listener set later therefore
 * does not reach holders that already exist.
 */
package com.eltenia.happypet.social.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.entity.StickerEntity;

import java.util.ArrayList;
import java.util.List;

public class StickerListRecycleAdapter extends RecyclerView.Adapter<StickerListRecycleAdapter.ViewHolder> {
    public OnItemCLickListener getListener() {
        return listener;
    }

    public void setListener(OnItemCLickListener listener) {
        this.listener = listener;
    }

    private OnItemCLickListener listener;
    List<StickerEntity.ResponseEntity.StickerListEntity> list=new ArrayList<>();

    public List<StickerEntity.ResponseEntity.StickerListEntity> getList() {
        return list;
    }

    /**
     * The list is replaced without notifying the RecyclerView, so callers need
     * notifyDataSetChanged for the change to show.
     */
    public void setList(List<StickerEntity.ResponseEntity.StickerListEntity> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view is inflated against the parent with attachToRoot false, so it gets RecyclerView
        // layout params but is added by the RecyclerView itself.
        View v= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sticker_item,viewGroup,false);
        return new ViewHolder(v,listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Only the image is bound. The sticker_name view in the shared layout is left as inflated.
        ImageLoader.getInstance().displayImage(list.get(position).getSticker_path(),viewHolder.im);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView im;
        private OnItemCLickListener listener;
        public ViewHolder(View v,OnItemCLickListener listener) {
            super(v);
            im= (ImageView) v.findViewById(R.id.sticker);
            im.setOnClickListener(this);
            this.listener=listener;
        }

        @Override
        public void onClick(View v) {
           // The null check lets the adapter run without a listener. getLayoutPosition gives the
           // item's place as of the latest layout pass.
           if(listener!=null){
               listener.onItemCilck(v,getLayoutPosition());
           }
        }
    }
    public interface OnItemCLickListener{
        void onItemCilck(View view,int position);

    }

}
