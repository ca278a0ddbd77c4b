/*
 * Builds each menu cell in code as a LinearLayout holding a 40dp icon and a 13sp centred title,
 * binds one MenuEntity per position and forwards taps to an AdapterView.OnItemClickListener. The
 * entity list is the caller's own reference, not a copy, so the count and contents follow that
 * list. Taps report the holder's current adapter position, read at click time.
 */
package com.eltenia.happypet.social.view.sweetsheet;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltenia.happypet.social.entity.MenuEntity;

import java.util.List;

/**
 * Menu cells of a SweetSheet: the entry's icon over its title; a tap reports the cell's position
 * (the AdapterView argument is null).
 */
public class MenuRVAdapter extends RecyclerView.Adapter<MenuRVAdapter.MenuVH> {

    /**
     * Shared with the caller; changes to it reach the screen only through this adapter's notify
     * calls.
     */
    private final List<MenuEntity> mMenuEntities;
    private final SweetSheet.Type mType;
    private AdapterView.OnItemClickListener mItemClickListener;

    public MenuRVAdapter(List<MenuEntity> menuEntities, SweetSheet.Type type) {
        mMenuEntities = menuEntities;
        mType = type;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public MenuVH onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = parent.getResources().getDisplayMetrics().density;
        LinearLayout cell = new LinearLayout(parent.getContext());
        // Viewpager stacks the icon over the title; any other type would put them side by side.
        cell.setOrientation(mType == SweetSheet.Type.Viewpager ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        cell.setGravity(Gravity.CENTER);
        // Sizes are dp times density, truncated by the cast: at density 2.75, 12dp gives 33px and
        // the 40dp icon 110px.
        cell.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView icon = new ImageView(parent.getContext());
        cell.addView(icon, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));
        TextView title = new TextView(parent.getContext());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        title.setGravity(Gravity.CENTER);
        cell.addView(title);
        return new MenuVH(cell, icon, title);
    }

    @Override
    public void onBindViewHolder(final MenuVH holder, int position) {
        MenuEntity entity = mMenuEntities.get(position);
        // A drawable set on the entity wins; iconId is used only when icon is null.
        if (entity.icon != null) {
            holder.icon.setImageDrawable(entity.icon);
        } else {
            holder.icon.setImageResource(entity.iconId);
        }
        holder.title.setText(entity.title);
        // The listener reads mItemClickListener when tapped, so a listener set after binding still
        // receives taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // Taken from the holder at click time rather than from the bound position, so
                    // the report follows moves made since binding.
                    int pos = holder.getAdapterPosition();
                    // The id argument repeats the position, and the AdapterView argument is null,
                    // so receivers must not use it.
                    mItemClickListener.onItemClick(null, v, pos, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMenuEntities.size();
    }

    /**
     * Keeps direct references to the icon and title made in onCreateViewHolder, so binding needs
     * no view lookups.
     */
    static class MenuVH extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        MenuVH(View itemView, ImageView icon, TextView title) {
            super(itemView);
            this.icon = icon;
            this.title = title;
        }
    }
}
