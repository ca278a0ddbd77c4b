/*
 * A full-screen translucent surface that walks the user through a list of highlighted spots, one
 * per touch. setData supplies a JSON array of steps, each holding a focus centre, a tip position
 * and two drawable ids. After that, each touch calls doDraw with the current step. doDraw clears
 * the surface, draws the focus image, covers the rest of the screen with the background image in
 * four rectangles, places the tip image on the chosen side and advances the step. Once the counter
 * passes the array length, a touch finishes the hosting activity. The static getImage helpers,
 * which render a string into a bitmap, stand apart from the guide.
 */
package com.eltenia.happypet.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.eltenia.happypet.R;
import com.eltenia.happypet.utils.LogUtil;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * These are the values of the position key. They choose which side of the focus the tip image
	 * goes on.
	 */
	public final static int LEFT_TIP = 0, RIGHT_TIP = 1, TOP_TIP = 2, BOTTOM_TIP = 3;

	// 外界传入的参数，焦点的x坐标
	public final static String X = "x";
	// 外界传入的参数，焦点的y坐标
	public final static String Y = "y";

	// 外界传入的参数，提示语所在的位置
	public final static String POSITION = "position";

	// 外界传入的参数，焦点的宽度
	public final static String WIDTH = "width";

	// 外界传入的参数，焦点的高度
	public final static String HEIGHT = "height";
	// 外界传入的参数，提示语的图片资源id
	public final static String MSG_IMG_RESOURCEID = "msgImgResourceId";

	/**
	 * The key for the drawable id of the focus image drawn at the step's point.
	 */
	public final static String BG_RESOURCEID = "bgResourceId";


	private final SurfaceHolder holder;
	private final Context mContext;
	/**
	 * Captured once from the default display. The context must be an Activity, or the cast in the
	 * constructor fails.
	 */
	private final int ScreenWidth, ScreenHeight;
	private float focusW, focusH;
	private Paint paint;
	/**
	 * Decoded at construction, shared by every step, and recycled when the guide ends.
	 */
	private final Bitmap bg = BitmapFactory.decodeResource(getResources(), R.drawable.guide_bg);
	private Bitmap focus;
	/**
	 * The index of the next entry to draw. doDraw increments it after every draw, including draws
	 * past the end of the array.
	 */
	private int step = 0;
	private boolean hasData = false;
	private int statusBarHeight;
	private JSONArray arrayPoints;

	public GuideView(final Context context) {
		super(context);
		mContext = context;
		holder = getHolder();
		final Display mDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
		ScreenWidth = mDisplay.getWidth();
		ScreenHeight = mDisplay.getHeight();
		holder.addCallback(this);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		initPaint();
	}

	public GuideView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		holder = getHolder();
		final Display mDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
		ScreenWidth = mDisplay.getWidth();
		ScreenHeight = mDisplay.getHeight();
		holder.addCallback(this);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(Color.GRAY);
		paint.setStyle(Paint.Style.FILL);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
	}

	/**
	 * hasData gates both surfaceCreated and onTouchEvent, so no step is drawn before data arrives.
	 */
	public void setData(final JSONArray arrayPoints) {
		this.setVisibility(View.VISIBLE);
		this.arrayPoints = arrayPoints;
		LogUtil.info(GuideView.class, "arrayPoints >>>> " + arrayPoints);
		hasData = true;
		this.invalidate();
	}

	@Override
	public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
	}

	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		// If the surface is created before setData, nothing is drawn until a touch arrives.
		if (hasData) {
			doDraw(step);
		}
	}

	@Override
	public void surfaceDestroyed(final SurfaceHolder holder) {
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		System.out.println(step);
		if (hasData) {
			System.out.println(arrayPoints.length());
			// With 3 entries, touches at steps 0 to 2 draw those steps, step 3 posts a cleared
			// frame, and the touch at step 4 finishes the activity.
			if (step <= arrayPoints.length()) {
				doDraw(step);
			} else {
				((Activity) mContext).finish();
				focus.recycle();
				bg.recycle();
			}
		}
		return super.onTouchEvent(event);
	}

	private void doDraw(final int step) {
		// 用于判断提示语所在的位置
		int tipPosition = 0;
		// 提示语的资源图片id
		int tipMsgResourceId = 0;
		// 焦点区域的背景资源图片id
		int tipBgResourceId = 0;
		final Canvas canvas = getHolder().lockCanvas();
		// Clearing with CLEAR mode empties the translucent surface, so the previous step's drawing
		// does not show through.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		// The whole background bitmap is stretched into each of the four destination rectangles
		// below.
		final Rect src = new Rect(0, 0, bg.getWidth(), bg.getHeight());
		if (step < arrayPoints.length()) {
			final Point point = new Point();
			// If a key is missing, the exception is printed and the fields read after it stay 0.
			// The point then stays at (0,0) if x or y failed.
			try {
				final JSONObject json = arrayPoints.getJSONObject(step);
				point.x = json.getInt(X);
				point.y = json.getInt(Y);
				json.getInt(WIDTH);
				json.getInt(HEIGHT);
				tipPosition = json.getInt(POSITION);
				tipMsgResourceId = json.getInt(MSG_IMG_RESOURCEID);
				tipBgResourceId = json.getInt(BG_RESOURCEID);
			} catch (final JSONException e) {
				e.printStackTrace();
			}

			focus = BitmapFactory.decodeResource(getResources(), tipBgResourceId);
			focusW = focus.getWidth();
			focusH = focus.getHeight();
			// The focus image is centred on the point, with top shifted up by the status bar
			// height. For a point of (300,500), a 200x100 focus and a 60 px bar: left 200, top
			// 390, right 400, bottom 490.
			final int left = (int) (point.x - focusW / 2);
			statusBarHeight = getNotifyHeight();
			final int top = (int) (point.y - focusH / 2 - statusBarHeight);
			final int right = (int) (left + focusW);
			final int bottom = (int) (top + focusH);

			canvas.drawBitmap(focus, left, top, null);

			// The top and bottom bands span the full width, and the left and right pieces fill
			// only between top and bottom, so the focus rectangle stays uncovered.
			final Rect dstTop = new Rect(0, 0, ScreenWidth, top);
			final Rect dstBottom = new Rect(0, bottom, ScreenWidth, ScreenHeight);
			final Rect dstLeft = new Rect(0, top, left, bottom);
			final Rect dstRight = new Rect(right, top, ScreenWidth, bottom);
			canvas.drawBitmap(bg, src, dstTop, null);
			canvas.drawBitmap(bg, src, dstBottom, null);
			canvas.drawBitmap(bg, src, dstLeft, null);
			canvas.drawBitmap(bg, src, dstRight, null);

			// 绘制提示语的图片
			final Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(), tipMsgResourceId);
			// 提示语图片的宽
			final int bitmapWidth = imageBitmap.getWidth();
			imageBitmap.getHeight();

			// A left tip ends at the focus's left edge and a right tip starts at its right edge.
			// Top and bottom tips start at point.x. Any other position value draws no tip.
			switch (tipPosition) {
				case LEFT_TIP:

					canvas.drawBitmap(imageBitmap, left - bitmapWidth, point.y - statusBarHeight, null);
					break;
				case RIGHT_TIP:

					canvas.drawBitmap(imageBitmap, right, point.y - statusBarHeight, null);
					break;
				case TOP_TIP:
					Rect imageRect = new Rect(point.x, top - imageBitmap.getHeight(), point.x + imageBitmap.getWidth(), top);

					canvas.drawBitmap(imageBitmap, null, imageRect, null);
					break;
				case BOTTOM_TIP:


					canvas.drawBitmap(imageBitmap, point.x, bottom, null);
					break;
			}

		} else if (step >= arrayPoints.length()) {
		}
		// The step advances even when the index is past the array and nothing but the clear was
		// drawn.
		this.step++;
		// Every lockCanvas call must be paired with this post, which shows the frame and releases
		// the surface.
		getHolder().unlockCanvasAndPost(canvas);
	}

	/**
	 * 字符串生成图片..
	 */
	public static Bitmap getImage(final int x, final int y, final String mString, final int size) {
		// Delegates with white text and a bold typeface looked up by family name.
		return getImage(x, y, mString, size, Color.WHITE, Typeface.create("楷体", Typeface.BOLD));
	}

	/**
	 * 字符串生成图片.
	 */
	public static Bitmap getImage(final int x, final int y, final String mString, final int size, final int color) {
		return getImage(x, y, mString, size, color, Typeface.create("宋体", Typeface.BOLD));
	}

	/**
	 * 字符串生成图片.
	 */
	public static Bitmap getImage(final int x, final int y, final String mString, final int size, final int color, final String fontFamily) {
		return getImage(x, y, mString, size, color, Typeface.create(fontFamily, Typeface.BOLD));
	}

	/**
	 * 字符串生成图片.
	 *
	 * @param x       宽
	 * @param y       高
	 * @param mString 字符串
	 * @param color   颜色
	 */
	public static Bitmap getImage(final int x, final int y, final String mString, final int size, final int color, final Typeface font) {
		// 创建一张空白图片
		Bitmap bmp = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
		// 创建一张画布
		Canvas canvasTemp = new Canvas(bmp);
		// 画布背景为透明
		canvasTemp.drawColor(Color.TRANSPARENT);
		// 创建画笔
		Paint p = new Paint();
		// 画笔颜色
		p.setColor(color);
		// 字体
		p.setTypeface(font);
		p.setAntiAlias(true);
		p.setFilterBitmap(true);

		// 字体大小
		p.setTextSize(scalaFonts(size));

		// Centres the text horizontally. A 200 px wide bitmap with 120 px of text gives an x of
		// 60.
		float tX = (x - getFontlength(p, mString)) / 2;
		// 字体基于y轴方向居中
		float tY = ((y - getFontHeight(p)) / 2) + getFontLeading(p);
		// 绘制字符串
		canvasTemp.drawText(mString, tX, tY, p);
		return bmp;
	}

	/**
	 * Returns the size unchanged, so text is set in raw pixels.
	 */
	private static float scalaFonts(final int size) {
		return size;
	}

	/**
	 * @return 返回指定笔和指定字符串的长度
	 */
	public static float getFontlength(final Paint paint, final String str) {
		return paint.measureText(str);
	}

	/**
	 * @return 返回指定笔的文字高度
	 */
	public static float getFontHeight(final Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return fm.descent - fm.ascent;
	}

	/**
	 * @return 返回指定笔离文字顶部的基准距离
	 */
	public static float getFontLeading(final Paint paint) {
		final Paint.FontMetrics fm = paint.getFontMetrics();
		return fm.leading - fm.ascent;
	}

	class Point {
		int x, y;
	}

	/**
	 * Looks up the platform's internal status_bar_height dimension id by reflection and resolves
	 * it to pixels. Any failure prints the error and returns 0, which leaves the focus unshifted.
	 */
	private int getNotifyHeight() {
		int sbar = 0;
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0;
		try {
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			sbar = getResources().getDimensionPixelSize(x);
		} catch (final Exception e1) {
			e1.printStackTrace();
		}
		return sbar;
	}

}
