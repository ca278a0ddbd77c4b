package com.eltenia.happypet.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The README's start command: runs StartAppRun (the app in Robolectric from the launcher to the main
 * screen, with the backend replacement on a sample data file) and prints what the main screen shows.
 * Usage: StartApp [data file], default src/test/resources/start/sample.json.
 */
public class StartApp {
	public static void main(String[] args) {
		if (args.length > 0) System.setProperty("happypet.start.data", args[0]);
		Result r = new JUnitCore().run(StartAppRun.class);
		for (Failure f : r.getFailures()) System.err.println(f.getTrace());
		System.exit(r.wasSuccessful() ? 0 : 1);
	}
}
