/*
 * Presenter for the search-results screen. start and onSearch run a list search through
 * SearchModel, and onSearchTao looks up a single item through HomeModel. Three anonymous listeners
 * handle list results, item-lookup results and rebate-dialog buttons. mItemId is set by
 * onSearchTao and showRebateDlg and is later passed to the login screen by checkLogin. The rebate,
 * hint and guide dialogs are created on first use and reused. They are dismissed on a new search
 * and in onPause.
 */
package com.veltera.app.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.veltera.app.R;
import com.veltera.app.contract.HomeContract;
import com.veltera.app.contract.SearchListContract;
import com.veltera.app.entity.GoodsEntity;
import com.veltera.app.entity.TaoKeyEntity;
import com.veltera.app.entity.UserEntity;
import com.veltera.app.model.HomeModel;
import com.veltera.app.model.RebateModel;
import com.veltera.app.model.SearchModel;
import com.veltera.app.ui.WeiChatLoginAct;
import com.veltera.app.ui.dialog.GuideDialog;
import com.veltera.app.ui.dialog.RebateDialog;
import com.veltera.app.ui.dialog.RebateHintDialog;
import com.veltera.common.dialog.BaseDialog;
import com.veltera.common.https.entity.HttpResponse;
import com.veltera.common.notification.Notification;
import com.veltera.common.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchListPresenter implements SearchListContract.Presenter {
    private SearchListContract.Model mModel;
    private RebateModel mModel_r;
    private HomeModel mModel_home;
    private SearchListContract.View mView;

    private Context mContext;
    //淘宝优惠hint dialog
    private RebateHintDialog mDialog_h;
    //淘宝返利dialog
    private RebateDialog mDialog_r;

    /**
     * Last item id looked up or shown; checkLogin puts it in the login bundle.
     */
    private String mItemId;

    private GuideDialog mDialog_guide;

    //搜索listener
    private SearchListContract.onSearchListener mSearchListener = new SearchListContract.onSearchListener() {
        @Override
        public void onSearchSuccess(ArrayList<GoodsEntity> entities) {
            mView.onStopAnim();
            mView.onShowList(entities);
            mView.onShowData();
        }

        @Override
        public void onSearchFailure(HttpResponse result) {
            mView.onStopAnim();
            mView.onNoData();
        }

        @Override
        public void onSearchError(final HttpResponse result) {
            mView.onStopAnim();
            // Only error code 400 gets special handling; any other code shows the generic error
            // state.
            if (result.status.errorCode == 400) {
                try {
                    // recommend_goods is parsed once to test for a non-empty array and again below
                    // to read it. Malformed JSON throws JSONException and ends in onError.
                    if (!TextUtils.isEmpty(result.status.recommend_goods) && new JSONArray(result.status.recommend_goods).length() > 0) {
                        JSONArray ja = new JSONArray(result.status.recommend_goods);
                        ArrayList<GoodsEntity> list = new ArrayList<>();
                        // Each array element is read as a string and parsed by fromJson, so an
                        // array of two goods yields a list of two entities.
                        for (int i = 0; i < ja.length(); i++) {
                            GoodsEntity entity = new GoodsEntity();
                            entity.fromJson(ja.optString(i));
                            list.add(entity);
                        }
                        mView.onNoRebate(result.status, list);
                    } else {
                        // The guide type and URL are read into finals here because the Runnable
                        // runs later.
                        final String type = result.status.show_guide_img;
                        final String url = result.status.goJDjcUrl;
                        // After 500 ms on the main thread, this shows the no-rebate state with an
                        // empty list. It also opens the guide dialog if show_guide_img is
                        // non-empty and a Context is set.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mView.onNoRebate(result.status, new ArrayList<GoodsEntity>());
                                if (!TextUtils.isEmpty(type)) {
                                    if (mContext != null) {
                                        // The guide dialog is reused, and its type and URL are
                                        // reset on each show.
                                        if (mDialog_guide == null)
                                            mDialog_guide = new GuideDialog(mContext);
                                        mDialog_guide.showDialog();
                                        mDialog_guide.setType(type);
                                        mDialog_guide.setUrl(url);
                                    }
                                }
                            }
                        }, 500);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.onError();
                }
            } else {
                mView.onError();
            }
        }
    };

    //搜索淘宝优惠listener
    private HomeContract.onSearchTaoKeyListener mSearchTaoKeyListener = new HomeContract.onSearchTaoKeyListener() {
        @Override
        public void onTaoKeySuccess(TaoKeyEntity entity) {
            mView.onComplete();
            // The history entry is stored with type 2, before the login check.
            mModel_r.onSetHistory(entity, 2);
            // The view keeps the returned tao_key whatever branch follows.
            mView.setLastTaokey(entity.tao_key);
            String str = entity.is_open_in_app;
            if (!UserEntity.isLogin()) {
                // When logged out, the login screen receives this tao_key together with mItemId.
                checkLogin(entity.tao_key);
            } else if (!TextUtils.isEmpty(str) && str.equalsIgnoreCase("0")) {
                showRebateDlg(entity);
            } else {
                // The cast requires mContext to be an Activity.
                CommonUtils.openConGoodsAct((Activity) mContext, entity.item_title, entity.url, "type_tao", entity.commission_rate,
                        null, entity.item_id, entity.share_show_title, entity.share_show_text,
                        entity.share_show_text_info, entity.share_show_info, entity.is_open_native);
            }
        }

        @Override
        public void onTaoKeyFailure(HttpResponse result) {
            mView.onComplete();
            if (result != null) {
                // Any open rebate dialog is closed before the error is shown.
                if (mDialog_r != null && mDialog_r.isShowing()) {
                    mDialog_r.dismissDialog();
                }
                // 400 shows errorDesc in the hint dialog, and 500 goes to login with an empty
                // tao_key. Other codes only clear loading.
                if (result.status.errorCode == 400) {
                    if (mDialog_h == null) mDialog_h = new RebateHintDialog(mContext);
                    mDialog_h.showDialog();
                    mDialog_h.setView(result.status.errorDesc);
                } else if (result.status.errorCode == 500) {
                    checkLogin("");
                }
            }
        }
    };

    //buttonListener
    private BaseDialog.OnButtonClickChangeListener mButtonListener = new BaseDialog.OnButtonClickChangeListener() {
        @Override
        public void onClickCancel() {

        }

        @Override
        public void onClickSure() {

        }

        @Override
        public void onClickCopy() {
            // Logged-in users reach the app launches; logged-out users are sent to login.
            if (UserEntity.isLogin()) {
                // The second launchApp runs only if the first returns true, and the toast appears
                // only when both return true.
                if (CommonUtils.launchApp("com.taobao.taobao") && CommonUtils.launchApp("com.tmall.wireless"))
                    Notification.showToastMsg(R.string.taobao_and_tmall_uninstalled);
            } else {
                checkLogin("");
            }
        }
    };

    public SearchListPresenter(SearchListContract.View view) {
        mView = view;
        mModel = new SearchModel();
        mModel_home = new HomeModel();
        mModel_r = new RebateModel();
    }

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void start(String sort, String taokey) {
        // A restart closes only the guide dialog, whereas onSearch closes all three.
        if (mDialog_guide != null) mDialog_guide.dismissDialog();
        mView.onStartAnim();
        // onSearchList takes the tao_key first and the sort second, the reverse of this method's
        // parameters.
        mModel.onSearchList(taokey, sort, mSearchListener);
    }

    @Override
    public void onPause() {
        // All dialogs are dismissed so none stays up while the screen is paused.
        if (mDialog_r != null) mDialog_r.dismissDialog();
        if (mDialog_h != null) mDialog_h.dismissDialog();
        if (mDialog_guide != null) mDialog_guide.dismissDialog();
    }

    @Override
    public void onSearch(String taokey, String sort) {
        // An empty tao_key only shows a toast; no request is made and no animation starts.
        if (!TextUtils.isEmpty(taokey)) {
            mView.onStartAnim();
            if (mDialog_r != null) mDialog_r.dismissDialog();
            if (mDialog_h != null) mDialog_h.dismissDialog();
            if (mDialog_guide != null) mDialog_guide.dismissDialog();

            mModel.onSearchList(taokey, sort, mSearchListener);
        } else {
            Notification.showToastMsg(R.string.please_paste_link);
        }
    }

    @Override
    public void onSearchTao(String itemId) {
        mView.onLoading();
        // mItemId is stored before the request so checkLogin can pass it on if the lookup fails
        // with 500.
        mItemId = itemId;
        // Lookup type 0, with results going to mSearchTaoKeyListener.
        mModel_home.onSearchTaoKey(null, 0, itemId, mSearchTaoKeyListener);
    }

    private void checkLogin(String taokey) {
        // Only logged-out users are sent to login, with the item id and tao_key in the bundle.
        if (!UserEntity.isLogin()) {
            Bundle bundle = new Bundle();
            bundle.putString("itemId", mItemId);
            bundle.putString("taokey", taokey);
            mView.startActivity(WeiChatLoginAct.class, bundle);
        }
    }

    private void showRebateDlg(TaoKeyEntity entity) {
        mModel_home.onSearchHistory(entity.item_id);
        CommonUtils.setClipboardText(entity.tao_key);
        // Replaces mItemId with the id the server returned.
        mItemId = entity.item_id;
        // The rebate dialog is built once, and mButtonListener handles its buttons.
        if (mDialog_r == null) {
            mDialog_r = new RebateDialog(mContext);
            mDialog_r.setOnButtonClickChangeListenr(mButtonListener);
        }
        mDialog_r.showDialog();
        mDialog_r.setView(entity);
    }
}
