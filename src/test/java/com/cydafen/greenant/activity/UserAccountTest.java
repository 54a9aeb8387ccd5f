/*
 * Walks an ordinary user's account through the real screens against TestServer: registering,
 * logging in, resetting the password and each personal-centre screen. The helpers chain together:
 * loginScreen opens home and its personal tab, register goes through the register form and returns
 * the login screen, and userCentre logs in on top of that. open and next (from TestServer) follow
 * the intent a click started, and waitFor and toast wait for the asynchronous replies. The last
 * test builds MessageService itself to check that a courier-confirmed booking turns into a
 * notification, and that stopping the service leaves none of its polling threads running.
 */
package com.cydafen.greenant.activity;

import static com.cydafen.greenant.TestServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.cydafen.dao.CheckDao;
import com.cydafen.dao.CompanyDao;
import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.TestServer;
import com.cydafen.greenant.entity.Express;
import com.cydafen.greenant.entity.ExpressCompany;
import com.cydafen.greenant.http.BookingSendExpress;
import com.cydafen.greenant.http.ComUsedAddr;
import com.cydafen.greenant.http.ConformBookingOrderByCourier;
import com.cydafen.greenant.service.MessageService;
import com.cydafen.greenant.view.RefreshListView;
import com.example.greenant.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The ordinary user's account from the app's start (home, personal tab): register, log in, reset the password, the
 * personal centre, profile, message centre, feedback, settings and the booking notification.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAccountTest {

	@Before
	public void setUp() {
		TestServer.start();
		// Both uids start at the guest value, which the login and logout assertions compare
		// against.
		AntApplication.uid = AntApplication.courier_uid = -101;
		AntApplication.SESSION_VALUE.clear();
	}

	@Test
	public void newUserGetsACodeAndRegisters() throws Exception {
		Activity regist = open(loginScreen(), R.id.tv_reg);
		regist.findViewById(R.id.btn_get_yanzma).performClick();
		assertEquals("手机号码不能为空！", ShadowToast.getTextOfLatestToast());
		// The code is left empty here; it is filled in only after the send button has asked
		// TestServer for one.
		fill(regist, "13650000001", "", "abc123", "abc124");
		regist.findViewById(R.id.btn_get_yanzma).performClick();
		toast("验证码已发送，请注意查收！");
		// The "|" makes the phone malformed, so the format check is hit while the code is already
		// valid.
		fill(regist, "1|650000001", TestServer.lastCode("13650000001"), null, null);
		regist.findViewById(R.id.bt_find_login).performClick();
		assertEquals("手机号码格式不正确！", ShadowToast.getTextOfLatestToast());
		fill(regist, "13650000001", null, null, null);
		regist.findViewById(R.id.bt_find_login).performClick();
		assertEquals("两次密码不一致！", ShadowToast.getTextOfLatestToast());
		// Only the repeat field changes; null leaves the other three as they were.
		fill(regist, null, null, null, "abc123");
		regist.findViewById(R.id.bt_find_login).performClick();
		assertEquals(LoginActivity.class.getName(), next(regist).getComponent().getClassName());
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginRefusesAnEmptyPhoneAndAWrongPasswordThenOpensThePersonalCentre() throws Exception {
		Activity login = register("13650000002", "abc123");
		login.findViewById(R.id.bt_login_login).performClick();
		assertEquals("手机号码不能为空！", ShadowToast.getTextOfLatestToast());
		logIn(login, "1|650000002", "abc123");
		assertEquals("手机号码格式不正确！", ShadowToast.getTextOfLatestToast());
		logIn(login, "13650000002", "abc124");
		// A busy dialog stays up until the wrong-password reply arrives.
		assertTrue(ShadowDialog.getLatestDialog().isShowing()); // busy until the reply
		toast("用户名或密码错误");
		// A failed login leaves the guest uid in place.
		assertEquals(-101, AntApplication.uid);
		logIn(login, "13650000002", "abc123");
		assertEquals(UserCenterActivity.class.getName(), next(login).getComponent().getClassName());
		assertTrue(AntApplication.uid > 0);
		// The session values are stored as name=value pairs, each starting with SID=, ready to be
		// sent back.
		assertTrue(AntApplication.SESSION_VALUE.toString().matches("\\[SID=\\w+(, SID=\\w+)*\\]")); // sent back as name=value pairs
		assertEquals("13650000002", login.getSharedPreferences("login", Context.MODE_PRIVATE).getString("name", ""));
		// The phone number is remembered for the next login, but no password is stored.
		assertFalse(login.getSharedPreferences("login", Context.MODE_PRIVATE).contains("pass"));
		// A successful login also starts the message service with this action; the last test
		// reuses that intent.
		assertEquals("Genalmessage", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
	}

	@Test
	public void passwordIsResetWithTheCode() throws Exception {
		Activity find = open(register("13650000003", "abc123"), R.id.tv_find_pwd);
		fill(find, "13650000003", "", "xyz789", "xyz789");
		find.findViewById(R.id.btn_get_yanzma).performClick();
		toast("验证码已发送，请注意查收！");
		fill(find, null, TestServer.lastCode("13650000003"), null, null);
		find.findViewById(R.id.bt_find_login).performClick();
		Activity login = next(find, LoginActivity.class);
		logIn(login, "13650000003", "xyz789");
		assertEquals(UserCenterActivity.class.getName(), next(login).getComponent().getClassName());
	}

	@Test
	public void personalCentreOpensTheUserScreens() throws Exception {
		Activity centre = userCentre("13650000004");
		int[] entries = { R.id.tv_mymessage, R.id.tv_message_center, R.id.tv_advice, R.id.tv_check_record,
				R.id.tv_send_record, R.id.tv_set };
		Class<?>[] screens = { MyMessageActivity.class, MessageCenterActivity.class, AdviceActivity.class,
				CheckRecordActivity.class, SendRecordActivity.class, SetActivity.class };
		for (int i = 0; i < entries.length; i++) {
			centre.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), next(centre).getComponent().getClassName());
		}
	}

	@Test
	public void profileSavesAndReloadsWithItsSavedAddresses() throws Exception {
		final Activity profile = open(userCentre("13650000005"), R.id.tv_mymessage);
		// The profile loads asynchronously; the phone field being filled shows the load finished.
		TestServer.waitFor(() -> text(profile, R.id.et_mymessage_mid3).equals("13650000005"));
		text(profile, R.id.et_mymessage_mid1, "小蚁");
		// This name is 11 characters, one over the limit of 10, so saving is refused.
		text(profile, R.id.et_mymessage_mid2, "一二三四五六七八九十一");
		text(profile, R.id.et_mymessage_mid4, "lv@ant.cn");
		profile.findViewById(R.id.mymessage_save).performClick();
		assertEquals("真实姓名长度不能大于10！", ShadowToast.getTextOfLatestToast());
		text(profile, R.id.et_mymessage_mid2, "王小蚁");
		profile.findViewById(R.id.et_mymessage_mid5).performClick();
		Dialog date = ShadowDialog.getLatestDialog();
		// A zero FLAG_DIM_BEHIND shows the date dialog uses a theme that does not dim the screen
		// behind it.
		assertEquals(0, date.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND); // the panel theme
		((DatePicker) date.findViewById(R.id.datePicker1)).updateDate(1990, 2, 7);
		date.findViewById(R.id.button).performClick();
		profile.findViewById(R.id.mymessage_save).performClick();
		toast("修改个人资料成功！");

		profile.findViewById(R.id.bn_mymessage_add).performClick();
		// A controller is kept rather than only the activity, so that newIntent can deliver the
		// chosen region as onNewIntent would.
		org.robolectric.android.controller.ActivityController<AddSenderActivity> add = open(next(profile));
		text(add.get(), R.id.et_add_sender_mid1, "王小蚁");
		text(add.get(), R.id.et_add_sender_mid2, "13650000005");
		text(add.get(), R.id.et_add_sender_mid4, "长安街1号");
		add.newIntent(new Intent().putExtra("proid", 4).putExtra("city_id", 16).putExtra("area_id", 205)
				.putExtra("cname", "北京市").putExtra("aname", "东城区"));
		add.get().findViewById(R.id.bn_add_sender_save).performClick();
		// Eight more addresses are added directly, making 9 with the one saved from the screen.
		for (int n = 0; n < 8; n++) call(h -> ComUsedAddr.addComUsedAddr(0, "王小蚁", "13650000005", 4, 16, 205, "长安街2号", h));
		final Activity again = next(add.get(), MyMessageActivity.class);
		// The first page shows 8 addresses; the ninth only comes with the scroll below.
		TestServer.waitFor(() -> rows(again, R.id.lv_mymessage) == 8 && text(again, R.id.et_mymessage_mid5).length() > 0);
		TestServer.scrollToEnd((RefreshListView) again.findViewById(R.id.lv_mymessage));
		TestServer.waitFor(() -> rows(again, R.id.lv_mymessage) == 9);
		assertEquals(9, rows(again, R.id.lv_mymessage));
		assertEquals("小蚁", text(again, R.id.et_mymessage_mid1));
		assertEquals("王小蚁", text(again, R.id.et_mymessage_mid2));
		assertEquals("1990-3-7", text(again, R.id.et_mymessage_mid5));
	}

	@Test
	public void messageCentreListsBookingsAndNews() throws Exception {
		Activity centre = userCentre("13650000006");
		// Nine bookings: the last one is kept to check that the newest is listed first, and the
		// first page holds 8.
		for (int n = 0; n < 8; n++) book();
		final String order = book();
		final MessageCenterActivity messages = open(centre, R.id.tv_message_center);
		// Both lists wait for their first page of 8.
		TestServer.waitFor(() -> messages.list1.size() == 8 && rows(messages, R.id.message_center_lv2) == 8);
		assertEquals(order, messages.list1.get(0).getLvmaeOrderNo());
		TestServer.scrollToEnd((RefreshListView) messages.findViewById(R.id.message_center_lv1));
		messages.findViewById(R.id.message_center_tv2).performClick();
		assertEquals(android.view.View.VISIBLE, messages.findViewById(R.id.message_center_lv2).getVisibility());
		TestServer.scrollToEnd((RefreshListView) messages.findViewById(R.id.message_center_lv2));
		// After a scroll on each list, both hold all 9.
		TestServer.waitFor(() -> messages.list1.size() == 9 && rows(messages, R.id.message_center_lv2) == 9);
		assertEquals("9 9", messages.list1.size() + " " + rows(messages, R.id.message_center_lv2));
		// a booking reply without a list and without an error names the bookings, one for the news names the news
		Message.obtain(messages.handler, 102, 0, 16).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("无快递消息！", ShadowToast.getTextOfLatestToast());
		Message.obtain(messages.handler, 102).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("无活动消息！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackIsSentAndTheScreenCloses() throws Exception {
		Activity advice = open(userCentre("13650000007"), R.id.tv_advice);
		advice.findViewById(R.id.bn_advice_commit).performClick();
		assertEquals("反馈主题不能为空！", ShadowToast.getTextOfLatestToast());
		text(advice, R.id.advice_et_theme, "查件");
		advice.findViewById(R.id.bn_advice_commit).performClick();
		assertEquals("反馈内容不能为空！", ShadowToast.getTextOfLatestToast());
		text(advice, R.id.advice_et_content, "希望支持更多快递公司");
		advice.findViewById(R.id.bn_advice_commit).performClick();
		toast("提交成功！");
		assertTrue(advice.isFinishing());
	}

	@Test
	public void settingsToggleCheckTheVersionClearTheCacheAndLogOut() throws Exception {
		final Activity set = open(userCentre("13650000008"), R.id.tv_set);
		// The version text is filled in asynchronously.
		TestServer.waitFor(() -> text(set, R.id.version).length() > 0);
		assertEquals("当前已是最新版本", text(set, R.id.version));
		set.findViewById(R.id.tb1).performClick();
		// Toggling the sound switch writes "n" under "sound" in the "sets" preferences.
		assertEquals("n", set.getSharedPreferences("sets", Context.MODE_PRIVATE).getString("sound", ""));

		Express e = new Express();
		e.setTraceInfo(new Express.TraceInfo());
		new CheckDao().insertData(e, "SF1000000002", "1700000000000", "");
		new CompanyDao().insertCheckInfo(Arrays.asList(new ExpressCompany()));
		set.findViewById(R.id.clear).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		assertEquals("清除缓存成功！", ShadowToast.getTextOfLatestToast());
		// Clearing the cache empties the company table but keeps the one check record.
		assertTrue(new CompanyDao().getData().isEmpty());
		assertEquals(1, new CheckDao().getAll().size());

		set.findViewById(R.id.rl_set_6).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming the logout goes back to the login screen, resets the uid to the guest value
		// and forgets the stored name.
		assertEquals(LoginActivity.class.getName(), next(set).getComponent().getClassName());
		assertEquals(-101, AntApplication.uid);
		assertEquals("", set.getSharedPreferences("login", Context.MODE_PRIVATE).getString("name", ""));
		set.findViewById(R.id.rl_check).performClick(); // a tab's area, not only its icon
		assertEquals(CheckActivity.class.getName(), next(set).getComponent().getClassName());
	}

	@Test
	public void aConfirmedBookingReachesTheUserAsANotification() throws Exception {
		userCentre("13650000009");
		// The service intent started by the login is captured here and reused to build
		// MessageService.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		final String order = book();
		call(h -> ConformBookingOrderByCourier.conformBookingOrderByCourier(137, order, h));
		// Threads alive now are noted, so that only polling threads started by the service are
		// counted later.
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		// Two start commands check that a repeated start does not leave a second polling thread
		// once the service is destroyed.
		ServiceController<MessageService> poll = Robolectric.buildService(MessageService.class, service).create()
				.startCommand(0, 1).startCommand(0, 2);
		final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification with id 1 appears once a poll sees the confirmed booking.
		TestServer.waitFor(() -> shadowOf(nm).getNotification(1) != null);
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals("快递员已确认，等待上门取件", n.tickerText.toString());
		assertEquals(MessageCenterActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		poll.destroy(); // a second start and the service's end leave no polling thread behind
		TestServer.waitFor(() -> polls(before) == 0);
		assertEquals(0, polls(before));
	}

	/** home, then its personal tab: the login screen of a guest */
	private static Activity loginScreen() throws Exception {
		Activity home = Robolectric.buildActivity(AntMainActivity.class).setup().get();
		Activity login = open(home, R.id.rl_personal);
		assertEquals(LoginActivity.class, login.getClass());
		return login;
	}

	/** registers through the register screen and returns the login screen it opens */
	private static Activity register(String phone, String password) throws Exception {
		Activity regist = open(loginScreen(), R.id.tv_reg);
		fill(regist, phone, "", password, password);
		regist.findViewById(R.id.btn_get_yanzma).performClick();
		// Waits until TestServer has issued a code for the phone before the form is filled with
		// it.
		TestServer.waitFor(() -> TestServer.lastCode(phone) != null);
		toast("验证码已发送，请注意查收！");
		fill(regist, null, TestServer.lastCode(phone), null, null);
		regist.findViewById(R.id.bt_find_login).performClick();
		return next(regist, LoginActivity.class);
	}

	private static Activity userCentre(String phone) throws Exception {
		Activity login = register(phone, "abc123");
		logIn(login, phone, "abc123");
		return next(login, UserCenterActivity.class);
	}

	private static void logIn(Activity login, String phone, String password) {
		text(login, R.id.et_login_name, phone);
		text(login, R.id.et_login_pwd, password);
		login.findViewById(R.id.bt_login_login).performClick();
	}

	/** books a pickup at 德邦南山 (branch 683, courier 137) for the logged-in user; returns its number */
	private static String book() throws Exception {
		// Makes the booking directly through the http class for whoever is logged in, and returns
		// the order number from the reply.
		return call(h -> BookingSendExpress.bookingSendExpress(6, 683, "王小蚁", "13650000000", 19, 203, 1760,
				"科技园1号", null, h));
	}

	/** fills the register/reset form; null leaves a field as it is */
	private static void fill(Activity a, String phone, String code, String password, String again) {
		// Values and field ids are matched by index; a null value leaves its field untouched.
		String[] values = { phone, code, password, again };
		int[] ids = { R.id.et_find_name, R.id.et_get_yanz, R.id.et_find_pwd, R.id.et_find_repwd };
		for (int i = 0; i < ids.length; i++) {
			if (values[i] != null) {
				text(a, ids[i], values[i]);
			}
		}
	}

	/** the live polling threads of MessageService not among before */
	private static long polls(Set<Thread> before) {
		return Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.getClass().getEnclosingClass() == MessageService.class && !before.contains(t)).count();
	}

	private static int rows(Activity a, int id) {
		// Only the wrapped adapter is counted, so header and footer rows are excluded.
		return ((HeaderViewListAdapter) ((ListView) a.findViewById(id)).getAdapter()).getWrappedAdapter().getCount();
	}
}
