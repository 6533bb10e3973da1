/*
 * Drives a coupon list screen and its item search. start builds a CouponModel from the type and
 * cid set earlier, and refresh and load results come back through mDataListener to the view.
 * onSearch looks up a tao key through HomeModel. The result then sends the user to login, shows a
 * rebate dialog, or opens a goods page. setType and setCid must come before start, and onRefresh,
 * onLoad, onStop and onCancel need start to have run, because mModel is created there.
 */
package com.veltera.app.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.veltera.app.R;
import com.veltera.app.contract.CouponContract;
import com.veltera.app.contract.CouponListContract;
import com.veltera.app.contract.HomeContract;
import com.veltera.app.entity.CouponEntity;
import com.veltera.app.entity.TaoKeyEntity;
import com.veltera.app.entity.UserEntity;
import com.veltera.app.interf.BaseListChangeListener;
import com.veltera.app.model.CouponModel;
import com.veltera.app.model.HomeModel;
import com.veltera.app.model.RebateModel;
import com.veltera.app.ui.CouponSearchAct;
import com.veltera.app.ui.WeiChatLoginAct;
import com.veltera.app.ui.dialog.RebateDialog;
import com.veltera.app.ui.dialog.RebateHintDialog;
import com.veltera.common.dialog.BaseDialog;
import com.veltera.common.https.entity.HttpResponse;
import com.veltera.common.notification.Notification;
import com.veltera.common.utils.CommonUtils;

import java.util.ArrayList;

public class CouponPresenter implements CouponContract.Presenter {

    private CouponContract.View<CouponEntity> mView;
    /**
     * Used for the tao-key lookup and for search history.
     */
    private HomeContract.Model mModel_h;
    /**
     * Records each tao-key result through onSetHistory.
     */
    private RebateModel mModel_r;
    /**
     * Null until start runs.
     */
    private CouponListContract.Model<CouponEntity> mModel;

    /**
     * Must be an Activity: the goods page opener casts it, and both dialogs are built from it.
     */
    private Context mContext;
    private RebateDialog mDialog_r;
    private RebateHintDialog mDialog_h;

    /**
     * Passed to CouponModel at start and defaults to 0.
     */
    private int mType = 0;
    private String mCid;
    /**
     * Item id of the latest search, forwarded to the login screen by checkLogin.
     */
    private String mItemId;
    /**
     * First id of the last non-empty refresh, handed to each new model in start. It stays "0"
     * until such a refresh arrives.
     */
    private String mFirstId = "0";

    public CouponPresenter(CouponContract.View<CouponEntity> view) {
        mView = view;
        mModel_h = new HomeModel();
        mModel_r = new RebateModel();
    }

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void onClick(int id) {
        // Only id 0 has an effect, opening the search screen; other ids are ignored.
        switch (id) {
            case 0:
                mView.startActivity(CouponSearchAct.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void setType(int type) {
        mType = type;
    }

    @Override
    public void start() {
        // A fresh model is built on every start, so a new type or cid takes effect only at the
        // next start.
        mModel = new CouponModel(mType, mCid);
        mView.onStartAnim();
        // Set before the refresh so the request sees the first id kept from the previous list.
        mModel.setFirstId(mFirstId);
        mModel.onRefresh(mDataListener);
    }

    @Override
    public void onStop() {
        mModel.cancelRequest();
        mView.onStopAnim();
    }

    @Override
    public void onRefresh() {
        mModel.onRefresh(mDataListener);
    }

    @Override
    public void onLoad() {
        mModel.onLoad(mDataListener);
    }

    @Override
    public void onCancel() {
        mModel.cancelRequest();
        mView.onStopAnim();
        // Unlike onStop, cancelling also puts the view into its failure state.
        mView.onFailure();
    }

    @Override
    public void setCid(String cid) {
        mCid = cid;
    }

    @Override
    public void onSearch(String iid) {
        // Null or empty ids are ignored silently. Without a network only a toast appears and no
        // request is made.
        if (!TextUtils.isEmpty(iid)) {
            if (CommonUtils.isNetworkAvailable()) {
                mView.onLoading();
                mItemId = iid;
                // The answer arrives at mSearchTaoListener.
                mModel_h.onSearchTaoKey("", 2, iid, mSearchTaoListener);
            } else {
                Notification.showToastMsg(R.string.no_network);
            }
        }
    }

    /*****************************listener*******************************/

    private BaseListChangeListener<CouponEntity> mDataListener = new BaseListChangeListener<CouponEntity>() {
        @Override
        public void onRefresh(ArrayList<CouponEntity> list, int more) {
            mView.onStopAnim();
            // An empty list shows the no-data state. For a non-empty list, more <= 0 disables
            // further loading.
            int len = list.size();
            if (len == 0) {
                mView.onNoData();
            } else {
                mView.onRefreshList(list);
                if (more <= 0) {
                    mView.onNoLoad();
                }
                // Keeps the first item's id for the next start; a null first item leaves mFirstId
                // unchanged.
                if (list.size() > 0) {
                    CouponEntity header = list.get(0);
                    if (header != null) {
                        mFirstId = list.get(0).id;
                    }
                }
            }
        }

        @Override
        public void onLoad(ArrayList<CouponEntity> list) {
            // Loaded pages only append: the animation and the no-data state are left alone.
            mView.onLoadList(list);
        }

        @Override
        public void onFailure() {
            mView.onStopAnim();
            mView.onFailure();
        }

        @Override
        public void onError(HttpResponse result) {
            mView.onError(result);
            mView.onStopAnim();
        }

        @Override
        public void onNoMoreData() {
            mView.onNoMoreData();
        }
    };

    private HomeContract.onSearchTaoKeyListener mSearchTaoListener = new HomeContract.onSearchTaoKeyListener() {
        @Override
        public void onTaoKeySuccess(TaoKeyEntity entity) {
            mView.onStopAnim();
            mView.onComplete();
            // History is written before any branch, so it is kept even when login is required.
            mModel_r.onSetHistory(entity, 2);
            String openInApp = entity.is_open_in_app;
            // A logged-out user goes to login with this tao key, and nothing else is shown.
            if (!UserEntity.isLogin()) {
                CouponPresenter.this.checkLogin(entity.tao_key);
            } else {
                // Only is_open_in_app equal to "0", in any case, shows the rebate dialog. Null,
                // empty or any other value opens the goods page.
                if (!TextUtils.isEmpty(openInApp) && openInApp.equalsIgnoreCase("0")) {
                    CouponPresenter.this.showRebateDlg(entity);
                } else {
                    CommonUtils.openConGoodsAct((Activity) mContext, entity.item_title, entity.url, "type_tao",
                            entity.commission_rate, null, entity.item_id, entity.share_show_title,
                            entity.share_show_text, entity.share_show_text_info, entity.share_show_info, entity.is_open_native);
                }
            }
        }

        @Override
        public void onTaoKeyFailure(HttpResponse result) {
            mView.onComplete();
            // A null result only ends the loading state.
            if (result != null) {
                // Closes a rebate dialog left open from an earlier search before reacting.
                if (mDialog_r != null && mDialog_r.isShowing()) {
                    mDialog_r.dismissDialog();
                }
                // Code 400 shows the hint dialog with the server's text, and 500 sends the user to
                // login with no tao key. Any other code shows nothing further.
                if (result.status.errorCode == 400) {
                    // Created once and reused on later errors.
                    if (mDialog_h == null) {
                        mDialog_h = new RebateHintDialog(mContext);
                    }
                    mDialog_h.showDialog();
                    mDialog_h.setView(result.status.errorDesc);
                } else if (result.status.errorCode == 500) {
                    CouponPresenter.this.checkLogin("");
                }
            }
        }
    };

    /**
     * 弹窗按钮监听
     */
    private BaseDialog.OnButtonClickChangeListener onButtonListener = new BaseDialog.OnButtonClickChangeListener() {
        @Override
        public void onClickCancel() {
        }

        @Override
        public void onClickSure() {

        }

        @Override
        public void onClickCopy() {
            // When logged in, the uninstalled toast appears only if both launchApp calls return
            // true. The second call runs only when the first returns true.
            if (!UserEntity.isLogin()) {
                checkLogin("");
            } else {
                if (CommonUtils.launchApp("com.taobao.taobao") && CommonUtils.launchApp("com.tmall.wireless")) {
                    Notification.showToastMsg(R.string.taobao_and_tmall_uninstalled);
                }
            }
        }
    };

    private void checkLogin(String taokey) {
        // Does nothing when already logged in. Otherwise it passes the current item id and the
        // given tao key to the login screen.
        if (!UserEntity.isLogin()) {
            Bundle bundle = new Bundle();
            bundle.putString("itemId", mItemId);
            bundle.putString("taokey", taokey);
            mView.startActivity(WeiChatLoginAct.class, bundle);
        }
    }

    private void showRebateDlg(TaoKeyEntity entity) {
        // Saves the item to search history and copies the tao key to the clipboard before the
        // dialog appears.
        mModel_h.onSearchHistory(entity.item_id);
        CommonUtils.setClipboardText(entity.tao_key);
        // Created once with the button listener attached; later searches reuse it.
        if (mDialog_r == null) {
            mDialog_r = new RebateDialog(mContext);
            mDialog_r.setOnButtonClickChangeListenr(onButtonListener);
        }
        // The dialog is shown first and then filled with this entity's data, the same order the
        // hint dialog uses.
        mDialog_r.showDialog();
        mDialog_r.setView(entity);
    }
}
