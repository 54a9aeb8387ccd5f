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

	public static String lastCode(String phone) {
		return System.getProperty("greenant.sms." + phone);
	}
}
