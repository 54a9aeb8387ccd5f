package com.cydafen.greenant.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.TestServer;
import com.cydafen.greenant.entity.CourierBookingOrder;
import com.cydafen.greenant.entity.CourierInfo;
import com.cydafen.greenant.entity.Courier;
import com.cydafen.greenant.entity.DailySchedule;
import com.cydafen.greenant.entity.ErrorPack;
import com.cydafen.greenant.entity.Express;
import com.cydafen.greenant.entity.ExpressCompany;
import com.cydafen.greenant.entity.FocusOnExpressOrder;
import com.cydafen.greenant.entity.GeneralBookingOrder;
import com.cydafen.greenant.entity.GeneralUser;
import com.cydafen.greenant.entity.Province;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's http classes and parser against the stand-in backend, called as the screens call them.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendApiTest {

	@Before
	public void setUp() {
		TestServer.start();
		AntApplication.SESSION_VALUE.clear();
		AntApplication.uid = -101;
		AntApplication.courier_uid = -101;
	}

	@Test
	public void userRegistersLogsInAndResetsPassword() throws Exception {
		final String phone = "13700000001";
		final int id = register(phone, "secret1");
		assertError(call(h -> CheckUserNameWhetherExist.checkUserNameWhetherExist(phone, h)), "该手机号已注册");
		assertError(call(h -> GeneralUserLogin.generalUserLogin(phone, "wrong", h)), "用户名或密码错误");
		assertEquals(-101, AntApplication.uid);
		assertEquals(id, ok(call(h -> GeneralUserLogin.generalUserLogin(phone, "secret1", h))));
		assertEquals(id, AntApplication.uid);
		assertEquals(phone, ((GeneralUser) ok(call(h -> GeneralUserInfo.getGeneralUserInfo(id, h)))).getBindingMPNo());

		ok(call(h -> SendMPVerifyCode.sendMPVerifyCode(phone, h)));
		assertError(call(h -> ResetLoginPassword.resetLoginPassword(phone, "000000", "secret2", "secret2", h)), "验证码错误");
		ok(call(h -> ResetLoginPassword.resetLoginPassword(phone, TestServer.lastCode(phone), "secret2", "secret2", h)));
		assertEquals(id, ok(call(h -> GeneralUserLogin.generalUserLogin(phone, "secret2", h))));
	}

	@Test
	public void referenceDataReachesTheParsers() throws Exception {
		Province.City city = (Province.City) ok(call(h -> BaiduCityConvert.getComCityList("131", "东城区", h)));
		assertEquals(16, city.getCityId());
		assertEquals(4, city.proId);
		assertEquals(205, city.distId);
		List<?> districts = (List<?>) ok(call(h -> GetDistrictList.getDistrictListByCityID(202, h)));
		assertEquals("天河区", ((Province.City.District) districts.get(1)).getDistrictName());
		List<?> companies = (List<?>) ok(call(h -> GetExpressCompanyList.getExpressCompanyList(1, 0, h)));
		assertEquals(6, companies.size());
		assertEquals("3", ((ExpressCompany) companies.get(2)).getECID());
		assertEquals(0, ok(call(h -> IsUpdate.isUpdate("", h))));
		assertEquals(1, ok(call(h -> IsUpdate.isUpdate("2099-01-01 00:00:00", h))));
		assertError(call(h -> BaiduCityConvert.getComCityList("999", "东城区", h)), "暂不支持该城市");
	}

	@Test
	public void trackingAndCheckRecords() throws Exception {
		Express e = (Express) ok(call(h -> QueryExpressOrderNo.queryExpressOrderNo(1, "SF1000000001", "顺丰速运", h)));
		assertEquals(4, e.getTraceInfo().getExStatus());
		assertEquals(4, e.getTraceInfo().getTracelist().size());
		assertTrue(e.getTraceInfo().getTracelist().get(0).getText().startsWith("已签收"));
		assertEquals(3, ((Express) ok(call(h -> QueryExpressOrderNoOfIntelligent.queryExpressOrderNoOfIntelligent("ZT3000000001", h)))).getExpComID());
		assertError(call(h -> QueryExpressOrderNo.queryExpressOrderNo(1, "SF9999999999", "顺丰速运", h)), "未查询到该运单信息");

		assertError(call(h -> FocusOnExpressOrderList.addFocusOnExpressOrder(1, "SF1000000001", "4", h)), "请先登录");
		ok(call(h -> GeneralUserLogin.generalUserLogin("13800000171", "123456", h)));
		ok(call(h -> FocusOnExpressOrderList.addFocusOnExpressOrder(1, "SF1000000001", "4", h)));
		FocusOnExpressOrder f = (FocusOnExpressOrder) ((List<?>) ok(call(h -> FocusOnExpressOrderList.getFocusOnExpressOrderList(0, h)))).get(0);
		assertEquals("SF1000000001", f.getExpressOrderNo());
		assertEquals("已签收", f.getStatus());
	}

	@Test
	public void bookingReachesTheCourierWhoConfirmsIt() throws Exception {
		register("13700000002", "secret1");
		ok(call(h -> GeneralUserLogin.generalUserLogin("13700000002", "secret1", h)));
		assertEquals(0, ((List<?>) ok(call(h -> QueryBookingOrderListByGeneralUser.queryBookingOrderListByGeneralUser(1, h)))).size());
		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("RecipientsProvinceID", "19");
		map.put("RecipientsCityID", "202");
		map.put("RecipientsDistrictID", "1754");
		final String no = (String) ok(call(h -> BookingSendExpress.bookingSendExpress(3, 675, "张三", "13700000002", 4, 16, 205, "东单北大街1号", map, h)));
		GeneralBookingOrder mine = (GeneralBookingOrder) ((List<?>) ok(call(h -> QueryBookingOrderListByGeneralUser.queryBookingOrderListByGeneralUser(1, h)))).get(0);
		assertEquals(no, mine.getLvmaeOrderNo());
		assertEquals(112, mine.getLvmaeOrderStatus());

		assertEquals(132, ok(call(h -> new CourierLogin().courierLogin("13900000132", "123456", h))));
		assertEquals(112, courierOrder(no).getLvmaeOrderStatus());
		assertError(call(h -> ConformBookingOrderByCourier.conformBookingOrderByCourier(132, "LM000000", h)), "订单不存在");
		ok(call(h -> ConformBookingOrderByCourier.conformBookingOrderByCourier(132, no, h)));
		assertEquals(113, courierOrder(no).getLvmaeOrderStatus());
	}

	@Test
	public void courierRegistersAndKeepsSchedules() throws Exception {
		final String phone = "13700000003";
		ok(call(h -> SendMPVerifyCode.sendMPVerifyCode(phone, h)));
		final int id = (Integer) ok(call(h -> RegisterCourier.registerCourier(phone, TestServer.lastCode(phone), "secret1", "secret1", "周明", 4, 16, 205, 3, 675, h)));
		assertError(call(h -> new CourierLogin().courierLogin(phone, "wrong", h)), "用户名或密码错误");
		assertEquals(id, ok(call(h -> new CourierLogin().courierLogin(phone, "secret1", h))));
		assertEquals(id, AntApplication.courier_uid);
		assertEquals("中通快递", ((CourierInfo) ok(call(h -> GetCourierInfo.getCourierInfo(id, h)))).getECName());
		ok(call(h -> CourierDailySchedule.addCourierDailySchedule(id, "8:30", "11:0", "1,2", h)));
		DailySchedule s = (DailySchedule) ((List<?>) ok(call(h -> CourierDailySchedule.queryCourierDailySchedule(id, 1, h)))).get(0);
		assertEquals("东方广场、王府井百货大楼", s.getArriveBuildings());
		assertError(call(h -> GetCourierInfo.getCourierInfo(9999, h)), "快递员不存在");

		List<?> near = (List<?>) ok(call(h -> QueryNearbyCourier.queryNearbyCourier("116.404", "39.915", 131, "东城区", null, null, 0, h)));
		assertEquals(132, ((Courier) near.get(0)).getCourierID());
	}

	private int register(final String phone, final String password) throws Exception {
		ok(call(h -> CheckUserNameWhetherExist.checkUserNameWhetherExist(phone, h)));
		ok(call(h -> SendMPVerifyCode.sendMPVerifyCode(phone, h)));
		return (Integer) ok(call(h -> RegisterGeneralUser.registerGeneralUser(phone, TestServer.lastCode(phone), password, password, h)));
	}

	private CourierBookingOrder courierOrder(String no) throws Exception {
		for (Object o : (List<?>) ok(call(h -> QueryBookingOrderListByCourier.queryBookingOrderListByCourier(132, 1, h)))) {
			if (((CourierBookingOrder) o).getLvmaeOrderNo().equals(no)) {
				return (CourierBookingOrder) o;
			}
		}
		throw new AssertionError(no + " not in the courier's list");
	}

	private static Object ok(Message msg) {
		assertEquals(msg.obj instanceof ErrorPack ? ((ErrorPack) msg.obj).getMessgage() : null, 101, msg.what);
		return msg.obj;
	}

	private static void assertError(Message msg, String message) {
		assertEquals(102, msg.what);
		assertEquals(message, ((ErrorPack) msg.obj).getMessgage());
	}

	/** starts a request with a main-looper Handler, as the screens do, and returns its reply message */
	private static Message call(Consumer<Handler> request) throws InterruptedException {
		final List<Message> got = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 101 || msg.what == 102 || msg.what == HttpRunnable.HTTP_ERROR) {
					got.add(Message.obtain(msg));
				}
			}
		};
		request.accept(handler);
		for (int i = 0; i < 1000 && got.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return got.get(0);
	}
}
