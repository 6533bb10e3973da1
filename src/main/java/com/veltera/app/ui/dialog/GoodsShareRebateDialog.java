/*
 * Bottom-sheet dialog that shares one goods entry through the Umeng share SDK, or copies its
 * tao_key password into a CopySuccessDialog. The caller must supply a ShareEntity with
 * setShareEntity, and can optionally set a loading callback and a share result callback. The
 * caller can also fill the three rebate text views with setShareRebateInfo. Each tap in onClick
 * becomes a numeric platform code for click(). click() closes this dialog, checks that the target
 * app is installed, builds image or web-link media from the entity and starts the share.
 */
package com.veltera.app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class GoodsShareRebateDialog extends BaseDialog implements View.OnClickListener{

    /**
     * Notified just before a share request is built; not notified when click() returns early.
     */
    private OnLoadingListener listener_loading;
    /**
     * Passed straight to the ShareAction as its callback; stays null unless setUMShareListener was
     * called.
     */
    private UMShareListener listener_UMShare;

    public GoodsShareRebateDialog(Context context) {
        super(context);
    }

    private LinearLayout mll_wechat;
    private LinearLayout mll_friends;
    private LinearLayout mll_qq;
    private RelativeLayout mrl_taokey;
    private TextView mtv_cancel;
    private TextView mtv_share_rebate_title;
    private TextView mtv_share_rebate_info;
    private TextView mtv_share_rebate_text_info;

    /**
     * Created lazily on the first password copy, then reused on later taps.
     */
    private CopySuccessDialog mCopySuccessDialog;
    private ShareEntity mShareEntity;

    public void setShareEntity(ShareEntity entity){
        mShareEntity = entity;
    }

    /**
     * Writes into views found by initView, so initView must have run first; also makes the info
     * line visible.
     */
    public void setShareRebateInfo(String title,String info,String textInfo){
        mtv_share_rebate_title.setText(title);
        mtv_share_rebate_info.setText(info);
        mtv_share_rebate_text_info.setText(textInfo);
        mtv_share_rebate_info.setVisibility(View.VISIBLE);
    }

    /**
     * Full-width dialog anchored to the bottom with a slide-up animation; a tap outside it cancels
     * it.
     */
    @Override
    protected void initDialog() {
        int width = AppApplication.getDisplayWidth();
        setWidth(width);
        setContentView(R.layout.view_dialog_goods_share_rebate);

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
        mrl_taokey = (RelativeLayout) mDialog.findViewById(R.id.rl_share_taokey);
        mtv_cancel = (TextView) mDialog.findViewById(R.id.tv_share_cancel);

        mtv_share_rebate_title = (TextView) mDialog.findViewById(R.id.tv_share_rebate_title);
        mtv_share_rebate_info = (TextView) mDialog.findViewById(R.id.tv_share_rebate_info);
        mtv_share_rebate_text_info = (TextView) mDialog.findViewById(R.id.tv_share_rebate_text_info);

        // 显示口令
        if(mShareEntity != null && !TextUtils.isEmpty(mShareEntity.tao_key)){
            // The password row shows only if a non-empty tao_key is present when initView runs;
            // setting the entity afterwards does not reveal it here.
            mrl_taokey.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setListener() {
        mll_wechat.setOnClickListener(this);
        mll_friends.setOnClickListener(this);
        mll_qq.setOnClickListener(this);
        mrl_taokey.setOnClickListener(this);
        mtv_cancel.setOnClickListener(this);
        mtv_share_rebate_text_info.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Maps each tapped view to the platform code used by click(): moments to 2, WeChat to 3,
        // QQ to 0.
        switch (v.getId()) {
            case R.id.ll_share_moments:
                click(2);
                break;
            case R.id.ll_share_wechat:
                click(3);
                break;
            case R.id.ll_share_qq:
                click(0);
                break;
            case R.id.rl_share_taokey:
            // The password row and the rebate text share one action: show the copy dialog with
            // tao_key when there is one, and close this dialog either way.
            case R.id.tv_share_rebate_text_info:
                if(mShareEntity != null && !TextUtils.isEmpty(mShareEntity.tao_key)){
                    if(mCopySuccessDialog == null){
                        mCopySuccessDialog = new CopySuccessDialog(mContext);
                    }
                    // The copy dialog is shown before its text is set.
                    mCopySuccessDialog.showDialog();
                    mCopySuccessDialog.setText(mShareEntity.tao_key);
                }
                dismissDialog();
                break;
            case R.id.tv_share_cancel:
                dismissDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 点击分享按钮
     *
     * @param type
     *            0:QQ 1:QQ空间 2:朋友圈 3:微信 4:新浪微博
     */
    public void click(final int type) {
        // Dismissing first means the sheet closes even when a check below returns early.
        dismissDialog();

        if (null == mShareEntity) {
            return;
        }

        // Codes 0 and 1 need the QQ package and codes 2 and 3 need the WeChat package; code 4,
        // like any other value, skips the check.
        if (type == 0 || type == 1) {// QQ
            if (!CommonUtils.isAppInstalled("com.tencent.mobileqq")) {
                Notification.showToastMsg(R.string.qq_uninstalled);
                return;
            }
        } else if (type == 2 || type == 3) {// 微信 || 朋友圈
            if (!CommonUtils.isAppInstalled("com.tencent.mm")) {
                Notification.showToastMsg(R.string.wechat_uninstalled);
                return;
            }
        }

        if (listener_loading != null) {
            listener_loading.onLoading();
        }

        // The context must be an Activity, or this cast throws ClassCastException.
        ShareAction shareAction = new ShareAction((Activity) mContext);
        // Default target: any code outside 0 to 4 (for example 5) keeps WEIXIN, without the
        // install check.
        SHARE_MEDIA share_media = SHARE_MEDIA.WEIXIN;
        // An entity of type 1 shares a large image with a small thumbnail on every platform except
        // Sina (code 4).
        if (mShareEntity.type == 1 && type != 4) {
            UMImage image = new UMImage(mContext, mShareEntity.img_original);
            UMImage thumb = new UMImage(mContext, mShareEntity.img);
            image.setThumb(thumb);
            shareAction.withMedia(image);
        } else {
            // Sina with no url falls back to a bare image with fixed text. In every other case the
            // entry is shared as a web link with title, thumbnail and description.
            if (type == 4 && TextUtils.isEmpty(mShareEntity.url)) {
                UMImage image = new UMImage(mContext, mShareEntity.img_original);
                shareAction.withText("分享图片").withMedia(image);
            } else {
                UMWeb web = new UMWeb(mShareEntity.url);
                web.setTitle(mShareEntity.title);
                UMImage umImage = new UMImage(mContext, mShareEntity.img);
                web.setThumb(umImage);
                if (type != 4) {
                    web.setDescription(mShareEntity.content);
                } else {
                    // Sina gets the title as its description instead of the content; for example,
                    // code 4 with a url uses the title twice.
                    web.setDescription(mShareEntity.title);
                }
                shareAction.withMedia(web);
            }
        }

        switch (type) {
        case 0:
            share_media = SHARE_MEDIA.QQ;
            break;
        case 1:
            share_media = SHARE_MEDIA.QZONE;
            break;
        case 2:
            share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
            break;
        case 3:
            share_media = SHARE_MEDIA.WEIXIN;
            break;
        case 4:
            share_media = SHARE_MEDIA.SINA;
            break;
        default:
            break;
        }

        shareAction.setPlatform(share_media).setCallback(listener_UMShare).share();

    }

    public void setOnLoadingListener(OnLoadingListener listener) {
        listener_loading = listener;
    }

    public void setUMShareListener(UMShareListener listener) {
        listener_UMShare = listener;
    }

}
