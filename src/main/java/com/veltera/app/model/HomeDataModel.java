/*
 * Loads the paged home feed. Each response is an object holding a "menu" array, which is cached in
 * AppApplication, and a "list" array of coupons. Paging works like a cursor: onRefresh resets to
 * page 1 and a zero stamp, page 1 stores the stamp, and every parsed page stores the id of its
 * first item, which the next request sends. Failed requests step the page back so onLoad retries
 * the same page.
 */
package com.veltera.app.model;

import android.text.TextUtils;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.contract.HomeDataContract;
import com.veltera.app.entity.CouponEntity;
import com.veltera.app.interf.BaseListChangeListener;
import com.veltera.common.https.RequestHandler;
import com.veltera.common.https.api.RequestApi;
import com.veltera.common.https.entity.HttpResponse;
import com.veltera.common.notification.Notification;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeDataModel implements HomeDataContract.Model{

    private static final String TAG = HomeDataModel.class.getSimpleName();
    /**
     * mPage is the page last requested. mMore mirrors paginated.more and gates onLoad.
     */
    private int mPage = 1, mMore = 0;
    /**
     * Sent with every request, including the very first refresh, where it is still null until a
     * page has been parsed.
     */
    private String mFirstId;
    /**
     * Set from page 1's response and reused for all later pages until the next refresh.
     */
    private long mStamp = 0;
    private BaseListChangeListener<CouponEntity> mListener;

    @Override
    public void onRefresh(BaseListChangeListener<CouponEntity> listener) {
        mListener = listener;
        mPage = 1;
        mStamp = 0;
        loadData();
    }

    @Override
    public void onLoad(BaseListChangeListener<CouponEntity> listener) {
        // Requests the next page only if the last response reported more pages; otherwise it
        // reports no more data through the stored listener.
        if (mMore > 0) {
            mListener = listener;
            mPage++;
            loadData();
        } else {
            // The toast is suppressed while still on page 1.
            if (mPage > 1){
                Notification.showToastMsg(R.string.app_toast_no_more);
            }
            mListener.onFailure();
            mListener.onNoMoreData();
        }
    }

    private void loadData() {
        RequestApi.homeData(mFirstId, mPage, mStamp, new RequestHandler() {
            @Override
            public void onSucceed(HttpResponse result) {

                ArrayList<CouponEntity> list = new ArrayList<>();
                String data = result.data;
                if(TextUtils.isEmpty(data)) {
                    // An empty body is delivered as an empty refresh with the unchanged mMore,
                    // even when a later page was requested.
                    mListener.onRefresh(list, mMore);
                } else {
                    JSONObject json;
                    try {
                        json = new JSONObject(data);

                        JSONArray menu = json.optJSONArray("menu");
                        JSONArray array = json.optJSONArray("list");

                        //首页分类存储
                        String str_menu = menu.toString().trim();
                        if (!TextUtils.isEmpty(str_menu)) {
                            AppApplication.set("menu", str_menu);
                        }

                        int len = array.length();
                        for (int i = 0; i < len; i++) {
                            CouponEntity ce = new CouponEntity();
                            ce.fromJson(array.getString(i));
                            list.add(ce);
                            // Unlike CouponModel, the first item of every page, not only page 1,
                            // becomes the id sent with the next request.
                            if (i == 0) {
                                mFirstId = ce.id;
                            }
                        }

                        mMore = result.paginated.more;

                        // Page 1 replaces the list and saves the stamp, while other pages are
                        // appended through onLoad.
                        if (mPage == 1) {
                            mStamp = result.paginated.stamp;
                            mListener.onRefresh(list, mMore);
                        } else {
                            mListener.onLoad(list);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse error reports onError with no response and leaves mPage as it
                        // is.
                        mListener.onError(null);
                    }
                }
            }

            @Override
            public void onError(HttpResponse result) {
                // Rolling the page back makes the next onLoad request the same page again.
                mPage--;
                mListener.onError(result);
            }

            @Override
            public void onFailure() {
                mPage--;
                mListener.onFailure();
                Notification.showToastMsg(R.string.network_request_error);
            }
        }, TAG);
    }

    @Override
    public void cancelRequest() {
        RequestApi.cancelRequestByTag(TAG);
    }
}
