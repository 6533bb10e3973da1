/*
 * Handles taps on the screen shown after registration completes. One tap copies the stored text to
 * the clipboard and tries to open two shopping apps. The others open the WeChat login screen or
 * the register screen, each with the item ID. Call setTaokey and setItemId before click, because
 * click reads the fields as they are at that moment: mTaokey starts as an empty string and mItemId
 * starts as null.
 */
package com.veltera.app.presenter;

import android.os.Bundle;

import com.veltera.app.R;
import com.veltera.app.contract.LoginOverContract;
import com.veltera.app.ui.RegisterAct;
import com.veltera.app.ui.WeiChatLoginAct;
import com.veltera.common.notification.Notification;
import com.veltera.common.utils.CommonUtils;

public class LoginOverPresenter implements LoginOverContract.Presenter
{
    private LoginOverContract.View mView;
    private String mTaokey = "";  //淘口令
    private String mItemId; //商品ID

    public LoginOverPresenter(LoginOverContract.View view)
    {
        mView = view;
    }

    @Override
    public void setItemId(String itemId)
    {
        mItemId = itemId;
    }

    @Override
    public void setTaokey(String taokey)
    {
        mTaokey = taokey;
    }

    /**
     * 注册履约完成 点击事件
     */
    @Override
    public void click(int type)
    {
        Bundle bundle = new Bundle();

        // Any type other than 1, 2 or 3 does nothing, and the bundle is then discarded unused.
        switch (type)
        {
            case 1:
                //复制淘口令并打开淘宝或天猫
                CommonUtils.setClipboardText(mTaokey);

                // The toast shows only when both launchApp calls return true. Because &&
                // short-circuits, the second launch is attempted only if the first one returned
                // true.
                if (CommonUtils.launchApp("com.taobao.taobao") && CommonUtils.launchApp("com.tmall.wireless"))
                {
                    Notification.showToastMsg(R.string.taobao_and_tmall_uninstalled);
                }

                break;

            case 2:
                // The WeChat login screen receives type 0, while the register screen in case 3
                // receives type 3; both get the same item ID.
                bundle.putInt("type", 0);
                bundle.putString("itemId", mItemId);
                mView.startActivity(WeiChatLoginAct.class, bundle);
                break;

            case 3:
                bundle.putInt("type", 3);
                bundle.putString("itemId", mItemId);
                mView.startActivity(RegisterAct.class, bundle);
                break;
        }

    }
}
