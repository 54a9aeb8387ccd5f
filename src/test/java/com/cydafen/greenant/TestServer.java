package com.cydafen.greenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.cydafen.greenant.service.LocationService;
import com.cydafen.greenant.view.RefreshListView;

import greenant.server.BackendServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Use: call TestServer.start() in @Before, before any app class reads Consts; TestServer.lastCode(phone) is the SMS code last sent.
 * The other helpers are shared by the screen tests (import static com.cydafen.greenant.TestServer.*).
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
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** idles the main looper until done holds (replies arrive from other threads), for at most 10 s */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** lays out the screen and scrolls a paging list to its end as a user would, so it asks for its next page */
	public static void scrollToEnd(RefreshListView lv) {
		View root = lv.getRootView();
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
		for (int i = 0; i < 100 && lv.getLastVisiblePosition() < lv.getCount() - 1; i++) {
			lv.scrollListBy(lv.getHeight() / 2);
		}
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** runs the LocationService that the last screen started: the stand-in reports its position */
	public static void locate() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(LocationService.class, intent).create().startCommand(0, 1);
	}

	public static String lastCode(String phone) {
		return System.getProperty("greenant.sms." + phone);
	}

	/** runs an http class's request with a main-looper Handler, as the screens do; asserts that its first reply is a success (101) and returns its payload */
	@SuppressWarnings("unchecked")
	public static <T> T call(Consumer<Handler> request) throws InterruptedException {
		final Message[] reply = new Message[1];
		request.accept(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				reply[0] = reply[0] == null ? Message.obtain(msg) : reply[0];
			}
		});
		waitFor(() -> reply[0] != null);
		assertNotNull(reply[0]);
		assertEquals(101, reply[0].what);
		return (T) reply[0].obj;
	}

	/** the next screen that from starts, waiting for a server reply if need be */
	public static Intent next(Activity from) throws InterruptedException {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(next);
		return next;
	}

	/** the next screen that from starts, which must be screen, set up */
	public static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
		Intent intent = next(from);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** the screen that the intent names, set up */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> open(Intent intent) {
		try {
			return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** clicks the view id of from and returns the screen that it starts, set up */
	public static <T extends Activity> T open(Activity from, int id) throws InterruptedException {
		from.findViewById(id).performClick();
		return TestServer.<T>open(next(from)).get();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** types s into the field id */
	public static void text(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** waits for the toast text, which may follow a server reply */
	public static void toast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}
}
