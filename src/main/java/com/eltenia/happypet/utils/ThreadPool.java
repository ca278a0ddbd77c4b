package com.eltenia.happypet.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池: the jobs of the post queue run here one after another, off the main thread.
 */
public class ThreadPool {

	/**
	 * A single thread, so jobs run in the order they are added and never at the same time.
	 */
	private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

	public static void addRunnable(Runnable runnable) {
		sExecutor.execute(runnable);
	}
}
