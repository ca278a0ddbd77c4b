/* Stand-in for the handmark Android-PullToRefresh library (not served by any registry): only the members HappyPet calls. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical LinearLayout holding a loading header, the refreshable view and a loading footer.
 * Dragging the refreshable view past its start (or end) shows the header (footer); releasing it
 * beyond the threshold starts a refresh and calls the OnRefreshListener.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED(0), PULL_FROM_START(1), PULL_FROM_END(2), BOTH(3), MANUAL_REFRESH_ONLY(4);
		final int value;

		Mode(int value) {
			this.value = value;
		}

		static Mode mapIntToValue(int value) {
			for (Mode m : values())
				if (m.value == value) return m;
			return PULL_FROM_START;
		}

		boolean showHeader() {
			return this == PULL_FROM_START || this == BOTH || this == MANUAL_REFRESH_ONLY;
		}

		boolean showFooter() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final float FRICTION = 2.0f;

	protected T mRefreshableView;
	private final TextView mHeader, mFooter;
	private Mode mMode = Mode.PULL_FROM_START;
	private State mState = State.RESET;
	private OnRefreshListener<T> mOnRefreshListener;
	private final int mTouchSlop, mThreshold;
	private float mInitialY, mInitialX;
	private boolean mBeingDragged, mPullFromStart;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		int attr = context.getResources().getIdentifier("ptrMode", "attr", context.getPackageName());
		if (attrs != null && attr != 0) {
			TypedArray a = context.obtainStyledAttributes(attrs, new int[] { attr });
			if (a.hasValue(0)) mMode = Mode.mapIntToValue(a.getInteger(0, 1));
			a.recycle();
		}
		mHeader = createLoadingView(context);
		mFooter = createLoadingView(context);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mHeader);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(mFooter);
	}

	private TextView createLoadingView(Context context) {
		TextView v = new TextView(context);
		v.setGravity(Gravity.CENTER);
		v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		return v;
	}

	/** Builds the view that scrolls and refreshes; attrs are the ones given to this layout. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its first row at the top. */
	protected abstract boolean isReadyForPullStart();

	/** True when the refreshable view shows its last row at the bottom. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final boolean isRefreshing() {
		return mState == State.REFRESHING;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	/** Shows the header as refreshing and calls the refresh listener. */
	public final void setRefreshing() {
		if (isRefreshing()) return;
		mPullFromStart = true;
		// The header is set to full height at once; the library scrolls it into view with an
		// animation.
		startRefresh();
	}

	/** Ends a refresh started by a pull or setRefreshing(): hides the loading view again. */
	public final void onRefreshComplete() {
		// This resets even when no refresh is running, unlike the library, which resets only while
		// refreshing.
		mState = State.RESET;
		setLoadingHeight(mHeader, 0);
		setLoadingHeight(mFooter, 0);
	}

	private void startRefresh() {
		mState = State.REFRESHING;
		TextView v = mPullFromStart ? mHeader : mFooter;
		v.setText(label("ptr_refreshing"));
		setLoadingHeight(v, mThreshold);
		if (mOnRefreshListener != null) mOnRefreshListener.onRefresh(this);
	}

	private CharSequence label(String name) {
		return getResources().getText(getResources().getIdentifier(name, "string", getContext().getPackageName()));
	}

	private void setLoadingHeight(TextView v, int height) {
		LayoutParams lp = (LayoutParams) v.getLayoutParams();
		lp.height = height;
		v.setLayoutParams(lp);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mMode == Mode.DISABLED || mMode == Mode.MANUAL_REFRESH_ONLY || isRefreshing()) return false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = ev.getY();
			mInitialX = ev.getX();
			mBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mInitialY, dx = ev.getX() - mInitialX;
			if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
				if (dy > 0 && mMode.showHeader() && isReadyForPullStart()) {
					mBeingDragged = true;
					mPullFromStart = true;
				} else if (dy < 0 && mMode.showFooter() && isReadyForPullEnd()) {
					mBeingDragged = true;
					mPullFromStart = false;
				}
			}
			break;
		}
		return mBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mMode == Mode.DISABLED || mMode == Mode.MANUAL_REFRESH_ONLY || isRefreshing()) return false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mBeingDragged) return false;
			int pulled = (int) (Math.abs(ev.getY() - mInitialY) / FRICTION);
			TextView v = mPullFromStart ? mHeader : mFooter;
			mState = pulled >= mThreshold ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
			v.setText(label(mState == State.RELEASE_TO_REFRESH ? "ptr_release_to_refresh" : "ptr_pull_to_refresh"));
			setLoadingHeight(v, pulled);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!mBeingDragged) return false;
			mBeingDragged = false;
			if (mState == State.RELEASE_TO_REFRESH) {
				startRefresh();
			} else {
				onRefreshComplete();
			}
			return true;
		}
		return false;
	}
}
