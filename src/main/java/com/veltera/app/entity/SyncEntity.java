/*
 * Plain Serializable holder for the values of a sync or binding request. It has no parsing, and
 * callers set the fields directly.
 */
package com.veltera.app.entity;

import java.io.Serializable;

public class SyncEntity implements Serializable {
    public String openid;
    public String access_token;
    public String type;
    public String nickname;
    public String verify;
    public String phone;
    public String avatar;
    public String itemId;
    public String unionid;

    @Override
    public String toString() {
        // Lists seven of the nine fields. itemId and unionid are not included.
        return "SyncEntity{" +
                "openid='" + openid + '\'' +
                ", access_token='" + access_token + '\'' +
                ", type='" + type + '\'' +
                ", nickname='" + nickname + '\'' +
                ", verify='" + verify + '\'' +
                ", phone='" + phone + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}
