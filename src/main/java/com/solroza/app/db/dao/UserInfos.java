/*
 * Local user record of id, mobile, nickname and picture, read and written by UserInfosDao against
 * the USER_INFOS table.
 */
package com.solroza.app.db.dao;

/**
 * 本地保存的用户信息（手机号即聊天用户id）
 */
public class UserInfos {
    /**
     * Null until the row is inserted; UserInfosDao then stores the SQLite row id here, and it is
     * also the key used for later updates.
     */
    private Long id;
    private String mobile;
    private String nickname;
    private String picture;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
