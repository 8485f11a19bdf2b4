/*
 * Holds one review: reviewer nickname and picture, a rating code, the review text, and two time
 * strings.
 */
package com.solroza.app.entity.json.course;

public class PraiseEntity {
    private String nickname;
    /**
     * The rating is a string code, so branch with equals("1") and the like; null matches no
     * rating.
     */
    private String praisetype;// 1 好评 2 中评 3 差评
    private String content;
    /**
     * time and praisetime are separate strings; nothing here relates or parses them.
     */
    private String time;
    private String praisetime;
    private String picture;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPraisetype() {
        return praisetype;
    }

    public void setPraisetype(String praisetype) {
        this.praisetype = praisetype;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPraisetime() {
        return praisetime;
    }

    public void setPraisetime(String praisetime) {
        this.praisetime = praisetime;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
