/*
 * Home-screen requests: it looks up a tao key, records a search in history, and loads the history
 * shown on first launch. All requests share the class-name tag, so cancelRequest drops whichever
 * are pending. onHome reports completion through OnRequestChangeListener in every outcome, and
 * delivers history to OnHistoryListenter only on the first run, judged by a stored flag.
 */
package com.veltera.app.model;

import android.text.TextUtils;

import com.veltera.app.AppApplication;
import com.veltera.app.contract.HomeContract;
import com.veltera.app.entity.TaoKeyEntity;
import com.veltera.app.interf.OnHistoryListenter;
import com.veltera.app.interf.OnRequestChangeListener;
import com.veltera.common.https.RequestHandler;
import com.veltera.common.https.api.RequestApi;
import com.veltera.common.https.entity.HttpResponse;
import com.veltera.common.notification.Notification;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页 Model
 */
public class HomeModel implements HomeContract.Model {

    private final String TAG = HomeModel.class.getSimpleName();

    /**搜索tao口令*/
    @Override
    public void onSearchTaoKey(String taoKey, int type, String itemId ,final HomeContract.onSearchTaoKeyListener listener) {

        // The data is passed to TaoKeyEntity.fromJson with no emptiness check; a JSONException
        // becomes onTaoKeyFailure(null).
        RequestApi.searchTaoKey(taoKey, type, itemId, new RequestHandler() {
            @Override
            public void onSucceed(HttpResponse result) {

                String data = result.data;
                TaoKeyEntity entity = new TaoKeyEntity();
                try {
                    entity.fromJson(data);
                    listener.onTaoKeySuccess(entity);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onTaoKeyFailure(null);
                }
            }

            @Override
            public void onFailure() {
                // A network failure passes null, while a server error below passes the response.
                // The listener can tell the two apart this way.
                listener.onTaoKeyFailure(null);
            }

            @Override
            public void onError(HttpResponse result) {
                listener.onTaoKeyFailure(result);
            }
        }, TAG);
    }

    /**搜索历史记录*/
    @Override
    public void onSearchHistory(String itemId) {

        // The result is ignored on success. Only a server error is surfaced, as a toast.
        RequestApi.searchHistory(itemId, new RequestHandler() {
            @Override
            public void onSucceed(HttpResponse result) {
            }

            @Override
            public void onError(HttpResponse result) {
                Notification.showToastMsg(result.status.errorDesc);
            }

        }, TAG);
    }

    /*首页历史淘口令及title*/
    @Override
    public void onHome(final OnRequestChangeListener<Boolean> listener, final OnHistoryListenter historyListener) {

        RequestApi.home(new RequestHandler() {
            @Override
            public void onSucceed(HttpResponse result) {

                // Defaults to true when the flag was never stored, so history is parsed only until
                // the first successful response clears it.
                boolean flag = AppApplication.get("First-install", true);
                if(flag){
                    JSONObject mJSONObject = null;
                    try {
                        mJSONObject = new JSONObject(result.data);
                        String title = mJSONObject.optString("title", "");
                        String data = mJSONObject.optString("data", "");

                        if(!TextUtils.isEmpty(data)){
                            JSONArray mJSONArray = new JSONArray(mJSONObject.optString("data"));
                            ArrayList<TaoKeyEntity> list = new ArrayList<>();
                            // Iterates from the last element down to index 0, so the list is
                            // reversed: for 3 elements, i runs 3,2,1 and reads j=2,1,0.
                            for (int i = mJSONArray.length(); i > 0; i--) {
                                int j = i - 1;
                                String str = mJSONArray.getString(j);

                                TaoKeyEntity tao = new TaoKeyEntity();
                                tao.fromJson(str);
                                list.add(tao);
                            }

                            // Called only when the "data" field is non-empty. A first run with no
                            // history gets no onSetHistory call.
                            historyListener.onSetHistory(list, title);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Cleared after any successful response, even if parsing above failed, so the
                // history is never parsed on a later launch.
                AppApplication.set("First-install", false);
                // Every path, error and failure included, reports onSuccess(false), so the
                // listener treats this as a completion signal, not as a result.
                listener.onSuccess(false);
            }

            @Override
            public void onError(HttpResponse result) {
                listener.onSuccess(false);
            }

            @Override
            public void onFailure() {
                listener.onSuccess(false);
            }
        }, TAG);
    }

    @Override
    public void cancelRequest() {
        RequestApi.cancelRequestByTag(TAG);
    }
}
