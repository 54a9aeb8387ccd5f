/*
 * Exercises the province, city and district pickers end to end under Robolectric. A screen that
 * asks for a region starts the pickers, and each picker's row tap starts the next. The last
 * picker's intent is delivered back to the asking screen through newIntent, and that screen's
 * fields are then checked. The nearby-courier screens are checked the same way against fixed
 * counts and courier ids, and LocationService is started twice to count the broadcasts it sends.
 * Started intents are read through Robolectric's shadows, and asynchronous results are awaited
 * with TestServer.waitFor.
 */
package com.cydafen.greenant.activity;

import static com.cydafen.greenant.TestServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.TestServer;
import com.cydafen.greenant.entity.City;
import com.cydafen.greenant.entity.Courier;
import com.cydafen.greenant.service.LocationService;
import com.example.greenant.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The region pickers, the nearby couriers and the location stand-in's position.
 */
@RunWith(RobolectricTestRunner.class)
public class RegionPickerTest {

	@Before
	public void setUp() {
		TestServer.start();
		// Both ids are reset and the session map is emptied, so no test depends on what an earlier
		// test signed in or left behind.
		AntApplication.uid = AntApplication.courier_uid = -101;
		AntApplication.SESSION_VALUE.clear();
	}

	@Test
	public void sendScreenShowsTheLocatedCityAsOrigin() throws Exception {
		Activity send = fromHome(R.id.tv_main_send).get();
		TestServer.locate();
		// The origin is filled asynchronously once a place is located, so the test waits until it
		// holds more than one character.
		TestServer.waitFor(() -> text(send, R.id.tv_send1).length() > 1);
		assertEquals("北京市北京市东城区", text(send, R.id.tv_send1));
		// Broadcasts already sent are counted first, so that only the service's new ones are
		// compared.
		int sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
		LocationService service = Robolectric.buildService(LocationService.class).create().get();
		service.onStartCommand(null, 0, 1);
		service.onStartCommand(null, 0, 2);
		// Runs the main looper's pending work, so anything the two starts posted has been
		// delivered before counting.
		shadowOf(Looper.getMainLooper()).idle();
		// Two onStartCommand calls, with start ids 1 and 2, must add exactly one broadcast: the
		// count must be the baseline plus one.
		assertEquals("a second start stops the first client", sent + 1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
	}

	@Test
	public void pickedRegionReturnsToTheAskingScreen() throws Exception {
		ActivityController<SendActivity> send = fromHome(R.id.tv_main_send);
		send.get().findViewById(R.id.tv_send32).performClick();
		// pick drives all three pickers, and newIntent hands their final intent to the same
		// SendActivity, so the field it fills is on the screen that asked.
		send.newIntent(pick(send.get(), "广东省", "广州市", "天河区"));
		assertEquals("广州市天河区", text(send.get(), R.id.tv_send32));
		assertEquals("广州市天河区", send.get().cityDes.getCityName());
		// 1754 is the id the 天河区 row carried; SendParcelTest's plan uses the same value.
		assertEquals(1754, send.get().cityDes.distId);

		ActivityController<NearActivity> near = fromHome(R.id.tv_main_near);
		near.get().findViewById(R.id.near_et1).performClick();
		near.newIntent(pick(near.get(), "广东省", "广州市", "天河区"));
		assertEquals("广州市天河区", text(near.get(), R.id.near_et1));
		// The list is opened only once wangdian reads 2 for the picked area.
		TestServer.waitFor(() -> text(near.get(), R.id.wangdian).equals("2"));
		NearListActivity list = nearList(near.get(), 2).get();
		assertEquals("2", text(list, R.id.tv_bnum));
		((TextView) list.findViewById(R.id.near_list_et2)).setText("中信广场");
		list.findViewById(R.id.search).performClick();
		// The search shows a dialog; its dismissal marks the reply as handled.
		TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Typing a building narrows the area's couriers to 135, and the district picked earlier
		// still applies.
		assertEquals("a later search keeps the region, with the typed building", "135,", couriers(list));

		Activity login = fromHome(R.id.tv_main_courier).get();
		login.findViewById(R.id.tv_courier_reg).performClick();
		ActivityController<CourierRegistActivity> reg = Robolectric.buildActivity(CourierRegistActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		reg.get().findViewById(R.id.et_find_city).performClick();
		// Province 北京市 with city 深圳市 exercises pick's header fallback. The shown text takes the
		// city's province, 广东省, not the province tapped first.
		reg.newIntent(pick(reg.get(), "北京市", "深圳市", "福田区"));
		assertEquals("广东省/深圳市/福田区", text(reg.get(), R.id.et_find_city));
		reg.get().findViewById(R.id.et_find_city).performClick();
		// Picking again replaces the whole field, here giving 北京市 as both province and city.
		reg.newIntent(pick(reg.get(), "上海市", "北京市", "东城区"));
		assertEquals("北京市/北京市/东城区", text(reg.get(), R.id.et_find_city));
	}

	@Test
	public void nearbyScreenCountsTheLocatedAreaAndListsNearestFirst() throws Exception {
		Activity near = fromHome(R.id.tv_main_near).get();
		near.findViewById(R.id.bn_near).performClick();
		// With no place set, bn_near must start nothing, so getNextStartedActivity returns null.
		assertNull("an empty place is refused", shadowOf(near).getNextStartedActivity());
		TestServer.locate();
		TestServer.waitFor(() -> text(near, R.id.wangdian).equals("3"));
		assertEquals("北京市东城区", text(near, R.id.near_et1));
		assertEquals("3", text(near, R.id.wangdian));
		ActivityController<NearListActivity> list = nearList(near, 3);
		// couriers registered by other tests may follow; the seeded ones are the nearest
		assertTrue(couriers(list.get()), couriers(list.get()).startsWith("132,63,133,"));
		// The courier total on the nearby screen must equal the one the list screen shows.
		assertEquals(text(near, R.id.courier), text(list.get(), R.id.tv_cnum));

		list.get().findViewById(R.id.near_list_et1).performClick();
		list.newIntent(pick(list.get(), "上海市", "上海市", "黄浦区"));
		list.get().findViewById(R.id.search).performClick();
		// Waits until the latest dialog is no longer the progress dialog, meaning the search reply
		// has replaced it with an alert.
		TestServer.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		assertEquals("亲，没有附近的快递员！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	/** home, then the shortcut; the screen is built from the intent home started */
	private static <T extends Activity> ActivityController<T> fromHome(int shortcut) throws Exception {
		Activity home = Robolectric.buildActivity(AntMainActivity.class).setup().get();
		home.findViewById(shortcut).performClick();
		return open(next(home));
	}

	/** province, city and district pickers from the asking screen; returns the intent back to it. A city outside the province is taken from the header: the located city, else a common one. */
	private static Intent pick(Activity asker, String province, String city, String district) throws Exception {
		Intent next = shadowOf(asker).getNextStartedActivity();
		for (String name : new String[] { province, city, district }) {
			Activity picker = open(next).get();
			// AreaSelectActivity, the district step, has its own list id; the province and city
			// pickers share lv_city_select_mid1.
			ListView lv = (ListView) picker.findViewById(picker instanceof AreaSelectActivity ? R.id.lv_area_select : R.id.lv_city_select_mid1);
			// Waits until the list holds a row beyond its headers, so the data has loaded before
			// any row is matched.
			TestServer.waitFor(() -> lv.getAdapter().getCount() > lv.getHeaderViewsCount());
			if (picker instanceof ProSelectActivity) {
				picker.findViewById(R.id.search).performClick(); // with the field empty: the list stays
			}
			if (picker instanceof CitySelectActivity) {
				TestServer.locate();
				// Position 0 of the city adapter is the header, holding the located place and the
				// common-use list; getView renders it for reading.
				View head = lv.getAdapter().getView(0, null, lv);
				TextView located = (TextView) head.findViewById(R.id.place);
				// The header must show 北京市 and 4 common cities after locate() before any row is
				// tapped.
				TestServer.waitFor(() -> located.getText().toString().equals("北京市") && ((ListView) head.findViewById(R.id.common_use)).getCount() == 4);
				assertEquals("北京市", located.getText().toString());
				assertEquals(4, ((ListView) head.findViewById(R.id.common_use)).getCount());
			}
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				// Every row whose City name matches is clicked. Header rows are not City items, so
				// the instanceof check passes over them.
				if (lv.getAdapter().getItem(i) instanceof City && name.equals(((City) lv.getAdapter().getItem(i)).name)) {
					lv.performItemClick(null, i, i);
				}
			}
			// peekNextStartedActivity leaves the intent queued, so a picker already started by a
			// row tap is still returned below. The header is used only when no list row matched:
			// first the located place, then the common list, stopping as soon as a tap starts
			// something.
			if (picker instanceof CitySelectActivity && shadowOf(picker).peekNextStartedActivity() == null) {
				View head = lv.getAdapter().getView(0, null, lv);
				TextView located = (TextView) head.findViewById(R.id.place);
				ListView common = (ListView) head.findViewById(R.id.common_use);
				if (name.equals(located.getText().toString())) {
					located.performClick();
				}
				for (int i = 0; shadowOf(picker).peekNextStartedActivity() == null && i < common.getCount(); i++) {
					if (name.equals(((TextView) common.getAdapter().getView(i, null, common).findViewById(R.id.name)).getText().toString())) {
						common.performItemClick(null, i, i);
					}
				}
			}
			// After the district step, this intent is the answer addressed to the asking screen,
			// which the caller delivers through newIntent.
			next = shadowOf(picker).getNextStartedActivity();
		}
		return next;
	}

	/** the search from the nearby screen, with its list once loaded */
	private static ActivityController<NearListActivity> nearList(Activity near, int rows) throws Exception {
		near.findViewById(R.id.bn_near).performClick();
		ActivityController<NearListActivity> list = Robolectric.buildActivity(NearListActivity.class, shadowOf(near).getNextStartedActivity()).setup();
		ListView lv = (ListView) list.get().findViewById(R.id.lv_near_list);
		// Waits for at least rows entries, not exactly that many, because the list may hold more.
		TestServer.waitFor(() -> lv.getCount() >= rows);
		return list;
	}

	private static String couriers(Activity list) {
		ListView lv = (ListView) list.findViewById(R.id.lv_near_list);
		StringBuilder ids = new StringBuilder();
		// Each id is followed by a comma, e.g. 132, 63 and 133 give "132,63,133,". A prefix check
		// therefore can't be satisfied by a longer id such as 1330.
		for (int i = 0; i < lv.getCount(); i++) {
			ids.append(((Courier) lv.getItemAtPosition(i)).getCourierID()).append(',');
		}
		return ids.toString();
	}
}
