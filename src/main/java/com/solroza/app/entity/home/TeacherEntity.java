/*
 * Holds a teacher's mobile, nickname and picture as text; it has the same three fields as
 * UserInfos but no id, so a UserInfos filled from it keeps a null key until inserted.
 */
package com.solroza.app.entity.home;

public class TeacherEntity {
    private String mobile;
    private String nickname;
    private String picture;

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
