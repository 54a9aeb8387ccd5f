/*
 * Turns the JSON text of server responses into the app's entity objects and reports each outcome
 * through one result map. Most public methods parse the raw string and read its "DTOS" value,
 * usually re-parsing it as an array or object after deleteNullFromString strips "key":null pairs.
 * They copy only the keys that are present into new entities and store the result under
 * HttpRunnable.OBJECT_KEY, with 101 under HttpRunnable.CMD_KEY. When DTOS is absent or cannot be
 * parsed, most methods call parserErrorPack to load an ErrorPack and then write 102. All methods
 * share the same map and cmd fields, so each call overwrites entries left by the previous call
 * instead of starting from an empty map.
 */
package com.cydafen.greenant.parser;

import android.util.Log;

import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.entity.Banner;
import com.cydafen.greenant.entity.Building;
import com.cydafen.greenant.entity.BuildingInfo;
import com.cydafen.greenant.entity.ComUsedAddress;
import com.cydafen.greenant.entity.Courier;
import com.cydafen.greenant.entity.CourierBookingOrder;
import com.cydafen.greenant.entity.CourierInfo;
import com.cydafen.greenant.entity.DailySchedule;
import com.cydafen.greenant.entity.ErrorPack;
import com.cydafen.greenant.entity.Express;
import com.cydafen.greenant.entity.ExpressBranch;
import com.cydafen.greenant.entity.ExpressBranchAndCourier;
import com.cydafen.greenant.entity.ExpressCompany;
import com.cydafen.greenant.entity.ExpressSynthesizeInfo;
import com.cydafen.greenant.entity.FocusOnExpressOrder;
import com.cydafen.greenant.entity.GeneralBookingOrder;
import com.cydafen.greenant.entity.GeneralUser;
import com.cydafen.greenant.entity.Province;
import com.cydafen.greenant.entity.UserHotNews;
import com.cydafen.greenant.entity.VersionInfo;
import com.cydafen.greenant.entity.WeekDays;
import com.cydafen.greenant.http.HttpRunnable;
import com.cydafen.greenant.utils.Consts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parser keeps state between calls: every method returns the same map instance, and entries
 * from an earlier call stay in it until overwritten. A caller should read CMD_KEY before
 * OBJECT_KEY, because on a failure path OBJECT_KEY may still hold an object from a previous parse
 * or an ErrorPack from this one.
 */
public class JsonParserImpl implements JsonParser {

	/**
	 * Last result code written by a method. Every put of cmd in this class follows an assignment
	 * to 101 or 102, so the initial value never reaches the map.
	 */
	private int cmd = 0X1000;
	/**
	 * Shared result map returned by every method and never cleared. A failing call that writes
	 * only CMD_KEY leaves the old OBJECT_KEY entry in place, and a caller holding a map from an
	 * earlier call sees it change on the next call.
	 */
	private HashMap<String, Object> map = new HashMap<String, Object>();

	/**
	 * Builds a list of Banner objects from the DTOS array, taking the image from "BannerUrl" and
	 * the link from "BannerDirectUrl". An empty array yields 101 with an empty list. When DTOS is
	 * missing the error pack is read, but the code written at the end is 102 whatever
	 * parserErrorPack set.
	 */
	@Override
	public HashMap<String, Object> getHomePageBannerList(String rawRes) {
        // Logs the whole raw response under the "zxy" tag before parsing, so it appears in the log
        // even when the text is not valid JSON.
        Log.i("zxy", "rawRes:"+rawRes);
		JSONObject obj;
		try {
			obj = new JSONObject(rawRes);
			if (obj.has("DTOS")) {
				String tmp = obj.getString("DTOS");
				// Stripping null pairs before re-parsing drops those keys, so has() is false for
				// them, the setter below is skipped and the Banner keeps its default for that
				// field.
				tmp = deleteNullFromString(tmp);
				JSONArray dtos = new JSONArray(tmp);
				// The JSONArray constructor either returns an array or throws, so this branch runs
				// whenever the text parsed; a throw goes to the catch and ends with 102.
				if (dtos != null) {
					// 101 is written before the loop. If an element is not an object,
					// getJSONObject throws and the code is replaced with 102 after the catch,
					// while OBJECT_KEY keeps its old value.
					cmd = 101;
					map.put(HttpRunnable.CMD_KEY, cmd);
					List<Banner> lists = new ArrayList<Banner>();
					for (int i = 0; i < dtos.length(); i++) {
						Banner b = new Banner();
						JSONObject o1 = dtos.getJSONObject(i);
						if (o1.has("BannerUrl"))
							b.setImgUri(o1.getString("BannerUrl"));
						if (o1.has("BannerDirectUrl"))
							b.setDirectorUri(o1.getString("BannerDirectUrl"));
						lists.add(b);
					}
					map.put(HttpRunnable.OBJECT_KEY, lists);
					return map;
				}
			} else {
				// parserErrorPack may store an ErrorPack under OBJECT_KEY and write 101 or 102,
				// but the code below always replaces that with 102, so callers find the server's
				// message under OBJECT_KEY.
				parserErrorPack(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cmd = 102;
		map.put(HttpRunnable.CMD_KEY, cmd);
		return map;
	}
	/**
	 * Parses nothing and hands back the shared map exactly as the last call left it, with both
	 * keys from that call.
	 */
	public HashMap<String, Object> conformBookingOrderByCourier() {
		return map;
	}
	/**
	 * Parses a raw response only for its error pack. CMD_KEY is preset to 101, then
	 * parserErrorPack writes its own code either way. A response that is not JSON ends with 102
	 * and no new OBJECT_KEY entry.
	 */
	@Override
	public HashMap<String, Object> parserErrorPack(int cmd, String rawres) {
		JSONObject obj;
		try {
			map.put(HttpRunnable.CMD_KEY, 101);
			obj = new JSONObject(rawres);
			parserErrorPack(obj);
		} catch (JSONException e) {
			e.printStackTrace();
			map.put(HttpRunnable.CMD_KEY, 102);
		}
		return map;
	}

	/**
	 * Reads the object under Consts.ERRORPACK into an ErrorPack, stores it under OBJECT_KEY and
	 * writes 102. If there is no such key, or its value is not an object, it writes 101 and leaves
	 * OBJECT_KEY as it was. For example, a response whose pack key holds an object gives 102 plus
	 * the ErrorPack, and a response without the key gives 101.
	 */
	public void parserErrorPack(JSONObject obj) {
		if (obj.has(Consts.ERRORPACK)) {
			JSONObject j;
			try {
				// getJSONObject throws when the value is not an object, so once this line returns
				// the null check below passes; a throw goes to the catch and falls through to 101.
				j = obj.getJSONObject(Consts.ERRORPACK);

				if (j != null) {
					ErrorPack e = new ErrorPack();
					// The message is copied only when the pack has a "Message" key, and the value
					// itself is read through Consts.ERRORMESSAGE.
					if (j.has("Message")) {
						String msg = j.getString(Consts.ERRORMESSAGE);
						e.setMessgage(msg);
					}
					if (j.has(Consts.ERRORCODE)) {
						// getInt accepts a number or a numeric string; any other value throws,
						// which skips the puts below and ends in 101 with no ErrorPack stored.
						e.setValue(j.getInt(Consts.ERRORCODE));
					}
					map.put(HttpRunnable.OBJECT_KEY, e);
					map.put(HttpRunnable.CMD_KEY, 102);
					return;
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		map.put(HttpRunnable.CMD_KEY, 101);
	}

	/**
	 * Same flow as the banner list, filling ExpressCompany from "ECName", "ECID", "LogoUrl",
	 * "OWUrl", "CSTelNo" and "Intro". All of these are read as strings, so a numeric ECID such as
	 * 12 arrives as the text "12".
	 */
	@Override
	public HashMap<String, Object> getExpressCompanyList(String rawRes) {
		JSONObject obj;
		try {
			obj = new JSONObject(rawRes);
			if (obj.has("DTOS")) {
				String tmp = obj.getString("DTOS");
				tmp = deleteNullFromString(tmp);
				JSONArray dtos = new JSONArray(tmp);
				if (dtos != null) {
					cmd = 101;
					map.put(HttpRunnable.CMD_KEY, cmd);
					List<ExpressCompany> lists = new ArrayList<ExpressCompany>();
					for (int i = 0; i < dtos.length(); i++) {
						ExpressCompany b = new ExpressCompany();
						JSONObject o1 = dtos.getJSONObject(i);
						if (o1.has("ECName"))
							b.setECName(o1.getString("ECName"));
						if (o1.has("ECID"))
							b.setECID(o1.getString("ECID"));
						if (o1.has("LogoUrl"))
							b.setLogoUrl(o1.getString("LogoUrl"));
						if (o1.has("OWUrl"))
							b.setOWUrl(o1.getString("OWUrl"));
						if (o1.has("CSTelNo"))
							b.setCSTelNo(o1.getString("CSTelNo"));
						if (o1.has("Intro"))
							b.setIntro(o1.getString("Intro"));
						lists.add(b);
					}
					map.put(HttpRunnable.OBJECT_KEY, lists);
					return map;
				}
			} else {
				parserErrorPack(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// The raw text is logged only after a parse failure, so a malformed response can be
			// inspected in the log.
			Log.i("zxy", "rawRes" + rawRes);
		}
		cmd = 102;
		map.put(HttpRunnable.CMD_KEY, cmd);
		return map;
	}

	/**
	 * Province list with "ProvinceID" read through getInt, so a non-numeric ID throws and the
	 * whole call ends in 102. The inner try separates the two failures: a bad DTOS array also asks
	 * parserErrorPack for an ErrorPack, while an unparsable top-level response does not.
	 */
	@Override
	public HashMap<String, Object> getProviceList(String rawRes) {
		JSONObject obj = null;
		try {
			obj = new JSONObject(rawRes);
			if (obj.has("DTOS")) {
				String tmp = obj.getString("DTOS");
				tmp = deleteNullFromString(tmp);
				JSONArray dtos;
				try {
					dtos = new JSONArray(tmp);
					if (dtos != null) {
						cmd = 101;
						map.put(HttpRunnable.CMD_KEY, cmd);
						List<Province> lists = new ArrayList<Province>();
						for (int i = 0; i < dtos.length(); i++) {
							Province b = new Province();
							JSONObject o1 = dtos.getJSONObject(i);
							if (o1.has("ProvinceName"))
								b.setProviceName(o1.getString("ProvinceName"));
							if (o1.has("ProvinceID"))
								b.setProviceId(o1.getInt("ProvinceID"));
							lists.add(b);
						}
						map.put(HttpRunnable.OBJECT_KEY, lists);
						return map;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					parserErrorPack(obj);
				}
			} else {
				parserErrorPack(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cmd = 102;
		map.put(HttpRunnable.CMD_KEY, cmd);
		return map;
	}

	/**
	 * City list in which each Province.City gets its name, code and ID, its province ID and the
	 * province name; the name goes straight into the public proName field. Nulls are stripped
	 * first, so a city whose "CityID" is null keeps the entity default instead of making getInt
	 * throw.
	 */
	@Override
	public HashMap<String, Object> getCityList(String rawres) {
		JSONObject obj;
		try {
			obj = new JSONObject(rawres);
			if (obj.has("DTOS")) {
				String tmp = obj.getString("DTOS");
				tmp = deleteNullFromString(tmp);
				JSONArray dtos = new JSONArray(tmp);
				if (dtos != null) {
					cmd = 101;
					map.put(HttpRunnable.CMD_KEY, cmd);
					List<Province.City> lists = new ArrayList<Province.City>();
					for (int i = 0; i < dtos.length(); i++) {
						Province.City b = new Province.City();
						JSONObject o1 = dtos.getJSONObject(i);
						if (o1.has("CityName"))
							b.setCityName(o1.getString("CityName"));
						if (o1.has("CityCode"))
							b.setCityCode(o1.getString("CityCode"));
						if (o1.has("CityID"))
							b.setCityId(o1.getInt("CityID"));
						if (o1.has("ProvinceID"))
							b.setProId(o1.getInt("ProvinceID"));
						if (o1.has("ProvinceName"))
							b.proName = o1.getString("ProvinceName");
						lists.add(b);
					}
					map.put(HttpRunnable.OBJECT_KEY, lists);
					return map;
				}
			} else {
				parserErrorPack(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cmd = 102;
		map.put(HttpRunnable.CMD_KEY, cmd);
		return map;
	}

	/**
	 * District list that reads only "DistrictName" and "DistrictID"; any other keys in the
	 * elements are ignored.
	 */
	@Override
	public HashMap<String, Object> getDistrictList(String rawres) {
		JSONObject obj;
		try {
			obj = new JSONObject(rawres);
			if (obj.has("DTOS")) {
				String tmp = obj.getString("DTOS");
				tmp = deleteNullFromString(tmp);
				JSONArray dtos = new JSONArray(tmp);
				if (dtos != null) {
					cmd = 101;
					map.put(HttpRunnable.CMD_KEY, cmd);
					List<Province.City.District> lists = new ArrayList<Province.City.District>();
					for (int i = 0; i < dtos.length(); i++) {
						Province.City.District b = new Province.City.District();
						JSONObject o1 = dtos.getJSONObject(i);
						if (o1.has("DistrictName"))
							b.setDistrictName(o1.getString("DistrictName"));
						if (o1.has("DistrictID"))
							b.setDistrictID(o1.getInt("DistrictID"));
						lists.add(b);
					}
					map.put(HttpRunnable.OBJECT_KEY, lists);
					return map;
				}
			} else {
				parserErrorPack(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cmd = 102;
		map.put(HttpRunnable.CMD_KEY, cmd);
		return map;
	}

	/**
	 * Tracking query whose DTOS is a single object. Unlike the other overloads, it requires a
	 * top-level "TotalRecordCount": without it parserErrorPack is called and the result is 102.
	 * With it, 101 is returned even for a count of 0, and the Express then carries only the
	 * company fields and no TraceInfo.
	 */
	@Override
	public HashMap<String, Object> queryExpressOrderNoOfIntelligent(
			String rawres,String ExpressOrderNo) {
		JSONObject obj;
		// A null response skips parsing and goes straight to 102 without touching OBJECT_KEY.
		if(rawres != null) {
			try {
				obj = new JSONObject(rawres);
				if (obj.has("DTOS")) {
					// DTOS is re-parsed from its string form without null stripping, so a null
					// "ExpComID" makes getInt throw and the call ends in 102.
					JSONObject dtos = new JSONObject(obj.getString("DTOS"));
					if (dtos != null) {
						Express e = new Express();
                        if (dtos.has("ECTelNo"))
                            e.setECTelNo(dtos.getString("ECTelNo"));
                        if (dtos.has("ECLogoUrl"))
                            e.setECLogoUrl(dtos.getString("ECLogoUrl"));
                        if (dtos.has("ExpComID"))
                            e.setExpComID(dtos.getInt("ExpComID"));
						if (obj.has("TotalRecordCount")) {
							// TraceInfo is built only for a positive count; a count of 0 or less
							// leaves setTraceInfo uncalled.
							if (obj.getInt("TotalRecordCount") > 0) {
								if (dtos.has("TraceInfo")) {
									JSONObject t = dtos.getJSONObject("TraceInfo");
									Express.TraceInfo traceInfo = new Express.TraceInfo();
									if (t.has("ExStatus"))
										traceInfo
										.setExStatus(t.getInt("ExStatus"));
									if (t.has("ExpCom"))
										traceInfo.setExpCom(t.getString("ExpCom"));
									if (t.has("TraceList")) {
										JSONArray traceLists = t
												.getJSONArray("TraceList");
										List<Express.TraceInfo.Trace> traces = new ArrayList<Express.TraceInfo.Trace>();
										for (int i = 0; i < traceLists.length(); i++) {
											JSONObject o = traceLists.getJSONObject(i);
											Express.TraceInfo.Trace trace = new Express.TraceInfo.Trace();
											if (o.has("Text"))
												trace.setText(o.getString("Text"));
											if (o.has("Time"))
												trace.setTime(o.getString("Time"));
											// Inserting at index 0 reverses the server's order: a
											// TraceList of [A, B, C] becomes [C, B, A], so the
											// last entry the server sent comes first.
											traces.add(0,trace);
										}
										traceInfo.setTracelist(traces);
									}
									e.setTraceInfo(traceInfo);
								}
							}
							map.put(HttpRunnable.CMD_KEY, 101);
							map.put(HttpRunnable.OBJECT_KEY, e);
							// The order number is set after the put, but the map holds a reference
							// to the same Express, so the caller still sees the id.
							e.id = ExpressOrderNo;
							return map;
						} else {
							parserErrorPack(obj);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		cmd = 102;
		map.put(HttpRunnable.CMD_KEY, cmd);
		return map;
	}

	/**
	 * Tracking query for a known company. 101 is written as soon as DTOS is found, before it is
	 * parsed; a DTOS that is not an object throws and the code is replaced by 102. A missing
	 * "TotalRecordCount" is not an error here: the Express is returned with company fields only.
	 */
	@Override
	public HashMap<String, Object> queryExpressOrderNo(String rawres, int ECID,
			String ExpressOrderNo,String companyName) {
		JSONObject obj;
		try {
			obj = new JSONObject(rawres);
			if (obj.has("DTOS")) {
				cmd = 101;
				map.put(HttpRunnable.CMD_KEY, cmd);
				String tmp = obj.getString("DTOS");
				JSONObject dtos = new JSONObject(tmp);
				if (dtos != null) {
					Express e = new Express();
                    if (dtos.has("ECTelNo"))
                        e.setECTelNo(dtos.getString("ECTelNo"));
                    if (dtos.has("ECLogoUrl"))
                        e.setECLogoUrl(dtos.getString("ECLogoUrl"));
                    if (dtos.has("ExpComID"))
                        e.setExpComID(dtos.getInt("ExpComID"));
                    if (dtos.has("ExpComName"))
                        e.setExpComName(dtos.getString("ExpComName"));
					if(obj.has("TotalRecordCount")){
						if (obj.getInt("TotalRecordCount") > 0) {
							if(dtos.has("TraceInfo")){
								JSONObject t = dtos.getJSONObject("TraceInfo");
								Express.TraceInfo traceInfo = new Express.TraceInfo();
								if (t.has("ExStatus"))
									traceInfo.setExStatus(t.getInt("ExStatus"));
								if (t.has("TraceList")) {
									JSONArray traceLists = t
											.getJSONArray("TraceList");
									List<Express.TraceInfo.Trace> traces = new ArrayList<Express.TraceInfo.Trace>();
									for (int i = 0; i < traceLists.length(); i++) {
										JSONObject o1 = traceLists.getJSONObject(i);
										Express.TraceInfo.Trace trace = new Express.TraceInfo.Trace();
										if (o1.has("Text"))
											trace.setText(o1.getString("Text"));
										if (o1.has("Time"))
											trace.setTime(o1.getString("Time"));
										traces.add(0,trace);
									}
									traceInfo.setTracelist(traces);
								}
                                e.setTraceInfo(traceInfo);
							}
						}
					}
					map.put(HttpRunnable.OBJECT_KEY, e);
                    // The ECID argument becomes text, so 7 becomes "7". It, companyName and the
                    // order number all come from the caller rather than the response, so they are
                    // set even when the response lacks them.
                    e.companyId = String.valueOf(ECID);
					e.companyName = companyName;
					e.id = ExpressOrderNo;
					return map;
				}
			}else{
				parserErrorPack(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cmd = 102;
		map.put(HttpRunnable.CMD_KEY, cmd);
		return map;
	}

	/**
	 * Parses like the overload above, but without a caller-supplied company: companyId and
	 * companyName keep the Express defaults, and only the order number is copied from the
	 * argument.
	 */
	@Override
	public HashMap<String, Object> queryExpressOrderNo(String rawres,
			String ExpressOrderNo) {
		JSONObject obj;
		try {
			obj = new JSONObject(rawres);
			if (obj.has("DTOS")) {
				cmd = 101;
				map.put(HttpRunnable.CMD_KEY, cmd);
				String tmp = obj.getString("DTOS");
				JSONObject dtos = new JSONObject(tmp);
				if (dtos != null) {
					Express e = new Express();
                    if (dtos.has("ECTelNo"))
                        e.setECTelNo(dtos.getString("ECTelNo"));
                    if (dtos.has("ECLogoUrl"))
                        e.setECLogoUrl(dtos.getString("ECLogoUrl"));
                    if (dtos.has("ExpComID"))
                        e.setExpComID(dtos.getInt("ExpComID"));
                    if (dtos.has("ExpComName"))
                        e.setExpComName(dtos.getString("ExpComName"));

					if(obj.has("TotalRecordCount")){
						if (obj.getInt("TotalRecordCount") > 0) {
							if(dtos.has("TraceInfo")){
								JSONObject t = dtos.getJSONObject("TraceInfo");
								Express.TraceInfo traceInfo = new Express.TraceInfo();
								if (t.has("ExStatus"))
									traceInfo.setExStatus(t.getInt("ExStatus"));
								if (t.has("TraceList")) {
									JSONArray traceLists = t
											.getJSONArray("TraceList");
									List<Express.TraceInfo.Trace> traces = new ArrayList<Express.TraceInfo.Trace>();
									for (int i = 0; i < traceLists.length(); i++) {
										JSONObject o1 = traceLists.getJSONObject(i);
										Express.TraceInfo.Trace trace = new Express.TraceInfo.Trace();
										if (o1.has("Text"))
											trace.setText(o1.getString("Text"));
										if (o1.has("Time"))
											trace.setTime(o1.getString("Time"));
										// Same reversal as in the other overloads: the last
										// element of TraceList ends up at index 0.
										traces.add(0,trace);
									}
									traceInfo.setTracelist(traces);
								}
                                e.setTraceInfo(traceInfo);
							}
						}
					}
					map.put(HttpRunnable.OBJECT_KEY, e);
					e.id = ExpressOrderNo;
					return map;
				}
			} else {
				parserErrorPack(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cmd = 102;
		map.put(HttpRunnable.CMD_KEY, cmd);
		return map;
	}

	// Strips "key":null entries from a JSON string
	private String deleteNullFromString(String rawres) {
		// Works in two passes over the text. The first removes ,"k":null only when another pair
		// follows: {"a":1,"b":null,"c":2} becomes {"a":1,"c":2}. The second removes the remaining
		// pairs with an optional comma on either side: {"b":null,"c":2} becomes {"c":2}, and
		// {"a":1,"b":null} becomes {"a":1}. Keys must be letters only with no spaces around the
		// colon, so "ECLog0Url":null or "b" : null stay as they are. Being plain text replacement,
		// it also acts inside nested objects and arrays.
		return rawres
				.replaceAll("[,][\"][a-zA-Z]+[\"](:null)(?=[,])", "")
				.replaceAll("[,]?[\"][a-zA-Z]+[\"](:null)[,]?", "");
	}

	/**
	 * Returns the "FunctionIntro" string under OBJECT_KEY. There is no DTOS here; the value sits
	 * at the top level of the response.
	 */
	@Override
	public HashMap<String, Object> getFunctionIntro(String rawres) {
		JSONObject obj;
		try {
			obj = new JSONObject(rawres);
			if (obj.has("FunctionIntro")) {
				String function = obj.getString("FunctionIntro");
				cmd = 101;
				map.put(HttpRunnable.CMD_KEY, cmd);
				map.put(HttpRunnable.OBJECT_KEY, function);
				return map;
			} else {
				parserErrorPack(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cmd = 102;
		map.put(HttpRunnable.CMD_KEY, cmd);
		return map;
	}

	/**
	 * Same as getFunctionIntro, but for the top-level "AboutUs" string.
	 */
	@Override
	public HashMap<String, Object> getAboutUs(String rawres) {
		JSONObject obj;
		try {
			obj = new JSONObject(rawres);
			if (obj.has("AboutUs")) {
				String aboutUs = obj.getString("AboutUs");
				cmd = 101;
				map.put(HttpRunnable.CMD_KEY, cmd);
				map.put(HttpRunnable.OBJECT_KEY, aboutUs);
				return map;
			} else {
				parserErrorPack(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cmd = 102;
		map.put(HttpRunnable.CMD_KEY, cmd);
		return map;
	}

	/**
	 * Login that reads the first element of the DTOS array and succeeds only for a nonzero
	 * "GeneralUserID", which is also stored in the static AntApplication.uid. An ID of 0 gives 102
	 * without reading an error pack. An empty or non-array DTOS makes the constructor or
	 * getJSONObject throw, and the error pack is read before 102. Without DTOS the result is 102
	 * and no error pack is read.
	 */
	@Override
	public HashMap<String, Object> generalUserLogin(String rawres) {
		JSONObject obj;
		try {
			obj = new JSONObject(rawres);
			if (obj.has("DTOS")) {
				String tmp = obj.getString("DTOS");
				try {
					JSONObject tmpobj;
					// Only element 0 is read; any further users in the array are ignored.
					tmpobj = new JSONArray(tmp).getJSONObject(0);
					if (tmpobj.has("GeneralUserID")) {
						int userId = tmpobj.getInt("GeneralUserID");
						if (userId != 0) {
							cmd = 101;
							map.put(HttpRunnable.CMD_KEY, cmd);
							map.put(HttpRunnable.OBJECT_KEY, userId);
							// The static is written only on this path, so a failed login leaves
							// the previous uid in place.
							AntApplication.uid = userId;
							return map;
						}
					} else {
						parserErrorPack(obj);
					}
				} catch (JSONException e) {
					parserErrorPack(obj);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cmd = 102;
		map.put(HttpRunnable.CMD_KEY, cmd);
		return map;
	}

	/**
	 * Courier login with the same rules as generalUserLogin, keyed on "CourierID" and stored in
	 * AntApplication.courier_uid.
	 */
	@Override
	public HashMap<String, Object> courierLogin(String rawres) {
		JSONObject obj;
		try {
			obj = new JSONObject(rawres);
			if (obj.has("DTOS")) {
				String tmp = obj.getString("DTOS");
				try {
					JSONObject tmpobj;
					tmpobj = new JSONArray(tmp).getJSONObject(0);
					if (tmpobj.has("CourierID")) {
						int courierId = tmpobj.getInt("CourierID");
						if (courierId != 0) {
							cmd = 101;
							map.put(HttpRunnable.CMD_KEY, cmd);
							map.put(HttpRunnable.OBJECT_KEY, courierId);
							AntApplication.courier_uid = courierId;
							return map;
						}
					} else {
						parserErrorPack(obj);
					}
				} catch (JSONException e) {
					parserErrorPack(obj);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cmd = 102;
		map.put(HttpRunnable.CMD_KEY, cmd);
		return map;
	}

	/**
	 * Registration in which DTOS must be a JSON object, not a string holding one. A missing or
	 * non-numeric "GeneralUserID" throws after 101 was already written, so the catch resets the
	 * code. There is no early return; every path reaches the single return at the end.
	 */
	@Override
	public HashMap<String, Object> registerGeneralUser(String rawres) {
		
		try {
			JSONObject obj = new JSONObject(rawres);
			if (obj.has("DTOS")) {
				try {
					// getJSONObject throws if DTOS is not an object, which sends control to the
					// catch that reads the error pack.
					JSONObject dtos = obj.getJSONObject("DTOS");
					if (dtos != null) {
						cmd = 101;
						map.put(HttpRunnable.CMD_KEY, cmd);
						map.put(HttpRunnable.OBJECT_KEY,
								dtos.getInt("GeneralUserID"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					cmd = 102;
					map.put(HttpRunnable.CMD_KEY, cmd);
					parserErrorPack(obj);
					// parserErrorPack writes 101 when there is no pack, so 102 is written again
					// afterwards to keep the result a failure.
					map.put(HttpRunnable.CMD_KEY, cmd);
				}
			} else {
				parserErrorPack(obj);
				// This put comes after parserErrorPack for the same reason, so its 101 cannot
				// stand.
				map.put(HttpRunnable.CMD_KEY, 102);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			cmd = 102;
			map.put(HttpRunnable.CMD_KEY, cmd);
		}
		return map;
	}

	/**
	 * Courier registration that reads DTOS as an object and requires a "CourierID" key to succeed.
	 * With no DTOS at all the result is 102 and no error pack is read.
	 */
	@Override
	public HashMap<String, Object> registerCourier(String rawres) {
		JSONObject obj;
		try {
			obj = new JSONObject(rawres);
			if (obj.has("DTOS")) {
				try {
					JSONObject dtos = obj.getJSONObject("DTOS");

					if (dtos.has("CourierID")) {
						// OBJECT_KEY is written before CMD_KEY. If getInt throws on a non-numeric
						// ID, the catch reads the error pack, 102 follows, and OBJECT_KEY keeps
						// its old value.
						map.put(HttpRunnable.OBJECT_KEY,
								dtos.getInt("CourierID"));
						cmd = 101;
						map.put(HttpRunnable.CMD_KEY, cmd);
						return map;
					} else {
						parserErrorPack(obj);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					parserErrorPack(obj);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cmd = 102;
		map.put(HttpRunnable.CMD_KEY, cmd);
		return map;
	}

	/**
	 * Common-address list in which each element is parsed in its own try. An element that is not
	 * an object or has a non-numeric ID is left out while the rest are kept: in an array of three
	 * where the second fails, the list holds two.
	 */
	@Override
	public HashMap<String, Object> getComUsedAddrList(String rawres) {
		JSONObject obj;
		try {
			obj = new JSONObject(rawres);
			if (obj.has("DTOS")) {
				String tmp = obj.getString("DTOS");
				tmp = deleteNullFromString(tmp);
				JSONArray dtos;
				try {
					dtos = new JSONArray(tmp);
					if (dtos != null) {
						cmd = 101;
						map.put(HttpRunnable.CMD_KEY, cmd);
						List<ComUsedAddress> lists = new ArrayList<ComUsedAddress>();
						for (int i = 0; i < dtos.length(); i++) {
							try {
								ComUsedAddress b = new ComUsedAddress();
								JSONObject o1 = dtos.getJSONObject(i);
								if (o1.has("AddrID"))
									b.setAddrID(o1.getInt("AddrID"));
								if (o1.has("AddrType"))
									b.setAddrType(o1.getInt("AddrType"));
								if (o1.has("CityID"))
									b.setCityID(o1.getInt("CityID"));
								if (o1.has("CityName"))
									b.setCityName(o1.getString("CityName"));
								if (o1.has("DistrictID"))
									b.setDistrictID(o1.getInt("DistrictID"));
								if (o1.has("DistrictName"))
									b.setDistrictName(o1
											.getString("DistrictName"));
								if (o1.has("ProvinceID"))
									b.setProvinceID(o1.getInt("ProvinceID"));
								if (o1.has("ProvinceName"))
									b.setProvinceName(o1
											.getString("ProvinceName"));
								if (o1.has("LinkmanName"))
									b.setLinkmanName(o1.getString("LinkmanName"));
								if (o1.has("LinkmanMPNo"))
									b.setLinkmanMPNo(o1.getString("LinkmanMPNo"));
								if (o1.has("DetailAddr"))
									b.setDetailAddr(o1.getString("DetailAddr"));
								lists.add(b);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						map.put(HttpRunnable.OBJECT_KEY, lists);
						return map;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					parserErrorPack(obj);
				}
			} else {
				parserErrorPack(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cmd = 102;
		map.put(HttpRunnable.CMD_KEY, cmd);
		return map;
	}

	/**
	 * User profile read from the first element of DTOS only; further elements are ignored. An
	 * empty array makes getJSONObject(0) throw, which leads to the error pack and 102. Unlike most
	 * list methods, this one strips no null pairs.
	 */
	@Override
	public HashMap<String, Object> getGeneralUserInfo(String rawres) {
		JSONObject obj;

		try {
			obj = new JSONObject(rawres);
			if (obj.has("DTOS")) {
				String tmp = obj.getString("DTOS");
				JSONObject tmpobj;
				try {
					tmpobj = new JSONArray(tmp).getJSONObject(0);
					if (tmpobj != null) {
						cmd = 101;
						map.put(HttpRunnable.CMD_KEY, cmd);
						GeneralUser user = new GeneralUser();
						if (tmpobj.has("NickName"))
							user.setNickName(tmpobj.getString("NickName"));
						if (tmpobj.has("RealName"))
							user.setRealName(tmpobj.getString("RealName"));
						if (tmpobj.has("BindingEmail"))
							user.setBindingEmail(tmpobj
									.getString("BindingEmail"));
						if (tmpobj.has("BindingMPNo"))
							user.setBindingMPNo(tmpobj.getString("BindingMPNo"));
						if (tmpobj.has("Birthday"))
							user.setBirthday(tmpobj.getString("Birthday"));
						map.put(HttpRunnable.OBJECT_KEY, user);
						return map;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					parserErrorPack(obj);
				}
			} else {
				parserErrorPack(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cmd = 102;
		map.put(HttpRunnable.CMD_KEY, cmd);
		return map;
	}

	/**
	 * Branch list that strips nulls from the whole response and then again from DTOS, so null
	 * pairs in the top-level object are gone before the error-pack check too. "BranchServiceScore"
	 * is kept as a string.
	 */
	@Override
	public HashMap<String, Object> queryExpressBranch(String rawres) {
		JSONObject obj;
		try {
			rawres = deleteNullFromString(rawres);
			obj = new JSONObject(rawres);
			if (obj.has("DTOS")) {
				String tmp = obj.getString("DTOS");
				tmp = deleteNullFromString(tmp);
				JSONArray dtos;
				try {
					dtos = new JSONArray(tmp);

					if (dtos != null) {
						cmd = 101;
						map.put(HttpRunnable.CMD_KEY, cmd);
						List<ExpressBranch> lists = new ArrayList<ExpressBranch>();
						for (int i = 0; i < dtos.length(); i++) {
							ExpressBranch b = new ExpressBranch();
							JSONObject o1 = dtos.getJSONObject(i);
							if (o1.has("ECID"))
								b.setECID(o1.getInt("ECID"));
							if (o1.has("ECLogoUrl"))
								b.setECLogoUrl(o1.getString("ECLogoUrl"));
							if (o1.has("ECName"))
								b.setECName(o1.getString("ECName"));
							if (o1.has("BranchID"))
								b.setBranchID(o1.getInt("BranchID"));
							if (o1.has("BranchName"))
								b.setBranchName(o1.getString("BranchName"));
							if (o1.has("BranchTelNo"))
								b.setBranchTelNo(o1.getString("BranchTelNo"));
							if (o1.has("BranchAddress"))
								b.setBranchAddress(o1.getString("BranchAddress"));
							if (o1.has("BranchServiceScore"))
								b.setBranchServiceScore(o1
										.getString("BranchServiceScore"));
							lists.add(b);
						}
						map.put(HttpRunnable.OBJECT_KEY, lists);
						return map;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					parserErrorPack(obj);
				}
			} else {
				parserErrorPack(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cmd = 102;
		map.put(HttpRunnable.CMD_KEY, cmd);
		return map;
	}

	/**
	 * Courier list with nested "Schedules", where each schedule keeps "StartTime", "EndTime" and
	 * "ArriveBuildings" as strings. No null stripping is applied, so a null "CourierID" or a null
	 * "Schedules" makes a getter throw, and the call ends in 102 with no partial list.
	 */
	@Override
	public HashMap<String, Object> queryCourier(String rawres) {
		JSONObject obj;
		try {
			obj = new JSONObject(rawres);
			if (obj.has("DTOS")) {
				String tmp = obj.getString("DTOS");
				JSONArray dtos = new JSONArray(tmp);
				if (dtos != null) {
					cmd = 101;
					map.put(HttpRunnable.CMD_KEY, cmd);
					List<Courier> lists = new ArrayList<Courier>();
					for (int i = 0; i < dtos.length(); i++) {
						Courier b = new Courier();
						JSONObject o1 = dtos.getJSONObject(i);
						if (o1.has("CourierID"))
							b.setCourierID(o1.getInt("CourierID"));
						if (o1.has("ECLogoUrl"))
							b.setECLogoUrl(o1.getString("ECLogoUrl"));
						if (o1.has("BranchName"))
							b.setBranchName(o1.getString("BranchName"));
						if (o1.has("BranchTelNo"))
							b.setBranchTelNo(o1.getString("BranchTelNo"));
						if (o1.has("CourierName"))
							b.setCourierName(o1.getString("CourierName"));
						if (o1.has("CourierMPNo"))
							b.setCourierMPNo(o1.getString("CourierMPNo"));
						if (o1.has("CourierServiceScore"))
							b.setCourierServiceScore(o1
									.getString("CourierServiceScore"));
						// Schedules are attached only when the key is present; a courier without
						// it keeps the entity's default schedule list.
						if (o1.has("Schedules")) {
							JSONArray s = o1.getJSONArray("Schedules");
							List<Courier.Schedule> schedules = new ArrayList<Courier.Schedule>();
							for (int j = 0; j < s.length(); j++) {
								Courier.Schedule schedule = new Courier.Schedule();
								JSONObject oo = s.getJSONObject(j);
								if (oo.has("StartTime"))
									schedule.setStartTime(oo
											.getString("StartTime"));
								if (oo.has("EndTime"))
									schedule.setEndTime(oo.getString("EndTime"));
								if (oo.has("ArriveBuildings"))
									schedule.setArriveBuildings(oo
											.getString("ArriveBuildings"));
								schedules.add(schedule);
							}
							b.setSchedules(schedules);
						}
						lists.add(b);
					}
					map.put(HttpRunnable.OBJECT_KEY, lists);
					return map;
				}
			} else {
				parserErrorPack(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cmd = 102;
		map.put(HttpRunnable.CMD_KEY, cmd);
		return map;
	}

	/**
	 * Nearby-courier list parsed like queryCourier, except that "ECName" is stored with
	 * setBranchName. The field that queryCourier fills from "BranchName" therefore carries the
	 * company name here.
	 */
	@Override
	public HashMap<String, Object> queryNearByCourier(String rawres) {
		JSONObject obj;
		try {
			obj = new JSONObject(rawres);
			if (obj.has("DTOS")) {
				String tmp = obj.getString("DTOS");
				JSONArray dtos = new JSONArray(tmp);
				if (dtos != null) {
					cmd = 101;
					map.put(HttpRunnable.CMD_KEY, cmd);
					List<Courier> lists = new ArrayList<Courier>();
					for (int i = 0; i < dtos.length(); i++) {
						Courier b = new Courier();
						JSONObject o1 = dtos.getJSONObject(i);
						if (o1.has("CourierID"))
							b.setCourierID(o1.getInt("CourierID"));
						if (o1.has("ECLogoUrl"))
							b.setECLogoUrl(o1.getString("ECLogoUrl"));
						if (o1.has("ECName"))
							b.setBranchName(o1.getString("ECName"));
						if (o1.has("BranchTelNo"))
							b.setBranchTelNo(o1.getString("BranchTelNo"));
						if (o1.has("CourierName"))
							b.setCourierName(o1.getString("CourierName"));
						if (o1.has("CourierMPNo"))
							b.setCourierMPNo(o1.getString("CourierMPNo"));
						if (o1.has("CourierServiceScore"))
							b.setCourierServiceScore(o1
									.getString("CourierServiceScore"));
						if (o1.has("Schedules")) {
							JSONArray s = o1.getJSONArray("Schedules");
							List<Courier.Schedule> schedules = new ArrayList<Courier.Schedule>();
							for (int j = 0; j < s.length(); j++) {
								Courier.Schedule schedule = new Courier.Schedule();
								JSONObject oo = s.getJSONObject(j);
								if (oo.has("StartTime"))
									schedule.setStartTime(oo
											.getString("StartTime"));
								if (oo.has("EndTime"))
									schedule.setEndTime(oo.getString("EndTime"));
								if (oo.has("ArriveBuildings"))
									schedule.setArriveBuildings(oo
											.getString("ArriveBuildings"));
								schedules.add(schedule);
							}
							b.setSchedules(schedules);
						}
						lists.add(b);
					}
					map.put(HttpRunnable.OBJECT_KEY, lists);
					return map;
				}
			} else {
				parserErrorPack(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cmd = 102;
		map.put(HttpRunnable.CMD_KEY, cmd);
		return map;
	}

	/**
	 * Counts of branches and couriers. Without DTOS this method writes no CMD_KEY at all, so the
	 * returned map carries whatever code the previous call left.
	 */
	@Override
	public HashMap<String, Object> countExpressBranchAndCourier(String rawres) {
		JSONObject obj;
		try {
			obj = new JSONObject(rawres);
			if (obj.has("DTOS")) {
				String tmp = obj.getString("DTOS");
				tmp = deleteNullFromString(tmp);
				JSONObject dtos;
				try {
					// Missing count keys leave the entity's defaults. An unparsable DTOS gives 102
					// without reading an error pack.
					dtos = new JSONObject(tmp);
					cmd = 101;
					map.put(HttpRunnable.CMD_KEY, cmd);
					ExpressBranchAndCourier e = new ExpressBranchAndCourier();
					if (dtos.has("BranchTotalCount"))
						e.setBranchTotalCount(dtos.getInt("BranchTotalCount"));
					if (dtos.has("CourierTotalCount"))
						e.setCourierTotalCount(dtos
								.getInt("CourierTotalCount"));
					map.put(HttpRunnable.OBJECT_KEY, e);
				} catch (JSONException e) {
					e.printStackTrace();
					map.put(HttpRunnable.CMD_KEY, 102);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			cmd = 102;
			map.put(HttpRunnable.CMD_KEY, cmd);
		}
		return map;
	}

	/**
	 * Buildings in a courier's delivery scope, with "BuildingID" read as a string into the public
	 * id field, so 12 arrives as "12". Elements that fail are skipped, and 101 is written once the
	 * array itself parsed, even if every element was skipped.
	 */
	@Override
	public HashMap<String, Object> queryCourierDeliveryScope(String rawres) {
		JSONObject obj;
		try {
			obj = new JSONObject(rawres);
			if (obj.has("DTOS")) {
				String tmp = obj.getString("DTOS");
				tmp = deleteNullFromString(tmp);
				JSONArray dtos;
				try {
					dtos = new JSONArray(tmp);
					List<BuildingInfo> ret = new ArrayList<BuildingInfo>();
					for (int i = 0; i < dtos.length(); i++) {
						try {
							JSONObject jobj = dtos.getJSONObject(i);
							BuildingInfo info = new BuildingInfo();
							if (jobj.has("Building"))
								info.name = jobj.getString("Building");
							if (jobj.has("BuildingID"))
								info.id = jobj.getString("BuildingID");
							ret.add(info);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// 101 is written after the loop, so the list is complete before the code is
					// set.
					cmd = 101;
					map.put(HttpRunnable.CMD_KEY, cmd);
					map.put(HttpRunnable.OBJECT_KEY, ret);
				} catch (JSONException e) {
					e.printStackTrace();
					parserErrorPack(obj);
					// Written after parserErrorPack so its possible 101 is overridden.
					map.put(HttpRunnable.CMD_KEY, 102);
				}
			} else {
				// No 102 follows on this path: the caller gets the code parserErrorPack chose,
				// which is 101 when the response has no error pack.
				parserErrorPack(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			cmd = 102;
			map.put(HttpRunnable.CMD_KEY, cmd);
		}
		return map;
	}

	/**
	 * Daily schedule list: each DailySchedule gets its start time, end time and buildings as
	 * strings and "ScheduleID" as an int.
	 */
	@Override
	public HashMap<String, Object> queryCourierDailySchedule(String rawres) {
		JSONObject obj;
		try {
			obj = new JSONObject(rawres);
			if (obj.has("DTOS")) {
				String tmp = obj.getString("DTOS");
				tmp = deleteNullFromString(tmp);
				JSONArray dtos;
				try {
					dtos = new JSONArray(tmp);
					if (dtos != null) {
						cmd = 101;
						map.put(HttpRunnable.CMD_KEY, cmd);
						List<DailySchedule> lists = new ArrayList<DailySchedule>();
						for (int i = 0; i < dtos.length(); i++) {
							DailySchedule b = new DailySchedule();
							JSONObject o1 = dtos.getJSONObject(i);
							if (o1.has("StartTime"))
								b.setStartTime(o1.getString("StartTime"));
							if (o1.has("EndTime"))
								b.setEndTime(o1.getString("EndTime"));
							if (o1.has("ArriveBuildings"))
								b.setArriveBuildings(o1
										.getString("ArriveBuildings"));
							if (o1.has("ScheduleID"))
								b.setScheduleID(o1.getInt("ScheduleID"));
							lists.add(b);
						}
						map.put(HttpRunnable.OBJECT_KEY, lists);
						return map;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					parserErrorPack(obj);
				}
			} else {
				parserErrorPack(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cmd = 102;
		map.put(HttpRunnable.CMD_KEY, cmd);
		return map;
	}

	/**
	 * Followed-orders list with "Status" read as a string and the IDs as ints. Nulls are stripped
	 * first, so a null ID is skipped instead of making getInt throw.
	 */
	@Override
	public HashMap<String, Object> getFocusOnExpressOrderList(String rawres) {
		JSONObject obj;
		try {
			obj = new JSONObject(rawres);
			if (obj.has("DTOS")) {
				String tmp = obj.getString("DTOS");
				tmp = deleteNullFromString(tmp);
				JSONArray dtos = new JSONArray(tmp);
				if (dtos != null) {
					cmd = 101;
					map.put(HttpRunnable.CMD_KEY, cmd);
					List<FocusOnExpressOrder> lists = new ArrayList<FocusOnExpressOrder>();
					for (int i = 0; i < dtos.length(); i++) {
						FocusOnExpressOrder b = new FocusOnExpressOrder();
						JSONObject o1 = dtos.getJSONObject(i);
						if (o1.has("FocusOnExpressOrderID"))
							b.setFocusOnExpressOrderID(o1
									.getInt("FocusOnExpressOrderID"));
						if (o1.has("ECID"))
							b.setECID(o1.getInt("ECID"));
						if (o1.has("ECLogoUrl"))
							b.setECLogoUrl(o1.getString("ECLogoUrl"));
						if (o1.has("ECName"))
							b.setECName(o1.getString("ECName"));
						if (o1.has("ExpressOrderNo"))
							b.setExpressOrderNo(o1.getString("ExpressOrderNo"));
						if (o1.has("Status"))
							b.setStatus(o1.getString("Status"));
						lists.add(b);
					}
					map.put(HttpRunnable.OBJECT_KEY, lists);
					return map;
				}
			} else {
				parserErrorPack(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cmd = 102;
		map.put(HttpRunnable.CMD_KEY, cmd);
		return map;
	}

	/**
	 * Courier profile taken from the first DTOS element only, with the branch name read from the
	 * key "BranchIName". An empty array leads to the error pack and 102.
	 */
	@Override
	public HashMap<String, Object> getCourierInfo(String rawres) {
		JSONObject obj;
		try {
			obj = new JSONObject(rawres);
			if (obj.has("DTOS")) {
				String tmp = obj.getString("DTOS");
				tmp = deleteNullFromString(tmp);
				JSONArray dtos;
				try {
					dtos = new JSONArray(tmp);
					if (dtos != null) {
						cmd = 101;
						map.put(HttpRunnable.CMD_KEY, cmd);
						CourierInfo courierInfo = new CourierInfo();
						JSONObject o1 = dtos.getJSONObject(0);
						if (o1.has("Name"))
							courierInfo.setName(o1.getString("Name"));
						if (o1.has("MPNo"))
							courierInfo.setMPNo(o1.getString("MPNo"));
						if (o1.has("ECName"))
							courierInfo.setECName(o1.getString("ECName"));
						if (o1.has("BranchIName"))
							courierInfo.setBranchIName(o1
									.getString("BranchIName"));
						if (o1.has("ECID"))
							courierInfo.setECID(o1.getInt("ECID"));
						if (o1.has("BranchID"))
							courierInfo.setBranchID(o1.getInt("BranchID"));
						map.put(HttpRunnable.OBJECT_KEY, courierInfo);
						return map;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					parserErrorPack(obj);
				}
			} else {
				parserErrorPack(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cmd = 102;
		map.put(HttpRunnable.CMD_KEY, cmd);
		return map;
	}

	/**
	 * Booking orders of a general user, where the top-level "TotalRecordCount" decides the path. A
	 * count of 0 returns 101 with an empty list without reading DTOS. A missing count returns 102
	 * without reading an error pack, and any other count requires DTOS.
	 */
	@Override
	public HashMap<String, Object> queryBookingOrderListByGeneralUser(
			String rawres) {
		JSONObject obj;
		try {
			obj = new JSONObject(rawres);
			if (obj.has("TotalRecordCount")) {
				List<GeneralBookingOrder> lists = new ArrayList<GeneralBookingOrder>();
				// The zero check comes before the DTOS check, so a response with a count of 0 and
				// no DTOS still returns 101.
				if (0 == obj.getInt("TotalRecordCount")) {
					map.put(HttpRunnable.CMD_KEY, 101);
					map.put(HttpRunnable.OBJECT_KEY, lists);
					return map;
				}
				if (obj.has("DTOS")) {
					String tmp = obj.getString("DTOS");
					tmp = deleteNullFromString(tmp);
					JSONArray dtos;
					try {
						dtos = new JSONArray(tmp);
						if (dtos != null) {
							cmd = 101;
							map.put(HttpRunnable.CMD_KEY, cmd);
							for (int i = 0; i < dtos.length(); i++) {
								GeneralBookingOrder b = new GeneralBookingOrder();
								JSONObject o1 = dtos.getJSONObject(i);
								// This key contains a digit, so deleteNullFromString does not
								// match it, and a null under it survives the stripping and reaches
								// getString.
								if (o1.has("ECLog0Url"))
									b.setECLogoUrl(o1.getString("ECLog0Url"));
								if (o1.has("SenderName"))
									b.setSenderName(o1.getString("SenderName"));
								if (o1.has("SenderMPNo"))
									b.setSenderMPNo(o1.getString("SenderMPNo"));
								if (o1.has("SenderCity"))
									b.setSenderCity(o1.getString("SenderCity"));
								if (o1.has("RecipientCity"))
									b.setRecipientCity(o1
											.getString("RecipientCity"));
								if (o1.has("SenderAddr"))
									b.setSenderAddr(o1.getString("SenderAddr"));
								if (o1.has("RecipientAddr"))
									b.setRecipientAddr(o1
											.getString("RecipientAddr"));
								if (o1.has("LvmaeOrderNo"))
									b.setLvmaeOrderNo(o1
											.getString("LvmaeOrderNo"));
								if (o1.has("LvmaeOrderStatus"))
									b.setLvmaeOrderStatus(o1.getInt("LvmaeOrderStatus"));
								if(o1.has("LvmaeOrderIsEvaluation"))
									b.setLvmaeOrderIsEvaluation(o1.getInt("LvmaeOrderIsEvaluation"));
								if(o1.has("LvmaeOrderIsBound"))
									b.setLvmaeOrderIsBound(o1.getInt("LvmaeOrderIsBound"));
								if (o1.has("ExpressOrderNo"))
									b.setExpressOrderNo(o1
											.getString("ExpressOrderNo"));
								// Written straight to the public field; a non-numeric value
								// throws, the catch reads the error pack, and the call ends in
								// 102.
								if(o1.has("LvmaeExpressOrderID"))
									b.LvmaeExpressOrderID = o1.getInt("LvmaeExpressOrderID");
								if (o1.has("LvmaeODecrderStatusDec"))
									b.setLvmaeOrderStatusDec(o1
											.getString("LvmaeODecrderStatusDec"));
								if (o1.has("ECName"))
									b.setECName(o1.getString("ECName"));
								if (o1.has("ECID"))
									b.setECID(o1.getInt("ECID"));
								if (o1.has("CourierName"))
									b.setCourierName(o1.getString("CourierName"));
								if(o1.has("CourierMPNo"))
									b.setCourierMPNo(o1.getString("CourierMPNo"));
								lists.add(b);
							}
							map.put(HttpRunnable.OBJECT_KEY, lists);
							return map;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						parserErrorPack(obj);
					}
				} else {
					parserErrorPack(obj);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cmd = 102;
		map.put(HttpRunnable.CMD_KEY, cmd);
		return map;
	}

	/**
	 * Orders visible to a courier. Each CourierBookingOrder takes the sender fields, order number,
	 * time and status, with "LvmaeOrderStatusDec" written straight to the public field.
	 */
	@Override
	public HashMap<String, Object> queryBookingOrderListByCourier(String rawres) {
		JSONObject obj;
		try {
			obj = new JSONObject(rawres);
			if (obj.has("DTOS")) {
				String tmp = obj.getString("DTOS");
				tmp = deleteNullFromString(tmp);
				JSONArray dtos = new JSONArray(tmp);
				if (dtos != null) {
					cmd = 101;
					map.put(HttpRunnable.CMD_KEY, cmd);
					List<CourierBookingOrder> lists = new ArrayList<CourierBookingOrder>();
					for (int i = 0; i < dtos.length(); i++) {
						CourierBookingOrder b = new CourierBookingOrder();
						JSONObject o1 = dtos.getJSONObject(i);
						if (o1.has("SenderCall"))
							b.setSenderCall(o1.getString("SenderCall"));
						if (o1.has("LvmaeOrderNo"))
							b.setLvmaeOrderNo(o1.getString("LvmaeOrderNo"));
						if (o1.has("SenderMPNo"))
							b.setSenderMPNo(o1.getString("SenderMPNo"));
						if (o1.has("SenderAddr"))
							b.setSenderAddr(o1.getString("SenderAddr"));
						if (o1.has("LvmaeOrderStatus"))
							b.setLvmaeOrderStatus(o1
									.getInt("LvmaeOrderStatus"));
						if(o1.has("OrderTime"))
							b.setOrderTime(o1.getString("OrderTime"));
						if(o1.has("LvmaeOrderStatusDec"))
							b.LvmaeOrderStatusDec = o1.getString("LvmaeOrderStatusDec");
						lists.add(b);
					}
					map.put(HttpRunnable.OBJECT_KEY, lists);
					return map;
				}
			} else {
				parserErrorPack(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cmd = 102;
		map.put(HttpRunnable.CMD_KEY, cmd);
		return map;
	}

	/**
	 * Version check that parses DTOS as an object. When DTOS is not an object the inner catch only
	 * logs, so no error pack is read and the result is 102.
	 */
	@Override
	public HashMap<String, Object> getVersionInfo(String rawres) {
		JSONObject obj;
		try {
			obj = new JSONObject(rawres);
			if (obj.has("DTOS")) {
				try {
					String tmp = obj.getString("DTOS");
					JSONObject dtos = new JSONObject(tmp);
					if (dtos != null) {
						cmd = 101;
						map.put(HttpRunnable.CMD_KEY, cmd);
						VersionInfo info = new VersionInfo();
						if (dtos.has("IsLatestVer"))
							info.setIsLatestVer(dtos.getInt("IsLatestVer"));
						if (dtos.has("LatestVerNo"))
							info.setLatestVerNo(dtos.getString("LatestVerNo"));
						if (dtos.has("UpdateUrl"))
							info.setUpdateUrl(dtos.getString("UpdateUrl"));
						map.put(HttpRunnable.OBJECT_KEY, info);
						return map;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				parserErrorPack(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cmd = 102;
		map.put(HttpRunnable.CMD_KEY, cmd);
		return map;
	}

	/**
	 * News list with the message ID as an int and the time, title and message as strings.
	 */
	@Override
	public HashMap<String, Object> getUserHotNews(String rawres) {
		JSONObject obj;
		try {
			obj = new JSONObject(rawres);
			if (obj.has("DTOS")) {
				String tmp = obj.getString("DTOS");
				tmp = deleteNullFromString(tmp);
				JSONArray dtos = new JSONArray(tmp);
				if (dtos != null) {
					cmd = 101;
					map.put(HttpRunnable.CMD_KEY, cmd);
					List<UserHotNews> lists = new ArrayList<UserHotNews>();
					for (int i = 0; i < dtos.length(); i++) {
						UserHotNews b = new UserHotNews();
						JSONObject o1 = dtos.getJSONObject(i);
						if (o1.has("MessageID"))
							b.setMessageID(o1.getInt("MessageID"));
						if (o1.has("Time"))
							b.setTime(o1.getString("Time"));
						if (o1.has("Title"))
							b.setTitle(o1.getString("Title"));
						if (o1.has("Message"))
							b.setMessage(o1.getString("Message"));
						lists.add(b);
					}
					map.put(HttpRunnable.OBJECT_KEY, lists);
					return map;
				}
			} else {
				parserErrorPack(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cmd = 102;
		map.put(HttpRunnable.CMD_KEY, cmd);
		return map;
	}

	/**
	 * Building list with the location IDs as ints and the names and address as strings.
	 */
	@Override
	public HashMap<String, Object> getBuildingList(String rawres) {
		JSONObject obj;
		try {
			obj = new JSONObject(rawres);
			if (obj.has("DTOS")) {
				String tmp = obj.getString("DTOS");
				tmp = deleteNullFromString(tmp);
				JSONArray dtos = new JSONArray(tmp);
				if (dtos != null) {
					cmd = 101;
					map.put(HttpRunnable.CMD_KEY, cmd);
					List<Building> lists = new ArrayList<Building>();
					for (int i = 0; i < dtos.length(); i++) {
						Building b = new Building();
						JSONObject o1 = dtos.getJSONObject(i);
						if (o1.has("BuildingID"))
							b.setBuildingID(o1.getInt("BuildingID"));
						if (o1.has("BuildingName"))
							b.setBuildingName(o1.getString("BuildingName"));
						if (o1.has("ProvinceID"))
							b.setProvinceID(o1.getInt("ProvinceID"));
						if (o1.has("CityID"))
							b.setCityID(o1.getInt("CityID"));
						if (o1.has("DistrictID"))
							b.setDistrictID(o1.getInt("DistrictID"));
						if (o1.has("ProvinceName"))
							b.setProvinceName(o1.getString("ProvinceName"));
						if (o1.has("CityName"))
							b.setCityName(o1.getString("CityName"));
						if (o1.has("DistrictName"))
							b.setDistrictName(o1.getString("DistrictName"));
						if (o1.has("Address"))
							b.setAddress(o1.getString("Address"));
						lists.add(b);
					}
					map.put(HttpRunnable.OBJECT_KEY, lists);
					return map;
				}
			} else {
				parserErrorPack(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cmd = 102;
		map.put(HttpRunnable.CMD_KEY, cmd);
		return map;
	}

	/**
	 * Price and service summary per company, with nulls stripped from both the whole response and
	 * DTOS. Each element may hold a "Courier" array whose entries become
	 * ExpressSynthesizeInfo.Courier objects. Weights, price and score stay strings, while
	 * "IsCanForespeak" is read as an int.
	 */
	@Override
	public HashMap<String, Object> queryExpressSynthesizeInfo(String rawres) {
		JSONObject obj;
		try {
			rawres = deleteNullFromString(rawres);
			obj = new JSONObject(rawres);
			if (obj.has("DTOS")) {
				String tmp = obj.getString("DTOS");
				tmp = deleteNullFromString(tmp);
				JSONArray dtos = new JSONArray(tmp);
				if (dtos != null) {
					cmd = 101;
					map.put(HttpRunnable.CMD_KEY, cmd);
					List<ExpressSynthesizeInfo> lists = new ArrayList<ExpressSynthesizeInfo>();
					for (int i = 0; i < dtos.length(); i++) {
						ExpressSynthesizeInfo b = new ExpressSynthesizeInfo();
						JSONObject o1 = dtos.getJSONObject(i);
						if (o1.has("ECID"))
							b.setECID(o1.getInt("ECID"));
						if (o1.has("ECName"))
							b.setECName(o1.getString("ECName"));
						if (o1.has("ECLogoUrl"))
							b.setECLogoUrl(o1.getString("ECLogoUrl"));
						if (o1.has("BranchID"))
							b.setBranchID(o1.getInt("BranchID"));
						if (o1.has("BranchName"))
							b.setBranchName(o1.getString("BranchName"));
						if (o1.has("BranchCSTelNo"))
							b.setBranchCSTelNo(o1.getString("BranchCSTelNo"));
						if (o1.has("FirstWeights"))
							b.setFirstWeights(o1.getString("FirstWeights"));
						if (o1.has("SecondWeights"))
							b.setSecondWeights(o1.getString("SecondWeights"));
						if (o1.has("Price"))
							b.setPrice(o1.getString("Price"));
						if (o1.has("TimeEcffect"))
							b.setTimeEcffect(o1.getString("TimeEcffect"));
						if (o1.has("IsCanForespeak"))
							b.setIsCanForespeak(o1.getInt("IsCanForespeak"));
						if (o1.has("ServiceTotalScore"))
							b.setServiceTotalScore(o1
									.getString("ServiceTotalScore"));
						if (o1.has("Courier")) {
							JSONArray array = o1.getJSONArray("Courier");
							List<ExpressSynthesizeInfo.Courier> couriers = new ArrayList<ExpressSynthesizeInfo.Courier>();
							for (int j = 0; j < array.length(); j++) {
								JSONObject c = array.getJSONObject(j);
								ExpressSynthesizeInfo.Courier courier = new ExpressSynthesizeInfo.Courier();
								if (c.has("BranchID"))
									courier.setBranchID(c.getInt("BranchID"));
								if (c.has("CourierID"))
									courier.setCourierID(c.getInt("CourierID"));
								if (c.has("CourierName"))
									courier.setCourierName(c
											.getString("CourierName"));
								if (c.has("CourierMPNo"))
									courier.setCourierMPNo(c
											.getString("CourierMPNo"));
								if (c.has("ReciveTime"))
									courier.setReciveTime(c
											.getString("ReciveTime"));
								if (c.has("ReciveBuilding"))
									courier.setReciveBuilding(c
											.getString("ReciveBuilding"));
								couriers.add(courier);
							}
							b.setCouriers(couriers);
						}
						lists.add(b);
					}
					map.put(HttpRunnable.OBJECT_KEY, lists);
					return map;
				}
			} else {
				parserErrorPack(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cmd = 102;
		map.put(HttpRunnable.CMD_KEY, cmd);
		return map;
	}

	/**
	 * Courier weekly schedule, where DTOS must be an object with "WeekDay". An object without that
	 * key gives 102 and no error pack is read.
	 */
	@Override
	public HashMap<String, Object> queryCourierSchedule(String rawres) {
		JSONObject obj;
		try {
			obj = new JSONObject(rawres);
			if (obj.has("DTOS")) {
				String tmp = obj.getString("DTOS");
				try {
					JSONObject dtos = new JSONObject(tmp);
					if (dtos.has("WeekDay")) {
						WeekDays b = new WeekDays();
						b.setWeekDay(dtos.getString("WeekDay"));
						map.put(HttpRunnable.OBJECT_KEY, b);
						map.put(HttpRunnable.CMD_KEY, 101);
						return map;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					parserErrorPack(obj);
				}
			} else {
				parserErrorPack(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cmd = 102;
		map.put(HttpRunnable.CMD_KEY, cmd);
		return map;
	}

	/**
	 * Reads "IsLatest" from the DTOS object as an int. Two paths end without a final 102 of their
	 * own. When DTOS lacks "IsLatest", the map returns with the previous call's code. When DTOS is
	 * missing, 102 is written before parserErrorPack, which then overwrites it.
	 */
	@Override
	public HashMap<String, Object> isUpdate(String rawres) {
		JSONObject obj;
		int isUpdate;
		try {
			obj = new JSONObject(rawres);
			if (obj.has("DTOS")) {
				String str = obj.getString("DTOS");
				JSONObject str1 = new JSONObject(str);
				if (str1.has("IsLatest")) {
					isUpdate = str1.getInt("IsLatest");
					cmd = 101;
					map.put(HttpRunnable.CMD_KEY, cmd);
					map.put(HttpRunnable.OBJECT_KEY, isUpdate);
					return map;
				}
			} else {
				// Order matters here: parserErrorPack runs after this put, and the code it writes
				// is the one returned.
				cmd = 102;
				map.put(HttpRunnable.CMD_KEY, cmd);
				parserErrorPack(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			cmd = 102;
			map.put(HttpRunnable.CMD_KEY, cmd);
		}
		return map;
	}

	/**
	 * Turns a lookup response into one Province.City built from the first DTOS element, carrying
	 * district and province fields as well as the city's own. An empty array leads to the error
	 * pack and 102.
	 */
	@Override
	public HashMap<String, Object> getConvertCity(String rawres) {
		JSONObject obj;
		try {
			obj = new JSONObject(rawres);
			if (obj.has("DTOS")) {
				String tmp = obj.getString("DTOS");
				tmp = deleteNullFromString(tmp);
				try {
					JSONObject jobj = new JSONArray(tmp).getJSONObject(0);
					
						Province.City b = new Province.City();
						if (jobj.has("CityName"))
							b.setCityName(jobj.getString("CityName"));
						if (jobj.has("CityCode"))
							b.setCityCode(jobj.getString("CityCode"));
						if (jobj.has("CityID"))
							b.setCityId(jobj.getInt("CityID"));
						// The district ID is read from the key "DIstrictID" exactly as written; a
						// response using any other spelling leaves distId at its default.
						if(jobj.has("DIstrictID"))
							b.distId = jobj.getInt("DIstrictID");
						if(jobj.has("DistrictName"))
							b.distName = jobj.getString("DistrictName");
						if(jobj.has("ProvinceID"))
							b.proId = jobj.getInt("ProvinceID");
						if(jobj.has("ProvinceName"))
							b.proName = jobj.getString("ProvinceName");
						cmd = 101;
						map.put(HttpRunnable.CMD_KEY, cmd);
						map.put(HttpRunnable.OBJECT_KEY, b);
						return map;
				} catch (JSONException e) {
					e.printStackTrace();
					parserErrorPack(obj);
				}

			} else {
				parserErrorPack(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cmd = 102;
		map.put(HttpRunnable.CMD_KEY, cmd);
		return map;
	}

	/**
	 * Reads the same fields as getVersionInfo, but catches every exception type rather than only
	 * JSONException and never reads an error pack. Missing version keys leave the VersionInfo
	 * defaults and still produce 101.
	 */
	@Override
	public HashMap<String, Object> CheckUpdateExpressCompany(String rawres) {
		JSONObject jobj = null;
		String str;
		try {
			jobj = new JSONObject(rawres);
			// Without DTOS the call ends here with 102, so str is always set before the second
			// block uses it.
			if (!jobj.has("DTOS")) {
				cmd = 102;
				map.put(HttpRunnable.CMD_KEY, cmd);
				return map;
			}
			str = jobj.getString("DTOS");
		} catch (Exception e) {
			cmd = 102;
			map.put(HttpRunnable.CMD_KEY, cmd);
			return map;
		}
		// A DTOS that is not an object gives 102.
		try {
			JSONObject js = new JSONObject(str);
			VersionInfo vi = new VersionInfo();
			if (js.has("IsLatestVer")) {
				vi.setIsLatestVer(js.getInt("IsLatestVer"));
			}
			if (js.has("LatestVerNo")) {
				vi.setLatestVerNo(js.getString("LatestVerNo"));
			}
			if (js.has("UpdateUrl")) {
				vi.setUpdateUrl(js.getString("UpdateUrl"));
			}
			map.put(HttpRunnable.CMD_KEY, 101);
			map.put(HttpRunnable.OBJECT_KEY, vi);
		} catch (Exception e) {
			map.put(HttpRunnable.CMD_KEY, 102);

		}

		return map;
	}

	/**
	 * Booking submission that returns the "LvmaeExpressOrderNo" string. If the key is absent, or
	 * its value was null and got stripped, OBJECT_KEY is set to null while the code is still 101,
	 * so callers must check the value and not only the code.
	 */
	@Override
	public HashMap<String, Object> bookingSendExpress(String rawres) {
		JSONObject jobj = null;
		String num = null;
		try {
			// Stripping the whole response is what turns "LvmaeExpressOrderNo":null into a missing
			// key, which leaves num null.
			rawres = deleteNullFromString(rawres);
			jobj = new JSONObject(rawres);
			if (jobj.has("DTOS")) {
				String str = jobj.getString("DTOS");
				str = deleteNullFromString(str);
				JSONObject json;
				try {
					json = new JSONObject(str);
					if (json != null) {

						if (json.has("LvmaeExpressOrderNo")) {
							num = json.getString("LvmaeExpressOrderNo");

						}

						cmd = 101;
						map.put(HttpRunnable.CMD_KEY, cmd);
						map.put(HttpRunnable.OBJECT_KEY, num);
						return map;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					parserErrorPack(jobj);
				}
			} else {
				parserErrorPack(jobj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cmd = 102;
		map.put(HttpRunnable.CMD_KEY, cmd);
		return map;
	}
}
