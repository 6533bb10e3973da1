/*
 * Subclasses WXCallbackActivity without adding any members, so all behavior is inherited.
 */
package com.veltera.app.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
