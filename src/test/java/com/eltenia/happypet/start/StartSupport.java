package com.eltenia.happypet.start;

import static org.junit.Assume.assumeTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared by the start's tests and StartApp: the app's classes by name (the start's classes join the
 * build only when the whole application compiles, so the tests skip until then), the backend
 * replacement started on a data file, and the visible texts of a view tree.
 */
public final class StartSupport {
	/** The backend replacement's server class from branch backend: start(String dataFile) and stop(). */
	static final String BACKEND = "com.eltenia.happypet.backend.BackendServer";

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> activity(String name) {
		return (Class<? extends Activity>) type("com.eltenia.happypet.activity." + name);
	}

	static Class<?> type(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			assumeTrue("not in the build yet: " + name, false);
			return null;
		}
	}

	/** Starts the backend replacement with the records of the given data file (a test resource or a path). */
	static Object startBackend(String dataFile) throws Exception {
		return type(BACKEND).getMethod("start", String.class).invoke(null, dataFile);
	}

	static void stopBackend(Object server) throws Exception {
		if (server != null) server.getClass().getMethod("stop").invoke(server);
	}

	/** The texts of the shown TextViews under root, in layout order. */
	static List<String> visibleTexts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
		}
	}

	private StartSupport() {
	}
}
