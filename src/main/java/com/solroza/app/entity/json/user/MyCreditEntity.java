/*
 * Holds one entry of the user's credit record from server data: a picture, a time, a teacher name,
 * a subject type, content text and a purchase time, all as strings.
 */
package com.solroza.app.entity.json.user;

public class MyCreditEntity {
    private String picture;
    /**
     * Stored as ready-formatted date text, as its sample shows, not as a timestamp, so it cannot
     * be compared or sorted numerically without parsing.
     */
    private String ftime;// ": "2016年4月22日",
    private String fteacher;// 教师姓名
    private String ftype;// ": "数学",
    private String fcontent;// ": "数学",
    private String buytime;

    public String getBuytime() {
        return buytime;
    }

    public void setBuytime(String buytime) {
        this.buytime = buytime;
    }

    public String getFcontent() {
        return fcontent;
    }

    public void setFcontent(String fcontent) {
        this.fcontent = fcontent;
    }

    public String getFteacher() {
        return fteacher;
    }

    public void setFteacher(String fteacher) {
        this.fteacher = fteacher;
    }

    public String getFtime() {
        return ftime;
    }

    public void setFtime(String ftime) {
        this.ftime = ftime;
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
