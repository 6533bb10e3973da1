/*
 * Drives an order list screen: it loads and pages orders through OrderModel using the sort key
 * from setSort, deletes entries, shares order or item content, and looks up an item's tao key to
 * show a rebate dialog. Each request is paired with a listener field whose callbacks end the
 * loading or animation that the request started. Shared fields carry data across these async hops:
 * mId links a share to its later success report, mDeletePosition links a delete to its result, and
 * mItemId links a search to the login redirect. setContext must be called before any path that
 * builds dialogs, casts the context to Activity or sends a broadcast.
 */
package com.veltera.app.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.veltera.app.R;
import com.veltera.app.contract.HomeContract;
import com.veltera.app.contract.OrderContract;
import com.veltera.app.contract.ShareContract;
import com.veltera.app.entity.OrderEntity;
import com.veltera.app.entity.ShareEntity;
import com.veltera.app.entity.TaoKeyEntity;
import com.veltera.app.entity.UserEntity;
import com.veltera.app.interf.OnLoadingListener;
import com.veltera.app.interf.OnRequestChangeListener;
import com.veltera.app.model.HomeModel;
import com.veltera.app.model.OrderModel;
import com.veltera.app.model.RebateModel;
import com.veltera.app.model.ShareModel;
import com.veltera.app.ui.WebAct;
import com.veltera.app.ui.WeiChatLoginAct;
import com.veltera.app.ui.dialog.RebateDialog;
import com.veltera.app.ui.dialog.RebateHintDialog;
import com.veltera.app.ui.dialog.ShareDialog;
import com.veltera.common.dialog.BaseDialog;
import com.veltera.common.https.entity.Header;
import com.veltera.common.https.entity.HttpResponse;
import com.veltera.common.notification.Notification;
import com.veltera.common.utils.CommonUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;

public class OrderPresenter implements OrderContract.Presenter {
    private final OrderContract.View mView;
    private final OrderModel mModel;
    /**
     * Created on first use in onShare and then reused, so its share and loading listeners are
     * attached only once.
     */
    private ShareDialog mDialog_share;
    private Context mContext;
    /**
     * Id of the share in progress: "-1" marks a share opened through the dialog, and any other
     * value is an order id that mUMShareListener reports through onShareSuccess when the share
     * succeeds.
     */
    private String mId;
    private RebateHintDialog mDialog_h;
    private HomeContract.Model mModel_h;
    private RebateDialog mDialog_r;
    private RebateModel mModel_r;
    private String mItemId;
    /**
     * Position from the latest onDeleteItem, read by mListener_delete on success; it stays -1
     * until a delete is requested, and a second delete made before the first answers overwrites
     * it.
     */
    private int mDeletePosition = -1;
    /**
     * Sort key passed unchanged to every refresh and load; it is null until setSort is called.
     */
    private String mSort;
    private ShareContract.Model mModel_share;
    /**
     * Forwards the share dialog's loading state to the view, so the dialog's work shows the same
     * busy indicator as the presenter's own requests.
     */
    private OnLoadingListener mLoadingListener = new OnLoadingListener() {
        @Override
        public void onLoading() {
            mView.onLoading();
        }

        @Override
        public void onComplete() {
            mView.onComplete();
        }
    };

    public OrderPresenter(OrderContract.View view) {
        mView = view;
        mModel = new OrderModel();
        mModel_h = new HomeModel();
        mModel_r = new RebateModel();
        mModel_share = new ShareModel();
    }

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void setSort(String sort) {
        mSort = sort;
    }

    @Override
    public void onDeleteItem(String id, int position) {
        // The position is stored before the request so that the success callback can tell the view
        // which row to remove; every mListener_delete path closes the loading shown here.
        mView.onLoading();
        mDeletePosition = position;
        mModel.onDelete(id, mListener_delete);
    }

    @Override
    public void start() {
        // A logged-out user gets the no-login empty state, and no request is made.
        if (UserEntity.isLogin()) {
            mView.onStartAnim();
            mModel.onRefresh(mSort, mListener);
        } else {
            mView.onNoDataNoLogin();
        }
    }

    @Override
    public void onStop() {
        // The animation is stopped here directly rather than being left to mListener, because the
        // request has just been cancelled.
        mModel.cancelRequest();
        mView.onStopAnim();
    }

    @Override
    public void onRefresh() {
        // Unlike start, a refresh does nothing at all when the user is logged out.
        if (UserEntity.isLogin()) {
            mView.onStartAnim();
            mModel.onRefresh(mSort, mListener);
        }
    }

    @Override
    public void onLoad() {
        // Appends the next page with no login check and no animation; results arrive in
        // mListener.onLoad or onNoData.
        mModel.onLoad(mSort, mListener);
    }

    /**
     * Shared by refresh and load, so the same failure path stops the animation for both.
     */
    private final OrderContract.onDataChangeListener<OrderEntity> mListener = new OrderContract.onDataChangeListener<OrderEntity>() {
        @Override
        public void onRefresh(ArrayList<OrderEntity> data_list, int more, Header header) {
            mView.onStopAnim();
            int len = data_list.size();
            // An empty first page shows the logged-in empty state with the header; otherwise the
            // rows are shown, and more == 0 marks the end, so 5 rows with more 0 show those 5
            // followed by the no-more state.
            if (len == 0) {
                mView.onNoDataLogin(header);
            } else {
                mView.onRefreshData(data_list, header);
                if (more == 0) {
                    mView.onNoMoreData();
                }
            }
        }

        @Override
        public void onLoad(ArrayList<OrderEntity> data_list) {
            mView.onLoadData(data_list);
        }

        @Override
        public void onFailure() {
            mView.onStopAnim();
            mView.onLoadFailure();
        }

        @Override
        public void onNoData() {
            mView.onNoMoreData();
        }
    };

    @Override
    public void onGetShareInfo(String item_id) {
        mView.onLoading();
        // The result goes to mShareInfoListener, which always shares through the dialog path.
        mModel_share.onShareInfo(item_id, mShareInfoListener);
    }

    @Override
    public void onGetOrderShareInfo(String order_id, String item_id) {
        // Stored before the request so that mOrderShareInfoListener shares under this order id and
        // the later success report can use it.
        mId = order_id;
        mView.onLoading();
        mModel_share.onOrderShareInfo(order_id, item_id, mOrderShareInfoListener);
    }

    @Override
    public void onShare(String id, ShareEntity entity) {
        // Set first because mUMShareListener reads it to decide whether to report the share to the
        // server.
        mId = id;
        // Type 2 content is not shared but opened in WebAct with its jump url and id; an empty
        // jump_url does nothing.
        if (entity.type == 2) {
            if (!TextUtils.isEmpty(entity.jump_url)) {
                Bundle bundle = new Bundle();
                bundle.putString("url", entity.jump_url);
                bundle.putString("id", id);
                mView.startActivity(WebAct.class, bundle);
            }
        } else {
            // The dialog path needs read permission; when requestReadPermission returns false,
            // nothing is shown.
            if (id.equalsIgnoreCase("-1")) {
                if (mView.requestReadPermission()) {
                    if (mDialog_share == null) {
                        mDialog_share = new ShareDialog(mContext, R.style.Dialog_Background_Transparency);
                        mDialog_share.setUMShareListener(mUMShareListener);
                        mDialog_share.setOnLoadingListener(mLoadingListener);
                    }
                    mDialog_share.setShareEntity(entity);
                    mDialog_share.showDialog();
                }
            } else {
                // Other ids share straight to WeChat Moments when the WeChat package is installed;
                // type 0 shares a web link with title, thumb and description, and any other type
                // shares the original image with entity.img as its thumb.
                if (CommonUtils.isAppInstalled("com.tencent.mm")) {
                    mView.onLoading();
                    // The cast requires mContext to be an Activity.
                    ShareAction shareAction = new ShareAction((Activity) mContext);

                    if (entity.type == 0) {
                        UMWeb umWeb = new UMWeb(entity.url);
                        umWeb.setTitle(entity.title);
                        umWeb.setThumb(new UMImage(mContext, entity.img));
                        umWeb.setDescription(entity.content);
                        shareAction.withMedia(umWeb).setCallback(mUMShareListener);
                    } else {
                        UMImage umImage = new UMImage(mContext, entity.img_original);
                        UMImage thumb = new UMImage(mContext, entity.img);
                        umImage.setThumb(thumb);
                        shareAction.withMedia(umImage).setCallback(mUMShareListener);
                    }
                    // The loading shown before the share is closed by one of the mUMShareListener
                    // callbacks.
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                } else {
                    Notification.showToastMsg(R.string.wechat_uninstalled);
                }
            }
        }
    }

    @Override
    public void onSearch(String item_id) {
        // An empty item id is ignored, and with no network only a toast is shown and no request is
        // made.
        if (!TextUtils.isEmpty(item_id)) {
            if (CommonUtils.isNetworkAvailable()) {
                mView.onLoading();
                // Kept so that onTaoKeyFailure can pass it to WeiChatLoginAct.
                mItemId = item_id;
                mModel_h.onSearchTaoKey("", 2, item_id, mSearchTaoListener);
            } else {
                Notification.showToastMsg(R.string.no_network);
            }
        }
    }


    private UMShareListener mUMShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Notification.showToastMsg("分享成功!");
            // A dialog share ("-1") just ends the loading; an order share reports the success with
            // mId, and mShareSuccessListener ends the loading it restarts here.
            if (mId.equalsIgnoreCase("-1")) {
                mView.onComplete();
            } else {
                mView.onLoading();
                mModel_share.onShareSuccess(mId, mShareSuccessListener);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Notification.showToastMsg("分享失败啦");
            mView.onComplete();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            mView.onComplete();
        }
    };
    private OnRequestChangeListener<String[]> mShareSuccessListener = new OnRequestChangeListener<String[]>() {
        @Override
        public void onSuccess(String[] strings) {
            // After a reported success, the order-refresh broadcast action is sent through
            // mContext before the loading ends.
            Intent intent = new Intent();
            intent.setAction("com.veltera.app.intent.action.REFRESH.ORDER");
            mContext.sendBroadcast(intent);
            mView.onComplete();
        }

        @Override
        public void onFailure() {
            mView.onComplete();
        }

        @Override
        public void onError() {
            mView.onComplete();
        }
    };

    private OnRequestChangeListener mListener_delete = new OnRequestChangeListener() {
        @Override
        public void onSuccess(Object result) {
            // Loading ends first, then the view removes the row at the position stored by
            // onDeleteItem.
            mView.onComplete();
            mView.onDeleteOrderSuccess(mDeletePosition);
        }

        @Override
        public void onFailure() {
            mView.onComplete();
        }

        @Override
        public void onError() {
            mView.onComplete();
        }
    };

    private HomeContract.onSearchTaoKeyListener mSearchTaoListener = new HomeContract.onSearchTaoKeyListener() {
        @Override
        public void onTaoKeySuccess(TaoKeyEntity result) {
            mView.onComplete();
            // The result is recorded in history before branching; a logged-in user gets the rebate
            // dialog, while others only get the tao key copied to the clipboard.
            mModel_r.onSetHistory(result, 2);
            if (UserEntity.isLogin()) {
                mView.onStopAnim();
                showRebateDlg(result);
            } else {
                CommonUtils.setClipboardText(result.tao_key);
            }
        }

        @Override
        public void onTaoKeyFailure(HttpResponse result) {
            mView.onComplete();
            // A null response only ends the loading; otherwise any open rebate dialog is closed,
            // error 400 shows the hint dialog with the server's errorDesc, 500 opens
            // WeiChatLoginAct with mItemId for a logged-out user, and other codes show nothing.
            if (result != null) {
                if (mDialog_r != null && mDialog_r.isShowing()) {
                    mDialog_r.dismissDialog();
                }
                if (result.status.errorCode == 400) {
                    if (mDialog_h == null) {
                        mDialog_h = new RebateHintDialog(mContext);
                    }
                    mDialog_h.showDialog();
                    // The text is set after showDialog, the same order that showRebateDlg uses.
                    mDialog_h.setView(result.status.errorDesc);

                } else if (result.status.errorCode == 500) {
                    if (!UserEntity.isLogin()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("itemId", mItemId);
                        mView.startActivity(WeiChatLoginAct.class, bundle);
                    }
                }
            }
        }
    };
    private ShareContract.onGetShareInfoListener mShareInfoListener = new ShareContract.onGetShareInfoListener() {
        @Override
        public void onGetSuccess(ShareEntity result) {
            mView.onComplete();
            // Shares fetched by item id always take the "-1" dialog path.
            onShare("-1", result);
        }

        @Override
        public void onGetFailure() {
            mView.onComplete();
        }
    };
    private ShareContract.onGetOrderShareInfoListener mOrderShareInfoListener = new ShareContract.onGetOrderShareInfoListener() {
        @Override
        public void onInfoSuccess(ShareEntity result) {
            mView.onComplete();
            onShare(mId, result);
        }

        @Override
        public void onInfoFailure() {
            mView.onComplete();
        }
    };

    /**
     * Button listener for the rebate dialog; only the copy button acts, and cancel and sure do
     * nothing.
     */
    private BaseDialog.OnButtonClickChangeListener mButtonListener = new BaseDialog.OnButtonClickChangeListener() {
        @Override
        public void onClickCancel() {

        }

        @Override
        public void onClickSure() {

        }

        @Override
        public void onClickCopy() {
            // The toast appears only when both launchApp calls return true; a false from the first
            // call skips the second.
            if (CommonUtils.launchApp("com.taobao.taobao")) {
                if (CommonUtils.launchApp("com.tmall.wireless")) {
                    Notification.showToastMsg(R.string.taobao_and_tmall_uninstalled);
                }
            }
        }
    };

    private void showRebateDlg(TaoKeyEntity result) {
        // The item is added to search history and its tao key copied before the dialog shows; the
        // dialog and its listener are built once and reused, and setView runs after showDialog.
        mModel_h.onSearchHistory(result.item_id);
        CommonUtils.setClipboardText(result.tao_key);
        if (mDialog_r == null) {
            mDialog_r = new RebateDialog(mContext);
            mDialog_r.setOnButtonClickChangeListenr(mButtonListener);
        }
        mDialog_r.showDialog();
        mDialog_r.setView(result);
    }
}
