/*
 * Sends each profile-center tap, identified by an integer code, to a native screen, a tab of the
 * main view or a web page. An observer on UserEntity is registered in start and removed in onStop.
 * While it is registered, it switches the view between logged-in and logged-out display. start
 * also notifies at once with the current user, so the view matches the login state as soon as it
 * starts.
 */
package com.veltera.app.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.contract.MyContract;
import com.veltera.app.entity.UserEntity;
import com.veltera.app.observable.AppObservable;
import com.veltera.app.ui.InformationAct;
import com.veltera.app.ui.SetAct;
import com.veltera.app.ui.WebAct;
import com.veltera.app.ui.WeiChatLoginAct;

/**
 * 个人中心
 */
public class MyPresenter implements MyContract.Presenter {
    private final MyContract.View mView;


    public MyPresenter(MyContract.View view) {
        mView = view;

    }

    @Override
    public void start() {
        try {
            UserEntity.registerObserver(mUserChange);
            UserEntity.notifyChanged(UserEntity.getCurUser());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onStop() {
        try {
            UserEntity.unregisterObserver(mUserChange);
            mUserChange = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 个人中心事件分发
     */
    @Override
    public void onClick(int code) {
        // Only cases 1 and 3 fill in and pass this bundle; all other codes ignore it. A code
        // matching no case does nothing.
        Bundle bundle = new Bundle();
        switch (code) {
            case 0:
                //设置
                mView.startActivity(SetAct.class);
                break;

            case 1:
                //个人信息 登录
                bundle.putInt("type", 0);
                mView.startActivity(InformationAct.class, bundle);
                break;

            case 2:
                //跳转到代购
                mView.onSelectTab("d");
                break;

            case 13:
            case 14:
            case 15:
            case 16:
                //跳转到代购界面的 公用头部 参数不一样
                mView.onSelectTab("d");
                // Subtracting 13 maps codes 13 to 16 onto order types 0 to 3; for example, code 15
                // selects order type 2.
                mView.onSelectOrderType(code - 13);

                break;

            case 17:
                //商城中心
                mView.startWebAct(AppApplication.string(R.string.url_shop_mall));
                break;

            case 3:
                //打开京东购物车
                bundle.putString("url", AppApplication.string(R.string.url_jd_cart));
                bundle.putString("title", AppApplication.string(R.string.str_jd_cart));
                mView.startActivity(WebAct.class,bundle);
                break;

            case 4:
                //提现
                mView.startWebAct(AppApplication.string(R.string.url_withdrawals));
                break;

            case 5:
                //资产明细
                mView.startWebAct(AppApplication.string(R.string.url_asset_detail));
                break;

            case 11:
                //优惠券
                mView.startWebAct(AppApplication.string(R.string.url_coupons));
                break;

            case 6:
                //我的消息
                mView.startWebAct(AppApplication.string(R.string.url_message));
                break;

            case 7:
                //物流查询
                mView.startWebAct(AppApplication.string(R.string.url_track));
                break;

            case 8:
                //邀请好友
                mView.startWebAct(AppApplication.string(R.string.url_invite_friends));
                break;

            case 9:
                //绑定微信
                mView.startActivity(WeiChatLoginAct.class);
                break;

            case 10:
                //在线客服
                mView.startWebAct(AppApplication.string(R.string.url_online_help));
                break;
            case 12:
                //活动中的邀请活动
                String url = AppApplication.get("activity_invitation_url","");
                if(TextUtils.isEmpty(url)){
                    url =   AppApplication.string(R.string.url_invite_friends);
                }
                mView.startWebAct(url);
                break;
        }
    }
    /**
     * 用户状态
     */
    private AppObservable.onUserChangeListener mUserChange = new AppObservable.onUserChangeListener() {
        @Override
        public void onChanged(UserEntity user) {
            // The branch is chosen by UserEntity.isLogin, not by the user object passed in. That
            // object is only forwarded to onLogin.
            if (UserEntity.isLogin()) {
                mView.onLogin(user);
            } else {
                mView.onLoginOut();
            }
        }
    };

}
