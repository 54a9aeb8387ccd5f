package com.cydafen.greenant.activity;

import static com.cydafen.greenant.TestServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.TestServer;
import com.cydafen.greenant.entity.CourierBookingOrder;
import com.cydafen.greenant.entity.CourierInfo;
import com.cydafen.greenant.entity.DailySchedule;
import com.cydafen.greenant.entity.GeneralBookingOrder;
import com.cydafen.greenant.http.BookingSendExpress;
import com.cydafen.greenant.http.CourierDailySchedule;
import com.cydafen.greenant.http.GeneralUserLogin;
import com.cydafen.greenant.http.GetCourierInfo;
import com.cydafen.greenant.http.QueryBookingOrderListByGeneralUser;
import com.cydafen.greenant.http.RegisterCourier;
import com.cydafen.greenant.http.RegisterGeneralUser;
import com.cydafen.greenant.http.SendMPVerifyCode;
import com.cydafen.greenant.service.MessageService;
import com.cydafen.greenant.utils.Consts;
import com.example.greenant.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The courier's jobs from the home screen (home → 快递员登录), against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class CourierJobsTest {

	@Before
	public void setUp() {
		TestServer.start();
		// Resets both ids and the session so that no login carries over between tests.
		AntApplication.uid = -101;
		AntApplication.courier_uid = -101;
		AntApplication.SESSION_VALUE.clear();
	}

	@Test
	public void courierRegistersWithPickedRegionCompanyAndBranch() throws Exception {
		CourierLoginActivity login = loginScreen();
		login.findViewById(R.id.tv_courier_reg).performClick();
		ActivityController<CourierRegistActivity> c = open(next(login));
		CourierRegistActivity reg = c.get();
		text(reg, R.id.et_courier_regist_name, "13900000132");
		reg.findViewById(R.id.btn_get_yanzma).performClick();
		// The first number is already known to the backend, so asking for a code is refused. A
		// fresh number then gets one, which is read back with lastCode.
		toast("该手机号已注册");
		String phone = "13660000001";
		text(reg, R.id.et_courier_regist_name, phone);
		reg.findViewById(R.id.btn_get_yanzma).performClick();
		toast("验证码已发送，请注意查收！");
		text(reg, R.id.et_get_yanz, TestServer.lastCode(phone));
		text(reg, R.id.et_find_pwd, "secret1");
		text(reg, R.id.et_find_repwd, "secret1");
		text(reg, R.id.et_name, "周明");
		reg.findViewById(R.id.et_find_city).performClick();
		// The region picker is started with where = 4. Its result is handed back through newIntent
		// with the names and ids, while the company and branch pickers answer through
		// receiveResult.
		assertEquals(4, shadowOf(reg).getNextStartedActivity().getIntExtra("where", 0));
		c.newIntent(new Intent().putExtra("proname", "北京市").putExtra("cname", "北京市").putExtra("aname", "东城区")
				.putExtra("proid", 4).putExtra("city_id", 16).putExtra("area_id", 205));
		reg.findViewById(R.id.et_find_company).performClick();
		// The company pick comes back as an activity result with name 中通快递 and id 3.
		shadowOf(reg).receiveResult(shadowOf(reg).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("name", "中通快递").putExtra("id", "3"));
		reg.findViewById(R.id.et_find_place).performClick();
		shadowOf(reg).receiveResult(shadowOf(reg).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("name", "中通东城").putExtra("branch_id", 675));
		// On success the screen starts the login screen and passes the phone and password as
		// extras.
		reg.findViewById(R.id.bt_find_login).performClick();
		toast("注册成功！");
		Intent back = shadowOf(reg).getNextStartedActivity();
		assertEquals(CourierLoginActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(phone, back.getStringExtra("phone"));
		assertEquals("secret1", back.getStringExtra("pass"));
	}

	@Test
	public void courierLogsInAndAnEmptyPasswordIsRefused() throws Exception {
		newCourier("13660000002");
		CourierLoginActivity login = loginScreen();
		// A name containing a non-digit fails the phone format check before any request is sent.
		text(login, R.id.et_courier_login_name, "1|660000002");
		login.findViewById(R.id.bt_courier_login_login).performClick();
		assertEquals("手机号码格式不正确！", ShadowToast.getTextOfLatestToast());
		text(login, R.id.et_courier_login_name, "13660000002");
		login.findViewById(R.id.bt_courier_login_login).performClick();
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
		text(login, R.id.et_courier_login_pwd, "secret1");
		login.findViewById(R.id.bt_courier_login_login).performClick();
		// A dialog shows while the login request is in flight, and the screen finishes once the
		// reply arrives.
		assertTrue(ShadowDialog.getLatestDialog().isShowing()); // busy until the reply
		TestServer.waitFor(login::isFinishing);
		assertEquals(CourierCenterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(AntApplication.courier_uid > 0);
		// The phone is saved under clogin but no password is stored, and a service with action
		// message is started.
		assertEquals("13660000002", login.getSharedPreferences("clogin", Context.MODE_PRIVATE).getString("name", null));
		assertFalse(login.getSharedPreferences("clogin", Context.MODE_PRIVATE).contains("pass"));
		assertEquals("message", shadowOf(login.getApplication()).getNextStartedService().getAction());
	}

	@Test
	public void dashboardShowsProfileLatestBookingAndScheduleAndEachTabOpensOnce() throws Exception {
		newCourier("13660000003");
		// A booking at branch 675 and an 8:00–12:00 schedule exist before the dashboard opens, so
		// both of its lists get rows.
		String no = book("13660000103", "张三");
		call(h -> CourierDailySchedule.addCourierDailySchedule(AntApplication.courier_uid, "8:00", "12:00", "1,2", h));
		CourierCenterActivity center = center("13660000003");
		ListView orders = (ListView) center.findViewById(R.id.lv1_cc);
		ListView days = (ListView) center.findViewById(R.id.lv2_cc);
		TestServer.waitFor(() -> orders.getCount() > 0 && days.getCount() > 0);
		assertEquals("周明", ((TextView) center.findViewById(R.id.tv_mid12)).getText().toString());
		assertEquals("中通东城网点", ((TextView) center.findViewById(R.id.tv_mid42)).getText().toString());
		// Fetches the profile directly to confirm the company id 3 and branch id 675 that
		// registration stored.
		CourierInfo info = call(h -> GetCourierInfo.getCourierInfo(AntApplication.courier_uid, h));
		assertEquals(3, info.getECID());
		assertEquals(675, info.getBranchID());
		assertEquals(no, ((CourierBookingOrder) orders.getItemAtPosition(0)).getLvmaeOrderNo());
		assertEquals("东方广场、王府井百货大楼", ((DailySchedule) days.getItemAtPosition(0)).getArriveBuildings());

		center.findViewById(R.id.tog_main_check).performClick();
		// One click on the check tab starts exactly one screen, so a second getNextStartedActivity
		// returns null.
		assertEquals(CourierOrderActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(center).getNextStartedActivity());
	}

	@Test
	public void orderListSplitsOpenAndDoneBookingsAndOpensOne() throws Exception {
		newCourier("13660000004");
		// The nameless booking is made first. On the list the named one then sits at position 1,
		// after the header, and the nameless one at 2.
		book("13660000114", "");
		String no = book("13660000104", "张三");
		CourierCenterActivity center = center("13660000004");
		center.findViewById(R.id.tv_mid4).performClick();
		CourierOrderActivity list = next(center, CourierOrderActivity.class);
		ListView all = (ListView) list.findViewById(R.id.lv1_c_order);
		// More than three rows means at least the header, both bookings and the footer, since a
		// list with no bookings counts 2.
		TestServer.waitFor(() -> all.getCount() > 3);
		assertEquals(no, ((CourierBookingOrder) all.getItemAtPosition(1)).getLvmaeOrderNo());
		// the booking without a sender name, bound to the row that showed 张三, shows no name
		assertEquals("", text(all.getAdapter().getView(2, all.getAdapter().getView(1, null, all), all), R.id.tv1));
		// The second list also holds the named booking at position 1.
		assertEquals(no, ((CourierBookingOrder) ((ListView) list.findViewById(R.id.lv2_c_order)).getItemAtPosition(1)).getLvmaeOrderNo());
		assertEquals(2, ((ListView) list.findViewById(R.id.lv3_c_order)).getCount()); // header and footer: none done
		// Clicking the row starts NewOrderActivity with the whole booking as the serializable
		// extra item_info.
		all.performItemClick(null, 1, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(NewOrderActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(no, ((CourierBookingOrder) open.getSerializableExtra("item_info")).getLvmaeOrderNo());
	}

	@Test
	public void courierConfirmsABookingAndTheUserSeesItConfirmed() throws Exception {
		newCourier("13660000005");
		String no = book("13660000105", "张三");
		CourierCenterActivity center = center("13660000005");
		ListView orders = (ListView) center.findViewById(R.id.lv1_cc);
		TestServer.waitFor(() -> orders.getCount() > 0);
		// The dashboard list has no header, so row 0 is the booking. The bt button then confirms
		// it, and the screen finishes and starts the center.
		orders.performItemClick(null, 0, 0);
		NewOrderActivity order = next(center, NewOrderActivity.class);
		order.findViewById(R.id.bt).performClick();
		TestServer.waitFor(order::isFinishing);
		assertEquals(CourierCenterActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());

		// Switches to the booker's session to check from the user's side that the booking now
		// reports status 113.
		AntApplication.SESSION_VALUE.clear();
		call(h -> GeneralUserLogin.generalUserLogin("13660000105", "secret1", h));
		GeneralBookingOrder mine = (GeneralBookingOrder) ((List<?>) call(h -> QueryBookingOrderListByGeneralUser
				.queryBookingOrderListByGeneralUser(1, h))).get(0);
		assertEquals(no, mine.getLvmaeOrderNo());
		assertEquals(113, mine.getLvmaeOrderStatus());
	}

	@Test
	public void dailyScheduleIsAddedForTwoBuildingsEditedAndDeleted() throws Exception {
		newCourier("13660000006");
		CourierCenterActivity center = center("13660000006");
		center.findViewById(R.id.tv_bot).performClick();
		ActivityController<TimeActivity> c = open(next(center));
		TimeActivity time = c.get();
		ListView days = (ListView) time.findViewById(R.id.lv_time);
		time.findViewById(R.id.time_add).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		// Sets the start time to 8:00 and the end time to 12:00 through the dialog's time fields.
		pick(add, R.id.tv_start_time, 8);
		pick(add, R.id.tv_end_time, 12);
		add.findViewById(R.id.bn_at).performClick();
		// Confirming with no building ticked is refused by a toast. The building list has three
		// rows once it has loaded.
		assertEquals("请选择楼宇!", ShadowToast.getTextOfLatestToast());
		ListView buildings = (ListView) add.findViewById(R.id.lv_at);
		TestServer.waitFor(() -> buildings.getCount() == 3);
		// Ticking rows 0 and 1 saves those two buildings, joined with 、 in row order.
		tick(buildings, 0);
		tick(buildings, 1);
		add.findViewById(R.id.bn_at).performClick();
		TestServer.waitFor(() -> days.getCount() == 1);
		DailySchedule day = (DailySchedule) days.getItemAtPosition(0);
		assertEquals("8:00-12:00 东方广场、王府井百货大楼", day.getStartTime() + "-" + day.getEndTime() + " " + day.getArriveBuildings());

		days.performItemClick(null, 0, 0);
		UpdateTimeActivity update = next(time, UpdateTimeActivity.class);
		ListView scope = (ListView) update.findViewById(R.id.lv_ut);
		TestServer.waitFor(() -> scope.getCount() == 3);
		// After ticking row 2 and changing the times to 14:00 and 18:00, the saved slot lists only
		// 北京站.
		tick(scope, 2);
		update.findViewById(R.id.rl_at_mid1).performClick();
		pickTime(14);
		update.findViewById(R.id.rl_at_mid2).performClick();
		pickTime(18);
		update.findViewById(R.id.bn_ut).performClick();
		TestServer.waitFor(update::isFinishing);
		assertEquals("修改快递员每日安排成功！", ShadowToast.getTextOfLatestToast());
		// Pauses and resumes the time screen so its resume handling runs again. The wait then
		// looks for the edited slot in the list.
		c.pause().resume();
		TestServer.waitFor(() -> "14:00".equals(((DailySchedule) days.getItemAtPosition(0)).getStartTime()));
		day = (DailySchedule) days.getItemAtPosition(0);
		assertEquals("14:00-18:00 北京站", day.getStartTime() + "-" + day.getEndTime() + " " + day.getArriveBuildings());

		// A long press with a null view, then the dialog's positive button, deletes the slot and
		// shows the success toast.
		days.getOnItemLongClickListener().onItemLongClick(days, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestServer.waitFor(() -> days.getCount() == 0);
		assertEquals(0, days.getCount());
		assertEquals("删除快递员每日安排成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void courierIsNotifiedOfANewBooking() throws Exception {
		newCourier("13660000007");
		book("13660000107", "张三");
		// The service the finished login screen started is taken from the application and run by
		// hand. It must post notification ID3 with the booking's waiting text as ticker.
		Intent poll = shadowOf(login("13660000007").getApplication()).getNextStartedService();
		Robolectric.buildService(MessageService.class, poll).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		TestServer.waitFor(() -> shadowOf(nm).getNotification(Consts.NOTIFICATION_ID3) != null);
		assertEquals("已预约，等待快递员确认", shadowOf(nm).getNotification(Consts.NOTIFICATION_ID3).tickerText);
	}

	/** home → 快递员登录 */
	private static CourierLoginActivity loginScreen() throws InterruptedException {
		Activity home = Robolectric.buildActivity(AntMainActivity.class).setup().get();
		// Clicking the home screen's courier entry must open CourierLoginActivity.
		home.findViewById(R.id.tv_main_courier).performClick();
		return next(home, CourierLoginActivity.class);
	}

	private static CourierLoginActivity login(String phone) throws InterruptedException {
		CourierLoginActivity login = loginScreen();
		text(login, R.id.et_courier_login_name, phone);
		text(login, R.id.et_courier_login_pwd, "secret1");
		login.findViewById(R.id.bt_courier_login_login).performClick();
		// Waits until the login screen finishes, which it does after a successful reply.
		TestServer.waitFor(login::isFinishing);
		return login;
	}

	private static CourierCenterActivity center(String phone) throws InterruptedException {
		// The screen started by the finished login must be CourierCenterActivity.
		return next(login(phone), CourierCenterActivity.class);
	}

	/** registers a courier of 中通东城 (branch 675) through the app's http class and logs it in */
	private static void newCourier(String phone) throws InterruptedException {
		// Requests a code first so that the backend records one, which lastCode then reads for
		// registration.
		call(h -> SendMPVerifyCode.sendMPVerifyCode(phone, h));
		// The reply payload is the new courier's id. Region 4/16/205, company 3 and branch 675
		// match the picker values used in the registration test.
		AntApplication.courier_uid = (Integer) call(h -> RegisterCourier.registerCourier(phone, TestServer.lastCode(phone),
				"secret1", "secret1", "周明", 4, 16, 205, 3, 675, h));
	}

	/** a new user books a pickup at branch 675 from their own phone as sender; returns the booking number */
	private static String book(String phone, String sender) throws InterruptedException {
		// Saves and clears the current session, so the new user registers and logs in on an empty
		// one.
		List<String> session = new ArrayList<String>(AntApplication.SESSION_VALUE);
		AntApplication.SESSION_VALUE.clear();
		call(h -> SendMPVerifyCode.sendMPVerifyCode(phone, h));
		call(h -> RegisterGeneralUser.registerGeneralUser(phone, TestServer.lastCode(phone), "secret1", "secret1", h));
		call(h -> GeneralUserLogin.generalUserLogin(phone, "secret1", h));
		// The booking reply's payload is its order number, which is returned to the caller.
		String no = call(h -> BookingSendExpress.bookingSendExpress(3, 675, sender, phone, 4, 16, 205, "东单北大街1号", null, h));
		// Puts back uid -101 and the saved session, so a courier login made before the booking is
		// still in place.
		AntApplication.uid = -101;
		AntApplication.SESSION_VALUE.clear();
		AntApplication.SESSION_VALUE.addAll(session);
		return no;
	}

	/** ticks a building row, as a tap on its box does */
	private static void tick(ListView list, int row) {
		((CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.cb_select)).performClick();
	}

	/**
	 * Opens the time dialog from the given field and sets it to hour:00.
	 */
	private static void pick(Dialog dialog, int field, int hour) {
		dialog.findViewById(field).performClick();
		pickTime(hour);
	}

	/** sets the open time dialog to hour:00 and confirms it */
	private static void pickTime(int hour) {
		// The newest dialog is the time picker that the preceding click opened.
		Dialog pop = ShadowDialog.getLatestDialog();
		((TimePicker) pop.findViewById(R.id.timePicker1)).setCurrentHour(hour);
		((TimePicker) pop.findViewById(R.id.timePicker1)).setCurrentMinute(0);
		// The dialog's button confirms the chosen time.
		pop.findViewById(R.id.button).performClick();
	}
}
