/*
 * A removable tag for a chosen filter condition: it shows a name and a delete icon. A tap on the
 * icon or its surrounding container reports which TypeSelectLayout the tag belongs to. The owner
 * must call setBindLayout and setOnDeleteClickListener, because the tag only forwards the click
 * and does not remove itself.
 */
package com.eltenia.happypet.leepetmall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltenia.happypet.leepetmall.R;

public class ConditionCheckedItem extends LinearLayout implements View.OnClickListener {
    TextView tv_type_name;
    LinearLayout ll_delete,ll_content;
    ImageView iv_delete;
    Context context;
    /**
     * Set by setBindLayout and passed unchanged to the listener, so it is null if the tag was
     * never bound.
     */
    TypeSelectLayout typeLayout;
    OnDeleteClickListener onDeleteClickListener;

    public OnDeleteClickListener getOnDeleteClickListener() {
        return onDeleteClickListener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }
    /**
     * Serves both iv_delete and ll_delete, so either target gives the same callback; with no
     * listener set the tap is ignored.
     */
    @Override
    public void onClick(View v) {
        if(onDeleteClickListener != null){
            onDeleteClickListener.onDeleteClick(typeLayout);
        }
    }

    public void setTypeName(String value){
        tv_type_name.setText(value);
    }
    public void setResID(int resID){
        iv_delete.setImageResource(resID);
    }

    public void setBg(){
        ll_content.setBackgroundResource(R.drawable.mall_condition_btn_corner);
    }

    public ConditionCheckedItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ConditionCheckedItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ConditionCheckedItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }
    /**
     * Inflates into this before the lookups, wires both delete targets, then applies the default
     * rounded background.
     */
    private void init() {
        inflate(context,R.layout.condition_selected,this);

        tv_type_name = (TextView) findViewById(R.id.tv_type_name);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        iv_delete.setOnClickListener(this);
        ll_delete.setOnClickListener(this);

        setBg();
    }
    public void setBindLayout(TypeSelectLayout typeLayout){
        this.typeLayout = typeLayout;
    }

    public interface OnDeleteClickListener{
        void onDeleteClick(TypeSelectLayout typeLayout);
    }
}
