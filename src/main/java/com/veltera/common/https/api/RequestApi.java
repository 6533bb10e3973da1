/*
 * Maps each server operation to an act name and a parameter set, then sends it through
 * ApiHttpClient. Most methods build a RequestParams object, nest sub-objects such as pagination or
 * sync_info, and call doGet, so every argument ends up URL-encoded inside the single json query
 * value. Three methods instead URL-encode a string themselves and post it as a form field through
 * doPost with no json value. The listener and tag pass through unchanged, so callers get results
 * via RequestHandler and can cancel by the same tag with cancelRequestByTag.
 */
package com.veltera.common.https.api;

import com.veltera.app.AppApplication;
import com.veltera.app.entity.SyncEntity;
import com.veltera.app.entity.VerifyEntity;
import com.veltera.common.https.ApiHttpClient;
import com.veltera.common.https.RequestHandler;
import com.veltera.common.utils.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 接口封装
 * */
public class RequestApi {
	// 1获取配置信息
	public static void config(RequestHandler listener, String tag) {
		// versionCode goes inside the json value, while the first-install flag is carried on the
		// act string.
		RequestParams params = new RequestParams();
		params.put("versionCode", DeviceUtils.getVersionCode());
		String url = "androidConfig";
		// The First-install setting defaults to true when absent, so the flag is sent until
		// something stores false, giving androidConfig&first_install=1 before the json part.
		boolean isFirst = AppApplication.get("First-install", true);
		if (isFirst) {
			url += "&first_install=1";
		}
		ApiHttpClient.doGet(url, params.getParams(), listener, tag);
	}

	// 2自动登录判断 user_slogin
	public static void userSlogin(RequestHandler listener, String tag) {
		// Null params means no json value is added, so only the session header identifies the
		// user.
		ApiHttpClient.doGet("user_slogin", null, listener, tag);
	}

	// 3验证码登录 user_login
	public static void userLogin(String phone, String verify, String itemId, String invite, RequestHandler listener,
			String tag) {
		RequestParams params = new RequestParams();
		params.put("verify", verify);
		params.put("mobile", phone);
		params.put("item_id", itemId);

		params.put("invite", invite);
		ApiHttpClient.doGet("user_login", params.getParams(), listener, tag);
	}

	// 4获取用户最新信息
	public static void userRefresh(RequestHandler listener, String tag) {
		RequestParams params = new RequestParams();
		params.put("is_ucenter", "1");
		// is_ucenter is sent as the string 1, not as a number.
		ApiHttpClient.doGet("refresh", params.getParams(), listener, tag);
	}

	// 5获取用户订单
	public static void userOrder(int page, String sort, RequestHandler listener, String tag) {
		RequestParams params = new RequestParams();
		RequestParams params_p = new RequestParams();
		params_p.put("page", page);
		// The page number is wrapped in its own object, so the server receives
		// {"pagination":{"page":2},"sort":...}.
		params.put("pagination", params_p.getParams());
		params.put("sort", sort);
		ApiHttpClient.doGet("user_trade_list", params.getParams(), listener, tag);
	}

	// 6获取七牛Token
	public static void getUploadToken(RequestHandler listener, String tag) {
		String url = "get_qiniu_token";
		// No parameters are sent; the request relies on the headers alone.
		ApiHttpClient.doGet(url, null, listener, tag);
	}

	// 7检测更新
	public static void chekcUplate(RequestHandler listener, String tag) {
		RequestParams params = new RequestParams();
		params.put("versionName", DeviceUtils.getVersion());
		params.put("versionCode", DeviceUtils.getVersionCode());
		String url = "checkAndroidUpdate";
		ApiHttpClient.doGet(url, params.getParams(), listener, tag);
	}

	// 8获取短信验证码
	public static void sendPhoneVerfy(VerifyEntity entity, RequestHandler listener, String tag) {
		RequestParams params = new RequestParams();
		params.put("phone", entity.phone);
		// Each value is copied from the entity unchanged under the server's field names, for
		// example sysnType goes out as sync_type.
		params.put("is_voice", entity.isShowVoice);
		params.put("verify_token", entity.token);
		params.put("phone_verify", entity.verify);
		params.put("sync_type", entity.sysnType);
		params.put("type", entity.type);
		ApiHttpClient.doGet("sendSms", params.getParams(), listener, tag);
	}

	// 9刷新验证码图片
	public static void refreshImage(RequestHandler listener, String tag) {
		ApiHttpClient.doGet("refresh_phone_verify", null, listener, tag);
	}

	// 10返回淘口令查询
	public static void searchTaoKeyList(String taokey, String sort, RequestHandler listener, String tag) {
		RequestParams params = new RequestParams();
		params.put("tao_key", taokey);
		params.put("sort", sort);
		ApiHttpClient.doGet("search_tao_key_list", params.getParams(), listener, tag);
	}

	// 11 goods 淘口令
	public static void searchTaoKey(String taoKey, int qrcode, String item_id, RequestHandler listener, String tag) {
		RequestParams params = new RequestParams();
		params.put("tao_key", taoKey);
		params.put("item_id", item_id);
		params.put("qrcode", qrcode);
		ApiHttpClient.doGet("search_tao_key" + "&json=", params.getParams(), listener, tag);
	}

	// 12上传回头像更新
	public static void onUploadHead(String url, RequestHandler listener, String tag) {
		RequestParams params = new RequestParams();
		params.put("avatar", url);
		ApiHttpClient.doGet("editAvatar", params.getParams(), listener, tag);
	}
	//13第三方登陆判断
			public static void syncLogin(SyncEntity entity, RequestHandler listener, String tag) {
				RequestParams params = new RequestParams();
				// Login, register and bind read the same SyncEntity but send different subsets:
				// login sends item_id and avatar at top level, bind sends neither.
				params.put("openid", entity.openid);
				params.put("access_token", entity.access_token);
				params.put("type", entity.type);
				params.put("unionid", entity.unionid);
				params.put("item_id", entity.itemId);
				params.put("nickname", entity.nickname);
				params.put("avatar", entity.avatar);
				ApiHttpClient.doGet("sync_login", params.getParams(), listener, tag);
			}
	//14第三方注册
			public static void syncRegister(SyncEntity entity, RequestHandler listener, String tag) {
				RequestParams params = new RequestParams();
				RequestParams params_m = new RequestParams();
				params_m.put("openid", entity.openid);
				params_m.put("unionid", entity.unionid);
				params_m.put("access_token", entity.access_token);
				params_m.put("type", entity.type);
				params_m.put("nickname", entity.nickname);
				params_m.put("avatar", entity.avatar);
				// Third-party identity fields are nested under sync_info, while verify, phone and
				// item_id stay at top level beside it.
				params.put("sync_info", params_m.getParams());
				params.put("verify", entity.verify);
				params.put("phone", entity.phone);
				params.put("item_id", entity.itemId);
				ApiHttpClient.doGet("sync_register", params.getParams(), listener, tag);
			}
	//15获取查询历史关键词
			public static void searchHistory(String itemId, RequestHandler listener, String tag) {
				RequestParams params = new RequestParams();
				params.put("item_id", itemId);
				ApiHttpClient.doGet("search_history", params.getParams(), listener, tag);
			}
	//16分享回调
			public static void shareSuccess(String id, RequestHandler listener, String tag) {
				RequestParams params = new RequestParams();
				params.put("id", id);
				ApiHttpClient.doGet("share_success", params.getParams(), listener, tag);
			}
	//17登出
			public static void logout(RequestHandler listener, String tag) {
				// Sent with no json value; while a user is logged in, the User-Session header from
				// ApiHttpClient carries the uid and sid.
				ApiHttpClient.doGet("user_logout", null, listener, tag);
			}
	//18第三方绑定
			public static void syncBind(SyncEntity entity, RequestHandler listener, String tag) {
				RequestParams params = new RequestParams();
				params.put("openid", entity.openid);
				params.put("access_token", entity.access_token);
				params.put("type", entity.type);
				params.put("unionid", entity.unionid);
				params.put("nickname", entity.nickname);
				ApiHttpClient.doGet("sync_bind", params.getParams(), listener, tag);
			}
	//19首页
			public static void home(RequestHandler listener, String tag) {
				String url = "home";
				boolean isFirst = AppApplication.get("First-install", true);
				if (isFirst) {
					// Same first-install rule as config: home&first_install=1 is sent until the
					// setting is stored as false.
					url += "&first_install=1";
				}
				ApiHttpClient.doGet(url, null, listener, tag);
			}
	//20超级返利 --优惠券列表
			public static void getCouponList(String firstId, int type, String cid, int page, long stamp,
					RequestHandler listener, String tag) {
				RequestParams params = new RequestParams();
				RequestParams params_p = new RequestParams();
				params_p.put("page", page);
				// A negative stamp leaves the field out, so stamp -1 yields pagination {"page":1}
				// only, while stamp 0 is still sent.
				if (stamp >= 0) {
					params_p.put("stamp", stamp);
				}
				params.put("pagination", params_p.getParams());

				// type chooses the key for the same value: type 0 sends cid, and any other type
				// sends it as keyword, for example type 1 with cid shoes gives keyword shoes.
				params.put(type == 0 ? "cid" : "keyword", cid);
				params.put("id", firstId);
				String url = "super_coupon";
				ApiHttpClient.doGet(url, params.getParams(), listener, tag);
			}
	//21删除订单
			public static void deleteOrder(String id, RequestHandler listener, String tag) {
				RequestParams params = new RequestParams();
				params.put("id", id);
				ApiHttpClient.doGet("delete_trade", params.getParams(), listener, tag);
			}
	//22获取分享返回信息
			public static void getShareInfo(String item_id, RequestHandler listener, String tag) {
				RequestParams params = new RequestParams();
				params.put("item_id", item_id);
				ApiHttpClient.doGet("get_share_item_info", params.getParams(), listener, tag);
			}
	//23分享图片
			public static void getOrderShareInfo(String id, String item_id, RequestHandler listener, String tag) {
				RequestParams params = new RequestParams();
				params.put("id", id);
				params.put("item_id", item_id);
				ApiHttpClient.doGet("get_order_share_info", params.getParams(), listener, tag);
			}
	//24发现
			public static void find(RequestHandler listener, String tag) {
				ApiHttpClient.doGet("discovery_menu", null, listener, tag);
			}
	//25保存订单信息
			public static void saveOrderInfo(List data, RequestHandler listener, String tag) {
				RequestParams params = new RequestParams();
				RequestParams params_orders = new RequestParams();
				JSONArray orders=new JSONArray();
				for (Object o : data) {
					// Each order is stored as its toString text, so the array holds strings rather
					// than nested objects.
					orders.put(o.toString());
				}
				params_orders.put("orders", orders);
				params.put("data", params_orders);

				HashMap<String, String> map = new HashMap<String, String>();
				String str = "";

				try {
					// UTF-8 is always supported in Java, so the empty fallback string is not
					// posted in practice.
					str = URLEncoder.encode(params_orders.getParamsStr(), "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				map.put("data", str);
				// Null params keeps the payload out of the URL; it is sent only as the data form
				// field.
				ApiHttpClient.doPost("user_save_order_info", null, map, listener, tag);
			}
	//26获取商品返利
			public static void getGoodsRebate(String item_id, RequestHandler listener, String tag) {
				RequestParams params = new RequestParams();
				params.put("item_id", item_id);
				ApiHttpClient.doGet("search_item", params.getParams(), listener, tag);
			}
	//27图文分享
			public static void getItemShareInfo(String item_id, RequestHandler listener, String tag) {
				RequestParams params = new RequestParams();
				params.put("item_id", item_id);
				ApiHttpClient.doGet("item_share_info", params.getParams(), listener, tag);
			}
			
	//28 首页推荐商品更多
			public static void homeData(String firstId, int page, long stamp, RequestHandler listener, String tag) {
				RequestParams params = new RequestParams();
				RequestParams params_p = new RequestParams();
				params_p.put("page", page);
				// Same rule as getCouponList: a negative stamp is omitted.
				if (stamp >= 0) {
					params_p.put("stamp", stamp);
				}
				params.put("pagination", params_p.getParams());
				// cid is fixed to 0 here, unlike getCouponList where the caller supplies it.
				params.put("cid", "0");
				params.put("id", firstId);
				String url = "home_data";
				ApiHttpClient.doGet(url, params.getParams(), listener, tag);
	}
	//29上传浏览器页面获取的物流信息
		public static void saveOrderTrackingInfo(String html, RequestHandler listener, String tag) {
		HashMap<String, String> map = new HashMap<String, String>();
			try {
				// Posted as the html form field instead of the URL json value; on an encoding
				// failure the unencoded text would be kept, though UTF-8 is always available.
				html = URLEncoder.encode(html, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			map.put("html", html);
		ApiHttpClient.doPost("user_save_order_info_from_apphtml", null, map, listener, tag);
	}
	//30提交交易申诉信息
			public static void saveTradeAppealInfo(String html, RequestHandler listener, String tag) {
				HashMap<String, String> map = new HashMap<String, String>();
					try {
						// Same encoding and posting as saveOrderTrackingInfo; only the act
						// differs.
						html = URLEncoder.encode(html, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					map.put("html", html);
				ApiHttpClient.doPost("trade_appeal", null, map, listener, tag);
	}
	// 取消当前请求
	public static void cancelRequestByTag(String tag) {
		// Cancels every queued request sent with this tag; an empty tag does nothing.
		ApiHttpClient.cancelRequestByTag(tag);
	}
}
