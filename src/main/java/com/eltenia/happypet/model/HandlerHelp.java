/*
 * Runs doTask on a background thread, then calls updateUI on the thread whose Looper the Handler
 * was bound to. The Message is sent from a finally block, so updateUI still runs after doTask
 * throws.
 */
package com.eltenia.happypet.model;

import android.os.Handler;
import android.os.Message;

public abstract class HandlerHelp {

	public HandlerHelp() {

	}

	abstract public void updateUI();

	public abstract void doTask(Message msg) throws Exception;
	
	/**
	 * The thread is created with the object, and a Thread can start only once, so a second
	 * execute() on the same instance throws IllegalThreadStateException.
	 */
	RequestThread t = new RequestThread();
	
	public boolean execute() {
		return execute(true);
	}

	public boolean execute(boolean isCache1) {
		t.start();
		return true;
	}

	class RequestThread extends Thread {
		boolean netStatus = true;
		public void setNetStatus(boolean netStatus) {
			this.netStatus = netStatus;
		}
		@Override
		public void run() {
			Message msg = new Message();
			try {
				doTask(msg);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				tHandler.sendMessage(msg);
			}
		}
	}
	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so an instance must be
	 * created on a thread that has one, such as the main thread.
	 */
	Handler tHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				updateUI();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				tHandler.removeMessages(msg.what);
				if(t != null){
					tHandler.removeCallbacks(t);
				}
			}
		}
	};

	public void error() {

	}
}
