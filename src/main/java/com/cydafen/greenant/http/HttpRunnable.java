/*
 * Runs one form-based HTTP exchange on a worker thread and reports the outcome to an Android
 * Handler. run calls perform, which first turns the parameter map into a query string or form
 * entity, then calls executeTask up to three times, then has the ParserRawresCallback turn the
 * body into a map that upNotify posts as a Message. Session cookies live in the static
 * AntApplication.SESSION_VALUE list, which every request shares: each request sends all of them
 * and stores any new ones it receives.
 */
package com.cydafen.greenant.http;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.utils.Consts;
import com.cydafen.greenant.utils.LogUtils;
import com.cydafen.greenant.utils.MD5Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public abstract class HttpRunnable implements Runnable {
	protected String hostUrl = null;
	protected int httpResponseCode;

	public static final int HTTP_POST = 2;
	public static final int HTTP_GET = 1;
	public static final int HTTP_ERROR = 0xFFFF;
	protected int HTTP_Method;

	protected final static int HTTP_TIME_OUT = 10000;
	protected final static int HTTP_SO_TIME_OUT = 10000;

	private static final String UserName = Consts.USERNAME;
	private static final String Password = Consts.PASSWORD;

	/**
	 * Query string that parserMap builds for GET and that is appended to hostUrl; it stays null
	 * for POST.
	 */
	private String rawReq = null;
	protected String rawRes = null;

	protected Map<String, String> mMap;

	/**
	 * URL-encoded form body that parserMap builds for POST; without it executeTask sends nothing.
	 */
	protected HttpEntity rawEntity = null;

	protected String TagReq = "HttpRequest -->";
	protected String TagRes = "HttpResponse <--";

	public static String OBJECT_KEY = "obj";
	public static String CMD_KEY = "cmd";

	protected int cmd;

	/**
	 * Sends one request and returns true only on HTTP 200. Protocol, parse and I/O exceptions are
	 * logged and turned into false so that perform can retry; any other exception propagates to
	 * perform.
	 */
	protected boolean executeTask() {
		try {
			HttpParams httpParameters = new BasicHttpParams();
			HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
			// 设置Http协议
			HttpProtocolParams.setContentCharset(httpParameters, HTTP.UTF_8);
			// 设置字符集的编码
			HttpConnectionParams.setConnectionTimeout(httpParameters, HTTP_TIME_OUT);
			// 设定连接超时
			HttpConnectionParams.setSoTimeout(httpParameters, HTTP_SO_TIME_OUT);
			// 设定通信超时

			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpUriRequest msg = null;
			switch (HTTP_Method) {
			case HTTP_GET:
				if (rawReq != null) {
					msg = new HttpGet(this.hostUrl + rawReq);
				} else {
					msg = new HttpGet(this.hostUrl);
				}
				break;
			case HTTP_POST:
				if (rawReq != null) {
					msg = new HttpPost(this.hostUrl + rawReq);
				} else {
					msg = new HttpPost(this.hostUrl);
				}

				// A POST without a form entity, as with a null parameter map, returns false before
				// contacting the server, and every retry fails the same way.
				if (this.rawEntity != null) {
					((HttpPost) msg).setEntity(this.rawEntity);
				} else {
					LogUtils.i(this.TagReq, ("Reuqest rawReq_:rawEntity is null:" + this.hostUrl + this.rawReq + "\n"));
					return false;
				}
				break;
			default:
				break;
			}
			LogUtils.i(this.TagReq, ("Reuqest rawReq_:" + this.hostUrl + "\n"));

			// Joins every stored session cookie with "; ", so [a=1, b=2] gives "a=1; b=2"; with no
			// cookies an empty Cookie header is sent.
			String Cookie = "";
			for (String string : AntApplication.SESSION_VALUE) {
				Cookie += (Cookie.length() == 0 ? "" : "; ") + string;
			}
			msg.addHeader("Cookie", Cookie);

			HttpResponse response = client.execute(msg);

			if (response != null) {
				Header[] headers = response.getAllHeaders();
				for (Header header : headers) {
					if (header.getName().equalsIgnoreCase("Set-Cookie")) {
						// Keeps only the name=value part, so "sid=x; Path=/" stores "sid=x", and
						// skips exact duplicates; a new value for an existing name is added beside
						// the old one.
						String value = header.getValue().split(";")[0];
						if (!AntApplication.SESSION_VALUE.contains(value)) {
							AntApplication.SESSION_VALUE.add(value);
						}
					}
				}
				// 获取响应内容
				rawRes = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
				client.getConnectionManager().shutdown();
				this.httpResponseCode = response.getStatusLine().getStatusCode();
				LogUtils.i(TagRes, "httpResponseCode:" + httpResponseCode);
				LogUtils.i(TagRes, "rawRsp_:" + rawRes);
				return isHttpSuccess();
			} else {
				LogUtils.i(TagRes, "Reuqest faild!");
				return false;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			LogUtils.i(TagRes, "Reuqest Exception!" + e.getMessage());

		} catch (ParseException e) {
			e.printStackTrace();
			LogUtils.i(TagRes, "Reuqest Exception!" + e.getMessage());

		} catch (IOException e) {
			e.printStackTrace();
			LogUtils.i(TagRes, "Reuqest Exception!" + e.getMessage());
		}
		return false;
	}

	public boolean isHttpSuccess() {
		return (this.httpResponseCode == 200) ;
	}

	/**
	 * retryCount extra attempts follow the first, each after a pause of retryWaitTime
	 * milliseconds: at most 3 attempts and 1000 ms of waiting when all of them fail.
	 */
	private int retryCount = 2;
	private long retryWaitTime = 500;

	/**
	 * upNotify runs and parses rawRes whatever the last attempt produced; rawRes is null if no
	 * attempt got a response. Any exception, including one from the parser or a missing CMD_KEY,
	 * sends an HTTP_ERROR message and then an empty message with what 102.
	 */
	private void perform() {
		try {
			parserMap();
			int count = 0;
			// 首次请求失败后最多再重试 retryCount 次
			while (!executeTask() && count < retryCount) {
				count++;
				Thread.sleep(retryWaitTime);
				if (isHttpSuccess()) {
					break;
				}
			}
			upNotify();
		} catch (Exception e) {
			e.printStackTrace();
			handRequestException(e);
			if (mHandler != null) {
				mHandler.sendEmptyMessage(102);
			}
		}
	}

	public void handRequestException(Exception e) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = HttpRunnable.HTTP_ERROR;
			msg.obj = e.getMessage();
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Builds the result Message: what comes from the map's CMD_KEY, which is required because it
	 * is unboxed; arg1 is the last HTTP status, arg2 the optional Consts.FLAG value, and obj the
	 * OBJECT_KEY value when it is present and non-null.
	 */
	private void upNotify() {
		Message msg = mHandler.obtainMessage();

		Object obj = null;
		HashMap<String, Object> map_ = callback.parserRawres(rawRes);

		if (map_.containsKey(OBJECT_KEY)) {
			obj = map_.get(OBJECT_KEY);
		}

		if (map_.containsKey(Consts.FLAG)) {
			msg.arg2 = (Integer) map_.get(Consts.FLAG);
		}

		cmd = (Integer) map_.get(CMD_KEY);
		LogUtils.i(TagRes, "cmd:" + cmd);

		msg.what = cmd;
		msg.arg1 = this.httpResponseCode;
		if (obj != null)
			msg.obj = obj;
		mHandler.sendMessage(msg);
	}

	@Override
	public void run() {
		perform();

	}

	protected Handler mHandler;

	public void setCallback(ParserRawresCallback callback) {
		this.callback = callback;
	}

	public interface ParserRawresCallback {
		public HashMap<String, Object> parserRawres(String rawres);
	}

	/**
	 * This overload also installs the callback. The other overload leaves callback as setCallback
	 * left it, and setCallback must be called before execute because upNotify calls the callback
	 * unconditionally.
	 */
	protected void init(String host, int HttpMethed, Handler handler, Map<String, String> map,
			ParserRawresCallback callback) {
		hostUrl = host;
		HTTP_Method = HttpMethed;
		mMap = map;
		Log.i("zxy", "hostUrl:" + hostUrl);
		Log.i("zxy", "mMap:" + map.keySet());
		mHandler = handler;
		this.setCallback(callback);
	}

	protected void init(String host, int HttpMethed, Handler handler, Map<String, String> map) {
		hostUrl = host;
		HTTP_Method = HttpMethed;
		mMap = map;
		mHandler = handler;
	}

	protected ParserRawresCallback callback;

	/**
	 * Adds UserName and the MD5 hash of Password into the caller's own map. GET builds
	 * "?k1=v1&k2=v2" with the trailing & removed; POST builds a UTF-8 form entity. If building the
	 * entity fails, rawEntity stays null and no POST is sent.
	 */
	protected void parserMap() {
		if (mMap == null) {
			LogUtils.i(TagReq, "RawRquest Map is null!Please check it!");
		} else {
			mMap.put("UserName", UserName);
			mMap.put("Password", MD5Util.encodeString(Password));
			Set<Entry<String, String>> entrys = mMap.entrySet();
			switch (HTTP_Method) {
			case HTTP_GET:
				StringBuilder sb = new StringBuilder();
				sb.append("?");
				for (Entry<String, String> entry : entrys) {
					sb.append(entry.getKey() + "=" + entry.getValue() + "&");
				}
				sb.deleteCharAt(sb.length() - 1);
				rawReq = sb.toString();
				break;
			case HTTP_POST:
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				for (Entry<String, String> entry : entrys) {
					params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				}
				try {
					rawEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
				} catch (Exception e) {
					e.printStackTrace();
				}
			default:
				break;
			}

		}
	}
}
