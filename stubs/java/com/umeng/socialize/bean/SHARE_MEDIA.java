// Stand-in for the Umeng share SDK, which no package registry serves: the platforms the app names.
package com.umeng.socialize.bean;

/** toString() is the plain constant name; the web bridge compares it ignoring case. */
public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}
