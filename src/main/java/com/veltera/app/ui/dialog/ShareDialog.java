/*
 * Bottom sheet that shares a ShareEntity to one of five platforms through the Umeng ShareAction
 * API. initDialog runs initView, then createShare, which inflates the platform row into the
 * content container and assigns the five platform views. setListener comes last because it needs
 * those views; any other order leaves them null. A platform tap calls onLoading, and click then
 * builds image, image-with-text or web-link content and checks that the needed client app is
 * installed. If the app is present it shares with the UMShareListener; otherwise it shows a toast
 * and calls onComplete.
 */
package com.veltera.app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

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

public class ShareDialog extends BaseDialog implements View.OnClickListener {
    private Button mbt_cancel;

    private LinearLayout mll_share;

    private LinearLayout mll_wechat;// 朋友
    private LinearLayout mll_qq;// QQ
    private LinearLayout mll_moments;// 朋友圈
    private LinearLayout mll_weibo;// 微博
    private LinearLayout mll_qzone;// 空间

    private ShareEntity mShareEntity;
    private UMShareListener listener_UMShare;
    private OnLoadingListener listener_loading;

    public ShareDialog(Context context, int resId) {
        super(context, resId);
    }

    @Override
    protected void initDialog() {
        // Full display width, anchored at the bottom with a slide-up style. Outside taps close it.
        int min_dialog_width_offsetx = AppApplication.getDisplayWidth();
        setWidth(min_dialog_width_offsetx);
        setContentView(R.layout.view_dialog_share);
        setGravity(Gravity.BOTTOM);
        setAnimation(R.style.Dialog_Anim_Up);
        mDialog.setCanceledOnTouchOutside(true);

        initView();
        createShare();
        setListener();
    }

    @Override
    public void initView() {
        mbt_cancel = (Button) mDialog.findViewById(R.id.bt_dialog_more_cancel);
        mll_share = (LinearLayout) mDialog.findViewById(R.id.ll_share_content);
    }

    @Override
    public void setListener() {
        mbt_cancel.setOnClickListener(this);

        mll_wechat.setOnClickListener(this);
        mll_qq.setOnClickListener(this);
        mll_moments.setOnClickListener(this);
        mll_weibo.setOnClickListener(this);
        mll_qzone.setOnClickListener(this);
    }

    private void createShare() {
        // Inflated with the container as parent for layout params but not attached. addView at
        // index 0 then puts the row before the container's existing children.
        View shareView = LayoutInflater.from(mContext).inflate(R.layout.view_content_share, mll_share, false);

        mll_wechat = (LinearLayout) shareView.findViewById(R.id.ll_share_wechat);
        mll_qq = (LinearLayout) shareView.findViewById(R.id.ll_share_qq);

        mll_moments = (LinearLayout) shareView.findViewById(R.id.ll_share_moments);
        mll_weibo = (LinearLayout) shareView.findViewById(R.id.ll_share_weibo);
        mll_qzone = (LinearLayout) shareView.findViewById(R.id.ll_share_qzone);

        mll_share.addView(shareView, 0);
        mll_share.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Every tap except cancel starts the loading state, including ids the switch below
        // ignores.
        if (v.getId() != R.id.bt_dialog_more_cancel &&
                null != listener_loading) {
            listener_loading.onLoading();
        }
        switch (v.getId()) {
            case R.id.ll_share_moments:
                this.click(2);
                break;
            case R.id.ll_share_wechat:
                this.click(3);
                break;
            case R.id.ll_share_qq:
                this.click(0);
                break;
            case R.id.ll_share_qzone:
                this.click(1);
                break;
            case R.id.ll_share_weibo:
                this.click(4);
                break;
            default:
                break;
        }
        // The sheet is dismissed after every tap, whether or not a share was started.
        dismissDialog();
    }

    /**
     * Must be set before a platform tap, since click reads mShareEntity fields directly.
     */
    public void setShareEntity(ShareEntity shareEntity) {
        mShareEntity = shareEntity;
    }

    public void setUMShareListener(UMShareListener listener) {
        listener_UMShare = listener;
    }

    public void setOnLoadingListener(OnLoadingListener listener) {
        listener_loading = listener;
    }

    /**
     * 分享点击<br/>
     * 0：QQ<br/>
     * 1：QQ空间<br/>
     * 2：微信朋友圈<br/>
     * 3：微信朋友<br/>
     * 4：新浪微博
     *
     * @param type 类型
     */
    public void click(int type) {
        // mContext must be an Activity for this cast to succeed.
        ShareAction shareAction = new ShareAction((Activity) mContext);

        // WEIXIN is the fallback target for a type outside 0–4.
        SHARE_MEDIA share = SHARE_MEDIA.WEIXIN;

        // Content depends on the entity and the target. An entity of type 1 sent to type 0 carries
        // the original image with the small image as thumbnail. Type 4 with an empty url carries
        // text plus the original image. Anything else, such as an entity of type 1 sent to type 4
        // with a url, carries a web link.
        if (mShareEntity.type == 1 && type != 4) {
            UMImage image = new UMImage(mContext, mShareEntity.img_original);
            UMImage thumb = new UMImage(mContext, mShareEntity.img);
            image.setThumb(thumb);
            shareAction.withMedia(image);
        } else if (type == 4 && TextUtils.isEmpty(mShareEntity.url)) {
            shareAction.withText("分享图片").withMedia(new UMImage(mContext, mShareEntity.img_original));
        } else {
            UMWeb web = new UMWeb(mShareEntity.url);
            web.setTitle(mShareEntity.title);
            web.setThumb(new UMImage(mContext, mShareEntity.img));

            // The link description is the content text, except for type 4, which reuses the title.
            if (type != 4) {
                web.setDescription(mShareEntity.content);
            } else {
                web.setDescription(mShareEntity.title);
            }
            shareAction.withMedia(web);
        }

        switch (type) {
            case 0:
                share = SHARE_MEDIA.QQ;
                break;
            case 1:
                share = SHARE_MEDIA.QZONE;
                break;
            case 2:
                share = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 3:
                share = SHARE_MEDIA.WEIXIN;
                break;
            case 4:
                share = SHARE_MEDIA.SINA;
                break;
            default:
                break;
        }

        // Content is already built, but nothing is shared when the client app is missing.
        // onComplete ends the loading state that onClick started.
        if ((type == 0 || type == 1) && !CommonUtils.isAppInstalled("com.tencent.mobileqq")) {//判断是否安装了QQ
            Notification.showToastMsg(R.string.qq_uninstalled);
            if (null != listener_loading) {
                listener_loading.onComplete();
            }
        } else if ((type == 2 || type == 3) && !CommonUtils.isAppInstalled("com.tencent.mm")) {//判断是否安装了微信
            Notification.showToastMsg(R.string.wechat_uninstalled);
            if (null != listener_loading) {
                listener_loading.onComplete();
            }
        } else {
            // The share outcome is reported through listener_UMShare.
            shareAction.setPlatform(share).setCallback(listener_UMShare).share();
        }
    }


}
