/*
 * Drives the check tab end to end under Robolectric against TestServer. Each test builds the home
 * screen, switches to the check tab and follows each started intent into the next screen with
 * next(...), using TestServer.waitFor to wait for the asynchronous HTTP replies. setUp resets the
 * static login state and the two company DAO instances, so a test starts as a guest with no held
 * company data. tearDown holds the next test back until no thread is still running code from the
 * app's http package, so late replies land on this test's screens. The helpers lookUp and picker
 * run a full query and open the company picker; traces, latest and shows read the result screen's
 * trace list.
 */
package com.cydafen.greenant.activity;

import static com.cydafen.greenant.TestServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.cydafen.dao.CheckDao;
import com.cydafen.dao.CommonCompanyDao;
import com.cydafen.dao.CompanyDao;
import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.TestServer;
import com.cydafen.greenant.adapter.OrderAdapter;
import com.cydafen.greenant.entity.Express;
import com.cydafen.greenant.entity.ExpressCompany;
import com.cydafen.greenant.entity.FocusOnExpressOrder;
import com.cydafen.greenant.http.FocusOnExpressOrderList;
import com.cydafen.greenant.http.GeneralUserLogin;
import com.cydafen.greenant.http.RegisterGeneralUser;
import com.cydafen.greenant.http.SendMPVerifyCode;
import com.cydafen.greenant.view.RefreshListView;
import com.example.greenant.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Tracking a parcel from the check tab: look up, pick the company, choose common companies, the result's actions, the history and its upload on login.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackParcelTest {

	@Before
	public void setUp() {
		TestServer.start();
		// -101 is the guest uid the tests rely on: guestHistoryIsUploadedOnLogin waits for uid to
		// leave -101 as its sign that login finished.
		AntApplication.uid = -101;
		AntApplication.courier_uid = -101;
		// Dropping the session values sent with requests means an earlier test's login cannot
		// carry over.
		AntApplication.SESSION_VALUE.clear();
		// Nulling the static instance field means the next use of these DAOs cannot reuse an
		// instance left over from an earlier test.
		ReflectionHelpers.setStaticField(CompanyDao.class, "instance", null);
		ReflectionHelpers.setStaticField(CommonCompanyDao.class, "instance", null);
	}

	@Test
	public void guestTracksAWaybillByNumber() throws Exception {
		CheckActivity check = checkTab();
		// With both fields empty the number check fires first; after typing "YT2" without idling
		// the looper, no company has been filled in, so the second click reaches the company
		// check.
		check.findViewById(R.id.bn_check).performClick();
		assertEquals("订单号不能为空！", ShadowToast.getTextOfLatestToast());
		text(check, R.id.et_check_danhao, "YT2");
		check.findViewById(R.id.bn_check).performClick();
		assertEquals("快递公司不能为空！", ShadowToast.getTextOfLatestToast());

		CheckResultActivity result = lookUp(check, "YT2000000001", "圆通速递");
		// The two traces are both list rows; latest reads the last row as the newest.
		assertEquals(2, traces(result));
		assertEquals("快件已到达【上海转运中心】", latest(result));
	}

	@Test
	public void scannedCodeFillsTheNumber() throws Exception {
		CheckActivity check = checkTab();
		// The scanner is started for a result, so the same intent is reused to build it and later
		// to hand its result back.
		check.findViewById(R.id.bn_check_saomiao).performClick();
		Intent intent = shadowOf(check).getNextStartedActivityForResult().intent;
		ScanQRActivity scan = Robolectric.buildActivity(ScanQRActivity.class, intent).setup().get();
		// Robolectric provides no real surface, so surfaceCreated is called by hand; the camera
		// field read next is only set after this call.
		scan.surfaceCreated(((SurfaceView) scan.findViewById(R.id.preview_view)).getHolder());
		Camera camera = ReflectionHelpers.getField(scan, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The barcode is drawn at exactly the preview size, so each matrix cell maps to one
		// luminance byte of the frame.
		BitMatrix code = new Code128Writer().encode("ZT3000000001", BarcodeFormat.CODE_128, size.width, size.height);
		// A YUV 4:2:0 preview frame is width*height luma bytes plus half as many chroma bytes; for
		// 640x480 that is 307200 + 153600 = 460800. Only the luma plane is written (bars 0, gaps
		// 255), and the chroma bytes stay 0.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
			}
		}
		// Feeding the frame through the shadow camera's preview callback runs the scanner's
		// decode; a successful decode makes the scanner set its result and finish.
		shadowOf(camera).invokePreviewCallback(frame);
		assertTrue(scan.isFinishing());
		// This hands the scanner's result code and intent back to the check screen, standing in
		// for the activity result the system would deliver.
		shadowOf(check).receiveResult(intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
		assertEquals("ZT3000000001", text(check, R.id.et_check_danhao));
	}

	@Test
	public void pickedCompanyIsQueried() throws Exception {
		CheckActivity check = checkTab();
		text(check, R.id.et_check_danhao, "SF1000000002");
		CheckCompanyActivity picker = picker(check);
		ListView all = (ListView) picker.findViewById(R.id.listview);
		// the index's S jumps to 顺丰速运's row, below the list's two header rows
		View assort = picker.findViewById(R.id.assort);
		long now = SystemClock.uptimeMillis();
		// A y of 18.5/27 of the strip's height is the middle of the 19th of 27 equal slots; DOWN
		// and UP share one position so the touch reads as a tap.
		assort.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, assort.getHeight() * 18.5f / 27, 0));
		assort.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, assort.getHeight() * 18.5f / 27, 0));
		// Idling lets the posted scroll run, so getFirstVisiblePosition already reflects the jump.
		shadowOf(Looper.getMainLooper()).idle();
		all.performItemClick(null, all.getFirstVisiblePosition(), 0);
		assertTrue(picker.isFinishing());
		// receiveResult is matched by the requested component, so the intent names
		// CheckCompanyActivity.
		shadowOf(check).receiveResult(new Intent(check, CheckCompanyActivity.class), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("顺丰速运", text(check, R.id.et_check_company));
		check.findViewById(R.id.bn_check).performClick();
		Intent query = shadowOf(check).peekNextStartedActivity();
		// The picked company travels to the result screen as the int extra "company"; the default
		// of -1 would show that it was missing.
		assertEquals(1, query.getIntExtra("company", -1));
		shows(next(check, CheckResultActivity.class), "快件已发往【北京】");
	}

	@Test
	public void companySyncCheckRefetchesOnlyWhenOutdated() throws Exception {
		CheckActivity check = checkTab();
		CheckCompanyActivity first = picker(check);
		// Three rows of the list are not companies: two header rows before them (the loop below
		// starts at position 2) and one after, so 6 companies arrive from the server.
		assertEquals(6, ((ListView) first.findViewById(R.id.listview)).getCount() - 3);
		// On this second open the local copy is already current, so the sync check toasts instead
		// of fetching again.
		picker(check);
		TestServer.waitFor(() -> "目前为最新数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("目前为最新数据", ShadowToast.getTextOfLatestToast());
		// Resetting means the wait below can only be satisfied by a toast raised from the
		// all-company screen.
		ShadowToast.reset();
		check.findViewById(R.id.tog_main_mails).performClick();
		next(check, AllCompanyActivity.class);
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("目前为最新数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void starredCompanyBecomesCommon() throws Exception {
		CheckActivity check = checkTab();
		check.findViewById(R.id.et_check_company).performClick();
		// Built with create() only, so the picker's list replies have not reached it yet when the
		// star is pressed.
		Activity first = Robolectric.buildActivity(CheckCompanyActivity.class, shadowOf(check).getNextStartedActivityForResult().intent).create().get();
		first.findViewById(R.id.star).performClick();
		// ☆ while the picker's replies are still to come (created only): each reply lands in its own list
		CompeleteActivity early = next(first, CompeleteActivity.class);
		ListView earlyAll = (ListView) early.findViewById(R.id.listview), earlyCommon = (ListView) early.findViewById(R.id.common_use);
		TestServer.waitFor(() -> earlyAll.getCount() > 3 && earlyCommon.getCount() > 0);
		// The early screen still gets both lists: 6 companies after the three non-company rows,
		// and 4 common ones.
		assertEquals("6,4", (earlyAll.getCount() - 3) + "," + earlyCommon.getCount());

		CheckCompanyActivity picker = picker(check);
		assertEquals(4, ((ListView) picker.findViewById(R.id.common_use)).getCount());
		picker.findViewById(R.id.star).performClick();
		// The picker's forwarding flags are kept so that both hops can be checked for
		// FLAG_ACTIVITY_FORWARD_RESULT together below.
		int forwarded = shadowOf(picker).peekNextStartedActivity().getFlags();
		CompeleteActivity compelete = next(picker, CompeleteActivity.class);
		ListView all = (ListView) compelete.findViewById(R.id.listview);
		TestServer.waitFor(() -> all.getCount() > 3);
		// a common row unstarred shows the empty star in a recycled starred row (then starred again)
		ListView used = (ListView) compelete.findViewById(R.id.common_use);
		// A row built without a convertView; clicking its star unstars the first common company.
		used.getAdapter().getView(0, null, used).findViewById(R.id.collect).performClick();
		// Row 0 is rendered into the recycled view of row 1, which is still starred, so the
		// empty-star drawable proves the view was reset rather than left over.
		ImageView star = (ImageView) used.getAdapter().getView(0, used.getAdapter().getView(1, null, used), used).findViewById(R.id.collect);
		assertEquals(R.drawable.star1, shadowOf(star.getDrawable()).getCreatedFromResId());
		star.performClick();
		// The scan skips the two header rows and the trailing row, and stars the one company
		// matched by name.
		for (int p = 2; p < all.getCount() - 1; p++) {
			if ("百世快递".equals(((ExpressCompany) all.getItemAtPosition(p)).getECName())) {
				all.getAdapter().getView(p, null, all).findViewById(R.id.collect).performClick();
			}
		}
		compelete.findViewById(R.id.compelete).performClick();
		// the company picked on the picker opened again goes back to the check screen
		assertTrue((forwarded & shadowOf(compelete).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
		CheckCompanyActivity again = next(compelete, CheckCompanyActivity.class);
		ListView common = (ListView) again.findViewById(R.id.common_use);
		// The 4 common companies stay (the unstarred one was starred again) and the newly starred
		// one makes 5.
		assertEquals(5, common.getCount());
	}

	@Test
	public void resultNoteStepsShareAndCall() throws Exception {
		CheckActivity check = checkTab();
		// Two lookups give the result screen an earlier entry to step back to.
		lookUp(check, "SF1000000002", "顺丰速运");
		CheckResultActivity result = lookUp(check, "YT2000000001", "圆通速递");
		result.findViewById(R.id.change).performClick();
		Dialog note = ShadowDialog.getLatestDialog();
		((EditText) note.findViewById(R.id.noteinfo)).setText("给妈妈的");
		note.findViewById(R.id.sure).performClick();
		assertEquals("给妈妈的", text(result, R.id.noteinfo));
		// The note is written to the stored history too, not only shown; it is the first record
		// getAll returns.
		assertEquals("给妈妈的", new CheckDao().getAll().get(0).getNote());

		result.findViewById(R.id.last).performClick();
		shows(result, "快件已发往【北京】");
		assertEquals("SF1000000002", text(result, R.id.tv_mid12));
		result.findViewById(R.id.last).performClick();
		// At the first entry, a second step back shows a toast instead of moving.
		assertEquals("已经是第一条了！", ShadowToast.getTextOfLatestToast());
		result.findViewById(R.id.iv_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share).performClick();
		// Share starts a chooser, and the actual send intent sits in its EXTRA_INTENT.
		Intent share = shadowOf(result).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).startsWith("快递公司：顺丰速运，单号：SF1000000002"));
		result.findViewById(R.id.next).performClick();
		shows(result, "快件已到达【上海转运中心】");
		// Stepping forward also swaps the screen's exp field, not only the shown trace.
		assertEquals("圆通速递", ReflectionHelpers.<Express>getField(result, "exp").companyName);
		result.findViewById(R.id.ib_check_result).performClick();
		Intent call = shadowOf(result).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
	}

	@Test
	public void guestHistoryOpensAndDeletesALookup() throws Exception {
		CheckActivity check = checkTab();
		lookUp(check, "SF1000000001", "顺丰速运");
		// the same number saved again under another company: the next row, deleted with it
		Express other = new Express();
		other.companyId = "2";
		new CheckDao().insertData(other, "SF1000000001", String.valueOf(System.currentTimeMillis()), null);
		lookUp(check, "YT2000000001", "圆通速递");
		check.findViewById(R.id.bn_check_time).performClick();
		CheckRecordActivity record = next(check, CheckRecordActivity.class);
		RefreshListView lv = (RefreshListView) record.findViewById(R.id.lv1_check_record);
		// 5 adapter rows are the three saved lookups plus two non-record rows; the same two are
		// subtracted from lv3's count.
		TestServer.waitFor(() -> lv.getAdapter().getCount() == 5);
		assertEquals(1, ((ListView) record.findViewById(R.id.lv3_check_record)).getAdapter().getCount() - 2);
		// Deleting the row at position 2 removes both records that share its number: the store
		// drops from 3 to 1 and the list from 5 to 3.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 2, 2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, new CheckDao().getAll().size());
		assertEquals(3, lv.getAdapter().getCount());
		// The remaining row reopens its lookup with company 2.
		lv.performItemClick(null, 1, 1);
		Intent open = shadowOf(record).peekNextStartedActivity();
		assertEquals(2, open.getIntExtra("company", -1));
		shows(next(record, CheckResultActivity.class), "快件已到达【上海转运中心】");
	}

	@Test
	public void loggedInLookupShowsInServerHistoryPageByPage() throws Exception {
		// Registering and logging in through the http classes leaves the login's session in
		// SESSION_VALUE for the screens that follow.
		login(register("13610000001"));
		// Eight followed orders plus the lookup below make 9 server records, the last one added
		// being SF900000007.
		for (int n = 0; n < 8; n++) {
			final String no = "SF90000000" + n;
			call(h -> FocusOnExpressOrderList.addFocusOnExpressOrder(1, no, "1", h));
		}
		CheckActivity check = checkTab();
		lookUp(check, "ZT3000000001", "中通快递");
		check.findViewById(R.id.bn_check_time).performClick();
		CheckRecordActivity record = next(check, CheckRecordActivity.class);
		RefreshListView lv = (RefreshListView) record.findViewById(R.id.lv1_check_record);
		// The first fill gives 10 rows, with the newest lookup at row 1; with two non-record rows
		// that is 8 records, and the ninth only comes with the next page.
		TestServer.waitFor(() -> lv.getAdapter().getCount() == 10);
		assertEquals("单号：ZT3000000001", row(lv, 1));
		// a page that fails (the session lapsed) is asked for again at the next scroll
		List<String> session = new ArrayList<String>(AntApplication.SESSION_VALUE);
		AntApplication.SESSION_VALUE.clear();
		TestServer.scrollToEnd(lv);
		toast("请先登录");
		// Once the session is restored, the page that failed is asked for again by the next
		// scroll, reaching 11 rows.
		AntApplication.SESSION_VALUE.addAll(0, session);
		TestServer.scrollToEnd(lv);
		TestServer.waitFor(() -> lv.getAdapter().getCount() == 11);
		assertEquals(11, lv.getAdapter().getCount());
		// Deleting the newest row (the lookup) also deletes it on the server, so the last order
		// added moves to the top in both places.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestServer.waitFor(() -> "删除查件记录成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("单号：SF900000007", row(lv, 1));
		assertEquals("SF900000007", ((FocusOnExpressOrder) ((List<?>) call(h -> FocusOnExpressOrderList.getFocusOnExpressOrderList(0, h))).get(0)).getExpressOrderNo());
		// a row without a status shows none in a recycled row; delete mode shows the tick box, and a tap selects
		FocusOnExpressOrder signed = new FocusOnExpressOrder(), none = new FocusOnExpressOrder();
		signed.setStatus("已签收");
		// The adapter is fed two hand-made orders, one with a status and one without.
		OrderAdapter rows = new OrderAdapter(record, Arrays.asList(signed, none));
		// A row with no status, rendered into the view of a row that has one, must show empty
		// status text.
		assertEquals("", text(rows.getView(1, rows.getView(0, null, lv), lv), R.id.search));
		rows.setDel(true);
		View box = rows.getView(0, null, lv).findViewById(R.id.cb_del);
		box.performClick();
		// In delete mode the tick box is visible, and clicking it marks the order itself as
		// selected.
		assertTrue(box.getVisibility() == View.VISIBLE && signed.isSelect);
	}

	@Test
	public void guestHistoryIsUploadedOnLogin() throws Exception {
		String phone = register("13610000002");
		CheckActivity check = checkTab();
		// As a guest, the lookup is saved only locally.
		lookUp(check, "EM5000000001", "EMS");
		check.findViewById(R.id.rl_personal).performClick();
		LoginActivity login = next(check, LoginActivity.class);
		text(login, R.id.et_login_name, phone);
		text(login, R.id.et_login_pwd, "123456");
		login.findViewById(R.id.bt_login_login).performClick();
		TestServer.waitFor(() -> AntApplication.uid != -101);
		List<?> history = new ArrayList<Object>();
		// The upload after login runs in the background, so the server history is polled up to 100
		// times until it is not empty.
		for (int n = 0; n < 100 && history.isEmpty(); n++) {
			history = (List<?>) call(h -> FocusOnExpressOrderList.getFocusOnExpressOrderList(0, h));
		}
		assertEquals("EM5000000001", ((FocusOnExpressOrder) history.get(0)).getExpressOrderNo());
		// The uploaded record keeps the company id it was looked up with.
		assertEquals(5, ((FocusOnExpressOrder) history.get(0)).getECID());
	}

	/** lets the replies still on their way reach this test's screens rather than the next test's */
	@After
	public void tearDown() throws InterruptedException {
		// Waits until no live thread has a stack frame in the app's http package, then drains what
		// those replies posted to the main looper.
		TestServer.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> Arrays.stream(t.getStackTrace())
				.anyMatch(f -> f.getClassName().startsWith("com.cydafen.greenant.http."))));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** the app's start: home, then its check tab */
	private static CheckActivity checkTab() throws InterruptedException {
		// setup() runs the home activity through its full start so its tab views can be clicked.
		Activity home = Robolectric.buildActivity(AntMainActivity.class).setup().get();
		home.findViewById(R.id.tog_main_check).performClick();
		return next(home, CheckActivity.class);
	}

	/** types the number, lets the 4 s lookup fill in its company, queries and waits for the traces */
	private static CheckResultActivity lookUp(CheckActivity check, String no, String company) throws InterruptedException {
		text(check, R.id.et_check_danhao, no);
		// idleFor moves the main looper's clock ahead 4 s, running the company lookup posted after
		// the number was typed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		TestServer.waitFor(() -> company.equals(text(check, R.id.et_check_company)));
		assertEquals(company, text(check, R.id.et_check_company));
		check.findViewById(R.id.bn_check).performClick();
		CheckResultActivity result = next(check, CheckResultActivity.class);
		// The result screen is only returned once at least one trace has arrived.
		TestServer.waitFor(() -> traces(result) > 0);
		return result;
	}

	/** opens the company picker from the check screen and waits for both its lists */
	private static CheckCompanyActivity picker(CheckActivity check) throws InterruptedException {
		check.findViewById(R.id.et_check_company).performClick();
		Intent intent = shadowOf(check).getNextStartedActivityForResult().intent;
		CheckCompanyActivity picker = Robolectric.buildActivity(CheckCompanyActivity.class, intent).setup().get();
		// A count above 3 means at least one company beyond the three non-company rows; the common
		// list must also be filled.
		TestServer.waitFor(() -> ((ListView) picker.findViewById(R.id.listview)).getCount() > 3
				&& ((ListView) picker.findViewById(R.id.common_use)).getCount() > 0);
		return picker;
	}

	private static int traces(CheckResultActivity result) {
		return ((ListView) result.findViewById(R.id.lv_description)).getAdapter().getCount();
	}

	/** the newest trace the result screen shows */
	private static String latest(CheckResultActivity result) {
		// Returns null while the list is empty, so waiters can poll before the first trace
		// arrives.
		return traces(result) == 0 ? null : ((Express.TraceInfo.Trace) ((ListView) result.findViewById(R.id.lv_description)).getItemAtPosition(traces(result) - 1)).getText();
	}

	private static void shows(CheckResultActivity result, String trace) throws InterruptedException {
		TestServer.waitFor(() -> trace.equals(latest(result)));
		assertEquals(trace, latest(result));
	}

	private static String register(final String phone) throws InterruptedException {
		call(h -> SendMPVerifyCode.sendMPVerifyCode(phone, h));
		// Registration uses the code that TestServer last issued for the phone; the session it
		// leaves behind is then cleared, so the user is not yet logged in.
		call(h -> RegisterGeneralUser.registerGeneralUser(phone, TestServer.lastCode(phone), "123456", "123456", h));
		AntApplication.SESSION_VALUE.clear();
		return phone;
	}

	private static void login(final String phone) throws InterruptedException {
		call(h -> GeneralUserLogin.generalUserLogin(phone, "123456", h));
	}

	/** the waybill text of a history row */
	private static String row(ListView list, int position) {
		// Each call builds a fresh row view for the position and reads its waybill text.
		return text(list.getAdapter().getView(position, null, list), R.id.danhao);
	}
}
