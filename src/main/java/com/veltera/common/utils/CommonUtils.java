/*
 * Static helpers that act on the app-wide context in AppApplication.sContext: unit conversion,
 * launching and detecting installed apps, clipboard and network checks, and matching pasted text
 * against regular-expression lists from the app config and the current user. findPattern is the
 * shared matcher behind isTaoKeyAvailable and getNamefromTaokey, and the Matcher it returns is
 * what the name is cut from. Other helpers build the intent for the goods screen, turn a
 * third-party auth map into a SyncEntity, and resolve cache paths and file URIs.
 */
package com.veltera.common.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.veltera.app.AppApplication;
import com.veltera.app.entity.SyncEntity;
import com.veltera.app.ui.TaoGoodsAct;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 通用工具
 */
public class CommonUtils {

    public static int dip2px(float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5
        // = 28. The system resources give the density of the whole display.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Returns true when the app could not be launched (not installed).
     */
    public static boolean launchApp(String packageName) {
        Intent intent = AppApplication.sContext.getPackageManager().getLaunchIntentForPackage(packageName);
        // A null launch intent means the package is missing or has no launcher activity; in both
        // cases the caller gets true.
        if (intent == null) {
            return true;
        }
        // NEW_TASK is needed because the start comes from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppApplication.sContext.startActivity(intent);
        return false;
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            AppApplication.sContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void setClipboardText(String text) {
        ClipboardManager cm = (ClipboardManager) AppApplication.sContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's label is null; getClipboardText reads only the text.
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * "" when the clipboard holds no text.
     */
    public static String getClipboardText() {
        ClipboardManager cm = (ClipboardManager) AppApplication.sContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        // Only the first item is read, and an item holding a URI or intent but no text counts as
        // empty.
        if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
            return clip.getItemAt(0).getText().toString();
        }
        return "";
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) AppApplication.sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * A tao key is text matched by a pattern of the config "title_pattern_array" or of the user's
     * "pattern_array" (JSON arrays of regular expressions), or by the config's single "pattern".
     */
    public static boolean isTaoKeyAvailable(String text) {
        String pattern = AppApplication.get("pattern", "");
        // The sources are tried in this order and the first match wins; the single pattern is
        // wrapped in a one-element JSON array so it goes through the same findPattern path.
        return findPattern(text, AppApplication.get("title_pattern_array", null)) != null
                || findPattern(text, AppApplication.getInstance().getCurUser().pattern_array) != null
                || !TextUtils.isEmpty(pattern) && findPattern(text, new JSONArray().put(pattern).toString()) != null;
    }

    /**
     * The name to search: group 1 (or the whole match) of the first matching pattern, trimmed;
     * the text itself when nothing matches.
     */
    public static String getNamefromTaokey(String text, String patternArray) {
        Matcher m = findPattern(text, patternArray);
        if (m == null) {
            return text;
        }
        // With a capture group only that group is returned; a pattern without groups, or whose
        // group took no part in the match, yields the whole match. Example: pattern ￥(\w+)￥ on
        // "buy ￥AbCd1234￥ now" gives AbCd1234.
        String name = m.groupCount() > 0 && m.group(1) != null ? m.group(1) : m.group();
        return name.trim();
    }

    private static Matcher findPattern(String text, String patternArray) {
        // Null or empty text or pattern list means no match.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(patternArray)) {
            return null;
        }
        try {
            JSONArray ja = new JSONArray(patternArray);
            for (int i = 0; i < ja.length(); i++) {
                // Patterns are compiled on every call, and find() searches anywhere in the text
                // rather than needing a full match.
                Matcher m = Pattern.compile(ja.getString(i)).matcher(text);
                if (m.find()) {
                    return m;
                }
            }
        } catch (JSONException | PatternSyntaxException e) {
            // A malformed array or pattern ends the loop and counts as no match, even when a later
            // pattern would have matched.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Opens TaoGoodsAct; null values are left out of the extras, as it tests containsKey.
     */
    public static void openConGoodsAct(Activity activity, String name, String url, String type, String rate,
            String details, String itemId, String shareTitle, String shareText, String shareTextInfo,
            String shareInfo, int isOpenNative) {
        Intent intent = new Intent(activity, TaoGoodsAct.class);
        putExtra(intent, TaoGoodsAct.KEY_TAO_NAME, name);
        putExtra(intent, TaoGoodsAct.KEY_TAO_URL, url);
        putExtra(intent, TaoGoodsAct.KEY_TAO_TYPE, type);
        putExtra(intent, TaoGoodsAct.KEY_TAO_RATE, rate);
        putExtra(intent, TaoGoodsAct.KEY_TAO_DETAILSE, details);
        putExtra(intent, TaoGoodsAct.KEY_TAO_ID, itemId);
        putExtra(intent, TaoGoodsAct.KEY_SHARE_TITLE, shareTitle);
        putExtra(intent, TaoGoodsAct.KEY_SHARE_TEXT, shareText);
        putExtra(intent, TaoGoodsAct.KEY_SHARE_TEXT_INFO, shareTextInfo);
        putExtra(intent, TaoGoodsAct.KEY_SHARE_INFO, shareInfo);
        // The native flag is an int and is always set, unlike the string extras.
        intent.putExtra(TaoGoodsAct.KEY_IS_OPEN_NATIVE, isOpenNative);
        activity.startActivity(intent);
    }

    private static void putExtra(Intent intent, String key, String value) {
        if (value != null) {
            intent.putExtra(key, value);
        }
    }

    /**
     * 禁止EditText进入粘贴状态: no long-press or selection menu.
     */
    public static void disablePaste(EditText editText) {
        // Turning off long-press removes that path to the selection menu; the callback below stops
        // selection started in any other way.
        editText.setLongClickable(false);
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false here cancels the action mode, so no copy or paste menu appears.
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    /**
     * Builds the account from the third-party auth map: openid (uid for Sina), access_token,
     * unionid.
     */
    public static SyncEntity getSyncEntity(SHARE_MEDIA media, Map<String, String> map) {
        SyncEntity entity = new SyncEntity();
        if (media == SHARE_MEDIA.QQ) {
            entity.type = "qq";
        } else if (media == SHARE_MEDIA.SINA) {
            entity.type = "sina";
        } else if (media == SHARE_MEDIA.WEIXIN) {
            // Any other media leaves type unset but still fills the ids below.
            entity.type = "wechat";
        }
        // Sina's map carries the user id under uid instead of openid; a missing key leaves the
        // field null, as with an empty map.
        entity.openid = map.get(media == SHARE_MEDIA.SINA ? "uid" : "openid");
        entity.access_token = map.get("access_token");
        entity.unionid = map.get("unionid");
        return entity;
    }

    public static boolean checkGrantResults(int[] grantResults) {
        // Null or empty results count as not granted, so true means at least one result and every
        // one granted.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean sdCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String StringFilter(String str) {
        return str;
    }

    public static boolean isRunningForeground(Context context) {
        return AppApplication.getInstance().ifAppear();
    }

    /**
     * Folder for avatar photos, ending in a separator.
     */
    public static String getHeadCachePath() {
        // The folder is not created here; the path ends in a separator so a file name can be
        // appended directly.
        return new File(AppApplication.sContext.getExternalCacheDir(), "head").getPath() + File.separator;
    }

    public static Uri getFileUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(AppApplication.sContext,
                    AppApplication.sContext.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
