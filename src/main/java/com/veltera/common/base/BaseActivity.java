/*
 * Base activity that runs subclass setup and shared lifecycle work. onCreate calls initView,
 * setView and setListener in that order, then registers the activity in ActivityTaskManager under
 * the name given to setActivityName; onDestroy removes that entry and dismisses the loading
 * dialog. onResume creates a main-looper Handler, starts MobclickAgent tracking, subscribes
 * mOnWDChange to WebObservable so an html5 string opens a WebAlertDialog, and may offer a search
 * tip from the clipboard. onPause undoes these steps and drops the Handler along with its queued
 * posts. createDlg and closeDlg manage one reusable LoadingDialog.
 */
package com.veltera.common.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.veltera.app.ActivityTaskManager;
import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.observable.AppObservable;
import com.veltera.app.observable.WebObservable;
import com.veltera.app.ui.MainAct;
import com.veltera.app.ui.SearchAct;
import com.veltera.app.ui.dialog.LoadingDialog;
import com.veltera.app.ui.dialog.SearchTipsDialog;
import com.veltera.app.ui.dialog.WebAlertDialog;
import com.veltera.common.dialog.BaseDialog;
import com.veltera.common.utils.CommonUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

/**
 * The type Activity base.
 */
public abstract class BaseActivity extends FragmentActivity{

    /**
     * The M handler.
     */
    protected Handler mHandler;
    /**
     * 是否在前台显示中
     */
    protected boolean mIs_activity = true;
    /**
     * Created lazily by createDlg and then reused; closeDlg only dismisses it and never clears the
     * reference.
     */
    private LoadingDialog mLoadDialog;
    private String mClassName;//在ActivityTaskManager中登记的名称
    /**
     * closeWeb sets this to null, and createWeb calls closeWeb first, so each createWeb builds a
     * new WebAlertDialog.
     */
    private WebAlertDialog mDialog_web;
    private boolean mIs_theme = true;
    private SearchTipsDialog mDialog_tips;
    /**
     * Activity管理
     */
    protected ActivityTaskManager mManager;
    /**
     * 根据WebObservable中的html5显示web对话框
     */
    private AppObservable.onWDChangeListener mOnWDChange = new AppObservable.onWDChangeListener() {
        @Override
        public void onChanged(final String html5) {
            // mHandler is null between onPause and onResume, so a change that arrives while paused
            // is dropped instead of posted.
            if (mHandler != null) {
                // Posting runs createWeb on the main looper, whichever thread sent the
                // notification.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        createWeb(html5);
                    }
                });
            }
        }
    };
    /**
     * 要搜索的关键词
     */
    private String mSearchText = "";
    /**
     * Subclasses set this to true so that onResume offers the search tip when
     * CommonUtils.isTaoKeyAvailable accepts the clipboard text.
     */
    public boolean isShowTips = false;
    private BaseDialog.OnButtonClickChangeListener listener = new BaseDialog.OnButtonClickChangeListener() {
        @Override
        public void onClickCancel() {
            // Clears the clipboard, so the same text will not bring up the tip again on the next
            // onResume, because showSearchTips skips empty text.
            CommonUtils.setClipboardText("");
        }

        @Override
        public void onClickSure() {

            Bundle bundle = new Bundle();
            // Passes the clipboard text saved by showSearchTips to SearchAct under the "taokey"
            // key.
            bundle.putString("taokey", mSearchText);
            startIntent(SearchAct.class, bundle);
        }

        @Override
        public void onClickCopy() {

        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        mIs_activity = false;
        if(!TextUtils.isEmpty(mClassName)){
            MobclickAgent.onPageEnd(mClassName);
        }
        MobclickAgent.onPause(this);
        // Unsubscribes so that web dialogs are not created for a paused activity; onResume
        // subscribes again.
        WebObservable.getObservable().unregisterObserver(mOnWDChange);
        AppApplication.getInstance().appDisappear();
        if(mHandler != null){
            // Drops every pending runnable, including a queued createDlg show or createWeb call,
            // and then clears the Handler so that onResume or createDlg build a new one.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!TextUtils.isEmpty(mClassName)){
            MobclickAgent.onPageStart(mClassName);
        }
        MobclickAgent.onResume(this);
        // Rebuilds the Handler that onPause cleared, on the main looper.
        if(mHandler == null) mHandler = new Handler(Looper.getMainLooper());
        mIs_activity = true;
        AppApplication.getInstance().appAppear();
        WebObservable.getObservable().registerObserver(mOnWDChange);
        // Registering first means mOnWDChange is among the observers this notification reaches.
        WebObservable.getObservable().notifyChanged();
        if (isShowTips && CommonUtils.isTaoKeyAvailable(CommonUtils.getClipboardText())) {
            showSearchTips();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the ActivityTaskManager singleton only if a subclass has not already set mManager.
        if(mManager == null){
            mManager = ActivityTaskManager.getInstance();
        }
        initView();
        setView();
        setListener();
        // Runs after the three setup hooks, so a name set inside any of them is used for
        // registration.
        addActivity();
    }

    private void initWindow(){
        //版本判断如果是4.4以上就设置此属性
        if(Build.VERSION.SDK_INT >= 19 && mIs_theme){
            //此属性可以修改状体栏显示颜色，添加后默认颜色为透明，可自定义颜色
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //导航栏透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //状体栏设置
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setTintColor(getResources().getColor(R.color.orange_light));//设置状态栏背景颜色
        }
    }

    private void addActivity(){
        if(!TextUtils.isEmpty(mClassName)){
            // Skips registration only when the name is already registered and equals MainAct's
            // simple name, ignoring case. For example, a second "MainAct" is not added, but a
            // second "DetailAct" is added under a new key.
            if(!mManager.containsName(mClassName) || !MainAct.class.getSimpleName().equalsIgnoreCase(mClassName)){
                if(mManager.containsName(mClassName)){//如果管理中有再次进入者
                    // Adds the current milliseconds to make the key unique, so "DetailAct" becomes
                    // "DetailAct" followed by digits. Because mClassName itself changes, onDestroy
                    // and the MobclickAgent page calls use the suffixed name.
                    mClassName += System.currentTimeMillis();
                }
                mManager.putActivity(mClassName, this);
            }
        }
    }

    /**
     * Sets activity name.
     *
     * @param name the name
     */
    protected void setActivityName(String name){
        mClassName = name;
    }

    /**
     * 状态栏是否背景档
     *
     * @param is_theme the is theme
     */
    protected void setIs_theme(boolean is_theme) {
        mIs_theme = is_theme;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeDlg();
        // An activity that never set a name was never registered, so there is nothing to remove.
        if(mManager != null && !TextUtils.isEmpty(mClassName)){
            mManager.removeActivity(mClassName);
        }
    }

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 设置view
     */
    protected abstract void setView();

    /**
     * 设置监听
     */
    protected abstract void setListener();

    /**
     * 启动意图
     *
     * @param Class 当前的类.class
     */
    protected void startIntent(Class<?> Class){
        Intent intent = new Intent(BaseActivity.this,Class);
        startActivity(intent);
    }

    /**
     * 启动意图 可携带行参
     *
     * @param Class             当前的类.class
     * @param bundle the bundle
     */
    protected void startIntent(Class<?> Class, Bundle bundle){
        Intent intent = new Intent(BaseActivity.this,Class);
        // A null bundle starts the activity without extras.
        if(bundle != null) intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 重写textview 设置值方法 可自定义是否显示
     * @param textView            the text view
     * @param text             strint 型文字
     * @param needGone 是否需要隐藏
     */
    protected void setText(TextView textView, String text, boolean needGone){
        if(textView == null){
            return;
        }
        // Empty text leaves the previous text in place and hides the view only if needGone is
        // true; non-empty text never makes a hidden view visible again.
        if(TextUtils.isEmpty(text)){
            if(needGone){
                textView.setVisibility(View.GONE);
            }
        }else{
            textView.setText(text);
        }
    }

    /**
     * Set text.
     *
     * @param textView            the text view
     * @param text             the text
     * @param needGone the need gone
     */
    protected void setText(TextView textView, int text, boolean needGone){
        if(textView == null){
            return;
        }
        // The int is shown as its decimal text, so 5 displays "5"; it is not looked up as a string
        // resource.
        String strTxt = String.valueOf(text);
        if(TextUtils.isEmpty(strTxt)){
            if(needGone){
                textView.setVisibility(View.GONE);
            }
        }else{
            textView.setText(strTxt);
        }
    }

    /**
     * Set text.
     *
     * @param textView the text view
     * @param text the text
     */
    protected void setText(TextView textView, String text){
        // Uses needGone false, so empty text leaves the view and its old text unchanged.
        setText(textView, text, false);
    }

    /**
     * Set text.
     *
     * @param textView the text view
     * @param text the text
     */
    protected void setText(TextView textView, int text){
        setText(textView, text, false);
    }

    /**
     * 关闭进度条
     */
    public void closeDlg() {
        // Does nothing if no dialog was ever created; onDestroy's call dismisses a showing one.
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
    }

    /**
     * 打开进度条
     */
    public void createDlg() {
        // Shows nothing for an activity that is finishing.
        if (!isFinishing()) {
            if (mLoadDialog == null) {
                mLoadDialog = new LoadingDialog(BaseActivity.this);
                mLoadDialog.setCancelable(false);
            }
            if (!mLoadDialog.isShowing()) {
                // Not cancelable, so only closeDlg or onDestroy can dismiss it.
                mLoadDialog.setCancelable(false);
                // The Handler may be null when this is called while paused, so one is built on the
                // main looper.
                if(mHandler == null) mHandler = new Handler(getMainLooper());
                // The show is deferred. A closeDlg call before it runs sees isShowing false and
                // does nothing, while onPause cancels the pending show.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoadDialog.show();
                    }
                });
            }
        }
    }

    /**
     * Create web.
     * 创建web对话框
     * @param html5 the text
     */
    public void createWeb(String html5) {
        // Dismisses any open web dialog and clears the reference before a new dialog is built.
        closeWeb();
        if (!isFinishing()) {
            if (mDialog_web == null) {
                mDialog_web = new WebAlertDialog(BaseActivity.this);
                mDialog_web.setCancelable(true);
            } else {
                if (mDialog_web.isShowing()) {
                    return;
                }
            }
            //一旦开始加载就把回调置为空,只能开启一次
            WebObservable.getObservable().setHtml5(null);
            mDialog_web.setLoadData(html5);
            if (!mDialog_web.isShowing()) {
                mDialog_web.show();
            }
        }
    }

    /**
     * Close web.
     * 关闭web 界面
     */
    public void closeWeb() {
        // The reference is cleared even when the dialog is not dismissed because the activity is
        // finishing.
        if (mDialog_web != null && !isFinishing() && mDialog_web.isShowing()) {
            mDialog_web.dismiss();
        }
        mDialog_web = null;
    }

    /**
     * Gets web dialog is show.
     *
     * @return the web dialog is show
     */
    public boolean getWebDialogIsShow(){
        if(mDialog_web == null || !mDialog_web.isShowing()){
            return false;
        }
        return true;
    }

    private void showSearchTips() {
        // Reads the clipboard again instead of reusing the text that onResume checked.
        String searchText = CommonUtils.getClipboardText();
        if (!TextUtils.isEmpty(searchText)) {
            mSearchText = searchText;
            if (mDialog_tips == null) {
                mDialog_tips = new SearchTipsDialog(this);
                // The listener is attached once, when the dialog is first created.
                mDialog_tips.setOnButtonClickChangeListenr(listener);
            }
            mDialog_tips.showDialog();
            mDialog_tips.setText(mSearchText);
        }
    }

}
