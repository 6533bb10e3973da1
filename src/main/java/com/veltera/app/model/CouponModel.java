/*
 * Loads a paged coupon list for one type and cid and feeds the pages to a BaseListChangeListener.
 * onRefresh resets to page 1 and a zero stamp. The first page's response supplies the stamp, the
 * more flag and the id of its first item, and later onLoad calls send these back so the server can
 * continue the same listing. The page counter is stepped back when a request fails, so the next
 * onLoad asks for the same page again.
 */
package com.veltera.app.model;

import android.text.TextUtils;

import com.veltera.app.R;
import com.veltera.app.contract.CouponListContract;
import com.veltera.app.entity.CouponEntity;
import com.veltera.app.interf.BaseListChangeListener;
import com.veltera.common.https.RequestHandler;
import com.veltera.common.https.api.RequestApi;
import com.veltera.common.https.entity.HttpResponse;
import com.veltera.common.notification.Notification;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class CouponModel implements CouponListContract.Model<CouponEntity> {

    private static final String TAG = CouponModel.class.getSimpleName();
    /**
     * mPage is the page last requested, starting at 1. more is copied from the server's
     * paginated.more after each parsed response and decides whether onLoad fetches anything.
     */
    private int mPage = 1, more = 0;
    /**
     * Stamp returned with page 1, sent unchanged with every later page until the next refresh.
     */
    private long mStamp = 0;
    private int mType = 0;
    /**
     * mFirstId is the id of the first coupon on page 1, sent with later pages. mCid is fixed by
     * the constructor.
     */
    private String mFirstId, mCid;
    /**
     * Listener from the latest onRefresh or successful onLoad; the async callbacks report through
     * this field, not through a method argument.
     */
    private BaseListChangeListener<CouponEntity> mListener;

    public CouponModel(int type, String cid){
        mCid = cid;
        mType = type;
    }

    @Override
    public void setFirstId(String firstId) {
        mFirstId = firstId;
    }

    @Override
    public void onLoad(BaseListChangeListener<CouponEntity> listener) {
        // Only fetches when the last response reported more > 0. For example, after page 1 returns
        // more=1, this call sets mPage to 2 and requests page 2 with the saved stamp.
        if (more > 0) {
            mListener = listener;
            mPage++;
            loadData(mPage, mStamp);
        } else {
            // The "no more" toast appears only after paging past page 1, so an empty first page
            // shows no toast.
            if (mPage > 1){
                Notification.showToastMsg(R.string.app_toast_no_more);
            }
            // This branch reports through the listener stored by an earlier call, not through the
            // argument.
            mListener.onFailure();
            mListener.onNoMoreData();
        }
    }

    @Override
    public void onRefresh(BaseListChangeListener<CouponEntity> listener) {
        mListener = listener;
        mPage = 1;
        mStamp = 0;
        loadData(mPage, mStamp);
    }

    private void loadData(int page, long stamp) {
        // Page 1 always sends "0" as the first id, and later pages send the id captured from page
        // 1.
        RequestApi.getCouponList(page == 1 ? "0" : mFirstId, mType, mCid, page, stamp,new RequestHandler() {
            @Override
            public void onSucceed(HttpResponse result) {

                ArrayList<CouponEntity> list = new ArrayList<>();
                String data = result.data;
                if(TextUtils.isEmpty(data)) {
                    // An empty body is delivered as an empty refresh, together with the current
                    // more value left unchanged, whatever page was requested.
                    mListener.onRefresh(list, more);
                } else {
                    try {
                        JSONArray ja = new JSONArray(data);
                        int len = ja.length();
                        for (int i = 0; i < len; i++) {
                            CouponEntity ce = new CouponEntity();
                            ce.fromJson(ja.getString(i));
                            list.add(ce);

                            // Only the first item of page 1 sets the anchor id. Later pages leave
                            // it unchanged.
                            if (page == 1 && i==0) {
                                mFirstId = ce.id;
                            }
                        }
                        more = result.paginated.more;

                        // The stamp is refreshed only from page 1, and only page 1 goes to
                        // onRefresh; other pages are appended through onLoad.
                        if (page == 1) {
                            mStamp = result.paginated.stamp;
                            mListener.onRefresh(list, more);
                        } else {
                            mListener.onLoad(list);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse error reports onError with no response, and mPage is not rolled
                        // back on this path.
                        mListener.onError(null);
                    }
                }
            }

            @Override
            public void onError(HttpResponse result) {
                // Stepping back lets the next onLoad retry the page that just failed; for example,
                // a failed page 3 leaves mPage at 2.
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
