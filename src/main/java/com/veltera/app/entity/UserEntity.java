/*
 * Models the app's user and manages the login session around it. fromJson fills an instance from a
 * response holding nested "user" and "session" objects. doOnline then persists the session fields
 * to the "user.pref" preferences, binds the push alias, installs the instance as the application's
 * current user and notifies listeners. doLogout clears those preferences and the current user. A
 * static, lock-guarded list of listeners is shared across all instances and is notified through
 * notifyChanged.
 */
package com.veltera.app.entity;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.veltera.app.AppApplication;
import com.veltera.app.observable.AppObservable;
import com.veltera.common.base.BaseEntity;
import com.veltera.common.utils.LogUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class UserEntity implements BaseEntity {

    /**
     * Default for the three money fields before parsing. Once a "user" object is present, a
     * missing key replaces it with "".
     */
    private static final String MONEY = "0.00";
    public String uid;
    public String sid;
    public String nickname;
    public String alipay;
    public String money = MONEY;
    public String mobile;
    public String avatar;
    public String get_money = MONEY;
    public String total_money = MONEY;
    /**
     * Becomes true only through doOnline after a successful doLogin, and is never read from JSON.
     */
    private boolean isOnline = false;
    public String red_text;
    public String invite_text;
    public String is_show_sign_title;
    public String is_sign;
    public String is_sync_qq;
    public String is_sync_wechat;
    public String is_sync_sina;
    public int message = 0;
    public String invite_code;
    public String pattern_array;
    public String tbusername;
    public String no_account_money;

    /**
     * Static, so one list of listeners serves every instance. Each access is synchronized on the
     * list itself.
     */
    private static final ArrayList<AppObservable.onUserChangeListener> mObservers = new ArrayList<>();


    /**
     * optString returns a nested object as its JSON text, which is then parsed again. Either block
     * is skipped when its key is absent, leaving those fields as they were.
     */
    @Override
    public void fromJson(String json) throws JSONException {
        if (!TextUtils.isEmpty(json)) {
            JSONObject jb = new JSONObject(json);
            String user = jb.optString("user");
            if (!TextUtils.isEmpty(user)) {
                JSONObject jb_user = new JSONObject(user);
                this.nickname = jb_user.optString("nickname");
                this.tbusername = jb_user.optString("tbusername");
                this.avatar = jb_user.optString("avatar");
                this.mobile = jb_user.optString("mobile");
                this.alipay = jb_user.optString("alipay");
                this.money = jb_user.optString("money");
                this.get_money = jb_user.optString("get_money");
                this.total_money = jb_user.optString("total_money");
                String count = jb_user.optString("msg_no_read_count");
                this.is_sync_qq = jb_user.optString("is_sync_qq");
                this.is_sync_sina = jb_user.optString("is_sync_sina");
                this.is_sync_wechat = jb_user.optString("is_sync_wechat");
                this.red_text = jb_user.optString("red_text");
                this.invite_text = jb_user.optString("invite_text");
                this.is_show_sign_title = jb_user.optString("is_show_sign_title");
                this.is_sign = jb_user.optString("is_sign");
                this.invite_code = jb_user.optString("invite_code");
                try {
                    // For a msg_no_read_count of "5", message becomes 5. Non-numeric text resets
                    // it to 0, and an empty value leaves it unchanged.
                    if (!TextUtils.isEmpty(count)) {
                        this.message = Integer.valueOf(count);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message = 0;
                }
            }
            String session = jb.optString("session");
            if (!TextUtils.isEmpty(session)) {
                JSONObject jb_session = new JSONObject(session);
                this.uid = jb_session.optString("uid");
                this.sid = jb_session.optString("sid");
            }
            this.pattern_array = jb.optString("pattern_array");
        }
    }

    /**
     * A user counts as logged in exactly when uid is non-empty, which only a parsed "session"
     * object provides.
     */
    private boolean islogin() {
        return !TextUtils.isEmpty(uid);
    }

    /**
     * isOnline is set only when doLogin succeeded, so calling this on an instance without a uid
     * changes nothing.
     */
    public void doOnline() {
        if (doLogin())
            isOnline = true;
    }

    public boolean isOnline() {
        return isOnline;
    }

    /**
     * Delegates to the application object, and every static helper here reads the user through it.
     */
    public static UserEntity getCurUser() {
        return AppApplication.getInstance().getCurUser();
    }

    public static boolean isLogin() {
        UserEntity user = getCurUser();
        return user.islogin();
    }

    /**
     * Returns false and only logs when there is no uid. Otherwise it saves the session to
     * preferences, points the push alias at uid, makes this the current user and then notifies
     * listeners.
     */
    private boolean doLogin() {
        boolean result = false;
        if (!islogin()) {
            LogUtils.e("User is not login!");
        } else {

            // apply() writes to disk in the background, but the in-memory preferences are updated
            // at once for later reads.
            SharedPreferences sp = AppApplication.getPreferences("user.pref");
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("uid", uid);
            editor.putString("sid", sid);
            editor.putString("nickname", nickname);
            editor.putString("mobile", mobile);
            editor.putString("alipay", alipay);
            // tbusername is stored under the key "realName", so readers of these preferences must
            // use that name.
            editor.putString("realName", tbusername);
            editor.putString("pattern_array", pattern_array);
            editor.apply();
            AppApplication.getInstance().setPushAlias(uid);
            AppApplication.getInstance().setCurUser(this);
            notifyChanged(this);
            result = true;
        }
        return result;
    }

    /**
     * Clears every key in "user.pref", removes the push alias and clears the current user, then
     * notifies listeners with whatever getCurUser now returns. Because notifyChanged ignores null,
     * listeners are told only if that value is not null.
     */
    public static void doLogout() {
        SharedPreferences sp = AppApplication.getPreferences("user.pref");
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.apply();

        AppApplication.getInstance().unSetPushAlias();
        AppApplication.getInstance().setCurUser(null);
        notifyChanged(getCurUser());
    }

    /**
     * Rejects a null listener with IllegalArgumentException and a second registration of the same
     * one (by equals) with IllegalStateException.
     */
    public static void registerObserver(AppObservable.onUserChangeListener observer) {
        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        }
        synchronized (mObservers) {
            if (mObservers.contains(observer)) {
                throw new IllegalStateException("Observer " + observer + " is already registered.");
            }
            mObservers.add(observer);
        }
    }

    /**
     * Throws IllegalStateException if the listener was never registered, so each listener should
     * be removed once, matching one registration.
     */
    public static void unregisterObserver(AppObservable.onUserChangeListener observer) {
        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        }
        synchronized (mObservers) {
            int index = mObservers.indexOf(observer);
            if (index == -1) {
                throw new IllegalStateException("Observer " + observer
                        + " was not registered.");
            }
            mObservers.remove(index);
        }
    }

    /**
     * Drops every listener at once, with no checks.
     */
    public static void unregisterAll() {
        synchronized (mObservers) {
            mObservers.clear();
        }
    }

    /**
     * Does nothing for a null user. Otherwise it calls each listener while holding the list lock,
     * from last registered to first, skipping null entries.
     */
    public static void notifyChanged(UserEntity user) {
        if (null != user) {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    if (null != mObservers.get(i)) {
                        mObservers.get(i).onChanged(user);
                    }
                }
            }
        }
    }

    /**
     * Includes the session ids and account fields, but not the message count, sync flags or texts.
     */
    @Override
    public String toString() {
        return "UserEntity{" +
                "uid='" + uid + '\'' +
                ", sid='" + sid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", alipay='" + alipay + '\'' +
                ", money='" + money + '\'' +
                ", mobile='" + mobile + '\'' +
                ", avatar='" + avatar + '\'' +
                ", get_money='" + get_money + '\'' +
                ", total_money='" + total_money + '\'' +
                ", isOnline=" + isOnline +
                '}';
    }
}
