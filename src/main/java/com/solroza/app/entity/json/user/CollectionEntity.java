/*
 * Holds one collected item's nickname, subject name and picture as text, with no id, so entries
 * can only be told apart by their values.
 */
package com.solroza.app.entity.json.user;

public class CollectionEntity {
    private String nickname;
    private String subjectname;
    private String picture;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSubjectname() {
        return subjectname;
    }

    public void setSubjectname(String subjectname) {
        this.subjectname = subjectname;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
