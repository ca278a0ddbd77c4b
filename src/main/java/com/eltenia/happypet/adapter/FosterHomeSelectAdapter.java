/*
 * Lists SelectEntity options through YasiteAdapter's hooks: setHolder gives the holder,
 * setupChildViews finds the views and setChildViewData binds each row. setList has to run before
 * the list is shown. A row counts as checked only when isSelected is the string "1". The type
 * string picks how a tap on the row's name behaves; any type other than "1", including the default
 * empty string, toggles the row.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.entity.SelectEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Options of the foster home list's panels. Type "1" (sort): a tap checks that row only and reports
 * it. Type "2" (pet filter): a tap toggles the row; the screen reads selectEntity on confirm.
 * The adapter works on its own copies, so unconfirmed taps leave the screen's list as it was.
 */
public class FosterHomeSelectAdapter extends YasiteAdapter {

    public interface OnClickSelectItemListence {
        void clickConfirm(List<SelectEntity> selectEntity);

        void clickNearbyItem(List<SelectEntity> select, int pos);
    }

    /**
     * Public so the screen can read the checked state; setList replaces it with a new list, so a
     * reference held from before setList no longer tracks the adapter.
     */
    public List<SelectEntity> selectEntity = new ArrayList<SelectEntity>();
    private OnClickSelectItemListence listence;
    private String type = "";

    public FosterHomeSelectAdapter(Context context) {
        super(context);
    }

    public FosterHomeSelectAdapter(Context context, OnClickSelectItemListence listence) {
        super(context);
        this.listence = listence;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Each entity is rebuilt through the four-argument constructor; a null list throws when the
     * loop starts.
     */
    public void setList(List<SelectEntity> list) {
        selectEntity = new ArrayList<SelectEntity>();
        for (SelectEntity s : list) {
            selectEntity.add(new SelectEntity(s.getSelectName(), s.getIsSelected(), s.getOrder(), s.getType()));
        }
    }

    /** Unchecks every option. */
    public void resetData() {
        for (SelectEntity s : selectEntity) {
            s.setIsSelected("0");
        }
    }

    class SelectHolder extends ViewHolder {
        TextView tv_select_name;
        ImageView iv_select;
    }

    @Override
    protected void setupChildViews(View convertView, ViewHolder holder) {
        SelectHolder h = (SelectHolder) holder;
        h.tv_select_name = (TextView) convertView.findViewById(R.id.tv_select_name);
        h.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
    }

    @Override
    protected void setChildViewData(ViewHolder holder, final int position, Object obj) {
        SelectHolder h = (SelectHolder) holder;
        final SelectEntity s = (SelectEntity) obj;
        // Null, "0" or any other value shows as unchecked. The tick goes INVISIBLE rather than
        // GONE, so the row keeps the same layout either way.
        boolean selected = "1".equals(s.getIsSelected());
        h.tv_select_name.setText(checkNull(s.getSelectName()));
        h.tv_select_name.setSelected(selected);
        h.iv_select.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        // The listener goes on the name text, not the row, and is set again on each bind so a
        // recycled view acts on its current entity and position.
        h.tv_select_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single choice: clear every row, check this one, redraw, then report the whole
                // list and the index; e.g. tapping row 2 of three leaves "0","0","1".
                if ("1".equals(type)) {
                    for (SelectEntity e : selectEntity) {
                        e.setIsSelected("0");
                    }
                    s.setIsSelected("1");
                    notifyDataSetChanged();
                    if (listence != null) {
                        listence.clickNearbyItem(selectEntity, position);
                    }
                } else {
                    // Multiple choice: only this row flips and nothing is reported.
                    s.setIsSelected("1".equals(s.getIsSelected()) ? "0" : "1");
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected ViewHolder setHolder() {
        return new SelectHolder();
    }

    @Override
    protected void setLayoutResource(int position) {
        layoutId = R.layout.item_foster_home_select;
    }

    @Override
    public int getCount() {
        return selectEntity.size();
    }

    @Override
    public Object getItem(int position) {
        return selectEntity.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
