/*
 * Draws a plain outline around whatever the ImageView renders. After the normal image drawing,
 * onDraw strokes four straight lines along the left, top, right and bottom edges, using one Paint
 * whose color comes from a resource.
 */
package com.eltenia.happypet.leepetmall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.eltenia.happypet.leepetmall.R;

public class BoderImageView extends ImageView {
    public BoderImageView(Context context) {
        super(context);
        init(context);
    }

    public BoderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BoderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Created once in init and reused by every onDraw call, so drawing allocates nothing.
     */
    Paint paint ;

    void init(Context context){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(context.getResources().getColor(R.color.color_goods_detail_declar));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();

        canvas.drawLine(0,0,0,h,paint);
        canvas.drawLine(0,0,w,0,paint);
        canvas.drawLine(w,0,w,h,paint);
        canvas.drawLine(0,h,w,h,paint);
    }
}
