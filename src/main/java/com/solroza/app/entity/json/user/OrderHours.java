/*
 * Holds one class hour of an order: course name, a numeric status, and the student's and the
 * teacher's rating, comment and time. It implements Serializable, so every field must stay
 * serializable for it to pass through Java serialization.
 */
package com.solroza.app.entity.json.user;

import java.io.Serializable;

public class OrderHours implements Serializable {
    private String classname;// : 课程名称,
    /**
     * Status codes 1 to 4 stand for class, holiday, leave and absence, in the order its comment
     * lists them.
     */
    private int classtype;// : 上课、放假、请假、旷课 1 2 3 4,
    private int mypraise;// : 0,
    private String mycontent;// : 评价内容,
    /**
     * Rating times here are longs, unlike the String times in OrderPraise.
     */
    private long mytime;// : 评价时间 ,
    private int teachepraise;// : 0,
    private String teachercontent;// : 评价内容,
    private long teachertime;// : 评价时间

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public int getClasstype() {
        return classtype;
    }

    public void setClasstype(int classtype) {
        this.classtype = classtype;
    }

    public int getMypraise() {
        return mypraise;
    }

    public void setMypraise(int mypraise) {
        this.mypraise = mypraise;
    }

    public String getMycontent() {
        return mycontent;
    }

    public void setMycontent(String mycontent) {
        this.mycontent = mycontent;
    }

    public long getMytime() {
        return mytime;
    }

    public void setMytime(long mytime) {
        this.mytime = mytime;
    }

    public int getTeachepraise() {
        return teachepraise;
    }

    public void setTeachepraise(int teachepraise) {
        this.teachepraise = teachepraise;
    }

    public String getTeachercontent() {
        return teachercontent;
    }

    public void setTeachercontent(String teachercontent) {
        this.teachercontent = teachercontent;
    }

    public long getTeachertime() {
        return teachertime;
    }

    public void setTeachertime(long teachertime) {
        this.teachertime = teachertime;
    }
}
