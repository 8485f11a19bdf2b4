/*
 * Mutable bean for one course order: which course and teacher, subject and grade, class type and
 * address, which weekdays lessons fall on, how many hours, and at what unit and total price. Every
 * field starts as null, 0 or 0.0 and changes only through its setter. Nothing is checked or
 * derived, so the object holds exactly what the caller wrote into it. Because it is Serializable,
 * a filled instance can be passed around as one value.
 */
package com.solroza.app.entity.request;

import java.io.Serializable;

public class OrderRequest implements Serializable {
    private String id;// 课程id
    private String teacherId;
    private String teacherName;
    private String mobile;
    private String picture;
    private String subjectId;
    private String subjectName;
    private String gradename;
    private String classType;
    private String type;
    private String addrs;
    /**
     * Number of hours; an order whose hours were never set reports 0.
     */
    private int hours;
    private double price;// 单价
    /**
     * Set separately from price and hours and never computed here, so for 3 hours at 120.0 the
     * caller must store 360.0 itself if that is the total.
     */
    private double tPrice;// 总价
    /**
     * Kept as a string, not a boolean; no particular value is enforced here.
     */
    private String isFree;
    /**
     * Begin and end times are plain strings, with no format check and no check that one comes
     * before the other.
     */
    private String begintime;
    private String endTime;
    /**
     * One string per weekday, monday through sunday, each stored as given and null for any day
     * never set.
     */
    private String monday;
    private String tuesday;
    private String wednesday;
    private String thursday;
    private String friday;
    private String saturday;
    private String sunday;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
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

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getGradename() {
        return gradename;
    }

    public void setGradename(String gradename) {
        this.gradename = gradename;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAddrs() {
        return addrs;
    }

    public void setAddrs(String addrs) {
        this.addrs = addrs;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Accepts any double, including zero or negatives, and applies no rounding.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * This accessor pair keeps the lowercase t of the field name, so the bean property is named
     * tPrice.
     */
    public double gettPrice() {
        return tPrice;
    }

    public void settPrice(double tPrice) {
        this.tPrice = tPrice;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getBegintime() {
        return begintime;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMonday() {
        return monday;
    }

    public void setMonday(String monday) {
        this.monday = monday;
    }

    public String getTuesday() {
        return tuesday;
    }

    public void setTuesday(String tuesday) {
        this.tuesday = tuesday;
    }

    public String getWednesday() {
        return wednesday;
    }

    public void setWednesday(String wednesday) {
        this.wednesday = wednesday;
    }

    public String getThursday() {
        return thursday;
    }

    public void setThursday(String thursday) {
        this.thursday = thursday;
    }

    public String getFriday() {
        return friday;
    }

    public void setFriday(String friday) {
        this.friday = friday;
    }

    public String getSaturday() {
        return saturday;
    }

    public void setSaturday(String saturday) {
        this.saturday = saturday;
    }

    public String getSunday() {
        return sunday;
    }

    public void setSunday(String sunday) {
        this.sunday = sunday;
    }
}
