/*
 * Stand-in replacement for the greenant app's backend server, written from the app's own http and
 * parser code (com.cydafen.greenant.http, parser). Plain JDK (com.sun.net.httpserver), no framework,
 * state in memory, reference data from data.txt beside this file. Every path is mounted under
 * /api/v1; replies are always HTTP 200 and compact JSON without null fields. The SMS gateway is a
 * stand-in too: the server prints the verification code it would send.
 * Start: java stubs/server/greenant/server/BackendServer.java 8080 [data file]
 */
package greenant.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendServer {
	static final String PREFIX = "/api/v1/";
	static final Pattern SID = Pattern.compile("SID=([^;\\s]+)");
	static final Pattern IMAGE = Pattern.compile("/static/(logo|banner)/(\\d+)\\.png");

	final Map<String, List<Map<String, Object>>> db = new HashMap<>();
	final Map<String, Map<String, Object>> sessions = new HashMap<>();
	final Map<String, String> codes = new HashMap<>();
	final Random random = new Random();
	/** SMS gateway stand-in: gets (phone, code) and prints what it would send */
	public BiConsumer<String, String> sms = (mp, code) -> System.out.println("[SMS " + mp + "] 您的验证码是 " + code);

	public BackendServer(String dataFile) throws IOException {
		List<Map<String, Object>> table = null;
		String[] cols = null;
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			if (line.startsWith("@")) {
				String[] h = line.substring(1).split(" ", 2);
				cols = h[1].split("\\|");
				db.put(h[0], table = new ArrayList<>());
				continue;
			}
			String[] v = line.split("\\|", -1);
			Map<String, Object> r = new LinkedHashMap<>();
			for (int k = 0; k < cols.length; k++) {
				r.put(cols[k], cols[k].endsWith("ID") ? Integer.valueOf(v[k]) : v[k]);
			}
			table.add(r);
		}
		for (String name : new String[] { "Order", "Focus", "Addr" }) {
			db.put(name, new ArrayList<>());
		}
		for (Map<String, Object> r : t("Building")) {
			place(r, r.get("DistrictID"));
		}
		for (Map<String, Object> r : t("Branch")) {
			place(r, r.get("DistrictID"));
		}
		for (Map<String, Object> r : t("User")) {
			r.put("Password", md5((String) r.get("Password")));
		}
		for (Map<String, Object> c : t("Courier")) {
			c.put("Password", md5((String) c.get("Password")));
			Map<String, Object> b = find("Branch", "BranchID", c.get("BranchID"));
			c.put("ECID", b.get("ECID"));
			place(c, b.get("DistrictID"));
		}
	}

	public int start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::exchange);
		http.start();
		return http.getAddress().getPort();
	}

	public static void main(String[] args) throws IOException {
		int port = new BackendServer(args.length > 1 ? args[1] : "stubs/server/greenant/server/data.txt")
				.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("greenant stand-in backend: http://127.0.0.1:" + port + "/api/v1");
	}

	void exchange(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body;
			if (path.startsWith("/static/")) {
				body = image(path);
				if (body == null) {
					ex.sendResponseHeaders(404, -1);
					return;
				}
				ex.getResponseHeaders().set("Content-Type", "image/png");
			} else {
				Map<String, String> p = form(ex.getRequestURI().getRawQuery());
				p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
				String cookie = ex.getRequestHeaders().getFirst("Cookie");
				Matcher m = SID.matcher(cookie == null ? "" : cookie);
				String sid = m.find() ? m.group(1) : null;
				if (sid == null) {
					sid = Long.toHexString(random.nextLong());
					ex.getResponseHeaders().add("Set-Cookie", "SID=" + sid + "; Path=/");
				}
				Object reply;
				synchronized (this) {
					Map<String, Object> session = sessions.computeIfAbsent(sid, k -> new HashMap<>());
					try {
						reply = path.startsWith(PREFIX) ? answer(path.substring(PREFIX.length()), p, session,
								"http://" + ex.getRequestHeaders().getFirst("Host")) : null;
					} catch (RuntimeException e) {
						e.printStackTrace();
						reply = err(500, "服务器错误");
					}
				}
				body = json(reply == null ? err(404, "没有这个接口") : reply).getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			}
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
		} finally {
			ex.close();
		}
	}

	Object answer(String path, Map<String, String> p, Map<String, Object> session, String base) {
		Integer uid = (Integer) session.get("user");
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		List<Map<String, Object>> out = new ArrayList<>();
		Map<String, Object> r;
		switch (path) {
		// accounts
		case "CheckUserNameWhetherExist":
			return account(p.get("LoginUserName")) != null ? err(1, "该手机号已注册") : ok();
		case "SendMPVerifyCode":
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(p.get("MPNo"), code);
			sms.accept(p.get("MPNo"), code);
			return ok();
		case "VerifyMPVerifyCode":
			return code(p.get("MPNo"), p.get("VerifyCode")) ? ok() : err(2, "验证码错误");
		case "RegisterGeneralUser":
		case "RegisterCourier":
			String name = p.get("LoginUserName");
			if (!code(name, p.get("VerifyCode"))) {
				return errWithEmptyDtos(2, "验证码错误");
			}
			if (p.get("LoginPwd") == null || !p.get("LoginPwd").equalsIgnoreCase(p.get("ConfirmLoginPwd"))) {
				return errWithEmptyDtos(3, "两次输入的密码不一致");
			}
			if (account(name) != null) {
				return errWithEmptyDtos(1, "该手机号已注册");
			}
			codes.remove(name);
			boolean user = path.equals("RegisterGeneralUser");
			String key = user ? "GeneralUserID" : "CourierID";
			int id = next(user ? "User" : "Courier", key);
			r = row(key, id, "LoginUserName", name, "Password", p.get("LoginPwd").toLowerCase());
			if (user) {
				r.put("BindingMPNo", name);
			} else {
				Map<String, Object> b = find("Branch", "BranchID", i(p, "BranchID"));
				r.putAll(row("CourierName", p.get("CourierName"), "BranchID", i(p, "BranchID"), "Score", "0.00", "WeekDay", "",
						"Buildings", "", "ECID", b != null ? b.get("ECID") : i(p, "CompanyID")));
				place(r, b != null ? b.get("DistrictID") : i(p, "DistrictID"));
				for (Map<String, Object> x : t("Building")) { // a new courier serves the buildings of the district
					if (x.get("DistrictID").equals(r.get("DistrictID"))) {
						r.put("Buildings", (r.get("Buildings").equals("") ? "" : r.get("Buildings") + ",") + x.get("BuildingID"));
					}
				}
			}
			t(user ? "User" : "Courier").add(r);
			return row("DTOS", row(key, id));
		case "GeneralUserLogin":
		case "CourierLogin":
			user = path.equals("GeneralUserLogin");
			r = find(user ? "User" : "Courier", "LoginUserName", p.get("LoginUserName"));
			if (r == null || !((String) r.get("Password")).equalsIgnoreCase(p.get("LoginPassword"))) {
				return errWithEmptyDtos(4, "用户名或密码错误");
			}
			key = user ? "GeneralUserID" : "CourierID";
			session.clear();
			session.put(user ? "user" : "courier", r.get(key));
			return row("DTOS", List.of(row(key, r.get(key))));
		case "ResetLoginPassword":
			name = p.get("MPNo");
			if (!code(name, p.get("VerifyCode"))) {
				return err(2, "验证码错误");
			}
			if (p.get("NewLoginPwd") == null || !p.get("NewLoginPwd").equalsIgnoreCase(p.get("ConfirmNewLoginPwd"))) {
				return err(3, "两次输入的密码不一致");
			}
			if (account(name) == null) {
				return err(5, "用户不存在");
			}
			codes.remove(name);
			for (String table : new String[] { "User", "Courier" }) {
				r = find(table, "LoginUserName", name);
				if (r != null) {
					r.put("Password", p.get("NewLoginPwd").toLowerCase());
				}
			}
			return ok();
		case "Logout":
			session.clear();
			return ok();
		case "GetGeneralUserInfo":
			r = find("User", "GeneralUserID", i(p, "GeneralUserID"));
			if (r == null) {
				return err(5, "用户不存在");
			}
			return row("DTOS", List.of(row("NickName", r.get("NickName"), "RealName", r.get("RealName"), "BindingEmail",
					r.get("BindingEmail"), "BindingMPNo", r.get("BindingMPNo"), "Birthday", r.get("Birthday"))));
		case "ModifyGeneralUserInfo":
			r = find("User", "GeneralUserID", i(p, "GeneralUserID"));
			if (r == null) {
				return err(5, "用户不存在");
			}
			for (String k : new String[] { "NickName", "RealName", "BindingEmail", "BindingMPNo", "Birthday" }) {
				if (p.containsKey(k)) {
					r.put(k, p.get(k));
				}
			}
			return ok();
		case "GetCourierInfo":
			r = find("Courier", "CourierID", i(p, "CourierID"));
			if (r == null) {
				return err(6, "快递员不存在");
			}
			Map<String, Object> b = find("Branch", "BranchID", r.get("BranchID"));
			return row("DTOS", List.of(row("Name", r.get("CourierName"), "MPNo", r.get("LoginUserName"), "ECName",
					get(find("Company", "ECID", r.get("ECID")), "ECName"), "BranchIName", get(b, "BranchName"), "ECID",
					r.get("ECID"), "BranchID", r.get("BranchID"))));
		// content
		case "GetHomePageBannerList":
			for (Map<String, Object> x : t("Banner")) {
				if (out.size() < Math.max(i(p, "BannerCount"), 0)) {
					out.add(row("BannerUrl", base + "/static/banner/" + x.get("BannerID") + ".png", "BannerDirectUrl",
							"http://" + find("Company", "ECID", x.get("ECID")).get("OWUrl")));
				}
			}
			return row("DTOS", out);
		case "GetUserHostNews":
			for (Map<String, Object> x : t("News")) {
				out.add(0, x);
			}
			return list(out, p);
		case "GetFunctionIntro":
		case "GetAboutUs":
			return row(path.substring(3), setting(path.substring(3)));
		case "GetVersionInfo":
			int latest = version(p.get("CurrentVerNo")) >= version(setting("LatestVerNo")) ? 1 : 0;
			return row("DTOS", row("IsLatestVer", latest, "LatestVerNo", setting("LatestVerNo"), "UpdateUrl",
					base + "/static/greenant.apk"));
		case "FeedbackSuggestion":
		case "GetBuildingList": // their parsers read only the error pack
			return ok();
		// regions, companies, branches
		case "GetProvinceList":
			for (Map<String, Object> x : t("Province")) {
				if (has(x.get("ProvinceName"), p.get("ProvinceName"))) {
					out.add(x);
				}
			}
			return list(out, p);
		case "GetCityList":
			for (Map<String, Object> x : t("City")) {
				if (in(x, p, "ProvinceID") && has(x.get("CityName"), p.get("CityName"))
						&& (!p.containsKey("CityCode") || x.get("CityCode").equals(p.get("CityCode")))
						&& (!p.containsKey("IsComCity") || x.get("IsComCity").equals(p.get("IsComCity")))) {
					out.add(row("CityID", x.get("CityID"), "CityName", x.get("CityName"), "CityCode", x.get("CityCode"),
							"ProvinceID", x.get("ProvinceID"), "ProvinceName",
							find("Province", "ProvinceID", x.get("ProvinceID")).get("ProvinceName")));
				}
			}
			return list(out, p);
		case "GetDistrictList":
			for (Map<String, Object> x : t("District")) {
				Map<String, Object> c = find("City", "CityID", x.get("CityID"));
				if (in(c, p, "ProvinceID") && in(x, p, "CityID") && has(x.get("DistrictName"), p.get("DistrictName"))) {
					out.add(row("DistrictID", x.get("DistrictID"), "DistrictName", x.get("DistrictName")));
				}
			}
			return list(out, p);
		case "GetPCDByCityCodeAndDistrictName":
			r = find("City", "CityCode", p.get("CityCode"));
			if (r == null) {
				return err(7, "暂不支持该城市");
			}
			Map<String, Object> d = district(r.get("CityID"), p.get("District"));
			return row("DTOS", List.of(row("ProvinceID", r.get("ProvinceID"), "ProvinceName",
					find("Province", "ProvinceID", r.get("ProvinceID")).get("ProvinceName"), "CityID", r.get("CityID"),
					"CityName", r.get("CityName"), "CityCode", r.get("CityCode"), "DIstrictID", get(d, "DistrictID"),
					"DistrictName", get(d, "DistrictName"))));
		case "GetExpressCompanyList":
			for (Map<String, Object> x : t("Company")) {
				if (in(x, p, "ECID") && (!"1".equals(p.get("IsComExpress")) || "1".equals(x.get("IsComExpress")))) {
					out.add(row("ECID", x.get("ECID"), "ECName", x.get("ECName"), "LogoUrl", logo(base, x.get("ECID")),
							"OWUrl", x.get("OWUrl"), "CSTelNo", x.get("CSTelNo"), "Intro", x.get("Intro")));
				}
			}
			return list(out, p);
		case "CheckUpdateExpressCompany":
			String last = p.getOrDefault("LastUpdateTime", "");
			return row("DTOS", row("IsLatest", !last.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")
					|| last.compareTo(setting("CompanyUpdateTime")) < 0 ? 0 : 1));
		case "QueryExpressBranch":
			for (Map<String, Object> x : t("Branch")) {
				if (in(x, p, "ECID") && in(x, p, "BranchID") && in(x, p, "ProvinceID") && in(x, p, "CityID")
						&& in(x, p, "DistrictID")) {
					out.add(row("ECID", x.get("ECID"), "ECName", find("Company", "ECID", x.get("ECID")).get("ECName"),
							"ECLogoUrl", logo(base, x.get("ECID")), "BranchID", x.get("BranchID"), "BranchName",
							x.get("BranchName"), "BranchTelNo", x.get("BranchTelNo"), "BranchAddress", x.get("BranchAddress"),
							"BranchServiceScore", score("BranchID", x)));
				}
			}
			return list(out, p);
		case "CountExpressBranchAndCourier":
			int branches = 0, couriers = 0;
			for (Map<String, Object> x : t("Branch")) {
				branches += in(x, p, "ProvinceID") && in(x, p, "CityID") && in(x, p, "DistrictID") ? 1 : 0;
			}
			for (Map<String, Object> c : t("Courier")) {
				couriers += in(c, p, "ProvinceID") && in(c, p, "CityID") && in(c, p, "DistrictID")
						&& covers(c, p.get("SenderBuilding")) ? 1 : 0;
			}
			return row("DTOS", row("BranchTotalCount", branches, "CourierTotalCount", couriers));
		case "QueryCourier":
			for (Map<String, Object> c : t("Courier")) {
				if (in(c, p, "ECID") && in(c, p, "BranchID") && in(c, p, "CourierID")) {
					out.add(courier(c, base));
				}
			}
			return list(out, p);
		case "QueryNearbyCourier":
			r = find("City", "CityCode", p.get("CityCode"));
			if (r != null) {
				p.put("CityID", "" + r.get("CityID"));
				d = district(r.get("CityID"), p.get("District"));
				if (d != null) {
					p.put("DistrictID", "" + d.get("DistrictID"));
				}
			}
			double lat = dbl(p.get("Latitude")), lng = dbl(p.get("Longitude"));
			List<Map<String, Object>> near = new ArrayList<>();
			for (Map<String, Object> c : t("Courier")) {
				if (in(c, p, "ProvinceID") && in(c, p, "CityID") && in(c, p, "DistrictID") && covers(c, p.get("SenderBuilding"))) {
					near.add(c);
				}
			}
			if (lat != -1 && lng != -1) {
				near.sort(Comparator.comparingDouble(c -> Math.pow(dbl(c.get("Lat")) - lat, 2)
						+ Math.pow((dbl(c.get("Lng")) - lng) * Math.cos(Math.toRadians(lat)), 2)));
			}
			for (Map<String, Object> c : near) {
				out.add(courier(c, base));
			}
			return list(out, p);
		case "QueryCourierDeliveryScope":
			r = find("Courier", "CourierID", i(p, "CourierID"));
			if (r == null) {
				return err(6, "快递员不存在");
			}
			for (String bid : ((String) r.get("Buildings")).split(",")) {
				Map<String, Object> x = find("Building", "BuildingID", num(bid));
				if (x != null) {
					out.add(row("BuildingID", "" + x.get("BuildingID"), "Building", x.get("BuildingName")));
				}
			}
			return row("DTOS", out);
		// courier schedules
		case "QueryCourierSchedule":
		case "ModifyCourierSchedule":
		case "AddCourierDailySchedule":
		case "ModifyCourierDailySchedule":
		case "QueryCourierDailySchedule":
			r = find("Courier", "CourierID", i(p, "CourierID"));
			if (r == null) {
				return err(6, "快递员不存在");
			}
			if (path.equals("QueryCourierSchedule")) {
				return row("DTOS", row("WeekDay", r.get("WeekDay")));
			} else if (path.equals("ModifyCourierSchedule")) {
				r.put("WeekDay", p.getOrDefault("WeekDay", ""));
			} else if (path.equals("AddCourierDailySchedule")) {
				t("Schedule").add(row("DailyScheduleID", next("Schedule", "DailyScheduleID"), "CourierID", r.get("CourierID"),
						"StartTime", p.get("StartTime"), "EndTime", p.get("EndTime"), "Buildings",
						p.getOrDefault("ArriveBuildingsID", "")));
			} else if (path.equals("ModifyCourierDailySchedule")) {
				Map<String, Object> day = find("Schedule", "DailyScheduleID", i(p, "DailyScheduleID"));
				if (day == null || !day.get("CourierID").equals(r.get("CourierID"))) {
					return err(8, "日程不存在");
				}
				for (String k : new String[] { "StartTime", "EndTime", "ArriveBuildingsID" }) {
					if (p.get(k) != null && !p.get(k).isEmpty()) {
						day.put(k.equals("ArriveBuildingsID") ? "Buildings" : k, p.get(k));
					}
				}
			} else {
				for (Map<String, Object> x : schedules(r)) {
					out.add(row("ScheduleID", x.get("DailyScheduleID"), "StartTime", x.get("StartTime"), "EndTime",
							x.get("EndTime"), "ArriveBuildings", buildings(x.get("Buildings"))));
				}
				return list(out, p);
			}
			return ok();
		case "DeleteCourierDailySchedule":
			return t("Schedule").remove(find("Schedule", "DailyScheduleID", i(p, "DailyScheduleID"))) ? ok()
					: err(8, "日程不存在");
		// express tracking
		case "QueryExpressOrderNo":
			List<Map<String, Object>> traces = new ArrayList<>();
			for (Map<String, Object> x : t("Trace")) {
				if (x.get("ExpressOrderNo").equals(p.get("ExpressOrderNo")) && in(x, p, "ECID")
						&& (traces.isEmpty() || traces.get(0).get("ECID").equals(x.get("ECID")))) {
					traces.add(x);
					out.add(row("Time", x.get("Time"), "Text", x.get("Text")));
				}
			}
			if (traces.isEmpty()) {
				return err(9, "未查询到该运单信息");
			}
			r = find("Company", "ECID", traces.get(0).get("ECID"));
			return row("TotalRecordCount", out.size(), "DTOS", row("ECTelNo", r.get("CSTelNo"), "ECLogoUrl",
					logo(base, r.get("ECID")), "ExpComID", r.get("ECID"), "ExpComName", r.get("ECName"), "TraceInfo",
					row("ExStatus", num(traces.get(traces.size() - 1).get("ExStatus")), "TraceList", out)));
		case "QueryExpressSynthesizeInfo":
			String slot = p.getOrDefault("TimeSlot", "0-0-23-59");
			String[] s = slot.split("-");
			int from = num(s[0]) * 60 + num(s[1]), to = num(s[2]) * 60 + num(s[3]);
			double weight = Math.max(dbl(p.get("GoodsWeight")), 1);
			for (Map<String, Object> x : t("Branch")) {
				if (!x.get("CityID").equals(i(p, "SenderCityID"))) {
					continue;
				}
				List<Object> cs = new ArrayList<>();
				for (Map<String, Object> c : t("Courier")) {
					for (Map<String, Object> o : schedules(c)) {
						if (c.get("BranchID").equals(x.get("BranchID")) && minutes(o.get("StartTime")) < to && minutes(o.get("EndTime")) > from) {
							cs.add(row("BranchID", x.get("BranchID"), "CourierID", c.get("CourierID"), "CourierName",
									c.get("CourierName"), "CourierMPNo", c.get("LoginUserName"), "ReciveTime",
									o.get("StartTime") + "-" + o.get("EndTime"), "ReciveBuilding", buildings(o.get("Buildings"))));
							break;
						}
					}
				}
				double first = dbl(x.get("FirstWeights")), second = dbl(x.get("SecondWeights"));
				out.add(row("ECID", x.get("ECID"), "ECName", find("Company", "ECID", x.get("ECID")).get("ECName"), "ECLogoUrl",
						logo(base, x.get("ECID")), "BranchID", x.get("BranchID"), "BranchName", x.get("BranchName"),
						"BranchCSTelNo", x.get("BranchTelNo"), "FirstWeights", x.get("FirstWeights"), "SecondWeights",
						x.get("SecondWeights"), "Price", String.format(Locale.ROOT, "%.2f", first + Math.ceil(weight - 1) * second),
						"TimeEcffect", "" + (num(x.get("TimeEcffect")) + (x.get("ProvinceID").equals(i(p, "RecipientsProvinceID")) ? 0 : 1)),
						"IsCanForespeak", num(x.get("IsCanForespeak")), "ServiceTotalScore", score("BranchID", x), "Courier", cs));
			}
			String sort = p.getOrDefault("Sort", "price|1");
			// price, atc the score, ct the days, rec the price times the days per point of score; "|2" is high to low
			Comparator<Map<String, Object>> by = Comparator.comparingDouble(x -> sort.startsWith("rec") ? dbl(x.get("Price"))
					* dbl(x.get("TimeEcffect")) / dbl(x.get("ServiceTotalScore")) : dbl(x.get(sort.startsWith("price") ? "Price"
					: sort.startsWith("atc") ? "ServiceTotalScore" : "TimeEcffect")));
			out.sort(sort.endsWith("2") ? by.reversed() : by);
			return list(out, p);
		// the session user's check records and common addresses
		case "GetFocusOnExpressOrderList":
		case "AddFocusOnExpressOrder":
		case "DeletetFocusOnExpressOrder":
		case "GetComUsedAddrList":
		case "AddComUsedAddr":
		case "ModifyComUsedAddr":
		case "DeleteComUsedAddr":
			if (uid == null) {
				return err(401, "请先登录");
			}
			boolean focus = path.contains("Focus");
			String table = focus ? "Focus" : "Addr", idKey = focus ? "FocusOnExpressOrderID" : "AddrID";
			r = null;
			for (Map<String, Object> x : t(table)) {
				if (x.get("GeneralUserID").equals(uid) && (focus ? x.get("ExpressOrderNo").equals(p.get("ExpressOrderNo"))
						&& x.get("ECID").equals(i(p, "ECID")) || x.get(idKey).equals(i(p, "FocusOnExpressOrderID"))
						: x.get(idKey).equals(i(p, "ComUsedAddrID")))) {
					r = x;
				}
				if (x.get("GeneralUserID").equals(uid) && (focus || in(x, p, "AddrType"))) {
					out.add(0, x);
				}
			}
			if (path.startsWith("Get")) {
				// the check records' pages count from 0, as FocusOnExpressOrderList and CheckRecordActivity start
				p.computeIfPresent("PageIndex", (k, v) -> focus ? String.valueOf(num(v) + 1) : v);
				List<Map<String, Object>> rows = new ArrayList<>();
				for (Map<String, Object> x : out) {
					if (focus) {
						Map<String, Object> e = find("Company", "ECID", x.get("ECID"));
						String st = (String) x.get("ExpressStatus");
						for (Map<String, Object> y : t("Trace")) {
							st = y.get("ExpressOrderNo").equals(x.get("ExpressOrderNo")) && y.get("ECID").equals(x.get("ECID"))
									? (String) y.get("ExStatus") : st;
						}
						rows.add(row("FocusOnExpressOrderID", x.get(idKey), "ECID", x.get("ECID"), "ECName", get(e, "ECName"),
								"ECLogoUrl", logo(base, x.get("ECID")), "ExpressOrderNo", x.get("ExpressOrderNo"), "Status",
								"4".equals(st) ? "已签收" : "运输中"));
					} else {
						rows.add(named(row("AddrID", x.get(idKey), "AddrType", x.get("AddrType"), "ProvinceID", x.get("ProvinceID"),
								"CityID", x.get("CityID"), "DistrictID", x.get("DistrictID"), "LinkmanName", x.get("LinkmanName"),
								"LinkmanMPNo", x.get("LinkmanMPNo"), "DetailAddr", x.get("DetailAddr"))));
					}
				}
				return list(rows, p);
			}
			if (path.startsWith("Delete")) {
				return t(table).remove(r) ? ok() : err(10, "记录不存在");
			}
			if (path.startsWith("Modify") && r == null) {
				return err(10, "记录不存在");
			}
			if (r == null) {
				t(table).add(r = row(idKey, next(table, idKey), "GeneralUserID", uid));
			}
			if (focus) {
				r.putAll(row("ECID", i(p, "ECID"), "ExpressOrderNo", p.get("ExpressOrderNo"), "ExpressStatus", p.getOrDefault("ExpressStatus", "")));
			} else {
				for (String k : new String[] { "LinkmanName", "LinkmanMPNo", "DetailAddr" }) {
					r.put(k, p.getOrDefault(k, (String) r.get(k)));
				}
				for (String k : new String[] { "AddrType", "ProvinceID", "CityID", "DistrictID" }) {
					r.put(k, i(p, k) >= 0 ? i(p, k) : r.get(k));
				}
				Map<String, Object> c = find("City", "CityID", r.get("CityID"));
				if (c != null) {
					r.put("ProvinceID", c.get("ProvinceID"));
				}
			}
			return ok();
		// booking orders
		case "BookingSendExpress":
			r = find("Branch", "BranchID", i(p, "BranchID"));
			if (r == null) {
				return err(11, "网点不存在");
			}
			id = next("Order", "LvmaeExpressOrderID");
			Map<String, Object> o = new LinkedHashMap<>(p);
			o.putAll(row("LvmaeExpressOrderID", id, "LvmaeExpressOrderNo", "LM" + (100000 + id), "GeneralUserID", uid,
					"ECID", r.get("ECID"), "BranchID", r.get("BranchID"), "CourierID", i(p, "CourierID") > 0 ? i(p, "CourierID") : null,
					"Status", 112, "StatusDec", "已预约，等待快递员确认", "OrderTime", now, "UpdateTime", now, "IsBound", 0,
					"IsEvaluation", 0));
			t("Order").add(o);
			return row("DTOS", row("LvmaeExpressOrderNo", o.get("LvmaeExpressOrderNo")));
		case "QueryBookingOrderListByGeneralUser":
			if (uid == null) {
				return row("TotalRecordCount", -1, "ERRORPACK", row("Code", 401, "Message", "请先登录"));
			}
			for (Map<String, Object> x : t("Order")) {
				if (uid.equals(x.get("GeneralUserID")) && newer(x, p)) {
					Map<String, Object> c = find("Courier", "CourierID", x.get("CourierID"));
					out.add(0, row("LvmaeExpressOrderID", x.get("LvmaeExpressOrderID"), "LvmaeOrderNo", x.get("LvmaeExpressOrderNo"),
							"LvmaeOrderStatus", x.get("Status"), "LvmaeODecrderStatusDec", x.get("StatusDec"),
							"LvmaeOrderIsEvaluation", x.get("IsEvaluation"),
							"LvmaeOrderIsBound", x.get("IsBound"), "ECID", x.get("ECID"), "ECName",
							find("Company", "ECID", x.get("ECID")).get("ECName"), "ECLog0Url", logo(base, x.get("ECID")),
							"ExpressOrderNo", x.get("ExpressOrderNo"), "SenderName",
							x.get("SenderName"), "SenderMPNo", x.get("SenderTelNo"), "SenderCity", where(x, "Sender"),
							"SenderAddr", x.get("SenderAddr"), "RecipientCity", where(x, "Recipients"), "RecipientAddr",
							x.get("RecipientsAddr"), "CourierName", get(c, "CourierName"), "CourierMPNo", get(c, "LoginUserName")));
				}
			}
			return list(out, p);
		case "QueryBookingOrderListByCourier":
			r = find("Courier", "CourierID", i(p, "CourierID"));
			if (r == null) {
				return err(6, "快递员不存在");
			}
			for (Map<String, Object> x : t("Order")) {
				if (mine(r, x) && newer(x, p)) {
					out.add(0, row("LvmaeOrderNo", x.get("LvmaeExpressOrderNo"), "LvmaeOrderStatus", x.get("Status"),
							"LvmaeOrderStatusDec", x.get("StatusDec"), "SenderCall", x.get("SenderName"), "SenderMPNo",
							x.get("SenderTelNo"), "SenderAddr", Objects.toString(where(x, "Sender"), "")
									+ x.getOrDefault("SenderAddr", ""), "OrderTime", x.get("OrderTime")));
				}
			}
			return list(out, p);
		case "ConformBookingOrderByCourier":
			r = find("Courier", "CourierID", i(p, "LoginUserID"));
			o = find("Order", "LvmaeExpressOrderNo", p.get("LvmaeExpressOrderNo"));
			if (r == null || o == null || !mine(r, o)) {
				return err(12, "订单不存在");
			}
			if (!o.get("Status").equals(112)) {
				return err(13, "订单已确认");
			}
			o.putAll(row("CourierID", r.get("CourierID"), "Status", 113, "StatusDec", "快递员已确认，等待上门取件", "UpdateTime", now));
			return ok();
		case "BindBookingOrderToGeneralUser":
		case "BindExpressOrderNo":
		case "EvaluateLvmaeExpressOrder":
			if (uid == null) {
				return err(401, "请先登录");
			}
			o = path.startsWith("BindBooking") ? find("Order", "LvmaeExpressOrderNo", p.get("LvmaeExpressOrderNo"))
					: find("Order", "LvmaeExpressOrderID", i(p, "LvmaeExpressOrderID"));
			if (o == null || o.get("GeneralUserID") != null && !uid.equals(o.get("GeneralUserID"))
					|| o.get("GeneralUserID") == null && !path.startsWith("BindBooking")) {
				return err(12, "订单不存在");
			}
			if (path.startsWith("BindExpress")) {
				if (p.get("ExpressOrderNo") == null) {
					return err(14, "请输入运单号");
				}
				o.putAll(row("ExpressOrderNo", p.get("ExpressOrderNo"), "IsBound", 1));
				if (find("Trace", "ExpressOrderNo", p.get("ExpressOrderNo")) == null) {
					t("Trace").add(row("ECID", o.get("ECID"), "ExpressOrderNo", p.get("ExpressOrderNo"), "ExStatus", "1",
							"Time", now, "Text", find("Branch", "BranchID", o.get("BranchID")).get("BranchName") + "已揽收"));
				}
			} else if (path.startsWith("Evaluate")) {
				if (o.get("IsEvaluation").equals(1)) {
					return err(15, "订单已评价");
				}
				o.putAll(row("ServiceScore", i(p, "ServiceScore"), "IsEvaluation", 1));
			}
			o.putAll(row("GeneralUserID", uid, "UpdateTime", now));
			return ok();
		default:
			return null;
		}
	}

	// --- data helpers

	List<Map<String, Object>> t(String table) {
		return db.get(table);
	}

	Map<String, Object> find(String table, String col, Object v) {
		for (Map<String, Object> r : t(table)) {
			if (v != null && v.equals(r.get(col))) {
				return r;
			}
		}
		return null;
	}

	int next(String table, String col) {
		int max = 0;
		for (Map<String, Object> r : t(table)) {
			max = Math.max(max, (Integer) r.get(col));
		}
		return max + 1;
	}

	String setting(String key) {
		return (String) find("Setting", "Key", key).get("Value");
	}

	Map<String, Object> account(String name) {
		Map<String, Object> r = find("User", "LoginUserName", name);
		return r != null ? r : find("Courier", "LoginUserName", name);
	}

	boolean code(String mp, String code) {
		return code != null && code.equals(codes.get(mp));
	}

	/** adds CityID and ProvinceID of a district to a row */
	void place(Map<String, Object> r, Object districtId) {
		Map<String, Object> d = find("District", "DistrictID", districtId);
		Object city = d == null ? null : d.get("CityID");
		r.putAll(row("DistrictID", districtId, "CityID", city, "ProvinceID", get(find("City", "CityID", city), "ProvinceID")));
	}

	/** a copy of a row with the names of its province, city and district */
	Map<String, Object> named(Map<String, Object> r) {
		Map<String, Object> n = new LinkedHashMap<>(r);
		for (String level : new String[] { "Province", "City", "District" }) {
			n.put(level + "Name", get(find(level, level + "ID", r.get(level + "ID")), level + "Name"));
		}
		return n;
	}

	/** a district of the city by name: exact, else by prefix */
	Map<String, Object> district(Object cityId, String name) {
		Map<String, Object> prefix = null;
		for (Map<String, Object> d : t("District")) {
			String n = (String) d.get("DistrictName");
			if (d.get("CityID").equals(cityId) && name != null) {
				if (n.equals(name)) {
					return d;
				}
				prefix = prefix == null && (n.startsWith(name) || name.startsWith(n)) ? d : prefix;
			}
		}
		return prefix;
	}

	/** province, city and district names of an order's sender or recipients */
	String where(Map<String, Object> o, String who) {
		String s = "";
		for (String level : new String[] { "Province", "City", "District" }) {
			String name = Objects.toString(get(find(level, level + "ID", num(o.get(who + level + "ID"))), level + "Name"), "");
			s += s.endsWith(name) ? "" : name;
		}
		return s.isEmpty() ? null : s;
	}

	List<Map<String, Object>> schedules(Map<String, Object> c) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> s : t("Schedule")) {
			if (s.get("CourierID").equals(c.get("CourierID"))) {
				list.add(s);
			}
		}
		list.sort(Comparator.comparingInt(s -> minutes(s.get("StartTime"))));
		return list;
	}

	String buildings(Object ids) {
		String s = "";
		for (String id : Objects.toString(ids, "").split(",")) {
			Object name = get(find("Building", "BuildingID", num(id)), "BuildingName");
			s += name == null ? "" : (s.isEmpty() ? "" : "、") + name;
		}
		return s;
	}

	boolean covers(Map<String, Object> c, String building) {
		if (building == null) {
			return true;
		}
		for (String id : ((String) c.get("Buildings")).split(",")) {
			Object name = get(find("Building", "BuildingID", num(id)), "BuildingName");
			if (name != null && (((String) name).contains(building) || building.contains((String) name))) {
				return true;
			}
		}
		return false;
	}

	/** an order of this courier, or one of the courier's branch not yet taken */
	static boolean mine(Map<String, Object> c, Map<String, Object> o) {
		return c.get("CourierID").equals(o.get("CourierID")) || o.get("CourierID") == null && c.get("BranchID").equals(o.get("BranchID"));
	}

	static boolean newer(Map<String, Object> o, Map<String, String> p) {
		return !p.containsKey("LastUpdateTime") || ((String) o.get("UpdateTime")).compareTo(p.get("LastUpdateTime")) >= 0;
	}

	/** the seeded score, or the average of the evaluations of this courier's or branch's orders */
	String score(String key, Map<String, Object> r) {
		double sum = 0;
		int n = 0;
		for (Map<String, Object> o : t("Order")) {
			if (o.containsKey("ServiceScore") && r.get(key).equals(o.get(key))) {
				sum += (Integer) o.get("ServiceScore");
				n++;
			}
		}
		return n == 0 ? (String) r.get("Score") : String.format(Locale.ROOT, "%.2f", sum / n);
	}

	Map<String, Object> courier(Map<String, Object> c, String base) {
		Map<String, Object> b = find("Branch", "BranchID", c.get("BranchID"));
		List<Object> s = new ArrayList<>();
		for (Map<String, Object> x : schedules(c)) {
			s.add(row("StartTime", x.get("StartTime"), "EndTime", x.get("EndTime"), "ArriveBuildings", buildings(x.get("Buildings"))));
		}
		return row("CourierID", c.get("CourierID"), "CourierName", c.get("CourierName"), "CourierMPNo", c.get("LoginUserName"),
				"CourierServiceScore", score("CourierID", c), "ECName", get(find("Company", "ECID", c.get("ECID")), "ECName"),
				"ECLogoUrl", logo(base, c.get("ECID")), "BranchName", get(b, "BranchName"), "BranchTelNo", get(b, "BranchTelNo"),
				"Schedules", s);
	}

	static String logo(String base, Object ecid) {
		return base + "/static/logo/" + ecid + ".png";
	}

	/** a company logo (a disc) or a banner (a band) in the colour the data gives it */
	byte[] image(String path) throws IOException {
		Matcher m = IMAGE.matcher(path);
		boolean logo = m.matches() && m.group(1).equals("logo");
		Map<String, Object> r = m.matches() ? find(logo ? "Company" : "Banner", logo ? "ECID" : "BannerID", num(m.group(2))) : null;
		if (r == null) {
			return null;
		}
		int w = logo ? 96 : 480, h = logo ? 96 : 180;
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(Integer.parseInt((String) r.get("Color"), 16)));
		if (logo) {
			g.fillOval(0, 0, w, h);
		} else {
			g.fillRect(0, 0, w, h);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// --- request and reply helpers

	static Map<String, String> form(String s) {
		Map<String, String> p = new HashMap<>();
		for (String kv : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
			int eq = kv.indexOf('=');
			String v = eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8);
			if (!v.isEmpty()) {
				p.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8), v);
			}
		}
		return p;
	}

	static int num(Object o) {
		try {
			return o instanceof Integer ? (Integer) o : Integer.parseInt(((String) o).trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	static int i(Map<String, String> p, String key) {
		return num(p.get(key));
	}

	static double dbl(Object o) {
		try {
			return Double.parseDouble((String) o);
		} catch (RuntimeException e) {
			return -1;
		}
	}

	static int minutes(Object hm) {
		String[] s = Objects.toString(hm, "0:0").split(":");
		return num(s[0]) * 60 + (s.length > 1 ? num(s[1]) : 0);
	}

	static int version(String v) {
		int n = 0;
		for (String part : Objects.toString(v, "0").split("\\.")) {
			n = n * 1000 + Math.max(num(part), 0);
		}
		return n;
	}

	/** an id filter: a request value above 0 must equal the row's */
	static boolean in(Map<String, Object> r, Map<String, String> p, String key) {
		return i(p, key) <= 0 || r != null && r.get(key) != null && r.get(key).equals(i(p, key));
	}

	static boolean has(Object value, String part) {
		return part == null || value != null && ((String) value).contains(part);
	}

	static Object get(Map<String, Object> r, String key) {
		return r == null ? null : r.get(key);
	}

	static String md5(String s) {
		try {
			String hex = "";
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				hex += String.format("%02x", b & 0xff);
			}
			return hex;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static Map<String, Object> row(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int k = 0; k < kv.length; k += 2) {
			if (kv[k + 1] != null) {
				r.put((String) kv[k], kv[k + 1]);
			}
		}
		return r;
	}

	static Map<String, Object> ok() {
		return row("DTOS", row());
	}

	static Map<String, Object> err(int code, String message) {
		return row("ERRORPACK", row("Code", code, "Message", message));
	}

	/** the error shape the login and register parsers need: an empty DTOS array beside the pack */
	static Map<String, Object> errWithEmptyDtos(int code, String message) {
		Map<String, Object> r = err(code, message);
		r.put("DTOS", List.of());
		return r;
	}

	/** a list reply: the total before paging and the page PageIndex/PageSize ask for (1-based) */
	static Map<String, Object> list(List<?> rows, Map<String, String> p) {
		int size = i(p, "PageSize"), from = Math.min(Math.max(i(p, "PageIndex") - 1, 0) * Math.max(size, 0), rows.size());
		return row("TotalRecordCount", rows.size(), "DTOS", size <= 0 || !p.containsKey("PageIndex") ? rows
				: rows.subList(from, Math.min(from + size, rows.size())));
	}

	static String json(Object o) {
		StringBuilder b = new StringBuilder();
		if (o instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				if (e.getValue() != null) {
					b.append(b.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
				}
			}
			return b.length() == 0 ? "{}" : b.append('}').toString();
		}
		if (o instanceof Collection) {
			for (Object v : (Collection<?>) o) {
				b.append(b.length() == 0 ? "[" : ",").append(json(v));
			}
			return b.length() == 0 ? "[]" : b.append(']').toString();
		}
		if (o instanceof Number) {
			return o.toString();
		}
		b.append('"');
		for (char c : o.toString().toCharArray()) {
			b.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : "" + c);
		}
		return b.append('"').toString();
	}
}
