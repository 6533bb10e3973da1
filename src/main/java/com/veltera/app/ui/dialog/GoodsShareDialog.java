/*
 * Shows a bottom share sheet and hands the chosen target to the social share SDK. onClick maps the
 * rows to target codes: ll_share_moments to 2, ll_share_wechat to 3 and ll_share_qq to 0. click
 * turns a code into an install check, media content and a SHARE_MEDIA platform, then calls share
 * with the stored UMShareListener. A key row appears once setShareEntity receives a non-empty
 * tao_key; tapping it copies that key to the clipboard instead of sharing. The entity and the
 * listeners should be set before a row is tapped, since click reads them at that point.
 */
package com.veltera.app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.entity.ShareEntity;
import com.veltera.app.interf.OnLoadingListener;
import com.veltera.common.dialog.BaseDialog;
import com.veltera.common.notification.Notification;
import com.veltera.common.utils.CommonUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * @Description:商品分享dialog
 */
public class GoodsShareDialog extends BaseDialog implements View.OnClickListener {

    private ShareEntity mShareEntity;

    private UMShareListener listener_UMShare;
    private OnLoadingListener listener_loading;

    private LinearLayout mll_wechat;
    private LinearLayout mll_friends;
    private LinearLayout mll_qq;
    private LinearLayout mll_taokey;
    private TextView mtv_cancel;


    public GoodsShareDialog(Context context) {
        super(context);
    }

    /**
     * Needs initView to have run. The row is only ever made visible here, so a later entity
     * without a key leaves it showing.
     */
    public void setShareEntity(ShareEntity shareEntity) {

        mShareEntity = shareEntity;
        if (mShareEntity != null && !TextUtils.isEmpty(mShareEntity.tao_key)) {
            mll_taokey.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initDialog() {
        int width = AppApplication.getDisplayWidth();
        setWidth(width);
        setContentView(R.layout.view_dialog_goods_share);
        setGravity(Gravity.BOTTOM);
        setAnimation(R.style.Dialog_Anim_Up);
        mDialog.setCanceledOnTouchOutside(true);

        initView();
        setListener();
    }

    @Override
    public void initView() {

        mll_wechat = (LinearLayout) mDialog.findViewById(R.id.ll_share_wechat);
        mll_friends = (LinearLayout) mDialog.findViewById(R.id.ll_share_moments);
        mll_qq = (LinearLayout) mDialog.findViewById(R.id.ll_share_qq);
        mll_taokey = (LinearLayout) mDialog.findViewById(R.id.ll_share_tapkey);

        mtv_cancel = (TextView) mDialog.findViewById(R.id.tv_share_cancel);
    }

    @Override
    public void setListener() {
        mll_wechat.setOnClickListener(this);
        mll_friends.setOnClickListener(this);
        mll_qq.setOnClickListener(this);
        mll_taokey.setOnClickListener(this);
        mtv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_share_moments: {
                click(2);
                break;
            }
            case R.id.ll_share_wechat: {
                click(3);
                break;
            }
            case R.id.ll_share_qq: {
                click(0);
                break;
            }
            case R.id.ll_share_tapkey: {
                // With no entity or an empty key nothing is copied, but the dialog still closes.
                if (mShareEntity != null && !TextUtils.isEmpty(mShareEntity.tao_key)) {
                    CommonUtils.setClipboardText(mShareEntity.tao_key);
                    Notification.showToastMsg(R.string.taokey_copy_success);
                }
                dismissDialog();
                break;
            }
            case R.id.tv_share_cancel: {
                dismissDialog();
                break;
            }
        }
    }

    /**
     * Codes map as 0 QQ, 1 QZONE, 2 WEIXIN_CIRCLE, 3 WEIXIN and 4 SINA; any other value falls back
     * to WEIXIN and skips the install check. The dialog closes first, so it is gone even when the
     * share stops early.
     */
    public void click(int type) {

        dismissDialog();
        if (mShareEntity == null)
            return;
        // Codes 0 and 1 need one package installed, and codes 2 and 3 need another. If the package
        // is missing, a toast is shown and neither the loading callback nor the share follows.
        if (type == 0 || type == 1) {//qq or qzone
            boolean hasQQ = CommonUtils.isAppInstalled("com.tencent.mobileqq");
            if (!hasQQ) {
                Notification.showToastMsg(R.string.qq_uninstalled);
                return;
            }
        } else if ((type == 2 || type == 3)) {//friends or wechat
            boolean hasWechat = CommonUtils.isAppInstalled("com.tencent.mm");
            if (!hasWechat) {
                Notification.showToastMsg(R.string.wechat_uninstalled);
                return;
            }
        }
        // Called only once the install check passes, just before the share is built.
        if (listener_loading != null) {
            listener_loading.onLoading();
        }
        // mContext must be an Activity here, or the cast throws.
        ShareAction shareAction = new ShareAction((Activity) mContext);
        SHARE_MEDIA share = SHARE_MEDIA.WEIXIN;
        // Entity type 1 shares the original image with the small image as thumbnail, except for
        // code 4. Code 4 with an empty url shares a fixed text with the original image. Every
        // other case shares a web link.
        if (mShareEntity.type == 1 && type != 4) {//图片
            UMImage image = new UMImage(mContext, mShareEntity.img_original);
            UMImage thumb = new UMImage(mContext, mShareEntity.img);
            image.setThumb(thumb);
            shareAction.withMedia(image);
        } else if (type == 4 && TextUtils.isEmpty(mShareEntity.url)) {//SinaShare type as picture
            shareAction.withText("分享图片").withMedia(new UMImage(mContext, mShareEntity.img_original));
        } else {
            UMWeb web = new UMWeb(mShareEntity.url);
            web.setTitle(mShareEntity.title);
            web.setThumb(new UMImage(mContext, mShareEntity.img));
            // Code 4 uses the title as description; other codes use the content text.
            if (type != 4)
                web.setDescription(mShareEntity.content);
            else
                web.setDescription(mShareEntity.title);
            shareAction.withMedia(web);
        }
        switch (type) {
            case 0: {
                share = SHARE_MEDIA.QQ;
                break;
            }
            case 1: {
                share = SHARE_MEDIA.QZONE;
                break;
            }
            case 2: {
                share = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            }
            case 3: {
                share = SHARE_MEDIA.WEIXIN;
                break;
            }
            case 4: {
                share = SHARE_MEDIA.SINA;
                break;
            }
        }
        // The SDK reports results to listener_UMShare, which stays null if setUMShareListener was
        // never called.
        shareAction.setPlatform(share).setCallback(listener_UMShare).share();
    }

    public void setOnLoadingListener(OnLoadingListener listener) {
        listener_loading = listener;
    }

    public void setUMShareListener(UMShareListener listener) {
        listener_UMShare = listener;
    }
}
