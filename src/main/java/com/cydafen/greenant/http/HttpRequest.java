/*
 * Concrete request that owns one worker thread running the inherited HttpRunnable logic. The
 * constructors store the URL, method, parameters and Handler, defaulting to POST, and execute
 * starts the thread.
 */
package com.cydafen.greenant.http;

import android.os.Handler;

import java.util.Map;

public class HttpRequest extends HttpRunnable {

	private Thread mThread;

	public HttpRequest(String host, Map<String, String> map) {
		this(host, map, null);
	}

	public HttpRequest(String host, Map<String, String> map, Handler handler) {
		this(host, HttpRequest.HTTP_POST, map, handler);
	}

	public HttpRequest(String host, int HttpMethed, Map<String, String> map, Handler handler) {
		init(host, HttpMethed, handler, map);
		mThread = new Thread(this);
	}
	
	public HttpRequest(String host, int HttpMethed, Map<String, String> map, Handler handler,ParserRawresCallback call) {
		init(host, HttpMethed, handler, map,call);
		mThread = new Thread(this);
	}

	/**
	 * A Thread can only be started once, so each instance supports a single execute call; a second
	 * call throws IllegalThreadStateException.
	 */
	public void execute() {
		if (mThread != null) {
			mThread.start();
		}
	}

}
