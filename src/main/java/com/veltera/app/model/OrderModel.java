/*
 * Pages through the user's order list and sends order-related save and delete requests. onRefresh
 * resets to page 1 and onLoad moves on one page, both through loadData, whose callbacks report to
 * the listener kept in mListener and step mPage back whenever a page does not arrive. The server's
 * paginated.more value, kept in mMore, decides whether onLoad may ask for another page. Every
 * request carries the same TAG, so cancelRequest drops list loads and saves alike.
 */
package com.veltera.app.model;

import android.text.TextUtils;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.contract.OrderContract;
import com.veltera.app.entity.OrderEntity;
import com.veltera.app.interf.OnRequestChangeListener;
import com.veltera.common.https.RequestHandler;
import com.veltera.common.https.api.RequestApi;
import com.veltera.common.https.entity.HttpResponse;
import com.veltera.common.notification.Notification;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class OrderModel implements OrderContract.Model{

    private final String TAG = OrderModel.class.getSimpleName();
    /**
     * Page most recently requested. It starts at 1 and is stepped back on any failed load.
     */
    private int mPage = 1;
    /**
     * Value of paginated.more from the last page that parsed, where greater than 0 allows another
     * page. It starts at 0, so onLoad before any successful load reports no data.
     */
    private int mMore = 0;
    /**
     * Listener of the latest accepted refresh or load. loadData's callbacks report here rather
     * than to a listener from an earlier call.
     */
    private OrderContract.onDataChangeListener<OrderEntity> mListener;

    @Override
    public void onRefresh(String sort,OrderContract.onDataChangeListener<OrderEntity> listener) {
        this.mListener = listener;
        // A refresh always restarts at page 1, whatever page was last loaded.
        mPage = 1;
        loadData(mPage,sort);
    }

    @Override
    public void onLoad(String sort,OrderContract.onDataChangeListener<OrderEntity> listener) {
        // Example: after page 2 arrives with more = 1, onLoad requests page 3. With more = 0 it
        // requests nothing and reports failure, then no data.
        if(mMore>0) {
            this.mListener = listener;
            mPage++;
            loadData(mPage, sort);
        }else{
            // mListener is still null if no refresh or load has ever been accepted.
            if(mListener!=null){
                mListener.onFailure();
                mListener.onNoData();
            }

            // The toast appears only past the first page, so a list that fits on one page ends
            // without a message.
            if(mPage>1) Notification.showToastMsg(R.string.app_toast_no_more);
        }

    }



    @Override
    public void onSaveOrderInfo(List data, final OnRequestChangeListener<String> listener) {
        RequestApi.saveOrderInfo(data, new RequestHandler() {
            @Override
            public void onSucceed(HttpResponse result) {
                listener.onSuccess(null);
            }

            @Override
            public void onError(HttpResponse result) {
                listener.onError();
            }

            @Override
            public void onFailure() {
                Notification.showToastMsg(R.string.network_request_error);
                listener.onFailure();
            }
        },TAG);
    }

    @Override
    public void onSaveOrderTrackingInfo(String html, final OrderContract.OnRequestListener<String> listener) {
        RequestApi.saveOrderTrackingInfo(html, new RequestHandler() {
            @Override
            public void onSucceed(HttpResponse result) {
                listener.onSuccess(result.data);
            }

            @Override
            public void onError(HttpResponse result) {
                listener.onError(result.status.errorDesc);
            }

            @Override
            public void onFailure() {
                Notification.showToastMsg(R.string.network_request_error);
                listener.onFailure();
            }
        },TAG);
    }

    @Override
    public void onSaveTradeAppealInfo(String html, final OrderContract.OnRequestListener<String> listener) {
        RequestApi.saveTradeAppealInfo(html, new RequestHandler() {
            @Override
            public void onSucceed(HttpResponse result) {
                listener.onSuccess(result.data);
            }

            @Override
            public void onError(HttpResponse result) {
                listener.onError(result.status.errorDesc);
            }

            @Override
            public void onFailure() {
                listener.onFailure();
            }
        },TAG);
    }

    @Override
    public void onDelete(String id,final OnRequestChangeListener listener) {
        RequestApi.deleteOrder(id, new RequestHandler() {
            @Override
            public void onSucceed(HttpResponse result) {
                Notification.showToastMsg(R.string.delete_order_success);
                listener.onSuccess(null);
            }

            @Override
            public void onError(HttpResponse result) {
                listener.onError();
                Notification.showToastMsg(result.status.errorDesc);
            }

            @Override
            public void onFailure() {
                Notification.showToastMsg(R.string.network_request_error);
                listener.onFailure();
            }
        },TAG);
    }


    private void loadData(int page, String sort) {

        RequestApi.userOrder(page, sort, new RequestHandler() {
            @Override
            public void onSucceed(HttpResponse result) {
                ArrayList<OrderEntity> list = new ArrayList<OrderEntity>();
                String data = result.data;
                if (TextUtils.isEmpty(data)) {
                    // An empty body counts as failure. mMore keeps its previous value, and mPage
                    // rolls back as on an error.
                    mPage--;
                    mListener.onFailure();
                } else {
                    try {
                        // The body must be a JSON array of order objects. Each element is parsed
                        // on its own into an OrderEntity.
                        JSONArray jsonArray = new JSONArray(data);
                        int len = jsonArray.length();
                        for (int i = 0; i < len; i++) {
                            OrderEntity entity = new OrderEntity();
                            entity.fromJson(jsonArray.optString(i));
                            list.add(entity);
                        }
                        // mMore and the trade-button flag change only after every element has
                        // parsed, so a malformed page leaves both as they were.
                        mMore = result.paginated.more;
                        int is_show_trade_button = result.paginated.is_show_trade_button;
                        // The flag is saved app-wide under "is_show_trade_button" and is not
                        // passed to the listener.
                        AppApplication.set("is_show_trade_button",is_show_trade_button);


                        // Page 1 goes to onRefresh together with mMore and the response header.
                        // Any later page goes to onLoad with its items alone.
                        if (mPage == 1) {
                            mListener.onRefresh(list, mMore,result.header);
                        } else {
                            mListener.onLoad(list);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        mPage--;
                        mListener.onFailure();
                    }
                }
            }

            @Override
            public void onError(HttpResponse result) {
                // Example: a failed request for page 3 leaves mPage at 2, so the next onLoad asks
                // for page 3 again.
                mPage--;
                mListener.onFailure();
            }

            @Override
            public void onFailure() {
                mPage--;
                mListener.onFailure();
            }
        },TAG);
    }

    @Override
    public void cancelRequest() {
        RequestApi.cancelRequestByTag(TAG);
    }




}
