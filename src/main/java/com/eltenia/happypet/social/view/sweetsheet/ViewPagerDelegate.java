package com.eltenia.happypet.social.view.sweetsheet;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.eltenia.happypet.social.entity.MenuEntity;

import java.util.List;

/**
 * Lays a SweetSheet's menu out as a page of cells, four to a row, each an icon over its title.
 */
public class ViewPagerDelegate {

    View createView(Context context, List<MenuEntity> menus, AdapterView.OnItemClickListener listener) {
        RecyclerView rv = new RecyclerView(context);
        // Opaque white, so the dim behind the sheet does not show through the cells.
        rv.setBackgroundColor(Color.WHITE);
        // Four columns: nine entries fill two rows and one cell of a third.
        rv.setLayoutManager(new GridLayoutManager(context, 4));
        MenuRVAdapter adapter = new MenuRVAdapter(menus, SweetSheet.Type.Viewpager);
        adapter.setOnItemClickListener(listener);
        rv.setAdapter(adapter);
        return rv;
    }
}
