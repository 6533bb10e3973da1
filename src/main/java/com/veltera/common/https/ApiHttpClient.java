/*
 * Builds and queues Volley HTTP requests against one endpoint, where an act name picks the
 * operation and an optional JSON object is URL-encoded into the query string. doGet and doPost
 * both go through doRequest. It adds session, screen, device, version, channel and timestamp
 * headers, sets a ten-second single-attempt timeout and the caller's tag, then passes the request
 * to addRequest. The Volley queue is shared through StaticVariable and created on first use with
 * an OkHttp stack. cancelAllRequest stops and drops that queue, so the next request recreates it.
 * Results reach the caller only through RequestHandler onSuccess or onFailure.
 */
package com.veltera.common.https;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.entity.UserEntity;
import com.veltera.common.https.request.StrRequest;
import com.veltera.common.utils.DeviceUtils;
import com.veltera.common.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

/**
 * 封装请求
 * */
public class ApiHttpClient {

	/**
	 * Cached base address, read from app settings on first use; once it is non-empty, later
	 * changes to the setting are no longer picked up.
	 */
	private static String API_URL = null;
	private final static String API_STR_JU = "&json=";

	private ApiHttpClient() {
	}

	// 接口地址
	private static String getApiUrl(String url) {
		if (TextUtils.isEmpty(API_URL)) {
			API_URL = AppApplication.get("api_url", null);
		}
		if (!TextUtils.isEmpty(API_URL)) {
			// With a stored base of B and act home, the result is Bmapi.php?&act=home; the act
			// string may already carry extra query pairs such as &first_install=1.
			return API_URL + "mapi.php?&act=" + url;
		}
		return "http://api.example/mapi.php?&act=" + url;
	}

	public static void doGet(String url, JSONObject params, RequestHandler listener, String tag) {
		doRequest(url, Request.Method.GET, params, null, listener, tag);
	}

	// 以表单的形式传递参数
	public static void doPost(String url, JSONObject params, HashMap<String, String> map,
			RequestHandler listener, String tag) {
		doRequest(url, Request.Method.POST, params, map, listener, tag);
	}

	// 类型 0：GET 1：POST
	private static void doRequest(String url, int type, JSONObject params, Map<String, String> postData,
			RequestHandler listener, String tag) {

		StringBuilder str_url = new StringBuilder();
		String api_url = getApiUrl(url);
		str_url.append(api_url);
		// 拼接json
		if (params != null) {

			try {
				// The whole JSON object becomes one query value, so {"page":1} is sent as
				// &json=%7B%22page%22%3A1%7D.
				String str = URLEncoder.encode(params.toString(), "utf-8");
				str_url.append(API_STR_JU);
				str_url.append(str);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

		long time = System.currentTimeMillis() / 1000;

		// 日志只记录不含参数的地址，避免泄露令牌和验证码
		String test_url = api_url;

		api_url = str_url.toString();
		StrRequest request = new StrRequest(type, api_url, new Response.Listener<String>() {

			@Override
			public void onResponse(String s) {

				if (listener != null) {
					listener.onSuccess(s);
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				if (listener != null) {
					listener.onFailure();
				}

			}
		});

		// 添加头部
		// 判断是否登陆--添加
		UserEntity u = UserEntity.getCurUser();
		if (UserEntity.isLogin()) {
			// The session header is hand-built JSON such as {"uid":"7","sid":"abc"}, and only the
			// uid is added to the logged address.
			String user = "{\"uid\":\"" + u.uid + "\",\"sid\":\"" + u.sid + "\"}";
			test_url = test_url + "&uid=" + u.uid;
			request.addHeader("User-Session", user);
		} else {
			request.addHeader("User-Session", "no-login");
		}
		String screen = AppApplication.getDisplayWidth() + "," + AppApplication.getDisplayHeight();
		request.addHeader("User-Screen", screen);
		request.addHeader("Device-Id", DeviceUtils.getDeviceId());
		request.addHeader("Version", DeviceUtils.getVersion());
		request.addHeader("Code", DeviceUtils.getVersionCode() + "");
		request.addHeader("Channel", DeviceUtils.getAppMetaData("UMENG_CHANNEL"));
		request.addHeader("Target", AppApplication.string(R.string.app_target));
		request.addHeader("Now-time", "" + time);
		// Form fields are attached only for POST; for GET the map is ignored.
		if (type == Request.Method.POST) {
			request.setParams(postData);
		}
		LogUtils.d("test_api:" + test_url);
		// 设置超时时间
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
		request.setShouldCache(false);
		// This tag is what cancelRequestByTag later matches.
		request.setTag(tag);

		// 添加到队列
		addRequest(request);

	}

	private static void addRequest(Request<?> request) {

		if (request != null) {
			// The shared queue is built lazily on the first request and again after
			// cancelAllRequest has cleared it.
			if (StaticVariable.getRequestQueue() == null) {
				StaticVariable.setRequestQueue(Volley.newRequestQueue(AppApplication.sContext, new OkHttpStack(
						new OkHttpClient())));
			}
			StaticVariable.getRequestQueue().add(request);
		}
	}

	public static void cancelRequestByTag(String tag) {
		if (!TextUtils.isEmpty(tag)) {
			if (StaticVariable.getRequestQueue() != null) {
				StaticVariable.getRequestQueue().cancelAll(tag);
			}
		}
	}

	public static void cancelAllRequest() {

		final RequestQueue requestQueue = StaticVariable.getRequestQueue();

		if (requestQueue != null) {

			requestQueue.cancelAll(new RequestQueue.RequestFilter() {
				@Override
				public boolean apply(Request<?> request) {
					// Matching every request cancels all pending ones regardless of tag.
					return true;
				}
			});
			// The stopped queue is dropped from StaticVariable, so addRequest creates a new one
			// afterwards.
			requestQueue.stop();
			StaticVariable.setRequestQueue(null);

		}
	}

}
