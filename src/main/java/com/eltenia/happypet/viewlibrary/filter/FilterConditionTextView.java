/*
 * TextView used as a filter or sort option whose text colour and right-hand drawable come from the
 * conditionattr XML attributes. The attribute constructors read those attributes, apply the
 * starting look in initState and register the view as its own click listener. The first click
 * marks it selected, shows the selected colour and the up arrow, and passes orderedType to the
 * DataUpdateListener. Later clicks while selected show the down arrow and notify again only when
 * isNeedOrdered is set. resetState restores the default look but keeps isSelected.
 */
package com.eltenia.happypet.viewlibrary.filter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.eltenia.happypet.viewlibrary.R;

/**
 * TextView适用于添加了drawable图片的selector图片切换效果。
 *
 */
public class FilterConditionTextView extends TextView implements View.OnClickListener {

    /**
     * 初始状态下的字体颜色(用于恢复原始状态时)
     */
    int defaultTextColor;
    /**
     * 选中状态的字体颜色
     */
    int selectedTextColor;

    /**
     * 初始的Drawable的Id
     */
    int defaultDrawableID;
    /**
     * 上箭头Drawable Id
     */
    int upDrawableID;
    /**
     * 下箭头Drawable Id
     */
    int downDrawableID;

    /**
     * 是否已经选中
     */
    boolean isSelected;

    /**
     * 是否需要排序
     */
    boolean isNeedOrdered;

    Context context;

    int orderedType;

    /**
     * Skips initAttr, so ids and colours stay 0, context stays null and no click handler is set.
     * resetState then does nothing.
     */
    public FilterConditionTextView(Context context) {
        super(context);
    }

    public FilterConditionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
    }

    public FilterConditionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
    }

    void initAttr(Context context, AttributeSet attrs) {

        this.context = context;

        // Resource ids read here use 0 to mean unset, and the later checks rely on that.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.conditionattr);

        if (ta != null) {

            defaultDrawableID = ta.getResourceId(R.styleable.conditionattr_defaultDrawable, 0);

            upDrawableID = ta.getResourceId(R.styleable.conditionattr_upDrawable, 0);

            downDrawableID = ta.getResourceId(R.styleable.conditionattr_downDrawable, 0);

            isSelected = ta.getBoolean(R.styleable.conditionattr_isSelected, false);

            isNeedOrdered = ta.getBoolean(R.styleable.conditionattr_isNeedOrdered, false);

            // Colours are kept as colour resource ids and resolved with getColor when applied, not
            // stored as colour values.
            defaultTextColor = ta.getResourceId(R.styleable.conditionattr_defaultTextColor, 0);

            selectedTextColor = ta.getResourceId(R.styleable.conditionattr_selectedTextColor, 0);
            // Recycled only after every value is read. initState below needs the context assigned
            // at the top of this method.
            ta.recycle();

            initState();

            setOnClickListener(this);

        }
    }

    private void initState() {

        // A selected start gets the selected colour, plus the down arrow when ordering. An
        // unselected start gets the default colour, plus the default arrow when ordering.
        // Context.getDrawable(int) needs API level 21.
        if (isSelected) {
            if (selectedTextColor != 0)
                setTextColor(context.getResources().getColor(selectedTextColor));
            if (isNeedOrdered)
                setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(downDrawableID), null);
            postInvalidate();
        } else {
            if (defaultTextColor != 0)
                setTextColor(context.getResources().getColor(defaultTextColor));
            if (isNeedOrdered)
                setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(defaultDrawableID), null);
        }
    }

    /**
     * 恢复原始状态
     */
    public void resetState() {
        // isSelected is left true, so the next click takes the already-selected branch. With
        // ordering it shows the down arrow and notifies; without ordering it only reapplies the
        // selected colour.
        if (defaultDrawableID != 0) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(defaultDrawableID), null);
        }
        if (defaultTextColor != 0)
            setTextColor(context.getResources().getColor(defaultTextColor));
    }

    @Override
    public void onClick(View v) {
        // Example with ordering: the first click goes to the else branch, sets isSelected and
        // shows the up arrow. The second and later clicks show the down arrow. Every click
        // notifies.
        if (isSelected) {
            if (selectedTextColor != 0) {
                setTextColor(context.getResources().getColor(selectedTextColor));
            }
            if (isNeedOrdered) {
                //箭头向下
                setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(downDrawableID), null);
                // In this branch the listener is told only when isNeedOrdered is set. A plain
                // selected option clicked again sends nothing.
                if (dataUpdateListener != null) {
                    dataUpdateListener.notifyUpdate(orderedType);
                }
            }
        } else {
            isSelected = true;
            if (selectedTextColor != 0)
                setTextColor(context.getResources().getColor(selectedTextColor));
            // The up arrow, when defined, is set here regardless of isNeedOrdered.
            if (upDrawableID != 0)
                setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(upDrawableID), null);
            if (dataUpdateListener != null) {
                dataUpdateListener.notifyUpdate(orderedType);
            }
        }
    }

    public interface DataUpdateListener {
        void notifyUpdate(int type);
    }

    /**
     * May be null; both notify calls check for it.
     */
    private DataUpdateListener dataUpdateListener;

    public DataUpdateListener getDataUpdateListener() {
        return dataUpdateListener;
    }

    public void setDataUpdateListener(DataUpdateListener dataUpdateListener) {
        this.dataUpdateListener = dataUpdateListener;
    }
}
