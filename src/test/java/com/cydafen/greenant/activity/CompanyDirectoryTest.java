package com.cydafen.greenant.activity;

import static com.cydafen.greenant.TestServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydafen.dao.CommonCompanyDao;
import com.cydafen.dao.CompanyDao;
import com.cydafen.dao.CourierDao;
import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.TestServer;
import com.cydafen.greenant.entity.City;
import com.cydafen.greenant.entity.Courier;
import com.cydafen.greenant.entity.ExpressBranch;
import com.cydafen.greenant.entity.ExpressCompany;
import com.cydafen.greenant.utils.AsyncDownloadAvatar;
import com.cydafen.greenant.view.AssortView;
import com.example.greenant.R;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The company directory from the home screen's mails tab: all companies, one company with its own
 * courier contacts, its branches in a picked region, a branch's couriers and a courier's schedule.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyDirectoryTest {

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		// Sets both the user and the courier id to -101 and empties the session, so no login state
		// carries over between tests.
		AntApplication.uid = AntApplication.courier_uid = -101;
		AntApplication.SESSION_VALUE.clear();
		// Nulls the static instance field of each of the three DAO classes by reflection, so no
		// DAO object from an earlier test is kept.
		for (Class<?> dao : new Class<?>[] { CompanyDao.class, CommonCompanyDao.class, CourierDao.class }) {
			java.lang.reflect.Field f = dao.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	@Test
	public void mailsTabListsCompaniesAtoZAndTheIndexJumpsToALetter() throws Exception {
		Activity all = openCompanyList();
		ListView list = (ListView) all.findViewById(R.id.listview);
		// The list has a header view, so company rows are read from the wrapped adapter, whose
		// positions do not count the header.
		Adapter companies = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < companies.getCount(); i++) {
			names.append(((ExpressCompany) companies.getItem(i)).getECName()).append(' ');
		}
		// The expected order is by initial letter: B, D, E, S, Y, Z.
		assertEquals("百世快递 德邦物流 EMS 顺丰速运 圆通速递 中通快递 ", names.toString());

		AssortView assort = (AssortView) all.findViewById(R.id.assort);
		// The touch lands at 3.5/27 of the index view's height, halfway between 3/27 and 4/27.
		// Down and then up at that spot must scroll the list so that 德邦物流 is the first visible
		// row.
		touch(assort, MotionEvent.ACTION_DOWN, 3.5f / 27);
		touch(assort, MotionEvent.ACTION_UP, 3.5f / 27);
		// Runs any main-looper work queued by the touch before the first visible position is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(position(list, "德邦物流"), list.getFirstVisiblePosition());

		click(list, "中通快递");
		// The company screen gets the company's id and service number as extras, here 3 and 95311
		// for 中通快递.
		Intent company = next(all);
		assertEquals(CompanyActivity.class.getName(), company.getComponent().getClassName());
		assertEquals("3", company.getStringExtra("id"));
		assertEquals("95311", company.getStringExtra("service"));
	}

	@Test
	public void companyShowsItsDetailsAndKeepsMyCourierContacts() throws Exception {
		Intent intent = companyIntent("顺丰速运");
		// The controller is kept so that this screen can be paused, stopped and destroyed later in
		// the test.
		ActivityController<CompanyActivity> screen = Robolectric.buildActivity(CompanyActivity.class, intent).setup();
		final CompanyActivity company = screen.get();
		assertEquals("顺丰速运", text(company, R.id.name));
		assertEquals("www.sf-express.com", text(company, R.id.website));
		assertTrue(text(company, R.id.tel).endsWith("95338"));
		final ImageView logo = (ImageView) company.findViewById(R.id.logo);
		// AsyncDownloadAvatar keeps a static map of bitmaps. The wait ends when the logo view
		// shows exactly the bitmap cached under the intent's logo extra.
		Map<String, Bitmap> cache = ReflectionHelpers.getStaticField(AsyncDownloadAvatar.class, "cache");
		TestServer.waitFor(() -> ((BitmapDrawable) logo.getDrawable()).getBitmap() == cache.get(intent.getStringExtra("logo")));
		assertNotNull("the logo is downloaded and cached", cache.get(intent.getStringExtra("logo")));
		assertSame("and shown", cache.get(intent.getStringExtra("logo")), ((BitmapDrawable) logo.getDrawable()).getBitmap());

		company.findViewById(R.id.add).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		((TextView) add.findViewById(R.id.et_tel)).setText("13620000001");
		// With a phone but no name, confirming shows the empty-name toast and leaves the dialog
		// open.
		add.findViewById(R.id.btn_sure).performClick();
		assertEquals("姓名不能为空！", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isShowing());
		((TextView) add.findViewById(R.id.et_name)).setText("小王");
		add.findViewById(R.id.btn_sure).performClick();
		assertFalse(add.isShowing());
		final ListView list = (ListView) company.findViewById(R.id.listview);
		// Plain sleeps are used here, not waitFor, so the main looper is not idled. The reload's
		// message then stays unhandled, and the next assert can see that the list is still empty
		// until the main thread processes it.
		for (int i = 0; i < 1000 && !company.handler.hasMessages(1); i++) { // until the reload has posted GetDataOver
			Thread.sleep(10);
		}
		assertEquals("the reloaded rows reach the list on the main thread", 0, list.getAdapter().getCount());
		TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("小王", ((Courier) list.getAdapter().getItem(0)).getCourierName());

		// Destroys the first screen and builds a fresh one from the same intent. The contact added
		// above must still be listed, with its phone.
		screen.pause().stop().destroy();
		CompanyActivity again = Robolectric.buildActivity(CompanyActivity.class, intent).setup().get();
		final ListView kept = (ListView) again.findViewById(R.id.listview);
		TestServer.waitFor(() -> kept.getAdapter().getCount() == 1);
		assertEquals("13620000001", ((Courier) kept.getAdapter().getItem(0)).getCourierMPNo());
		// A long press on the first row opens a confirmation dialog. Its positive button removes
		// the contact, and the list then empties.
		kept.getOnItemLongClickListener().onItemLongClick(kept, kept.getChildAt(0), 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestServer.waitFor(() -> kept.getAdapter().getCount() == 0);
		assertEquals(0, kept.getAdapter().getCount());
	}

	@Test
	public void addingACourierRefusesALongNameAndABadPhone() throws Exception {
		CompanyActivity company = Robolectric.buildActivity(CompanyActivity.class, companyIntent("EMS")).setup().get();
		company.findViewById(R.id.add).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		// Each row is a name, a phone and the toast that refuses them. A five-character name is
		// too long, an empty phone is refused, and a ten-digit phone fails the 11-digit check.
		String[][] refused = { { "欧阳小明明", "13620000002", "姓名太长！" }, { "小李", "", "电话不能为空！" },
				{ "小李", "1362000000", "电话号码不为11位！" } };
		for (String[] input : refused) {
			((TextView) add.findViewById(R.id.et_name)).setText(input[0]);
			((TextView) add.findViewById(R.id.et_tel)).setText(input[1]);
			add.findViewById(R.id.btn_sure).performClick();
			assertEquals(input[2], ShadowToast.getTextOfLatestToast());
		}
		assertTrue(add.isShowing());
		add.findViewById(R.id.btn_cancle).performClick();
		assertFalse(add.isShowing());
		// Nothing was added, so the list's count, headers included, stays 0.
		assertEquals(0, ((ListView) company.findViewById(R.id.listview)).getCount());
	}

	@Test
	public void branchSearchInAPickedRegionListsTheCompanysBranchesThere() throws Exception {
		ListView branches = (ListView) searchBranches("中通快递").findViewById(R.id.listview);
		// The wrapped adapter holds one branch. In the list itself it sits at position 1 because a
		// header precedes it, and its branch id is 675.
		assertEquals(1, ((HeaderViewListAdapter) branches.getAdapter()).getWrappedAdapter().getCount());
		assertEquals(675, ((ExpressBranch) branches.getItemAtPosition(1)).getBranchID());
	}

	@Test
	public void aBranchShowsItsDetailsAndCouriers() throws Exception {
		PlaceMessActivity branch = openBranch();
		assertEquals("010-65120675", text(branch, R.id.tel));
		assertEquals("东城区东单北大街10号", text(branch, R.id.address));
		ListView couriers = (ListView) branch.findViewById(R.id.listview);
		// Checks that every courier row belongs to the opened branch.
		assertTrue(position(couriers, "张伟") >= 0);
		for (int i = 0; i < couriers.getCount(); i++) {
			assertEquals("中通东城网点", ((Courier) couriers.getItemAtPosition(i)).getBranchName());
		}
	}

	@Test
	public void aCourierShowsHisSchedule() throws Exception {
		PlaceMessActivity branch = openBranch();
		ListView couriers = (ListView) branch.findViewById(R.id.listview);
		click(couriers, "张伟");
		// Clicking 张伟 opens his page. His schedule list fills after a server reply, and its first
		// two child rows hold the two time slots.
		final CourierMessActivity courier = next(branch, CourierMessActivity.class);
		final ListView schedules = (ListView) courier.findViewById(R.id.listview);
		TestServer.waitFor(() -> schedules.getCount() == 2);
		assertEquals("13900000132", text(courier, R.id.courier_tel));
		assertEquals("08:00-12:00", text(schedules.getChildAt(0), R.id.tv1));
		assertEquals("14:00-18:00", text(schedules.getChildAt(1), R.id.tv1));
	}

	/** the mails tab of the home screen, with its list loaded */
	private static Activity openCompanyList() throws Exception {
		Activity home = Robolectric.buildActivity(AntMainActivity.class).setup().get();
		home.findViewById(R.id.tog_main_mails).performClick();
		Activity all = next(home, AllCompanyActivity.class);
		final ListView list = (ListView) all.findViewById(R.id.listview);
		// The list loads from the server after setup, so this waits until all six companies are in
		// the wrapped adapter.
		TestServer.waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 6);
		return all;
	}

	private static Intent companyIntent(String name) throws Exception {
		Activity all = openCompanyList();
		click((ListView) all.findViewById(R.id.listview), name);
		// Returns the intent the company list starts for the clicked company, without opening that
		// screen.
		return next(all);
	}

	/** the company's branch search, with the region 北京市 / 北京市 / 东城区 picked: 返回 from the district and the city picker, then the located city */
	private static Activity searchBranches(String name) throws Exception {
		Activity company = Robolectric.buildActivity(CompanyActivity.class, companyIntent(name)).setup().get();
		company.findViewById(R.id.search).performClick();
		Activity search = next(company, PlaceSearchActivity.class);
		search.findViewById(R.id.address).performClick();
		Activity screen = search;
		Class<?>[] pickers = { ProSelectActivity.class, CitySelectActivity.class, AreaSelectActivity.class, CitySelectActivity.class,
				ProSelectActivity.class, CitySelectActivity.class, AreaSelectActivity.class };
		String[] picks = { "北京市", "北京市", "返回", "返回", "北京市", "located", "东城区" };
		for (int i = 0; i < pickers.length; i++) {
			screen = next(screen, pickers[i].asSubclass(Activity.class));
			// District pickers list their rows in lv_area_select, while province and city pickers
			// both use lv_city_select_mid1.
			final ListView list = (ListView) screen.findViewById(pickers[i] == AreaSelectActivity.class ? R.id.lv_area_select : R.id.lv_city_select_mid1);
			final String pick = picks[i];
			if (pick.equals("返回")) {
				// Step 2 is the only back press on a district picker, so it uses that picker's
				// back button, and step 3 uses the city picker's back button.
				screen.findViewById(i == 2 ? R.id.bn_area_select_back : R.id.bn_city_select_back).performClick();
				continue;
			}
			if (pick.equals("located")) {
				// Runs the LocationService the city picker started, so that row 0 can show the
				// located city.
				TestServer.locate();
				// getView with no convertView builds a separate row view. Its place text is
				// watched until it reads 北京市, and its click is performed directly.
				TextView place = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.place);
				TestServer.waitFor(() -> place.getText().toString().equals("北京市"));
				place.performClick();
				continue;
			}
			TestServer.waitFor(() -> position(list, pick) >= 0);
			int at = position(list, pick);
			// performItemClick with a null view still runs the list's item click listener for
			// position at.
			list.performItemClick(null, at, 0);
		}
		// After the district pick the search screen opens again, showing 北京市东城区, and its branch
		// list fills from the server.
		Activity result = next(screen, PlaceSearchActivity.class);
		assertEquals("北京市东城区", text(result, R.id.location));
		final ListView list = (ListView) result.findViewById(R.id.listview);
		TestServer.waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
		return result;
	}

	/** 中通东城网点, found through the branch search, with both replies in */
	private static PlaceMessActivity openBranch() throws Exception {
		Activity search = searchBranches("中通快递");
		ListView branches = (ListView) search.findViewById(R.id.listview);
		// Position 1 is the first branch, after the header row.
		branches.performItemClick(branches.getChildAt(1), 1, 0);
		final PlaceMessActivity branch = next(search, PlaceMessActivity.class);
		final ListView couriers = (ListView) branch.findViewById(R.id.listview);
		// Two replies fill this screen, the branch details and its courier list, so the wait
		// covers both.
		TestServer.waitFor(() -> couriers.getCount() > 0 && text(branch, R.id.name).length() > 0);
		assertEquals("中通东城网点", text(branch, R.id.name));
		return branch;
	}

	/** the list position of the company, region or courier called name, or -1 */
	private static int position(ListView list, String name) {
		// Returns the first row whose name matches. Rows of other types, including header rows,
		// give a null name and never match.
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			String s = item instanceof ExpressCompany ? ((ExpressCompany) item).getECName() : item instanceof City ? ((City) item).name
					: item instanceof Courier ? ((Courier) item).getCourierName() : null;
			if (name.equals(s)) {
				return i;
			}
		}
		return -1;
	}

	private static void click(ListView list, String name) {
		int at = position(list, name);
		// Fails with the name as its message when no row matches, rather than clicking -1.
		assertTrue(name, at >= 0);
		list.performItemClick(null, at, 0);
	}

	private static void touch(View v, int action, float at) {
		long now = SystemClock.uptimeMillis();
		// Builds a touch at the view's horizontal middle and at the given fraction of its height.
		// Down time and event time are both the current uptime.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, v.getWidth() / 2f, v.getHeight() * at, 0));
	}
}
