/*
 * Shows one bitmap that the user can drag, scale and rotate by touch, with a purple outline, a
 * delete button on one corner and a control handle on the opposite corner. setImageBitmap stores
 * the bitmap and loads both button images. Each onDraw draws the bitmap through the shared mMatrix
 * and recomputes the corner points and centre that onTouchEvent's hit tests read. ACTION_DOWN
 * reads np1, np3 and centerPoint, which are only assigned in calculationPoints, so at least one
 * draw must happen after setImageBitmap before touches are handled.
 */
package com.eltenia.happypet.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.eltenia.happypet.R;

public class DecorateView extends View {
    /* The below vars are all needed for drawing the outline of my object */
	private Bitmap mBitmap;
	/**
	 * mDx and mDy add up every move delta in any mode and shift the handle corner. mDxr and mDyr
	 * add up only drag deltas and shift centerPoint.
	 */
	private float mDx = 0, mDy = 0, mDxr = 0, mDyr = 0;
	/**
	 * This is the pivot for scaling and rotating and the origin for the inside-image test. A
	 * 200x100 bitmap dragged by (30,10) gives a centre of (130,60).
	 */
	private PointF centerPoint;
	// 图片四个顶点变换后的坐标
	private PointF np1, np2, np3, np4;
	private int  mWidth, mHeight;

	/* define paramers for zoom and rotate */
	private final static int NONE = 0;
	private final static int DRAG = 1;
	private final static int ZOOM = 2;
	private final static int ROTATE = 3;
	private final static int ZOOM_OR_ROTATE = 4;
	private final static int DELETE = 5;
	/**
	 * Of these constants, the touch code only ever assigns NONE and ZOOM_OR_ROTATE.
	 */
	private int mode = NONE;
	/**
	 * degree is the handle's angle around the centre minus 45. predegree keeps the previous value,
	 * so each move rotates by the change and not by the absolute angle.
	 */
	private float degree = 0, predegree = 0;
	/**
	 * This is the last handle-to-centre distance, used as the denominator of the scale ratio. A
	 * value of 0 means there is no ratio yet, and scale is then 1.
	 */
	private float preDistance = 0;
	// 定义删除图片接口，当删除按钮被点击时，通知用户刷新页面
	private DeleteImageListener mDeleteImageListener;

	/**
	 * Set on ACTION_DOWN when the touch hits the handle or lies inside the image, and cleared on
	 * ACTION_UP. Moves are ignored while it is false.
	 */
	private boolean mCanbeMove = false;
	private final Paint mPaint = new Paint();
	private final Matrix mMatrix = new Matrix();
	private Bitmap delmB, ctrlmB;

	/**
	 * 需要动态加载的情况下，调用本方法初始化
	 */
	public DecorateView(Context context) {
		super(context);
	}

	public DecorateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageBitmap(final Bitmap bitmap, final DeleteImageListener deleteImageListener) {
		mBitmap = bitmap;
		mWidth = mBitmap.getWidth();
		mHeight = mBitmap.getHeight();
		mDeleteImageListener = deleteImageListener;
		showToolsBotton();
	}

	public Matrix getBitmapMatrix() {
		return mMatrix;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, mMatrix, mPaint);
			// Recomputing the points on every draw keeps them in step with mMatrix for the next
			// touch.
			calculationPoints(0,0,mWidth,mHeight, mDx, mDy, degree);
			//绘制多边形，只是将点连接在一起
			mPaint.setARGB(255, 138, 43, 226);
			canvas.drawLine(np1.x, np1.y, np2.x, np2.y, mPaint);
			canvas.drawLine(np2.x, np2.y, np3.x, np3.y, mPaint);
			canvas.drawLine(np3.x, np3.y, np4.x, np4.y, mPaint);
			canvas.drawLine(np4.x, np4.y, np1.x, np1.y, mPaint);
			drawControlBitmap(canvas);
			//绘制删除按钮
	        canvas.drawBitmap(delmB, np1.x - delmB.getWidth()/2, np1.y - delmB.getHeight()/2 , mPaint);
		}
	}

	public void showToolsBotton() {
		delmB = BitmapFactory.decodeResource(getResources(), R.drawable.edit_del);
		ctrlmB = BitmapFactory.decodeResource(getResources(), R.drawable.edit_control);
		invalidate();
	}

	private void drawControlBitmap(final Canvas canvas){
		canvas.drawBitmap(ctrlmB, np3.x - ctrlmB.getWidth()/2, np3.y - ctrlmB.getHeight()/2 , mPaint);
	}

	private void calculationPoints(final float l, final float t, final float r, final float b,final float dx,final float dy,final float degree){
		// np3 is not mapped through the matrix. It is the bitmap's bottom-right corner plus the
		// summed move deltas, so it follows the finger that dragged it.
		np3  = new PointF(r+dx, b+dy);
		if (mode == NONE) {
			//保持一个点，变动矩形内的其他点，相当于图片的平移
			final PointF p1  = new PointF(l, t);//左上角
			final PointF p2  = new PointF(r, t);//右上角
			final PointF p4  = new PointF(l, b);//左下角
			np1 = postMatrix(p1, mMatrix);
			np2 = postMatrix(p2, mMatrix);
			np4 = postMatrix(p4, mMatrix);
			// centerPoint is refreshed only in NONE mode, so the pivot stays fixed while a zoom or
			// rotate gesture runs.
			centerPoint = new PointF(r/2+mDxr, b/2+mDyr);
		} else if (mode == ZOOM_OR_ROTATE) {
			final PointF p1  = new PointF(l, t);//左上角
			final PointF p2  = new PointF(r, t);//右上角
			final PointF p4  = new PointF(l, b);//左下角
			//相当于保存图片的一个矩阵，然后更新矩阵，而不改变他的坐标
			np1 = postMatrix(p1, mMatrix);
			np2 = postMatrix(p2, mMatrix);
			np4 = postMatrix(p4, mMatrix);
		}
	}

	/**
	 * Applies the affine rows of the 3x3 matrix (values 0 to 5) to the point and ignores the
	 * perspective row. A pure translation by (30,10) maps (0,0) to (30,10).
	 */
	private PointF postMatrix(final PointF destp, final Matrix matrix){
        final float[] f = new float[9];
        matrix.getValues(f);
        //图像顶点的坐标
        final float px = destp.x;
        final float py = destp.y;
        //根据矩阵计算后，图像顶点的坐标
        final float x = (f[0] * px + f[1] * py + f[2] * 1);
        final float y = (f[3] * px + f[4] * py + f[5] * 1);
        return new PointF(x, y);
	}

	public static double degreeToRadian(final double angle){
		return  Math.PI * angle/180.0;
	}

	private boolean isActionDownContrl(final float x,final float y){
		int cw = ctrlmB.getWidth();
		int ch = ctrlmB.getHeight();
		//在矩形边框点的附近，判断能否触摸到
		return (x > np3.x - cw / 2 && x < np3.x + cw / 2 && y > np3.y- ch / 2 && y < np3.y + ch / 2);
	}

	private boolean isActionDownDelete(final float x,final float y){
		// The delete target is twice the button's width and height, centred on np1.
		int cw = delmB.getWidth()*2;
		int ch = delmB.getHeight()*2;
		//在矩形边框点的附近，判断能否触摸到
		return (x > np1.x - cw / 2 && x < np1.x + cw / 2 && y > np1.y- ch / 2 && y < np1.y + ch / 2);
	}

	private float hypotsq(final float x,final float y){
		return x*x+y*y;
	}

	private float initx, inity;
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The delete test runs first, so a touch on the button never starts a drag.
				// Returning false also drops the rest of that gesture.
				if(isActionDownDelete(event.getX(),event.getY())){
					if (mBitmap != null) {
						mBitmap.recycle();
						mBitmap = null;
						if (mDeleteImageListener != null) {
							mDeleteImageListener.onPictureDelete();
						}
					}
					invalidate();
					return false;
				}
				// Touches 50 px or closer to the centre leave preDistance unchanged, so the scale
				// ratio never divides by such a small distance.
				if ((float) Math.sqrt(hypotsq(event.getX() - centerPoint.x, event.getY()- centerPoint.y)) > 50){
					preDistance = (float) Math.sqrt(hypotsq(event.getX() - centerPoint.x, event.getY()- centerPoint.y));
				}
				mode = NONE;//移动模式
				if (isActionDownContrl(event.getX(), event.getY())) {//点击锚点（即点击图片右下角）
					mode = ZOOM_OR_ROTATE;//旋转或缩放模式
					mCanbeMove  = true;//可以移动
				}
				initx = event.getX();//记录初始点坐标
				inity = event.getY();
				if(!mCanbeMove){//如果没有点击锚点，判断是否点击在图片内
					final float angled = (float)(Math.atan2((event.getY()- centerPoint.y), (event.getX()- centerPoint.x))*180/Math.PI);
					if(isInTouch(event.getX(),event.getY(),angled)){
						mCanbeMove = true;
					}else{
						mCanbeMove  = false;
						preDistance = 0;
						// Returning false for a down outside the image means the later events of
						// that gesture are not received.
						return false;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				mCanbeMove  = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mCanbeMove) {
					break;
				}
				// These are deltas since the previous event, because initx and inity are updated
				// at the end of each move.
				final float dx = event.getX() - initx;
				final float dy = event.getY() - inity;
				mDx += dx;
				mDy += dy;
				if (mode == NONE) {
					mMatrix.postTranslate(dx, dy);
					mDxr += dx;
					mDyr += dy;
				} else if (mode == ZOOM_OR_ROTATE) {
					float postD;
					// With y pointing down, the bottom-right corner of a square sits at +45
					// degrees from the centre. Subtracting 45 makes the handle's starting diagonal
					// read as 0.
					degree = (float)(Math.atan2((event.getY()- centerPoint.y), (event.getX()- centerPoint.x))*180/Math.PI)-45f;
					// A predegree of 0 counts as no previous angle, so the first move rotates by
					// the full degree.
					if(predegree == 0){
						postD = degree;
					}else{
						postD = degree - predegree;//从移动前到移动后的角度变化
					}
					predegree = degree;//记录移动前的角度，目的是求旋转角度的变化，而非绝对值

					// 当前的距离 - 上一次的距离 = x ==》 x/上一次的距离 是缩放倍数 ==》当前宽度 * 放大倍数 = 当前移动后的宽度
					if ((float) Math.sqrt(hypotsq(event.getX() - centerPoint.x, event.getY()- centerPoint.y)) > 50){
						final float distance = (float) Math.sqrt(hypotsq(event.getX() - centerPoint.x, event.getY()- centerPoint.y));
						// For example, a distance of 150 over a preDistance of 100 gives a scale
						// of 1.5.
						final float scale = preDistance > 0 ? distance / preDistance : 1f;//求缩放倍数
						preDistance = distance;
						mMatrix.postScale(scale, scale, centerPoint.x, centerPoint.y);//缩放
					}
					mMatrix.postRotate(postD, centerPoint.x, centerPoint.y);
				}
				initx = event.getX();
				inity = event.getY();
				invalidate();
				break;
		}
		// Returning true keeps the move and up events of this gesture coming.
		return true;//处理过了，就返回true。否则后面的事件都收不到了。
	}

	// 判断点击的点是否在图片区域内
	private boolean isInTouch(final float x,final float y,float degree){
		boolean res = false;
		//        图片旋转的角度。
		//        角度本身是有正负值之分的。所以要对负角度取绝对值
		if(degree<0){
			degree=-degree;
		}
		//图片旋转角度的绝对值对90求余数
		float d=degree%90;
		//先计算点击的点到图中心的距离和角度斜边（即到宽的距离）角度 =45--|d|
		degree=45-d;
		if(degree<0){
			degree=-degree;
		}
		//因为是正方形，所以中间到四边上的角度都是45或-45。根据右下角的大小控件的坐标计算中心点到中间位置控件的距离。
		//即顶点到锚点的距离
		final float radios=(float) Math.sqrt(hypotsq(np3.x - centerPoint.x, np3.y - centerPoint.y));
		//根据最大点距离和角度求邻边  角度即该点到中心点线和锚点到 中心点线的夹角。
		final float contantdistance=(float) (radios*Math.cos(degreeToRadian(45)));
		//根据邻边和角度求相邻边
		final float maxdistance=(float) (contantdistance/Math.cos(degreeToRadian(degree)));

		// 计算点击的点到图片中心的距离
		final float currentDistance = (float) Math.sqrt(hypotsq(x - centerPoint.x, y- centerPoint.y));
		if(currentDistance<maxdistance){
			res = true;
		}
		return res;
	}

	// 删除图片监听器
	public interface DeleteImageListener{
		/**
		 * Called after the bitmap has been recycled and nulled, and only when a bitmap was
		 * present.
		 */
		void onPictureDelete();
	}
}
