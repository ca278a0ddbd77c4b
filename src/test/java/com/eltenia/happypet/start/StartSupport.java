package com.eltenia.happypet.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.backend.BackendServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Shared by every part's tests and StartAppRun: the backend replacement on a data file, and the visible texts of a view tree. */
public final class StartSupport {

	/** Starts the backend replacement with the records of the given data file (a test resource or a path). */
	public static void startBackend(String dataFile) throws Exception {
		// Shared by every part's tests so each starts the backend in one way.
		BackendServer.start(dataFile);
	}

	/**
	 * Runs the main looper, in real time too (the backend's answers and images arrive on other threads),
	 * until the activity starts another one; null if none within about 20 seconds.
	 */
	public static Intent nextActivity(Activity from) throws InterruptedException {
		// 400 × 50 ms of sleep = about 20 s of real time. The looper's clock moves 400 × 500 ms.
		for (int i = 0; i < 400; i++) {
			// Advancing the looper's clock fires delayed posts, such as the splash's delay; the
			// sleep gives the backend's threads real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			// Taking the Intent consumes it; a second call returns the following one or null.
			Intent next = shadowOf(from).getNextStartedActivity();
			if (next != null) return next;
			Thread.sleep(50);
		}
		return null;
	}

	/** Sets up and shows the activity that from started (the program's own Intent); fails when it started none. */
	public static Activity follow(Activity from) throws Exception {
		Intent next = nextActivity(from);
		if (next == null) throw new AssertionError("no activity started from " + from);
		// asSubclass throws if the started class is not an Activity.
		Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Clicks the view id of from, then sets up the activity it started and lets the backend's answers arrive. */
	public static Activity open(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		Activity next = follow(from);
		settle();
		return next;
	}

	/**
	 * Runs the main looper for about two seconds of real time, while the backend's answers arrive; then fails
	 * when a shown screen, dialog or popup holds a control (a view with a click listener) that is 0 wide or 0 high,
	 * or that shows, in itself or its children, no words (a text, a hint, a content description) and no picture.
	 */
	public static void settle() throws InterruptedException {
		// 40 × 50 ms = 2 s of real time, 40 × 500 ms = 20 s on the looper's clock.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(50);
		}
		List<String> hidden = new ArrayList<String>();
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			// A finished screen's window is gone on a phone; Robolectric keeps it until the screen is destroyed.
			if (finishing(root)) continue;
			// The window's title names the window in the failure message.
			hiddenTaps(root, ((WindowManager.LayoutParams) root.getLayoutParams()).getTitle(), hidden);
		}
		if (!hidden.isEmpty()) throw new AssertionError("a user can't see, read or tap: " + hidden);
	}

	private static void hiddenTaps(View v, CharSequence window, List<String> out) {
		// isShown is false when v or any ancestor is not visible, so the whole subtree is skipped.
		if (!v.isShown()) return;
		// A control with room still fails when it shows nothing; the message marks those "blank".
		if (v.hasOnClickListeners() && (v.getWidth() == 0 || v.getHeight() == 0 || !shows(v))) {
			out.add(window + " " + (v.getId() == View.NO_ID ? v.toString() : v.getResources().getResourceEntryName(v.getId())) + " " + v.getWidth() + "x" + v.getHeight()
					+ (shows(v) ? "" : " blank"));
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			// A child under the loading overlay can't be tapped while loading shows, so it is not
			// reported.
			for (int i = 0; i < g.getChildCount(); i++) if (!covered(g, i)) hiddenTaps(g.getChildAt(i), window, out);
		}
	}

	/** Whether the base classes' overlay (loading), shown after g's child i, lies over all of it. */
	private static boolean covered(ViewGroup g, int i) {
		Rect child = new Rect(), cover = new Rect();
		g.getChildAt(i).getHitRect(child);
		// Only later siblings are checked, since they draw above child i.
		for (int j = i + 1; j < g.getChildCount(); j++) {
			View v = g.getChildAt(j);
			v.getHitRect(cover);
			// Both hit rects are in g's coordinates, so containment compares like with like.
			if (v.getId() == R.id.loading && v.isShown() && cover.contains(child)) return true;
		}
		return false;
	}

	/**
	 * Windows whose content has no Activity (null context) count as not finishing and are checked.
	 */
	private static boolean finishing(View root) {
		View content = root.findViewById(android.R.id.content);
		Context c = content == null ? null : content.getContext();
		while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
		return c instanceof Activity && ((Activity) c).isFinishing();
	}

	/** Whether v, or a shown view under it, holds words (a text, a hint, a content description) or a picture. */
	private static boolean shows(View v) {
		// Only v's own visibility; callers have checked the ancestors with isShown.
		if (v.getVisibility() != View.VISIBLE) return false;
		if (v.getContentDescription() != null && v.getContentDescription().length() > 0) return true;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			if (t.getText().length() > 0 || (t.getHint() != null && t.getHint().length() > 0)) return true;
			for (Drawable d : t.getCompoundDrawables()) if (d != null) return true;
		}
		// An ImageView counts as a picture through its background too.
		if (v instanceof ImageView && (((ImageView) v).getDrawable() != null || v.getBackground() != null)) return true;
		if (v instanceof CompoundButton && ((CompoundButton) v).getButtonDrawable() != null) return true;
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) if (shows(g.getChildAt(i))) return true;
		}
		return false;
	}

	/** Swipes the screen's pull-to-refresh list (pulllistview) to its last row, lets the answers arrive: the list. */
	public static ListView scrollToEnd(Activity a) throws InterruptedException {
		ListView rows = ((PullToRefreshListView) a.findViewById(R.id.pulllistview)).getRefreshableView();
		// The count includes the list's header and footer rows.
		rows.setSelection(rows.getCount() - 1);
		settle();
		return rows;
	}

	/** Taps the tab id of a and lets the answers arrive; then its pager (viewpager) scrolls as a phone's next frame draws it, its slide to that page over. */
	public static void tab(Activity a, int id) throws InterruptedException {
		a.findViewById(id).performClick();
		settle();
		((ViewPager) a.findViewById(R.id.viewpager)).computeScroll();
	}

	/** A finger's tap on the middle of v: the window hands it to whichever view is on top there. */
	public static void tap(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// The centre in window coordinates, the coordinates the root view dispatches in.
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down and up share one time and point, so this is a tap with no movement.
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		// Runs the click that the view posts on the up event.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The words of each empty-list notice (the base classes' no_data overlay) shown on the screen under root, in layout order. */
	public static List<String> notices(View root) {
		List<String> out = new ArrayList<String>();
		// getGlobalVisibleRect is false when the notice is clipped away entirely, for example on
		// an off-screen pager page.
		if (root.getId() == R.id.no_data && root.isShown() && root.getGlobalVisibleRect(new Rect())) {
			out.add(((TextView) root.findViewById(R.id.tv_nodata)).getText().toString());
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(notices(((ViewGroup) root).getChildAt(i)));
		}
		return out;
	}

	/** The texts of the shown TextViews under root, in layout order. */
	public static List<String> visibleTexts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	/**
	 * Checks the empty-list notice of root (the base classes' no_data): shown, with room, inside root's laid-out bounds
	 * (a screen, or a pager's page, whose scroll a test doesn't animate), its words shown once in root.
	 */
	public static void emptyNotice(View root, String words) {
		View notice = root.findViewById(R.id.no_data);
		Rect at = new Rect();
		if (notice != null) {
			// Converted into root's coordinates. The notice was found under root, so the offset
			// call has a real descendant.
			at.set(0, 0, notice.getWidth(), notice.getHeight());
			((ViewGroup) root).offsetDescendantRectToMyCoords(notice, at);
		}
		// Must lie wholly within root's bounds; a pager page that is not current lies outside
		// them.
		if (notice == null || !notice.isShown() || at.isEmpty() || !new Rect(0, 0, root.getWidth(), root.getHeight()).contains(at))
			throw new AssertionError("no empty-list notice shown in " + root + " at " + at);
		List<String> shown = visibleTexts(root);
		// Exactly once: neither missing nor shown twice.
		if (Collections.frequency(shown, words) != 1) throw new AssertionError(words + " not shown once: " + shown);
	}

	/**
	 * Checks a mark whose state the code sets (a sex, a picked row, a star): shown with room, in the state the
	 * test expects, with a picture (its src or background) that draws another item in the other state.
	 */
	public static void mark(ImageView mark, boolean selected) {
		String name = mark.getResources().getResourceEntryName(mark.getId());
		// src first, else the background.
		Drawable picture = mark.getDrawable() != null ? mark.getDrawable() : mark.getBackground();
		if (!mark.isShown() || mark.getWidth() == 0 || mark.getHeight() == 0 || !(picture instanceof StateListDrawable))
			throw new AssertionError(name + " shows no picture with states: " + mark.getWidth() + "x" + mark.getHeight() + " " + picture);
		if (mark.isSelected() != selected) throw new AssertionError(name + " selected " + mark.isSelected() + ", not " + selected);
		StateListDrawable states = (StateListDrawable) picture;
		// findStateDrawableIndex returns the first matching item. The same index for selected and
		// empty states means selection changes nothing drawn.
		if (states.findStateDrawableIndex(new int[] {android.R.attr.state_selected}) == states.findStateDrawableIndex(new int[0]))
			throw new AssertionError(name + " looks the same selected and not");
	}

	/** Checks the mark id of the row (under root) that shows the words, as mark(ImageView, boolean) does. */
	public static void mark(View root, String words, int id, boolean selected) {
		// Climbs from the text to the first ancestor that holds the mark id, so each row's own
		// mark is found.
		View v = withText(root, words);
		while (v != null && v.findViewById(id) == null) v = v.getParent() instanceof View ? (View) v.getParent() : null;
		if (v == null) throw new AssertionError("no row shows " + words + " with its mark");
		mark((ImageView) v.findViewById(id), selected);
	}

	/** The first shown TextView under root (in layout order) whose text is words; null if none. */
	public static TextView withText(View v, String words) {
		if (v.getVisibility() != View.VISIBLE) return null;
		// contentEquals compares characters, so styled text matches too.
		if (v instanceof TextView && words.contentEquals(((TextView) v).getText())) return (TextView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView found = withText(((ViewGroup) v).getChildAt(i), words);
			if (found != null) return found;
		}
		return null;
	}

	private static void collect(View v, List<String> out) {
		// Checks each view's own visibility on the way down; hidden subtrees are skipped.
		if (v.getVisibility() != View.VISIBLE) return;
		// Empty texts are left out of the list.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
		}
	}

	/**
	 * Static helpers only.
	 */
	private StartSupport() {
	}
}
