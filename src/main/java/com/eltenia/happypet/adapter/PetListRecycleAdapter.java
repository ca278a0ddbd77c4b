/*
 * Shows up to eight foster pets as round avatars in a RecyclerView. The selected pet gets the
 * main-colour border, and pets that cannot use the service are covered by an overlay. A null entry
 * in the list is drawn as an add-pet tile instead. Taps on an avatar go to the OnItemCLickListener
 * with the row's layout position. The listener is handed to each ViewHolder when it is created, so
 * it must be set before the views are built.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.entity.FosterOrderBeforeEntity;
import com.eltenia.happypet.view.CircleBorderImageView;

import java.util.ArrayList;
import java.util.List;

public class PetListRecycleAdapter extends RecyclerView.Adapter<PetListRecycleAdapter.ViewHolder> {

    List<FosterOrderBeforeEntity.DataEntity.PetInfoEntity> list = new ArrayList();
    Context context;
    public OnItemCLickListener getListener() {
        return listener;
    }

    public void setListener(OnItemCLickListener listener) {
        this.listener = listener;
    }

    /**
     * Copied into each ViewHolder at creation; changing it later does not reach holders already
     * made.
     */
    private OnItemCLickListener listener;
    public List<FosterOrderBeforeEntity.DataEntity.PetInfoEntity> getList() {
        return list;
    }

    public void setList(List<FosterOrderBeforeEntity.DataEntity.PetInfoEntity> list) {
        this.list = list;
    }
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.head_default)
            .showImageOnFail(R.drawable.head_default)
            .showImageOnLoading(R.drawable.head_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup,int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.foster_pet_list_item, viewGroup, false);
        // The parent's context is kept for the colour lookups in onBindViewHolder, which
        // RecyclerView only calls after a holder has been created.
        context = viewGroup.getContext();
        return new ViewHolder(v,listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        if(list.get(i)!=null) {
            ImageLoader.getInstance().displayImage(list.get(i).getIcon(), viewHolder.im,options);
        if(list.get(i).isSelected()){
            viewHolder.im.setBorderColor(context.getResources().getColor(R.color.main_color));
        }else{
            viewHolder.im.setBorderColor(context.getResources().getColor(R.color.foster_pet_solid));
        }

            // A can_use_service of "0" shows the overlay; getCan_use_service must not return null
            // here, since equals is called on it.
            if(list.get(i).getCan_use_service().equals("0")){
                viewHolder.im_layout.setVisibility(View.VISIBLE);
            }else{
                viewHolder.im_layout.setVisibility(View.GONE);
            }

        }else{
            // The placeholder clears the border colour and hides the overlay, so a recycled holder
            // shows none of a previous pet's state.
            viewHolder.im.setImageResource(R.drawable.foster_add_pet);
            viewHolder.im.setBorderColor(0);
            viewHolder.im_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Caps the count at 8: a list of 10 shows only entries 0 to 7.
        return list.size()<8?list.size():8;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        CircleBorderImageView im;
        CircleBorderImageView im_layout;
        private OnItemCLickListener listener;

        public ViewHolder(View v,OnItemCLickListener listener) {
            super(v);
            im = (CircleBorderImageView) v.findViewById(R.id.pet_head);
            im_layout = (CircleBorderImageView) v.findViewById(R.id.can_use);
            im.setOnClickListener(this);
            this.listener = listener;

        }

        @Override
        public void onClick(View v) {
            if(listener != null) {
                listener.onItemCilck(v, getLayoutPosition());
            }
        }

    }

    public interface OnItemCLickListener{
        void onItemCilck(View v,int position);
    }
}
