/*
 * Keeps the menu entries and settings, and on show builds a FrameLayout overlay filling the
 * parent, with the delegate's menu view pinned to its bottom. mSheet is also the open flag:
 * non-null while the overlay is in the parent, which is how toggle chooses between show and
 * dismiss. The effect and delegate are read only when show builds the overlay, while the listener
 * field is read at each tap.
 */
package com.eltenia.happypet.social.view.sweetsheet;

import android.content.Context;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import com.eltenia.happypet.social.entity.MenuEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu sheet that slides over the bottom of a parent layout: toggle() opens or closes it, the
 * background behind it takes the set effect and closes it on a tap, and a tap on an entry calls
 * the listener, closing the sheet when the listener returns true.
 */
public class SweetSheet {

    public enum Type {
        Viewpager
    }

    private final ViewGroup mParent;
    /**
     * The same list object goes to the adapter on every show, so the positions the adapter reports
     * index straight into it.
     */
    private final List<MenuEntity> mMenuEntities = new ArrayList<MenuEntity>();
    private ViewPagerDelegate mDelegate;
    private DimEffect mEffect;
    private OnMenuItemClickListener mListener;
    private FrameLayout mSheet;

    public SweetSheet(ViewGroup parent) {
        mParent = parent;
    }

    /** The visible items of the menu resource, in order, become the entries. */
    public void setMenuList(int menuRes) {
        Context context = mParent.getContext();
        // The PopupMenu only supplies an empty Menu for the MenuInflater to fill.
        Menu menu = new PopupMenu(context, null).getMenu();
        new MenuInflater(context).inflate(menuRes, menu);
        // Clearing first makes repeated calls replace the entries rather than append. Hidden items
        // are skipped, so for items A, hidden B, C the positions are 0 for A and 1 for C.
        mMenuEntities.clear();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                MenuEntity entity = new MenuEntity();
                entity.title = item.getTitle();
                entity.icon = item.getIcon();
                mMenuEntities.add(entity);
            }
        }
    }

    public void setDelegate(ViewPagerDelegate delegate) {
        mDelegate = delegate;
    }

    public void setBackgroundEffect(DimEffect effect) {
        mEffect = effect;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mListener = listener;
    }

    public void toggle() {
        if (mSheet != null) {
            dismiss();
        } else {
            show();
        }
    }

    private void show() {
        Context context = mParent.getContext();
        mSheet = new FrameLayout(context);
        if (mEffect != null) {
            // The effect paints the overlay itself, so the dim covers the whole parent behind the
            // menu.
            mEffect.effect(mSheet);
        }
        mSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Without a set delegate, a fresh ViewPagerDelegate builds the view for this show.
        View content = (mDelegate != null ? mDelegate : new ViewPagerDelegate()).createView(context, mMenuEntities,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The sheet closes only when a listener is set and returns true; with no
                        // listener it stays open.
                        if (mListener != null && mListener.onItemClick(position, mMenuEntities.get(position))) {
                            dismiss();
                        }
                    }
                });
        // A clickable content view consumes its own taps, so taps on the menu's empty space don't
        // reach the overlay's dismiss handler.
        content.setClickable(true);
        mSheet.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Added as the parent's last child, so it is drawn after the parent's other children.
        mParent.addView(mSheet, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void dismiss() {
        // The null check makes a second dismiss do nothing; clearing mSheet lets the next toggle
        // build a new overlay.
        if (mSheet != null) {
            mParent.removeView(mSheet);
            mSheet = null;
        }
    }

    /**
     * Return true to close the sheet after handling the entry, false to keep it open.
     */
    public interface OnMenuItemClickListener {
        boolean onItemClick(int position, MenuEntity menuEntity);
    }
}
