/*
 * Drives the home screen. It wires the view to HomeModel (home data and item-id lookups),
 * RebateModel (local search history) and HomeDataModel (the paged coupon list). onStart registers
 * a user-change listener and starts the home request. From then on the user listener and onResume
 * keep the balance labels current, and the tao-key and list callbacks route results to dialogs,
 * pages or list updates. Several actions first pass through checkLogin, which opens the login page
 * instead when no user is logged in. The presenter needs setContext before any dialog or activity
 * it builds itself is opened.
 */
package com.veltera.app.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.contract.HomeContract;
import com.veltera.app.entity.CouponEntity;
import com.veltera.app.entity.TaoKeyEntity;
import com.veltera.app.entity.UserEntity;
import com.veltera.app.interf.BaseListChangeListener;
import com.veltera.app.interf.OnHistoryListenter;
import com.veltera.app.interf.OnRequestChangeListener;
import com.veltera.app.model.HomeDataModel;
import com.veltera.app.model.HomeModel;
import com.veltera.app.model.RebateModel;
import com.veltera.app.observable.AppObservable;
import com.veltera.app.ui.SearchAct;
import com.veltera.app.ui.SearchHistoryAct;
import com.veltera.app.ui.WebAct;
import com.veltera.app.ui.WeiChatLoginAct;
import com.veltera.app.ui.dialog.RebateDialog;
import com.veltera.app.ui.dialog.RebateHintDialog;
import com.veltera.app.ui.dialog.WebAlertDialog;
import com.veltera.common.dialog.BaseDialog;
import com.veltera.common.https.entity.HttpResponse;
import com.veltera.common.notification.Notification;
import com.veltera.common.utils.CommonUtils;

import java.util.ArrayList;

public class HomePresenter implements HomeContract.Presenter,HomeContract.onSearchTaoKeyListener, BaseDialog.OnButtonClickChangeListener,
        OnRequestChangeListener<Boolean> ,OnHistoryListenter{
    /**
     * Balance label template; onResume swaps its "0.00" (ZERO_MONEY) for the user's money, e.g.
     * money "12.50" gives "可用余额：12.50".
     */
    private static final String AVA_BALANCE="可用余额：0.00";
    private static final String ZERO_MONEY="0.00";
    /**
     * Rebate label template; onResume replaces the UNIT text inside it with mUnit, so it is
     * unchanged while the stored "unit" value is missing.
     */
    private static final String REBATE="累计返利（元）";
    private static final String UNIT="元";
    /**
     * Public flag that this class clears before each navigation or dialog it starts; nothing in
     * this class sets it back to true.
     */
    public boolean isJumpSearchPage=true;
    private Context mContext;
    private boolean isQrCode=false;
    /**
     * Item id of the last item shown in the rebate dialog, forwarded to the login page by
     * checkLogin; it stays null until showRebateDlg runs.
     */
    private String itemId;
    private RebateHintDialog mDialog_h;
    private RebateDialog mDialog_r;
    private final HomeContract.View mView;
    private final HomeModel mModel;
    private final RebateModel mModel_r;
    private HomeDataModel mModel_data;
    private final String mUnit;
    public HomePresenter(HomeContract.View view){
        mView=view;
        mModel=new HomeModel();
        mModel_r=new RebateModel();
        mModel_data= new HomeDataModel();
        // Read once here, so a later change to the stored "unit" value only shows up in a new
        // presenter.
        mUnit= AppApplication.get("unit",UNIT);
    }
    /**
     * 是否二维码
     */
    @Override
    public boolean isQrCode(){
        return isQrCode;
    }

    @Override
    public void setQrCode(boolean qrCode){
        isQrCode=qrCode;
    }

    @Override
    public void setContext(Context context){
        mContext=context;
    }

    @Override
    public void onStart(){
        try{
            UserEntity.registerObserver(mUserChange);
            // Pushes the current user to observers right after registering; mUserChange answers
            // any change by re-running onResume.
            UserEntity.notifyChanged(UserEntity.getCurUser());
        }catch(Exception e){
            e.printStackTrace();
        }
        //获取首页数据
        mModel.onHome(this,this);
    }

    @Override
    public void onResume(){
        UserEntity entity=UserEntity.getCurUser();
        // The current user must be non-null here, since its fields are read directly.
        String money= AVA_BALANCE.replace(ZERO_MONEY,entity.money);
        mView.onShowRebate(money);
        mView.onShowTotal(entity.total_money);
        mView.onChangeSginTitle(entity.is_show_sign_title);

        String hint= REBATE.replace(UNIT,mUnit);
        mView.onShowHint(hint);

        // A non-empty stored "update" value means a forced update is pending, so search-page
        // jumping is turned off and the view shows its rebate content instead.
        String info=AppApplication.get("update",null);
        //需要强制更新
        if(!TextUtils.isEmpty(info)){
            isJumpSearchPage=false;
            mView.onSetRebateContent();
        }
    }

    @Override
    public void onPause(){
        //隐藏返利弹框
        if(mDialog_h!=null&&mDialog_h.isShowing()){
            mDialog_h.dismissDialog();
        }
    }

    @Override
    public void onDestory(){
        //注销用户登录情况的监听
        try{
            UserEntity.unregisterObserver(mUserChange);
            mUserChange=null;
        }catch(Exception e){
            e.printStackTrace();
        }

        //销毁webview
        mView.onDestoryWebView();
    }

    @Override
    public void onClick(int code){
        switch(code){
            // A stored guide URL is used once and then removed, so later taps fall back to the
            // built-in course URL.
            case 1://返利教程
                isJumpSearchPage=false;
                String guide_detail_url=AppApplication.get("guide_detail_url","");
                if(TextUtils.isEmpty(guide_detail_url)){
                    startWebAct(AppApplication.string(R.string.url_course));
                }else{
                    AppApplication.remove("guide_detail_url");
                    startWebAct(guide_detail_url);
                }
                break;
            case 5:{//签到
                // Nothing happens when no sign URL is stored; the toast only covers the offline
                // case.
                if(CommonUtils.isNetworkAvailable()){
                    String sign_url= AppApplication.get("is_show_sign_url","");
                    if(!TextUtils.isEmpty(sign_url)){
                        isJumpSearchPage=false;
                        WebAlertDialog dialog=new WebAlertDialog(mContext);
                        dialog.loadUrl(sign_url);
                        dialog.show();
                    }
                }else{
                    Notification.showToastMsg(R.string.no_network);
                }
            }
                break;
            case 6://一元购
                if(checkLogin()){
                    Bundle bundle=new Bundle();
                    bundle.putString("url",AppApplication.string(R.string.url_one_pay));
                    mView.startActivity(WebAct.class,bundle);
                }
                break;
            case 7://购物车
                if(checkLogin()){
                    Bundle bundle=new Bundle();
                    bundle.putString("url",AppApplication.string(R.string.url_jd_cart));
                    bundle.putString("title",AppApplication.string(R.string.str_jd_cart));
                    mView.startActivity(WebAct.class,bundle);
                }
                break;
            case 8://最近搜索
                mView.startActivity(SearchHistoryAct.class);
                break;
            case 9:{//邀请好友
                if(checkLogin()){
                    Bundle bundle=new Bundle();
                    bundle.putString("url",AppApplication.string(R.string.url_invite_friends));
                    mView.startActivity(WebAct.class,bundle);
                }
            }
                break;
            default:
                break;
        }
    }

    /**
     * An empty key only shows a toast. Otherwise the key goes to the search page and the clipboard
     * is emptied, so it no longer holds the key.
     */
    @Override
    public void onSearch(String taoKey,int type){
        if(!TextUtils.isEmpty(taoKey)){
            Bundle bundle=new Bundle();
            bundle.putString("taokey",taoKey);
            isJumpSearchPage=false;
            mView.startActivity(SearchAct.class,bundle);

            CommonUtils.setClipboardText("");
        }else{
            Notification.showToastMsg(R.string.tao_input_null_error);
        }
    }

    @Override
    public void onHistoryDelete(String id){
        //刷新数据
        mModel_r.onDeleteHistory(id);
        mView.onShowHistory(mModel_r.onGetHistory());
    }

    @Override
    public void onSearchForId(String item_id,int type){
        if(TextUtils.isEmpty(item_id)){
            Notification.showToastMsg(R.string.please_paste_link);
        }else{
            mView.onStartAnim();
            // Searches by item id alone (the tao key is null); the result arrives in
            // onTaoKeySuccess or onTaoKeyFailure, and each of them stops the animation.
            mModel.onSearchTaoKey(null,type,item_id,this);
        }
    }

    @Override
    public void onTaoKeySuccess(TaoKeyEntity entity){
        mView.onStopAnim();
        //插入历史记录
        mModel_r.onSetHistory(entity,1);

        String isOpenInApp=entity.is_open_in_app;
        if(!UserEntity.isLogin()){
            checkLogin();
        }else{
            //直接在app中打开，不跳转第三方应用
            if(TextUtils.isEmpty(isOpenInApp)|| !isOpenInApp.equalsIgnoreCase("0")){
                isJumpSearchPage=false;
                CommonUtils.openConGoodsAct((Activity)mContext,entity.item_title,entity.url,"type_tao",entity.commission_rate,
                        null,entity.item_id,entity.share_show_title,entity.share_show_text,entity.share_show_text_info,
                        entity.share_show_info,entity.is_open_native);
            }else{
                showRebateDlg(entity);
            }
        }
    }

    @Override
    public void onTaoKeyFailure(HttpResponse result){
        mView.onStopAnim();
        if(result!=null){
            if(mDialog_r!=null&&mDialog_r.isShowing()){
                mDialog_r.dismissDialog();
            }
            if(result.status.errorCode==400){//抱歉，该商品不返利
                if(mDialog_h==null){
                    mDialog_h=new RebateHintDialog(mContext);
                }
                // The dialog is shown before its text is set; the same instance is reused on later
                // failures.
                mDialog_h.showDialog();
                mDialog_h.setView(result.status.errorDesc);
            }else if(result.status.errorCode==500){//token过期
                checkLogin();
            }
        }
    }

    @Override
    public void onClickCancel(){}

    @Override
    public void onClickSure(){
        //跳转
        if(checkLogin()){
            if(CommonUtils.launchApp("com.taobao.taobao")&&CommonUtils.launchApp("com.tmall.wireless")){
                Notification.showToastMsg(R.string.taobao_and_tmall_uninstalled);
            }
        }
    }

    @Override
    public void onClickCopy(){
        if(checkLogin()){
            //打开淘宝或天猫，均未安装时给提示
            if(CommonUtils.launchApp("com.taobao.taobao")&&CommonUtils.launchApp("com.tmall.wireless")){
                Notification.showToastMsg(R.string.taobao_and_tmall_uninstalled);
            }
        }
    }

    /**
     * 弹出返利dialog
     */
    private void showRebateDlg(TaoKeyEntity entity){
        //复制到剪切板
        mModel.onSearchHistory(entity.item_id);
        CommonUtils.setClipboardText(entity.tao_key);

        itemId=entity.item_id;//存储itemId
        mView.onShowHistory(mModel_r.onGetHistory());
        //查询用户是否登录，未登录去登录
        if(UserEntity.isLogin()){
            if(mDialog_r==null){
                mDialog_r=new RebateDialog(mContext);
                mDialog_r.setOnButtonClickChangeListenr(this);
            }
            mDialog_r.showDialog();
            mDialog_r.setView(entity);
        }else{
            //跳转登录页
            Intent intent=new Intent(mContext,WeiChatLoginAct.class);
            Bundle bundle=new Bundle();
            bundle.putString("itemId",entity.item_id);
            intent.putExtras(bundle);
            // Without a context the login page is not opened and the flag stays as it was.
            if(mContext!=null){
                mContext.startActivity(intent);

                isJumpSearchPage=false;
            }
        }
    }

    /**
     * 用户登录判断
     */
    private boolean checkLogin(){
        if(!UserEntity.isLogin()){
            //跳转登录页
            Bundle bundle=new Bundle();
            bundle.putString("itemId",itemId);
            mView.startActivity(WeiChatLoginAct.class,bundle);
            return false;
        }else{
            return true;
        }
    }

    /**
     * Refreshes the balance labels through onResume; onDestory unregisters it and sets it to null.
     */
    private AppObservable.onUserChangeListener mUserChange=new AppObservable.onUserChangeListener(){
        @Override
        public void onChanged(UserEntity user){
            //刷新
            onResume();
        }
    };

    /**
     * An empty URL opens nothing.
     */
    private void startWebAct(String url){
        if(!TextUtils.isEmpty(url)){
            Bundle bundle=new Bundle();
            bundle.putString("url",url);
            mView.startActivity(WebAct.class,bundle);
        }
    }

    @Override
    public void startSeacrh(String taoKey){
        Bundle bundle=new Bundle();
        bundle.putString("taokey",taoKey);
        mView.startActivity(SearchAct.class,bundle);
    }

    @Override
    public void onRefresh(){
        mModel_data.onRefresh(mDataListener);
    }

    @Override
    public void onLoad(){
        mModel_data.onLoad(mDataListener);
    }

    //数据监听
    private BaseListChangeListener<CouponEntity> mDataListener=new BaseListChangeListener<CouponEntity>(){
        @Override
        public void onRefresh(ArrayList<CouponEntity> list,int more){
            mView.onStopAnim();
            int len=list.size();
            if(len==0){
                mView.onNoData();
            }else{
                mView.onRefreshList(list);
            }
        }

        @Override
        public void onLoad(ArrayList<CouponEntity> list){
            mView.onLoadList(list);
        }

        @Override
        public void onFailure(){
            mView.onStopAnim();
            mView.onFailure();
        }

        @Override
        public void onError(HttpResponse result){
            mView.onFailure();
            mView.onStopAnim();
        }

        @Override
        public void onNoMoreData(){
            mView.onNoMoreData();
        }
    };


    @Override
    public void onSuccess(Boolean aBoolean){
        boolean is_open_web_url= AppApplication.get("KEY_IS_OPEN_WEB_URL",false);
        //直接跳转搜索结果
        if(aBoolean||is_open_web_url){
            isJumpSearchPage=false;
        }else{
            mView.onSearch();
        }
        //重置
        AppApplication.set("KEY_IS_OPEN_WEB_URL",false);
    }

    @Override
    public void onFailure(){

    }

    @Override
    public void onError(){

    }

    @Override
    public void onSetHistory(ArrayList<TaoKeyEntity> list,String title){
        if(list!=null&&list.size()>0){
            //统一存储
            for(TaoKeyEntity entity:list){
                //插入历史记录
                mModel_r.onSetHistory(entity,1);
            }
            //填充
            mView.onShowHistory(list);
            if(!TextUtils.isEmpty(title)){
                mView.onShowHistoryTitle(title);
            }
            //标记已设置历史标题
            AppApplication.set("FIRST_SET_HISTORY_TITLE",true);
        }
    }
}
