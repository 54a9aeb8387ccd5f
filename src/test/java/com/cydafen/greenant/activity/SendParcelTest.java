/*
 * Walks a parcel booking through the app under Robolectric against TestServer. The send screen's
 * cities, building, weight and time slot become the intent for ChoiceActivity, whose rows are
 * compared with the carriers the server returns for the same route and sort. A row's tap leads to
 * an order form that books and opens the success screen. Each booking is then looked up through
 * the app's list screens and through direct http calls made with TestServer.call. TestServer.call
 * also sets up users, saved senders, bookings and bound numbers, so a test can start partway.
 * Tests that log in use a phone number of their own, so index 0 of that user's sends is the
 * booking just made.
 */
package com.cydafen.greenant.activity;

import static com.cydafen.greenant.TestServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.TestServer;
import com.cydafen.greenant.entity.CourierBookingOrder;
import com.cydafen.greenant.entity.ErrorPack;
import com.cydafen.greenant.entity.ExpressSynthesizeInfo;
import com.cydafen.greenant.entity.GeneralBookingOrder;
import com.cydafen.greenant.entity.Province;
import com.cydafen.greenant.http.BindExpressOrderNo;
import com.cydafen.greenant.http.BookingSendExpress;
import com.cydafen.greenant.http.ComUsedAddr;
import com.cydafen.greenant.http.QueryBookingOrderListByCourier;
import com.cydafen.greenant.http.QueryBookingOrderListByGeneralUser;
import com.cydafen.greenant.http.QueryExpressSynthesizeInfo;
import com.cydafen.greenant.http.RegisterGeneralUser;
import com.cydafen.greenant.http.SendMPVerifyCode;
import com.example.greenant.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sending a parcel from the home screen: plan a route, compare carriers, book with a courier and at a
 * branch, pick, edit and add saved senders, list my sends, bind a waybill number and rate.
 */
@RunWith(RobolectricTestRunner.class)
public class SendParcelTest {

	@Before
	public void setUp() {
		TestServer.start();
		// Both ids are set to -101 and the session map is cleared, so login state from an earlier
		// test doesn't carry over.
		AntApplication.uid = AntApplication.courier_uid = -101;
		AntApplication.SESSION_VALUE.clear();
	}

	/** an empty destination is refused */
	@Test
	public void plansARouteBetweenTwoPickedCities() throws Exception {
		ActivityController<SendActivity> send = sendScreen();
		// Pressing send before any destination is picked must only toast.
		click(send.get(), R.id.send_bn);
		assertEquals("目的地不能为空！", ShadowToast.getTextOfLatestToast());
		send.newIntent(pick(send.get(), R.id.tv_send1, "北京市", "北京市", "东城区"));
		send.newIntent(pick(send.get(), R.id.tv_send32, "广东省", "广州市", "天河区"));
		// route types building 东方广场 and weight 2, which come back as the SenderAddr and
		// GoodsWeight extras beside the afternoon slot.
		Intent choice = route(send.get(), R.id.tv_send4_afternoon);
		Province.City loc = (Province.City) choice.getSerializableExtra("loc_id");
		Province.City des = (Province.City) choice.getSerializableExtra("des_id");
		// Province, city and district ids are given for the origin and then the destination:
		// 4/16/205 for 东城区 and 19/202/1754 for 天河区.
		assertEquals(Arrays.asList(4, 16, 205, 19, 202, 1754),
				Arrays.asList(loc.proId, loc.getCityId(), loc.distId, des.proId, des.getCityId(), des.distId));
		assertEquals("北京市东城区→广州市天河区", choice.getStringExtra("loc") + "→" + choice.getStringExtra("des"));
		// The afternoon slot reaches ChoiceActivity as the TimeSlot string 12-0-18-0.
		assertEquals("12-0-18-0 东方广场 2", choice.getStringExtra("TimeSlot") + " " + choice.getStringExtra("SenderAddr")
				+ " " + choice.getStringExtra("GoodsWeight"));
	}

	/** the rows show the carriers and prices the server replies for the route, cheapest first, and once a tab is tapped its reply, ordered as the tab's label says; a refused query shows why and leaves no spinner */
	@Test
	public void seesTheCarriersTheServerRanksForTheRoute() throws Exception {
		ChoiceActivity choice = plan(R.id.tv_send4_morning);
		// The heading's count must agree with the number of rows actually listed.
		assertEquals("已搜索到" + count(choice, R.id.lv_choice) + "个快递", text(choice, R.id.tv_3));
		// With a null sort the rows must match the server's reply in order, and ranked() checks
		// that this reply rises in price.
		assertEquals(ranked(choice, null, ExpressSynthesizeInfo::getPrice, 1), carriers(choice));
		// Before a tab is tapped, the expected list is fetched with the sort that tab should use:
		// ct|1 rises by time, and atc|2 falls by score.
		List<String> fastest = ranked(choice, "ct|1", ExpressSynthesizeInfo::getTimeEcffect, 1);
		click(choice, R.id.tv3);
		// The reorder arrives asynchronously, so the test waits for the exact list before reading
		// the tab's label.
		TestServer.waitFor(() -> carriers(choice).equals(fastest));
		assertEquals("时效 " + fastest, text(choice, R.id.tv3) + " " + carriers(choice));
		List<String> best = ranked(choice, "atc|2", ExpressSynthesizeInfo::getServiceTotalScore, -1);
		click(choice, R.id.tv2);
		TestServer.waitFor(() -> carriers(choice).equals(best));
		assertEquals("评价 " + best, text(choice, R.id.tv2) + " " + carriers(choice));
		for (int i = 0; i < count(choice, R.id.lv_choice); i++) { // rows with couriers and without: whole weights, short price and score
			ExpressSynthesizeInfo e = (ExpressSynthesizeInfo) rows(choice, R.id.lv_choice).getItem(i);
			// Each row's item is overwritten and the row is rendered again, so the format is
			// checked for fixed inputs. Price 12.5 must show as 12.50, and score 5 must show as
			// 5分.
			e.setFirstWeights("10");
			e.setSecondWeights("2");
			e.setPrice("12.5");
			e.setServiceTotalScore("5");
			View row = row(choice, R.id.lv_choice, i);
			assertEquals("首重：10元/kg 续重：2元/kg 12.50 评价：5分", text(row, R.id.tv21) + " " + text(row, R.id.tv22) + " "
					+ text(row, R.id.tv32) + " " + text(row, R.id.tv42));
		}
		// A second ChoiceActivity receives message 102 with an ErrorPack straight on its handler,
		// so the refused path runs without asking the server. Its text must be toasted and the
		// spinner dismissed.
		ChoiceActivity refused = Robolectric.buildActivity(ChoiceActivity.class, choice.getIntent()).setup().get();
		refused.handler.handleMessage(Message.obtain(refused.handler, 102, new ErrorPack(7, "暂不支持该城市")));
		assertEquals("暂不支持该城市", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** a malformed phone number and a failed booking are refused with their messages */
	@Test
	public void booksWithACourierThenSeesItInTheirSendsAndTheCouriersOrders() throws Exception {
		login("13640000190");
		Intent courier = order(plan(R.id.tv_send4_morning), "中通东城网点");
		OrderWriteActivity form = refusedBooking(courier);
		// On the form used for the refused booking, a phone containing '|' must be rejected with
		// the sender-phone message.
		fill(form, "张三", "1|640000191", "东方广场1号");
		assertEquals("发件人电话号码格式不对！", ShadowToast.getTextOfLatestToast());
		// A fresh form is built from the courier intent for the valid attempt.
		form = Robolectric.buildActivity(OrderWriteActivity.class, courier).setup().get();
		fill(form, "张三", "13640000191", "东方广场1号");
		Activity success = open(next(form)).get();
		assertEquals(SendSuccess1Activity.class, success.getClass());
		// The success screen names the courier 张伟 and the morning slot 08:00-12:00; courier 132's
		// order list is checked below.
		assertEquals("中通快递-张伟(13900000132) 08:00-12:00 张三(13640000191)", text(success, R.id.tv_ss_mid2) + " "
				+ text(success, R.id.tv_ss_mid22) + " " + text(success, R.id.tv_ss_mid32));
		// The sends list is reached from the success screen's own send tab.
		Activity sends = records(success, R.id.tog_main_send);
		assertEquals("东方广场1号 绑定", text(row(sends, R.id.lv_send_record, 0), R.id.send_record_item_tv1) + " "
				+ text(row(sends, R.id.lv_send_record, 0), R.id.send_record_item_bn));
		// The courier's side is read over http: courier 132's orders must include this sender's
		// phone.
		assertTrue(courierOrders(132).contains("13640000191"));
		// While the booking is unbound, its button opens the order detail, which must name the
		// courier.
		click(row(sends, R.id.lv_send_record, 0), R.id.send_record_item_bn);
		assertEquals("张伟(13900000132)", text(open(next(sends)).get(), R.id.tv_order_detail_mid36));
	}

	/** a failed booking leaves no spinner */
	@Test
	public void booksAtABranchThenSeesItInTheirSendsAndTheCouriersOrders() throws Exception {
		login("13640000200");
		Intent branch = order(plan(R.id.tv_send4_night), "中通东城网点");
		// With the night slot, the row's tap must open OrderWriteNoActivity instead of the courier
		// form.
		assertEquals(OrderWriteNoActivity.class.getName(), branch.getComponent().getClassName());
		refusedBooking(branch);
		Activity form = Robolectric.buildActivity(OrderWriteNoActivity.class, branch).setup().get();
		fill(form, "李雷", "1|640000201", "东方广场2号");
		// This form words the bad-phone message differently from the courier form.
		assertEquals("手机号码格式不对！", ShadowToast.getTextOfLatestToast());
		fill(form, "李雷", "13640000201", "东方广场2号");
		Intent done = next(form);
		Activity success = open(done).get();
		assertEquals("中通快递中通东城网点 北京市东城区→广州市天河区 北京市东城区东方广场2号", text(success, R.id.tv_ss_mid2) + " "
				+ text(success, R.id.tv_ss_mid1) + " " + text(success, R.id.tv_ss_mid33));
		GeneralBookingOrder mine = myOrders().get(0);
		// The num extra handed to the success screen must be the order number the server lists for
		// the user.
		assertEquals(done.getStringExtra("num"), mine.getLvmaeOrderNo());
		// The sender city is listed without its province, while the recipient city includes it.
		assertEquals("北京市东城区 广东省广州市天河区", mine.getSenderCity() + " " + mine.getRecipientCity());
		// This time the sends list is opened from the send screen's bn_send_time button.
		Activity sends = records(sendScreen().get(), R.id.bn_send_time);
		assertEquals("单号:" + mine.getLvmaeOrderNo(), text(row(sends, R.id.lv_send_record, 0), R.id.send_record_item_tv2));
		assertTrue(courierOrders(132).contains("13640000201"));
	}

	/** picks a saved sender through the login screen's select path: its back button leaves the order form as it is */
	@Test
	public void picksAndEditsASavedSenderForTheOrder() throws Exception {
		// The user is only registered, not logged in, so the form's sender button first asks for a
		// login.
		register("13640000210");
		Intent courier = order(plan(R.id.tv_send4_morning), "中通东城网点");
		ActivityController<OrderWriteActivity> form = Robolectric.buildActivity(OrderWriteActivity.class, courier).setup();
		Activity login = open(form.get(), R.id.bn_order_write_mid2);
		// Backing out of that login must finish it and start nothing, leaving the form as it was.
		click(login, R.id.bn_login_back);
		assertNull(shadowOf(login).getNextStartedActivity());
		assertTrue(login.isFinishing());
		Intent select = signIn(open(form.get(), R.id.bn_order_write_mid2), "13640000210");
		// The login opened from the form must hand on where=1, whereas login() from home expects
		// UserCenterActivity.
		assertEquals(1, select.getIntExtra("where", -1));
		// A saved sender is added over http so the picker has exactly one row; 4/16/205 are the
		// 东城区 ids.
		call(h -> ComUsedAddr.addComUsedAddr(0, "王五", "13640000211", 4, 16, 205, "王府井大街1号", h));
		Activity picker = open(select).get();
		TestServer.waitFor(() -> count(picker, R.id.lv_send_select) == 1);
		// The row's ib button opens the edit screen for that saved sender.
		click(row(picker, R.id.lv_send_select, 0), R.id.ib);
		ActivityController<?> edit = open(next(picker));
		text(edit.get(), R.id.et_add_sender_mid1, "王六");
		edit.newIntent(pick(edit.get(), R.id.rl_add_sender_mid3, "广东省", "广州市", "天河区"));
		// Saving opens a new picker, which is awaited until its single, now edited row loads.
		Activity again = open(edit.get(), R.id.bn_add_sender_save);
		TestServer.waitFor(() -> count(again, R.id.lv_send_select) == 1);
		View row = row(again, R.id.lv_send_select, 0);
		assertEquals("王六 广东省广州市天河区", text(row, R.id.tv1) + " " + text(row, R.id.tv3));
		((ListView) again.findViewById(R.id.lv_send_select)).performItemClick(row, 0, 0);
		// Tapping the row answers with an intent that newIntent delivers to the original form. The
		// form must then show the edited name with the sender's phone and address.
		form.newIntent(next(again));
		assertEquals("王六 13640000211 王府井大街1号", text(form.get(), R.id.et_order_write_mid3) + " "
				+ text(form.get(), R.id.et_order_write_mid4) + " " + text(form.get(), R.id.et_order_write_mid5));
	}

	/** a phone number that is not a mobile number is refused */
	@Test
	public void addsASavedSender() throws Exception {
		login("13640000220");
		Activity form = Robolectric.buildActivity(OrderWriteActivity.class, order(plan(R.id.tv_send4_morning), "中通东城网点"))
				.setup().get();
		// Once logged in, the sender button opens the picker directly.
		click(form, R.id.bn_order_write_mid2);
		ActivityController<?> picker = open(next(form));
		click(picker.get(), R.id.bn_send_select);
		ActivityController<?> add = open(next(picker.get()));
		text(add.get(), R.id.et_add_sender_mid1, "赵六");
		// 23640000221 has eleven digits but doesn't start with 1, and must be refused.
		text(add.get(), R.id.et_add_sender_mid2, "23640000221");
		text(add.get(), R.id.et_add_sender_mid4, "国贸大厦1层");
		click(add.get(), R.id.bn_add_sender_save);
		assertEquals("手机号码格式不对！", ShadowToast.getTextOfLatestToast());
		text(add.get(), R.id.et_add_sender_mid2, "13640000221");
		add.newIntent(pick(add.get(), R.id.rl_add_sender_mid3, "北京市", "北京市", "朝阳区"));
		click(add.get(), R.id.bn_add_sender_save);
		TestServer.waitFor(() -> add.get().isFinishing());
		// The picker is paused and resumed, as on returning to it, before its new row is awaited.
		picker.pause().resume();
		TestServer.waitFor(() -> count(picker.get(), R.id.lv_send_select) == 1);
		View row = row(picker.get(), R.id.lv_send_select, 0);
		assertEquals("赵六 13640000221 北京市北京市朝阳区 国贸大厦1层", text(row, R.id.tv1) + " " + text(row, R.id.tv2) + " "
				+ text(row, R.id.tv3) + " " + text(row, R.id.tv4));
	}

	/** my sends list the booking with its step and a bind button; an empty number is refused */
	@Test
	public void bindsAWaybillNumberToABooking() throws Exception {
		login("13640000240");
		// The booking is made over http and read back as the first entry of this new user's list.
		GeneralBookingOrder order = book("13640000241");
		Activity sends = records(sendScreen().get(), R.id.bn_send_time);
		View row = row(sends, R.id.lv_send_record, 0);
		// An unbound booking's row shows the bind button and the waiting-for-courier status.
		assertEquals("绑定 已预约，等待快递员确认", text(row, R.id.send_record_item_bn) + " " + text(row, R.id.send_record_item_tv3));
		click(row, R.id.send_record_item_bn);
		Activity detail = open(next(sends)).get();
		assertEquals("订单号：" + order.getLvmaeOrderNo(), text(detail, R.id.tv_order_detail_mid12));
		click(detail, R.id.bn_order_detail_bangding);
		assertEquals("订单号不能为空！", ShadowToast.getTextOfLatestToast());
		text(detail, R.id.et_check_danhao, "ZT3000000240");
		click(detail, R.id.bn_order_detail_bangding);
		// A successful bind starts the next screen with ordernoID set to the booking's
		// LvmaeExpressOrderID, and the server then lists the waybill number.
		assertEquals(order.LvmaeExpressOrderID, next(detail).getIntExtra("ordernoID", 0));
		assertEquals("ZT3000000240", myOrders().get(0).getExpressOrderNo());
	}

	/** a bound booking is listed with a rate button */
	@Test
	public void ratesTheOrder() throws Exception {
		login("13640000250");
		GeneralBookingOrder order = book("13640000251");
		// Binding over http first changes the row's button to the rate label.
		call(h -> BindExpressOrderNo.bindExpressOrderNo(order.LvmaeExpressOrderID, "ZT3000000250", h));
		Activity sends = records(sendScreen().get(), R.id.bn_send_time);
		View row = row(sends, R.id.lv_send_record, 0);
		assertEquals("评价", text(row, R.id.send_record_item_bn));
		click(row, R.id.send_record_item_bn);
		Activity ping = open(next(sends)).get();
		int[] bars = { R.id.courier_pingjia_rb2, R.id.courier_pingjia_rb3, R.id.courier_pingjia_rb4 };
		for (int bar : bars) {
			((RatingBar) ping.findViewById(bar)).setRating(4);
		}
		// Setting all three bars to 4 must give the 很满意 label.
		assertEquals("很满意", text(ping, R.id.courier_pingjia_tv21));
		click(ping, R.id.courier_pingjia_commit);
		// Commit finishes the screen after the server answers; only then are the toast and the
		// evaluation flag of 1 checked.
		TestServer.waitFor(() -> ping.isFinishing());
		assertEquals("评价成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, myOrders().get(0).getLvmaeOrderIsEvaluation());
	}

	// --- the way through the app

	/** home → its send shortcut → SendActivity */
	private static ActivityController<SendActivity> sendScreen() throws InterruptedException {
		Activity home = Robolectric.buildActivity(AntMainActivity.class).setup().get();
		click(home, R.id.tv_main_send);
		return Robolectric.buildActivity(SendActivity.class, next(home)).setup();
	}

	/** clicks v, then picks the rows named in ProSelect, CitySelect and AreaSelect; returns AreaSelect's answer */
	private static Intent pick(Activity from, int v, String... names) throws InterruptedException {
		click(from, v);
		Activity a = from;
		for (int i = 0; i < names.length; i++) {
			a = open(next(a)).get();
			// The third name is the district, whose picker uses lv_area_select; the province and
			// city pickers share lv_city_select_mid1.
			ListView lv = (ListView) a.findViewById(i == 2 ? R.id.lv_area_select : R.id.lv_city_select_mid1);
			String name = names[i];
			// A one-element array holds the found index because a lambda can't assign a local
			// variable. waitFor retries until find returns 0 or more, meaning the row has loaded.
			int[] at = { -1 };
			TestServer.waitFor(() -> (at[0] = find(lv, name)) >= 0);
			// Only the first matching row is clicked and there is no header fallback, so each name
			// must be a plain data row.
			lv.performItemClick(null, at[0], 0);
		}
		// After the district step, this is the intent addressed back to from.
		return next(a);
	}

	/** fills building and weight, picks the time slot and goes on; returns the intent for ChoiceActivity */
	private static Intent route(Activity send, int slot) throws InterruptedException {
		text(send, R.id.et_send2, "东方广场");
		text(send, R.id.et_send5, "2");
		click(send, slot);
		click(send, R.id.send_bn);
		return next(send);
	}

	/** 北京市东城区 → 广州市天河区, set as the region pickers set them; returns the loaded ChoiceActivity */
	private static ChoiceActivity plan(int slot) throws InterruptedException {
		ActivityController<SendActivity> send = sendScreen();
		// Origin and destination are fed as two intents carrying the extras the pickers' answers
		// carry, so no picker screen is opened. cname1 carries the origin with ids 4/16/205, and
		// cname2 carries the destination.
		send.newIntent(new Intent().putExtra("cname1", "北京市东城区").putExtra("address", "北京市东城区").putExtra("proid", 4)
				.putExtra("city_id", 16).putExtra("area_id", 205));
		send.newIntent(new Intent().putExtra("cname2", "广州市天河区").putExtra("proid", 19).putExtra("city_id", 202)
				.putExtra("area_id", 1754));
		ChoiceActivity choice = Robolectric.buildActivity(ChoiceActivity.class, route(send.get(), slot)).setup().get();
		// ChoiceActivity loads its rows asynchronously, so callers get it only once at least one
		// row is shown.
		TestServer.waitFor(() -> count(choice, R.id.lv_choice) > 0);
		return choice;
	}

	/** each row's title and price as shown */
	private static List<String> carriers(ChoiceActivity choice) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < count(choice, R.id.lv_choice); i++) {
			View row = row(choice, R.id.lv_choice, i);
			// Title and price are read in the same shape ranked() builds from server data, so the
			// two lists compare directly.
			out.add(text(row, R.id.tv1) + " " + text(row, R.id.tv32));
		}
		return out;
	}

	/** the server's reply to choice's route in the sort, which must be ordered by the field (1 rising, -1 falling), as rows show it */
	private static List<String> ranked(ChoiceActivity choice, String sort, Function<ExpressSynthesizeInfo, String> field, int order)
			throws InterruptedException {
		// The route's extras are copied from choice's intent, so the query matches the screen's
		// own.
		HashMap<String, String> map = new HashMap<>();
		for (String key : new String[] { "SenderAddr", "TimeSlot", "GoodsWeight" }) {
			map.put(key, choice.getIntent().getStringExtra(key));
		}
		List<String> out = new ArrayList<>();
		// last starts beyond every value in the sort's direction: -MAX when rising (order 1) and
		// +MAX when falling (order -1). The first entry therefore always passes.
		double last = -order * Double.MAX_VALUE;
		for (ExpressSynthesizeInfo e : TestServer.<List<ExpressSynthesizeInfo>>call(
				h -> QueryExpressSynthesizeInfo.queryExpressSynthesizeInfo(4, 16, 205, 19, 202, 1754, 0, sort, map, h))) {
			// Multiplying by order turns both directions into one check; for order -1, scores 5
			// then 4 give -4 >= -5.
			assertTrue(sort + " " + out, order * Double.parseDouble(field.apply(e)) >= order * last);
			last = Double.parseDouble(field.apply(e));
			// Built with the same text as a row's tv1 and tv32: ECName-BranchName, then the price.
			out.add(e.getECName() + "-" + e.getBranchName() + " " + e.getPrice());
		}
		return out;
	}

	/** taps "寄件" on the branch's row; returns the order form's intent */
	private static Intent order(ChoiceActivity choice, String branch) throws InterruptedException {
		ListView lv = (ListView) choice.findViewById(R.id.lv_choice);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Every row whose branch name matches has its tv6 tapped.
			if (((ExpressSynthesizeInfo) lv.getAdapter().getItem(i)).getBranchName().equals(branch)) {
				click(row(choice, R.id.lv_choice, i), R.id.tv6);
			}
		}
		return next(choice);
	}

	/** books at a branch the server doesn't know: the form shows the server's message and takes the spinner down */
	private static <T extends Activity> T refusedBooking(Intent form) throws InterruptedException {
		// Only BranchID changes, in a copy, so the passed intent keeps its extras for the real
		// attempt.
		Intent bad = new Intent(form).putExtra("BranchID", 9999);
		@SuppressWarnings("unchecked")
		T a = (T) open(bad).get();
		fill(a, "张三", "13640000299", "东方广场");
		// The refusal arrives asynchronously, so the toast is awaited before the dialog is
		// checked.
		TestServer.waitFor(() -> "网点不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("网点不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		return a;
	}

	/** fills sender name, phone and address on an order form and sends */
	private static void fill(Activity form, String name, String phone, String addr) {
		text(form, R.id.et_order_write_mid3, name);
		text(form, R.id.et_order_write_mid4, phone);
		text(form, R.id.et_order_write_mid5, addr);
		click(form, R.id.bn_order_write_send);
	}

	/** opens the sends list from a button of from and waits for its rows */
	private static Activity records(Activity from, int button) throws InterruptedException {
		Activity sends = open(from, button);
		// The class check makes sure the button opened SendRecordActivity.
		assertEquals(SendRecordActivity.class, sends.getClass());
		TestServer.waitFor(() -> count(sends, R.id.lv_send_record) > 0);
		return sends;
	}

	private static void register(String phone) throws InterruptedException {
		call(h -> SendMPVerifyCode.sendMPVerifyCode(phone, h));
		// The verification code is read back with TestServer.lastCode, and the password 123456
		// given twice is the one signIn later types.
		call(h -> RegisterGeneralUser.registerGeneralUser(phone, TestServer.lastCode(phone), "123456", "123456", h));
	}

	/** registers phone, then logs in from home's personal tab */
	private static void login(String phone) throws InterruptedException {
		register(phone);
		Activity home = Robolectric.buildActivity(AntMainActivity.class).setup().get();
		// From home, the personal tab leads to login, and signing in must then open
		// UserCenterActivity.
		assertEquals(UserCenterActivity.class.getName(), signIn(open(home, R.id.rl_personal), phone).getComponent().getClassName());
	}

	/** logs in on LoginActivity; returns the screen it opens */
	private static Intent signIn(Activity login, String phone) throws InterruptedException {
		text(login, R.id.et_login_name, phone);
		text(login, R.id.et_login_pwd, "123456");
		click(login, R.id.bt_login_login);
		return next(login);
	}

	/** a booking at 中通东城网点 made over http for the logged-in user; returns it as their sends list gives it */
	private static GeneralBookingOrder book(String phone) throws InterruptedException {
		call(h -> BookingSendExpress.bookingSendExpress(3, 675, "韩梅", phone, 4, 16, 205, "东方广场3号", null, h));
		return myOrders().get(0);
	}

	private static List<GeneralBookingOrder> myOrders() throws InterruptedException {
		return call(h -> QueryBookingOrderListByGeneralUser.queryBookingOrderListByGeneralUser(1, h));
	}

	/** the sender phones of the courier's orders */
	private static List<String> courierOrders(int courier) throws InterruptedException {
		List<String> out = new ArrayList<>();
		for (CourierBookingOrder o : TestServer.<List<CourierBookingOrder>>call(
				h -> QueryBookingOrderListByCourier.queryBookingOrderListByCourier(courier, 1, h))) {
			out.add(o.getSenderMPNo());
		}
		return out;
	}

	// --- small helpers

	private static void click(Activity a, int id) {
		// Searching from the decor view finds ids anywhere in the window.
		click(a.getWindow().getDecorView(), id);
	}

	private static void click(View v, int id) {
		v.findViewById(id).performClick();
	}

	/** the list's own rows, without the header a RefreshListView adds */
	private static ListAdapter rows(Activity a, int list) {
		ListAdapter adapter = ((ListView) a.findViewById(list)).getAdapter();
		// Unwrapping the HeaderViewListAdapter makes positions index data rows and leaves the
		// header out of counts.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static int count(Activity a, int list) {
		return rows(a, list).getCount();
	}

	private static View row(Activity a, int list, int i) {
		// getView with a null convertView renders row i anew from the data rows, independent of
		// what is on screen.
		return rows(a, list).getView(i, null, (ViewGroup) a.findViewById(list));
	}

	/** the position of the row that shows name (the city picker's header is no row to tap) */
	private static int find(ListView lv, String name) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Only enabled positions count, which is how the header is passed over.
			if (lv.getAdapter().isEnabled(i) && shows(lv.getAdapter().getView(i, null, lv), name)) {
				return i;
			}
		}
		return -1;
	}

	private static boolean shows(View v, String s) {
		// A TextView matches on its exact text, and a ViewGroup matches if any descendant does;
		// any other view never matches.
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString().equals(s);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (shows(((ViewGroup) v).getChildAt(i), s)) {
				return true;
			}
		}
		return false;
	}
}
