package com.eltenia.happypet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.social.activity.SocialApplication;

/**
 * Base adapter that reuses row views through a holder stored in the view's tag; subclasses choose
 * the layout (setLayoutResource sets layoutId), the holder and the binding. Same as
 * social.adapter.YasiteAdapterView, but the binding is not handed the row view.
 */
public abstract class YasiteAdapter extends BaseAdapter {

    protected Context context;

    protected int layoutId;

    protected ImageLoader mImageLoader;

    protected DisplayImageOptions options;

    public YasiteAdapter(Context context) {
        this.context = context;
    }

    protected abstract void setupChildViews(View convertView, ViewHolder holder);

    protected abstract void setChildViewData(ViewHolder holder, int position, Object obj);

    protected abstract ViewHolder setHolder();

    protected abstract void setLayoutResource(int position);

    protected abstract class ViewHolder {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = setHolder();
            setLayoutResource(position);
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
            setupChildViews(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setChildViewData(holder, position, getItem(position));
        return convertView;
    }

    /**
     * Returns "" for null so text setters never receive null.
     */
    protected String checkNull(String s) {
        if (s == null || s.length() < 1) {
            return "";
        }
        return s;
    }

    protected void setImageLoader() {
        mImageLoader = SocialApplication.initImageLoader(context);
    }
}
