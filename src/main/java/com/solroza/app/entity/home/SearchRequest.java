package com.solroza.app.entity.home;

import java.io.Serializable;

/**
 * Collects search filters: subject, grade, sex, teaching type, free flag, class type, address
 * type, time window, sort order, a nearby flag, a price range and a teacher name. It implements
 * Serializable so one filter object can be passed around whole. Int fields start at 0, strings at
 * null and zj at false, so an untouched filter reads as all zeros.
 */
public class SearchRequest implements Serializable {
    /**
     * Since unset ints read 0, a filter set to 0 cannot be told apart from one never chosen.
     */
    private int subjectId;
    private String grade;
    private int sex;
    private int teachType;
    private int isFree;
    private int classType;
    private int addType;
    /**
     * Start and end times are free text; no format or order check is made.
     */
    private String startTime;
    private String endTime;
    private int orderType;
    private boolean zj;// 附近
    /**
     * Nothing keeps beginprice at or below endprice; both are 0 until set.
     */
    private int beginprice;
    private int endprice;
    private String teachername;

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getTeachType() {
        return teachType;
    }

    public void setTeachType(int teachType) {
        this.teachType = teachType;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public int getAddType() {
        return addType;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * The accessors are spelled isZJ and setZJ while the field is zj, so a lookup by accessor name
     * must use that spelling.
     */
    public boolean isZJ() {
        return zj;
    }

    public void setZJ(boolean zj) {
        this.zj = zj;
    }

    public int getBeginprice() {
        return beginprice;
    }

    public void setBeginprice(int beginprice) {
        this.beginprice = beginprice;
    }

    public int getEndprice() {
        return endprice;
    }

    public void setEndprice(int endprice) {
        this.endprice = endprice;
    }

    public String getTeachername() {
        return teachername;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }
}
