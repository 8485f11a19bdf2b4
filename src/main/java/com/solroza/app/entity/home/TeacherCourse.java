/*
 * Serializable bean holding one teacher course listing: teacher details, subject, price, purchase
 * and praise figures, grade and class. Getters and setters are plain field access, except that a
 * few getters substitute a default so callers get a string instead of null.
 */
package com.solroza.app.entity.home;

import com.solroza.app.util.ObjectUtil;

import java.io.Serializable;

/**
 * Figures such as price, praise count and praise rate are kept as strings, not numbers.
 */
public class TeacherCourse implements Serializable {

    private int id;
    private String teachername;//老师姓名
    private String senior;//老师级别
    private String picture;//老师的头像
    private String subjectname;//老师章节所在的科目
    private String price; //老师章节的价格
    private int buycount;//该章节购买的人数
    private String subjectid;
    private String lessonhours;
    private String teachtype;//老师类型
    private String gradename;//类型所在的年级
    private int num; //所在年级包含的人数
    private String praisecount; //好评人数
    private String praiserate; //好评率
    private String classtype;//所在的班级
    private String teacherid;
    private String mobile;
    private String teachertype;
    private String teachertimeinfo;
    private String sex;

    public String getTeachertimeinfo() {
        return teachertimeinfo;
    }

    public void setTeachertimeinfo(String teachertimeinfo) {
        this.teachertimeinfo = teachertimeinfo;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getBuycount() {
        return buycount;
    }

    public void setBuycount(int buycount) {
        this.buycount = buycount;
    }

    public int getId() {
        return id;
    }

    /**
     * Only null is replaced by ""; an empty picture string is returned as is.
     */
    public String getPicture() {
        return picture == null ? "" : picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getTeachername() {
        return teachername;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    /**
     * Whenever ObjectUtil.isNullOrEmpty reports the field, "0" is returned instead, so an unset
     * level reads as "0".
     */
    public String getSenior() {
        return ObjectUtil.isNullOrEmpty(senior) ? "0" : senior;
    }

    public void setSenior(String senior) {
        this.senior = senior;
    }

    public String getSubjectid() {
        return subjectid;
    }

    public void setSubjectid(String subjectid) {
        this.subjectid = subjectid;
    }

    public String getSubjectname() {
        return subjectname;
    }

    public void setSubjectname(String subjectname) {
        this.subjectname = subjectname;
    }

    /**
     * Same rule as getSenior: an unset price reads as "0" rather than null.
     */
    public String getPrice() {
        return ObjectUtil.isNullOrEmpty(price) ? "0" : price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Only null is replaced; an empty classtype string passes through.
     */
    public String getClasstype() {
        return classtype == null ? "" : classtype;
    }

    public void setClasstype(String classtype) {
        this.classtype = classtype;
    }

    /**
     * Defaults to "0" through ObjectUtil.isNullOrEmpty, while getPraisecount has no default.
     */
    public String getPraiserate() {
        return ObjectUtil.isNullOrEmpty(praiserate) ? "0" : praiserate;
    }

    public void setPraiserate(String praiserate) {
        this.praiserate = praiserate;
    }

    /**
     * Returns null when unset, unlike getPraiserate.
     */
    public String getPraisecount() {
        return praisecount;
    }

    public void setPraisecount(String praisecount) {
        this.praisecount = praisecount;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getLessonhours() {
        return lessonhours;
    }

    public void setLessonhours(String lessonhours) {
        this.lessonhours = lessonhours;
    }

    /**
     * Uses ObjectUtil.isNullOrEmpty, so null and empty both give "", unlike getClasstype, which
     * replaces only null.
     */
    public String getGradename() {
        return ObjectUtil.isNullOrEmpty(gradename) ? "" : gradename;
    }

    public void setGradename(String gradename) {
        this.gradename = gradename;
    }

    public String getTeachertype() {
        return teachertype;
    }

    public void setTeachertype(String teachertype) {
        this.teachertype = teachertype;
    }

    public String getTeacherid() {
        return teacherid;
    }

    public void setTeacherid(String teacherid) {
        this.teacherid = teacherid;
    }

    public String getTeachtype() {
        return teachtype;
    }

    public void setTeachtype(String teachtype) {
        this.teachtype = teachtype;
    }

    public void setId(int id) {
        this.id = id;
    }
}
