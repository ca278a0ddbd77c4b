/*
 * Base adapter that runs the view-holder pattern for subclasses through four abstract hooks. For a
 * new row, getView asks setHolder for a holder, lets setLayoutResource set layoutId, inflates that
 * layout, lets setupChildViews find the child views and stores the holder as the view's tag. A
 * recycled row reuses the holder from its tag. Each call then passes the holder, view, position
 * and getItem(position) to setChildViewData.
 */
package com.eltenia.happypet.social.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.social.activity.SocialApplication;

public abstract class YasiteAdapterView  extends BaseAdapter {

    protected Context context;

    protected int layoutId;

    public YasiteAdapterView(Context context){
        this.context=context;
    }

    protected ImageLoader mImageLoader;

    protected DisplayImageOptions options;

    protected abstract void setupChildViews(View convertView, ViewHolder holder);

    protected abstract void setChildViewData(ViewHolder holder, View convertView, int position, Object obj);

    protected abstract ViewHolder setHolder();

    protected abstract void setLayoutResource(int position);

    protected abstract class ViewHolder{

    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder mViewHolder = null;
        if (convertView == null) {
            mViewHolder = setHolder();
            // setLayoutResource must assign layoutId, which is read on the very next line. It runs
            // only when no recycled view is supplied.
            setLayoutResource(position);
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
            setupChildViews(convertView, mViewHolder);
            // The holder travels with the view as its tag. The cast below relies on every recycled
            // view having been created in this method.
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        setChildViewData(mViewHolder, convertView, position, getItem(position));
        return convertView;
    }

    /**
     * Null and empty strings both come back as "", so callers can pass the result to setText
     * without their own null check.
     */
    protected String checkNull(String s) {
        if (s == null || s.length() < 1) {
            return "";
        }
        return s;
    }

    /**
     * mImageLoader stays null until a subclass calls this. The options field is never set in this
     * class.
     */
    protected void setImageLoader(){
        mImageLoader= SocialApplication.initImageLoader(context);
    }
}
