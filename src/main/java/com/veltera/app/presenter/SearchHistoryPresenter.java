/*
 * Presenter for the search-history screen. It deletes history entries and re-shows the list, and
 * it looks up an item id through HomeModel. The lookup result is saved to history. The user is
 * then sent to login, to the rebate dialog or to the goods page, depending on login state and
 * is_open_in_app. A failed lookup shows a hint dialog or the login screen. setContext must be
 * called before a lookup result arrives, because the dialogs and the goods page are built from
 * mContext.
 */
package com.veltera.app.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.veltera.app.R;
import com.veltera.app.contract.HomeContract;
import com.veltera.app.contract.SearchHistoryContract;
import com.veltera.app.entity.TaoKeyEntity;
import com.veltera.app.entity.UserEntity;
import com.veltera.app.model.HomeModel;
import com.veltera.app.model.RebateModel;
import com.veltera.app.ui.WeiChatLoginAct;
import com.veltera.app.ui.dialog.RebateDialog;
import com.veltera.app.ui.dialog.RebateHintDialog;
import com.veltera.common.dialog.BaseDialog;
import com.veltera.common.https.entity.HttpResponse;
import com.veltera.common.notification.Notification;
import com.veltera.common.utils.CommonUtils;

public class SearchHistoryPresenter implements SearchHistoryContract.Presenter, HomeContract.onSearchTaoKeyListener, BaseDialog.OnButtonClickChangeListener {
    private SearchHistoryContract.View mView;
    private Context mContext;

    /**
     * Keeps the local search history: it writes, deletes and reads entries.
     */
    private RebateModel mModel_r;
    /**
     * Runs the item lookup and records searched item ids.
     */
    private HomeModel mModel_h;

    //淘宝优惠hint dialog
    private RebateHintDialog mDialog_h;
    //淘宝返利dialog
    private RebateDialog mDialog_r;

    public SearchHistoryPresenter(SearchHistoryContract.View view) {
        mView = view;
        mModel_r = new RebateModel();
        mModel_h = new HomeModel();
    }

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void onHistoryDelete(String id) {
        // Deletes first and then re-reads the whole history, so the view gets a list without the
        // removed id.
        mModel_r.onDeleteHistory(id);
        mView.onShowHistory(mModel_r.onGetHistory());
    }

    @Override
    public void onSearchForId(String item_id, int type) {
        // A null or empty id only shows a toast; no request is made and no loading indicator
        // appears.
        if (TextUtils.isEmpty(item_id)) {
            Notification.showToastMsg(R.string.please_paste_link);
        } else {
            mView.onLoading();
            // The presenter passes itself as the listener, so the reply comes back to
            // onTaoKeySuccess or onTaoKeyFailure.
            mModel_h.onSearchTaoKey(null, type, item_id, this);
        }
    }

    @Override
    public void onTaoKeySuccess(TaoKeyEntity entity) {
        // Loading is stopped before any branch, so every outcome clears it.
        mView.onComplete();
        // The entry is stored with type 1 before the login check, so lookups are recorded even for
        // logged-out users.
        mModel_r.onSetHistory(entity, 1);
        String str = entity.is_open_in_app;
        if (!UserEntity.isLogin()) {
            checkLogin();
        } else if (!TextUtils.isEmpty(str) && str.equalsIgnoreCase("0")) {
            showRebateDlg(entity);
        } else {
            // The cast requires that the Context given to setContext is an Activity; otherwise it
            // throws ClassCastException.
            CommonUtils.openConGoodsAct((Activity) mContext, entity.item_title, entity.url, "type_tao", entity.commission_rate,
                    null, entity.item_id, entity.share_show_title, entity.share_show_text,
                    entity.share_show_text_info, entity.share_show_info, entity.is_open_native);
        }
    }

    @Override
    public void onTaoKeyFailure(HttpResponse result) {
        mView.onComplete();
        // A null result only clears loading.
        if (result != null) {
            // Any open rebate dialog is closed before the error is handled.
            if (mDialog_r != null && mDialog_r.isShowing()) {
                mDialog_r.dismissDialog();
            }
            // 400 shows the server's errorDesc in the hint dialog, 500 goes to login, and any
            // other code shows nothing.
            if (result.status.errorCode == 400) {
                // The hint dialog is created on first use and reused afterwards.
                if (mDialog_h == null) mDialog_h = new RebateHintDialog(mContext);
                mDialog_h.showDialog();
                mDialog_h.setView(result.status.errorDesc);
            } else if (result.status.errorCode == 500) {
                checkLogin();
            }
        }
    }

    private void checkLogin() {
        // Does nothing when logged in; otherwise the view opens the login activity with an empty
        // bundle.
        if (!UserEntity.isLogin()) {
            Bundle bundle = new Bundle();
            mView.startAct(WeiChatLoginAct.class, bundle);
        }
    }

    private void showRebateDlg(TaoKeyEntity entity) {
        // Records the item, copies its tao_key to the clipboard and refreshes the history list.
        mModel_h.onSearchHistory(entity.item_id);
        CommonUtils.setClipboardText(entity.tao_key);
        mView.onShowHistory(mModel_r.onGetHistory());
        // When logged out, login is started directly through the Context with the item id, unlike
        // checkLogin, which goes through the view without it.
        if (UserEntity.isLogin()) {
            // The dialog is built once, and its button listener is registered only at creation.
            if (mDialog_r == null) {
                mDialog_r = new RebateDialog(mContext);
                mDialog_r.setOnButtonClickChangeListenr(this);
            }
            mDialog_r.showDialog();
            mDialog_r.setView(entity);
        } else {
            Intent intent = new Intent(mContext, WeiChatLoginAct.class);
            Bundle bundle = new Bundle();
            bundle.putString("itemId", entity.item_id);
            intent.putExtras(bundle);
            if (mContext != null) mContext.startActivity(intent);
        }
    }

    @Override
    public void onClickCancel() {
    }

    @Override
    public void onClickSure() {
    }

    @Override
    public void onClickCopy() {
    }
}
