/*
 * Holds the phone number, code and related values for a verification request, with constructors
 * filling the phone, code and type in turn.
 */
package com.veltera.app.entity;

/**
 * 验证实体
 */
public class VerifyEntity {
    public String phone;
    public String verify;
    public String image;
    public String token;
    public int isShowVoice = 0;
    /**
     * Stays "login" unless the three-argument constructor or a caller sets another type.
     */
    public String type = "login";
    public String sysnType;

    public VerifyEntity() {
    }

    public VerifyEntity(String phone) {
        this.phone = phone;
    }

    public VerifyEntity(String phone, String verify) {
        this.phone = phone;
        this.verify = verify;
    }

    public VerifyEntity(String phone, String verify, String type) {
        this.phone = phone;
        this.verify = verify;
        this.type = type;
    }
}
