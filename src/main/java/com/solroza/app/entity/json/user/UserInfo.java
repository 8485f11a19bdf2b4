/*
 * Holds one user's profile: int id, a token, nickname and name, mobile, picture, sex code,
 * province, city, county and street address, school, grade, a self-introduction, and subject,
 * lesson-hour and credit counts. Every field except id is a String, the counts included. It
 * implements Serializable with no serialVersionUID, so the derived id changes with the fields.
 */
package com.solroza.app.entity.json.user;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private int id;
    /**
     * As ordinary Serializable state, the token is written out with everything else whenever the
     * object is serialized.
     */
    private String token;// 融云token
    private String nickname;
    private String name;
    private String mobile;
    private String picture;
    /**
     * Sex is a string code, so compare with equals("1") or equals("2"); null or any other value
     * matches neither.
     */
    private String sex;// 1 男 2 女
    /**
     * The address is split over four strings with no combined getter; a full address has to be
     * joined by the caller, skipping nulls.
     */
    private String province;
    private String city;
    private String county;
    private String address;
    private String schoolname;
    private String gradename;
    private String studeninfo;// 个人简介
    /**
     * The three counts are text; Integer.parseInt("12") gives 12, but null or "" throws
     * NumberFormatException.
     */
    private String subjectnum;// 科目数
    private String lessonhours;// 课时数
    private String credit;// 学分

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public String getGradename() {
        return gradename;
    }

    public void setGradename(String gradename) {
        this.gradename = gradename;
    }

    public String getStudeninfo() {
        return studeninfo;
    }

    public void setStudeninfo(String studeninfo) {
        this.studeninfo = studeninfo;
    }

    public String getSubjectnum() {
        return subjectnum;
    }

    public void setSubjectnum(String subjectnum) {
        this.subjectnum = subjectnum;
    }

    public String getLessonhours() {
        return lessonhours;
    }

    public void setLessonhours(String lessonhours) {
        this.lessonhours = lessonhours;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }
}
