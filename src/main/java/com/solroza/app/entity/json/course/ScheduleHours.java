/*
 * Describes one scheduled class hour: ids of the hour, course and order as strings, the teacher's
 * numeric id, name, picture and type, the subject, class type, address and time text, and three
 * ints for weekday, start time and leave state. It implements Serializable so a whole entry can be
 * handed on as one object.
 */
package com.solroza.app.entity.json.course;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so one is derived from the fields and changes whenever they do.
 */
public class ScheduleHours implements Serializable {
    private String id;// 课时id
    /**
     * The accessors are getcId and setcId, keeping the lower-case c of the field.
     */
    private String cId;
    private String orderId;
    /**
     * teacherid is an int while the other ids are strings, so joining them needs a conversion such
     * as String.valueOf.
     */
    private int teacherid;
    private String teachername;
    private String subjectname;
    private String type;
    private String time;
    private String classtype;
    private String addr;
    private String picture;
    private String teachertype;
    /**
     * weekday, startTime and isleave are ints that read 0 when unset; startTime is numeric even
     * though time is text.
     */
    private int weekday;
    private int startTime;
    private int isleave;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getTeacherid() {
        return teacherid;
    }

    public void setTeacherid(int teacherid) {
        this.teacherid = teacherid;
    }

    public String getTeachername() {
        return teachername;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    public String getSubjectname() {
        return subjectname;
    }

    public void setSubjectname(String subjectname) {
        this.subjectname = subjectname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getClasstype() {
        return classtype;
    }

    public void setClasstype(String classtype) {
        this.classtype = classtype;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getTeachertype() {
        return teachertype;
    }

    public void setTeachertype(String teachertype) {
        this.teachertype = teachertype;
    }

    public int getWeekday() {
        return weekday;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getIsleave() {
        return isleave;
    }

    public void setIsleave(int isleave) {
        this.isleave = isleave;
    }
}
