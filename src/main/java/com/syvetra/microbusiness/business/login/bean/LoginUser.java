/*
 * Holds a logged-in user's nickname, mobile and avatar URL as plain get/set fields. The field name
 * avatar_url matches the key that fastjson maps from the login response's "user" object.
 */
package com.syvetra.microbusiness.business.login.bean;

public class LoginUser {
    private String nickname;
    private String mobile;
    private String avatar_url;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }
}
