/*
 * Hosts the app's main tabbed screen and routes push messages to tabs or web pages. setView builds
 * up to five tabs from parallel arrays of tags, icons and fragment classes, starts the presenter
 * and handles any pending push type. It relies on initView having bound mTabHost first. The
 * tab-change listener refreshes the shown fragment, hides the discovery tip and broadcasts the new
 * tag. onNewIntent and the message receiver both funnel into onPush and doPushByType, which read a
 * push_type string and switch tabs, open web pages or post delayed calls into the home or coupon
 * fragment.
 */
package com.veltera.app.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltera.app.ActivityTaskManager;
import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.contract.MainContract;
import com.veltera.app.entity.UserEntity;
import com.veltera.app.model.RebateModel;
import com.veltera.app.presenter.MainPresenter;
import com.veltera.app.ui.view.FindFragment;
import com.veltera.app.ui.view.MyFragment;
import com.veltera.app.ui.view.MyOrdersFragment;
import com.veltera.app.ui.view.NewHomeFragment;
import com.veltera.app.ui.view.SuperCouponFragment;
import com.veltera.app.ui.widget.TabFragmentHost;
import com.veltera.app.ui.widget.TabView;
import com.veltera.common.base.BaseActivity;
import com.veltera.common.notification.Notification;
import com.veltera.common.utils.CommonUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

public class MainAct extends BaseActivity implements MainContract.View, View.OnClickListener {

    /**
     * These letters are the tab host's tags, not display text; the visible labels come from the
     * tabs string array in initTabHost.
     */
    public static final String HOME_INDEX = "a";
    public static final String COUPON_INDEX = "b";
    public static final String FIND_INDEX = "c";
    public static final String ORDER_INDEX = "d";
    public static final String CENTER_INDEX = "e";
    @BindView(android.R.id.tabhost)
    TabFragmentHost mTabHost;
    @BindView(R.id.tv_text_find_tips)
    TextView mtv_find_tips;
    @BindView(R.id.iv_img_find_tips)
    ImageView miv_find_tips;
    /**
     * Badge view taken from the last tab's TabView in initTabHost; onMessagePoint dereferences it,
     * so it must not run before initTabHost.
     */
    private TextView mtv_point;
    /**
     * mTextTabs, mImageArray and mFragmentArray are parallel: index i of each describes the same
     * tab, and initTabHost pairs them with index i of the tabs string array.
     */
    private final String mTextTabs[] = {HOME_INDEX, COUPON_INDEX, FIND_INDEX, ORDER_INDEX, CENTER_INDEX};
    private final int mImageArray[] = {R.drawable.selector_tab_home,
            R.drawable.selector_tab_coupon, R.drawable.selector_tab_find, R.drawable.selector_tab_order, R.drawable.selector_tab_my};
    private final Class mFragmentArray[] = {NewHomeFragment.class, SuperCouponFragment.class, FindFragment.class, MyOrdersFragment.class, MyFragment.class};

    private final MainPresenter mPresenter = new MainPresenter(this);
    private long mExitTime = 0;
    private final TabHost.OnTabChangeListener mOnTabChange = new TabHost.OnTabChangeListener() {

        @Override
        public void onTabChanged(String tabId) {
            // Fragments are matched by type, so each branch reaches its fragment wherever it sits
            // in the manager's list.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (HOME_INDEX.equalsIgnoreCase(tabId)) {
                for (Fragment f : fragments) {
                    if (f instanceof NewHomeFragment) {
                        ((NewHomeFragment) f).onShowHistory(new RebateModel().onGetHistory());
                    }
                }
            }
            if (FIND_INDEX.equalsIgnoreCase(tabId)) {
                for (Fragment f : fragments) {
                    if (f instanceof FindFragment) {
                        ((FindFragment) f).checkSginButton();
                    }
                }
                // The tip is dismissed only when its text is known; storing it as
                // last_discovery_tip makes setView skip showing that same text later.
                if (mtv_find_tips != null && miv_find_tips != null && !TextUtils.isEmpty(mstr_find_tips)) {
                    mtv_find_tips.setVisibility(View.GONE);
                    miv_find_tips.setVisibility(View.GONE);
                    AppApplication.set("last_discovery_tip", mstr_find_tips);
                }
            }
            if (CENTER_INDEX.equalsIgnoreCase(tabId)) {
                mPresenter.onUserRefresh();
            }
            // The tag is broadcast after the per-tab work, for every tab, including ones with no
            // branch above.
            setRebate(tabId);
        }
    };
    private MessageReceiver mReceiveBroadCast;
    private String mstr_find_tips;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A push_type kept in app storage is copied into the intent's extras, replacing any
        // push_type the intent carried, so onPush handles the stored one.
        String push_type = AppApplication.get("push_type", null);
        if (!TextUtils.isEmpty(push_type)) {
            Bundle bundle = new Bundle();
            bundle.putString("push_type", push_type);
            intent.putExtras(bundle);
        }
        onPush(intent);
    }

    @Override
    protected void onResume() {
        // The current tag is read before super.onResume; isShowTips is false only while the home
        // tab is showing.
        String tag = mTabHost.getCurrentTabTag();
        isShowTips = !HOME_INDEX.equalsIgnoreCase(tag);
        super.onResume();
        mPresenter.onResume();
        // On the discovery tab the user is refreshed unless the web dialog is showing; on every
        // other tab listeners are notified with the cached current user instead.
        if (FIND_INDEX.equalsIgnoreCase(tag)) {
            if (!getWebDialogIsShow())
                mPresenter.onUserRefresh();
        } else {
            UserEntity.notifyChanged(UserEntity.getCurUser());
        }
        setRebate(tag);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back needs two presses within 2000 ms to finish. For example, a press at t=10000
            // shows the toast and stores 10000; a second at 11500 gives 1500, not over 2000, so
            // the activity finishes; at 12500 the gap is 2500 and the toast shows again. Since
            // mExitTime starts at 0, the first press always toasts.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Notification.showToastMsg(R.string.app_toast_exit);
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes the back key, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
        // Binding fills mTabHost and the two tip views through MainAct$$ViewBinder; setView and
        // setListener use mTabHost, so this must run before them.
        ButterKnife.bind(this);
    }

    @Override
    protected void setView() {
        setActivityName(MainAct.class.getSimpleName());
        initTabHost();
        mPresenter.setActivity(this);
        mPresenter.start();
        // This flag is reset on each setup, and doPushByType's php branch sets it to true.
        AppApplication.set("KEY_IS_OPEN_WEB_URL", false);
        // The launch intent is handled first. If it carried a push_type, doPushByType has already
        // called AppApplication.remove on the stored key before the lookup on the next line.
        onPush(getIntent());
        String type = AppApplication.get("push_type", null);
        doPushByType(type);
        isShowTips = true;
        String last_tip = AppApplication.get("last_discovery_tip", null);
        mstr_find_tips = AppApplication.get("discovery_tip", null);
        // The tip shows only when discovery_tip is non-empty and differs, ignoring case, from the
        // last dismissed tip; for example, "Sale" against a stored "sale" stays hidden.
        if (!TextUtils.isEmpty(mstr_find_tips) && !mstr_find_tips.equalsIgnoreCase(last_tip)) {
            mtv_find_tips.setText(mstr_find_tips);
            mtv_find_tips.setVisibility(View.VISIBLE);
            miv_find_tips.setVisibility(View.VISIBLE);
        }
    }

    public void registerMessageRecevier() {
        // One receiver instance is reused across registrations. An IllegalArgumentException from
        // registering is caught and only printed. The receiver is not exported (before Android 13 a
        // signature permission of this app's stands in), so only this app's own broadcasts reach it.
        if (mReceiveBroadCast == null) {
            mReceiveBroadCast = new MessageReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(MessageReceiver.FLAG);
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(mReceiveBroadCast, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(mReceiveBroadCast, filter, getPackageName() + ".permission.MESSAGE", null);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * caught here, so onPush can call this whatever the registration state.
     */
    public void unRegisterMessageRecevier() {

        if (mReceiveBroadCast != null) {
            try {
                unregisterReceiver(mReceiveBroadCast);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    private void initTabHost() {
        // The tabs array must hold at least five labels, indexed like mTextTabs.
        String[] tabTexts = getResources().getStringArray(R.array.tabs);
        // The last tab's view is built first so that mtv_point exists; the same TabView later
        // supplies that tab's indicator.
        TabView tab = new TabView(this, mImageArray[4], tabTexts[4]);
        mtv_point = tab.getPoint();
        // The host gets the fragment manager and the fl_tabs_content container before any tab is
        // added.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.fl_tabs_content);
        mTabHost.getTabWidget().setDividerDrawable(null);
        mTabHost.addTab(mTabHost.newTabSpec(mTextTabs[0])
                .setIndicator(new TabView(this, mImageArray[0], tabTexts[0]).getView()), mFragmentArray[0], null);
        // When is_show_super_coupons is false the coupon tab is left out and later tabs shift down
        // one index: getSelectedTabIndex then returns 1 for the discovery tab instead of 2.
        boolean showSuperCoupons = AppApplication.get("is_show_super_coupons", true);
        View couponTabView = new TabView(this, mImageArray[1], tabTexts[1]).getView();
        if (showSuperCoupons) {
            mTabHost.addTab(mTabHost.newTabSpec(mTextTabs[1])
                    .setIndicator(couponTabView), mFragmentArray[1], null);
        }
        // onClick selects the coupon tab and, on a tap while it is already showing, scrolls its
        // fragment back to the top.
        couponTabView.setOnClickListener(this);
        mTabHost.addTab(mTabHost.newTabSpec(mTextTabs[2])
                .setIndicator(new TabView(this, mImageArray[2], tabTexts[2]).getView()), mFragmentArray[2], null);
        mTabHost.addTab(mTabHost.newTabSpec(mTextTabs[3])
                .setIndicator(new TabView(this, mImageArray[3], tabTexts[3]).getView()), mFragmentArray[3], null);
        mTabHost.addTab(mTabHost.newTabSpec(mTextTabs[4])
                .setIndicator(tab.getView()), mFragmentArray[4], null);
        // Home is the initial tab, which onResume, the tab listener and the push handling compare
        // against.
        mTabHost.setCurrentTabByTag(HOME_INDEX);
    }

    @Override
    protected void setListener() {
        mTabHost.setOnTabChangedListener(mOnTabChange);
    }

    /**
     * 设置头像角标
     *
     * @param msg_num * if >0 show point *
     */
    @Override
    public void onMessagePoint(int msg_num) {
        // Any positive count shows the badge; zero or a negative count hides it.
        if (msg_num > 0) {
            mtv_point.setVisibility(View.VISIBLE);
        } else {
            mtv_point.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean requestPermission() {
        // Returns true only if write-storage access is already granted. Otherwise it starts a
        // request with code 0 and returns false, and onRequestPermissionsResult later starts the
        // presenter's update on a grant.
        boolean result = true;
        int flag = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (flag != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            result = false;
        }
        return result;
    }

    private void setRebate(String tag) {
        // Receivers for this action get the shown tab's tag under key_tag; this runs on every tab
        // change and every resume.
        Intent intent = new Intent();
        intent.setAction("com.app.Intent_ACTION_REBATE");
        intent.putExtra("key_tag", tag);
        sendBroadcast(intent);
    }

    /**
     * 选择tab
     *
     * @param tab
     */
    public void selectTab(final String tab) {
        // The switch is posted to the main looper rather than done inline, so code after a
        // selectTab call, such as startWebAct in doPushByType, runs before the tab actually
        // changes.
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mTabHost.setCurrentTabByTag(tab);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI so that activities it launched get their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * start web act
     *
     * @param url
     */
    public void startWebAct(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("canGoBack", false);
        startIntent(WebAct.class, bundle);
    }

    /**
     * get selected= this index;
     *
     * @return index ,after tab created
     */
    public int getSelectedTabIndex() {
        return mTabHost.getCurrentTab();
    }

    /**
     * switch Super_Coupons tab
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        v.getId();
        // The tag is read before switching, so only a tap while the coupon tab is already showing
        // sends its fragment back to the top; a tap from another tab just switches.
        String tag = mTabHost.getCurrentTabTag();
        mTabHost.setCurrentTabByTag(COUPON_INDEX);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (COUPON_INDEX.equalsIgnoreCase(tag)) {
            for (Fragment f : fragments) {
                if (f instanceof SuperCouponFragment) {
                    ((SuperCouponFragment) f).backTop();
                }
            }
        }
    }

    /**
     * 这里处理各种跳转
     *
     * @param intent
     */
    private void onPush(Intent intent) {
        // The message receiver is unregistered before any push is handled; registering it again
        // happens only through registerMessageRecevier.
        unRegisterMessageRecevier();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Only an extra named push_type triggers handling; its value defaults to an empty
                // string, which doPushByType ignores.
                if (bundle.containsKey("push_type")) {
                    String target = intent.getExtras().getString("push_type", "");
                    doPushByType(target);
                    return;
                }
            }
        }
    }

    private void doPushByType(final String type) {
        if (!TextUtils.isEmpty(type)) {
            // The stored copy is removed before acting, so setView and onNewIntent do not pick up
            // the same type again.
            AppApplication.remove("push_type");
            // A value containing php is treated as a web path. The home fragment's flag changes if
            // home is showing, other activities are closed, and a web page for the value opens
            // after 1000 ms.
            if (type.contains("php")) {
                String tag = mTabHost.getCurrentTabTag();
                if (!TextUtils.isEmpty(tag) && tag.equals(HOME_INDEX)) {
                    changeFlag();
                }
                ActivityTaskManager.getInstance().closeAllActivityExceptOne(MainAct.class.getSimpleName());
                AppApplication.set("KEY_IS_OPEN_WEB_URL", true);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startWebAct("http://api.shop.example/" + type);
                    }
                }, 1000);
            } else {
                try {
                    // Any other value must parse as an int; a non-number throws
                    // NumberFormatException, which the catch below only prints.
                    int typeCode = Integer.valueOf(type);
                    // -1 is skipped outright, and values that are not listed and fall outside
                    // 1000..2000 reach default and do nothing.
                    if (typeCode != -1) {
                        switch (typeCode) {
                            case 5:
                                selectTab(CENTER_INDEX);
                                // selectTab only posts the switch, so this web page is started
                                // before the center tab actually becomes current; cases 3 and 4
                                // behave the same way.
                                startWebAct(AppApplication.string(R.string.url_message));
                                break;
                            case 1:
                            case 2:
                            case 6:
                                selectTab(ORDER_INDEX);
                                break;
                            case 3:
                            case 4:
                                selectTab(CENTER_INDEX);
                                startWebAct(AppApplication.string(R.string.url_asset_detail));
                                break;
                            case 0:
                                selectTab(HOME_INDEX);
                                break;
                            case 12:
                                // Reads a URL and title saved under bcurl and bctitle and opens
                                // the goods screen only when the URL is non-empty.
                                String url = AppApplication.get("bcurl", null);
                                String title = AppApplication.get("bctitle", null);
                                if (!TextUtils.isEmpty(url)) {
                                    CommonUtils.openConGoodsAct(this, title, url, TaoGoodsAct.VALUE_TYPE_COM, null, null, null, null, null, null, null, 0);
                                }
                                break;
                            case 8:
                                selectTab(HOME_INDEX);
                                // The home fragment is asked to sign 1000 ms after the home tab
                                // switch is queued.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        selectSign();
                                    }
                                }, 1000);
                                break;
                            case 11:
                                ActivityTaskManager.getInstance().closeAllActivityExceptOne(MainAct.class.getSimpleName());
                                selectTab(MainAct.FIND_INDEX);
                                break;
                            default:
                                // Codes 1000 to 2000 inclusive pick a coupon sub-tab by offset:
                                // 1007 queues the coupon tab, then after 1000 ms asks the coupon
                                // fragment to select id 7.
                                if (typeCode >= 1000 && typeCode <= 2000) {
                                    final int id = typeCode - 1000;
                                    selectTab(COUPON_INDEX);
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            selectSuperType(id);
                                        }
                                    }, 1000);

                                }
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void changeSginTitle(String title) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            // The home fragment is taken as the first entry of the manager's list and cast
            // directly; changeSginTitle, selectSign and changeFlag all rely on that position.
            NewHomeFragment homeFragment = (NewHomeFragment) fragments.get(0);
            if (homeFragment != null) {
                homeFragment.changeSginTitle(title);
            }
        }
    }

    public void selectSuperType(int id) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            // The coupon tab's fragment is found by type; without the coupon tab nothing is selected.
            for (Fragment f : fragments) {
                if (f instanceof SuperCouponFragment) {
                    ((SuperCouponFragment) f).selectTab(id);
                }
            }
        }
    }

    public void selectSign() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            NewHomeFragment homeFragment = (NewHomeFragment) fragments.get(0);
            if (homeFragment != null) {
                homeFragment.onSign();
            }
        }
    }

    public void changeFlag() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            NewHomeFragment homeFragment = (NewHomeFragment) fragments.get(0);
            if (homeFragment != null) {
                homeFragment.changeFlag();
            }
        }
    }

    public void changeFlag2() {
        String tag = mTabHost.getCurrentTabTag();
        // Acts only while the home tab is showing, the same check the php branch of doPushByType
        // makes.
        if (!TextUtils.isEmpty(tag) && tag.equals(HOME_INDEX)) {
            changeFlag();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 0 is the request that requestPermission starts: a grant starts the presenter's
        // update, and a refusal shows a toast.
        switch (requestCode) {
            case 0:
                if (CommonUtils.checkGrantResults(grantResults)) {
                    mPresenter.onUpdate();
                } else {
                    Notification.showToastMsg(R.string.str_update_permission_request_cancel);
                }
                break;
        }
    }

    /**
     * An inner, non-static receiver, so it can call onPush on this activity;
     * registerMessageRecevier creates it lazily and reuses it.
     */
    public class MessageReceiver extends BroadcastReceiver {

        public static final String FLAG = "com.message";

        @Override
        public void onReceive(Context context, Intent intent) {
            MainAct.this.onPush(intent);
            // For an ordered broadcast this stops it from reaching lower-priority receivers after
            // this one.
            abortBroadcast();
        }
    }
}
