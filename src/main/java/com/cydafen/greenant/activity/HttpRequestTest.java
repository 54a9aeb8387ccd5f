/*
 * Manual test screen for the app's HTTP request helpers: each button fires one request with fixed
 * sample arguments, and the replies go to a shared handler. onCreate wires every Button that is a
 * direct child of the two column layouts to onClick. It also swaps the placeholder handler for a
 * THandler instance, which both handler fields then hold. THandler reacts to just two result
 * codes, with a toast and a log line, and hands anything else to Handler.
 */
package com.cydafen.greenant.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cydafen.greenant.entity.Express;
import com.cydafen.greenant.http.BookingSendExpress;
import com.cydafen.greenant.http.ComUsedAddr;
import com.cydafen.greenant.http.CountExpressBranchAndCourier;
import com.cydafen.greenant.http.CourierDailySchedule;
import com.cydafen.greenant.http.CourierLogin;
import com.cydafen.greenant.http.CourierSchedule;
import com.cydafen.greenant.http.FeedbackSuggestion;
import com.cydafen.greenant.http.FocusOnExpressOrderList;
import com.cydafen.greenant.http.GeneralUserInfo;
import com.cydafen.greenant.http.GeneralUserLogin;
import com.cydafen.greenant.http.GetAboutUs;
import com.cydafen.greenant.http.GetBuildingList;
import com.cydafen.greenant.http.GetCityList;
import com.cydafen.greenant.http.GetCourierInfo;
import com.cydafen.greenant.http.GetDistrictList;
import com.cydafen.greenant.http.GetExpressCompanyList;
import com.cydafen.greenant.http.GetFunctionIntro;
import com.cydafen.greenant.http.GetHomePageBannerList;
import com.cydafen.greenant.http.GetProvinceList;
import com.cydafen.greenant.http.GetUserHotNews;
import com.cydafen.greenant.http.GetVersionInfo;
import com.cydafen.greenant.http.QueryBookingOrderListByCourier;
import com.cydafen.greenant.http.QueryBookingOrderListByGeneralUser;
import com.cydafen.greenant.http.QueryCourier;
import com.cydafen.greenant.http.QueryCourierDeliveryScope;
import com.cydafen.greenant.http.QueryExpressBranch;
import com.cydafen.greenant.http.QueryExpressOrderNo;
import com.cydafen.greenant.http.QueryExpressSynthesizeInfo;
import com.cydafen.greenant.http.QueryNearbyCourier;
import com.cydafen.greenant.http.RegisterCourier;
import com.cydafen.greenant.http.RegisterGeneralUser;
import com.cydafen.greenant.http.ResetLoginPassword;
import com.cydafen.greenant.http.SendMPVerifyCode;
import com.cydafen.greenant.http.VerifyMPVerifyCode;
import com.cydafen.greenant.utils.LogUtils;
import com.example.greenant.R;

import java.util.HashMap;
import java.util.List;

public class HttpRequestTest extends Activity implements View.OnClickListener{
	
	/**
	 * Set in onCreate to the same instance as the THandler field, so the one case that passes it
	 * behaves like the others.
	 */
	private Handler mHandler;
	
	/**
	 * Never reassigned in this class, so every request that takes the phone sends this empty
	 * string.
	 */
	private String phone = "";
	
	/**
	 * Supplies the code for the verify, register and reset requests.
	 */
	private EditText etVerify;
	
	// onClick 中的请求都发给它；onCreate 中换成处理结果的 THandler
	Handler THandler = new Handler() {
		// Drops every message; it only serves until onCreate replaces the field.
		@Override
		public void handleMessage(Message msg) {
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.httprequest);
		// new THandler() names the inner class, while the assignment targets the field with the
		// same name; Java keeps type and variable names apart, so both fields end up holding one
		// new THandler.
		mHandler = THandler = new THandler();
		LinearLayout llLeft = (LinearLayout) findViewById(R.id.ll_test_left);
		LinearLayout llRight = (LinearLayout) findViewById(R.id.ll_test_right);
		etVerify = (EditText) findViewById(R.id.et_verifyMp);
		// Only direct children are checked, so a Button nested inside another layout in these
		// columns gets no listener.
		for (int i=0; i<llLeft.getChildCount(); i++) {
			View v = llLeft.getChildAt(i);
			if (v instanceof Button) {
				v.setOnClickListener(this);
			}
		}
		for (int i=0; i<llRight.getChildCount(); i++) {
			View v = llRight.getChildAt(i);
			if (v instanceof Button) {
				v.setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each case fires one request with fixed literal inputs and returns at once; the result
		// arrives later through the handler passed in.
		switch (v.getId()) {
		case R.id.btn_banner:
			GetHomePageBannerList.getHomeAd(5,THandler);
			break;
		case R.id.btn_company:
			GetExpressCompanyList.getExpressCompanyList(1, 0, THandler);
			break;
		case R.id.btn_provices:
			GetProvinceList.getProvinceList(0, THandler);
			break;
		case R.id.btn_city:
			GetCityList.getCityListByProvinceID(19, THandler);
			break;
		case R.id.btn_district:
			GetDistrictList.getDistrictListByCityID(202, THandler);
			break;
		case R.id.btn_query_express:
			QueryExpressOrderNo.queryExpressOrderNo(0, "", "", THandler);
			break;
		case R.id.btn_getFunction:
			GetFunctionIntro.getFunctionIntro(THandler);
			break;
		case R.id.btn_about_us:
			GetAboutUs.getAboutUs(THandler);
			break;
		case R.id.btn_send_mp:
			SendMPVerifyCode.sendMPVerifyCode(phone, THandler);
			break;
		case R.id.btn_verify_MP:
			VerifyMPVerifyCode.verifyMPVerifyCode(phone, etVerify.getText().toString(), THandler);
			break;
		case R.id.btn_reg_user:
			RegisterGeneralUser.registerGeneralUser(phone, etVerify.getText().toString(), "123456", "123456", THandler);
			break;
		case R.id.btn_user_login:
			GeneralUserLogin.generalUserLogin(phone, "123", THandler);
			break;
		case R.id.btn_suggestion:
			FeedbackSuggestion.feedbackSuggestion("", "", THandler);
			break;
		case R.id.btn_reset_pwd:
			ResetLoginPassword.resetLoginPassword(phone, etVerify.getText().toString(), "123", "123", THandler);
			break;
		case R.id.btn_reg_couier:
			RegisterCourier.registerCourier(phone, etVerify.getText().toString(), "123456", "123456", "\ufffd\ufffd\ufffd\ufffd", 4, 16, 205, 3,675, THandler);
			break;
		case R.id.btn_get_userinfo:
			GeneralUserInfo.getGeneralUserInfo(171, THandler);
			break;
		case R.id.btn_modify_userinfo:
			// map is declared in this case and reused by the modifyUsedAddrList case, because a
			// switch forms one scope; it carries only the fields to change.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("NickName", "nick");
			GeneralUserInfo.modifyGeneralUserInfo(171, map, THandler);
			break;
		case R.id.btn_couier_login:
			// CourierLogin is called through a new instance rather than statically like the other
			// helpers.
			new CourierLogin().courierLogin(phone, "123456", THandler);
			break;
		case R.id.btn_query_couier:
			QueryCourier.queryCourierByECID(0, 0, mHandler);
			break;
		case R.id.AddComUsedAddr:
			ComUsedAddr.addComUsedAddr(1, "\ufffd\ufffd\ufffd\ufffd", "", 4, 16, 205, "", THandler);
			break;
		case R.id.GetComUsedAddrList:
			ComUsedAddr.getComUsedAddrList(1, 0, THandler);
			break;
		case R.id.modifyUsedAddrList:
			map = new HashMap<String, String>();
			map.put("LinkmanMPNo", "");
			ComUsedAddr.modifyComUsedAddr(158, 1, map, THandler);
			break;
		case R.id.DeleteComUsedAddr:
			ComUsedAddr.deleteComUsedAddr(158, THandler);
			break;
		case R.id.QueryNearbyCourier:
			QueryNearbyCourier.queryNearbyCourier("", "", 1, "", "", "", 0, THandler);
			break;
		case R.id.btn_query_branch:
			QueryExpressBranch.queryExpressBranch(3, -1, -1, 16, -1, 1, THandler);
			break;
		case R.id.CountExpressBranchAndCourier:
			CountExpressBranchAndCourier.countExpressBranchAndCourier(19, 202, 1754, THandler);
			break;
		case R.id.QueryCourierDeliveryScope:
			QueryCourierDeliveryScope.queryCourierDeliveryScope(63, THandler);
			break;
		case R.id.AddCourierDailySchedule:
			// Two requests go out back to back, one per time range, both reporting to the same
			// handler.
			CourierDailySchedule.addCourierDailySchedule(132, "08:00", "12:00", "", THandler);
			CourierDailySchedule.addCourierDailySchedule(132, "12:00", "16:00", "", THandler);
			break;
		case R.id.ModifyCourierDailySchedule:
			CourierDailySchedule.modifyCourierDailySchedule(132, "1", "08:00", "12:00", "", THandler);
			break;
		case R.id.QueryCourierDailySchedule:
			CourierDailySchedule.queryCourierDailySchedule(132, THandler);
			break;
		case R.id.DeleteCourierDailySchedule:
			CourierDailySchedule.deleteCourierDailySchedule("", THandler);
			break;
		case R.id.GetBuildingList:
			GetBuildingList.getBuildingList(0, 19, 202, 1754, null, 0, THandler);
			break;
		case R.id.GetCourierInfo:
			GetCourierInfo.getCourierInfo(132, THandler);
			break;
		case R.id.GetVersionInfo:
			PackageInfo packageInfo;
			try {
				// Reads this app's own versionName to send; if the lookup throws, the trace is
				// printed and no request is made.
				packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
				GetVersionInfo.getVersionInfo(packageInfo.versionName, THandler);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			break;
		case R.id.GetFocusOnExpressOrderList:
			FocusOnExpressOrderList.getFocusOnExpressOrderList(THandler);
			break;
		case R.id.QueryBookingOrderListByCourier:
			QueryBookingOrderListByCourier.queryBookingOrderListByCourier(132, 0, THandler);
			break;
		case R.id.AddFocusOnExpressOrder:
			FocusOnExpressOrderList.addFocusOnExpressOrder(0, "", "0", THandler);
			break;
		case R.id.GetUserHotNews:
			GetUserHotNews.getUserHotNews(0, null);
			break;
		case R.id.QueryExpressSynthesizeInfo:
			QueryExpressSynthesizeInfo.queryExpressSynthesizeInfo(19, 202, 1754, 19, 202, 1752, 0, null, null, THandler);
			break;
		case R.id.QueryCourierSchedule:
			CourierSchedule.queryCourierSchedule(132, THandler);
			break;
		case R.id.ModifyCourierSchedule:
			CourierSchedule.modifyCourierSchedule(132, "123456", THandler);
			break;
		case R.id.QueryBookingOrderListByGeneralUser:
			QueryBookingOrderListByGeneralUser.queryBookingOrderListByGeneralUser(THandler);
			break;
		case R.id.BookingSendExpress:
			BookingSendExpress.bookingSendExpress(3, 675, "\ufffd\ufffd\ufffd\ufffd", "", 19, 202, 1754, "", null, THandler);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Receives the request results; only what 1121 and 17201 are handled here.
	 */
	private class THandler extends Handler {

		/**
		 * The cast of obj to List<Express> below is unchecked, which this suppresses.
		 */
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1121:
				Toast.makeText(HttpRequestTest.this, "",
						Toast.LENGTH_LONG).show();
				// Assumes a non-empty list, since reading element 0 of an empty one throws; three
				// fields of that first Express are then logged.
				Express e = ((List<Express>)msg.obj).get(0);
				LogUtils.i("Express", e.getECTelNo()+"\n"+e.getECLogoUrl()+"\n"+e.getTraceInfo());
				break;
			case 17201:
				List<?> list = (List<?>) msg.obj;
				Toast.makeText(HttpRequestTest.this, "",
						Toast.LENGTH_LONG).show();
				break;
			default:
				// All other codes go to Handler's default handleMessage, which does nothing.
				super.handleMessage(msg);
			}
		}

	}


}
