/*
 * Lists MenuEntity items vertically, each with an optional icon and a title, and keeps a single
 * selection among them. A row click clears isSelect on every entry, marks the clicked one, redraws
 * the whole list and then reports the position and entity to the OnMenuItemClickListener. Binding
 * reads isSelect to switch the icon and title into their selected state, tint the title with
 * main_color and show the iv_stocker image; unselected rows get white text and hide that image.
 * The list must be set, through setList or the list constructor, before the RecyclerView asks for
 * its count.
 */
package com.eltenia.happypet.social.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.entity.MenuEntity;

import java.util.ArrayList;
import java.util.List;

public class BarkAdapter extends RecyclerView.Adapter<BarkAdapter.ViewHolder>{

    public AdapterView.OnItemClickListener mOnItemClickListener;
    /**
     * DataList
     */
    List<MenuEntity> mDataList;
    OnMenuItemClickListener onMenuItemClickListener;
    Context context;

    public BarkAdapter(Context context) {
        this.context = context;
    }

    public BarkAdapter() {
    }

    public BarkAdapter(List<MenuEntity> dataLis) {
        this.mDataList = dataLis;
    }


    public void setList(List<MenuEntity> list) {
        this.mDataList = list;
    }

    public List<MenuEntity> getList() {

        // Returns a fresh empty list when none is set, so refreshData then does nothing; items
        // added to that returned list are not kept.
        return mDataList == null ? new ArrayList<MenuEntity>() : mDataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

      View  view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vertical_rv, null, false);
     return  new  ViewHolder(view);
    }


    /**
     * Clears the flag on every entry but does not redraw; the redraw is left to the caller, as
     * ViewOnClickListener shows.
     */
    public void refreshData(){
        for (int i = 0; i < getList().size(); i++) {
            getList().get(i).isSelect=false;
        }
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.itemRl.setTag(holder.getAdapterPosition());
        MenuEntity menuEntity = mDataList.get(position);
        // A new listener is built on every bind and captures this bind's position and entity.
        holder.itemRl.setOnClickListener(new ViewOnClickListener(position,menuEntity));
        // An icon resource id takes precedence over a Drawable; with neither, the image is removed
        // from the layout rather than left blank.
        if (menuEntity.iconId != 0) {
            holder.iv.setVisibility(View.VISIBLE);
            holder.iv.setImageResource(menuEntity.iconId);
        } else if (menuEntity.icon != null) {
            holder.iv.setVisibility(View.VISIBLE);
            holder.iv.setImageDrawable(menuEntity.icon);
        } else {
            holder.iv.setVisibility(View.GONE);
        }


        // Both branches set every view state, which a recycled holder needs so an earlier row's
        // selection does not show through.
        if (menuEntity.isSelect){
            holder.iv.setSelected(true);
            holder.nameTV.setSelected(true);
            // Uses the view's own context, so every constructor works here.
            holder.nameTV.setTextColor(holder.nameTV.getContext().getResources().getColor(R.color.main_color));
            holder.iv_stocker.setVisibility(View.VISIBLE);
        }else{
            holder.iv.setSelected(false);
            holder.nameTV.setSelected(false);
            holder.nameTV.setTextColor(Color.WHITE);
            holder.iv_stocker.setVisibility(View.GONE);
        }
        holder.nameTV.setText(menuEntity.title);

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv;
        public TextView nameTV;
        public RelativeLayout itemRl;
        public ImageView iv_stocker;
        public ViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv);
            nameTV = (TextView) itemView.findViewById(R.id.nameTV);
            itemRl = (RelativeLayout) itemView.findViewById(R.id.itemRl);
            iv_stocker = (ImageView) itemView.findViewById(R.id.iv_stocker);
        }
    }


    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    public interface OnMenuItemClickListener {
        void onItemClick(int position, MenuEntity menuEntity);
    }



    /**
     * Makes the captured entity the only selected one: if row 2 was selected and row 5 is clicked,
     * row 2's flag is cleared, row 5's set, all rows rebound, then onItemClick(5, entity) is
     * called.
     */
    public class ViewOnClickListener implements View.OnClickListener
    {
        public int position;
        public MenuEntity menuEntity;
        public ViewOnClickListener(int position,MenuEntity menuEntity){
            this.position=position;
            this.menuEntity=menuEntity;
        }
        @Override
        public void onClick(View v) {
            refreshData();
            menuEntity.isSelect=true;
            notifyDataSetChanged();
            // A listener must be set through setOnMenuItemClickListener before any row can be
            // clicked, as it is called without a null check.
            onMenuItemClickListener.onItemClick( position,menuEntity);
        }
    }
}
