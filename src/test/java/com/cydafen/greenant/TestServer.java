package com.cydafen.greenant;

import greenant.server.BackendServer;

/**
 * Use: call TestServer.start() in @Before, before any app class reads Consts; TestServer.lastCode(phone) is the SMS code last sent.
 */
public class TestServer {

	/** starts the stand-in backend once per JVM on a free port and points greenant.server at it */
	public static synchronized void start() {
		if (System.getProperty("greenant.server") != null) {
			return;
		}
		try {
			BackendServer server = new BackendServer("stubs/server/greenant/server/data.txt");
			server.sms = (phone, code) -> System.setProperty("greenant.sms." + phone, code);
			System.setProperty("greenant.server", "http://127.0.0.1:" + server.start(0));
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** idles the main looper until done holds (replies arrive from other threads), for at most 10 s */
	public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		}
	}

	/** lays out the screen and scrolls a paging list to its end as a user would, so it asks for its next page */
	public static void scrollToEnd(com.cydafen.greenant.view.RefreshListView lv) {
		android.view.View root = lv.getRootView();
		root.measure(android.view.View.MeasureSpec.makeMeasureSpec(root.getWidth(), android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(root.getHeight(), android.view.View.MeasureSpec.EXACTLY));
		root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
		for (int i = 0; i < 100 && lv.getLastVisiblePosition() < lv.getCount() - 1; i++) {
			lv.scrollListBy(lv.getHeight() / 2);
		}
		lv.onScrollStateChanged(lv, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	public static String lastCode(String phone) {
		return System.getProperty("greenant.sms." + phone);
	}
}
